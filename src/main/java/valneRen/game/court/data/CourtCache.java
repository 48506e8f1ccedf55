package valneRen.game.court.data;

/** Data the court pages keep between visits. */
public class CourtCache {
   /** Ids of the officers the justice page lists; null until the office data has arrived. */
   public static long[] caseList;
}
