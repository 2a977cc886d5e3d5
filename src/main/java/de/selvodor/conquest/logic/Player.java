package de.selvodor.conquest.logic;

import de.selvodor.tools.PlayfieldPosition;
import de.selvodor.tools.log.Logger;

public abstract class Player {

    protected final Logger logger = Logger.getLogger(this.getClass());

    private Game game;
    protected Game getGame() {
        return game;
    }

    private void setGame(Game game) {
        this.game = game;
    }
    

    public Player() {
        // Log level 3 is set for every player, so minimax tracing at level 6 only shows when it is
        // enabled elsewhere.
        logger.setLogLevel(3);
    }

    //
    // This is the relation to the Game.State.Machine.
    //
    public boolean needsPositionOnClick() {
        return false;
    }

    public void onClick(PlayfieldPosition clickedPos) {
        // A click is turned into a start or end position depending on the game's state; in
        // CHECKING or GAMEOVER it is only logged.
        switch (game.getStateOfMove()) {
        case STARTPOS:
            game.setCurrentMoveStartPos(suggestStartPos());
            break;
        case ENDPOS:        
            game.setCurrentMoveEndPos(suggestEndPos());
            break;
        default:
            logger.debug("Player.onClick: game.getState()=="+ game.getStateOfMove());
            break;
        }
    }

    protected abstract PlayfieldPosition suggestStartPos();
    protected abstract PlayfieldPosition suggestEndPos();

    //
    // needs to be overwritten
    //
    public abstract String getPlayerTypeName();

    //
    // Strategies / Computational Algorithm Names
    // - needs to be matched with its PLAYER_TYPE_*
    //
    /**
     * Resource Name for Human Player
     */
    static String STRATEGY_NAME_HUMAN = "Game.Player.Human";
    /**
     * Resource Name for Computer Random Player
     */
    static String STRATEGY_NAME_RANDOM = "Game.Player.ComputerRandom";
    /**
     * Resource Name for Computer Greedy / Simple Player (Maximums Worst)
     */
    static String STRATEGY_NAME_GREEDY = "Game.Player.ComputerSimple";
    /**
     * Resource Name for Computer Minimax Player / Socially Acceptable Player
     */
    static String STRATEGY_NAME_MINIMAX = "Game.Player.ComputerMinimax";
    /**
     * Order must follow the PLAYER_TYPE_* values, since a type number is used as the index into
     * this array.
     */
    private static final String[] namesOfStrategies = new String[] {
        Player.STRATEGY_NAME_HUMAN,
        Player.STRATEGY_NAME_RANDOM,
        Player.STRATEGY_NAME_GREEDY,
        Player.STRATEGY_NAME_MINIMAX,
    };

    
    //
    // Strategies / Computational Algorithm Types
    // - needs to be matched with its *_STRATEGY_NAME
    //
    public static final int PLAYER_TYPE_HUMAN             = 0;
    public static final int PLAYER_TYPE_COMPUTER_RANDOM   = 1;
    public static final int PLAYER_TYPE_COMPUTER_SIMPLE   = 2;
    public static final int PLAYER_TYPE_COMPUTER_MINIMAX  = 3;

    public static final String[] getStrategies() {
        return namesOfStrategies;
    }

    /**
     * Throws IllegalArgumentException for type numbers outside 0 to 3; the player is bound to the
     * game before it is returned.
     */
    public static Player createPlayer(Game game, int playerStrategyType) {
        Player p;
        switch (playerStrategyType) {
        case PLAYER_TYPE_HUMAN:
            p = new HumanPlayer();
            break;
        case PLAYER_TYPE_COMPUTER_RANDOM:
            p = new ComputerPlayerRandom();
            break;
        case PLAYER_TYPE_COMPUTER_SIMPLE:
            p = new ComputerPlayerGreedy();
            break;
        case PLAYER_TYPE_COMPUTER_MINIMAX:
            p = new ComputerPlayerMinimax();
            break;
        default:
            throw new IllegalArgumentException("strategy out of range!");
        }
        p.setGame(game);
        return p;
    }
    
}
