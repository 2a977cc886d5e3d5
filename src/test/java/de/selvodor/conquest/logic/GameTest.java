package de.selvodor.conquest.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.selvodor.tools.PlayfieldPosition;

import org.junit.Test;

/**
 * The rules and the turn, through Game as the canvas drives it with clicks
 */
public class GameTest {

	private final BoardFactory boardFactory = new BoardFactory();

	static private PlayfieldPosition at( int x, int y) {
		return new PlayfieldPosition( x, y);
	}

	static private void move( Game game, int fromX, int fromY, int toX, int toY) {
		// The first click must select a start, state ENDPOS, before the second click.
		game.onClick( at( fromX, fromY));
		assertEquals( Game.StateOfMove.ENDPOS, game.getStateOfMove());
		game.onClick( at( toX, toY));
	}

	@Test
	public void growJumpAndCaptureByClicks() {
		// Board01: squares with 4 neighbours, player 0 at (0,1), player 1 at (5,4); two humans
		Game game = new Game( boardFactory.createBoard( 0), Player.PLAYER_TYPE_HUMAN, Player.PLAYER_TYPE_HUMAN);
		assertEquals( Game.StateOfMove.STARTPOS, game.getStateOfMove());

		move( game, 0, 1, 1, 1); // grow: the start stays
		assertEquals( Playfield.owned( 0), game.getBoard().getPlayfieldValueAt( at( 0, 1)));
		assertEquals( Playfield.owned( 0), game.getBoard().getPlayfieldValueAt( at( 1, 1)));
		// After a move the turn passes to the other player.
		assertEquals( 1, game.getGameState().getCurrentPlayerIndex());
		assertEquals( at( 1, 1), game.getLastMoveEndPos());

		move( game, 5, 4, 3, 4); // jump: the start is freed
		assertEquals( Playfield.FREE, game.getBoard().getPlayfieldValueAt( at( 5, 4)));
		assertEquals( Playfield.owned( 1), game.getBoard().getPlayfieldValueAt( at( 3, 4)));

		// Two steps on SQUARE4, so a jump: (1,1) is freed and player 0 keeps (0,1) and (2,2).
		move( game, 1, 1, 2, 2);
		move( game, 3, 4, 2, 3); // lands next to (2,2) of player 0, which is taken
		Board board = game.getBoard();
		// (2,2) is taken, so player 0 is left with (0,1) alone: a count of 1.
		assertEquals( Playfield.owned( 1), board.getPlayfieldValueAt( at( 2, 2)));
		assertEquals( Playfield.owned( 0), board.getPlayfieldValueAt( at( 0, 1)));
		assertEquals( 1, board.countPlayfieldsOfValue( Playfield.owned( 0)));
		assertEquals( 0, game.getGameState().getCurrentPlayerIndex());
		assertEquals( Game.StateOfMove.STARTPOS, game.getStateOfMove());
	}

	@Test
	public void clicksThatAreNoMoveSendTheTurnBackToTheStart() {
		Game game = new Game( boardFactory.createBoard( 0), Player.PLAYER_TYPE_HUMAN, Player.PLAYER_TYPE_HUMAN);
		Board before = game.getBoard();

		game.onClick( at( 5, 4)); // the opponent's field is no start
		assertEquals( Game.StateOfMove.STARTPOS, game.getStateOfMove());
		assertNull( game.getCurrentMoveStartPos());

		game.onClick( at( 0, 1));
		assertEquals( 3, game.getPossibleDestinationsInDistance( Game.DISTANCE_GROW).size());
		assertEquals( 4, game.getPossibleDestinationsInDistance( Game.DISTANCE_JUMP).size());
		game.onClick( at( 4, 4)); // three steps away
		// A click outside both distances drops the chosen start; the board is unchanged and the
		// turn stays.
		assertEquals( Game.StateOfMove.STARTPOS, game.getStateOfMove());
		assertNull( game.getCurrentMoveStartPos());
		assertEquals( 0, game.getGameState().getCurrentPlayerIndex());
		assertEquals( before, game.getBoard());
	}

