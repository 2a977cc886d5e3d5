/*
 * Holds a fixed, ordered list of board templates, each made of a name key, a topology mode and
 * rows of characters. createBoard turns the template at an index into a Board: 'o' leaves a field
 * at its initial value, '#' sets a wall, and '1' and '2' set fields owned by player 0 and player
 * 1. The template order defines both the indices accepted by createBoard and the order of the keys
 * from getNameKeysOfBoardTemplates.
 */
package de.selvodor.conquest.logic;

import de.selvodor.tools.PlayfieldDimension;
import de.selvodor.tools.PlayfieldPosition;
import de.selvodor.tools.TopologyMode;

import java.util.ArrayList;

public class BoardFactory
{
	/**
	 * Insertion order fixes each template's index.
	 */
	private ArrayList<BoardData> data = new ArrayList<BoardData> (); 
	
	/**
	 * The width of every template comes from its first row, so each row needs at least that many
	 * characters, or charAt in createBoard throws; characters beyond that width are ignored.
	 */
	public BoardFactory()
	{
		// rechteckige boards
		data.add( new BoardData(
				"Game.Board.Board01", TopologyMode.SQUARE4, ( new String[] {
						"oooooo",
						"1ooooo",
						"oooooo",
						"oooooo",
						"ooooo2",
						"oooooo"
					} ) 
				));
		data.add( new BoardData(
				"Game.Board.Board02", TopologyMode.SQUARE8, ( new String[] {
						"1ooooooooo",
						"oooooooooo",
						"oooooooooo",
						"oooooooooo",
						"oooo##oooo",
						"oooo##oooo",
						"oooooooooo",
						"oooooooooo",
						"oooooooooo",
						"ooooooooo2"
					} ) 
				));
		// hexagon board
		data.add( new BoardData(
				"Game.Board.Board03", TopologyMode.HEXAGON, ( new String[] { // sechseck
						"####o####",
						"##ooooo##",
						"ooooooooo",
						"o1ooooooo",
						"oooo#oooo",
						"ooooooooo",
						"ooooooo2o",
						"#ooooooo#",
						"###ooo###"
					} ) 
				));
		
		data.add( new BoardData(
				"Game.Board.Board04", TopologyMode.HEXAGON, ( new String[] { // sechseck 2
						"o#o#o#o#o#o#o#o",
						"ooooooooooooooo",
						"ooooooooooooooo",
						"ooo#ooooooooooo",
						"oo###ooooooo#oo",
						"ooo#1oooooo#1#o",
						"ooo#ooo#ooo#o#o",
						"oooooo###oooooo",
						"oooooo###oooooo",
						"ooooo##o##ooooo",
						"oooooo###oooooo",
						"ooooooo#ooooooo",
						"ooooooo#ooooooo",
						"ooo#2oooooo#2#o",
						"oo###oooooo###o",
						"ooo#ooooooooooo",
						"ooo#ooooooooooo",
						"ooooooooooooooo",
						"ooooooooooooooo",
					} ) 
				));
		
		data.add( new BoardData(
				"Game.Board.Board05", TopologyMode.TRIANGLE, ( new String[] { // triangle,
						"ooooooo",
						"1oooooo",
						"ooooooo",
						"ooooooo",
						"oooooo2",
						"ooooooo"
					} ) 
				));

		//tests
		data.add( new BoardData("Game.Board.Board06", TopologyMode.SQUARE4, ( new String[] {
						"1o",
						"#2",
					} ) 
				));
		data.add( new BoardData("Game.Board.Board07", TopologyMode.SQUARE4, ( new String[] {
						"#2#",
						"oo1",
					} ) 
				));
		data.add( new BoardData("Game.Board.Board08", TopologyMode.SQUARE4, ( new String[] {
						"22o",
						"oo1",
					} ) 
				));
		data.add( new BoardData("Game.Board.Board09", TopologyMode.HEXAGON_H, ( new String[] { // sechseck
						"##ooooo##",
						"##o1oooo#",
						"#ooooooo#",
						"#oooooooo",
						"oooo#oooo",
						"#oooooooo",
						"#ooooooo#",
						"##oooo2o#",
						"##ooooo##",
					} ) 
				));
	}
	
	public String[] getNameKeysOfBoardTemplates()
	{
		// Entry i is the key of the board that createBoard(i) builds.
		String[] result = new String[data.size()];
		for (int i=0; i < result.length; i++)
		{
			result[i] = data.get(i).key;
		}
		return result;
	}

	public Board createBoard(int index)
	{
		// An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
		BoardData data = this.data.get(index);

		String boardData[] = data.boardData;
		// Board01, for example, gives 6 columns by 6 rows, with player 0 at (0,1) and player 1 at
		// (5,4).
		PlayfieldDimension size = new PlayfieldDimension(boardData[0].length(), boardData.length);
		
		Board result = new Board(data.topologyMode, size.getWidth(), size.getHeight());
		for (int y=0; y < size.getHeight(); y++)
		{
			String line = boardData[y];
			for (int x=0; x < size.getWidth(); x++)
			{
				// The switch has no default, so any other character leaves the field as the Board
				// constructor created it, just like 'o'.
				switch (line.charAt(x))
				{
				case 'o':
					break;
				case '#':
					// blocked field
					result.setPlayfieldValueAt(new PlayfieldPosition(x,y), Playfield.WALL);
					break;
				case '1':
					result.setPlayfieldValueAt(new PlayfieldPosition(x,y), Playfield.owned(0));
					break;
				case '2':
					result.setPlayfieldValueAt(new PlayfieldPosition(x,y), Playfield.owned(1));
				}
			}
		}
		return result;
	}
	
	private static class BoardData
	{
		public final String key;
		public final TopologyMode topologyMode;
		public final String[] boardData; // description of board by "1"s, "2"s, "o"s and "#"s
		
		public BoardData(String key, TopologyMode topologyMode, String[] boardData)
		{
			this.key = key;
			this.topologyMode = topologyMode;
			// The row array is stored by reference, not copied.
			this.boardData = boardData;
		}
	}
}
