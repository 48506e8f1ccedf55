package valneRen.game;

import valneRen.PageMain;

/**
 * Country and corps details opened from the ranking lists (TopList): a country fetched from the
 * server and shown over the list (page state 4), or the player's own country, which is the
 * country page itself (status 8, page state 6 while it is open). The corps fields are those of
 * a corps other than the player's own, shown in the corps detail.
 */
public class CountryPanel {
   // How a fetched country is shown; 2 over the ranking list.
   public static byte openMode;
   // A request is out and its reply not yet in.
   public static boolean waiting;
   public static String corpsLeader = "";
   public static int corpsMembers;
   public static int corpsMaxMembers;
   public static long corpsMerit;
   public static int corpsWorldRank;
   public static int corpsCountryRank;
   public static String corpsDeclaration = "";

   public static void beginWait() {
      waiting = true;
   }

   /** The wait tip cannot be closed by the player while the request is out. */
   public static void lockInput() {
      TipDialog.allowCancel = false;
   }

   /** The own country page starts without another country's rows left from the lists. */
   public static void prepareSelf() {
      CountryPage.clearAllData();
   }

   /** Lays out the own country page, remembering the ranking list to come back to. */
   public static void loadSelfCorps() {
      CountryPage.openDefaultView();
   }

   /** A fetched country over the ranking list: the country page's panel with its rows. */
   public static void drawInfo() {
      CountryPage.drawPanel();
   }

   /**
    * Input for a fetched country: while its wait tip is up it takes the input (-1); afterwards 0
    * once the return button closes the view, -1 while it stays.
    */
   public static int infoAction() {
      if (waiting && TipDialog.isVisible()) {
         TipDialog.checkResult();
         return -1;
      }
      waiting = false;
      return GameUi.handleReturnButton() == 0 ? 0 : -1;
   }

   /** Back from the own country page the ranking list is drawn again. */
   public static void drawSelf() {
      TopList.drawTopList();
   }

   /** Once the own country page has been left, the ranking list takes over again. */
   public static void selfAction() {
      if (PageMain.getStatus() != 8) {
         TopList.pageState = 1;
      }
   }
}
