/*
 * Holds the static state the HD general manager page shares with the fief page, and runs the
 * manager page by driving GeneralFiefPage with debugMode raised for one update or draw. Page
 * controls live in slots as seven-int arrays: registered, bounded with setSlotBounds, polled for
 * cap touches and drawn as a count bar. effectLevels holds the level at which each general's
 * level-up effect was seen, and shouldPlayEffect and updateEffectLevel decide from it when the
 * effect plays again. Equipment texts are built from SkillData and EquipTip.
 */
package valneRen.gameHD;

import java.util.Hashtable;

import valneRen.data.SkillData;
import valneRen.game.BuildPanel;
import valneRen.game.GameUi;
import valneRen.game.GeneralPanel;

/**
 * State and helpers of the HD general manager page that the fief page shares: its page controls
 * (slots holding a current page and a page count, drawn as a count bar whose end caps turn the
 * page), the level-up effect marks of the generals, and the equipment texts.
 */
public class GeneralManagerPage {
   public static boolean debugMode;
   public static boolean dataReady;
   public static boolean equipPopupOpen;
   public static boolean equipPopupShown;
   public static int heroSlot;
   public static int growUpValue;
   /**
    * Four entries; HdGeneralPanel.points refers to this same array, so a write under either name
    * shows under the other.
    */
   public static int[] pointAlloc = new int[4];

   // per page control: {current, count, x, y, width, height, style}
   public static Hashtable<String, int[]> slots = new Hashtable<String, int[]>();
   // level of each general whose level-up effect has been seen
   public static Hashtable<Long, Integer> effectLevels = new Hashtable<Long, Integer>();

   /** True when both are set and equal. */
   public static boolean equalsNonNull(String a, String b) {
      // Null on either side gives false, even when both are null.
      return a != null && b != null && a.equals(b);
   }

   /** Width of a page control: style 0 is the one-piece count bar, the others the wide one. */
   public static int getControlWidth(int style) {
      return style == 0 ? GameUi.getCountBarWidth() : GameUi.getCountBarWidthTriple();
   }

   public static int getSlotWidth() {
      return getControlWidth(0);
   }

   /** Adds (or moves) a page control at x, y; it starts on page 0 of 1. */
   public static void registerSlot(String name, int color, int x, int y, int style) {
      int[] slot = slots.get(name);
      // A control already registered keeps its current page and count when it is moved or
      // restyled; only position, size and style are replaced.
      int current = slot == null ? 0 : slot[0];
      int count = slot == null ? 1 : slot[1];
      slots.put(name, new int[]{current, count, x, y, getControlWidth(style), GameUi.getPageControlHeight(), style});
   }

   public static void registerSlotAt(String name, int color, int x, int y) {
      registerSlot(name, color, x, y, 0);
   }

   public static void releaseSlot(String name) {
      slots.remove(name);
   }

   /** Sets the current page and the page count; the page is kept inside the count. */
   public static void setSlotBounds(String name, int current, int count) {
      int[] slot = slots.get(name);
      if (slot == null) {
         // A control not registered yet is created at 0, 0 in style 0, so bounds may be set before
         // registerSlot places it.
         slot = new int[]{0, 1, 0, 0, getControlWidth(0), GameUi.getPageControlHeight(), 0};
         slots.put(name, slot);
      }
      // A count below 1 becomes 1, then the page is kept within 0 to count - 1; for example,
      // current 7 with count 5 gives page 4.
      slot[1] = count < 1 ? 1 : count;
      slot[0] = TipPanel.clampValue(current, 0, slot[1] - 1);
   }

   /** Value 0 is the current page, value 1 the page count; 0 for a control not registered. */
   public static int getSlotValue(String name, int which) {
      int[] slot = slots.get(name);
      // which indexes the array directly, so 2 to 6 give x, y, width, height and style.
      return slot == null ? 0 : slot[which];
   }

   public static int getPageIndex(String name, int which) {
      return getSlotValue(name, which);
   }

   /**
    * The page step of a touch on the control this frame: -1 on the left cap while a page is
    * before, 1 on the right cap while a page is after, else 0. The caller applies it.
    */
   public static int pollSlotEvent(String name) {
      int[] slot = slots.get(name);
      if (slot == null) {
         return 0;
      }
      // Each end cap is a third of the width; with width 90 the left cap covers x to x + 30 and
      // the right cap x + 60 to x + 90.
      int capW = slot[4] / 3;
      // The left cap counts only while a page lies before, so on page 0 a touch there gives 0; the
      // left cap is tested first.
      if (slot[0] > 0 && TipPanel.isClicked(slot[2], slot[3], capW, slot[5])) {
         return -1;
      }
      if (slot[0] < slot[1] - 1 && TipPanel.isClicked(slot[2] + slot[4] - capW, slot[3], capW, slot[5])) {
         return 1;
      }
      return 0;
   }

