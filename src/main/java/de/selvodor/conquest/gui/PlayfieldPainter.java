/*
 * Paints board fields and the last-move marker, and converts between board positions and window
 * pixels through tiling, shifted by the offset trans. recalcCenter sets both the tiling's field
 * spacing and trans so that the bounding box of all non-wall fields is centred in the window.
 * paintPlayfield, paintLastMove and pixel2position all reuse those values, so they depend on the
 * most recent recalcCenter call for the current board and window size.
 */
package de.selvodor.conquest.gui;

import de.selvodor.conquest.logic.Board;
import de.selvodor.conquest.logic.Playfield;
import de.selvodor.tools.PlayfieldDimension;
import de.selvodor.tools.PlayfieldPosition;
import de.selvodor.tools.PlayfieldTiling;
import de.selvodor.tools.TopologyMode;
import de.selvodor.tools.log.Logger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Paints board fields and the last-move marker, and converts between board positions and window
 * pixels through tiling, shifted by trans.
 */
class PlayfieldPainter {

	/**
	 * Lower bound for stretch in recalcCenter, applied separately to the width and height
	 * candidates before the smaller one is taken.
	 */
	protected final int STRETCH_MIN = 12;

	/**
	 * Pixel offset passed to every tiling conversion; it stays (5,5) until recalcCenter replaces
	 * it.
	 */
	protected Point trans = new Point(5,5);

	protected final PlayfieldTiling tiling;

	/**
	 * Only the square, hexagon and triangle modes get a tiling; any other mode leaves tiling null,
	 * and every later call then throws NullPointerException.
	 */
	PlayfieldPainter(TopologyMode topologyMode)
	{
		switch (topologyMode)
		{
		case SQUARE8:
		case SQUARE4:
			tiling = new PlayfieldTiling(topologyMode, topologyMode, 24, 24, 1, 1, 1);
			break;
		case HEXAGON:
		case HEXAGON_H:
			tiling = new PlayfieldTiling(topologyMode, topologyMode, 24, 24, 1, 1, 4);
			break;
		case TRIANGLE:
			tiling = new PlayfieldTiling(topologyMode, topologyMode, 12, 24, 2, 1, 2);
			break;
		default:
			tiling = null;
		}
	}

	public void recalcCenter(Board board, Dimension windowSize)
	{
		Logger logger = Logger.getLogger(getClass());

		// The rectangle is measured before setSpace below, so it is scaled by whatever spacing the
		// tiling holds at this moment.
		double surroundingRect[] = getSurroundingRectangle(board);
		logger.trace("recalcCenter: surroundingRect=["+
				surroundingRect[0]+","+
				surroundingRect[1]+","+
				surroundingRect[2]+","+
				surroundingRect[3]+
				"]");

		double surroundingWidth = surroundingRect[2] - surroundingRect[0];
		double surroundingHeight = surroundingRect[3] - surroundingRect[1];

		double surroundingMiddleWidth  = surroundingRect[0] + surroundingWidth / 2.0;
		double surroundingMiddleHeight = surroundingRect[1] + surroundingHeight / 2.0;
		int s = tiling.stretchStep;
		// Each axis gets the largest multiple of stretchStep that fits its extent plus one unit,
		// but never less than STRETCH_MIN, and the smaller axis wins. For example, with window
		// 400x300, extent 6x6 and s=4: 400/7/4 truncates to 14, giving 56; 300/7/4 truncates to
		// 10, giving 40; so stretch=40.
		int stretch = Math.min(
			Math.max(STRETCH_MIN , (int)(windowSize.width  / (surroundingWidth +1.)/s)*s),
			Math.max(STRETCH_MIN, (int)(windowSize.height / (surroundingHeight+1.)/s)*s));

		// Only for a triangle tiling is the horizontal spacing half of the vertical one.
		int spaceWidth = TopologyMode.TRIANGLE == tiling.getPositionTopology() ? stretch/2 : stretch;
		tiling.setSpace(spaceWidth, stretch);

		// Moves the rectangle's middle to the window's middle. For example, a middle of 3.0 units
		// at stretch 40 in a 400-wide window gives transX = 200 - 120 = 80.
		int transX = windowSize.width/2   - (int)( (surroundingMiddleWidth) * stretch );
		int transY = windowSize.height/2  - (int)( (surroundingMiddleHeight) * stretch);

		logger.trace("recalcCenter: middle=["+(surroundingMiddleWidth * stretch)+","+(surroundingMiddleHeight * stretch)+"]"+
				", window size=["+windowSize.width+","+windowSize.height+"]");
		logger.trace("recalcCenter: stretch="+stretch+", trans=["+transX+","+transY+"]");
		trans.setLocation(transX, transY);
	}


	public void paintPlayfield(Graphics g, Board board, PlayfieldPosition pos, Color col, Color frontColor, boolean bold)
	{
		g.setColor(col);

		// polygon is originated at left top
		Point t = new Point();
		// Passes false, where position2pixelCenter passes true; the resulting point t is the base
		// for both polygons below.
		tiling.map2canvas(t, pos, trans, false);
		Polygon poly = tiling.polygon(pos, t, 0);
		g.fillPolygon(poly);
		// The inner shape is drawn only when a front colour is given and differs from the fill
		// colour; bold fills it, otherwise it is only outlined.
		if (null != frontColor)
		{
			if (!col.equals(frontColor))
			{
				g.setColor(frontColor);

				Polygon innerPoly = tiling.polygon(pos, t, -75);
				if (bold)
					g.fillPolygon(innerPoly);
				else
					g.drawPolygon(innerPoly);
			}
		}
		// The outline is drawn last so it lies over both the fill and the inner shape.
		g.setColor(Color.yellow);
		g.drawPolygon(poly); // outline
	}

