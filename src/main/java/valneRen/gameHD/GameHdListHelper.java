/*
 * Draws the HD main game overlay (head, resource row, map buttons, city label, chat preview,
 * battle bar, menus, clock) and turns touches on it into screen changes, plus a paged notice list.
 * All state is static and shared: layout() fills the button rectangles, handleInput() sets pressed
 * flags, bar counts, alerts and stage/subStage each frame, and drawExpEnergyGoldModelBg() draws
 * from them. layout() must run before the first draw or input call, either through preload() or
 * refresh(). The notice list is set up by initNotices(), driven by handleNotices() and drawn by
 * drawNotices(), which share curPage, pageSize and colIndex.
 */
package valneRen.gameHD;

import app.text.LayoutHelper;
import valneRen.game.BagPanel;
import valneRen.game.ChatPanel;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.Battles;
import valneRen.data.GameDataStore;
import valneRen.data.PlayerData;
import valneRen.data.PlayerData;
import valneRen.data.LocalizedText;
import valneRen.game.BattleScreen;
import valneRen.game.ChannelConfig;
import valneRen.game.ChatBox;
import valneRen.game.ChatInput;
import valneRen.game.CityList;
import valneRen.game.CityScreen;
import valneRen.game.CityList;
import valneRen.game.FiefMapPage;
import valneRen.game.EventScreen;
import valneRen.game.Guide;
import valneRen.game.InfoPanel;
import valneRen.game.LegionList;
import valneRen.game.LegionScreen;
import valneRen.game.Mailbox;
import valneRen.game.ModeScreen;
import valneRen.game.NotchControl;
import valneRen.game.Session;
import valneRen.game.Settings;
import valneRen.game.AppState;
import valneRen.game.TabScreen;
import valneRen.game.TaskScreen;
import valneRen.game.TipDialog;
import valneRen.game.CityCoordPage;
import valneRen.game.GameUi2;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.itemlist.TabBar;

/**
 * Main HD screen overlay: player bar, menu buttons, battle bar, chat preview and the notice list.
 */
public class GameHdListHelper {

   /**
    * Every short[] button field holds {x, y, width, height} in screen pixels, filled by layout(),
    * and hit tests pass the four entries in that order. mapModeButton stays null until layout()
    * runs, and the draw method builds it on demand in map mode 1. Its height comes from image
    * 10262, not from the mode images, and the draw code bottom-aligns the mode images on that
    * height.
    */
   public static short[] mapModeButton;
   public static short[] armyButton;
   public static short[] buildingsButton;
   public static short[] mailButton;
   public static short[] expeditionButton;
   public static short[] faqButton;
   public static short[] dropDownButton;
   public static short[] chargeButton;
   /**
    * rectE and rectF are two of the four drop-down panel buttons, placed by layout() below the
    * drop-down button. They are drawn and hit-tested only while extraPanelOpen is true. rectE's
    * size is taken from image 10694 or 10680, depending on Session.useNewIcon().
    */
   public static short[] rectE;
   public static short[] taskListButton;
   public static short[] rectF;
   public static short[] mallButton;
   public static short[] worldMapButton;
   public static short[] legionButton;
   public static short[] arenaButton;
   public static short[] roleButton;
   public static short[] checkInButton;
   public static short[] activityButton;
   public static short[] noticeButton;
   /**
    * Battle bar anchor {x, y, icon width, row height}. handleInput() recreates it on each frame
    * that reaches the battle bar step, at (10, 100) with the size of the first bar icon. Until
    * then it is null, and the draw method skips the bar and its alert banner.
    */
   public static short[] barRect;
   /**
    * City label rectangle, rebuilt by layoutLabel() at the start of every handleInput() call. The
    * arrow image sits to its left, and the label hit area is widened leftward by that arrow's
    * width.
    */
   public static short[] labelRect;
   /**
    * Reset to 0 at the start of each handleInput() call. It is set to 2 while the pointer rests on
    * the head, the chat preview, the right side button area or the top right strip, and right
    * after the chat input button is clicked.
    */
   public static int hoverState;
   /**
    * Time the current battle alert began, from BaseUtil.getCurTime(). handleInput() ends an attack
    * alert (alertState 0) 10000 ms after this value and a defense alert (alertState 1) after 20000
    * ms.
    */
   public static long alertStart;
   /**
    * Highest barCounts[0] value seen since that count last dropped to zero. It rises when the
    * count grows, resets to 0 when the count is 0, and otherwise stays unchanged.
    */
   public static int maxAttackCount;
   /**
    * {x, y, width, height, image id} of the notch adjustment button, set at the end of layout().
    * It is drawn and clickable only while AppState.options[16] is 0. The click area in
    * handleInput() is 10 px wider on each side and 10 px taller than the image.
    */
   public static int[] backButtonRect;
   /**
    * pageSize, rowGapPx and rowHeightPx are the notice list geometry that initNotices() computes
    * from the frame height and the font height. drawNotices() and handleNotices() both use these
    * same three values, so drawn rows and hit rows line up.
    */
   public static int pageSize;
   public static int rowGapPx;
   public static int rowHeightPx;
   /**
    * Selected row within the current notice page, 0 based. A press on a row moves it for
    * highlighting; a click also moves it and makes handleNotices() return 0, which the overlay
    * uses to pick the notice to open.
    */
   public static int colIndex;
   /**
    * Each pressedX flag lifts its button image pressSp pixels while set. Input handlers set a flag
    * on press and return 1, and clear their group of flags on a frame where none of their buttons
    * is pressed.
    */
   public static boolean pressedExpedition;
   public static boolean pressedBuildings;
   public static boolean pressedDropDown;
   /**
    * Whether the drop-down panel (legion, E, F, world map) is shown and hit-tested. A click on the
    * drop-down button toggles it. A handled click on another top button, on F, on the arena
    * button, or any other click on the screen while it is open closes it. The compact mode area
    * leaves it unchanged.
    */
   public static boolean extraPanelOpen;
   /**
    * Bottom right corner button that flips menuCollapsed on click. Its press is checked before the
    * collapsed test, so it keeps working while the menus are hidden.
    */
   public static short[] menuToggleButton;
   public static boolean pressedMapMode1;
   public static short[] generalsButton;
   public static boolean pressedMapMode0;
   public static short[] bagButton;
   public static boolean pressedCheckIn;
   public static short[] forgeButton;
   public static boolean pressedArena;
   public static short[] countryButton;
   public static boolean pressedRole;
   public static short[] clanButton;
   /**
    * Screen size read at class load. handleInput() reads both values again whenever creating the
    * head sprite returns 0. The draw code uses them to restore a full-screen clip after each
    * clipped draw.
    */
   public static int screenWidth = BaseUtil.getScreenW();
   public static int screenHeight;
   /**
    * stage 0 is the plain overlay. stage 1 means a sub screen chosen by subStage is open: 10 info
    * panel, 11 event screen, 12 notice list, 13 notice text dialog, 14 city list, 15 notch
    * control. While stage is 1, handleInput() only drives that sub screen, and the draw method
    * draws it on top of everything.
    */
   public static int stage;
   public static int subStage;
   /**
    * Set from the handleInput() mode argument: 2 for mode 1 and 3 for mode 0. It is handed to
    * EventScreen.returnMode when F is clicked.
    */
   public static int returnMode;
   /**
    * Starts at -1, so the first handleInput() call always counts as a mode change and resets stage
    * and subStage.
    */
   public static int lastMode;
   /**
    * curPage is 1 based and kept within 1 to pageCount by the pager buttons. pageCount is at least
    * 1.
    */
   public static int curPage;
   public static int pageCount;
   /**
    * Key of the notice list button group in OverlayManager. Its buttons are keyed by this key with
    * an index from 0 to 3 appended.
    */
   public static String noticeCmd;
   /**
    * Head area {x, y, width, height}. Width and height stay 65 and 70. layout() and handleInput()
    * rewrite x from the left inset plus the notch length and set y to 5. The head block and the
    * clock are drawn relative to it.
    */
   public static short[] notchRect;
   public static String spriteName;
   /**
    * Map mode shown by the overlay, 0 or 1. handleInput() copies its mode argument here each frame
    * after the notch button and chat input checks. A click on the mode button in mode 1 switches
    * it to 0 for the rest of that frame.
    */
   public static int currentMapMode;
   public static int dialogX;
   public static int topY;
   public static int barH;
   public static int pressSp;
   public static int menuX;
   public static int menuH;
   /**
    * Index into GameDataStore.names for labelText. It moves to the position of
    * FiefMapPage.currentCityId when that id is found and otherwise keeps its old value. A city
    * list selection also writes it.
    */
   public static int cityIndex;
   /**
    * Toggled by each click on the mode 1 city label. The list opens on the next handleInput()
    * frame in which the label is not pressed, and the flag is then cleared.
    */
   public static boolean cityListPending;
   /**
    * True while the label area is pressed. It picks the pressed arrow image: 874 in mode 1, 10252
    * in mode 0.
    */
   public static boolean sortPressed;
   /**
    * City name in the mode 1 label, refreshed from GameDataStore.names whenever the label is not
    * pressed. Names longer than 4 characters scroll; shorter ones are centered.
    */
   public static String labelText;
   /**
    * scrollOffsetX is the current left shift of a scrolling label in pixels. scrollStartTime holds
    * the current frame time, and scrollLastTime holds the time of the last 2 px step, where 0
    * means scrolling has not started.
    */
   public static int scrollOffsetX;
   public static long scrollStartTime;
   public static long scrollLastTime;
   public static int barY;
   /**
    * When true in map mode 0, the coordinate label is neither drawn nor clickable.
    */
   public static boolean sortsEnabled;
   /**
    * Top left of the chat preview. layout() recomputes panelX2 as 115 px in from the right edge,
    * less the notch length and the right inset. panelY2 stays 140, and the preview image is drawn
    * 5 px above it.
    */
   public static int panelX2;
   public static int panelY2;
   public static boolean chatHidden;
   /**
    * leftBtnY serves as the x and rightBtnY as the y of the right side hover area tested in
    * handleInput(). That area is sideWidth wide and 2 * sideGap + sideHeight tall, which is 159 px
    * with the start values.
    */
   public static int leftBtnY;
   public static int rightBtnY;
   public static int sideGap;
   public static boolean pressedArmy;
   public static boolean pressedMail;
   public static boolean pressedMall;
   public static boolean pressedTaskList;
   public static boolean pressedCharge;
   public static int sideHeight;
   public static int sideWidth;
   /**
    * When true, the bottom menus, the right side buttons and the chat preview are hidden and
    * ignored by input. The toggle then shows image 9032 instead of 9031.
    */
   public static boolean menuCollapsed;
   /**
    * Blocks the menu toggle and all bottom menu buttons while true. The info panel overlay
    * (subStage 10) clears it when that panel closes.
    */
   public static boolean inputLocked;
   public static boolean pressedBag;
   public static boolean pressedGenerals;
   public static boolean pressedCountry;
   public static boolean pressedForge;
   public static boolean pressedClan;
   public static boolean pressedChat;
   public static int checkInRowX;
   public static int checkInRowY;
   public static boolean pressedWorldMap;
   public static boolean pressedNotice;
   public static boolean pressedE;
   public static boolean pressedF;
   public static boolean pressedLegion;
   public static boolean pressedFaq;
   public static boolean pressedActivity;
   /**
    * Makes the F click write its record at most once per class load; later F clicks skip the
    * storage calls.
    */
   public static boolean lightIconSaved;
   public static short[][] checkInRowOrder;
   /**
    * Battle bar counts per kind, rebuilt every handleInput() frame that reaches the bar step. Kind
    * 0 counts attacks in the listed states whose result is not 1. Kind 1 counts the troop entries
    * in Battles.troopGroups[1]. Kind 2 counts defenses of kind 1 with time left whose city id is
    * not in GameDataStore. Kind 3 counts attacks with result 1, defenses with no time left and
    * reinforcements in state 1. Only kinds with a count above 0 get an icon.
    */
   public static short[] barCounts;
   /**
    * Icon per bar kind. Kinds 1 and 2 share 447, and the blink overlay code uses that id to place
    * their overlay differently from kinds 0 and 3.
    */
   public static short[] barIconIds;
   /**
    * -1 means no battle alert, 0 an attack alert and 1 a defense alert. alertKey is the battle id
    * the alert refers to. alertShown 1 marks an alert started by the 40 to 60 second window, and
    * the banner then appends text 2612. An attack alert started by a countdown of 0 resets
    * alertShown to 0.
    */
   public static int alertState;
   public static long alertKey;
   public static byte alertShown;
   /**
    * Blink timing for the battle bar. With blinkOn false the plain icons show for at least 200 ms;
    * with blinkOn true the overlay marks show for at least 2000 ms. The switch happens only in the
    * draw method, so each phase lasts until the first drawn frame past its limit.
    */
   public static long blinkStart;
   public static boolean blinkOn;
   /**
    * Tab request consumed by the next clan button click: 1 opens TabScreen tab 3, 2 opens tab 4,
    * and any other value leaves tab 0. The click resets it to 0.
    */
   public static int pendingTab;
   /**
    * Digit strip image used by drawDigit(). Cells 0 to 9 are the digits. drawAmount() uses cell 10
    * as the unit sign, the population readout uses cell 11 between value and limit, the experience
    * readout uses cell 12 after the percent, and the coordinate label uses cell 13 between x and
    * y.
    */
   public static int digitResId;
   /**
    * Width of one strip cell, set at class load as the strip width divided by 14. For example, a
    * 280 px strip gives 20 px cells.
    */
   public static int charWidth;
   public static int smallDigitResId;
   public static int symbolResId;

   static {
      // Starting positions come from the screen size at class load. layout() later overwrites
      // panelX2, notchRect and all button rectangles using the notch length and insets. barCounts
      // starts zeroed so the draw code can read it before the first input frame.
      int height = screenHeight = BaseUtil.getScreenH();
      stage = 0;
      subStage = 0;
      returnMode = 2;
      lastMode = -1;
      curPage = 1;
      pageCount = 1;
      noticeCmd = "GONGGAOCMD";
      notchRect = new short[]{0, 0, 65, 70};
      spriteName = "head_spirite";
      currentMapMode = 1;
      int width = screenWidth;
      dialogX = width - 225;
      topY = 0;
      barH = 65;
      pressSp = 5;
      menuX = width - 65;
      menuH = 70;
      cityIndex = 0;
      cityListPending = false;
      sortPressed = false;
      labelText = "";
      scrollOffsetX = 0;
      scrollStartTime = 0L;
      scrollLastTime = 0L;
      barY = 70;
      sortsEnabled = false;
      panelX2 = width - 115;
      panelY2 = 140;
      chatHidden = false;
      leftBtnY = width - 60;
      rightBtnY = LayoutHelper.sumMinusDiff(height, -88, -160, 3);
      sideGap = 53;
      pressedArmy = false;
      pressedMail = false;
      pressedMall = false;
      pressedTaskList = false;
      pressedCharge = false;
      sideHeight = 53;
      sideWidth = 60;
      menuCollapsed = false;
      inputLocked = false;
      pressedBag = false;
      pressedGenerals = false;
      pressedCountry = false;
      pressedForge = false;
      pressedClan = false;
      pressedChat = false;
      checkInRowX = 90;
      checkInRowY = 55;
      pressedWorldMap = false;
      pressedNotice = false;
      pressedE = false;
      pressedF = false;
      pressedLegion = false;
      pressedFaq = false;
      pressedActivity = false;
      lightIconSaved = false;
      checkInRowOrder = null;
      barCounts = new short[4];
      barIconIds = new short[]{446, 447, 447, 448};
      alertState = -1;
      alertKey = -1L;
      alertShown = 0;
      blinkStart = 0L;
      blinkOn = false;
      pendingTab = 0;
      digitResId = 250;
      charWidth = BaseRes.getResWidth(250, 0) / 14;
      smallDigitResId = 252;
      int smallDigitWidth = BaseRes.getResWidth(252, 0) / 10;
      symbolResId = 284;
      int symbolWidth = BaseRes.getResWidth(284, 0) / 19;
   }

