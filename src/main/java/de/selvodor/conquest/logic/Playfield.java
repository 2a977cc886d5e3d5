package de.selvodor.conquest.logic;

/**
 * Values for a Playfield-Square.
 */
public class Playfield {

    public static final int WALL = 1;
    public static final int FREE = 0;
    private static final int OWNED1 = 2;

    /**
     * Translates player-value to playfield-value.
     * @param player 0<=player<2
     * @return playfield-value
     * @exception ArrayIndexOutOfBounds if not 0<=player<2
     */
    public static int owned(int player) {
        // Player 0 maps to 2 and player 1 to 3, above FREE (0) and WALL (1).
        if ((0==player)||(1==player))
            return OWNED1+player;
        throw new ArrayIndexOutOfBoundsException();
    }

    public static boolean isValid(int value) {
        // Valid values run from 0 to 3: free, wall and either player's square.
        return ((value>=0)&&(value<=owned(1)));
    }


    /**
     * String representation for one playfield.
     * @param value
     * @return readable value
     */
    public static String toString(int value) {
        try {
            // The value is the index of its display character; out-of-range values give "?".
            return ".#12".substring(value, value+1); 
        } catch(StringIndexOutOfBoundsException e) {
            return "?";
        }
    }

}
