/*
 * Gives an applet that runs inside a program's own window its base URLs, parameters and resizing.
 * Both bases are the working folder, and parameters are looked up in the command-line arguments
 * given as name=value.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * AppletStub for an applet that a program holds in its own Frame:
 * parameters come from the command line as name=value
 */
public class MyAppletStub implements AppletStub {
	private final String[] args;
	private final Applet applet;

	public MyAppletStub(String args[], Applet applet) {
		this.args = args;
		this.applet = applet;
	}

	public boolean isActive() {
		return true;
	}

	/** the working folder */
	public URL getDocumentBase() {
		try {
			return new File(System.getProperty("user.dir")).toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public URL getCodeBase() {
		return getDocumentBase();
	}

	public String getParameter(String name) {
		for (String arg : args) {
			// Matching on the name plus "=" keeps "file" from matching "filename=x". For
			// {"file=a.wko"} the value is "a.wko", and the first match wins.
			if (arg.startsWith(name + "=")) {
				return arg.substring(name.length() + 1);
			}
		}
		return null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
		Window window = SwingUtilities.getWindowAncestor(applet);
		if (window != null) {
			Insets insets = window.getInsets();
			// The insets are added so that the applet's area, not the whole window, gets width by
			// height.
			window.setSize(width + insets.left + insets.right, height + insets.top + insets.bottom);
		}
	}
}
