/*
 * Each test gets a fresh editor with no saved comment files in the working folder and works it
 * through EditorDriver. The checks cover moving between letters, saving to and loading from .wko
 * files with HTML copies, deleting after a confirm dialog, XML export and the letter list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

/** The editor's jobs, through its buttons, its letter list and exportFile. */
public class KommentarEditorTest {
    private EditorDriver editor;

    @Before
    public void startWithoutCommentsFile() {
        // Deleted so that a file left by KEMainTest or an earlier test cannot fill the new editor.
        new File("zugabe.wko").delete();
        new File("briefe.wko").delete();
        editor = new EditorDriver();
    }

    private static String read(String file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so the text compares byte for byte.
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void backAndForwardKeepComments() {
        // At the first letter, going back leaves the editor there.
        editor.press("Zur\u00fcck");
        assertEquals("komplett", editor.label());

        editor.type("Einleitung");
        editor.press("Vorw\u00e4rts");
        assertEquals("vorrede", editor.label());
        assertEquals("", editor.text());
        editor.press("Zur\u00fcck");
        assertEquals("komplett", editor.label());
        assertEquals("Einleitung", editor.text());

        editor.choose("ende");
        editor.press("Vorw\u00e4rts");
        assertEquals("ende", editor.label());
    }

    @Test
    public void saveAndLoad() throws Exception {
        editor.choose("04-05-71");
        editor.type("Wie froh\nbin ich");
        editor.press("Vorw\u00e4rts");
        editor.type("Eine wunderbare Heiterkeit");
        editor.fileName().setText("briefe.wko");
        editor.press("Speichern");

        // The expected copies hold a line break as <N></N>, with one line separator at the end;
        // eintraga.htm lacks the page wrapper that eintrag.htm has.
        String entries = "<h3>04-05-71</h3><p>Wie froh<N></N>bin ich</p>"
            + "<h3>10-05-71</h3><p>Eine wunderbare Heiterkeit</p>";
        assertEquals(entries + System.lineSeparator(), read("../eintraga.htm"));
        assertEquals("<html><head><title>Kommentare</title></head><body>" + entries + "</body></html>"
            + System.lineSeparator(), read("../eintrag.htm"));

        // Changes made after saving must be gone after loading, which also restores the letter
        // that was current when the file was saved.
        editor.type("anders");
        editor.press("Zur\u00fcck");
        editor.type("auch anders");
        editor.press("Laden");
        assertEquals("10-05-71", editor.label());
        assertEquals("Eine wunderbare Heiterkeit", editor.text());
        editor.choose("04-05-71");
        assertEquals("Wie froh\nbin ich", editor.text());

        // Loading a missing file is expected to leave the letter and comments as they are and to
        // show no dialog, since none is answered here.
        editor.fileName().setText("fehlt.wko");
        editor.press("Laden");
        assertEquals("04-05-71", editor.label());
        assertEquals("Wie froh\nbin ich", editor.text());
        byte[] saved = Files.readAllBytes(Paths.get("briefe.wko"));
        // Half of a valid file cannot be read back; the later checks expect the loaded comments to
        // stay.
        Files.write(Paths.get("kaputt.wko"), Arrays.copyOf(saved, saved.length / 2));
        editor.fileName().setText("kaputt.wko");
        editor.press("Laden");
        editor.press("Vorw\u00e4rts");
        assertEquals("Eine wunderbare Heiterkeit", editor.text());

        // Answered before pressing, because the error dialog blocks until it is closed; the folder
        // fehlt is never created.
        EditorDriver.answerNextDialog(JOptionPane.OK_OPTION);
        editor.fileName().setText("fehlt/briefe.wko");
        editor.press("Speichern");
        assertEquals("Fehler beim Speichern von fehlt/briefe.wko", EditorDriver.lastMessage);
    }

    @Test
    public void deleteAllOnlyAfterYes() {
        editor.type("Einleitung");
        editor.press("Vorw\u00e4rts");
        editor.type("Vorrede");

        // After a no, the second comment and the current letter must remain.
        EditorDriver.answerNextDialog(JOptionPane.NO_OPTION);
        editor.press("Alles l\u00f6schen");
        assertEquals("vorrede", editor.label());
        assertEquals("Vorrede", editor.text());

        EditorDriver.answerNextDialog(JOptionPane.YES_OPTION);
        editor.press("Alles l\u00f6schen");
        assertEquals("komplett", editor.label());
        assertEquals("komplett", editor.letters().getSelectedItem());
        assertEquals("", editor.text());
        // Every comment is cleared, not just the one shown.
        editor.press("Vorw\u00e4rts");
        assertEquals("", editor.text());
    }

    @Test
    public void exportFileWritesXmlInLetterOrder() throws Exception {
        editor.choose("ossian");
        editor.type("Lieder \"Ossians\" & <Selma>");
        editor.press("Vorw\u00e4rts");
        // Typed out of letter order; the XML must still list vorrede before ossian, with the
        // quotes, ampersand and angle brackets escaped.
        editor.choose("vorrede");
        editor.type("Vorrede");
        editor.press("Vorw\u00e4rts");

        editor.editor.exportFile("kommentare.xml", 0, false);
        assertEquals("<kommentare><kommentar brief=\"vorrede\">Vorrede</kommentar>"
            + "<kommentar brief=\"ossian\">Lieder &quot;Ossians&quot; &amp; &lt;Selma&gt;</kommentar></kommentare>"
            + System.lineSeparator(), read("kommentare.xml"));

        EditorDriver.answerNextDialog(JOptionPane.OK_OPTION);
        // Writing to /dev/full fails on Linux, so the error dialog is expected.
        editor.editor.exportFile("/dev/full", 0, false);
        assertEquals("Fehler beim Speichern von /dev/full", EditorDriver.lastMessage);
    }

    @Test
    public void letterListKeepsTypedTextAndFollowsTheButtons() {
        editor.type("Einleitung");
        editor.choose("vorrede");
        assertEquals("", editor.text());
        editor.choose("komplett");
        assertEquals("Einleitung", editor.text());

        // An unknown letter name leaves the label and the text unchanged.
        editor.editor.setToLetter("brief 99");
        assertEquals("komplett", editor.label());
        assertEquals("Einleitung", editor.text());

        editor.press("Vorw\u00e4rts");
        assertEquals(editor.label(), editor.letters().getSelectedItem());
    }
}