   /**
    * Draws the whole HD overlay in back-to-front order: the head and the bars, the top right
    * buttons, the city label, the chat preview, the battle bar, the bottom menus, the clock, and
    * last any open sub screen. Most button rects must already exist, so layout() has to run before
    * the first call (preload does this). The one exception is mapModeButton, which is checked below.
    */
   public static void drawExpEnergyGoldModelBg() {
      short[] notch = notchRect;
      int x = notch[0];
      int y = notch[1];
      // The head frame is built from three layers at the head rectangle origin: 9024 behind the
      // head icon and 9025 over it, each with a small vertical offset.
      BaseRes.drawPng(9024, x, y + 1, 0);
      short[] headIcons = {9054, 9053, 9052, 9051, 9055, 9058, 9057, 9056};
      short[] headIds = {128, 129, 130, 131, 132, 717, 718, 719};
      int index = 0;
      short headIcon;
      // Looks up the head icon matching PlayerData.headId in the two parallel tables. An id that is in
      // neither table falls back to icon 7842, so new head ids show a default instead of failing.
      while (true) {
         if (index >= 8) {
            headIcon = 7842;
            break;
         }
         if (PlayerData.headId == headIds[index]) {
            headIcon = headIcons[index];
            break;
         }
         index++;
      }
      BaseRes.drawPng(headIcon, x, y + 5, 0);
      BaseRes.drawPng(9025, x, y - 1, 0);
      // The name uses the font size from TipDialog.fontSize and is placed 7 px in from the head x.
      // The font then drops back to size 12 for the bar numbers.
      BasePaint.setFont(0, TipDialog.fontSize);
      String name = PlayerData.name;
      BasePaint.setColor(65535);
      BasePaint.getStringWidth(name);
      BasePaint.drawString(name, x + 5 + 2, LayoutHelper.divPlus(22, 2, 5) + 3, 0);
      BasePaint.setFont(0, 12);

      // experience bar
      int barX = x + 75;
      int barTop = y + 25;
      int barWidth = BaseRes.getResWidth(9026, 0);
      int barHeight = BaseRes.getResHeight(9026, 0);
      // gained is clamped at 0, so an exp value below the level start draws an empty bar. The
      // divisor is the level span, or levelEnd when the span is 0. Example: levelStart 1000,
      // levelEnd 3000 and exp 1500 give gained 500, span 2000 and percent 25, and the clip shows
      // the left quarter of image 9026.
      long levelStart = PlayerData.levelStartExp;
      long gained = PlayerData.exp - levelStart;
      if (gained < 0L) {
         gained = 0L;
      }
      long levelEnd = PlayerData.levelEndExp;
      long span = levelEnd - levelStart;
      int percent = (int) (100L * gained / (span != 0L ? span : levelEnd));
      // The full bar image is drawn through a clip as wide as the filled share, so only that part
      // appears. The clip is then reset to the whole screen so later draws are not cut.
      BasePaint.setClip(barX, barTop, (int) (barWidth * gained / (span != 0L ? span : levelEnd)), barHeight);
      BaseRes.drawPng(9026, barX, barTop, 0);
      BasePaint.setClip(0, 0, screenWidth, screenHeight);
      BasePaint.setFont(0, 8);
      BasePaint.setColor(16777215);
      BasePaint.setFont(0, 12);
      // The percent starts 40 px right of the bar start. drawAmount() returns its drawn width, so
      // cell 12 of the digit strip lands right after the last digit. With limit 100, a percent up
      // to 100 is drawn as plain digits.
      barX += 40;
      drawDigit(barX + drawAmount(percent, barX, barTop, 100L), barTop, 12);

      // level
      x += 58;
      // The level badge sits at offset (58, 18) from the head. drawNumber() runs twice: the first
      // call, with the last argument false, supplies the number width, and the second draws the
      // number centered horizontally and vertically on the badge.
      y += 18;
      BaseRes.drawPng(9023, x, y, 0);
      int levelBgWidth = BaseRes.getResWidth(9023, 0);
      int levelBgHeight = BaseRes.getResHeight(9023, 0);
      int numberHeight = BaseRes.getResHeight(TipDialog.digitSprites[5], 0);
      int numberWidth = TipDialog.drawNumber(5, PlayerData.level, -1, 0, 0, false);
      TipDialog.drawNumber(5, PlayerData.level, -1, LayoutHelper.centerIn(levelBgWidth, numberWidth, 2, x),
              (levelBgHeight - numberHeight) / 2 + y, true);
      BasePaint.resetDefaultFont();
      BasePaint.setColor(16777215);

      // gold, food and population
      int left = BaseExt.notchLength() + 70;
      // The resource row starts 70 px past the notch and left inset, with 80 px per item, and all
      // icons at y 8.
      int itemX = Settings.leftInset() + left;
      BaseRes.drawPng(1752, itemX, 8, 0);
      long gold = PlayerData.gold;
      // Gold and food are capped at 999990000 and drawn with limit 99999, so large amounts switch
      // to ten-thousand units. The cap keeps the scaled value at 99999 or less, which fits the
      // five places drawAmount() handles in that mode. For example, 1234567 is drawn as 123
      // followed by the unit sign.
      long shownGold = gold > 999990000L ? 999990000L : gold;
      int populationIconHeight = BaseRes.getResHeight(1732, 0);
      int numberY = LayoutHelper.centerResY(digitResId, 0, populationIconHeight, 2) + 8;
      drawAmount(shownGold, itemX + 18, numberY, 99999L);
      itemX += 80;
      BaseRes.drawPng(1730, itemX, 8, 0);
      long food = PlayerData.food;
      drawAmount(food > 999990000L ? 999990000L : food, itemX + 18, numberY, 99999L);
      itemX += 80;
      BaseRes.drawPng(1732, itemX, 8, 0);
      long population = PlayerData.population;
      long populationLimit = PlayerData.populationLimit;
      // Population and its limit are capped at 999999 and drawn digit by digit from their decimal
      // text, one strip cell each. Example: 1234 of 5000 draws cells 1, 2, 3 and 4, then cell 11,
      // then 5, 0, 0 and 0.
      if (population > 999999L) {
         population = 999999L;
      }
      if (populationLimit > 999999L) {
         populationLimit = 999999L;
      }
      String populationText = LayoutHelper.concatLong(population, "");
      itemX += 15;
      int next;
      for (int pos = 0; pos < populationText.length(); pos = next) {
         next = pos + 1;
         drawDigit(itemX, 10, BaseUtil.intValue(populationText.substring(pos, next)));
         itemX += charWidth;
      }
      drawDigit(itemX, 10, 11);
      int limitX = itemX + charWidth;
      String limitText = LayoutHelper.concatLong(populationLimit, "");
      for (int pos = 0; pos < limitText.length(); pos = next) {
         next = pos + 1;
         drawDigit(limitX, 10, BaseUtil.intValue(limitText.substring(pos, next)));
         limitX += charWidth;
      }

      // map mode button
      int mode = currentMapMode;
      // Mode images are bottom aligned: y is the rectangle bottom minus the image height, so an
      // image of any height rests on the same baseline, and a press lifts it by pressSp. A mode
      // other than 0 or 1 draws no mode button.
      if (mode == 0) {
         short[] modeRect = mapModeButton;
         short modeX = modeRect[0];
         int modeBottom = modeRect[1] - (pressedMapMode0 ? pressSp : 0) + mapModeButton[3];
         int modeRes = 10263;
         BaseRes.drawPng(modeRes, modeX, modeBottom - BaseRes.getResHeight(modeRes, 0), 0);
      } else if (mode == 1) {
         // Mode 1 is the default map mode and can be drawn before layout has run. mapModeButton is
         // built on demand here.
         if (mapModeButton == null) {
            layout();
         }
         short[] modeRect = mapModeButton;
         short modeX = modeRect[0];
         int modeBottom = modeRect[1] - (pressedMapMode1 ? pressSp : 0) + mapModeButton[3];
         int modeRes = 10264;
         BaseRes.drawPng(modeRes, modeX, modeBottom - BaseRes.getResHeight(modeRes, 0), 0);
      }
      // Buildings, expedition and drop-down images are drawn at their rectangle tops and lifted by
      // pressSp while pressed.
      BaseRes.drawPng(10262, buildingsButton[0], buildingsButton[1] - (pressedBuildings ? pressSp : 0), 0);
      BaseRes.drawPng(10260, expeditionButton[0], expeditionButton[1] - (pressedExpedition ? pressSp : 0), 0);
      BaseRes.drawPng(10261, dropDownButton[0], dropDownButton[1] - (pressedDropDown ? pressSp : 0), 0);
      // The extra panel drops down below the drop-down button and holds the legion button, E, F
      // and the world map button. Its layout is computed in layout() from dropDownButton.
      if (extraPanelOpen) {
         short[] dropDownRect = dropDownButton;
         short dropDownX = dropDownRect[0];
         // The panel background is centered under the drop-down button. The four button images are
         // then drawn over it at the rectangles layout() computed.
         int panelX = LayoutHelper.centerResX(10265, 0, dropDownRect[2], 2, dropDownX);
         LayoutHelper.drawPngOffset(dropDownButton[1], dropDownButton[3], 5, 10265, panelX, 0);
         BaseRes.drawPng(12158, legionButton[0], legionButton[1] - (pressedLegion ? pressSp : 0), 0);
         BaseRes.drawPng(10134, rectE[0], rectE[1] - (pressedE ? pressSp : 0), 0);
         BaseRes.drawPng(10133, rectF[0], rectF[1] - (pressedF ? pressSp : 0), 0);
         BaseRes.drawPng(10132, worldMapButton[0], worldMapButton[1] - (pressedWorldMap ? pressSp : 0), 0);
      }

      // city label or map coordinates
      if (currentMapMode == 1) {
         BasePaint.setColor(16777215);
         int arrowRes;
         int arrowX;
         short arrowY;
         // In mode 1, the arrow left of the label switches from 873 to 874 while the label is
         // pressed. The arrow's own width places it so its right edge touches the label.
         if (!sortPressed) {
            short labelX = labelRect[0];
            arrowRes = 873;
            arrowX = labelX - BaseRes.getResWidth(873, 0);
            arrowY = labelRect[1];
         } else {
            short labelX = labelRect[0];
            arrowRes = 874;
            arrowX = labelX - BaseRes.getResWidth(874, 0);
            arrowY = labelRect[1];
         }
         BaseRes.drawPng(arrowRes, arrowX, arrowY, 0);
         BaseRes.drawPng(868, labelRect[0], labelRect[1], 0);
         if (labelText.length() > 4) {
            // scroll long city names inside the label
            if (scrollLastTime == 0L) {
               // The scroll clock starts on the first frame with a long name. Each frame stores
               // the current time; once more than 150 ms have passed since the last step, the text
               // moves 2 px left, and after moving its full width it jumps back to 0. A 120 px
               // name thus needs 60 steps, at least 9 seconds, per cycle.
               scrollStartTime = scrollLastTime = PageMain.getCurTime();
            }
            scrollStartTime = PageMain.getCurTime();
            // Drawing is clipped to the label minus 5 px on each side so the shifted text does not
            // spill over the frame. The full-screen clip is restored right after.
            BasePaint.setClip(labelRect[0] + 5, labelRect[1], labelRect[2] - 10, labelRect[3]);
            int textWidth = BasePaint.getStringWidth(labelText);
            if (scrollStartTime - scrollLastTime > 150L) {
               int offset = scrollOffsetX;
               if (offset < textWidth) {
                  offset += 2;
                  scrollOffsetX = offset;
               } else {
                  scrollOffsetX = 0;
               }
               scrollLastTime = PageMain.getCurTime();
            }
            String text = labelText;
            int textX = labelRect[0] + 5 - scrollOffsetX;
            LayoutHelper.drawStringMid(labelRect[3], 2, labelRect[1], text, textX, 0);
            BasePaint.setClip(0, 0, screenWidth, screenHeight);
         } else {
            String text = labelText;
            int textX = LayoutHelper.centerStringX(text, labelRect[2], 2, labelRect[0]);
            LayoutHelper.drawStringMid(labelRect[3], 2, labelRect[1], text, textX, 0);
         }
      } else if (!sortsEnabled) {
         // Map mode 0 shows map tile coordinates instead of a city name, unless sortsEnabled is
         // set. The arrow uses 10159, or 10252 while pressed, and both are placed by the width of
         // 10159.
         if (!sortPressed) {
            BaseRes.drawPng(10159, labelRect[0] - BaseRes.getResWidth(10159, 0), labelRect[1] + 1, 0);
         } else {
            BaseRes.drawPng(10252, labelRect[0] - BaseRes.getResWidth(10159, 0), labelRect[1] + 1, 0);
         }
         BaseRes.drawPng(868, labelRect[0], labelRect[1], 0);
         long cityId = FiefMapPage.currentCityId;
         long cityValue = GameDataStore.cityValues[0];
         if (cityId >= 0L) {
            int cityPos = GameDataStore.indexOf(cityId);
            if (cityPos >= 0) {
               long value = GameDataStore.cityValues[cityPos];
            }
         }
         int digitHeight = BaseRes.getResHeight(digitResId, 0);
         // The camera position becomes tile numbers by dividing by 64 and adding 3 and 2. Example:
         // camX 640 and camY 320 give 13 and 7. x is drawn first, cell 13 right after it, and y 5
         // px past the separator. Limit 999 keeps up to three digits plain.
         int tileX = CityCoordPage.camX / 64 + 3;
         int tileY = CityCoordPage.camY / 64 + 2;
         LayoutHelper.drawStringMid(labelRect[3], 2, labelRect[1], "", labelRect[0] + 5, 0);
         int coordX = LayoutHelper.afterString("", labelRect[0], 30);
         int xWidth = drawAmount(tileX, coordX, (labelRect[3] - digitHeight) / 2 + labelRect[1], 999L);
         int separatorX = BasePaint.getStringWidth("") + labelRect[0] + 30 + xWidth;
         drawDigit(separatorX, (labelRect[3] - digitHeight) / 2 + labelRect[1], 13);
         int secondX = BasePaint.getStringWidth("") + labelRect[0] + 35 + xWidth;
         drawAmount(tileY, secondX, (labelRect[3] - digitHeight) / 2 + labelRect[1], 999L);
      }

      // chat preview
      if (!chatHidden && !menuCollapsed) {
         // The preview image is 10155, or 8067 when Session.isReviewBuild() is true or the channel
         // code starts with the checked prefix. Preview lines are cut to their first 4 characters
         // plus two dots, so "abcdefg" becomes "abcd..", and the lines sit 25 px apart.
         BaseRes.drawPng(!Session.isReviewBuild() && !ChannelConfig.getCode().startsWith("02000") ? 10155 : 8067, panelX2,
                 panelY2 - 25 + 20, 0);
         int newCount = ChatBox.count(0, 1);
         if (newCount >= 2) {
            for (int line = 0; line < 2; line++) {
               if (ChatBox.messages != null) {
                  BasePaint.setColor(16776960);
                  String[] texts = ChatBox.messages[0];
                  String text = texts[line].length() > 4 ? LayoutHelper.concat(texts[line].substring(0, 4), "..")
                          : texts[line];
                  int textX = panelX2 + 10;
                  int textY = panelY2 + 2;
                  int lineOffset = line * 25;
                  LayoutHelper.drawStringOffset(lineOffset, textY, 20, text, textX, 0);
                  BaseRes.drawPng(1756, panelX2 + 80, panelY2 + 2 + lineOffset + 20, 0);
               }
            }
         } else if (newCount >= 1 && newCount < 2) {
            if (ChatBox.messages != null) {
               BasePaint.setColor(16776960);
               String[] texts = ChatBox.messages[0];
               String text = texts[0].length() > 4 ? LayoutHelper.concat(texts[0].substring(0, 4), "..") : texts[0];
               LayoutHelper.drawStringOffset(panelY2, 2, 20, text, panelX2 + 10, 0);
               LayoutHelper.drawPngOffset(panelY2, 2, 20, 1756, panelX2 + 80, 0);
            }
            if (ChatBox.count(0, 0) > 0 && ChatBox.messages != null) {
               BasePaint.setColor(65280);
               String[] texts = ChatBox.messages[0];
               String text = texts[1].length() > 4 ? LayoutHelper.concat(texts[1].substring(0, 4), "..") : texts[1];
               BasePaint.drawString(text, panelX2 + 10, panelY2 + 2 + 25 + 20, 0);
            }
         } else {
            int readCount = ChatBox.count(0, 0);
            if (readCount > 1) {
               for (int line = 0; line < 2; line++) {
                  if (ChatBox.messages != null) {
                     BasePaint.setColor(65280);
                     String[] texts = ChatBox.messages[0];
                     BasePaint.drawString(texts[line].length() > 4
                             ? LayoutHelper.concat(texts[line].substring(0, 4), "..")
                             : texts[line], panelX2 + 10, line * 25 + (panelY2 + 2) + 20, 0);
                  }
               }
            } else if (readCount == 1 && ChatBox.messages != null) {
               BasePaint.setColor(65280);
               String[] texts = ChatBox.messages[0];
               String text = texts[0].length() > 4 ? LayoutHelper.concat(texts[0].substring(0, 4), "..") : texts[0];
               BasePaint.drawString(text, panelX2 + 10, panelY2 + 2 + 20, 0);
            }
         }
      }
      // The right side buttons follow menuCollapsed like the bottom menu, so collapsing hides them
      // too.
      if (!menuCollapsed) {
         BaseRes.drawPng(10146, chargeButton[0], chargeButton[1] - (pressedCharge ? pressSp : 0), 0);
         BaseRes.drawPng(10147, taskListButton[0], taskListButton[1] - (pressedTaskList ? pressSp : 0), 0);
         BaseRes.drawPng(10148, mallButton[0], mallButton[1] - (pressedMall ? pressSp : 0), 0);
      }

      // battle bar with blinking icons and the alert banner
      short[] bar = barRect;
      // The bar is drawn only after handleInput() has built barRect. Kinds 0 to 2 each take the
      // next row down when their count is above 0; kind 3 sits half a row below the bar top and
      // one icon width right. A touched icon is lifted 5 px, and a count above 1 gets a badge 6 px
      // left of and 8 px above the icon.
      if (bar != null) {
         short rowHeight = bar[3];
         short iconWidth = bar[2];
         long now = BaseUtil.getCurTime();
         if (blinkStart == 0L) {
            blinkStart = now;
         }
         // Plain phase: icons only, until 200 ms pass. Marked phase: each icon also gets overlay
         // 1728 (kind 0) or 1726 (other kinds) until 2000 ms pass, then back to plain.
         boolean blinking = blinkOn;
         if (!blinking) {
            if (now - blinkStart >= 200L) {
               blinkOn = true;
               blinkStart = now;
            }
            int row = 0;
            for (int kind = 0; kind < 4; kind++) {
               short count = barCounts[kind];
               if (count > 0) {
                  short[] rect = barRect;
                  short top = rect[1];
                  short iconId = barIconIds[kind];
                  int iconX = rect[0];
                  int iconY;
                  if (kind == 3) {
                     iconY = rowHeight / 2 + top;
                     iconX += rect[2];
                  } else {
                     iconY = row * rowHeight + top;
                  }
                  if (valneRen.gameHD.TipPanel.isTouching(iconX, iconY, iconWidth, rowHeight)) {
                     iconY -= 5;
                  }
                  BaseRes.drawPng(iconId, iconX, iconY, 0);
                  if (count > 1) {
                     iconX -= 6;
                     iconY -= 8;
                     drawBadge(iconX, iconY, count);
                  }
                  row++;
               }
            }
         } else if (blinking) {
            if (now - blinkStart >= 2000L) {
               blinkOn = false;
               blinkStart = now;
            }
            int row = 0;
            for (int kind = 0; kind < 4; kind++) {
               short count = barCounts[kind];
               if (count > 0) {
                  short iconId = barIconIds[kind];
                  short[] rect = barRect;
                  short top = rect[1];
                  int iconX = rect[0];
                  int iconY;
                  if (kind == 3) {
                     iconY = rowHeight / 2 + top;
                     iconX += rect[2];
                  } else {
                     iconY = row * rowHeight + top;
                  }
                  if (valneRen.gameHD.TipPanel.isTouching(iconX, iconY, iconWidth, rowHeight)) {
                     iconY -= 5;
                  }
                  if (valneRen.gameHD.TipPanel.isTouching(iconX, iconY, iconWidth, rowHeight)) {
                     iconY -= 5;
                  }
                  short[] iconIds = barIconIds;
                  // Kinds using icon 447 (1 and 2) put overlay 1726 at (6, 6) from the icon, and
                  // kind 3 puts it at (1, 0). Kind 0 puts 1728 at (5, 6) in both branches.
                  if (iconId != iconIds[1] && iconId != iconIds[2]) {
                     BaseRes.drawPng(iconId, iconX, iconY, 0);
                     if (kind != 0) {
                        BaseRes.drawPng(1726, iconX + 1, iconY, 0);
                     } else {
                        BaseRes.drawPng(1728, iconX + 5, iconY + 6, 0);
                     }
                  } else {
                     BaseRes.drawPng(iconId, iconX, iconY, 0);
                     if (kind != 0) {
                        BaseRes.drawPng(1726, iconX + 6, iconY + 6, 0);
                     } else {
                        BaseRes.drawPng(1728, iconX + 5, iconY + 6, 0);
                     }
                  }
                  if (count > 1) {
                     iconX -= 6;
                     iconY -= 8;
                     drawBadge(iconX, iconY, count);
                  }
                  row++;
               }
            }
         }
         // Banner text for an attack alert is the attack's state text and target found by
         // alertKey; for a defense alert it is source, state text and target. A key no longer in
         // the lists yields empty parts. With alertShown 1, text 2612 is appended with its single
         // substitution value 1. The banner is centered at y 30 and drawn only when the text is
         // not empty.
         int bannerHeight = BaseRes.getResHeight(8069, 0);
         int state = alertState;
         String stateText;
         String target;
         String source;
         if (state == 0) {
            int attackIndex = Battles.indexOfAttack(alertKey);
            if (attackIndex >= 0) {
               stateText = Battles.attackStateText(Battles.attackStates[attackIndex]);
               target = Battles.attackTargets[attackIndex];
            } else {
               target = "";
               stateText = "";
            }
            source = "";
         } else {
            int defenseIndex;
            if (state == 1 && (defenseIndex = Battles.indexOfDefense(alertKey)) >= 0) {
               stateText = Battles.defenseStateText(defenseIndex);
               source = Battles.defenseSources[defenseIndex];
               target = Battles.defenseTargets[defenseIndex];
            } else {
               target = "";
               stateText = "";
               source = "";
            }
         }
         String message = LayoutHelper.join(source, stateText, target);
         String shown = alertShown == 1
                 ? LayoutHelper.builder(message)
                 .append(LocalizedText.get(2612, "re_\u5206\u949f\u540e\u5f00\u6218",
                 new String[][]{{"\u5206\u949f", "1"}})).toString() : message;
         if (!shown.equals("")) {
            BaseRes.drawPng(8069, (BaseUtil.getScreenW() - BaseRes.getResWidth(8069, 0)) / 2, 30, 0);
            LayoutHelper.drawColorString(bannerHeight, 2, 30, shown,
                    (BaseUtil.getScreenW() - BasePaint.getStringWidth(shown)) / 2, 8321219, 0, 0);
         }
      }

      // bottom menu
      int buttonRes;
      short buttonX;
      int buttonY;
      // Expanded: the bottom buttons and toggle image 9031 are drawn, and the final draw below is
      // the chat input button 10154 at ChatInput.buttonRect, which layout() sets. Collapsed: only
      // the toggle is drawn, as image 9032.
      if (!menuCollapsed) {
         BaseRes.drawPng(10149, generalsButton[0], generalsButton[1] - (pressedGenerals ? pressSp : 0), 0);
         BaseRes.drawPng(10150, bagButton[0], bagButton[1] - (pressedBag ? pressSp : 0), 0);
         int arenaRes;
         short arenaX;
         short arenaY;
         int arenaOffset;
         // The arena button image depends on the icon setting. layout() sizes arenaButton from the
         // same image, so the two checks must stay in step.
         if (Session.useNewIcon()) {
            arenaRes = 10694;
            arenaX = arenaButton[0];
            arenaY = arenaButton[1];
            if (!pressedArena) {
               arenaOffset = 0;
            } else {
               arenaOffset = pressSp;
            }
         } else {
            arenaRes = 10680;
            arenaX = arenaButton[0];
            arenaY = arenaButton[1];
            if (!pressedArena) {
               arenaOffset = 0;
            } else {
               arenaOffset = pressSp;
            }
         }
         BaseRes.drawPng(arenaRes, arenaX, arenaY - arenaOffset, 0);
         BaseRes.drawPng(12399, roleButton[0], roleButton[1] - (pressedRole ? pressSp : 0), 0);
         // Badges sit 20 px left of the button's right edge and 3 px below its top, and follow its
         // press lift. The arena button shows the social unread count, army the report count, mail
         // Mailbox.countUnread(0), and FAQ Mailbox.countPending(). A count of 0 draws no badge.
         short unread = SocialPanel.unreadCount;
         if (unread > 0) {
            drawBadge(arenaButton[0] + arenaButton[2] - 20, arenaButton[1] + 3 - (pressedArena ? pressSp : 0), unread);
         }
         BaseRes.drawPng(10143, forgeButton[0], forgeButton[1] - (pressedForge ? pressSp : 0), 0);
         BaseRes.drawPng(10144, countryButton[0], countryButton[1] - (pressedCountry ? pressSp : 0), 0);
         BaseRes.drawPng(10145, clanButton[0], clanButton[1] - (pressedClan ? pressSp : 0), 0);
         BaseRes.drawPng(10142, armyButton[0], armyButton[1] - (pressedArmy ? pressSp : 0), 0);
         short[][] reports = Battles.reports;
         if (reports != null) {
            int length = reports.length;
            if (length > 0) {
               drawBadge(armyButton[0] + armyButton[2] - 20, armyButton[1] + 3 - (pressedArmy ? pressSp : 0),
                       length);
            }
         }
         BaseRes.drawPng(10141, mailButton[0], mailButton[1] - (pressedMail ? pressSp : 0), 0);
         int unreadMail = Mailbox.countUnread(0);
         if (unreadMail > 0) {
            drawBadge(mailButton[0] + mailButton[2] - 20, mailButton[1] + 3 - (pressedMail ? pressSp : 0), unreadMail);
         }
         BaseRes.drawPng(10140, faqButton[0], faqButton[1] - (pressedFaq ? pressSp : 0), 0);
         int pendingMail = Mailbox.countPending();
         if (pendingMail > 0) {
            drawBadge(faqButton[0] + faqButton[2] - 20, faqButton[1] + 3 - (pressedFaq ? pressSp : 0), pendingMail);
         }
         BaseRes.drawPng(9031, menuToggleButton[0], menuToggleButton[1], 0);
         buttonRes = 10154;
         short[] chatRect = ChatInput.buttonRect;
         buttonX = chatRect[0];
         buttonY = chatRect[1] - (pressedChat ? pressSp : 0);
      } else {
         buttonRes = 9032;
         buttonX = menuToggleButton[0];
         buttonY = menuToggleButton[1];
      }
      BaseRes.drawPng(buttonRes, buttonX, buttonY, 0);
      BaseUtil.getField(BaseUtil.getCurTime(), 11);
      // The check-in row is drawn whether or not the menus are collapsed, and handleCheckInRow()
      // likewise ignores menuCollapsed.
      BaseRes.drawPng(10138, checkInButton[0], checkInButton[1] - (pressedCheckIn ? pressSp : 0), 0);
      BaseRes.drawPng(10137, activityButton[0], activityButton[1] - (pressedActivity ? pressSp : 0), 0);
      BaseRes.drawPng(10136, noticeButton[0], noticeButton[1] - (pressedNotice ? pressSp : 0), 0);
      // The alert sprite is created, started and centered on the check-in button every frame while
      // the alert is set. It follows the button's pressed offset.
      if (WarPanel.hasAlert) {
         BaseRes.newSprite("warExpetion", 417, 0, 0);
         BaseRes.playSprite("warExpetion", 0, -1);
         short[] checkInRect = checkInButton;
         int spriteX = checkInRect[2] / 2 + checkInRect[0] - 2;
         BaseRes.moveSprite("warExpetion", spriteX, checkInRect[3] / 2 + checkInRect[1] - (pressedCheckIn ? pressSp : 0) - 3);
         BaseRes.runSprite("warExpetion");
         BaseRes.drawSprite("warExpetion", 0);
      }
      // The clock and the notch button come after all buttons, and an open sub screen is drawn
      // last so it covers the whole overlay.
      drawClock();
      currencyAndPopup();
      if (stage == 1) {
         int sub = subStage;
         if (sub == 11) {
            EventScreen.draw();
         } else if (sub == 10) {
            InfoPanel.draw();
         } else if (sub == 12) {
            drawNotices();
         } else if (sub == 13) {
            TipDialog.drawDialog();
         } else if (sub == 14) {
            CityList.draw();
         } else if (sub == 15) {
            NotchControl.draw();
         }
      }
   }

