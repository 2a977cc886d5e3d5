/*
 * Checks, for five topology modes and three start fields on a 15 by 15 grid, that scalar air
 * distance is symmetric and that rings at distance zero, one and two hold one field, the mode's
 * neighbour count and a fixed count.
 */
package de.selvodor.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlayfieldTilingTest {

	@Test
	public void innerFieldsHaveTheNeighboursOfTheirTopologyAtDistanceOneAndTwo() {
		TopologyMode[] modes = { TopologyMode.SQUARE4, TopologyMode.SQUARE8,
				TopologyMode.HEXAGON, TopologyMode.HEXAGON_H, TopologyMode.TRIANGLE};
		// Expected counts at distance two, index-aligned with modes.
		int[] atTwo = { 8, 16, 12, 12, 6};
		// each parity of the shifted columns, rows and triangle directions
		PlayfieldPosition[] froms = { new PlayfieldPosition( 6, 6), new PlayfieldPosition( 7, 6), new PlayfieldPosition( 6, 7)};
		for( int m = 0; m < modes.length; m++) {
			for( PlayfieldPosition from : froms) {
				int[] count = new int[ 3];
				for( int x = 0; x < 15; x++) {
					for( int y = 0; y < 15; y++) {
						PlayfieldPosition to = new PlayfieldPosition( x, y);
						int distance = PlayfieldTiling.calcAirDistanceScalar(
								modes[ m], from, PlayfieldPosition.distance( from, to));
						// The reverse direction must match, since the scalar depends on the start
						// field as well as the offset.
						assertEquals( "symmetric", distance, PlayfieldTiling.calcAirDistanceScalar(
								modes[ m], to, PlayfieldPosition.distance( to, from)));
						// Starts at 6 or 7 leave at least six fields to every edge, so small rings
						// stay whole.
						if( distance < 3) {
							count[ distance]++;
						}
					}
				}
				String where = modes[ m] + " " + from;
				assertEquals( where, 1, count[ 0]);
				assertEquals( where, modes[ m].neighbors, count[ 1]);
				assertEquals( where, atTwo[ m], count[ 2]);
			}
		}
	}
}
