/*
 * An applet that edits one free-text comment per letter, with the comments held in KL and the
 * current one shown in a large text area. Every way of changing letters follows the same order:
 * copy the text area back into KL, move KL's current letter, then refresh the label, text area and
 * choice list from KL. Saving writes KL as a serialized object to the file named in the text
 * field, then exports it twice as HTML. Loading reads that object back in place of KL. init must
 * run before any handler, because the widget fields stay null until initComponents creates them.
 */
import org.apache.oro.text.perl.MalformedPerl5PatternException;
import org.apache.oro.text.perl.Perl5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

/** Ein Editor für Briefkommentare
 */


// Editor zum bearbeiten der Kommentare zu Goethe's Werther.

public class KommentarEditor extends java.applet.Applet {

    /**
     * Starts as a fresh KommentarListe. readFile replaces this instance entirely, and each handler
     * reads the field anew rather than keeping its own reference.
     */
    private KommentarListe KL = new KommentarListe();
    
    /** Master Filename */
    private static String DEFAULT_FNAME = "zugabe.wko";
    private static String DEFAULT_XML_FNAME = "c:/temp/kommentare.xml";
    /**
     * Both HTML targets are relative paths, resolved against the process working directory. The
     * save button writes the first with prolog true and the second with prolog false.
     */
    private static String DEFAULT_HTML_FNAME = "../eintrag.htm";
    private static String DEFAULT_HTML_FNAME1 = "../eintraga.htm";

    // Datei-Input/Output
    // file kann entweder ein Speicherobjekt sein oder
    // das Eintraggemachte in eine for sich geeignete HTML Datei
    // umgewandelt werden

    private Perl5Util perl = new Perl5Util();

    /**
     * The name is lowercased before lookup, so a selected item matches a lowercase key in KL. A
     * null name or an unknown key changes nothing. The text area is stored under the old letter
     * before switching; otherwise unsaved edits would be lost.
     */
    public void setToLetter(final String newletter) {
        if ((newletter != null) && (KL.containsKey(newletter.toLowerCase()))) {
            KL.setCurrentComment(KommentarTextArea.getText());
            KL.setCurrentLetter(newletter.toLowerCase());
            KommentarTextArea.setText(KL.getCurrentComment());
            setBrieflabel(KL.getCurrentLetter());
        }
    }


    // File Input
    // Load from Object File
    public void readFile(final String file) throws java.io.IOException {
        // see if this exists
        if ((new File(file)).exists()) {
            // Reached only when the file exists. A missing file keeps the current KL and only logs
            // a message.
            try {
                FileInputStream fin = new FileInputStream(file);
                ObjectInputStream in = new ObjectInputStream(fin);
                // The deserialized object replaces KL wholesale. If the file holds an object of
                // another class, the resulting ClassCastException is not caught here; it reaches
                // the catch of Exception in loadDefaultFile.
                KL = (KommentarListe) in.readObject();
                in.close();
            }
            catch (ClassNotFoundException eclass) {
                // A missing class leaves the previous KL in place, and control falls through to
                // the refresh below.
                System.out.println("cannot find class KommentarListe");
            }
            catch (java.io.IOException eio) {
                System.out.println("readFile: caught IO exception");
                // Rethrown after logging. loadDefaultFile catches it, so neither init nor the load
                // button sees it.
                throw eio;
            }
            catch (SecurityException esec) {
                throw esec;
            }
        } else {
            System.out.println("but " + file + " doesn't exist");
        }
        // The widgets are refreshed from whatever KL now holds, even when nothing was read. This
        // also replaces any text typed since the last letter change.
        if (KL != null) {
            KommentarTextArea.setText(KL.getCurrentComment());
            setBrieflabel(KL.getCurrentLetter());
            Letterchoice1.select(KL.getCurrentLetter());
        }
    }

