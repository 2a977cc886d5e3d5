package de.selvodor.tools;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of an application in the current one of its languages,
 * together with the application's name, version, copyright and descriptions
 */
public class Messages {

	static public final Locale[] DEFAULT_LOCALES = { Locale.GERMAN, Locale.ENGLISH };

	private final String bundleBaseName;
	private final String applicationName;
	private final String version;
	private final String copyright;
	private final String shortDescription;
	private final String longDescription;
	private final Locale[] locales;
	private Locale currentLocale;
	private ResourceBundle bundle;

	/**
	 * @param bundleBaseName base name of the message files, e.g. "a.b.messages" for a/b/messages.properties
	 * @param language language of the locale to start with; null or a language not among the
	 * locales picks the default one
	 * @param defaultLocaleIndex index of the default locale in locales
	 */
	public Messages( String bundleBaseName, String applicationName, String version, String copyright,
			String shortDescription, String longDescription,
			Locale[] locales, String language, int defaultLocaleIndex) {
		this.bundleBaseName = bundleBaseName;
		this.applicationName = applicationName;
		this.version = version;
		this.copyright = copyright;
		this.shortDescription = shortDescription;
		this.longDescription = longDescription;
		this.locales = locales;
		// Starts from the default locale, so a null or unlisted language keeps it.
		Locale chosenLocale = locales[ defaultLocaleIndex];
		// There is no break, so if two locales share the language, the last one wins.
		for( Locale locale : locales) {
			if( locale.getLanguage().equals( language)) {
				chosenLocale = locale;
			}
		}
		setCurrentLocale( chosenLocale);
	}

	public Locale[] getLocales() {
		return locales;
	}

	public Locale getCurrentLocale() {
		return currentLocale;
	}

	/**
	 * Makes the locale current. Its texts come from its own message file, else from the
	 * base file, never from the file of the machine's default locale.
	 */
	public void setCurrentLocale( Locale locale) {
		currentLocale = locale;
		// The no-fallback control reads only .properties files and skips the machine's default
		// locale, so texts never mix with the system language. If neither the locale's file nor
		// the base file exists, getBundle throws MissingResourceException.
		bundle = ResourceBundle.getBundle( bundleBaseName, locale,
				ResourceBundle.Control.getNoFallbackControl( ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	/**
	 * @return the text of the key as it stands in the message file
	 */
	public String getString( String key) {
		// Throws MissingResourceException for a key found neither in the locale's file nor in the
		// base file.
		return bundle.getString( key);
	}

	public String getText( String key) {
		return getText( new I18NStringWithFillIns( key));
	}

	/**
	 * @return the text of the key, with each place {i} replaced by the i-th fill-in
	 */
	public String getText( I18NStringWithFillIns string) {
		String result = getString( string.key);
		// Places are replaced in index order by plain text replacement, so a fill-in 0 that
		// contains "{1}" is replaced again by fill-in 1. E.g. "{0} of {1}" with 3 and 7 gives "3
		// of 7".
		for( int i = 0; i < string.fillIns.length; i++) {
			if( null != string.fillIns[ i]) {
				result = result.replace( "{" + i + "}", string.fillIns[ i].toString());
			}
		}
		return result;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getVersion() {
		return version;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}
}
