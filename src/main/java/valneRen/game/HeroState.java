package valneRen.game;

/** The player's standing in the copy whose team detail the battle flow read last. */
public class HeroState {
   /** Rank of the player's team in that copy (BattleFlow.detailRank when it was read). */
   public static byte fbRank;
}
