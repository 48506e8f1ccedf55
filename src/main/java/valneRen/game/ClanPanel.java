/*
 * Runs a multi-page social panel from one class of static state. Tab pages 0–2 and 5 hold relation
 * lists, page 3 is the "shitu" page and page 4 the "brother" page, and sub-screens cover role
 * info, city lists, private chat, mail, name search, application lists and battle reports.
 * initPanel and showMainMenu build the layout. Each frame, updateState reads input and update
 * draws; both switch on nextStep (0 main menu, 2 relation action by actionType, 4 "shitu" flow
 * through runStep by footerIndex, 6 "brother" flow by lastStatus). Requests leave through the
 * send* and request* helpers as BaseIO packets, and the read*, load* and handle* methods parse the
 * replies into parallel static arrays and rebuild the matching ScrollList and MenuStore entries.
 * Every field is shared, so each handler sees the others' writes directly, and each parallel array
 * must stay index-aligned with the rows of its list.
 */
package valneRen.game;

import app.text.LayoutHelper;
import common.util.math.layout.LayoutMath;
import common.text.util.helper.AestheticText;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import shared.outline.arith.ops.IntOps;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.data.CountryExchangeData;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.data.PlayerData;
import valneRen.data.PlayerRecords;
import valneRen.data.RecordTable;
import valneRen.data.ShituData;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.GameHdMapHelper;
import valneRen.gameHD.HdPanel;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.TaskListPage;
import valneRen.gameHD.TipPanel;

/**
 * 师徒(师门)界面
 *
 * Static UI state for the army-action list, the team item screen and the king-info screen with its
 * sub-screens (city list, chat, mail, confirms, resource allotment, achievements). All fields are
 * shared by the update methods, so only one of these screens can be active at a time.
 *
 * 师门面板逻辑：拜师、收徒、申请列表、邮件与解散师门等状态。
 *
 * Panel for clan lists, applications and mail. All state is static and shared across frames. The
 * nextStep, actionType, footerIndex and lastStatus codes together pick which view update() draws.
 *
 * Static state and drawing for the king information page and its sub-pages. Every field is shared,
 * so the draw methods read whatever the last update left in them, and the parallel arrays must
 * stay index-aligned.
 *
 * Static state for the clan / friends / master-student / sworn-brother panel; drawMenu renders the
 * page chosen by pageIdx and onAction consumes records read by RecordTable.readRecord. All fields
 * are shared statics, so drawing and record handling must run on the same thread.
 *
 * Panel screens built from scroll lists and button menus: relations, army actions,
 * manager applications and member choice.
 */
public class ClanPanel {

    public static String[][] masterInfoTexts;
    public static int[] rewardAmounts;
    public static byte masterTab;
    public static byte[][] memberFlagRows;
    public static String masterName;
    public static boolean masterLoaded;
    public static byte[][] candidateFlagRows;
    public static String masterNotice;
    public static byte requestType;
    public static String[][] apprenticeInfoTexts;
    /**
     * Names per row for the three choose tables (rows 0 and 1 for the two chooseMaster tabs, row 2
     * for the member list); readCityData fills one row at a time and clearTables drops them.
     */
    public static String[][] memberNames;
    public static byte memberCursor;
    public static long[][] memberIdRows;
    /**
     * Keys of the rows on the page in view. The relation, delete and apprentice lists index it by
     * row; the page-change branch of updateState fills it from RecordTable.getKeys, and
     * loadMemberList replaces it with its own ids.
     */
    public static long[] memberIds;
    public static boolean apprenticeLoaded;
    public static String[][] reportTexts;
    /**
     * Per-member state bytes read by loadMemberList, index-aligned with memberIds.
     */
    public static byte[] memberStates;
    public static byte[][] rewardFlagRows;
    public static String[] candidateNames;
    public static byte reportCursor;
    public static String[][] rewardTexts;
    public static byte[] memberOnline;
    public static boolean reportLoaded;
    public static short[] memberRect;
    public static String inputText;
    public static String mailContent = "";
    public static short[] candidateRect;
    public static int memberCount;
    public static long masterId;
    public static boolean rewardLoaded;
    public static byte memberState;
    public static byte rewardCursor;
    public static byte candidateState;
    public static byte candidateCursor;
    public static String promptText;
    public static boolean candidatesLoaded;
    public static String candidateName;
    public static byte inputMode;
    public static long apprenticeId;
    public static byte confirmType;
    public static int candidateCount;
    public static String reportText;
    public static String statusText;
    public static String rewardText;
    public static byte reportState;
    public static byte masterStatus;
    public static long selectedId;
    public static byte apprenticeCount;
    public static short memberPage;
    public static boolean requestPending;
    public static byte rewardTab;
    public static byte maxApprentices;
    public static byte manageTab;
    // 师徒列表中每一行的条目
    public static long[] entryIds;
    public static long requestTime;
    public static boolean dismissPending;
    public static short candidatePage;
    public static byte listMode;
    public static short reportPage;
    public static byte sortMode;
    public static byte rewardState;
    public static short[] reportRect;
    public static byte mailState;
    public static short[] rewardRect;
    public static long[] candidateIds;
    public static short[] manageRect;
    public static byte[] candidateStates;
    public static byte dismissState;
    public static String[] reportLines;
    public static boolean quitPending;
    public static short[] promptRect;
    public static boolean mailPending;
    public static short[] inputRect;
    public static byte quitState;
    public static byte[] rewardStates;
    public static byte menuIndex;
    public static int reportCount;
    public static byte[] reportTypes;
    // 底部按钮区域 {x, y, w, h}
    public static short[] bottomRect;
    public static byte detailTab;
    public static byte[] memberJobs;
    // 面板区域 {x, y, w, h}
    public static short[] panelRect;
    public static short[] tabRect;
    /**
     * Per-member levels read by loadMemberList, index-aligned with memberIds.
     */
    public static byte[] memberLevels;
    // 内容区域 {x, y, w, h}
    public static short[] contentRect;
    public static byte promptType;
    public static int[] memberPowers;
    public static short[] titleRect;
    public static byte promptResult;
    public static int[] memberContributions;
    public static int scrollY;
    public static boolean listDirty;
    public static int[] rewardIds;
    public static int scrollMax;
    public static int[] rewardCounts;
    /**
     * Header strip {x, y, w, h} that initLayout builds for the apprentice layout; it is the same
     * array as shituButtonRect.
     */
    public static short[] headerRect;
    public static String apprenticeName;
    public static int[] candidateLevels;
    public static byte viewState;
    public static short[] detailRect;
    public static boolean needRefresh;
    public static byte requestState;
    public static short[] scrollRect;
    public static String titleText;
    public static long[][] candidateIdRows;
    public static String[] rewardNames;
    public static boolean hasMaster;
    public static String[][] memberDetailTexts;
    public static byte[] candidateOnline;
    public static byte popupState;
    public static byte[][] reportFlagRows;
    /**
     * Per-member titles read by loadMemberList, index-aligned with memberIds.
     */
    public static String[] memberTitles;
    public static byte popupCursor;
    public static byte[][] manageFlagRows;
    public static String[] candidateTitles;
    public static int rewardCount;
    public static String[][] candidateTexts;
    public static short[] mailRect;
    public static byte scrollStep;
    public static boolean hasApprentices;
    public static long[] reportIds;
    public static byte loadState;
    public static long[][] reportIdRows;
    public static int[] reportTimes;

    // ===== 屏幕与布局常量 =====
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    /**
     * Final and assigned once, in the static block near the end of the class.
     */
    public static final int fontHeight;
    /**
     * Scales with screen width: a 240-pixel screen gives 5 and a 480-pixel screen gives 10. The
     * two list measures below start from it.
     */
    public static int uiScale = ClanPanel.screenWidth * 5 / 240;

    // ===== 动态布局测量值 =====
    public static int chatWidth = 0;
    public static int chatY = 0;
    /**
     * initPanel replaces this start value with TipDialog.getItemHeight(40); setupArmyAction lifts
     * its buttons from the layout bottom by it.
     */
    public static int gapSize = TipDialog.getButtonHeight(8);      // height of button 40
    /**
     * Start values only. initPanel replaces listTop with the width of a kind-40 item and itemIndex
     * with a kind-41 width. The close and action buttons of several lists use them as widths, and
     * initLayout sizes the management buttons with itemIndex.
     */
    public static int listTop = uiScale * 2 + 40;
    public static int itemIndex = uiScale * 2 + 60;
    /**
     * Two pairs that the shimenMana tab bar receives as its tab items, through manaTabRects.
     */
    public static final short[][] buttonRects = {{3096, 3095}, {3100, 3099}};

    // ===== 内部状态 =====
    public static String dialogText = "";
    public static String tagText = "";
    /**
     * Mail title kept by updateMail; each send path refuses an empty title with its own message.
     */
    public static String mailTitle = "";
    /**
     * Reset to 0 by sendSocialInfo each time records are requested.
     */
    public static long lastStamp = 0L;
    /**
     * Outcome of the last role-info request. requestRoleInfo and showFindKingPanel set 0;
     * setSortOrder sets 1 on a usable reply and -1 on a failed one; the info steps of all three
     * flows wait on it.
     */
    public static byte actionState = 0;

    /**
     * 创建师徒界面的按钮, 并按当前师徒身份摆放按钮与列表
     */
    public static void initLayout() {
        // The eleven button names, in the same order as the list in handleRequest, which matches
        // the chosen name back to an action.
        String[] buttonNames = {"shitu_baishiReq", "shitu_shoutuReq", "shitu_drenation", "shitu_baishi", "shitu_shoutu",
                "shitu_armyact", "shitu_quit", "shitu_mailall", "shitu_mana", "shitu_dismiss", "shitu_takeaword"};
        String[] buttonTexts = {"", "", "\u5e08\u5f92\u8bf4\u660e", "\u6211\u8981\u62dc\u5e08", "\u6211\u8981\u6536\u5f92",
                "\u5e08\u95e8\u6218\u62a5", "\u9000\u51fa\u5e08\u95e8", "\u7fa4\u53d1\u90ae\u4ef6",
                "\u5e08\u95e8\u7ba1\u7406", "\u89e3\u6563\u5e08\u95e8", "\u9886\u53d6\u5956\u52b1"};
        short[] buttonIcons = {-1, -1, 3679, 2902, 2903, 3128, 3273, 3126, 3127, 3116, 2639, -1};
        // Width of a kind-22 button. The three top buttons share it, and the no-relation layout
        // uses it to centre them.
        int topButtonWidth = DrawUtil.getButtonWidth(22);
        valneRen.gameHD.itemlist.OverlayManager.create("shitu", true);
        int row = 0;
        // All eleven names are removed first, so each rerun of initLayout after a data refresh
        // starts from a fresh set of buttons.
        for (int n = 0; n < 11; n++) {
            valneRen.game.GameUi2.remove(buttonNames[n]);
        }
        valneRen.game.GameUi2.create(buttonNames[0], 22, buttonIcons[0], buttonIcons[0], buttonTexts[0], topButtonWidth);
        valneRen.game.GameUi2.create(buttonNames[1], 22, buttonIcons[1], buttonIcons[1], buttonTexts[1], topButtonWidth);
        valneRen.game.GameUi2.create(buttonNames[2], 22, buttonIcons[2], buttonIcons[2], buttonTexts[2], topButtonWidth);
        // Buttons 3 to 10. Indices 5 to 9 get style 48 and a kind-8 width in both inner branches;
        // indices 3, 4 and 10 get style 41 with itemIndex as their width.
        for (int n = 3; n < 11; n++) {
            String name;
            int width;
            short icon;
            short iconPressed;
            String text;
            int style;
            if (n >= 5 && n <= 9) {
                if (ShituData.role == 1 && (n == 5 || n == 6)) {
                    name = buttonNames[n];
                    icon = buttonIcons[n];
                    iconPressed = buttonIcons[n];
                    text = buttonTexts[n];
                    width = DrawUtil.getButtonWidth(8);
                    style = 48;
                } else {
                    name = buttonNames[n];
                    style = 48;
                    icon = buttonIcons[n];
                    iconPressed = buttonIcons[n];
                    text = buttonTexts[n];
                    width = DrawUtil.getButtonWidth(8);
                }
            } else {
                name = buttonNames[n];
                icon = buttonIcons[n];
                iconPressed = buttonIcons[n];
                text = buttonTexts[n];
                width = itemIndex;
                style = 41;
            }
            valneRen.game.GameUi2.create(name, style, icon, iconPressed, text, width);
        }
        short[] panel = panelRect;
        short panelX = panel[0];
        short panelY = panel[1];
        short panelH = panel[3];
        int rowHeight = DrawUtil.getButtonHeight(40);
        // Clears the earlier placements before the role-specific code places the buttons again.
        valneRen.gameHD.itemlist.OverlayManager.clear("shitu");
        int role = ShituData.role;
        int listY;
        // ShituData.role picks the layout: 2 places the request and explain buttons, 1 a single
        // quit button under a header strip, 0 the management buttons. Any other value only leaves
        // listY at 0.
        if (role == 2) {
            // 尚无师徒关系: 拜师/收徒申请与说明
            int x = (screenWidth - topButtonWidth - 5) / 2;
            short[] content = contentRect;
            int gap = LayoutMath.gap(rowHeight, 3, content[3] / 2, 4);
            // The first request button sits one gap under the content top. The second sits two
            // gaps plus one row height under it, and the explain button is stacked three gaps
            // down.
            valneRen.gameHD.itemlist.OverlayManager.place("shitu", buttonNames[0], x, content[1] + gap);
            valneRen.gameHD.itemlist.OverlayManager.place("shitu", buttonNames[1], x, gap * 2 + contentRect[1] + rowHeight);
            String explainName = buttonNames[2];
            LayoutMath.placeStacked(rowHeight, 2, gap * 3 + contentRect[1], "shitu", explainName, x);
            String baishiName = buttonNames[3];
            short[] bottom = bottomRect;
            int baishiX = bottom[0] + 25;
            // Both bottom buttons sit above the bottom strip, 15 pixels up from its lower edge;
            // the second starts a kind-41 width plus 15 pixels right of the first.
            LayoutMath.placeAbove(40, bottom[1] + bottom[3] - 15, "shitu", baishiName, baishiX);
            String shoutuName = buttonNames[4];
            int leftX = bottomRect[0] + 25;
            int shoutuX = DrawUtil.getButtonWidth(41) + leftX + 15;
            short[] bottomAgain = bottomRect;
            LayoutMath.placeAbove(40, bottomAgain[1] + bottomAgain[3] - 15, "shitu", shoutuName, shoutuX);
            listY = 0;
        } else if (role == 1) {
            // 徒弟: 退出师门
            String quitName = buttonNames[6];
            short[] panelA = panelRect;
            short left = panelA[0];
            // The quit button is centred across the panel width and placed 5 pixels above the
            // panel's bottom edge.
            int quitX = LayoutMath.centerX(48, panelA[2], 2, left);
            short[] panelB = panelRect;
            valneRen.gameHD.itemlist.OverlayManager.place("shitu", quitName, quitX, panelB[1] + panelB[3] - TipDialog.getButtonHeight(48) - 5);
            // A 30-pixel strip 25 pixels under the content top, as wide as the content. A tap on
            // it is taken as focus on the header in updateState.
            short[] header = new short[4];
            short[] content = contentRect;
            header[0] = content[0];
            header[1] = (short) (content[1] + 25);
            header[2] = content[2];
            header[3] = 30;
            // a tap on the header strip (shituButtonRect) takes focus from the menu and the list
            shituButtonRect = headerRect = header;
            // chatY becomes the list height: the content height less the 80-pixel header block,
            // the quit button and a 10-pixel margin. For a 300-pixel content and a 40-pixel button
            // that is 300 - 50 - 30 - 40 - 10 = 170.
            chatY = content[3] - 50 - 30 - DrawUtil.getButtonHeight(48) - 10;
            // The list starts 80 pixels under the content top, clearing the header strip.
            listY = contentRect[1] + 50 + 30;
        } else if (role == 0) {
            // 师父: 群发邮件、师门管理、解散师门、领取奖励、收徒
            short[] content = contentRect;
            short contentW = content[2];
            // Splits the content width so that three itemIndex-wide buttons stand with equal gaps;
            // button k (from 1) starts at gap * k plus (k - 1) button widths.
            int gap = LayoutMath.gap(itemIndex, 3, contentW, 4);
            int y = content[1] + content[3] - rowHeight;
            valneRen.gameHD.itemlist.OverlayManager.place("shitu", buttonNames[7], content[0] + gap, y);
            valneRen.gameHD.itemlist.OverlayManager.place("shitu", buttonNames[8], gap * 2 + contentRect[0] + itemIndex, y);
            String dismissName = buttonNames[9];
            int base = gap * 3 + contentRect[0];
            valneRen.gameHD.itemlist.OverlayManager.place("shitu", dismissName, itemIndex * 2 + base, y);
            String rewardName = buttonNames[10];
            short[] bottom = bottomRect;
            int rewardX = bottom[0] + 25;
            LayoutMath.placeAbove(40, bottom[1] + bottom[3] - 15, "shitu", rewardName, rewardX);
            String shoutuName = buttonNames[4];
            short[] bottomAgain = bottomRect;
            short bottomX = bottomAgain[0];
            int shoutuX = LayoutMath.alignRight(bottomAgain[2], itemIndex, 2, bottomX);
            LayoutMath.placeAbove(40, bottomAgain[1] + bottomAgain[3] - 15, "shitu", shoutuName, shoutuX);
            short[] contentAgain = contentRect;
            chatY = LayoutMath.remaining(contentAgain[3], -25, rowHeight, -20);
            // For a master the list starts 25 pixels under the content top, with no header strip.
            listY = contentAgain[1] + 25;
        } else {
            listY = 0;
        }
        // Only the two roles with a relation get a row list. It is 20 pixels narrower than the
        // content, leaving room for the scroll bar, and chatY pixels tall.
        if (ShituData.role != 2) {
            valneRen.game.dispatch.ScrollList.remove("shitu");
            short[] listRect = new short[4];
            short[] content = contentRect;
            listRect[0] = content[0];
            listRect[1] = (short) listY;
            listRect[2] = (short) (content[2] - 20);
            listRect[3] = (short) chatY;
            // Rows are added only when create reports 0 and entry ids exist: one 30-pixel row per
            // id, so row i stands for entryIds[i].
            if (valneRen.game.dispatch.ScrollList.create("shitu", listRect) == 0 && entryIds != null) {
                for (; row < entryIds.length; row++) {
                    valneRen.game.dispatch.ScrollList.addItem("shitu", 30);
                }
            }
        }
        viewState = 2;
    }

   public static byte stateByte;
   public static boolean clanLoaded;
   public static byte modeByte;
   public static byte typeByte;
   public static boolean emptyListFlag;    // 当前标签页列表尚未取得
   /**
    * Focus on the "brother" page: 1 on the button menu, 0 on the list.
    */
   public static byte res;
   /**
    * Set while the "brother" list has been requested and not yet received; the page input then
    * raises the empty hint.
    */
   public static boolean brotherListEmpty;
   /**
    * Name of the "brother" menu button last chosen; handleMenu matches it against its list of
    * names.
    */
   public static String broMessage;
   /**
    * Name of the role on the info page. applyPlayerState writes it, and drawKingInfo, the kick
    * check in showKingInfo and the reject confirm read it.
    */
   public static String broName;
   public static int brotherListHeight;
   public static boolean brotherUpdated;
   /**
    * Step of the "brother" flow while nextStep is 6. onStatusChanged and the flow itself set it,
    * and update draws by it.
    */
   public static byte lastStatus;
   /**
    * Which application table (row 0, 1 or 2 of applyManaData) the request list, reject-all and
    * agree/reject ops work on.
    */
   public static byte activeTab;
   /**
    * Op code that step 9 of the "brother" flow sends once confirmed: 10 after reject-all, 3 after
    * a reject from the info page.
    */
   public static byte deleteMode;
   public static byte screenState;
   /**
    * True while a relation page's list is awaited. The relation and delete lists then show the
    * pending text instead of rows, and onAction clears it when the records arrive.
    */
   public static boolean exitRequested;
   /**
    * Index of the relation page in view. The relation and delete lists read their records by it,
    * it picks which buttons the page has, and it indexes RecordTable.loadedFlags.
    */
   public static byte cityFloor;
   /**
    * Step inside nextStep 2: 0 delete list, 2 delete confirm, 4 role info, 6 name input, 8 and 9
    * info dialogs.
    */
   public static byte actionType;
   /**
    * Set when role info is asked for from a relation name search; showKingInfo then preselects a
    * menu item by RecordTable.mode and clears it.
    */
   public static boolean fetchingRelInfo;
   /**
    * Set when role info is asked for from the "brother" name search; showKingInfo then preselects
    * item 7 and clears it.
    */
   public static boolean fetchingBroInfo;
   public static short[] areaRects;
   /**
    * Delete-list focus: 0 on the list, 1 on its button.
    */
   public static byte delState;
   /**
    * Top-level mode read by updateState and update: 0 main menu, 2 relation action, 4 "shitu"
    * flow, 6 "brother" flow.
    */
   public static byte nextStep;
   public static short[] buttonAreas;
   /**
    * Layout of the role info menu: 0 the full button set, 1 the agree/reject/return set used for
    * applicants.
    */
   public static byte cityFlag;
   public static int[] cityCostList;
   /**
    * Return button area {x, y, w, h}; showMainMenu makes it the same array as clanX.
    */
   public static short[] menuButtonRect;
   /**
    * Main-menu focus: 0 on the page content, 1 on the return button.
    */
   public static int subState;
   /**
    * Page the input handled on the last frame; -1 forces the page-change branch of updateState on
    * the next frame.
    */
   public static int pageIndex;
   public static short[] shituButtonRect;
   /**
    * Focus on the "shitu" page: 0 on the header strip, 1 on the list, 2 on the button menu.
    */
   public static byte buttonState;
   /**
    * Set while the "shitu" data is still requested; handleRequest then only shows a notice.
    */
   public static boolean buttonVisible;
   /**
    * Who asked for the social records: 0 the panel's own pages, 1 the mail recipient chooser.
    * onAction routes the reply by it.
    */
   public static byte buttonByte;
   /**
    * Name of the "shitu" button last chosen; handleRequest matches it against the button list.
    */
   public static String pendingText;
   // 목록 탭(0/1/2)별 데이터입니다.
   public static long[][] applyManaData;
   /** 面板状态机索引 */
   public static byte footerIndex;
   /** 返回时要回到的状态 */
   public static byte brotherSlot;
   /** 查找君主界面的来源: 0=选师, 1=成员 */
   public static int counter;
   public static String mailBody;

