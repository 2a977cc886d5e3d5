package de.selvodor.tools.gui;

import de.selvodor.tools.ResourceFinder;

import javax.swing.JComponent;

/**
 * One described element: a dialog row (a labelled component)
 * or a help entry with an image and up to three lines of text
 */
public class PropertyElement {

	public final String key;
	public final String key2ndLine;
	public final String key3rdLine;
	/**
	 * Name of the element's image, without ".png"
	 */
	public final String uniqueId;
	public final ResourceFinder.Folder folder;
	public final JComponent component;

	/**
	 * A dialog row
	 * @param key message key of the row's label
	 */
	public PropertyElement( String key, JComponent component) {
		// A row has no image, folder or further text lines; these stay null.
		this( key, null, null, null, null, component);
	}

	/**
	 * A help entry; the second and third line keys may be null
	 */
	public PropertyElement( String key, String key2ndLine, String key3rdLine,
			String uniqueId, ResourceFinder.Folder folder) {
		// A help entry has no component; it stays null.
		this( key, key2ndLine, key3rdLine, uniqueId, folder, null);
	}

	/**
	 * Private, so an element is made either as a row or as a help entry, never as both.
	 */
	private PropertyElement( String key, String key2ndLine, String key3rdLine,
			String uniqueId, ResourceFinder.Folder folder, JComponent component) {
		this.key = key;
		this.key2ndLine = key2ndLine;
		this.key3rdLine = key3rdLine;
		this.uniqueId = uniqueId;
		this.folder = folder;
		this.component = component;
	}
}
