/*
 * Runs one two-player match as a state machine. CHECKING decides whether the player to move can
 * move, STARTPOS and ENDPOS collect the two positions of a move, and GAMEOVER ends play. Players
 * send positions through onClick, which calls setCurrentMoveStartPos or setCurrentMoveEndPos. Each
 * accepted step calls setState, which can cascade into further states and automatic computer
 * clicks. After each accepted move, the current GameState is replaced by the one doMove returns.
 */
package de.selvodor.conquest.logic;

import de.selvodor.tools.PlayfieldPosition;

import java.util.Vector;

public class Game {

    //
    // distances in playfield (some kind of "physics")
    //
    public static final int DISTANCE_GROW = 1;
    public static final int DISTANCE_JUMP = 2;
    public static final int NUMBER_OF_PLAYERS = 2;

    /**
     * Each constant carries a resource key, like the strategy names in Player.
     */
    public enum StateOfMove {
        CHECKING("Game.State.Checking"),
        STARTPOS("Game.State.Startpos"), 
        ENDPOS("Game.State.Endpos"),
        GAMEOVER("Game.State.GameOver");

        public final String i18nkey;
        
        StateOfMove(String i18nkey) {
            this.i18nkey = i18nkey;
        }
        
        
    }

    /** state */
    private StateOfMove stateOfMove = StateOfMove.GAMEOVER;

    /** Returns the state of the {CHECKING,STARTPOS,ENDPOS,GAMEOVER} move @return state.*/
    public StateOfMove getStateOfMove() {
        return stateOfMove;
    }

    //
    // game state
    //
    private GameState gameState;
    public GameState getGameState() {
        return gameState;
    }

    /**
     * Indexed by GameState's current player index, 0 or 1.
     */
    private Player[] players;
    public Player getPlayer(int i) {
        return players[i];
    }
    
    //
    // delegate calls to (game?)state
    //
    
    /**
     * Delegate call to GameState
     * @return Board
     */
    public Board getBoard() {
        return gameState.getBoard();
    }

    /**
     * Creates a new game on the given board.
     */
    public Game(Board board, int strategy0, int strategy1) {
        // GameState clones the board, so later moves leave the caller's Board unchanged.
        gameState = new GameState(board);
        players = new Player[NUMBER_OF_PLAYERS];
        // Both players must exist before setState below, because entering STARTPOS already queries
        // them.
        players[0] = Player.createPlayer(this, strategy0);
        players[1] = Player.createPlayer(this, strategy1);
        // The state field starts as GAMEOVER, so this CHECKING request is not skipped by
        // setState's same-state check.
        setState(StateOfMove.CHECKING);
    }

    //
    // player access
    //
    public Player getCurrentPlayer() {
        return players[gameState.getCurrentPlayerIndex()];
    }
    public Player getCurrentOpponent() {
        return players[gameState.getCurrentOpponentIndex()];
    }

    //
    // Possible Moves calculation
    //
    /**
     * Delegate calculation of all possible startpositions to GameState.
     * @return vector of all legal startpositions of the current player
     */
    public Vector<PlayfieldPosition> getPossibleStartPositions() {
        // Returns null outside STARTPOS, so callers must handle null.
        if (stateOfMove != StateOfMove.STARTPOS)
            return null;
        return gameState.findAllPossibleStartPositions();
    }


    /**
     * Delegate calculation of all possible destinations for a startpos to GameState.
     * @return vector of all legal endpositions for the current move
     */
    public Vector<PlayfieldPosition> getPossibleDestinationsInDistance(int distance) {
        // Outside ENDPOS there is no accepted start position, so null is returned.
        if (stateOfMove != StateOfMove.ENDPOS)
            return null;
        return gameState.findAllPossibleDestinationsInDistance
            (getCurrentMoveStartPos(), distance);
    }

    //
    // state machine
    //
    private void clickAutomaticallyIfPossible() {
        // A click is generated only for a computer moving against a human. With two computers,
        // every step waits for an outside onClick call. The null position goes unused, since
        // Player.onClick asks the player for its suggestions.
        if ((!getCurrentPlayer().needsPositionOnClick()) &&
            (getCurrentOpponent().needsPositionOnClick())) {
            // This re-enters the state machine through setCurrentMoveStartPos or
            // setCurrentMoveEndPos, so a whole computer move can finish inside this call.
            getCurrentPlayer().onClick(null);
        }
    }

    private void setState(StateOfMove newState) {
        // Requesting the state already held does nothing.
        if (stateOfMove==newState) return;

        switch (newState) {
        case CHECKING: 
            //
            // check for game over
            //
            if (stateOfMove==StateOfMove.ENDPOS) {
                // The player switches only after a completed move; the first CHECKING from the
                // constructor keeps player 0.
                gameState.nextPlayer();
            }
            stateOfMove = newState;
            // The finished move becomes the last move before the current positions are cleared.
            lastMoveStartPos = currentMoveStartPos;
            lastMoveEndPos = currentMoveEndPos;
            currentMoveStartPos = null;
            currentMoveEndPos = null;
            // If the player to move has no own field with a free field at distance 1 or 2, the
            // game ends here.
            if (gameState.canMove()) {
                setState(StateOfMove.STARTPOS);
            } else {
                setState(StateOfMove.GAMEOVER);
            }
            break;
        case STARTPOS:
            stateOfMove = newState;
            clickAutomaticallyIfPossible();
            break;
        case ENDPOS:
            //
            // enshure startpos has destinations
            //
            if ((null!=currentMoveStartPos) && (gameState.isLegalStartPos(currentMoveStartPos))) {
                stateOfMove = newState;
            }
            clickAutomaticallyIfPossible();
            break;
        case GAMEOVER: 
            stateOfMove = newState;
            break;
        default:
            throw new ArrayIndexOutOfBoundsException();
        }
    }


    //
    // current data
    //
    private PlayfieldPosition lastMoveStartPos;
    private PlayfieldPosition lastMoveEndPos;
    public PlayfieldPosition getLastMoveStartPos() {
        return lastMoveStartPos;
    }
    public PlayfieldPosition getLastMoveEndPos() {
        return lastMoveEndPos;
    }

    private PlayfieldPosition currentMoveStartPos;
    private PlayfieldPosition currentMoveEndPos;
    public PlayfieldPosition getCurrentMoveStartPos() {
        return currentMoveStartPos;
    }

    public void setCurrentMoveStartPos(PlayfieldPosition startPos) {
        // Positions arriving in any other state, or failing isLegalStartPos, are ignored silently.
        if (stateOfMove==StateOfMove.STARTPOS) {
            if (gameState.isLegalStartPos(startPos)) {
                currentMoveStartPos = startPos;
                setState(StateOfMove.ENDPOS);
            }
        }
    }

    public void setCurrentMoveEndPos(PlayfieldPosition endPos) {
        if (stateOfMove==StateOfMove.ENDPOS) {
            // doMove works on a copy and returns null for a target that is not free or not at
            // distance 1 or 2, leaving gameState unchanged.
            GameState nextState = gameState.doMove(currentMoveStartPos, endPos);
            if (null!=nextState) {
                // The new state still names the mover as current player; CHECKING then switches to
                // the opponent.
                gameState = nextState;
                currentMoveEndPos = endPos;
                setState(StateOfMove.CHECKING);
            } else {
                // A rejected target drops the start position too, so both positions must be chosen
                // again.
                currentMoveStartPos = null;
                setState(StateOfMove.STARTPOS);
            }
        }
    }

    /**
     * Delegates this to the current player
     */
    public void onClick(PlayfieldPosition position) {
        getCurrentPlayer().onClick(position);
    }

}
