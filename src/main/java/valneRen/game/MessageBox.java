/*
 * Runs several small boxes through shared static fields. An open or show call sets state and lays
 * out the rectangles, a draw method paints, and the update or poll method reads input and sets
 * state back to STATE_NONE when the box closes. The notice and the amount input share text, title
 * and buttonRect, so only one of them can be open at a time. The speed-up choice, city picker,
 * country page, role details and office page are forwarded to BuildPanel, CityList, CountryPage
 * and RoleMainPanel. Polling methods answer -1 while a box stays open.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;

import valneRen.data.GameDataStore;
import valneRen.gameHD.RoleMainPanel;

/**
 * The pages' small boxes: a notice with one button, an amount input between a lower and an upper
 * bound, the speed-up item choice and the city picker. state says which one is open.
 */
public class MessageBox {
   public static final int STATE_NONE = 0;
   public static final int STATE_SPEEDUP = 3;
   public static final int STATE_CITY = 4;
   public static final int STATE_NOTICE = 6;
   public static final int STATE_NUMBER = 19;
   /** Answer of the amount input when it is cancelled. */
   public static final long CANCELLED = -100L;
   /**
    * Key masks for BaseInput.isSingleKeyPressed: OK and FIRE both confirm, and BACK closes or
    * cancels.
    */
   public static final int OK_KEY = 131072, FIRE_KEY = 65536, BACK_KEY = 262144;

   /**
    * Holds one of the STATE_ constants. The opener sets it, and the update that closes the box
    * resets it to STATE_NONE.
    */
   public static int state;
   /** How the map shows the office entry: 2 when only its description dialog is shown. */
   public static int dialogMode;
   /**
    * Filled by openCitySelect from GameDataStore, and selectedCity indexes into it.
    */
   public static long cityIds[] = new long[0];
   public static int selectedCity;

   public static String text;
   public static String title;
   /**
    * The box rectangle in screen pixels, set by layout.
    */
   public static int boxX, boxY, boxW, boxH;
   /**
    * Holds x, y, width and height of the confirm button; the amount input moves its x to the left
    * of centre.
    */
   public static int buttonRect[] = new int[4];
   /**
    * value always lies between minValue and maxValue, because pollResult clamps it after every
    * step.
    */
   public static long minValue, maxValue, value;
   public static int minusRect[] = new int[4], plusRect[] = new int[4], cancelRect[] = new int[4];

   // centres a box w x h on the screen; the buttons go along its bottom edge
   static void layout(int w, int h) {
      boxW = w;
      boxH = h;
      // Centres the box by halving the leftover space: a 600 x 300 box on an 800 x 480 screen sits
      // at (100, 90).
      boxX = (GameUi.screenWidth - w) / 2;
      boxY = (GameUi.screenHeight - h) / 2;
      // The button size comes from TipDialog's measure for style 40, the same style drawButton is
      // given later.
      int bw = TipDialog.lineWidth(40), bh = TipDialog.lineHeight(40);
      // The button is centred horizontally and sits 8 px above the box's bottom edge.
      buttonRect = new int[] {(w - bw) / 2 + boxX, boxY + h - bh - 8, bw, bh};
   }

