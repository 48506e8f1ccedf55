/*
 * Names positions of the ministry type list as int constants that AttrStore uses to index its
 * kinds array; position 1 has none.
 */
package valneRen.game.state.attr;

/**
 * Positions in the server's ministry type list (see PacketHandler.handleTables): 0 is the office,
 * whose level opens the ministries at positions 2 to 5.
 */
public class AttrKeys {
   public static final int LEVEL = 0;
   public static final int FEATURE_2 = 2;
   public static final int FEATURE_3 = 3;
   public static final int FEATURE_4 = 4;
   public static final int FEATURE_5 = 5;
}
