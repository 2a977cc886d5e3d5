package de.selvodor.tools.gui;

import de.selvodor.tools.ApplicationEnvironment;
import de.selvodor.tools.Messages;
import de.selvodor.tools.ResourceFinder;
import de.selvodor.tools.TextDocumentBuilder;
import de.selvodor.tools.TextFormatter;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Base of an application's main window: its actions with their shortcuts, menus that follow
 * the current language, the help window and the About box.
 */
public abstract class ApplicationMainWindow extends JFrame {

	/**
	 * Instances are serializable (inherited property)
	 */
	static private final long serialVersionUID = 1L;
	/**
	 * The application that created this window
	 * (object property)
	 */
	private final ApplicationEnvironment environment;
	/**
	 * Menus and actions to relabel when the language changes
	 * (object properties)
	 */
	private final ArrayList<PedJMenu> menus = new ArrayList<PedJMenu>();
	/**
	 * Each KeyedAction adds itself here, so the input table lists actions in the order they were
	 * created.
	 */
	private final ArrayList<KeyedAction> actions = new ArrayList<KeyedAction>();
	/**
	 * Whether the game runs or is paused
	 * (object property)
	 */
	private boolean running = true;

	protected final Action startNewGameAction;
	protected final Action quitAction;
	protected final Action helpAction;
	protected final Action aboutAction;

