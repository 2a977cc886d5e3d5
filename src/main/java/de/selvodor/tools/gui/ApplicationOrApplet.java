package de.selvodor.tools.gui;

import de.selvodor.tools.ApplicationEnvironment;
import de.selvodor.tools.Messages;
import de.selvodor.tools.ResourceFinder;

import java.awt.Frame;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Base class of an application: reads its parameters, creates its messages
 * and its main window.
 */
public abstract class ApplicationOrApplet implements ApplicationEnvironment, Serializable {

	/**
	 * Instances are serializable
	 */
	static private final long serialVersionUID = 1L;
	/**
	 * The parameters the application knows, with their values
	 * (object property)
	 */
	private final Parameter[] parameters = { new Parameter( "language") };
	/**
	 * The texts of the application, created by applicationPostCreate()
	 * (object property)
	 */
	private transient Messages messages;

	/**
	 * Setup that must come before any component is created: the look and feel
	 */
	static public void applicationPreCreate() {
		try {
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName());
		} catch( Exception e) {
			// Keep the default look and feel
		}
	}

	/**
	 * Reads the command line parameters (name=value), creates the messages, sets the resource
	 * folder and creates and shows the main window on the event dispatch thread.
	 * Call it from outside that thread, as main() does.
	 * @param app the application
	 * @param args the command line; an unknown word is reported and ignored
	 */
	static public void applicationPostCreate( ApplicationOrApplet app, String[] args) {
		for( String arg : args) {
			// A word without '=' gives -1 and is reported; only the first '=' splits, so "a=b=c"
			// gives parameter "a" the value "b=c".
			int separator = arg.indexOf( '=');
			Parameter parameter = ( separator < 0) ? null : app.findParameter( arg.substring( 0, separator));
			if( null == parameter) {
				System.err.println( "Unknown parameter ignored: " + arg);
			} else {
				// A parameter given twice keeps its last value.
				parameter.value = arg.substring( separator + 1);
			}
		}
		// Created after the loop, so createMessages() already sees the given parameter values,
		// such as the language.
		app.messages = app.createMessages();
		// Set before the frame is built, so createFrame() can already find its resources.
		ResourceFinder.setApplicationFolder( app.getPathToResources());
		try {
			// Returns only once the frame is visible; invokeAndWait throws when called on the
			// event dispatch thread itself.
			SwingUtilities.invokeAndWait( () -> {
				Frame frame = app.createFrame();
				frame.pack();
				// Null as the reference centres the window on the screen.
				frame.setLocationRelativeTo( null);
				frame.setVisible( true);
			});
		} catch( InterruptedException | InvocationTargetException e) {
			// An exception thrown by createFrame() arrives wrapped in InvocationTargetException
			// and is kept here as the cause.
			throw new IllegalStateException( "The main window could not be created", e);
		}
	}

	/**
	 * @return the parameter of that name, or null if the application does not know it
	 */
	public Parameter findParameter( String name) {
		for( Parameter parameter : parameters) {
			// Names are compared exactly, so case matters; a null name finds nothing.
			if( parameter.name.equals( name)) {
				return parameter;
			}
		}
		return null;
	}

	public Messages getMessages() {
		return messages;
	}

	/**
	 * @return a new app-specific instance of Messages
	 */
	protected abstract Messages createMessages();

	/**
	 * @return the application's resource folder relative to the classpath root
	 */
	protected abstract String getPathToResources();

	/**
	 * @return the application's new main window
	 */
	protected abstract Frame createFrame();

	/**
	 * A named parameter of the application; its value is null when it is not given
	 */
	static public class Parameter implements Serializable {

		static private final long serialVersionUID = 1L;
		private final String name;
		/**
		 * Only applicationPostCreate() sets it, and only while reading the command line.
		 */
		private String value;

		Parameter( String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}
	}
}
