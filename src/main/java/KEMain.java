import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class KEMain extends Frame {
	public KEMain() {
		initComponents();
		pack();
	}

	private void initComponents() {
		setTitle("Kommentar Editor");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitForm(e);
			}
		});

	}

	/** Exit the Application */
	final void exitForm(WindowEvent e) {
		System.exit(0);
	}

	/**
	 * main routine. uses the main applet view plus the applet stub for placing
	 * the applet in the frame
	 */
	public static void main(String args[]) {
		KEMain frame = new KEMain();

		Applet app = new KommentarEditor();

		frame.add("Center", app);
		app.setStub(new MyAppletStub(args, app));
		frame.show();

		app.init();
		app.start();
		// Packed again after init(), because the applet's components only exist once init() has
		// run; the constructor's pack() sized an empty frame.
		frame.pack();
	}
}
