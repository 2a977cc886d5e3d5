package de.selvodor.conquest.logic;

import de.selvodor.tools.MathUtil;
import de.selvodor.tools.PlayfieldPosition;
import de.selvodor.tools.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Computer player that searches a few plies ahead, rating each move by the opponent's reply and by
 * how many moves are left to each side.
 */
public class ComputerPlayerMinimax extends Player {

    static String STRATEGY_NAME = STRATEGY_NAME_MINIMAX;

    //
    // rating numbers
    //
    public static final double RATING_WON = 1e+6;
    /**
     * Win and loss ratings sit far beyond any move count, so a plain count of possible moves can
     * never reach them.
     */
    public static final double RATING_LOST = -RATING_WON;
    public static final double RATING_UNDEFINED = Double.NEGATIVE_INFINITY;

    protected PlayfieldPosition bestStartPos;
    protected PlayfieldPosition bestEndPos;

    private int maxDepth = 2;

    /**
     * @return Returns the maxDepth.
     */
    public int getMaxDepth() {
        return maxDepth;
    }

    /**
     * @param maxDepth The maxDepth to set.
     */
    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }



    //
    // lookup of evaluated States
    //
    private HashMap<GameState, Double> gameStateLookup = new HashMap<>();


    //
    // helping methods
    //
    public ArrayList<RatedMove> calcPossibleMoves(GameState gameState) {
        GameMoveFactory gmfac = new RatedMoveFactory();
        ArrayList<GameMove> gm = gameState.findAllPossibleMoves(gmfac);

        ArrayList<RatedMove> moves = new ArrayList<>();
        for (GameMove move : gm) {
            moves.add((RatedMove)move);
        }
        return moves;
    }

    //
    // Returns positive rating if gameState good for the player who can
    // do these actions, else negative rating.
    //
    public double calcStateRating(GameState gameState) {
        // Cached ratings are keyed by GameState.equals/hashCode, that is board plus current
        // player, so equal positions reached by different paths share one entry.
        Double d = gameStateLookup.get(gameState);
        if (null == d) {
            int na = gameState.calcNumOfPossibleMoves();
            if (0 == na) {
                // A side with no possible move has lost, so its state is rated as a loss rather
                // than zero.
                d = RATING_LOST;
            } else {
                // Otherwise the rating is the number of moves available, e.g. 12 possible moves
                // gives 12.0.
                d = (double)na;
            }
            // the lookup is only filled up to a fixed number of states
            int maxLookupSize = 30000;
            // Once 30000 states are stored, new ratings are still computed but no longer cached,
            // which bounds memory during a search.
            if (gameStateLookup.size()<maxLookupSize)
                gameStateLookup.put(gameState, d);
        }
        return d.doubleValue();
    }

    public double calcMoveRating(RatedMove move) {
        // An illegal move yields null and is rated as a loss so it is never preferred.
        GameState nextState = move.fromState.doMove(move.start, move.end);
        if (null == nextState) {
            return RATING_LOST;
        }

        // The resulting state is rated from the opponent's side, so the sign is flipped to get
        // this player's view.
        nextState.nextPlayer();
        return -calcStateRating(nextState);
    }

    //
    // find best move - this is a minimax algo, with some rating depending
    // on the own and the oponnents moves ...
    //
    private int ratedMovesCounter;
    /**
     * Rates every move one ply deep, then, while no move is already a certain win or loss and
     * level is below maxDepth, re-rates the undecided moves by recursing on the opponent's best
     * reply. Moves are rated in place, so callers get the same RatedMove objects back.
     */
    public RatedMove findBestNextMove(GameState gameState, int level) {
        ratedMovesCounter++;

        if (logger.isEnabledFor(6))
            logger.log(6, TextFormatter.indent("- ", level, gameState.toString()));

        //
        // calc ratings of all this moves
        //
        ArrayList<RatedMove> moves = calcPossibleMoves(gameState);

        RatedMove bestMove = null;
        for (RatedMove move : moves) {
            move.rating = calcMoveRating(move);
            if (logger.isEnabledFor(6)) {
                logger.log(6,
                          TextFormatter.indent("- ", level, "* " + move.toString()));
            }
            // Ties keep the first move found, so move order from findAllPossibleMoves decides
            // between equal ratings.
            if ((null==bestMove) || (move.rating > bestMove.rating)) {
                bestMove = move;
            }
        }

        //
        // choose best move for me
        // if value delta of oponnent is strong - he could win - we should
        // care about this extintion ... i.e. in case we can't win within
        // this level, do this recursivly now.
        //
        if (null!=bestMove) {
            // Deeper search is skipped when the best move already ends the game either way.
            if (( RATING_LOST < bestMove.rating ) && ( bestMove.rating < RATING_WON )) {
                if (level < maxDepth) {
                    for (RatedMove move : moves) {
                        if (( RATING_LOST < move.rating ) && ( move.rating < RATING_WON )) {
                            GameState nextState = move.fromState.doMove(move.start, move.end);
                            if (null != nextState) {
                                nextState.nextPlayer();
                                // The opponent's best rating, negated, becomes this move's rating;
                                // recursion stops at maxDepth.
                                move.rating =
                                    -findBestNextMove(nextState, level+1).rating;
                                // better win now by biggest distance
                                // another idea could be to prefer 2-jumps for this
                                move.rating -= MathUtil.sgn(move.rating);
                                // subtract the rating of the oponnent state
                                // being preferred
                                move.rating -= MathUtil.sgn(move.rating)*calcStateRating(nextState);
                                if (logger.isEnabledFor(6)) {
                                    logger.log(6,
                                              TextFormatter.indent("- ", level, "+ " + move.toString()));
                                }
                            }
                        }
                    }
                    //
                    // with updated ratings, choose best move for me
                    //
                    bestMove = null;
                    for (RatedMove move : moves) {
                        if ((null==bestMove) || (move.rating > bestMove.rating)) {
                            bestMove = move;
                        }
                    }
                }
            }
        }

        if (logger.isEnabledFor(6)) {
            // bestMove is null here when gameState has no moves, so logging at level 6 then
            // throws.
            logger.log(6, TextFormatter.indent("- ", level, bestMove.toString()));
        }

        return bestMove;
    }


    public void findBestMove() {
        // A fresh cache per search keeps ratings from an earlier position out of this one; it is
        // dropped again afterwards to free memory.
        gameStateLookup = new HashMap<>();
        ratedMovesCounter = 0;
        RatedMove bestNextMove =
            findBestNextMove(getGame().getGameState(), 0);
        logger.debug("Rated " + ratedMovesCounter + " moves.");

        // Requires the current player to have at least one move, or bestNextMove is null.
        bestStartPos = bestNextMove.start;
        bestEndPos = bestNextMove.end;

        gameStateLookup = new HashMap<>();
    }

    protected PlayfieldPosition suggestStartPos() {
        // The whole search runs here; suggestEndPos only returns the end position stored by this
        // call.
        findBestMove();
        return bestStartPos;
    }

    protected PlayfieldPosition suggestEndPos() {
        // pre-requisite: call findBestMove() before.
        return bestEndPos;
    }

    public String getPlayerTypeName() {
        return STRATEGY_NAME;
    }

    /**
     * Factory for creating Rated Moves.
     */
    public static class RatedMoveFactory extends GameMoveFactory {
        public GameMove createGameMove(GameState gameState,
                                       PlayfieldPosition start,
                                       PlayfieldPosition end,
                                       int distance) {
            return new RatedMove(gameState, start, end, distance);
        }
    }

    /**
     * GameMoves with Rating support.
     */
    public static class RatedMove extends GameMove {
        /**
         * Stays negative infinity until calcMoveRating or the search sets it.
         */
        public double rating = RATING_UNDEFINED;

        RatedMove(GameState gameState, PlayfieldPosition start, PlayfieldPosition end, int distance) {
            super(gameState, start, end, distance);
        }

        public String toString() {
            return super.toString() + ": " + rating;
        }
    }

}
