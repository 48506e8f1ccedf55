/*
 * Runs the VIP screen from static state. readVipInfo parses the main info reply, builds the buy
 * and return menu and the two tabs, copies its arrays into the names the rest of the code reads,
 * and calls initLayout to lay out the privilege grid. update() is the per-frame input step and
 * drawVipPanel the matching draw; both branch on activeScreen (0 the tabs, 1 one feature sub-panel
 * chosen by activePanel with subState as a nested step, 2 the charge screen). Touching a privilege
 * sends requestVipItem, and readPacket, keyed by the same privilege ids, fills that feature's
 * panel and builds its button groups. Switches go out through sendItemSwitch and come back through
 * handleVipReply; record lists go out through sendItemRecord and come back through
 * loadServerStrings. Many fields are aliases of one another, so a write under one name shows under
 * the others.
 */
package valneRen.gameHD;
import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.AccountData;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.ChargeScreen;
import valneRen.game.CityMenuPage;
import valneRen.game.ExpeditionPanel;
import valneRen.game.GameUi;
import valneRen.game.GameUi2;
import valneRen.game.GeneralPanel;
import valneRen.game.RegisterPage;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.TipDialog;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * Shared state for the VIP panel and its automation settings; every member is static, so all
 * screens share one copy and the values persist until overwritten.
 * <p>
 * Panel state for the automatic features; every field is static, so one packet's values stay until
 * a later packet replaces them.
 * <p>
 * Static state for the VIP screen; the draw methods read these fields and never allocate them, so
 * every array and string must be filled before the first draw.
 * <p>
 * Drives the VIP screen. The mode in activeScreen picks what update() handles: 0 is the privilege tabs,
 * 1 is one privilege's sub-panel (chosen by activePanel, with subState marking a nested step), and 2
 * is the charge screen. All state is static, so only one panel instance can exist at a time.
 * <p>
 * VIP panel: loads server data for the panel, builds its menu, tab and option layout,
 * and sends the requests the panel makes.
 */
public class VipPanel {
    /**
     * Player's VIP level, set by readVipInfo and setVipLevel. drawMainList draws the plain badge
     * when it is 0 or less and one or two digits above that, and initLayout reads it together with
     * vipSubLevel to pick the first slot's caption.
     */
    public static byte vipLevel;
    public static byte [] priceList;
    /**
     * Check flag per row of the bandit filter list. runAutoHitbandit takes the array from
     * pageFlags, flips one entry when its row is touched, and on confirm sends the hitFlags byte
     * of every row whose flag is set.
     */
    public static boolean [] banditChecked;
    public static short [] closeButtonRect;
    /** 0：优先低等级建筑，1：优先高等级建筑 */
    public static byte priorityFlag;
    public static byte selectedTab;
    /**
     * Extra filter byte from the bandit list reply; runAutoHitbandit carries it through
     * buttonState into extraValue, which is sent as one more byte while autoHitBanditOn is true.
     */
    public static byte extraCode;
    public static short [] confirmButtonRect;
    /**
     * Set at class load to the width of a style-40 button. readPacket sizes the feature buttons
     * with it and places each right-hand button this far in from the dialog's right edge so it
     * ends flush with that edge.
     */
    public static int coinCount;
    /**
     * Entry count of the reply-7 level list, counting the added entry 0; handleTechPanelInput
     * splits it into pages of the tech picker.
     */
    public static byte cursorState;
    /**
     * Holds extraText between the two copy steps of runAutoHitbandit before it reaches
     * autoHitLabel.
     */
    public static String cursorLabel;
    public static short [] cancelButtonRect;
    public static int columnCount; // number of grid columns
    // column count
    public static int columns;
    /**
     * Copper-or-gold choice of the auto-capture panel. Reply 13 sets it true when its third byte
     * is 0, the two radio rows in handleCapToggle set it while the feature is off, and
     * drawAutoCapPanel ticks the first row while it is true.
     */
    public static boolean autoFlag;
    /**
     * Flag byte per entry of the reply-7 list; entry 0 keeps 0. enabledCount counts entries equal
     * to 1, and handleTechPanelInput copies the flags of the entries it keeps into noUpgradeFlags.
     */
    public static byte [] entryFlags;
    /**
     * Rows of privilege slots per page; initLayout computes it from the content height the same
     * way it computes columns, with a minimum of 1.
     */
    public static int rows;
    /**
     * Slots on a full privilege page: the smaller of the privilege count and columns * rows.
     * drawMainList multiplies it by the page number minus one to find the first privilege shown;
     * with 8 slots, page 2 starts at privilege 8.
     */
    public static int cursorIndex;
    /**
     * Shared index. Reply 7 stores the chosen level entry here, while update's feature cases and
     * handleTouch store or read the toggleStates slot of the feature being edited, so its meaning
     * depends on the last writer.
     */
    public static int selectedIndex;
    /**
     * Name per entry of the no-upgrade grid, filled by handleTechPanelInput from levelNames and
     * drawn under each 80-pixel cell by drawUpgradePanel.
     */
    public static String [] descriptions;
    /**
     * Privilege count from readVipInfo; the pager is drawn and handled only while it is larger
     * than one page of columns * rows slots.
     */
    public static int totalItems;
    /**
     * Slots on the last privilege page: the remainder of the privilege count divided by a page, or
     * a full page's count when that remainder is 0. With 14 privileges and 8 per page it is 6;
     * with 16 it is 8.
     */
    public static int gridCount;
    public static int selectedColumn;
    /**
     * Caption per privilege slot, built by initLayout. handleVipReply replaces the text of a slot
     * with one of two keys when privilege 4 changes state.
     */
    public static String [] captions;
    public static int currentPage; // current page in list selection
    public static int scrollTop;
    /**
     * Trial VIP time left in milliseconds. drawMainList takes 1000 off it each time a second has
     * passed while the page is drawn, shows the remaining whole seconds, and requests the main
     * info again once it reaches 0.
     */
    public static long remainingMillis;
    public static int scrollBottom;
    public static int listTop;
    public static byte [] levelFlags;
    public static short hitCode;
    public static int listBottom;
    public static int rowCount;
    public static String [] entryNames;
    /**
     * Reply marker for the donate record request; runAutoDonate step 2 waits until it is above 0
     * before building the record list.
     */
    public static long itemStamp;
    public static int visibleRows;
    public static boolean [] entryChecked;
    /**
     * Reply marker for the bandit list request; runAutoHitbandit sets it to 0 just before sending
     * and keeps waiting while it stays 0 or less.
     */
    public static long jumpStamp;
    public static String [] entryDescs;
    /**
     * Status of the bandit list reply: 0 or more lets runAutoHitbandit build the settings page, a
     * negative value makes it show listLabel and leave.
     */
    public static int keyIndex;
    /**
     * Upper bound per filter row; handleTouch stops raising itemPrices once the row reaches this
     * value.
     */
    public static short [] maxLevels;
    /**
     * Vertical gap of the tech picker, computed in handleTechPanelInput as the dialog height left
     * after gridRows cells, the page arrows and 20 pixels, split into gridRows + 1 gaps.
     */
    public static int markIndex;
    /**
     * Lower bound per filter row; handleTouch stops lowering itemPrices once the row reaches this
     * value.
     */
    public static short [] minLevels;
    /**
     * Message shown when the bandit list reply carries a negative status.
     */
    public static String listLabel;
    /**
     * x and y of the building choice button on the auto-affairs panel, set by reply 6.
     * drawAffairsPanel draws a style-41 button there with the chosen building's name centred on
     * it, and the same point is added to the "autoaffairs" group as item 2.
     */
    public static short [] affairLayout;
    public static int firstColumnX; // x of first column
    public static byte filterFlag; // filter mode (0 or 1)
    public static byte [] slotStates;
    public static short [] extraPanelPos;
    public static int firstRowY; // y of first row
    /**
     * Bandit names held between the two copy steps of runAutoHitbandit before they move into
     * itemNames.
     */
    public static String [] savedNames;
    /**
     * Reset to -1 every time reply 7 is read.
     */
    public static int lastCount;
    /**
     * Extra option flag from the bandit list reply, copied through dialogOpened into
     * autoHitBanditOn.
     */
    public static boolean extraFlag;
    public static boolean [] slotEnabled;
    /**
     * Rect of the auto-capture amount box from reply 13: x right after capLabel, y centred on the
     * first text line, width of a four-digit sample plus 20, and the style-11 height.
     * handleCapToggle opens text entry when it is touched.
     */
    public static short [] capLayout;
    /**
     * Holds extraCode between the two copy steps of runAutoHitbandit.
     */
    public static byte buttonState;
    /**
     * Privilege ids in reply order. readVipInfo points it at the same array as commandIds, and
     * findIndex over it turns a privilege id into its slot in toggleStates. initLayout later gives
     * itemIds a new array of icon ids, but this name keeps the reply's array, so it stays in step
     * with toggleStates.
     */
    public static short [] costRects;
    /**
     * Points at GameUi.dialogRect once the no-upgrade panel opens; drawUpgradePanel takes its x,
     * width and fifth entry for the header frame.
     */
    public static short [] levelRects;
    public static String extraText;
    /**
     * x and y of the tech picker's previous-page button, set in handleTechPanelInput; the page
     * label (rowIds) and the next button (nextButtonPos) are placed from the same y.
     */
    public static short [] pathCodes;
    public static short [] bottomBounds; // bounds of the info panel
    /**
     * Value per filter row. handleTouch steps it by one within minLevels and maxLevels,
     * drawInfoPanel draws it centred in its box, and it is what the filter panel edits.
     */
    public static short [] itemPrices;
    /**
     * Copper-or-gold choice of the auto-honest panel. Reply 12 sets it true when its second byte
     * is 0, handleHonestToggle sets it from the two radio rows while the feature is off, and
     * drawAutoCollectPanel ticks the first row while it is true.
     */
    public static boolean copperOn;
    /**
     * Entry names of the reply-7 list; entry 0 is the fixed no-priority text. preferredLevelName
     * takes the chosen one, and handleTechPanelInput copies names into descriptions.
     */
    public static String[] levelNames;
    /** 铜钱数值 */
    public static long copperCost;
    /**
     * Caption per grid slot, pointed at initLayout's captions; drawMainList draws it under the
     * slot, or scrolls it as a marquee when it is at least as wide as the slot art.
     */
    public static String [] itemLabels;
    /**
     * Extra option of the bandit filter. The third button of the settings group flips it, and
     * while it is true the confirm step counts and sends extraValue as one more byte.
     */
    public static boolean autoHitBanditOn;
    /**
     * Text drawn at the top of the auto-honest panel, wrapped into the dialog width minus 20 and
     * 50 pixels of height.
     */
    public static String hintText;
    // items tips
    public static String [] itemNames;
    public static int [][] buttonPositions;
    public static String cmdTitle;
    public static byte actionState;
    /**
     * Value box rect per filter row; drawInfoPanel frames it and centres the row's itemPrices
     * value in it.
     */
    public static int [][] itemBounds;
    /**
     * Heading of the next-level pane, built when the level tab opens: a fixed text when
     * nextVipLevel is -1, otherwise the next level number with its unit.
     */
    public static String nextLevelText;
    /**
     * Position of the chosen building in affairIds. Reply 6 sets it to the entry whose id matches
     * the preferred id, or 0 when none matches, and sendItemSwitch sends affairIds at this
     * position for privilege 6.
     */
    public static byte affairIndex;
    public static int [][] slotBounds;
    /**
     * Number of reply-7 entries whose flag byte is 1.
     */
    public static int enabledCount;
    public static int [][] tabBounds;
    /**
     * Gold needed for the next level, from readVipInfo. When it is 0, drawMainList draws a full
     * progress bar and prints currentExp on both sides of the slash.
     */
    public static long maxExp;
    public static short [] prevButtonRect;
    /**
     * Frame rect of the filter options panel; drawInfoPanel frames it and centres the quality
     * heading in it.
     */
    public static int [] actionBounds;
    /**
     * Gold recharged so far, from readVipInfo. drawMainList fills the bar to barWidth * currentExp
     * / maxExp: with a 200-pixel bar, 30 recharged and 120 needed, 50 pixels are filled.
     */
    public static long currentExp;
    public static short [] nextButtonRect;
    public static int[] buyButtonRect;
    /**
     * Heading of the current-level pane, built when the level tab opens: a level heading with
     * curVipLevel when it is above 0, otherwise the plain-member text.
     */
    public static String curLevelText;
    public static short [] autoButtonRect;
    public static short [] setButtonRect;
    /** 当前vip等级不足的特权id */
    public static short [] buttonCodes;
    public static short [] autoButtonPos;
    public static short [] helpButtonPos;
    public static short [] autoRegion;
    /**
     * Short read after each time in replies 8 and 10, one per entry, parallel to armyTimes.
     */
    public static short [] armySlots;
    public static short [] yamenLayout;
    public static short [] armyStateBuffer;
    public static short [] armyStateOffset;
    /**
     * Rect of the second option under the no-upgrade grid, at the list's right side;
     * drawUpgradePanel draws it focused when focusIndex is 2, and handleInfoPanel returns 0 when
     * it is released there.
     */
    public static short [] panelBottomBounds;
    public static short [] armyTimeOffsets;
    public static byte [] byteBlock;
    /**
     * Value from replies 8 and 10, passed as the duration argument to ExpeditionPanel.enterScene.
     */
    public static int armyDuration;
    public static short [] rowSlots;
    public static String [] levelTitles;
    /**
     * Record text lines from loadServerStrings; setupRecordList sums their wrapped heights for the
     * scroll range and drawRecordList draws each below the one before.
     */
    public static String [] recordLines;
    public static short [] armySlotOffset;
    /**
     * Long value from replies 8 and 10, passed to ExpeditionPanel.enterScene.
     */
    public static long armySeed;
    public static int itemCode;
    public static int [] idList;
    /**
     * Copper-or-gold choice of the auto-save panel. Reply 14 sets it true when its second byte is
     * 0, handleSaveToggle sets it from the radio rows, and drawAutoSavePanel ticks the first row
     * while it is true.
     */
    public static boolean autoBuyFlag;
    public static int baseX;
    /**
     * x and y of the tech picker's page label, centred on the screen and vertically centred
     * against the arrow height.
     */
    public static short [] rowIds;
    /**
     * Function id per grid slot, pointed at initLayout's functionIds; drawMainList finds a
     * privilege's slot with findIndex over it and skips the slot when the id is not there.
     */
    public static short[] itemTypes;
    /**
     * Cell width drawPage uses for each grid button; initLayout copies the slot art's width here
     * and its height into itemHeight.
     */
    public static int itemWidth;
    public static byte [] entryTypes;
    public static int baseY;
    /**
     * Set to 0 or 1 by the sixth and seventh touch areas of the auto-tech panel, only while the
     * feature is off.
     */
    public static byte batchSize;
    public static short [] buyPageBg;
    public static int [] levelNum;
    public static short [] curPageInfo;
    /**
     * Privilege ids in display order: the regular ids of the reply followed by its extra ids. Slot
     * i of page p shows entry (p - 1) * page size + i.
     */
    public static short [] allIds;
    public static int [] entryIds; // ids of displayed entries
    public static short [] tabLayout;
    /**
     * Int from replies 8 and 10, passed to ExpeditionPanel.enterScene.
     */
    public static int armyTarget;
    /** 特权列表最大页数 */
    public static byte pageCount;
    public static int totalHeight;
    public static short [] listLayout;
    /**
     * Holds extraFlag between the two copy steps of runAutoHitbandit before it reaches
     * autoHitBanditOn.
     */
    public static boolean dialogOpened;
    public static String showName;
    /**
     * Cell height drawPage uses; a new row starts itemHeight + 2 below the one before.
     */
    public static int itemHeight;
    /**
     * Step inside the bandit settings page: 0 takes list, button and option input, 1 waits for the
     * reply to the saved filter.
     */
    public static int closeRequested;
    /**
     * Reply marker for the donate switch; a value above 0 ends runAutoDonate's step 1 wait.
     */
    public static long clickTime;
    public static int levelIndex;
    /**
     * Page count of the tech picker, worked out in handleTechPanelInput from cursorState and the
     * page size.
     */
    public static int gridIndex;
    /**
     * Rows per tech picker page; its product with columnCount is the page size used for paging.
     */
    public static int gridRows; // number of grid rows
    /**
     * Extra byte sent after the checked bandit rows while autoHitBanditOn is true.
     */
    public static byte extraValue;
    // record system time
    public static long lastBlinkTime;
    /**
     * Item count on the tech picker's last page; a remainder of 0 counts as a full page.
     */
    public static int hitIndex;
    public static byte hitStatus;
    /**
     * Byte sent for each bandit row, parallel to banditChecked, so row order decides which bytes
     * go out.
     */
    public static byte[] hitFlags;
    /**
     * Decrement arrow rect per filter row; a touch there lowers itemPrices by one while above
     * minLevels.
     */
    public static int[][] upRects;
    /**
     * Times from replies 8 and 10, one per entry, passed to ExpeditionPanel.enterScene. A count of
     * 0 or less leaves the earlier array in place, null if none was read before.
     */
    public static long [] armyTimes;
    public static long armyTime;
    public static String [] fieldNames;
    public static short [] checkBoxLayout;
    /**
     * Byte from replies 8 and 10, passed as the last argument to ExpeditionPanel.enterScene.
     */
    public static byte armyFlag;
    public static short [] regionCache;
    /**
     * Entry count of the building list, the reply's count plus the no-priority entry; the picker
     * grid lays out exactly this many cells.
     */
    public static byte affairCount;
    public static short [] armyTimeLayout;
    /**
     * Reply marker for the saved bandit filter: reset to 0 when the request goes out; once above 0
     * the wait shows pendingWarning and returns to input.
     */
    public static long lastReplyTime;
    public static short [] vipPriceList;
    public static byte selectedRow;
    public static int cursorItemId;
    public static byte replyState;
    public static short [] vipLevelList;
    /**
     * Checkbox rect per filter row. Its length is the row count drawInfoPanel and handleTouch
     * walk, and null counts as no rows.
     */
    public static int[][] itemRects;
    public static byte [] recordFlags;
    /**
     * Time of the last value step in handleTouch; a held arrow steps at most once every 100 ms.
     */
    public static long lastTouchTime;
    /**
     * Side margin of the grid and the level panes, set to 10 by initLayout and used twice, once
     * per side.
     */
    public static int baseValue;
    /**
     * Label per filter row, drawn 5 pixels right of its checkbox.
     */
    public static String [] optionLabels;
    /**
     * Description lines of the current level, readVipInfo's name list; each is drawn after
     * curLevelText and added into the pane's scroll range.
     */
    public static String [] curLevelLines;
    public static short [] costLayout;
    /**
     * Screen width read once at class load; centres the progress bar, its numbers and the tech
     * page arrows.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    // item width
    public static int cellWidth;
    // item height
    public static int cellHeight;
    public static int smallCellHeight;
    public static int fontHeight;
    /**
     * Menu key of the buy and return buttons; update acts only on commands from this menu ending
     * in "2".
     */
    public static String buyVipCommand;
    /**
     * Colour table read by drawMainList at entries 0, 3 and 5.
     */
    public static int [] colorTable;
    /**
     * One short pair per tab of the VIP page; readVipInfo adds one TabPanel item per pair, and the
     * tab index becomes actionCode.
     */
    public static final short [][] menuItems;
    /**
     * Group key of the privilege grid. Its buttons are named key + "name" + slot, and readVipInfo
     * copies it into captiveCommand, which initLayout builds the group under.
     */
    public static String curLevelKey;
    /**
     * Group key of the privilege pager: name0 is the previous arrow, name1 the page indicator and
     * name2 the next arrow, which update reads as touch results 0 and 2.
     */
    public static String extraPrefix;
    public static int vipPageIndex;
    /**
     * Button art ids by position. The feature panels draw entry 5 on the switch button while the
     * feature is off and entry 10 while it is on, entry 4 on the record button and entry 7 on the
     * return button.
     */
    public static short [] shopItemIds;
    public static String oneAddCollectText;
    public static String titleText;
    public static String descText;
    public static final String affairLabel;
    public static final String headerText;
    public static String buildingOrderText;
    public static int buildingColumns;
    public static int buildingRows;
    public static int techColumns;
    public static int techRows;
    public static final String techPriorityText;
    public static final String techSecondaryText;
    public static String techOrderText;
    /**
     * Index of the auto-tech touch area held since the last poll result 0; -1 means none, 0 to 8
     * name the areas handleTechPanelInput acts on.
     */
    public static int cachedHeight;
    /**
     * Item of the no-upgrade panel held since the last poll result 0: 1 and 2 the two options, 10
     * or more a grid entry at lastIndex - 10, -1 none.
     */
    public static int lastIndex;
    public static int dragOffset;
    public static int dragStart;
    public static long lastCheckTime;
    public static byte checkState;
    /**
     * Key of the bandit list's ScrollList; the settings page removes and re-adds it with each new
     * reply.
     */
    public static String autoHitbanditKey;
    public static String autoHitLabel;
    public static String banditLabel; // bandit filter settings label
    public static String capLabel;
    public static String autoHealText;
    /**
     * Group key of the filter options panel's open and return buttons, laid out by
     * initOptionLayout and read by handleTouch.
     */
    public static String captiveCommandKey;
    public static String loyaltyTipText;
    public static byte persuadeMode;
    public static String persuadeGrowthText;
    public static String autoPersuadeText;
    public static String autoRescueText;
    public static boolean autoHitbanditSet;

    static {
        BaseUtil.getScreenH();
        BasePaint.getFontHeight();
        // cellWidth and cellHeight start as the style-40 button size and smallCellHeight as the
        // style-41 height; initLayout and handleTechPanelInput overwrite cellWidth and cellHeight
        // with their own cell sizes later.
        cellWidth = TipDialog.getItemWidth(40);
        cellHeight = TipDialog.getItemHeight(40);
        smallCellHeight = TipDialog.getItemHeight(41);
        // the replies' sub-panels size and place their buttons with these: width and height of style 40, width of 41
        coinCount = cellWidth;
        touchX = cellHeight;
        labelWidth = TipDialog.getItemWidth(41);
        fontHeight = BasePaint.getFontHeight();
        buyVipCommand = "buyVipCom";
        // Colours are read by index only, so the order of the six entries is what drawMainList
        // depends on.
        colorTable = new int[] {16763904, 16745472, 15256943, 10987431, 16745472, 15256943};
        menuItems = new short [][] {
                new short[] {1001, 1001},
                new short[] {1002, 1002}
        };
        curLevelKey = "CM_PAINT_VIP";
        extraPrefix = "VIP_PAGE_BTN";
        vipPageIndex = 0;
        shopItemIds = new short[] {1020, 1021, 1022, 1024, 1023, 2566, 8846, 2547, 2570, 2572, 1053};
        // the sub-panels read these button art ids under the names of their own pieces
        buttonOffsets = buttonTextIds = shopItemIds;
        oneAddCollectText = LocalizedText.getText(2558, "di_一键征收说明", null);
        titleText = LocalizedText.getText(2615, "di_当将领的体力值少于", null);
        descText = LocalizedText.getText(2616, "di_点时自动使用回体道具", null);
        affairLabel = LocalizedText.getText(2540, "di_优先升级建筑", null);
        headerText = LocalizedText.getText(2541, "di_次要升级顺序", null);
        buildingOrderText = "";
        // The building grid is 3 by 3 (9 cells) and the tech grid 3 by 4 (12 cells); any code that
        // walks these grids must stay within those counts. The building picker lays its grid out
        // under colCount and pickerRows.
        colCount = buildingColumns = 3;
        pickerRows = buildingRows = 3;
        techColumns = 3;
        techRows = 4;
        techPriorityText = LocalizedText.getText(2544, "di_优先升级科技", null);
        techSecondaryText = LocalizedText.getText(2541, "di_次要升级顺序", null);
        techOrderText = "";
        // -1 means no touch area of the auto-tech panel is held.
        cachedHeight = -1;
        // -1 means no item of the no-upgrade panel is held.
        lastIndex = -1;
        dragOffset = 0;
        dragStart = 0;
        lastCheckTime = 0L;
        checkState = 0;
        autoHitbanditKey = "autoHitbanditSet";
        autoHitLabel = "";
        banditLabel = "";
        capLabel = "";
        autoHealText = LocalizedText.getText(2535, "di_自动救助伤兵", null);
        LocalizedText.getText(2536, "di_使用铜钱", null);
        LocalizedText.getText(2537, "di_使用黄金", null);
        captiveCommandKey = "captiveCommandlist";
        loyaltyTipText = LocalizedText.getText(2623, "di_定时加忠提示说明", null);
        LocalizedText.getText(2536, "di_使用铜钱", null);
        LocalizedText.getText(2537, "di_使用黄金", null);
        persuadeMode = 1;
        persuadeGrowthText = LocalizedText.getText(2559, "di_劝降设定成长值", null);
        autoPersuadeText = LocalizedText.getText(2560, "di_自动劝降说明", null);
        autoRescueText = LocalizedText.getText(2561, "di_自动营救说明", null);
        autoHitbanditSet = false;
        // the options page reads the persuade texts under these names; the label table is the menu table
        optionPrefix = persuadeGrowthText;
        choiceTitle = autoPersuadeText;
        labelTable = menuItems;
    }
  // tech grid
  public static int techCellWidth;
  // auto state per entry
  public static byte[] autoStates;
  public static int techCellHeight;
  // bandit
  public static int banditListReady;
  /**
   * Page of the tech grid now shown, 1-based; the grid's first entry on the page is (techPage - 1)
   * * techRows * techColumns.
   */
  public static int techPage;
  /**
   * When 1, the bandit settings overlay draws the dialog on top after its buttons.
   */
  public static int banditDialogPending;
  /**
   * Last page of the tech grid; the next arrow does nothing once techPage equals it.
   */
  public static int techPageCount;
  /**
   * Number of cells the tech grid draws per page; the page arrows are handled only when it reaches
   * a full page of techColumns * techRows.
   */
  public static int techCount;
  /**
   * Names drawn in the bandit settings overlay, one per list row; drawing stops at the shorter of
   * this array and the list's item count.
   */
  public static String[] banditNames;
  /**
   * Check flag per row of the bandit overlay list, read in step with banditNames.
   */
  public static boolean[] banditSelected;
  public static int techGapX;
  public static short[] banditTitlePos;
  public static int techGapY;
  public static int techGridX;
  public static int techGridY;
  public static boolean banditOptionChecked;
  /**
   * Position of the tech grid's previous arrow; the arrow is drawn pressed while the pointer acts
   * on it.
   */
  public static short[] prevPageButton;
  public static short[] nextPageButton;
  public static short[] banditOptionLabelPos;
  /**
   * Position of the tech grid's page indicator.
   */
  public static short[] pageIndicatorPos;
  public static short[] banditOptionRect;
  /**
   * Copper-or-gold choice drawn by the help-army panel: true ticks the first row, false the
   * second.
   */
  public static boolean helpArmyFirstChoice;
  // choice
  public static byte firstChoice;
  /**
   * Choice of the second radio pair on the tech options panel: 0 ticks the third rect, anything
   * else the fourth.
   */
  public static byte secondChoice;
  /**
   * Number drawn after a label in the tech options panel's value row.
   */
  public static int optionValue;
  // option rows
  public static short[] firstOptionRect;
  public static short[] secondOptionRect;
  public static short[] titleRect;
  /**
   * Text of the one-click loyalty panel, copied from oneAddHonourText at the start of each draw.
   */
  public static String addHonourText;
  public static short[] thirdOptionRect;
  public static short[] buttonPos;
  public static short[] textOptionRect;
  public static short[] valueOptionRect;
  public static short[] firstChoiceRect;
  // cd box
  public static short[] cooldownRect;
  public static short[] secondChoiceRect;
  // cd
  public static int cooldown;
  public static short[] thirdChoiceRect;
  public static short[] fourthChoiceRect;
  /**
   * Copy of activeScreen taken at the start of drawVipPanel, so one frame draws from one
   * consistent mode.
   */
  public static int screenMode;
  /**
   * Copy of activePanel taken at the start of drawVipPanel.
   */
  public static int panelIndex;
  /**
   * Copy of subState taken at the start of drawVipPanel; 2 draws the record list for most
   * sub-panels.
   */
  public static int panelState;
  // first x
  public static int gridX;
  // first y
  public static int gridY;
  public static int cellGapX;
  public static int cellGapY;
  // items id
  public static short[] itemIds;
  // items num
  public static byte itemCount;
  /**
   * When 1, the bandit sub-panel draws its settings overlay above the expedition scene.
   */
  public static int banditPanelMode;
  /**
   * Tech ids of the grid cells; entry 0 gets a fixed icon and the others the icon looked up from
   * the id.
   */
  public static int[] techIds;
  public static String[] techNames;
  /**
   * Height used for the pressed-state hit test of the feature buttons; buttonWidth is its width.
   */
  public static int buttonHeight;
  public static int buttonWidth;
  public static int offsetX;
  public static int offsetY;
  public static String infoText;
  /**
   * Entry of autoStates that decides whether the switch button shows entry 5 or entry 10 of the
   * art table.
   */
  public static int autoIndex;
  // button
  public static short[] buttonTextIds;
  /**
   * Text of the one-click collect panel, copied from oneAddCollectText at the start of each draw.
   */
  public static String addCollectText;
  public static String autoPowerTitle;
  public static String autoPowerDesc;
  /**
   * Set at class load to persuadeGrowthText; the tech options panel draws it before optionText.
   */
  public static final String optionPrefix;
  /**
   * Set at class load to autoPersuadeText; drawn above the first radio pair of the tech options
   * panel.
   */
  public static final String choiceTitle;
  public static String optionText;
  /**
   * Highlighted option of the tech options panel, 0 to 4 in the order the five options are drawn.
   */
  public static int selectedOption;
  /**
   * ScrollList key of the bandit overlay list.
   */
  public static String banditListKey;
  public static String banditTitle;
  public static String banditOptionText;
  public static String banditOptionLabel;
  public static String helpArmyTitle;

