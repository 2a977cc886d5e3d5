package de.selvodor.tools.log;

import java.util.HashMap;

/**
 * A named logger that writes its enabled messages to standard error.
 * A larger level is more detailed; a message is written when its level
 * is at most the logger's level.
 */
public class Logger {

	/**
	 * With the default level 2, debug (4) and trace (5) messages are written only after
	 * setLogLevel( 4) or setLogLevel( 5).
	 */
	static private final int LEVEL_DEBUG = 4;
	static private final int LEVEL_TRACE = 5;
	static private final int LEVEL_DEFAULT = 2;

	/**
	 * The root logger is not in the map; getLogger() never returns it.
	 */
	static private final Logger rootLogger = new Logger( "root");
	/**
	 * One logger for each class, created on first demand
	 * (static property)
	 */
	static private final HashMap<Class<?>, Logger> loggers = new HashMap<Class<?>, Logger>();

	private final String name;
	private int logLevel = LEVEL_DEFAULT;

	private Logger( String name) {
		this.name = name;
	}

	static public Logger getRootLogger() {
		return rootLogger;
	}

	/**
	 * Synchronized because HashMap is not safe for concurrent use; the same class always gets the
	 * same logger.
	 */
	static public synchronized Logger getLogger( Class<?> forClass) {
		return loggers.computeIfAbsent( forClass, c -> new Logger( c.getName()));
	}

	public void setLogLevel( int logLevel) {
		// There is no range check; a level of 0 or less writes only messages of that level or
		// lower.
		this.logLevel = logLevel;
	}

	public boolean isEnabledFor( int level) {
		return level <= logLevel;
	}

	public void log( int level, String message) {
		if( isEnabledFor( level)) {
			System.err.println( "[" + level + "] " + name + ": " + message);
		}
	}

	public void debug( String message) {
		log( LEVEL_DEBUG, message);
	}

	public void trace( String message) {
		log( LEVEL_TRACE, message);
	}
}