   /**
    * Draws the notch adjustment button from backButtonRect, using its fifth entry as the image id.
    * The options[16] test is the same one handleInput() uses for the click, so the button is
    * visible exactly when it can be clicked. Needs layout() first.
    */
   public static void currencyAndPopup() {
      if (AppState.options[16] == 0) {
         int[] rect = backButtonRect;
         BaseRes.drawPng(rect[4], rect[0], rect[1], 0);
      }
   }

   /**
    * Computes every rectangle from image sizes, screen size, BaseExt.notchLength() and the
    * Settings insets, and also writes ChatInput.buttonRect and ChatInput.textRect. Run it again
    * whenever the insets change; the notch control overlay does so after saving. Step order
    * matters because later rectangles come from earlier ones: the panel from dropDownButton, the
    * bottom menus from menuToggleButton and forgeButton, chat from the clan, bag and role buttons,
    * and the label from mapModeButton.
    */
   public static void layout() {
      // Example with pressSp 5, a 960 px wide screen, a 60 px mode image, no notch and no inset:
      // the mode button x is 960 - 60 - 5 - 5 = 890 and y is 10.
      int gap = pressSp;
      // The map mode button is the rightmost top button. Each following top button (buildings,
      // then drop-down, then expedition) is placed to the left of the previous one with a gap of
      // 3 * pressSp. The mode button takes the height of image 10262.
      short[] modeRect = mapModeButton = new short[]{(short) (TipDialog.screenWidth - BaseRes.getResWidth(10263, 0) - gap - gap
              - BaseExt.notchLength() - Settings.rightInset()), (short) (pressSp + 5),
              (short) BaseRes.getResWidth(10263, 0), (short) BaseRes.getResHeight(10262, 0)};
      short[] buildingsRect = new short[4];
      int buildingsLeft = modeRect[0] - BaseRes.getResWidth(10262, 0);
      int spacing = gap * 3;
      buildingsRect[0] = (short) (buildingsLeft - spacing);
      buildingsRect[1] = (short) (pressSp + 5);
      buildingsRect[2] = (short) BaseRes.getResWidth(10262, 0);
      buildingsRect[3] = (short) BaseRes.getResHeight(10262, 0);
      buildingsButton = buildingsRect;
      dropDownButton = new short[]{(short) LayoutHelper.leftOfRes(10261, 0, buildingsButton[0], spacing), (short) (pressSp + 5),
              (short) BaseRes.getResWidth(10261, 0), (short) BaseRes.getResHeight(10261, 0)};
      expeditionButton = new short[]{(short) LayoutHelper.leftOfRes(10260, 0, dropDownButton[0], spacing), (short) (pressSp + 5),
              (short) BaseRes.getResWidth(10260, 0), (short) BaseRes.getResHeight(10260, 0)};
      // The drop-down buttons are stacked under the panel image below the drop-down button, each
      // centered on its width with 5 px between them, in the order world map, F, E, legion.
      short[] worldMapRect = new short[4];
      worldMapRect[0] = (short) LayoutHelper.centerResX(10133, 0, dropDownButton[2], 2, dropDownButton[0]);
      worldMapRect[1] = (short) LayoutHelper.belowRes(10265, 0, dropDownButton[1] + dropDownButton[3], 5);
      worldMapRect[2] = (short) BaseRes.getResWidth(10133, 0);
      worldMapRect[3] = (short) BaseRes.getResHeight(10133, 0);
      worldMapButton = worldMapRect;
      short[] fRect = new short[4];
      fRect[0] = (short) LayoutHelper.centerResX(10134, 0, dropDownButton[2], 2, dropDownButton[0]);
      fRect[1] = (short) LayoutHelper.sumOf(worldMapButton[1], worldMapButton[3], 5, 5);
      fRect[2] = (short) BaseRes.getResWidth(10134, 0);
      fRect[3] = (short) BaseRes.getResHeight(10134, 0);
      rectF = fRect;
      // E is sized and centered from image 10694 or 10680, chosen by Session.useNewIcon(). The
      // next rectangle, legion, starts 5 px below E, so E's height shifts legion too.
      if (Session.useNewIcon()) {
         short[] eRect = new short[4];
         eRect[0] = (short) LayoutHelper.centerResX(10694, 0, dropDownButton[2], 2, dropDownButton[0]);
         eRect[1] = (short) (rectF[1] + rectF[3] + 5);
         eRect[2] = (short) BaseRes.getResWidth(10694, 0);
         eRect[3] = (short) BaseRes.getResHeight(10694, 0);
         rectE = eRect;
      } else {
         short[] eRect = new short[4];
         eRect[0] = (short) LayoutHelper.centerResX(10680, 0, dropDownButton[2], 2, dropDownButton[0]);
         eRect[1] = (short) (rectF[1] + rectF[3] + 5);
         eRect[2] = (short) BaseRes.getResWidth(10680, 0);
         eRect[3] = (short) BaseRes.getResHeight(10680, 0);
         rectE = eRect;
      }
      short[] legionRect = new short[4];
      legionRect[0] = (short) LayoutHelper.centerResX(12158, 0, dropDownButton[2], 2, dropDownButton[0]);
      legionRect[1] = (short) (rectE[1] + rectE[3] + 5);
      legionRect[2] = (short) BaseRes.getResWidth(12158, 0);
      legionRect[3] = (short) BaseRes.getResHeight(12158, 0);
      legionButton = legionRect;
      // The head rectangle follows the left inset and the notch; handleInput() repeats this step
      // when the head sprite is created again.
      int notchLength = BaseExt.notchLength();
      notchRect[0] = (short) (Settings.leftInset() + notchLength);
      notchRect[1] = 5;
      panelX2 = screenWidth - 115 - BaseExt.notchLength() - Settings.rightInset();

      // check-in, activity and notice buttons
      int rowGap = pressSp;
      short[] checkInRect = new short[4];
      // The check-in, activity and notice buttons form a left aligned row starting at checkInRowX.
      // The activity and notice buttons are bottom aligned with the check-in button.
      int rowLeft = checkInRowX - rowGap;
      // Example with the start values: checkInRowX 90 and pressSp 5 give x = 85 plus the notch
      // length and left inset, and checkInRowY 55 gives y = 60.
      int rowNotchLeft = BaseExt.notchLength() + rowLeft;
      checkInRect[0] = (short) (Settings.leftInset() + rowNotchLeft);
      checkInRect[1] = (short) (checkInRowY + 5);
      checkInRect[2] = (short) BaseRes.getResWidth(10138, 0);
      checkInRect[3] = (short) BaseRes.getResHeight(10138, 0);
      checkInButton = checkInRect;
      short[] activityRect = {(short) LayoutHelper.sumOf(checkInRect[0], checkInRect[2], rowGap, rowGap),
              (short) (checkInRect[1] + checkInRect[3] - BaseRes.getResHeight(10137, 0)), (short) BaseRes.getResWidth(10137, 0),
              (short) BaseRes.getResHeight(10137, 0)};
      activityButton = activityRect;
      short[] noticeRect = new short[4];
      noticeRect[0] = (short) LayoutHelper.sumOf(activityRect[0], activityRect[2], rowGap, rowGap);
      noticeRect[1] = (short) (checkInButton[1] + checkInButton[3] - BaseRes.getResHeight(10136, 0));
      noticeRect[2] = (short) BaseRes.getResWidth(10136, 0);
      noticeRect[3] = (short) BaseRes.getResHeight(10136, 0);
      noticeButton = noticeRect;
      BaseRes.getResHeight(10135, 0);
      BaseRes.getResWidth(10135, 0);
      BaseRes.getResHeight(10135, 0);

      // bottom right menu buttons
      short[] toggleRect = menuToggleButton = new short[]{(short) (TipDialog.screenWidth - pressSp - BaseExt.notchLength()
              - Settings.rightInset() - BaseRes.getResWidth(9031, 0)),
              (short) (TipDialog.screenHeight - pressSp - BaseRes.getResHeight(9031, 0)),
              (short) BaseRes.getResWidth(9031, 0), (short) BaseRes.getResHeight(9031, 0)};
      // The toggle sits in the bottom right corner, pressSp in from the right edge (after notch
      // and inset) and from the bottom. Generals, bag, arena and role then run leftward from it,
      // each bottom aligned with the toggle and spaced by LayoutHelper.subtractAll with three
      // pressSp values.
      short[] generalsRect = new short[4];
      generalsRect[0] = (short) (LayoutHelper.subtractAll(toggleRect[0], pressSp, pressSp, pressSp)
              - BaseRes.getResWidth(10149, 0));
      generalsRect[1] = (short) (menuToggleButton[1] + menuToggleButton[3] - BaseRes.getResHeight(10149, 0));
      generalsRect[2] = (short) BaseRes.getResWidth(10149, 0);
      generalsRect[3] = (short) BaseRes.getResHeight(10149, 0);
      generalsButton = generalsRect;
      short[] bagRect = new short[4];
      bagRect[0] = (short) (LayoutHelper.subtractAll(generalsRect[0], pressSp, pressSp, pressSp)
              - BaseRes.getResWidth(10150, 0));
      bagRect[1] = (short) (menuToggleButton[1] + menuToggleButton[3] - BaseRes.getResHeight(10150, 0));
      bagRect[2] = (short) BaseRes.getResWidth(10150, 0);
      bagRect[3] = (short) BaseRes.getResHeight(10150, 0);
      bagButton = bagRect;
      if (Session.useNewIcon()) {
         short[] arenaRect = new short[4];
         // The x of the arena button is computed with the width of the bag image, and the x of
         // the role button with the width of image 10680, whichever arena image is in use.
         arenaRect[0] = (short) (LayoutHelper.subtractAll(bagButton[0], pressSp, pressSp, pressSp)
                 - BaseRes.getResWidth(10150, 0));
         arenaRect[1] = (short) (menuToggleButton[1] + menuToggleButton[3] - BaseRes.getResHeight(10694, 0));
         arenaRect[2] = (short) BaseRes.getResWidth(10694, 0);
         arenaRect[3] = (short) BaseRes.getResHeight(10694, 0);
         arenaButton = arenaRect;
      } else {
         short[] arenaRect = new short[4];
         arenaRect[0] = (short) (LayoutHelper.subtractAll(bagButton[0], pressSp, pressSp, pressSp)
                 - BaseRes.getResWidth(10150, 0));
         arenaRect[1] = (short) (menuToggleButton[1] + menuToggleButton[3] - BaseRes.getResHeight(10680, 0));
         arenaRect[2] = (short) BaseRes.getResWidth(10680, 0);
         arenaRect[3] = (short) BaseRes.getResHeight(10680, 0);
         arenaButton = arenaRect;
      }
      int roleWidth = BaseRes.getResWidth(12399, 0);
      int roleHeight = BaseRes.getResHeight(12399, 0);
      short[] roleRect = new short[4];
      roleRect[0] = (short) (LayoutHelper.subtractAll(arenaButton[0], pressSp, pressSp, pressSp)
              - BaseRes.getResWidth(10680, 0));
      roleRect[1] = (short) (menuToggleButton[1] + menuToggleButton[3] - roleHeight);
      roleRect[2] = (short) roleWidth;
      roleRect[3] = (short) roleHeight;
      roleButton = roleRect;

      // bottom left menu buttons
      short[] forgeRect = new short[4];
      // The forge, country and clan buttons run rightward from the left inset. The FAQ, mail and
      // army buttons then stack upward above the forge button, each overlapping the one below by
      // pressSp.
      int forgeLeft = BaseExt.notchLength() + pressSp;
      forgeRect[0] = (short) (Settings.leftInset() + forgeLeft);
      forgeRect[1] = (short) (menuToggleButton[1] + menuToggleButton[3] - BaseRes.getResHeight(10143, 0));
      forgeRect[2] = (short) BaseRes.getResWidth(10143, 0);
      forgeRect[3] = (short) BaseRes.getResHeight(10143, 0);
      forgeButton = forgeRect;
      short[] countryRect = new short[4];
      countryRect[0] = (short) LayoutHelper.sumOf(forgeRect[0] + forgeRect[2], pressSp, pressSp, pressSp);
      countryRect[1] = (short) (forgeRect[1] + forgeRect[3] - BaseRes.getResHeight(10144, 0));
      countryRect[2] = (short) BaseRes.getResWidth(10144, 0);
      countryRect[3] = (short) BaseRes.getResHeight(10144, 0);
      countryButton = countryRect;
      short[] clanRect = new short[4];
      clanRect[0] = (short) LayoutHelper.sumOf(countryRect[0] + countryRect[2], pressSp, pressSp, pressSp);
      clanRect[1] = (short) (forgeButton[1] + forgeButton[3] - BaseRes.getResHeight(10145, 0));
      clanRect[2] = (short) BaseRes.getResWidth(10145, 0);
      clanRect[3] = (short) BaseRes.getResHeight(10145, 0);
      clanButton = clanRect;
      short[] faqRect = new short[4];
      faqRect[0] = forgeButton[0];
      faqRect[1] = (short) (forgeButton[1] + pressSp - BaseRes.getResHeight(10140, 0));
      faqRect[2] = (short) BaseRes.getResWidth(10140, 0);
      faqRect[3] = (short) BaseRes.getResHeight(10140, 0);
      faqButton = faqRect;
      short[] mailRect = mailButton = new short[]{forgeButton[0], (short) (faqRect[1] + pressSp - BaseRes.getResHeight(10141, 0)),
              (short) BaseRes.getResWidth(10141, 0), (short) BaseRes.getResHeight(10141, 0)};
      armyButton = new short[]{forgeButton[0], (short) (mailRect[1] + pressSp - BaseRes.getResHeight(10142, 0)),
              (short) BaseRes.getResWidth(10142, 0), (short) BaseRes.getResHeight(10142, 0)};

      // right side buttons
      mallButton = new short[]{(short) (TipDialog.screenWidth - pressSp - BaseExt.notchLength() - Settings.rightInset()
              - BaseRes.getResWidth(10148, 0)), (short) (forgeButton[1] + pressSp - BaseRes.getResHeight(10148, 0)),
              (short) BaseRes.getResWidth(10148, 0), (short) BaseRes.getResHeight(10148, 0)};
      // Mall, task list and charge stack upward at the right edge. Mall's bottom sits pressSp
      // below the forge button's top, each next button overlaps the previous one by pressSp, and
      // charge is moved up a further 15 px.
      taskListButton = new short[]{(short) (TipDialog.screenWidth - pressSp - BaseExt.notchLength() - Settings.rightInset()
              - BaseRes.getResWidth(10147, 0)), (short) (mallButton[1] + pressSp - BaseRes.getResHeight(10147, 0)),
              (short) BaseRes.getResWidth(10147, 0), (short) BaseRes.getResHeight(10147, 0)};
      chargeButton = new short[]{(short) (TipDialog.screenWidth - pressSp - BaseExt.notchLength() - Settings.rightInset()
              - BaseRes.getResWidth(10146, 0)), (short) (taskListButton[1] + pressSp - BaseRes.getResHeight(10146, 0) - 15),
              (short) BaseRes.getResWidth(10146, 0), (short) BaseRes.getResHeight(10146, 0)};

      // chat input between the left and right button groups
      short[] chatRect = new short[5];
      // The chat input button starts 30 px right of the clan button and rests pressSp above the
      // screen bottom. Its fifth entry is the bag button x less 30 px and the width of image
      // 10193.
      chatRect[0] = (short) (clanButton[0] + clanButton[2] + 30);
      chatRect[1] = (short) (TipDialog.screenHeight - pressSp - BaseRes.getResHeight(10154, 0));
      chatRect[2] = (short) BaseRes.getResWidth(10154, 0);
      chatRect[3] = (short) BaseRes.getResHeight(10154, 0);
      chatRect[4] = (short) (bagButton[0] - 30 - BaseRes.getResWidth(10193, 0));
      ChatInput.buttonRect = chatRect;
      short[] textRect = new short[4];
      // The chat text area starts at the horizontal middle of the chat button and runs to 15 px
      // left of the role button, one font height tall, so roleButton must already be set here.
      textRect[0] = (short) (chatRect[2] / 2 + chatRect[0]);
      textRect[1] = (short) LayoutHelper.divPlus(chatRect[3], 2, chatRect[1]);
      int textRight = roleButton[0] - 15;
      short[] chatButton = ChatInput.buttonRect;
      textRect[2] = (short) (textRight - chatButton[0] - chatButton[2] / 2);
      textRect[3] = (short) BasePaint.getFontHeight();
      ChatInput.textRect = textRect;
      // The label is placed after the mode button because its y is taken from mapModeButton.
      layoutLabel();
      // The notch button is centered horizontally by LayoutHelper.centerOffset and placed 4 px
      // from the top. Its image 10265 is stored as the fifth entry for currencyAndPopup().
      int backWidth = BaseRes.getResWidth(10265, 0);
      int backHeight = BaseRes.getResHeight(10265, 0);
      backButtonRect = new int[]{LayoutHelper.centerOffset(backWidth, 2), 4, backWidth, backHeight, 10265};
   }