   /** Draws the control as "page / count", pages counted from 1. */
   public static void drawSlotBar(String name) {
      int[] slot = slots.get(name);
      if (slot == null) {
         return;
      }
      // Centred on the control's middle; current 2 of count 5 shows as 3 / 5, in the wide bar when
      // the style is not 0.
      int centerX = slot[2] + slot[4] / 2;
      if (slot[6] == 0) {
         GameUi.drawCountBar(centerX, slot[3], slot[0] + 1, slot[1]);
      } else {
         GameUi.drawCountBarWide(centerX, slot[3], slot[0] + 1, slot[1]);
      }
   }

   /** An unfilled frame around a list. */
   public static void drawBorderedFrame(int x, int y, int w, int h) {
      TipPanel.drawFrame(3, x, y, w, h);
   }

   /** Null or empty messages are ignored, so no blank tip is shown. */
   public static void showTip(String msg) {
      if (msg == null || msg.length() <= 0) {
         return;
      }
      TipPanel.showCommandTip(msg, 1);
   }

   public static int getRarityColor(long equipId) {
      return EquipTip.getColor(equipId);
   }

   /** Name, grade and description of an equipment, one a line. */
   public static String buildEquipInfo(long equipId) {
      StringBuilder text = new StringBuilder();
      text.append(SkillData.getName(equipId));
      // An empty grade comes back null, so no blank line follows the name.
      String grade = EquipTip.getQualityText(equipId);
      if (grade != null) {
         text.append('\n').append(grade);
      }
      String desc = EquipTip.getDescription(equipId);
      if (desc != null) {
         text.append('\n').append(desc);
      }
      return text.toString();
   }

   /**
    * True while a general's level is above the level at which its level-up effect was last seen.
    * A general seen for the first time takes its level as seen.
    */
   public static boolean shouldPlayEffect(long generalId, int level) {
      // On the first sighting the level is stored and false returned: a general first seen at
      // level 10 gives false; at 11 it gives true on every call until updateEffectLevel(id, 11)
      // stores the new level.
      Integer seen = effectLevels.get(generalId);
      if (seen == null) {
         effectLevels.put(generalId, level);
         return false;
      }
      return level > seen;
   }

   public static void updateEffectLevel(long generalId, int level) {
      effectLevels.put(generalId, level);
   }

   /** Soldier picked on the manager page's soldier tab; GeneralPanel's soldier actions use it. */
   public static int selectedKey = -1;

   /** Opens the manager page (the fief page outside debug mode); the first time it asks for data. */
   public static void openPage() {
      GeneralFiefPage.open();
   }

   /** Asks the server for the generals again and builds the page from the data at hand. */
   public static void requestData() {
      GeneralPanel.sendGeneralRefresh();
      // dataReady is raised as soon as the request is sent, before any reply; initPage builds from
      // the data already held.
      dataReady = true;
      GeneralFiefPage.initPage();
   }

   /** 0 when the page's back control was used this frame (as the other HD pages test it). */
   public static int checkActionReady() {
      return TipPanel.handleBack();
   }

   /**
    * One frame of the manager page; 0 once it closes. The manager page is the fief page's own page
    * (its general list, the selected general's detail and tabs, and the panels they open), so the
    * frame runs the fief page with debugMode set for that frame.
    */
   public static int processInput() {
      // debugMode is raised only around this call, so fief code that tests it acts as the manager
      // page for this frame and as the fief page otherwise.
      debugMode = true;
      int result = GeneralFiefPage.updateTeamPanel();
      debugMode = false;
      // Copied out every frame, so GeneralPanel's soldier actions see the fief page's current
      // pick.
      selectedKey = GeneralFiefPage.selectedSoldierId;
      return result;
   }

   /** Draws the manager page: the fief page's own drawing, with debugMode set for that draw. */
   public static void drawMainPage() {
      // The same bracket as processInput, so the draw matches the manager page's update.
      debugMode = true;
      GeneralFiefPage.drawPage();
      debugMode = false;
   }

   /** After a general's data changed: as GeneralFiefPage.refresh. */
   public static void refresh(boolean recalc) {
      GeneralFiefPage.refresh(recalc);
   }

   /** After a general action: the page back to its base state, the list re-sorted when recalc. */
   public static void setStatusAndRefresh(boolean recalc) {
      // The page goes back to base state 0 before the selection is reset.
      GeneralFiefPage.pageState = 0;
      GeneralFiefPage.resetSelection(recalc);
   }

   /** Shows the action's message and ends the action, reloading the list when refresh is set. */
   public static void showMessageAndReset(boolean refresh, String message) {
      GeneralFiefPage.finishAction(refresh, message);
   }
}
