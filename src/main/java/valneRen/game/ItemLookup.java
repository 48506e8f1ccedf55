/*
 * Lays out and runs the map HUD from static state. prepare measures the screen and resource images
 * into the corner, bag and panel rectangles, which the draw and update methods then read each
 * frame. The menu, settings, home and strategy panels are OverlayManager button groups built by
 * buildGroup as one centred column of icons. They are polled through pollGroup, which turns the
 * back key into -1 and no press into a value the caller picks. open calls prepare only while viewW
 * is still 0, and onMapLoaded measures again. flickers and mailBadge hold the marks that the guide
 * and pages set, and clearTips clears both together.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * The map screens' heads-up display: the avatar, the side buttons on the left, the bottom button
 * bar, the corner buttons, the army panel with its build queue, the flicker marks on buttons, and
 * the small menu, settings, home and strategy panels opened from the map.
 */
public class ItemLookup {
   /** Number keys 0..9 are the bits 16 << digit; each button shows its digit next to it. */
   public static int sideButtonKeys[] = {16 << 0, 16 << 3, 16 << 6};
   /**
    * These are digits 1, 2, 4, 5 and 7 as bits; updateShortcut pairs entry i with bottomIcons[i].
    */
   public static int bottomKeys[] = {16 << 1, 16 << 2, 16 << 4, 16 << 5, 16 << 7};
   public static short sideButtonIcons[] = {1912, 1913, 1915, 1916};
   public static short bottomIcons[] = {1907, 1908, 1909, 1910, 1911};
   public static short menuIcons[] = {1914, 1917, 1918};
   public static final String avatarSprite = "hudAvatar";
   public static final String MENU_GROUP = "ForeUI_MENU";
   public static final String SETTINGS_GROUP = "ForeUI_GAMESET";
   public static final String HOME_GROUP = "ForeUI_HOME";
   public static final String STRATEGY_GROUP = "ForeUI_STRATEGY";
   /** Back key of every panel. */
   public static final int BACK_KEY = 262144;
   /** Army panel image; its height is also the queue header height. */
   public static final int PANEL_RES = 1919;
   public static final int CORNER_RES = 2998;
   public static final int FLICKER_RES = 155;

   public static int viewW, viewH;
   /**
    * Added to the avatar height when bagRect is placed below the avatar.
    */
   public static int topBarH = 20;
   /** Corner buttons: 0 left x, 1 y, 2 w, 3 h, 4 right x, 5 x of the button left of the right one. */
   public static int buttonRect[] = new int[6];
   /** The same corner rectangle under the name the battle map reads it by. */
   public static int armyBuffer[] = buttonRect;
   /** Top-left points of the two right corner tips, from which the bottom popups are kept clear. */
   public static short iconTable[][];
   public static short bagRect[];
   /**
    * Switches for the guide, set through setActionState; all start true.
    */
   public static boolean avatarTouchEnabled = true, sideButtonsTouchable = true, armyButtonEnabled = true;
   public static int sideButtonX, sideButtonY, sideButtonW, sideButtonH, sideButtonGap = 5;
   public static int bottomX, bottomY, bottomIconW, bottomIconH, bottomGap = 10;
   /**
    * -1 means no bottom button is pressed. While bottomPressTime is not 0, updateShortcut takes no
    * new key.
    */
   public static int bottomPressed = -1;
   public static long bottomPressTime;
   public static int panelX, panelY, panelW, panelOffset;
   public static short queueX, queueY, queueW, queueH;
   public static boolean queueExpanded;
   public static boolean autoRefresh;
   /** -1 when there is no unread mail mark. */
   public static int mailBadge = -1;
   /**
    * Nine marks, which setActionState reaches as actions 3..11.
    */
   public static boolean flickers[] = new boolean[9];

   /** Page phase of the world map; tabId and mode are the tab and view it reopens on. */
   public static int state, tabId, mode;
   public static int menuIndex;
   public static byte mapData[];
   public static int scrollX, scrollY;
   public static int homeEntry;
   public static int strategyIndex = -1;
   public static boolean strategyOpen;

   /** Lays the display out on the current screen size. */
   public static void prepare() {
      viewW = GameUi.screenWidth;
      viewH = GameUi.screenHeight;
      int w = BaseRes.getResWidth(CORNER_RES, 0), h = BaseRes.getResHeight(CORNER_RES, 0);
      // The corner buttons sit on the bottom edge. With a 480x320 view and a 40x30 corner image, y
      // is 290, the right button's x is 440 and the x of the one left of it is 400.
      buttonRect[0] = 0;
      buttonRect[1] = viewH - h;
      buttonRect[2] = w;
      buttonRect[3] = h;
      buttonRect[4] = viewW - w;
      buttonRect[5] = viewW - w * 2;
      int tipH = BaseRes.getResHeight(21, 0) + 5;
      // The two tip points stand in a column above the right corner button: the lower one tipH
      // above it, and the upper one two button heights higher. tipH is image 21's height plus 5.
      iconTable = new short[][] {{(short)buttonRect[4], (short)(buttonRect[1] - tipH - h * 2)},
            {(short)buttonRect[4], (short)(buttonRect[1] - tipH)}};
      int avatarH = BaseRes.getResHeight(1924, 0);
      // bagRect is x, y, w, h of image 6836, placed 5 pixels in from the left and 5 below the
      // avatar plus the top bar.
      bagRect = new short[] {5, (short)(avatarH + topBarH + 5), (short)BaseRes.getResWidth(6836, 0),
            (short)BaseRes.getResHeight(6836, 0)};
      panelW = BaseRes.getResWidth(PANEL_RES, 0);
      // The army panel hugs the right edge at the top of the view.
      panelX = viewW - panelW;
      panelY = 0;
      sideButtonX = 5;
      resetState();
   }