   /**
    * Handles the check-in, activity and notice buttons. A click opens the matching screen and a
    * press only sets the raise flag; either one returns 1. It returns -1 when none of them is
    * touched, which also clears their pressed flags.
    */
   public static int handleCheckInRow() {
      if (checkInRowOrder == null) {
         checkInRowOrder = new short[][]{{0, 1, 2}, {3, 4, 5}};
      }
      short[] checkInRect = checkInButton;
      // Clicks are tested for all three buttons before any press, so a click opens its screen
      // first. Presses are then tested in row order and only raise the flag.
      if (valneRen.gameHD.TipPanel.isClicked(checkInRect[0], checkInRect[1], checkInRect[2], checkInRect[3])) {
         // The check-in page needs a city. In status 9 the current city is used, otherwise the city
         // screen's city. When neither is set, the first city is selected.
         long cityId = CityScreen.cityId;
         if ((PageMain.getStatus() == 9 ? FiefMapPage.currentCityId : cityId) == -1L) {
            CityList.selectCity(GameDataStore.idAt(0));
         }
         WarPanel.open(true);
         return 1;
      }
      short[] activityRect = activityButton;
      if (valneRen.gameHD.TipPanel.isClicked(activityRect[0], activityRect[1], activityRect[2], activityRect[3])) {
         PageMain.setStatus(81);
         StorePanel.open();
         return 1;
      }
      short[] noticeRect = noticeButton;
      if (valneRen.gameHD.TipPanel.isClicked(noticeRect[0], noticeRect[1], noticeRect[2], noticeRect[3])) {
         // The notice button opens the notice overlay by setting stage 1 and subStage 12 and
         // requesting notices with argument 0. From the next frame on, handleInput() routes input
         // to handleNotices().
         stage = 1;
         subStage = 12;
         Session.requestNotices(0);
         return 1;
      }
      if (valneRen.gameHD.TipPanel.isPressed(checkInButton[0], checkInButton[1], checkInButton[2], checkInButton[3])) {
         pressedCheckIn = true;
         return 1;
      }
      if (valneRen.gameHD.TipPanel.isPressed(activityButton[0], activityButton[1], activityButton[2], activityButton[3])) {
         pressedActivity = true;
         return 1;
      }
      if (valneRen.gameHD.TipPanel.isPressed(noticeButton[0], noticeButton[1], noticeButton[2], noticeButton[3])) {
         pressedNotice = true;
         return 1;
      }
      // Reached only when nothing in the row was clicked or pressed, so the lift drops on the
      // first frame after release.
      pressedCheckIn = false;
      pressedActivity = false;
      pressedNotice = false;
      return -1;
   }

