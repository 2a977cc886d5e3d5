/*
 * Holds an immutable board size whose clone, equality and hash all compare width and height
 * together.
 */
package de.selvodor.tools;

/**
 * Width and height of a board, counted in fields
 */
public class PlayfieldDimension implements Cloneable {

	private final int width;
	private final int height;

	public PlayfieldDimension( int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public PlayfieldDimension clone() {
		return new PlayfieldDimension( width, height);
	}

	public boolean equals( Object obj) {
		if( obj instanceof PlayfieldDimension) {
			PlayfieldDimension cmp = (PlayfieldDimension)obj;
			return width == cmp.width && height == cmp.height;
		}
		return false;
	}

	public int hashCode() {
		// Width moves into the upper bits, so 3×5 gives 196613 and 5×3 gives 327683; non-negative
		// sizes below 65536 never share a hash.
		return ( width << 16) ^ height;
	}
}