   /** Forces the buttons to be laid out again and drops any press in progress. */
   public static void resetState() {
      // A width of 0 marks the side buttons as not yet laid out.
      sideButtonW = 0;
      bottomPressed = -1;
      bottomPressTime = 0L;
      panelOffset = 0;
   }

   /** Back to the first phase of the world map, with its data to be loaded again. */
   public static void reset() {
      // Unlike open, this also clears the tab, the view, the loaded map data, the queue and all
      // marks.
      state = 0;
      tabId = 0;
      mode = 0;
      mapData = null;
      queueExpanded = false;
      clearTips();
      resetState();
   }

   /** Reopens the world map page on its first phase. */
   public static void open() {
      state = 0;
      // The layout is measured only while viewW is 0; later opens keep it and only drop a pending
      // press.
      if (viewW == 0) prepare();
      else resetState();
   }

   /** Remembers where the map view is to go once its data is there. */
   public static void scrollTo(int x, int y) {
      // Centres the point and clamps only at 0. In a 480x320 view, (100, 500) gives scrollX 100 -
      // 240 = -140, clamped to 0, and scrollY 500 - 160 = 340.
      scrollX = x - viewW / 2;
      scrollY = y - viewH / 2;
      if (scrollX < 0) scrollX = 0;
      if (scrollY < 0) scrollY = 0;
   }

   public static void onMapLoaded() {
      prepare();
   }

   public static void onEnterCity() {
      queueExpanded = false;
      resetState();
   }

   public static void setFlicker(int index, boolean on) {
      flickers[index] = on;
      // Turning a mark off removes the sprite named flickerShow plus the index; turning it on only
      // sets the flag.
      if (!on) BaseRes.clearSprite("flickerShow" + index, true);
   }

   public static boolean isFlicker(int index) {
      return flickers[index];
   }

   /** Draws the blinking mark named name centred on cx, cy. */
   public static void drawFlicker(String name, int cx, int cy) {
      // playSprite runs only when newSprite returns 0; the move and draw run on every call, so the
      // mark follows cx, cy.
      if (BaseRes.newSprite(name, FLICKER_RES, cx, cy) == 0) BaseRes.playSprite(name, 3, -1);
      BaseRes.moveSprite(name, cx, cy);
      BaseRes.drawSprite(name, 0);
   }

   public static void clearTips() {
      mailBadge = -1;
      for (int i = 0; i < flickers.length; i++) setFlicker(i, false);
   }

   /**
    * The guide shows or hides a part of the display: 0 the avatar, 1 the side buttons, 2 the army
    * panel; from 3 on it marks the button flickers[action - 3].
    */
   public static void setActionState(int action, boolean shown) {
      if (action == 0) avatarTouchEnabled = shown;
      else if (action == 1) sideButtonsTouchable = shown;
      else if (action == 2) armyButtonEnabled = shown;
      else if (action - 3 < flickers.length) setFlicker(action - 3, shown);
   }

   /** Background of a panel row w wide at x, y. */
   public static void drawPanelBg(int x, int y, int w) {
      TipDialog.drawPanelBg(x, y, w, BaseRes.getResHeight(PANEL_RES, 0), PANEL_RES);
   }

   /** Draws the army panel and, from level 1 on, the band behind the bottom buttons. */
   public static void drawBackground(int level) {
      BaseRes.drawPng(PANEL_RES, panelX, panelY, 0);
      // panelOffset becomes the panel image's height on every draw; resetState puts it back to 0.
      panelOffset = BaseRes.getResHeight(PANEL_RES, 0);
      if (level >= 1 && bottomIconH > 0) {
         // The band is drawn only once the bottom buttons have a height, at alpha 65 across the
         // full view width.
         BasePaint.fillAlphaRect(0x152126, 65, 0, bottomY, viewW, bottomIconH);
      }
      if (strategyOpen) OverlayManager.drawGroup(STRATEGY_GROUP);
   }

   /** Draws the country flag icon centred in the w x h box at x, y. */
   public static void drawFlag(int flag, int x, int y, int w, int h) {
      short pairs[][] = RegisterPage.countryIconPairs;
      // A flag outside the pairs table draws nothing. The icon is the pair's first entry, centred
      // by halving the free width and height.
      if (flag < 0 || flag >= pairs.length) return;
      int icon = pairs[flag][0];
      BaseRes.drawPng(icon, (w - BaseRes.getResWidth(icon, 0)) / 2 + x, (h - BaseRes.getResHeight(icon, 0)) / 2 + y, 0);
   }