	@Test
	public void gameIsOverWhenThePlayerToMoveHasNoMove() {
		// Board06: "1o" over "#2"; growing right takes the only field of player 1
		Game game = new Game( boardFactory.createBoard( 5), Player.PLAYER_TYPE_HUMAN, Player.PLAYER_TYPE_HUMAN);
		// the board reads as it is written, walls as '#' and free fields as '.'
		assertEquals( "2,2[1.#2]", game.getBoard().toString());
		move( game, 0, 0, 1, 0);
		// Player 1 has no field left, so no move, and the game ends right after player 0's move.
		assertEquals( Game.StateOfMove.GAMEOVER, game.getStateOfMove());
		assertEquals( 0, game.getBoard().countPlayfieldsOfValue( Playfield.owned( 1)));
	}

	@Test
	public void eachComputerStrategyAnswersAHumanMove() {
		for( int strategy : new int[] { Player.PLAYER_TYPE_COMPUTER_RANDOM,
				Player.PLAYER_TYPE_COMPUTER_SIMPLE, Player.PLAYER_TYPE_COMPUTER_MINIMAX}) {
			Game game = new Game( boardFactory.createBoard( 0), Player.PLAYER_TYPE_HUMAN, strategy);
			// The computer of player 1 moves within the same onClick().
			move( game, 0, 1, 1, 1);
			// the answer is made at once, from the only field of player 1
			assertEquals( Game.StateOfMove.STARTPOS, game.getStateOfMove());
			assertEquals( 0, game.getGameState().getCurrentPlayerIndex());
			// (5,4) is player 1's only field on Board01.
			assertEquals( at( 5, 4), game.getLastMoveStartPos());
			PlayfieldPosition end = game.getLastMoveEndPos();
			assertEquals( Playfield.owned( 1), game.getBoard().getPlayfieldValueAt( end));
			int distance = game.getBoard().calcDistance( at( 5, 4), end);
			// A grow (distance 1) or a jump (distance 2).
			assertTrue( "strategy " + strategy, 1 == distance || 2 == distance);
		}
	}

	@Test
	public void twoComputerPlayersAdvanceAStepOnEachClick() {
		Game game = new Game( boardFactory.createBoard( 0),
				Player.PLAYER_TYPE_COMPUTER_RANDOM, Player.PLAYER_TYPE_COMPUTER_MINIMAX);
		assertEquals( Game.StateOfMove.STARTPOS, game.getStateOfMove());
		assertNull( game.getLastMoveEndPos());
		// With two computers a click only advances one step; its position is ignored, as the null
		// clicks below show.
		game.onClick( at( 3, 3)); // the computer chooses its start
		assertEquals( Game.StateOfMove.ENDPOS, game.getStateOfMove());
		game.onClick( at( 3, 3)); // and its target
		assertEquals( 1, game.getGameState().getCurrentPlayerIndex());
		assertEquals( Playfield.owned( 0), game.getBoard().getPlayfieldValueAt( game.getLastMoveEndPos()));
		game.onClick( null);
		game.onClick( null);
		assertEquals( 0, game.getGameState().getCurrentPlayerIndex());
		assertEquals( Playfield.owned( 1), game.getBoard().getPlayfieldValueAt( game.getLastMoveEndPos()));
	}

	@Test
	public void greedyAndMinimaxTakeTheWinningCapture() {
		// Board07: "#2#" over "oo1"; growing to (1,1) takes the only field of player 1, jumping
		// to (0,1) takes nothing
		for( int strategy : new int[] { Player.PLAYER_TYPE_COMPUTER_SIMPLE, Player.PLAYER_TYPE_COMPUTER_MINIMAX}) {
			Game game = new Game( boardFactory.createBoard( 6), strategy, Player.PLAYER_TYPE_HUMAN);
			// The computer of player 0 moves when the game is created, so the game is over before
			// any click.
			assertEquals( at( 1, 1), game.getLastMoveEndPos());
			assertEquals( Game.StateOfMove.GAMEOVER, game.getStateOfMove());
		}
	}
}
