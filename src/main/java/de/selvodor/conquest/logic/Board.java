/*
 * Stores a rectangular board as a flat int array in row order, together with its topology mode and
 * size, and converts between positions and array indices. Sets of positions at an exact distance
 * from a field are computed by scanning the whole array and are cached per position and distance
 * in neighborsLookup until topographyChanged clears them. Clones copy the size and field values
 * but share that cache with their source. equals compares topology, size and every field, while
 * hashCode reflects only fields owned by players 0 and 1.
 */
package de.selvodor.conquest.logic;

import de.selvodor.tools.PlayfieldDimension;
import de.selvodor.tools.PlayfieldPosition;
import de.selvodor.tools.PlayfieldTiling;
import de.selvodor.tools.TopologyMode;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Board implements Cloneable
{
	// array of fields, defined from left top, for each row until bottom right
	private int playfields[];

	private final TopologyMode topologyMode;
	private final PlayfieldDimension size;

	/**
	 * Maps a position and distance to the positions at exactly that distance; the map object is
	 * shared with every clone made from this board.
	 */
	private HashMap<LookupKey, Vector<PlayfieldPosition> > neighborsLookup =
		new HashMap<LookupKey, Vector<PlayfieldPosition> >();

	public int getNumOfIndices() { return playfields.length; }
	public PlayfieldDimension getSize()
	{
		return size;
	}

	public boolean isValid(PlayfieldPosition pos)
	{
		return pos.isWithin(getSize());
	}

	public int position2index(PlayfieldPosition pos)
	{
		if (isValid(pos))
		{
			// Row-major index. For example, with width 6, position (2,3) gives 3*6+2=20. A
			// position outside the board throws with its text as the message.
			return pos.getY() * getSize().getWidth() + pos.getX();
		}
		else
			throw new ArrayIndexOutOfBoundsException(pos.toString());
	}
	public PlayfieldPosition index2position(int index)
	{
		if ((index < 0) || (index >= getNumOfIndices()))
			throw new ArrayIndexOutOfBoundsException();
		// Inverse of position2index: with width 6, index 20 gives (20%6, 20/6) = (2,3).
		final int width = getSize().getWidth();
		return new PlayfieldPosition(
				index % width,
				index / width);
	}
	public TopologyMode getTopologyMode()
	{
		return topologyMode;
	}

	public int getMaxNumOfNeighbors()
	{
		return getTopologyMode().neighbors;
	}
	public int getPlayfieldValueAt(int index)
	{
	    return playfields[index];
	}
    public void setPlayfieldValueAt(int index, int val)
	{
		// A value rejected by Playfield.isValid throws ArrayIndexOutOfBoundsException even though
		// the index itself is in range.
		if (Playfield.isValid(val))
        	playfields[index] = val;
		else
			throw new ArrayIndexOutOfBoundsException();
	}

    public int getPlayfieldValueAt(PlayfieldPosition pos)
    {
    	return getPlayfieldValueAt(position2index(pos));
    }

    public void setPlayfieldValueAt(PlayfieldPosition pos, int val)
    {
    	setPlayfieldValueAt(position2index(pos), val);
    }

	public int calcDistance(PlayfieldPosition pos1, PlayfieldPosition pos2)
	{
		// The topology's air distance is computed from pos1 and the difference vector between the
		// two positions.
		return PlayfieldTiling.calcAirDistanceScalar(getTopologyMode(), pos1, PlayfieldPosition.distance(pos1, pos2));
	}

	private Vector<PlayfieldPosition> calcAllPlayfieldsInDistanceTo(PlayfieldPosition position, int distance)
	{
		if (0 > distance)
			throw new ArrayIndexOutOfBoundsException();

		if (null == position)
		{
			return null;
		}

		Vector<PlayfieldPosition> result = new Vector<PlayfieldPosition>();
		// Distance 0 yields just the given position, without checking that it lies on the board.
		// Any other distance scans every index, including walls.
		if (0 == distance)
		{
			result.add(position);
		}
		else
		{
			for (int i=0; i < playfields.length; i++)
			{
				PlayfieldPosition currentPosition = index2position(i);
				if (calcDistance(position, currentPosition) == distance)
				{
					result.add(currentPosition);
				}
			}
		}
		return result;
	}

	public Vector<PlayfieldPosition> getAllPlayfieldsInDistanceTo(PlayfieldPosition position, int distance)
	{
		if (0 > distance)
			throw new ArrayIndexOutOfBoundsException();

		if (null == position)
		{
			return null;
		}

		LookupKey key = new LookupKey(position, distance);
		// On a hit, the cached Vector instance itself is returned, so a caller that changes it
		// also changes later results for the same key.
		Vector<PlayfieldPosition> result = neighborsLookup.get(key);
		if (null == result)
		{
			result = calcAllPlayfieldsInDistanceTo(position, distance);
			if (null != result)
				neighborsLookup.put(key, result);
		}
		return result;
	}

	protected void topographyChanged()
	{
		// Because clones share this map, clearing it here also empties the cache of every board
		// copied from this one, and of the board this one was copied from.
		neighborsLookup.clear();
	}


    public int countPlayfieldsOfValue(int fieldValue)
    {
    	int result = 0;
    	for (int field : playfields)
    	{
    		if (field == fieldValue)
    			result++;
    	}
    	return result;
    }

	/**
	 * creates empty board - caller must set all playfields-values
	 * @param topologyMode
	 * @param width
	 * @param height
	 */
	public Board(TopologyMode topologyMode, int width, int height)
	{
		this.topologyMode = topologyMode;
		this.size = new PlayfieldDimension(width, height);
        // Every field starts at the int default 0 until the caller sets it.
        playfields = new int[width * height];
	}

	protected Board(Board copySource)
	{
		topologyMode = copySource.topologyMode;
		// The field array and size are copied, but neighborsLookup is the same object, so cached
		// neighbour sets are reused by the copy.
		size = copySource.size.clone();
		playfields = copySource.playfields.clone();
		neighborsLookup = copySource.neighborsLookup;
	}

	public String topologyLookupToString()
	{
		StringBuffer result = new StringBuffer();
		for (Map.Entry<LookupKey, Vector<PlayfieldPosition> > entry : neighborsLookup.entrySet())
		{
			// Each entry is printed as the key text, the number of positions, and then the
			// positions themselves.
			result.append("\n\t");
			result.append(entry.getKey().toString());
			result.append(": ");
			result.append(entry.getValue().size());
			for (PlayfieldPosition pos : entry.getValue())
			{
				result.append(pos.toString());
			}
		}
		return result.toString();
	}

	public String toString()
	{
		// Produces the width, a comma, the height, then one Playfield.toString per field inside
		// square brackets.
		StringBuffer result = new StringBuffer();
		result.append(getSize().getWidth());
		result.append(',');
		result.append(getSize().getHeight());
		result.append('[');
        for (int field : playfields)
        {
        	result.append(Playfield.toString(field));
        }
        result.append(']');
        return result.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return new Board(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		if (!(obj instanceof Board))
			return false;

		Board cmp = (Board)obj;
		if (!getTopologyMode().equals(cmp.getTopologyMode()))
			return false;
		if (!size.equals(cmp.size))
			return false;
		if (playfields.length != cmp.playfields.length)
			return false;
		for (int i=0; i < playfields.length; i++)
		{
			if (playfields[i] != cmp.playfields[i])
				return false;
		}
		return true;
	}

	/**
	 * assigns two bits per field in segments of 16 fields
	 */
	@Override
	public int hashCode() {
		// Fields that are not owned by player 0 or 1 contribute 0. Field i lands at bits 2*(i%16),
		// so field 17 XORs onto the same bits as field 1. For example, owned(1) at index 17
		// contributes 2<<2 = 8.
		int value = 0;
		for (int i=0; i < playfields.length; i++)
		{
			int shift = 2*(i % 16);
			int sourceValue = playfields[i];
			int targetValue = 0;
			if (sourceValue == Playfield.owned(0))
			{
				targetValue = 1;
			}
			else if (sourceValue == Playfield.owned(1))
			{
				targetValue = 2;
			}
			value ^= (targetValue << shift);
		}
		return value;
	}

	/**
	 * contains point and distance
	 */
	private static class LookupKey
	{
		/**
		 * The key keeps the caller's position object, so that object must not be changed after it
		 * is used as a key, or the entry can no longer be found.
		 */
		public final PlayfieldPosition pos;
		public final int distance;

		public LookupKey(PlayfieldPosition pos, int distance)
		{
			this.pos = pos;
			this.distance = distance;
		}

		public String toString()
		{
			// The distance is appended directly after the position text, with no separator.
			return pos.toString() + distance;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof LookupKey)
			{
				LookupKey cmp = (LookupKey)obj;
				return distance == cmp.distance && pos.equals(cmp.pos);
			}
			else
				return false;
		}

		@Override
		public int hashCode() {
			// distance is ignored, keys differing only in distance collide
			return pos.hashCode();
		}
	}

}
