package de.selvodor.tools.gui;

import de.selvodor.tools.Messages;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A modal dialog of labelled rows above a row of buttons (OK, Cancel, Help)
 */
public class PedJDialog extends JDialog {

	/**
	 * Instances are serializable (inherited property)
	 */
	static private final long serialVersionUID = 1L;
	private final ApplicationMainWindow mainWindow;
	private PropertyElement[] propertyElements = new PropertyElement[ 0];
	private final JPanel buttonPanel = new JPanel();
	/**
	 * Key of the help part that describes this dialog
	 */
	private String helpKey;
	/**
	 * True once the dialog was left with OK
	 */
	private boolean accepted;

	public PedJDialog( Frame owner, ApplicationMainWindow mainWindow) {
		// Modal, so setVisible(true) in enterDialog() blocks until the dialog is hidden.
		super( owner, true);
		this.mainWindow = mainWindow;
		// The buttons always sit at the bottom; setTitlePanel() uses the top.
		add( buttonPanel, BorderLayout.SOUTH);
	}

	public Messages getMessages() {
		return mainWindow.getMessages();
	}

	public ApplicationMainWindow getMainWindow() {
		return mainWindow;
	}

	public void setPropertyElements( PropertyElement[] propertyElements) {
		this.propertyElements = propertyElements;
	}

	public PropertyElement[] getPropertyElements() {
		return propertyElements;
	}

	/**
	 * Shows the text as a heading above the content
	 */
	public void setTitlePanel( String text) {
		JLabel heading = new JLabel( text);
		// Bold, 16 point, in the label's own font family.
		heading.setFont( heading.getFont().deriveFont( Font.BOLD, 16f));
		heading.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8));
		add( heading, BorderLayout.NORTH);
	}

	public JPanel createMainPanel() {
		JPanel result = new JPanel();
		result.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8));
		return result;
	}

	/**
	 * Adds each property element as a row: its translated label, then its component
	 */
	public void addAllPropertyElementsTo( JPanel panel, GridBagConstraints constraints) {
		// Row i holds element i: its label in column 0, its component in column 1. The same
		// constraints object serves every cell, and gridx and gridy are left at the last row
		// afterwards.
		constraints.insets = new Insets( 4, 4, 4, 4);
		for( int i = 0; i < propertyElements.length; i++) {
			constraints.gridy = i;
			constraints.gridx = 0;
			// The label is translated when it is added, so a later language switch does not change
			// it.
			panel.add( new JLabel( getMessages().getString( propertyElements[ i].key)), constraints);
			constraints.gridx = 1;
			panel.add( propertyElements[ i].component, constraints);
		}
	}

	/**
	 * Adds the buttons: OK, and Cancel for JOptionPane.OK_CANCEL_OPTION
	 */
	public void setOptionType( int optionType) {
		// OK is the default button, so Enter accepts. Each call adds the buttons again, so call it
		// once.
		getRootPane().setDefaultButton( addButton( "Dialog.OK", ev -> close( true)));
		if( JOptionPane.OK_CANCEL_OPTION == optionType) {
			addButton( "Dialog.Cancel", ev -> close( false));
		}
	}

	/**
	 * Adds a button that opens the help at the part of the key
	 */
	public void addHelpButton( String helpKey) {
		this.helpKey = helpKey;
		// The button uses the key given here, even if the field changes later.
		addButton( "Dialog.Help", ev -> mainWindow.showHelp( helpKey));
	}

	public String getHelpKey() {
		return helpKey;
	}

	public void finishLayout() {
		// Call after all rows and buttons are added, since pack() sizes the dialog to what it
		// holds then.
		pack();
	}

	/**
	 * Shows the dialog and returns when it is closed
	 */
	public void enterDialog() {
		// Reset so that closing a reopened dialog by its window controls does not report an
		// earlier OK.
		accepted = false;
		setLocationRelativeTo( getOwner());
		setVisible( true);
	}

	/**
	 * @return true if the dialog was left with OK, false after Cancel or closing it
	 */
	public boolean wasAcceptedDialogChanges() {
		return accepted;
	}

	private JButton addButton( String key, ActionListener listener) {
		JButton button = new JButton( getMessages().getString( key));
		button.addActionListener( listener);
		buttonPanel.add( button);
		return button;
	}

	private void close( boolean accept) {
		// Set before hiding, since setVisible(false) ends the modal wait and the caller reads the
		// result at once.
		accepted = accept;
		setVisible( false);
	}
}
