package de.selvodor.tools;

import java.awt.Point;
import java.awt.Polygon;
import java.util.ArrayList;

/**
 * Geometry of a board's fields on screen, and the distances between fields.
 * Columns step by spaceWidth and rows by spaceHeight. A field is ratioWidth times
 * spaceWidth wide and ratioHeight times spaceHeight high; a hexagon's slanted
 * parts add a quarter of the step, by which neighbouring hexagons interlock.
 * <ul>
 * <li>SQUARE4, SQUARE8: squares in rows and columns.</li>
 * <li>HEXAGON: flat-topped hexagons in columns, even columns half a field lower.</li>
 * <li>HEXAGON_H: pointy-topped hexagons in rows, odd rows half a field to the left.</li>
 * <li>TRIANGLE: field (x, y) points up when x + y is even, else down; triangles are
 * twice the step wide, so neighbours in a row overlap by half their width.</li>
 * </ul>
 */
public class PlayfieldTiling {

	private final TopologyMode positionTopology;
	private final TopologyMode shapeTopology;
	private int spaceWidth;
	private int spaceHeight;
	private final int ratioWidth;
	private final int ratioHeight;
	/**
	 * Spacings are kept multiples of this step, so the parts of a field stay whole pixels
	 */
	public final int stretchStep;

	public PlayfieldTiling( TopologyMode positionTopology, TopologyMode shapeTopology,
			int spaceWidth, int spaceHeight, int ratioWidth, int ratioHeight, int stretchStep) {
		this.positionTopology = positionTopology;
		this.shapeTopology = shapeTopology;
		this.ratioWidth = ratioWidth;
		this.ratioHeight = ratioHeight;
		this.stretchStep = stretchStep;
		setSpace( spaceWidth, spaceHeight);
	}

	/**
	 * @return the fewest steps through edge neighbours from "from" to "from + delta",
	 * walls ignored
	 */
	static public int calcAirDistanceScalar( TopologyMode topologyMode,
			PlayfieldPosition from, PlayfieldPosition delta) {
		// delta is a step, not a target: the target is from + delta.
		final int x1 = from.getX(), y1 = from.getY();
		final int x2 = x1 + delta.getX(), y2 = y1 + delta.getY();
		switch( topologyMode) {
		case SQUARE4:
			// Only edge moves count, e.g. delta (3,-2) gives 5.
			return Math.abs( x2 - x1) + Math.abs( y2 - y1);
		case SQUARE8:
			// A diagonal counts as one step, e.g. delta (3,-2) gives 3.
			return Math.max( Math.abs( x2 - x1), Math.abs( y2 - y1));
		case HEXAGON:
			// Columns run along x, so x is the axial coordinate as it is, and the row is converted
			// by its column's parity.
			return hexagonDistance( x2 - x1, axial( y2, x2) - axial( y1, x1));
		case HEXAGON_H:
			return hexagonDistance( axial( x2, y2) - axial( x1, y1), y2 - y1);
		case TRIANGLE:
			// Each term counts the crossings of one of the three line families of the triangle
			// grid. floorDiv keeps the counts right for negative coordinates, where / would round
			// towards zero. E.g. from (0,0) to (2,0): 0 + 1 + 1 = 2.
			return Math.abs( y2 - y1)
				+ Math.abs( Math.floorDiv( x2 + y2, 2) - Math.floorDiv( x1 + y1, 2))
				+ Math.abs( Math.floorDiv( x2 - y2 + 1, 2) - Math.floorDiv( x1 - y1 + 1, 2));
		default:
			// Reached by any TopologyMode constant that has no case above.
			throw new IllegalArgumentException( topologyMode.toString());
		}
	}

	/**
	 * Converts an offset coordinate to the axial one, where the lines shifted by half a field
	 * are those with an even "along" coordinate
	 */
	static private int axial( int offset, int along) {
		// (along + (along & 1)) / 2 is along / 2 rounded up, also for negative values, because
		// along & 1 is 1 for every odd number. E.g. along 3 gives 2, along -3 gives -1.
		return offset - ( along + ( along & 1)) / 2;
	}

	static private int hexagonDistance( int dq, int dr) {
		// The third cube axis is -(dq + dr); the three differences always add up to an even
		// number. E.g. dq 2, dr -1 gives (2 + 1 + 1) / 2 = 2.
		return ( Math.abs( dq) + Math.abs( dr) + Math.abs( dq + dr)) / 2;
	}

	/**
	 * Polygons marked for a blue overlay over the board
	 * @return null, since no polygons are marked
	 */
	static public ArrayList<Polygon> getPolys() {
		return null;
	}

	public TopologyMode getPositionTopology() {
		return positionTopology;
	}

	public void setSpace( int spaceWidth, int spaceHeight) {
		this.spaceWidth = spaceWidth;
		this.spaceHeight = spaceHeight;
	}

	public int getSpaceWidth() {
		return spaceWidth;
	}

	public int getSpaceHeight() {
		return spaceHeight;
	}

	public int getRatioWidth() {
		return ratioWidth;
	}

	public int getRatioHeight() {
		return ratioHeight;
	}

