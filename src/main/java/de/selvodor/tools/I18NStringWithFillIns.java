package de.selvodor.tools;

/**
 * A message key together with the values for the places {0}, {1}, ... of its text
 */
public class I18NStringWithFillIns {

	public final String key;
	/**
	 * Value for each place; a null value leaves its place as it stands
	 */
	public final Object[] fillIns;

	/**
	 * With no fill-ins the array is empty, so getText replaces no place.
	 */
	public I18NStringWithFillIns( String key, Object... fillIns) {
		this.key = key;
		this.fillIns = fillIns;
	}
}
