/*
 * Fetches and shows the details opened from the ranking lists. requestCorpsInfo records the id and
 * sends the request, and readCorpsInfo fills the corps fields only while waiting is set and the id
 * still matches, then switches TopList to its corps detail. The country views use the country
 * page's state and drawing: prepareSelf empties that state, loadSelfCorps lays the page out, and
 * selfAction hands control back to TopList once the status changes.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;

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

   /** Id of the corps last asked for by requestCorpsInfo; the reply is matched against it. */
   public static long corpsId = -1L;

   /**
    * Asks for another corps' details shown in the ranking list's corps detail (page state 5).
    * The body is the corps id as a long; readCorpsInfo reads the reply (4472 + 0x7000, as the code pairs its 0x1xxx requests).
    */
   public static void requestCorpsInfo(long id) {
      // The leader and declaration are blanked before sending, so the detail never shows the
      // previous corps' text.
      corpsId = id;
      corpsLeader = "";
      corpsDeclaration = "";
      BaseIO.openDos("reqCorpsInfo");
      BaseIO.writeLong("reqCorpsInfo", id);
      LayoutHelper.sendData("reqCorpsInfo", "reqCorpsInfo", (short) 4472);
   }

   /**
    * Corps detail reply. The fields come in the same order as the own corps' group info
    * (CountryExchangeData.readGroupInfo): id, name, reward id/count/time, world rank, country
    * rank, merit, member limit, member count, status, notice, leader and declaration. A reply
    * for a corps no longer asked for is read through but not shown.
    */
   public static void readCorpsInfo(String stream) {
      // The fields read without being kept (name, reward id, count and time, status and notice)
      // are skipped by the detail.
      long id = BaseIO.readLong(stream);
      BaseIO.readUTF(stream);
      BaseIO.readShort(stream);
      BaseIO.readInt(stream);
      BaseIO.readInt(stream);
      int worldRank = BaseIO.readShort(stream);
      int countryRank = BaseIO.readShort(stream);
      long merit = BaseIO.readLong(stream);
      int maxMembers = BaseIO.readShort(stream);
      int members = BaseIO.readShort(stream);
      BaseIO.readShort(stream);
      BaseIO.readUTF(stream);
      String leader = BaseIO.readUTF(stream);
      String declaration = BaseIO.readUTF(stream);
      // A reply is applied only while waiting is set and only for the last id asked for;
      // requestCorpsInfo does not set waiting, beginWait does.
      if (!waiting || id != corpsId) {
         return;
      }
      corpsWorldRank = worldRank;
      corpsCountryRank = countryRank;
      corpsMerit = merit;
      corpsMaxMembers = maxMembers;
      corpsMembers = members;
      corpsLeader = leader;
      corpsDeclaration = declaration;
      waiting = false;
      // Applying the reply closes the wait tip and puts the ranking list into another corps'
      // detail, page state 5, at its first detail state.
      TipDialog.setVisible(false);
      TopList.detailIsMine = false;
      TopList.detailState = 0;
      TopList.pageState = 5;
   }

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
      // The wait ends once the tip is gone, whether or not the reply came; clearing waiting then
      // stops readCorpsInfo from applying a later reply.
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
      // Status 8 is the country page; any other status means the page was left, and state 1 puts
      // the ranking list back.
      if (PageMain.getStatus() != 8) {
         TopList.pageState = 1;
      }
   }
}