  /**
   * Draws one frame of whatever update() left in activeScreen, activePanel and subState. A visible
   * tip dialog is drawn alone and nothing else. Mode 0 draws the title frame and the tabs, 2 the
   * charge screen, and 1 the feature sub-panel: 0 one-click loyalty, 1 one-click collect, 2 auto
   * power, 3 auto affairs, 4 auto tech, 5 bandit settings, 6 help army, 7 auto honest, 8
   * expedition, 9 auto capture, 10 auto save, 11 auto donate, 12 filter options.
   */
  public static void drawVipPanel() {
    if (TipDialog.isVisible()) {
      TipDialog.draw();
      return;
    }
    // the page's mode, sub-panel and nested step, as update() keeps them
    screenMode = activeScreen;
    panelIndex = activePanel;
    panelState = subState;
    // the levy panel's text (its reply's) and the collect panel's, as the reply and the class load keep them
    addHonourText = oneAddHonourText;
    addCollectText = oneAddCollectText;
    // Reading the copies keeps the branches below on one set of values for the whole frame.
    int mode = screenMode;
    // Released state of the third auto-power button.
    int idleState = 0;
    if (mode == 0) {
      GameUi.drawBackground();
      short[] title = titleRect;
      PanelPainter.drawTitleFrame(title[0], title[1], title[2], title[3], 1004);
      drawMainList();
    } else if (mode == 2) {
      // The charge screen draws itself; this class keeps only the mode.
      ChargeScreen.draw();
    } else if (mode == 1) {
      int page = panelIndex;
      if (page == 0) {
        GameUi.drawPanel((short) 1008);
        short[] panel = GameUi.panelRect;
        TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
        BasePaint.setColor(65535);
        // Wraps the text inside the frame inset 10 pixels on each side.
        String text = addHonourText;
        short[] rect = GameUi.panelRect;
        BasePaint.drawStringRect(text, rect[0] + 10, rect[4] + 10, rect[0] + 10, rect[4] + 10, rect[2] - 20,
            rect[5] - 10);
        // Group buttons were laid out by reply 1: copper on the left, gold centred, return on the
        // right.
        valneRen.gameHD.itemlist.OverlayManager.drawCommands("oneaddhonest");
      } else if (page == 1) {
        GameUi.drawPanel((short) 1009);
        short[] panel = GameUi.panelRect;
        TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
        BasePaint.setColor(65535);
        String text = addCollectText;
        short[] rect = GameUi.panelRect;
        BasePaint.drawStringRect(text, rect[0] + 10, rect[4] + 10, rect[0] + 10, rect[4] + 10, rect[2] - 20,
            rect[5] - 10);
        // Group buttons were laid out by update when privilege 2 was touched: confirm on the left,
        // cancel on the right.
        valneRen.gameHD.itemlist.OverlayManager.drawCommands("oneaddcollect");
      } else {
        if (page == 2) {
          // State 2 falls through to the record list at the end.
          if (panelState != 2) {
            // auto add power
            GameUi.drawPanel((short) 1013);
            short[] panel = GameUi.panelRect;
            TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
            // Platform 3 edits the count in a native field, so the box only shows the number;
            // lastBlinkTime restarts once a full second has passed.
            if (BaseExt.getCurPatForm() == 3) {
              long now = BaseUtil.getCurTime();
              long elapsed = now - lastBlinkTime;
              if (elapsed >= 1000L) {
                lastBlinkTime = now;
              }
              StringBuilder builder;
              String suffix;
              if (elapsed <= 500L && autoStates[autoIndex] == 0) {
                builder = new StringBuilder();
                builder.append(cooldown);
                suffix = "";
              } else {
                builder = new StringBuilder();
                builder.append(cooldown);
                suffix = "";
              }
              // The text is the cooldown value alone.
              String cooldownText = builder.append(suffix).toString();
              short[] box = cooldownRect;
              short boxX = box[0];
              short boxY = box[1];
              short boxWidth = box[2];
              short boxHeight = box[3];
              TipDialog.drawValueBox(boxX, boxY, boxWidth, cooldownText, false);
            } else {
              short[] box = cooldownRect;
              short boxX = box[0];
              short boxY = box[1];
              short boxWidth = box[2];
              short boxHeight = box[3];
              TipDialog.drawValueBox(boxX, boxY, boxWidth,
                  LayoutHelper.appendAndBuild(new StringBuilder(), cooldown, ""), false);
            }
            BasePaint.setColor(65535);
            String title = autoPowerTitle;
            short[] rect = GameUi.panelRect;
            BasePaint.drawString(title, rect[0] + 10, rect[4] + 20, 0);
            String desc = autoPowerDesc;
            short[] box = cooldownRect;
            // The description starts right of the value box and wraps inside the panel above the
            // button row.
            int descX = box[2] + box[0];
            short[] textRect = GameUi.panelRect;
            BasePaint.drawStringRect(desc, descX, textRect[4] + 20, textRect[0] + 10, textRect[4] + 20,
                textRect[2] - 20, textRect[5] - 30 - buttonHeight);
            short startX;
            short startY;
            short startLabel;
            int startState;
            // The switch button shows art entry 5 while autoStates[autoIndex] is 0 and entry 10
            // otherwise, drawn pressed (state 2) while the pointer acts on it.
            if (autoStates[autoIndex] == 0) {
              startX = valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[0][0];
              startY = valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[0][1];
              startLabel = buttonTextIds[5];
              if (!BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[0][0],
                  valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[0][1], buttonWidth, buttonHeight)) {
                startState = 0;
              } else {
                startState = 2;
              }
            } else {
              startX = valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[0][0];
              startY = valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[0][1];
              startLabel = buttonTextIds[10];
              if (!BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[0][0],
                  valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[0][1], buttonWidth, buttonHeight)) {
                startState = 0;
              } else {
                startState = 2;
              }
            }
            TipDialog.drawButton(40, startX, startY, startLabel, startState);
            // Record button, then return button, at group positions 1 and 2.
            TipDialog.drawButton(40, valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[1][0],
                valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[1][1], buttonTextIds[4],
                BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[1][0],
                    valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[1][1], buttonWidth, buttonHeight) ? 2 : 0);
            TipDialog.drawButton(40, valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[2][0],
                valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[2][1], buttonTextIds[7],
                BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[2][0],
                    valneRen.gameHD.itemlist.OverlayManager.getPositions("autoaddpower")[2][1], buttonWidth, buttonHeight)
                        ? 2 : idleState);
            return;
          }
        } else if (page == 3) {
          int state = panelState;
          if (state != 2) {
            // State 3 is the building picker that update opens from the auto-affairs panel.
            if (state == 3) {
              // the building picker grid, as the auto-affairs input lays it out
              GameUi.drawPanel((short) 1010);
              int y = pickerY;
              // Rows are affairCount / colCount rounded up; with 7 buildings in 3 columns that is
              // 2 + 1 = 3 rows, the last holding one cell.
              for (int row = 0; row < affairCount / colCount + (affairCount % colCount == 0 ? 0 : 1); row++) {
                int x = pickerX;
                int col = 0;
                while (true) {
                  int cols = colCount;
                  // Stops each row at colCount cells and the whole grid at affairCount cells.
                  if (col >= cols || cols * row + col >= affairCount) {
                    break;
                  }
                  // Frame slightly larger than the cell: 2 pixels out on each side and 5 above.
                  TipDialog.drawFrame(4, x - 2, y - 5, cellWidth3 + 4, cellHeight3 + 6);
                  int index = colCount * row + col;
                  // Entry 0 is the no-priority entry reply 6 adds with id -1, so it draws the
                  // fixed art 1027 instead of a building icon.
                  if (index == 0) {
                    BaseRes.drawPng(1027, LayoutHelper.centerResX(1027, 0, cellWidth3, 2, x), y + 2, 0);
                  } else {
                    // Icon looked up from the building id with 10 as the second argument.
                    short icon = TipDialog.getIconId(GameDataStore.getBuildingCost(affairIds[index], 10), 0);
                    int iconWidth = BaseRes.getResWidth(icon, 0);
                    BaseRes.drawPng(icon, LayoutHelper.centerIn(cellWidth3, iconWidth, 2, x), y + 2, 0);
                  }
                  String[] names = affairNames;
                  int nameIndex = colCount * row + col;
                  String name = names[nameIndex];
                  int width = cellWidth3;
                  int nameX = LayoutHelper.centerTextX(names[nameIndex], width, 2, x);
                  // Name drawn centred under the icon, cellHeight3 - 2 below the row top.
                  LayoutHelper.drawTextAt(cellHeight3 + y - 2, name, nameX, 0);
                  x += cellWidth3 + pickerGapX;
                  col++;
                }
                // next line
                y += cellHeight3 + pickerGapY;
              }
              valneRen.gameHD.itemlist.OverlayManager.drawCommands("build_cmdNmreturn");
              return;
            }
            drawAffairsPanel();
            return;
          }
        } else if (page == 4) {
          int state = panelState;
          if (state != 2) {
            // State 4 is the tech picker, state 5 the no-upgrade grid; any other state except 2
            // draws the options view below.
            if (state == 4) {
              // tech grid
              int lineHeight = GameUi.lineHeight;
              GameUi.drawPanel((short) 1011);
              int y = techGridY;
              // Walks techRows rows of techColumns cells, stopping early once the page's slot
              // count reaches techCount.
              for (int row = 0; row < techRows; row++) {
                int x = techGridX;
                int col = 0;
                while (true) {
                  int cols = techColumns;
                  if (col >= cols) {
                    break;
                  }
                  // Slot on this page, row-major: row 2, column 1 with 3 columns is slot 7.
                  int slot = row * cols + col;
                  if (slot >= techCount) {
                    break;
                  }
                  // Page offset plus slot: page 2 of 4 rows by 3 columns, slot 5, gives 12 + 5 =
                  // 17.
                  int index = (techPage - 1) * techRows * cols + slot;
                  TipDialog.drawFrame(5, x - 4, y - 6, techCellWidth + 8, techCellHeight + 12);
                  BasePaint.setColor(65535);
                  // Entry 0 gets the fixed art 1028 instead of a tech icon.
                  if (index == 0) {
                    BaseRes.drawPng(1028, (techCellWidth - BaseRes.getResWidth(1028, 0)) / 2 + x, y, 0);
                  } else {
                    short icon = TipDialog.getIconId(GameDataStore.getTechIcon(techIds[index]), 0);
                    BaseRes.drawPng(icon, (techCellWidth - BaseRes.getResWidth(icon, 0)) / 2 + x, y, 0);
                  }
                  String name = techNames[index];
                  BasePaint.drawString(name, LayoutHelper.centerTextX(name, techCellWidth, 2, x),
                      techCellHeight + y + 6 - 2 - lineHeight, 0);
                  x += techCellWidth + techGapX;
                  col++;
                }
                y += techGapY + techCellHeight;
              }
              // page buttons
              int arrowHeight = BaseRes.getResHeight(246, 0);
              int arrowWidth = BaseRes.getResWidth(246, 0);
              short[] prev = prevPageButton;
              // Art 245 while the arrow is pressed, 246 otherwise; both arrows measure against
              // 246.
              int prevRes = BaseInput.isPointAction(1, prev[0], prev[1], arrowWidth, arrowHeight) ? 245 : 246;
              short[] prevPos = prevPageButton;
              BaseRes.drawPng(prevRes, prevPos[0], prevPos[1], 0);
              short[] next = nextPageButton;
              int nextRes = BaseInput.isPointAction(1, next[0], next[1], arrowWidth, arrowHeight) ? 245 : 246;
              short[] nextPos = nextPageButton;
              // The next arrow uses the same art with 2 as the last argument.
              BaseRes.drawPng(nextRes, nextPos[0], nextPos[1], 2);
              BasePaint.setColor(16777215);
              short[] indicator = pageIndicatorPos;
              TipDialog.drawPageIndicator(indicator[0], indicator[1], 14, techPage, techPageCount);
              valneRen.gameHD.itemlist.OverlayManager.drawCommands("choosetechcmdreturn");
              return;
            }
            // State 5 is the no-upgrade grid, drawn by drawUpgradePanel.
            if (state == 5) {
              drawUpgradePanel();
              return;
            }
            // options
            int lineHeight = GameUi.lineHeight;
            GameUi.drawPanel((short) 1015);
            short[] panel = GameUi.panelRect;
            TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
            short[] frame = GameUi.panelRect;
            short panelX = frame[0];
            short panelY = frame[4];
            short panelWidth = frame[2];
            short panelHeight = frame[5];
            // First option shows art entry 5 while the feature is off and entry 10 while it is on.
            short firstLabel = autoStates[autoIndex] == 0 ? buttonTextIds[5] : buttonTextIds[10];
            short[] first = firstOptionRect;
            TipDialog.drawOption(first[0], first[1], first[4], first[2], firstLabel, selectedOption == 0);
            short[] second = secondOptionRect;
            TipDialog.drawOption(second[0], second[1], second[4], second[2], buttonTextIds[4], selectedOption == 1);
            short[] third = thirdOptionRect;
            TipDialog.drawOption(third[0], third[1], third[4], third[2], buttonTextIds[7], selectedOption == 2);
            short[] textRect = textOptionRect;
            short textX = textRect[0];
            short textY = textRect[1];
            short textHeight = textRect[3];
            TipDialog.drawOption(textX, textY, textRect[4], textRect[2], 12259, selectedOption == 3);
            // When the label is wider than the space left of the text option, it wraps into two
            // lines plus 8 pixels.
            String label = optionPrefix + optionText;
            int labelX = panelX + 10;
            int labelY = LayoutHelper.centerIn(textHeight, lineHeight, 2, textY);
            int labelWidth = textX - labelX - 10;
            BasePaint.setColor(65535);
            if (BasePaint.getStringWidth(label) > labelWidth) {
              BasePaint.drawStrRect(label, labelX, labelY, labelX, labelY, labelWidth, lineHeight * 2 + 8, 2);
            } else {
              BasePaint.drawString(label, labelX, labelY, 0);
            }
            short[] valueRect = valueOptionRect;
            short valueX = valueRect[0];
            short valueY = valueRect[1];
            short valueHeight = valueRect[3];
            TipDialog.drawOption(valueX, valueY, valueRect[4], valueRect[2], 12259, selectedOption == 4);
            // The value row shows a label with optionValue appended, centred in the row height.
            LayoutHelper.drawTextCentered(valueHeight, lineHeight, 2, valueY,
                LocalizedText.get(2992, "", null) + optionValue, labelX, 0);
            // first choice group
            short[] rectA = firstChoiceRect;
            short ax = rectA[0];
            short ay = rectA[1];
            short ah = rectA[3];
            BasePaint.drawString(choiceTitle, ax, ay - 5 - lineHeight, 0);
            // Both radio groups use box art 8551 and mark art 8552; the mark sits 4 pixels above
            // the chosen box.
            int boxWidth = BaseRes.getResWidth(8551, 0);
            int boxHeight = BaseRes.getResHeight(8551, 0);
            BaseRes.drawPng(8551, ax, (ah - boxHeight) / 2 + ay, 0);
            String textA = LocalizedText.get(2545, "", null);
            int textOffset = (ah - lineHeight) / 2;
            BasePaint.drawString(textA, ax + boxWidth + 3, ay + textOffset, 0);
            short[] rectB = secondChoiceRect;
            short bx = rectB[0];
            short by = rectB[1];
            BaseRes.drawPng(8551, bx, (rectB[3] - boxHeight) / 2 + by, 0);
            BasePaint.drawString(LocalizedText.get(2546, "", null), bx + boxWidth + 3, textOffset + by, 0);
            // firstChoice 0 marks the first box, any other value the second.
            if (firstChoice == 0) {
              BaseRes.drawPng(8552, ax, ay - 4, 0);
            } else {
              BaseRes.drawPng(8552, bx, by - 4, 0);
            }
            // second choice group
            short[] rectC = thirdChoiceRect;
            short cx = rectC[0];
            short cy = rectC[1];
            short ch = rectC[3];
            BasePaint.drawString(LocalizedText.get(2547, "", null), cx, cy - 5 - lineHeight, 0);
            BaseRes.drawPng(8551, cx, (ch - boxHeight) / 2 + cy, 0);
            LayoutHelper.drawTextCentered(ch, lineHeight, 2, cy, LocalizedText.get(2548, "", null),
                cx + boxWidth + 3, 0);
            short[] rectD = fourthChoiceRect;
            short dx = rectD[0];
            short dy = rectD[1];
            short dh = rectD[3];
            BaseRes.drawPng(8551, dx, (dh - boxHeight) / 2 + dy, 0);
            LayoutHelper.drawTextCentered(dh, lineHeight, 2, dy, LocalizedText.get(2537, "", null),
                boxWidth + dx + 3, 0);
            // secondChoice 0 marks the third box, any other value the fourth.
            if (secondChoice == 0) {
              BaseRes.drawPng(8552, cx, cy - 4, 0);
              return;
            }
            BaseRes.drawPng(8552, dx, dy - 4, 0);
            return;
          }
        } else if (page == 5) {
          if (panelState != 2) {
            // bandit settings
            ExpeditionPanel.draw();
            // Mode 1 draws the filter overlay above the scene; while banditListReady is 0 only the
            // dialog is drawn over it.
            if (banditPanelMode == 1) {
              if (banditListReady == 0) {
                TipDialog.draw();
                return;
              }
              GameUi.drawPanel((short) 1632);
              short[] panel = GameUi.panelRect;
              TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
              BasePaint.setColor(65535);
              short[] titlePos = banditTitlePos;
              short titleX = titlePos[0];
              short titleY = titlePos[1];
              BasePaint.drawString(banditTitle, titleX, titleY, 0);
              int fontHeight = BasePaint.getFontHeight();
              BaseRes.getResWidth(8551, 0);
              int boxHeight = BaseRes.getResHeight(8551, 0);
              BaseRes.getResWidth(8552, 0);
              int checkHeight = BaseRes.getResHeight(8552, 0);
              // Rows are drawn only when names exist and the list has items.
              int count = ScrollList.getCount(banditListKey);
              if (banditNames != null && count > 0) {
                short[] list = ScrollList.getRect(banditListKey);
                short listX = list[0];
                short listY = list[1];
                short listWidth = list[2];
                short listHeight = list[3];
                short scrollY = list[4];
                int textWidth = listWidth - 30;
                // Header option strip above the list, with -1 as the art id.
                TipDialog.drawOption(listX + 20, listY - 3, 10, textWidth, -1, false);
                int[] clip = BasePaint.getClip();
                // The clip covers the list plus 10 pixels, 20 more when drawScrollBar returns
                // false.
                BasePaint.setClip(listX - 5, listY - 2,
                    listWidth + (ScrollList.drawScrollBar(banditListKey, listX + listWidth, listY + 5,
                        listHeight - 10) ? 0 : 20) + 10,
                    listHeight + 4);
                short rowSize = list[5];
                // Row height from the list's item size with 3 as the last argument.
                int rowHeight = LayoutHelper.getRowHeight(banditListKey, rowSize, 3);
                int textX = listX + 30;
                int length = banditNames.length;
                // Stops at the shorter of the list's items and the name array, so a short name
                // array never indexes past its end.
                for (int row = 0; row < count && row < length; row++) {
                  // Row top relative to the list top after scrolling.
                  int rowY = ScrollList.getItemY(banditListKey, row) - scrollY;
                  // Draws only rows that reach into the list window.
                  if (rowY < listHeight && rowY + rowHeight > 0) {
                    int boxY = LayoutHelper.centerIn(rowHeight, boxHeight, 2, rowY + listY);
                    // Box art 8551 always, mark art 8552 one pixel in when the row is checked,
                    // then the name scrolled within the text width.
                    boolean checked = banditSelected[row];
                    BaseRes.drawPng(8551, listX, boxY, 0);
                    if (checked) {
                      LayoutHelper.drawResCentered(boxHeight, checkHeight, 2, boxY, 8552, listX + 1, 0);
                    }
                    PanelPainter.drawScrollText(banditNames[row], textX,
                        LayoutHelper.centerIn(boxHeight, fontHeight, 2, boxY), textWidth, 1, 16777215, true);
                  }
                }
                // Restores the clip saved before the list so later draws are not cut.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
              }
              BasePaint.setColor(65535);
              short[] labelPos = banditOptionLabelPos;
              short labelX = labelPos[0];
              short labelY = labelPos[1];
              BasePaint.drawString(banditOptionLabel, labelX, labelY, 0);
              short[] option = banditOptionRect;
              short optionX = option[0];
              short optionY = option[1];
              short optionWidth = option[2];
              short optionHeight = option[3];
              int textWidth = optionWidth - 30;
              TipDialog.drawOption(optionX + 20, optionY - 3, 10, textWidth, -1, false);
              int boxY = LayoutHelper.centerIn(optionHeight, boxHeight, 2, optionY);
              // The extra option below the list uses the same box, mark and scrolled text as a
              // list row.
              boolean checked = banditOptionChecked;
              BaseRes.drawPng(8551, optionX, boxY, 0);
              if (checked) {
                LayoutHelper.drawResCentered(boxHeight, checkHeight, 2, boxY, 8552, optionX + 1, 0);
              }
              PanelPainter.drawScrollText(banditOptionText, optionX + 30,
                  LayoutHelper.centerIn(boxHeight, fontHeight, 2, boxY), textWidth, 1, 16777215, true);
              // Confirm button at group position 0 and return at position 1, each pressed while
              // the pointer acts on it.
              TipDialog.drawButton(40, valneRen.gameHD.itemlist.OverlayManager.getPositions("autoHitbanditSet")[0][0],
                  valneRen.gameHD.itemlist.OverlayManager.getPositions("autoHitbanditSet")[0][1], buttonTextIds[8],
                  BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getPositions("autoHitbanditSet")[0][0],
                      valneRen.gameHD.itemlist.OverlayManager.getPositions("autoHitbanditSet")[0][1], buttonWidth, buttonHeight)
                          ? 2 : 0);
              TipDialog.drawButton(40, valneRen.gameHD.itemlist.OverlayManager.getPositions("autoHitbanditSet")[1][0],
                  valneRen.gameHD.itemlist.OverlayManager.getPositions("autoHitbanditSet")[1][1], buttonTextIds[7],
                  BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getPositions("autoHitbanditSet")[1][0],
                      valneRen.gameHD.itemlist.OverlayManager.getPositions("autoHitbanditSet")[1][1], buttonWidth, buttonHeight)
                          ? 2 : 0);
              // Dialog drawn last so it covers the overlay.
              if (banditDialogPending == 1) {
                TipDialog.draw();
                return;
              }
            }
            return;
          }
        } else if (page == 6) {
          if (panelState != 2) {
            // auto help army
            GameUi.drawPanel((short) 1014);
            short[] panel = GameUi.panelRect;
            TipDialog.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
            short startX;
            short startY;
            short startLabel;
            int startState;
            // The switch button shows art entry 5 while autoStates[autoIndex] is 0 and entry 10
            // otherwise.
            if (autoStates[autoIndex] == 0) {
              startX = valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[0][0];
              startY = valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[0][1];
              startLabel = buttonTextIds[5];
              if (!BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[0][0],
                  valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[0][1], buttonWidth, buttonHeight)) {
                startState = 0;
              } else {
                startState = 2;
              }
            } else {
              startX = valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[0][0];
              startY = valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[0][1];
              startLabel = buttonTextIds[10];
              if (!BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[0][0],
                  valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[0][1], buttonWidth, buttonHeight)) {
                startState = 0;
              } else {
                startState = 2;
              }
            }
            TipDialog.drawButton(40, startX, startY, startLabel, startState);
            TipDialog.drawButton(40, valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[1][0],
                valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[1][1], buttonTextIds[4],
                BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[1][0],
                    valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[1][1], buttonWidth, buttonHeight) ? 2 : 0);
            TipDialog.drawButton(40, valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[2][0],
                valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[2][1], buttonTextIds[7],
                BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[2][0],
                    valneRen.gameHD.itemlist.OverlayManager.getPositions("autohelparmy")[2][1], buttonWidth, buttonHeight) ? 2 : 0);
            BasePaint.setColor(65535);
            String title = helpArmyTitle;
            short[] rect = GameUi.panelRect;
            BasePaint.drawString(title, rect[0] + 10, rect[4] + 20, 0);
            // First radio row one font height below dialog top + 40; the second row is three font
            // heights below the first.
            int top = GameUi.panelRect[4] + 40;
            int y = BasePaint.getFontHeight() + top;
            int textY = LayoutHelper.centerFontY(BaseRes.getResHeight(8551, 0), 2, y);
            BaseRes.drawPng(8551, GameUi.panelRect[0] + 30, y, 0);
            String firstText = LocalizedText.get(2536, "", null);
            int firstX = GameUi.panelRect[0] + 30 + 4;
            BasePaint.drawString(firstText, BaseRes.getResWidth(8551, 0) + firstX, textY, 0);
            BaseRes.drawPng(8551, GameUi.panelRect[0] + 30, BasePaint.getFontHeight() * 3 + y, 0);
            String secondText = LocalizedText.get(2537, "", null);
            int secondX = GameUi.panelRect[0] + 30 + 4;
            BasePaint.drawString(secondText, BaseRes.getResWidth(8551, 0) + secondX,
                BasePaint.getFontHeight() * 3 + textY, 0);
            // helpArmyFirstChoice true marks the first row, false the second.
            if (helpArmyFirstChoice) {
              BaseRes.drawPng(8552, GameUi.panelRect[0] + 30, y, 0);
              return;
            }
            BaseRes.drawPng(8552, GameUi.panelRect[0] + 30, BasePaint.getFontHeight() * 3 + y, 0);
            return;
          }
        } else if (page == 7) {
          if (panelState != 2) {
            // Sub-panel 7 is drawn by drawAutoCollectPanel, which reads the "autoaddhonest" group.
            drawAutoCollectPanel();
            return;
          }
        } else if (page == 8) {
          // Sub-panel 8 is the expedition scene alone.
          if (panelState != 2) {
            ExpeditionPanel.draw();
            return;
          }
        } else if (page == 9) {
          if (panelState != 2) {
            drawAutoCapPanel();
            return;
          }
        } else if (page == 10) {
          if (panelState != 2) {
            drawAutoSavePanel();
            return;
          }
        } else {
          // Sub-panel 11 has no state-2 fall-through; drawAutoDonate draws its own record list
          // when popupState is 3.
          if (page == 11) {
            drawAutoDonate();
            return;
          }
          // Sub-panels beyond 12 draw nothing.
          if (page != 12) {
            return;
          }
          if (panelState != 2) {
            drawInfoPanel();
            return;
          }
        }
        // state 2: the feature's record list
        drawRecordList();
      }
    }
  }

    /**
     * Draws the content of the VIP tabs: the badge row with the VIP level and the recharge hint,
     * an optional trial countdown, the recharge progress bar with its numbers, and then either the
     * privilege grid (actionCode 0) or the two scrolling level panes (actionCode 1).
     */
    public static void drawMainList() {
        int[] oldClip = BasePaint.getClip();
        BasePaint.setClip(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]);
        BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        MenuStore.drawMenu(buyVipCommand, true, true);
        // Badge row colour from entry 0 of the colour table.
        BasePaint.setColor(colorTable[0]);
        int w = BaseRes.getResWidth(1032, 0);
        // Level 0 or less draws the plain badge 1032 and the hint beside it.
        if (vipLevel <= 0) {
            BaseRes.drawPng(1032, buttonRect[0] + 10, buttonRect[1], 0);
            TipDialog.drawOutlinedText(rechargeHint, buttonRect[0] + w + 30, buttonRect[1] + 7, 1125928, 10452794, 0);
        } else {
            int si = BaseRes.getResWidth(1029, 0);
            int sh = BaseRes.getResHeight(1029, 0);
            // The digit strip 1030 holds ten digits side by side, so one digit is a tenth of its
            // width and digit d starts at d * wn.
            int wn = BaseRes.getResWidth(1030, 0) / 10;
            int hn = BaseRes.getResHeight(1030, 0);
            int x = buttonRect[0];
            int y = buttonRect[1];
            x = x + 10;
            int badgeX = LayoutHelper.alignResOffset(1029, 0, BaseRes.getResWidth(1032, 0), 2, x);
            BaseRes.drawPng(1029, badgeX - 15, y + 5, 0);
            int wNum;
            int xNum;
            int yNum;
            // two-digit levels draw the tens digit first
            if (vipLevel > 9) {
                // Two digits: the tens digit goes two digit-widths left of the badge's right edge
                // and the ones digit one width left. For level 12 the tens digit is read at source
                // x wn and the ones digit at 2 * wn.
                badgeX += 15;
                wNum = badgeX + si;
                xNum = vipLevel / 10 * wn;
                yNum = y + sh - hn;
                BaseRes.drawPng(1030, wNum - wn * 2, yNum, xNum, 0, wn, hn, 0, true);
                xNum = vipLevel % 10 * wn;
                wNum -= wn;
            } else {
                // One digit: read at vipLevel * wn and drawn one digit-width left of the badge's
                // right edge.
                xNum = vipLevel * wn;
                yNum = y + sh - hn;
                wNum = badgeX + si - wn;
            }
            BaseRes.drawPng(1030, wNum, yNum, xNum, 0, wn, hn, 0, true);
            TipDialog.drawOutlinedText(rechargeHint, buttonRect[0] + w + 30, buttonRect[1] + 7, 1125928, 10452794, 0);
        }

        // A positive byteT shows the trial label with its level and the countdown.
        if(byteT > 0 || byteT > vipLevel) {
            String s = LayoutHelper.appendAndBuild(LayoutHelper.newBuilder(
                    LocalizedText.getText(3112, "di_VIP", null)), byteT, "体验:");
            TipDialog.drawOutlinedText(s, baseRect[0] + 480, baseRect[1], 1125928, 10452794, 0);
            // Subtracting once per elapsed second makes the countdown run only while the page is
            // drawn.
            if (PageMain.getCurTime() - elapsedTime > 1000L) {
                elapsedTime = PageMain.getCurTime();
                remainingMillis -= 1000L;
            }
            // At 0 the main info is requested again with packet 25120, the id requestVipInfo
            // sends.
            if (remainingMillis <= 0L) {
                LayoutHelper.invokePageAction("vipmaininfo", "vipmaininfo",
                        "vipmaininfo", (short) 25120);
            } else {
                // Countdown in whole seconds, drawn right of the trial label's measured width.
                long remain_sec = remainingMillis / 1000L;
                TipDialog.drawCountdown(remain_sec, 6, baseRect[0] + 490 + BasePaint.getStringWidth(
                        LayoutHelper.newBuilder("VIP").append(byteT).append("体验:").toString()), baseRect[1] + 5);
            }
        }
        // Bar row centred 15 pixels above the bottom of the badge row.
        int bgY = buttonRect[1] + buttonRect[3] - 15;
        int indicatorX;
        // A partial bar is drawn only when maxExp is positive and not yet reached; otherwise the
        // fill covers the whole bar.
        if(currentExp < maxExp && maxExp > 0L) {
            BaseRes.drawPng(1054, LayoutHelper.centerRes(1054, 0, screenWidth, 2), bgY - BaseRes.getResHeight(1054, 0) / 2, 0);
            BaseRes.drawPng(1055, LayoutHelper.centerRes(1055, 0, screenWidth, 2), bgY - BaseRes.getResHeight(1055, 0) / 2, 0, 0,
                    (int) (BaseRes.getResWidth(1055, 0) * currentExp / maxExp), BaseRes.getResHeight(1055, 0), 0, true);
            BaseRes.drawPng(1056, LayoutHelper.alignResOffset(1054, 0, screenWidth, 2, -5),
                    bgY - BaseRes.getResHeight(1056, 0) / 2, 0);
            BaseRes.drawPng(1056, LayoutHelper.leftOfRes(1056, 0, (BaseRes.getResWidth(1054, 0) + screenWidth) / 2, 5),
                    bgY - BaseRes.getResHeight(1056,0) / 2, 2);
            // The indicator sits at the end of the fill, moved left by half its own width: a
            // 50-pixel fill on a bar at x 100 with a 10-pixel indicator puts it at 145.
            long barX = LayoutHelper.centerRes(1055, 0, screenWidth, 2);
            indicatorX = (int) (BaseRes.getResWidth(1055, 0) * currentExp / maxExp + barX
                    - BaseRes.getResWidth(1057, 0) / 2);
        } else {
            BaseRes.drawPng(1054, LayoutHelper.centerRes(1054, 0, screenWidth, 2), bgY - BaseRes.getResHeight(1054, 0) / 2, 0);
            BaseRes.drawPng(1055, LayoutHelper.centerRes(1055, 0, screenWidth, 2), bgY - BaseRes.getResHeight(1055, 0) / 2, 0, 0,
                    BaseRes.getResWidth(1055, 0), BaseRes.getResHeight(1055, 0), 0, true);
            BaseRes.drawPng(1056, LayoutHelper.alignResOffset(1054, 0, screenWidth, 2, -5),
                    bgY - BaseRes.getResHeight(1056, 0) / 2, 0);
            BaseRes.drawPng(1056, LayoutHelper.leftOfRes(1056, 0, (BaseRes.getResWidth(1054, 0) + screenWidth) / 2, 5),
                    bgY - BaseRes.getResHeight(1056, 0) / 2, 2);
            int barX = LayoutHelper.centerRes(1055, 0, screenWidth, 2);
            indicatorX = BaseRes.getResWidth(1055, 0)
                    + barX
                    - BaseRes.getResWidth(1057, 0) / 2;
        }
        BaseRes.drawPng(1057, indicatorX, bgY - BaseRes.getResHeight(1057, 0) / 2, 0);
        // The returned width places the current value so it ends at the screen centre; the slash
        // follows at the centre and the target to its right.
        int curNumW = PopupManager.drawNumber(11, (int)currentExp, -1, screenWidth, bgY - BaseRes.getResHeight(1054, 0) / 2, false);
        PopupManager.drawNumber(11, (int)currentExp, -1, screenWidth / 2 - curNumW, bgY - BaseRes.getResHeight(1054, 0) / 2, true);
        int slashW = PopupManager.drawSymbol(11, 11, screenWidth / 2, bgY - BaseRes.getResHeight(1054, 0) / 2);
        // With no next level the right-hand number repeats the current value.
        if(maxExp == 0L) {
            PopupManager.drawNumber(11, (int)currentExp, -1, screenWidth / 2 + slashW, bgY - BaseRes.getResHeight(1054, 0) / 2, true);
        } else {
            PopupManager.drawNumber(11, (int)maxExp, -1, screenWidth / 2 + slashW, bgY - BaseRes.getResHeight(1054, 0) / 2, true);
        }
        TabPanel.draw("VIP_Lable_Menu");
        // actionCode 0 is the privilege grid tab.
        if (actionCode == 0) {
            TipDialog.drawBox(7, gridFrame[0], gridFrame[1], gridFrame[2], gridFrame[3]);
            // Pager arrows and indicator only when the privileges need more than one page.
            if (totalItems > columns * rows) {
                BaseRes.drawPng(246, valneRen.gameHD.itemlist.OverlayManager.getX(extraPrefix, extraPrefix + "name0"),
                        valneRen.gameHD.itemlist.OverlayManager.getY(extraPrefix, extraPrefix + "name0"), 0);
                BaseRes.drawPng(7997, valneRen.gameHD.itemlist.OverlayManager.getX(extraPrefix, extraPrefix + "name1"),
                        valneRen.gameHD.itemlist.OverlayManager.getY(extraPrefix, extraPrefix + "name1"), 1);
                BaseRes.drawPng(245, valneRen.gameHD.itemlist.OverlayManager.getX(extraPrefix, extraPrefix + "name2"),
                        valneRen.gameHD.itemlist.OverlayManager.getY(extraPrefix, extraPrefix + "name2"), 2);
                BasePaint.setColor(16777215);

                TipDialog.drawPageIndicator(valneRen.gameHD.itemlist.OverlayManager.getX(extraPrefix, extraPrefix + "name1"),
                        valneRen.gameHD.itemlist.OverlayManager.getY(extraPrefix, extraPrefix + "name1"), 14, curPage, curPageType);
            }
            // One key per slot on the page, named like initLayout's grid buttons.
            String[] slotKeys = new String[currentCount];
            int offsetX = BaseRes.getResWidth(8087, 0);

            int i;
            // Stops at the page's slot count or the end of allIds, so a short last page draws
            // fewer slots.
            for(i = 0; i < currentCount && (curPage - 1) * cursorIndex + i < allIds.length; ++i) {
                slotKeys[i] = curLevelKey + "name" + i;
                BaseRes.drawPng(8087, valneRen.gameHD.itemlist.OverlayManager.getX(curLevelKey, slotKeys[i]),
                        valneRen.gameHD.itemlist.OverlayManager.getY(curLevelKey, slotKeys[i]), 0);
                // Privilege index of the slot: page 2 with 8 slots per page, slot 3, is index 11.
                int index = (curPage - 1) * cursorIndex + i;
                // A privilege id missing from itemTypes leaves the slot with its background art
                // only.
                short btnId = findIndex(allIds[index], itemTypes);
                if (btnId != -1) {
                    int posX;
                    int drawX;
                    String btnIconLabel;
                    // Positive ids draw their icon centred across the slot, other ids the fixed
                    // art 8195.
                    if (allIds[index] > 0) {
                        int iconW = BaseRes.getResWidth(itemIcons[btnId], 0);
                        int btnW = valneRen.game.GameUi2.getWidth(slotKeys[i]);
                        drawX = LayoutHelper.centerIn(btnW, iconW, 2, valneRen.gameHD.itemlist.OverlayManager.getX(curLevelKey, slotKeys[i]));
                        BaseRes.drawPng(itemIcons[btnId], drawX, valneRen.gameHD.itemlist.OverlayManager.getY(curLevelKey, slotKeys[i]) + 5, 0);
                    } else {
                        BaseRes.drawPng(8195, valneRen.gameHD.itemlist.OverlayManager.getX(curLevelKey, slotKeys[i]) + 5,
                                valneRen.gameHD.itemlist.OverlayManager.getY(curLevelKey, slotKeys[i]) + 5, 0);
                    }

                    // Vertical offset of the caption, from the slot height less the art height and
                    // 5.
                    posX = cellHeight2 - BaseRes.getResHeight(8195, 0) - 5;
                    // Ids in buttonCodes need a higher VIP level: their caption is drawn in the
                    // locked colour, the slot is dimmed, and the required level from cursorCodes
                    // is drawn at its bottom right.
                    short btnCodeId = findIndex(allIds[index], buttonCodes);
                    if (btnCodeId >= 0) {
                        // Captions at least as wide as the slot art scroll as a marquee keyed by
                        // slot.
                        if (BasePaint.getStringWidth(itemLabels[btnId]) >= offsetX) {
                            valneRen.gameHD.itemlist.OverlayManager.drawMarquee(LayoutHelper.withIndex("VIPNAME", i),
                                    itemLabels[btnId], valneRen.gameHD.itemlist.OverlayManager.getX(curLevelKey, slotKeys[i]),
                                    valneRen.gameHD.itemlist.OverlayManager.getY(curLevelKey, slotKeys[i]) + cellHeight2 - (dragState + posX) / 2,
                                    offsetX, true, 14408667);
                        } else {
                            BasePaint.setColor(14408667);
                            drawX = valneRen.gameHD.itemlist.OverlayManager.getX(curLevelKey, slotKeys[i]);
                            BasePaint.drawString(itemLabels[btnId],
                                    LayoutHelper.centerText(itemLabels[btnId], cellWidth2, 2, drawX),
                                    valneRen.gameHD.itemlist.OverlayManager.getY(curLevelKey, slotKeys[i]) + cellHeight2 - (dragState + posX) / 2, 0);
                        }

                        BasePaint.fillAlphaRect(0, 60, valneRen.gameHD.itemlist.OverlayManager.getX(curLevelKey, slotKeys[i]),
                                valneRen.gameHD.itemlist.OverlayManager.getY(curLevelKey, slotKeys[i]), BaseRes.getResWidth(8087, 0), BaseRes.getResHeight(8087, 0));
                        BasePaint.setColor(16777215);
                        btnIconLabel = LayoutHelper.newBuilderWith(LocalizedText.getText(3112, "di_VIP", null), ".")
                                .append(cursorCodes[btnCodeId]).toString();
                        drawX = valneRen.gameHD.itemlist.OverlayManager.getX(curLevelKey, slotKeys[i]);
                        BasePaint.drawString(btnIconLabel, cellWidth2 - BasePaint.getStringWidth(btnIconLabel) - 6 + drawX,
                                valneRen.gameHD.itemlist.OverlayManager.getY(curLevelKey, slotKeys[i])
                                        + cellHeight2 - posX - dragState, 0);
                    } else {
                        if (BasePaint.getStringWidth(itemLabels[btnId]) >= offsetX) {
                            valneRen.gameHD.itemlist.OverlayManager.drawMarquee(LayoutHelper.withIndex("VIPNAME", i),
                                    itemLabels[btnId], valneRen.gameHD.itemlist.OverlayManager.getX(curLevelKey, slotKeys[i]),
                                    valneRen.gameHD.itemlist.OverlayManager.getY(curLevelKey, slotKeys[i]) + cellHeight2 - (posX + dragState) / 2,
                                    offsetX, true, 16777215);
                        } else {
                            BasePaint.setColor(16777215);
                            drawX = valneRen.gameHD.itemlist.OverlayManager.getX(curLevelKey, slotKeys[i]);
                            BasePaint.drawString(itemLabels[btnId],
                                    LayoutHelper.centerText(itemLabels[btnId], cellWidth2, 2, drawX),
                                    valneRen.gameHD.itemlist.OverlayManager.getY(curLevelKey, slotKeys[i]) + cellHeight2 - (posX + dragState) / 2, 0);
                        }
                    }

                    // costRects is searched again to find the privilege's switch slot; an open
                    // feature gets a looping sprite effect on its slot.
                    btnCodeId = findIndex(allIds[index], costRects);
                    if (btnCodeId >= 0 && toggleStates[btnCodeId] == 1) {
                        String spriteIndex = LayoutHelper.withIndex("vipItemOpen_showEffect", i);
                        BaseRes.newSprite(spriteIndex, 8710, valneRen.gameHD.itemlist.OverlayManager.getX(curLevelKey, slotKeys[i]) + 34,
                                valneRen.gameHD.itemlist.OverlayManager.getY(curLevelKey, slotKeys[i]) + 33);
                        BaseRes.playSprite(spriteIndex, 0, -1);
                        BaseRes.runSprite(spriteIndex);
                        BaseRes.drawSprite(spriteIndex, 0);
                    }
                }
            }
        } else if (actionCode == 1) {
            // actionCode 1 shows the current and next level panes, each clipped to its rect with a
            // scroll bar.
            int ty = curLevelRect[1] + 2;
            short curTx = curLevelRect[0];
            int curTy = ty;
            oldClip = BasePaint.getClip();
            BasePaint.setClip(curLevelRect[0], curLevelRect[1], curLevelRect[2], curLevelRect[3] + 2);
            GameUi.drawFrame(curLevelRect[0], curLevelRect[1], curLevelRect[2], curLevelRect[3]);
            valneRen.gameHD.itemlist.OverlayManager.drawScrollBar("infoPanel_vip_curLevelDes",
                    curLevelRect[0] + curLevelRect[2] - 22, curLevelRect[1] + 5,
                    curLevelRect[3] - 10);
            // Shifts the text up by the pane's scroll offset from the info panel data at index 5.
            ty -= valneRen.gameHD.itemlist.OverlayManager.getScrollInfo("infoPanel_vip_curLevelDes")[5] - 10;
            BasePaint.setColor(colorTable[5]);
            BasePaint.setColor(65535);
            // Each drawStringRect returns the y where the next block starts, so the lines follow
            // the heading.
            ty = BasePaint.drawStringRect(curLevelText, curTx + 5, ty,
                    curTx + 5, curTy, curLevelRect[2] - 30,
                    curLevelRect[3] - BasePaint.getFontHeight());

            int i;
            for(i = 0; i < curLevelLines.length; ++i) {
                ty = BasePaint.drawStringRect(curLevelLines[i], curTx + 5,
                        ty, curTx + 5, curTy, curLevelRect[2] - 30, curLevelRect[3] - BasePaint.getFontHeight());
            }

            // The clip moves straight to the next pane; the saved clip is restored after it.
            BasePaint.setClip(nextLevelRect[0], nextLevelRect[1], nextLevelRect[2], nextLevelRect[3] + 2);
            GameUi.drawFrame(nextLevelRect[0], nextLevelRect[1], nextLevelRect[2], nextLevelRect[3]);
            BasePaint.setColor(colorTable[3]);
            curTx = nextLevelRect[0];
            curTy = nextLevelRect[1] + 2;
            valneRen.gameHD.itemlist.OverlayManager.drawScrollBar("infoPanel_vip_nextLevelDes", nextLevelRect[0] + nextLevelRect[2] - 22,
                    nextLevelRect[1] + 5, nextLevelRect[3] - 10);
            // Same scroll shift for the next-level pane.
            ty = curTy - (valneRen.gameHD.itemlist.OverlayManager.getScrollInfo("infoPanel_vip_nextLevelDes")[5] - 10);
            BasePaint.setColor(65535);
            ty = BasePaint.drawStringRect(nextLevelText, curTx + 5, ty, curTx + 5,
                    curTy, nextLevelRect[2] - 30, nextLevelRect[3] - BasePaint.getFontHeight());

            for(i = 0; i < nextLevelLines.length; ++i) {
                ty = BasePaint.drawStringRect(nextLevelLines[i], curTx + 5, ty, curTx + 5,
                        curTy, nextLevelRect[2] - 30, nextLevelRect[3] - BasePaint.getFontHeight());
            }

            // Restores the clip saved before the first pane.
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
        }
    }

    /**
     * Draws the auto-honest sub-panel from the "autoaddhonest" group: the switch button (art entry
     * 5 while the feature at selectedIndex2 is off, 10 while on), record and return buttons, the
     * hint, and two radio rows whose tick follows copperOn. handleHonestToggle hit-tests the same
     * row positions, so the offsets here must match it.
     */
    public static void drawAutoCollectPanel() {
        GameUi.drawDialog((short)1005);
        TipDialog.drawBox(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5,
                GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
        int state;
        if (toggleStates[selectedIndex2] == 0) {
            state = (BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[0][0],
                    valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[0][1], touchX, touchY)) ? 2 : 0;
            TipDialog.drawButton(40, valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[0][0],
                    valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[0][1], buttonOffsets[5],
                    state);
        } else {
            state = (BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[0][0],
                    valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[0][1], touchX, touchY)) ? 2 : 0;
            TipDialog.drawButton(40, valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[0][0],
                    valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[0][1], buttonOffsets[10],
                    state);
        }

        state = (BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[1][0],
                valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[1][1], touchX, touchY)) ? 2 : 0;
        TipDialog.drawButton(40, valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[1][0],
                valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[1][1], buttonOffsets[4],
                state);
        state = (BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[2][0],
                valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[2][1], touchX, touchY)) ? 2 : 0;
        TipDialog.drawButton(40, valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[2][0],
                valneRen.gameHD.itemlist.OverlayManager.getRects("autoaddhonest")[2][1], buttonOffsets[7],
                state);
        BasePaint.setColor(65535);
        BasePaint.drawStringRect(hintText, GameUi.dialogRect[0] + 10,
                GameUi.dialogRect[4] + 10, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10,
                GameUi.dialogRect[2] - 20, 50);
        // First radio row one font height below dialog top + 50; the second row is three font
        // heights lower.
        int rowY = GameUi.dialogRect[4] + 50 + BasePaint.getFontHeight();
        int textY = LayoutHelper.centerOffset(BaseRes.getResHeight(8551, 0), 2, rowY);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, rowY, 0);
        BasePaint.drawString(LocalizedText.getText(2536, "di_使用铜钱", null),
                GameUi.dialogRect[0] + 30 + 2 + BaseRes.getResWidth(8551, 0), textY, 0);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, rowY + BasePaint.getFontHeight() * 3, 0);
        BasePaint.drawString(LocalizedText.getText(2537, "di_使用黄金", null), GameUi.dialogRect[0] + 30
                + 2 + BaseRes.getResWidth(8551, 0), textY + BasePaint.getFontHeight() * 3, 0);
        if (copperOn) {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, rowY, 0);
        } else {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, rowY + BasePaint.getFontHeight() * 3, 0);
        }
    }

	/** 各自动特权的开关状态 */
	public static byte[] toggleStates; // on/off states of the VIP functions
	/** true：使用铜钱，false：使用黄金 */
	public static boolean autoDisabled;
	/**
	 * Rects built by reply 7 for the auto-tech panel: buttonRect0 to buttonRect2 a bottom row,
	 * buttonRect3 and buttonRect4 a right-hand column, buttonRect5 to buttonRect8 a two-by-two
	 * grid of radio rows. Each holds x, y, width, height and, for the buttons, style 40.
	 */
	public static short[] buttonRect0;
	/** 黄金数值 */
	public static long goldCost;
	public static short[] buttonRect1;
	/**
	 * Text of the one-click loyalty panel read by reply 1.
	 */
	public static String oneAddHonourText;
	public static short[] buttonRect2;
	public static short[] padding;
	public static short[] buttonRect3;
	public static short[] buttonRect4;
	public static short[] buttonRect5;
	public static short[] autoBtnPos1;
	public static short[] buttonRect6;
	/**
	 * Stamina count for auto power from reply 5; update holds it within 20 to 100 and copies it
	 * into item5Value before switching the feature on.
	 */
	public static int powerThreshold;
	public static short[] buttonRect7;
	public static short[] buttonRect8;
	/** 0：特权面板，1：子功能面板，2：充值界面 */
	public static int activeScreen;
	/**
	 * Feature sub-panel shown while activeScreen is 1, from 0 to 12; readPacket and update set it
	 * together with activeScreen.
	 */
	public static int activePanel;
	/**
	 * Nested step of a sub-panel: 0 its main view, 2 its record list, 3 the building picker, 4 the
	 * tech picker, 5 the no-upgrade grid. The return button drops back to 0 first and leaves the
	 * sub-panel only from 0.
	 */
	public static int subState;
	public static int listOffset;
	/**
	 * Capture amount from reply 13, held within 40 to 120 by handleCapToggle.
	 */
	public static int capAmount;
	/**
	 * Step of runAutoDonate; reset to 0 by every reply 18.
	 */
	public static int donateStep;
	/**
	 * Building ids of the reply-6 list with -1 at entry 0 for no priority; affairIndex picks the
	 * one sent.
	 */
	public static int[] affairIds;
	/**
	 * Building names parallel to affairIds, drawn in the picker grid.
	 */
	public static String[] affairNames;
	public static short[] armyAttackTimeOffsets;
	/**
	 * Step of runAutoHitbandit: 0 the expedition scene, 1 the filter settings; reply 8 resets it
	 * to 0.
	 */
	public static int armyCounter;
	/**
	 * Ids of the reply-7 list with -1 at entry 0.
	 */
	public static int[] levelIds;
	/**
	 * Set at class load to the style-40 button height; the feature panels pass it as a button size
	 * and subtract it from the dialog's right edge to place return buttons.
	 */
	public static int touchX;
	/**
	 * Set at class load to the style-41 button width; the building choice button uses it as its
	 * width.
	 */
	public static int labelWidth;
	/**
	 * toggleStates slot of the feature whose panel is open. Each handler sets it with findIndex
	 * before reading toggleStates, and the draw methods read the value the handler left.
	 */
	public static int selectedIndex2;
	public static short[] buttonOffsets;
	/**
	 * Name of the chosen building, shown on the building choice button.
	 */
	public static String preferredAffairName;
	public static String preferredLevelName;
	/**
	 * Byte read last in reply 10, after the time list.
	 */
	public static byte armyExtra;

	/** Reads the server's answer for one of the automatic features and sets up its panel. */
	public static void readPacket(String data) {
		// The first byte is a status; -1 carries only a message, which is shown, and no panel
		// state changes.
		byte ret = BaseIO.readByte(data);
		if (ret == -1) {
			TipDialog.showWrapped(BaseIO.readUTF(data), 1);
			TipDialog.closable = false;
			return;
		}
		// The command is the privilege id and picks the branch: 1 goes to sub-panel 0, 5 to 2, 6
		// to 3, 7 to 4, 8 to 5, 9 to 6, 12 to 7, 10 to 8, 13 to 9, 14 to 10, 18 to 11 and 20 to
		// 12. Fields must be read in the order the branch reads them.
		short cmd = BaseIO.readShort(data);
		if (cmd == 1) {
			VipPanel.oneAddHonourText = BaseIO.readUTF(data);
			VipPanel.copperCost = BaseIO.readLong(data);
			VipPanel.goldCost = BaseIO.readLong(data);
			// Two more longs follow the costs and are read only to keep the position.
			BaseIO.readLong(data);
			BaseIO.readLong(data);
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 0;
			// Copper button on the left, gold centred on the screen, return on the right edge.
			String[] btnKeys1 = { "oneadd_coin", "oneadd_gold", "oneadd_return" };
			OverlayManager.removeGroup("oneaddhonest", true);
			OverlayManager.addGroup("oneaddhonest");
			ButtonList.placeStyledButton(btnKeys1[0], 18, VipPanel.buttonOffsets[3], VipPanel.buttonOffsets[3]);
			OverlayManager.addGroupItem("oneaddhonest", btnKeys1[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeStyledButton(btnKeys1[1], 18, VipPanel.buttonOffsets[2], VipPanel.buttonOffsets[2]);
			OverlayManager.addGroupItem("oneaddhonest", btnKeys1[1], (VipPanel.screenWidth - VipPanel.labelWidth) / 2, GameUi.closeY);
			ButtonList.placeStyledButton(btnKeys1[2], 17, VipPanel.buttonOffsets[7], VipPanel.buttonOffsets[7]);
			OverlayManager.addGroupItem("oneaddhonest", btnKeys1[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			VipPanel.subState = 0;
		} else if (cmd == 12) {
			byte status = BaseIO.readByte(data);
			byte warehouseFull = BaseIO.readByte(data);
			// Privilege 12's slot in toggleStates takes the reply's state.
			short idx = findIndex((short) 12, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			// A second byte of 0 selects copper.
			VipPanel.copperOn = warehouseFull == 0;
			VipPanel.activeScreen = 1;
			// activePanel records which feature panel is showing; every branch sets its own value
			// together with activeScreen = 1.
			VipPanel.activePanel = 7;
			initAutoHonestButtons();
		} else if (cmd == 5) {
			byte status = BaseIO.readByte(data);
			short honestThreshold = BaseIO.readShort(data);
			short idx = findIndex((short) 5, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.powerThreshold = honestThreshold;
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 2;
			String[] btnKeys2 = { "auto_open", "auto_record", "auto_return" };
			OverlayManager.removeGroup("autoaddpower", true);
			OverlayManager.addGroup("autoaddpower");
			// Switch on the left, record centred across the dialog, return flush with the right
			// edge.
			ButtonList.placeButton(btnKeys2[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaddpower", btnKeys2[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys2[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaddpower", btnKeys2[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			ButtonList.placeButton(btnKeys2[2], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaddpower", btnKeys2[2], GameUi.dialogRect[2] - VipPanel.coinCount + GameUi.dialogRect[0], GameUi.closeY);
			// Width of the stamina input box: a two-character sample plus 10 pixels; the box sits
			// right of titleText and is centred on the first text line.
			short h = (short) (BasePaint.getStringWidth("点点") + 10);
			VipPanel.autoBtnPos1 = new short[] {
				(short) (GameUi.dialogRect[0] + 10 + BasePaint.getStringWidth(VipPanel.titleText)),
				(short) (GameUi.dialogRect[4] + 20 + (BasePaint.getFontHeight() - TipDialog.getItemHeight(11)) / 2),
				h,
				(short) TipDialog.getItemHeight(11)
			};
			VipPanel.subState = 0;
			// Clearing the field stops a stale entry from being read as a new count; update
			// compares the field's text with powerThreshold on later frames.
			BaseInput.clearText("autoaddpower_inputtext");
			BaseInput.clearState();
		} else if (cmd == 6) {
			// The first byte is the preferred building id, matched against the ids read below.
			byte preferredId = BaseIO.readByte(data);
			byte mode = BaseIO.readByte(data);
			byte status = BaseIO.readByte(data);
			VipPanel.affairIndex = 0;
			// One more than the reply's count for the no-priority entry at index 0: a count of 5
			// gives 6 entries, ids[0] being -1.
			VipPanel.affairCount = (byte) (BaseIO.readByte(data) + 1);
			VipPanel.affairIds = new int[VipPanel.affairCount];
			VipPanel.affairNames = new String[VipPanel.affairCount];
			VipPanel.affairIds[0] = -1;
			VipPanel.affairNames[0] = LocalizedText.getText(2573, "di_不需优先", null);
			for (int i = 1; i < VipPanel.affairCount; i++) {
				VipPanel.affairIds[i] = BaseIO.readInt(data);
				VipPanel.affairNames[i] = BaseIO.readUTF(data);
				// The last matching id wins; no match leaves affairIndex at 0, the no-priority
				// entry.
				if (VipPanel.affairIds[i] == preferredId) {
					VipPanel.affairIndex = (byte) i;
				}
			}
			short idx = findIndex((short) 6, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.priorityFlag = mode;
			VipPanel.preferredAffairName = VipPanel.affairNames[VipPanel.affairIndex];
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 3;
			String[] btnKeys3 = { "autoaffair_open", "autoaffair_record", "autoaffair_choosebuild", "autoaffair_return" };
			OverlayManager.removeGroup("autoaffairs", true);
			OverlayManager.addGroup("autoaffairs");
			ButtonList.placeButton(btnKeys3[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaffairs", btnKeys3[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys3[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaffairs", btnKeys3[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			// The building button sits right of affairLabel plus 10; limited platforms place it
			// 120 in from the dialog's right edge instead.
			int w3 = LayoutHelper.textWidthSum(VipPanel.affairLabel, GameUi.dialogRect[0] + 10, 10);
			int h3 = GameUi.dialogRect[4] + 10;
			if (RegisterPage.isLimitedPlatform()) {
				w3 = GameUi.dialogRect[0] + GameUi.dialogRect[2] - 120;
			}
			VipPanel.affairLayout = new short[] {(short) w3, (short) h3};
			ButtonList.placeButton(btnKeys3[2], VipPanel.labelWidth, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaffairs", btnKeys3[2], VipPanel.affairLayout[0], VipPanel.affairLayout[1]);
			ButtonList.placeButton(btnKeys3[3], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaffairs", btnKeys3[3], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			VipPanel.subState = 0;
		} else if (cmd == 7) {
			// Bytes in order: preferred level id, filter mode, priority flag, switch state, then
			// the list count.
			byte status = BaseIO.readByte(data);
			byte slotTypes = BaseIO.readByte(data);
			byte townPriority = BaseIO.readByte(data);
			byte armyIds = BaseIO.readByte(data);
			// Count plus the added entry 0, as in reply 6.
			byte count = (byte) (BaseIO.readByte(data) + 1);
			VipPanel.cursorState = count;
			VipPanel.selectedIndex = 0;
			VipPanel.levelIds = new int[count];
			VipPanel.levelNames = new String[count];
			VipPanel.entryFlags = new byte[count];
			VipPanel.levelIds[0] = -1;
			VipPanel.levelNames[0] = LocalizedText.getText(2573, "di_不需优先", null);
			VipPanel.enabledCount = 0;
			for (int i = 1; i < VipPanel.cursorState; i++) {
				VipPanel.levelIds[i] = BaseIO.readInt(data);
				VipPanel.levelNames[i] = BaseIO.readUTF(data);
				// The first byte, read as status, is matched against each id; the matching entry
				// becomes selectedIndex.
				if (VipPanel.levelIds[i] == status) {
					VipPanel.selectedIndex = (byte) i;
				}
				byte flag = BaseIO.readByte(data);
				VipPanel.entryFlags[i] = flag;
				if (flag == 1) {
					VipPanel.enabledCount++;
				}
			}
			short idx = findIndex((short) 7, VipPanel.costRects);
			VipPanel.toggleStates[idx] = armyIds;
			VipPanel.filterFlag = slotTypes;
			VipPanel.priorityFlag = townPriority;
			VipPanel.preferredLevelName = VipPanel.levelNames[VipPanel.selectedIndex];
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 4;
			short rx = GameUi.dialogRect[0];
			short ry = GameUi.dialogRect[4];
			short rw = GameUi.dialogRect[2];
			short rh = GameUi.dialogRect[5];
			int btnSz1W = TipDialog.getItemWidth(40);
			int btnSz1H = TipDialog.getItemHeight(40);
			TipDialog.getItemWidth(41);
			int btnSz2H = TipDialog.getItemHeight(41);
			// yRow1 is 10 pixels below the dialog's bottom; the right-hand column starts 20 pixels
			// below its top, and each radio row pair is spaced by the check box height.
			int yRow1 = rh + ry + 10;
			VipPanel.buttonRect0 = new short[] {rx, (short) yRow1, (short) btnSz1W, (short) btnSz1H, (short) 40};
			VipPanel.buttonRect1 = new short[] {(short) LayoutHelper.quotientSumSimple(rw, btnSz1W, 2, rx), (short) yRow1, (short) btnSz1W, (short) btnSz1H, (short) 40};
			int rightX = rx + rw - btnSz1W;
			VipPanel.buttonRect2 = new short[] {(short) rightX, (short) yRow1, (short) btnSz1W, (short) btnSz1H, (short) 40};
			int yRow2 = ry + 20;
			VipPanel.buttonRect3 = new short[] {(short) (rightX - 10), (short) yRow2, (short) btnSz1W, (short) btnSz1H, (short) 40};
			int yRow3 = yRow2 + btnSz2H + 20;
			VipPanel.buttonRect4 = new short[] {(short) (rightX - 10), (short) yRow3, (short) btnSz1W, (short) btnSz1H, (short) 40};
			int imgX = rx + 10;
			int resH = BaseRes.getResHeight(8551, 0);
			int imgY = yRow3 + btnSz2H + 20 + 30;
			VipPanel.buttonRect5 = new short[] {(short) imgX, (short) imgY, (short) (rw / 2), (short) resH};
			int imgX2 = LayoutHelper.quotientSumOffset(rw, -20, 2, imgX);
			VipPanel.buttonRect6 = new short[] {(short) imgX2, (short) imgY, (short) (rw / 2), (short) resH};
			int imgY2 = LayoutHelper.sumWithSpacing(imgY, resH, 20, 30);
			VipPanel.buttonRect7 = new short[] {(short) imgX, (short) imgY2, (short) (rw / 2), (short) resH};
			VipPanel.buttonRect8 = new short[] {(short) imgX2, (short) imgY2, (short) (rw / 2), (short) resH};
			VipPanel.lastCount = -1;
			VipPanel.subState = 0;
		} else if (cmd == 9) {
			byte status = BaseIO.readByte(data);
			// A second byte of 0 sets autoDisabled.
			boolean disableMode = BaseIO.readByte(data) == 0;
			VipPanel.autoDisabled = disableMode;
			short idx = findIndex((short) 9, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 6;
			String[] btnKeys5 = { "autohelp_open", "autohelp_record", "autohelp_return" };
			OverlayManager.removeGroup("autohelparmy", true);
			OverlayManager.addGroup("autohelparmy");
			ButtonList.placeButton(btnKeys5[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autohelparmy", btnKeys5[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys5[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autohelparmy", btnKeys5[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			ButtonList.placeButton(btnKeys5[2], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autohelparmy", btnKeys5[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			VipPanel.subState = 0;
		} else if (cmd == 8) {
			byte status = BaseIO.readByte(data);
			VipPanel.armyTarget = BaseIO.readInt(data);
			VipPanel.armyDuration = BaseIO.readInt(data);
			VipPanel.armySeed = BaseIO.readLong(data);
			VipPanel.armyFlag = BaseIO.readByte(data);
			byte count = BaseIO.readByte(data);
			short idx = findIndex((short) 8, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			// Only a positive count replaces the time arrays.
			if (count > 0) {
				VipPanel.armyTimes = new long[count];
				VipPanel.armyAttackTimeOffsets = new short[count];
				VipPanel.armySlots = new short[count];
				for (int i = 0; i < count; i++) {
					VipPanel.armyTimes[i] = BaseIO.readLong(data);
					VipPanel.armyAttackTimeOffsets[i] = BaseIO.readShort(data);
					VipPanel.armySlots[i] = BaseIO.readShort(data);
				}
			}
			VipPanel.selectedIndex2 = findIndex((short) 8, VipPanel.costRects);
			// Mode 100 opens the scene for privilege 8; reply 10 uses 101.
			ExpeditionPanel.enterScene(VipPanel.armyTimes, 100, VipPanel.armyTarget, VipPanel.armyDuration, VipPanel.armySeed, VipPanel.armyFlag);
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 5;
			// Starts runAutoHitbandit at its scene step.
			VipPanel.armyCounter = 0;
		} else if (cmd == 10) {
			byte status = BaseIO.readByte(data);
			VipPanel.armyTarget = BaseIO.readInt(data);
			VipPanel.armyDuration = BaseIO.readInt(data);
			VipPanel.armySeed = BaseIO.readLong(data);
			VipPanel.armyFlag = BaseIO.readByte(data);
			byte count = BaseIO.readByte(data);
			short idx = findIndex((short) 10, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			if (count > 0) {
				VipPanel.armyTimes = new long[count];
				VipPanel.armyAttackTimeOffsets = new short[count];
				VipPanel.armySlots = new short[count];
				for (int i = 0; i < count; i++) {
					VipPanel.armyTimes[i] = BaseIO.readLong(data);
					VipPanel.armyAttackTimeOffsets[i] = BaseIO.readShort(data);
					VipPanel.armySlots[i] = BaseIO.readShort(data);
				}
			}
			// Reply 10 carries one byte more than reply 8, after the list.
			VipPanel.armyExtra = BaseIO.readByte(data);
			VipPanel.selectedIndex2 = findIndex((short) 10, VipPanel.costRects);
			ExpeditionPanel.enterScene(VipPanel.armyTimes, 101, VipPanel.armyTarget, VipPanel.armyDuration, VipPanel.armySeed, VipPanel.armyFlag);
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 8;
		} else if (cmd == 13) {
			byte status = BaseIO.readByte(data);
			short count = BaseIO.readShort(data);
			// A third byte of 0 sets autoFlag.
			boolean warehouseFull = BaseIO.readByte(data) == 0;
			short idx = findIndex((short) 13, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.capAmount = count;
			VipPanel.autoFlag = warehouseFull;
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 9;
			String[] btnKeys10 = { "autocap_open", "autocap_record", "autocap_return" };
			OverlayManager.removeGroup("autocap", true);
			OverlayManager.addGroup("autocap");
			ButtonList.placeButton(btnKeys10[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autocap", btnKeys10[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys10[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autocap", btnKeys10[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			ButtonList.placeButton(btnKeys10[2], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autocap", btnKeys10[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			// The amount box follows capLabel by 5 pixels, wide enough for a four-digit sample
			// plus 20.
			int w10 = LayoutHelper.textWidthSum(VipPanel.capLabel, GameUi.dialogRect[0] + 10, 5);
			int h10 = GameUi.dialogRect[4] + 10;
			VipPanel.capLayout = new short[] {
				(short) w10,
				(short) (h10 + (BasePaint.getFontHeight() - TipDialog.getItemHeight(11)) / 2),
				(short) (BasePaint.getStringWidth("8888") + 20),
				(short) TipDialog.getItemHeight(11)
			};
			VipPanel.subState = 0;
			// Cleared for the same reason as the stamina field: handleCapToggle reads it each
			// frame.
			BaseInput.clearText("autocap_inputtext");
			BaseInput.clearState();
		} else if (cmd == 14) {
			byte status = BaseIO.readByte(data);
			boolean disableMode = BaseIO.readByte(data) == 0;
			short idx = findIndex((short) 14, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.autoBuyFlag = disableMode;
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 10;
			String[] btnKeys11 = { "autosave_open", "autosave_record", "autosave_return" };
			OverlayManager.removeGroup("autosave", true);
			OverlayManager.addGroup("autosave");
			ButtonList.placeButton(btnKeys11[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autosave", btnKeys11[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys11[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autosave", btnKeys11[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			ButtonList.placeButton(btnKeys11[2], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autosave", btnKeys11[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			VipPanel.subState = 0;
		} else if (cmd == 18) {
			byte status = BaseIO.readByte(data);
			short idx = findIndex((short) 18, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 11;
			// This branch clears closable itself because it returns before the shared clear at the
			// end.
			TipDialog.closable = false;
			String[] btnKeys12 = { "autoDonate_open", "autoDonate_record", "autoDonate_return" };
			OverlayManager.removeGroup("autoDonate", true);
			OverlayManager.addGroup("autoDonate");
			ButtonList.placeButton(btnKeys12[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoDonate", btnKeys12[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys12[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoDonate", btnKeys12[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			ButtonList.placeButton(btnKeys12[2], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoDonate", btnKeys12[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			// Only this branch resets donateStep, and it does so on every packet for this feature.
			VipPanel.donateStep = 0;
			return;
		} else if (cmd == 20) {
			byte status = BaseIO.readByte(data);
			short idx = findIndex((short) 20, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			byte entryCount = BaseIO.readByte(data);
			// Per entry: name, lower bound, upper bound, checked flag, value. The types are all 0.
			byte[] defaultFlags = new byte[entryCount];
			String[] entryNames = new String[entryCount];
			short[] entryScores = new short[entryCount];
			short[] powerVals = new short[entryCount];
			short[] donateVals = new short[entryCount];
			short[] flagVals = new short[entryCount];
			for (int i = 0; i < entryCount; i++) {
				defaultFlags[i] = 0;
				entryNames[i] = BaseIO.readUTF(data);
				powerVals[i] = BaseIO.readShort(data);
				donateVals[i] = BaseIO.readShort(data);
				boolean local = BaseIO.readBoolean(data);
				entryScores[i] = BaseIO.readShort(data);
				flagVals[i] = (short) (local ? 1 : 0);
			}
			VipPanel.activeScreen = 1;
			VipPanel.activePanel = 12;
			// Arguments map as types, names, values, lower bounds, upper bounds, checked flags.
			initOptionLayout(defaultFlags, entryNames, entryScores, powerVals, donateVals, flagVals);
		} else {
			// Unknown commands return without touching closable.
			return;
		}
		TipDialog.closable = false;
	}
    /**
     * Page count shown by the privilege page indicator, copied from pageCount by initLayout.
     */
    public static byte curPageType;
    /** 特权列表当前页 */
    public static byte curPage;
    /**
     * Required VIP level per entry of buttonCodes, drawn on a locked slot as the level it needs.
     */
    public static short[] cursorCodes;

    /**
     * Slots drawn per page, copied from cursorIndex.
     */
    public static int currentCount;
    /**
     * Slot size drawMainList centres icons and captions in; initLayout copies the slot art size
     * into both.
     */
    public static int cellWidth2;
    public static int cellHeight2;
    /**
     * Icon per grid slot, pointed at initLayout's itemIds.
     */
    public static short[] itemIcons;
    /**
     * Left pane of the level tab, set when that tab is opened; nextLevelRect is the right pane.
     */
    public static short[] curLevelRect;
    public static short[] nextLevelRect;
    /**
     * Description lines of the next level, readVipInfo's extra name list.
     */
    public static String[] nextLevelLines;
    /**
     * Badge row rect, pointed at readVipInfo's tab bar rect.
     */
    public static short[] buttonRect;
    /**
     * Content rect below the tab bar, pointed at readVipInfo's contentRect; initLayout and the
     * level panes inset it.
     */
    public static short[] baseRect;
    /**
     * Hint beside the badge, empty when there is no next level.
     */
    public static String rechargeHint;
    /**
     * Time of the last countdown step in drawMainList.
     */
    public static long elapsedTime;

    /**
     * Trial VIP level; a positive value shows the trial label and countdown.
     */
    public static byte byteT;
    /** 当前标签页 */
    public static byte actionCode;
    /**
     * Frame of the privilege grid, pointed at initLayout's contentRect.
     */
    public static short[] gridFrame;

    public static int touchY;

    /**
     * Vertical caption offset in drawMainList; initAutoHonestButtons resets it to 0.
     */
    public static int dragState;

    /**
     * Draws the no-upgrade grid opened from the auto-tech panel: a header with the count of
     * entries whose upgradedFlags is 1, a scrolling grid of 80-pixel cells four to a row, and two
     * options below. Focus numbers follow handleInfoPanel's lastIndex scheme: 1 and 2 the options,
     * 10 plus the entry for a cell.
     */
    public static void drawUpgradePanel() {
        final int fontHeight = GameUi.fontHeight;
        final short[] array = levelRects;
        final short[] array2 = bottomBounds;
        GameUi.drawDialogTextShort((short)1632);
        int n = 0;
        for (int i = 0; i < upgradedFlags.length; ++i) {
            if (upgradedFlags[i] == 1) {
                ++n;
            }
        }
        // Header text is a localized label followed by the count.
        final String text = LocalizedText.getText(2992, "di_\u9009\u62e9\u4e0d\u5347\u7ea7\u79d1\u6280\u63cf\u8ff0", null) + n;
        final int n2 = array[2];
        // Header height runs from the frame's top to the grid area's top.
        final int n3 = array2[1] - array[4];
        TipDialog.drawFrame(5, array[0], array[4], n2, n3);
        final int n4 = array[0] + 20;
        TipDialog.drawShadowText(text, n4, array[4] + (n3 - fontHeight) / 2, 13421772, 0, 0);
        final short[] infoPanelData = OverlayManager.getInfoPanelData("UNUPGRADE_SET_INFOPANEL");
        
        final short n5 = infoPanelData[0];
        final short n6 = infoPanelData[1];
        final short n7 = infoPanelData[2];
        final short n8 = infoPanelData[3];
        final short n9 = infoPanelData[4];
        final short n10 = infoPanelData[5];
        final short n11 = infoPanelData[6];
        final short n12 = infoPanelData[7];
        // Rows are the entry count over 4, rounded up: 10 entries give 3 rows.
        final int length = techIds.length;
        final int n13 = 4;
        final int n14 = length / n13 + ((length % n13 == 0) ? 0 : 1);
        // Cells are 80 pixels square on an 88-pixel row pitch; handleTechPanelInput sets the
        // scroll range with the same numbers.
        final int n16 = 80;
        final int n17 = 88;
        // horizontal gap between the four 80-pixel cells of a row
        final int n15 = (n7 - n13 * n16) / (n13 + 1);
        final int[] clip = BasePaint.getClip();
        BasePaint.setClip(n5, n6, n7, n8);
        for (int j = 0; j < n14; ++j) {
            for (int k = 0; k < n13; ++k) {
                final int n18 = j * n13 + k;
                if (n18 >= length) {
                    break;
                }
                final int n19 = LayoutHelper.productSumOffset(n15, n16, k, n5, n15);
                // Row top after scrolling, 8 pixels below the panel top for the first row.
                final int n20 = n6 + j * n17 + 8 - n10;
                // Skips cells fully above or below the panel window.
                if (n20 + 80 > n6) {
                    if (n20 >= n6 + n8) {
                        continue;
                    }
                    TipDialog.drawFrame(5, n19, n20, n16, 80);
                    if (focusIndex == n18 + 10) {
                        TipDialog.drawFrame(5, n19, n20, n16, 80);
                    }
                    final short showWrapped = TipDialog.showWrapped(GameDataStore.getTechSpeed(techIds[n18]), 0);
                    final int resWidth = BaseRes.getResWidth(showWrapped, 0);
                    final int resHeight = BaseRes.getResHeight(showWrapped, 0);
                    BaseRes.drawPng(showWrapped, LayoutHelper.quotientSumSimple(80, resWidth, 2, n19), n20 + 5, 0);
                    final String s = descriptions[n18];
                    
                    LayoutHelper.showTextAtOffset(80 - resHeight - 5, fontHeight, 2, n20 + resHeight + 5, s, LayoutHelper.textWidthQuotientOffset(s, 80, 2, n19), 0);
                    // Entries flagged 1 get a check mark at the cell's top right.
                    if (upgradedFlags[n18] != 1) {
                        continue;
                    }
                    BaseRes.drawPng(8552, n19 + 60, n20 - 5, 0);
                }
            }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        // Options are drawn outside the clip, below the grid.
        final short[] confirmOptionRect2 = confirmOptionRect;
        TipDialog.drawOption(confirmOptionRect2[0], confirmOptionRect2[1], confirmOptionRect2[4], confirmOptionRect2[2], 2570, focusIndex == 1);
        final short[] panelBottomBounds2 = panelBottomBounds;
        TipDialog.drawOption(panelBottomBounds2[0], panelBottomBounds2[1], panelBottomBounds2[4], panelBottomBounds2[2], 2547, focusIndex == 2);
    }
    public static String autoRetreatText;
    public static int rowHeight;

    /**
     * Draws the auto-affairs sub-panel from the "autoaffairs" group: switch, record and return
     * buttons (group items 0, 1 and 3), the building choice button with the chosen name, the
     * explanation texts, and two radio rows whose tick follows priorityFlag. update's case 3
     * hit-tests the rows with fontLinesOffset(2, ...) and (5, ...), matching the positions drawn
     * here.
     */
    public static void drawAffairsPanel() {
        GameUi.drawDialogTextShort((short) 1016);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5,
                GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);

        // Art entry 10 while the feature is on, 5 while off.
        if (toggleStates[selectedIndex2] != 0) {
            TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[0][1],
                    buttonOffsets[10], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[0][1], touchX, touchY)
                            ? 2 : 0);
        } else {
            TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[0][1],
                    buttonOffsets[5], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[0][1], touchX, touchY)
                            ? 2 : 0);
        }
        TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[1][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[1][1],
                buttonOffsets[4], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[1][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[1][1], touchX, touchY)
                        ? 2 : 0);
        TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[3][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[3][1],
                buttonOffsets[7], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[3][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autoaffairs")[3][1], touchX, touchY)
                        ? 2 : 0);
        TipDialog.drawStateButton(41, affairLayout[0], affairLayout[1], -1, BaseInput.isPointAction(1, affairLayout[0], affairLayout[1], labelWidth, touchY)
                ? 2 : 0);
        BasePaint.setColor(65535);
        BasePaint.drawString(preferredAffairName, LayoutHelper.centerTextX(preferredAffairName, labelWidth, 2, affairLayout[0]), affairLayout[1] + (touchY - BasePaint.getFontHeight()) / 2, 0);

        // Limited platforms draw the label one line lower and wrap the header into a narrower box
        // beside the building button.
        if (RegisterPage.isLimitedPlatform()) {
            BasePaint.drawString(affairLabel, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 20 + BasePaint.getFontHeight() * 2, 0);
            BasePaint.drawStrRect(headerText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10, GameUi.dialogRect[0] + 10,
                    GameUi.dialogRect[4] + 10, GameUi.dialogRect[2] - 140, LayoutHelper.addFontLines(4, 8), 0);
        } else {
            BasePaint.drawString(affairLabel, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 20 + BasePaint.getFontHeight(), 0);
            BasePaint.drawString(headerText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10, 0);
        }

        int leftMargin = LayoutHelper.addFontLines(2, GameUi.dialogRect[4] + 40);
        int topMargin = LayoutHelper.centerAlign(BaseRes.getResHeight(8551, 0), 2, leftMargin);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, leftMargin, 0);
        BasePaint.drawString(LocalizedText.getText(2542, "di_\u4f18\u5148\u4f4e\u7b49\u7ea7\u5efa\u7b51", null), 4 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0), topMargin, 0);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, leftMargin + (BasePaint.getFontHeight() * 3), 0);
        BasePaint.drawString(LocalizedText.getText(2543, "di_\u4f18\u5148\u9ad8\u7b49\u7ea7\u5efa\u7b51", null), (4 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0)), topMargin + (BasePaint.getFontHeight() * 3), 0);

        // priorityFlag 0 ticks the first row, 1 the second.
        if (priorityFlag == 0) {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, leftMargin, 0);
        } else {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, leftMargin + (BasePaint.getFontHeight() * 3), 0);
        }
    }

    /**
     * Draws the auto-capture sub-panel: the amount box, the label and explanation, the three group
     * buttons and two copper or gold rows ticked by autoFlag.
     */
    public static void drawAutoCapPanel() {
        GameUi.drawDialogTextShort((short) 1017);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5,
                GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);

        // On platform 3 the box shows a cursor while the feature is off: "|" in the first 500 ms
        // of each second, a space after. At 700 ms past lastBlinkTime it shows a space; past 1000
        // ms the clock restarts.
        if (BaseExt.getCurPatForm() == 3) {
            long now = BaseUtil.getCurTime();
            long duration = now - lastBlinkTime;
            if (duration >= 1000L) {
                lastBlinkTime = now;
            }
            // blinking cursor while the field is being edited
            String label;
            if (duration <= 500L && toggleStates[selectedIndex2] == 0) {
                label = capAmount + "|";
            } else {
                label = capAmount + " ";
            }
            TipDialog.drawTextLine(capLayout[0], capLayout[1], capLayout[2],
                    label, false);
        } else {
            TipDialog.drawTextLine(capLayout[0], capLayout[1], capLayout[2],
                    LayoutHelper.appendToString(new StringBuilder(), capAmount, ""), false);
        }

        BasePaint.setColor(65535);
        BasePaint.drawString(capLabel, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10, 0);
        BasePaint.drawStringRect(autoRetreatText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10 + TipDialog.getItemHeight(11),
                GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10 + TipDialog.getItemHeight(11),
                GameUi.dialogRect[2] - 20, 50);

        if (toggleStates[selectedIndex2] != 0) {
            TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[0][1],
                    buttonOffsets[10], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[0][1], touchX, touchY)
                            ? 2 : 0);
        } else {
            TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[0][1],
                    buttonOffsets[5], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[0][1], touchX, touchY)
                            ? 2 : 0);
        }
        TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[1][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[1][1],
                buttonOffsets[4], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[1][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[1][1], touchX, touchY)
                        ? 2 : 0);
        TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[2][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[2][1],
                buttonOffsets[7], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[2][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autocap")[2][1], touchX, touchY)
                        ? 2 : 0);

        // First radio row one font height below dialog top + 60, matching handleCapToggle's hit
        // test; the second is three font heights lower.
        int rowY = GameUi.dialogRect[4] + 60 + BasePaint.getFontHeight();
        int h1 = LayoutHelper.centerAlign(BaseRes.getResHeight(8551, 0), 2, rowY);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, rowY, 0);
        BasePaint.drawString(LocalizedText.getText(2536, "di_\u4f7f\u7528\u94dc\u94b1", null), 2 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0), h1, 0);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, rowY + BasePaint.getFontHeight() * 3, 0);
        BasePaint.drawString(LocalizedText.getText(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null), 2 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0), h1 + BasePaint.getFontHeight() * 3, 0);
        if (autoFlag) {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, rowY, 0);
        } else {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, rowY + BasePaint.getFontHeight() * 3, 0);
        }
    }

    /**
     * Draws the auto-save sub-panel: the three group buttons, the heading and two radio rows
     * ticked by autoBuyFlag.
     */
    public static void drawAutoSavePanel() {
        GameUi.drawDialogTextShort((short) 1003);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5,
                GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);

        if (toggleStates[selectedIndex2] != 0) {
            TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[0][1],
                    buttonOffsets[10], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[0][1], touchX, touchY)
                            ? 2 : 0);
        } else {
            TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[0][1],
                    buttonOffsets[5], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[0][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[0][1], touchX, touchY)
                            ? 2 : 0);
        }
        TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[1][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[1][1],
                buttonOffsets[4], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[1][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[1][1], touchX, touchY)
                        ? 2 : 0);
        TipDialog.drawStateButton(40, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[2][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[2][1],
                buttonOffsets[7], BaseInput.isPointAction(1, valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[2][0], valneRen.gameHD.itemlist.OverlayManager.getGroupPositions("autosave")[2][1], touchX, touchY)
                        ? 2 : 0);
        BasePaint.setColor(65535);

        BasePaint.drawString(autoHealText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10, 0);

        int h1 = LayoutHelper.belowFontLine(GameUi.dialogRect[4] + 10, 20);
        int h2 = LayoutHelper.centerAlign(BaseRes.getResHeight(8551, 0), 2, h1);
        String copperText = LocalizedText.getText(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, h1, 0);
        BasePaint.drawString(copperText, 2 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0), h2, 0);
        String goldText = LocalizedText.getText(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, h1 + BasePaint.getFontHeight() * 3, 0);
        BasePaint.drawString(goldText, 2 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0), h2 + BasePaint.getFontHeight() * 3, 0);

        if (autoBuyFlag) {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, h1, 0);
        } else {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, h1 + BasePaint.getFontHeight() * 3, 0);
        }
    }

    /**
     * Draws a feature's record list in a dialog: the lines scroll inside the "autoaddpower_record"
     * info panel that setupRecordList registered, and an empty list shows a no-records text
     * instead.
     */
    public static void drawRecordList() {
        GameUi.drawDialogTextShort((short) 1006);
        BasePaint.setColor(65535);
        int firstX = GameUi.dialogRect[0] + 10;
        int firstY = GameUi.dialogRect[4] + 10;
        int scrollX = GameUi.dialogRect[0] + GameUi.dialogRect[2] - 20;
        valneRen.gameHD.itemlist.OverlayManager.scrollInfoPanel("autoaddpower_record", scrollX, GameUi.dialogRect[4] + 10, GameUi.dialogRect[5] - 20);
        // Text starts at the top less the panel's scroll offset at index 5.
        int offset = firstY - valneRen.gameHD.itemlist.OverlayManager.getInfoPanelData("autoaddpower_record")[5];
        for (int i = 0; i < recordLines.length; i++) {
            // Each call returns the y for the next line, so lines follow one another.
            offset = BasePaint.drawStringRect(recordLines[i], 5 + firstX, offset, 5 + firstX, firstY, GameUi.dialogRect[2] - 30, GameUi.dialogRect[5] - 20);
        }
        if (recordLines.length == 0) {
            BasePaint.setColor(65535);
            BasePaint.drawStringRect(LocalizedText.getText(2539, "di_\u6682\u65f6\u6ca1\u6709\u8bb0\u5f55", null), 5 + firstX, offset, 5 + firstX, firstY, GameUi.dialogRect[2] - 30, GameUi.dialogRect[5] - 20);
        }
        valneRen.gameHD.itemlist.OverlayManager.removeGroup("autoaddpower_record");
    }

    /**
     * Registers the record list's scroll panel and return button. The scroll range is the sum of
     * each line's wrapped height at the dialog width less 20, plus one font height of bottom
     * space.
     */
    public static void setupRecordList() {
        int totalHeight = 0;
        for (int i = 0; i < recordLines.length; i++) {
            totalHeight = LayoutHelper.addWrappedHeight(GameUi.dialogRect[2], -20, recordLines[i], totalHeight);
        }
        int totalHeight2 = totalHeight + BasePaint.getFontHeight();
        // Both info panel tables are set to null first, so every info panel registered before is
        // dropped.
        valneRen.gameHD.itemlist.OverlayManager.infoPanelIds = null;
        valneRen.gameHD.itemlist.OverlayManager.infoPanelData = null;
        valneRen.gameHD.itemlist.OverlayManager.addInfoPanel("autoaddpower_record", new short[]{
                (short) (GameUi.dialogRect[0] + 10), (short) (GameUi.dialogRect[4] + 10),
                (short) (GameUi.dialogRect[2] - 30), (short) (GameUi.dialogRect[5] - 20)
        });
        valneRen.gameHD.itemlist.OverlayManager.setInfoPanelRange("autoaddpower_record", GameUi.dialogRect[2], totalHeight2);
        valneRen.gameHD.itemlist.OverlayManager.setInfoPanelActive("autoaddpower_record", true);
        // The return button is added when addGroup returns 0.
        if (valneRen.gameHD.itemlist.OverlayManager.addGroup("autoaddpower_record") == 0) {
            GameUi2.createButton("autoaddpower_record0", 17, 2547, 2547);
            valneRen.gameHD.itemlist.OverlayManager.addGroupItem("autoaddpower_record", "autoaddpower_record0", GameUi.dialogRect[0] + GameUi.dialogRect[2] - touchX, GameUi.closeY);
        }
    }
    /**
     * Selected flag per tech, rebuilt from enabledTechIds when the no-upgrade grid is confirmed.
     */
    public static byte[] techSelectedFlags;
    /**
     * 0-based position of the chosen tech; update sets it from the picker's 1-based result.
     */
    public static byte selectedTechIndex;
    /**
     * Item count of the tech picker's last page; the next arrow uses it when it reaches that page.
     */
    public static int lastTechPageItems;
    /**
     * Item count of the tech picker page now shown; refreshTechPage lays out that many buttons.
     */
    public static int techPageItems;
    /**
     * Count of techs whose flag came back as 1.
     */
    public static int selectedTechCount;
    /** 过滤武将的选中标记 */
    public static short[] filterFlags;
    /**
     * Touch rect of the stamina count on the auto-power panel; touching it opens text entry while
     * the feature is off.
     */
    public static short[] actionRect;
    /**
     * Tech ids reported as open, searched by BaseMath.isContains; enabledTechFlags holds the flag
     * at the same position.
     */
    public static int[] enabledTechIds;
    public static byte[] enabledTechFlags;
    public static short[] levelList;
    public static int[] valueList;
    /**
     * Picker cell size: the larger of the first building's icon width and a sample string's width,
     * and the font height plus the icon height.
     */
    public static int cellWidth3;
    public static int cellHeight3;
    /**
     * x of the picker's first column, centring the row of cells in the dialog.
     */
    public static int pickerX;
    /**
     * Start time for a timer; set only by code that reads this field elsewhere.
     */
    public static long timerStart;
    public static int pickerY;
    /**
     * Horizontal and vertical picker gaps, computed when the picker opens.
     */
    public static int pickerGapX;
    public static long timerLast;
    public static int pickerGapY;
    public static String[] buildingNames;
    /**
     * Current VIP level for the level tab, copied from shownVipLevel.
     */
    public static byte curVipLevel;
    public static short[] widthList;
    public static short[] offsetList;
    /** 自动建筑索引 */
    public static byte cmdNm;
    /**
     * Next VIP level from readVipInfo; -1 shows the maxed-out text in the level tab, and 0 or less
     * gives no recharge hint.
     */
    public static byte nextVipLevel;
    public static short[] heightList;
    public static int panelX;
    public static int panelY;
    public static int panelHeight;
    /**
     * Set at class load to menuItems.
     */
    public static final short[][] labelTable;
    public static String selectedBuildingName;
    /**
     * Rows of the building picker, set at class load to 3.
     */
    public static int pickerRows;
    /**
     * Columns of the building picker, set at class load to 3.
     */
    public static int colCount;
    /**
     * Name of the chosen tech.
     */
    public static String selectedTechName;
    public static int scrollIndex;

    /**
     * Per-frame input of the VIP page. It returns 0 only when the page should close, from the back
     * input or the return button on the tabs, and -1 otherwise. A closable tip dialog takes all
     * input first. In mode 1 each sub-panel handles its own touches, and every path that reaches a
     * case's break ends at the reset of activeScreen to 0 after the switch, so sending a request
     * or pressing return there goes back to the tabs.
     */
    public static int update()
    {
        // 提示框处理
        if (TipDialog.isClosable())
        {
            // Result 0 from the dialog opens the charge screen only for sub-panel 0.
            int returnValue = TipDialog.checkResult();
            if (returnValue == 0)
            {
                // With result 0, the only case handled is sub-panel 0 (activeScreen 1, activePanel 0). That
                // case opens the charge screen, matching the "not enough gold, go charge" dialog
                // shown by that sub-panel. Any other result-0 case falls through and just clears
                // the closable flag.
                if (activeScreen == 1 && activePanel == 0)
                {
                    activeScreen = 2;
                    ChargeScreen.checkReady();
                    BaseInput.clearState();
                    // Returns without clearing TipDialog.closable. The dialog stays closable, so
                    // this branch runs again on a later frame while activeScreen is 2.
                    return -1;
                }
            }
            else
            {
                // Any result but 0 or 1 keeps the dialog closable and waiting.
                if (returnValue != 1)
                {
                    return -1;
                }
            }

            // Result 1, and result 0 outside sub-panel 0, close the dialog.
            TipDialog.closable = false;
        }
        else
        {
            // Mode 0: back input, the buy and return menu, the tab bar, then the shown tab's own
            // input.
            if (activeScreen == 0)
            {
                // 返回按钮
                if (TipPanel.handleBackInput() == 0)
                {
                    return 0;
                }
                // Only commands ending in "2" are acted on; the last character is cut to get the
                // button key.
                String command = MenuStore.update(buyVipCommand, 3);

                int returnValue = -1;

                // 购买vip，跳转到充值界面
                if (command.endsWith("2"))
                {
                    command = LayoutHelper.substringToLength(command, -1, 0);
                    // The buy button moves to the charge screen.
                    if (command.equals("vipbuy"))
                    {
                        activeScreen = 2;
                        ChargeScreen.checkReady();
                        BaseInput.clearState();
                    }
                    else if (command.equals("vipreturn"))
                    {
                        returnValue = 0;
                    }
                }
                if (returnValue == 0)
                {
                    return 0;
                }

                // A tab change lays out the new tab; otherwise the shown tab handles input.
                byte lastTab = actionCode;
                TabPanel.handleInput("VIP_Lable_Menu", 3);
                actionCode = (byte)TabPanel.getSelectedIndex("VIP_Lable_Menu");

                if (lastTab != actionCode)
                {
                    // 面板切换，初始化面板
                    if (actionCode == 0)
                    {
                        // The grid tab is laid out again from scratch, which resets the page to 1.
                        initLayout();
                    }
                    else if (actionCode == 1)
                    {
                        // The level tab splits the content rect into two panes below a title line,
                        // 10 pixels apart.
                        int TitleLineHeight = TipPanel.getFrameHeight(1);
                        curLevelRect = new short[]
                        {
                            (short)(baseRect[0] + baseValue), (short)(baseRect[1] + TitleLineHeight + 5), (short)(LayoutHelper.quotientSumSimple(baseRect[2], (baseValue * 2), 2, -10)), (short)(baseRect[3] - TitleLineHeight - 15)
                        };

                        nextLevelRect = new short[]
                        {
                            (short)(baseRect[0] + baseValue + 10 + curLevelRect[2]), (short)(baseRect[1] + TitleLineHeight + 5), (short)(baseRect[2] - (baseValue * 2) - 10 - curLevelRect[2]), (short)(baseRect[3] - TitleLineHeight - 15)
                        };
                        // 删除之前的容器
                        OverlayManager.removeInfoPanel("infoPanel_vip_curLevelDes");
                        // Each pane's scroll area is 20 pixels narrower than the pane, leaving
                        // room for its scroll bar.
                        OverlayManager.addInfoPanel("infoPanel_vip_curLevelDes", new short[]
                        {
                            curLevelRect[0], curLevelRect[1],(short)(curLevelRect[2] - 20), curLevelRect[3]
                        });

                        OverlayManager.removeInfoPanel("infoPanel_vip_nextLevelDes");
                        OverlayManager.addInfoPanel("infoPanel_vip_nextLevelDes", new short[]
                        {
                            nextLevelRect[0], nextLevelRect[1], (short)(nextLevelRect[2] - 20), nextLevelRect[3]
                        });

                        // 当前vip等级描述高度计算
                        int FontHeigh = BasePaint.getFontHeight();
                        // Heading text: a level heading with curVipLevel when it is above 0,
                        // otherwise the plain-member text.
                        curLevelText = curVipLevel > 0 ? LayoutHelper.appendLocalizedText(new StringBuilder().append(LocalizedText.getText(2554, "di_\u5f53\u524dVIP\u7b49\u7ea7", null)).append(curVipLevel), " ", 1586, "di_\u7ea7", null) : LocalizedText.getText(2553, "di_\u666e\u901a\u4f1a\u5458", null);
                        // Pane height starts with the heading's wrapped height and adds each
                        // line's measured height plus 2.
                        int curTotalheight = LayoutHelper.textWidthPlusOffset(curLevelRect[2], -30, curLevelText, FontHeigh);
                        int i;
                        for (i = 0; i < curLevelLines.length; i++)
                        {
                            curTotalheight += TipDialog.measureText(curLevelLines[i], (curLevelRect[2] - 30))+2;
                        }
                        curTotalheight += BasePaint.getFontHeight();

                        // Scroll positions at indexes 5 and 6 are reset to the top before the new
                        // range is set.
                        OverlayManager.getInfoPanelData("infoPanel_vip_curLevelDes")[5] = 0;
                        OverlayManager.getInfoPanelData("infoPanel_vip_curLevelDes")[6] = 0;
                        OverlayManager.setInfoPanelRange("infoPanel_vip_curLevelDes", curLevelRect[2], curTotalheight);
                        // 下一vip等级描述高度计算
                        FontHeigh = BasePaint.getFontHeight();

                        // nextVipLevel -1 shows the maxed-out text instead of a level heading.
                        nextLevelText = nextVipLevel == -1 ? LocalizedText.getText(2556, "di_VIP\u7b49\u7ea7\u5df2\u6ee1", null) : LayoutHelper.appendLocalizedText(new StringBuilder().append(LocalizedText.getText(2555, "di_\u4e0b\u4e00VIP\u7b49\u7ea7", null)).append(nextVipLevel), " ", 1586, "di_\u7ea7", null);
                        int nextTotalHeight = LayoutHelper.textWidthPlusOffset(curLevelRect[2], -30, nextLevelText, FontHeigh);
                        for (i = 0; i < nextLevelLines.length; i++)
                        {
                            nextTotalHeight = LayoutHelper.textWidthPlusOffset(nextLevelRect[2], -30, nextLevelLines[i], nextTotalHeight);
                        }
                        nextTotalHeight += BasePaint.getFontHeight();

                        OverlayManager.getInfoPanelData("infoPanel_vip_nextLevelDes")[5] = 0;
                        OverlayManager.getInfoPanelData("infoPanel_vip_nextLevelDes")[6] = 0;
                        OverlayManager.setInfoPanelRange("infoPanel_vip_nextLevelDes", nextLevelRect[2], nextTotalHeight);
                    }
                }
                else
                {
                    // 等级特权列表
                    if (actionCode == 0)
                    {
                        // Slot touched on the page, or a negative value when none.
                        int i = OverlayManager.handleGroupTouch(curLevelKey);
                        if (i >= 0)
                        {
                            // Page slot to privilege: with 4 columns and 2 rows, slot 1 of page 2
                            // is privilege 9.
                            i = (curPage - 1) * columns * rows + i;

                            // vip等级不足
                            if (findIndex(allIds[i], buttonCodes) >= 0)
                            {
                                // Locked privileges only show the level warning; nothing is sent.
                                TipDialog.showWrapped(LocalizedText.getText(2552, "di_\u63d0\u793aVIP\u7b49\u7ea7\u4e0d\u8db3", null), 1);
                                return -1;
                            }
                            else if (allIds[i] == 1)
                            {
                                // Most privileges send a request and wait behind a message;
                                // readPacket opens the panel when the matching reply arrives.
                                requestVipItem((short)1);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 2)
                            {
                                // Privilege 2 opens its panel at once with confirm and cancel
                                // buttons and sends nothing.
                                activeScreen = 1;
                                activePanel = 1;
                                String[] buttonKeys =
                                {"oneaddcollect_sure", "oneaddcollect_cancle"};
                                OverlayManager.removeGroup("oneaddcollect", true);
                                OverlayManager.addGroup("oneaddcollect");

                                ButtonList.setSize(buttonKeys[0], 17, buttonOffsets[8], buttonOffsets[8]);
                                OverlayManager.addGroupItem("oneaddcollect", buttonKeys[0], GameUi.dialogRect[0], GameUi.closeY);

                                ButtonList.setSize(buttonKeys[1], 17, buttonOffsets[7], buttonOffsets[7]);
                                OverlayManager.addGroupItem("oneaddcollect", buttonKeys[1], GameUi.dialogRect[0] + GameUi.dialogRect[2] - touchX, GameUi.closeY);
                                subState = 0;
                            }
                            else if (allIds[i] == 5)
                            {
                                requestVipItem((short)5);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 6)
                            {
                                requestVipItem((short)6);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 7)
                            {
                                requestVipItem((short)7);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 8)
                            {
                                requestVipItem((short)8);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 9)
                            {
                                requestVipItem((short)9);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 12)
                            {
                                // Privilege 12 opens its panel and lays out its buttons before the
                                // reply, then requests its data.
                                activeScreen = 1;
                                activePanel = 7;
                                initAutoHonestButtons();
                                requestVipItem((short)12);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 10)
                            {
                                requestVipItem((short)10);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 13)
                            {
                                requestVipItem((short)13);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 14)
                            {
                                requestVipItem((short)14);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            // 开关该特权
                            else if (allIds[i] == 4)
                            {
                                // i is reused here as the switch slot of privilege 4, which flips
                                // between its two states.
                                i = findIndex((short)4, costRects);
                                if (toggleStates[i] == 1)
                                {
                                    sendItemSwitch((short)4, 0);
                                }
                                else if (toggleStates[i] == 0)
                                {
                                    sendItemSwitch((short)4, 1);
                                }
                            }
                            else if (allIds[i] == 18)
                            {
                                requestVipItem((short)18);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }
                            else if (allIds[i] == 20)
                            {
                                requestVipItem((short)20);
                                TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            }

                        }

                        // 翻页
                        if (totalItems > columns * rows)
                        {
                            // Pager touches: 0 previous, 2 next.
                            i = OverlayManager.handleGroupTouch(extraPrefix);
                            if (i == 0)
                            {
                                // Page is held within 1 to pageCount; the grid is laid out again
                                // only when the page moved.
                                curPage -= 1;
                                if (curPage < 1)
                                {
                                    curPage = 1;
                                }
                                else
                                {
                                    drawPage(curPage, curLevelKey);
                                }
                            }
                            else if (i == 2)
                            {
                                curPage += 1;
                                if (curPage > pageCount)
                                {
                                    curPage = pageCount;
                                }
                                else
                                {
                                    drawPage(curPage, curLevelKey);
                                }
                            }
                        }

                    }
                    // 等级描述
                    else if (actionCode == 1)
                    {
                        // The level tab only scrolls its two panes.
                        OverlayManager.updateInfoPanel("infoPanel_vip_curLevelDes");
                        OverlayManager.updateInfoPanel("infoPanel_vip_nextLevelDes");
                    }
                }
                return -1;
            }
            // 充值界面处理
            else if (activeScreen == 2)
            {
                // The charge screen keeps control while it returns non-zero; 0 falls to the reset
                // at the end, back to the tabs.
                if (ChargeScreen.update() != 0)
                {
                    return -1;
                }
            }
            else if (activeScreen == 1)
            {
                // Return in a sub-panel first leaves a nested step, then the sub-panel.
                if (GameUi.handleReturnButton() == 0)
                {
                    if (subState != 0)
                    {
                        subState = 0;
                        BaseInput.clearState();
                    }
                    else
                    {
                        BaseInput.clearState();
                        activeScreen = 0;
                    }
                    return -1;
                }

                switch (activePanel)
                {
                    // 一键增加忠诚度
                    case 0:
                    {
                        // Group items of reply 1: 0 copper, 1 gold, 2 return.
                        int touched = OverlayManager.handleGroupTouch("oneaddhonest");
                        if (touched != 0)
                        {
                            if (touched == 1)
                            {
                                // 黄金不足时提示前往充值
                                if (AccountData.lastSyncTime >= goldCost)
                                {
                                    // Enough gold sends the request with 1 as the last argument;
                                    // copper sends it with 0.
                                    GeneralPanel.sendBuildQueueAdd(0L, 2, 0, 1);
                                    TipDialog.showMessage(LocalizedText.getText(1200, "di_\u8054\u7f51\u589e\u52a0\u5fe0\u8bda", null));
                                }
                                else
                                {
                                    // Too little gold raises a closable dialog; its result 0 opens
                                    // the charge screen in the first block of this method.
                                    TipDialog.closable = true;
                                    TipDialog.showButtons(LocalizedText.getText(2557, "di_\u9ec4\u91d1\u4e0d\u8db3\u524d\u5f80\u5145\u503c", null), 0);
                                    return -1;
                                }
                            }
                            else if (touched != 2)
                            {
                                // No touch keeps the panel.
                                return -1;
                            }
                        }
                        else
                        {
                            // 铜钱不足时的提示
                            if (PlayerData.accumulatedHoursA < copperCost)
                            {
                                // Too little copper only warns and then returns to the tabs.
                                TipDialog.showWrapped(LocalizedText.getText(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null), 1);
                            }
                            else
                            {
                                GeneralPanel.sendBuildQueueAdd(0L, 2, 0, 0);
                                TipDialog.showMessage(LocalizedText.getText(1200, "di_\u8054\u7f51\u589e\u52a0\u5fe0\u8bda", null));
                            }
                        }
                    }
                        break;

                    // 一键领取资源
                    case 1:
                    {
                        // Group items: 0 confirm, which sends the collect request, 1 cancel.
                        int touched = OverlayManager.handleGroupTouch("oneaddcollect");
                        if (touched == 0)
                        {
                            TipDialog.showMessage(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                            CityMenuPage.sendCollectRequest(0L, "", (byte)1);
                        }
                        else if (touched != 1)
                        {
                            return -1;
                        }
                    }
                        break;

                    // 自动加体
                    case 2:
                    {
                        // Record list: the list's return brings the panel back.
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        int touched = OverlayManager.handleGroupTouch("autoaddpower");

                        // Auto power uses privilege 5's switch slot.
                        selectedIndex = findIndex((short)5, costRects);
                        if (touched == 0)
                        {
                            // 开关当前自动特权
                            if (toggleStates[selectedIndex] == 1)
                            {
                                // The count is copied into item5Value because sendItemSwitch
                                // writes that field for privilege 5.
                                item5Value = powerThreshold;
                                sendItemSwitch((short)5, 0);
                            }
                            else if (toggleStates[selectedIndex] == 0)
                            {
                                // On platform 3, powerThreshold is held to the range 20..100 before
                                // switching on, because that platform edits the count through a
                                // native text field, which is not range-checked here.
                                if (BaseExt.getCurPatForm() == 3)
                                {
                                    // Held to 20..100 on platform 3: 5 becomes 20 and 150 becomes
                                    // 100.
                                    if (powerThreshold < 20)
                                    {
                                        powerThreshold = 20;
                                    }
                                    else if (powerThreshold > 100)
                                    {
                                        powerThreshold = 100;
                                    }
                                }
                                item5Value = powerThreshold;
                                sendItemSwitch((short)5, 1);
                            }
                            break;
                        }
                        // The record request does not return, so the input checks below still run
                        // this frame.
                        if (touched == 1)
                        {
                            sendItemRecord((short)5);
                            TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                        }
                        else if (touched == 2)
                        {
                            break;
                        }

                        // Platform 3 reads and redisplays its native field every frame while the
                        // feature is off, taking the field's text as the count.
                        if (BaseExt.getCurPatForm() == 3)
                        {
                            if (toggleStates[selectedIndex] == 0)
                            {
                                powerThreshold = BaseUtil.intValue(BaseInput.getText("autoaddpower_inputtext", LayoutHelper.newBuilderWith("").append(powerThreshold).toString()));
                                BaseInput.showText(1, "autoaddpower_inputtext", "", LayoutHelper.newBuilderWith("").append(powerThreshold).toString(), 0, 0, 3, 1, false);
                            }
                        }
                        else
                        {
                            String inputString = BaseInput.getText("autoaddpower_inputtext");
                            // Other platforms read the entered text once it is digits and differs
                            // from the count, clamp it to 20..100, clear the field and stop this
                            // frame.
                            if (!inputString.equals("") && BaseUtil.isDigital(inputString))
                            {
                                int inputNum = BaseUtil.intValue(inputString);
                                if (powerThreshold != inputNum)
                                {
                                    if (inputNum < 20)
                                    {
                                        powerThreshold = 20;
                                    }
                                    else if (inputNum > 100)
                                    {
                                        powerThreshold = 100;
                                    }
                                    else
                                    {
                                        powerThreshold = inputNum;
                                    }
                                    BaseInput.clearText("autoaddpower_inputtext");
                                    BaseInput.clearState();
                                    return -1;
                                }
                            }
                        }

                        // Touching the count opens text entry off platform 3, and is refused while
                        // the feature is on.
                        if (BaseInput.isPointAction(1, actionRect[0], actionRect[1], actionRect[2], actionRect[3]))
                        {
                            if (toggleStates[selectedIndex] == 1)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            }
                            else if (BaseExt.getCurPatForm() != 3)
                            {
                                BaseInput.showText("autoaddpower_inputtext", LocalizedText.getText(2524, "di_\u81ea\u52a8\u52a0\u4f53", null), LayoutHelper.appendIntText(new StringBuilder(), powerThreshold, ""), 0,
                                                            1, 3, 1, false);
                                BaseInput.clearState();
                            }
                        }
                        return -1;
                    }

                    // 自动建筑
                    case 3:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        // 选择建筑
                        if (subState == 3)
                        {
                            // The picker menu returns a key such as "build_cmdNmname4" followed by
                            // "2".
                            String touched = MenuStore.update("build_cmdNm", 3);

                            int buildIndex;
                            if (touched.endsWith("2"))
                            {
                                touched = LayoutHelper.substringToLength(touched, -1, 0);
                                // The first 15 characters are "build_cmdNmname", so the rest is
                                // the 1-based cell number: "build_cmdNmname4" gives 4.
                                buildIndex = BaseUtil.intValue(touched.substring(15, touched.length()));
                            }
                            else if (OverlayManager.handleGroupTouch("build_cmdNmreturn") == 0)
                            {
                                buildIndex = 0;
                            }
                            else
                            {
                                // No touch leaves the picker open.
                                buildIndex = -1;
                            }

                            // Both selecting a building and returning redraw the panels. Only a
                            // selection of 1 or more updates affairIndex (as a 0-based index into
                            // the reply's list, which the request sends) and the building name shown.
                            if (buildIndex == 0)
                            {
                                drawVipPanel();
                                drawAffairsPanel();
                            }
                            else
                            {
                                if (buildIndex <= 0)
                                {
                                    return -1;
                                }

                                // 1-based cell to 0-based entry: cell 4 is affairIndex 3, the
                                // entry sent with privilege 6.
                                affairIndex = (byte)(buildIndex - 1);
                                drawVipPanel();
                                drawAffairsPanel();
                                preferredAffairName = affairNames[affairIndex];
                            }

                            subState = 0;
                            return -1;
                        }

                        int touched = OverlayManager.handleGroupTouch("autoaffairs");

                        // Auto affairs uses privilege 6's switch slot.
                        selectedIndex = findIndex((short)6, costRects);
                        if (touched == 0)
                        {
                            if (toggleStates[selectedIndex] == 1)
                            {
                                sendItemSwitch((short)6, 0);
                            }
                            else if (toggleStates[selectedIndex] == 0)
                            {
                                sendItemSwitch((short)6, 1);
                            }
                            break;
                        }
                        if (touched == 1)
                        {
                            sendItemRecord((short)6);
                            TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                        }
                        else if (touched == 2)
                        {
                            // 开启中不可修改
                            if (toggleStates[selectedIndex] == 1)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                return -1;
                            }

                            // Opening the picker lays out its grid and menu before the first
                            // picker frame draws.
                            subState = 3;
                            // The first building (entry 1) gives the icon size for every cell, so
                            // the list needs at least two entries.
                            short resId = TipDialog.showWrapped(GameDataStore.getBuildingCost(affairIds[1], 10), 0);
                            cellWidth3 = BaseRes.getResWidth(resId, 0);
                            cellWidth3 = cellWidth3 > BasePaint.getStringWidth("\u4e0d\u987b\u4f18\u5148") ? cellWidth3 : BasePaint.getStringWidth("\u4e0d\u987b\u4f18\u5148");
                            int resHeight = BaseRes.getResHeight(resId, 0);
                            cellHeight3 = BasePaint.getFontHeight() + resHeight;
                            // Spacing splits the leftover space evenly into gaps: colCount + 1
                            // horizontal gaps and pickerRows + 1 vertical gaps. For example, a width
                            // of 410, 4 cells of 80 and 10 of padding leaves 80, so each gap is
                            // 16. pickerX centres the row inside the dialog.
                            pickerGapX = (GameUi.dialogRect[2] - 10 - (cellWidth3 * colCount)) / (colCount + 1);
                            pickerGapY = (GameUi.dialogRect[5] - 35 - (cellHeight3 * pickerRows)) / (pickerRows + 1);
                            // Centres the row: the dialog width less 10, the cells and the inner
                            // gaps, halved, plus 5 of inset.
                            pickerX = (GameUi.dialogRect[2] - 10 - (cellWidth3 * colCount) - (colCount - 1) * pickerGapX) / 2 + GameUi.dialogRect[0] + 5;

                            pickerY = GameUi.dialogRect[4] + 5 + pickerGapY;
                            // 重建建筑选择菜单
                            MenuStore.removeMenu("build_cmdNm", true);
                            MenuStore.addFreeMenu("build_cmdNm");
                            int currentItem = pickerY;
                            // Rows are counted as affairCount / colCount, rounded up, so a last
                            // partial row is laid out too.
                            for (int t0 = 0; t0 < affairCount / colCount + (affairCount % colCount == 0 ? 0 : 1); t0++)
                            {
                                int currentLevel = pickerX;
                                for (int j2 = 0; (j2 < colCount) && (colCount * t0 + j2 < affairCount); j2++)
                                {
                                    // Buttons are numbered from 1 so that cell 0 (no priority) is
                                    // "build_cmdNmname1".
                                    ButtonList.addButton(LayoutHelper.newBuilderTextPair("build_cmdNm", "name").append(colCount * t0 + j2 + 1).toString(), cellWidth3, cellHeight3);
                                    MenuStore.addPositionedItem("build_cmdNm", "build_cmdNmname" + (colCount * t0 + j2 + 1), currentLevel, currentItem);
                                    currentLevel += cellWidth3 + pickerGapX;
                                }
                                currentItem += cellHeight3 + pickerGapY;
                            }

                            OverlayManager.removeGroup("build_cmdNmreturn", true);
                            OverlayManager.addGroup("build_cmdNmreturn");

                            // Picker return button on the right edge, using art entry 7.
                            ButtonList.setSize("build_cmdNm0", 17, buttonOffsets[7], buttonOffsets[7]);
                            OverlayManager.addGroupItem("build_cmdNmreturn", "build_cmdNm0", GameUi.dialogRect[0] + GameUi.dialogRect[2] - touchX,
                                                        GameUi.closeY);
                        }
                        else if (touched == 3)
                        {
                            break;
                        }

                        // 优先低等级建筑
                        if (BaseInput.isPointAction(1, GameUi.dialogRect[0] + 30, LayoutHelper.fontLinesOffset(2, GameUi.dialogRect[4] + 40), LayoutHelper.localizedWidthPlus(2542, "di_\u4f18\u5148\u4f4e\u7b49\u7ea7\u5efa\u7b51", null, BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                        {
                            if (toggleStates[selectedIndex] == 1)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                return -1;
                            }

                            // Priority rows are refused while the feature is on.
                            priorityFlag = 0;
                        }

                        // 优先高等级建筑
                        if (BaseInput.isPointAction(1, GameUi.dialogRect[0] + 30, LayoutHelper.fontLinesOffset(5, GameUi.dialogRect[4] + 40), LayoutHelper.localizedWidthPlus(2543, "di_\u4f18\u5148\u9ad8\u7b49\u7ea7\u5efa\u7b51", null, BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                        {
                            if (toggleStates[selectedIndex] != 1)
                            {
                                priorityFlag = 1;
                            }
                            else
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            }
                        }
                        return -1;
                    }

                    case 4:
                    {
                        // Auto tech: record list, tech picker (4), no-upgrade grid (5), else the
                        // main touch areas.
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        // 科技选择
                        if (subState == 4)
                        {
                            int result;
                            if (OverlayManager.handleGroupTouch("choosetechcmdreturn") == 0)
                            {
                                result = 0;
                            }
                            else
                            {
                                int touched = OverlayManager.handleGroupTouch("choosetechcmd");
                                if (touched >= 0)
                                {
                                    // Picker result is 1-based so that 0 can mean return.
                                    result = LayoutHelper.multiplyAdd((techPage - 1) * techColumns, techRows, touched, 1);
                                }
                                else
                                {
                                    // Page arrows work only when the tech list fills at least one
                                    // page.
                                    if (techCount >= techColumns * techRows)
                                    {
                                        int pageTouched = OverlayManager.handleGroupTouch("choose_tech_page");
                                        if (pageTouched == 0)
                                        {
                                            if (techPage != 1)
                                            {
                                                // Previous page gets a full page of buttons.
                                                techPage = techPage - 1;
                                                techPageItems = techColumns * techRows;
                                                refreshTechPage();
                                            }
                                        }
                                        else if (pageTouched == 2)
                                        {
                                            if (techPage != techPageCount)
                                            {
                                                techPage = techPage + 1;
                                                // The last page gets lastTechPageItems buttons,
                                                // other pages a full page.
                                                if (techPage == techPageCount)
                                                {
                                                    techPageItems = lastTechPageItems;
                                                }
                                                else
                                                {
                                                    techPageItems = techColumns * techRows;
                                                }
                                                refreshTechPage();
                                            }
                                        }
                                    }
                                    // No pick this frame.
                                    result = -1;
                                }
                            }
                            if (result != 0)
                            {
                                if (result > 0)
                                {
                                    subState = 0;
                                    // Result 1 is entry 0.
                                    selectedTechIndex = (byte)(result - 1);
                                    selectedTechName = techNames[selectedTechIndex];
                                }
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        if (subState == 5)
                        {
                            // handleInfoPanel returns 0 for cancel or return, 1 for confirm, -1
                            // otherwise.
                            int result = handleInfoPanel();
                            if (result == 0)
                            {
                                subState = 0;
                                return -1;
                            }
                            if (result == 1)
                            {
                                subState = 0;
                                // 按已开启的科技刷新选中标记
                                if (enabledTechIds != null && techIds != null)
                                {
                                    selectedTechCount = 0;
                                    for (int t0 = 0; t0 < techIds.length; t0++)
                                    {
                                        // Each tech takes the flag stored at its position in
                                        // enabledTechIds, or 0 when it is not there.
                                        int contains = BaseMath.isContains(techIds[t0], enabledTechIds);
                                        byte flag;
                                        if (contains >= 0)
                                        {
                                            flag = enabledTechFlags[contains];
                                        }
                                        else
                                        {
                                            flag = 0;
                                        }
                                        techSelectedFlags[t0] = flag;
                                        if (flag == 1)
                                        {
                                            selectedTechCount++;
                                        }
                                    }
                                }
                            }
                            return -1;
                        }

                        // handleTechPanelInput returns 0 after a switch or return, which goes back
                        // to the tabs.
                        if (handleTechPanelInput() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 5:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        // runAutoHitbandit returns the scene's result in its first step; 0 goes
                        // back to the tabs.
                        if (runAutoHitbandit() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 6:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        int touched = OverlayManager.handleGroupTouch("autohelparmy");

                        // Help army uses privilege 9's switch slot.
                        selectedIndex = findIndex((short)9, costRects);
                        if (touched == 0)
                        {
                            if (toggleStates[selectedIndex] == 1)
                            {
                                sendItemSwitch((short)9, 0);
                            }
                            else if (toggleStates[selectedIndex] == 0)
                            {
                                sendItemSwitch((short)9, 1);
                            }
                            break;
                        }
                        if (touched == 1)
                        {
                            sendItemRecord((short)9);
                            TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                        }
                        else if (touched == 2)
                        {
                            break;
                        }

                        // 使用铜钱
                        if (BaseInput.isPointAction(1, GameUi.dialogRect[0] + 30,
                                                    BasePaint.getFontHeight() + GameUi.dialogRect[4] + 40, BasePaint.getStringWidth("\u4f7f\u7528\u94dc\u94b1") + (BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                        {
                            if (toggleStates[selectedIndex] == 1)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                                return -1;
                            }
                            // Copper row sets autoDisabled, the gold row clears it; both are
                            // refused while the feature is on.
                            autoDisabled = true;
                        }

                        // 使用黄金
                        if (BaseInput.isPointAction(1, GameUi.dialogRect[0] + 30,
                                                    LayoutHelper.fontLinesOffset(4, GameUi.dialogRect[4] + 40), BasePaint.getStringWidth("\u4f7f\u7528\u9ec4\u91d1") + (BaseRes.getResWidth(8551, 0) + 4), BaseRes.getResHeight(8551, 0)))
                        {
                            if (toggleStates[selectedIndex] != 1)
                            {
                                autoDisabled = false;
                            }
                            else
                            {
                                TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                            }
                        }
                        return -1;
                    }

                    case 7:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        // handleHonestToggle returns 0 after a switch or return.
                        if (handleHonestToggle() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 8:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        // handleDispatch passes the expedition scene's result straight through.
                        if (handleDispatch() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 9:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        if (handleCapToggle() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 10:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        if (handleSaveToggle() != 0)
                        {
                            return -1;
                        }
                    }
                        break;

                    case 11:
                    {
                        // runAutoDonate returns 0 only on return.
                        if (runAutoDonate() != 0)
                        {
                            return -1;
                        }
                        subState = 0;
                    }
                        break;

                    // 设置过滤武将
                    case 12:
                    {
                        if (subState == 2)
                        {
                            if (handleAutoPowerRecord() != 0)
                            {
                                return -1;
                            }
                            subState = 0;
                            return -1;
                        }

                        // handleTouch returns 1 for open, 0 for return, -1 otherwise.
                        int result = handleTouch();
                        if (result != 0)
                        {
                            if (result != 1)
                            {
                                return -1;
                            }
                            // Opening needs at least one filter row checked.
                            int count = filterFlags == null ? 0 : filterFlags.length;
                            int selectedCount = 0;
                            for (int t0 = 0; t0 < count; t0++)
                            {
                                if (filterFlags[t0] == 1)
                                {
                                    selectedCount++;
                                }
                            }

                            if (selectedCount <= 0)
                            {
                                TipDialog.showWrapped(LocalizedText.getText(3098, "di_\u8bf7\u9009\u62e9\u8981\u8bbe\u7f6e\u8fc7\u6ee4\u7684\u5c06\u9886", null), 1);
                                return -1;
                            }

                            // The toggle uses the slot of privilege 20, looked up here.
                            selectedIndex = findIndex((short)20, costRects);
                            if (toggleStates[selectedIndex] == 1)
                            {
                                sendItemSwitch((short)20, 0);
                            }
                            else if (toggleStates[selectedIndex] == 0)
                            {
                                sendItemSwitch((short)20, 1);
                            }

                            // The dialog waits for the switch reply and cannot be closed.
                            TipDialog.showMessage(LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                            TipDialog.closable = false;
                            TipDialog.firstTip = false;
                        }
                        // Return and a sent switch both reset the step and go back to the tabs.
                        subState = 0;
                    }
                        break;

                    default:
                        // Unknown sub-panels stay as they are.
                        return -1;
                }
            }
            else
            {
                return -1;
            }

            // Reached from every break above and from the charge screen returning 0.
            activeScreen = 0;
        }

        return -1;

    }
	/**
	 * Check flags held between the two copy steps of runAutoHitbandit.
	 */
	public static boolean[] pageFlags;
	/**
	 * Step inside runAutoHitbandit's settings stage: 0 waits for the list reply, 1 runs the
	 * settings page.
	 */
	public static int banditCount;
	/**
	 * Item count of a full page, used by drawPage and by the tech picker.
	 */
	public static int pageItemCount;
	/**
	 * Horizontal gap of the tech picker, the dialog width less 10 and the cells split into
	 * columnCount + 1 gaps.
	 */
	public static int columnGap;
	public static short[] banditLabelPos; // bandit label position
	/**
	 * Per-row bytes of the bandit list reply, first copy step to savedFlags.
	 */
	public static byte[] entryFlags2;
	/**
	 * Names of the bandit list reply, first copy step to savedNames.
	 */
	public static String[] entryNames2;
	/**
	 * Position of the tech picker's next-page button.
	 */
	public static short[] nextButtonPos;
	/**
	 * Position of the bandit title, centred across the dialog 10 pixels below the list.
	 */
	public static short[] autoTitleRect;
	/**
	 * Rect of the extra option below the bandit list; the option button is sized to it.
	 */
	public static short[] banditBoxPos;
	public static String pendingWarning; // warning shown in dialog
	public static short[] autoBtnPos2;
	public static short[] autoBtnPos3;
	/**
	 * Values of this block have no reader besides their declaration here.
	 */
	public static short[] shortValues;
	/**
	 * Flag per no-upgrade entry; a cell release in handleInfoPanel flips it between 0 and 1.
	 */
	public static byte[] noUpgradeFlags;
	public static int[] intValues;
	/**
	 * Rect of the first option under the no-upgrade grid, at the list's left side.
	 */
	public static short[] confirmOptionRect;
	public static short[] xValues;
	public static short[] yValues;
	/**
	 * Tech ids of the auto-tech list; negative entries are left out of the no-upgrade grid.
	 */
	public static int[] techListIds;
	public static byte[] savedFlags;
	/**
	 * Message text set and read by code that uses this field elsewhere.
	 */
	public static String messageText;
	public static String autoTitle; // auto title text

	/**
	 * Auto-donate step machine driven by donateStep: 0 waits for a button, 1 waits after a switch
	 * request, 2 waits for the record reply, 3 shows the record list. Returns 0 only when the user
	 * leaves, otherwise -1.
	 */
	public static int runAutoDonate() {
		// Each step waits on its own marker before returning to step 0.
		switch (donateStep) {
		case 0: {
			// Auto donate uses privilege 18's switch slot.
			short selectedIndex = findIndex((short) 18, costRects);
			int ret = OverlayManager.handleGroupTouch("autoDonate");
			if (ret == 0) {
				if (toggleStates[selectedIndex] == 1) {
					sendItemSwitch((short) 18, 0);
				} else if (toggleStates[selectedIndex] == 0) {
					sendItemSwitch((short) 18, 1);
				}
				TipDialog.showMessage(
						LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
				TipDialog.closable = false;
				TipDialog.firstTip = false;

				// Step 1 waits for the switch reply.
				donateStep = 1;
			} else if (ret == 1) {
				sendItemRecord((short) 18);

				TipDialog.showMessage(
						LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));

				TipDialog.firstTip = false;

				TipDialog.closable = false;

				// Step 2 waits for the record reply.
				donateStep = 2;

			} else if (ret == 2) {
				BaseInput.clearState();
				// Return: the only path that gives 0.
				return 0;
			}
			break;

		}
		case 1: {
			// Ends the wait when the dialog gives a result or the reply marker is set.
			if (TipDialog.checkResult() >= 0 || clickTime > 0L) {
				donateStep = 0;
			}
			break;

		}
		case 2: {
			// While the dialog has no result, waits for itemStamp; once set, the list is built and
			// shown.
			if (TipDialog.checkResult() < 0) {
				if (itemStamp > 0L) {
					setupRecordList();
					donateStep = 3;
				}
			} else {
				donateStep = 0;
			}
			break;

		}
		case 3: {
			// The record list's return goes back to step 0.
			if (handleAutoPowerRecord() == 0) {
				donateStep = 0;
			}
			break;

		}
		}

		return -1;
	}

	/**
	 * Runs the bandit sub-panel in two stages. Stage 0 runs the expedition scene until it returns
	 * 100, then requests the filter list. Stage 1 waits for that list, builds the settings page
	 * from it, takes row, option and button touches, and sends the checked rows. Returns the
	 * scene's result in stage 0 when it is not 100, else -1.
	 */
	public static int runAutoHitbandit() {
		// Bandit uses privilege 8's switch slot.
		selectedIndex2 = findIndex((short) 8, costRects);
		switch (armyCounter) {
		case 0: {
			int state = ExpeditionPanel.updateExpedition();
			if (state == 100) {

				armyCounter = 1;
				BaseUtil.getCurTime();
				jumpStamp = 0L;
				// The list request carries one 0 byte; jumpStamp is cleared first so the wait
				// below sees only the new reply.
				PacketBuffer.addPacket((short) 25221, new byte[] { 0 });
				TipDialog.showMessage(
						LocalizedText.getText(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
				TipDialog.closable = false;
				TipDialog.firstTip = false;
				banditCount = 0;
			} else {
				// Any other scene result goes back to update; 0 leaves the sub-panel.
				return state;
			}
			break;

		}
		case 1: {
			// 0 leaves the settings page
			int exitCode = -1;
			switch (banditCount) {
			case 0: {
				int result = 0;
				// While the dialog has no result: keep waiting without a reply, build the page on
				// a good reply, warn on a bad one.
				if (TipDialog.checkResult() < 0) {
					if (jumpStamp <= 0L) {
						result = -1;
					} else if (keyIndex >= 0) {
						// The reply fields are copied in two steps, through the saved copies, into
						// the fields the page uses.
						result = 1;
						savedFlags = entryFlags2;
						savedNames = entryNames2;
						pageFlags = entryChecked;
						buttonState = extraCode;
						cursorLabel = extraText;
						dialogOpened = extraFlag;
					} else {
						TipDialog.showWrapped(listLabel, 1);
					}
				}
				// Result 0 (a dialog result, or the warning path) leaves to the scene.
				if (result == 0) {
					exitCode = 0;
				} else if (result == 1) {

					hitFlags = savedFlags;
					itemNames = savedNames;
					banditChecked = pageFlags;
					extraValue = buttonState;
					autoHitLabel = cursorLabel;
					autoHitBanditOn = dialogOpened;

					short[] dialogArea = GameUi.dialogRect;

					banditLabel = LocalizedText.getText(2871,
							"di_\u81ea\u52a8\u5c71\u8d3c\u8fc7\u6ee4\u8bbe\u7f6e_\u8bf4\u660e", null);

					int bandWidth = BasePaint.getStringWidth(banditLabel);
					// Label centred across the dialog, 65 pixels below its top.
					banditLabelPos = new short[] { (short) LayoutHelper.quotientSumSimple(dialogArea[2], bandWidth, 2, dialogArea[0]),
							(short) (dialogArea[1] + 65) };

					int banditX = dialogArea[0] + 30;
					int banditY = dialogArea[1] + 90;
					// List starts 30 in and 90 down, is 70 narrower than the dialog, and leaves
					// 100 pixels below it for the title, option and buttons.
					int banditWidth = dialogArea[2] - 60 - 10;
					int banditHeight = dialogArea[5]
							- (banditY - dialogArea[4]) - 100;

					short[] banditListRect = new short[] { (short) banditX, (short) banditY,
							(short) banditWidth, (short) banditHeight };
					ScrollList.removeList(autoHitbanditKey);
					ScrollList.addList(autoHitbanditKey, banditListRect);

					int itemW = banditWidth - 30;
					for (int i = 0; i < itemNames.length; i++) {
						String name = itemNames[i];
						// Each row is its name's wrapped height at the text width plus 15.
						int h = PopupManager.getWrappedHeight(name, 0, 0, itemW, 1, 0, false)
								+ 15;
						ScrollList.addItem(autoHitbanditKey, h);
					}

					int titleY = banditY + banditHeight;

					autoTitle = LocalizedText.getText(2883,
							"di_\u81ea\u52a8\u6d88\u706d\u5c71\u8d3c\u8fc7\u6ee4\u6218\u62a5\u6807\u9898", null);
					int autoTitleWidth = BasePaint.getStringWidth(autoTitle);
					autoTitleRect = new short[] {
							(short) LayoutHelper.quotientSumSimple(dialogArea[2], autoTitleWidth, 2, dialogArea[0]),
							(short) (titleY + 10) };

					int titleX = dialogArea[0] + 30;
					int autoTitleListY = titleY + 35;
					int autoTitleItemW = dialogArea[2] - 60 - 10;
					// Option height is the wrapped height of its text plus 15.
					int autoTitleListH = PopupManager.getWrappedHeight(autoHitLabel, 0, 0,
							itemW, 1, 0, false) + 15;
					banditBoxPos = new short[] { (short) titleX, (short) autoTitleListY,
							(short) autoTitleItemW, (short) autoTitleListH };

					String dlgTag = "autoHitbanditSet";
					int closeBtnX = dialogArea[0];

					String[] btnNames = { dlgTag + "_sure", dlgTag + "_return",
							dlgTag + "_mailSet" };

					OverlayManager.removeGroup(dlgTag, true);
					OverlayManager.addGroup(dlgTag);

					// Confirm on the left, return on the right, and the option box as a third
					// button of the same group.
					ButtonList.setButtonSize(btnNames[0], buttonWidth, buttonHeight);
					OverlayManager.addGroupItem(dlgTag, btnNames[0], closeBtnX, GameUi.closeY);

					ButtonList.setButtonSize(btnNames[1], buttonWidth, buttonHeight);
					OverlayManager.addGroupItem(dlgTag, btnNames[1],
							dialogArea[0] + dialogArea[2] - buttonWidth, GameUi.closeY);

					ButtonList.setButtonSize(btnNames[2], autoTitleItemW, autoTitleListH);
					OverlayManager.addGroupItem(dlgTag, btnNames[2], titleX, autoTitleListY);

					// Starts the page at the input step.
					closeRequested = 0;
					banditCount = 1;
				}
				break;

			}
			case 1:
				switch (closeRequested) {
				case 0: {
					if (ScrollList.getItemCount(autoHitbanditKey) > 0) {
						int touched = ScrollList.handleInput(autoHitbanditKey, 2);
						// values of -100 and below mark the toggled row
						if (touched <= -100) {
							// Decodes the row: -103 is row 3.
							banditChecked[-touched - 100] = !banditChecked[-touched
									- 100];
						}
					}
					int buttonID = OverlayManager.handleGroupTouch("autoHitbanditSet");
					if (buttonID == 0) {

						// Counts checked rows plus one for the extra option, then fills the buffer
						// in row order.
						int count = 0;
						int filled = 0;
						for (int i = 0; i < banditChecked.length; i++) {
							if (banditChecked[i]) {
								count++;
							}
						}
						if (autoHitBanditOn) {
							count++;
						}
						byte[] buffer = new byte[count];
						for (int i = 0; i < banditChecked.length; i++) {
							if (banditChecked[i]) {
								buffer[filled++] = hitFlags[i];
							}
						}
						if (autoHitBanditOn) {
							buffer[filled] = extraValue;
						}
						BaseUtil.getCurTime();
						// Cleared so the wait step sees only the reply to this request.
						lastReplyTime = 0L;

						String key = "reqAutoHitbanditSet";
						BaseIO.openDos(key);
						// Body: the count byte, then one byte per entry.
						BaseIO.writeByte(key, (byte) count);
						for (int i = 0; i < count; i++) {
							BaseIO.writeByte(key, buffer[i]);
						}
						byte[] pktData = BaseIO.dos2DataArray(key);
						BaseIO.closeDos(key);

						PacketBuffer.addPacket((short) 25222, pktData);
						TipDialog.showMessage(LocalizedText.getText(
								2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
						TipDialog.closable = false;
						TipDialog.firstTip = false;
						// Next frames wait for the reply.
						closeRequested = 1;
					} else if (buttonID == 1) {
						BaseInput.clearState();
						exitCode = 0;
					} else if (buttonID == 2) {
						// The option button only flips the flag; it is sent on confirm.
						autoHitBanditOn = !autoHitBanditOn;
					}
					break;

				}
				case 1: {
					// A dialog result or the reply marker ends the wait and returns to input.
					if (TipDialog.checkResult() >= 0) {
						closeRequested = 0;
					} else {
						if (lastReplyTime > 0L) {
							TipDialog.showWrapped(pendingWarning, 1);
							closeRequested = 0;
						}
					}
					break;

				}
				}
			}
			// Leaving returns the next frame to the scene.
			if (exitCode == 0) {
				armyCounter = 0;
			}
			break;

		}
		}

		return -1;
	}

	/**
	 * Handles the auto-tech panel in two poll phases: on poll result 0 it finds which of nine
	 * rects the pointer is on, marks it with beginTouch and stores its index in cachedHeight; on
	 * poll result 2 it acts on the stored index and clears it. Returns 0 after the switch (index
	 * 0) or return (index 2), which sends update back to the tabs, and -1 otherwise.
	 */
	public static int handleTechPanelInput() {
		// Auto tech uses privilege 7's switch slot.
		selectedIndex2 = findIndex((short) 7, costRects);
		int inputState = TipDialog.pollInput();
		if (inputState == 0) {
			cachedHeight = -1;
			if (BaseInput.isPointerAction(1, autoBtnPos1[0], autoBtnPos1[1],
					autoBtnPos1[2], autoBtnPos1[3])) {
				TipDialog.beginTouch(autoBtnPos1[0], autoBtnPos1[1],
						autoBtnPos1[2], autoBtnPos1[3]);
				cachedHeight = 0;
			} else if (BaseInput.isPointerAction(1, autoBtnPos2[0],
					autoBtnPos2[1], autoBtnPos2[2], autoBtnPos2[3])) {
				TipDialog.beginTouch(autoBtnPos2[0], autoBtnPos2[1],
						autoBtnPos2[2], autoBtnPos2[3]);
				cachedHeight = 1;
			} else if (BaseInput.isPointerAction(1, autoBtnPos3[0],
					autoBtnPos3[1], autoBtnPos3[2], autoBtnPos3[3])) {
				TipDialog.beginTouch(autoBtnPos3[0], autoBtnPos3[1],
						autoBtnPos3[2], autoBtnPos3[3]);
				cachedHeight = 2;
			} else if (BaseInput.isPointerAction(1, buttonRect[0], buttonRect[1],
					buttonRect[2], buttonRect[3])) {
				TipDialog.beginTouch(buttonRect[0], buttonRect[1],
						buttonRect[2], buttonRect[3]);
				cachedHeight = 3;
			} else if (BaseInput.isPointerAction(1, buttonRect3[0],
					buttonRect3[1], buttonRect3[2], buttonRect3[3])) {
				TipDialog.beginTouch(buttonRect3[0], buttonRect3[1],
						buttonRect3[2], buttonRect3[3]);
				cachedHeight = 4;
			} else if (BaseInput.isPointerAction(1, buttonRect4[0],
					buttonRect4[1], buttonRect4[2], buttonRect4[3])) {
				TipDialog.beginTouch(buttonRect4[0], buttonRect4[1],
						buttonRect4[2], buttonRect4[3]);
				cachedHeight = 5;
			} else if (BaseInput.isPointerAction(1, buttonRect5[0],
					buttonRect5[1], buttonRect5[2], buttonRect5[3])) {
				TipDialog.beginTouch(buttonRect5[0], buttonRect5[1],
						buttonRect5[2], buttonRect5[3]);
				cachedHeight = 6;
			} else if (BaseInput.isPointerAction(1, buttonRect6[0],
					buttonRect6[1], buttonRect6[2], buttonRect6[3])) {
				TipDialog.beginTouch(buttonRect6[0], buttonRect6[1],
						buttonRect6[2], buttonRect6[3]);
				cachedHeight = 7;
			} else if (BaseInput.isPointerAction(1, buttonRect7[0],
					buttonRect7[1], buttonRect7[2], buttonRect7[3])) {
				TipDialog.beginTouch(buttonRect7[0], buttonRect7[1],
						buttonRect7[2], buttonRect7[3]);
				cachedHeight = 8;
			}
		} else if (inputState == 2) {

			if (cachedHeight == 0) {

				if (toggleStates[selectedIndex2] == 1) {
					sendItemSwitch((short) 7, 0);

				} else if (toggleStates[selectedIndex2] == 0) {
					sendItemSwitch((short) 7, 1);

				}
				BaseInput.clearState();
				return 0;
			} else if (cachedHeight == 1) {
				sendItemRecord((short) 7);
				TipDialog.showMessage(LocalizedText.getText(
						2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
			} else if (cachedHeight == 2) {
				BaseInput.clearState();
				return 0;
			} else if (cachedHeight == 3) {

				// Index 3 opens the tech picker when the feature is off.
				if (toggleStates[selectedIndex2] != 1) {
					subState = 4;

					short resIndex = TipDialog.loadIconRes(GameDataStore.getTechSpeed(techListIds[5]), 0);
					cellWidth = BaseRes.getResWidth(resIndex, 0);

					int resH = BaseRes.getResHeight(resIndex, 0);
					cellHeight = BasePaint.getFontHeight() + resH;
					// Cell width is at least a sample string's width so names fit.
					if (cellWidth <= BasePaint.getStringWidth("\u4e94\u4f4d\u6570\u5b57")) {
						cellWidth = BasePaint.getStringWidth("\u4e94\u4f4d\u6570\u5b57");
					}
					int bottomResH = BaseRes.getResHeight(245, 0);

					short[] dialogArea = GameUi.dialogRect;
					int rowWidth = cellWidth * columnCount;
					// Gaps spread the leftover space evenly; the grid starts one gap in and is
					// centred by firstColumnX.
					columnGap = (dialogArea[2] - 10 - rowWidth) / (columnCount + 1);
					markIndex = (dialogArea[5] - 20 - bottomResH - cellHeight * gridRows)
							/ (gridRows + 1);
					int res_w = LayoutHelper.productSumPlus(columnCount, -1, columnGap, rowWidth);
					firstColumnX = (dialogArea[2] - 10 - res_w) / 2
							+ dialogArea[0] + 5;
					firstRowY = dialogArea[4] + 10 + markIndex;

					int pageSize = gridRows * columnCount;
					// Pages from cursorState: with 12 per page, 25 entries give 2 full pages and 1
					// left, so 3 pages; 24 give 2 pages; 5 give 1.
					gridIndex = cursorState / pageSize;
					hitIndex = cursorState % pageSize;
					if (hitIndex == 0) {
						hitIndex = pageSize;
					}
					if (gridIndex == 0) {
						gridIndex = 1;
					} else if (hitIndex < gridRows * columnCount) {
						gridIndex++;
					}

					currentPage = 1;
					// The first page holds a full page when there is more than one, else all
					// entries.
					pageItemCount = gridIndex > 1 ? gridRows * columnCount : (int) cursorState;

					int pageBtnH = BaseRes.getResHeight(246, 0);
					int pageBtnW = BaseRes.getResWidth(246, 0);
					int pageLabelW = BaseRes.getResWidth(7997, 0);
					int pageLabelH = BaseRes.getResHeight(7997, 0);

					// Previous arrow just left of the centred label, the label centred, the next
					// arrow just right of it, all 5 pixels above the dialog's bottom.
					pathCodes = new short[] {
							(short) ((screenWidth - pageLabelW) / 2 - 5 - pageBtnW),
							(short) (LayoutHelper.sumDiffSimple(GameUi.dialogRect[4],
								GameUi.dialogRect[5],
								5, pageBtnH)) };
					rowIds = new short[] {
							(short) ((screenWidth - pageLabelW) / 2),
							(short) (LayoutHelper.quotientSumSimple(pageBtnH, pageLabelH, 2, pathCodes[1])) };
					nextButtonPos = new short[] {
							(short) (LayoutHelper.quotientSumOffset(screenWidth, pageLabelW,
								2, 5)),
							pathCodes[1] };

					String group = "choose_tech_page";
					OverlayManager.removeGroup(group, true);
					OverlayManager.addGroup(group);

					ButtonList.setButtonSize(group + "name0", pageBtnW, pageBtnH);
					OverlayManager.addGroupItem(group, "choose_tech_pagename0",
							pathCodes[0], pathCodes[1]);

					ButtonList.setButtonSize(group + "name1", pageLabelW, pageLabelH);
					OverlayManager
							.addGroupItem(group, "choose_tech_pagename1", rowIds[0],
									rowIds[1]);

					ButtonList.setButtonSize(group + "name2", pageBtnW, pageBtnH);
					OverlayManager.addGroupItem(group, "choose_tech_pagename2",
							nextButtonPos[0], nextButtonPos[1]);

					// Lays out the first page's buttons.
					initChooseTechButtons();
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539",
							null), 1);
				}
			} else if (cachedHeight == 4) {
				// Index 4 opens the no-upgrade grid when the feature is off.
				if (toggleStates[selectedIndex2] != 1) {
					subState = 5;
					int entryCount = 0;
					// Keeps only entries with a non-negative tech id, with the name and flag at
					// the same position.
					for (int i = 0; i < techListIds.length; i++) {
						if (techListIds[i] >= 0) {
							entryCount++;
						}
					}
					entryIds = new int[entryCount];
					descriptions = new String[entryCount];
					noUpgradeFlags = new byte[entryCount];
					int filled = 0;
					for (int i = 0; i < techListIds.length; i++) {
						if (techListIds[i] >= 0) {
							entryIds[filled] = techListIds[i];
							descriptions[filled] = levelNames[i];
							noUpgradeFlags[filled] = entryFlags[i];
							filled++;
						}
					}

					levelRects = GameUi.dialogRect;
					short[] listArea = new short[] {
							(short) (levelRects[0] + 5),
							(short) (levelRects[1] + 30),
							(short) (levelRects[2] - 10),
							(short) (levelRects[3] - GameUi.listTop
									- 35) };

					int infoX = levelRects[0] + 5;
					int infoY = levelRects[4] + 36;
					int infoW = levelRects[2] - 10;
					int infoH = levelRects[5] - 36;
					bottomBounds = new short[] { (short) infoX, (short) infoY, (short) infoW, (short) infoH };

					OverlayManager.removeInfoPanel("UNUPGRADE_SET_INFOPANEL");
					OverlayManager.addInfoPanelDefault("UNUPGRADE_SET_INFOPANEL", infoX, infoY, infoW, infoH);

					// four entries per row
					int rowCount = entryCount / 4 + (entryCount % 4 == 0 ? 0 : 1);
					OverlayManager.setInfoPanelRange("UNUPGRADE_SET_INFOPANEL",
							infoW, (rowCount + 1)
									* 8 + rowCount * 80);

					int itemW = TipDialog.getItemWidth(40);
					int itemH = TipDialog.getItemHeight(40);
					// Two options under the list: one at its left edge and one ending 10 pixels
					// inside its right edge.
					confirmOptionRect = new short[] {
							(short) (listArea[0] + 10),
							(short) (listArea[1] + listArea[3] + 8),
							(short) itemW, (short) itemH, (short) 40 };
					panelBottomBounds = new short[] {
							(short) LayoutHelper.sumDiffOffset(listArea[0],
							listArea[2],
							itemW, -10),
							(short) (listArea[1] + listArea[3] + 8),
							(short) itemW, (short) itemH, (short) 40 };

					// No grid cell held yet.
					lastIndex = -1;
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549,
							"di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
				}
			} else if (cachedHeight == 5) {
				if (toggleStates[selectedIndex2] != 1) {
					// Indexes 5 to 8 set a choice each, all refused while the feature is on.
					batchSize = 0;
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539",
							null), 1);
				}
			} else if (cachedHeight == 6) {
				if (toggleStates[selectedIndex2] != 1) {
					batchSize = 1;
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539",
							null), 1);
				}
			} else if (cachedHeight == 7) {
				if (toggleStates[selectedIndex2] != 1) {
					filterFlag = 0;
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539",
							null), 1);
				}
			} else if (cachedHeight == 8) {
				if (toggleStates[selectedIndex2] != 1) {
					filterFlag = 1;
				} else {
					TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539",
							null), 1);
				}
			}

			// The touch is used up whether or not it matched.
			cachedHeight = -1;
			BaseInput.clearState();
		}
		return -1;
	}
    /**
     * Flag per target sent with privilege 7, parallel to targetIds.
     */
    public static byte[] targetFlags;
    public static short[] itemValues;
    /**
     * Target whose id sendItemSwitch sends first for privilege 7.
     */
    public static byte selectedTargetIndex;
    public static short[] extraItemIds;
    public static short[] extraItemValues;
    /**
     * Button count of the page drawPage last laid out.
     */
    public static int visibleItemCount;
    /**
     * State byte per privilege in reply order; 0 off, 1 on after a switch reply.
     */
    public static byte[] itemStates;
    /**
     * Buttons per row in drawPage, copied from columns.
     */
    public static int itemsPerRow;
    public static String[] extraItemNames;
    /**
     * Button count of the last page in drawPage.
     */
    public static int lastPageItemCount;
    /**
     * Reply marker for switch requests, cleared when a switch goes out.
     */
    public static long switchTime;
    /**
     * Privilege id of the last switch request.
     */
    public static short switchItemId;
    /**
     * Reply marker for record requests: cleared when one goes out, set to the current time by
     * loadServerStrings.
     */
    public static long recordTime;
    /**
     * Count of regular plus extra privileges from readVipInfo.
     */
    public static int totalItemCount;
    public static short[] allItemIds;
    public static String[] displayNames;
    /**
     * Inverted into the first payload byte of privilege 9's switch request.
     */
    public static boolean item9Enabled;
    public static String[] extraDisplayNames;
    /**
     * Per-row rects of the option layout built by initOptionLayout: check box, decrement button,
     * value box and increment button.
     */
    public static int[][] rowRects;
    /**
     * Condition byte sent with privilege 7.
     */
    public static byte targetCondition;
    public static int[][] leftButtonRects;
    /**
     * Type byte sent with privilege 7.
     */
    public static byte targetType;
    public static int[][] rightButtonRects;
    public static int[][] valueRects;
    public static int[] headerRect;
    public static long timestamp;
    /**
     * Panel rect from GameUi.computeLayout, the base of the VIP page layout.
     */
    public static short[] panelRect;
    public static String pageTitle;
    /**
     * Value per option row, sent with privilege 20.
     */
    public static short[] optionValues;
    public static short[] tabBarRect;
    public static short[] optionMaxValues;
    public static short[] contentRect;
    public static short[] optionMinValues;
    /**
     * Checked flag per option row, 1 or 0, sent as a boolean with privilege 20.
     */
    public static short[] optionChecked;
    /**
     * Type per option row; its length is the row count, null counting as none.
     */
    public static byte[] optionTypes;
    /**
     * Stamina count sent with privilege 5.
     */
    public static int item5Value;
    public static String[] optionNames;
    /**
     * Set to 0 by readVipInfo and 1 by loadItemList.
     */
    public static int viewMode;
    /**
     * Inverted into the first payload byte of privilege 12's switch request.
     */
    public static boolean item12Enabled;
    public static int listMode;
    /**
     * Set to 0 by readVipInfo and 2 when record lines arrive.
     */
    public static int vipPageState;
    /**
     * Source given to requestVipInfo; any value but 2 makes readVipInfo save the current page
     * status.
     */
    public static int openSource;
    public static byte item6Mode;
    public static int[] returnButtonRect;
    /**
     * Capture amount sent with privilege 13.
     */
    public static int item13Value;
    public static byte shownVipLevel;
    public static boolean item13Enabled;
    public static String upgradeHint;
    /**
     * Step of the donate panel's overlay: 1 and 2 draw the tip box, 3 the record list.
     */
    public static int popupState;
    public static byte resultCode;
    public static byte vipType;
    public static int[] item6Options;
    public static long vipExpire;
    public static long rechargedGold;
    public static short[] gridOrigin;
    /**
     * Set and read by code that uses this field elsewhere.
     */
    public static byte item6Index;
    /**
     * Target ids sent with privilege 7.
     */
    public static int[] targetIds;
    public static long nextLevelGold;
    public static int captiveIndex;
    /**
     * Art ids by position for the options panel and donate buttons: 5 while off, 10 while on, 4
     * record, 7 return.
     */
    public static short[] iconIds;
    public static int scrollOffset;
    /**
     * Chooses the first payload byte of privilege 14's switch request: 0 when true, 1 when false.
     */
    public static boolean item14Enabled;

    /**
     * Reads an option list: a status byte and a message, then, when the status is 0 or more, a
     * count and per entry its type, name, lower bound, upper bound, value and checked flag. The
     * entries become the option layout; a negative status shows the message as a warning.
     */
    public static void loadItemList(String str) {
        byte b_ = (byte) BaseIO.readByte(str);
        String s_ = BaseIO.readUTF(str);
        TipDialog.closable = false;
        if(b_ >= 0) {
            // The same local is reused for the entry count.
            b_ = (byte) BaseIO.readByte(str);
            byte[] byteS_ = new byte[b_];
            String[] as = new String[b_];
            short[] shortS_ = new short[b_];
            short[] shortS_0 = new short[b_];
            short[] shortS_1 = new short[b_];
            short[] shortS_2 = new short[b_];

            for(int i_ = 0; i_ < b_; ++i_) {
                byteS_[i_] = (byte) BaseIO.readByte(str);
                as[i_] = (String) BaseIO.readUTF(str);
                shortS_0[i_] = (short) BaseIO.readShort(str);
                shortS_1[i_] = (short) BaseIO.readShort(str);
                shortS_[i_] = (short) BaseIO.readShort(str);
                shortS_2[i_] = (short) (BaseIO.readBoolean(str) ? 1 : 0);
            }

            // Switches to the option view of list 12.
            viewMode = 1;
            listMode = 12;
            // Values, lower bounds and upper bounds go in that order to initOptionLayout.
            initOptionLayout(byteS_, as, shortS_, shortS_0, shortS_1, shortS_2);
        } else {
            TipDialog.showWarning(s_);
        }
    }

    /**
     * Reads the main VIP info reply and builds the VIP page. A result of -1 shows its message and
     * changes nothing. Otherwise it reads the level, recharge, privilege and description data in a
     * fixed order, switches the page status, lays out the tab bar, content area, buy and return
     * buttons and the two tabs, copies the arrays into the names the draw and input code read, and
     * lays out the grid.
     */
    public static void readVipInfo(String str) {
        if((resultCode = (byte) BaseIO.readByte(str)) == -1) {
            TipDialog.showButtons(BaseIO.readUTF(str), 1);
        } else {
            vipType = (byte) BaseIO.readByte(str);
            vipExpire = (long) BaseIO.readLong(str);
            vipLevel = (byte) BaseIO.readByte(str);
            rechargedGold = (long) BaseIO.readLong(str);
            // A negative recharge total counts as 0.
            if(rechargedGold < 0L) {
                rechargedGold = 0L;
            }

            nextVipLevel = (byte) BaseIO.readByte(str);
            nextLevelGold = (long) BaseIO.readLong(str);
            // Per privilege: id, value and state.
            short count = BaseIO.readShort(str);
            itemIds = new short[count];
            itemValues = new short[count];
            itemStates = new byte[count];

            for(int i_0 = 0; i_0 < count; ++i_0) {
                itemIds[i_0] = (short) BaseIO.readShort(str);
                itemValues[i_0] = (short) BaseIO.readShort(str);
                itemStates[i_0] = (byte) BaseIO.readByte(str);
            }

            // Extra ids are locked privileges: id and required level.
            short extraCount = BaseIO.readShort(str);
            extraItemIds = new short[extraCount];
            extraItemValues = new short[extraCount];

            for(int i_1 = 0; i_1 < extraCount; ++i_1) {
                extraItemIds[i_1] = (short) BaseIO.readShort(str);
                extraItemValues[i_1] = (short) BaseIO.readShort(str);
            }

            short nameCount = BaseIO.readShort(str);
            displayNames = new String[nameCount];
            itemNames = new String[nameCount];

            for(int i_2 = 0; i_2 < nameCount; ++i_2) {
                itemNames[i_2] = (String) BaseIO.readUTF(str);
                displayNames[i_2] = itemNames[i_2];
            }

            short extraNameCount = BaseIO.readShort(str);
            extraDisplayNames = new String[extraNameCount];
            extraItemNames = new String[extraNameCount];

            for(int i_3 = 0; i_3 < extraNameCount; ++i_3) {
                extraItemNames[i_3] = (String) BaseIO.readUTF(str);
                extraDisplayNames[i_3] = extraItemNames[i_3];
            }

            // All ids, regular first then extra, in the order the grid shows them.
            allItemIds = new short[totalItemCount = count + extraCount];

            int i_4;
            for(i_4 = 0; i_4 < count; ++i_4) {
                allItemIds[i_4] = itemIds[i_4];
            }

            for(i_4 = 0; i_4 < extraCount; ++i_4) {
                allItemIds[count + i_4] = extraItemIds[i_4];
            }

            shownVipLevel = vipLevel;
            if(nextVipLevel <= 0) {
                upgradeHint = "";
            } else {
                // The hint fills in the gold still needed and the next level: 500 needed with 320
                // recharged gives 180.
                upgradeHint = LocalizedText.getText(2624, "re_再充值升级VIP", new String[][]{{"黄金", LayoutHelper.newBuilderWith((String) "").append((long) (nextLevelGold - rechargedGold)).toString()}, {"等级", LayoutHelper.newBuilderWith((String) "").append((int) nextVipLevel).toString()}});
            }

            // Status is saved only when the request did not come from source 2.
            if(openSource != 2) {
                PageMain.setTempStatus(PageMain.getStatus());
            }

            PageMain.setStatus(83);
            viewMode = 0;
            vipPageState = 0;
            panelRect = GameUi.computeLayout();
            // Tab bar 25 pixels in from each side, 15 below the header and 80 high; the content
            // area starts 15 below it.
            tabBarRect = new short[]{(short) (panelRect[0] + 25), (short) (panelRect[1] + GameUi.headerY + 15), (short) (panelRect[2] - 50), 80};
            contentRect = new short[]{(short) (panelRect[0] + 25), (short) (tabBarRect[1] + tabBarRect[3] + 15), tabBarRect[2], (short) (LayoutHelper.differenceOffset(40, 25, panelRect[1] + panelRect[3]) - (tabBarRect[1] + tabBarRect[3] + 15))};
            TipPanel.resetIcon();
            // Buy button at the tab bar's right, return button at the panel's bottom right.
            buyButtonRect = new int[]{panelRect[0] + panelRect[2] - 25 - TipDialog.getItemWidth(40), tabBarRect[1] - 5, TipDialog.getItemWidth(40), TipDialog.getItemHeight(40)};
            returnButtonRect = new int[]{panelRect[0] + panelRect[2] - 25 - TipDialog.getItemWidth(40), panelRect[1] + panelRect[3] - 15 - TipDialog.getItemHeight(40), TipDialog.getItemWidth(40), TipDialog.getItemHeight(40)};
            MenuStore.removeMenu(buyVipCommand, true);
            MenuStore.addFreeMenu(buyVipCommand);
            ButtonList.addButton("vipbuy", 40, 2557, 2557, LocalizedText.getText(2232, "di_购买", null), TipDialog.getItemWidth(8));
            MenuStore.addPositionedItem(buyVipCommand, "vipbuy", buyButtonRect[0], buyButtonRect[1]);
            ButtonList.addButton("vipreturn", 40, 2547, 2547, "返回", TipDialog.getItemWidth(40));
            MenuStore.addPositionedItem(buyVipCommand, "vipreturn", returnButtonRect[0], returnButtonRect[1]);
            TabPanel.removeTab("VIP_Lable_Menu");
            TabPanel.addTab("VIP_Lable_Menu", new short[]{contentRect[0], (short) (contentRect[1] - 5), contentRect[2], (short) (contentRect[3] + 5)});
            // The tab's item kind and default style are set by position when the tab exists.
            i_4 = TabPanel.indexOfTab("VIP_Lable_Menu");
            if(i_4 >= 0) {
                TabPanel.itemKinds[i_4] = (byte) 34;
                TabPanel.defaultStyles[i_4] = (byte) 1;
            }

            for(i_4 = 0; i_4 < menuItems.length; ++i_4) {
                // App store platforms add the tabs with mode 52, others with 44.
                if(RegisterPage.isAppStorePlatform()) {
                    TabPanel.addItemWithMode("VIP_Lable_Menu", menuItems[i_4], "", false, (byte) 52);
                } else {
                    TabPanel.addItemWithMode("VIP_Lable_Menu", menuItems[i_4], "", false, (byte) 44);
                }
            }

            // the layout, the draw and the replies read the record and the page's rects under these names
            costRects = commandIds = itemIds;
            // toggleStates shares the state array, so a switch reply written through itemStates
            // shows in every panel.
            toggleStates = itemStates;
            buttonCodes = extraItemIds;
            cursorCodes = extraItemValues;
            allIds = allItemIds;
            captiveTotal = totalItems = totalItemCount;
            curVipLevel = shownVipLevel;
            currentExp = rechargedGold;
            maxExp = nextLevelGold;
            rechargeHint = upgradeHint;
            curLevelLines = displayNames;
            nextLevelLines = extraDisplayNames;
            titleRect = panelRect;
            buttonRect = tabBarRect;
            baseRect = contentRect;
            captiveCommand = curLevelKey;
            pagerCommand = extraPrefix;
            // Grid layout must come after the aliases, because initLayout reads captiveTotal,
            // baseRect and captiveCommand.
            initLayout();
            TipDialog.closable = false;
        }
    }

    /**
     * Reads a record reply: a status byte, then for any status other than -1 a count and that many
     * lines, which become the record list. recordTime is set first, so the wait that reset it ends
     * even on -1.
     */
    public static void loadServerStrings(String str) {
        recordTime = (long) BaseUtil.getCurTime();
        byte b_ = (byte) BaseIO.readByte(str);
        if(b_ != -1) {
            int count = BaseIO.readInt(str);
            recordLines = new String[count];

            for(int i_ = 0; i_ < count; ++i_) {
                recordLines[i_] = (String) BaseIO.readUTF(str);
            }

            TipDialog.closable = false;
            vipPageState = 2;
            setupRecordList();
        }
    }

    /**
     * The request carries an empty body; the source is remembered so readVipInfo can decide
     * whether to save the return status.
     */
    public static void requestVipInfo(int i_) {
        // Remembers the caller so readVipInfo can decide whether to save the page status.
        openSource = i_;
        TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
        BaseIO.openDos("vipmaininfo");
        byte[] byteS_ = BaseIO.dos2DataArray("vipmaininfo");
        BaseIO.closeDos("vipmaininfo");
        PacketBuffer.addPacket((short) 25120, byteS_);
    }

    /**
     * Requests one privilege's panel data with the privilege id as the only field, and resets the
     * text state of the tip dialog.
     */
    public static void requestVipItem(short short_) {
        String s_ = "reqvipItem" + short_;
        BaseIO.openDos(s_);
        BaseIO.writeShort(s_, (short) short_);
        LayoutHelper.sendData(s_, s_, (short) 25121);
        TipDialog.textActive = false;
        TipDialog.wrapLine = TipDialog.widths.length;
    }

    /**
     * Returns the position of the first element equal to the value, or -1 when none is; callers
     * index other arrays with it, so a missing id makes those lookups throw.
     */
    public static short findIndex(short short_, short[] shortS_) {
        for(short short_0 = 0; short_0 < shortS_.length; ++short_0) {
            if(short_ == shortS_[short_0]) {
                return short_0;
            }
        }

        return -1;
    }

    /**
     * Lays out the grid group s_ for page i_: pages 1 to pageCount - 1 get pageItemCount buttons,
     * the last page gets lastPageItemCount, and other page numbers leave the group empty. Buttons
     * go left to right from gridOrigin, itemWidth + 5 apart, and a new row starts every
     * itemsPerRow buttons, itemHeight + 2 lower.
     */
    public static void drawPage(int i_, String s_) {
        int x_ = gridOrigin[0];
        int y_ = gridOrigin[1];
        OverlayManager.removeGroup(s_, true);
        OverlayManager.addGroup(s_);
        if(i_ > 0 && i_ < pageCount) {
            visibleItemCount = pageItemCount;

            for(int i_0 = 0; i_0 < pageItemCount; ++i_0) {
                String[] object_ = new String[pageItemCount];
                object_[i_0] = LayoutHelper.concatTextInt(s_, "name", i_0);
                ButtonList.setButtonSize(object_[i_0], itemWidth, itemHeight);
                if(i_0 < pageItemCount) {
                    // Each new row starts again at the grid's left edge.
                    if(i_0 != 0 && i_0 % itemsPerRow == 0) {
                        short rowStartX = gridOrigin[0];
                        y_ = itemHeight + 2 + y_;
                        OverlayManager.addGroupItem(s_, object_[i_0], rowStartX, y_);
                        x_ = itemWidth + 5 + rowStartX;
                    } else {
                        OverlayManager.addGroupItem(s_, object_[i_0], x_, y_);
                        x_ = itemWidth + 5 + x_;
                    }
                }
            }

        } else if(i_ == pageCount) {
            visibleItemCount = lastPageItemCount;

            for(int i_0 = 0; i_0 < lastPageItemCount; ++i_0) {
                String[] object_0 = new String[lastPageItemCount];
                object_0[i_0] = LayoutHelper.concatTextInt(s_, "name", i_0);
                ButtonList.setButtonSize(object_0[i_0], itemWidth, itemHeight);
                if(i_0 < visibleItemCount) {
                    if(i_0 != 0 && i_0 % itemsPerRow == 0) {
                        short rowStartX = gridOrigin[0];
                        y_ = itemHeight + 2 + y_;
                        OverlayManager.addGroupItem(s_, object_0[i_0], rowStartX, y_);
                        x_ = itemWidth + 5 + rowStartX;
                    } else {
                        OverlayManager.addGroupItem(s_, object_0[i_0], x_, y_);
                        x_ = itemWidth + 5 + x_;
                    }
                }
            }

        }
    }

    public static void loadPageTitle(String str) {
        BaseIO.readByte(str);
        pageTitle = BaseIO.readUTF(str);
    }

    /**
     * Sends a switch request for one privilege: its id, a payload chosen by the id, and in most
     * cases the new state i_ last, as packet 25122. Privilege 1 sends the id alone, as does any id
     * not listed below.
     */
    public static void sendItemSwitch(short short_, int i_) {
        BaseUtil.getCurTime();
        // Cleared so the reply sets it afresh.
        switchTime = 0L;
        switchItemId = (short) short_;
        String s_ = "vipitemIdSwitch" + short_;
        BaseIO.openDos(s_);
        BaseIO.writeShort(s_, (short) short_);
        // The payload after the item id depends on the item.
        if(short_ != 1) {
            if(short_ == 12) {
                // Inverted flag: false sends 1, true sends 0.
                BaseIO.writeByte(s_, (byte) ((item12Enabled ? 1 : 0) ^ 1));
                BaseIO.writeByte(s_, (byte) i_);
            } else if(short_ == 5) {
                BaseIO.writeInt(s_, item5Value);
                BaseIO.writeByte(s_, (byte) i_);
            } else if(short_ == 6) {
                // The chosen entry of the list the panel's reply read, then its priority flag.
                BaseIO.writeInt(s_, affairIds[affairIndex]);
                BaseIO.writeByte(s_, priorityFlag);
                BaseIO.writeByte(s_, (byte) i_);
            } else {
                int i_0;
                if(short_ == 7) {
                    // Privilege 7: selected target, the target count, every target with its flag,
                    // the condition and type bytes, then the state.
                    BaseIO.writeInt(s_, targetIds[selectedTargetIndex]);
                    i_0 = targetFlags.length;
                    BaseIO.writeShort(s_, (short) i_0);

                    for(int i_1 = 0; i_1 < i_0; ++i_1) {
                        BaseIO.writeInt(s_, targetIds[i_1]);
                        BaseIO.writeByte(s_, targetFlags[i_1]);
                    }

                    BaseIO.writeByte(s_, targetCondition);
                    BaseIO.writeByte(s_, targetType);
                    BaseIO.writeByte(s_, (byte) i_);
                } else if(short_ == 9) {
                    BaseIO.writeByte(s_, (byte) ((item9Enabled ? 1 : 0) ^ 1));
                    BaseIO.writeByte(s_, (byte) i_);
                } else if(short_ != 8 && short_ != 10) {
                    if(short_ == 13) {
                        BaseIO.writeInt(s_, item13Value);
                        BaseIO.writeByte(s_, (byte) ((item13Enabled ? 1 : 0) ^ 1));
                        BaseIO.writeByte(s_, (byte) i_);
                    } else if(short_ != 4) {
                        if(short_ == 14) {
                            if(item14Enabled) {
                                BaseIO.writeByte(s_, (byte) 0);
                            } else {
                                BaseIO.writeByte(s_, (byte) 1);
                            }

                            BaseIO.writeByte(s_, (byte) i_);
                        } else if(short_ != 18) {
                            if(short_ == 20) {
                                // Privilege 20: the option count, then each option's checked flag
                                // and value.
                                i_0 = (optionTypes == null) ? 0 : (int) optionTypes.length;
                                BaseIO.writeByte(s_, (byte) i_0);

                                int i_2;
                                for(i_2 = 0; i_2 < i_0; ++i_2) {
                                    BaseIO.writeBoolean(s_, optionChecked[i_2] == 1);
                                    BaseIO.writeShort(s_, (short) optionValues[i_2]);
                                }

                                BaseIO.writeByte(s_, (byte) i_);
                            }
                        } else {
                            BaseIO.writeByte(s_, (byte) i_);
                        }
                    } else {
                        BaseIO.writeByte(s_, (byte) i_);
                    }
                } else {
                    // Privileges 8 and 10 let the expedition panel write their payload.
                    ExpeditionPanel.writeStateTo(s_, (byte) i_);
                }
            }
        }

        LayoutHelper.sendData(s_, s_, (short) 25122);
    }

    /**
     * Stores the option arrays and lays out one row per option type below a 50-pixel header: check
     * box on the left, decrement button, a 60-pixel value box and an increment button near the
     * right edge, rows the check box height plus 20 apart. Then builds the open and return buttons
     * of the options group; the open button's art follows privilege 20's state.
     */
    public static void initOptionLayout(byte[] byteS_, String[] asS_, short[] shortS_, short[] shortS_0, short[] shortS_1, short[] shortS_2) {
        optionTypes = byteS_;
        optionNames = asS_;
        optionValues = shortS_;
        optionMaxValues = shortS_1;
        optionMinValues = shortS_0;
        optionChecked = shortS_2;
        short[] dialogRect = GameUi.dialogRect;
        short short_ = dialogRect[0];
        int i_ = dialogRect[1] + 50;
        short short_1 = dialogRect[2];
        headerRect = new int[]{short_, i_, short_1, 50};
        int resWidth = BaseRes.getResWidth(8551, 0);
        int resHeight = BaseRes.getResHeight(8551, 0);
        int rowX = GameUi.dialogRect[0] + 10;
        int rowY = headerRect[1] + headerRect[3] + 20;
        // No types means no rows.
        int rowCount = (optionTypes == null) ? 0 : optionTypes.length;
        rowRects = new int[rowCount][];
        leftButtonRects = new int[rowCount][];
        valueRects = new int[rowCount][];
        rightButtonRects = new int[rowCount][];
        int i_1 = BaseRes.getResWidth(10251, 0);
        int i_2 = BaseRes.getResHeight(10251, 0);

        for(int i_3 = 0; i_3 < rowCount; ++i_3) {
            rowRects[i_3] = new int[]{rowX, rowY, resWidth, resHeight};
            int i_4 = LayoutHelper.quotientSumAll((int) short_1, 2, rowX, 40);
            int i_5 = LayoutHelper.sumDiffOffset(rowX, (int) short_1, i_1, -20);
            leftButtonRects[i_3] = new int[]{i_4, rowY, i_1, i_2};
            valueRects[i_3] = new int[]{i_4 + i_1, rowY, 60, i_2};
            rightButtonRects[i_3] = new int[]{i_5, rowY, i_1, i_2};
            rowY += resHeight + 20;
        }

        String[] vec = new String[]{"captiveSetting_open", "captiveSetting_return1"};
        OverlayManager.removeGroup(captiveCommandKey, true);
        OverlayManager.addGroup(captiveCommandKey);
        // Item 20 must be present in costRects; findIndex returns -1 otherwise and the state lookup
        // below would throw.
        short nn = (short) (captiveIndex = findIndex((short) 20, costRects));
        String openName;
        short iconUp;
        short iconDown;
        // Art entry 5 while the feature is off, 10 while on.
        if(itemStates[nn] == 0) {
            openName = vec[0];
            iconUp = iconIds[5];
            iconDown = iconIds[5];
        } else {
            openName = vec[0];
            iconUp = iconIds[10];
            iconDown = iconIds[10];
        }
        ButtonList.addIconButton(openName, 0, iconUp, iconDown);
        OverlayManager.addGroupItem(captiveCommandKey, vec[0], GameUi.dialogRect[0], GameUi.closeY);
        ButtonList.addIconButton(vec[1], 0, iconIds[7], iconIds[7]);
        short[] dialogRect1 = GameUi.dialogRect;
        OverlayManager.addGroupItem(captiveCommandKey, vec[1], dialogRect1[0] + dialogRect1[2] - buttonWidth, GameUi.closeY);
    }

    /**
     * Draws the auto-donate sub-panel: the three buttons (the first showing art entry 5 or 10 by
     * privilege 18's state), the explanation, and on top the tip box or record list chosen by
     * popupState.
     */
    public static void drawAutoDonate() {
        GameUi.drawDialogTextShort((short) 12130);
        short[] dialogRect = GameUi.dialogRect;
        TipDialog.drawFrame(5, dialogRect[0] + 5, dialogRect[4] + 5, dialogRect[2] - 10, dialogRect[5] - 10);
        // Item 18 must be in costRects; a -1 index would throw on the state lookup.
        short i_ = findIndex((short) 18, costRects);
        if(itemStates[i_] == 0) {
            TipDialog.drawButtonIcon(40, OverlayManager.getGroupPositions("autoDonate")[0][0], OverlayManager.getGroupPositions("autoDonate")[0][1], iconIds[5], BaseInput.isPointAction(1, OverlayManager.getGroupPositions("autoDonate")[0][0], OverlayManager.getGroupPositions("autoDonate")[0][1], buttonWidth, buttonHeight) ? 2 : 0);
        } else {
            TipDialog.drawButtonIcon(40, OverlayManager.getGroupPositions("autoDonate")[0][0], OverlayManager.getGroupPositions("autoDonate")[0][1], iconIds[10], BaseInput.isPointAction(1, OverlayManager.getGroupPositions("autoDonate")[0][0], OverlayManager.getGroupPositions("autoDonate")[0][1], buttonWidth, buttonHeight) ? 2 : 0);
        }

        TipDialog.drawButtonIcon(40, OverlayManager.getGroupPositions("autoDonate")[1][0], OverlayManager.getGroupPositions("autoDonate")[1][1], iconIds[4], BaseInput.isPointAction(1, OverlayManager.getGroupPositions("autoDonate")[1][0], OverlayManager.getGroupPositions("autoDonate")[1][1], buttonWidth, buttonHeight) ? 2 : 0);
        TipDialog.drawButtonIcon(40, OverlayManager.getGroupPositions("autoDonate")[2][0], OverlayManager.getGroupPositions("autoDonate")[2][1], iconIds[7], BaseInput.isPointAction(1, OverlayManager.getGroupPositions("autoDonate")[2][0], OverlayManager.getGroupPositions("autoDonate")[2][1], buttonWidth, buttonHeight) ? 2 : 0);
        String s_ = LocalizedText.getText(2805, "di_自动捐献说明", null);
        BasePaint.setColor(65535);
        short[] dialogRect1 = GameUi.dialogRect;
        BasePaint.drawString(s_, dialogRect1[0] + 10, dialogRect1[4] + 10, 0);
        if(popupState != 1 && popupState != 2) {
            if(popupState == 3) {
                drawRecordList();
            }
        } else {
            TipDialog.drawTipBox();
        }

    }

    /**
     * Requests the record list of one privilege as packet 25123 with the id as its only field;
     * recordTime is cleared so the reply can set it.
     */
    public static void sendItemRecord(short short_) {
        BaseUtil.getCurTime();
        recordTime = 0L;
        String s_ = "vipitemIdRecord" + short_;
        BaseIO.openDos(s_);
        BaseIO.writeShort(s_, (short) short_);
        LayoutHelper.sendData(s_, s_, (short) 25123);
    }
    /**
     * Size of each tech picker button.
     */
    public static int techButtonWidth;
    public static int techButtonHeight;
    /**
     * Privilege id whose caption handleVipReply swaps when it is 4.
     */
    public static short currentFunctionId;
    /**
     * Button count initChooseTechButtons lays out.
     */
    public static int captiveCommandCount;
    /**
     * Privilege count initLayout sizes the grid with.
     */
    public static int captiveTotal;
    public static long entryListTime;
    /**
     * Status of the entry list reply; 0 or more means the entries follow.
     */
    public static int captiveKeyIndex;
    public static int columnWidth;
    public static String captiveLabel;
    /**
     * Function id per grid slot, built by initLayout; fixed slots 0 to 13 map to privileges and
     * later slots get -1.
     */
    public static short[] functionIds;
    public static byte[] captiveFlags;
    public static String[] captiveNames;
    public static boolean[] captiveFlags2;
    public static byte captiveExtra;
    public static String captiveSubLabel;
    public static boolean captiveExtraFlag;
    public static long commandTimeout;
    public static String playerInfoText;
    public static int[][] buttonRects;
    public static short[] cellPositions;
    /**
     * Flag per tech counted and marked by drawUpgradePanel.
     */
    public static byte[] upgradedFlags;
    public static int idStart;
    public static long delayStart;
    public static byte vipSubLevel;
    /**
     * Privilege ids in reply order, the same array as costRects; handleVipReply finds the switched
     * privilege's slot with it.
     */
    public static short[] commandIds;
    public static int waitPage;
    public static String infoCommand;
    /**
     * Group key of the privilege grid, copied from curLevelKey.
     */
    public static String captiveCommand;
    /**
     * Group key of the pager, copied from extraPrefix.
     */
    public static String pagerCommand;
    /**
     * Data read by initChooseTechButtons at index 7 for the return button's art.
     */
    public static short[] techPanelData;
    /**
     * Focused item of the no-upgrade grid in the numbering lastIndex uses.
     */
    public static int focusIndex;

    /**
     * Draws the filter options panel: the group buttons, the quality heading centred in its frame,
     * and per row a check box ticked when filterFlags is 1, its label, two arrows, and the row's
     * value centred in its box.
     */
    public static void drawInfoPanel() {
        GameUi.drawDialogTextShort((short)12598);
        OverlayManager.drawGroup(captiveCommandKey);
        final int n = actionBounds[0];
        final int n2 = actionBounds[1];
        final int n3 = actionBounds[2];
        final int n4 = actionBounds[3];
        TipDialog.drawFrame(5, n, n2, n3, n4);
        BasePaint.setColor(GameUi.colors[0]);
        final String s = LocalizedText.getText(3089, "di_\u4fd8\u864f\u8bbe\u7f6e\u54c1\u8d28", null);
        
        LayoutHelper.showTextScaled(n4, 2, n2, s, LayoutHelper.textWidthQuotientOffset(s, n3, 2, n), 0);
        BasePaint.setColor(GameUi.colors[1]);
        for (int n5 = (itemRects == null) ? 0 : itemRects.length, i = 0; i < n5; ++i) {
            final int n6 = itemRects[i][0];
            final int n7 = itemRects[i][1];
            final int n8 = itemRects[i][2];
            final int n9 = itemRects[i][3];
            BaseRes.drawPng(8551, n6, n7, 0);
            if (filterFlags[i] == 1) {
                BaseRes.drawPng(8552, n6, n7, 0);
            }
            BasePaint.drawString(optionLabels[i], n6 + n8 + 5, LayoutHelper.centeredTextY(n9, 2, n7), 0);
            final int n10 = upRects[i][0];
            final int n11 = upRects[i][1];
            final int n12 = buttonRects[i][0];
            final int n13 = buttonRects[i][1];
            // One arrow drawn with 2 as the last argument and one with 0, from the same art.
            BaseRes.drawPng(10251, n10, n11, 2);
            BaseRes.drawPng(10251, n12, n13, 0);
            TipDialog.drawFrame(5, itemBounds[i][0], itemBounds[i][1], itemBounds[i][2], itemBounds[i][3]);
            final String value = LayoutHelper.appendIntText(new StringBuilder(), itemPrices[i], "");
            
            BasePaint.drawString(value, LayoutHelper.textWidthQuotientOffset(value, itemBounds[i][2], 2, itemBounds[i][0]), itemBounds[i][1], 0);
        }
    }
    
    /**
     * Reads a switch reply: the privilege id, a result byte and a message, shown as is or as
     * "result=" plus the byte when empty. The result updates that privilege's state: 0 off, 1 or
     * more on, negative unchanged.
     */
    public static void handleVipReply(final String s) {
        lastBlinkTime = BaseUtil.getCurTime();
        final short short1 = BaseIO.readShort(s);
        final byte byte1 = BaseIO.readByte(s);
        final String utf = BaseIO.readUTF(s);
        String text = "";
        if (utf.equals("")) {
            text = LayoutHelper.concatStringInt("result=", byte1);
        }
        else {
            text = utf;
        }
        TipDialog.showWrapped(text, 1);
        final short index = findIndex(short1, commandIds);
        if (byte1 == 0) {
            itemStates[index] = 0;
        }
        else if (byte1 >= 1) {
            itemStates[index] = 1;
        }
        // With currentFunctionId 4, the caption at the same slot switches between the two show and
        // hide texts.
        if (currentFunctionId == 4) {
            if (itemStates[index] == 0) {
                captions[index] = LocalizedText.getText(2550, "di_\u663e\u793aVIP", null);
            }
            else if (itemStates[index] == 1) {
                captions[index] = LocalizedText.getText(2551, "di_\u9690\u85cfVIP", null);
            }
        }
    }
    
    /**
     * Reads a status byte, which is dropped, and stores the text with the time it arrived.
     */
    public static void readPlayerInfo(final String s) {
        commandTimeout = BaseUtil.getCurTime();
        BaseIO.readByte(s);
        playerInfoText = BaseIO.readUTF(s);
    }
    
    /**
     * Reads an entry list reply: a status and a label, then, when the status is 0 or more, a count
     * with per entry a byte, a name and a flag (1 is true), followed by an extra byte, a sub-label
     * and an extra flag.
     */
    public static void readEntryList(final String s) {
        entryListTime = BaseUtil.getCurTime();
        captiveKeyIndex = BaseIO.readByte(s);
        captiveLabel = BaseIO.readUTF(s);
        if (captiveKeyIndex >= 0) {
            final byte byte1 = BaseIO.readByte(s);
            captiveFlags = new byte[byte1];
            captiveFlags2 = new boolean[byte1];
            captiveNames = new String[byte1];
            for (int i = 0; i < byte1; ++i) {
                captiveFlags[i] = BaseIO.readByte(s);
                captiveNames[i] = BaseIO.readUTF(s);
                captiveFlags2[i] = (BaseIO.readByte(s) == 1);
            }
            captiveExtra = BaseIO.readByte(s);
            captiveSubLabel = BaseIO.readUTF(s);
            captiveExtraFlag = (BaseIO.readByte(s) == 1);
        }
    }
    
    /**
     * Lays out the privilege grid: a content rect inset from baseRect, one entry per privilege
     * with a fixed icon, caption and function id for slots 0 to 13, as many columns and rows as
     * fit, the page counts, the first page's buttons, and the pager when there is more than one
     * page. Ends by copying the results into the names drawMainList reads.
     */
    public static void initLayout() {
        baseValue = 10;
        final int frameHeight = TipPanel.getFrameHeight(1);
        final short[] contentRect2 = new short[4];
        final short[] baseRect2 = baseRect;
        contentRect2[0] = (short)(baseRect2[0] + baseValue);
        contentRect2[1] = (short)(baseRect2[1] + frameHeight);
        contentRect2[2] = (short)(baseRect2[2] - baseValue * 2);
        contentRect2[3] = (short)(baseRect2[3] - frameHeight - 5);
        contentRect = contentRect2;
        cellWidth = BaseRes.getResWidth(8087, 0);
        cellHeight = BaseRes.getResHeight(8087, 0);
        // Always restarts on the first page.
        curPage = 1;
        // itemIds gets a new array of icon ids here; costRects and commandIds keep the reply's
        // ids.
        itemIds = new short[captiveTotal];
        captions = new String[itemIds.length];
        functionIds = new short[itemIds.length];
        for (int i = 0; i < itemIds.length; ++i) {
            if (i == 0) {
                itemIds[i] = 8586;
                // Slot 0's caption shows the first text when the player has no VIP level or
                // sub-level, or when its state is 0, and the second when its state is 1.
                if (vipLevel <= 0 && vipSubLevel <= 0) {
                    captions[i] = LocalizedText.getText(2550, "di_\u663e\u793aVIP", null);
                }
                else if (itemStates[i] == 0) {
                    captions[i] = LocalizedText.getText(2550, "di_\u663e\u793aVIP", null);
                }
                else if (itemStates[i] == 1) {
                    captions[i] = LocalizedText.getText(2551, "di_\u9690\u85cfVIP", null);
                }
                functionIds[i] = 4;
            }
            else if (i == 1) {
                itemIds[i] = 1034;
                captions[i] = LocalizedText.getText(2522, "di_\u4e00\u952e\u52a0\u5fe0", null);
                functionIds[i] = 1;
            }
            else if (i == 2) {
                itemIds[i] = 1035;
                captions[i] = LocalizedText.getText(2523, "di_\u4e00\u952e\u5f81\u6536", null);
                functionIds[i] = 2;
            }
            else if (i == 3) {
                itemIds[i] = 1037;
                captions[i] = LocalizedText.getText(2524, "di_\u81ea\u52a8\u52a0\u4f53", null);
                functionIds[i] = 5;
            }
            else if (i == 4) {
                itemIds[i] = 1040;
                captions[i] = LocalizedText.getText(2525, "di_\u81ea\u52a8\u5185\u653f", null);
                functionIds[i] = 6;
            }
            else if (i == 5) {
                itemIds[i] = 1039;
                captions[i] = LocalizedText.getText(2526, "di_\u81ea\u52a8\u79d1\u6280", null);
                functionIds[i] = 7;
            }
            else if (i == 6) {
                itemIds[i] = 1033;
                captions[i] = LocalizedText.getText(2527, "di_\u626b\u8361\u9ec4\u5dfe", null);
                functionIds[i] = 8;
            }
            else if (i == 7) {
                itemIds[i] = 1038;
                captions[i] = LocalizedText.getText(2528, "di_\u81ea\u52a8\u6551\u5175", null);
                functionIds[i] = 9;
            }
            else if (i == 8) {
                itemIds[i] = 1036;
                captions[i] = LocalizedText.getText(2529, "di_\u81ea\u52a8\u95ef\u5173", null);
                functionIds[i] = 10;
            }
            else if (i == 9) {
                itemIds[i] = 1031;
                captions[i] = LocalizedText.getText(2530, "di_\u5b9a\u65f6\u52a0\u5fe0", null);
                functionIds[i] = 12;
            }
            else if (i == 10) {
                itemIds[i] = 1041;
                captions[i] = LocalizedText.getText(2531, "di_\u81ea\u52a8\u529d\u964d", null);
                functionIds[i] = 13;
            }
            else if (i == 11) {
                itemIds[i] = 1042;
                captions[i] = LocalizedText.getText(2532, "di_\u81ea\u52a8\u8425\u6551", null);
                functionIds[i] = 14;
            }
            else if (i == 12) {
                itemIds[i] = 8632;
                captions[i] = LocalizedText.getText(2804, "di_\u81ea\u52a8\u6350\u732e", null);
                functionIds[i] = 18;
            }
            else if (i == 13) {
                itemIds[i] = 12574;
                captions[i] = LocalizedText.getText(3088, "di_\u4fd8\u864f\u8bbe\u7f6e", null);
                functionIds[i] = 20;
            }
            else {
                // Slots past 13 get placeholder art and function -1.
                itemIds[i] = 633;
                captions[i] = LayoutHelper.concatStringInt("other ", i);
                functionIds[i] = -1;
            }
        }
        // Columns that fit with 10 between cells and 20 of margin: 500 wide with 100-wide cells
        // gives 480 / 110 = 4, never fewer than 1.
        columns = (contentRect[2] - 20) / (cellWidth + 10);
        columns = ((columns < 1) ? 1 : columns);
        rows = (contentRect[3] - 20) / (cellHeight + 10);
        rows = ((rows < 1) ? 1 : rows);
        final short[] contentRect3 = contentRect;
        final int columns2 = columns;
        // Even gaps: 500 wide with 4 cells of 100 leaves 100, so 5 gaps of 20.
        final int gridWidth = (contentRect3[2] - cellWidth * columns2) / (1 + columns2);
        final int rows2 = rows;
        final int gridHeight = (contentRect3[3] - cellHeight * rows2) / (1 + rows2);
        final int length = captiveTotal;
        final int columns3 = columns;
        // A full page holds columns * rows slots, or all privileges when fewer.
        cursorIndex = ((length >= columns3 * rows) ? (columns3 * rows) : length);
        currentCount = cursorIndex;
        final int remainder = captiveTotal % (columns * rows);
        final int fullPages = captiveTotal / (columns * rows);
        // Pages rounded up, at least 1: 14 privileges at 8 per page give 2.
        pageCount = (byte)((remainder != 0) ? fullPages + 1 : fullPages);
        if (pageCount == 0) {
            pageCount = 1;
        }
        gridCount = captiveTotal % (columns * rows);
        if (gridCount == 0) {
            gridCount = currentCount;
        }
        // drawPage lays out the pages the pager turns to, full ones and the last, under these names
        pageItemCount = cursorIndex;
        lastPageItemCount = gridCount;
        itemsPerRow = columns;
        itemWidth = cellWidth;
        itemHeight = cellHeight;
        final int n = LayoutHelper.diffProductSum(columns, 1, gridWidth, cellWidth * columns);
        final int n2 = LayoutHelper.diffProductSum(rows, 1, gridHeight, cellHeight * rows);
        final short[] gridOrigin2 = new short[2];
        final short[] contentRect4 = contentRect;
        // Centres the grid in the content rect.
        gridOrigin2[0] = (short)LayoutHelper.quotientSumSimple(contentRect4[2], n, 2, contentRect4[0]);
        gridOrigin2[1] = (short)LayoutHelper.quotientSumSimple(contentRect4[3], n2, 2, contentRect4[1]);
        gridOrigin = gridOrigin2;
        int x = gridOrigin[0];
        int i2 = gridOrigin[1];
        OverlayManager.removeGroup(captiveCommand, true);
        OverlayManager.addGroup(captiveCommand);
        final String[] array = new String[cursorIndex];
        for (int l = 0; l < cursorIndex; ++l) {
            array[l] = captiveCommand + "name" + l;
            ButtonList.setButtonSize(array[l], cellWidth, cellHeight);
            if (l < columns * rows) {
                // Every columns-th button starts a new row at the left edge.
                if (l != 0 && l % columns == 0) {
                    x = gridOrigin[0];
                    i2 = i2 + gridHeight + cellHeight;
                    OverlayManager.addGroupItem(captiveCommand, array[l], x, i2);
                    x = x + gridWidth + cellWidth;
                }
                else {
                    OverlayManager.addGroupItem(captiveCommand, array[l], x, i2);
                    x = x + gridWidth + cellWidth;
                }
            }
        }
        // The pager is laid out only when one page is not enough: the previous arrow, the
        // indicator 10 pixels to its right, and the next arrow 10 pixels beyond, 40 below the
        // content's bottom line.
        if (captiveTotal > columns * rows) {
            OverlayManager.removeGroup(pagerCommand, true);
            OverlayManager.addGroup(pagerCommand);
            final int resHeight2 = BaseRes.getResHeight(246, 0);
            final int resWidth2 = BaseRes.getResWidth(246, 0);
            final int resWidth3 = BaseRes.getResWidth(7997, 0);
            final int resHeight3 = BaseRes.getResHeight(7997, 0);
            final short[] extraPanelPos2 = new short[2];
            final short[] baseRect3 = baseRect;
            extraPanelPos2[0] = (short)((baseRect3[2] - resWidth2 * 2 - 20 - resWidth3) / 2);
            extraPanelPos2[1] = (short)(baseRect3[3] - 5 - resHeight2);
            extraPanelPos = extraPanelPos2;
            final int x2 = baseRect[0] + extraPanelPos[0];
            final int y = baseRect[1] + extraPanelPos[1] + 40;
            final String string = pagerCommand + "name0";
            ButtonList.setButtonSize(string, resWidth2, resHeight2);
            OverlayManager.addGroupItem(pagerCommand, string, x2, y);
            final String string2 = pagerCommand + "name1";
            ButtonList.setButtonSize(string2, resWidth3, resHeight3);
            OverlayManager.addGroupItem(pagerCommand, string2, x2 + 10 + resWidth2, y);
            final String string3 = pagerCommand + "name2";
            ButtonList.setButtonSize(string3, resWidth3, resHeight2);
            OverlayManager.addGroupItem(pagerCommand, string3, x2 + 10 + 10 + resWidth2 + resWidth3, y);
        }
        // the draw reads the grid's entries, frame and sizes under these names
        itemTypes = functionIds;
        itemIcons = itemIds;
        itemLabels = captions;
        gridFrame = contentRect;
        curPageType = pageCount;
        cellWidth2 = cellWidth;
        cellHeight2 = cellHeight;
    }
    
    /**
     * Lays out the auto-honest group: switch on the left, record centred, return flush with the
     * right edge; and resets dragState.
     */
    public static void initAutoHonestButtons() {
        final String[] array = {"autohonest_open", "autohonest_record", "autohonest_return"};
        OverlayManager.removeGroup("autoaddhonest", true);
        OverlayManager.addGroup("autoaddhonest");
        ButtonList.setButtonSize(array[0], touchX, touchY);
        OverlayManager.addGroupItem("autoaddhonest", array[0], GameUi.dialogRect[0], GameUi.closeY);
        ButtonList.setButtonSize(array[1], touchX, touchY);
        OverlayManager.addGroupItem("autoaddhonest", array[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], touchX, 2, GameUi.dialogRect[0]), GameUi.closeY);
        ButtonList.setButtonSize(array[2], touchX, touchY);
        OverlayManager.addGroupItem("autoaddhonest", array[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - touchX, GameUi.closeY);
        dragState = 0;
    }
    
    /** Lays out the tech choice buttons again for the page now shown, one per tech on it. */
    public static void refreshTechPage() {
        captiveCommandCount = techPageItems;
        initChooseTechButtons();
    }

    /** Takes the player's VIP level from the role state packet. */
    public static void setVipLevel(byte level) {
        vipLevel = level;
    }

    /**
     * Lays out captiveCommandCount picker buttons from the first column and row, columnCount to a
     * row, rowHeight + techButtonHeight apart vertically; then the picker's return button on the
     * right edge.
     */
    public static void initChooseTechButtons() {
        OverlayManager.removeGroup("choosetechcmd", true);
        OverlayManager.addGroup("choosetechcmd");
        int currentX = firstColumnX;
        int currentY = firstRowY;
        for (int i = 0; i < captiveCommandCount; ++i) {
            ButtonList.setButtonSize(LayoutHelper.concatTextInt("choosetechcmd", "name", i), techButtonWidth, techButtonHeight);
            OverlayManager.addGroupItem("choosetechcmd", "choosetechcmdname" + i, currentX, currentY);
            if ((i + 1) % columnCount == 0) {
                currentX = firstColumnX;
                currentY += rowHeight + techButtonHeight;
            }
            else {
                currentX += techButtonWidth + columnWidth;
            }
        }
        OverlayManager.removeGroup("choosetechcmdreturn", true);
        OverlayManager.addGroup("choosetechcmdreturn");
        ButtonList.setButtonAt("choosetechcmdreturn0", 17, techPanelData[7], techPanelData[7]);
        OverlayManager.addGroupItem("choosetechcmdreturn", "choosetechcmdreturn0", GameUi.dialogRect[0] + GameUi.dialogRect[2] - touchX, GameUi.closeY);
    }
    
    // returns 1 or 0 for the two group buttons, -1 otherwise
    public static int handleTouch() {
        // Acts only on poll result 0.
        final int pollInput = TipDialog.pollInput();
        int n = -1;
        if (pollInput == 0) {
            for (int n2 = (itemRects == null) ? 0 : itemRects.length, i = 0; i < n2; ++i) {
                if (BaseInput.isPointAction(1, itemRects[i][0], itemRects[i][1], itemRects[i][2], itemRects[i][3])) {
                    // Any edit is refused while the feature at selectedIndex is on.
                    if (itemStates[selectedIndex] == 1) {
                        TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                    }
                    else {
                        filterFlags[i] = (short)((filterFlags[i] == 0) ? 1 : 0);
                    }
                    BaseInput.clearState();
                    return -1;
                }
                if (BaseInput.isPointAction(1, upRects[i][0], upRects[i][1], upRects[i][2], upRects[i][3])) {
                    final long curTime = BaseUtil.getCurTime();
                    // Held arrows step at most once every 100 ms.
                    if (curTime - lastTouchTime > 100L) {
                        lastTouchTime = curTime;
                        if (itemStates[selectedIndex] == 1) {
                            TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        }
                        else if (itemPrices[i] > minLevels[i]) {
                            --itemPrices[i];
                        }
                    }
                    return -1;
                }
                if (BaseInput.isPointAction(1, buttonRects[i][0], buttonRects[i][1], buttonRects[i][2], buttonRects[i][3])) {
                    final long curTime2 = BaseUtil.getCurTime();
                    if (curTime2 - lastTouchTime > 100L) {
                        lastTouchTime = curTime2;
                        if (itemStates[selectedIndex] == 1) {
                            TipDialog.showWrapped(LocalizedText.getText(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        }
                        else if (itemPrices[i] < maxLevels[i]) {
                            ++itemPrices[i];
                        }
                    }
                    return -1;
                }
            }
            final int handleGroupTouch = OverlayManager.handleGroupTouch(captiveCommandKey);
            if (handleGroupTouch == 0) {
                n = 1;
            }
            else if (handleGroupTouch == 1) {
                n = 0;
            }
            else {
                n = -1;
            }
        }
        return n;
    }
	public static short[] bytesA;
	
	/**
	 * Handles the no-upgrade grid. Returns 0 for return or the second option, 1 for the first
	 * option, and -1 otherwise; an open dialog swallows input. On poll result 0 the touched item
	 * is held in lastIndex with the same cell geometry drawUpgradePanel draws; on result 2 the
	 * held item is acted on, a cell flipping its noUpgradeFlags entry.
	 */
	public static int handleInfoPanel() {
		if (GameUi.handleReturnButton() == 0) {
			return 0;
		}
		if (TipDialog.isVisible()) {
			TipDialog.checkResult();
			return -1;
		}
		OverlayManager.updateInfoPanel("UNUPGRADE_SET_INFOPANEL");

		int action = TipDialog.pollInput();
		if (action == 0) {
			lastIndex = -1;

			if (BaseInput.isPointerAction(1, confirmOptionRect[0], confirmOptionRect[1], confirmOptionRect[2], confirmOptionRect[3])) {
				TipDialog.beginTouch(confirmOptionRect[0], confirmOptionRect[1], confirmOptionRect[2], confirmOptionRect[3]);
				lastIndex = 1;
			}
			else if (BaseInput.isPointerAction(1, panelBottomBounds[0], panelBottomBounds[1], panelBottomBounds[2], panelBottomBounds[3])) {
				TipDialog.beginTouch(panelBottomBounds[0], panelBottomBounds[1], panelBottomBounds[2], panelBottomBounds[3]);
				lastIndex = 2;
			}
			else {
				short[] infoPanel = OverlayManager.getInfoPanelData("UNUPGRADE_SET_INFOPANEL");

				short panelX = infoPanel[0];
				short panelY = infoPanel[1];
				int panelW = infoPanel[2];
				short panelH = infoPanel[3];
				short messageBaseY = infoPanel[4];
				short scrollOffset = infoPanel[5];
				short initialX = infoPanel[6];
				short initialY = infoPanel[7];

				int totalItems = entryIds.length;
				int columns = 4;
				int rows = totalItems / columns + (totalItems % columns == 0 ? 0 : 1);

				// Gap between the four 80-pixel slots, the same split as drawUpgradePanel.
				int slotWidth = (panelW - 320) / 5;

				int idx = 0;
				for (int row = 0; row < rows; row++) {
					for (int col = 0; col < columns; col++) {
						idx = row * columns + col;
						if (idx >= totalItems) {
							break;
						}
						// Left edge of the 80x80 slot in this column
						int slotX = LayoutHelper.cellX(slotWidth, 80, col, panelX, slotWidth);
						// Row top after scrolling, on an 88-pixel pitch.
						int slotY = panelY + 8 + row * 88 - scrollOffset;
						// Only cells reaching into the panel window can be touched.
						if (slotY + 80 > panelY && slotY < panelY + panelH
								&& BaseInput.isPointerAction(1, slotX, slotY, 80, 80)) {
							TipDialog.beginTouch(slotX, slotY, 80, 80);
							lastIndex = idx + 10;
							break;
						}
					}
				}
			}
		}
		else if (action == 2) {
			if (lastIndex == 1) {
				return 1;
			}
			else if (lastIndex == 2) {
				return 0;
			}
			else if (lastIndex >= 10) {
				int idx = lastIndex - 10;
				if (idx >= 0) {
					// Flips the entry between 0 and 1.
					noUpgradeFlags[idx] = (byte) (1 - noUpgradeFlags[idx]);
				}
			}
		}

		return -1;
	}
	/**
	 * Handles the auto-honest panel. Returns 0 after the switch or return, which sends update back
	 * to the tabs, and -1 otherwise. The radio rows are hit-tested at the positions
	 * drawAutoCollectPanel draws them.
	 */
	public static int handleHonestToggle() {
		// Operation type: 0 toggles the switch, 1 requests the record, 2 returns
		int opType = OverlayManager.handleGroupTouch("autoaddhonest");
		// Auto honest uses privilege 12's switch slot.
		selectedIndex2 = findIndex((short) 12, costRects);
		if (opType == 0) {
			// Flip the switch: 0 turns it off, 1 turns it on
			if (toggleStates[selectedIndex2] == 1) {
				sendItemSwitch((short) 12, 0);
			}
			else if (toggleStates[selectedIndex2] == 0) {
				sendItemSwitch((short) 12, 1);
			}
			return 0;
		}
		else if (opType == 1) {
			sendItemRecord((short) 12);
			TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
		}
		else if (opType == 2) {
			return 0;
		}

		// Check if copper coin is clicked
		int x1 = GameUi.dialogRect[0] + 30;
		int y1 = GameUi.dialogRect[4] + 50;
		int w1 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用铜钱");
		int h1 = BaseRes.getResHeight(8551, 0);
		y1 += BasePaint.getFontHeight();
		if (BaseInput.isPointAction(1, x1, y1, w1, h1)) {
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				copperOn = true;
			}
		}
		
		// Check if gold coin is clicked
		int x2 = GameUi.dialogRect[0] + 30;
		int y2 = GameUi.dialogRect[4] + 50;
		int w2 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用黄金");
		int h2 = BaseRes.getResHeight(8551, 0);
		y2 = LayoutHelper.offsetY(4, y2);
		if (BaseInput.isPointAction(1, x2, y2, w2, h2)) {
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				copperOn = false;
			}
		}

		return -1;
	}
	/**
	 * Handles the auto-capture panel. Returns 0 after the switch or return, -1 otherwise. The
	 * amount is held within 40 to 120 before switching on on platform 3 and whenever a typed value
	 * is taken elsewhere: 130 becomes 120 and 30 becomes 40.
	 */
	public static int handleCapToggle() {
		// Operation type: 0 toggles the switch, 1 requests the record, 2 returns
		int opType = OverlayManager.handleGroupTouch("autocap");

		// Auto capture uses privilege 13's switch slot.
		selectedIndex2 = findIndex((short) 13, costRects);
		if (opType == 0) {
			// Flip the switch: 0 turns it off, 1 turns it on
			if (toggleStates[selectedIndex2] == 1) {
				sendItemSwitch((short) 13, 0);
			}
			else if (toggleStates[selectedIndex2] == 0) {
				// Before turning on auto-capture, clamp the current value
				if (BaseExt.getCurPatForm() == 3) {
					if (capAmount < 40) {
						capAmount = 40;
					}
					else if (capAmount > 120) {
						capAmount = 120;
					}
				}
				sendItemSwitch((short) 13, 1);
			}
			return 0;
		}
		else if (opType == 1) {
			sendItemRecord((short) 13);
			TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
		}
		else if (opType == 2) {
			return 0;
		}

		// Platform 3 reads and redisplays its native field each frame while the feature is off.
		if (BaseExt.getCurPatForm() == 3) {
			// If auto-capture is off, set captured strength
			if (toggleStates[selectedIndex2] == 0) {
				// Get string from editbox
				String value = BaseInput.getText("autocap_inputtext", 
						new StringBuilder().append(capAmount).toString());
				capAmount = BaseUtil.intValue(value);
				// Open editbox 
				BaseInput.showText(1, "autocap_inputtext", "", 
						new StringBuilder().append(capAmount).toString(), 0, 0, 3, 1, false);
			}
		}
		else {
			String value = BaseInput.getText("autocap_inputtext");
			if (!value.equals("") && BaseUtil.isDigital(value)) {
				int cap = BaseUtil.intValue(value);
				// Clamp the entered strength to 40-120
				if (capAmount != cap) {
					if (cap < 40) {
						capAmount = 40;
					}
					else if (cap > 120) {
						capAmount = 120;
					}
					else {
						capAmount = cap;
					}
					BaseInput.clearText("autocap_inputtext");
					BaseInput.clearState();
					return -1;
				}
			}
		}

		// Check if copper coin is clicked
		int x1 = GameUi.dialogRect[0] + 30;
		int y1 = GameUi.dialogRect[4] + 60;
		int w1 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用铜钱");
		int h1 = BaseRes.getResHeight(8551, 0);
		y1 += BasePaint.getFontHeight();
		if (BaseInput.isPointAction(1, x1, y1, w1, h1)) {
			// If currently in on status, don't allow modification
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				autoFlag = true;
			}
		}
		
		// Check if gold coin is clicked
		int x2 = GameUi.dialogRect[0] + 30;
		int y2 = GameUi.dialogRect[4] + 60;
		int w2 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用黄金");
		int h2 = BaseRes.getResHeight(8551, 0);
		y2 = LayoutHelper.offsetY(4, y2);
		if (BaseInput.isPointAction(1, x2, y2, w2, h2)) {
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				autoFlag = false;
			}
		}
		
		// Check if the amount field is clicked
		if (BaseInput.isPointAction(1, capLayout[0], capLayout[1], capLayout[2], capLayout[3])) {
			// If currently in on status, don't allow modification
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				if (BaseExt.getCurPatForm() != 3){
					BaseInput.showText("autocap_inputtext", 
							LocalizedText.getText(2531, "di_自动劝降", null), 
							new StringBuilder().append(capAmount).append("").toString(), 
							0, 1, 3, 1, false);
					BaseInput.clearState();
				}
			}
		}

		return -1;
	}
	/**
	 * Sets privilege 10's switch slot for the draw code and passes the expedition scene's result
	 * through.
	 */
	public static int handleDispatch() {
		selectedIndex2 = findIndex((short) 10, costRects);
		return ExpeditionPanel.updateExpedition();
	}
	/**
	 * Handles the auto-save panel. Returns 0 after the switch or return, which sends update back
	 * to the tabs, and -1 otherwise; the copper and gold rows are refused while the feature is on.
	 */
	public static int handleSaveToggle() {
		// Operation type: 0 toggles the switch, 1 requests the record, 2 returns
		int opType = OverlayManager.handleGroupTouch("autosave");
		// Auto save uses privilege 14's switch slot.
		selectedIndex2 = findIndex((short) 14, costRects);
		if (opType == 0) {
			// Flip the switch: 0 turns it off, 1 turns it on
			if (toggleStates[selectedIndex2] == 1) {
				sendItemSwitch((short) 14, 0);
			}
			else if (toggleStates[selectedIndex2] == 0) {
				sendItemSwitch((short) 14, 1);
			}
			return 0;
		}
		else if (opType == 1) {
			sendItemRecord((short) 14);
			TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
		}
		else if (opType == 2) {
			return 0;
		}

		// Check if copper coin is clicked
		int x1 = GameUi.dialogRect[0] + 30;
		int y1 = GameUi.dialogRect[4] + 30;
		int w1 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用铜钱");
		int h1 = BaseRes.getResHeight(8551, 0);
		y1 += BasePaint.getFontHeight();
		if (BaseInput.isPointAction(1, x1, y1, w1, h1)) {
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				autoBuyFlag = true;
			}
		}
		
		// Check if gold coin is clicked
		int x2 = GameUi.dialogRect[0] + 30;
		int y2 = GameUi.dialogRect[4] + 30;
		int w2 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用黄金");
		int h2 = BaseRes.getResHeight(8551, 0);
		y2 = LayoutHelper.offsetY(4, y2);
		if (BaseInput.isPointAction(1, x2, y2, w2, h2)) {
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				autoBuyFlag = false;
			}
		}

		return -1;
	}
	/**
	 * Shared step for every record list: scrolls the panel and returns 0 when its return button is
	 * touched, which callers use to set subState back to 0.
	 */
	public static int handleAutoPowerRecord() {
        OverlayManager.updateInfoPanel("autoaddpower_record");
		int opType = OverlayManager.handleGroupTouch("autoaddpower_record");
		if (opType == 0) {
			return 0;
		}
		return -1;
	}
}
