package de.selvodor.conquest.gui;

import de.selvodor.conquest.logic.BoardFactory;
import de.selvodor.conquest.logic.Game;
import de.selvodor.conquest.logic.Player;
import de.selvodor.tools.ApplicationEnvironment;
import de.selvodor.tools.I18NStringWithFillIns;
import de.selvodor.tools.Messages;
import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.TextDocumentBuilder;
import de.selvodor.tools.TextFormatter;
import de.selvodor.tools.gui.ApplicationMainWindow;
import de.selvodor.tools.gui.PedJMenu;
import de.selvodor.tools.gui.PropertyElement;
import de.selvodor.tools.log.Logger;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Programmfenster für Conquest (Version mit Java)
 */
public class ConquestMainWindow extends ApplicationMainWindow {

	/**
	 * Instances are serializable (inherited property)
	 */
	static private final long serialVersionUID = 1L;
	/**
	 * Central logger of the entire application.
	 * (static property)
	 */
	static private Logger logger = Logger.getRootLogger();
	/**
	 * Das aktuelle Spielmodell
	 * (Objekteigenschaft)
	 */
	private Game model;
	/**
	 * Object for creating game boards.
	 * (Objekteigenschaft)
	 */
	private final BoardFactory boardFactory = new BoardFactory();
	/*
	 * Index of the board for the game.
	 * (object property)
	 */ 
	private int chosenBoard = 3;
	/*
	 * Index of the strategy each player is supposed to use.
	 */
	private int chosenStrategy0 = 0;
	/**
	 * Defaults for the first game: board 3, strategy 0 for player 0 and strategy 2 for player 1.
	 * These indexes must be valid for BoardFactory and Player.getStrategies().
	 */
	private int chosenStrategy1 = 2;
	
	
	/**
	 * The dialog is not recreated for every invocation.
	 * Instead, it is kept in this object property.
	 * (object property)
	 */
	private NewGameSelectionDialog newGameSelectionDialog;
	/**
	 * Main canvas with the playing field
	 * (object property)
	 */
	private ConquestMainCanvas mainCanvas;
	
	/**
	 * Instanz eines JLabels, das den aktuellen Zustand anzeigen soll.
	 * (Objekteigenschaft)
	 */
	private JLabel statusLabel;
	
	/**
	 * Constructor
	 * @param environment
	 */
	public ConquestMainWindow( ApplicationEnvironment environment) {
		super( environment);

		getContentPane().setLayout( new BorderLayout());

		// Erstelle das Modell mit dem Standard-Spielbrett
		mainCanvas = new ConquestMainCanvas( this);
		// The canvas must exist before setModel(), which hands the new model to it.
		setModel();
		getContentPane().add( new JScrollPane( mainCanvas), BorderLayout.CENTER);
		
		// Erzeugen aller Bedienelemente des Fensters
		statusLabel = new JLabel();
		getContentPane().add( statusLabel, BorderLayout.SOUTH);
		
		setJMenuBar( createMenuBar());

		// switchLocale runs after pack() and after the menu bar exists, because it relabels
		// components and refreshes the status line.
		pack();
		switchLocale( getMessages().getCurrentLocale());
	}

	/**
	 * Initially or after a new game selection, create a model that fits
	 * the defined object property values.
	 */
	public void setModel() {
		// Every call builds a fresh Game, so the previous game state is dropped.
		model = new Game(
				boardFactory.createBoard( chosenBoard),
				chosenStrategy0,
				chosenStrategy1);
		mainCanvas.setModel( model);
	}

	/**
	 * Aktualisiert die aktuelle Status-Zeile.
	 * Liest den aktuellen Spieler, dessen Typ und den Zustand des Zuges
	 * aus dem Modell, bereitet daraus eine Meldung auf und traegt diese in
	 * das untere Label des Fensters ein.
	 */
	public void updateStatus() {
		// With no model, the label keeps its previous text.
		if( null != model) {
			String i18nkey = model.getStateOfMove().i18nkey;
			Messages messages = getMessages();
			String status = messages.getText( i18nkey);

			String nameOfPlayer = messages.getText(
					( 0 == model.getGameState().getCurrentPlayerIndex()) ? "Game.Player0" : "Game.Player1"
					);
			String typeOfPlayer = messages.getText(
					model.getCurrentPlayer().getPlayerTypeName());
			
			statusLabel.setText( nameOfPlayer + " ("+ typeOfPlayer + "), " + status);
			statusLabel.setHorizontalAlignment( SwingConstants.CENTER);
			statusLabel.repaint();
		}
	}
	