   static boolean hit(int r[]) {
      // Tests pointer action 1 inside r, read as x, y, width and height.
      return BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3]);
   }

   // ===================== Notice =====================

   /** Opens a notice with this text; it stays until its button or a key closes it. */
   public static void open(String message) {
      // A null message becomes empty text, so drawStringRect always gets a string.
      text = message == null ? "" : message;
      // Clears any title left over from the amount input; drawNotice can set a new one.
      title = null;
      state = STATE_NOTICE;
      // The notice box is three quarters of the screen wide and half as tall.
      layout(GameUi.screenWidth * 3 / 4, GameUi.screenHeight / 2);
      BaseInput.clearState();
   }

   public static void showText(String message) {
      open(message);
   }

   /** Draws the open notice under the title caption (none when null) with the button icon. */
   public static void drawNotice(String caption, short icon) {
      // A non-null caption is kept in title, so later calls with null go on drawing it.
      if (caption != null) title = caption;
      TipDialog.drawBox(0, boxX, boxY, boxW, boxH);
      int top = boxY + 10;
      if (title != null) {
         // The title is centred by its measured width.
         TipDialog.drawText(title, (boxW - BasePaint.getStringWidth(title)) / 2 + boxX, top, 16777215, 0, 0);
         top += BasePaint.getFontHeight() + 5;
      }
      BasePaint.setColor(8321219);
      // The text area ends 5 px above the button, so long text wraps inside the box above it.
      BasePaint.drawStringRect(text, boxX + 10, top, boxX + 10, top, boxW - 20, buttonRect[1] - top - 5);
      // The button draws as pressed while isPointAction holds on it; hit uses isPointerAction for
      // the actual close.
      TipDialog.drawButton(buttonRect[0], buttonRect[1], 40, buttonRect[2], icon, BaseInput.isPointAction(1, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]));
   }

   public static void show(String caption, short icon) {
      drawNotice(caption, icon);
   }

   public static void drawWithText(short icon) {
      drawNotice(null, icon);
   }

   /** 0 once the notice is closed by its button or a key, else -1. */
   public static int update() {
      // Any of the three keys, or a tap on the button, closes the notice; it has no separate
      // cancel.
      if (BaseInput.isSingleKeyPressed(OK_KEY) || BaseInput.isSingleKeyPressed(FIRE_KEY) || BaseInput.isSingleKeyPressed(BACK_KEY)
            || hit(buttonRect)) {
         BaseInput.clearState();
         state = STATE_NONE;
         text = null;
         return 0;
      }
      return -1;
   }

   public static int getResult() {
      return update();
   }

   // ===================== Amount input =====================

   /** Opens the amount input from min to max with a prompt and a title; it starts at min. */
   public static void show(long min, long max, String prompt, String caption) {
      minValue = min;
      // An upper bound below the lower one collapses the range to min; for example, show(5, 2,
      // ...) allows only 5.
      maxValue = max < min ? min : max;
      value = min;
      text = prompt == null ? "" : prompt;
      title = caption;
      state = STATE_NUMBER;
      // This box is taller than the notice, at two thirds of the screen, to make room for the
      // stepper row.
      layout(GameUi.screenWidth * 3 / 4, GameUi.screenHeight * 2 / 3);
      int bw = buttonRect[2], bh = buttonRect[3];
      // The stepper row sits one button height plus 8 px above the confirm and cancel row.
      int rowY = buttonRect[1] - bh - 8;
      // The - and + buttons are squares of the button height, set against the left and right inner
      // edges.
      minusRect = new int[] {boxX + 10, rowY, bh, bh};
      plusRect = new int[] {boxX + boxW - 10 - bh, rowY, bh, bh};
      // Confirm moves left of centre and cancel goes right of it, 10 px apart; both keep the y and
      // size set by layout.
      buttonRect[0] = boxX + boxW / 2 - bw - 5;
      cancelRect = new int[] {boxX + boxW / 2 + 5, buttonRect[1], bw, bh};
      BaseInput.clearState();
   }

   public static void showNumberInput(long min, long max, String prompt, String caption) {
      show(min, max, prompt, caption);
   }

   public static void showCostDialog(long min, long max, String prompt, String caption) {
      show(min, max, prompt, caption);
   }

   /** Draws the amount input. */
   public static void draw() {
      TipDialog.drawBox(0, boxX, boxY, boxW, boxH);
      int top = boxY + 10;
      if (title != null) {
         TipDialog.drawText(title, (boxW - BasePaint.getStringWidth(title)) / 2 + boxX, top, 16777215, 0, 0);
         top += BasePaint.getFontHeight() + 5;
      }
      BasePaint.setColor(8321219);
      BasePaint.drawStringRect(text, boxX + 10, top, boxX + 10, top, boxW - 20, minusRect[1] - top - 5);
      TipDialog.drawButton(minusRect[0], minusRect[1], 40, minusRect[2], "-", hit(minusRect));
      TipDialog.drawButton(plusRect[0], plusRect[1], 40, plusRect[2], "+", hit(plusRect));
      int fieldX = minusRect[0] + minusRect[2] + 5;
      // The value field fills the gap between - and +, with a 5 px margin on each side.
      TipDialog.drawValueBox(fieldX, minusRect[1], plusRect[0] - 5 - fieldX, String.valueOf(value), false);
      // The confirm and cancel labels are TipDialog.okButtons entries 0 and 1.
      TipDialog.drawButton(buttonRect[0], buttonRect[1], 40, buttonRect[2], TipDialog.okButtons[0], hit(buttonRect));
      TipDialog.drawButton(cancelRect[0], cancelRect[1], 40, cancelRect[2], TipDialog.okButtons[1], hit(cancelRect));
   }

   /**
    * Steps the amount with the arrow keys (1 left and right, 10 up and down) or the - and +
    * buttons. Returns the amount when confirmed, CANCELLED when closed, else -1.
    */
   public static long pollResult() {
      long step = 0L;
      // Only one step is taken per frame, and left or minus is checked first.
      if (BaseInput.isSingleKeyPressed(4) || hit(minusRect)) step = -1L;
      else if (BaseInput.isSingleKeyPressed(8) || hit(plusRect)) step = 1L;
      else if (BaseInput.isSingleKeyPressed(1)) step = 10L;
      else if (BaseInput.isSingleKeyPressed(2)) step = -10L;
      if (step != 0L) {
         BaseInput.clearState();
         value += step;
         // Clamps after adding: from 95 with max 100, up gives 100; from 3 with min 0, down gives
         // 0.
         if (value > maxValue) value = maxValue;
         if (value < minValue) value = minValue;
         return -1L;
      }
      if (BaseInput.isSingleKeyPressed(OK_KEY) || BaseInput.isSingleKeyPressed(FIRE_KEY) || hit(buttonRect)) {
         BaseInput.clearState();
         state = STATE_NONE;
         return value;
      }
      // Cancel closes without touching value, so value keeps the last stepped amount until the
      // next show.
      if (BaseInput.isSingleKeyPressed(BACK_KEY) || hit(cancelRect)) {
         BaseInput.clearState();
         state = STATE_NONE;
         return CANCELLED;
      }
      return -1L;
   }

   // ===================== Speed-up =====================

   /** Opens the choice of owned speed-up items of this type; the one picked is sent with request. */
   public static void openSpeedup(int type, int request) {
      // BuildPanel holds the choice itself; only state is kept here.
      state = STATE_SPEEDUP;
      BuildPanel.openSpeedUp(type, request);
   }

   public static void paintSpeedup() {
      BuildPanel.drawSpeedUp();
   }

   /** 0 when the choice is closed, else -1. */
   public static int updateSpeedup() {
      int result = BuildPanel.updateSpeedUp();
      // Only BuildPanel's 0 closes the choice; any other answer is passed through unchanged.
      if (result == 0) state = STATE_NONE;
      return result;
   }

   // ===================== City picker =====================

   /** Opens the picker over the player's cities, scrolled to offset with row selected. */
   public static void openCitySelect(int offset, int row) {
      state = STATE_CITY;
      // The list is initialised before setScroll, so the scroll applies to fresh list state.
      CityList.init();
      CityList.setScroll(offset, row);
      // The city ids are read once, when the picker opens, and selectedCity mirrors CityList's
      // selection.
      cityIds = GameDataStore.getCities();
      selectedCity = CityList.selectedIndex;
   }

   public static void paintCitySelect() {
      CityList.draw();
   }

   /** 1 when a city is picked (cityIds[selectedCity]), 0 when closed, else -1. */
   public static int updateCitySelect() {
      int result = CityList.update();
      // Copied every frame, so selectedCity follows the list even before a pick is made.
      selectedCity = CityList.selectedIndex;
      // A pick (1) leaves state at STATE_CITY; only 0 closes the picker here.
      if (result == 0) state = STATE_NONE;
      return result;
   }

   // ===================== Country page =====================

   /** Lays out the country page that status 8 shows. */
   public static void openPage() {
      CountryPage.initLayout();
   }

   // ===================== Role details and office =====================

   /** The role details the map opens as its mode 16: the role panel's info page. */
   public static void openDetails() {
      RoleMainPanel.initRoleInfo();
   }

   public static void drawDetails() {
      RoleMainPanel.drawRolePanel();
   }

   /** 0 when the details are closed, else -1. */
   public static int updateDetails() {
      return RoleMainPanel.updateRolePanel();
   }

   /** The office page the map opens as its mode 17 below office level 4: the role panel's ministry page. */
   public static void openOffice() {
      RoleMainPanel.initMinistryPanel();
   }

   /** Shows tab index of the office page. */
   public static void selectTab(int index) {
      // Both of RoleMainPanel's tab fields get the same index.
      RoleMainPanel.tab = index;
      RoleMainPanel.currentTab = index;
   }

   public static void drawOffice() {
      RoleMainPanel.drawPage();
   }

   /** 0 when the office page is closed, else -1. */
   public static int updateOffice() {
      return RoleMainPanel.update();
   }
}