	/**
	 * @return the width of the box around one field's polygon
	 */
	public int getSurroundingWidth() {
		// Only flat-topped hexagons add a quarter step of width. E.g. spaceWidth 40, ratioWidth 1
		// gives 40 + 10 = 50.
		return spaceWidth * ratioWidth + ( TopologyMode.HEXAGON == shapeTopology ? spaceWidth / 4 : 0);
	}

	/**
	 * @return the height of the box around one field's polygon
	 */
	public int getSurroundingHeight() {
		// Only pointy-topped hexagons add a quarter step of height. E.g. spaceHeight 40,
		// ratioHeight 1 gives 40 + 10 = 50.
		return spaceHeight * ratioHeight + ( TopologyMode.HEXAGON_H == shapeTopology ? spaceHeight / 4 : 0);
	}

	/**
	 * Puts the pixel of a field into result: the top left of its box, or its centre
	 * @param trans offset of the board's origin in the canvas
	 */
	public void map2canvas( Point result, PlayfieldPosition pos, Point trans, boolean centre) {
		int x = pos.getX() * spaceWidth + trans.x;
		int y = pos.getY() * spaceHeight + trans.y;
		// The shift follows positionTopology, not shapeTopology. A parity test with & 1 is also
		// right for negative coordinates. E.g. spaceHeight 30 lowers every even column by 15.
		if( TopologyMode.HEXAGON == positionTopology && 0 == ( pos.getX() & 1)) {
			y += spaceHeight / 2;
		} else if( TopologyMode.HEXAGON_H == positionTopology && 0 == ( pos.getY() & 1)) {
			x += spaceWidth / 2;
		}
		if( centre) {
			// The centre is half the box, rounded down by integer division.
			x += getSurroundingWidth() / 2;
			y += getSurroundingHeight() / 2;
		}
		result.setLocation( x, y);
	}

	/**
	 * @param topLeft top left of the field's box, as map2canvas gives it
	 * @param percent change of size around the centre, e.g. -75 for a quarter of the size
	 * @return the outline of the field
	 */
	public Polygon polygon( PlayfieldPosition pos, Point topLeft, int percent) {
		final int w = getSurroundingWidth();
		final int h = getSurroundingHeight();
		final int[] xs, ys;
		switch( shapeTopology) {
		case HEXAGON: {
			// s is the quarter step that the slanted edges take in from each side; corners run
			// clockwise from the top left.
			final int s = spaceWidth / 4;
			xs = new int[] { s, w - s, w, w - s, s, 0};
			ys = new int[] { 0, 0, h / 2, h, h, h / 2};
			break;
		}
		case HEXAGON_H: {
			final int s = spaceHeight / 4;
			xs = new int[] { w / 2, w, w, w / 2, 0, 0};
			ys = new int[] { 0, s, h - s, h, h - s, s};
			break;
		}
		case TRIANGLE:
			// This is the same parity as in calcAirDistanceScalar, so the drawn shape matches the
			// distance rule.
			if( 0 == ( ( pos.getX() + pos.getY()) & 1)) { // pointing up
				xs = new int[] { w / 2, w, 0};
				ys = new int[] { 0, h, h};
			} else { // pointing down
				xs = new int[] { 0, w, w / 2};
				ys = new int[] { 0, 0, h};
			}
			break;
		default:
			xs = new int[] { 0, w, w, 0};
			ys = new int[] { 0, 0, h, h};
		}
		Polygon result = new Polygon();
		for( int i = 0; i < xs.length; i++) {
			// Each corner moves towards or away from the box centre. Multiplying before dividing
			// limits rounding loss. E.g. w 40, corner x 0, percent -75: 20 + (0 - 20) * 25 / 100 =
			// 15.
			result.addPoint(
					topLeft.x + w / 2 + ( xs[ i] - w / 2) * ( 100 + percent) / 100,
					topLeft.y + h / 2 + ( ys[ i] - h / 2) * ( 100 + percent) / 100);
		}
		return result;
	}

	/**
	 * @return the position whose polygon holds the pixel (x, y), which may lie off the board,
	 * or null if no polygon holds it
	 */
	public PlayfieldPosition canvas2map( int x, int y, Point trans) {
		// floorDiv makes pixels left of or above the origin give negative steps instead of 0.
		// spaceWidth and spaceHeight must not be 0.
		final int column = Math.floorDiv( x - trans.x, spaceWidth);
		final int row = Math.floorDiv( y - trans.y, spaceHeight);
		// A field's box starts in the step the pixel is in, or reaches into it from the step before
		Point topLeft = new Point();
		// Where two polygons both hold the pixel, the higher column wins first, then the higher
		// row.
		for( int candidateX = column; candidateX >= column - 1; candidateX--) {
			for( int candidateY = row; candidateY >= row - 1; candidateY--) {
				PlayfieldPosition pos = new PlayfieldPosition( candidateX, candidateY);
				map2canvas( topLeft, pos, trans, false);
				// percent 0 tests the full outline, as it is drawn.
				if( polygon( pos, topLeft, 0).contains( x, y)) {
					return pos;
				}
			}
		}
		return null;
	}
}
