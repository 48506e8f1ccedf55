/*
 * The battle opening and the preload meet only in preloadKind: open clears it, so a preload still
 * waiting never opens a dungeon later. After preload, poll must run every frame until it fires.
 * report(0) uses targetCityId once and then clears it.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

/**
 * Ways into and out of a battle: a battle watched from a list (open), the battle scene resources
 * of the web client loaded before a dungeon opens (preload, then poll each frame), and the way
 * back to a main scene when a battle or the city map hands over (report and send: 0 the city map,
 * 2 the world map).
 */
public class ErrorReporter {
   /** City to show with scene 0; -1 keeps the current city. */
   public static long targetCityId = -1L;
   /** Battle to open with open(), and the request mode it is asked for with. */
   public static long targetId = -1L;
   public static int requestType;
   /** Dungeon value BattleFlow.openPage gets once the preload is done. */
   public static int pendingValue;
   /** Resource kind being preloaded (3 the battle scene), -1 for none. */
   public static int preloadKind = -1;

   /** Back to a main scene: 0 the city map, 2 the world map. */
   public static void report(int scene) {
      if (scene == 0) {
         // A target city of 0 or more wins over the current one, so targetCityId 12 enters city
         // 12. It is cleared at once, so the next call falls back to FiefMapPage.currentCityId.
         long city = targetCityId >= 0L ? targetCityId : FiefMapPage.currentCityId;
         targetCityId = -1L;
         FiefMapPage.enterCity(city);
      } else {
         // Every scene other than 0 lands here, not only 2: it resets ItemLookup and goes to
         // status 6.
         ItemLookup.reset();
         PageMain.setStatus(6);
      }
   }

   /** The city map hands over to another city (0, targetCityId) or to the world map (2). */
   public static void send(int scene) {
      report(scene);
   }

   /**
    * Paints the waiting screen of a scene being loaded: the loading bar when asked for, the
    * percentage and one of the tips, which change every three seconds.
    */
   public static void report(int scene, int percent, String[] tips, boolean showBar) {
      if (showBar) {
         StartupScreen.drawLoadingBar();
      }
      String text = percent + "%";
      if (tips != null && tips.length > 0) {
         // The tip index is the time divided by three seconds, modulo the tip count. At 10,000 ms
         // with 3 tips, 10000 / 3000 = 3 and 3 % 3 = 0, which picks the first tip.
         text = tips[(int) (BaseUtil.getCurTime() / 3000L % tips.length)] + " " + text;
      }
      BasePaint.setColor(0xffffff);
      // The text is centred across the screen. In this overload scene lifts the line by scene + 1
      // font heights, plus 10 px from the bottom.
      BasePaint.drawString(text, (BaseUtil.getScreenW() - BasePaint.getStringWidth(text)) / 2,
            BaseUtil.getScreenH() - BasePaint.getFontHeight() * (scene + 1) - 10, 0);
   }

   /** Opens the battle targetId in requestType mode; the page it came from is returned to. */
   public static void open(int kind) {
      // Clearing preloadKind stops poll from also opening a dungeon. The current status is kept as
      // the temporary one, so the battle returns to it.
      preloadKind = -1;
      PageMain.setTempStatus(PageMain.getStatus());
      BattleScene.openRemoteAction(targetId, requestType);
   }

   /** Starts loading the resources of kind 3 (the battle scene); poll opens the dungeon after. */
   public static void preload(int kind) {
      preloadKind = kind;
      TipDialog.showWaiting("");
   }

   /** Called each frame: once the battle scene resources are in, the waiting dungeon opens. */
   public static void poll() {
      // Only kind 3 is polled. The dungeon opens once the load state of sc/battleScene.sc reads
      // null, and preloadKind is cleared first so it opens only once.
      if (preloadKind == 3 && BaseExt.getResLoadState("sc/battleScene.sc") == null) {
         preloadKind = -1;
         UiKit.closable = false;
         BattleFlow.openPage(pendingValue);
      }
   }
}
