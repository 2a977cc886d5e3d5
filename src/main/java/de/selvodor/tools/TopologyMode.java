package de.selvodor.tools;

/**
 * The ways in which the fields of a board touch each other
 */
public enum TopologyMode {
	/**
	 * SQUARE4 counts edge neighbours only, while SQUARE8 also counts the four diagonal ones.
	 */
	SQUARE4( 4),
	SQUARE8( 8),
	HEXAGON( 6),
	HEXAGON_H( 6),
	TRIANGLE( 3);

	/**
	 * Number of fields that share an edge (or, for SQUARE8, a corner) with an inner field
	 */
	public final int neighbors;

	TopologyMode( int neighbors) {
		this.neighbors = neighbors;
	}
}
