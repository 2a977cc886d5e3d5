/*
 * Drives the program through its real Swing window. Each test starts a fresh main window with
 * command line words, then acts through menu items, mouse events on the canvas and dialog buttons,
 * and reads back the status label, the game model and window titles. Reads and short actions run
 * through onEdt, which blocks on invokeAndWait. Clicks that may open a modal dialog are posted
 * with invokeLater instead, so the test thread stays free to poll with waitFor and waitForWindow.
 * After each test every open window is disposed.
 */
package de.selvodor.conquest.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selvodor.conquest.logic.Board;
import de.selvodor.conquest.logic.BoardFactory;
import de.selvodor.conquest.logic.Game;
import de.selvodor.conquest.logic.Playfield;
import de.selvodor.tools.Messages;
import de.selvodor.tools.PlayfieldPosition;
import de.selvodor.tools.TextDocumentBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The program as main() starts it, used through its window, menus and dialogs (needs a display)
 */
public class ConquestTest {

	/**
	 * Main window of the current start; a test may replace it by starting a second time.
	 */
	private ConquestMainWindow window;
	private Messages messages;

	@Before
	public void start() throws Exception {
		// German is asked for explicitly, so the expected status and menu texts do not depend on
		// the machine's locale.
		window = startWith( "language=de");
		messages = window.getMessages();
	}

	@After
	public void stop() throws Exception {
		// Closes dialogs and help frames as well, so none of them is still showing when
		// waitForWindow searches in the next test.
		onEdt( () -> Arrays.stream( Window.getWindows()).forEach( Window::dispose));
	}

	@Test
	public void startsWithTheDefaultGameInTheChosenLanguage() throws Exception {
		// The default game: board 3, player 0 human, player 1 the simple computer.
		assertEquals( "Spieler 0 (Mensch), wähle ein Startfeld", status());
		Game game = canvas().getModel();
		assertEquals( new BoardFactory().createBoard( 3), game.getBoard());
		assertEquals( "Game.Player.Human", game.getPlayer( 0).getPlayerTypeName());
		assertEquals( "Game.Player.ComputerSimple", game.getPlayer( 1).getPlayerTypeName());
		assertEquals( "Spiel", window.getJMenuBar().getMenu( 0).getText());
		assertEquals( "Hilfe", window.getJMenuBar().getMenu( 1).getText());
	}

	@Test
	public void clicksOnTheBoardMakeAMoveAndTheComputerAnswers() throws Exception {
		ConquestMainCanvas canvas = canvas();
		Game game = canvas.getModel();
		// painting fits the board into the canvas, as before any click of a player
		onEdt( () -> canvas.paint( new BufferedImage( canvas.getWidth(), canvas.getHeight(),
				BufferedImage.TYPE_INT_RGB).getGraphics()));
		// A painter of its own, fitted with the same board and canvas size, gives the pixel centre
		// of each field so the test can click it.
		PlayfieldPainter painter = new PlayfieldPainter( game.getBoard().getTopologyMode());
		painter.recalcCenter( game.getBoard(), canvas.getSize());
		PlayfieldPosition start = game.getPossibleStartPositions().get( 0);
		// The first field one step from the start, so the move is a grow.
		PlayfieldPosition target = game.getGameState().findAllPossibleDestinationsInDistance( start, 1).get( 0);

		click( canvas, painter, start);
		assertEquals( "Spieler 0 (Mensch), wähle ein Zielfeld", status());
		click( canvas, painter, target);
		Board board = game.getBoard();
		assertEquals( Playfield.owned( 0), board.getPlayfieldValueAt( target));
		// The computer answered at once: its last move ended on a field of player 1, and the
		// status asks player 0 again.
		assertEquals( Playfield.owned( 1), board.getPlayfieldValueAt( game.getLastMoveEndPos()));
		assertEquals( "Spieler 0 (Mensch), wähle ein Startfeld", status());
	}

