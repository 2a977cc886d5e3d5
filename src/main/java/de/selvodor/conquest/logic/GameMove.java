package de.selvodor.conquest.logic;

import de.selvodor.tools.PlayfieldPosition;

/**
 * Represents a possible move, which might be constructed from a
 * given gamestate.<br>
 *
 * Note: Only moves from an existing playfield state can be tried,
 * as for example for the simplest computer player algorithms.<br>
 * 
 * For more complex analytical algorithms, a factory should be using which
 * creates GameMove-derivates with state-information - e.g. values to
 * be calculated while computing the game.
 *
 */
public class GameMove {
    
    /**
     * The state the move is made from; doMove works on a copy, so this state is not changed.
     */
    public final GameState fromState;
    public final PlayfieldPosition start;
    public final PlayfieldPosition end;
    public final int distance;
    
    public GameMove(GameState gameState,
                    PlayfieldPosition start, PlayfieldPosition end,
                    int distance) {
        this.fromState = gameState;
        this.start = start;
        this.end = end;
        this.distance = distance;
    }

    
    public String toString() {
        String ms = "?>"; // no move
        // Distance values other than jump or grow are shown as "?>".
        if (Game.DISTANCE_JUMP == distance) ms = "=>"; // jump
        if (Game.DISTANCE_GROW == distance) ms = "->"; // grow
        return fromState.toString() + start.toString() + ms + end.toString();
    }

}
