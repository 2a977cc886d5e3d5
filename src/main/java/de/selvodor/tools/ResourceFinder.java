package de.selvodor.tools;

import java.net.URL;

/**
 * Finds the files of the application's and of the library's resource folders on the classpath
 */
public class ResourceFinder {

	public enum Folder {
		/** the application's own folder, as set by setApplicationFolder() */
		APP,
		/** the folder of this library */
		COMMON
	}

	static private final String COMMON_FOLDER = "de/selvodor/tools/resources";
	/**
	 * Path of the application's folder relative to the classpath root, with slashes
	 * (static property)
	 */
	static private String applicationFolder;

	static public void setApplicationFolder( String folder) {
		applicationFolder = folder;
	}

	/**
	 * @return the address of the file in the folder, or null if there is no such file
	 */
	static public URL find( String fileName, Folder folder) {
		// applicationFolder must be set before APP is used; otherwise the path starts with
		// "null/".
		String path = ( Folder.APP == folder ? applicationFolder : COMMON_FOLDER) + "/" + fileName;
		// The class loader takes the path without a leading slash, relative to the classpath root.
		return ResourceFinder.class.getClassLoader().getResource( path);
	}
}
