package valneRen.game;

import valneRen.PageMain;
import valneRen.gameHD.DepotManagePage;
import valneRen.gameHD.GeneralFiefPage;

/**
 * Frames the general, mall and depot pages share: the HD general page of statuses 42 and 78, the
 * bag (the depot page) shown over another page, and the equipment screens of GeneralPanel, which
 * the callers open through GeneralPanel.selectTarget (or GeneralEquip.strengthen) before they run
 * and draw them here.
 */
public class BagPanel {
   /** Mode of the bag page; the item-use reply of GameUi sets 104 after showing its message. */
   public static int mode;
   /** Set while the bag waits for the item table; TaskTable clears it once the table is read. */
   public static boolean waitingForData;
   /** Rows of the bag list; a single row routes the record tip to the manager page. */
   public static int rowCount;
   /** Where the fief page opened the equipment screen from, and how it returns. */
   public static int openMode;
   public static int exitCode;
   /** Where the depot opened the equipment screen from (0 bag, 1 a general) and which screen. */
   public static int equipSource;
   public static int equipPanelMode;

   /** Back to the state before any page used the bag, as on logout. */
   public static void releaseResources() {
      mode = 0;
      waitingForData = false;
      rowCount = 0;
      openMode = 0;
      exitCode = 0;
      equipSource = 0;
      equipPanelMode = 0;
   }

   /**
    * One frame of the general page of statuses 42 and 78 (the HD fief page sets 78 when it opens);
    * once the page closes, the status it was opened from comes back.
    */
   public static void update() {
      PageMain.closeOnZero(GeneralFiefPage.updateTeamPanel());
   }

   public static void drawPanel() {
      GeneralFiefPage.drawPage();
   }

   /**
    * One frame of the bag (the depot page) shown over the mall or the general page after they
    * opened it with DepotManagePage.initLayout; 0 once it closes.
    */
   public static int runFrame() {
      return DepotManagePage.run();
   }

   public static void drawPage() {
      DepotManagePage.draw();
   }

   /** One frame of the equipment screen opened from the depot; 0 once it closes. */
   public static int runEquipPanel() {
      return GeneralPanel.updateEquipPage();
   }

   public static void drawEquipPanel() {
      GeneralPanel.drawEquipPopup();
   }

   /** One frame of the equipment screen opened from the fief page; 0 once it closes. */
   public static int updatePage() {
      return GeneralPanel.updateEquipPage();
   }

   public static void drawPageByMode() {
      GeneralPanel.drawEquipPopup();
   }
}
