package de.selvodor.conquest.logic;

import de.selvodor.tools.PlayfieldPosition;

/**
 * Factory to create GameMoves.
 */
public interface GameMoveCreateable {
    /** returns extended GameMove-derivate with additional computing state
     * information
     * @param gameState Basis for the move
     * @param start Startpos within gameState
     * @param end Endpos
     * @param distance Needs to be {DISTANCE_GROW, DISTANCE_JUMP}, the latter
     * indicating the start-position is freed.
     */
    public GameMove createGameMove(GameState gameState,
                                   PlayfieldPosition start,
                                   PlayfieldPosition end,
                                   int distance);
}