	/**
	 * Starts a new game.
	 * Makes sure the computer strategy calculations are halted while
	 * the modal player intervention takes place.
	 */
	protected void startNewGame() {

		// Pause Computerspielzug, falls auftretend,
		boolean wasRunning = isRunning();
		// use pauseOrResume() to not only stop the calculation, but also to stop the timer
		pauseOrResume( false); // ensure pause of game

		// Ask player for configuration of the game
		NewGameSelectionDialog dialog = getOrCreateNewGameSelectionDialog();
		// The dialog is preloaded with the current choices, so Cancel leaves them unchanged.
		dialog.enterDialog( chosenBoard, chosenStrategy0, chosenStrategy1);
		logger.debug("New game selection dialog " +
				(dialog.wasAcceptedDialogChanges() ? "OK" : "Cancel"));
		if( dialog.wasAcceptedDialogChanges()) {
			chosenBoard = dialog.getChosenBoard();
			chosenStrategy0 = dialog.getChosenStrategy( 0);
			chosenStrategy1 = dialog.getChosenStrategy( 1);
			// The new model must be in place before updateStatus() and repaint(), which read it.
			setModel();

			// Aktualisiere Statuszeile und das Hauptfeld
			updateStatus();
			repaint();
			// use pauseOrResume() not only to resume the calculation, but also to start the timer
			pauseOrResume( true); // resume the new game
		} // if dialog.wasAcceptedDialogChanges()
		else {
			// On Cancel the previous running or paused state is restored, instead of forcing the
			// game to resume.
			pauseOrResume( wasRunning); // maintain previous pause state
		}
	} // startNewGame()

	/**
	 * Put all the pertinent documentation for this application into
	 * the help document builder.
	 * Use the setTitle() and setHeading() by hand,
	 * then use beginDocument(), addContentPart() and endDocument()
	 * to actually fill that with content.
	 * Especially:
	 * <code>
	 *   help.setTitle( title);
	 *   help.setHeading( title);
	 *   help.beginDocument();
	 *   help.addContentPart( level, key);
	 *   help.endDocument()
	 * </code>
	 * @param builder the input-output parameter to be filled by this method
	 */
	public void buildHelpDocument( TextDocumentBuilder builder) {
		
		builder.setTitle( getMessages().getString( "HelpWindow.Title"));
		builder.setHeading( "Help");
		builder.beginDocument();

    // Das Programm in 3-4 Saetzen erklaeren
    // Zweck des Spiels in Kurzform darlegen
    // Spielziel in Kurzform darlegen		
		builder.addContentPart( 2, "Help.Introduction");
		// Bedienung / Bewegung des Mauszeigers / Mausklick
		builder.addContentPart( 2, "Help.Operation");
		
		// Erklaere die Farben, die im Spiel verwendet werden			
		builder.addContentPart( 2, "Help.Colors");
		// Keys beginning with "Help." become full width heading rows. Every other key names both
		// an image file (key + ".png") and a translated description.
		String /* Translatable */ colorKeys[] = new String[] {
			"Help.Colors.Fields",
			"Game.Field.WALL",
			"Game.Field.EMPTY",
			"Game.Field.PLAYER0",
			"Game.Field.PLAYER1",
			"Help.Colors.Decorations",
			"Game.Decoration.Potential.Start",
			"Game.Decoration.Selected.Start",
			"Game.Decoration.Potential.GrowTo",
			"Game.Decoration.Potential.JumpTo",
			"Game.Decoration.OtherPlayerMove"
		};
		
		// First column: width 4, centre aligned. Second column: width 80, left aligned.
		builder.beginTable( null,
				new TextFormatter.TableInfo(
						builder,
						/* boolean isNumbered = */ false,
						/* boolean withTopRowTextHeaders = */ false,
						"" /*_htmlAttributesTable */,
						// Create two columns, the first being center aligned
						// with specific width, the second left aligned and free width
						new TextFormatter.ColumnInfo[] {
								new TextFormatter.ColumnInfo( 4, 1, builder.messages(), "Help.Colors.Fields.Color"),
								new TextFormatter.ColumnInfo( 80, 0, builder.messages(), "Help.Colors.Fields.Desc"),
						}));
		for( String key : colorKeys) {
			addColorTableRow( builder, key);
		}
		
		builder.endTable();
						
		///////////////////////////////////////
		////////// Many properties
		///////////////////////////////////////
		
		{
			// This code is only used to build a list of element keys
			final String[] elementKeys = {
				"GameProperties.MapTopologyMode.HEXAGON",
				"GameProperties.MapTopologyMode.TRIANGLE",
				"GameProperties.MapTopologyMode.SQUARE4",
				"GameProperties.MapTopologyMode.SQUARE8"
			};
			// The keys should be translatable
			PropertyElement[] properties = new PropertyElement[ elementKeys.length];
			for( int i = 0; i < elementKeys.length; i++) {
				properties[ i] = new PropertyElement(
					elementKeys[ i],
					null, // key2ndLine,
					null, // key3rdLine,
					elementKeys[ i], // uniqueid
					ResourceFinder.Folder.COMMON);
			}
			buildPropertyDescriptions( builder,
				2, // level
				"Help.Topologies",
				properties, false); // Please make sure to translate!!
		}

		buildMenuDescriptions( builder, getJMenuBar());

		///////////////////////////////////////
		///////// Game inputs
		///////////////////////////////////////

		buildInputDescriptions( builder, null, false);
		
		///////////////////////////////////////
		////////// Description of the new game selection dialog
		///////////////////////////////////////

		NewGameSelectionDialog dialog = getOrCreateNewGameSelectionDialog();
		buildPropertyDescriptions( builder, dialog);

		///////////////////////////////////////
		////////// Player strategies
		//////////////////////////////////////

		buildPropertyDescriptions( builder,
			3, // level
			"GameProperties.Players",
			Player.getStrategies(), false);

		builder.endDocument();
	}

