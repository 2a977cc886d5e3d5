package de.selvodor.conquest.logic;

import de.selvodor.tools.CollectionUtil;
import de.selvodor.tools.PlayfieldDimension;
import de.selvodor.tools.PlayfieldPosition;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A board plus the index (0 or 1) of the player to move; each instance owns its own board copy so
 * search branches do not affect the game.
 */
public class GameState
    implements Cloneable {

    private Board board;
    public Board getBoard() {
        return board;
    }

    private int currentPlayerIndex = 0;
    public int getCurrentPlayerIndex() { 
        return currentPlayerIndex; 
    }
    public int getCurrentOpponentIndex() { 
        return (0==currentPlayerIndex)?1:0; 
    }
    public void nextPlayer() {
        currentPlayerIndex = (0==currentPlayerIndex)?1:0;
    }


    public GameState(Board board) {
        //
        // We know GameState needs to be a real copy - because
        // GameState is used for calculation a new tree-state and
        // this state shall be independant from the main-gamestate-tree
        // playing on the field ...
        //
        try {
            this.board = (Board)board.clone();
        } catch (CloneNotSupportedException e) {
            this.board = null;
        }
    }
    protected GameState(GameState gameState) {
        try {
            // Copies the board so the new state can be changed without touching the one it came
            // from.
            this.board = (Board)gameState.board.clone();
        } catch (CloneNotSupportedException e) {
            this.board = null;
        }
        this.currentPlayerIndex = gameState.currentPlayerIndex;
    }

    /**
     * Creates an independat exact clone ...
     */
    public GameState clone() {
        return new GameState(this);
    }

    private boolean isPossibleStartposOnPlayfieldState(PlayfieldPosition startPos) {
        // Only a square owned by the player to move can start a move.
        if (this.board.getPlayfieldValueAt(startPos)!=
            Playfield.owned(currentPlayerIndex)) {
            return false;
        }
        return true;
    }

    private boolean isPossibleDestinationOnPlayfieldState(PlayfieldPosition destPos) {
        if (this.board.getPlayfieldValueAt(destPos)!=Playfield.FREE)
            return false;
        return true;
    }


    private boolean isValidMove(PlayfieldPosition startPos, PlayfieldPosition endPos) {
        if (!isPossibleDestinationOnPlayfieldState(endPos))
            return false;
        // TBD: verify specific 2-step: there must be an empty way from
        // startPos to endPos, for board could allow ascii maze-style in
        // one square.
        switch (board.calcDistance(startPos, endPos)) {
        case Game.DISTANCE_GROW:
        case Game.DISTANCE_JUMP:
            return true;
        default:
            return false;
        }
    }

    //
    // keeps only the free fields of the given destinations
    //
    private Vector<PlayfieldPosition> filterPossibleDestinations(PlayfieldPosition startPos,
                                                                 Vector<PlayfieldPosition> startPosDests) {
        Vector<PlayfieldPosition> result = null;

        if (null != startPosDests) {
            result = new Vector<PlayfieldPosition>();
            for (int i=0; i<startPosDests.size(); i++) {
                PlayfieldPosition pos = startPosDests.get(i);
                if (isPossibleDestinationOnPlayfieldState(pos)) {
                    result.add(pos);
                }
            }
        }
        return result;
    }

    //
    // delegates search for all possible fields depending on startposition
    // to {@link Board}
    //
    // @return null if start position is from wrong player
    //
    public Vector<PlayfieldPosition> findAllPossibleDestinationsInDistance(PlayfieldPosition startPos,
                                                                           int distance) {
        // Any distance other than grow or jump returns null, as does a start square not owned by
        // the player to move.
        if ((Game.DISTANCE_GROW!=distance) && (Game.DISTANCE_JUMP!=distance))
            return null;
        if (!isPossibleStartposOnPlayfieldState(startPos))
            return null;
        return filterPossibleDestinations(startPos,
                                          board.getAllPlayfieldsInDistanceTo(startPos, distance));
    }

    public Vector<PlayfieldPosition> findAllPossibleDestinationsFrom(PlayfieldPosition startPos) {
        Vector<PlayfieldPosition> growth = findAllPossibleDestinationsInDistance(startPos,
                                                                                 Game.DISTANCE_GROW);
        Vector<PlayfieldPosition> jump   = findAllPossibleDestinationsInDistance(startPos,
                                                                                 Game.DISTANCE_JUMP);

        // growth is extended in place with the jump targets to avoid another list; either list may
        // be null when the start is not the player's own square.
        if (null!=growth) {
            if (null!=jump)
                growth.addAll(jump);
            return growth;
        }
        return jump;        
    }


    //
    // returns true if position has a legal move
    //
    public boolean isLegalStartPos(PlayfieldPosition pos) {
        // A null list, from a square not owned by the player to move, counts the same as no
        // destinations.
        return (!CollectionUtil.isNullOrEmpty(findAllPossibleDestinationsFrom(pos)));
    }


    /**
     * Calculate all possible startpositions for the current state.
     * These are fields of the current player, which have some free field
     * in distance {DISTANCE_GROW, DISTANCE_JUMP}.<br>
     * For {@link Game}, but delivered from this gamestate.
     * @return Vector with all possible startpositions.
     */
    public Vector<PlayfieldPosition> findAllPossibleStartPositions() {
        Vector<PlayfieldPosition> startPositions = new Vector<PlayfieldPosition>();
        for (int i=0; i< board.getNumOfIndices(); i++) {
            PlayfieldPosition pos = board.index2position(i);
            if (isLegalStartPos(pos))
                startPositions.add(pos);
        }
        return startPositions;
    }

    //
    // Calculates list of all possible moves to be done from this
    // gamestate, anyway.
    //
    // For each startposition ang each destination position, a
    // GameMove has to be generated. As different algorithms need
    // to take some more information into account then the result
    // is just a possiblelegal move, a factory is given.<br>
    //
    public ArrayList<GameMove> findAllPossibleMoves(GameMoveCreateable gmFactory) {
        ArrayList<GameMove> posMoves = new ArrayList<GameMove>();

        for (int i=0; i< board.getNumOfIndices(); i++) {
            PlayfieldPosition startPos = board.index2position(i);
            Vector<PlayfieldPosition> gs = findAllPossibleDestinationsInDistance(startPos, Game.DISTANCE_GROW);
            Vector<PlayfieldPosition> js = findAllPossibleDestinationsInDistance(startPos, Game.DISTANCE_JUMP);
            if (null!=gs) {
                for (int j=0; j < gs.size(); j++) {
                    posMoves.add(gmFactory.createGameMove
                                 (this, startPos, gs.get(j),
                                  Game.DISTANCE_GROW));
                }
            }
            if (null!=js) {
                for (int j=0; j < js.size(); j++) {
                    posMoves.add(gmFactory.createGameMove
                                 (this, startPos, js.get(j),
                                  Game.DISTANCE_JUMP));
                }
            }
        }
        return posMoves;
    }

    //
    // optimized version of 
    //   findAllPossibleMoves(gmFactory).size()
    //
    public int calcNumOfPossibleMoves() {
        // Must count exactly the moves findAllPossibleMoves would list, since minimax uses this
        // count both as the rating and as the win/loss test.
        int na = 0;
        for (int i=0; i< board.getNumOfIndices(); i++) {
            PlayfieldPosition startPos = board.index2position(i);
            Vector<PlayfieldPosition> gs = findAllPossibleDestinationsInDistance(startPos, Game.DISTANCE_GROW);
            Vector<PlayfieldPosition> js = findAllPossibleDestinationsInDistance(startPos, Game.DISTANCE_JUMP);
            if (null!=gs) {
                na += gs.size();
            }
            if (null!=js) {
                na += js.size();
            }
        }
        return na;
    }



    public boolean canMove() {
        // searching this large area by magical getHeight() etc. commands
        PlayfieldDimension dim = board.getSize();
        PlayfieldPosition test = new PlayfieldPosition();
        for (int y=0; y < dim.getHeight(); y++) {
            for (int x=0; x < dim.getWidth(); x++) {
                // One position object is reused for every square; it is safe because it is not
                // kept once isLegalStartPos returns.
                test.setLocation(x, y);
                if (isLegalStartPos(test))
                    return true;
            }
        }

        return false;
    }


    //
    // do the move within this gamestate and returns
    // false in case something was wrong.
    //
    private boolean isMoveDone(PlayfieldPosition startPos, PlayfieldPosition endPos) {
        // Checks legality before anything is written, so a rejected move leaves the board as it
        // was.
        if (!isValidMove(startPos, endPos))
            return false;

        //
        // validate and protect board values
        //
        switch (board.calcDistance(startPos, endPos)) {
        case Game.DISTANCE_GROW:
            break;
        case Game.DISTANCE_JUMP:
            // delete from startpos
            board.setPlayfieldValueAt(startPos, Playfield.FREE);
            break;
        default:                // should never happen in this class
            return false;
        }

        //
        // set [this player] at endpos
        //
        board.setPlayfieldValueAt(endPos, Playfield.owned(currentPlayerIndex));

        //
        // conquest endpos-neighbourhood (wall or own or free is not touched)
        //
        Vector<PlayfieldPosition> neighbours = board.getAllPlayfieldsInDistanceTo(endPos, Game.DISTANCE_GROW);
        for (PlayfieldPosition neighbour : neighbours) {
            int value = board.getPlayfieldValueAt(neighbour);
            // Every neighbouring square that is neither wall nor free, that is either player's,
            // becomes the mover's; own squares are just set again.
            if ((value!=Playfield.WALL) && (value!=Playfield.FREE)) {
                board.setPlayfieldValueAt(neighbour, Playfield.owned(currentPlayerIndex));
            }
        }

        return true;
    }

    //
    // creates a new gamestate by a cloned gamestate where the given
    // move was done. In case of errors, returns null.
    // This game state can then be used to continue searching.
    //
    public GameState doMove(PlayfieldPosition startPos,
                            PlayfieldPosition endPos) {
        // Works on a copy, so this state stays unchanged whether or not the move succeeds.
        GameState result = new GameState(this);
        if (result.isMoveDone(startPos, endPos)) {
            return result;
        } else {
            return null;
        }
    }

    // =================================================================
    // object contract
    // =================================================================
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(currentPlayerIndex).append(',').append(board.toString());
        return sb.toString();
    }

    /**
     * Compares currentPlayerIndex and board.
     * @param o another GameState
     * @return true if same currentPlayerIndex and same {@link Board}
     */
    public boolean equals(Object o) {
        if (o instanceof GameState) {
            GameState other = (GameState)o;
            return (
                    (this.currentPlayerIndex == other.currentPlayerIndex) &&
                    (this.board.equals(other.board))
                    );
        } else
            return false;
    }

    /**
     * hashCode consistent with
     * {@link de.selvodor.conquest.logic.GameState#equals}
     * @return hashCode
     */
    public int hashCode() {
        // The player index changes the hash, so equal boards with different players to move
        // usually get different buckets.
        int j = (currentPlayerIndex==0)?0:255;
        return board.hashCode() ^ j;
    }

}
