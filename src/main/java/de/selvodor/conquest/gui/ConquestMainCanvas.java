package de.selvodor.conquest.gui;

import de.selvodor.conquest.logic.Board;
import de.selvodor.conquest.logic.Game;
import de.selvodor.conquest.logic.Playfield;
import de.selvodor.tools.PlayfieldPosition;
import de.selvodor.tools.PlayfieldTiling;
import de.selvodor.tools.log.Logger;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Dient zur Ausgabe und direkten Interaktion mit einem Spielfeld auf dem Bildschirm
 */
public class ConquestMainCanvas extends JPanel implements MouseListener {

	/**
	 * Objekte sind serialisierbar (erbende Eigenschaft)
	 */
	static private final long serialVersionUID = 1L;
	/**
	 * Der zentrale Logger für alle technisch relevanten Meldungen
	 * (statische Eigenschaft)
	 */
	static private Logger logger = Logger.getRootLogger();
	
	/**
	 * Bevorzugte Größe der Zeichenfläche
	 */
	static public final Dimension PREFERRED_SIZE = new Dimension( 350, 400);
	/**
	 * Mindestgröße im Rahmen des Hauptfensters  	
	 */
	static public final Dimension MINIMUM_SIZE = PREFERRED_SIZE;
	
	static public final Color COLOR_FIELD_WALL = Color.black;
	static public final Color COLOR_FIELD_FREE = Color.gray;
	static public final Color COLOR_FIELD_PLAYER0 = Color.red;
	static public final Color COLOR_FIELD_PLAYER1 = Color.green;
	
	/**
	 * Markierung für das/die Startfelder für einen Zug
	 */
	static public final Color COLOR_DECORATION_START = Color.white;
	static public final Color COLOR_DECORATION_GROW = Color.magenta;
	static public final Color COLOR_DECORATION_JUMP = Color.blue;

	/**
	 * Die aktuelle Modellinstanz
	 * (Objekteigenschaft)
	 */
	private Game model;

	/**
	 * Das Hauptfenster, das die Statuszeile anzeigt.
	 * Wird gebraucht, um dort bei Klicks auf das Spielfeld
	 * repaint() oder updateStatus() aufrufen zu können
	 * (Objekteigenschaft)
	 */
	private final ConquestMainWindow parent;
	
	/**
	 * Instanz eines Malers fuer das Spielfeld
	 */
	private PlayfieldPainter playfieldPainter;

	public void setModel( Game model) {
		this.model = model;
		playfieldPainter = createPlayfieldPainter( this.model);
	}

	protected Game getModel() {
		return this.model;
	}
	
	/**
	 * Konstruktor
	 */
	public ConquestMainCanvas( ConquestMainWindow parent) {
		super();
		this.parent = parent;
		this.setBackground(Color.black);
		// Fuegt sich "this" als MouseListener hinzu
		addMouseListener( this);
	}


	public Dimension getPreferredSize() {
		return PREFERRED_SIZE;
	}

	public Dimension getMinimumSize() {
		return MINIMUM_SIZE;
	}

	/**
	 * Maps a raw board value to its fill colour: 0 is free, 1 is a wall, and only the two owned
	 * values of players 0 and 1 are accepted. Any other value throws.
	 */
	protected Color chooseColor( int playfieldValue) {
		switch( playfieldValue) {
			case Playfield.FREE: return COLOR_FIELD_FREE;
			case Playfield.WALL: return COLOR_FIELD_WALL;
			default:
				if( playfieldValue == Playfield.owned(0)) {
					return COLOR_FIELD_PLAYER0;
				} else if( playfieldValue == Playfield.owned(1)) {
					return COLOR_FIELD_PLAYER1;
				} else {
					// An unknown field value fails loudly instead of being drawn in some default
					// colour.
					throw new ArrayIndexOutOfBoundsException();
				}
		}
	}

