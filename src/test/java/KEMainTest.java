/*
 * Saves a comment list with "ossian" as its current letter to zugabe.wko, then starts the program.
 * It checks that the editor shows that file name, that comment and that letter.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** Start in a working folder that holds a saved comments file. */
public class KEMainTest {

    @Test
    public void startShowsTheCommentsFile() throws Exception {
        KommentarListe saved = new KommentarListe();
        saved.setCurrentLetter("ossian");
        saved.setCurrentComment("Gesänge Ossians");
        // Written in the working folder, where the program is started; the current letter is
        // stored in the file too.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("zugabe.wko"))) {
            out.writeObject(saved);
        }

        KEMain.main(new String[0]);

        Frame frame = null;
        // Frames from earlier tests may still exist; only a showing one with this title counts,
        // and the last one found wins.
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "Kommentar Editor".equals(f.getTitle())) {
                frame = f;
            }
        }
        EditorDriver editor = new EditorDriver((KommentarEditor) frame.getComponent(0));
        assertEquals("zugabe.wko", editor.fileName().getText());
        assertEquals("Gesänge Ossians", editor.text());
        assertEquals("ossian", editor.label());
        assertEquals("ossian", editor.letters().getSelectedItem());
        frame.dispose();
    }
}