   /**
    * Per-frame input for the whole panel. It returns -1 on every path; leaving the panel goes
    * through PageMain.invokeReturn and clearTables instead. While a tip or waiting box is up,
    * nothing else is handled.
    */
   public static int updateState() {
      // closable: a tip or waiting box is up (the answers' readers clear it when they close the
      // waiting box)
      boolean waiting = DrawUtil.closable;
      int result = 0;
      if (waiting) {
         // A result of 0 ends the box. The two lookup flags are dropped so that a later info page
         // opens without a preselected item.
         if (DrawUtil.getDialogResult() == 0) {
            fetchingRelInfo = false;
            fetchingBroInfo = false;
            DrawUtil.closable = false;
         }
      } else {
         byte step = nextStep;
         // Main menu: the tab bar, the page content and the return button.
         if (step == 0) {
            // A 0 from handleCommandBar lets the page take input; a 2 is handled after the block
            // as an activation of the focused area.
            int barState = DrawUtil.handleCommandBar();
            int confirmed;
            mainInput: {
               if (barState == 0) {
                  int previousPage = pageIndex;
                  TabPanel.handleInput("maimenu", 3);
                  int selectedPage = TabPanel.getSelected("maimenu");
                  // drawMenu draws the page as pageIdx, and the relation pages lay out and draw their
                  // table as relationType and cityFloor
                  cityFloor = (byte) (pageIdx = relationType = pageIndex = selectedPage);
                  if (selectedPage >= 0) {
                     // One flag per page, made on first use. A set flag is consumed here and
                     // forces the page to be laid out again, as if the tab had just changed.
                     if (RecordTable.loadedFlags == null) {
                        RecordTable.loadedFlags = new boolean[6];
                     }
                     boolean[] flags = RecordTable.loadedFlags;
                     boolean changed = flags[selectedPage];
                     flags[selectedPage] = false;
                     if (changed) {
                        // force the page to be reloaded below
                        previousPage = -1;
                     }
                  }
                  short[] menuRect = menuButtonRect;
                  // A tap on the return button area moves focus there and marks the button as
                  // pressed.
                  if (BaseInput.isPointerAction(1, menuRect[0], menuRect[1], menuRect[2], menuRect[2])) {
                     subState = 1;
                     short[] pressedRect = menuButtonRect;
                     DrawUtil.markPressedArea(pressedRect[0], pressedRect[1], pressedRect[2], pressedRect[2]);
                     confirmed = 0;
                  } else if (!BaseInput.isSingleKeyPressed(262144) && HdPanel.pollInput() != 0) {
                     // While the return button has focus, key 1 gives focus back to the page and
                     // key 65536 counts as a confirm.
                     if (subState != 0) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                           subState = 0;
                           BaseInput.clearState();
                           confirmed = 0;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                           subState = 1;
                           BaseInput.clearState();
                           confirmed = 1;
                        } else {
                           confirmed = 0;
                        }
                     } else {
                        confirmed = 0;
                     }
                     int currentPage = pageIndex;
                     // Same page as on the last frame: route the input to that page. A changed
                     // page loads its keys and builds its layout in the else branch instead.
                     if (previousPage == currentPage) {
                        int focus;
                        pageHandled: {
                           if (currentPage < 2) {
                              // When RecordTable allows a refresh, the page's records are
                              // requested again; buttonByte 0 makes onAction rebuild this page
                              // when they arrive.
                              if (RecordTable.canRefresh(currentPage)) {
                                 sendSocialInfo(pageIndex);
                                 buttonByte = 0;
                              }
                              // processInput returns 1 to hand focus to the return button, 0 to
                              // keep it on the page and -1 to leave subState as it is; the value
                              // lands in subState below.
                              focus = processInput();
                           } else if (currentPage != 2) {
                              if (currentPage == 3) {
                                 if (RecordTable.canRefresh(3)) {
                                    sendSocialInfo(pageIndex);
                                    buttonByte = 0;
                                 }
                                 byte shituState = buttonState;
                                 // Focus on the button menu. Key 2 on the last button moves on to
                                 // the return button; key 1 on the first goes back to the list
                                 // when the mode has a list (0 or 1).
                                 if (shituState == 2) {
                                    byte selected = MenuStore.getSelectedIndex("shitu");
                                    if (BaseInput.isSingleKeyPressed(2)
                                          && selected == MenuStore.getCount("shitu") - 1) {
                                       BaseInput.clearState();
                                       focus = 1;
                                       break pageHandled;
                                    }
                                    if (BaseInput.isSingleKeyPressed(1) && selected == 0) {
                                       int mode = RecordTable.mode;
                                       if (mode != 2 && (mode == 1 || mode == 0)) {
                                          buttonState = 1;
                                       }
                                       BaseInput.clearState();
                                    }
                                 } else if (shituState == 0) {
                                    if (!BaseInput.isSingleKeyPressed(2)) {
                                       if (BaseInput.isSingleKeyPressed(65536)) {
                                          buttonState = 0;
                                          BaseInput.clearState();
                                          handleRequest();
                                          focus = 0;
                                          break pageHandled;
                                       }
                                    } else {
                                       buttonState = 1;
                                       BaseInput.clearState();
                                    }
                                 }
                                 // The menu takes full input (mode 3) only while it has focus. A
                                 // result ending in "2" is treated as an activated button and one
                                 // ending in "1" as a focus change; the button name is cut from
                                 // the result.
                                 String menuResult = MenuStore.handleInput("shitu", buttonState == 2 ? 3 : 2);
                                 if (!menuResult.endsWith("2")) {
                                    if (menuResult.endsWith("1")) {
                                       pendingText = AestheticText.replaceAndTrim(menuResult, 1, 0);
                                       buttonState = 2;
                                       focus = 0;
                                    } else {
                                       // In apprentice mode a tap on the header strip focuses it.
                                       if (RecordTable.mode == 1) {
                                          short[] shituRect = shituButtonRect;
                                          if (BaseInput.isPointerAction(1, shituRect[0], shituRect[1], shituRect[2], shituRect[3])) {
                                             buttonState = 0;
                                             subState = 0;
                                             short[] pressedShituRect = shituButtonRect;
                                             DrawUtil.markPressedArea(pressedShituRect[0], pressedShituRect[1], pressedShituRect[2], pressedShituRect[3]);
                                          }
                                       }
                                       if (RecordTable.mode != 2) {
                                          // List results: a value equal to the item count hands
                                          // focus to the menu, -100 or less focuses the list,
                                          // 10000 or more runs the selected row, and -1 in mode 1
                                          // moves focus to the header strip.
                                          int listResult = ScrollList.handleInput("shitu", buttonState == 1 ? 3 : 2);
                                          // An empty list hands focus to the menu at once.
                                          if (ScrollList.getItemCount("shitu") <= 0 && buttonState == 1
                                                && subState == 0) {
                                             buttonState = 2;
                                          } else if (listResult == ScrollList.getItemCount("shitu") && buttonState == 1
                                                && subState == 0) {
                                             buttonState = 2;
                                             BaseInput.clearState();
                                          } else {
                                             if (listResult <= -100) {
                                                buttonState = 1;
                                                focus = 0;
                                                break pageHandled;
                                             }
                                             if (listResult >= 10000) {
                                                handleRequest();
                                             } else if (listResult == -1 && RecordTable.mode == 1) {
                                                buttonState = 0;
                                             }
                                          }
                                       }
                                       // Mode 2 has no relation, so the two request buttons show
                                       // no count text.
                                       if (RecordTable.mode == 2) {
                                          ButtonList.setText("shitu_baishiReq", "");
                                          ButtonList.setText("shitu_shoutuReq", "");
                                       }
                                       if (buttonVisible) {
                                          DrawUtil.showEmptyHint = true;
                                       }
                                       // -1 leaves subState unchanged.
                                       focus = -1;
                                    }
                                 } else {
                                    pendingText = AestheticText.replaceAndTrim(menuResult, 1, 0);
                                    handleRequest();
                                    focus = 0;
                                 }
                              } else if (currentPage == 4) {
                                 if (RecordTable.canRefresh(4)) {
                                    sendSocialInfo(pageIndex);
                                    buttonByte = 0;
                                 }
                                 // While the "brother" menu has focus, key 2 on its last button
                                 // moves to the return button and key 1 on its first returns to
                                 // the list.
                                 if (res == 1 && subState == 0) {
                                    byte selected = MenuStore.getSelectedIndex("brother");
                                    if (BaseInput.isSingleKeyPressed(2)
                                          && selected == MenuStore.getCount("brother") - 1) {
                                       BaseInput.clearState();
                                       focus = 1;
                                       break pageHandled;
                                    }
                                    if (BaseInput.isSingleKeyPressed(1) && selected == 0) {
                                       res = 0;
                                       BaseInput.clearState();
                                    }
                                 }
                                 // Key 131072 jumps into the "brother" menu, selecting item 4, or
                                 // item 2 when there are no members. With no members the page
                                 // stops here for the frame.
                                 if (BaseInput.isSingleKeyPressed(131072)) {
                                    broMessage = "bro_wantbro";
                                    MenuStore.setSelectedIndex("brother", 4);
                                    long[] ids = memberIds;
                                    if (ids == null || ids.length == 0) {
                                       MenuStore.setSelectedIndex("brother", 2);
                                    }
                                    DrawUtil.resetCommandBar();
                                    BaseInput.clearState();
                                    res = 1;
                                    subState = 0;
                                    long[] currentIds = memberIds;
                                    if (currentIds == null || currentIds.length == 0) {
                                       focus = -1;
                                       break pageHandled;
                                    }
                                 }
                                 // A "2" result runs handleMenu with the button name; a "1" result
                                 // only focuses the menu.
                                 String menuResult = MenuStore.handleInput("brother", res == 1 && subState == 0 ? 3 : 2);
                                 if (menuResult.endsWith("2")) {
                                    broMessage = AestheticText.replaceAndTrim(menuResult, 1, 0);
                                    handleMenu();
                                 } else if (menuResult.endsWith("1")) {
                                    broMessage = AestheticText.replaceAndTrim(menuResult, 1, 0);
                                    focus = 0;
                                    break pageHandled;
                                 }
                                 // The list rules are the same as on the "shitu" page, with res in
                                 // place of buttonState.
                                 int listResult = ScrollList.handleInput("brother", res == 0 && subState == 0 ? 3 : 2);
                                 if (ScrollList.getItemCount("brother") <= 0 && res == 0 && subState == 0) {
                                    res = 1;
                                 } else if (listResult == ScrollList.getItemCount("brother") && res == 0 && subState == 0) {
                                    res = 1;
                                    BaseInput.clearState();
                                 } else {
                                    if (listResult <= -100) {
                                       res = 0;
                                       focus = 0;
                                       break pageHandled;
                                    }
                                    if (listResult >= 10000) {
                                       handleMenu();
                                    }
                                 }
                                 if (brotherListEmpty) {
                                    DrawUtil.showEmptyHint = true;
                                 }
                                 focus = -1;
                              } else if (currentPage == 5) {
                                 if (RecordTable.canRefresh(5)) {
                                    sendSocialInfo(pageIndex);
                                    buttonByte = 0;
                                 }
                                 focus = processInput();
                              } else {
                                 focus = -1;
                              }
                           } else {
                              // Page 2 also raises ComfiefCommands.pendingRefresh before
                              // requesting its records.
                              if (RecordTable.canRefresh(2)) {
                                 ComfiefCommands.pendingRefresh = 1;
                                 sendSocialInfo(pageIndex);
                                 buttonByte = 0;
                              }
                              focus = processInput();
                           }
                        }
                        if (focus >= 0) {
                           subState = focus;
                        }
                     } else {
                        // Page changed: its keys are loaded from RecordTable and shared with the
                        // arrays the other pages draw from.
                        long[] keys = RecordTable.getKeys(currentPage);
                        // the master-student and brother pages lay out and draw their rows from
                        // these keys as entryIds, relationIds and memberList
                        memberList = entryIds = relationIds = memberIds = keys;
                        int newPage = pageIndex;
                        // Pages 0 to 2 and 5 with keys lay out their list. Without keys they fall
                        // through to the request at the end, which also sets exitRequested so the
                        // list shows its pending text until onAction clears it.
                        if (newPage < 3) {
                           if (keys != null) {
                              layoutRelationPanel();
                              break mainInput;
                           }
                        } else {
                           if (newPage == 3) {
                              // Page 3 asks for its records only when none exist and the mode is
                              // still -1; buttonVisible keeps the page in its pending state until
                              // the reply arrives.
                              if (keys == null && RecordTable.mode == -1) {
                                 ComfiefCommands.pendingRefresh = 1;
                                 sendSocialInfo(pageIndex);
                                 buttonByte = 0;
                                 buttonVisible = true;
                              }
                              initLayout();
                              break mainInput;
                           }
                           if (newPage == 4) {
                              // Page 4 asks when it has no keys and marks the list as awaited
                              // before laying it out.
                              if (keys == null) {
                                 ComfiefCommands.pendingRefresh = 1;
                                 sendSocialInfo(pageIndex);
                                 buttonByte = 0;
                                 brotherListEmpty = true;
                              }
                              layoutBrotherPanel();
                              break mainInput;
                           }
                           if (newPage != 5) {
                              break mainInput;
                           }
                           if (keys != null) {
                              layoutRelationPanel();
                              break mainInput;
                           }
                        }
                        ComfiefCommands.pendingRefresh = 1;
                        sendSocialInfo(pageIndex);
                        buttonByte = 0;
                        exitRequested = true;
                        layoutRelationPanel();
                     }
                  } else {
                     subState = 1;
                     DrawUtil.resetCommandBar();
                     BaseInput.clearState();
                     confirmed = 0;
                  }
               } else {
                  confirmed = 0;
               }
            }
            // An activation, from the command bar or the return button's confirm key. Focus 0 runs
            // the page's action; focus 1 (the return button) clears the keys and leaves result at
            // 0, which exits the panel.
            if (barState == 2 || confirmed != 0) {
               int focusArea = subState;
               if (focusArea == 0) {
                  int page = pageIndex;
                  if (page >= 3) {
                     if (page == 3) {
                        handleRequest();
                     } else if (page == 4) {
                        handleMenu();
                     } else if (page == 5) {
                        handleRelation();
                     }
                  } else {
                     handleRelation();
                  }
                  result = -1;
               } else if (focusArea == 1) {
                  RecordTable.clearKeys();
                  memberIds = null;
               } else {
                  result = -1;
               }
            } else {
               result = -1;
            }
            if (result == 0) {
               // Leaving the panel returns to the previous page and drops every table the panel
               // built.
               PageMain.invokeReturn();
               clearTables();
            }
         } else {
            // Defaults for the empty-name message of the "brother" name search.
            String hintKey = "di_\u63d0\u793a\u541b\u4e3b\u540d\u4e3a\u7a7a";
            int hintId = 1061;
            // Relation action step; actionType picks the screen.
            if (step == 2) {
               byte action = actionType;
               int stepResult;
               if (action == 0) {
                  // renderSubInfo returning 0 ends the step, falling through to the main-menu
                  // rebuild at the end.
                  if (InfoPanel.renderSubInfo() != 0) {
                     byte type = cityFloor;
                     // When this relation type's flag is set, the delete list is rebuilt from the
                     // new keys.
                     if (RecordTable.loadedFlags == null) {
                        RecordTable.loadedFlags = new boolean[6];
                     }
                     boolean[] flags = RecordTable.loadedFlags;
                     boolean changed = flags[type];
                     flags[type] = false;
                     if (changed) {
                        setupRelDel();
                     }
                     int barState = DrawUtil.handleCommandBar();
                     if (barState == 0) {
                        if (delState == 1) {
                           byte selected = MenuStore.getSelectedIndex("reldel");
                           // While the button has focus, key 1 (single or held) on its first item
                           // returns focus to the list.
                           if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && selected == 0) {
                              delState = 0;
                              BaseInput.clearState();
                           }
                        }
                        // Keys 131072 and 262144 both move focus to the button; the first also
                        // resets the command bar and selects item 0.
                        if (BaseInput.isSingleKeyPressed(131072)) {
                           delState = 1;
                           DrawUtil.resetCommandBar();
                           MenuStore.setSelectedIndex("reldel", 0);
                           BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                           delState = 1;
                           AestheticText.openEntryMenu("reldel", 1, "reldel");
                           BaseInput.clearState();
                        }
                        String menuResult = MenuStore.handleInput("reldel", delState == 1 ? 3 : 2);
                        if (menuResult.endsWith("2")) {
                           barState = 2;
                        } else if (menuResult.endsWith("1")) {
                           delState = 1;
                        }
                        int listResult = ScrollList.handleInput("reldel", delState == 0 ? 3 : 2);
                        // These list rules apply only while the list has rows or the button holds
                        // focus.
                        if (ScrollList.getItemCount("reldel") > 0 || delState != 0) {
                           if (listResult == ScrollList.getItemCount("reldel") && delState == 0) {
                              delState = 1;
                              BaseInput.clearState();
                           } else if (listResult <= -100) {
                              delState = 0;
                           } else if (listResult >= 10000) {
                              delState = 0;
                              barState = 2;
                           }
                        }
                     }
                     if (barState != 2) {
                        stepResult = -1;
                     } else {
                        byte deleteState = delState;
                        // A list activation asks to confirm deleting the selected relation. The
                        // text names the relation type, indexed by cityFloor (empty for 3 and 4),
                        // and the role name from RecordTable.
                        if (deleteState == 0) {
                           actionType = 2;
                           int selectedIndex = ScrollList.getSelectedIndex("reldel");
                           String[] typeNames = {LocalizedText.getText(1041, "di_\u597d\u53cb", null),
                                 LocalizedText.getText(1042, "di_\u964c\u751f\u4eba", null),
                                 LocalizedText.getText(1043, "di_\u4ec7\u4eba", null), "", "",
                                 LocalizedText.getText(3085, "di_\u9ed1\u540d\u5355", null)};
                           String[][] params = new String[2][];
                           String[] typeParam = new String[2];
                           typeParam[0] = "\u793e\u4ea4\u7c7b\u578b";
                           byte relationType = cityFloor;
                           typeParam[1] = typeNames[relationType];
                           params[0] = typeParam;
                           params[1] = new String[]{"\u541b\u4e3b\u540d", RecordTable.getNameByKey(relationType, memberIds[selectedIndex])};
                           DrawUtil.showConfirm(LocalizedText.getText(1082, "re_\u5220\u9664\u793e\u4ea4", params), 0);
                           stepResult = -1;
                        } else if (deleteState != 1) {
                           stepResult = -1;
                        } else {
                           stepResult = 0;
                        }
                     }
                  } else {
                     stepResult = 0;
                  }
               } else if (action == 2) {
                  // Answer 0 sends the delete (flag 1, op code cityFloor) and waits for
                  // handleRelationResult; answer 1 returns to the list; any other answer keeps
                  // waiting.
                  int answer = DrawUtil.getDialogResult();
                  if (answer == 0) {
                     actionType = 0;
                     sendRoleRelation(memberIds[ScrollList.getSelectedIndex("reldel")], null, 1, cityFloor);
                     DrawUtil.showWaiting(LocalizedText.getText(1080, "di_\u8054\u7f51\u5220\u9664\u8bf7\u6c42", null));
                  } else if (answer == 1) {
                     actionType = 0;
                  }
                  stepResult = -1;
               } else if (action == 4) {
                  // Role info page: updateKingInfo returning 0 ends the step.
                  if (updateKingInfo() != 0) {
                     stepResult = -1;
                  } else {
                     stepResult = 0;
                  }
               } else if (action != 6) {
                  if (action == 8 || action == 9) {
                     stepResult = InfoPanel.runInfoView();
                  } else {
                     stepResult = -1;
                  }
               } else {
                  byte inputState = actionState;
                  // A role-info reply has been handled: -1 drops the request, 1 opens the info
                  // page as actionType 4.
                  if (inputState != 0) {
                     if (inputState == -1) {
                        fetchingRelInfo = false;
                        actionState = 0;
                     } else if (inputState == 1) {
                        actionType = 4;
                     }
                     stepResult = -1;
                  } else {
                     // No reply yet, so the name input runs. Result 1 is the sure button: an empty
                     // name or the player's own name shows a message; any other name asks for that
                     // role's info and marks it as a relation lookup.
                     int inputResult = updateFindKing();
                     if (inputResult == 0) {
                        stepResult = 0;
                     } else {
                        if (inputResult == 1) {
                           if (dialogText.equals("")) {
                              DrawUtil.showMessage(LocalizedText.getText(1061, "di_\u63d0\u793a\u541b\u4e3b\u540d\u4e3a\u7a7a",
                                    null));
                           } else if (dialogText.equals(PlayerData.playerName)) {
                              DrawUtil.showMessage(LocalizedText.getText(1081, "di_\u63d0\u793a\u4e0d\u80fd\u53cb\u5df1", null));
                              nextStep = 0;
                           } else {
                              fetchingRelInfo = true;
                              AestheticText.requestPlayerInfo(-1L, dialogText, 2100, "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                              cityFlag = 0;
                           }
                        }
                        stepResult = -1;
                     }
                  }
               }
               // A non-zero result stays in the step; 0 falls through to the main-menu rebuild at
               // the end.
               if (stepResult != 0) {
                  return -1;
               }
            } else if (step == 4) {
               // The "shitu" flow runs in runStep; its 0 ends the flow.
               if (runStep() != 0) {
                  return -1;
               }
            } else {
               if (step != 6) {
                  return -1;
               }
               // "Brother" flow by lastStatus: 0 mail, 2 battle reports, 4 request list, 6 quit
               // confirm, 8 applicant info, 9 reject confirm, 10 name input, 11 info, 12 tip, 13
               // info dialog.
               byte brotherStep = lastStatus;
               int stepResult;
               if (brotherStep != 0) {
                  if (brotherStep == 2) {
                     stepResult = updateArmyAction();
                  } else {
                     int nextStatus;
                     byte fetchReason;
                     if (brotherStep != 4) {
                        if (brotherStep != 6) {
                           if (brotherStep == 8) {
                              // Applicant info: once the reply is handled, updateKingInfo returns
                              // 1 for agree, 2 for reject and 0 for return.
                              byte inputState = actionState;
                              if (inputState != 0) {
                                 if (inputState == -1) {
                                    actionState = 0;
                                    stepResult = -1;
                                 } else if (inputState == 1) {
                                    // Agree sends op 1 for the selected request and goes back to
                                    // the list. Reject asks to confirm and leaves op 3 for step 9.
                                    int infoResult = updateKingInfo();
                                    if (infoResult != 0) {
                                       if (infoResult != 1) {
                                          if (infoResult == 2) {
                                             DrawUtil.showConfirm(LocalizedText.getText(1075,
                                                   "re_\u63d0\u793a\u5220\u7ed3\u62dc\u8bf7",
                                                   new String[][]{{"\u541b\u4e3b\u540d", broName}}), 0);
                                             lastStatus = 9;
                                             deleteMode = 3;
                                          }
                                       } else {
                                          sendBrotherCtrl(applyManaData[2][ScrollList.getSelectedIndex("broMana")], null, 1);
                                          DrawUtil.showWaiting(LocalizedText.getText(1074,
                                                "di_\u8054\u7f51\u540c\u610f\u7ed3\u62dc", null));
                                          lastStatus = 4;
                                          showManaPanel(2);
                                       }
                                       stepResult = -1;
                                    } else if (cityFlag == 0) {
                                       stepResult = 0;
                                    } else {
                                       lastStatus = 4;
                                       showManaPanel(2);
                                       stepResult = -1;
                                    }
                                 } else {
                                    stepResult = -1;
                                 }
                              } else {
                                 stepResult = 0;
                              }
                           } else if (brotherStep == 9) {
                              // Answer 0 sends deleteMode as the op for the selected request.
                              // Answer 1 goes back where the reject came from: the info page for
                              // op 3, the list otherwise.
                              int answer = DrawUtil.getDialogResult();
                              if (answer == 0) {
                                 sendBrotherCtrl(applyManaData[2][ScrollList.getSelectedIndex("broMana")], null, deleteMode);
                                 lastStatus = 4;
                                 showManaPanel(2);
                              } else if (answer == 1) {
                                 if (deleteMode == 3) {
                                    showKingInfo(cityFlag);
                                    nextStatus = 8;
                                    lastStatus = (byte) nextStatus;
                                 } else {
                                    lastStatus = 4;
                                    showManaPanel(2);
                                 }
                              }
                              stepResult = -1;
                           } else if (brotherStep == 10) {
                              byte inputState = actionState;
                              if (inputState != 0) {
                                 if (inputState != -1) {
                                    if (inputState == 1) {
                                       enterBrotherStep(11);
                                    }
                                 } else {
                                    fetchingBroInfo = false;
                                    actionState = 0;
                                 }
                                 stepResult = -1;
                              } else {
                                 // "Brother" name search: like the relation search, except that
                                 // the player's own name also rebuilds the "brother" page.
                                 int inputResult = updateFindKing();
                                 if (inputResult == 0) {
                                    stepResult = 0;
                                 } else {
                                    if (inputResult == 1) {
                                       if (dialogText.equals("")) {
                                          DrawUtil.showMessage(LocalizedText.getText(hintId, hintKey, null));
                                       } else if (!dialogText.equals(PlayerData.playerName)) {
                                          fetchingBroInfo = true;
                                          AestheticText.requestPlayerInfo(-1L, dialogText, 2100, "di_\u83b7\u53d6\u541b\u4fe1\u606f",
                                                null);
                                          fetchReason = 0;
                                          cityFlag = fetchReason;
                                       } else {
                                          DrawUtil.showMessage(LocalizedText.getText(1076,
                                                "di_\u63d0\u793a\u4e0d\u80fd\u62dc\u5df1", null));
                                          nextStep = 0;
                                          layoutBrotherPanel();
                                       }
                                    }
                                    stepResult = -1;
                                 }
                              }
                           } else if (brotherStep == 11) {
                              if (updateKingInfo() == 0) {
                                 stepResult = 0;
                              } else {
                                 stepResult = -1;
                              }
                           } else if (brotherStep != 12) {
                              if (brotherStep == 13) {
                                 stepResult = InfoPanel.runInfoView();
                              } else {
                                 stepResult = -1;
                              }
                           } else if (DrawUtil.getDialogResult() == 0) {
                              stepResult = 0;
                           } else {
                              stepResult = -1;
                           }
                        } else {
                           // Quit confirm: answer 0 sends op 2 with the player's own name; answers
                           // 0 and 1 both end the step.
                           int answer = DrawUtil.getDialogResult();
                           if (answer == 0) {
                              sendBrotherCtrl(-1L, PlayerData.playerName, 2);
                              DrawUtil.showWaiting(LocalizedText.getText(1073, "di_\u8054\u7f51\u9000\u51fa\u7ed3\u62dc", null));
                              stepResult = 0;
                           } else if (answer == 1) {
                              stepResult = 0;
                           } else {
                              stepResult = -1;
                           }
                        }
                     } else {
                        // Request list: 1 is reject-all, 2 an activated row, 0 return.
                        int listResult = useItemInTeam();
                        if (listResult == 0) {
                           stepResult = 0;
                        } else {
                           if (listResult != 1) {
                              if (listResult == 2) {
                                 // A row opens the selected requester's info with the applicant
                                 // layout (cityFlag 1); lastStatus 8 waits for the reply.
                                 int selectedIndex = ScrollList.getSelectedIndex("broMana");
                                 activeTab = 2;
                                 long[][] requests = applyManaData;
                                 if (requests != null && requests[2] != null && requests[2].length > 0) {
                                    lastStatus = 8;
                                    AestheticText.requestPlayerInfo(requests[2][selectedIndex], null, 2100, "di_\u83b7\u53d6\u541b\u4fe1\u606f",
                                          null);
                                    fetchReason = 1;
                                    cityFlag = fetchReason;
                                 }
                              }
                           } else {
                              // Reject-all confirms first when requests exist; deleteMode 10 is
                              // the op that step 9 then sends.
                              long[][] requests = applyManaData;
                              if (requests == null || requests[2] == null || requests[2].length <= 0) {
                                 hintId = 2126;
                                 hintKey = "di_\u6ca1\u6709\u7ed3\u8bf7\u6c42";
                                 DrawUtil.showMessage(LocalizedText.getText(hintId, hintKey, null));
                              } else {
                                 deleteMode = 10;
                                 DrawUtil.showConfirm(LocalizedText.getText(1054, "di_\u63d0\u793a\u5220\u9664\u5168\u90e8",
                                       null), 0);
                                 nextStatus = 9;
                                 lastStatus = (byte) nextStatus;
                              }
                           }
                           stepResult = -1;
                        }
                     }
                  }
               } else {
                  // Mail to all brothers: updateMail returns 1 on send; an empty title or content
                  // shows a message and goes back to the main menu.
                  int mailResult = updateMail();
                  if (mailResult == 0) {
                     stepResult = 0;
                  } else if (mailResult == 1) {
                     int messageId;
                     String messageKey;
                     if (mailTitle.equals("")) {
                        messageId = 1065;
                        messageKey = "di_\u63d0\u793a\u90ae\u6807\u4e3a\u7a7a";
                        DrawUtil.showMessage(LocalizedText.getText(messageId, messageKey, null));
                        nextStep = 0;
                        stepResult = -1;
                     } else if (!mailContent.equals("")) {
                        MailSender.sendMail(3, "", mailTitle, mailContent);
                        stepResult = 0;
                     } else {
                        messageId = 1066;
                        messageKey = "di_\u63d0\u793a\u90ae\u5bb9\u4e3a\u7a7a";
                        DrawUtil.showMessage(LocalizedText.getText(messageId, messageKey, null));
                        nextStep = 0;
                        stepResult = -1;
                     }
                  } else {
                     stepResult = -1;
                  }
               }
               if (stepResult != 0) {
                  return -1;
               }
            }
            // Leaving any step clears all menus, buttons and lists and rebuilds the main menu on
            // its last selected tab.
            nextStep = 0;
            MenuStore.clearAll();
            ButtonList.clearAll();
            ScrollList.clearAll();
            int menuState = getMainMenuState();
            showMainMenu();
            selectMainMenu(menuState);
         }
      }
      return -1;
   }


	public static String targetRemark;
	public static String targetLabel;
	public static String[] cityTitles;
	public static long[] cityIds;
	public static boolean auxFlag;
	public static byte[] cityStates;
	public static String[] cityNames;
	public static byte auxMode;
	public static byte[] cityTypes;
	public static short[] cityPosX;
	public static String auxText;
	public static String targetName;// 查看的君主名
	public static short[] cityPosY;
	public static long targetId;// 查看的君主id
	public static byte targetNpcFlag;// 0:玩家,其他:NPC
	public static byte targetRank;
	public static byte broManaFocus;// 0:列表焦点,1:按钮焦点
	public static String targetCountry;
	public static boolean broManaRefresh;
	public static String targetOffice;
	public static byte armyActState;
	public static byte armyActFocus;// 0:列表焦点,1:按钮焦点
	public static byte targetStatus;
	public static short achievementFlag;// -100:成就隐藏
	public static byte auxState;
	public static int kingInfoState;// 君主信息界面状态
	/**
	 * Passed to enterPage when a sub-screen returns to the role info page; it becomes that page's
	 * cityFlag layout.
	 */
	public static byte returnPage;
	public static byte cityListFocus;// 0:列表焦点,1:按钮焦点
	/**
	 * Row last picked or touched in the city list; closeCityList copies it into cityIdx.
	 */
	public static byte selectedCity;
	public static boolean cityListOpened;
	/**
	 * Name the private chat goes to, taken from targetName when chat opens.
	 */
	public static String chatReceiver;
	public static int chatHeight;
	public static String auxTitle;
	/**
	 * Text typed in the private chat, kept across frames by the chat state of updateKingInfo.
	 */
	public static String chatText = "";
	/**
	 * When -1, the next updateKingInfo call resets it to 0 and returns 0 at once.
	 */
	public static byte kingInfoReset;

	/**
	 * Battle report list input. It returns 0 when the list's second button closes it and -1
	 * otherwise; armyActFocus is 0 on the list and 1 on the buttons.
	 */
	public static int updateArmyAction() {
		byte state = armyActState;
		int result = -1;
		int listMode = 3;
		if (state == 0) {
			// Keys and the list are read only while the popup state is 0; a state of 2 counts as
			// an activation.
			int command = valneRen.game.TipDialog.getPopupState();
			if (command == 0) {
				if (armyActFocus == 1) {
					byte selected = MenuStore.getSelectedIndex("armyact");
					// Key 1 (single or held) on the first button returns focus to the list.
					if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && selected == 0) {
						armyActFocus = 0;
						BaseInput.clearState();
					}
				}
				// Keys 131072 and 262144 both move focus to the buttons.
				if (BaseInput.isSingleKeyPressed(131072)) {
					armyActFocus = 1;
					valneRen.game.TipDialog.onLeftSoftKey();
					MenuStore.setSelectedIndex("armyact", 0);
					BaseInput.clearState();
				} else if (BaseInput.isSingleKeyPressed(262144)) {
					armyActFocus = 1;
					LayoutHelper.pressMenuButton("armyact", 1, "armyact");
					BaseInput.clearState();
				}
				String event = MenuStore.pollEvent("armyact", armyActFocus == 1 ? 3 : 2);
				if (event.endsWith("2")) {
					command = 2;
				} else if (event.endsWith("1")) {
					armyActFocus = 1;
				}
				// List rules as elsewhere: the item count moves focus to the buttons, -100 or less
				// focuses the list, 10000 or more is an activated row.
				int listResult = ScrollList.update("armyact", armyActFocus != 0 ? 2 : listMode);
				if (ScrollList.getCount("armyact") <= 0 && armyActFocus == 0) {
					armyActFocus = 1;
				} else if (listResult == ScrollList.getCount("armyact") && armyActFocus == 0) {
					armyActFocus = 1;
					BaseInput.clearState();
				} else if (listResult <= -100) {
					armyActFocus = 0;
				} else if (listResult >= 10000) {
					armyActFocus = 0;
					command = 2;
				}
			}
			// A row activation calls ScrollList.activate. Button 1 closes the menu and list and
			// returns 0; button 0 shows a tip.
			if (command == 2) {
				byte focus = armyActFocus;
				if (focus == 0) {
					ScrollList.activate("armyact");
				} else if (focus == 1) {
					byte selected = MenuStore.getSelectedIndex("armyact");
					if (selected == 1) {
						MenuStore.close("armyact", true);
						ScrollList.remove("armyact");
						result = 0;
					} else if (selected == 0) {
						valneRen.game.TipDialog.showTip(LocalizedText.getText(284, "di_\u63d0\u793a\u6218\u672a\u5f00\u653e", null));
					}
				}
			}
			return result;
		}
		// State 3 waits for a confirm result of 1 and then goes back to the list state.
		if (state != 2 && state == 3 && valneRen.game.TipDialog.getConfirmResult() == 1) {
			armyActState = 0;
		}
		return -1;
	}

	/**
	 * Input for the request list "broMana". Returns 0 when PanelLayout.update reports 0 or the
	 * return button is chosen, 1 for the reject-all button, 2 for an activated row and -1
	 * otherwise.
	 */
	public static int useItemInTeam() {
		if (PanelLayout.update() == 0) {
			return 0;
		}
		int command = valneRen.game.TipDialog.getPopupState();
		if (command == 0) {
			// While the buttons have focus, key 1 on the first one returns focus to the list.
			if (broManaFocus == 1) {
				byte selected = MenuStore.getSelectedIndex("broMana");
				if (BaseInput.isSingleKeyPressed(1) && selected == 0) {
					broManaFocus = 0;
					BaseInput.clearState();
				}
			}
			if (BaseInput.isSingleKeyPressed(131072)) {
				broManaFocus = 1;
				valneRen.game.TipDialog.onLeftSoftKey();
				MenuStore.setSelectedIndex("broMana", 0);
				BaseInput.clearState();
			} else if (BaseInput.isSingleKeyPressed(262144)) {
				broManaFocus = 1;
				LayoutHelper.pressMenuButton("broMana", 1, "broMana");
				BaseInput.clearState();
			}
			byte focus = broManaFocus;
			int listMode = 3;
			String event = MenuStore.pollEvent("broMana", focus == 1 ? 3 : 2);
			if (event.endsWith("2")) {
				command = 2;
			} else if (event.endsWith("1")) {
				broManaFocus = 1;
			}
			// The list follows the same rules as the battle report list; an empty list hands focus
			// to the buttons.
			int listResult = ScrollList.update("broMana", broManaFocus != 0 ? 2 : listMode);
			if (ScrollList.getCount("broMana") <= 0 && broManaFocus == 0) {
				broManaFocus = 1;
			} else if (listResult == ScrollList.getCount("broMana") && broManaFocus == 0) {
				broManaFocus = 1;
				BaseInput.clearState();
			} else if (listResult <= -100) {
				broManaFocus = 0;
			} else if (listResult >= 10000) {
				broManaFocus = 0;
				command = 2;
			}
		}
		// broManaRefresh keeps the tip menu held.
		if (broManaRefresh) {
			valneRen.game.TipDialog.holdMenu = true;
		}
		// An activation is resolved by focus: the list gives 2, button 1 closes the menu and list,
		// button 0 gives 1.
		if (command == 2) {
			byte focus = broManaFocus;
			if (focus == 0) {
				return 2;
			}
			if (focus == 1) {
				byte selected = MenuStore.getSelectedIndex("broMana");
				if (selected == 1) {
					MenuStore.close("broMana", true);
					ScrollList.remove("broMana");
					return 0;
				}
				if (selected == 0) {
					return 1;
				}
			}
		}
		return -1;
	}

	// 君主信息界面处理
	public static int updateKingInfo() {
		// Role info page and its sub-screens, by kingInfoState. Returns 0 to close the page, 1 for
		// the agree button, 2 for the reject button and -1 to stay. A kingInfoReset of -1 makes
		// one call return 0.
		byte reset = kingInfoReset;
		int listDone = 0;
		if (reset == -1) {
			kingInfoReset = 0;
			return 0;
		}
		int state = kingInfoState;
		int listMode = 3;
		if (state == 0) {
			// TipPanel.update returning 0 closes the page.
			if (TipPanel.update() != 0) {
				// Button names in the order of KING_INFO_BUTTON_NAMES, so an index here is the
				// same button that showKingInfo placed.
				String[] buttons = {"kinginfo_AchieveCheck", "kinginfo_AchiNameCheck", "kinginfo_citycheck",
						"kinginfo_fiefcheck", "kinginfo_rescheck", "kinginfo_siliao", "kinginfo_baishi",
						"kinginfo_shoutu", "kinginfo_jiebai", "kinginfo_befriend", "kinginfo_sendmail",
						"kinginfo_return", "kinginfo_agree", "king_rejust", "king_kick", "king_resource"};
				// Key 262144 moves focus into the menu.
				if (BaseInput.isSingleKeyPressed(262144)) {
					LayoutHelper.focusMenuButton("kinginfo", 1, "kinginfo");
				}
				MenuStore.getSelectedIndex("kinginfo");
				String event = MenuStore.pollEvent("kinginfo", 3);
				if (event.endsWith("2")) {
					// The button name is cut from the event and compared with each entry in turn.
					String command = LayoutHelper.getPart(event, 1, 0);
					String tip;
					if (command.equals(buttons[0])) {
						// An achievementFlag of -100 marks the target's achievements as hidden, so
						// a tip replaces the achievement page.
						if (achievementFlag != -100) {
							kingInfoState = 17;
							AchievementPanel.openMode = 1;
							AchievementPanel.open(0);
							return -1;
						}
						tip = LocalizedText.getText(1090, "di_\u63d0\u793a\u9690\u85cf\u6210\u5c31", null);
					} else if (!command.equals(buttons[1])) {
						int waitId;
						String waitKey;
						if (command.equals(buttons[2])) {
							// The city list asks for page 1 of the target's cities and waits;
							// loadCityList switches to state 1 when the reply comes.
							sendRoleCityList(targetId, null, 1);
							waitId = 850;
							waitKey = "di_\u8054\u7f51\u57ce\u6c60\u5217\u8868";
							valneRen.game.TipDialog.showWaiting(LocalizedText.getText(waitId, waitKey, null));
							return -1;
						}
						if (command.equals(buttons[3])) {
							// The fief request writes a 0 byte, then the target by name (marker 1)
							// or by id (marker 0), and is sent as packet 4880.
							long roleId = targetId;
							String roleName = targetName;
							BaseIO.openDos("reqRoleFiefList");
							BaseIO.writeByte("reqRoleFiefList", (byte) 0);
							if (roleName != null) {
								BaseIO.writeByte("reqRoleFiefList", (byte) 1);
								BaseIO.writeUTF("reqRoleFiefList", roleName);
							} else {
								BaseIO.writeByte("reqRoleFiefList", (byte) 0);
								BaseIO.writeLong("reqRoleFiefList", roleId);
							}
							LayoutHelper.sendRequest("reqRoleFiefList", "reqRoleFiefList", (short) 4880);
							waitId = 189;
							waitKey = "di_\u8054\u7f51\u5c01\u5730\u5217\u8868";
							valneRen.game.TipDialog.showWaiting(LocalizedText.getText(waitId, waitKey, null));
							return -1;
						}
						if (command.equals(buttons[4])) {
							return -1;
						}
						// Return, agree and reject close the menu and report 0, 1 or 2 to the
						// caller.
						if (command.equals(buttons[11])) {
							MenuStore.close("kinginfo", true);
							return 0;
						}
						if (command.equals(buttons[12])) {
							MenuStore.close("kinginfo", true);
							return 1;
						}
						if (command.equals(buttons[13])) {
							MenuStore.close("kinginfo", true);
							return 2;
						}
						int tipId;
						String tipKey;
						// Only players (targetNpcFlag 0) get the social actions; an NPC target
						// gets tip 1097 for any of them.
						if (targetNpcFlag == 0) {
							if (command.equals(buttons[5])) {
								// Private chat: the chat menu is rebuilt and the page moves to
								// state 9.
								chatReceiver = targetName;
								String[] chatButtons = {"chat_input", "chat_send", "chat_return"};
								short[] area = valneRen.game.GameUi.contentRect;
								chatWidth = area[2] - 10;
								chatHeight = area[5] - 10;
								int buttonWidth = DrawUtil.getButtonWidth(40);
								MenuStore.close("chat", true);
								ButtonList.addButton(chatButtons[0], 11, -1, -1, "", chatWidth * 3 / 4);
								ButtonList.addButton(chatButtons[1], 40, 2833, 2833, "", buttonWidth);
								ButtonList.addButton(chatButtons[2], 40, 2547, 2547, "", buttonWidth);
								// The menu is built with its items when it is new (0). The input is
								// centred vertically in the content area, the send button sits at
								// the left edge and the return button is aligned to the right
								// edge.
								if (MenuStore.addFreeMenu("chat") == 0) {
									String inputName = chatButtons[0];
									int labelX = PanelLayout.contentRect[0] + 10;
									int inputX = LayoutHelper.offsetAfterLabel(170, "di_\u5185\u5bb9", null, new StringBuilder(), "\uff1a",
											labelX);
									short[] rect = PanelLayout.contentRect;
									short top = rect[4];
									MenuStore.addPositionedItem("chat", inputName, inputX, (rect[5] - valneRen.game.TipDialog.getFontHeight(11)) / 2 + top);
									MenuStore.addPositionedItem("chat", chatButtons[1], PanelLayout.contentRect[0], PanelLayout.buttonY);
									String returnName = chatButtons[2];
									short[] rightRect = PanelLayout.contentRect;
									MenuStore.addPositionedItem("chat", returnName, rightRect[0] + rightRect[2] - valneRen.game.TipDialog.getButtonWidth(40), GameUi.buttonY);
								}
								kingInfoState = 9;
								return -1;
							}
							String confirmText;
							// The master, apprentice, brother and kick requests each ask to
							// confirm first and move to the state that reads the answer: 14, 11, 5
							// and 15.
							if (command.equals(buttons[6])) {
								kingInfoState = 14;
								confirmText = LocalizedText.getText(1091, "re_\u63d0\u793a\u62dc\u5e08\u5bf9\u8c61",
										new String[][]{{"\u541b\u4e3b\u540d", targetName}});
								valneRen.game.TipDialog.showConfirm(confirmText, 0);
								return -1;
							}
							if (command.equals(buttons[7])) {
								kingInfoState = 11;
								confirmText = LocalizedText.getText(1092, "re_\u63d0\u793a\u6536\u5f92\u5bf9\u8c61",
										new String[][]{{"\u541b\u4e3b\u540d", targetName}});
								valneRen.game.TipDialog.showConfirm(confirmText, 0);
								return -1;
							}
							if (command.equals(buttons[8])) {
								kingInfoState = 5;
								confirmText = LocalizedText.getText(1093, "re_\u63d0\u793a\u7ed3\u62dc\u5bf9\u8c61",
										new String[][]{{"\u541b\u4e3b\u540d", targetName}});
								valneRen.game.TipDialog.showConfirm(confirmText, 0);
								return -1;
							}
							// Befriend sends at once (flag 0, op 0) and waits for
							// handleRelationResult.
							if (command.equals(buttons[9])) {
								valneRen.game.TipDialog.showWaiting(LocalizedText.getText(1094, "di_\u8054\u7f51\u52a0\u4e3a\u597d\u53cb", null));
								sendRoleRelation(targetId, targetName, 0, 0);
								return -1;
							}
							if (command.equals(buttons[10])) {
								kingInfoState = 10;
								showMailPanel(targetName);
								return -1;
							}
							if (command.equals(buttons[14])) {
								kingInfoState = 15;
								confirmText = LocalizedText.getText(1095, "re_\u63d0\u793a\u9010\u51fa\u5bf9\u8c61",
										new String[][]{{"\u541b\u4e3b\u540d", targetName}});
								valneRen.game.TipDialog.showConfirm(confirmText, 0);
								return -1;
							}
							// Only the resource button is left from here; anything else stays on
							// the page.
							if (!command.equals(buttons[15])) {
								return -1;
							}
							// Resources can be allotted only to a target of the player's own
							// country, and only by a player whose office name equals text 330, 381
							// or 382; others get a blocking tip.
							if (targetCountry.equals(CountryExchangeData.ownCountry)) {
								String officeName = CountryExchangeData.getOfficeName(PlayerData.officeId);
								if (!officeName.equals(LocalizedText.getText(330, "di_\u56fd\u738b", null))
										&& !officeName.equals(LocalizedText.getText(381, "di_\u4e1e\u76f8", null))
										&& !officeName.equals(LocalizedText.getText(382, "di_\u5927\u90fd\u7763", null))) {
									valneRen.game.TipDialog.tipBlocking = true;
									valneRen.game.TipDialog.showConfirm(LocalizedText.getText(383, "di_\u63d0\u793a\u591a\u591a\u52aa\u529b", null), 1);
									return -1;
								}
								// State 16 opens the allotment panel in its pending state (-1) and
								// asks for the target's allotment data.
								kingInfoState = 16;
								ResourceAllotPanel.requestState = -1;
								ResourceAllotPanel.open(LocalizedText.getText(219, "di_\u8bf7\u6c42\u4e2d", null),
										new short[]{5981, 5982, 2547},
										new String[]{"\u5206\u914d\u94dc\u94b1", "\u5206\u914d\u7cae\u98df",
										"\u8fd4\u56de"});
								valneRen.game.TipDialog.showWaiting(LocalizedText.getText(353, "di_\u8054\u7f51\u5206\u914d\u4fe1\u606f", null));
								ResourceAllotPanel.request(2, new String[]{targetName});
								return -1;
							}
							tipId = 1096;
							tipKey = "di_\u63d0\u793a\u53d1\u653e\u8d44\u6e90";
						} else {
							tipId = 1097;
							tipKey = "di_\u63d0\u793aNPC";
						}
						tip = LocalizedText.getText(tipId, tipKey, null);
					} else {
						if (achievementFlag != -100) {
							kingInfoState = 18;
							AchievementPanel.openMode = 1;
							AchievementPanel.open(1);
							return -1;
						}
						tip = LocalizedText.getText(1090, "di_\u63d0\u793a\u9690\u85cf\u6210\u5c31", null);
					}
					valneRen.game.TipDialog.showTip(tip);
				}
				return -1;
			}
			return 0;
		}
		// City list. When PanelLayout.update reports 0, the list closes and the info page is
		// rebuilt.
		if (state == 1) {
			if (PanelLayout.update() == 0) {
				MenuStore.close("king_citylist", true);
				ScrollList.remove("king_citylist");
				kingInfoState = 0;
				enterPage(returnPage);
			}
			// 0 while no tip is up over the list: only then the list and its buttons take input
			int command = valneRen.game.TipDialog.getPopupState();
			if (command == 0) {
				// Key 1 on the first button returns focus to the list.
				if (cityListFocus == 1 && MenuStore.getSelectedIndex("king_citylist") == 0
						&& (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
					cityListFocus = 0;
					BaseInput.clearState();
				}
				if (BaseInput.isSingleKeyPressed(262144)) {
					cityListFocus = 1;
					LayoutHelper.focusMenuButton("king_citylist", 1, "king_citylist");
				}
				// A "2" event marks the buttons as chosen; a "1" event only moves focus to them
				// and ends the frame.
				String event = MenuStore.pollEvent("king_citylist", cityListFocus == 1 ? 3 : 2);
				if (event.endsWith("2")) {
					listDone = 1;
				} else {
					if (event.endsWith("1")) {
						cityListFocus = 1;
						return -1;
					}
					listDone = 0;
				}
				// Row results: 10000 + i picks row i and closes the list (10003 picks row 3); -100
				// - i touches row i (-103 touches row 3); the item count moves focus to the
				// buttons; any other value but -1 becomes the selection.
				if (ScrollList.getCount("citylist") > 0) {
					int listResult = ScrollList.update("citylist", cityListFocus != 0 ? 2 : listMode);
					if (listResult >= 10000) {
						listResult -= 10000;
						selectedCity = (byte) listResult;
						cityListFocus = 0;
						closeCityList();
						listDone = 1;
					} else if (listResult <= -100) {
						selectedCity = (byte) (-listResult - 100);
						cityListFocus = 0;
					} else if (listResult != ScrollList.getCount("citylist")) {
						if (listResult != -1) {
							selectedCity = (byte) listResult;
						}
					} else {
						cityListFocus = 1;
					}
				} else {
					cityListFocus = 1;
				}
			}
			// closeCityList reads selectedCity and cityListFocus, so a pick or a button ends in a
			// detail page, a page turn or a return.
			if ((command == 2 || listDone != 0) && (ScrollList.getCount("king_citylist") > 0 || !cityListOpened)) {
				closeCityList();
			}
		} else if (state == 2) {
			// City detail page; when it ends, the page goes back to the list.
			if (FirstMenuPage.update() == 0) {
				kingInfoState = 1;
			}
		} else {
			if (state != 3) {
				if (state == 4) {
					// City detail opened from the city select screen; when it ends, the page goes
					// back there.
					if (CityInfoPanel.updateDetail() == 0) {
						kingInfoState = 3;
					}
					return -1;
				}
				// Confirm states: answer 0 sends the request and shows a waiting text, answer 1
				// cancels, and both go back to state 0. Any other answer keeps waiting.
				if (state == 11) {
					int confirm = valneRen.game.TipDialog.getConfirmResult();
					if (confirm != 1) {
						if (confirm != 0) {
							return -1;
						}
						valneRen.game.TipDialog.showWaiting(LocalizedText.getText(1083, "di_\u8054\u7f51\u6536\u5f92\u9080\u8bf7", null));
						sendClanCtrl(targetId, targetName, 2);
					}
					kingInfoState = 0;
					return -1;
				}
				if (state == 5) {
					int confirm = valneRen.game.TipDialog.getConfirmResult();
					if (confirm != 1) {
						if (confirm != 0) {
							return -1;
						}
						valneRen.game.TipDialog.showWaiting(LocalizedText.getText(1084, "di_\u8054\u7f51\u7ed3\u62dc\u9080\u8bf7", null));
						sendBrotherCtrl(targetId, targetName, 0);
					}
					kingInfoState = 0;
					return -1;
				}
				if (state == 14) {
					int confirm = valneRen.game.TipDialog.getConfirmResult();
					if (confirm != 1) {
						if (confirm != 0) {
							return -1;
						}
						valneRen.game.TipDialog.showWaiting(LocalizedText.getText(1085, "di_\u8054\u7f51\u62dc\u5e08\u8bf7\u6c42", null));
						sendClanCtrl(targetId, targetName, 0);
					}
					kingInfoState = 0;
					return -1;
				}
				if (state == 13) {
					int confirm = valneRen.game.TipDialog.getConfirmResult();
					if (confirm != 1) {
						if (confirm != 0) {
							return -1;
						}
						valneRen.game.TipDialog.showWaiting(LocalizedText.getText(1086, "di_\u8054\u7f51\u9080\u8bf7\u5165\u56fd", null));
						long roleId = targetId;
						String roleName = targetName;
						// The country invite writes the target like the other requests, then a 1
						// byte, as packet 5120.
						BaseIO.openDos("reqCountryMemberCtrl");
						if (roleName != null) {
							BaseIO.writeByte("reqCountryMemberCtrl", (byte) 1);
							BaseIO.writeUTF("reqCountryMemberCtrl", roleName);
						} else {
							BaseIO.writeByte("reqCountryMemberCtrl", (byte) 0);
							BaseIO.writeLong("reqCountryMemberCtrl", roleId);
						}
						LayoutHelper.writeByteAndSend("reqCountryMemberCtrl", (byte) 1, "reqCountryMemberCtrl", "reqCountryMemberCtrl",
								(short) 5120);
					}
					kingInfoState = 0;
					return -1;
				}
				// State 7 waits for a confirm result of 1.
				if (state == 7) {
					if (valneRen.game.TipDialog.getConfirmResult() != 1) {
						return -1;
					}
					kingInfoState = 0;
					return -1;
				}
				int tipId;
				String tipKey;
				if (state == 10) {
					// Mail: a result of 1 sends when title and content are both filled and
					// otherwise names the empty one. Results 0 and 1 then fall through to the
					// return to the info page at the end.
					int mailResult = updateMail();
					if (mailResult != 0) {
						if (mailResult != 1) {
							return -1;
						}
						if (mailTitle.equals("")) {
							tipId = 1065;
							tipKey = "di_\u63d0\u793a\u90ae\u6807\u4e3a\u7a7a";
							valneRen.game.TipDialog.showTip(LocalizedText.getText(tipId, tipKey, null));
						} else if (!mailContent.equals("")) {
							MailSender.send(0, mailSender, mailTitle, mailContent);
						} else {
							tipId = 1066;
							tipKey = "di_\u63d0\u793a\u90ae\u5bb9\u4e3a\u7a7a";
							valneRen.game.TipDialog.showTip(LocalizedText.getText(tipId, tipKey, null));
						}
					}
				} else {
					if (state != 9) {
						// Kick confirm: 0 sends op 7 and closes the info page (returns 0); 1 goes
						// back to the info page.
						if (state == 15) {
							int confirm = valneRen.game.TipDialog.getConfirmResult();
							if (confirm == 0) {
								valneRen.game.TipDialog.showWaiting(LocalizedText.getText(1089, "di_\u8054\u7f51\u8e22\u51fa\u5e08\u95e8", null));
								sendClanCtrl(targetId, targetName, 7);
								return 0;
							}
							if (confirm != 1) {
								return -1;
							}
						} else if (state == 16) {
							// Resource allotment goes back to the info page unless a reply has
							// arrived (requestState not -1) and the panel is still open.
							if (ResourceAllotPanel.requestState != -1 && ResourceAllotPanel.update() != 0) {
								return -1;
							}
						} else if (state == 17) {
							if (AchievementPanel.update() != 0) {
								return -1;
							}
							TipPanel.reset();
						} else if (state != 18 || AchievementPanel.update() != 0) {
							return -1;
						}
						kingInfoState = 0;
						return -1;
					}
					// 私聊输入界面
					int chatResult;
					// Private chat, state 9; PanelLayout.update reporting 0 closes it as a return.
					if (PanelLayout.update() != 0) {
						String text = BaseInput.getText("chat");
						// Only a non-empty, changed text is copied, so an emptied input keeps the
						// last text.
						if (!text.equals("") && !text.equals(chatText)) {
							chatText = text;
							PanelLayout.textChanged = true;
						}
						// Form 3 edits the text in place with a 100-character limit; other forms
						// open a text box when the input item is activated.
						if (BaseExt.getCurPatForm() == 3) {
							chatText = BaseInput.getText("chat", chatText);
							BaseInput.showText(1, "chat", LocalizedText.getText(170, "di_\u5185\u5bb9", null), chatText, 0, 0,
									100, 0, false);
						}
						if (BaseInput.isSingleKeyPressed(131072)) {
							valneRen.game.TipDialog.onLeftSoftKey();
							MenuStore.setSelectedIndex("chat", 1);
							BaseInput.clearState();
						} else if (BaseInput.isSingleKeyPressed(262144)) {
							LayoutHelper.pressMenuButton("chat", 1, "chat");
							BaseInput.clearState();
						}
						// Chat items: 0 the input, 1 send (chatResult 1), 2 return (chatResult 0).
						if (MenuStore.pollEvent("chat", 3).endsWith("2")) {
							byte selected = MenuStore.getSelectedIndex("chat");
							if (selected == 0) {
								if (BaseExt.getCurPatForm() != 3) {
									BaseInput.showText("chat", LocalizedText.getText(170, "di_\u5185\u5bb9", null), chatText,
											0, 0, 100, 0, false);
								}
								chatResult = -1;
							} else if (selected == 1) {
								MenuStore.close("chat", true);
								chatResult = 1;
							} else if (selected == 2) {
								MenuStore.close("chat", true);
								chatResult = 0;
							} else {
								chatResult = -1;
							}
						} else {
							chatResult = -1;
						}
					} else {
						MenuStore.close("chat", true);
						chatResult = 0;
					}
					if (chatResult != 0) {
						if (chatResult != 1) {
							return -1;
						}
						// The message goes out on channel 8 to chatReceiver, and the tip says
						// whether ChatSender accepted it. Afterwards the page returns to the info
						// state.
						if (ChatSender.send(ChatSender.channel(8), -1L, chatText, chatReceiver)) {
							tipId = 1087;
							tipKey = "di_\u63d0\u793a\u53d1\u9001\u6210\u529f";
						} else {
							tipId = 1088;
							tipKey = "di_\u63d0\u793a\u53d1\u9001\u5931\u8d25";
						}
						valneRen.game.TipDialog.showTip(LocalizedText.getText(tipId, tipKey, null));
					}
				}
			} else {
				// City select: result 1 opens the chosen city's detail (state 4) from the parallel
				// city arrays at CitySelectPanel.selectedIndex; 0 returns to the info page.
				int selectResult = CitySelectPanel.update();
				if (selectResult != 0) {
					if (selectResult == 1) {
						kingInfoState = 4;
						String[] names = cityNames;
						int index = CitySelectPanel.selectedIndex;
						CityInfoPanel.showDetail(names[index], cityTypes[index], cityPosX[index], cityPosY[index], targetLabel, targetOffice, cityTitles[index], targetRemark, targetRank, targetNpcFlag, cityIds[index], cityStates[index], targetStatus);
					}
					return -1;
				}
			}
			// Shared exit of the sub-screens: back to state 0 and a fresh info menu built with
			// returnPage as its layout.
			kingInfoState = 0;
			enterPage(returnPage);
		}
		return -1;
	}


    // ---- 成员列表 (choseMem) ----
    public static byte bottomMode;          // 焦点: 0=列表, 1=按钮

    // ---- 选师列表 (chooseMaster) ----
    public static byte chooseStep;          // 焦点: 0=列表, 1=按钮
    public static byte chooseIndex;         // 当前标签页索引

    public static byte broSlot;
    public static boolean broInputOpen;
    public static String createName;
    public static long targetRoleId;
    /**
     * True while an application list is requested; the list draws the pending text instead of
     * rows.
     */
    public static boolean applyEmptyFlag;
    public static byte shiListFlag;

    // ---- 师门管理 (shimenMana) ----
    public static byte applyPhase;          // 当前标签页 (0=申请列表, 1=徒弟列表)
    /**
     * Set by loadListData; the management tab rebuilds its list once and clears it.
     */
    public static boolean listLoaded;
    public static byte applyChoice;         // 焦点: 0=列表, 1=按钮

    /**
     * Ids of the three choose tables: rows 0 and 1 are the chooseMaster tabs, row 2 the member
     * list. readCityData fills one row at a time, and runStep drops the whole table when the
     * chooser closes.
     */
    public static long[][] choseMemData;

    /**
     * 师门面板状态机：返回 0 时面板结束, -1 时继续。
     */
    public static int runStep() {
        // footerIndex picks the screen of the "shitu" flow. brotherSlot names the list to return
        // to after a role info page: 0 the request list, 6 chooseMaster, 8 the member list, 17
        // management, -1 leave the flow.
        switch (footerIndex) {
            case 0: {
                // Request list for activeTab: 1 is reject-all, 2 an activated row, 0 return.
                final int t = useItemInTeam();
                if (t == 0) return 0;
                if (t == 1) {
                    brotherSlot = 0;
                    // Reject-all needs at least one request and confirms in footer 4; with none, a
                    // warning is shown.
                    if (applyManaData[activeTab].length > 0) {
                        TipDialog.showButtons(
                                LocalizedText.getText(1054, "di_\u63d0\u793a\u5220\u9664\u5168\u90e8", null), 0);
                        footerIndex = 4;
                        break;
                    }
                    TipDialog.showWarning(LocalizedText.getText(1055, "di_\u63d0\u793a\u65e0\u53ef\u5220\u9664", null));
                    break;
                }
                if (t != 2) break;
                // A row opens the requester's info in the applicant layout (cityFlag 1) through
                // footer 2.
                final int index = ScrollList.getSelectedIndex("broMana");
                brotherSlot = 0;
                footerIndex = 2;
                LayoutHelper.requestInfo(applyManaData[activeTab][index], null, 2100,
                        "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                cityFlag = 1;
                break;
            }
            case 4: {
                // Reject-all confirm. Answer 0 sends op 20 for tab 0 or op 21 for tab 1, then ends
                // the flow when brotherSlot is 0 or -1 and otherwise returns to that slot. Answer
                // 1 returns to the slot.
                final int t = TipDialog.checkResult();
                if (t == 0) {
                    if (activeTab == 0) {
                        sendClanCtrl(-1L, null, 20);
                    } else if (activeTab == 1) {
                        sendClanCtrl(-1L, null, 21);
                    }
                    TipDialog.showMessage(LocalizedText.getText(1056, "di_\u8054\u7f51\u62d2\u7edd\u8bf7\u6c42", null));
                    if (brotherSlot == 0 || brotherSlot == -1) return 0;
                    footerIndex = brotherSlot;
                    break;
                } else if (t != 1) break;
                footerIndex = brotherSlot;
                break;
            }
            case 2: {
                // Role info: actionState 0 ends the flow, -1 (failed lookup) is cleared and the
                // step waits, 1 runs the info page.
                if (actionState == 0) {
                    return 0;
                }
                if (actionState == -1) {
                    actionState = 0;
                    break;
                }
                if (actionState != 1) break;
                final int l = updateKingInfo();
                // Return rebuilds the list brotherSlot names: 6, 8, or 17 with applyPhase -1 so
                // the management tab loads again. A slot of -1 ends the flow.
                if (l == 0) {
                    if (brotherSlot != 0) {
                        if (brotherSlot == 6) {
                            footerIndex = 6;
                            setupChooseMaster();
                            break;
                        }
                        if (brotherSlot == 8) {
                            footerIndex = 8;
                            setupChoseMem();
                            break;
                        }
                        if (brotherSlot == 17) {
                            footerIndex = 17;
                            layoutManaPanel();
                            applyPhase = -1;
                            TabPanel.selectTab("shimenMana", 1);
                            break;
                        }
                        if (brotherSlot == -1) {
                            return 0;
                        }
                        break;
                    }
                } else if (l == 1) {
                    // Agree sends op 1 on tab 0 or op 3 on tab 1 for targetRoleId and ends the
                    // flow.
                    if (activeTab == 0) {
                        sendClanCtrl(targetRoleId, null, 1);
                        TipDialog.showMessage(LocalizedText.getText(1057, "di_\u8054\u7f51\u540c\u610f\u62dc\u5e08", null));
                    } else if (activeTab == 1) {
                        sendClanCtrl(targetRoleId, null, 3);
                        TipDialog.showMessage(LocalizedText.getText(1058, "di_\u8054\u7f51\u540c\u610f\u6536\u5f92", null));
                    }
                    return 0;
                } else if (l == 2) {
                    // Reject sends op 5 or op 6, then goes back to the request list with a rebuilt
                    // info menu.
                    if (activeTab == 0) {
                        sendClanCtrl(targetRoleId, null, 5);
                        TipDialog.showMessage(LocalizedText.getText(1059, "di_\u8054\u7f51\u62d2\u7edd\u62dc\u5e08", null));
                    } else if (activeTab == 1) {
                        sendClanCtrl(targetRoleId, null, 6);
                        TipDialog.showMessage(LocalizedText.getText(1060, "di_\u8054\u7f51\u62d2\u7edd\u6536\u5f92", null));
                    }
                } else {
                    break;
                }
                footerIndex = 0;
                enterPage(activeTab);
                break;
            }
            case 6: {
                // Choose master. While GameUi.checkReady is non-zero the screen runs; otherwise,
                // or on button 1, choseMemData is dropped and the flow ends.
                if (GameUi.checkReady() != 0) {
                    final int input = TipDialog.pollInput();
                    TabPanel.update("chooseMaster", 3);
                    final int tab = TabPanel.getSelectedTab("chooseMaster");
                    boolean confirmed = false;
                    if (input == 0) {
                        // Same tab as on the last frame: handle the list and buttons. A new tab
                        // resets the list and loads its rows.
                        if (chooseIndex == tab) {
                            final int dH = ScrollList.update("chooseMaster", chooseStep == 0 ? 3 : 2);
                            if (ScrollList.getItemCount("chooseMaster") == 0 && chooseStep == 0) {
                                chooseStep = 1;
                            } else if (dH == ScrollList.getItemCount("chooseMaster") && chooseStep == 0) {
                                chooseStep = 1;
                                BaseInput.clearState();
                            } else if (dH <= -100) {
                                chooseStep = 0;
                                break;
                            } else if (dH >= 10000) {
                                chooseStep = 0;
                                confirmed = true;
                            }
                            if (BaseInput.isSingleKeyPressed(1) && MenuStore.getFocusButton("chooseMaster") == 0) {
                                chooseStep = 0;
                                BaseInput.clearState();
                            }
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                TipDialog.resetTimer();
                                MenuStore.setFocusButton("chooseMaster", 0);
                                BaseInput.clearState();
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                LayoutHelper.clearAndShowText("chooseMaster", 1, "chooseMaster");
                                BaseInput.clearState();
                            }
                            final String state = MenuStore.update("chooseMaster", chooseStep == 1 ? 3 : 2);
                            if (state.endsWith("2")) {
                                chooseStep = 1;
                                confirmed = true;
                            } else if (state.endsWith("1")) {
                                chooseStep = 1;
                            }
                            // emptyListFlag marks a tab whose rows have not arrived yet.
                            if (choseMemData != null && choseMemData[chooseIndex] != null) {
                                emptyListFlag = false;
                            } else {
                                emptyListFlag = true;
                            }
                        } else {
                            ScrollList.reset("chooseMaster");
                            chooseIndex = (byte) tab;
                            // A tab without cached rows asks for them with packet 6148 and the tab
                            // index; when they come, readCityData adds the rows through
                            // notifyMaster.
                            if (choseMemData != null && choseMemData[chooseIndex] != null) {
                                emptyListFlag = false;
                            } else {
                                final byte requestTab = chooseIndex;
                                BaseIO.openDos("reqClanReqRoleList");
                                LayoutHelper.sendDosRequest("reqClanReqRoleList", requestTab, "reqClanReqRoleList",
                                        "reqClanReqRoleList", (short) 6148);
                                emptyListFlag = true;
                            }
                            // Adds the rows now when the tab's data is already cached.
                            notifyMaster(chooseIndex);
                        }
                    }
                    if (emptyListFlag) {
                        TipDialog.glassVisible = true;
                    }
                    if (input != 2 && !confirmed) {
                        break;
                    }
                    // A list activation opens the selected role's info and comes back here (slot
                    // 6). Button 0 opens the name search with counter 0.
                    if (chooseStep == 0) {
                        brotherSlot = 6;
                        footerIndex = 2;
                        LayoutHelper.requestInfo(choseMemData[chooseIndex][ScrollList.getSelectedIndex("chooseMaster")], null, 2100,
                                "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                        cityFlag = 0;
                        break;
                    }
                    if (chooseStep != 1) {
                        break;
                    }
                    final byte button = MenuStore.getSelectedIndex("chooseMaster");
                    if (button == 0) {
                        brotherSlot = 6;
                        footerIndex = 9;
                        counter = 0;
                        showFindKingPanel();
                        break;
                    }
                    if (button != 1) {
                        break;
                    }
                }
                choseMemData = null;
                return 0;
            }

            case 8: {
                // Member list, with the same focus rules as chooseMaster; its rows live in row 2
                // of choseMemData.
                if (GameUi.checkReady() == 0) {
                    return 0;
                }
                int input = TipDialog.pollInput();
                if (input == 0) {
                    if (bottomMode == 1) {
                        final byte button = MenuStore.getSelectedIndex("choseMem");
                        if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && button == 0) {
                            bottomMode = 0;
                            BaseInput.clearState();
                        }
                    }
                    if (BaseInput.isSingleKeyPressed(131072)) {
                        bottomMode = 1;
                        TipDialog.resetTimer();
                        MenuStore.setFocusButton("choseMem", 0);
                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        bottomMode = 1;
                        LayoutHelper.clearAndShowText("choseMem", 1, "choseMem");
                        BaseInput.clearState();
                    }
                    final String state = MenuStore.update("choseMem", bottomMode == 1 ? 3 : 2);
                    if (state.endsWith("2")) {
                        input = 2;
                    } else if (state.endsWith("1")) {
                        bottomMode = 1;
                    }
                    final int dH = ScrollList.update("choseMem", bottomMode == 0 ? 3 : 2);
                    if (ScrollList.getItemCount("choseMem") <= 0 && bottomMode == 0) {
                        bottomMode = 1;
                    } else if (dH == ScrollList.getItemCount("choseMem") && bottomMode == 0) {
                        bottomMode = 1;
                        BaseInput.clearState();
                    } else if (dH <= -100) {
                        bottomMode = 0;
                    } else if (dH >= 10000) {
                        bottomMode = 0;
                        input = 2;
                    }
                }
                // clanLoaded stays set from the member list request until readCityData clears it.
                if (clanLoaded) {
                    TipDialog.glassVisible = true;
                }
                // A row opens that member's info (slot 8), button 1 ends the flow, and button 0
                // opens the name search with counter 1.
                if (input == 2) {
                    if (bottomMode == 0) {
                        if (choseMemData != null && choseMemData[2] != null && choseMemData[2].length > 0) {
                            brotherSlot = 8;
                            footerIndex = 2;
                            LayoutHelper.requestInfo(choseMemData[2][ScrollList.getSelectedIndex("choseMem")], null, 2100,
                                    "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                            cityFlag = 0;
                        }
                    } else if (bottomMode == 1) {
                        final byte button = MenuStore.getSelectedIndex("choseMem");
                        if (button == 1) return 0;
                        if (button == 0) {
                            brotherSlot = 8;
                            footerIndex = 9;
                            counter = 1;
                            showFindKingPanel();
                        }
                    }
                }
                break;
            }
            case 9: {
                // Name search, by actionState: 0 runs the input, 1 (info arrived) moves to footer
                // 2, -1 (failed) resets.
                switch (actionState) {
                    case 0: {
                        final int t = updateFindKing();
                        // 0 returns to the list in brotherSlot. 1 checks the name: an empty name
                        // or the player's own shows a warning and returns to the list counter
                        // points at (0 chooseMaster, 1 member list); any other name asks for that
                        // role's info.
                        if (t == 0) {
                            footerIndex = brotherSlot;
                        } else if (t == 1) {
                            if (dialogText.equals("")) {
                                TipDialog.showWarning(LocalizedText.getText(1061, "di_\u63d0\u793a\u541b\u4e3b\u540d\u4e3a\u7a7a", null));
                                if (counter == 0) {
                                    footerIndex = 6;
                                } else if (counter == 1) {
                                    footerIndex = 8;
                                }
                            } else if (dialogText.equals(PlayerData.playerName)) {
                                if (counter == 0) {
                                    TipDialog.showWarning(LocalizedText.getText(1062, "di_\u63d0\u793a\u81ea\u5df1\u4e3a\u5e08", null));
                                    footerIndex = 6;
                                } else if (counter == 1) {
                                    TipDialog.showWarning(LocalizedText.getText(1063, "di_\u63d0\u793a\u81ea\u5df1\u4e3a\u5f92", null));
                                    footerIndex = 8;
                                }
                            } else {
                                LayoutHelper.requestInfo(-1L, dialogText, 2100, "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                                cityFlag = 0;
                            }
                        }
                        break;
                    }
                    case 1: {
                        footerIndex = 2;
                        break;
                    }
                    case -1: {
                        actionState = 0;
                        break;
                    }
                }
                break;
            }
            case 10: {
                // Quit confirm: answer 0 sends op 4 with the player's own name; either answer ends
                // the flow.
                final int t = TipDialog.checkResult();
                if (t == 0) {
                    sendClanCtrl(-1L, PlayerData.playerName, 4);
                    TipDialog.showMessage(LocalizedText.getText(1064, "di_\u8054\u7f51\u9000\u51fa\u5e08\u95e8", null));
                    return 0;
                }
                if (t == 1) {
                    return 0;
                }
                break;
            }

            case 11: {
                // Mail to the whole clan: checked like the other mail steps, then sent as mail
                // type 2.
                final int t = updateMail();
                if (t == 0) {
                    return 0;
                }
                if (t != 1) {
                    break;
                }
                if (mailTitle.equals("")) {
                    TipDialog.showWarning(LocalizedText.getText(1065, "di_\u63d0\u793a\u90ae\u6807\u4e3a\u7a7a", null));
                    nextStep = 0;
                    break;
                }
                if (mailContent.equals("")) {
                    TipDialog.showWarning(LocalizedText.getText(1066, "di_\u63d0\u793a\u90ae\u5bb9\u4e3a\u7a7a", null));
                    nextStep = 0;
                    break;
                }
                MailPage2.请求发送邮件(2, "", mailTitle, mailContent);
                return 0;
            }
            case 13: {
                // First dismiss confirm: answer 0 asks a second time in footer 19, with a box that
                // cannot be closed.
                final int t = TipDialog.checkResult();
                if (t == 0) {
                    footerIndex = 19;
                    TipDialog.showButtons(LocalizedText.getText(1052, "di_\u63d0\u793a\u89e3\u6563\u5e08\u95e8", null), 0);
                    TipDialog.closable = false;
                    return -1;
                }
                if (t == 1) {
                    return 0;
                }
                break;
            }
            case 15: {
                if (updateArmyAction() == 0) {
                    return 0;
                }
                break;
            }
            // Management: tab 0 is the application list "applymana", tab 1 the apprentice list
            // "tudiMa".
            case 17: {
                if (GameUi.checkReady() == 0) {
                    return 0;
                }
                TabPanel.update("shimenMana", 3);
                final int tab = TabPanel.getSelectedTab("shimenMana");
                // Same tab: handle it. A changed tab is set up in the else branch, and tab 0 asks
                // for its list first when none is cached.
                if (applyPhase == tab) {
                    if (applyPhase == 0) {
                        // listLoaded comes from loadListData, so the list is rebuilt once per
                        // reply.
                        if (listLoaded) {
                            listLoaded = false;
                            setupApplyMana();
                        }
                        int input = TipDialog.pollInput();
                        if (input == 0) {
                            if (applyChoice == 1) {
                                final byte button = MenuStore.getSelectedIndex("applymana");
                                if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))
                                        && button == 0) {
                                    applyChoice = 0;
                                    BaseInput.clearState();
                                }
                            }
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                applyChoice = 1;
                                TipDialog.resetTimer();
                                MenuStore.setFocusButton("applymana", 0);
                                BaseInput.clearState();
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                applyChoice = 1;
                                LayoutHelper.clearAndShowText("applymana", 1, "applymana");
                                BaseInput.clearState();
                            }

                            final String state = MenuStore.update("applymana", applyChoice == 1 ? 3 : 2);
                            if (state.endsWith("2")) {
                                input = 2;
                            } else if (state.endsWith("1")) {
                                applyChoice = 1;
                                break;
                            }
                            final int dH = ScrollList.update("applymana", applyChoice == 0 ? 3 : 2);
                            if (ScrollList.getItemCount("applymana") <= 0 && applyChoice == 0) {
                                applyChoice = 1;
                            } else if (dH == ScrollList.getItemCount("applymana") && applyChoice == 0) {
                                applyChoice = 1;
                                BaseInput.clearState();
                            } else if (dH <= -100) {
                                applyChoice = 0;
                            } else if (dH >= 10000) {
                                applyChoice = 0;
                                input = 2;
                            }
                        }
                        if (input != 2) break;
                        // Actions need the tab-0 applications. A row opens the applicant's info
                        // (slot 17, cityFlag 1), button 1 closes, and button 0 asks to reject all
                        // or warns when there is nothing to reject.
                        activeTab = 0;
                        if (applyManaData == null || applyManaData[0] == null) break;
                        if (applyChoice == 0) {
                            final int index = ScrollList.getSelectedIndex("applymana");
                            if (applyManaData[activeTab].length > 0) {
                                activeTab = 0;
                                brotherSlot = 17;
                                footerIndex = 2;
                                LayoutHelper.requestInfo(applyManaData[0][index], null, 2100,
                                        "di_\u83b7\u53d6\u541b\u4fe1\u606f", null);
                                cityFlag = 1;
                            }
                        } else if (applyChoice == 1) {
                            final byte button = MenuStore.getSelectedIndex("applymana");
                            if (button == 1) {
                                MenuStore.setClosed("applymana", true);
                                ScrollList.release("applymana");
                                return 0;
                            }
                            if (button == 0) {
                                activeTab = 0;
                                brotherSlot = 17;
                                if (applyManaData[0].length > 0) {
                                    TipDialog.showButtons(LocalizedText.getText(1054, "di_\u63d0\u793a\u5220\u9664\u5168\u90e8", null), 0);
                                    footerIndex = 4;
                                } else {
                                    TipDialog.showWarning(LocalizedText.getText(1055, "di_\u63d0\u793a\u65e0\u53ef\u5220\u9664", null));
                                }
                            }
                        }
                    } else if (applyPhase == 1) {
                        int input = TipDialog.pollInput();
                        if (input == 0) {
                            if (applyChoice == 1 && BaseInput.isSingleKeyPressed(1)) {
                                applyChoice = 0;
                                BaseInput.clearState();
                            }
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                applyChoice = 1;
                                LayoutHelper.showText("tudiMa", 1, "tudiMa");
                            }
                            final String state = MenuStore.update("tudiMa", applyChoice == 1 ? 3 : 2);
                            if (state.endsWith("2")) {
                                input = 2;
                            } else if (state.endsWith("1")) {
                                applyChoice = 1;
                            }
                            final int dH = ScrollList.update("tudiMa", applyChoice == 0 ? 3 : 2);
                            if (ScrollList.getItemCount("tudiMa") <= 0 && applyChoice == 0) {
                                applyChoice = 1;
                            } else if (dH == ScrollList.getItemCount("tudiMa") && applyChoice == 0) {
                                applyChoice = 1;
                                BaseInput.clearState();
                            } else if (dH <= -100) {
                                applyChoice = 0;
                            } else if (dH >= 10000) {
                                applyChoice = 0;
                                input = 2;
                            }
                        }
                        // An apprentice row asks for that role's info through memberIds and comes
                        // back to management (slot 17); the button closes the list and ends the
                        // flow.
                        if (input == 2) {
                            if (applyChoice == 0) {
                                final int index = ScrollList.getSelectedIndex("tudiMa");
                                activeTab = 0;
                                brotherSlot = 17;
                                footerIndex = 2;
                                requestRoleInfo(memberIds[index], null);
                                TipDialog.showMessage(LocalizedText.getText(2100, "di_\u83b7\u53d6\u541b\u4fe1\u606f", null));
                                showManaPanel(0);
                            } else if (applyChoice == 1) {
                                MenuStore.setClosed("tudiMa", true);
                                ScrollList.release("tudiMa");
                                return 0;
                            }
                        }
                    }
                } else {
                    applyPhase = (byte) tab;
                    if (applyPhase == 0) {
                        if (applyManaData == null || applyManaData[0] == null) {
                            applyEmptyFlag = true;
                            sendClanReqList(2);
                        }
                        setupApplyMana();
                    } else if (applyPhase == 1) {
                        setupTudiMa();
                    }
                }
                break;
            }
            case 18: {
                // The task page and the illustrated dialog hand their result straight to the
                // caller.
                return PageRouter.route();
            }
            case 19: {
                switch (TipDialog.checkResult()) {
                    case 0:
                        sendClanCtrl(-1L, PlayerData.playerName, 4);
                        TipDialog.showMessage(LocalizedText.getText(1067, "di_\u8054\u7f51\u89e3\u6563\u5e08\u95e8", null));
                        return 0;
                    case 1:
                        return 0;
                }
                break;
            }
            case 20: {
                return GameUi.updateIllu();
            }
        }
        return -1;
    }
    public static byte brotherMode;
    public static boolean canRequest;
    public static byte armyActStep;
    public static byte armyStates[][],
            applyFlags[][],applyBytes[][],
            byteTableB[][],
            byteTableC[][];
    public static String labelRows[][],
            applyNames[][],applyLabels[][];
    public static String armyNames[][],hintRows[][];
    // 두 종류의 전투 보고 목록입니다.
    public static long armyData[][];

    public static short barCoords[], barShortArr[], barShortRows[];

    // Returns 1 when focus leaves the buttons forward, 0 when the list is closed, -1 otherwise.
    // brotherMode is the button in focus (1 first, 2 second, 3 and 4 centre) and cityFloor the
    // page's mode, as drawRelation and handleRelation read them.
    public static int processInput(){
        // Taps and keys on the buttons are read only while the popup state is 0.
        if (DrawUtil.getPopupState() == 0) {
            // barCoords is the second button, present on every page; barShortArr, the first,
            // exists only on page 0, and barShortRows, the centre button, on pages 1 and 5. A tap
            // focuses the button and takes focus off the return button.
            if (BaseInput.isPointerAction(1, barCoords[0], barCoords[1], barCoords[2], barCoords[3])) {
                DrawUtil.pressButton(barCoords[0], barCoords[1], barCoords[2], barCoords[3]);
                brotherMode = 2;
                subState = 0;

            } else if (cityFloor == 0&&BaseInput.isPointerAction(1, barShortArr[0], barShortArr[1], barShortArr[2], barShortArr[3])) {
                DrawUtil.pressButton(barShortArr[0], barShortArr[1], barShortArr[2], barShortArr[3]);
                brotherMode = 1;
                subState = 0;
            } else if (cityFloor == 1&&BaseInput.isPointerAction(1, barShortRows[0], barShortRows[1], barShortRows[2], barShortRows[3])) {
                DrawUtil.pressButton(barShortRows[0], barShortRows[1], barShortRows[2], barShortRows[3]);
                brotherMode = 3;
                subState = 0;
            }else if (cityFloor == 5&&BaseInput.isPointerAction(1, barShortRows[0], barShortRows[1], barShortRows[2], barShortRows[3])) {
                DrawUtil.pressButton(barShortRows[0], barShortRows[1], barShortRows[2], barShortRows[3]);
                brotherMode = 4;
                subState = 0;
            }

            else if (brotherMode != 0 && subState == 0){
                if (BaseInput.isSingleKeyPressed(2)) {
                    BaseInput.clearState();
                    // The last button is 3 when cityFloor is 1 and 2 otherwise; moving forward
                    // past it hands focus out with 1.
                    if (brotherMode >= ((cityFloor == 1) ? 3 : 2)) {
                        return 1;
                    }
                    brotherMode = (byte) (brotherMode + 1);

                } else if (BaseInput.isSingleKeyPressed(1)) {
                    // In cityFloor 0 focus steps back one button at a time down to 0.
                    if (cityFloor == 0) {
                        if (brotherMode > 0) {
                            brotherMode = (byte) (brotherMode - 1);
                        }
                    } else {
                        if (brotherMode == 2) {
                            brotherMode = 0;
                        } else if (brotherMode > 0) {
                            brotherMode = (byte) (brotherMode - 1);
                        }
                    }
                    BaseInput.clearState();
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    handleRelation();
                    BaseInput.clearState();
                }
            }
        }

        // The list gets full input (mode 3) only while it has focus, that is with brotherMode 0
        // and subState 0.
        int testBtn=ScrollList.handleInput("relation",brotherMode!=0||subState!=0?2:3);
        // An empty list passes focus to button 1 at once.
        if(ScrollList.getItemCount("relation")<=0&&brotherMode==0&&subState==0){
            brotherMode = 1;
        }else if(testBtn ==ScrollList.getItemCount("relation")&&brotherMode==0&&subState==0) {
            if(cityFloor==0){
                brotherMode = 1;
            }else{
                brotherMode = 2;
            }
            BaseInput.clearState();
        }else {
            // -100 or less focuses the list and returns 0; 10000 or more runs the selected row
            // through handleRelation.
            if(testBtn <=- 100){
                brotherMode = 0;
                return 0;
            } else if (testBtn >=10000) {
                handleRelation();
            }
        }
        if(exitRequested){
            DrawUtil.armyBuffer = true;
        }
        return -1;
    }

    public static void handleReply(String byterep) {
        // Reply layout: a type byte, a flag byte and a message, then data by flag: 1 a record
        // block and list 2, 2 only a record block, 3 only list 2.
        byte htType = BaseIO.readByte(byterep);
        byte flagByte = BaseIO.readByte(byterep);
        String str = BaseIO.readUTF(byterep);
        if (flagByte == 1) {
            RecordTable.readRecord(byterep);
            // initArrays must run before loadListData, which writes into the application tables.
            initArrays();
            loadListData(2, byterep);
        }else if (flagByte == 2) {
            RecordTable.readRecord(byterep);
        }else if (flagByte == 3) {
            initArrays();
            loadListData(2, byterep);
        }
        // Type 0: flag 0 shows text 1109, any other flag closes the waiting box. Any other type
        // shows the server's message.
        if (htType == 0) {
            if (flagByte == 0) {
                DrawUtil.showMessage(LocalizedText.getText(1109, "di_提示等待确认", null));
            }else {
                DrawUtil.closable = false;
            }
        }else
            DrawUtil.showMessage(str);
    }

    public static void onStatusChanged(int status) {
        // Stores the "brother" flow step and opens its screen; steps with no case here only store
        // the value.
        lastStatus = (byte) status;
        switch (lastStatus) {
            case 0:
                // 0 opens mail with text 1071 as its recipient label.
                showMailPanel(LocalizedText.getText(1071, "di_所有结拜", null));
                break;
            case 2:
                // 2 asks for battle report tab 1.
                requestBattleReports(1);
                break;
            case 4:
                // 4 shows the request list of tab 2 as pending and asks for it with packet 6152
                // and a single 0 byte.
                PanelLayout.pendingFlag = true;
                showManaPanel(2);
                applyEmptyFlag = true;
                PacketBuffer.addPacket((short) 6152, new byte[]{0});
                break;
            case 6:
                DrawUtil.showMessageMode(LocalizedText.getText(1072, "di_提示退出结拜", null), 0);
                break;
            case 8:
                // 8 opens the selected member's info, or the player's own role screen (status 75)
                // when the row is the player.
                int i = ScrollList.getSelected("brother");
                if (RecordTable.getNameByKey(4, memberIds[i])
                        .equals(PlayerData.playerName)) {
                    PageMain.setStatus(75);
                    RoleMainPanel.currentTab = 0;
                    RoleMainPanel.resetPages();
                    PageMain.setTempStatus(PageMain.getTempStatus());
                } else {
                    requestRoleInfo(memberIds[i], null);
                    DrawUtil.showLoading(LocalizedText.getText(2100, "di_获取君信息", null));
                    enterPage(0);
                }
                break;
            case 10:
                showFindKingPanel();
                break;
            case 13:
                PanelLayout.showDialog(
                        PanelLayout.messages[7], (short) 8860, null, 0);
                break;
        }
    }

    public static void handleRequest() {
        // Runs the "shitu" action for the focused area (buttonState). Most branches set nextStep 4
        // and a footer index for runStep through handleRequestResult.
        if (buttonVisible) {
            DrawUtil.showMessage(LocalizedText.getText(1045, "di_联网师徒关系", null));
            return;
        }
        if(buttonState ==2){
            String strReq[] = {"shitu_baishiReq", "shitu_shoutuReq",
                    "shitu_drenation", "shitu_baishi", "shitu_shoutu",
                    "shitu_armyact", "shitu_quit", "shitu_mailall", "shitu_mana",
                    "shitu_dismiss", "shitu_takeaword"};
            int reqVal;
            // The two request lists each need a positive count (countA for tab 0, countB for tab
            // 1) before opening in footer 0; otherwise a notice is shown.
            if (pendingText.equals(strReq[0])) {
                canRequest=false;
                if (RecordTable.countA <= 0) {
                    DrawUtil.showMessage(LocalizedText.getText(1046, "di_提示拜师请求", null));
                    DrawUtil.pending = false;
                    return;
                }
                activeTab=0;
                nextStep=4;
                handleRequestResult(0);
                return;
            }else if(pendingText.equals(strReq[1])){
                canRequest=false;
                if (RecordTable.countB <= 0) {
                    DrawUtil.showMessage(LocalizedText.getText(1047, "di_提示收徒请求", null));
                    return;
                }
                activeTab=1;
                nextStep=4;
                handleRequestResult(0);
                return;
            }else if(pendingText.equals(strReq[2])){
                // The explanation uses the cached text messages[6] (footer 20) when present;
                // otherwise it asks for it and shows a loading text.
                PanelLayout.pendingFlag = true;
                if(PanelLayout.messages!=null&&PanelLayout.messages[6]!=null){
                    reqVal = 20;
                    nextStep=4;
                    handleRequestResult(reqVal);
                    return;
                }

                DrawUtil.showLoading(LocalizedText.getText(53, "di_联网数据请求", null));
                PanelLayout.requestUseItem((byte)6);
                return;
            }else if(pendingText.equals(strReq[3])){
                // The other buttons map to footer indices: 6 choose master, 8 member list, 10
                // quit, 11 mail to all, 17 management, 13 dismiss, 18 tasks. The battle button
                // only shows a tip.
                reqVal = 6;
            }else if(pendingText.equals(strReq[4])){
                reqVal = 8;
            }else if(pendingText.equals(strReq[5])){
                DrawUtil.showMessage(LocalizedText.getText(68, "di_提示未开放", null));
                return;
            }else if(pendingText.equals(strReq[6])){
                reqVal = 10;
            }else if(pendingText.equals(strReq[7])){
                reqVal = 11;
            }else if(pendingText.equals(strReq[8])){
                reqVal = 17;
                canRequest=false;
            }else if(pendingText.equals(strReq[9])){
                reqVal = 13;
            }else if(pendingText.equals(strReq[10])){
                reqVal = 18;
            }else {
                return;
            }

            handleRequestResult(reqVal);
            nextStep=4;
        } else if (buttonState ==0) {
            brotherSlot = -1;
            nextStep=4;
            handleRequestResult(2);
            requestRoleInfo(-1L, RecordTable.title);
            DrawUtil.showLoading(LocalizedText.getText(2100, "di_获取君信息", null));
            cityFlag = 0;
            return;
        }else if(buttonState ==1){
            int i = ScrollList.getSelected("shitu");
            if (PlayerData.playerName
                    .equals(RecordTable.getNameByKey(3, memberIds[i]))) {
                PageMain.setStatus(75);
                RoleMainPanel.currentTab = 0;
                RoleMainPanel.resetPages();
                PageMain.setTempStatus(PageMain.getTempStatus());
            } else {
                brotherSlot = -1;
                nextStep=4;
                handleRequestResult(2);
                requestRoleInfo(memberIds[i], null);
                DrawUtil.showLoading(LocalizedText.getText(2100, "di_获取君信息", null));
                cityFlag = 0;
                return;
            }
        }


    }



    public static void clearTables() {
        // Resets the button, menu, tab and list registries and drops every cached table, so the
        // next open asks the server again.
        ButtonList.reset();
        MenuStore.reset();
        ButtonList.clear();
        TabPanel.reset();

        ScrollList.clearAll();

        armyData = null;
        armyNames = null;
        armyStates = null;
        hintRows = null;
        applyManaData = null;
        applyNames = null;
        applyFlags = null;
        applyBytes = null;
        applyLabels = null;
        choseMemData = null;
        memberNames = null;
        byteTableB = null;
        byteTableC = null;
        labelRows = null;
    }
    public static byte memberFocus;
    public static String mailSender;
    public static byte buttonCount;

    public static void update() {
        // Draws the panel each frame, mirroring updateState: nextStep picks the view, and
        // actionType, footerIndex or lastStatus picks the screen within it.
        GameUi.drawBackBuffer();
        if (nextStep != 0) {
            GameUi.updateByStatus();
        }
        // needsRedraw is cleared only on the main menu; sub-screens keep it set.
        if (GameUi.needsRedraw) {
            if (nextStep == 0) {
                GameUi.needsRedraw = false;
            }
            int posX = GameUi.uiPositions[GameUi.getUiState()][0];
            int posY = GameUi.uiPositions[GameUi.getUiState()][1];
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
        }
        byte step = nextStep;
        if (step == 0) {
            drawMenu();
        } else if (step == 2) {
            byte action = actionType;
            if (action == 0) {
                drawDelRelation();
            } else if (action == 2) {
                drawDelRelation();
                TipDialog.drawTipBox();
            } else if (action == 4) {
                drawPageByType();
            } else if (action == 6) {
                drawInputKing();
            } else if (action == 8 || action == 9) {
                GameUi.drawIlluDialog();
            }
        } else if (step == 4) {
            byte footer = footerIndex;
            // Footers 4, 10, 13 and 19 are confirm boxes that draw only the tip box; footer 2
            // draws the info page once the reply has arrived (actionState 1).
            if (footer == 0) {
                drawManaList();
            } else if (footer != 4) {
                if (footer == 2) {
                    if (actionState == 1) {
                        drawPageByType();
                    }
                } else {
                    String statusKey = "di_\u8bf7\u6c42\u4e2d";
                    // chooseMaster: frame, tab header and buttons, then the rows of the tab in
                    // chooseIndex.
                    if (footer == 6) {
                        short[] rect = GameUi.dialogRect;
                        int frameX = rect[0] - 20;
                        int frameY = rect[1] + GameUi.itemHeight - 5;
                        short[] rect2 = GameUi.dialogRect;
                        int frameW = rect2[2] + 40;
                        LayoutHelper.placeTextDiff(rect2[3], GameUi.itemHeight, 5, 24, frameX, frameY, frameW);
                        short[] rect3 = GameUi.dialogRect;
                        int panelX = rect3[0] - 20;
                        short panelY = rect3[1];
                        int rowHeight = GameUi.rowHeight;
                        LayoutHelper.layoutMenuPanel(GameUi.dialogRect[2], 40, panelX, panelY, rowHeight, 8871, false, "chooseMaster");
                        MenuStore.drawMenu("chooseMaster", chooseStep == 1, false);
                        if (ScrollList.getItemCount("chooseMaster") > 0 && !emptyListFlag) {
                            short[] bounds = ScrollList.getBounds("chooseMaster");
                            short listX = bounds[0];
                            short listY = bounds[1];
                            short listW = bounds[2];
                            short listH = bounds[3];
                            // rows take the scrollbar's width when no scrollbar is drawn
                            int rowW = listW + (ScrollList.drawScrollBar("chooseMaster", listX + listW, listY + 5, listH - 10) ? 0 : 20);
                            int rowH = LayoutHelper.textQuotientDiff("chooseMaster", bounds[5], 3);
                            short scrollY = bounds[4];
                            int[] clip = BasePaint.getClip();
                            BasePaint.setClip(listX, listY, rowW, listH);
                            for (int row = 0; row < ScrollList.getItemCount("chooseMaster"); row++) {
                                int offset = ScrollList.getItemOffset("chooseMaster", row);
                                // A row is drawn when any part of it is in view. With offset 90,
                                // row height 27, scroll 100 and list height 120: 90 + 27 - 100 =
                                // 17 > 0 and 90 - 100 = -10 <= 120, so it is drawn and clipped at
                                // the top.
                                if (offset + rowH - scrollY > 0 && offset - scrollY <= listH) {
                                    boolean selected = ScrollList.getSelected("chooseMaster") == row && chooseStep == 0;
                                    int rowBase = offset + listY;
                                    int rowY = rowBase - scrollY;
                                    TipDialog.drawFrame(5, listX, rowY, rowW, rowH);
                                    byte group = chooseIndex;
                                    String name = memberNames[group][row];
                                    String label = labelRows[group][row];
                                    byte level = byteTableC[group][row];
                                    String genderKey;
                                    int genderId;
                                    // Flag 0 selects text 222 and any other value text 221; the
                                    // info text is two spaces, that text, then the label and level
                                    // in parentheses.
                                    if (byteTableB[group][row] == 0) {
                                        genderKey = "di_\u5973";
                                        genderId = 222;
                                    } else {
                                        genderKey = "di_\u7537";
                                        genderId = 221;
                                    }
                                    String info = LayoutHelper.concatLevelText(LayoutHelper.concatFiveBuilder("  ", LocalizedText.getText(genderId, genderKey, null),
                                            " (", label, " "), level, 1586, "di_\u7ea7", null, ")");
                                    int infoX = LayoutHelper.textWidthSum(name,
                                            LayoutHelper.drawRowLabelAndOffset(30, fontHeight, 2, rowY, name, listX + 5, 8321219, 0, 0, listX, 15), -5);
                                    LayoutHelper.drawRowLabel(30, fontHeight, 2, rowY, info, infoX, 3381657, 0, 0);
                                    // The selected row gets a second frame 2 pixels wider on each
                                    // side, starting 3 pixels higher.
                                    if (selected) {
                                        rowBase -= 3;
                                        TipDialog.drawFrame(3, listX - 2, rowBase - scrollY, rowW + 4, rowH + 6);
                                    }
                                }
                            }
                            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        } else {
                            short[] rect4 = GameUi.dialogRect;
                            int emptyX = rect4[0] + 5;
                            int emptyY = rect4[4] + GameUi.listGap + 5;
                            short[] rect5 = GameUi.dialogRect;
                            TipDialog.drawFrame(5, emptyX, emptyY, rect5[2] - 10, rect5[5] - 10 - GameUi.listGap);
                            int textId;
                            // Text 219 while the tab's list is being requested, text 5 when it
                            // came back empty.
                            if (emptyListFlag) {
                                textId = 219;
                            } else {
                                textId = 5;
                                statusKey = "di_\u5217\u8868\u4e3a\u7a7a";
                            }
                            String status = LocalizedText.getText(textId, statusKey, null);
                            short[] rect6 = GameUi.dialogRect;
                            TipDialog.drawShadowText(status, rect6[0] + 10, rect6[4] + 10 + GameUi.listGap, 8321219, 0, 0);
                        }
                    } else if (footer == 9) {
                        drawInputKing();
                    } else if (footer == 8) {
                        GameUi.drawDialogTextShort((short) 8873);
                        MenuStore.drawMenu("choseMem", memberFocus == 1, false);
                        // clanLoaded hides the rows while the member list is being requested.
                        if (ScrollList.getItemCount("choseMem") > 0 && !clanLoaded) {
                            short[] bounds = ScrollList.getBounds("choseMem");
                            short listX = bounds[0];
                            short listY = bounds[1];
                            short listW = bounds[2];
                            short listH = bounds[3];
                            int rowW = listW + (ScrollList.drawScrollBar("choseMem", listX + listW, listY + 5, listH - 10) ? 0 : 20);
                            int rowH = LayoutHelper.textQuotientDiff("choseMem", bounds[5], 3);
                            short scrollY = bounds[4];
                            int[] clip = BasePaint.getClip();
                            BasePaint.setClip(listX, listY, rowW, listH);
                            for (int row = 0; row < ScrollList.getItemCount("choseMem"); row++) {
                                int offset = ScrollList.getItemOffset("choseMem", row);
                                if (offset + rowH - scrollY > 0 && offset - scrollY <= listH) {
                                    boolean selected = ScrollList.getSelected("choseMem") == row && memberFocus == 0;
                                    int rowBase = listY + offset;
                                    int frameTop = LayoutHelper.drawRowFrame(rowBase, scrollY, 5, listX, rowW, rowH, listY, scrollY, offset);
                                    String name = memberNames[2][row];
                                    String label = labelRows[2][row];
                                    byte level = byteTableC[2][row];
                                    String info = LayoutHelper.concatLevelText(LayoutHelper.concatFiveBuilder("  ",
                                            byteTableB[2][row] == 0 ? LocalizedText.getText(222, "di_\u5973", null)
                                            : LocalizedText.getText(221, "di_\u7537", null), " (", label, " "), level, 1586,
                                            "di_\u7ea7", null, ")");
                                    TipDialog.drawShadowText(name, listX + 5, (rowH - fontHeight) / 2 + rowBase - scrollY, 8321219, 0, 0);
                                    TipDialog.drawShadowText(info, LayoutHelper.textWidthSum(name, listX + 15, -5), (rowH - fontHeight) / 2 + rowBase - scrollY, 3381657, 0, 0);
                                    if (selected) {
                                        TipDialog.drawFrame(3, listX - 2, frameTop - 3, rowW + 4, rowH + 6);
                                    }
                                }
                            }
                            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        } else {
                            short[] rect = GameUi.dialogRect;
                            TipDialog.drawFrame(5, rect[0] + 5, rect[4] + 5, rect[2] - 10, rect[5] - 10);
                            String status = clanLoaded ? LocalizedText.getText(219, "di_\u8bf7\u6c42\u4e2d", null)
                                    : LocalizedText.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                            short[] rect2 = GameUi.dialogRect;
                            TipDialog.drawShadowText(status, rect2[0] + 10, rect2[4] + 10, 8321219, 0, 0);
                        }
                    } else if (footer != 10) {
                        if (footer == 11) {
                            drawMail();
                        } else if (footer != 13) {
                            if (footer == 15) {
                                drawArmyList();
                            } else if (footer == 17) {
                                short[] rect = GameUi.dialogRect;
                                int frameX = rect[0] - 20;
                                int frameY = rect[1] + GameUi.itemHeight - 5;
                                short[] rect2 = GameUi.dialogRect;
                                int frameW = rect2[2] + 40;
                                LayoutHelper.placeTextDiff(rect2[3], GameUi.itemHeight, 5, 24, frameX, frameY, frameW);
                                short[] rect3 = GameUi.dialogRect;
                                int panelX = rect3[0] - 20;
                                short panelY = rect3[1];
                                int rowHeight = GameUi.rowHeight;
                                LayoutHelper.layoutMenuPanel(GameUi.dialogRect[2], 40, panelX, panelY, rowHeight, 232, false, "shimenMana");
                                byte phase = applyPhase;
                                if (phase == 0) {
                                    MenuStore.drawMenu("applymana", applyChoice == 1, false);
                                    short listX = ScrollList.getBounds("applymana")[0];
                                    short listY = ScrollList.getBounds("applymana")[1];
                                    int listW = ScrollList.getBounds("applymana")[2];
                                    short listH = ScrollList.getBounds("applymana")[3];
                                    // Applicant rows split the list's content height evenly: rowH
                                    // is that height over the row count, less 3, so 300 pixels for
                                    // 10 rows gives 27.
                                    if (ScrollList.getItemCount("applymana") > 0 && !applyEmptyFlag) {
                                        int rowW = listW + (ScrollList.drawScrollBar("applymana", listX + listW, listY, listH) ? 0 : 20);
                                        int rowH = ScrollList.getBounds("applymana")[5]
                                                / ScrollList.getItemCount("applymana") - 3;
                                        short scrollY = ScrollList.getBounds("applymana")[4];
                                        int[] clip = BasePaint.getClip();
                                        BasePaint.setClip(listX, listY, rowW, listH);
                                        // any failure while reading the row data stops the drawing of the list
                                        for (int row = 0; ; row++) {
                                            try {
                                                if (row >= ScrollList.getItemCount("applymana")) {
                                                    break;
                                                }
                                                int offset = ScrollList.getItemOffset("applymana", row);
                                                if (offset + rowH - scrollY <= 0 || offset - scrollY > listH) {
                                                    continue;
                                                }
                                                boolean selected = ScrollList.getSelected("applymana") == row && applyChoice == 0;
                                                TipDialog.drawFrame(5, listX, listY + offset - scrollY, rowW, rowH);
                                                int rowY = listY - scrollY + offset;
                                                String name = applyNames[0][row];
                                                String label = applyLabels[0][row];
                                                byte level = applyBytes[0][row];
                                                String genderKey;
                                                int genderId;
                                                if (applyFlags[0][row] == 0) {
                                                    genderKey = "di_\u5973";
                                                    genderId = 222;
                                                } else {
                                                    genderKey = "di_\u7537";
                                                    genderId = 221;
                                                }
                                                String info = "  " + LocalizedText.getText(genderId, genderKey, null) + " (" + label
                                                        + " " + (int) level
                                                        + LocalizedText.getText(1586, "di_\u7ea7", null) + ")";
                                                TipDialog.drawShadowText(name, listX + 5, rowY + (rowH - fontHeight) / 2, 8321219, 0, 0);
                                                TipDialog.drawShadowText(info, listX + 15 + BasePaint.getStringWidth(name) - 5,
                                                        rowY + (rowH - fontHeight) / 2, 3381657, 0, 0);
                                                if (selected) {
                                                    rowY -= 3;
                                                    TipDialog.drawFrame(3, listX - 2, rowY, rowW + 4, rowH + 6);
                                                }
                                            } catch (Exception ex) {
                                                break;
                                            }
                                        }
                                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                                    } else {
                                        listW += 20;
                                        TipDialog.drawFrame(5, listX, listY, listW, listH);
                                        TipDialog.drawShadowText(applyEmptyFlag ? LocalizedText.getText(219, "di_\u8bf7\u6c42\u4e2d", null)
                                                : LocalizedText.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listX + 5,
                                                listY + 10, 8321219, 0, 0);
                                    }
                                } else if (phase == 1) {
                                    MenuStore.drawMenu("tudiMa", applyChoice == 1, false);
                                    short listX = ScrollList.getBounds("tudiMa")[0];
                                    short listY = ScrollList.getBounds("tudiMa")[1];
                                    int listW = ScrollList.getBounds("tudiMa")[2];
                                    short listH = ScrollList.getBounds("tudiMa")[3];
                                    // Apprentice rows read name, label, level and gender from
                                    // PlayerRecords table 3 by memberIds.
                                    if (ScrollList.getItemCount("tudiMa") <= 0) {
                                        listW += 20;
                                        TipDialog.drawFrame(5, listX, listY, listW, listH);
                                        TipDialog.drawShadowText(LocalizedText.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listX + 5,
                                                listY + 10, 8321219, 0, 0);
                                    } else {
                                        int rowW = listW + (ScrollList.drawScrollBar("tudiMa", listX + listW, listY, listH) ? 0 : 20);
                                        int rowH = LayoutHelper.textQuotientDiff("tudiMa", ScrollList.getBounds("tudiMa")[5], 3);
                                        short scrollY = ScrollList.getBounds("tudiMa")[4];
                                        int[] clip = BasePaint.getClip();
                                        BasePaint.setClip(listX, listY, rowW, listH);
                                        for (int row = 0; row < ScrollList.getItemCount("tudiMa"); row++) {
                                            int offset = ScrollList.getItemOffset("tudiMa", row);
                                            if (offset + rowH - scrollY > 0 && offset - scrollY <= listH) {
                                                boolean selected = ScrollList.getSelected("tudiMa") == row && applyChoice == 0;
                                                TipDialog.drawFrame(5, listX, listY + offset - scrollY, rowW, rowH);
                                                int rowY = listY - scrollY + offset;
                                                String name = PlayerRecords.getName(3, memberIds[row]);
                                                String label = PlayerRecords.getLabel(3, memberIds[row]);
                                                int level = PlayerRecords.getLevel(3, memberIds[row]);
                                                int genderId;
                                                String genderKey;
                                                if (PlayerRecords.getGender(3, memberIds[row]) == 0) {
                                                    genderId = 222;
                                                    genderKey = "di_\u5973";
                                                } else {
                                                    genderId = 221;
                                                    genderKey = "di_\u7537";
                                                }
                                                String info = LayoutHelper.concatLevelText(LayoutHelper.concatFiveBuilder("  ",
                                                        LocalizedText.getText(genderId, genderKey, null), " (", label, " "), level, 1586,
                                                        "di_\u7ea7", null, ")");
                                                int infoX = LayoutHelper.textWidthSum(name,
                                                        LayoutHelper.drawRowLabelAndOffset(rowH, fontHeight, 2, rowY, name, listX + 5, 8321219, 0, 0, listX, 15),
                                                        -5);
                                                LayoutHelper.drawRowLabel(rowH, fontHeight, 2, rowY, info, infoX, 3381657, 0, 0);
                                                if (selected) {
                                                    TipDialog.drawFrame(3, listX - 2, rowY - 3, rowW + 4, rowH + 6);
                                                }
                                            }
                                        }
                                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                                    }
                                }
                            } else if (footer == 18) {
                                TaskRouter.drawPanel();
                            } else if (footer != 19) {
                                if (footer == 20) {
                                    GameUi.drawIlluDialog();
                                }
                            } else {
                                TipDialog.drawTipBox();
                            }
                        } else {
                            TipDialog.drawTipBox();
                        }
                    } else {
                        TipDialog.drawTipBox();
                    }
                }
            } else {
                TipDialog.drawTipBox();
            }
        } else if (step == 6) {
            byte status = lastStatus;
            if (status == 0) {
                drawMail();
            } else if (status == 2) {
                drawArmyList();
            } else if (status == 4) {
                drawManaList();
            } else if (status != 6) {
                if (status == 8) {
                    if (actionState == 1) {
                        drawPageByType();
                    }
                } else if (status == 9) {
                    TipDialog.drawTipBox();
                } else if (status == 10) {
                    drawInputKing();
                } else if (status != 11) {
                    if (status == 12) {
                        TipDialog.drawTipBox();
                    } else if (status == 13) {
                        GameUi.drawIlluDialog();
                    }
                } else {
                    drawPageByType();
                }
            } else {
                TipDialog.drawTipBox();
            }
        }
        // The tip box is drawn last, so it lies over whatever screen is up.
        if (TipDialog.closable) {
            TipDialog.drawTipBox();
        }
    }

    public static void drawMail() {
        // Draws the mail screen that showMailPanel built: the recipient line, the title and
        // content labels on the rows of the input items, and the typed text.
        GameUi.drawDialogTextShort((short) 230);
        short[] rect = GameUi.dialogRect;
        int inputX = rect[0] + 5;
        int inputY = rect[4] + 5;
        int inputW = rect[2] - 10;
        LayoutHelper.placeAndShowText(rect[5], -10, 5, inputX, inputY, inputW, "mail", true, true);
        short[] rect2 = GameUi.dialogRect;
        int labelX = rect2[0] + 10;
        short top = rect2[4];
        int lineH = TipDialog.getItemHeight(11);
        int gap = LayoutHelper.quotientDiffProduct(lineH, 3, GameUi.dialogRect[5], 4);
        StringBuilder builder = new StringBuilder();
        LayoutHelper.appendText(169, "di_\u540d\u5b57", null, builder, "\uff1a");
        // The first line draws the name label followed by mailSender; the same call returns the
        // start of the title label.
        String titleLabel = LayoutHelper.appendTextString(1661, "di_\u6807\u9898", null,
                LayoutHelper.drawTextNewBuilder(top, gap, 3381657, builder.append(mailSender).toString(), labelX, 0), "\uff1a");
        // The title row is two gaps and one line under the top, and the content row three gaps and
        // two lines under it, the same rows showMailPanel gives its inputs.
        int titleY = LayoutHelper.productSumPair(gap, 2, top, lineH);
        int titleTextY = (lineH - BasePaint.getFontHeight()) / 2 + titleY;
        BasePaint.setColor(3381657);
        BasePaint.drawString(titleLabel, labelX, titleTextY, 0);
        String contentLabel = LayoutHelper.appendTextString(170, "di_\u5185\u5bb9", null, new StringBuilder(), "\uff1a");
        int contentTextY = (lineH - BasePaint.getFontHeight()) / 2 + (lineH * 2 + (gap * 3 + top));
        BasePaint.setColor(3381657);
        BasePaint.drawString(contentLabel, labelX, contentTextY, 0);
        int titleInputX = MenuStore.getItemX("mail", "mail_inputTitle");
        int titleInputY = MenuStore.getItemY("mail", "mail_inputTitle");
        // On form 3 both fields are drawn as command text, with the selected one highlighted;
        // otherwise only non-empty text is drawn, clipped to half the chat width less 20.
        if (BaseExt.getCurPatForm() == 3) {
            int contentInputX = MenuStore.getItemX("mail", "mail_inputCont");
            int textOffset = (fontHeight - TipDialog.getItemHeight(11)) / 2;
            MenuStore.getItemY("mail", "mail_inputCont");
            int[] clip = BasePaint.getClip();
            BasePaint.setColor(16383799);
            String title = mailTitle;
            String content = mailContent;
            TipPanel.drawCommandText(title, contentInputX, titleInputY - (fontHeight - TipDialog.getItemHeight(11)) / 2, chatWidth / 2 - 10, 16383799,
                    MenuStore.getSelectedIndex("mail") == 0);
            TipPanel.drawCommandText(content, contentInputX, MenuStore.getItemY("mail", "mail_inputCont") - (fontHeight - TipDialog.getItemHeight(11)) / 2,
                    chatWidth / 2 - 10, 16383799, MenuStore.getSelectedIndex("mail") == 1);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else {
            if (!mailTitle.equals("")) {
                String title = mailTitle;
                titleInputX += 5;
                TipDialog.drawStringAt(title, titleInputX, LayoutHelper.fontQuotientPlus(lineH, 2, titleInputY), chatWidth / 2 - 20, 16383799);
            }
            if (!mailContent.equals("")) {
                int contentInputX = MenuStore.getItemX("mail", "mail_inputCont");
                int contentInputY = MenuStore.getItemY("mail", "mail_inputCont");
                TipDialog.drawStringAt(mailContent, contentInputX + 5, LayoutHelper.fontQuotientPlus(lineH, 2, contentInputY), chatWidth / 2 - 20, 16383799);
            }
        }
    }

   public static byte[][] reportReadFlags;
   public static String[][] reportTitles;
   public static byte kingLevel;
   public static String countryName;
   public static String countrySuffix;
   public static long prestige;
   public static int rank;
   public static String officeTitle;
   public static String armyGroupName;
   public static byte armyGroupPosition;
   public static byte armyReportMode;
   public static long contribution;
   public static byte reportCategory;
   public static short messageCount;
   public static boolean reportsUpdating;
   public static byte fiefCount;
   public static byte imageCount;
   public static long merit;
   public static short hideAchieveCode;
   public static short cursorShort;
   public static byte pageMode;
   public static byte cityPage;
   public static byte cityPageCount;
   public static byte[] cityRegions;
   public static short[] nAreaBounds;
   public static short[] messageLengths;
   public static byte focusMode;
   public static byte[] talentValues;
   public static short[] backgroundBounds;
   public static byte[] talentBonusPercents;
   public static short[] infoBounds;
   public static byte cityIdx;
   public static boolean citiesLoading;
   public static int[] cityFiefCounts;
   public static int[] myLocationId;
   public static String[] loadFlags;
   public static int listHeight;
   public static int viewHeight;
   public static String kingSearchInput;


   public static void drawArmyList() {
      // Only report mode 0 draws anything.
      if(armyReportMode == 0) {
         PanelLayout.drawTitle(LocalizedText.getText(1077, "di_标题共享战报", null));
         valneRen.game.dispatch.MenuStore.drawMenu("armyact", imageCount == 1, false);
         // ScrollList bounds are x, y, width, height, scroll offset and content height; wShort,
         // hShort, sy and itemC hold the first four.
         short wShort = valneRen.game.dispatch.ScrollList.getBounds("armyact")[0];
         short hShort = valneRen.game.dispatch.ScrollList.getBounds("armyact")[1];
         short sy = valneRen.game.dispatch.ScrollList.getBounds("armyact")[2];
         short itemC = valneRen.game.dispatch.ScrollList.getBounds("armyact")[3];
         // Rows appear once the list has items and is not refreshing; otherwise a frame shows text
         // 1078 while updating or text 5 when empty.
         if(valneRen.game.dispatch.ScrollList.getItemCount("armyact") > 0 && !reportsUpdating) {
            int spacing = LayoutHelper.textQuotientDiff("armyact", LayoutHelper.loadShortArray(wShort, sy, "armyact", hShort, itemC, "armyact")[5], 3);
            short doy = valneRen.game.dispatch.ScrollList.getBounds("armyact")[4];
            int[] oldClip = BasePaint.getClip();
            BasePaint.setClip(wShort, hShort - 3, sy, itemC);

            for(int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount("armyact"); ++i) {
               int itemPrise = valneRen.game.dispatch.ScrollList.getItemOffset("armyact", i);
               int textY = itemPrise + spacing - doy;
               if(textY > 0 && itemPrise - doy <= itemC) {
                  boolean isFocused = valneRen.game.dispatch.ScrollList.getSelected("armyact") == i && imageCount == 0;
                  DrawUtil.drawBox(5, wShort, hShort + itemPrise - doy, sy, spacing);
                  int drawY = hShort - doy + itemPrise;
                  int iconId;
                  // The row icon reflects the read flag: 0 draws image 1993, any other value 1994.
                  // The title starts 10 pixels plus the icon width in.
                  if(reportReadFlags[reportCategory][i] == 0) {
                     iconId = 1993;
                  }else{
                     iconId = 1994;
                  }
                  int height = BaseRes.getResHeight(iconId, 0);
                  int width = BaseRes.getResWidth(iconId, 0);
                  String item = reportTitles[reportCategory][i];
                  BaseRes.drawPng(iconId, wShort + 5, drawY + (spacing - height) / 2, 0);
                  DrawUtil.drawClippedText(item, wShort + 5 + 5 + width, drawY, sy - 15 - width, 8321219);
                  if(isFocused) {
                     DrawUtil.drawBox(3, wShort - 2, drawY - 3, sy + 4, spacing + 6);
                  }
               }
            }

            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
         } else {
            DrawUtil.drawBox(5, wShort, hShort, sy, itemC);
            DrawUtil.drawMessage(reportsUpdating?LocalizedText.getText(1078, "di_战报更新", null):LocalizedText.getText(5, "di_列表为空", null), wShort + 5, hShort + 10, 8321219, 0, 0);
         }

      }
   }

   /**
    * 绘制"输入君主"对话框
    */
   public static void drawInputKing() {
      PanelLayout.drawPanel((short) 8852);
      valneRen.game.dispatch.MenuStore.drawMenu("findKing", true, true);
      String title = LocalizedText.getText(1069, "di_标题输入君主", null);
      int titleX = PanelLayout.contentBounds[0] + 10;
      // The title sits one font height plus 10 pixels above the input row at contentBounds[4] +
      // 50.
      int titleY = PanelLayout.contentBounds[4] + 50 - BasePaint.getFontHeight() - 10;
      BasePaint.setColor(3381657);
      BasePaint.drawString(title, titleX, titleY, 0);
      // the name typed so far, as updateFindKing keeps it
      String inputName = dialogText;
      // On platform form 3 the input is passed through the builder conversion before drawing.
      if(BaseExt.getCurPatForm() == 3) {
         inputName = LayoutHelper.builderText(LayoutHelper.toBuilder(inputName));
      }
      if(!inputName.equals("")) {
         int nameX = PanelLayout.contentBounds[0] + 10 + 10;
         int nameY = PanelLayout.contentBounds[4] + 50;
         int textY = LayoutHelper.addQuotient(DrawUtil.getItemHeight(11), 2, nameY);
         DrawUtil.drawClippedText(inputName, nameX, textY,
                 PanelLayout.contentBounds[2] * 3 / 4 - 20, 16383799);
      }
   }

   /**
    * Draws the page chosen by kingInfoState. Most pages draw the king info panel first and overlay
    * their own content. Page 4 and page 17 replace it instead, and page 16 draws only a message
    * box. The values 11, 5, 14, 13 and 7 share the info-plus-popup branch at the end, and any
    * value not listed draws nothing.
    */
   public static void drawPageByType() {
      if(kingInfoState == 0) {
         drawKingInfo();
      } else if(kingInfoState == 1) {
         drawKingInfo();
         PanelLayout.drawPanel((short) 8278);
         short[] listBounds = valneRen.game.dispatch.ScrollList.getBounds("citylist");
         short wShort = listBounds[0];
         short hShort = listBounds[1];
         short sy = listBounds[2];
         short itemC = listBounds[3];
         valneRen.game.dispatch.MenuStore.drawMenu("king_citylist", cityListFocus == 1, false);
         int xIconStart = PanelLayout.contentBounds[0] + DrawUtil.getItemWidth(40);
         // Page indicator x: with a content width of 400 and kind-40 items 60 wide, xIcon is left
         // + 60, xTitle adds (400 - 240) / 3 = 53, and the bar starts 30 further right.
         int xTitleStart = xIconStart + (PanelLayout.contentBounds[2] - 4 * DrawUtil.getItemWidth(40)) / 3;
         int xBarStart = xTitleStart + DrawUtil.getItemWidth(40) / 2;
         PanelLayout.drawPageIndicator(xBarStart, LayoutHelper.subtractQuotient(DrawUtil.getItemHeight(40), 2, PanelLayout.pageIndicatorY), cityPage, cityPageCount);
         if(valneRen.game.dispatch.ScrollList.getItemCount("citylist") > 0 && !citiesLoading) {
            int itemViewW = sy + (valneRen.game.dispatch.ScrollList.drawScrollBar("citylist", wShort + sy, hShort, itemC)?0:20);
            int[] oldClip = BasePaint.getClip();
            // Rows are clipped to the list area, widened by 20 when no scroll bar is drawn.
            BasePaint.setClip(wShort, hShort, itemViewW, itemC);
            short doy = listBounds[4];
            int spacing = LayoutHelper.textQuotientDiff("citylist", listBounds[5], 3);
            int gap = LayoutHelper.evenGap(fontHeight, 3, spacing, 4);

            for(int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount("citylist"); ++i) {
               int itemPrise = valneRen.game.dispatch.ScrollList.getItemOffset("citylist", i);
               int textY = itemPrise - doy;
               // Only rows that overlap the visible band are drawn. A row is visible when its top,
               // relative to the scroll offset doy, is above listBottom and its bottom (top plus
               // spacing) is below 0.
               if(textY < listBottom && textY + spacing > 0) {
                  boolean isFocused = selectedCity == i && cityListFocus == 0;
                  int drawY = hShort + itemPrise - doy;
                  DrawUtil.drawBox(5, wShort, drawY, itemViewW, spacing);
                  short iconId = DrawUtil.getRegionIcon(PageData.getRegionValue(cityRegions[i]), 0);
                  int iconWidth = BaseRes.getResWidth(iconId, 0);
                  int iconHeight = BaseRes.getResHeight(iconId, 0);
                  LayoutHelper.drawCenteredIcon(spacing, iconHeight, 2, drawY, iconId, wShort + 5, 0);

                  // 绘制文本
                  byte area = cityRegions[i];
                  // Only the first character of the region name is shown.
                  String areaName = PageData.regionNames[area].substring(0, 1);

                  StringBuilder cityTitleBuilder = new StringBuilder();
                  // Title line: city name, then the region initial and x,y in parentheses, then
                  // the loadFlags text.
                  LayoutHelper.appendStrings(cityTitleBuilder, cityNames[i], "(", areaName, " ");
                  cityTitleBuilder.append(nAreaBounds[i])
                          .append(",")
                          .append(messageLengths[i])
                          .append(")")
                          .append(loadFlags[i]);
                  String cityTitle = cityTitleBuilder.toString();

                  int textX = wShort + 10 + iconWidth;
                  BasePaint.setColor(16383799);
                  BasePaint.drawString(cityTitle, textX, drawY + gap, 0);

                  // Second line: text 193 with the talent value and bonus percent. Third line:
                  // text 1984 with the fief count over its maximum.
                  String juli = LocalizedText.getText(193, "di_天赋", null);
                  int talentY = drawY + gap * 2;
                  StringBuilder cityTitleNewBuilder = LayoutHelper.drawLabelBuilder(fontHeight, talentY, 3381657, juli, textX, 0);
                  LayoutHelper.appendByte(talentValues[i], cityTitleNewBuilder, "+");
                  String cityTitleNew = LayoutHelper.appendByteText(cityTitleNewBuilder, talentBonusPercents[i], "%");
                  int juliW = BasePaint.getStringWidth(juli);
                  BasePaint.setColor(3381657);
                  BasePaint.drawString(cityTitleNew, textX + juliW, talentY + fontHeight, 0);

                  String zhanli = LocalizedText.getText(1984, "di_标题封地", null);
                  int textY2 = drawY + fontHeight * 2 + gap * 3;
                  String cityPop = LayoutHelper.drawColoredLabel(PanelLayout.textColors[2], zhanli, textX, textY2, 0)
                          .append(cityFiefCounts[i]).append("/").append(myLocationId[i]).toString();
                  int zhanW = BasePaint.getStringWidth(zhanli);
                  BasePaint.setColor(PanelLayout.textColors[2]);
                  BasePaint.drawString(cityPop, textX + zhanW, textY2, 0);
                  if(isFocused) {
                     DrawUtil.drawBox(3, wShort - 2, drawY - 2, itemViewW + 4, spacing + 4);
                  }
               }
            }

            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
         } else {
            // Empty or loading: a frame with text 53 while loading, or text 5 when empty.
            DrawUtil.drawBox(5, PanelLayout.contentBounds[0] + 5, PanelLayout.contentBounds[4] + 5, PanelLayout.contentBounds[2] - 10, PanelLayout.contentBounds[5] - 10);
            DrawUtil.drawMessage(citiesLoading?LocalizedText.getText(53, "di_联网数据请求", null):LocalizedText.getText(5, "di_列表为空", null), wShort + 5, hShort + 10, 8321219, 0, 0);
         }

      } else if(kingInfoState == 2) {
         drawKingInfo();
         FirstMenuPage.drawSubPage();
      } else if(kingInfoState == 3) {
         drawKingInfo();
         ArmyPage.drawSubPage();
      } else if(kingInfoState == 4) {
         FirstMenuPage.drawFullPage();
      } else if(kingInfoState != 11 && kingInfoState != 5 && kingInfoState != 14 && kingInfoState != 13 && kingInfoState != 7) {
         if(kingInfoState == 10) {
            drawKingInfo();
            drawMail();
         } else if(kingInfoState == 9) {
            // Chat: the name and content labels sit on the content's middle line, with the typed
            // text after the input item's x.
            PanelLayout.drawPanel((short) 229);
            valneRen.game.dispatch.MenuStore.drawMenu("chat", true, true);
            int x = PanelLayout.contentBounds[0] + 10;
            int y = LayoutHelper.addQuotient(PanelLayout.contentBounds[5], 2, PanelLayout.contentBounds[4]);
            StringBuilder nameLabelBuilder = new StringBuilder();
            LayoutHelper.appendLocalized(169, "di_名字", null, nameLabelBuilder, "：");
            String nameLabel = nameLabelBuilder.append(chatReceiver).toString();
            BasePaint.setColor(3381657);
            BasePaint.drawString(nameLabel, x, y - DrawUtil.getItemHeight(11), 0);
            String contentLabel = LocalizedText.getText(170, "di_内容", null) + "：";
            BasePaint.setColor(3381657);
            BasePaint.drawString(contentLabel, x, y, 0);
            int inputX = valneRen.game.dispatch.MenuStore.getItemX("chat", "chat_input") + 5;
            if(BaseExt.getCurPatForm() != 3 && 3 != BaseExt.getCurPatForm()) {
               // chatText must be non-null here. On platform form 3 it is drawn through TipPanel
               // as an input field instead of as clipped text.
               if(!chatText.equals("")) {
                  int maxW = chatWidth * 3 / 4 - 15;
                  DrawUtil.drawClippedText(chatText, inputX, y, maxW, 16383799);
               }
            } else {
               TipPanel.drawInputText(chatText, inputX, y, GameUi2.getWidth("chat_input") - 15, 16383799, true);
            }
         } else if(kingInfoState == 15) {
            drawKingInfo();
            DrawUtil.drawPopup();
         } else if(kingInfoState == 16) {
            if(MessageBox.state == 6) {
               MessageBox.drawWithText((short) 895);
            } else if(MessageBox.state == 19) {
               MessageBox.draw();
            }
         } else if(kingInfoState == 17) {
            AchievePanel.paint();
         } else if(kingInfoState == 18) {
            drawKingInfo();
            AchievePanel.paint();
         }

      } else {
         drawKingInfo();
         DrawUtil.drawPopup();
      }
   }

   public static void drawKingInfo() {
      // Draws the role info block from the fields applyPlayerState filled, in two columns (the
      // right one starting at the block's middle plus 10) with rows one font height plus 10 apart,
      // then the menu items.
      TipPanel.drawPanelBackground(backgroundBounds[0], backgroundBounds[1], backgroundBounds[2], backgroundBounds[3], 8305);
      PanelLayout.drawInfoFrame(infoBounds[0], infoBounds[1], infoBounds[2], infoBounds[3]);
      int panelHeight = DrawUtil.getItemHeight(8);

      // Spare height after the five text rows, spread over the achievement row and the rows below.
      int contentHeight = infoBounds[3] - 50 - 5 * fontHeight;
      int lineSpacing = LayoutHelper.evenGap(panelHeight, 2, contentHeight, 3);
      int y = infoBounds[1] + 10;
      String kingLabel = LayoutHelper.localizedLabel(1969, "di_标题君主", null, new StringBuilder(), ": ");
      int x = infoBounds[0] + 10;
      BasePaint.setColor(3381657);
      BasePaint.drawString(kingLabel, x, y, 0);
      String kingName = broName;
      if(kingName == null) {
         kingName = "";
      }
      LayoutHelper.drawValueAfter(kingLabel, x, 6280918, kingName, y, 0);
      y += fontHeight + 10;
      String countryLabel = LayoutHelper.localizedLabel(191, "di_属国", null, new StringBuilder(), " ");
      int countryPanelWidth = infoBounds[2] / 2 - 20 - BasePaint.getStringWidth(countryLabel);
      BasePaint.setColor(3381657);
      BasePaint.drawString(countryLabel, x, y, 0);
      String countryButtonText = LayoutHelper.appendStringText(new StringBuilder().append(countryName).append("("), countrySuffix, ")");
      // A text too wide for its half column is drawn through drawButtonText with the scroll flag
      // set.
      boolean isSplitMode = BasePaint.getStringWidth(countryName + "(" + countrySuffix + ")") > countryPanelWidth;
      GameUi2.drawButtonText("KINGINFOCOUNTRY1", countryButtonText, x + BasePaint.getStringWidth(countryLabel), y, countryPanelWidth, isSplitMode, 8321219);
      String levelLabel = LayoutHelper.localizedLabel(223, "di_等级", null, new StringBuilder(), ": ");
      BasePaint.setColor(3381657);
      BasePaint.drawString(levelLabel, infoBounds[0] + infoBounds[2] / 2 + 10, y, 0);
      String levelText = LayoutHelper.appendByteText(new StringBuilder(), kingLevel, "");
      LayoutHelper.drawValueAfter(levelLabel, infoBounds[0] + infoBounds[2] / 2 + 10, 16383799, levelText, y, 0);
      y += fontHeight + 10;
      String officeLabel = LayoutHelper.localizedLabel(224, "di_官职", null, new StringBuilder(), " ");
      String officeText = LayoutHelper.toBuilder(officeLabel).append(officeTitle).toString();
      BasePaint.setColor(3381657);
      BasePaint.drawString(officeText, x, y, 0);
      int shengYuY = y;
      String shengYuLabel = LayoutHelper.localizedLabel(1920, "di_标题声望", null, new StringBuilder(), ": ");
      BasePaint.setColor(3381657);
      BasePaint.drawString(shengYuLabel, infoBounds[0] + infoBounds[2] / 2 + 10, shengYuY, 0);
      int shengYuValueX = infoBounds[0] + infoBounds[2] / 2 + 10 + BasePaint.getStringWidth(shengYuLabel);
      int shengYuValueW = infoBounds[0] + infoBounds[2] - shengYuValueX - 15;
      String shengYu = LayoutHelper.appendLongText(new StringBuilder(), prestige, "");
      boolean shengYuScrolls = BasePaint.getStringWidth("" + prestige) > shengYuValueW;
      GameUi2.drawButtonText("kinginfofriend", shengYu, shengYuValueX, y, shengYuValueW, shengYuScrolls, 16383799);
      y += fontHeight + 10;
      String zhanGongLabel = LayoutHelper.localizedLabel(1896, "di_标题战功", null, new StringBuilder(), ": ");
      BasePaint.setColor(3381657);
      BasePaint.drawString(LayoutHelper.toBuilder(zhanGongLabel).append(merit).toString(), x, y, 0);
      String paiMing = LayoutHelper.localizedLabel(332, "di_排名", null, new StringBuilder(), " ") + rank;
      BasePaint.setColor(3381657);
      BasePaint.drawString(paiMing, infoBounds[0] + infoBounds[2] / 2 + 10, y, 0);
      y += fontHeight + 10;
      String contributionLabel = LayoutHelper.localizedLabel(444, "di_贡献", null, new StringBuilder(), ": ");
      BasePaint.setColor(3381657);
      BasePaint.drawString(LayoutHelper.toBuilder(contributionLabel).append(contribution).toString(), x, y, 0);
      // An empty or missing army group shows text 2043 in place of the group and the role within
      // it.
      boolean hasTuan = armyGroupName != null && !armyGroupName.equals("");
      if(hasTuan) {
         String tuanLabel = LayoutHelper.localizedLabel(146, "di_军团", null, new StringBuilder(), ": ");
         int tuanValueW = infoBounds[2] / 2 - 20 - BasePaint.getStringWidth(tuanLabel);
         BasePaint.setColor(3381657);
         BasePaint.drawString(tuanLabel, infoBounds[0] + infoBounds[2] / 2 + 10, y, 0);
         String tuanValueText = LayoutHelper.appendStringText(new StringBuilder().append(armyGroupName).append("("),
                 CountryExchangeData.groupRoleNames[armyGroupPosition], ")");
         boolean tuanHasRightDown = BasePaint.getStringWidth(armyGroupName + "(" + CountryExchangeData.groupRoleNames[armyGroupPosition] + ")") > tuanValueW;
         GameUi2.drawButtonText("armyGroulkjname", tuanValueText, infoBounds[0] + infoBounds[2] / 2 + 10 + BasePaint.getStringWidth(tuanLabel),
                 y, tuanValueW, tuanHasRightDown, 16383799);
      } else {
         String tuanLabel = LocalizedText.getText(146, "di_军团", null);
         String noneValue = LocalizedText.getText(2043, "di_标题无", null);
         String tuanNoneText = tuanLabel + ": " + noneValue;
         BasePaint.setColor(3381657);
         BasePaint.drawString(tuanNoneText, infoBounds[0] + infoBounds[2] / 2 + 10, y, 0);
      }
      y += fontHeight + lineSpacing;
      String achieveLabel = LayoutHelper.localizedLabel(1779, "di_标题成就", null, new StringBuilder(), ": ");
      // A hide code of -100 shows "-" for both achievements and titles.
      String achieveValue = hideAchieveCode == -100?"-":LayoutHelper.appendShortText(new StringBuilder(), hideAchieveCode, "");
      int achieveValueY = y + (panelHeight - fontHeight)/2;
      BasePaint.setColor(3381657);
      BasePaint.drawString(LayoutHelper.toBuilder(achieveLabel).append(achieveValue).toString(), x, achieveValueY, 0);
      String guanHaoLabel = LayoutHelper.localizedLabel(1780, "di_标题称号", null, new StringBuilder(), ": ");
      String guanHaoValue = hideAchieveCode == -100?"-":LayoutHelper.appendShortText(new StringBuilder(), cursorShort, "");
      achieveValueY = y + (panelHeight - fontHeight)/2;
      BasePaint.setColor(3381657);
      BasePaint.drawString(guanHaoLabel + guanHaoValue, infoBounds[0] + infoBounds[2] / 2 + 10, achieveValueY, 0);
      y += panelHeight + lineSpacing;
      String chengLabel = LayoutHelper.localizedLabel(148, "di_城池", null, new StringBuilder(), ": ");
      BasePaint.setColor(3381657);
      BasePaint.drawString(LayoutHelper.toBuilder(chengLabel).append(messageCount).toString(), x, y, 0);
      String fiefLabel = LocalizedText.getText(1984, "di_标题封地", null);
      String fiefElabel = fiefLabel + ": ";
      String fengDi = fiefCount + "";
      BasePaint.setColor(3381657);
      BasePaint.drawString(fiefElabel + fengDi, infoBounds[0] + infoBounds[2] / 2 + 10, y, 0);
      LocalizedText.getText(659, "di_资源", null);

      // Items 0 to 3 are drawn first, then the rest up to the first free slot. The focus frame
      // appears only on the selected item, while focus is active and it is the focused item.
      byte menuState = valneRen.game.dispatch.MenuStore.getSelectedIndex("kinginfo");

      for(int i = 0; i < 4; ++i) {
         String name = valneRen.game.dispatch.MenuStore.getItem("kinginfo", i);
         valneRen.game.dispatch.MenuStore.drawItem("kinginfo", name, menuState == i && TipDialog.focusActive && valneRen.game.dispatch.MenuStore.focusedItem.equals(name), true);
      }

      for(int index = 4; index < valneRen.game.dispatch.MenuStore.indexOfFreeItem("kinginfo"); ++index) {
         String item = valneRen.game.dispatch.MenuStore.getItem("kinginfo", index);
         valneRen.game.dispatch.MenuStore.drawItem("kinginfo", item, menuState == index && TipDialog.focusActive && valneRen.game.dispatch.MenuStore.focusedItem.equals(item), true);
      }

   }


   static {
      // fontHeight is final and set here, once; every measure built from it reads this value.
      fontHeight = BasePaint.getFontHeight();
   }

	public static byte pendingState;
	public static byte selectState;
	public static byte broLoginState;
	/**
	 * True while the "brother" data is awaited; onAction clears it.
	 */
	public static boolean isClanLoginIn;
	public static int clanH;
	public static boolean isBrotherUpdated;
	/**
	 * Keys drawn by the "shitu" and "brother" pages. updateState shares the page keys into it, and
	 * onAction's expedition check reuses it for table 2.
	 */
	public static long[] memberList;
	public static boolean isInSettingShitu;
	/**
	 * Panel area from showMainMenu, which drawMenu uses to frame the return button.
	 */
	public static short[] mainX;
	/**
	 * Tab area; page headers are placed from its x.
	 */
	public static short[] brotherPanelInfo;
	public static int[] rowValues;
	/**
	 * Inner area of the tab area; the relation list and the "shitu" page lay out inside it.
	 */
	public static short[] shituPanelInfo;
	/**
	 * Return button area, the same array as menuButtonRect.
	 */
	public static short[] clanX;
	public static int menuSel;
	/**
	 * Page drawMenu draws: 0 to 2 and 5 the relation lists, 3 the "shitu" page, 4 the "brother"
	 * page.
	 */
	public static int pageIdx;
	public static byte clanShowState;
	/**
	 * True while the "shitu" data is awaited; drawMenu then shows the pending text, and onAction
	 * clears it.
	 */
	public static boolean clanShowSetting;
	public static byte clanLoginstate;
	public static boolean isShiTuUpdated;
	public static final int screenW = BaseUtil.getScreenW();
	public static final int fontTempW = BasePaint.getFontHeight();
	public static int itemW;
	/**
	 * Time of the last record reply, set by onAction.
	 */
	public static long lastActTime;

	public static void drawMenu() {
		// 绘制菜单
		TipPanel.drawReturnButton(mainX[0], mainX[1], mainX[2],
				mainX[3], 9235);
		// Tab bar above the pages.
		valneRen.game.dispatch.TabPanel.draw("maimenu");
		// Relation pages 0 to 2: a header with the page name and the entry count out of 100, then
		// the list.
		if (pageIdx < 3 && pageIdx >= 0) {
			String[] pagetexts = new String[] {
					LocalizedText.getText(1041, "di_好友", null),
					LocalizedText.getText(1042, "di_陌生人", null),
					LocalizedText.getText(1043, "di_仇人", null) };
			int shituCount = memberIds != null ? memberIds.length : 0;
			StringBuilder builder = new StringBuilder();
			LayoutHelper.appendTextTextIntText(builder, pagetexts[pageIdx],
					" ", shituCount, "/");
			TipDialog.drawShadowText(builder.append(100).toString(),
					brotherPanelInfo[0] + 10, mainX[1] + UiLayout.titlePadY
							+ 10, 1125928, 0x9f7f3a, 0);
			drawRelation();
		} else if (pageIdx == 3) {
			// The data is still requested, so only the pending frame is drawn.
			if (clanShowSetting) {
				TipDialog.drawFrame(5, shituPanelInfo[0], shituPanelInfo[1],
						shituPanelInfo[2], shituPanelInfo[3]);
				TipDialog.drawShadowText(
						LocalizedText.getText(1045, "di_联网师徒关系", null),
						shituPanelInfo[0] + 5, shituPanelInfo[1] + 10,
						0x7ef8c3, 0, 0);
			} else {
				valneRen.game.dispatch.MenuStore.drawMenu("shitu",
						clanShowState == 2 && menuSel == 0, false);
				int mode = RecordTable.mode;
				// Mode 2 (no relation). The lower half is a frame with text 1048; the upper half
				// shows two rows with RecordTable.studentNum and masterNum next to their icons.
				// Each row gets an effect sprite when isShiTuUpdated is set and its count is
				// positive.
				if (mode == 2) {
					int frameX = shituPanelInfo[0];
					int frameTop = shituPanelInfo[1];
					int frameY = shituPanelInfo[3] / 2 + frameTop;
					TipDialog.drawFrame(5, frameX, frameY,
							shituPanelInfo[2], shituPanelInfo[3] / 2);
					BasePaint.setColor(0x339999);
					int textMarK = TipDialog.getItemHeight(22);
					// Icons and counts are centred in an itemW + 30 column; studentJ is where the
					// image, a 3-pixel gap, two item widths and 4 more pixels begin.
					int studentX = (screenW - itemW - 30) / 2;
					int studentY = LayoutHelper.sumAndQuotient(textMarK, 3,
							shituPanelInfo[3] / 2, 4);
					int itemWidth = TipDialog.getItemWidth(5);
					int iconHeight = TipDialog.getIconHeight(5);
					int resWidth = BaseRes.getResWidth(2854, 0);
					int resHeight = BaseRes.getResHeight(2854, 0);
					int studentH = itemWidth * 2;
					int studentJ = (itemW + 30 - (resWidth + 3 + studentH + 4)) / 2
							+ studentX;
					int rowY = shituPanelInfo[1] + studentY;
					int pngOffset = (textMarK - resHeight) / 2;
					int studentF = rowY + pngOffset - 4;
					BaseRes.drawPng(2854, studentJ, studentF, 0);
					int iconX = studentJ + resWidth + 3;
					int iconRowY = shituPanelInfo[1] + studentY;
					int iconOffset = (textMarK - iconHeight) / 2;
					TipDialog.drawSmallIcon(14, 5, iconX, iconRowY + iconOffset - 4);
					int studentValue = RecordTable.studentNum;
					int studentB = itemWidth + iconX + 2;
					// 显示徒弟数
					TipDialog.drawValueField(5, studentValue, -1, studentB,
							shituPanelInfo[1] + studentY + iconOffset - 4, true);
					int rightIconX = iconX + studentH;
					TipDialog.drawSmallIcon(15, 5, rightIconX + 4,
							shituPanelInfo[1] + studentY + iconOffset - 4);
					// 更新标志
					if (isShiTuUpdated && RecordTable.studentNum > 0) {
						BaseRes.newSprite("showClanUpdateEffect", 8381, 0, 0);
						BaseRes.playSprite("showClanUpdateEffect", 0, -1);
						BaseRes.moveSprite("showClanUpdateEffect", resWidth / 2 + studentJ, studentF + 5);
						BaseRes.runSprite("showClanUpdateEffect");
						BaseRes.drawSprite("showClanUpdateEffect", 0);
					}
					int top = shituPanelInfo[1];
					int studentY2 = studentY * 2;
					int masterY = top + studentY2 + textMarK + pngOffset - 4;
					BaseRes.drawPng(2900, studentJ, masterY, 0);
					TipDialog.drawSmallIcon(14, 5, iconX,
							shituPanelInfo[1] + studentY2 + textMarK + iconOffset - 4);
					TipDialog.drawValueField(5, RecordTable.masterNum, -1, studentB,
							shituPanelInfo[1] + studentY2 + textMarK + iconOffset - 4, true);
					TipDialog.drawSmallIcon(15, 5, rightIconX + 2,
							shituPanelInfo[1] + studentY2 + textMarK + iconOffset - 4);
					String emptyText = LocalizedText.getText(1048, "di_未有师徒", null);
					int textX = frameX + 5;
					int textY = frameY + 5;
					BasePaint.drawStringRect(emptyText, textX, textY, textX, textY,
							shituPanelInfo[2] - 10, shituPanelInfo[3] / 2 - 10);
					if (isShiTuUpdated && RecordTable.masterNum > 0) {
						BaseRes.newSprite("showClanUpdateEffect1", 8381, 0, 0);
						BaseRes.playSprite("showClanUpdateEffect1", 0, -1);
						BaseRes.moveSprite("showClanUpdateEffect1", resWidth / 2 + studentJ, masterY + 5);
						BaseRes.runSprite("showClanUpdateEffect1");
						BaseRes.drawSprite("showClanUpdateEffect1", 0);
					}
				} else {
					// Mode 1: a 30-pixel row showing RecordTable.title with gender and level,
					// followed by the member count and the limit 30.
					if (mode == 1) {
						int tx = shituPanelInfo[0];
						int ty = shituPanelInfo[1];
						int bgOffset = (BaseRes.getResWidth(3489, 0) - 30) / 2;
						int zm = LayoutHelper.drawPngBelow(ty, bgOffset, 3492, tx, 0, ty, 25);
						TipDialog.drawFrame(5, tx, zm, shituPanelInfo[2], 30);
						if (clanShowState == 0) {
							TipDialog.drawFrame(3, tx - 2, zm - 2,
									shituPanelInfo[2] + 4, 34);
						}

						// 自己信息
						String name = RecordTable.title;
						String lvStr = RecordTable.momo;
						byte lvNum = RecordTable.FS;
						String siteStr = LayoutHelper.appendLevelText(LayoutHelper.concatFive("  ",
								RecordTable.gender == 0 ? LocalizedText.getText(222, "di_女", null)
										: LocalizedText.getText(221, "di_男", null), " (", lvStr, " "),
								lvNum, 1586, "di_级", null, ")");
						int textX = LayoutHelper.textWidthSum(name,
								LayoutHelper.drawTextAndSumTail(30, fontTempW, 2, zm, name,
										tx + 5, 0x7ef8c3, 0, 0, tx, 15), -5);
						int textY = LayoutHelper.drawTextAndSumTail(30, fontTempW, 2, zm,
								siteStr, textX, 0x339999, 0, 0, zm, 30);
						int resWidth = BaseRes.getResWidth(3489, 0);
						int iconY = LayoutHelper.centerResY(1671, 0, 30, 2, textY);

						// 人数显示（当前/上限）
						int countX = resWidth + tx + 10;
						long[] ls = memberList;
						int maxX = countX + TipDialog.drawValueField(1,
								ls == null ? 0 : ls.length, -1, countX, iconY, true);
						TipDialog.drawValueField(1, 30, -1,
								TipDialog.drawSmallIcon(11, 1, maxX, iconY) + maxX, iconY, true);
						BaseRes.drawPng(3489, tx, textY + bgOffset, 0);
					} else if (mode == 0) {
						int tx = shituPanelInfo[0];
						int ty = shituPanelInfo[1];
						int resHeight = BaseRes.getResHeight(3489, 0);
						int resWidth = BaseRes.getResWidth(3489, 0);
						long[] ls = memberList;
						String memStr = LayoutHelper.concatThree(ls == null ? 0 : ls.length, "/", 30);
						int memY = (25 - UiLayout.textH) / 2 + ty;
						BasePaint.setColor(0xf9ff37);
						BasePaint.drawString(memStr, resWidth + tx + 5, memY, 0);
						BaseRes.drawPng(3489, tx, (25 - resHeight) / 2 + ty, 0);
						TipDialog.drawButton(shituPanelInfo[0] + 10,
								shituPanelInfo[1] + shituPanelInfo[3] - 10
										- TipDialog.getItemHeight(41),
								10,
								shituPanelInfo[2] - 20,
								false);
						if (isShiTuUpdated && RecordTable.studentNum > 0) {
							int brotherX = valneRen.game.dispatch.MenuStore.getItemX("shitu", "shitu_mana");
							int brotherY = valneRen.game.dispatch.MenuStore.getItemY("shitu", "shitu_mana");
							BaseRes.newSprite("showBrotherUpdateEffect", 8822, 0, 0);
							BaseRes.playSprite("showBrotherUpdateEffect", 0, -1);
							BaseRes.moveSprite("showBrotherUpdateEffect", brotherX + 30, brotherY + 9);
							BaseRes.runSprite("showBrotherUpdateEffect");
							BaseRes.drawSprite("showBrotherUpdateEffect", 0);
						}
					}

					// The row list exists only for the roles initLayout gave one.
					if (valneRen.game.dispatch.ScrollList.getBounds("shitu") != null) {
						int plx = valneRen.game.dispatch.ScrollList.getBounds("shitu")[0];
						int ply = valneRen.game.dispatch.ScrollList.getBounds("shitu")[1];
						int plW = valneRen.game.dispatch.ScrollList.getBounds("shitu")[2];
						int plz = valneRen.game.dispatch.ScrollList.getBounds("shitu")[3];
						if (valneRen.game.dispatch.ScrollList.getItemCount("shitu") > 0 && isInSettingShitu != true) {
							int realww = plW + (valneRen.game.dispatch.ScrollList.drawScrollBar("shitu", plx + plW, ply, plz) ? 0
									: 20);
							int jgr = LayoutHelper.textQuotientDiff("shitu",
									valneRen.game.dispatch.ScrollList.getBounds("shitu")[5], 3);
							int scrollY = valneRen.game.dispatch.ScrollList.getBounds("shitu")[4];
							int[] aT = BasePaint.getClip();
							BasePaint.setClip(plx, ply - 3, realww, plz);
							int i = 0;
							try {
								for (; i < valneRen.game.dispatch.ScrollList.getItemCount("shitu"); i++) {
									int rwc = valneRen.game.dispatch.ScrollList.getItemOffset("shitu", i);
									if (rwc + jgr - scrollY <= 0 || rwc - scrollY > plz) {
										continue;
									}
									boolean shadowGset = false;
									if (valneRen.game.dispatch.ScrollList.getSelected("shitu") == i
											&& clanShowState == 1 && menuSel == 0)
										shadowGset = true;
									TipDialog.drawFrame(5, plx, ply
											+ rwc - scrollY, realww, jgr);
									int Z = ply - scrollY + rwc;
									String n = RecordTable.getNameByKey(3, memberList[i]);
									String lvStr = RecordTable.getTextByKey(3, memberList[i]);
									int lvNum = RecordTable.getFlagByKey(3, memberList[i]);
									String siteStr = "  "
											+ (RecordTable.getTypeByKey(3, memberList[i]) == 0
													? LocalizedText.getText(222, "di_女", null)
													: LocalizedText.getText(221, "di_男", null))
											+ " (" + lvStr + " "
											+ lvNum
											+ LocalizedText.getText(1586, "di_级",
													null) + ")";
									String a1 = LocalizedText.getText(1050, "di_入门等级", null) + ":";
									// 按成员编号查找入门等级
									long levelKey = memberList[i];
									byte entryLevel = 0;
									// The entry level comes from a linear search of keyLists[3]
									// for the row's id, with rewardKinds index-aligned to it; an
									// id not found leaves 0.
									if (RecordTable.rewardKinds != null && RecordTable.keyLists[3] != null) {
										for (int j = 0; j < RecordTable.keyLists[3].length; j++) {
											if (RecordTable.keyLists[3][j] == levelKey) {
												entryLevel = RecordTable.rewardKinds[j];
												break;
											}
										}
									}
									a1 += entryLevel + " " + LocalizedText.getText(1586, "di_级", null);
									String a2 = "   " + LocalizedText.getText(2613, "di_获得战功值", null);
									// 按成员编号查找战功值
									long meritKey = memberList[i];
									long merit = 0L;
									// Merit uses the same search, reading rewardKeysB.
									if (RecordTable.rewardKeysB != null && RecordTable.keyLists[3] != null) {
										for (int j = 0; j < RecordTable.keyLists[3].length; j++) {
											if (RecordTable.keyLists[3][j] == meritKey) {
												merit = RecordTable.rewardKeysB[j];
												break;
											}
										}
									}
									a2 += merit;
									// All parts form one line; drawNamedItem scrolls it when it is
									// wider than the row less 10.
									String stitme = n + siteStr + a1 + a2;
									int cy = Z + (jgr - fontTempW) / 2;
									GameUi2.drawNamedItem("StudentInfo",
											stitme,
											plx + 5,
											cy,
											realww - 10,
											realww - 10 < BasePaint
													.getStringWidth(stitme),
											0x7ef8c3);
									if (shadowGset) {
										TipDialog.drawFrame(3, plx - 2,
												Z - 3,
												realww + 4, jgr + 6);
									}
								}
							} catch (Exception e) {
							}
							// Reached after the rows, or after an exception stopped them, so the
							// clip is restored either way.
							BasePaint.setClip(aT[0], aT[1],
									aT[2], aT[3]);

						} else {
							plW += 20;
							TipDialog.drawFrame(5, plx, ply, plW,
									plz);
							String n;
							int jre;
							// Empty list: text 219 while the data is requested, text 1049
							// otherwise.
							if (clanShowSetting) {
								jre = 219;
								n = "di_请求中";
							} else {
								jre = 1049;
								n = "di_没有徒弟";
							}
							n = LocalizedText.getText(jre, n, null);
							TipDialog.drawShadowText(n, plx + 5,
									ply + 10, 0x7ef8c3, 0, 0);
						}
					}
				}
			}

		} else if (pageIdx == 4) {

			// "Brother" page: a header with the member count out of 7.
			int jmhtsmid = memberList != null ? memberList.length : 0;
			int jmhtsmbc = 7;
			TipPanel.getFrameHeight(0);
			String s = LocalizedText.getText(1044, "di_成员列表", null) + " "
					+ jmhtsmid + "/" + jmhtsmbc;
			TipDialog.drawShadowText(s, brotherPanelInfo[0] + 10,
					mainX[1] + UiLayout.titlePadY + 10, 1125928, 0x9f7f3a, 0);
			// 绘制成员列表

			boolean pmwww1 = false;
			// The menu is highlighted while broLoginState is 1 and the page holds focus; rows show
			// as selected under broLoginState 0.
			if (broLoginState == 1 && menuSel == 0)
				pmwww1 = true;
			valneRen.game.dispatch.MenuStore.drawMenu("brother", pmwww1, false);
			int wfw = valneRen.game.dispatch.ScrollList.getBounds("brother")[0];
			int wfh = valneRen.game.dispatch.ScrollList.getBounds("brother")[1];
			int wfw1 = valneRen.game.dispatch.ScrollList.getBounds("brother")[2];
			int wfh1 = valneRen.game.dispatch.ScrollList.getBounds("brother")[3];
			if (valneRen.game.dispatch.ScrollList.getItemCount("brother") > 0 && isInSettingShitu != true) {

				int ditm = valneRen.game.dispatch.ScrollList.drawScrollBar("brother", wfw + wfw1, wfh, wfh1) ? 0
						: 20;
				int realww = wfw1 + ditm;
				int jgr = LayoutHelper.textQuotientDiff("brother", valneRen.game.dispatch.ScrollList.getBounds("brother")[5], 3);
				int scrollY = valneRen.game.dispatch.ScrollList.getBounds("brother")[4];
				int[] aT = BasePaint.getClip();
				BasePaint.setClip(wfw, wfh, realww, wfh1);
				for (int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount("brother"); i++) {
					int rwc = valneRen.game.dispatch.ScrollList.getItemOffset("brother", i);
					if (rwc + jgr - scrollY <= 0 || rwc - scrollY > wfh1) {
						continue;
					}
					boolean shadowGset = false;
					if (valneRen.game.dispatch.ScrollList.getSelected("brother") == i
							&& broLoginState == 0 && menuSel == 0)
						shadowGset = true;

					TipDialog.drawFrame(5, wfw, wfh
							+ rwc - scrollY,
							realww, jgr);

					int Z = wfh - scrollY + rwc;
					String n = RecordTable.getNameByKey(4, memberList[i]);
					String lvStr = RecordTable.getTextByKey(4, memberList[i]);
					int lvNum = RecordTable.getFlagByKey(4, memberList[i]);
					int textId;
					String siteStr;
					if (RecordTable.getTypeByKey(4, memberList[i]) == 0) {
						textId = 222;
						siteStr = "di_女";
					} else {
						siteStr = "di_男";
						textId = 221;
					}
					siteStr = LayoutHelper.appendLevelText(LayoutHelper.concatFive("  ",
							LocalizedText.getText(textId, siteStr, null), " (", lvStr, " "),
							lvNum, 1586, "di_级", null, ")");
					int nameEnd = LayoutHelper.textWidthSum(n,
							LayoutHelper.drawTextAndSumTail(jgr, fontTempW, 2, Z, n,
									wfw + 5, 0x7ef8c3, 0, 0, wfw, 15), -5);
					LayoutHelper.drawCenteredText(jgr, fontTempW, 2, Z, siteStr, nameEnd,
							0x339999, 0, 0);
					if (shadowGset) {
						TipDialog.drawFrame(3, wfw - 2,
								Z - 3,
								realww + 4,
								jgr + 6);
					}
				}
				BasePaint.setClip(aT[0], aT[1],
						aT[2], aT[3]);

				// When isBrotherUpdated is set and brothers exist, the management button is hidden
				// and shown again with an effect sprite drawn over it.
				if (isBrotherUpdated && RecordTable.brotherNum > 0) {
					int brotherX = valneRen.game.dispatch.MenuStore.getItemX("brother", "bro_mana");
					int brotherY = valneRen.game.dispatch.MenuStore.getItemY("brother", "bro_mana");
					GameUi2.hideButton("bro_mana");
					GameUi2.showButton("bro_mana");
					BaseRes.newSprite("showBrotherUpdateEffect", 8822, 0, 0);
					BaseRes.playSprite("showBrotherUpdateEffect", 0, -1);
					BaseRes.moveSprite("showBrotherUpdateEffect", brotherX + 30, brotherY + 9);
					BaseRes.runSprite("showBrotherUpdateEffect");
					BaseRes.drawSprite("showBrotherUpdateEffect", 0);
				}
				TipDialog.drawButton(brotherPanelInfo[0] + 10,
						brotherPanelInfo[1] + brotherPanelInfo[3] - 15 - TipDialog.getItemHeight(48),
						10,
						brotherPanelInfo[2] - 20,
						false);

			} else {

				// No members: the brother count with its icons is centred in the upper half, above
				// a frame with text 219 while requested or 1070 otherwise.
				int studentW = TipDialog.getItemHeight(48);
				int studentX = TipDialog.getItemWidth(5);
				int studentY = TipDialog.getIconHeight(5);
				int studentA = BaseRes.getResWidth(2882, 0);
				int studentB = BaseRes.getResHeight(2882, 0);
				int studentZ = itemW;
				int studentG = studentX * 2;
				int studentQ = studentZ + 30
						- (studentA + 3 + studentG + 4);
				int studentSH = LayoutHelper.sumAndQuotient(studentW, 2, clanH / 2, 3);
				int studentS = (screenW - 10 - studentZ - 30 + studentQ) / 2;
				int rowY = brotherPanelInfo[1] + studentSH;
				int studentN = LayoutHelper.drawPngCentered(studentW, studentB, 2,
						TipDialog.getItemHeight(4) + rowY, 2882, studentS, 0);
				int iconRowY = brotherPanelInfo[1] + studentSH;
				int studentVV = LayoutHelper.centerIn(studentW, studentY, 2,
						TipDialog.getItemHeight(4) + iconRowY);
				TipDialog.drawSmallIcon(14, 5,
						(screenW - 10 - itemW - 30 + studentQ) / 2 + studentA + 3,
						studentVV);
				TipDialog.drawValueField(5, RecordTable.brotherNum, -1,
						(screenW - 10 - itemW - 30 + studentQ) / 2 + studentA + 3 + studentX + 2,
						studentVV, true);
				TipDialog.drawSmallIcon(15, 5,
						(screenW - 10 - itemW - 30 + studentQ) / 2 + studentA + 3
								+ studentG + 4,
						studentVV);
				if (isBrotherUpdated && RecordTable.brotherNum > 0) {
					BaseRes.newSprite("showBrotherUpdateEffect", 8381, 0, 0);
					BaseRes.playSprite("showBrotherUpdateEffect", 0, -1);
					BaseRes.moveSprite("showBrotherUpdateEffect", studentA / 2 + studentS, studentN + 5);
					BaseRes.runSprite("showBrotherUpdateEffect");
					BaseRes.drawSprite("showBrotherUpdateEffect", 0);
				}

				int halfH = clanH / 2;
				int frameY = halfH / 2 * 2 + wfh;
				wfw1 += 20;
				TipDialog.drawFrame(5, wfw, frameY, wfw1, halfH);
				String n;
				int jre;
				if (isClanLoginIn) {
					jre = 219;
					n = "di_请求中";

				} else {
					jre = 1070;
					n = "di_还未结拜";

				}
				n = LocalizedText.getText(jre, n, null);
				TipDialog.drawShadowText(n, wfw + 5, frameY, 0x7ef8c3,
						0, 0);

			}

		} else if (pageIdx == 5) {
			drawRelation();
		}

		// Return button at clanX, highlighted while menuSel is 1.
		TipDialog.drawOption(clanX[0], clanX[1], 40, clanX[2], 2547,
				menuSel == 1);
	}

	/**
	 * Handles a record payload. The count returned by readRecord picks the panel to rebuild while
	 * buttonByte is 0 (the clan page asked); when it is 1 (the mail page asked) the payload feeds
	 * the mail recipient chooser instead. The expedition check at the end runs in both states.
	 */
	public static void onAction(String data) {
		// Stamps the reply time and closes the waiting box before reading.
		lastActTime = BaseUtil.getCurTime();
		TipDialog.closable = false;
		// readRecord returns which table the block held.
		int count = RecordTable.readRecord(data);
		if (buttonByte == 0) {
			if (count < 3) {
				// 朋友
				if (ExpeditionPanel.pendingMode != 0) {
					exitRequested = false;
					layoutRelationPanel();
				}
			} else if (count == 4) {
				// 成员
				isClanLoginIn = false;
				layoutBrotherPanel();
			} else if (count == 3) {
				// 徒弟
				clanShowSetting = false;
				initLayout();

			} else if (count == 5) {
				exitRequested = false;
				layoutRelationPanel();
			}
		} else if (buttonByte == 1) {
			// Mail chooser: four parallel arrays are filled from table 0 by key; an empty table
			// leaves the names null.
			count = RecordTable.getKeys(0).length;
			if (count == 0) {
				MailPage2.mailerNames = null;
			} else {
				MailPage2.mailerNames = new String[count];
				MailPage2.mailerGenders = new byte[count];
				MailPage2.mailerLevels = new byte[count];
				MailPage2.mailerRanks = new String[count];

				for (int i = 0; i < count; i++) {
					long uid = RecordTable.getKeys(0)[i];

					MailPage2.mailerNames[i] = RecordTable.getNameByKey(0, uid);
					MailPage2.mailerGenders[i] = (byte) RecordTable.getTypeByKey(0, uid);
					MailPage2.mailerLevels[i] = (byte) RecordTable.getFlagByKey(0, uid);
					MailPage2.mailerRanks[i] = RecordTable.getTextByKey(0, uid);
				}
			}
			String[] names = MailPage2.mailerNames;
			byte[] genders = MailPage2.mailerGenders;
			byte[] levels = MailPage2.mailerLevels;
			String[] ranks = MailPage2.mailerRanks;

			MailPage2.mailerNames = names;
			MailPage2.mailerGenders = genders;
			MailPage2.mailerLevels = levels;
			MailPage2.mailerRanks = ranks;

			MailPage2.showMailerChooser();
			MailPage2.recordLoaded = false;
		}
		// Expedition check. pendingMode 0 looks for ExpeditionPanel.targetName in table 2: a match
		// shows warning 1098, while no match starts the encounter with row count 6. A null table
		// leaves targetListed as it was.
		if (ExpeditionPanel.pendingMode == 0) {
			if ((memberList = RecordTable.getKeys(2)) != null) {
				for (int i = 0; i < memberList.length; ++i) {
					// targetListed ends true only if a row's name matches; the loop stops at the
					// first match.
					if (!ExpeditionPanel.targetName.equals(
							RecordTable.getNameByKey(2, memberList[i]))) {
						ExpeditionPanel.targetListed = false;
						continue;
					}
					ExpeditionPanel.targetListed = true;
					break;
				}
			}

			if (ExpeditionPanel.targetListed) {
				TipDialog.showWarning(
						LocalizedText.getText(1098, "di_提示无法仇封", null));
			} else {
				ExpeditionPanel.startEnemyEncounter(null, 6, ExpeditionPanel.lastTime, ExpeditionPanel.battleKey);
				ExpeditionPanel.rowCount = 6;
			}
			// the check is done: later lists are the pages' own
			ExpeditionPanel.pendingMode = 1;

		}
	}

    /**
     * Item names of the name search menu: input, sure and return.
     */
    private static final String[] FIND_KING_BUTTON_NAMES = {"findKing_input", "findKing_sure", "findKing_return"};
    /**
     * The order matters: updateKingInfo's local button list and the index-based placement in
     * showKingInfo use the same positions.
     */
    private static final String[] KING_INFO_BUTTON_NAMES = {
        "kinginfo_AchieveCheck",
        "kinginfo_AchiNameCheck",
        "kinginfo_citycheck",
        "kinginfo_fiefcheck",
        "kinginfo_rescheck",
        "kinginfo_siliao",
        "kinginfo_baishi",
        "kinginfo_shoutu",
        "kinginfo_jiebai",
        "kinginfo_befriend",
        "kinginfo_sendmail",
        "kinginfo_return",
        "kinginfo_agree",
        "king_rejust",
        "king_kick",
        "king_resource"
    };
    /**
     * Battle report tab on screen (0 or 1); setupArmyAction adds one row per entry of
     * armyData[armyIndex].
     */
    public static byte armyIndex;
    public static boolean reportLoading;
    public static short[] brotherBounds;
    /**
     * Role info block area, which drawKingInfo reads as infoBounds.
     */
    public static short[] infoRect;
    public static short[] brotherRectsBase;
    public static short[] buttonLayout;

    public static void loadRoleState(String data) {
        // Reads a list of social changes: a count, then per entry a kind byte; kinds 1, 2 and 4
        // carry a short count and the rest carry nothing. Two booleans end the message.
        BaseUtil.println(LocalizedText.getText(1127, "di_\u8054\u7f51\u66f4\u65b0\u793e\u4ea4", null));

        byte count = BaseIO.readByte(data);
        for (int i = 0; i < count; i++) {
            // 항목 종류별로 수치나 표시를 갱신합니다.
            byte kind = BaseIO.readByte(data);
            switch (kind) {
            case 1:
                short newCount1 = BaseIO.readShort(data);

                // A count is stored only when it differs, and then the map helper is refreshed
                // (group 1 for the two request counts, group 2 for the extra count).
                if (RecordTable.countA != newCount1) {
                    RecordTable.countA = newCount1;
                    GameHdMapHelper.refresh(1);
                }
                break;
            case 2:
                short newCount2 = BaseIO.readShort(data);

                if (RecordTable.countB != newCount2) {
                    RecordTable.countB = newCount2;
                    GameHdMapHelper.refresh(1);
                }
                break;
            case 3:
                // Kinds 3, 5, 6, 7 and 8 set table flags 3, 4, 2, 0 and 1; a kind outside 1 to 8
                // reads no payload.
                RecordTable.setFlag(3);
                break;
            case 4:
                short newCount3 = BaseIO.readShort(data);

                if (RecordTable.extraCount != newCount3) {
                    RecordTable.extraCount = newCount3;
                    GameHdMapHelper.refresh(2);
                }
                break;
            case 5:
                RecordTable.setFlag(4);
                break;
            case 6:
                RecordTable.setFlag(2);
                break;
            case 7:
                RecordTable.setFlag(0);
                break;
            case 8:
                RecordTable.setFlag(1);
                break;
            }
        }

        RecordTable.modeNotTwo = BaseIO.readBoolean(data);
        RecordTable.hasSubtable = BaseIO.readBoolean(data);
    }

    public static void showFindKingPanel() {
        // Builds the name search: an input three quarters of the dialog width, 50 pixels under its
        // top, with sure at the left and return at the right of the close row.
        int buttonWidth = valneRen.game.TipDialog.getButtonWidth(40);
        MenuStore.removeMenu("findKing", true);
        ButtonList.addButton(FIND_KING_BUTTON_NAMES[0], 11, -1, -1, "", GameUi.dialogRect[2] * 3 / 4);
        ButtonList.addButton(FIND_KING_BUTTON_NAMES[1], 40, 2570, 2570, "", buttonWidth);
        ButtonList.addButton(FIND_KING_BUTTON_NAMES[2], 40, 2547, 2547, "", buttonWidth);

        if (MenuStore.addFreeMenu("findKing") == 0) {
            MenuStore.addPositionedItem("findKing", FIND_KING_BUTTON_NAMES[0], GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 50);
            MenuStore.addPositionedItem("findKing", FIND_KING_BUTTON_NAMES[1], GameUi.dialogRect[0], GameUi.closeY);
            MenuStore.addPositionedItem("findKing", FIND_KING_BUTTON_NAMES[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - buttonWidth, GameUi.closeY);
        }

        // actionState 0 makes the callers run the input until a lookup answers.
        actionState = 0;
    }

    public static void showMainMenu() {
        // Six image pairs, one per tab page 0 to 5.
        short[][] apps = {
            {2353, 2352},
            {2365, 2364},
            {2339, 2338},
            {2371, 2370},
            {2359, 2358},
            {12549, 12549}
        };

        short[] tmp = GameUi.computeLayout();
        int buttonHeight = DrawUtil.getButtonHeight(40);

        buttonAreas = tmp;
        // brotherBounds insets the panel 25 pixels on each side, starts at listBottom and stops a
        // button height plus 25 above the bottom; brotherRectsBase insets that by 5 and drops
        // below the list gap. From {0, 0, 480, 640}, listBottom 60 and a 40-pixel button: {25, 60,
        // 430, 515}.
        brotherBounds = new short[] { (short)(buttonAreas[0] + 25), (short)(buttonAreas[1] + GameUi.listBottom), (short)(buttonAreas[2] - 50), (short)(buttonAreas[3] - GameUi.listBottom - (buttonHeight + 25)) };
        brotherRectsBase = new short[] { (short)(brotherBounds[0] + 5), (short)(brotherBounds[1] + GameUi.listGap + 5), (short)(brotherBounds[2] - 10), (short)(brotherBounds[3] - GameUi.listGap - 10) };
        // The menu pages draw from the same layout: the panel carries the return button, the tab
        // area places the page headers and the inner area frames the master-student page.
        mainX = buttonAreas;
        brotherPanelInfo = brotherBounds;
        shituPanelInfo = brotherRectsBase;

        TabPanel.removeTab("maimenu");
        // The tab bar covers brotherBounds, extended 5 pixels upward.
        TabPanel.addTab("maimenu", new short[] { brotherBounds[0], (short)(brotherBounds[1] - 5), brotherBounds[2], (short)(brotherBounds[3] + 5) });

        for (int i = 0; i < 6; i++) {
            TabPanel.addItemWithMode("maimenu", apps[i], "", false, (byte)43);
        }

        buttonLayout = new short[] { (short)LayoutHelper.diffFontOffset(40, buttonAreas[0] + buttonAreas[2], -25), (short)LayoutHelper.sumMinusDiff(buttonAreas[1], buttonAreas[3], -15, buttonHeight), (short)DrawUtil.getButtonWidth(40), (short)buttonHeight };
        // The option button drawn under every menu page sits here; the page's input reads it as
        // menuButtonRect.
        clanX = buttonLayout;
        menuButtonRect = buttonLayout;

        // pageIndex -1 differs from every tab index, so the next updateState frame takes the
        // page-change branch and loads the tab; subState 1 starts focus on the return button.
        pageIndex = -1;
        subState = 1;
        TipPanel.resetIcon();
        layoutRelationPanel();
    }

    public static void loadListData(int tab, String data) {
        // Fills application table tab (0, 1 or 2) from a short count and rows of id, name, one
        // skipped short, flag, level byte and label. initArrays must have run first. The count is
        // then copied into countA, countB or extraCount.
        short count = BaseIO.readShort(data);

        applyManaData[tab] = new long[count];
        applyNames[tab] = new String[count];
        applyFlags[tab] = new byte[count];
        applyBytes[tab] = new byte[count];
        applyLabels[tab] = new String[count];

        for (int i = 0; i < count; i++) {
            applyManaData[tab][i] = BaseIO.readLong(data);
            applyNames[tab][i] = BaseIO.readUTF(data);
            BaseIO.readShort(data);
            applyFlags[tab][i] = BaseIO.readByte(data);
            applyBytes[tab][i] = BaseIO.readByte(data);
            applyLabels[tab][i] = BaseIO.readUTF(data);
        }

        if (tab == 0) {
            RecordTable.countA = applyManaData[tab].length;
        } else if (tab == 1) {
            RecordTable.countB = applyManaData[tab].length;
        } else if (tab == 2) {
            RecordTable.extraCount = applyManaData[tab].length;
        }

        // listLoaded tells the management tab to rebuild its list.
        listLoaded = true;

        // Only the list on screen is rebuilt, and its pending text is cleared.
        if (tab == activeTab) {
            applyEmptyFlag = false;
            showManaPanel(tab);
        }

    }

    public static void showKingInfo(int action) {
        // Builds the role info layout, with action stored as cityFlag: 0 the full menu, 1 the
        // agree/reject/return menu.
        cityFlag = (byte) action;
        DrawUtil.getButtonHeight(8);
        short[] tmp = GameUi.computeLayout();
        int buttonHeight = DrawUtil.getButtonHeight(40);

        buttonAreas = tmp;
        brotherBounds = new short[] {
            (short)(buttonAreas[0] + 25),
            (short)(buttonAreas[1] + GameUi.listBottom),
            (short)(buttonAreas[2] - 50),
            (short)(buttonAreas[3] - GameUi.listBottom - (buttonHeight + 25))
        };
        // chatWidth and chatY are written twice; the info rectangle's width and height are what
        // stay.
        chatWidth = brotherBounds[2];
        chatY = brotherBounds[3];

        tmp = GameUi.computeLayout();
        // The info block ends two button rows plus 35 pixels above the panel bottom, leaving room
        // for two rows of buttons under it.
        infoRect = new short[] {
            (short)(tmp[0] + 25),
            (short)(tmp[1] + GameUi.listTop),
            (short)(tmp[2] - 50),
            (short)(tmp[3] - GameUi.listTop - (DrawUtil.getButtonHeight(40) * 2 + 25 + 10))
        };
        chatWidth = infoRect[2];
        chatY = infoRect[3];
        // drawKingInfo draws the panel and the info block from these
        backgroundBounds = buttonAreas;
        infoBounds = infoRect;
        int gap = DrawUtil.getButtonWidth(40);

        short[] buttonImages = {2545, 2545, 2545, 2545, 2545, 2842, 2830, 2615, 2606, 3298, 3307, 2547, 3130, 3118, 3271, 3251};
        String[] buttonLabels = {"", "", "", "", "", "\u79c1\u804a", "\u62dc\u5e08", "", "", "", "", "", "\u540c\u610f",
                "\u62d2\u7edd", "\u5254\u9664", "\u53d1\u8d44"};

        MenuStore.removeMenu("kinginfo", true);
        // Buttons 0 to 4 are small kind-8 buttons inside the block; buttons 5 to 15 are kind-40
        // buttons below it.
        for (int i = 0; i < 16; i++) {
            // 앞의 다섯 개는 작은 확인 버튼입니다.
            if (i <= 4) {
                ButtonList.addButton(KING_INFO_BUTTON_NAMES[i], 8, buttonImages[i], buttonImages[i], buttonLabels[i], DrawUtil.getButtonWidth(8));
            } else {
                ButtonList.addButton(KING_INFO_BUTTON_NAMES[i], 40, buttonImages[i], buttonImages[i], buttonLabels[i], gap);
            }
        }

        int smallButtonHeight = DrawUtil.getButtonHeight(8);
        int bottomButtonHeight = DrawUtil.getButtonHeight(40);

        if (MenuStore.addFreeMenu("kinginfo") == 0) {
            if (cityFlag == 0) {
                short[] rect = infoRect;
                short pos_x_1 = rect[0];
                int pos_y_1 = rect[1] + rect[3] + 10;

                // The small buttons sit under five text rows of fontHeight + 10; buttons 0 and 2
                // start two button widths before the block's middle, and 1 and 3 two widths before
                // its right edge.
                int offsetY = LayoutHelper.quotientDiffProduct(smallButtonHeight, 2, rect[3] - 50 - fontHeight * 5, 3);
                int gapX = LayoutHelper.quotientDiffProduct(gap, 4, rect[2], 3);
                int doubleGap = gap * 2;
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[0], rect[2] / 2 + rect[0] - doubleGap, (fontHeight + 10) * 5 + rect[1] + offsetY);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[1], infoRect[0] + infoRect[2] - doubleGap, (fontHeight + 10) * 5 + infoRect[1] + offsetY);
                int cityX = infoRect[2] / 2 + infoRect[0] - doubleGap;
                int cityBaseY = LayoutHelper.productSumPlus(fontHeight, 10, 5, infoRect[1]);
                int doubleOffsetY = offsetY * 2;
                LayoutHelper.placeMenuItem(cityBaseY, doubleOffsetY, smallButtonHeight, "kinginfo", KING_INFO_BUTTON_NAMES[2], cityX);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[3], infoRect[0] + infoRect[2] - doubleGap, (fontHeight + 10) * 5 + infoRect[1] + doubleOffsetY + smallButtonHeight);
                // First bottom row: chat at the left edge, then one or two request buttons, and
                // brother in the fourth column; columns are gapX + gap apart.
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[5], pos_x_1, pos_y_1);

                String buttonName;
                // Mode 2 or -1 (no relation) shows both the master and the apprentice request.
                // Mode 0 shows one centred button: kick when the target is in names[3] and is not
                // RecordTable.title, else the apprentice request. Mode 1 adds neither.
                if (RecordTable.mode == 2 || RecordTable.mode == -1) {
                    MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[6], pos_x_1 + gapX + gap, pos_y_1);
                    buttonName = KING_INFO_BUTTON_NAMES[7];
                    MenuStore.addPositionedItem("kinginfo", buttonName, LayoutHelper.productSumPlus(gapX, gap, 2, pos_x_1), pos_y_1);
                } else if (RecordTable.mode == 0) {
                    // 상대가 제자 목록에 있으면 제명 버튼을, 아니면 제자 받기 버튼을 둡니다.
                    boolean showKickButton = false;

                    if (broName != null && RecordTable.mode != -1 && RecordTable.mode != 2) {
                        boolean isTitleHolder = RecordTable.title != null && broName.equals(RecordTable.title) && !broName.equals(PlayerData.playerName);
                        if (!isTitleHolder && RecordTable.names != null && RecordTable.names[3] != null) {
                            for (int nameIndex = 0; nameIndex < RecordTable.names[3].length; nameIndex++) {
                                if (RecordTable.names[3][nameIndex] != null && RecordTable.names[3][nameIndex].equals(broName)) {
                                    showKickButton = RecordTable.mode == 0;
                                    break;
                                }
                            }
                        }
                    }

                    buttonName = showKickButton ? KING_INFO_BUTTON_NAMES[14] : KING_INFO_BUTTON_NAMES[7];
                    MenuStore.addPositionedItem("kinginfo", buttonName, (screenWidth - gap) / 2, pos_y_1);
                }

                int columnStep = gapX + gap;
                int lastColumnX = columnStep * 3 + pos_x_1;
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[8], lastColumnX, pos_y_1);
                // Second row, one button height plus 10 lower: befriend, mail, resource and
                // return.
                int diff3 = bottomButtonHeight + 10 + pos_y_1;
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[9], pos_x_1, diff3);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[10], gapX + pos_x_1 + gap, diff3);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[15], columnStep * 2 + pos_x_1, diff3);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[11], lastColumnX, diff3);

                // After a relation lookup the menu starts on item 6, 7 or 8 by mode; after a
                // "brother" lookup it starts on item 7. Each flag is cleared once used.
                if (fetchingRelInfo) {
                    if (RecordTable.mode == 1) {
                        MenuStore.setSelectedIndex("kinginfo", 6);
                    } else if (RecordTable.mode == 0) {
                        MenuStore.setSelectedIndex("kinginfo", 7);
                    } else {
                        MenuStore.setSelectedIndex("kinginfo", 8);
                    }

                    fetchingRelInfo = false;
                }

                if (fetchingBroInfo) {
                    MenuStore.setSelectedIndex("kinginfo", 7);
                    fetchingBroInfo = false;
                }
            } else if (cityFlag == 1) {
                // The applicant layout needs one button row, so the block reaches one button plus
                // 25 above the bottom. Agree, reject and return spread across it: with width 430
                // and 100-pixel buttons, diffHalf is (430 - 300 - 10) / 2 = 60, giving x = left +
                // 5, + 165 and + 325.
                infoRect = new short[] {
                    (short)(tmp[0] + 25),
                    (short)(tmp[1] + GameUi.listTop),
                    (short)(tmp[2] - 50),
                    (short)(tmp[3] - GameUi.listTop - (bottomButtonHeight + 25))
                };

                int offsetY = LayoutHelper.quotientDiffProduct(smallButtonHeight, 2, infoRect[3] - 50 - fontHeight * 5, 3);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[0], infoRect[2] / 2 + infoRect[0] - gap, (fontHeight + 10) * 5 + infoRect[1] + offsetY);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[1], infoRect[0] + infoRect[2] - gap, (fontHeight + 10) * 5 + infoRect[1] + offsetY);
                int cityX = infoRect[2] / 2 + infoRect[0] - gap;
                int cityBaseY = LayoutHelper.productSumPlus(fontHeight, 10, 5, infoRect[1]);
                int doubleOffsetY = offsetY * 2;
                LayoutHelper.placeMenuItem(cityBaseY, doubleOffsetY, smallButtonHeight, "kinginfo", KING_INFO_BUTTON_NAMES[2], cityX);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[3], infoRect[0] + infoRect[2] - gap, (fontHeight + 10) * 5 + infoRect[1] + doubleOffsetY + smallButtonHeight);
                int leftX = infoRect[0] + 5;
                int bottomY = LayoutHelper.sumDiffSimple(tmp[1], tmp[3], 15, bottomButtonHeight);
                int diffHalf = (infoRect[2] - gap * 3 - 10) / 2;
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[12], leftX, bottomY);
                int step = diffHalf + gap;
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[13], leftX + step, bottomY);
                MenuStore.addPositionedItem("kinginfo", KING_INFO_BUTTON_NAMES[11], step * 2 + leftX, bottomY);
            }

        }
    }

    public static void handleInviteReply(String data) {
        int result = BaseIO.readByte(data);
        // Only a zero result closes the waiting box. A failure shows a tip in its place.
        if (result == 0) {
            DrawUtil.closable = false;
        } else {
            DrawUtil.showTip(LocalizedText.getText(1108, "di_\u63d0\u793a\u9080\u8bf7\u5931\u8d25", null));
        }
    }

    public static void handleRequestResult(int result) {
        // Sets the "shitu" flow screen and prepares it: 0 asks for and shows the activeTab request
        // list, 6 chooseMaster, 8 asks for member list 2 and shows it pending, 10 quit confirm, 11
        // mail to all, 13 first dismiss confirm, 15 battle reports, 17 management, 18 task list,
        // 20 text dialog. Values with no case, such as 2, only set the index.
        footerIndex = (byte)result;
        PanelLayout.needRefresh = true;

        if (footerIndex == 0) {
            sendClanReqList(activeTab);
            showManaPanel(activeTab);
        } else if (footerIndex == 6) {
            setupChooseMaster();
        } else if (footerIndex == 8) {
            String callbackStr = "reqClanReqRoleList";
            BaseIO.openDos(callbackStr);
            LayoutHelper.writeByteAndSend(callbackStr, (byte) 2, callbackStr, callbackStr, (short) 6148);
            clanLoaded = true;
            setupChoseMem();
        } else {
            String message;
            if (footerIndex == 10) {
                message = LocalizedText.getText(1051, "di_\u63d0\u793a\u9000\u51fa\u5e08\u95e8", null);
                DrawUtil.showConfirm(message, 0);
            } else if (footerIndex == 11) {
                showMailPanel(LocalizedText.getText(1053, "di_\u5e08\u95e8\u6240\u6709", null));
            } else if (footerIndex == 13) {
                message = LocalizedText.getText(2457, "di_\u63d0\u793a\u89e3\u6563\u5e08\u95e8\u7b2c\u4e00\u6b21\u786e\u5b9a", null);
                valneRen.game.TipDialog.showConfirm(message, 0);
            } else {
                if (footerIndex == 15) {
                    requestBattleReports(0);
                    return;
                }

                if (footerIndex == 17) {
                    sendClanReqList(0);
                    layoutManaPanel();
                } else if (footerIndex == 18) {
                    TaskListPage.open();
                    PageMain.setStatus(80);
                    TaskListPage.setTab(1);
                } else if (footerIndex == 20) {
                    GameUi.showDialog(GameUi.messages[6], (short) 8867, null, 0);
                }
            }
        }

    }

    public static void loadRoleTable(String data) {
        // The four battle report tables, two tabs each, are made on first use.
        if (hintRows == null) {
            armyData = new long[2][];
            hintRows = new String[2][];
            armyStates = new byte[2][];
            armyNames = new String[2][];
        }

        // A tab byte and a count, then per row an id, a hint text and a state. armyNames gets an
        // empty row that readBrotherList fills by id.
        byte tabIndex = BaseIO.readByte(data);
        byte count = BaseIO.readByte(data);

        armyData[tabIndex] = new long[count];
        hintRows[tabIndex] = new String[count];
        armyStates[tabIndex] = new byte[count];
        armyNames[tabIndex] = new String[count];

        for (int i = 0; i < count; i++) {
            armyData[tabIndex][i] = BaseIO.readLong(data);
            hintRows[tabIndex][i] = BaseIO.readUTF(data);
            armyStates[tabIndex][i] = BaseIO.readByte(data);
        }

        // The list is rebuilt and the loading mark cleared.
        setupArmyAction();
        reportLoading = false;
    }

    public static void requestBattleReports(int index) {
        // Asks for battle report tab index with packet 6150 and shows the list at once, marked as
        // loading until loadRoleTable answers.
        armyIndex = (byte)index;
        reportLoading = true;
        String callbackStr = "reqClanBrotherBattleReportList";
        BaseIO.openDos(callbackStr);
        LayoutHelper.writeByteAndSend(callbackStr, armyIndex, callbackStr, callbackStr, (short) 6150);
        armyActState = 0;
        setupArmyAction();
    }

    public static void requestRoleInfo(long roleId, String roleName) {
        // Asks for a role's info by name (marker 1) or by id (marker 0) as packet 4384;
        // actionState stays 0 until applyPlayerState answers, and cityFlag 0 resets the info
        // layout to the full menu.
        cityFlag = 0;
        String callbackStr = "reqRoleInfo";
        BaseIO.openDos(callbackStr);
        if (roleName != null) {
            BaseIO.writeByte(callbackStr, (byte) 1);
            BaseIO.writeUTF(callbackStr, roleName);
        } else {
            BaseIO.writeByte(callbackStr, (byte) 0);
            BaseIO.writeLong(callbackStr, roleId);
        }

        LayoutHelper.sendData(callbackStr, callbackStr, (short) 4384);
        actionState = 0;
    }

    public static void handleRelationResult(String data) {
        // Reply: a result byte and an action byte, then record blocks on success: three after an
        // add (action 0), one after a delete, which also rebuilds the delete list.
        byte result = BaseIO.readByte(data);
        byte action = BaseIO.readByte(data);
        // The waiting box is closed before any branch, so both success and failure release the
        // waiting state.
        DrawUtil.closable = false;

        if (result == 0) {
            if (action == 0) {
                DrawUtil.showTypedTip(LocalizedText.getText(1099, "di_\u63d0\u793a\u6dfb\u52a0\u6210\u529f", null), 1);
                nextStep = 0;
                RecordTable.readRecord(data);
                RecordTable.readRecord(data);
                RecordTable.readRecord(data);
                // memberIds follows the page in view once the records change.
                memberIds = RecordTable.getKeys(pageIndex);
            } else {
                DrawUtil.showTypedTip(LocalizedText.getText(1100, "di_\u63d0\u793a\u5220\u9664\u6210\u529f", null), 1);
                RecordTable.readRecord(data);
                memberIds = RecordTable.getKeys(pageIndex);
                setupRelDel();
            }

            // The relation list is laid out again when the panel's page (status 20) is up.
            if (PageMain.getStatus() == 20) {
                layoutRelationPanel();
            }
        } else {
            // 음수는 오류 코드이며 코드별 안내 문구를 보여 줍니다.
            String tip;
            // Results -1 to -7 map to texts 1101 to 1107; any other result shows an empty tip.
            if (result == -1) {
                tip = LocalizedText.getText(1101, "di_\u63d0\u793a\u6807\u541b\u4e0d\u5728", null);
            } else if (result == -2) {
                tip = LocalizedText.getText(1102, "di_\u63d0\u793a\u540d\u989d\u4e0d\u8db3", null);
            } else if (result == -3) {
                tip = LocalizedText.getText(1103, "di_\u63d0\u793a\u5df2\u6709\u5173\u7cfb", null);
            } else if (result == -4) {
                tip = LocalizedText.getText(1104, "di_\u63d0\u793a\u5bf9\u8c61\u81ea\u5df1", null);
            } else if (result == -5) {
                tip = LocalizedText.getText(1105, "di_\u63d0\u793a\u4ec7\u4e0d\u80fdNPC", null);
            } else if (result == -6) {
                tip = LocalizedText.getText(1106, "di_\u63d0\u793a\u4ec7\u4e0d\u80fd\u7ed3", null);
            } else if (result == -7) {
                tip = LocalizedText.getText(1107, "di_\u63d0\u793a\u4ec7\u4e0d\u80fd\u5e08", null);
            } else {
                tip = "";
            }
            DrawUtil.showTypedTip(tip, 1);
        }

    }

   public static int[] cityStone;
   public static byte dialogStep;
   /**
    * Header, note and names of the member list that loadMemberList reads.
    */
   public static String memberListTitle;
   public static boolean dataReady;
   public static String memberListNote;
   public static byte dialogKind;
   public static String[] memberListNames;
   public static byte brotherPanelMode;
   public static short[] memberScores;
   public static short[] memberRanks;
   /**
    * State byte of the role-info reply; 0 lets the chat form take the target.
    */
   public static byte replyState;
   public static String targetTitle;
   public static String targetGuild;
   public static long targetGuildId;
   public static int targetPower;
   public static String targetCity;
   public static String targetMaster;
   public static byte targetVip;
   public static long targetExp;
   public static short targetFace;
   public static byte targetSex;
   public static byte targetJob;
   /**
    * Keys of the "brother" list; layoutBrotherPanel adds one row per id.
    */
   public static long[] relationIds;
   public static long targetMaxExp;
   public static short targetX;
   public static byte relationSelection;
   public static short targetY;
   /**
    * Relation page mode, copied from relationType by layoutRelationPanel.
    */
   public static byte relationMode;
   public static byte cityListPage;
   /**
    * Relation page buttons {x, y, w, h}: first (page 0 only), second, and centre (pages 1 and 5).
    */
   public static short[] secondButtonRect;
   public static byte cityListType;
   public static short[] firstButtonRect;
   public static short[] centerButtonRect;
   public static byte[] cityKinds;
   public static short[] cityX;
   public static short[] cityY;
   public static byte[] cityLevels;
   public static int currentPage;
   /**
    * Panel frame shared with bottomRect, set once by layoutRelationPanel.
    */
   public static short[] frameRect;
   public static byte[] cityFlags;
   public static int[] cityPopulation;
   public static short[] listRect;
   public static int[] cityMaxPopulation;
   public static byte citySelection;
   public static int[] cityGold;
   public static boolean cityDetailOpen;
   public static int[] cityFood;
   /**
    * Page index for layoutRelationPanel; updateState sets it together with the tab.
    */
   public static int relationType;
   public static int[] cityIron;
   public static int[] cityTroops;
   public static short[] cityDefense;
   public static short[] cityMaxDefense;
   public static String[] cityOwnerNames;
   public static byte[] cityOwnerTypes;
   public static String[] cityAllianceNames;
   public static String[] cityDescriptions;
   public static short[] cityRanks;
   public static byte manaSelection;
   public static long[] cityOwnerIds;
   public static int[] cityWood;
   /**
    * Edges of the city list from PanelLayout.bounds; listBottom bounds the visible-row test in
    * drawPageByType.
    */
   public static int listLeft;
   public static int listBottom;
   public static int listOffset;
   /**
    * The management tabs use the same two pairs as buttonRects.
    */
   public static final short[][] manaTabRects = buttonRects;

   // Maps the server's result code to a localized message.
   public static void showResultDialog(String data) {
      // Reply: result, action, a record block and a list kind (1 fills tab 0, 2 fills tab 1).
      byte result = BaseIO.readByte(data);
      byte action = BaseIO.readByte(data);
      RecordTable.readRecord(data);
      byte listKind = BaseIO.readByte(data);
      if (listKind == 1) {
         loadListData(0, data);
      } else if (listKind == 2) {
         loadListData(1, data);
      }

      String message;
      if (result == 0) {
         // Success for actions 0 and 2 shows text 1109. Any other success closes the waiting box,
         // and after action 7 (the kick op) it refreshes the apprentice keys and both layouts.
         if (action == 0 || action == 2) {
            message = LocalizedText.getText(1109, "", null);
            DrawUtil.showMessage(message);
            return;
         }

         DrawUtil.closable = false;
         if (action == 7) {
            relationIds = RecordTable.getKeys(3);
            setupTudiMa();
            initLayout();
         }

         return;
      }

      // Each error code has its own text. Code -3 and unknown codes share text 558, and -17, -18
      // and unknown codes go through TipDialog.
      if (result == -1) {
         message = LocalizedText.getText(1110, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -2) {
         message = LocalizedText.getText(566, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -3) {
         DrawUtil.showMessage(LocalizedText.getText(558, "", null));
         return;
      }

      if (result == -4) {
         message = LocalizedText.getText(1111, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -5) {
         message = LocalizedText.getText(1112, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -6) {
         message = LocalizedText.getText(1113, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -15) {
         message = LocalizedText.getText(1114, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -7) {
         message = LocalizedText.getText(1115, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -8) {
         message = LocalizedText.getText(1116, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -9) {
         message = LocalizedText.getText(1117, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -10) {
         message = LocalizedText.getText(1118, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -12) {
         message = LocalizedText.getText(1119, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -13) {
         message = LocalizedText.getText(1120, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -11) {
         message = LocalizedText.getText(1121, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -14) {
         message = LocalizedText.getText(1122, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -16) {
         message = LocalizedText.getText(1123, "", null);
         DrawUtil.showMessage(message);
         return;
      }

      if (result == -17) {
         message = LocalizedText.getText(1124, "", null);
         TipDialog.showMessage(message);
         return;
      }

      if (result == -18) {
         message = LocalizedText.getText(1125, "", null);
         TipDialog.showMessage(message);
         return;
      }

      message = LocalizedText.getText(558, "", null);
      TipDialog.showMessage(message);
   }

   public static void loadCityList(String data) {
      // A zero first byte followed by a zero second byte hands the rest to PageData.loadPages. A
      // non-zero first byte followed by a zero carries a city list page; otherwise text 2176 is
      // shown.
      if (BaseIO.readByte(data) == 0) {
         if (BaseIO.readByte(data) == 0) {
            PageData.loadPages(data);
         }
      } else if (BaseIO.readByte(data) == 0) {
         // the current page and the page count; the list's indicator (drawPageByType) and its
         // paging (updatePage) read them under these names
         barByte = cityPage = cityListType = BaseIO.readByte(data);
         barIndex = cityPageCount = cityListPage = BaseIO.readByte(data);
         // A count, then 24 fields per city, read into parallel arrays in reply order.
         byte count = BaseIO.readByte(data);
         cityIds = new long[count];
         cityKinds = new byte[count];
         cityNames = new String[count];
         cityX = new short[count];
         cityY = new short[count];
         cityLevels = new byte[count];
         cityStates = new byte[count];
         cityFlags = new byte[count];
         cityPopulation = new int[count];
         cityMaxPopulation = new int[count];
         cityGold = new int[count];
         cityFood = new int[count];
         cityIron = new int[count];
         cityTroops = new int[count];
         cityDefense = new short[count];
         cityMaxDefense = new short[count];
         cityOwnerNames = new String[count];
         cityOwnerTypes = new byte[count];
         cityAllianceNames = new String[count];
         cityDescriptions = new String[count];
         cityRanks = new short[count];
         cityOwnerIds = new long[count];
         cityWood = new int[count];
         cityStone = new int[count];

         for (int index = 0; index < count; ++index) {
            cityIds[index] = BaseIO.readLong(data);
            cityKinds[index] = BaseIO.readByte(data);
            cityNames[index] = BaseIO.readUTF(data);
            cityX[index] = BaseIO.readShort(data);
            cityY[index] = BaseIO.readShort(data);
            cityLevels[index] = BaseIO.readByte(data);
            cityStates[index] = BaseIO.readByte(data);
            cityFlags[index] = BaseIO.readByte(data);
            cityPopulation[index] = BaseIO.readInt(data);
            cityMaxPopulation[index] = BaseIO.readInt(data);
            cityGold[index] = BaseIO.readInt(data);
            cityFood[index] = BaseIO.readInt(data);
            cityWood[index] = BaseIO.readInt(data);
            cityStone[index] = BaseIO.readInt(data);
            cityIron[index] = BaseIO.readInt(data);
            cityTroops[index] = BaseIO.readInt(data);
            cityDefense[index] = BaseIO.readShort(data);
            cityMaxDefense[index] = BaseIO.readShort(data);
            cityOwnerNames[index] = BaseIO.readUTF(data);
            cityOwnerTypes[index] = BaseIO.readByte(data);
            cityAllianceNames[index] = BaseIO.readUTF(data);
            cityDescriptions[index] = BaseIO.readUTF(data);
            cityRanks[index] = BaseIO.readShort(data);
            cityOwnerIds[index] = BaseIO.readLong(data);
         }
         // the list's rows (drawPageByType, kingInfoState 1) read the fields in the reply's order
         cityRegions = cityKinds; nAreaBounds = cityX; messageLengths = cityY; loadFlags = cityOwnerNames;
         talentValues = cityLevels; talentBonusPercents = cityStates; cityFiefCounts = cityPopulation; myLocationId = cityMaxPopulation;
         // and so does a picked city's detail (updatePage, and showDetail of kingInfoState 3)
         cityLabels = cityOwnerNames; cityOwners = cityOwnerTypes; cityTitles = cityAllianceNames; cityNotes = cityDescriptions;
         barLongArr = cityOwnerIds; cityKeys = cityIds; cityTypes = barByteArr = cityKinds; cityPosX = cityX; cityPosY = areaRects = cityY;
         buttonShorts = cityDefense; buttonCoordsB = cityMaxDefense; cityUnitCounts = cityRanks; cityArmy = cityTroops; cityCurrentValues = cityPopulation;
         cityCounts = cityMaxPopulation; cityCostList = cityGold; cityRewards = cityFood; cityHeat = cityWood; buttonIndexes = cityStone; cityCosts = cityIron;

         // Closes the waiting box and switches the info page to its city list.
         DrawUtil.closable = false;
         kingInfoState = 1;
         short[] bounds = PanelLayout.bounds;
         listLeft = bounds[0] - 10;
         listBottom = bounds[5] - 10;
         // Previous, next and return buttons: previous at the left, next two button widths plus a
         // third of the spare width in, return at the right.
         String[] buttons = new String[]{"", "", ""};
         int buttonWidth = DrawUtil.buttonWidth(40);
         MenuStore.removeMenu("king_citylist", true);
         ButtonList.addButton(buttons[0], 40, 2612, 2612, "", buttonWidth);
         ButtonList.addButton(buttons[1], 40, 2617, 2617, "", buttonWidth);
         ButtonList.addButton(buttons[2], 40, 2547, 2547, "", buttonWidth);
         if (MenuStore.addFreeMenu("king_citylist") == 0) {
            short[] menuBounds = PanelLayout.bounds;
            short menuWidth = menuBounds[2];
            int doubleWidth = buttonWidth * 2;
            int gap = (menuWidth - doubleWidth) / 3;
            MenuStore.addPositionedItem("king_citylist", buttons[0], menuBounds[0], PanelLayout.buttonY);
            MenuStore.addPositionedItem("king_citylist", buttons[1], PanelLayout.bounds[0] + doubleWidth + gap, PanelLayout.buttonY);
            String lastButton = buttons[2];
            short[] rightBounds = PanelLayout.bounds;
            MenuStore.addPositionedItem("king_citylist", lastButton, rightBounds[0] + rightBounds[2] - buttonWidth, PanelLayout.buttonY);
         }

         valneRen.game.dispatch.ScrollList.removeList("citylist");
         short[] listBounds = new short[4];
         short[] panelBounds = PanelLayout.bounds;
         listBounds[0] = (short)(panelBounds[0] + 5);
         listBounds[1] = (short)(panelBounds[4] + 5);
         listBounds[2] = (short)(panelBounds[2] - 30);
         listBounds[3] = (short)(panelBounds[5] - 10);
         // Rows are three font heights tall but at least 60: a 16-pixel font gives 48, which is
         // raised to 60.
         int rowHeight = fontHeight * 3;
         if (rowHeight < 60) {
            rowHeight = 60;
         }

         if (valneRen.game.dispatch.ScrollList.addList("citylist", listBounds) == 0) {
            for (int row = 0; row < cityIds.length; ++row) {
               valneRen.game.dispatch.ScrollList.addItem("citylist", rowHeight);
            }
         }

         citySelection = 0;
         cityDetailOpen = false;
      } else {
         DrawUtil.showMessage(LocalizedText.getText(2176, "", null));
      }

   }

   public static void applyPlayerState(String data) {
      int textId;
      String fallback;
      // Status 0 reads the role: state, id, name, level, country, guild, power, office, master,
      // VIP level, experience, face, sex, job and position, with skipped fields between them.
      if (BaseIO.readByte(data) == 0) {
         replyState = BaseIO.readByte(data);
         targetId = BaseIO.readLong(data);
         // the role info page (drawKingInfo) draws the name, level, country and office under these names
         broName = targetName = BaseIO.readUTF(data);
         BaseIO.readShort(data);
         BaseIO.readByte(data);
         kingLevel = targetRank = BaseIO.readByte(data);
         countryName = targetTitle = targetCountry = BaseIO.readUTF(data);
         targetGuild = BaseIO.readUTF(data);
         targetGuildId = BaseIO.readLong(data);
         targetPower = BaseIO.readInt(data);
         officeTitle = targetCity = BaseIO.readUTF(data);
         targetMaster = BaseIO.readUTF(data);
         targetVip = BaseIO.readByte(data);
         targetExp = BaseIO.readLong(data);
         targetMaxExp = BaseIO.readLong(data);
         targetFace = BaseIO.readShort(data);
         targetSex = BaseIO.readByte(data);
         BaseIO.readByte(data);
         targetJob = BaseIO.readByte(data);
         targetX = BaseIO.readShort(data);
         targetY = BaseIO.readShort(data);
         // Unless the chat form (TextForm.subState 21) asked while the page is in one of the
         // listed states, the info page opens, the waiting box closes and actionState becomes 1.
         if ((PageMain.getStatus() != 6 || SceneState.viewMode == 4) && PageMain.getStatus() != 9 && PageMain.getStatus() != 13
               && PageMain.getStatus() != 14 && PageMain.getStatus() != 30 && (SceneState.viewMode != 4 || SceneState.viewStep != 1 || GameMap.focusState != 30) || TextForm.subState != 21) {
            enterPage(returnPage);
            DrawUtil.closable = false;
            setSortOrder(true);
            return;
         }

         // Chat path: state 0 makes the target the private chat partner (chat type 4) and clears
         // the input; with hasVipMsg set, the channel buttons are refreshed too.
         if (replyState == 0) {
            int previousMode = TextForm.chatTypeIdx;
            TextForm.privateTarget = TextForm.privateInputs[0];
            TextForm.chatTypeIdx = 4;
            BaseInput.clearText(TextForm.inputId);
            TextForm.uiState = 0;
            TextForm.menuState = 0;
            if (TextForm.hasVipMsg) {
               if (TextForm.chatTypeIdx == 1) {
                  TextForm.chatTypeIdx = 0;
               }

               TextForm.selectChannel(TextForm.chatTypeCodes[TextForm.menuIndex]);
               TextForm.inputActive = true;
               ButtonList.refresh(new StringBuilder().append(TextForm.chatComponentId)
                     .append(BaseMath.isContains(previousMode <= 0 ? 0 : previousMode, TextForm.chatTypeCodes)).toString(), 7);
               StringBuilder builder = new StringBuilder().append(TextForm.chatComponentId);
               int mode = TextForm.chatTypeIdx;
               ButtonList.refresh(builder.append(BaseMath.isContains(mode <= 1 ? 0 : mode, TextForm.chatTypeCodes)).toString(), 8);
            }

            DrawUtil.closable = false;
            return;
         }

         // Any other state ends the chat lookup with text 1126; actionState -1 and targetId -1
         // mark the failure.
         TextForm.uiState = 0;
         TextForm.menuState = 0;
         DrawUtil.closable = false;
         setSortOrder(false);
         targetId = -1L;
         textId = 1126;
         fallback = "";
      } else {
         // Failed reply: the chat form is reset when it asked, and text 2176 is shown.
         if ((PageMain.getStatus() == 6 || PageMain.getStatus() == 12 || PageMain.getStatus() == 13) && TextForm.subState == 21) {
            TextForm.uiState = 0;
            TextForm.menuState = 0;
         }

         DrawUtil.closable = false;
         setSortOrder(false);
         targetId = -1L;
         textId = 2176;
         fallback = "";
      }

      DrawUtil.showMessage(LocalizedText.getText(textId, fallback, null));
   }

   public static void loadMemberList(String data) {
      // Status 0: title, note, count, then per member the id, name, level, title, state, score and
      // rank. memberIds is replaced and page 3 of PageSwitcher is shown; any other status shows an
      // empty message.
      if (BaseIO.readByte(data) == 0) {
         memberListTitle = BaseIO.readUTF(data);
         memberListNote = BaseIO.readUTF(data);
         byte count = BaseIO.readByte(data);
         memberListNames = new String[count];
         memberLevels = new byte[count];
         memberTitles = new String[count];
         memberStates = new byte[count];
         memberIds = new long[count];
         memberScores = new short[count];
         memberRanks = new short[count];
         for (int index = 0; index < count; ++index) {
            memberIds[index] = BaseIO.readLong(data);
            memberListNames[index] = BaseIO.readUTF(data);
            memberLevels[index] = BaseIO.readByte(data);
            memberTitles[index] = BaseIO.readUTF(data);
            memberStates[index] = BaseIO.readByte(data);
            memberScores[index] = BaseIO.readShort(data);
            memberRanks[index] = BaseIO.readShort(data);
         }

         DrawUtil.closable = false;
         currentPage = 3;
         PageSwitcher.show(0, 3);
      } else {
         DrawUtil.showMessage("");
      }
   }

   public static void layoutManaPanel() {
      // Builds the management tab bar over the panel's inner area, with two tabs, an action button
      // at the left and a close button at the right of the button row.
      String[] buttons = new String[]{"", ""};
      TabPanel.removeTab("shimenMana");
      short[] tabBounds = new short[4];
      short[] bounds = PanelLayout.bounds;
      tabBounds[0] = bounds[0];
      tabBounds[1] = bounds[4];
      tabBounds[2] = bounds[2];
      tabBounds[3] = bounds[5];
      TabPanel.addTab("shimenMana", tabBounds);

      for (int tab = 0; tab < 2; ++tab) {
         TabPanel.addItemWithMode("shimenMana", manaTabRects[tab], null, false, (byte)44);
      }

      int closeWidth = DrawUtil.buttonWidth(40);
      int actionWidth = DrawUtil.buttonWidth(41);
      MenuStore.removeMenu("shimenMana", true);
      ButtonList.addButton(buttons[0], 41, 2893, 2893, "", actionWidth);
      ButtonList.addButton(buttons[1], 40, 2547, 2547, "", closeWidth);
      if (MenuStore.addFreeMenu("shimenMana") == 0) {
         MenuStore.addPositionedItem("shimenMana", buttons[0], PanelLayout.bounds[0], PanelLayout.buttonY);
         String closeButton = buttons[1];
         short[] rightBounds = PanelLayout.bounds;
         MenuStore.addPositionedItem("shimenMana", closeButton, rightBounds[0] + rightBounds[2] - closeWidth, PanelLayout.buttonY);
      }

      manaSelection = -1;
   }

   public static void layoutBrotherPanel() {
      // Builds the "brother" page. With members, three buttons spread along the content bottom
      // with equal gaps under the list; without them, two wide centred buttons fill the upper
      // half. Both cases end with a back button and a row list.
      String[] buttons = new String[]{"", "", "", "", "", "", ""};
      int wideWidth = DrawUtil.buttonWidth(22);
      int smallWidth = DrawUtil.buttonWidth(48);
      int smallHeight = DrawUtil.buttonHeight(48);
      MenuStore.removeMenu("brother", true);
      ButtonList.addButton(buttons[0], 48, 3126, 3126, "", smallWidth);
      ButtonList.addButton(buttons[1], 48, 3115, 3115, "", smallWidth);
      ButtonList.addButton(buttons[2], 48, 2881, 2881, "", smallWidth);
      ButtonList.addButton(buttons[3], 48, 3108, 3108, "", smallWidth);
      ButtonList.addButton(buttons[5], 22, -1, -1, "", wideWidth);
      ButtonList.addButton(buttons[6], 22, 3680, 3680, "", wideWidth);
      ButtonList.addButton(buttons[4], 41, 3303, 3303, "", DrawUtil.buttonWidth(41));
      MenuStore.addFreeMenu("brother");
      long[] ids = relationIds;
      String backButton;
      int backX;
      short frameTop;
      short frameHeight;
      if (ids != null && ids.length != 0) {
         short[] list = shituPanelInfo;
         // The list leaves 20 pixels and a button height for the button row.
         listHeight = list[3] - 20 - smallHeight;
         int gap = IntOps.gap(smallWidth, 3, list[2], 4);
         String firstButton = buttons[0];
         int firstX = list[0] + gap;
         short[] content = contentRect;
         MenuStore.addPositionedItem("brother", firstButton, firstX, content[1] + content[3] - smallHeight - 5);
         String thirdButton = buttons[2];
         int thirdX = IntOps.offset(gap, 2, shituPanelInfo[0], smallWidth);
         short[] thirdContent = contentRect;
         MenuStore.addPositionedItem("brother", thirdButton, thirdX, thirdContent[1] + thirdContent[3] - smallHeight - 5);
         String fourthButton = buttons[3];
         int fourthX = smallWidth * 2 + (gap * 3 + shituPanelInfo[0]);
         short[] fourthContent = contentRect;
         MenuStore.addPositionedItem("brother", fourthButton, fourthX, fourthContent[1] + fourthContent[3] - smallHeight - 5);
         backButton = buttons[4];
         short[] frame = frameRect;
         backX = frame[0] + 25;
         frameTop = frame[1];
         frameHeight = frame[3];
      } else {
         // The spacing splits the upper half: for a 400-pixel area and 40-pixel buttons, (200 -
         // 80) / 3 = 40.
         int spacing = ((listHeight = shituPanelInfo[3]) / 2 - smallHeight * 2) / 3;
         DrawUtil.measureRows(5);
         String firstEmptyButton = buttons[5];
         int firstX = (screenWidth - 10 - wideWidth) / 2;
         int firstY = contentRect[1] + spacing;
         MenuStore.addPositionedItem("brother", firstEmptyButton, firstX, DrawUtil.buttonHeight(4) + firstY);
         String secondEmptyButton = buttons[6];
         int secondX = (screenWidth - 10 - wideWidth) / 2;
         int secondY = spacing * 2 + contentRect[1];
         MenuStore.addPositionedItem("brother", secondEmptyButton, secondX, DrawUtil.buttonHeight(4) + secondY + smallHeight);
         backButton = buttons[4];
         short[] frame = frameRect;
         backX = frame[0] + 25;
         frameTop = frame[1];
         frameHeight = frame[3];
      }

      // The back button sits at frame x + 25, 15 pixels above the frame bottom.
      MenuStore.addPositionedItem("brother", backButton, backX, frameTop + frameHeight - 15 - DrawUtil.buttonHeight(40));
      valneRen.game.dispatch.ScrollList.removeList("brother");
      short[] listBounds = new short[4];
      short[] list = shituPanelInfo;
      listBounds[0] = (short)(list[0] + 5);
      listBounds[1] = list[1];
      listBounds[2] = (short)(list[2] - 30);
      listBounds[3] = (short)listHeight;
      // One 30-pixel row per relationIds entry, added when the list is new.
      if (valneRen.game.dispatch.ScrollList.addList("brother", listBounds) == 0 && relationIds != null) {
         for (int row = 0; row < relationIds.length; ++row) {
            valneRen.game.dispatch.ScrollList.addItem("brother", 30);
         }
      }

      brotherPanelMode = 1;
   }

   public static void layoutRelationPanel() {
      // Lays out the relation page for relationType: its buttons and a list of memberIds rows.
      relationMode = (byte)relationType;
      int closeWidth = DrawUtil.buttonWidth(40);
      int actionWidth = DrawUtil.buttonWidth(41);
      int buttonHeight = DrawUtil.buttonHeight(40);
      // The shared areas are built once: the frame from PanelLayout.panelRect, and a content area
      // inset 25 pixels and starting below the tip frame plus 45.
      if (contentRect == null) {
         short[] panel = PanelLayout.panelRect();
         int tipHeight = TipPanel.getFrameHeight(0);
         // the master-student page places its bottom buttons in the frame as bottomRect
         bottomRect = frameRect = panel;
         contentRect = new short[]{(short)(panel[0] + 25), (short)(panel[1] + tipHeight + 45), (short)(panel[2] - 50),
               (short)IntOps.reduce(40, 25, panel[3] - 45 - tipHeight)};
         // The master-student page lays out in the content area as panelRect; the relation list
         // lies in the area under the tabs (shituPanelInfo).
         panelRect = listRect = contentRect;
      }

      byte mode = relationMode;
      // Mode 0 has an action button at frame x + 25 with the second button 10 pixels to its right.
      // Other modes put the second button in that spot, and modes 1 and 5 add a centre button.
      if (mode == 0) {
         short[] rect = new short[4];
         short[] frame = frameRect;
         rect[0] = (short)(frame[0] + 25);
         rect[1] = (short)IntOps.bottomAlign(frame[1], frame[3], -15, buttonHeight);
         rect[2] = (short)actionWidth;
         short height = rect[3] = (short)buttonHeight;
         firstButtonRect = rect;
         secondButtonRect = new short[]{(short)(rect[0] + rect[2] + 10), rect[1], (short)closeWidth, height};
      } else {
         short[] rect = new short[4];
         short[] frame = frameRect;
         rect[0] = (short)(frame[0] + 25);
         rect[1] = (short)IntOps.bottomAlign(frame[1], frame[3], -15, buttonHeight);
         short width = rect[2] = (short)closeWidth;
         short height = rect[3] = (short)buttonHeight;
         secondButtonRect = rect;
         if (mode == 1 || mode == 5) {
            short[] centerRect = new short[4];
            short[] content = contentRect;
            short left = content[0];
            // Centre x: with content x 25, width 430 and a 100-pixel button, 25 + 215 - 50 = 190.
            centerRect[0] = (short)(content[2] / 2 + left - closeWidth / 2);
            short[] centerFrame = frameRect;
            centerRect[1] = (short)IntOps.bottomAlignBy(centerFrame[1], centerFrame[3], buttonHeight, -15);
            centerRect[2] = width;
            centerRect[3] = height;
            centerButtonRect = centerRect;
         }
      }
      // The relation page draws and hit-tests its action, close and centre buttons under these
      // names.
      barShortArr = firstButtonRect;
      barCoords = secondButtonRect;
      barShortRows = centerButtonRect;

      int rowHeight = 30;
      // Mode 2 rows hold two lines, fontHeight * 2 + 6 tall.
      if (relationMode == 2) {
         rowHeight = fontHeight * 2 + 6;
      }

      valneRen.game.dispatch.ScrollList.removeList("relation");
      short[] listBounds = new short[4];
      short[] list = shituPanelInfo;
      listBounds[0] = list[0];
      listBounds[1] = list[1];
      listBounds[2] = (short)(list[2] - 20);
      listBounds[3] = list[3];
      // Rows are added only when the list is new and memberIds exists; row i stands for
      // memberIds[i].
      if (valneRen.game.dispatch.ScrollList.addList("relation", listBounds) == 0 && memberIds != null) {
         for (int row = 0; row < memberIds.length; ++row) {
            valneRen.game.dispatch.ScrollList.addItem("relation", rowHeight);
         }
      }

      relationSelection = 0;
   }
    public static int selectedIndex;
    public static byte[] cityOwners;


    public static boolean broStateFlag;

    /**
     * Focus area for handleMenu: 1 the button menu (broMessage names the button), 0 the list.
     */
    public static byte broState;
    public static int[] cityCounts;
    public static int[] cityArmy;

    public static long[] cityKeys;
    public static int[] cityCurrentValues;
    public static int[] cityCosts;

    public static short[] cityUnitCounts;
    public static String[] cityNotes;
    public static String[] cityLabels;
    public static int[] cityRewards;

    public static long[] barLongArr;
    public static int[] cityHeat;
    public static int[] buttonIndexes;
    public static short[] buttonShorts;
    public static short[] buttonCoordsB;
    public static byte[] barByteArr;
    public static int kingPage;

    public static byte broMode;
    public static long cityRoleId;
    public static byte broManaState;
    public static boolean cityBusy;
    /**
     * Which part closed the city list: 0 the list, 1 the buttons; closeCityList copies it from
     * cityListFocus.
     */
    public static byte cityListState;
    public static byte chooseSelect;
    /**
     * Page count (barIndex) and current page (barByte) of the city list, 1-based, as updatePage
     * pages between them.
     */
    public static byte barIndex;
    public static byte barByte;

    public static void sendSocialInfo(int queryCode) {
        // Packet 6144 with the page index as one byte; onAction reads the reply.
        BaseIO.openDos("reqSocialInfo");
        app.text.LayoutHelper.writeByteAndSend("reqSocialInfo", (byte) queryCode, "reqSocialInfo", "reqSocialInfo", (short) 6144);
        lastStamp = 0L;
    }


    public static void sendRoleCityList(long roleId, String roleName, int queryCode) {
        // Packet 4879: the role by name (marker 1) or id (marker 0), then the page number.
        BaseIO.openDos("reqRoleCityList");
        if (roleName != null) {
            BaseIO.writeByte("reqRoleCityList", (byte) 1);
            BaseIO.writeUTF("reqRoleCityList", roleName);
        } else {
            BaseIO.writeByte("reqRoleCityList", (byte) 0);
            BaseIO.writeLong("reqRoleCityList", roleId);
        }
        app.text.LayoutHelper.writeByteAndSend("reqRoleCityList", (byte) queryCode, "reqRoleCityList", "reqRoleCityList", (short) 4879);
    }

    public static void sendClanReqList(int roleId) {
        // Packet 6146 with its argument as one byte; callers pass list tab 0, 1 or 2.
        BaseIO.openDos("reqClanReqList");
        app.text.LayoutHelper.writeByteAndSend("reqClanReqList", (byte) roleId, "reqClanReqList", "reqClanReqList", (short) 6146);
    }

    public static void sendRoleRelation(long roleId, String roleName, int followFlag, int opCode) {
        // Packet 4386: the role, a flag byte (0 from the befriend button, 1 from the delete list)
        // and an op byte (the relation page when deleting).
        BaseIO.openDos("ReqActRoleRelation");
        if (roleName != null) {
            BaseIO.writeByte("ReqActRoleRelation", (byte) 1);
            BaseIO.writeUTF("ReqActRoleRelation", roleName);
        } else {
            BaseIO.writeByte("ReqActRoleRelation", (byte) 0);
            BaseIO.writeLong("ReqActRoleRelation", roleId);
        }
        BaseIO.writeByte("ReqActRoleRelation", (byte) followFlag);
        app.text.LayoutHelper.writeByteAndSend("ReqActRoleRelation", (byte) opCode, "ReqActRoleRelation", "ReqActRoleRelation", (short) 4386);
    }

    public static void sendClanCtrl(long roleId, String roleName, int opCode) {
        // Packet 4388: the role and one op byte. Ops used here: 0 and 2 from the master and
        // apprentice confirms, 1 and 3 to agree, 5 and 6 to reject, 4 with the own name for quit
        // and dismiss, 7 to kick, 20 and 21 to reject all.
        BaseIO.openDos("reqActClanCtrl");
        if (roleName != null) {
            BaseIO.writeByte("reqActClanCtrl", (byte) 1);
            BaseIO.writeUTF("reqActClanCtrl", roleName);
        } else {
            BaseIO.writeByte("reqActClanCtrl", (byte) 0);
            BaseIO.writeLong("reqActClanCtrl", roleId);
        }
        app.text.LayoutHelper.writeByteAndSend("reqActClanCtrl", (byte) opCode, "reqActClanCtrl", "reqActClanCtrl", (short) 4388);
    }

    public static void sendBrotherCtrl(long roleId, String roleName, int opCode) {
        // Packet 4390: the role and one op byte; this class sends 0 to invite, 1 to agree, 2 with
        // the own name to quit, and 3 or 10 from the reject confirm.
        BaseIO.openDos("ReqActBrotherCtrl");
        if (roleName != null) {
            BaseIO.writeByte("ReqActBrotherCtrl", (byte) 1);
            BaseIO.writeUTF("ReqActBrotherCtrl", roleName);
        } else {
            BaseIO.writeByte("ReqActBrotherCtrl", (byte) 0);
            BaseIO.writeLong("ReqActBrotherCtrl", roleId);
        }
        app.text.LayoutHelper.writeByteAndSend("ReqActBrotherCtrl", (byte) opCode, "ReqActBrotherCtrl", "ReqActBrotherCtrl", (short) 4390);
    }

    public static void setSortOrder(boolean ready) {
        // true gives 1 (info ready) and false gives -1 (lookup failed), the values the role info
        // steps wait on.
        ClanPanel.actionState = (ready) ? (byte) 1 : (byte) -1;
    }

    public static int updateMail() {

        // Mail input. Returns 0 on return, 1 on send and -1 otherwise; a return from GameUi also
        // removes the menu.
        if (GameUi.handleReturnButton() == 0) {
            valneRen.game.dispatch.MenuStore.removeMenu("mail", true);
            return 0;
        }
        String s = BaseInput.getText("mailCont");
        // Only non-empty changes are taken, so an emptied box keeps its last text.
        if (!s.equals("") && !s.equals(mailContent)) {
            mailContent = s;
            GameUi.dirty = true;

        }
        s = BaseInput.getText("mailTit");
        if (!s.equals("") && !s.equals(mailTitle)) {
            mailTitle = s;
            GameUi.dirty = true;

        }
        // Form 3 edits in place, the title up to 20 characters and the content up to 100, with the
        // field following the selected item.
        if (BaseExt.getCurPatForm() == 3) {
            mailTitle = BaseInput.getText("mailTit", mailTitle);
            mailContent = BaseInput.getText("mailCont", mailContent);
            if (valneRen.game.dispatch.MenuStore.getSelectedIndex("mail") == 0) {
                BaseInput.showText(1, "mailTit", valneRen.data.LocalizedText.getText(1661, "di_标题", null), mailTitle, 0, 0, 20, 0, false);
            } else if (valneRen.game.dispatch.MenuStore.getSelectedIndex("mail") == 1) {
                BaseInput.showText(1, "mailCont", valneRen.data.LocalizedText.getText(170, "di_内容", null), mailContent, 0, 0, 100, 0, false);
            }
        }

        // Key 131072 jumps to the send item; 262144 focuses the menu.
        if (BaseInput.isSingleKeyPressed(131072)) {
            DrawUtil.resetInput();
            valneRen.game.dispatch.MenuStore.setSelectedIndex("mail", 2);
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            app.text.LayoutHelper.clearAndShowText("mail", 1, "mail");
            BaseInput.clearState();
        }
        s = valneRen.game.dispatch.MenuStore.update("mail", 3);
        // Items 0 and 1 open a text box on other forms; 2 sends and 3 returns, both removing the
        // menu.
        if (s.endsWith("2")) {
            byte b = valneRen.game.dispatch.MenuStore.getSelectedIndex("mail");
            if (b == 0) {
                if (BaseExt.getCurPatForm() == 3) {
                    return -1;
                }
                BaseInput.showText("mailTit", valneRen.data.LocalizedText.getText(1661, "di_标题", null), mailTitle, 0, 0, 20, 0, false);
            } else if (b == 1) {
                if (BaseExt.getCurPatForm() == 3) {
                    return -1;
                }
                BaseInput.showText("mailCont", valneRen.data.LocalizedText.getText(170, "di_内容", null), mailContent, 0, 0, 100, 0, false);
            } else if (b == 2) {
                valneRen.game.dispatch.MenuStore.removeMenu("mail", true);
                return 1;
            } else if (b == 3) {
                valneRen.game.dispatch.MenuStore.removeMenu("mail", true);
                return 0;
            }
        }
        return -1;
    }

    public static int updateFindKing() {
        // Name input. Returns 0 on return, 1 on sure and -1 otherwise; the name is capped at 16
        // characters.
        if (GameUi.handleReturnButton() == 0) {
            return 0;
        }
        String s = BaseInput.getText("findKing");
        if (!s.equals("") && !s.equals(dialogText)) {
            dialogText = s;
            GameUi.dirty = true;
        }
        if (BaseExt.getCurPatForm() == 3) {
            dialogText = BaseInput.getText("findKing", dialogText);
            BaseInput.showText(1, "findKing", valneRen.data.LocalizedText.getText(1068, "di_标题君主名字", null), dialogText, 0, 0, 16, 0, false);
        }
        if (BaseInput.isSingleKeyPressed(131072)) {
            DrawUtil.resetInput();
            valneRen.game.dispatch.MenuStore.setSelectedIndex("findKing", 1);
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            app.text.LayoutHelper.clearAndShowText("findKing", 1, "findKing");
            BaseInput.clearState();
        }
        s = valneRen.game.dispatch.MenuStore.update("findKing", 3);
        if (s.endsWith("2")) {
            byte b = valneRen.game.dispatch.MenuStore.getSelectedIndex("findKing");
            if (b == 0) {
                if (BaseExt.getCurPatForm() != 3) {
                    BaseInput.showText("findKing", valneRen.data.LocalizedText.getText(1068, "di_标题君主名字", null), dialogText, 0, 0, 16, 0, false);
                }
            } else if (b == 1) {
                return 1;
            } else if (b == 2) {
                valneRen.game.dispatch.MenuStore.removeMenu("findKing", true);
                return 0;
            }
        }
        return -1;
    }

    public static void setActionType(int type) {
        // Sets the relation action step and builds its screen: 0 the delete list, 4 the info page,
        // 6 the name input, 8 and 9 dialogs from messages 8 and 29.
        actionType = (byte) type;

        if (actionType == 0) {
            setupRelDel();
        } else if (actionType == 4) {
            enterPage(0);
        } else if (actionType == 6) {
            showFindKingPanel();


        } else if (actionType == 8) {
            GameUi.showDialog(GameUi.messages[8], (short) 8313, null, 0);
        } else if (actionType == 9) {
            GameUi.showDialog(GameUi.messages[29], (short) 8313, null, 0);
        }
    }

    public static void readDefaultRelations(String stream) {
        // Reads list tab 2 only.
        initArrays();
        loadListData(2, stream);
    }

    public static void readTypedRelations(String stream) {
        // Reads the tab byte first, then that list.
        initArrays();
        loadListData(BaseIO.readByte(stream), stream);
    }

    public static void readBrotherList(String data) {
        long roleId = BaseIO.readLong(data);
        String name = BaseIO.readUTF(data);
        // Every slot holding this role id gets the name and state 1, so a duplicate id updates all
        // its copies; an id not found, or a tab not loaded yet, leaves the tables unchanged.
        for (int i = 0; i < armyData.length; i++) {
            for (int j = 0; armyData[i] != null && j < armyData[i].length; j++) {
                if (armyData[i][j] == roleId) {
                    armyNames[i][j] = name;
                    armyStates[i][j] = 1;
                }
            }
        }
    }

    public static void readCityData(String data) {
        // A tab byte (0 or 1 for the master tabs, 2 for members) and a count, then rows of id,
        // name, a skipped short, the gender flag, level and label.
        byte byteIdx = BaseIO.readByte(data);
        byte count = BaseIO.readByte(data);

        if (choseMemData == null) {
            choseMemData = new long[3][];
            memberNames = new String[3][];
            byteTableB = new byte[3][];
            byteTableC = new byte[3][];
            labelRows = new String[3][];
        }

        choseMemData[byteIdx] = new long[count];
        memberNames[byteIdx] = new String[count];
        byteTableB[byteIdx] = new byte[count];
        byteTableC[byteIdx] = new byte[count];
        labelRows[byteIdx] = new String[count];
        for (int i = 0; i < count; i++) {
            choseMemData[byteIdx][i] = BaseIO.readLong(data);
            memberNames[byteIdx][i] = BaseIO.readUTF(data);
            BaseIO.readShort(data);
            byteTableB[byteIdx][i] = BaseIO.readByte(data);
            byteTableC[byteIdx][i] = BaseIO.readByte(data);
            labelRows[byteIdx][i] = BaseIO.readUTF(data);
        }
        // The master tabs add rows only when that tab is on screen; the member table clears its
        // pending flag and rebuilds its list.
        if (byteIdx < 2) notifyMaster(byteIdx);
        else {
            clanLoaded = false;
            setupChoseMem();
        }
    }

    public static void handleMenu() {
        // Acts on the "brother" page choice, then enters the "brother" flow (nextStep 6), except
        // for buttons that only show a tip or fetch text.
        switch (broState) {
            case 1:
                String[] strArray = {"bro_sendall", "bro_battle", "bro_mana", "bro_quit", "bro_wantbro", "bro_req", "bro_drenation"};
                if (broMessage.equals(strArray[0])) {
                    onStatusChanged(0);
                } else if (broMessage.equals(strArray[1])) {
                    valneRen.game.TipDialog.showTip(valneRen.data.LocalizedText.getText(68, "di_提示未开放", null));
                    return;
                } else if (broMessage.equals(strArray[2])) {
                    brotherUpdated = false;
                    onStatusChanged(4);
                } else if (broMessage.equals(strArray[3])) {
                    onStatusChanged(6);
                } else if (broMessage.equals(strArray[4])) {
                    onStatusChanged(10);
                } else if (broMessage.equals(strArray[5])) {
                    brotherUpdated = false;
                    onStatusChanged(4);
                } else if (broMessage.equals(strArray[6])) {
                    // The explanation uses cached messages[7], or asks for it first.
                    GameUi.dirty = true;
                    if (GameUi.messages != null && GameUi.messages[7] != null) {
                        nextStep = 6;
                        onStatusChanged(13);
                    } else {
                        valneRen.game.TipDialog.showMessage(valneRen.data.LocalizedText.getText(53, "di_联网数据请求", null));
                        GameUi.requestUseItem((byte) 7);
                    }
                    return;
                } else {
                    return;
                }
                break;
            case 0:
                onStatusChanged(8);
                break;
            default:
                return;
        }
        nextStep = 6;
    }

    public static void handleRelation() {
        // Runs the relation page action for the focused button: 1 the name search, 2 the delete
        // list, 0 (the list) the selected row's info, 3 and 4 info dialogs whose text is requested
        // first when not cached.
        if (brotherMode == 1) {
            setActionType(6);
            GameUi.dirty = true;
        } else if (brotherMode == 2) {
            GameUi.dirty = true;
            setActionType(0);
        } else if (brotherMode == 0) {
            GameUi.dirty = true;
            setActionType(4);
            // The row's info opens at once, as step 2 with actionType 4.
            nextStep = 2;
            app.text.LayoutHelper.sendFormattedNotice(memberIds[valneRen.game.dispatch.ScrollList.getSelected("relation")], null, 2100, "di_获取君信息", null);
            return;

        } else if (brotherMode == 3) {
            GameUi.dirty = true;
            if (GameUi.messages == null || GameUi.messages[8] == null) {
                valneRen.game.TipDialog.showMessage(valneRen.data.LocalizedText.getText(53, "di_联网数据请求", null));
                GameUi.requestUseItem((byte) 8);
                return;
            }
            setActionType(8);
        } else if (brotherMode == 4) {
            GameUi.dirty = true;
            if (GameUi.messages == null || GameUi.messages[29] == null) {
                valneRen.game.TipDialog.showMessage(valneRen.data.LocalizedText.getText(53, "di_联网数据请求", null));
                GameUi.requestUseItem((byte) 29);
                return;
            }
            setActionType(9);
        } else {
            return;
        }
        nextStep = 2;
    }

    public static void notifyMaster(int idx) {
        // Adds one 30-pixel row per id, only for the tab on screen and only when its ids exist.
        if (choseMemData == null || choseMemData[idx] == null || idx != chooseIndex)
            return;
        for (int i = 0; i < choseMemData[idx].length; i++)
            valneRen.game.dispatch.ScrollList.addItem("chooseMaster", 30);
    }

    public static void updatePage() {
        // State 0 (a row was picked) opens the city detail from the parallel arrays at cityIdx;
        // state 1 handles the buttons.
        if (cityListState == 0) {
            kingInfoState = 2;
            CityMenuPage.setCityDetailInfo(cityNames[cityIdx], cityLabels[cityIdx], cityOwners[cityIdx], cityNotes[cityIdx], cityTitles[cityIdx], barLongArr[cityIdx], cityCostList[cityIdx], cityArmy[cityIdx], cityRewards[cityIdx], cityHeat[cityIdx], cityPosX[cityIdx], areaRects[cityIdx], cityCurrentValues[cityIdx], buttonIndexes[cityIdx], barByteArr[cityIdx], cityLevels[cityIdx], cityStates[cityIdx], cityFlags[cityIdx], buttonShorts[cityIdx], buttonCoordsB[cityIdx], false, "", (byte) -1, null, null);
            CityMenuPage.setPendingState(cityUnitCounts[cityIdx], cityKeys[cityIdx], cityCounts[cityIdx], cityCosts[cityIdx]);
            CityMenuPage.resetState();
            return;
        } else if (cityListState != 1) {
            return;
        } else {
            byte b = valneRen.game.dispatch.MenuStore.getSelectedIndex("king_citylist");
            // Pages are 1-based: previous asks for page barByte - 1 when barByte > 1, next for
            // barByte + 1 when barByte < barIndex. On page 1 of 3, previous does nothing and next
            // asks for page 2.
            if (b == 0) {
                if (barByte <= 1)
                    return;
                cityBusy = true;
                valneRen.game.dispatch.ScrollList.removeList("king_citylist");
                sendRoleCityList(targetId, null, barByte - 1);
                return;
            } else if (b == 1) {
                if (barByte >= barIndex)
                    return;
                cityBusy = true;
                valneRen.game.dispatch.ScrollList.removeList("king_citylist");
                sendRoleCityList(targetId, null, barByte + 1);
                return;
            } else if (b == 2) {
                valneRen.game.dispatch.MenuStore.removeMenu("king_citylist", true);
                valneRen.game.dispatch.ScrollList.removeList("king_citylist");
                kingInfoState = 0;
                showKingInfo(cityFlag);
                return;
            } else {
                return;
            }
        }
    }


    public static void showMailPanel(String name) {
        // Builds the mail screen with name as the recipient label: two text inputs half the chat
        // width wide, plus send and return buttons.
        mailSender = name;
        String[] buttons = {"mail_inputTitle", "mail_inputCont", "mail_send", "mail_return"};

        chatWidth = GameUi.dialogRect[2] - 10;
        chatY = GameUi.dialogRect[5] - 10;
        // The dialog height is split into four gaps around three lines: with height 200 and
        // 30-pixel lines the offset is 27, the title sits at top + 84 and the content at top +
        // 141.
        int offset = (GameUi.dialogRect[5] - DrawUtil.lineHeight(11) * 3) / 4;
        int buttonWidth = DrawUtil.iconWidth(40);
        valneRen.game.dispatch.MenuStore.removeMenu("mail", true);
        GameUi2.addButton(buttons[0], 11, -1, -1, "", chatWidth / 2);
        GameUi2.addButton(buttons[1], 11, -1, -1, "", chatWidth / 2);
        GameUi2.addButton(buttons[2], 40, 2833, 2833, "", buttonWidth);
        GameUi2.addButton(buttons[3], 40, 2547, 2547, "", buttonWidth);
        if (valneRen.game.dispatch.MenuStore.addFreeMenu("mail") == 0) {
            valneRen.game.dispatch.MenuStore.addPositionedItem("mail", buttons[0], GameUi.dialogRect[0] + 10 + BasePaint.getStringWidth("标题："), offset * 2 + GameUi.dialogRect[4] + DrawUtil.lineHeight(11));
            valneRen.game.dispatch.MenuStore.addPositionedItem("mail", buttons[1], GameUi.dialogRect[0] + 10 + BasePaint.getStringWidth("内容："), offset * 3 + GameUi.dialogRect[4] + DrawUtil.lineHeight(11) * 2);
            valneRen.game.dispatch.MenuStore.addPositionedItem("mail", buttons[2], GameUi.dialogRect[0], GameUi.closeY);
            valneRen.game.dispatch.MenuStore.addPositionedItem("mail", buttons[3], GameUi.dialogRect[0] + GameUi.dialogRect[2] - buttonWidth, GameUi.closeY);
        }
    }

    public static void enterPage(int param) {
        // Resets the info page state and rebuilds its menu, with param becoming cityFlag.
        kingInfoState = 0;
        showKingInfo(param);
    }

    public static void showManaPanel(int page) {
        // Builds the request list for tab page: reject-all at the left, return at the right, one
        // 30-pixel row per request.
        activeTab = (byte) page;
        String[] buttons = {"broMana_allrejust", "broMana_return"};
        int rejectWidth = DrawUtil.iconWidth(41);
        int returnWidth = DrawUtil.iconWidth(40);

        valneRen.game.dispatch.MenuStore.removeMenu("broMana", true);
        GameUi2.addButton(buttons[0], 41, 2893, 2893, "全部拒绝", rejectWidth);
        GameUi2.addButton(buttons[1], 40, 2547, 2547, "", returnWidth);
        if (valneRen.game.dispatch.MenuStore.addFreeMenu("broMana") == 0) {
            valneRen.game.dispatch.MenuStore.addPositionedItem("broMana", buttons[0], GameUi.dialogRect[0], GameUi.closeY);
            valneRen.game.dispatch.MenuStore.addPositionedItem("broMana", buttons[1], GameUi.dialogRect[0] + GameUi.dialogRect[2] - returnWidth, GameUi.closeY);
        }
        valneRen.game.dispatch.ScrollList.removeList("broMana");
        short[] items = new short[4];
        items[0] = (short) (GameUi.dialogRect[0] + 5);
        items[1] = (short) (GameUi.dialogRect[4] + 5);
        items[2] = (short) (GameUi.dialogRect[2] - 30);
        items[3] = (short) (GameUi.dialogRect[5] - 10);
        if (valneRen.game.dispatch.ScrollList.addList("broMana", items) == 0 && applyManaData != null && applyManaData[activeTab] != null) {
            for (int i = 0; i < applyManaData[activeTab].length; i++)
                valneRen.game.dispatch.ScrollList.addItem("broMana", 30);
        }
        broManaState = 0;
    }

    public static void drawManaList() {
        // Title by tab: 203, 220 or 8859.
        GameUi.drawDialogTextShort(new short[]{203, 220, 8859}[activeTab]);
        valneRen.game.dispatch.MenuStore.drawMenu("broMana", broManaState == 1, false);
        // No rows, or still pending: a frame with text 219 while requested or 5 when empty.
        if (valneRen.game.dispatch.ScrollList.getItemCount("broMana") <= 0 || applyEmptyFlag) {
            DrawUtil.drawPanelBox(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);
            valneRen.game.TipDialog.drawText(valneRen.data.LocalizedText.getText(applyEmptyFlag ? 219 : 5, applyEmptyFlag ? "di_请求中" : "di_列表为空", null), GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10, 8321219, 0, 0);
            return;
        }
        short[] sArr = valneRen.game.dispatch.ScrollList.getBounds("broMana");
        short x = sArr[0], y = sArr[1], width = sArr[2], height = sArr[3];
        short yOffset = sArr[4], itemCount = sArr[5];

        // the list gets 20 more pixels of width when no scroll bar is drawn
        boolean bl = valneRen.game.dispatch.ScrollList.drawScrollBar("broMana", x + width, y + 5, height - 10);
        width += (bl ? 0 : 20);
        int itemHeight = app.text.LayoutHelper.textQuotientDiff("broMana", itemCount, 3);
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(x, y, width, height);
        for (int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount("broMana"); i++) {
            int itemY = valneRen.game.dispatch.ScrollList.getItemOffset("broMana", i);
            if (itemY + itemHeight - yOffset <= 0 || itemY - yOffset > height)
                continue;
            boolean selected = valneRen.game.dispatch.ScrollList.getSelected("broMana") == i && broManaState == 0;
            DrawUtil.drawPanelBox(5, x, y + itemY - yOffset, width, itemHeight);
            int drawY = y - yOffset + itemY;
            String name = applyNames[activeTab][i];
            String desc = applyLabels[activeTab][i];
            byte level = applyBytes[activeTab][i];
            boolean female = applyFlags[activeTab][i] == 0;

            String text = app.text.LayoutHelper.appendWithText(app.text.LayoutHelper.concat("  ", valneRen.data.LocalizedText.getText(female ? 222 : 221, female ? "di_女" : "di_男", null), " (", desc, " "), level, 1586, "di_级", null, ")");
            int toX = app.text.LayoutHelper.offsetAfterText(name, app.text.LayoutHelper.drawRowTextClipped(itemHeight, fontHeight, 2, drawY, name, x + 5, 8321219, 0, 0, x, 15), -5);
            app.text.LayoutHelper.drawRowText(itemHeight, fontHeight, 2, drawY, text, toX, 3381657, 0, 0);
            if (selected)
                DrawUtil.drawPanelBox(3, x - 2, drawY - 3, width + 4, itemHeight + 6);
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }
    public static short[] regions;
    public static short[] buttonCoords;
    public static byte subMode;
    public static byte lastCode;
    public static int itemCoord;

    public static void selectMainMenu(int index) {
        // pageIndex -1 makes the next frame load the chosen tab.
        pageIndex = -1;
        TabPanel.setSelectedIndex("maimenu", index);
    }

    public static void drawDelRelation() {
        // Draws the delete list; exitRequested shows the pending text in place of rows.
        GameUi.drawDialogTextShort((short) 8905);
        MenuStore.drawMenu("reldel", delState == 1, false);

        if (ScrollList.getItemCount("reldel") > 0 && !exitRequested) {
            short[] rSh = ScrollList.getBounds("reldel");
            short x = rSh[0];
            short y = rSh[1];
            int w = rSh[2];
            short h = rSh[3];

            // rows take the scroll bar's width when no bar is drawn
            boolean noScroll = ScrollList.drawScrollBar("reldel",
                    x + w, y + 5, h - 10);
            if (!noScroll) {
                w += 20;
            }

            int relItemH = LayoutHelper.textQuotientDiff("reldel",
                    rSh[5], 3);

            int scrollHeight = rSh[4];

            int[] savedClip = BasePaint.getClip();
            BasePaint.setClip(x, y, w, h);

            for (int i = 0; i < ScrollList.getItemCount("reldel"); i++) {
                int posT = ScrollList.getItemOffset("reldel", i);

                // skip rows outside the visible area
                if (posT + relItemH - scrollHeight <= 0) continue;
                if (posT - scrollHeight > h) continue;

                boolean selected = (ScrollList.getSelected("reldel") == i) && delState == 0;
                TipDialog.drawFrame(5, x, y + posT - scrollHeight, w, relItemH);

                int drawY = y - scrollHeight + posT;

                String relName = RecordTable.getNameByKey(cityFloor, memberIds[i]);
                String relTitle = RecordTable.getTextByKey(cityFloor, memberIds[i]);
                int relLevel = RecordTable.getFlagByKey(cityFloor, memberIds[i]);
                int textId;
                String textDefault;
                if (RecordTable.getTypeByKey(cityFloor, memberIds[i]) == 0) {
                    textId = 222;
                    textDefault = "";
                } else {
                    textId = 221;
                    textDefault = "";
                }

                String relTypeStr = LocalizedText.getText(textId, textDefault, null);
                String desc = LayoutHelper.appendFormattedBuilder(1586, "", null,
                        new StringBuilder().append(relTypeStr).append(" (")
                                .append(relTitle).append(" ").append(relLevel), ")");

                int textX;
                int textY;
                int textColor;
                // Page 2 rows have two lines: name and info, then text 1079 with the value from
                // getValueByKey.
                if (cityFloor == 2) {
                    textX = x + 5;
                    TipDialog.drawShadowText(relName, textX, drawY, 8321219, 0, 0);
                    TipDialog.drawShadowText(desc, BasePaint.getStringWidth(relName) + (x + 15) - 5, drawY, 3381657, 0, 0);

                    int val = RecordTable.getValueByKey(memberIds[i]);
                    desc = LocalizedText.getText(1079, "", null) + val;
                    textY = fontHeight + drawY;
                    textColor = 3328089;
                } else {
                    textX = LayoutHelper.textWidthSum(relName, LayoutHelper.drawTextAndSumTail(relItemH,
                            fontHeight, 2, drawY, relName,
                            x + 5, 8321219, 0, 0, x, 15), -5);
                    textY = LayoutHelper.quotientSumSimple(
                            relItemH, fontHeight, 2, drawY);
                    textColor = 3381657;
                }
                TipDialog.drawShadowText(desc, textX, textY, textColor, 0, 0);

                if (selected) {
                    drawY -= 3;
                    TipDialog.drawFrame(3, x - 3, drawY, w + 6, relItemH + 6);
                }
            }

            BasePaint.setClip(savedClip[0], savedClip[1],
                    savedClip[2], savedClip[3]);
            GameUi.drawHintBar();
        } else {
            short[] rh = GameUi.dialogRect;
            TipDialog.drawFrame(5, rh[0] + 5, rh[4] + 5,
                    rh[2] - 10, rh[5] - 10);

            String noTxt = "";
            if (exitRequested) {
                noTxt = LocalizedText.getText(219, "", null);
            } else {
                noTxt = LocalizedText.getText(5, "", null);
            }

            rh = GameUi.dialogRect;
            TipDialog.drawShadowText(noTxt,
                    rh[0] + 10, rh[4] + 10,
                    8321219, 0, 0);
        }
    }

    /**
     * Draws the relation list and, depending on {@link #cityFloor}, its action buttons.
     */
    public static void drawRelation() {

        // Rows follow the same visibility and selection rules as the delete list; selection shows
        // only while the list holds focus.
        short[] relListInfo = ScrollList.getBounds("relation");
        short listX = relListInfo[0];
        short listY = relListInfo[1];
        int listW = relListInfo[2];
        short listH = relListInfo[3];
        int relSize = ScrollList.getItemCount("relation");

        if (relSize > 0 && !exitRequested) {
            boolean noScroll = ScrollList.drawScrollBar("relation",
                    listX + listW,
                    listY,
                    listH);
            if (!noScroll) {
                listW += 20;
            }

            int relItemH = LayoutHelper.textQuotientDiff("relation",
                    relListInfo[5], 3);
            short scrollHeight = relListInfo[4];

            int[] savedClip = BasePaint.getClip();
            BasePaint.setClip(listX, listY - 3,
                    listW, listH);

            for (int i = 0; i < ScrollList.getItemCount("relation"); i++) {
                int posT = ScrollList.getItemOffset("relation", i);

                // skip rows outside the visible area
                if (posT + relItemH - scrollHeight <= 0) continue;
                if (posT - scrollHeight > listH) continue;

                boolean selected = (ScrollList.getSelected("relation") == i)
                        && brotherMode == 0
                        && subState == 0;
                TipDialog.drawFrame(5, listX, listY + posT - scrollHeight, listW, relItemH);

                int drawY = posT + (listY - scrollHeight);

                String relName = RecordTable.getNameByKey(cityFloor, memberIds[i]);
                String relTitle = RecordTable.getTextByKey(cityFloor, memberIds[i]);
                int relLevel = RecordTable.getFlagByKey(cityFloor, memberIds[i]);
                int textId;
                String textDefault;
                if (RecordTable.getTypeByKey(cityFloor, memberIds[i]) == 0) {
                    textId = 222;
                    textDefault = "";
                } else {
                    textId = 221;
                    textDefault = "";
                }

                String desc = LayoutHelper.formatTextWithId(
                        LayoutHelper.concat("", LocalizedText.getText(textId, textDefault, null), "", relTitle, ""),
                        relLevel, 1586, "", null, "");

                int textX;
                int textY;
                int textColor;
                if (cityFloor == 2) {
                    textX = listX + 5;
                    TipDialog.drawShadowText(relName, textX, (relItemH - fontHeight * 2) / 2 + drawY, 8321219, 0, 0);
                    TipDialog.drawShadowText(desc, LayoutHelper.textWidthSum(relName, listX + 15, -5),
                            (relItemH - fontHeight * 2) / 2 + drawY, 3381657, 0, 0);

                    int val = RecordTable.getValueByKey(memberIds[i]);
                    desc = LocalizedText.getText(1079, "", null) + val;
                    int lineH = fontHeight;
                    textY = (relItemH - lineH * 2) / 2 + drawY + lineH;
                    textColor = 3328089;
                } else {
                    textX = LayoutHelper.textWidthSum(relName, LayoutHelper.drawTextAndSumTail(relItemH,
                            fontHeight, 2, drawY, relName,
                            listX + 5, 8321219, 0, 0, listX, 15), -5);
                    textY = LayoutHelper.quotientSumSimple(
                            relItemH, fontHeight, 2, drawY);
                    textColor = 3381657;
                }
                TipDialog.drawShadowText(desc, textX, textY, textColor, 0, 0);

                if (selected) {
                    drawY -= 3;
                    TipDialog.drawFrame(3, listX - 2, drawY, listW + 4, relItemH + 6);
                }
            }

            BasePaint.setClip(savedClip[0], savedClip[1],
                    savedClip[2], savedClip[3]);
        } else {
            TipDialog.drawFrame(5, listX, listY,
                    listW + 20, listH);
            String noTxtX = "";
            if (exitRequested) {
                noTxtX = LocalizedText.getText(219, "", null);
            } else {
                noTxtX = LocalizedText.getText(5, "", null);
            }

            TipDialog.drawShadowText(noTxtX,
                    listX + 5, listY + 10,
                    8321219, 0, 0);
        }

        // Page 0 draws the first button, pages 1 and 5 the centre button, and every page the
        // second.
        if (cityFloor == 0) {
            short[] delInfo = barShortArr;
            TipDialog.drawOption(delInfo[0], delInfo[1], 41, delInfo[2], 2792,
                    (brotherMode == 1) && (subState == 0));
        } else if (cityFloor == 1) {
            short[] delInfo = barShortRows;
            TipDialog.drawOption(delInfo[0], delInfo[1], 40, delInfo[2], 2659,
                    (brotherMode == 3) && (subState == 0));
        } else if (cityFloor == 5) {
            short[] delTab2 = barShortRows;
            TipDialog.drawOption(delTab2[0], delTab2[1], 40, delTab2[2], 2659,
                    (brotherMode == 4) && (subState == 0));
        }

        short[] delTab = barCoords;
        TipDialog.drawOption(delTab[0], delTab[1], 40, delTab[2], 2643,
                (brotherMode == 2) && (subState == 0));
    }

    public static int getMainMenuState() {
        return TabPanel.getSelectedIndex("maimenu");
    }

    public static void initPanel() {
        // Opens the panel: drops old tables, sets the button measures, returns to the main menu
        // and selects the narrow layout.
        clearTables();
        int spriteTopWidth = TipDialog.getItemWidth(40);
        listTop = spriteTopWidth;
        spriteTopWidth = TipDialog.getItemWidth(41);
        itemIndex = spriteTopWidth;
        gapSize = TipDialog.getItemHeight(40);

        nextStep = 0;
        showMainMenu();
        GameUi.setWideLayout(false);
    }

    public static void setupArmyAction() {
        // Builds the battle report buttons at the bottom corners of the TipDialog layout and one
        // row per report of tab armyIndex.
        String[] fn = {
                "", ""
        };

        MenuStore.removeMenu("armyact", true);
        ButtonList.addButton(fn[0], 6, 2640, 2640,
                "", itemIndex);
        ButtonList.addButton(fn[1], 1, 2547, 2547,
                "", listTop);

        int r = MenuStore.addFreeMenu("armyact");
        if (r == 0) {
            short[] gapAct = {5, 3};
            MenuStore.addPositionedItem("armyact", fn[0], TipDialog.layoutX + gapAct[0],
                    TipDialog.layoutY + TipDialog.layoutH - gapAct[1] - gapSize);
            MenuStore.addPositionedItem("armyact", fn[1], TipDialog.layoutX + TipDialog.layoutW - gapAct[0] - listTop,
                    TipDialog.layoutY + TipDialog.layoutH - gapAct[1] - gapSize);
        }

        ScrollList.removeList("armyact");
        r = ScrollList.addList("armyact", new short[]{});
        if (r == 0 && armyData != null && armyData[armyIndex] != null) {
            for (int i = 0; i < armyData[armyIndex].length; i++) {
                ScrollList.addItem("armyact", 30);
            }
        }

        armyActStep = 0;
    }

    public static void setupApplyMana() {
        // Builds the application list for tab 0: action at the left, close at the right, the list
        // under the tab gap, focus on the list.
        String[] fn = {
                "", ""
        };

        MenuStore.removeMenu("applymana", true);
        ButtonList.addButton(fn[0], 41, 2893, 2893,
                "", itemIndex);
        ButtonList.addButton(fn[1], 40, 2547, 2547,
                "", listTop);

        int r = MenuStore.addFreeMenu("applymana");
        if (r == 0) {
            MenuStore.addPositionedItem("applymana", fn[0], GameUi.dialogRect[0], GameUi.closeY);
            r = GameUi.dialogRect[0] + GameUi.dialogRect[2] - listTop;
            MenuStore.addPositionedItem("applymana", fn[1], r, GameUi.closeY);
        }

        ScrollList.removeList("applymana");
        short[] listArea = new short[4];
        listArea[0] = (short) (GameUi.dialogRect[0] + 5);
        listArea[1] = (short) (GameUi.dialogRect[4] + GameUi.listGap + 5);
        listArea[2] = (short) (GameUi.dialogRect[2] - 30);
        listArea[3] = (short) (GameUi.dialogRect[5] - 10 - GameUi.listGap);
        r = ScrollList.addList("applymana", listArea);
        if (r == 0 && applyManaData != null && applyManaData[0] != null) {
            for (int i = 0; i < applyManaData[0].length; i++) {
                ScrollList.addItem("applymana", 30);
            }
        }

        applyChoice = 0;
    }

    public static void setupTudiMa() {

        String[] fn = {""};

        MenuStore.removeMenu("tudiMa", true);
        ButtonList.addButton(fn[0], 40, 2547, 2547,
                "", listTop);

        int r = MenuStore.addFreeMenu("tudiMa");
        if (r == 0) {
            r = GameUi.dialogRect[0] + GameUi.dialogRect[2] - listTop;
            MenuStore.addPositionedItem("tudiMa", fn[0], r, GameUi.closeY);
        }

        ScrollList.removeList("tudiMa");
        short[] listArea = new short[4];
        listArea[0] = (short) (GameUi.dialogRect[0] + 5);
        listArea[1] = (short) (GameUi.dialogRect[4] + GameUi.listGap + 5);
        listArea[2] = (short) (GameUi.dialogRect[2] - 30);
        listArea[3] = (short) (GameUi.dialogRect[5] - 10 - GameUi.listGap);
        r = ScrollList.addList("tudiMa", listArea);
        if (r == 0 && memberIds != null) {
            for (int i = 0; i < memberIds.length; i++) {
                ScrollList.addItem("tudiMa", 30);
            }
        }

        applyChoice = 0;
    }

    public static void setupRelDel() {
        // Builds the delete list: a close button and one row per memberIds entry. memberIds must
        // be set, since the loop reads its length.
        String[] fn = {
                ""
        };
        int tel = TipDialog.getItemWidth(40);

        MenuStore.removeMenu("reldel", true);
        ButtonList.addButton(fn[0], 40, 2547, 2547,
                "", tel);

        int r = MenuStore.addFreeMenu("reldel");
        if (r == 0) {
            r = GameUi.dialogRect[0] + GameUi.dialogRect[2] - tel;
            MenuStore.addPositionedItem("reldel", fn[0], r, GameUi.closeY);
        }

        // floor 2 rows hold two text lines
        int relItemH = 30;
        if (cityFloor == 2) {
            relItemH = (fontHeight * 2) + 6;
        }

        ScrollList.removeList("reldel");
        short[] listArea = new short[4];
        listArea[0] = (short) (GameUi.dialogRect[0] + 5);
        listArea[1] = (short) (GameUi.dialogRect[4] + 5);
        listArea[2] = (short) (GameUi.dialogRect[2] - 30);
        listArea[3] = (short) (GameUi.dialogRect[5] - 10);
        r = ScrollList.addList("reldel", listArea);
        if (r == 0) {
            for (int i = 0; i < memberIds.length; i++) {
                ScrollList.addItem("reldel", relItemH);
            }
        }

        delState = 0;
    }

    public static void initArrays() {
        // Makes the three application tables once; later calls keep their rows.
        if (applyManaData == null) {
            applyManaData = new long[3][];
            applyNames = new String[3][];
            applyFlags = new byte[3][];
            applyBytes = new byte[3][];
            applyLabels = new String[3][];
        }
    }

    public static void setupChooseMaster() {
        // Builds chooseMaster: two tabs over the dialog, confirm and close buttons, and an empty
        // list. chooseIndex -1 differs from any tab, so the first runStep frame loads the selected
        // tab.
        String[] fn = {"", ""};
        short[][] itemList = {{-1, -1}, {-1, -1}};

        TabPanel.removeTab("chooseMaster");

        short[] coordsT = new short[4];
        coordsT[0] = GameUi.dialogRect[0];
        coordsT[1] = GameUi.dialogRect[4];
        coordsT[2] = GameUi.dialogRect[2];
        coordsT[3] = GameUi.dialogRect[5];
        TabPanel.addTab("chooseMaster", coordsT);

        for (int i = 0; i < 2; i++) {
            TabPanel.addItemWithMode("chooseMaster", itemList[i], "", false, (byte) 44);
        }

        int itemH24 = TipDialog.getItemWidth(41);
        int itemH26 = TipDialog.getItemWidth(40);

        MenuStore.removeMenu("chooseMaster", true);
        ButtonList.addButton(fn[0], 41, 2919, 2919,
                "", itemH24);
        ButtonList.addButton(fn[1], 40, 2547, 2547,
                "", itemH26);

        int r = MenuStore.addFreeMenu("chooseMaster");
        if (r == 0) {
            MenuStore.addPositionedItem("chooseMaster", fn[0],
                    GameUi.dialogRect[0], GameUi.closeY);
            r = GameUi.dialogRect[0] + GameUi.dialogRect[2] - itemH26;
            MenuStore.addPositionedItem("chooseMaster", fn[1], r, GameUi.closeY);
        }

        ScrollList.removeList("chooseMaster");
        short[] areaDefault = new short[4];
        areaDefault[0] = (short) (GameUi.dialogRect[0] + 5);
        areaDefault[1] = (short) (GameUi.dialogRect[4] + GameUi.listGap + 5);
        areaDefault[2] = (short) (GameUi.dialogRect[2] - 30);
        areaDefault[3] = (short) (GameUi.dialogRect[5] - 10 - GameUi.listGap);
        ScrollList.addList("chooseMaster", areaDefault);

        chooseIndex = -1;
        chooseStep = 1;
    }

    public static void setupChoseMem() {
        // Builds the member list from row 2 of choseMemData, with focus on the list.
        String[] tmp = {
                "", ""
        };
        int confirmW = TipDialog.getItemWidth(41);
        int closeW = TipDialog.getItemWidth(40);

        MenuStore.removeMenu("choseMem", true);
        ButtonList.addButton(tmp[0], 41, 2919, 2919,
                "", confirmW);
        ButtonList.addButton(tmp[1], 40, 2547, 2547,
                "", closeW);

        int r = MenuStore.addFreeMenu("choseMem");
        if (r == 0) {
            MenuStore.addPositionedItem("choseMem", tmp[0], GameUi.dialogRect[0], GameUi.closeY);
            r = GameUi.dialogRect[0] + GameUi.dialogRect[2] - closeW;
            MenuStore.addPositionedItem("choseMem", tmp[1], r, GameUi.closeY);
        }

        ScrollList.removeList("choseMem");

        short[] listArea = new short[4];
        listArea[0] = (short) (GameUi.dialogRect[0] + 5);
        listArea[1] = (short) (GameUi.dialogRect[4] + 5);
        listArea[2] = (short) (GameUi.dialogRect[2] - 30);
        listArea[3] = (short) (GameUi.dialogRect[5] - 10);
        r = ScrollList.addList("choseMem", listArea);
        if (r == 0 && choseMemData != null && choseMemData[2] != null) {
            for (int i = 0; i < choseMemData[2].length; i++) {
                ScrollList.addItem("choseMem", 30);
            }
        }

        bottomMode = 0;
    }

    public static void closeMainMenu(int index) {
        // Same as selectMainMenu.
        selectMainMenu(index);
    }

    public static void select(long roleId, String roleName) {
        // Asks for a role's info by id or by name.
        requestRoleInfo(roleId, roleName);
    }

    public static void readMemberList(String data) {
        // Each read* method below passes its reply to the parser that handles it.
        showResultDialog(data);
    }

    public static void readJoinResult(String data) {
        handleRelationResult(data);
    }

    public static void readApplyList(String data) {
        handleReply(data);
    }

    public static void readClanRank(String data) {
        loadMemberList(data);
    }

    public static void readClanTarget(String data) {
        loadCityList(data);
    }

    public static void readClanList(String data) {
        onAction(data);
    }

    public static void readDonateResult(String data) {
        readTypedRelations(data);
    }

    public static void readTechInfo(String data) {
        readCityData(data);
    }

    public static void readTechResult(String data) {
        loadRoleTable(data);
    }

    public static void readNoticeResult(String data) {
        readDefaultRelations(data);
    }

    public static void readClanEvent(String data) {
        handleInviteReply(data);
    }

    /**
     * Takes the city list choice: an item picked in the list opens that city's detail, a button
     * pages the list or returns to the role info.
     */
    public static void closeCityList() {
        // selectedCity becomes the detail index, and the focus decides which path updatePage
        // takes.
        cityIdx = selectedCity;
        cityListState = cityListFocus;
        updatePage();
    }

    public static void readClanInfo(String data) {
        loadRoleState(data);
    }

    /**
     * Moves the brother flow to the given step and shows the role info it works on.
     */
    public static void enterBrotherStep(int step) {
        // The info page is built with the current cityFlag layout.
        lastStatus = (byte) step;
        showKingInfo(cityFlag);
    }
}
