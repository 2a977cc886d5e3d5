package de.selvodor.tools;

import java.util.Random;

/**
 * Small numeric helpers
 */
public class MathUtil {

	static private final Random RANDOM = new Random();

	/**
	 * @return a uniformly chosen number from 0 to n-1
	 */
	static public int random( int n) {
		// n must be positive; nextInt throws IllegalArgumentException for zero or less.
		return RANDOM.nextInt( n);
	}

	/**
	 * @return -1, 0 or +1 after the sign of value
	 */
	static public int sgn( double value) {
		return ( 0 < value) ? 1 : ( value < 0) ? -1 : 0;
	}
}