	/**
	 * Zeichnet alle Felder des Spielbretts gemäß Farbschlüssel,
	 * jeweils mit der Markierung für Start- und mögliche Zielfelder,
	 * sowie den letzten Zug.
	 * @param g -
	 */
	public void paintComponent(Graphics g ) {
		
		super.paintComponent( g);
		
		// Nichts zu zeichnen, solange kein Modell zugeordnet ist
		final Game model = getModel();
		// Painting can happen before setModel() has run, so with no model or painter nothing
		// beyond the background is drawn.
		if( null == model || null == playfieldPainter) return;
		
		// Mögliche Start- und Zielfelder des aktuellen Zuges
		Vector<PlayfieldPosition> possibleStartPositions = model.getPossibleStartPositions();
		// Distance 1 gives the grow targets and distance 2 the jump targets. Either list may be
		// null, so every use below checks for null first.
		Vector<PlayfieldPosition> possibleDestinationsGrow = model.getPossibleDestinationsInDistance( Game.DISTANCE_GROW);
		Vector<PlayfieldPosition> possibleDestinationsJump = model.getPossibleDestinationsInDistance( Game.DISTANCE_JUMP);		
		if( null != possibleDestinationsGrow) logger.trace("possibleDestinationsGrow.size = " + possibleDestinationsGrow.size());
		if( null != possibleDestinationsJump) logger.trace("possibleDestinationsJump.size = " + possibleDestinationsJump.size());

		Color colorDecoration = null;
		boolean isSelectable = true;

		PlayfieldPosition fieldCoordinates = new PlayfieldPosition();
		final Board board = model.getBoard();

		// The centre must be recalculated on every paint, because the panel size can change
		// between paints.
		playfieldPainter.recalcCenter( board, getSize());
		// Outer loop over columns (x coordinate),
		// inner loop over rows (y coordinate)
		for( int x = 0; x < board.getSize().getWidth(); x++) {
			fieldCoordinates.setX( x);
			for( int y = 0; y < board.getSize().getHeight(); y++) {

				fieldCoordinates.setY( y);
				
				// Draw only fields that are not walls
				int playfieldValue = Playfield.WALL;
				// A position the board cannot index is treated as a wall and skipped, so a board
				// whose cells do not fill the whole width times height rectangle still paints.
				try {
					playfieldValue = board.getPlayfieldValueAt( fieldCoordinates);
				} catch( ArrayIndexOutOfBoundsException exc) {
					// Ignorieren; das Feld gilt dann als Wand
				}
				// Walls are not drawn at all, so the black panel background shows through them.
				if( playfieldValue != Playfield.WALL) {
					// Spielfeld selbst zeichnen
					Color colorField = chooseColor( board.getPlayfieldValueAt( fieldCoordinates));
					
					// Markierung des Feldes bestimmen
					isSelectable = true;
					// The order of these checks sets priority. The selected start wins over grow,
					// grow over jump, and jump over the potential start marking. A field in
					// several lists gets only the first matching colour.
					if( fieldCoordinates.equals( model.getCurrentMoveStartPos())) {
						// Startfeld des aktuellen Zuges
						colorDecoration = COLOR_DECORATION_START;
					} else if( null != possibleDestinationsGrow
						&& possibleDestinationsGrow.contains( fieldCoordinates)) {
						// Felder, die von der Startkachel aus im Abstand 1 liegen
						colorDecoration = COLOR_DECORATION_GROW;
					} else if( null != possibleDestinationsJump
						&& possibleDestinationsJump.contains( fieldCoordinates)) {
						// Felder, die von der Startkachel aus im Abstand 2 liegen
						colorDecoration = COLOR_DECORATION_JUMP;
					} else if( null != possibleStartPositions
						&& possibleStartPositions.contains( fieldCoordinates)) {
						// Felder, auf denen die aktuelle Spielerfarbe sitzt,
						// als potenzielle Startfelder
						colorDecoration = COLOR_DECORATION_START;
						// Potential start fields are drawn as not selectable, unlike every other
						// drawn field.
						isSelectable = false;
					} else {
						// Must be reset for every field, because the variable is shared across
						// loop iterations.
						colorDecoration = null;
					}
					// Feld mit seiner Markierung zeichnen
					playfieldPainter.paintPlayfield( g,
						board, fieldCoordinates, colorField,
						colorDecoration, isSelectable);
				}
			} // for y
		} // for x

		// Von der Kachelung gelieferte Polygone blau füllen
		ArrayList<Polygon> polys = PlayfieldTiling.getPolys();
		// The tiling polygons are filled after all fields, so they are painted over them.
		if( null != polys) {
			g.setColor( Color.blue);
			for( Polygon poly : polys) {
				g.fillPolygon( poly);
			}
		}

		// Den letzten Zug vom Ausgangsfeld zum Endfeld markieren
		PlayfieldPosition lastMoveStartPos = model.getLastMoveStartPos();
		PlayfieldPosition lastMoveEndPos = model.getLastMoveEndPos();
		// The last move is only drawn when both of its ends are known, which is not the case
		// before the first move.
		if( null != lastMoveStartPos && null != lastMoveEndPos) {
			playfieldPainter.paintLastMove( g, lastMoveStartPos, lastMoveEndPos);
		}
} // paintComponent()

	/**
	 * Handles mouse click events on the playfield.
	 * Passes the clicked field to the model as a move selection.
	 * @param ev Parameters of the mouse click event
	 * @see java.awt.event.MouseListener
	 */
	public void mouseClicked( MouseEvent ev) {
		logger.trace( "mouseClicked: "+ev.paramString());
		// Clicks before a model is set are ignored.
		if( null == model || null == playfieldPainter) return;
		
		PlayfieldPosition fieldCoordinates = playfieldPainter.pixel2position( ev.getPoint());
		
		// pixel2position may return null for a point outside every field, and positions off the
		// board are rejected too.
		if( null != fieldCoordinates
				&& model.getBoard().isValid( fieldCoordinates))
		{
			// Process this as a move selection on this field
			// Var parent is used to make sure the status bar gets updated
			try {
				// The model work may take some time, for example computer moves, so a wait cursor
				// is shown. The finally block restores the cursor and refreshes the status and
				// window even if onClick throws.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				model.onClick( fieldCoordinates);
			} finally {
				setCursor(Cursor.getDefaultCursor());
				parent.updateStatus();
				parent.repaint();
			}
		}
	}

	/**
	 * Dummy, needs to be implemented because of the MouseListener interface;
	 * only mouseClicked() is used
	 */
	public void mousePressed( MouseEvent ev) {}

	/**
	 * Dummy, needs to be implemented because of the MouseListener interface;
	 * only mouseClicked() is used
	 */
	public void mouseReleased( MouseEvent ev) {
	}
	/**
	 * Dummy, needs to be implemented because of the MouseListener interface;
	 * only mouseClicked() is used
	 */
	public void mouseEntered( MouseEvent ev) {}
	/**
	 * Dummy, needs to be implemented because of the MouseListener interface;
	 * only mouseClicked() is used
	 */
	public void mouseExited( MouseEvent ev) {}

	/**
	 * @return the PlayfieldPainter instance to be used with members of this class,
	 * or null if no game is given
	 */
	private PlayfieldPainter createPlayfieldPainter( Game game) {
		// The painter depends on the board's topology mode, so it is rebuilt whenever the model
		// changes.
		PlayfieldPainter result = null;
		if( null != game) {
			result = new PlayfieldPainter( game.getBoard().getTopologyMode());
		}
		return result;
	}
	
}
