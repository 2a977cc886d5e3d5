package de.selvodor.tools.gui;

import javax.swing.JMenu;

/**
 * A menu that keeps its message key, so it can be relabelled in another language
 */
public class PedJMenu extends JMenu {

	static private final long serialVersionUID = 1L;
	private final String key;

	public PedJMenu( String key, String text) {
		super( text);
		// The text is shown in one language; the key is what stays the same for relabelling.
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
