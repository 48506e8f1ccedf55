/*
 * Passes the mall's goods and buy answer streams straight to MallPage and keeps no state of its
 * own.
 */
package valneRen.gameHD;

/**
 * The name under which the dispatch hands on the HD mall's answers: -24224 is the pair of the mall's
 * goods request (MallPage.sendMallRequest, 12640) and -24222 that of its buy; both are MallPage's.
 */
public class RankBoardPage {

   /** The goods of a category (MallPage.loadPageData). */
   public static void readBoardList(String stream) {
      MallPage.loadPageData(stream);
   }

   /** The answer to a buy (MallPage.applyPageResponse). */
   public static void readBoardDetail(String stream) {
      MallPage.applyPageResponse(stream);
   }
}