	/**
	 * Add one table row. Keys starting with "Help." yield a text row
	 * spanning both columns; any other key yields the image
	 * designated by the imgName parameter and a text explanation.
	 * The text explanation is gotten from a translated
	 * resource property with the key provided by the parameter.
	 * @param builder
	 * @param imgName
	 */
	private void addColorTableRow( TextDocumentBuilder builder, String imgName) {

		ArrayList<TextFormatter.TableCellInfo> cellInfoList = new ArrayList<TextFormatter.TableCellInfo>();
		// Heading rows are a single cell spanning both columns.
		if ( imgName.startsWith( "Help.")) { // Text
			cellInfoList.add( new TextFormatter.TableCellInfo(
					builder.messages().getText(
							new I18NStringWithFillIns( imgName, null, null)),
					null, 1, 2, 1));
		} else { // img file
			// Emit the image referenced by the imgName property
			cellInfoList.add( new TextFormatter.TableCellInfo(
					builder.htmlTextWithImg(
					// HTML attribute (left empty)
					"",
					TextDocumentBuilder.getCodedImageFilename(
							imgName + ".png", ResourceFinder.Folder.APP))));
			// Emit the text explanation of the element
			cellInfoList.add( new TextFormatter.TableCellInfo( builder.messages().getText(
					new I18NStringWithFillIns( imgName, null, null))));
		}
		builder.addTableRow( cellInfoList);						
	}	

	/**
	 * @see de.selvodor.tools.gui.ApplicationMainWindow#switchLocale(java.util.Locale)
	 */
	public void switchLocale( Locale newLocale) {
		// Dropping the cached dialog makes the next use rebuild it with the new locale's strings.
		super.switchLocale( newLocale);
		// Mark localizable strings in dialogs to be re-read
		newGameSelectionDialog = null;

		// These repaint calls need to be at the end of switchLocale! Tricky.
		updateStatus();
		repaint();		
	}
	
	/**
	 * createMenuBar
	 * @return the newly created menu bar
	 */
	private JMenuBar createMenuBar() {
		
		// Erzeugen der Menueliste und ihrer Menuepunkte
		JMenuBar menuBar = createJMenuBar();
		
		// Game Menu
		final JMenu menuGame = createJMenu( "Menu.File");
		{		
			// Starte neues Spiel
			createActionItem( menuGame, startNewGameAction);
			// Sprachauswahl
			menuGame.addSeparator();
			menuGame.add( createLocalesMenu());
			// Fuege Programmende hinzu
			menuGame.addSeparator();
			createActionItem( menuGame, quitAction);
			menuBar.add( menuGame);
		}
		
		// Help Menu
		final PedJMenu menuHelp = createJMenu( "Menu.Help");
		{
			// Hinzufügen der Hilfemenüpunkte
			createActionItem( menuHelp, helpAction);
			createActionItem( menuHelp, aboutAction);

			menuBar.add( menuHelp);
			try {
				// setHelpMenu may throw on some Swing implementations, so any failure is ignored
				// and the menu simply stays an ordinary menu.
				menuBar.setHelpMenu( menuHelp);
			} catch( Throwable e) {
				// Stets ignorieren, falls setHelpMenu nicht unterstuetzt wird
			}
			// The help menu is added to the bar a second time here.
			menuBar.add( menuHelp);
		}

		return menuBar;
	} // createMenuBar()

	/**
	 * Create the object if necessary and otherwise
	 * return the previously created one.
	 * @return The instance of the dialog
	 */
	private NewGameSelectionDialog getOrCreateNewGameSelectionDialog() {
		// The dialog is created lazily and cached until the locale changes.
		if( null == newGameSelectionDialog) {
			newGameSelectionDialog = new NewGameSelectionDialog( this);
		}
		return newGameSelectionDialog;
	}

	/**
	 * Return the current board factory instance.
	 * @return the board factory instance
	 */
	BoardFactory getBoardFactory() {
		return boardFactory;
	}

} // class ConquestMainWindow