   /** Keyboard shortcuts of the bottom buttons on platform 3. */
   public static void updateShortcut() {
      // A press still being timed blocks new shortcuts, and the first matching key in array order
      // wins.
      if (bottomPressTime != 0L) return;
      for (int i = 0; i < bottomKeys.length && i < bottomIcons.length; i++) {
         if (BaseInput.isSingleKeyPressed(bottomKeys[i])) {
            bottomPressed = i;
            bottomPressTime = PageMain.getCurTime();
            return;
         }
      }
   }

   // a button group centred on the screen, one row per icon
   static void buildGroup(String group, short icons[]) {
      // An existing group with this name is removed first, so building again replaces it rather
      // than adding a second one.
      if (OverlayManager.indexOfGroup(group) >= 0) OverlayManager.removeGroup(group, false);
      OverlayManager.addGroup(group);
      int rowH = TipDialog.getRowHeight(39);
      int x = (GameUi.screenWidth - 100) / 2;
      // Rows are rowH + 3 apart, with the last gap left out. For 3 icons and rowH 40, the column
      // is 126 high and starts at (screenHeight - 126) / 2; each button is 100 wide.
      int y = (GameUi.screenHeight - ((rowH + 3) * icons.length - 3)) / 2;
      for (int i = 0; i < icons.length; i++) {
         // Button names are the group name plus the row index.
         String name = group + i;
         GameUi2.create(name, 39, icons[i], icons[i], null, 100);
         OverlayManager.addGroupItem(group, name, x, y);
         y += rowH + 3;
      }
   }

   // the pressed row, or -1 when the back key closes the group
   static int pollGroup(String group, int none) {
      // The back key is checked before the group and clears input, so it wins over a press in the
      // same frame.
      if (BaseInput.isSingleKeyPressed(BACK_KEY)) {
         BaseInput.clearState();
         return -1;
      }
      int index = OverlayManager.updateGroup(group);
      return index >= 0 ? index : none;
   }

   /** Builds the map menu on tab tab. */
   public static void initMenu(int tab) {
      menuIndex = tab;
      buildGroup(MENU_GROUP, menuIcons);
   }

   public static void openMenu() {
      if (OverlayManager.indexOfGroup(MENU_GROUP) < 0) buildGroup(MENU_GROUP, menuIcons);
      BaseInput.clearState();
   }

   public static void drawMenu() {
      OverlayManager.drawGroup(MENU_GROUP);
   }

   /** Returns the chosen row, -2 while nothing is chosen, -1 when the menu is closed. */
   public static int updateMenu() {
      int index = pollGroup(MENU_GROUP, -2);
      // A chosen row is kept in menuIndex; the results -2 and -1 leave it as it was.
      if (index >= 0) menuIndex = index;
      return index;
   }

   public static void drawGameSettings() {
      OverlayManager.drawGroup(SETTINGS_GROUP);
   }

   /** Returns the chosen settings row, 4 (the back row) also for the back key, -1 while none. */
   public static int updateGameSettings() {
      int index = pollGroup(SETTINGS_GROUP, -2);
      // The back key (-1) is reported as row 4, and no press (-2) becomes -1.
      if (index == -1) return 4;
      if (index >= 0) menuIndex = index;
      return index == -2 ? -1 : index;
   }

   /** Opens the home panel on entry entry. */
   public static void openHome(int entry) {
      homeEntry = entry;
      menuIndex = entry;
      // The home panel is built from the same icons as the map menu.
      buildGroup(HOME_GROUP, menuIcons);
   }

   public static void drawHome() {
      OverlayManager.drawGroup(HOME_GROUP);
   }

   /** A chosen row becomes the home entry; the back key goes back to the page it came from. */
   public static void updateHome() {
      int index = pollGroup(HOME_GROUP, -2);
      if (index >= 0) homeEntry = menuIndex = index;
      else if (index == -1) {
         // On back, the group is removed before the call to return to the previous page.
         OverlayManager.removeGroup(HOME_GROUP, false);
         PageMain.invokeReturn();
      }
   }

   /** Opens the strategy choice over the corner buttons. */
   public static void openStrategy() {
      strategyIndex = -1;
      strategyOpen = true;
      buildGroup(STRATEGY_GROUP, bottomIcons);
      BaseInput.clearState();
   }

   /** Polls the strategy choice (drawn with the background); -1 once a choice or the back key closes it. */
   public static int updateStrategy() {
      int index = pollGroup(STRATEGY_GROUP, -2);
      // Returns 0 while nothing is chosen. A row or the back key ends the choice; strategyIndex
      // stays -1 after back, and the group is removed either way.
      if (index == -2) return 0;
      if (index >= 0) strategyIndex = index;
      strategyOpen = false;
      OverlayManager.removeGroup(STRATEGY_GROUP, false);
      return -1;
   }
}
