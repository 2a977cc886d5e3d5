/*
 * Plays by picking a random entry from a list of legal positions: first from the game's possible
 * start positions, then from the free destinations of the start position the game accepted.
 */
package de.selvodor.conquest.logic;

import de.selvodor.tools.MathUtil;
import de.selvodor.tools.PlayfieldPosition;

import java.util.Vector;

public class ComputerPlayerRandom extends Player {

    static String STRATEGY_NAME = STRATEGY_NAME_RANDOM;

    /**
     * Create a random startposition setting.
     */
    protected PlayfieldPosition suggestStartPos() {
        Vector<PlayfieldPosition> possibleStartPositions = getGame().getPossibleStartPositions();

        // This runs from Player.onClick in STARTPOS, so getPossibleStartPositions returns a list,
        // not null.
        return possibleStartPositions.elementAt(MathUtil.random(possibleStartPositions.size()));
    }

    /**
     * Assuming there must be a destination for each startpos - so create
     * a random one.
     */
    protected PlayfieldPosition suggestEndPos() {
        Vector<PlayfieldPosition> possibleEndPositions =
            getGame().getGameState().findAllPossibleDestinationsFrom(getGame().getCurrentMoveStartPos());

        // ENDPOS is only entered after isLegalStartPos accepted the start position, so this list
        // has at least one destination.
        return possibleEndPositions.elementAt(MathUtil.random(possibleEndPositions.size()));
    }

    public String getPlayerTypeName() {
        return STRATEGY_NAME;
    }

}