	/**
	 * Constructor; runs before the fields of a subclass are set
	 * @param environment the application, which holds the messages
	 */
	public ApplicationMainWindow( ApplicationEnvironment environment) {
		// This must be set first, because getMessages below reads it.
		this.environment = environment;
		setDefaultCloseOperation( EXIT_ON_CLOSE);
		// getMessages can be overridden and runs here, before the subclass fields exist.
		Messages messages = getMessages();
		setTitle( messages.getApplicationName() + " " + messages.getVersion()
				+ " - " + messages.getShortDescription());
		// Field initialisers run before this body, so actions already exists when each KeyedAction
		// registers itself.
		startNewGameAction = new KeyedAction( "Action.NewGame", "ctrl N", this::startNewGame);
		// Quit closes the window as its close button does
		quitAction = new KeyedAction( "Action.Quit", "ctrl Q",
				() -> dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING)));
		// A null anchor shows the help from its start.
		helpAction = new KeyedAction( "Action.Help", "F1", () -> showHelp( null));
		aboutAction = new KeyedAction( "Action.About", "shift F1", this::showAbout);
	}

	public Messages getMessages() {
		return environment.getMessages();
	}

	/**
	 * Starts a new game, as the action startNewGameAction asks
	 */
	protected abstract void startNewGame();

	/**
	 * Fills the builder with the help document of the application
	 */
	public abstract void buildHelpDocument( TextDocumentBuilder builder);

	public boolean isRunning() {
		return running;
	}

	/**
	 * @param resume true to let the game run, false to pause it
	 */
	public void pauseOrResume( boolean resume) {
		running = resume;
	}

	protected JMenuBar createJMenuBar() {
		return new JMenuBar();
	}

	/**
	 * @return a new menu labelled with the key's text
	 */
	protected PedJMenu createJMenu( String key) {
		// getString leaves fill-in places as written. The key is kept, so switchLocale can relabel
		// the menu.
		PedJMenu menu = new PedJMenu( key, getMessages().getString( key));
		menus.add( menu);
		return menu;
	}

	/**
	 * Adds an item for the action to the menu
	 */
	protected JMenuItem createActionItem( JMenu menu, Action action) {
		return menu.add( action);
	}

	/**
	 * @return a menu with one item for each language of the messages
	 */
	protected PedJMenu createLocalesMenu() {
		PedJMenu menu = createJMenu( "Menu.Language");
		for( Locale locale : getMessages().getLocales()) {
			// Each language is named in its own language, so the entries stay readable whatever
			// language is current; they are never relabelled.
			menu.add( locale.getDisplayLanguage( locale)).addActionListener( ev -> switchLocale( locale));
		}
		return menu;
	}

	/**
	 * Makes the locale current and relabels the menus and actions
	 */
	public void switchLocale( Locale newLocale) {
		// The locale is set before the relabelling, because the new labels are read from the new
		// bundle. Combo boxes and tables made earlier keep their old texts.
		getMessages().setCurrentLocale( newLocale);
		for( PedJMenu menu : menus) {
			menu.setText( getMessages().getString( menu.getKey()));
		}
		for( KeyedAction action : actions) {
			action.relabel();
		}
	}

	/**
	 * @return a combo box of the keys' texts, each with its image key + ".png" from the
	 * application's folder
	 */
	public JIconComboBox<Object> createComboBox( String[] keys) {
		return createComboBox( keys, true);
	}

	/**
	 * @return a combo box of the keys' texts in the order of the keys
	 * @param withImages whether each entry shows its image key + ".png" from the application's folder
	 */
	public JIconComboBox<Object> createComboBox( String[] keys, boolean withImages) {
		JIconComboBox<Object> result = new JIconComboBox<Object>();
		for( String key : keys) {
			// A missing image leaves the entry without an icon instead of failing.
			URL image = withImages ? ResourceFinder.find( key + ".png", ResourceFinder.Folder.APP) : null;
			result.addItem( getMessages().getString( key), ( null == image) ? null : new ImageIcon( image));
		}
		return result;
	}

	/**
	 * Shows the help document in a window of its own
	 * @param anchor the part to show, or null for the beginning
	 */
	void showHelp( String anchor) {
		TextDocumentBuilder builder = new TextDocumentBuilder( getMessages());
		buildHelpDocument( builder);
		JEditorPane view = new JEditorPane( "text/html", builder.getText());
		view.setEditable( false);
		// Moves the caret to the start, so the help opens at its top.
		view.setCaretPosition( 0);
		JFrame window = new JFrame( builder.getTitle());
		// The help stays usable while a modal dialog is open
		window.setModalExclusionType( Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		window.add( new JScrollPane( view));
		window.setSize( 640, 600);
		window.setLocationRelativeTo( this);
		window.setVisible( true);
		if( null != anchor) {
			// Runs after the events pending from showing the window, so the view has been laid out
			// before it scrolls.
			SwingUtilities.invokeLater( () -> view.scrollToReference( anchor));
		}
	}

	private void showAbout() {
		Messages messages = getMessages();
		JOptionPane.showMessageDialog( this,
				messages.getApplicationName() + " " + messages.getVersion() + "\n"
				+ messages.getCopyright() + "\n" + messages.getLongDescription(),
				messages.getString( "Action.About"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Writes a headed table with each element's image and the texts of its keys
	 */
	protected void buildPropertyDescriptions( TextDocumentBuilder builder, int level, String headingKey,
			PropertyElement[] properties, boolean isNumbered) {
		Messages messages = builder.messages();
		builder.addHeading( level, headingKey);
		beginTable( builder, isNumbered);
		for( PropertyElement property : properties) {
			String text = messages.getText( property.key);
			// The second and third lines are optional; a null key adds no line.
			for( String key : new String[] { property.key2ndLine, property.key3rdLine}) {
				if( null != key) {
					text += "<br>" + messages.getText( key);
				}
			}
			// The image file is the element's uniqueId plus ".png". A missing file leaves the bare
			// name as its source.
			addRow( builder, builder.htmlTextWithImg( "",
					TextDocumentBuilder.getCodedImageFilename( property.uniqueId + ".png", property.folder)), text);
		}
		builder.endTable();
	}

	/**
	 * Writes a headed table with the text of each key and its description, the text of key + ".Text"
	 */
	protected void buildPropertyDescriptions( TextDocumentBuilder builder, int level, String headingKey,
			String[] keys, boolean isNumbered) {
		Messages messages = builder.messages();
		builder.addHeading( level, headingKey);
		beginTable( builder, isNumbered);
		for( String key : keys) {
			addRow( builder, messages.getText( key), messages.getText( key + ".Text"));
		}
		builder.endTable();
	}

	/**
	 * Writes the part of the dialog's help key: each row's label and the choices of its combo box
	 */
	protected void buildPropertyDescriptions( TextDocumentBuilder builder, PedJDialog dialog) {
		builder.addContentPart( 2, dialog.getHelpKey());
		beginTable( builder, false);
		for( PropertyElement property : dialog.getPropertyElements()) {
			// Every property of the dialog must hold a JComboBox; any other component makes this
			// cast throw ClassCastException.
			JComboBox<?> choice = (JComboBox<?>)property.component;
			StringBuilder choices = new StringBuilder();
			for( int i = 0; i < choice.getItemCount(); i++) {
				choices.append( choice.getItemAt( i)).append( "<br>");
			}
			addRow( builder, builder.messages().getText( property.key), choices.toString());
		}
		builder.endTable();
	}

	/**
	 * Writes a table with every menu and the texts of its items
	 */
	protected void buildMenuDescriptions( TextDocumentBuilder builder, JMenuBar menuBar) {
		builder.addHeading( 2, "Help.Menus");
		beginTable( builder, false);
		for( int i = 0; i < menuBar.getMenuCount(); i++) {
			JMenu menu = menuBar.getMenu( i);
			StringBuilder items = new StringBuilder();
			for( int j = 0; j < menu.getItemCount(); j++) {
				// separators have no item
				if( null != menu.getItem( j)) {
					items.append( menu.getItem( j).getText()).append( "<br>");
				}
			}
			addRow( builder, menu.getText(), items.toString());
		}
		builder.endTable();
	}

	/**
	 * Writes a table with the keyboard shortcut of each action
	 * @param extraInputs further inputs, each as its text and the message key of its meaning; may be null
	 */
	protected void buildInputDescriptions( TextDocumentBuilder builder, String[][] extraInputs, boolean isNumbered) {
		builder.addHeading( 2, "Help.Inputs");
		beginTable( builder, isNumbered);
		for( KeyedAction action : actions) {
			KeyStroke stroke = (KeyStroke)action.getValue( Action.ACCELERATOR_KEY);
			// With no modifiers the text is empty and no "+" is written, as for F1.
			String modifiers = InputEvent.getModifiersExText( stroke.getModifiers());
			// NAME holds the text in the current language, as relabel set it.
			addRow( builder, ( modifiers.isEmpty() ? "" : modifiers + "+") + KeyEvent.getKeyText( stroke.getKeyCode()),
					(String)action.getValue( Action.NAME));
		}
		if( null != extraInputs) {
			for( String[] input : extraInputs) {
				// input[0] is shown as it stands; input[1] is a message key.
				addRow( builder, input[ 0], builder.messages().getText( input[ 1]));
			}
		}
		builder.endTable();
	}

	static private void beginTable( TextDocumentBuilder builder, boolean isNumbered) {
		// Two columns, 20 percent centred and 80 percent left. There is no header row, so the
		// header keys are null.
		builder.beginTable( null, new TextFormatter.TableInfo( builder, isNumbered, false, "",
				new TextFormatter.ColumnInfo[] {
						new TextFormatter.ColumnInfo( 20, 1, builder.messages(), null),
						new TextFormatter.ColumnInfo( 80, 0, builder.messages(), null)
				}));
	}

	static private void addRow( TextDocumentBuilder builder, String left, String right) {
		// Both cells take their column's alignment and span one column.
		builder.addTableRow( List.of( new TextFormatter.TableCellInfo( left), new TextFormatter.TableCellInfo( right)));
	}

	/**
	 * An action with a translated name and a keyboard shortcut
	 */
	private class KeyedAction extends AbstractAction {

		static private final long serialVersionUID = 1L;
		private final String key;
		private final Runnable task;

		KeyedAction( String key, String accelerator, Runnable task) {
			this.key = key;
			this.task = task;
			// The string must be in KeyStroke syntax, such as "ctrl N". buildInputDescriptions
			// reads the stroke stored here.
			putValue( ACCELERATOR_KEY, KeyStroke.getKeyStroke( accelerator));
			// The name is set at once, in the language that is current at creation.
			relabel();
			// Registers the action so that switchLocale relabels it and the input table lists it.
			actions.add( this);
		}

		void relabel() {
			putValue( NAME, getMessages().getString( key));
		}

		public void actionPerformed( ActionEvent ev) {
			task.run();
		}
	}
}