	@Test
	public void newGameDialogStartsTheChosenGameOnOkAndKeepsTheGameOnCancel() throws Exception {
		Game first = canvas().getModel();
		NewGameSelectionDialog dialog = openNewGameDialog();
		// The dialog opens with the running game's choices, as strategy indices: 0 is Human and 2
		// is ComputerSimple, while 1 gives ComputerRandom and 3 ComputerMinimax, as checked below.
		assertEquals( 3, dialog.getChosenBoard());
		assertEquals( 0, dialog.getChosenStrategy( 0));
		assertEquals( 2, dialog.getChosenStrategy( 1));
		onEdt( () -> {
			dialog.setChosenBoard( 0);
			dialog.setChosenStrategy( 0, 1);
			dialog.setChosenStrategy( 1, 3);
		});
		press( dialog, "Dialog.OK");
		// openNewGameDialog waited for isRunning to turn false, so waiting for true here waits
		// until the dialog's choice is applied.
		waitFor( () -> window.isRunning());
		Game second = canvas().getModel();
		assertNotSame( first, second);
		assertEquals( new BoardFactory().createBoard( 0), second.getBoard());
		assertEquals( "Game.Player.ComputerRandom", second.getPlayer( 0).getPlayerTypeName());
		assertEquals( "Game.Player.ComputerMinimax", second.getPlayer( 1).getPlayerTypeName());
		assertEquals( "Spieler 0 (Computer (zufällig)), wähle ein Startfeld", status());

		NewGameSelectionDialog again = openNewGameDialog();
		// The dialog remembers the last accepted choices, board 0 and strategy 3.
		assertEquals( 0, again.getChosenBoard());
		assertEquals( 3, again.getChosenStrategy( 1));
		onEdt( () -> again.setChosenBoard( 4));
		press( again, "Dialog.Cancel");
		waitFor( () -> window.isRunning());
		// Board 4 was chosen but cancelled, so the same Game object stays on the canvas.
		assertSame( second, canvas().getModel());
	}

	@Test
	public void languageMenuRelabelsMenusAndStatusLine() throws Exception {
		// The third item of the game menu is the language submenu.
		JMenu languages = (JMenu)window.getJMenuBar().getMenu( 0).getItem( 2);
		for( Component item : languages.getMenuComponents()) {
			if( "English".equals( ( (JMenuItem)item).getText())) {
				// Switching the language opens no dialog, so the click can block on the event
				// thread.
				onEdt( ( (JMenuItem)item)::doClick);
			}
		}
		assertEquals( "Game", window.getJMenuBar().getMenu( 0).getText());
		assertEquals( "Language", languages.getText());
		assertEquals( "New game...", window.getJMenuBar().getMenu( 0).getItem( 0).getText());
		assertEquals( "Player 0 (Human), choose a start field", status());
	}

	@Test
	public void unknownLanguageFallsBackToEnglishOnAGermanMachine() throws Exception {
		Locale machineLocale = Locale.getDefault();
		// With a German machine and "fr" asked for, the English status shows that the fallback is
		// English, not the machine's locale. "unknown-word" has no '=', so applicationPostCreate
		// reports it and goes on.
		Locale.setDefault( Locale.GERMANY);
		try {
			window = startWith( "language=fr", "unknown-word");
			assertEquals( "Player 0 (Human), choose a start field", status());
		} finally {
			Locale.setDefault( machineLocale);
		}
	}

	@Test
	public void aboutShowsNameVersionCopyrightAndDescription() throws Exception {
		choose( 1, messages.getString( "Action.About"));
		// The about dialog is found by its title; its text is the JOptionPane's message.
		JDialog about = waitForWindow( JDialog.class, dialog -> messages.getString( "Action.About").equals( dialog.getTitle()));
		String text = (String)find( about, JOptionPane.class).getMessage();
		for( String part : new String[] { "Conquest v2.2", "Copyright 2001-2024", "A board game"}) {
			assertTrue( text, text.contains( part));
		}
	}

