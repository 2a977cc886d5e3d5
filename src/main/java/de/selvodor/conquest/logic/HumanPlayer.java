package de.selvodor.conquest.logic;

import de.selvodor.tools.PlayfieldPosition;

public class HumanPlayer extends Player {

    static String STRATEGY_NAME = STRATEGY_NAME_HUMAN;

    public boolean needsPositionOnClick() {
        return true;
    }

    private PlayfieldPosition clickedPos;

    public void onClick(PlayfieldPosition clickedPos) {
        // The click is stored before the base class asks for a suggestion, since both suggest
        // methods return it.
        this.clickedPos = clickedPos;
        super.onClick(clickedPos);
    }

    /**
     * Returns the click position or null if this had another meaning.
     */
    protected PlayfieldPosition suggestStartPos() {
        return this.clickedPos;
    }

    /**
     * Returns the click position or null if this had another meaning.
     */
    protected PlayfieldPosition suggestEndPos() {
        return this.clickedPos;
    }

    public String getPlayerTypeName() {
        return STRATEGY_NAME;
    }

}
