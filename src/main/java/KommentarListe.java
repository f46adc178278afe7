/*
 * Keeps one comment per letter name from the fixed LETTERS order, plus a current letter.
 * get/setCurrentComment read and write the comment of that letter, and next/previousLetter move it
 * along that order. Both text outputs go through entries, so they follow LETTERS, skip empty
 * comments, escape the text and leave out any key not in LETTERS.
 */
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/** Die Kommentare zu allen Briefen des Werther, nach Briefnamen,
 *  mit der Reihenfolge der Briefe und dem aktuellen Brief
 */
public class KommentarListe extends Hashtable<String, String> {

    /**
     * Fixed so that comment files written with ObjectOutputStream keep matching this class while
     * its serial form stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /** die Briefe in der Reihenfolge von KommentarEditor.initChoice() */
    private static final List<String> LETTERS = Arrays.asList(
        "komplett", "vorrede", "04-05-71", "10-05-71", "12-05-71", "13-05-71", "15-05-71", "22-05-71",
        "26-05-71", "30-05-71", "16-06-71", "19-06-71", "29-06-71", "01-07-71", "06-07-71", "08-07-71",
        "10-07-71", "11-07-71", "13-07-71", "16-07-71", "18-07-71", "19-07-71", "20-07-71", "24-07-71",
        "26-07-71", "30-07-71", "08-08-71", "10-08-71", "12-08-71", "15-08-71", "18-08-71", "21-08-71",
        "22-08-71", "28-08-71", "30-08-71", "03-09-71", "10-09-71", "20-10-71", "26-11-71", "24-12-71",
        "08-01-72", "20-01-72", "08-02-72", "17-02-72", "20-02-72", "15-03-72", "16-03-72", "24-03-72",
        "19-04-72", "05-05-72", "09-05-72", "25-05-72", "11-06-72", "16-06-72", "18-06-72", "29-07-72",
        "04-08-72", "21-08-72", "03-09-72", "04-09-72", "05-09-72", "06-09-72", "12-09-72", "15-09-72",
        "10-10-72", "12-10-72", "26-10-72", "27-10-72", "30-10-72", "03-11-72", "08-11-72", "15-11-72",
        "21-11-72", "22-11-72", "24-11-72", "26-11-72", "30-11-72", "01-12-72", "04-12-72", "06-12-72",
        "bericht 1", "12-12-72", "14-12-72", "20-12-72", "bericht 2", "ossian", "abschied", "ende");

    /**
     * Serialized with the table, so a loaded list reopens at the letter that was current when it
     * was saved; it can be set to any string, not only LETTERS names.
     */
    private String currentLetter;

    public KommentarListe() {
        // Afterwards every letter maps to "", which entries needs because it calls length() on
        // each value.
        initWerther();
    }

    /** alle Kommentare leer, aktueller Brief ist der erste */
    public void initWerther() {
        clear();
        for (String letter : LETTERS) {
            put(letter, "");
        }
        currentLetter = LETTERS.get(0);
    }

    public String getCurrentLetter() {
        return currentLetter;
    }

    public void setCurrentLetter(final String letter) {
        currentLetter = letter;
    }

    public String getCurrentComment() {
        return get(currentLetter);
    }

    public void setCurrentComment(final String comment) {
        // A letter outside LETTERS gets its own key here, which entries never prints.
        put(currentLetter, comment);
    }

    public void nextLetter() {
        // An unknown current letter gives -1, which passes the test below and moves to "komplett";
        // at "ende" (index 87) nothing changes.
        int index = LETTERS.indexOf(currentLetter);
        if (index < LETTERS.size() - 1) {
            currentLetter = LETTERS.get(index + 1);
        }
    }

    public void previousLetter() {
        // At "komplett" (index 0) and for an unknown letter (-1), nothing changes.
        int index = LETTERS.indexOf(currentLetter);
        if (index > 0) {
            currentLetter = LETTERS.get(index - 1);
        }
    }

    // ein Eintrag je Brief mit Kommentar, in der Reihenfolge der Briefe
    private String entries(final String open, final String middle, final String close) {
        StringBuilder output = new StringBuilder();
        for (String letter : LETTERS) {
            String comment = get(letter);
            if (comment.length() > 0) {
                // & is replaced first so that the ampersands of the later entities are not escaped
                // again: Lieder "Ossians" & <Selma> becomes Lieder &quot;Ossians&quot; &amp;
                // &lt;Selma&gt;.
                comment = comment.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
                output.append(open).append(letter).append(middle).append(comment).append(close);
            }
        }
        return output.toString();
    }

    public String toHTMLString(final boolean prolog) {
        String output = entries("<h3>", "</h3><p>", "</p>");
        if (prolog) {
            output = "<html><head><title>Kommentare</title></head><body>" + output + "</body></html>";
        }
        return output;
    }

    public String toString() {
        return "<kommentare>" + entries("<kommentar brief=\"", "\">", "</kommentar>") + "</kommentare>";
    }
}
