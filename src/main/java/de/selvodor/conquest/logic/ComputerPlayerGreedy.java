/*
 * Computer player that picks a move greedily. Each legal move is rated by how many opponent fields
 * lie at growth distance from its destination, plus 2 when the move itself spans exactly that
 * distance, and one of the equally best moves is chosen at random. suggestStartPos runs the search
 * and stores both ends, and suggestEndPos only returns the stored end, so it has to be called
 * after suggestStartPos.
 */
package de.selvodor.conquest.logic;

import de.selvodor.tools.MathUtil;
import de.selvodor.tools.PlayfieldPosition;

import java.util.Vector;

public class ComputerPlayerGreedy extends Player
{
	static String STRATEGY_NAME = STRATEGY_NAME_GREEDY;

	/**
	 * Result of the last findBestMove call, read by the two suggest methods.
	 */
	protected PlayfieldPosition bestStartPos, bestEndPos;
	
	/**
	 * rates move 
	 * @param start
	 * @param end
	 * @return rating
	 */
	protected double calcMoveRating(PlayfieldPosition start,PlayfieldPosition end)
	{
		// The neighbour set comes from the board's cache for this destination and DISTANCE_GROW.
		Vector<PlayfieldPosition> neighbors=getGame().getBoard().getAllPlayfieldsInDistanceTo(end,Game.DISTANCE_GROW);
		int num = 0;
		for (int i=0; i < neighbors.size(); i++)
		{
			if (getGame().getBoard().getPlayfieldValueAt(neighbors.elementAt(i)) ==
				Playfield.owned(getGame().getGameState().getCurrentOpponentIndex()))
				num ++;
		}
		double rating = num;
		// bonus for moves to an adjacent field
		if (getGame().getBoard().calcDistance(start, end) == Game.DISTANCE_GROW)
		{
			// For example, a destination with 3 opponent neighbours scores 5 when reached by a
			// one-step move and 3 when reached by a longer move.
			rating += 2.0;
		}
		return rating;
	}

	protected void findBestMove()
	{
		Vector<PlayfieldPosition> sources;
		
		// The counts and the bonus are never negative, so the first rated move always replaces
		// this starting value.
		double max = -1000.0;
		
		Vector<PlayfieldPosition> destinations, bestSources, bestDestination;
		double rating;
		
		bestSources = new Vector<PlayfieldPosition>();
		bestDestination = new Vector<PlayfieldPosition>();
		
		sources = getGame().getPossibleStartPositions();
		
		for (int i=0; i < sources.size(); i++)
		{
			PlayfieldPosition source = sources.elementAt(i);
			destinations = getGame().getGameState().findAllPossibleDestinationsFrom(source);

			for (int j=0; j < destinations.size(); j++)
			{
				PlayfieldPosition destination = destinations.elementAt(j);
				rating = calcMoveRating(source,destination);
				if (rating > max)
				{
					// bestSources and bestDestination are kept parallel, so the same index always
					// refers to one start/end pair.
					bestSources.clear();
					bestDestination.clear();
					bestSources.add(source);
					bestDestination.add(destination);
					max = rating;
				}
				else if (rating == max)
				{
					bestSources.add(source);
					bestDestination.add(destination);
				}
			}
		}
		
		// take a random choice between the best
		int bestIndex = MathUtil.random(bestSources.size());
		
		bestEndPos = bestDestination.elementAt(bestIndex);
		bestStartPos = bestSources.elementAt(bestIndex);
	}

	@Override
	protected PlayfieldPosition suggestStartPos()
	{
		findBestMove();
		return bestStartPos;
	}
	@Override
	protected PlayfieldPosition suggestEndPos()
	{
		return bestEndPos;
	}

	@Override
	public String getPlayerTypeName()
	{
		return STRATEGY_NAME;
	}
}