	public void paintLastMove(Graphics g, PlayfieldPosition sourcePos, PlayfieldPosition pos)
	{
		Point middleSource = new Point();
		Point middlePointDest = new Point();
		position2pixelCenter(sourcePos, middleSource);
		position2pixelCenter(pos, middlePointDest);

		g.setColor(Color.darkGray);
		g.drawLine(middleSource.x, middleSource.y, middlePointDest.x, middlePointDest.y);
		// The marker circle's diameter is half the smaller tile extent. For a 24x24 tile, size=12,
		// and the oval spans 6 pixels on each side of the destination centre.
		int size = Math.min(tiling.getSurroundingWidth(), tiling.getSurroundingHeight())/2;
		g.drawOval(middlePointDest.x - size/2, middlePointDest.y - size/2, size,size);
	}

	// surrounding rectangle in board field  units
	private double[] getSurroundingRectangle(Board board)
	{

		// Layout is {left, top, right, bottom}; it starts at extreme values so that the first
		// non-wall field sets every edge.
		final double surroundingRect[] = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MIN_VALUE, Double.MIN_VALUE};
		final double unitScale[] = {(double)tiling.getSurroundingWidth()/tiling.getSpaceWidth(),
				(double)tiling.getSurroundingHeight()/tiling.getSpaceHeight() };
		final double currentRect[] = new double[4];
		final double scaledPos[] = new double[2];
		final Logger logger = Logger.getLogger(getClass());

		final PlayfieldDimension boardSize = board.getSize();
		final PlayfieldPosition pos = new PlayfieldPosition();
		// This local zero offset hides the field trans, so the rectangle does not depend on where
		// the board is currently placed.
		final Point trans = new Point();
		for (int y = 0; y < boardSize.getHeight(); y++)
		{
			for (int x=0; x < boardSize.getWidth(); x++)
			{
				pos.setLocation(x,y);
				// skip blocked fields
				if (Playfield.WALL != board.getPlayfieldValueAt(pos))
				{
					Point point = new Point();
					tiling.map2canvas(point, pos, trans, true);
					// Converts the canvas point to field units by dividing by the spacing and the
					// tiling ratio.
					scaledPos[0] = (double)point.x / tiling.getSpaceWidth() / tiling.getRatioWidth();
					scaledPos[1] = (double)point.y / tiling.getSpaceHeight() / tiling.getRatioHeight();
					// Each field counts as a box one unitScale wide and high, centred on its
					// scaled position.
					currentRect[0] = scaledPos[0] - unitScale[0]/2;
					currentRect[1] = scaledPos[1] - unitScale[1]/2;
					currentRect[2] = scaledPos[0] + unitScale[0]/2;
					currentRect[3] = scaledPos[1] + unitScale[1]/2;
					if (surroundingRect[0] > currentRect[0])
					{
						surroundingRect[0] = currentRect[0];
						logger.trace("getSourroundingRectangle: LEFT  pos="+pos.toString()+", boardCoords=["+scaledPos[0]+","+scaledPos[1]+")");
					}
					if (surroundingRect[1] > currentRect[1])
					{
						surroundingRect[1] = currentRect[1];
						logger.trace("getSourroundingRectangle: UP    pos="+pos.toString()+", boardCoords=["+scaledPos[0]+","+scaledPos[1]+")");
					}
					if (surroundingRect[2] < currentRect[2])
					{
						surroundingRect[2] = currentRect[2];
						logger.trace("getSourroundingRectangle: RIGHT pos="+pos.toString()+", boardCoords=["+scaledPos[0]+","+scaledPos[1]+")");
					}
					if (surroundingRect[3] < currentRect[3])
					{
						surroundingRect[3] = currentRect[3];
						logger.trace("getSourroundingRectangle: DOWN  pos="+pos.toString()+", boardCoords=["+scaledPos[0]+","+scaledPos[1]+")");
					}
				}
			}
		}

		// correct "infinite" cases
		for (int i = 0; i < surroundingRect.length; i++)
		{
			// Any edge not strictly between Double.MIN_VALUE and Double.MAX_VALUE is replaced.
			// Left and top become 0, and right and bottom become their opposite edge plus 1, which
			// has already been corrected because of the loop order. An all-wall board therefore
			// yields {0,0,1,1}.
			if (!(Double.MIN_VALUE < surroundingRect[i]) || !(surroundingRect[i] < Double.MAX_VALUE))
			{
				surroundingRect[i] = i < surroundingRect.length/2 ? 0 : surroundingRect[i-surroundingRect.length/2]+1;
			}
		}
		return surroundingRect;
	}

	public PlayfieldPosition pixel2position(Point pixelPos)
	{
		// Uses the same trans as the painting methods, so the mapping follows the last
		// recalcCenter call, or (5,5) before one.
		return tiling.canvas2map(pixelPos.x, pixelPos.y, trans);
	}

	protected void position2pixelCenter(PlayfieldPosition pos, Point result)
	{
		tiling.map2canvas(result, pos, trans, true);
	}
}
