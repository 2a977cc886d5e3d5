package de.selvodor.conquest.gui;

import de.selvodor.conquest.logic.Player;
import de.selvodor.tools.gui.JIconComboBox;
import de.selvodor.tools.gui.PedJDialog;
import de.selvodor.tools.gui.PropertyElement;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dieser Dialog ermöglicht die Auswahl aller Parameter für ein neues Spiel
 */
public class NewGameSelectionDialog extends PedJDialog
{
	/**
	 * Instances are serializable (inherited property)
	 */
	static private final long serialVersionUID = 1L;
	/**
	 * List of possible boards to play with
	 */
	private JIconComboBox<Object> choiceBoards;

	/**
	 * Kind of strategy for each player
	 */
	private Vector<JIconComboBox<Object>> choicePlayers;

	/**
	 * Constructor
	 */
	public NewGameSelectionDialog( ConquestMainWindow parent) {
		super( parent, parent);
		setTitle( getMessages().getString("GamePropertiesWindow.Title"));
		
		choiceBoards = getMainWindow().createComboBox(
				parent.getBoardFactory().getNameKeysOfBoardTemplates());

		choicePlayers = new Vector<JIconComboBox<Object>>( 2);
		// With an initial capacity of 2, this loop creates exactly two combo boxes, one for each
		// of players 0 and 1.
		for( int i = 0; i < choicePlayers.capacity(); i++) {
			// One strategy combo box per player
			choicePlayers.add( getMainWindow().createComboBox(
					Player.getStrategies(), false));
		}

		setPropertyElements(
			new PropertyElement[] {
				new PropertyElement( "GameProperties.Board", choiceBoards),
				new PropertyElement( "Game.Player0", choicePlayers.get( 0)),
				new PropertyElement( "Game.Player1", choicePlayers.get( 1))
			});
		
		// Do not allow resizing (e.g. shrinking)
		setResizable(false);
		setTitlePanel( parent.getMessages().getString("GamePropertiesWindow.Heading"));
		JPanel main = createMainPanel();
		
		// Auswahlen konstruieren
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;

		// Fuege alle Komponenten in das Hauptpanel ein
		main.setLayout( layout);
		addAllPropertyElementsTo( main, constraints);

		add( main, BorderLayout.CENTER);
		setOptionType( JOptionPane.OK_CANCEL_OPTION);
		addHelpButton( "Help.Properties");

		// Align all row groups properly
		finishLayout();
	}
	
	/**
	 * @return the player selection which kind of board type is chosen.
	 * See the BoardFactory class for constants.
	 */
	public int getChosenBoard() {
		// Returns the combo box index, which is also used as the board index passed to
		// BoardFactory.createBoard. This works only while the combo entries keep the order of
		// getNameKeysOfBoardTemplates().
		return choiceBoards.getSelectedIndex();
	}
	
	/**
	 * Get back the player selection which strategy is chosen
	 * for a particular player.
	 * @param player index of player 0 or 1
	 * @return index of the chosen strategy
	 */
	public int getChosenStrategy( int player) {
		switch( player) {
			case 0:
			case 1:
				return choicePlayers.get( player).getSelectedIndex();
			// Only players 0 and 1 exist; any other index throws IllegalArgumentException.
			default: throw new IllegalArgumentException();
		}
	}

	/**
	 * Change the selection which board should be played
	 * @param chosenBoard the index of the new board chosen
	 */
	public void setChosenBoard( int chosenBoard) {
		choiceBoards.setSelectedIndex( chosenBoard);
	}

	/**
	 * Remember the player selection which strategy is chosen for the game
	 */
	public void setChosenStrategy( int player, int strategy) {
		// The player index is not checked here, so an index other than 0 or 1 fails inside the
		// Vector.
		choicePlayers.get(player).setSelectedIndex(strategy);
	}
	
	/**
	 * Pre-load the combo boxes with the proposed board and strategies,
	 * display dialog, wait for the user to click ok or cancel.
	 * @param chosenBoard
	 * @param strategy0
	 * @param strategy1
	 */
	public void enterDialog(
			int chosenBoard,
			int strategy0, int strategy1) {
		setChosenBoard( chosenBoard);
		setChosenStrategy( 0, strategy0);
		setChosenStrategy( 1, strategy1);
		// Blocks until the user confirms or cancels, which is why callers can read the choices
		// straight afterwards.
		enterDialog();
	} // enterDialog
	
} // class NewGameSelectionDialog
