package de.selvodor.conquest.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.ApplicationOrApplet;

import java.awt.Frame;

/**
 * Main class of the Conquest application.
 * This class starts the application, i.e. its main() method.
 */
public class Conquest extends ApplicationOrApplet {

	/**
	 * Instances are serializable (inherited property)
	 */
	static private final long serialVersionUID = 1L;
	/**
	 * Entry point for the Conquest application (static)
	 * @param args the parameters passed to the program via the command line
	 */
	static public void main(String[] args) {
		// Static setup runs before the instance exists; the created Conquest is then handed over
		// together with the command line arguments.
		applicationPreCreate();
		applicationPostCreate( new Conquest(), args);
	}

	/**
	 * @return a new app-specific instance of Messages
	 */
	@Override
	protected Messages createMessages() {
		// The language parameter is read while the messages are created, so that parameter must
		// already be known at this point.
		return new Messages(
				"de.selvodor.conquest.logic.messages",
				"Conquest",
				"v2.2",
				"Copyright 2001-2024 Alex Sample (alex@mail.example)",
				"A board game",
				"A board game",
				Messages.DEFAULT_LOCALES,
				findParameter("language").getValue(),
				1);
	}

	@Override
	protected String getPathToResources() {
		// Resource path relative to the classpath root, with slashes and no leading slash.
		return "de/selvodor/conquest/resources";
	}
	
	@Override
	protected Frame createFrame() {
		return new ConquestMainWindow( this);
	}
	
}