    // FileOutput
    public void writeFile(final String file) {
        // Uses standard Java serialization of the whole list. readFile can read the result back
        // only while KommentarListe stays serialization-compatible.
        try {
            FileOutputStream fout = new FileOutputStream(file);
            ObjectOutputStream out = new ObjectOutputStream(fout);
            out.writeObject(KL);
            out.close();
            System.out.println("Successful attempt to write to " + file);
        }
        catch (SecurityException esec) {
            // A security failure is only logged; unlike the I/O case below, the user sees no
            // dialog.
            System.out.println("writeFile: caught security exception");
        }
        catch (java.io.IOException eio) {
            System.out.println("writeFile: caught i/o exception");
            JOptionPane.showMessageDialog(this, "Fehler beim Speichern von " + file, "Speichern", JOptionPane.ERROR_MESSAGE);
        }
    }

    // ersetze Zeilen-Umbrüche
    // in einem String durch explizite Zeilenumbruch-Zeichen
    public String normalizeString(final String input) {
        String output;
        try {
            // Replaces every newline with the marker, with the slash escaped because it is the
            // pattern delimiter. For example, "a\nb" becomes "a<N></N>b". Carriage returns are
            // left in place.
            output = perl.substitute("s/\\n/<N><\\/N>/g", input);
        } catch (MalformedPerl5PatternException e) {
            System.out.println("Fehler bei Ersetzung");
            // If the pattern cannot be compiled, the input is returned unchanged.
            output = input;
        }
        return output;
    }