	@Test
	public void quitClosesTheMainWindow() throws Exception {
		// the window's own close operation ends the program, which would end this test too
		onEdt( () -> window.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE));
		// Quit runs through invokeLater, and the test waits until disposing makes the window
		// undisplayable.
		choose( 0, messages.getString( "Action.Quit"));
		waitFor( () -> !window.isDisplayable());
	}

	@Test
	public void helpItemAndDialogHelpButtonOpenTheHelpWindow() throws Exception {
		String helpTitle = messages.getString( "HelpWindow.Title");
		choose( 1, messages.getString( "Action.Help"));
		JFrame help = waitForWindow( JFrame.class, frame -> helpTitle.equals( frame.getTitle()));
		JEditorPane view = find( help, JEditorPane.class);
		Document document = view.getDocument();
		assertTrue( document.getText( 0, document.getLength()).contains( messages.getText( "Help.Introduction")));
		// Gives the help view time for any later scrolling before its position is checked.
		Thread.sleep( 500);
		onEdt( () -> assertEquals( "shows the beginning", 0, view.getVisibleRect().y));
		onEdt( help::dispose);

		NewGameSelectionDialog dialog = openNewGameDialog();
		// The dialog's help button opens the help at the dialog's part while the modal dialog
		// stays open; Cancel afterwards ends its modal loop.
		press( dialog, "Dialog.Help");
		JFrame partHelp = waitForWindow( JFrame.class, frame -> helpTitle.equals( frame.getTitle()));
		// scrolled down to the part of the dialog
		waitFor( () -> 0 < find( partHelp, JEditorPane.class).getVisibleRect().y);
		press( dialog, "Dialog.Cancel");
	}

	@Test
	public void helpDocumentHoldsEveryPartWithItsImagesInBothLanguages() throws Exception {
		// Keys of the root message bundle; none may show as visible text in the help, which would
		// mean a text was not resolved.
		List<String> keys = new ArrayList<String>( ResourceBundle.getBundle( "de.selvodor.conquest.logic.messages", Locale.ROOT).keySet());
		for( Locale locale : messages.getLocales()) {
			// The locale is switched before the builder is made, so the document is built from
			// that language's texts.
			onEdt( () -> window.switchLocale( locale));
			TextDocumentBuilder builder = new TextDocumentBuilder( messages);
			onEdt( () -> window.buildHelpDocument( builder));
			String html = builder.getText();
			for( String part : new String[] { "Help.Introduction", "Help.Operation", "Help.Colors", "Help.Topologies",
					"Help.Menus", "Help.Inputs", "Help.Properties", "GameProperties.Players"}) {
				assertTrue( part, html.contains( "<a name=\"" + part + "\">" + messages.getText( part) + "</a>"));
			}
			for( String colorKey : new String[] { "Game.Field.WALL", "Game.Field.EMPTY", "Game.Field.PLAYER0",
					"Game.Field.PLAYER1", "Game.Decoration.Potential.Start", "Game.Decoration.Selected.Start",
					"Game.Decoration.Potential.GrowTo", "Game.Decoration.Potential.JumpTo", "Game.Decoration.OtherPlayerMove"}) {
				// Each colour has its image file, named after its key, and its translated text.
				assertTrue( colorKey, html.contains( colorKey + ".png\"") && html.contains( messages.getText( colorKey)));
			}
			Matcher images = Pattern.compile( "src=\"([^\"]*)\"").matcher( html);
			int count = 0;
			while( images.find()) {
				// Each image link must open, and its first byte must be above zero, so a missing
				// or empty image fails.
				try( InputStream image = new URL( images.group( 1)).openStream()) {
					assertTrue( images.group( 1), 0 < image.read());
				}
				count++;
			}
			// The nine colour images above plus four more.
			assertEquals( 9 + 4, count);
			// Tags are replaced by spaces, so keys that appear in anchors and image names are not
			// counted; only the visible text is checked.
			String text = html.replaceAll( "<[^>]*>", " ");
			for( String key : keys) {
				assertFalse( locale + " " + key, text.contains( key));
			}
		}
	}

	static private ConquestMainWindow startWith( String... args) {
		// Frames from earlier starts stay in this list. applicationPostCreate returns only after
		// the window is shown, so the new frame can be found at once.
		List<Frame> before = Arrays.asList( Frame.getFrames());
		Conquest.applicationPostCreate( new Conquest(), args);
		for( Frame frame : Frame.getFrames()) {
			if( frame instanceof ConquestMainWindow && !before.contains( frame)) {
				return (ConquestMainWindow)frame;
			}
		}
		throw new AssertionError( "no main window");
	}

	private ConquestMainCanvas canvas() {
		return find( window, ConquestMainCanvas.class);
	}

	private String status() throws Exception {
		String[] text = new String[ 1];
		// The first JLabel in depth-first order is taken as the status line; the array carries the
		// text out of the lambda.
		onEdt( () -> text[ 0] = find( window.getContentPane(), JLabel.class).getText());
		return text[ 0];
	}

	static private void click( ConquestMainCanvas canvas, PlayfieldPainter painter, PlayfieldPosition pos) throws Exception {
		Point centre = new Point();
		painter.position2pixelCenter( pos, centre);
		// A single click at the field's centre pixel, sent straight to the canvas on the event
		// thread.
		onEdt( () -> canvas.dispatchEvent( new MouseEvent( canvas, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, centre.x, centre.y, 1, false)));
	}

	/**
	 * Clicks the item of that text in the menu, later on the event thread, since it may open a modal dialog
	 */
	private void choose( int menu, String itemText) {
		JMenu items = window.getJMenuBar().getMenu( menu);
		for( Component item : items.getMenuComponents()) {
			if( item instanceof JMenuItem && itemText.equals( ( (JMenuItem)item).getText())) {
				SwingUtilities.invokeLater( ( (JMenuItem)item)::doClick);
				return;
			}
		}
		fail( itemText);
	}

	private NewGameSelectionDialog openNewGameDialog() throws Exception {
		choose( 0, messages.getString( "Action.NewGame"));
		// Any showing dialog of this class will do; the game then stops running while the dialog
		// is open.
		NewGameSelectionDialog dialog = waitForWindow( NewGameSelectionDialog.class, d -> true);
		waitFor( () -> !window.isRunning());
		return dialog;
	}

	private void press( Container dialog, String key) {
		for( AbstractButton button : findAll( dialog, AbstractButton.class)) {
			// Buttons are matched by their translated text, so the key is looked up in the current
			// messages.
			if( messages.getString( key).equals( button.getText())) {
				SwingUtilities.invokeLater( button::doClick);
				return;
			}
		}
		fail( key);
	}

	static private <T extends Window> T waitForWindow( Class<T> type, Predicate<T> condition) throws Exception {
		List<T> found = new ArrayList<T>();
		waitFor( () -> {
			for( Window window : Window.getWindows()) {
				// Only showing windows count; the first that passes the condition is kept.
				if( type.isInstance( window) && window.isShowing() && condition.test( type.cast( window))) {
					found.add( type.cast( window));
					return true;
				}
			}
			return false;
		});
		return found.get( 0);
	}

	static private void waitFor( java.util.function.BooleanSupplier condition) throws Exception {
		// At most 200 polls 25 ms apart, about five seconds, before the test fails; the condition
		// is read on the event thread.
		for( int i = 0; i < 200; i++) {
			boolean[] met = new boolean[ 1];
			onEdt( () -> met[ 0] = condition.getAsBoolean());
			if( met[ 0]) {
				return;
			}
			Thread.sleep( 25);
		}
		fail( "waited in vain");
	}

	static private void onEdt( Runnable task) throws Exception {
		SwingUtilities.invokeAndWait( task);
	}

	static private <T> T find( Container root, Class<T> type) {
		return findAll( root, type).get( 0);
	}

	/**
	 * Depth first, each parent before its children; a matching container is also searched inside.
	 */
	static private <T> List<T> findAll( Container root, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for( Component child : root.getComponents()) {
			if( type.isInstance( child)) {
				result.add( type.cast( child));
			}
			if( child instanceof Container) {
				result.addAll( findAll( (Container)child, type));
			}
		}
		return result;
	}
}
