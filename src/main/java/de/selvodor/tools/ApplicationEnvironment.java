package de.selvodor.tools;

/**
 * What a main window needs from the application that creates it
 */
public interface ApplicationEnvironment {

	/**
	 * @return the texts of the application in its current language
	 */
	public Messages getMessages();
}
