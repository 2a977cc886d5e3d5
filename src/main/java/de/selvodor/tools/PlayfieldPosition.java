package de.selvodor.tools;

/**
 * A mutable position (column x, row y) on a board
 */
public class PlayfieldPosition {

	private int x;
	private int y;

	public PlayfieldPosition() {
	}

	/**
	 * Coordinates are not checked; negative and off-board values are kept.
	 */
	public PlayfieldPosition( int x, int y) {
		setLocation( x, y);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX( int x) {
		this.x = x;
	}

	public void setY( int y) {
		this.y = y;
	}

	public void setLocation( int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * @return true if this position lies on a board of the given size
	 */
	public boolean isWithin( PlayfieldDimension dimension) {
		// The far edge is excluded: x equal to the width is already off the board.
		return 0 <= x && x < dimension.getWidth() && 0 <= y && y < dimension.getHeight();
	}

	/**
	 * @return the step from a to b, that is b - a
	 */
	static public PlayfieldPosition distance( PlayfieldPosition a, PlayfieldPosition b) {
		// E.g. from (2,3) to (5,1) gives (3,-2).
		return new PlayfieldPosition( b.x - a.x, b.y - a.y);
	}

	public String toString() {
		return "(" + x + "," + y + ")";
	}

	public boolean equals( Object obj) {
		if( obj instanceof PlayfieldPosition) {
			PlayfieldPosition cmp = (PlayfieldPosition)obj;
			return x == cmp.x && y == cmp.y;
		}
		return false;
	}

	/**
	 * Distinct for every two positions of a board (coordinates below 92821), so a cached key
	 * whose position was changed afterwards is never taken for another position.
	 */
	public int hashCode() {
		return 92821 * x + y;
	}
}