   /**
    * Handles the menu toggle and the bottom menu buttons. Returns 1 when the toggle or a bottom
    * button is pressed, or right after an arena click. Other clicks open their screen and then
    * fall through to the press checks. Returns -1 otherwise, and always while inputLocked is set.
    */
   public static int handleMenuButtons() {
      if (!inputLocked) {
         // A click flips menuCollapsed. The press check after it returns 1 on its own, before the
         // collapsed test, so the toggle keeps working while collapsed.
         if (valneRen.gameHD.TipPanel.isClicked(menuToggleButton[0], menuToggleButton[1], menuToggleButton[2], menuToggleButton[3])) {
            if (menuCollapsed) {
               menuCollapsed = false;
            } else {
               menuCollapsed = true;
            }
         }
         if (valneRen.gameHD.TipPanel.isPressed(menuToggleButton[0], menuToggleButton[1], menuToggleButton[2], menuToggleButton[3])) {
            return 1;
         }
      }
      // Button clicks are exclusive: per call, only the first matching button in this chain opens
      // a screen.
      if (!menuCollapsed && !inputLocked) {
         if (valneRen.gameHD.TipPanel.isClicked(generalsButton[0], generalsButton[1], generalsButton[2], generalsButton[3])) {
            HeroPanel.open();
         } else if (valneRen.gameHD.TipPanel.isClicked(bagButton[0], bagButton[1], bagButton[2], bagButton[3])) {
            BagPanel.open();
         } else if (valneRen.gameHD.TipPanel.isClicked(arenaButton[0], arenaButton[1], arenaButton[2], arenaButton[3])) {
            // The arena click also shows tip 55, closes the drop-down panel and returns 1 at once,
            // skipping the press checks.
            SocialPanel.open();
            TipDialog.showTip(LocalizedText.get(55, "di_\u8054\u7f51\u83b7\u53d6\u4fe1\u606f", null));
            extraPanelOpen = false;
            return 1;
         } else if (valneRen.gameHD.TipPanel.isClicked(roleButton[0], roleButton[1], roleButton[2], roleButton[3])) {
            // The role button opens the role panel on tab 5, selects tab 5 in its tab bar and
            // switches to status 75. The head click in handleInput() opens the same panel on tab
            // 0.
            RolePanel.tab = 5;
            RolePanel.open();
            valneRen.gameHD.itemlist.TabBar.select("roleMainlablepanel", 5);
            PageMain.setStatus(75);
            BaseInput.clearState();
         } else if (valneRen.gameHD.TipPanel.isClicked(forgeButton[0], forgeButton[1], forgeButton[2], forgeButton[3])) {
            // Screens that return to the overlay save the current status with
            // PageMain.setTempStatus() before the status is switched.
            PageMain.setTempStatus(PageMain.getStatus());
            ForgePanel.open();
            PageMain.setStatus(84);
         } else if (valneRen.gameHD.TipPanel.isClicked(countryButton[0], countryButton[1], countryButton[2], countryButton[3])) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(8);
            LegionList.init();
         } else if (valneRen.gameHD.TipPanel.isClicked(clanButton[0], clanButton[1], clanButton[2], clanButton[3])) {
            // The clan screen starts on tab 0 with both request flags cleared, then pendingTab
            // overrides that: 1 sets the third-tab flag and selects tab 3, 2 sets the fourth-tab
            // flag and selects tab 4.
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(20);
            TabScreen.init();
            TabScreen.selectTab(0);
            TabScreen.thirdTabRequested = false;
            TabScreen.fourthTabRequested = false;
            int tab = pendingTab;
            if (tab == 1) {
               TabScreen.thirdTabRequested = true;
               TabScreen.selectTab(3);
            } else if (tab == 2) {
               TabScreen.fourthTabRequested = true;
               TabScreen.selectTab(4);
            }
            pendingTab = 0;
         } else if (valneRen.gameHD.TipPanel.isClicked(armyButton[0], armyButton[1], armyButton[2], armyButton[3])) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(32);
            TaskScreen.init();
         } else if (valneRen.gameHD.TipPanel.isClicked(mailButton[0], mailButton[1], mailButton[2], mailButton[3])) {
            // Mail and FAQ open the same status 24 screen, on tabs 0 and 5. Mail also resets the
            // page, and FAQ clears the text input.
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(24);
            Mailbox.init();
            Mailbox.setTab(0);
            Mailbox.setPage(0);
         } else if (valneRen.gameHD.TipPanel.isClicked(faqButton[0], faqButton[1], faqButton[2], faqButton[3])) {
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(24);
            Mailbox.init();
            Mailbox.setTab(5);
            BaseInput.clearText();
         } else {
            short[] chatRect = ChatInput.buttonRect;
            // The chat click clears input and touch state so the same tap does not reach the chat
            // input it just opened.
            if (valneRen.gameHD.TipPanel.isClicked(chatRect[0], chatRect[1], chatRect[2], chatRect[3])) {
               ChatInput.open(0);
               BaseInput.clearState();
               valneRen.gameHD.TipPanel.clearTouch();
               hoverState = 2;
            }
         }
         if (valneRen.gameHD.TipPanel.isPressed(generalsButton[0], generalsButton[1], generalsButton[2], generalsButton[3])) {
            pressedGenerals = true;
            return 1;
         }
         if (valneRen.gameHD.TipPanel.isPressed(bagButton[0], bagButton[1], bagButton[2], bagButton[3])) {
            pressedBag = true;
            return 1;
         }
         if (valneRen.gameHD.TipPanel.isPressed(arenaButton[0], arenaButton[1], arenaButton[2], arenaButton[3])) {
            pressedArena = true;
            return 1;
         }
         if (valneRen.gameHD.TipPanel.isPressed(roleButton[0], roleButton[1], roleButton[2], roleButton[3])) {
            pressedRole = true;
            return 1;
         }
         if (valneRen.gameHD.TipPanel.isPressed(forgeButton[0], forgeButton[1], forgeButton[2], forgeButton[3])) {
            pressedForge = true;
            return 1;
         }
         if (valneRen.gameHD.TipPanel.isPressed(countryButton[0], countryButton[1], countryButton[2], countryButton[3])) {
            pressedCountry = true;
            return 1;
         }
         if (valneRen.gameHD.TipPanel.isPressed(clanButton[0], clanButton[1], clanButton[2], clanButton[3])) {
            pressedClan = true;
            return 1;
         }
         if (valneRen.gameHD.TipPanel.isPressed(armyButton[0], armyButton[1], armyButton[2], armyButton[3])) {
            pressedArmy = true;
            return 1;
         }
         if (valneRen.gameHD.TipPanel.isPressed(mailButton[0], mailButton[1], mailButton[2], mailButton[3])) {
            pressedMail = true;
            return 1;
         }
         if (valneRen.gameHD.TipPanel.isPressed(faqButton[0], faqButton[1], faqButton[2], faqButton[3])) {
            pressedFaq = true;
            return 1;
         }
         short[] chatRect = ChatInput.buttonRect;
         if (valneRen.gameHD.TipPanel.isPressed(chatRect[0], chatRect[1], chatRect[2], chatRect[3])) {
            pressedChat = true;
            return 1;
         }
         // Only these nine flags are cleared here. pressedArena and pressedRole are cleared by
         // handleInput()'s top button code on frames where no top button is pressed.
         pressedForge = false;
         pressedGenerals = false;
         pressedBag = false;
         pressedCountry = false;
         pressedClan = false;
         pressedArmy = false;
         pressedMail = false;
         pressedFaq = false;
         pressedChat = false;
      }
      return -1;
   }

   /**
    * Main per-frame input step; mode is the map mode (0 or 1) the caller shows. It returns 1 when
    * the frame's input was consumed and -1 otherwise. With no overlay open, it tries each area in
    * priority order and returns at the first that consumes input: notch button, chat input, top
    * buttons, head, city label, chat preview, right side buttons, battle bar, bottom menus,
    * check-in row. Chat, battle data, bar counts and alerts are refreshed along the way. With
    * stage 1 it only drives the open sub screen.
    */
   public static int handleInput(int mode) {
      // The label rect is rebuilt every frame because it depends on the insets. This needs
      // mapModeButton, so layout() must have run before.
      layoutLabel();
      // A mode change closes any open overlay, so a sub screen opened in one mode does not carry
      // over to the other.
      if (lastMode != mode) {
         lastMode = mode;
         stage = 0;
         subStage = 0;
      }
      hoverState = 0;
      int result = 1;
      if (mode == 1) {
         returnMode = 2;
      } else if (mode == 0) {
         returnMode = 3;
      }
      if (stage != 1) {
         // notch adjustment button
         int backResult;
         // A click on the notch button opens the notch control overlay and clears the touch state
         // so the tap is not read again there. A touch that is not yet a click also consumes the
         // frame.
         if (AppState.options[16] == 0) {
            int[] rect = backButtonRect;
            int backX = rect[0] - 10;
            int backY = rect[1];
            int backWidth = rect[2] + 20;
            int backHeight = rect[3] + 10;
            if (valneRen.gameHD.TipPanel.isClicked(backX, backY, backWidth, backHeight)) {
               NotchControl.init();
               stage = 1;
               subStage = 15;
               valneRen.gameHD.TipPanel.lastTouchTime = 0L;
               valneRen.gameHD.TipPanel.touchTarget = null;
               BaseInput.clearState();
               backResult = 1;
            } else if (!valneRen.gameHD.TipPanel.isTouching(backX, backY, backWidth, backHeight)) {
               backResult = -1;
            } else {
               backResult = 1;
            }
         } else {
            backResult = -1;
         }
         if (backResult > 0) {
            return backResult;
         }
         // Chat input gets the frame before the map buttons, and any positive result ends the
         // step.
         int chatResult = ChatInput.handleInput();
         if (chatResult > 0) {
            return chatResult;
         }
         // currentMapMode is set only after the first two checks, so on a frame that they consume
         // it keeps the previous frame's value.
         currentMapMode = mode;
         WarPanel.update();

         // top right buttons
         int topResult;
         // Labeled blocks route the top button outcome. break notClicked goes to the press checks;
         // break handled sets topResult to 1; break resolved, after the press checks and the hover
         // test, leaves topResult -1. A press on the mode button with a mode other than 0 or 1
         // falls through to the hover test.
         resolved: {
            handled: {
               notClicked: {
                  if (valneRen.gameHD.TipPanel.isClicked(mapModeButton[0], mapModeButton[1], mapModeButton[2], mapModeButton[3])) {
                     int mapMode = currentMapMode;
                     // In mode 0 the click asks CityCoordPage to locate the selected city, or the
                     // first city when the index is out of range, and on result 1 puts the city
                     // list in mode 1. In mode 1 it shows guide step 2, switches to mode 0 and
                     // flags TipDialog for refresh.
                     if (mapMode == 0) {
                        int index = CityList.selectedIndex;
                        long firstCity = GameDataStore.idAt(0);
                        if (CityCoordPage.locate(-1,
                                index >= 0 && index < GameDataStore.ids().length ? GameDataStore.idAt(index) : firstCity) == 1) {
                           CityList.setMode(1);
                        }
                     } else {
                        if (mapMode != 1) {
                           break notClicked;
                        }
                        Guide.show(2);
                        currentMapMode = 0;
                        TipDialog.refreshNeeded = true;
                     }
                  } else if (valneRen.gameHD.TipPanel.isClicked(buildingsButton[0], buildingsButton[1], buildingsButton[2], buildingsButton[3])) {
                     // Buildings opens status 12 for FiefMapPage.currentCityId and hides the right
                     // panel if it is shown, keeping the left panel setting.
                     long cityId = FiefMapPage.currentCityId;
                     PageMain.setTempStatus(PageMain.getStatus());
                     CityList.selectCity(cityId);
                     CityList.init();
                     PageMain.setStatus(12);
                     if (Settings.showRightPanel) {
                        Settings.setPanels(Settings.showLeftPanel, false);
                     }
                     break handled;
                  } else if (valneRen.gameHD.TipPanel.isClicked(expeditionButton[0], expeditionButton[1], expeditionButton[2], expeditionButton[3])) {
                     // Expedition uses CityScreen.cityId, or the fief city in status 9. When that
                     // is -1, the first city is used and selected. It opens status 15 and hides
                     // the left panel if it is shown.
                     long cityId = CityScreen.cityId;
                     if (PageMain.getStatus() == 9) {
                        cityId = FiefMapPage.currentCityId;
                     }
                     if (cityId == -1L) {
                        cityId = GameDataStore.idAt(0);
                        CityList.selectCity(cityId);
                     }
                     PageMain.setTempStatus(PageMain.getStatus());
                     PageMain.setStatus(15);
                     CityScreen.open(cityId);
                     if (Settings.showLeftPanel) {
                        Settings.setPanels(false, Settings.showRightPanel);
                     }
                  } else {
                     if (valneRen.gameHD.TipPanel.isClicked(dropDownButton[0], dropDownButton[1], dropDownButton[2], dropDownButton[3])) {
                        // The drop-down toggle skips the shared close line below; otherwise the
                        // panel would be closed in the same frame it opens.
                        extraPanelOpen ^= true;
                        break handled;
                     }
                     // A 50 x 50 area 60 px left of the expedition button toggles compact mode. It has
                     // no image of its own here.
                     if (valneRen.gameHD.TipPanel.isClicked(expeditionButton[0] - 60, expeditionButton[1], 50, 50)) {
                        TipDialog.compactMode ^= true;
                        break notClicked;
                     }
                     if (!extraPanelOpen) {
                        break notClicked;
                     }
                     if (valneRen.gameHD.TipPanel.isClicked(legionButton[0], legionButton[1], legionButton[2], legionButton[3])) {
                        // Legion: without a group (groupId -1) it opens the legion list on tab 3
                        // and shows message 178; with a group it opens the legion screen in status
                        // 87.
                        if (valneRen.data.CountryExchangeData.groupId == -1L) {
                           PageMain.setTempStatus(PageMain.getStatus());
                           PageMain.setStatus(8);
                           LegionList.init();
                           LegionList.setTab(3);
                           TipDialog.showMessage(LocalizedText.get(178, "di_\u63d0\u793a\u6ca1\u6709\u519b\u56e2", null), 1);
                        } else {
                           PageMain.setTempStatus(PageMain.getStatus());
                           PageMain.setStatus(87);
                           LegionScreen.open();
                        }
                     } else if (valneRen.gameHD.TipPanel.isClicked(rectE[0], rectE[1], rectE[2], rectE[3])) {
                        // E opens the event screen on tab 2 in status 60. F, below, opens it on
                        // tab 1 and passes returnMode.
                        EventScreen.setTab(2, 0);
                        EventScreen.init();
                        PageMain.setTempStatus(PageMain.getStatus());
                        PageMain.setStatus(60);
                     } else {
                        if (valneRen.gameHD.TipPanel.isClicked(rectF[0], rectF[1], rectF[2], rectF[3])) {
                           EventScreen.setTab(1, 0);
                           EventScreen.returnMode = returnMode;
                           if (!lightIconSaved) {
                              // remember that the highlighted icon has been opened
                              lightIconSaved = true;
                              // The record key joins a fixed prefix with the server id, account id
                              // and player id, so each character keeps its own record. Record 2 is
                              // set to one byte of 0.
                              String key = LayoutHelper.builder("LightIcon").append(PlayerData.serverId)
                                      .append(Session.accountId).append(PlayerData.id).toString();
                              byte[] record = {0};
                              BaseIO.openRms(key);
                              BaseIO.setRecord(key, 2, record);
                              BaseIO.closeRms(key);
                           }
                           extraPanelOpen = false;
                           EventScreen.open();
                           PageMain.setTempStatus(PageMain.getStatus());
                           PageMain.setStatus(60);
                           break handled;
                        }
                        if (!valneRen.gameHD.TipPanel.isClicked(worldMapButton[0], worldMapButton[1], worldMapButton[2], worldMapButton[3])) {
                           // With the panel open, a click anywhere else on the screen closes it
                           // and counts as no click here, so the lower areas can still handle it.
                           if (valneRen.gameHD.TipPanel.isClicked(0, 0, screenWidth, screenHeight)) {
                              extraPanelOpen = false;
                           }
                           break notClicked;
                        }
                        ModeScreen.backFlag = false;
                        PageMain.setTempStatus(PageMain.getStatus());
                        // World map clears ModeScreen.backFlag and opens ModeScreen with 4; the
                        // shared line below then closes the panel.
                        ModeScreen.open(4);
                     }
                  }
                  // A handled click on the top buttons closes the drop-down, except for the drop-down
                  // button, which toggles it, and F, which closes it itself.
                  extraPanelOpen = false;
                  break handled;
               }
               if (valneRen.gameHD.TipPanel.isPressed(mapModeButton[0], mapModeButton[1], mapModeButton[2], mapModeButton[3])) {
                  int mapMode = currentMapMode;
                  if (mapMode == 0) {
                     pressedMapMode0 = true;
                     break handled;
                  }
                  if (mapMode == 1) {
                     pressedMapMode1 = true;
                     break handled;
                  }
               } else {
                  if (valneRen.gameHD.TipPanel.isPressed(buildingsButton[0], buildingsButton[1], buildingsButton[2], buildingsButton[3])) {
                     pressedBuildings = true;
                     break handled;
                  }
                  if (valneRen.gameHD.TipPanel.isPressed(expeditionButton[0], expeditionButton[1], expeditionButton[2], expeditionButton[3])) {
                     pressedExpedition = true;
                     break handled;
                  }
                  if (valneRen.gameHD.TipPanel.isPressed(dropDownButton[0], dropDownButton[1], dropDownButton[2], dropDownButton[3])) {
                     pressedDropDown = true;
                     break handled;
                  }
                  // Panel button presses count only while the panel is shown. When no top button
                  // is pressed, every top button flag is cleared in both branches, along with
                  // pressedArena and pressedRole from the bottom menu.
                  if (extraPanelOpen) {
                     if (valneRen.gameHD.TipPanel.isPressed(legionButton[0], legionButton[1], legionButton[2], legionButton[3])) {
                        pressedLegion = true;
                        break handled;
                     }
                     if (valneRen.gameHD.TipPanel.isPressed(rectE[0], rectE[1], rectE[2], rectE[3])) {
                        pressedE = true;
                        break handled;
                     }
                     if (valneRen.gameHD.TipPanel.isPressed(rectF[0], rectF[1], rectF[2], rectF[3])) {
                        pressedF = true;
                        break handled;
                     }
                     if (valneRen.gameHD.TipPanel.isPressed(worldMapButton[0], worldMapButton[1], worldMapButton[2], worldMapButton[3])) {
                        pressedWorldMap = true;
                        break handled;
                     }
                     pressedMapMode0 = false;
                     pressedMapMode1 = false;
                     pressedExpedition = false;
                     pressedBuildings = false;
                  } else {
                     pressedMapMode0 = false;
                     pressedBuildings = false;
                     pressedMapMode1 = false;
                     pressedExpedition = false;
                  }
                  pressedDropDown = false;
                  pressedE = false;
                  pressedF = false;
                  pressedWorldMap = false;
                  pressedArena = false;
                  pressedRole = false;
                  pressedLegion = false;
               }
               // The top right strip, three bar heights wide (195 px with barH 65) and barH tall
               // from topY, sets hoverState 2 while touched. On a 960 px screen it starts at x
               // 765.
               int width = screenWidth;
               int height = barH;
               int areaWidth = height * 3;
               if (valneRen.gameHD.TipPanel.isTouching(width - areaWidth, topY, areaWidth, height)) {
                  hoverState = 2;
               }
               topResult = -1;
               break resolved;
            }
            topResult = 1;
         }
         if (topResult >= 0) {
            return topResult;
         }

         // player head
         if (BaseRes.newSprite(spriteName, 7017, 0, 0, true) == 0) {
            // Reached when BaseRes.newSprite returns 0 for the head sprite. Screen size and head
            // position are read again, so the head follows a changed screen or inset.
            screenWidth = BaseUtil.getScreenW();
            screenHeight = BaseUtil.getScreenH();
            int notchLength = BaseExt.notchLength();
            notchRect[0] = (short) (Settings.leftInset() + notchLength);
            notchRect[1] = 5;
         }
         // A head click opens the role panel on tab 0 in status 75 and clears input. The press and
         // touch tests below then decide the result.
         if (valneRen.gameHD.TipPanel.isClicked(notchRect[0], notchRect[1], notchRect[2], notchRect[3])) {
            RolePanel.tab = 0;
            RolePanel.open();
            PageMain.setStatus(75);
            BaseInput.clearState();
         }
         int headResult;
         if (!valneRen.gameHD.TipPanel.isPressed(notchRect[0], notchRect[1], notchRect[2], notchRect[3])) {
            if (!valneRen.gameHD.TipPanel.isTouching(notchRect[0], notchRect[1], notchRect[2], notchRect[3])) {
               headResult = -1;
            } else {
               hoverState = 2;
               headResult = 1;
            }
         } else {
            headResult = 1;
         }
         if (headResult >= 0) {
            return headResult;
         }

         // city label
         if (currentMapMode == 1) {
            int arrowX = labelRect[0] - BaseRes.getResWidth(873, 0);
            short labelTop = labelRect[1];
            short labelWidth = labelRect[2];
            int labelResult;
            // The label hit area includes the arrow on its left. A click only toggles
            // cityListPending and consumes the frame; the list opens on a later frame when the
            // label is no longer pressed.
            if (valneRen.gameHD.TipPanel.isClicked(arrowX, labelTop, BaseRes.getResWidth(873, 0) + labelWidth, labelRect[3])) {
               if (cityListPending) {
                  cityListPending = false;
               } else {
                  cityListPending = true;
               }
               labelResult = 1;
            } else {
               int pressX = labelRect[0] - BaseRes.getResWidth(873, 0);
               short pressTop = labelRect[1];
               short pressWidth = labelRect[2];
               if (!valneRen.gameHD.TipPanel.isPressed(pressX, pressTop, BaseRes.getResWidth(873, 0) + pressWidth, labelRect[3])) {
                  sortPressed = false;
                  long[] ids = GameDataStore.ids();
                  long currentId = FiefMapPage.currentCityId;
                  // The loop keeps the last matching position. If the current city is not found,
                  // cityIndex keeps its previous value.
                  for (int pos = 0; pos < ids.length; pos++) {
                     if (currentId == ids[pos]) {
                        cityIndex = pos;
                     }
                  }
                  labelText = GameDataStore.names[cityIndex];
                  // Opening the city list as overlay 14 resets its scroll, sets list mode 1 and
                  // clears input so the same click does not select a city.
                  if (cityListPending) {
                     stage = 1;
                     subStage = 14;
                     CityList.init();
                     CityList.setScroll(0, 0);
                     CityList.listMode = 1;
                     BaseInput.clearState();
                     cityListPending = false;
                  }
                  labelResult = -1;
               } else {
                  sortPressed = true;
                  labelResult = 1;
               }
            }
            if (labelResult >= 0) {
               return labelResult;
            }
         } else {
            int labelResult;
            if (!sortsEnabled) {
               int arrowX = labelRect[0] - BaseRes.getResWidth(10159, 0);
               short labelTop = labelRect[1];
               short labelWidth = labelRect[2];
               // In mode 0, a click on the coordinate label or its arrow opens the coordinate
               // search.
               if (valneRen.gameHD.TipPanel.isClicked(arrowX, labelTop, BaseRes.getResWidth(10159, 0) + labelWidth, labelRect[3])) {
                  CityCoordPage.openSearch();
                  labelResult = 1;
               } else {
                  int pressX = labelRect[0] - BaseRes.getResWidth(10159, 0);
                  short pressTop = labelRect[1];
                  short pressWidth = labelRect[2];
                  if (!valneRen.gameHD.TipPanel.isPressed(pressX, pressTop, BaseRes.getResWidth(10159, 0) + pressWidth, labelRect[3])) {
                     sortPressed = false;
                     labelResult = -1;
                  } else {
                     sortPressed = true;
                     labelResult = 1;
                  }
               }
            } else {
               labelResult = -1;
            }
            if (labelResult >= 0) {
               return labelResult;
            }
         }

         // chat preview
         if (ChatBox.hasUpdate()) {
            // A pending chat update is pulled in and ChatBox.state is set to 5 before the preview
            // is tested.
            ChatBox.refresh();
            ChatBox.state = 5;
         }
         int chatAreaResult;
         if (!chatHidden && !menuCollapsed) {
            // The click area is the preview image, 5 px above panelY2; the press area is a fixed
            // 93 x 45 px box at panelY2. A click opens the chat panel in status 80.
            if (valneRen.gameHD.TipPanel.isClicked(panelX2, panelY2 - 25 + 20, BaseRes.getResWidth(10155, 0),
                    BaseRes.getResHeight(10155, 0))) {
               PageMain.setTempStatus(PageMain.getStatus());
               ChatPanel.open();
               PageMain.setStatus(80);
               chatAreaResult = 1;
            } else if (!valneRen.gameHD.TipPanel.isPressed(panelX2, panelY2, 93, 45)) {
               if (valneRen.gameHD.TipPanel.isTouching(panelX2, panelY2 - 25 + 20, BaseRes.getResWidth(10155, 0),
                       BaseRes.getResHeight(10155, 0))) {
                  hoverState = 2;
               }
               chatAreaResult = -1;
            } else {
               chatAreaResult = 1;
            }
         } else {
            chatAreaResult = -1;
         }
         if (chatAreaResult >= 0) {
            return chatAreaResult;
         }
         // Battles.refresh(false) runs on each frame that gets this far, ahead of the bar counts
         // below.
         Battles.refresh(false);
         long[] firstMails = Mailbox.listMails(34, 0);
         long[] secondMails = Mailbox.listMails(51, 0);
         Mailbox.listMails(19, 0);
         if (firstMails.length <= 0) {
            int length = secondMails.length;
         }

         // right side buttons
         int sideResult;
         if (!menuCollapsed) {
            // The charge button opens the charge screen (BattleScreen) in map mode 0, and in mode 1
            // through the city map's action 30.
            // Clearing the input stops the same tap from reaching the new screen.
            if (valneRen.gameHD.TipPanel.isClicked(chargeButton[0], chargeButton[1], chargeButton[2], chargeButton[3])) {
               int mapMode = currentMapMode;
               if (mapMode == 0) {
                  CityCoordPage.state = 4;
                  CityCoordPage.focusState = 32;
                  BattleScreen.open();
               } else if (mapMode == 1) {
                  FiefMapPage.handleAction(30);
               }
               BaseInput.clearState();
            } else if (valneRen.gameHD.TipPanel.isClicked(taskListButton[0], taskListButton[1], taskListButton[2], taskListButton[3])) {
               QuestPanel.open(1);
               BaseInput.clearState();
            } else if (valneRen.gameHD.TipPanel.isClicked(mallButton[0], mallButton[1], mallButton[2], mallButton[3])) {
               PageMain.setTempStatus(PageMain.getStatus());
               PageMain.setStatus(77);
               RankPanel.open();
            }
            if (valneRen.gameHD.TipPanel.isPressed(chargeButton[0], chargeButton[1], chargeButton[2], chargeButton[3])) {
               pressedCharge = true;
               sideResult = 1;
            } else if (valneRen.gameHD.TipPanel.isPressed(taskListButton[0], taskListButton[1], taskListButton[2], taskListButton[3])) {
               pressedTaskList = true;
               sideResult = 1;
            } else if (!valneRen.gameHD.TipPanel.isPressed(mallButton[0], mallButton[1], mallButton[2], mallButton[3])) {
               pressedCharge = false;
               pressedTaskList = false;
               pressedMall = false;
               int areaX = leftBtnY;
               int areaY = rightBtnY;
               int areaWidth = sideWidth;
               int buttonHeight = sideHeight;
               if (valneRen.gameHD.TipPanel.isTouching(areaX, areaY, areaWidth, sideGap * 2 + buttonHeight)) {
                  hoverState = 2;
               }
               sideResult = -1;
            } else {
               pressedMall = true;
               sideResult = 1;
            }
         } else {
            sideResult = -1;
         }
         if (sideResult >= 0) {
            return sideResult;
         }

         // battle bar state
         short[] bar = new short[4];
         // The bar rectangle is rebuilt every frame from the first icon's size, at x 10 and y 100.
         barRect = bar;
         bar[0] = 10;
         bar[2] = (short) BaseRes.getResWidth(barIconIds[0], 0);
         barRect[1] = 100;
         barRect[3] = (short) BaseRes.getResHeight(barIconIds[0], 0);
         long now = BaseUtil.getCurTime();
         int state = alertState;
         // An alert expires 10 s (attack) or 20 s (defense) after alertStart. An expired defense
         // alert marks its entry closed, and an expired attack alert removes its attack. An attack
         // alert also ends early once its attack reaches state 6.
         if (state != -1) {
            int duration = state == 0 ? 10000 : 20000;
            if (now - alertStart >= duration) {
               int currentState = alertState;
               long key = alertKey;
               if (currentState != 0) {
                  int defenseIndex = Battles.indexOfDefense(key);
                  if (defenseIndex >= 0) {
                     Battles.defenseClosed[defenseIndex] = 1;
                  }
               } else {
                  Battles.removeAttack(key);
               }
               alertState = -1;
               alertShown = 0;
            } else if (alertState == 0) {
               int attackIndex = Battles.indexOfAttack(alertKey);
               if (attackIndex >= 0 && Battles.attackStates[attackIndex] == 6) {
                  Battles.removeAttack(alertKey);
                  alertState = -1;
                  alertShown = 0;
               }
            }
         }
         // Attacks in states 1, 3, 4, 5, 7, 9 or 10 are counted here, in kind 0 unless their
         // result is 1. While alertShown is 0, the first one arriving 40 to 60 s from now, for
         // example 50000 ms ahead, starts an attack alert with alertShown 1. With no alert
         // running, a countdown of 0 starts one with alertShown 0.
         barCounts = new short[4];
         long[] attackIds = Battles.attackIds();
         if (attackIds != null) {
            for (int pos = 0; pos < attackIds.length; pos++) {
               byte attackState = Battles.attackStates[pos];
               if (attackState == 3 || attackState == 4 || attackState == 1 || attackState == 5 || attackState == 9
                       || attackState == 10 || attackState == 7) {
                  if (Battles.attackResult(pos) != 1) {
                     barCounts[0]++;
                  }
                  if (alertShown == 0 && Battles.attackArriveTimes[pos] - PageMain.getCurTime() > 40000L
                          && Battles.attackArriveTimes[pos] - PageMain.getCurTime() < 60000L) {
                     alertShown = 1;
                     alertState = 0;
                     alertKey = attackIds[pos];
                     alertStart = now;
                  }
                  if (alertState == -1) {
                     int[] countdowns = Battles.attackCountdowns;
                     // A countdown is read only when the array exists and pos is in range.
                     // Otherwise -1 is used, which never equals 0.
                     if ((countdowns != null && pos >= 0 && pos < countdowns.length ? countdowns[pos] : -1L) == 0L) {
                        alertShown = 0;
                        alertState = 0;
                        alertKey = attackIds[pos];
                        alertStart = now;
                     }
                  }
               }
            }
         }
         short[] counts = barCounts;
         if (counts[0] > maxAttackCount) {
            maxAttackCount = counts[0];
         } else if (counts[0] == 0) {
            maxAttackCount = 0;
         }
         String[] sources = Battles.defenseSources;
         int defenseCount;
         if (sources == null) {
            defenseCount = 0;
         } else {
            defenseCount = sources.length;
         }
         // Defenses with time left count in kind 1, except kind-1 defenses whose city is not in
         // GameDataStore, which count in kind 2 and start no alert. A countdown of 0 starts a
         // defense alert unless one is running, and remaining time of 40 to 60 s with alertShown 0
         // starts one with alertShown 1.
         if (defenseCount > 0) {
            for (int pos = 0; pos < defenseCount; pos++) {
               if (Battles.defenseRemaining(pos) > 0L) {
                  if (Battles.defenseKinds[pos] == 1) {
                     if (GameDataStore.indexOf(Battles.defenseCityIds[pos]) < 0) {
                        barCounts[2]++;
                        continue;
                     }
                     barCounts[1]++;
                     if (alertState != 1 && Battles.defenseCountdown(pos) == 0L) {
                        alertState = 1;
                        alertKey = Battles.defenseId(pos);
                        alertStart = now;
                     }
                     if (alertShown != 0 || Battles.defenseRemaining(pos) <= 40000L
                             || Battles.defenseRemaining(pos) >= 60000L) {
                        continue;
                     }
                  } else {
                     barCounts[1]++;
                     if (alertState != 1 && Battles.defenseCountdown(pos) == 0L) {
                        alertState = 1;
                        alertKey = Battles.defenseId(pos);
                        alertStart = now;
                     }
                     if (alertShown != 0 || Battles.defenseRemaining(pos) <= 40000L
                             || Battles.defenseRemaining(pos) >= 60000L) {
                        continue;
                     }
                  }
                  alertShown = 1;
                  alertState = 1;
                  alertKey = Battles.defenseId(pos);
                  alertStart = now;
               }
            }
         }
         // Kind 3 collects attacks with result 1, defenses with no time left and, below,
         // reinforcements in state 1.
         if (attackIds != null) {
            for (int pos = 0; pos < attackIds.length; pos++) {
               if (Battles.attackResult(pos) == 1) {
                  barCounts[3]++;
               }
            }
         }
         if (defenseCount > 0) {
            for (int pos = 0; pos < defenseCount; pos++) {
               if (Battles.defenseRemaining(pos) <= 0L) {
                  barCounts[3]++;
               }
            }
         }
         long[] reinforceIds = Battles.reinforceIds;
         int reinforceCount = reinforceIds == null ? 0 : reinforceIds.length;
         for (int pos = 0; pos < reinforceCount; pos++) {
            if (Battles.reinforceStates[pos] == 1) {
               barCounts[3]++;
            }
         }
         // Kind 1 is set to the total length of the non-null entries in Battles.troopGroups[1], or
         // 0 when that group is missing.
         short[] totals = barCounts;
         short[][][] groups = Battles.troopGroups;
         int troopCount;
         if (groups != null && groups[1] != null) {
            int group = 0;
            troopCount = 0;
            while (true) {
               short[][][] currentGroups = Battles.troopGroups;
               if (group >= currentGroups[1].length) {
                  break;
               }
               if (currentGroups[1][group] != null) {
                  troopCount += currentGroups[1][group].length;
               }
               group++;
            }
         } else {
            troopCount = 0;
         }
         totals[1] = (short) troopCount;

         // battle bar icons
         short[] barArea = barRect;
         // Icon hit tests repeat the draw layout: kinds 0 to 2 step down one row per non-zero kind
         // at the bar's x, and kind 3 sits half a row down and one icon width right. The click
         // area is 20 px taller than the icon. A click clears input and opens the task screen:
         // kind 0 on tab 1 with attacks, kinds 1 and 2 on tab 2 with defenses, kind 3 on tab 0
         // with the rest.
         int iconX = barArea[0];
         short rowHeight = barArea[3];
         int kind = 0;
         int row = 0;
         while (true) {
            if (kind < barCounts.length) {
               int iconY;
               if (kind == 3) {
                  short[] area = barRect;
                  short top = area[1];
                  iconY = rowHeight / 2 + top;
                  iconX += area[2];
               } else {
                  short[] area = barRect;
                  short left = area[0];
                  iconY = row * rowHeight + area[1];
                  iconX = left;
               }
               if (barCounts[kind] <= 0) {
                  kind++;
                  continue;
               }
               // A touch that is not a click stops the scan with result still 1, so the frame is
               // consumed. After a click, or when no icon matches, result becomes -1 and the menus
               // still get the frame.
               if (!valneRen.gameHD.TipPanel.isClicked(iconX, iconY, barRect[2], rowHeight + 20)) {
                  if (valneRen.gameHD.TipPanel.isTouching(iconX, iconY, barRect[2], rowHeight)) {
                     break;
                  }
                  row++;
                  kind++;
                  continue;
               }
               BaseInput.clearState();
               PageMain.setTempStatus(PageMain.getStatus());
               PageMain.setStatus(32);
               TaskScreen.init();
               if (kind == 0) {
                  TaskScreen.setTab(1);
                  TaskScreen.showAttacks();
               } else if (kind == 1 || kind == 2) {
                  TaskScreen.setTab(2);
                  TaskScreen.showDefenses();
               } else {
                  TaskScreen.setTab(0);
                  TaskScreen.showOthers();
               }
            }
            result = -1;
            break;
         }
         if (result >= 0) {
            return result;
         }
         // The menus and the check-in row are tried last because they sit under the other areas.
         int menuResult = handleMenuButtons();
         if (menuResult >= 0) {
            return menuResult;
         }
         int checkInRowResult = handleCheckInRow();
         if (checkInRowResult >= 0) {
            return checkInRowResult;
         }
         return checkInRowResult;
      }

      // an overlay is open
      int sub = subStage;
      // Overlay routing while stage is 1. Each sub screen branch returns 1, so the overlay
      // consumes all input, and it sets stage 0 when its screen reports it is done.
      if (sub == 11) {
         if (EventScreen.update() == 0) {
            stage = 0;
         }
         return 1;
      }
      // Info panel: result 0 closes it; result 1 closes it and reloads settings; both unlock
      // input. Other results keep it open without unlocking.
      if (sub == 10) {
         int infoResult = InfoPanel.update();
         if (infoResult == 0) {
            stage = 0;
         } else {
            if (infoResult != 1) {
               return 1;
            }
            stage = 0;
            Settings.reload();
         }
         inputLocked = false;
         return 1;
      }
      if (sub == 12) {
         // A row click (result 0) opens the notice text in dialog overlay 13: the cached text when
         // present, or a request for it plus loading text 53. Result 4 closes the list.
         int noticeResult = handleNotices();
         if (noticeResult == 0) {
            String[] ids = Session.noticeIds;
            // The notice index is global across pages: (curPage - 1) * pageSize + colIndex.
            // For example, page 2 with 8 rows and row 3 gives 11. The matching id is then looked
            // up in the id list.
            int noticeIndex = InfoPanel.indexOf(ids, ids[(curPage - 1) * pageSize + colIndex]);
            String[] texts = Session.noticeTexts;
            if (texts[noticeIndex] == null) {
               Session.requestNotice(Session.noticeIds[(curPage - 1) * pageSize + colIndex]);
               subStage = 13;
               TipDialog.showDialog(LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null), (short) 8289, null, 0);
            } else {
               TipDialog.showDialog(texts[noticeIndex], (short) 8289, null, 0);
               subStage = 13;
            }
         } else if (noticeResult == 4) {
            stage = 0;
         }
         return 1;
      }
      // When the dialog finishes, control returns to the notice list, not to the plain overlay.
      if (sub == 13) {
         if (TipDialog.runDialog() == 0) {
            subStage = 12;
         }
         return 1;
      }
      if (sub == 14) {
         // City list: result 0 closes it. Result 1 takes the chosen index, falling back to the
         // first city when the index is past the end, and keeps the overlay open.
         int listResult = CityList.update();
         int outcome;
         if (listResult == 0) {
            outcome = 2;
         } else {
            if (listResult == 1) {
               long[] ids = GameDataStore.ids();
               int selected = CityList.selectedIndex;
               cityIndex = selected;
               long cityId = GameDataStore.idAt(0);
               if (selected < ids.length) {
                  cityId = GameDataStore.idAt(selected);
               }
               // The city opens in status 12 unless guide step 0 is unfinished and options[11] is
               // 0. In that case the guide gets the city as its target and shows step 0.
               if ((!Guide.isFinished(0) && AppState.options[11] == 0 ? 0 : 1) == 1) {
                  PageMain.setTempStatus(PageMain.getStatus());
                  CityList.init();
                  CityList.selectCity(cityId);
                  PageMain.setStatus(12);
                  CityList.setMode(1);
               } else {
                  Guide.targetCityId = cityId;
                  Guide.show(0);
               }
            }
            outcome = -1;
         }
         if (outcome == 2) {
            stage = 0;
         }
         return 1;
      }
      if (sub == 15) {
         // While popupState() is 0, a pointer action on one of the four arrows marks it pressed
         // and selects action 0 to 3 (left shrink, left grow, right grow, right shrink). A pointer
         // action inside the panel clears the selection, and anywhere else closes the overlay.
         int popup = TipDialog.popupState();
         int outcome;
         if (popup == 0) {
            int[] leftShrink = NotchControl.leftShrinkRect;
            int[] leftGrow = NotchControl.leftGrowRect;
            int[] rightGrow = NotchControl.rightGrowRect;
            int[] rightShrink = NotchControl.rightShrinkRect;
            if (BaseInput.isPointerAction(1, leftShrink[0], leftShrink[1], leftShrink[2], leftShrink[3])) {
               int[] rect = NotchControl.leftShrinkRect;
               TipDialog.markPressed(rect[0], rect[1], rect[2], rect[3]);
               NotchControl.selectedAction = 0;
               outcome = -1;
            } else if (BaseInput.isPointerAction(1, leftGrow[0], leftGrow[1], leftGrow[2], leftGrow[3])) {
               int[] rect = NotchControl.leftGrowRect;
               TipDialog.markPressed(rect[0], rect[1], rect[2], rect[3]);
               NotchControl.selectedAction = 1;
               outcome = -1;
            } else if (BaseInput.isPointerAction(1, rightGrow[0], rightGrow[1], rightGrow[2], rightGrow[3])) {
               int[] rect = NotchControl.rightGrowRect;
               TipDialog.markPressed(rect[0], rect[1], rect[2], rect[3]);
               NotchControl.selectedAction = 2;
               outcome = -1;
            } else if (BaseInput.isPointerAction(1, rightShrink[0], rightShrink[1], rightShrink[2], rightShrink[3])) {
               int[] rect = NotchControl.rightShrinkRect;
               TipDialog.markPressed(rect[0], rect[1], rect[2], rect[3]);
               NotchControl.selectedAction = 3;
               outcome = -1;
            } else if (BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH())) {
               int[] panel = NotchControl.panelRect;
               if (!BaseInput.isPointerAction(1, panel[0], panel[1], panel[2], panel[3])) {
                  TipDialog.pressTime = 0L;
                  BaseInput.clearState();
                  outcome = 0;
               } else {
                  NotchControl.selectedAction = -1;
                  outcome = -1;
               }
            } else {
               NotchControl.selectedAction = -1;
               outcome = -1;
            }
         } else if (popup == 2) {
            // apply the chosen inset change and store it
            int leftInset = Settings.leftInset();
            int rightInset = Settings.rightInset();
            // popupState() 2 applies the selected action in 5 px steps, keeping the left inset
            // within 0 to 80 and the right within 0 to 150. Example: a left inset of 78 grown by
            // one step becomes 80. With no action selected, nothing changes but both values are
            // still saved.
            int action = NotchControl.selectedAction;
            if (action == 0) {
               leftInset -= 5;
               if (leftInset < 0) {
                  leftInset = 0;
               }
            } else if (action == 1) {
               leftInset += 5;
               if (leftInset > 80) {
                  leftInset = 80;
               }
            } else if (action == 2) {
               rightInset += 5;
               if (rightInset > 150) {
                  rightInset = 150;
               }
            } else if (action == 3) {
               rightInset -= 5;
               if (rightInset < 0) {
                  rightInset = 0;
               }
            }
            Settings.savedLeftInset = leftInset;
            Settings.savedRightInset = rightInset;
            // Both insets are written as two ints into one data array and stored as record 1 of
            // the same named store, left inset first.
            BaseIO.openDos("king_notchCtrl");
            BaseIO.writeInt("king_notchCtrl", leftInset);
            BaseIO.writeInt("king_notchCtrl", rightInset);
            byte[] data = BaseIO.dos2DataArray("king_notchCtrl");
            BaseIO.closeDos("king_notchCtrl");
            BaseIO.openRms("king_notchCtrl");
            BaseIO.setRecord("king_notchCtrl", 1, data);
            BaseIO.closeRms("king_notchCtrl");
            TipDialog.pressTime = 0L;
            BaseInput.clearState();
            outcome = 1;
         } else {
            outcome = -1;
         }
         // Outcome 1 rebuilds the layout with the new insets and restarts the notch control,
         // keeping the overlay open so the change shows at once.
         if (outcome == 0) {
            stage = 0;
         } else if (outcome == 1) {
            layout();
            NotchControl.init();
            stage = 1;
            subStage = 15;
         }
         return 1;
      }
      return -1;
   }

   /**
    * Draws a number with the digit strip; values above the limit are shown in units of ten thousand
    * followed by the unit sign. Returns the drawn width.
    */
   public static int drawAmount(long value, int x, int y, long limit) {
      int ones;
      int tens;
      int hundreds;
      int thousands;
      // Over the limit, values of 10000 or more are divided by 10000 and get the unit sign; values
      // over the limit but below 10000 are drawn plainly. Example with limit 99999: 1234567
      // becomes 123 and draws 1, 2, 3 and the sign, returning 4 cell widths.
      if (value > limit) {
         int scaled;
         if (value >= 10000L) {
            value /= 10000L;
            scaled = 1;
         } else {
            scaled = 0;
         }
         // Each place is filled only when the value reaches it, so unused places stay 0, and the
         // highest non-zero place decides how many cells are drawn. No leading zeros appear.
         ones = (int) (value % 10L);
         int tenThousands;
         if (value >= 10L) {
            tens = (int) (value / 10L % 10L);
            if (value >= 100L) {
               hundreds = (int) (value / 100L % 10L);
               if (value >= 1000L) {
                  thousands = (int) (value / 1000L % 10L);
                  if (value >= 10000L) {
                     tenThousands = (int) (value / 10000L % 10L);
                  } else {
                     tenThousands = 0;
                  }
               } else {
                  tenThousands = 0;
                  thousands = 0;
               }
            } else {
               tenThousands = 0;
               thousands = 0;
               hundreds = 0;
            }
         } else {
            tens = 0;
            tenThousands = 0;
            thousands = 0;
            hundreds = 0;
         }
         // Scaled mode handles up to five digits plus the sign. The callers cap their values so
         // the scaled part stays within that range.
         if (scaled != 0) {
            if (tenThousands > 0) {
               drawDigit(x, y, tenThousands);
               drawDigit(charWidth + x, y, thousands);
               LayoutHelper.drawDigitAt(charWidth, 2, x, y, hundreds);
               LayoutHelper.drawDigitAt(charWidth, 3, x, y, tens);
               LayoutHelper.drawDigitAt(charWidth, 4, x, y, ones);
               LayoutHelper.drawDigitAt(charWidth, 5, x, y, 10);
               return charWidth * 6;
            }
            if (thousands <= 0) {
               if (hundreds > 0) {
                  drawDigit(x, y, hundreds);
                  drawDigit(charWidth + x, y, tens);
                  LayoutHelper.drawDigitAt(charWidth, 2, x, y, ones);
                  LayoutHelper.drawDigitAt(charWidth, 3, x, y, 10);
                  return charWidth * 4;
               }
               if (tens > 0) {
                  drawDigit(x, y, tens);
                  drawDigit(charWidth + x, y, ones);
                  LayoutHelper.drawDigitAt(charWidth, 2, x, y, 10);
                  return charWidth * 3;
               }
               drawDigit(x, y, ones);
               drawDigit(x + charWidth, y, 10);
               return charWidth * 2;
            }
            drawDigit(x, y, thousands);
            drawDigit(charWidth + x, y, hundreds);
            LayoutHelper.drawDigitAt(charWidth, 2, x, y, tens);
            LayoutHelper.drawDigitAt(charWidth, 3, x, y, ones);
            LayoutHelper.drawDigitAt(charWidth, 4, x, y, 10);
            return charWidth * 5;
         }
         if (thousands <= 0) {
            if (hundreds > 0) {
               drawDigit(x, y, hundreds);
               drawDigit(charWidth + x, y, tens);
               LayoutHelper.drawDigitAt(charWidth, 2, x, y, ones);
               return charWidth * 3;
            }
            if (tens > 0) {
               drawDigit(x, y, tens);
               drawDigit(x + charWidth, y, ones);
               return charWidth * 2;
            }
            drawDigit(x, y, ones);
            return charWidth * 1;
         }
      } else {
         // At or under the limit, up to six digits are drawn. Example: 45 draws 4 and 5 and
         // returns 2 cell widths; 0 draws a single 0 and returns 1 cell width.
         ones = (int) (value % 10L);
         int tenThousands;
         int hundredThousands;
         if (value >= 10L) {
            tens = (int) (value / 10L % 10L);
            if (value >= 100L) {
               hundreds = (int) (value / 100L % 10L);
               if (value >= 1000L) {
                  thousands = (int) (value / 1000L % 10L);
                  if (value >= 10000L) {
                     tenThousands = (int) (value / 10000L % 10L);
                     if (value >= 100000L) {
                        hundredThousands = (int) (value / 100000L % 10L);
                     } else {
                        hundredThousands = 0;
                     }
                  } else {
                     tenThousands = 0;
                     hundredThousands = 0;
                  }
               } else {
                  tenThousands = 0;
                  thousands = 0;
                  hundredThousands = 0;
               }
            } else {
               hundreds = 0;
               tenThousands = 0;
               thousands = 0;
               hundredThousands = 0;
            }
         } else {
            tens = 0;
            hundreds = 0;
            tenThousands = 0;
            thousands = 0;
            hundredThousands = 0;
         }
         if (hundredThousands > 0) {
            drawDigit(x, y, hundredThousands);
            drawDigit(charWidth + x, y, tenThousands);
            LayoutHelper.drawDigitAt(charWidth, 2, x, y, thousands);
            LayoutHelper.drawDigitAt(charWidth, 3, x, y, hundreds);
            LayoutHelper.drawDigitAt(charWidth, 4, x, y, tens);
            LayoutHelper.drawDigitAt(charWidth, 5, x, y, ones);
            return charWidth * 6;
         }
         if (tenThousands > 0) {
            drawDigit(x, y, tenThousands);
            drawDigit(charWidth + x, y, thousands);
            LayoutHelper.drawDigitAt(charWidth, 2, x, y, hundreds);
            LayoutHelper.drawDigitAt(charWidth, 3, x, y, tens);
            LayoutHelper.drawDigitAt(charWidth, 4, x, y, ones);
            return charWidth * 5;
         }
         if (thousands <= 0) {
            if (hundreds > 0) {
               drawDigit(x, y, hundreds);
               drawDigit(charWidth + x, y, tens);
               LayoutHelper.drawDigitAt(charWidth, 2, x, y, ones);
               return charWidth * 3;
            }
            if (tens > 0) {
               drawDigit(x, y, tens);
               drawDigit(x + charWidth, y, ones);
               return charWidth * 2;
            }
            drawDigit(x, y, ones);
            return charWidth * 1;
         }
      }
      // Shared tail for four-digit numbers from either branch, where thousands is non-zero and no
      // higher place is set.
      drawDigit(x, y, thousands);
      drawDigit(charWidth + x, y, hundreds);
      LayoutHelper.drawDigitAt(charWidth, 2, x, y, tens);
      LayoutHelper.drawDigitAt(charWidth, 3, x, y, ones);
      return charWidth * 4;
   }

   /** Draws one cell of the digit strip image. */
   public static void drawDigit(int x, int y, int digit) {
      // The clip is one cell wide and 20 px tall, and the strip is shifted left by digit *
      // charWidth so the wanted cell lands at x. Example: charWidth 20 and digit 3 draw the strip
      // at x - 60.
      BasePaint.setClip(x, y, charWidth, 20);
      BaseRes.drawPng(digitResId, x - digit * charWidth, y, 0);
      BasePaint.setClip(0, 0, screenWidth, screenHeight);
   }

   /**
    * Draws notice frame 8290 with the current page of titles. Each row is a box holding its
    * ordinal and title, and the selected row is outlined by a frame 3 px larger on each side; the
    * pager follows. It uses the geometry from initNotices(). While ids or titles are null, loading
    * text 2740 is shown instead.
    */
   public static void drawNotices() {
      TipDialog.drawFrame((short) 8290);
      String[] ids = Session.noticeIds;
      if (ids != null && ids.length >= 0) {
         String[] titles = Session.noticeTitles;
         if (titles != null && titles.length >= 0) {
            // Rows past the end of the list are skipped, so the last page can be shorter. Example:
            // 17 notices at 8 per page show only row 0 on page 3.
            int first = (curPage - 1) * pageSize;
            for (int row = 0; row < pageSize; row++) {
               int noticeIndex = first + row;
               if (noticeIndex < Session.noticeIds.length) {
                  short[] frame = TipDialog.frameRect;
                  int rowX = frame[0] + 5;
                  short frameTop = frame[4];
                  int gap = rowGapPx;
                  int height = rowHeightPx;
                  valneRen.gameHD.TipPanel.drawBox(4, rowX, LayoutHelper.rowY(gap, height, row, frameTop + gap), frame[2] - 10, height);
                  BasePaint.setColor(6280918);
                  StringBuilder builder = new StringBuilder();
                  LayoutHelper.appendOrdinal(row, 1, builder, "\u3001");
                  String title = builder.append(Session.noticeTitles[noticeIndex]).toString();
                  short[] textFrame = TipDialog.frameRect;
                  int textX = textFrame[0] + 10;
                  short textTop = textFrame[4];
                  int textGap = rowGapPx;
                  int textHeight = rowHeightPx;
                  TipDialog.drawClippedText(title, textX,
                          LayoutHelper.divPlus(textHeight, 2,
                                  LayoutHelper.rowY(textGap, textHeight, row, textTop + textGap)),
                          TipDialog.frameRect[2] - 20, 6280918);
                  if (colIndex == row) {
                     short[] selectFrame = TipDialog.frameRect;
                     int selectX = selectFrame[0] + 5 - 3;
                     short selectTop = selectFrame[4];
                     int selectGap = rowGapPx;
                     int selectHeight = rowHeightPx;
                     TipDialog.drawFrame(3, selectX, (selectGap + selectHeight) * row + (selectTop + selectGap) - 3,
                             selectFrame[2] - 10 + 6, selectHeight + 6);
                  }
               }
            }
            // The pager is drawn at the position of button 1, which initNotices() placed between
            // the previous and next buttons. Its x goes through LayoutHelper.scaled with 2.
            valneRen.gameHD.itemlist.OverlayManager.draw(noticeCmd);
            TipDialog.drawPager(LayoutHelper.scaled(2, valneRen.gameHD.itemlist.OverlayManager.buttonX(noticeCmd, noticeCmd + "1")),
                    valneRen.gameHD.itemlist.OverlayManager.buttonY(noticeCmd, noticeCmd + "1"), curPage, pageCount);
            return;
         }
      }
      short[] frame = TipDialog.frameRect;
      valneRen.gameHD.TipPanel.drawBox(5, frame[0] + 5, frame[4] + 5, frame[2] - 10, frame[5] - 10);
      BasePaint.setColor(6280918);
      String loading = LocalizedText.get(2740, "di_\u63d0\u793a\u4fe1\u606f\u52a0\u8f7d\u4e2d", null);
      short[] textFrame = TipDialog.frameRect;
      BasePaint.drawString(loading, textFrame[0] + 10, textFrame[4] + 10, 0);
   }

   /** Draws a count badge centered on its background. */
   public static void drawBadge(int x, int y, int count) {
      // The first drawDigits call supplies the number width for centering. The second, with true,
      // draws the count centered horizontally on badge image 8198 and vertically by the small
      // digit strip height.
      BaseRes.drawPng(8198, x, y, 0);
      int width = valneRen.gameHD.TipPanel.drawDigits(13, count, -1, x,
              (BaseRes.getResHeight(8198, 0) - BaseRes.getResHeight(smallDigitResId, 0)) / 2 + y, false);
      valneRen.gameHD.TipPanel.drawDigits(13, count, -1, (BaseRes.getResWidth(8198, 0) - width) / 2 + x,
              (BaseRes.getResHeight(8198, 0) - BaseRes.getResHeight(smallDigitResId, 0)) / 2 + y, true);
   }

   /** Draws the clock below the player head. */
   public static void drawClock() {
      // Draws the clock image 15 px below the head rectangle, with the time after it. Hours and
      // minutes come from getField 11 and 12, each padded to two digits by drawing a leading 0
      // first, and are joined by symbol 16. Example: 9:05 draws 0, 9, the symbol, 0 and 5.
      long now = PageMain.getCurTime();
      int hour = BaseUtil.getField(now, 11);
      int minute = BaseUtil.getField(now, 12);
      short[] notch = notchRect;
      int clockX = notch[0] + 10;
      int clockY = notch[1] + notch[3] + 15;
      BaseRes.drawPng(10160, notch[0] + 10, clockY, 0);
      int textX = BaseRes.getResWidth(10160, 0) + 2 + clockX;
      int textY = clockY - 1;
      if (hour < 10) {
         textX += valneRen.gameHD.TipPanel.drawDigits(5, 0, -1, textX, textY, true);
      }
      int colonX = textX + valneRen.gameHD.TipPanel.drawDigits(5, hour, -1, textX, textY, true);
      int minuteX = valneRen.gameHD.TipPanel.drawSymbol(16, 5, colonX, textY) + colonX;
      valneRen.gameHD.TipPanel.drawDigits(5, minute, -1, minute < 10 ? minuteX + valneRen.gameHD.TipPanel.drawDigits(5, 0, -1, minuteX, textY, true) : minuteX,
              textY, true);
   }

   /**
    * The label is right aligned inside the notch and right inset, 3 * pressSp below the map mode
    * button. It needs mapModeButton, which layout() sets.
    */
   public static void layoutLabel() {
      short[] rect = new short[4];
      rect[0] = (short) (TipDialog.screenWidth - pressSp - BaseRes.getResWidth(868, 0) - BaseExt.notchLength()
              - Settings.rightInset());
      short[] modeRect = mapModeButton;
      int modeBottom = modeRect[1] + modeRect[3];
      // Example: a mode button at y 10 and 50 px tall, with pressSp 5, puts the label at y 75.
      rect[1] = (short) (pressSp * 3 + modeBottom);
      rect[2] = (short) BaseRes.getResWidth(868, 0);
      rect[3] = (short) BaseRes.getResHeight(868, 0);
      labelRect = rect;
   }

   /**
    * Sets up the notice list: it creates and clears the button group, adds buttons 0 to 3 and
    * places them along the frame's button row. It then computes row geometry and page count and
    * goes to page 1, row 0. Session.noticeIds must be set and TipDialog.frameRect laid out before
    * the call.
    */
   public static void initNotices() {
      valneRen.gameHD.itemlist.OverlayManager.create(noticeCmd, true);
      valneRen.gameHD.itemlist.OverlayManager.clear(noticeCmd);
      int buttonWidth = valneRen.gameHD.TipPanel.buttonWidth(17);
      int buttonHeight = valneRen.gameHD.TipPanel.buttonHeight(17);
      // Buttons 0, 2 and 3 are image buttons of style 17, and button 1 is a plain area for the
      // pager. handleNotices() treats 0 as previous page, 2 as next page and 3 as close.
      valneRen.game.GameUi2.addImageButton(LayoutHelper.appendIndex(new StringBuilder(), noticeCmd, 0), 17, 2612, 2612);
      valneRen.game.GameUi2.addButton(LayoutHelper.appendIndex(new StringBuilder(), noticeCmd, 1), TipDialog.pagerButtonWidth(),
              TipDialog.pagerButtonHeight());
      valneRen.game.GameUi2.addImageButton(LayoutHelper.appendIndex(new StringBuilder(), noticeCmd, 2), 17, 2617, 2617);
      valneRen.game.GameUi2.addImageButton(LayoutHelper.appendIndex(new StringBuilder(), noticeCmd, 3), 17, 2547, 2547);
      // Placement: button 0 at the frame's left edge, the pager centered in the space after it,
      // button 2 after two button widths and two gaps, and button 3 flush with the frame's right
      // edge, all at TipDialog.frameButtonY.
      int gap = LayoutHelper.gapBetween(buttonWidth, 4, TipDialog.frameRect[2], 3);
      valneRen.gameHD.itemlist.OverlayManager.place(noticeCmd, LayoutHelper.appendIndex(new StringBuilder(), noticeCmd, 0), TipDialog.frameRect[0],
              TipDialog.frameButtonY);
      String cmd = noticeCmd;
      String pagerKey = LayoutHelper.appendIndex(new StringBuilder(), noticeCmd, 1);
      int pagerX = LayoutHelper.halfPlus(buttonWidth, 2, TipDialog.frameRect[0] + buttonWidth + gap);
      int frameY = TipDialog.frameButtonY;
      valneRen.gameHD.itemlist.OverlayManager.place(cmd, pagerKey, pagerX, (buttonHeight - TipDialog.pagerButtonHeight()) / 2 + frameY);
      valneRen.gameHD.itemlist.OverlayManager.place(noticeCmd, LayoutHelper.appendIndex(new StringBuilder(), noticeCmd, 2),
              gap * 2 + (buttonWidth * 2 + TipDialog.frameRect[0]), TipDialog.frameButtonY);
      String lastCmd = noticeCmd;
      String lastKey = LayoutHelper.appendIndex(new StringBuilder(), noticeCmd, 3);
      short[] frame = TipDialog.frameRect;
      valneRen.gameHD.itemlist.OverlayManager.place(lastCmd, lastKey, frame[0] + frame[2] - buttonWidth, TipDialog.frameButtonY);
      // Rows are the font height plus 10 px. A page holds as many rows as fit with a 5 px gap,
      // then the leftover height is spread evenly over rows + 1 gaps. Example: list height 300 and
      // font height 20 give 30 px rows, 8 rows per page, and gaps of (300 - 240) / 9 = 6 px.
      rowHeightPx = BasePaint.getFontHeight() + 10;
      rowGapPx = 5;
      short[] listFrame = TipDialog.frameRect;
      short listHeight = listFrame[5];
      int height = rowHeightPx;
      int rows = listHeight / (rowGapPx + height);
      pageSize = rows;
      rowGapPx = (listFrame[5] - height * rows) / (rows + 1);
      String[] ids = Session.noticeIds;
      int length = ids.length;
      int perPage = pageSize;
      // The page count is the ceiling of ids / pageSize, at least 1 so an empty list still
      // shows page 1. For example, 17 notices at 8 per page give 3 pages.
      if ((pageCount = length / perPage + (ids.length % perPage == 0 ? 0 : 1)) < 1) {
         pageCount = 1;
      }
      curPage = 1;
      colIndex = 0;
   }

   /** Draws every image once so that the resources are loaded, then lays out the screen. */
   public static void preload() {
      short[] resIds = {9024, 9025, 9026, 9023, 1752, 1730, 1732, 250, 252, 149, 151, 150, 152, 9021, 9019, 9017,
              241, 1728, 241, 9028, 9029, 9015, 9016, 9020, 9018, 9019, 9021, 9022, 1733, 1733, 9018, 9020, 443, 445,
              444, 1754, 9014, 446, 447, 447, 448, 1728, 1726, 8069, 420, 154, 419, 421, 423, 422, 424, 153, 9031,
              9032, 427, 439, 426, 425, 440, 438, 442, 441};
      // The bound 62 equals the table length, so adding ids means raising it too. Repeated ids are
      // simply drawn again.
      for (int pos = 0; pos < 62; pos++) {
         BaseRes.drawPng(resIds[pos], 0, 0, 0);
      }
      layout();
   }

   /** Returns 4 to close the list, 0 when a notice row was clicked and -1 otherwise. */
   public static int handleNotices() {
      // A closed frame ends the list before any button or row is read.
      if (TipDialog.runFrame() == 0) {
         return 4;
      }
      String[] ids = Session.noticeIds;
      if (ids != null && ids.length >= 0) {
         int pressed = valneRen.gameHD.itemlist.OverlayManager.pressedIndex(noticeCmd);
         if (pressed >= 0) {
            // Previous page stops at 1 and next page at pageCount. Button 1, the pager, does
            // nothing here, and button 3 closes the list like the frame does.
            if (pressed == 0) {
               int page = curPage;
               if (page <= 1) {
                  curPage = 1;
               } else {
                  curPage = page - 1;
               }
            } else if (pressed == 2) {
               int page = curPage;
               int count = pageCount;
               if (page >= count) {
                  curPage = count;
               } else {
                  curPage = page + 1;
               }
            } else if (pressed == 3) {
               return 4;
            }
         }
         // The row scan stops at the first index past the list and returns -1. A click on a row
         // selects it and returns 0; a press only moves the highlight, and the scan goes on.
         int first = (curPage - 1) * pageSize;
         for (int row = 0; row < pageSize; row++) {
            if (first + row >= Session.noticeIds.length) {
               return -1;
            }
            short[] frame = TipDialog.frameRect;
            int rowX = frame[0] + 5;
            short frameTop = frame[4];
            int gap = rowGapPx;
            int height = rowHeightPx;
            if (valneRen.gameHD.TipPanel.isClicked(rowX, LayoutHelper.rowY(gap, height, row, frameTop + gap), frame[2] - 10, height)) {
               colIndex = row;
               return 0;
            }
            short[] pressFrame = TipDialog.frameRect;
            int pressX = pressFrame[0] + 5;
            short pressTop = pressFrame[4];
            int pressGap = rowGapPx;
            int pressHeight = rowHeightPx;
            if (valneRen.gameHD.TipPanel.isPressed(pressX, LayoutHelper.rowY(pressGap, pressHeight, row, pressTop + pressGap),
                    pressFrame[2] - 10, pressHeight)) {
               colIndex = row;
            }
         }
      }
      return -1;
   }

   // Step of the notice flow as driven by the pages (12 list shown, 13 entry opened).
   public static int stepState;
   public static int nextMode;
   public static int state;
   public static int listState;
   public static int listPosition;
   public static int scrollX;
   public static int scrollY;
   public static boolean dragActive;
   public static boolean guideActive;
   public static boolean listOpen;
   public static boolean menuOpen;
   public static boolean pressActive;
   public static boolean tipOpen;
   // The notice page, rows per page and chosen row, as read by the map page after updateList.
   public static int page = 1;
   public static int columns;
   public static int column;

   /**
    * Entry points for the notice flow: startRequest() sets the list up, pollRequest() and
    * updateList() handle one frame of it, and drawList() draws it.
    */
   public static void startRequest() {
      initNotices();
   }

   public static int pollRequest() {
      return handleNotices();
   }

   /**
    * Copies the page, the page size and the selected row into page, columns and column after this
    * frame's input. Readers then see the state handleNotices() just produced, including the row
    * behind a result of 0.
    */
   public static int updateList() {
      int result = handleNotices();
      page = curPage;
      columns = pageSize;
      column = colIndex;
      return result;
   }

   public static void drawList() {
      drawNotices();
   }

   public static void draw() {
      drawExpEnergyGoldModelBg();
   }

   public static void draw(int x, int y, int resId) {
      BaseRes.drawPng(resId, x, y, 0);
   }

   /**
    * Same as handleInput(mode), including its return values.
    */
   public static int update(int mode) {
      return handleInput(mode);
   }

   /**
    * Recomputes all rectangles, for example after a change of screen size or insets.
    */
   public static void refresh() {
      layout();
   }

   // Back to the first notice page with the first row chosen.
   public static void reset() {
      curPage = 1;
      colIndex = 0;
   }
}
