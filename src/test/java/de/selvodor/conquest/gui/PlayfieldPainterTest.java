/*
 * Checks the geometry of PlayfieldPainter on BoardFactory's boards at the canvas's preferred size.
 * For each board, a click on each field's centre pixel must find that field again. For five
 * boards, one per topology, the painted polygons must meet their neighbours, keep apart from other
 * fields and cover the area around each inner field exactly once.
 */
package de.selvodor.conquest.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.selvodor.conquest.logic.Board;
import de.selvodor.conquest.logic.BoardFactory;
import de.selvodor.tools.PlayfieldPosition;
import de.selvodor.tools.TopologyMode;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The board geometry as the canvas uses it: painting and clicks
 */
public class PlayfieldPainterTest {

	static private final Dimension CANVAS_SIZE = ConquestMainCanvas.PREFERRED_SIZE;
	private final BoardFactory boardFactory = new BoardFactory();

	@Test
	public void aClickOnTheCentreOfEveryFieldOfEveryBoardFindsThatField() {
		for( int b = 0; b < boardFactory.getNameKeysOfBoardTemplates().length; b++) {
			Board board = boardFactory.createBoard( b);
			PlayfieldPainter painter = new PlayfieldPainter( board.getTopologyMode());
			// The painter is fitted to the board and canvas size before any pixel is computed.
			painter.recalcCenter( board, CANVAS_SIZE);
			for( int i = 0; i < board.getNumOfIndices(); i++) {
				PlayfieldPosition pos = board.index2position( i);
				Point centre = new Point();
				painter.position2pixelCenter( pos, centre);
				assertEquals( "board " + b, pos, painter.pixel2position( centre));
			}
		}
	}

	@Test
	public void fieldsTileWithoutGapsOrOverlapsAndNeighboursShareAnEdge() {
		// Board01 SQUARE4, Board02 SQUARE8, Board03 HEXAGON, Board05 TRIANGLE, Board09 HEXAGON_H
		for( int b : new int[] { 0, 1, 2, 4, 8}) {
			Board board = boardFactory.createBoard( b);
			PlayfieldPainter painter = new PlayfieldPainter( board.getTopologyMode());
			painter.recalcCenter( board, CANVAS_SIZE);
			Polygon[] polygons = new Polygon[ board.getNumOfIndices()];
			for( int i = 0; i < polygons.length; i++) {
				Point topLeft = new Point();
				painter.tiling.map2canvas( topLeft, board.index2position( i), painter.trans, false);
				polygons[ i] = painter.tiling.polygon( board.index2position( i), topLeft, 0);
			}
			// Diagonal neighbours of SQUARE8 touch at one corner only; in the other topologies
			// neighbours share an edge, which means two corners.
			int minimumShared = ( TopologyMode.SQUARE8 == board.getTopologyMode()) ? 1 : 2;
			for( int i = 0; i < polygons.length; i++) {
				PlayfieldPosition pos = board.index2position( i);
				int neighbours = 0;
				for( int j = 0; j < polygons.length; j++) {
					int shared = countSharedCorners( polygons[ i], polygons[ j]);
					if( 1 == board.calcDistance( pos, board.index2position( j))) {
						assertTrue( "board " + b + " " + pos, shared >= minimumShared);
						neighbours++;
					} else if( i != j) {
						// Fields that are not neighbours may touch at one corner but never share
						// an edge.
						assertTrue( "board " + b + " " + pos, shared < 2);
					}
				}
				// the box around an inner field is covered by it and its neighbours, each pixel once
				if( neighbours == board.getMaxNumOfNeighbors()) {
					Rectangle box = polygons[ i].getBounds();
					for( int x = box.x; x < box.x + box.width; x++) {
						for( int y = box.y; y < box.y + box.height; y++) {
							int holders = 0;
							for( Polygon polygon : polygons) {
								holders += polygon.contains( x, y) ? 1 : 0;
							}
							// Exactly one polygon holds each pixel of the box: no gap and no
							// overlap.
							assertEquals( "board " + b + " pixel " + x + "," + y, 1, holders);
						}
					}
				}
			}
		}
	}

	/**
	 * Corners match only at equal integer coordinates; each corner of b that a also has counts
	 * once.
	 */
	static private int countSharedCorners( Polygon a, Polygon b) {
		Set<Point> corners = new HashSet<Point>();
		for( int k = 0; k < a.npoints; k++) {
			corners.add( new Point( a.xpoints[ k], a.ypoints[ k]));
		}
		int result = 0;
		for( int k = 0; k < b.npoints; k++) {
			result += corners.contains( new Point( b.xpoints[ k], b.ypoints[ k])) ? 1 : 0;
		}
		return result;
	}
}
