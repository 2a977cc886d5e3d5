package de.selvodor.tools.gui;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box whose entries show their text and, where one was given, their icon
 */
public class JIconComboBox<E> extends JComboBox<E> {

	static private final long serialVersionUID = 1L;
	/**
	 * Icon of each entry that has one
	 * (object property)
	 */
	private final HashMap<Object, Icon> icons = new HashMap<Object, Icon>();

	public JIconComboBox() {
		setRenderer( new DefaultListCellRenderer() {
			static private final long serialVersionUID = 1L;

			public Component getListCellRendererComponent( JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
				// An entry without an icon gets null, which clears the icon from the previous
				// cell, since this renderer returns the same component for every cell.
				setIcon( icons.get( value));
				return this;
			}
		});
	}

	/**
	 * Adds an entry with its icon, which may be null
	 */
	public void addItem( E item, Icon icon) {
		// Entries are keys by equals(), so an item added twice keeps the icon given last.
		icons.put( item, icon);
		addItem( item);
	}
}
