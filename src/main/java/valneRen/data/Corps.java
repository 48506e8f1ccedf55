/*
 * Holds snapshot copies of CountryExchangeData's group fields: unlike arrays, these Strings and
 * ints do not follow later changes, so the corps detail sees new values only after link runs
 * again. Before the first link the texts are empty strings and the counts and ranks zero.
 */
package valneRen.data;

/**
 * The player's own corps as CountryExchangeData reads it (its group fields), under the names the
 * corps detail reads; CountryExchangeData keeps them in step through link.
 */
public class Corps {

   public static String leaderName = "";
   public static int memberCount;
   public static int memberMax;
   public static int worldRank;
   public static int countryRank;
   public static String notice = "";
   public static String declaration = "";

   public static void link() {
      leaderName = CountryExchangeData.groupLeaderName;
      memberCount = CountryExchangeData.groupCurCount;
      memberMax = CountryExchangeData.groupMaxCnt;
      worldRank = CountryExchangeData.groupRank;
      countryRank = CountryExchangeData.groupLevel;
      notice = CountryExchangeData.groupNotice;
      declaration = CountryExchangeData.groupSlogan;
   }
}