    /**
     * An exportType of 1 selects the HTML form, with prolog passed through to toHTMLString. Any
     * other value writes KL.toString(). In both cases the newlines are replaced with markers.
     */
    public void exportFile(final String file, final int exportType, final boolean prolog) {
        try {
            FileOutputStream fout = new FileOutputStream(file);
            // ISO-8859-1 output means characters outside Latin-1 are written as the encoder's
            // replacement character rather than raising an error.
            OutputStreamWriter out = new OutputStreamWriter(fout, "ISO-8859-1");
            PrintWriter print = new PrintWriter(out);
            String output = normalizeString(KL.toString());
            if (exportType == 1) {
                output = normalizeString(KL.toHTMLString(prolog));
            }
            print.println(output);
            print.close();
            // PrintWriter swallows its own IOExceptions, so checkError after close is the only
            // sign of a failed write. The failure is turned into an IOException so that it reaches
            // the dialog below.
            if (print.checkError()) {
                throw new java.io.IOException("cannot write " + file);
            }
            System.out.println("Successful attempt to write to " + file);
        } catch (SecurityException esec) {
            System.out.println("writeFile: caught security exception");
        } catch (java.io.IOException eio) {
            System.out.println("writeFile: caught i/o exception" + eio);
            JOptionPane.showMessageDialog(this, "Fehler beim Speichern von " + file, "Speichern", JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Updates the header label and repaints the applet, so the letter name stays in step with the
     * text area.
     */
    public void setBrieflabel(final String letter) {
        BriefLabel.setText(letter);
        repaint();
    }

    /**
     * The order matters. The widgets must exist before they are filled. The view first shows the
     * starting state of the new list. Then the default file name is placed in the field and
     * loaded, which overwrites the view if that file exists.
     */
    public void init() {
        initComponents();
        KommentarTextArea.setText(KL.getCurrentComment());
        setBrieflabel(KL.getCurrentLetter());

        FileNameTextField.setText(DEFAULT_FNAME);
        loadDefaultFile();

    } // init

    /**
     * This method is called from within the init() method to initialize the
     * form.
     */
    private void initComponents() {
        KommentarTextArea = new java.awt.TextArea();
        panel3 = new java.awt.Panel();
        button7 = new java.awt.Button();
        button1 = new java.awt.Button();
        panel4 = new java.awt.Panel();
        BriefLabel = new java.awt.Label();
        FileNameTextField = new java.awt.TextField();
        panel5 = new java.awt.Panel();
        Letterchoice1 = new java.awt.Choice();
        // Called directly after Letterchoice1 is created, because it adds the items to that
        // widget.
        initChoice();
        button8 = new java.awt.Button();
        button9 = new java.awt.Button();
        button2 = new java.awt.Button();

        // The text area goes in the center, save and load in the south, the label and file name in
        // the north, and letter navigation in the east.
        setLayout(new java.awt.BorderLayout());

        KommentarTextArea.setBackground(java.awt.Color.white);
        KommentarTextArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        KommentarTextArea.setForeground(java.awt.Color.black);
        add(KommentarTextArea, "Center");

        panel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panel3.setBackground(new java.awt.Color(15, 5, 150));
        panel3.setForeground(java.awt.Color.black);
        button7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        button7.setLabel("Speichern");
        button7.setName("button7");
        button7.setBackground(java.awt.Color.lightGray);
        button7.setForeground(java.awt.Color.black);
        button7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                button7ActionPerformed(e);
            }
        });

        panel3.add(button7);

        button1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        button1.setLabel("Laden");
        button1.setBackground(java.awt.Color.lightGray);
        button1.setForeground(java.awt.Color.black);
        button1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                button1ActionPerformed(e);
            }
        });

        panel3.add(button1);

        add(panel3, "South");

        panel4.setLayout(new java.awt.BorderLayout());

        panel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panel4.setBackground(new java.awt.Color(15, 5, 150));
        panel4.setForeground(java.awt.Color.black);
        BriefLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        BriefLabel.setName("BriefLabel");
        BriefLabel.setBackground(new java.awt.Color(15, 5, 150));
        BriefLabel.setForeground(java.awt.Color.white);
        // Placeholder text only; init replaces it through setBrieflabel with KL's current letter.
        BriefLabel.setText("12-12-72");
        BriefLabel.setAlignment(java.awt.Label.CENTER);
        panel4.add(BriefLabel, "Center");

        FileNameTextField.setBackground(java.awt.Color.white);
        FileNameTextField.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        FileNameTextField.setForeground(java.awt.Color.black);
        FileNameTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                FileNameTextFieldActionPerformed(e);
            }
        });

        panel4.add(FileNameTextField, "South");

        add(panel4, "North");

        // Five rows by one column with a 5-pixel horizontal gap. Only four controls are added
        // below, so one row stays empty.
        panel5.setLayout(new java.awt.GridLayout(5, 1, 5, 0));

        panel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panel5.setForeground(java.awt.Color.black);
        Letterchoice1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        Letterchoice1.setBackground(java.awt.Color.white);
        Letterchoice1.setForeground(java.awt.Color.black);
        Letterchoice1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                Letterchoice1ItemStateChanged(e);
            }
        });

        panel5.add(Letterchoice1);

        button8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        button8.setLabel("Zur\u00fcck");
        button8.setName("button8");
        button8.setBackground(java.awt.Color.lightGray);
        button8.setForeground(java.awt.Color.black);
        button8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                button8ActionPerformed(e);
            }
        });

        panel5.add(button8);

        button9.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        button9.setLabel("Vorw\u00e4rts");
        button9.setName("button9");
        button9.setBackground(java.awt.Color.lightGray);
        button9.setForeground(java.awt.Color.black);
        button9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                button9ActionPerformed(e);
            }
        });

        panel5.add(button9);

        button2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        button2.setLabel("Alles l\u00f6schen");
        button2.setBackground(java.awt.Color.lightGray);
        button2.setForeground(java.awt.Color.black);
        button2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                button2ActionPerformed(e);
            }
        });

        panel5.add(button2);

        add(panel5, "East");

    }//GEN-END:initComponents

    /**
     * Selecting an item goes through setToLetter, which stores the text under the previously
     * current letter first.
     */
    private void Letterchoice1ItemStateChanged(java.awt.event.ItemEvent e) {//GEN-FIRST:event_Letterchoice1ItemStateChanged
        setToLetter(Letterchoice1.getSelectedItem());
    }//GEN-LAST:event_Letterchoice1ItemStateChanged

    /**
     * Enter only commits the name to DEFAULT_FNAME, and nothing is loaded or saved. Because that
     * field is static, the name is shared by every instance in the same JVM.
     */
    private void FileNameTextFieldActionPerformed(java.awt.event.ActionEvent e) {//GEN-FIRST:event_FileNameTextFieldActionPerformed
        DEFAULT_FNAME = FileNameTextField.getText();
        FileNameTextField.setText(DEFAULT_FNAME);
    }//GEN-LAST:event_FileNameTextFieldActionPerformed

    private void button2ActionPerformed(java.awt.event.ActionEvent e) {//GEN-FIRST:event_button2ActionPerformed
    
        // After confirmation, KL is reset through initWerther and all three widgets are refreshed.
        // The file on disk is unchanged until the next save.
        if (KL != null) {
            int n = JOptionPane.showConfirmDialog(this, "Sollen alle Kommentare gel\u00f6scht werden?","Kommentare l\u00f6schen",
                JOptionPane.YES_NO_OPTION);
            if (n == JOptionPane.YES_OPTION) {
                KL.initWerther();
                KommentarTextArea.setText(KL.getCurrentComment());
                setBrieflabel(KL.getCurrentLetter());
                Letterchoice1.select(KL.getCurrentLetter());
            }
        }
    }//GEN-LAST:event_button2ActionPerformed
 
    /**
     * The text area is not stored into KL before loading, so edits to the open letter are replaced
     * by the refresh in readFile.
     */
    private void button1ActionPerformed(java.awt.event.ActionEvent e) {//GEN-FIRST:event_button1ActionPerformed
        DEFAULT_FNAME = FileNameTextField.getText();
        FileNameTextField.setText(DEFAULT_FNAME);
        loadDefaultFile();
    }//GEN-LAST:event_button1ActionPerformed

    /**
     * Forward navigation stores the open text, advances KL, and then updates the label, text area
     * and choice so that all three show the new current letter.
     */
    private void button9ActionPerformed(java.awt.event.ActionEvent e) {//GEN-FIRST:event_button9ActionPerformed
        String currentComment = KommentarTextArea.getText();
        KL.setCurrentComment(currentComment);
        KL.nextLetter();
        setBrieflabel(KL.getCurrentLetter());
        KommentarTextArea.setText(KL.getCurrentComment());
        Letterchoice1.select(KL.getCurrentLetter());
    }//GEN-LAST:event_button9ActionPerformed

    /**
     * Mirrors the forward handler, but calls previousLetter.
     */
    private void button8ActionPerformed(java.awt.event.ActionEvent e) {//GEN-FIRST:event_button8ActionPerformed
        String currentComment = KommentarTextArea.getText();
        KL.setCurrentComment(currentComment);
        KL.previousLetter();
        setBrieflabel(KL.getCurrentLetter());
        KommentarTextArea.setText(KL.getCurrentComment());
        Letterchoice1.select(KL.getCurrentLetter());
    }//GEN-LAST:event_button8ActionPerformed

    /**
     * The open letter's text is stored into KL before serializing so that those edits are
     * included. The object file and both exports each catch their own errors, so a failed object
     * write does not stop the HTML exports.
     */
    private void button7ActionPerformed(java.awt.event.ActionEvent e) {//GEN-FIRST:event_button7ActionPerformed
        DEFAULT_FNAME = FileNameTextField.getText();
        FileNameTextField.setText(DEFAULT_FNAME);
        String currentComment = KommentarTextArea.getText();
        KL.setCurrentComment(currentComment);
        writeFile(DEFAULT_FNAME);
        exportFile(DEFAULT_HTML_FNAME, 1, true);
        exportFile(DEFAULT_HTML_FNAME1, 1, false);
    }//GEN-LAST:event_button7ActionPerformed

    private void menuItem5ActionPerformed(java.awt.event.ActionEvent e) {//GEN-FIRST:event_menuItem5ActionPerformed
        System.out.println("now saving file");
    }//GEN-LAST:event_menuItem5ActionPerformed

    /**
     * Items appear in the dropdown in the order they are added here. setToLetter lowercases the
     * selected item and ignores it unless KL holds that key, so these names only work if KL uses
     * the same spelling, including the spaces in the two bericht entries.
     */
    public void initChoice() {
        Letterchoice1.add("komplett");
        Letterchoice1.add("vorrede");
        Letterchoice1.add("04-05-71");
        Letterchoice1.add("10-05-71");
        Letterchoice1.add("12-05-71");
        Letterchoice1.add("13-05-71");
        Letterchoice1.add("15-05-71");
        Letterchoice1.add("22-05-71");
        Letterchoice1.add("26-05-71");
        Letterchoice1.add("30-05-71");
        Letterchoice1.add("16-06-71");
        Letterchoice1.add("19-06-71");
        Letterchoice1.add("29-06-71");
        Letterchoice1.add("01-07-71");
        Letterchoice1.add("06-07-71");
        Letterchoice1.add("08-07-71");
        Letterchoice1.add("10-07-71");
        Letterchoice1.add("11-07-71");
        Letterchoice1.add("13-07-71");
        Letterchoice1.add("16-07-71");
        Letterchoice1.add("18-07-71");
        Letterchoice1.add("19-07-71");
        Letterchoice1.add("20-07-71");
        Letterchoice1.add("24-07-71");
        Letterchoice1.add("26-07-71");
        Letterchoice1.add("30-07-71");
        Letterchoice1.add("08-08-71");
        Letterchoice1.add("10-08-71");
        Letterchoice1.add("12-08-71");
        Letterchoice1.add("15-08-71");
        Letterchoice1.add("18-08-71");
        Letterchoice1.add("21-08-71");
        Letterchoice1.add("22-08-71");
        Letterchoice1.add("28-08-71");
        Letterchoice1.add("30-08-71");
        Letterchoice1.add("03-09-71");
        Letterchoice1.add("10-09-71");
        Letterchoice1.add("20-10-71");
        Letterchoice1.add("26-11-71");
        Letterchoice1.add("24-12-71");
        Letterchoice1.add("08-01-72");
        Letterchoice1.add("20-01-72");
        Letterchoice1.add("08-02-72");
        Letterchoice1.add("17-02-72");
        Letterchoice1.add("20-02-72");
        Letterchoice1.add("15-03-72");
        Letterchoice1.add("16-03-72");
        Letterchoice1.add("24-03-72");
        Letterchoice1.add("19-04-72");
        Letterchoice1.add("05-05-72");
        Letterchoice1.add("09-05-72");
        Letterchoice1.add("25-05-72");
        Letterchoice1.add("11-06-72");
        Letterchoice1.add("16-06-72");
        Letterchoice1.add("18-06-72");
        Letterchoice1.add("29-07-72");
        Letterchoice1.add("04-08-72");
        Letterchoice1.add("21-08-72");
        Letterchoice1.add("03-09-72");
        Letterchoice1.add("04-09-72");
        Letterchoice1.add("05-09-72");
        Letterchoice1.add("06-09-72");
        Letterchoice1.add("12-09-72");
        Letterchoice1.add("15-09-72");
        Letterchoice1.add("10-10-72");
        Letterchoice1.add("12-10-72");
        Letterchoice1.add("26-10-72");
        Letterchoice1.add("27-10-72");
        Letterchoice1.add("30-10-72");
        Letterchoice1.add("03-11-72");
        Letterchoice1.add("08-11-72");
        Letterchoice1.add("15-11-72");
        Letterchoice1.add("21-11-72");
        Letterchoice1.add("22-11-72");
        Letterchoice1.add("24-11-72");
        Letterchoice1.add("26-11-72");
        Letterchoice1.add("30-11-72");
        Letterchoice1.add("01-12-72");
        Letterchoice1.add("04-12-72");
        Letterchoice1.add("06-12-72");
        Letterchoice1.add("bericht 1");
        Letterchoice1.add("12-12-72");
        Letterchoice1.add("14-12-72");
        Letterchoice1.add("20-12-72");
        Letterchoice1.add("bericht 2");
        Letterchoice1.add("ossian");
        Letterchoice1.add("abschied");
        Letterchoice1.add("ende");
    }

    /**
     * Catches every exception from readFile, including a wrong object class, so a failed load is
     * reported only on the console and leaves the editor usable.
     */
    private void loadDefaultFile() {
        try {
            readFile(DEFAULT_FNAME); // read from default file
        } catch (Exception fehler) {
            System.out.println("fehler beim laden");
        }
    }

    // Variables declaration
    private java.awt.TextArea KommentarTextArea;
    private java.awt.Panel panel3;
    private java.awt.Button button7;
    private java.awt.Button button1;
    private java.awt.Panel panel4;
    private java.awt.Label BriefLabel;
    /**
     * Its text becomes DEFAULT_FNAME when Enter is pressed and on each press of Load and Save.
     */
    private java.awt.TextField FileNameTextField;
    private java.awt.Panel panel5;
    /**
     * Kept in step with KL's current letter by every handler that moves the letter.
     */
    private java.awt.Choice Letterchoice1;
    private java.awt.Button button8;
    private java.awt.Button button9;
    private java.awt.Button button2;
    // End of variables declaration

}
