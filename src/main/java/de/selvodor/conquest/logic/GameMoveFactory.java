/*
 * Builds plain GameMove objects for GameState.findAllPossibleMoves; subclasses such as
 * RatedMoveFactory return richer move types.
 */
package de.selvodor.conquest.logic;

import de.selvodor.tools.PlayfieldPosition;

public class GameMoveFactory implements GameMoveCreateable {

    public GameMove createGameMove(GameState gameState,
                                   PlayfieldPosition start,
                                   PlayfieldPosition end,
                                   int distance) {
        return new GameMove(gameState, start, end, distance);
    }
}
