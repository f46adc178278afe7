/*
 * Drives a KommentarEditor from tests by finding its AWT components and calling their listeners
 * directly on the test thread, so the effect of each action is visible as soon as the call
 * returns. Modal confirm dialogs block the caller, so answerNextDialog answers them from a
 * background thread and keeps their message for checks.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Starts the editor as KEMain.main does and works it as a user would, through its components. */
class EditorDriver {
    final KommentarEditor editor;
    /** the message of the last dialog that answerNextDialog answered */
    static volatile Object lastMessage;

    EditorDriver() {
        Frame frame = new KEMain();
        editor = new KommentarEditor();
        frame.add("Center", editor);
        // The stub is set before init because Applet looks up parameters through its stub; the
        // empty arguments make every parameter lookup return null.
        editor.setStub(new MyAppletStub(new String[0], editor));
        editor.init();
    }

    /**
     * Wraps an editor that is already placed in a frame.
     */
    EditorDriver(KommentarEditor editor) {
        this.editor = editor;
    }

    static Component find(Container parent, Predicate<Component> wanted) {
        // Searches depth-first in component order: a match inside an earlier child is found before
        // a later sibling, and null comes back when nothing matches.
        for (Component c : parent.getComponents()) {
            if (wanted.test(c)) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container) c, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    TextArea textArea() {
        return (TextArea) find(editor, c -> c instanceof TextArea);
    }

    String text() {
        return textArea().getText();
    }

    void type(String text) {
        textArea().setText(text);
    }

    String label() {
        return ((Label) find(editor, c -> c instanceof Label)).getText();
    }

    TextField fileName() {
        return (TextField) find(editor, c -> c instanceof TextField);
    }

    Choice letters() {
        return (Choice) find(editor, c -> c instanceof Choice);
    }

    void press(String label) {
        Button button = (Button) find(editor, c -> c instanceof Button && ((Button) c).getLabel().equals(label));
        for (ActionListener l : button.getActionListeners()) {
            l.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
        }
    }

    void choose(String letter) {
        Choice choice = letters();
        // Choice.select does not notify item listeners, so the event is built and delivered by
        // hand.
        choice.select(letter);
        for (ItemListener l : choice.getItemListeners()) {
            l.itemStateChanged(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, letter, ItemEvent.SELECTED));
        }
    }

    /** answers the next confirm dialog with the option, from another thread */
    static void answerNextDialog(int option) {
        // Cleared first so that a message from an earlier dialog is not read as this one's.
        lastMessage = null;
        Thread answer = new Thread(() -> {
            // Polls up to 200 times, 50 ms apart (about ten seconds), for a showing dialog; the
            // call must come before the action that opens the dialog.
            for (int tries = 0; tries < 200; tries++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = (JOptionPane) find(((JDialog) w).getContentPane(), c -> c instanceof JOptionPane);
                        lastMessage = pane.getMessage();
                        // Runs on the event thread; setting the pane's value closes the dialog,
                        // which then returns that option.
                        SwingUtilities.invokeLater(() -> pane.setValue(option));
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread, so a dialog that never appears does not keep the JVM running.
        answer.setDaemon(true);
        answer.start();
    }
}
