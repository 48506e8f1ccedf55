/*
 * Runs a copy flow as one set of static screens: a chapter and copy picker, an action panel for
 * the picked copy, a team page for listing and joining teams, a battle records list, script and
 * resource downloads, a three-chest reward pick and a reconnect step. Selector fields (flowStep,
 * then menuState2, battleState, pageState, chestPhase, dropState, reconnectPhase) name the live
 * screen; drawFlowState paints by them each frame, while tickBattle and update read input, change
 * them and call the layout builders. The on*, load* and read* methods read server replies from a
 * named BaseIO stream into the same static arrays the drawing code indexes, and requests are
 * written to a named output stream and queued through PacketBuffer or NetRespPoller. Layout
 * methods such as openPage, enterState, layoutSelection, buildRootPanel and initChests must run
 * before the draw and input code that reads the rects and list keys they set.
 */
package valneRen.game;

import app.text.LayoutHelper;
import common.util.text.build.Concat;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import common.util.outline.shared.Outline;

import valneRen.Clock;
import valneRen.GameConfig;
import valneRen.PageMain;
import valneRen.conn.NetRespPoller;
import valneRen.conn.PacketBuffer;
import valneRen.conn.NetRespPoller;
import valneRen.data.AccountData;
import valneRen.data.SkillTable;
import valneRen.data.SkillTable;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralSlots;
import valneRen.data.GradeRes;
import valneRen.data.SkillData;
import valneRen.data.LocalizedText;
import valneRen.data.AccountData;
import valneRen.data.PlayerData;
import valneRen.data.ScriptIndex;
import valneRen.data.SkillRes;
import valneRen.data.SkillTable;
import valneRen.data.LocalizedText;
import valneRen.data.LocalizedText;
import valneRen.data.TextRes;
import valneRen.data.TextTable;
import valneRen.data.TowerData;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.GameUi2;
import valneRen.gameHD.AchieveRes;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.GameUi2;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.NewHandGuide;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.gameHD.itemlist.OverlayManager;
import valneRen.game.guide.GuideManager;

public class BattleFlow {
    /**
     * Step of the single-challenge path: handleActionMenu sets 1 when its confirm box opens,
     * updateJoinState moves it to 2 once the command is sent, and drawFlowState paints menuState2
     * 19 by it (info panel with tip box at 1, unit select at 2).
     */
    public static byte joinState;
    /**
     * Selected item of the create-options menu under copyKey: 0 to 3 are the exclusive checkboxes,
     * 4 the free checkbox, 5 saves and sends the request, 6 goes back. update case 6 reads it from
     * the menu each frame.
     */
    public static int selectedOption;
    public static short[][] memberSlots;
    /**
     * Copy id from the chapter reply (onChapterInfo). loadSaveData searches chestRows for it to
     * reselect that copy, and the replay check in handleActionMenu matches notch records against
     * it.
     */
    public static short copyerId;
    /**
     * Row pitch of the create-options panel. handleSelection sets it to a ninth of the dialog body
     * height, and drawFlowState reads it when painting menuState2 6.
     */
    public static int rowHeight;
    public static boolean[][] memberFlags;
    public static byte[][] memberStates;
    public static byte iconCount;
    /**
     * Focus area of the member list page (pageState 4): 0 the arrows and the leftKey menu, 1 the
     * scroll list, 2 the cancelKey buttons. openSection also stores its type argument here.
     */
    public static byte loadFlag;
    /**
     * Copy ids the team page steps through with its arrows; the create list shows one row per
     * entry. cursor indexes it, and teamSlots, groupBytes, groupStrings and groupNames hold one
     * row per entry, in the same order.
     */
    public static short[] dropData;
    /**
     * Step inside flowStep 4: 1 the action panel, 2 the chest pick, 3 the reward list, 4 the
     * result panel, 5 script playback with its reconnect prompts.
     */
    public static byte battleState;
    public static int[][] rewardValues;
    public static int layoutLock;
    /**
     * Hit rects [x, y, w, h] of the three reward chests, built by initChests. chestCursor picks
     * one, and tickBattle tests the pointer against each of the three in turn.
     */
    public static short[][] chestRects;
    /**
     * One entry per copy in dropData, holding each team's level byte. It is drawn as the first
     * number of the "n/max" count on the team row.
     */
    public static byte[][] groupBytes;
    public static int itemIndex;
    /**
     * Chest under the cursor during the pick, 0 to 2. The left and right keys wrap it, and its
     * rect gets the highlight frame.
     */
    public static int chestCursor;
    /**
     * One entry per copy in dropData, holding each team's leading row text (the second text field
     * of each record read by loadGroupData).
     */
    public static String[][] groupStrings;
    /**
     * Top of the copy icon strip in the picker, set by layoutSelection. The icons, their lock
     * overlays and their stars are all drawn from it.
     */
    public static int rowY;
    // the chest panels' height, as initChests and layoutChests set it (chestPanelHeight), which drawFlowState reads
    public static short panelTop;
    /**
     * One entry per copy in dropData, holding each team's text that follows groupStrings on the
     * row when it is not empty.
     */
    public static String[][] groupNames;
    /**
     * Selected chapter group: the index into chestRows, chestOpened, groupLevels and the other
     * per-group arrays, and the highlighted row of the picker list.
     */
    public static int rowIndex;
    public static long[] memberIds;
    /**
     * True while the records request from submitSelection waits for its reply. update case 9
     * builds the record list once labels exist and clears this flag.
     */
    public static boolean isLocked;
    public static String[] memberNames;
    public static long teamExpiry;
    /**
     * Indices of the chests that open, from the chapter reply. Their count picks the chain
     * animation (two chains, one chain or none), and each index names a "baoxiang" sprite.
     */
    public static byte[] chestIndices;
    public static String[][] rewardNames;
    public static short[][] itemIconIds;
    public static int detailScore;
    public static int flagStep;
    public static short[][] rewardCounts;
    /**
     * Height of the tip frame above the create list. enterState sets it to 30 in mode 1 and to 0
     * in mode 0, and buildSelectPanel moves the list down by it.
     */
    public static int gapX;
    public static byte pageIndex;
    public static byte[][] rewardTypes;
	/**
	 * Height of the title bar on the member list page. The list and its empty frame start that
	 * much further down.
	 */
	public static int offsetY = 0;
    public static boolean reconnecting;
    public static byte[][] rewardStates;
	public static short detailTeamNo;
    /**
     * Height of the caption bars on the team page, set to 30 by layoutButtons. The three member
     * boxes are stacked below two of these bars.
     */
    public static int layoutGap;
    public static int[][] memberStats;
    /**
     * One entry per copy in dropData, holding the team ids read by loadGroupData. A null table or
     * row means that copy's teams were not fetched yet, which buildRootPanel and the arrows answer
     * with requestFbGroups.
     */
    public static int[][] teamSlots;
    /**
     * Picker mode set by enterState: 0 shows the chapter groups and the copy strip, 1 the list of
     * copies a team can be created for.
     */
    public static byte mode;
    public static int[][] memberLevels;
    /**
     * Gap between the three team boxes, set to 5 by layoutButtons.
     */
    public static int alignGap;
    /**
     * Width of the team page buttons (TipDialog.getRowHeight(40)), used to place the last button
     * flush with the dialog's right edge.
     */
    public static int rowHeight2;
    public static byte[][] chapterStates;
    public static int itemGap;
    public static int[][][] chapterRewards;

	// 圆角按钮的一些根据当前dialog计算的坐标
	public static int buttonGap2 = 0;
    public static int chapterCount;
    public static int scrollX;
    public static int scrollY;
    public static int chapterIndex;
    public static int listTop;
    public static int listBottom;
    public static String description;
    public static int listLeft;
    public static long detailTeamId;
    public static int[] chapterIds;
    public static long refreshTime;
    public static long[] chapterTimes;
    public static String[] chapterNames;
    public static int listRight;
    public static String[] chapterTips;
    public static short[] firstAwardIcons;
    public static long[] resetTimes;
    public static int selectedChapter;
    public static short[] firstAwardCounts;
    public static long[] openTimes;
    public static int selectedMember;
    public static short[] memberIconIds;
    public static long serverTime;
    public static int memberCursor;
    public static byte teamState;
    public static byte dropFlag;
    public static int memberCount;
    public static short teamCapacity;
    public static boolean listReady;
    public static int pageCount;
    public static int pageCursor;
    public static int level;
    public static String[] tabNames;
    public static boolean detailShown;
    public static int tabIndex;
    public static int awardCursor;
    /**
     * Text colors of the flow. openPage fills it with one entry, PanelLayout.colors[0], and
     * colorIndex stays 0.
     */
    public static int[] colorTable;
    public static int tabCount;
    public static int awardCount;
    public static short[] tabIcons;
    public static boolean tabLocked;
    public static long lastRequestTime;
    public static short[] awardIcons;
    public static int awardPage;
    public static int selectedAward;
    public static byte awardState;
    public static int memberPage;
    public static short[] prevIconPos;
    public static int memberPageCount;
    public static boolean needsRedraw;
    public static short[] nextIconPos;
    public static short[] memberLevelIds;
    public static boolean dirty;
    public static short[] memberJobs;
    public static boolean autoJoin;
    public static byte joinType;
    public static byte[] chestStates;
    public static byte chestState;
    public static String[] extraStrings;
    /**
     * Top selector: 0 the picker screens under menuState2, 1 the team page under pageState, 4 the
     * battle steps under battleState, 5 the reconnect step.
     */
    public static byte flowStep;
    public static short chestCost;
    public static int groupMode;
    public static short groupLimit;
    public static int cursor;
    public static byte groupType;
    public static int groupCount;
    public static short[] groupIcons;
    public static boolean firstClearFlag;
    public static int titleBarHeight;
    public static String[] groupTitles;
    /**
     * Set while a script plays, resources load or an entry page opens. openSection and restorePage
     * clear it.
     */
    public static boolean busy;
    public static int memberTotal;
    public static byte[][] groupLevels;
    /**
     * Screen inside flowStep 0: 1 picker, 2 entering, 3 action panel, 4 team page, 5 create list,
     * 6 create options, 7 expedition reply, 9 records, 10 record popup, 11 resource load, 12
     * script update, 13 create reply, 14 join confirm, 15 player query, 17 invite confirm, 18
     * build panel, 19 single challenge.
     */
    public static byte menuState2;
    public static short[] groupMinLevels;
    /**
     * True while the mode 0 message dialog is open; update case 1 gives input to the popup until
     * it closes, then rebuilds the picker.
     */
    public static boolean active;
    public static short[] groupMaxLevels;
    /**
     * True while the mode 1 message dialog is open; paint then draws only that dialog.
     */
    public static boolean paused;
    public static boolean[] chapterKnown;
    // 屏幕尺寸与字体高度
    public static int screenW = BaseUtil.getScreenW();
    public static int screenH = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    /**
     * Starts as TipDialog.baseWidth less 15. layoutSelection overwrites it with the strip width
     * between the two arrows, which sets how many icons fit.
     */
    public static int contentWidth = TipDialog.baseWidth - 15;
    public static int sidePad;
    public static int frame;
    public static int bottomMargin;
    public static int colorIndex;
    /**
     * True until the chest screen's first frame resets the panel layout. endBattle sets it again
     * for the next pick.
     */
    public static boolean ready2;
    public static byte openState;
    /**
     * Reconnect step of flowStep 5: 0 script playing, 1 retry prompt, 2 waiting for the reconnect
     * reply.
     */
    public static byte reconnectPhase;
    /**
     * The same three steps as reconnectPhase, used under battleState 5: 0 script playing, 1 retry
     * prompt, 2 waiting.
     */
    public static byte dropState;
    /**
     * Name of the off-screen image the map scene is drawn into before the dim overlay. onTeamInfo
     * recreates it at screen size, and several exits clear it.
     */
    public static String backgroundImage;
    public static boolean confirmed;
    public static String btnKeyA;
    public static String cmdName;
    public static String detailKey;
    public static int lineSpacing;
    public static String headerText;
    public static String chooseInfoKey;
    public static int buttonGap;
    public static String footerText;
    public static String confirmKey;
    public static String menuKey;
    public static String listKey;
    public static String cancelKey;
    public static String detailKey2;
    /**
     * Set when focus moves from the team list onto its join buttons, so the confirm that moved the
     * focus does not also join. The next join consumes it.
     */
    public static boolean skipNext;
    /**
     * When set, the empty team list shows text 53 instead of text 5.
     */
    public static boolean showAltEmptyText;
    public static String copyKey;
    /**
     * Create-option checkboxes. The first four act as one radio group (checking one clears the
     * other three); the fifth toggles alone and starts checked.
     */
    public static boolean[] copyerOptions;
    /**
     * Whether each of the three reward rows belongs to an opened chest. After the pick it is set
     * from chestIndices for difficulty 4 or 5; initChests clears it.
     */
    public static boolean[] chestFlags;
    /**
     * Chest pick step: 0 waiting for a pick, 1 waiting for the result, 2 result in, 3 chain
     * animation, 4 chests opening.
     */
    public static byte chestPhase;
    public static String inputKey;
    public static String chestKey;
    public static String buttonsKey;
    public static String refreshAction;
    public static boolean firstShow;
    /**
     * True while the team page's 20-second reply timer runs. layoutButtons and onTeamInfo set it,
     * and updateGroupPanel clears it when the timer fires.
     */
    public static boolean ready;
    public static String listKey2;
    public static String leftKey;
    public static String infoKey;
    public static short selX;
    public static short selY;
    public static String panelId;
    public static String description2;

    static {
        // sidePad is 5/240 of the screen width in whole pixels. frame, used below as a button
        // width, is twice that plus 40; a 480-pixel screen gives 10 and 60.
        int padX = sidePad = screenW * 5 / 240;
        frame = padX * 2 + 40;
        // Item height of TipDialog kind 8; openPage later replaces it with the button height of
        // kind 40.
        bottomMargin = TipDialog.getItemHeight(8);
        colorIndex = 0;
        ready2 = true;
        openState = 0;
        reconnectPhase = 0;
        dropState = 0;
        // These strings are only keys: the image and the lists and menus that MenuStore,
        // ScrollList, ButtonList and OverlayManager store under each name.
        backgroundImage = "copyergroupbakimage";
        confirmed = false;
        btnKeyA = "copyunitelist";
        cmdName = "copyerchoosesel";
        detailKey = "copyerinfopanel";
        lineSpacing = 30;
        headerText = "";
        chooseInfoKey = "chooseselinfopanel";
        buttonGap = 30;
        footerText = "";
        confirmKey = "copyergongluelist";
        menuKey = "createselectcom";
        listKey = "createcopyerlist";
        cancelKey = "createcopyercom";
        detailKey2 = "createcopyerjoincom";
        skipNext = false;
        showAltEmptyText = false;
        copyKey = "creategroupsetcom";
        // Only the fifth create option starts checked.
        copyerOptions = new boolean[]{false, false, false, false, true};
        chestFlags = new boolean[]{false, false, false};
        chestPhase = 0;
        inputKey = "winopentrecom";
        chestKey = "winopentrelist";
        buttonsKey = "creategroupcom";
        refreshAction = "creategrouplist";
        firstShow = true;
        ready = false;
        listKey2 = "itemlistgrounpinfo";
        leftKey = "generaldetailcom";
        infoKey = "generaldetaillist";
        // −1 in both coordinates marks no selection.
        selX = -1;
        selY = -1;
        panelId = "";
        description2 = "";
    }

    /**
     * Paints one frame of the screen the selectors name, then any open tip box on top. flowStep
     * picks the family, and inside it menuState2, battleState or a phase field picks the screen.
     * Most branches hand over to the panel's own draw method.
     */
    public static void drawFlowState() {
        GameUi.prepareFrame();
        if (!busy && GameUi.popupState == 0 && valneRen.gameHD.TipPanel.pointerState == 1) {
            int[][] buttonRects = GameUi.buttonRects;
            int x = buttonRects[2][0];
            int y = buttonRects[2][1];
            int w = GameUi.buttonWidth;
            int h = GameUi.buttonHeight;
        }
        // A full repaint draws the map scene into backgroundImage unless renderMode is 1, draws
        // the team detail over it for flowStep 1, blits the image and lays a light dim over the
        // screen. Both flags are cleared, so this runs once per request.
        if (needsRedraw) {
            if (flowStep == 1) {
                if (GameUi.renderMode != 1) {
                    BasePaint.setCurGraphics(backgroundImage);
                }
                // On platform form 3 the scene is only redrawn. Elsewhere the map is set up again
                // first (or the city page is left and redrawn when the temp status is 6).
                if (BaseExt.getCurPatForm() == 3) {
                    if (PageMain.getTempStatus() != 6) {
                        FiefMapPage.drawScene();
                    } else {
                        CityCoordPage.drawFrame();
                    }
                } else if (GameUi.renderMode != 1) {
                    if (PageMain.getTempStatus() != 6) {
                        FiefMapPage.initMap();
                        FiefMapPage.drawScene();
                    } else {
                        CityCoordPage.exitPage();
                        CityCoordPage.drawFrame();
                    }
                }
                drawTeamDetail();
                if (GameUi.renderMode != 1) {
                    BasePaint.resetCurGraphics();
                    BasePaint.drawImage(backgroundImage, 0, 0, 0, 0);
                }
            }
            // A low alpha (20) dims the whole screen behind the panel.
            BasePaint.fillAlphaRect(0, 20, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            needsRedraw = false;
            dirty = false;
        }
        // Picker family: menuState2 picks the screen.
        if (flowStep == 0) {
            if (menuState2 == 1) {
                paint();
                if (active) {
                    PanelLayout.drawIlluDialog();
                }
            } else if (menuState2 == 2) {
                menuState2 = 1;
            } else if (menuState2 == 3) {
                drawInfoPanel();
            } else if (menuState2 == 4) {
                // Team page: a title bar with the copy title between two arrows, the bottom menu,
                // the header image, then the team rows and their join buttons clipped to the list.
                GameUi.drawDialogTextShort((short) 311);
                int titleIconW = BaseRes.getResWidth(1644, 2);
                BaseRes.getResHeight(1644, 2);
                TipDialog.drawFrame(5, GameUi.panelRect[0] + 10 + titleIconW, GameUi.panelRect[4] + 5,
                        LayoutHelper.insetWidth(titleIconW, 2, GameUi.panelRect[2], -20), titleBarHeight);
                // One title per copy in dropData. cursor, raised to 0 if negative, picks the one
                // shown.
                String[] subnames = new String[dropData.length];
                for (int i = 0; i < dropData.length; i++) {
                    subnames[i] = SkillTable.getTitle(dropData[i]);
                }
                if (cursor <= 0) {
                    cursor = 0;
                }
                String ownerPartyHeader2 = subnames[cursor];
                int titleX = LayoutHelper.centerTextX(subnames[cursor], GameUi.panelRect[2], 2, GameUi.panelRect[0]);
                int titleY = GameUi.panelRect[4] + 5;
                LayoutHelper.drawTextInBar(titleBarHeight, fontHeight, 2, titleY, 11674146, ownerPartyHeader2, titleX, 0);
                BaseRes.drawPng(1644, prevIconPos[0], prevIconPos[1], 2);
                BaseRes.drawPng(1644, nextIconPos[0], nextIconPos[1], 0);
                // The bottom buttons are highlighted only when groupMode is 2, the focus update()
                // gives them.
                valneRen.game.dispatch.MenuStore.drawMenu(cancelKey, groupMode == 2, false);
                int x = LayoutHelper.centerResX(3743, 0, GameUi.panelRect[2], 2, GameUi.panelRect[0]);
                LayoutHelper.drawResInBar(GameUi.panelRect[4] + 5, titleBarHeight, 5, 3743, x, 0);
                short[] scrollListBox = valneRen.game.dispatch.ScrollList.getBounds(listKey);
                if (scrollListBox == null) {
                    // fallback bounds while the list has not been created yet
                    scrollListBox = new short[4];
                    // Same offsets as the rect drawTeamDetail(int) creates for the list, so the
                    // frame lines up before the list exists.
                    scrollListBox[0] = (short) (GameUi.panelRect[0] + 5);
                    scrollListBox[1] = (short) (GameUi.panelRect[4] + 15 + titleBarHeight + BaseRes.getResHeight(3743, 0));
                    scrollListBox[2] = (short) (GameUi.panelRect[2] - 2 * 15);
                    scrollListBox[3] = (short) (GameUi.panelRect[5] - 2 * 10 - titleBarHeight - BaseRes.getResHeight(3743, 0));
                }
                short scrollListX = scrollListBox[0];
                short scrollListY = scrollListBox[1];
                short scrollListWidth = scrollListBox[2];
                short scrollListHeight = scrollListBox[3];

                TipDialog.drawFrame(5, GameUi.panelRect[0] + 5, scrollListY, GameUi.panelRect[2] - 10, scrollListHeight);
                // Empty team list: text 53 or text 5, by showAltEmptyText.
                if (valneRen.game.dispatch.ScrollList.getItemCount(listKey) <= 0) {
                    String moreText = showAltEmptyText ? LocalizedText.getText(53, "", null)
                            : LocalizedText.getText(5, "", null);
                    TipDialog.drawShadowText(moreText, scrollListX + 5, scrollListY + 5, 8321219, 0, 0);
                } else {
                    // drawScrollBar reports whether a bar was drawn. Without one, the clip widens
                    // by 20 pixels into the bar's place.
                    boolean hasBar = valneRen.game.dispatch.ScrollList.drawScrollBar(listKey, scrollListWidth + scrollListX, scrollListY + 5, scrollListHeight - 10);
                    int clipWidth = scrollListWidth + (hasBar ? 0 : 20);
                    // Entry 5 of the bounds is the content height (update divides it by the row
                    // count to get a row height), and entry 4 is the scroll offset.
                    short lastOffset = scrollListBox[5];
                    int rowHeight = LayoutHelper.rowHeightOf(listKey, lastOffset, 3);
                    short rowOffset = scrollListBox[4];
                    int[] oldClip = BasePaint.getClip();
                    BasePaint.setClip(scrollListX, scrollListY, clipWidth, scrollListHeight);
                    for (int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount(listKey); i++) {
                        int itemOffsetY = valneRen.game.dispatch.ScrollList.getItemOffset(listKey, i);
                        // A row is drawn only when its bottom is below the list top and its top is
                        // not below the list bottom. A 40-pixel row at offset 80 with scroll 100
                        // gives 40 + 80 − 100 = 20 > 0, so its lower half shows.
                        if (rowHeight + itemOffsetY - rowOffset > 0) {
                            if (itemOffsetY - rowOffset <= scrollListHeight) {
                                valneRen.game.dispatch.ScrollList.getSelected(listKey);
                                String displayName = groupStrings[cursor][i];
                                int nameX = scrollListX + 5;
                                int textX = nameX + BasePaint.getStringWidth(groupStrings[cursor][i] + (groupNames[cursor][i].equals("") ? "" : LayoutHelper.appendAndFinish(LayoutHelper.builderOf(""), groupNames[cursor][i], "")));
                                int rightX = LayoutHelper.innerRight(scrollListX, clipWidth, 5, -10);
                                // The name is shortened by clipText when it would reach into the
                                // space kept for the right-aligned count: the width of "(3/3)"
                                // plus frame plus 5.
                                if (textX > rightX - BasePaint.getStringWidth("(3/3)") - frame - 5) {
                                    displayName = LayoutHelper.clipText(groupStrings[cursor][i], 0, 3, new StringBuilder(), "");
                                }
                                displayName = LayoutHelper.builderOf(displayName) + (groupNames[cursor][i].equals("") ? "" : LayoutHelper.appendAndFinish(LayoutHelper.builderOf(""), groupNames[cursor][i], ""));
                                int baseY = itemOffsetY + scrollListY - rowOffset;
                                int rowCenterY = LayoutHelper.centerTextY(rowHeight, fontHeight, 2, baseY);
                                // Draws the name, then builds the count from groupBytes, "/" and
                                // the copy's second code, drawn right-aligned in the same row.
                                String countText = LayoutHelper.appendValueAndFinish(LayoutHelper.drawAndBuilder(colorTable[colorIndex], displayName, nameX, rowCenterY, 0, "")
                                        .append(groupBytes[cursor][i]).append("/"), SkillTable.getCodes(dropData[cursor])[1], "");
                                int countX = rightX - BasePaint.getStringWidth("(3/3)") - frame - 5;
                                rowCenterY = LayoutHelper.centerTextY(rowHeight, fontHeight, 2, baseY);
                                BasePaint.setColor(colorTable[colorIndex]);
                                BasePaint.drawString(countText, countX, rowCenterY, 0);
                            }
                        }
                    }
                    // The join buttons are drawn inside the list clip, so they scroll out with
                    // their rows.
                    valneRen.game.dispatch.MenuStore.drawMenu(detailKey2, groupMode == 1, false);
                    BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
                }
                if (paused) {
                    GameUi.drawIlluDialog();
                }
            } else if (menuState2 == 5) {
                paint();
            } else if (menuState2 == 6) {
                // Create options: five checkbox rows one rowHeight apart, starting two rows below
                // the panel top, with the selected box framed.
                GameUi.drawDialogTextShort((short) 289);
                String[] copyOptionTexts = {LocalizedText.getText(1153, "", null),
                        LocalizedText.getText(1154, "", null),
                        LocalizedText.getText(1155, "", null),
                        LocalizedText.getText(1156, "", null),
                        LocalizedText.getText(1157, "", null)};
                int copyPanelX = GameUi.panelRect[0] + 5;
                int copyPanelY = GameUi.panelRect[4] + 5;
                int copyPanelWidth = GameUi.panelRect[2] - 10;
                int copyPanelHeight = GameUi.panelRect[5] - 10;

                TipDialog.drawFrame(5, copyPanelX, copyPanelY, copyPanelWidth, copyPanelHeight);
                valneRen.game.dispatch.MenuStore.drawMenu(copyKey, true, selectedOption <= 4);
                int optionY = rowHeight * 2 + copyPanelY;
                int optionTextYOffset = LayoutHelper.centerResOffsetY(1656, 0, rowHeight, 2);
                int optionRowYOffset = LayoutHelper.centerOffset(rowHeight, 2);
                int optionIconW = BaseRes.getResWidth(1656, 0);
                for (int ci = 0; ci < 5; ci++) {
                    int optionIconX = LayoutHelper.innerRight(copyPanelX, copyPanelWidth, optionIconW, -15);
                    int optionIconRowY = optionY + optionRowYOffset;
                    TipDialog.drawCheckbox(optionIconX, optionIconRowY, copyerOptions[ci]);
                    String optionText = copyOptionTexts[ci];
                    BasePaint.setColor(colorTable[colorIndex]);
                    BasePaint.drawString(optionText, copyPanelX + 5, optionY + optionTextYOffset, 0);
                    // The selection frame is 3 pixels larger than the checkbox on each side.
                    if (selectedOption == ci) {
                        int selectedFrameX = optionIconX - 3;
                        int selectedFrameY = optionIconRowY - 3;
                        int selectedFrameWidth = optionIconW + 6;
                        int selectedFrameHeight = optionIconW + 6;
                        TipDialog.drawFrame(3, selectedFrameX, selectedFrameY, selectedFrameWidth, selectedFrameHeight);
                    }
                    // After the fifth row the step doubles, matching the spacing handleSelection
                    // used when it placed the checkbox buttons.
                    if (ci == 4) {
                        optionY += rowHeight * 2;
                        continue;
                    } else {
                        optionY += rowHeight;
                    }
                }
            } else if (menuState2 == 7) {
                drawInfoPanel();
                ExpeditionPanel.openArmySelect();
            } else if (menuState2 == 9) {
                drawInfoPanel();
                drawItemList();
            } else if (menuState2 == 10) {
                drawInfoPanel();
                drawItemList();
                GameUi.showStateComPop();
            } else if (menuState2 == 11) {
                CartonScript.draw();
            } else if (menuState2 == 12) {
                TipDialog.drawTipBox();
            } else if (menuState2 == 13) {
                ExpeditionPanel.openArmySelect();
            } else if (menuState2 == 14) {
                TipDialog.drawTipBox();
            } else if (menuState2 == 15) {
                ClanPanel.drawPageByType();
            } else if (menuState2 == 17) {
                TipDialog.drawTipBox();
            } else if (menuState2 == 18) {
                BuildPanel.drawBuyPanel();
            } else if (menuState2 == 19) {
                // Single challenge: the info panel with the confirm box at step 1, then the unit
                // select once the command has been sent.
                if (joinState == 1) {
                    drawInfoPanel();
                    TipDialog.drawTipBox();
                } else if (joinState == 2) {
                    ExpeditionPanel.openArmySelect();
                }
            }
        } else if (flowStep == 4) {
            // Battle steps by battleState: action panel, chest pick, reward list, result panel,
            // script playback.
            if (battleState == 1) {
                drawInfoPanel();
            } else if (battleState == 2) {
                // The first frame of the chest pick resets the panel layout once; endBattle sets
                // ready2 again.
                if (ready2) {
                    ready2 = false;
                    BaseUtil.getScreenW();
                    BaseUtil.getScreenH();
                    PanelLayout.resetLayout();
                }
                // A 290-pixel box centred on the screen and panelTop tall, with an inner frame
                // inset 10 and starting 30 down, under the title.
                int chestBoxX = (screenW - 290) / 2;
                int chestBoxY = (screenH - panelTop) / 2;
                TipDialog.drawFrame(0, chestBoxX, chestBoxY, 290, panelTop);
                TipDialog.drawFrame(26, chestBoxX + 10, chestBoxY + 30, 290 - 20, panelTop - 40);
                // The title text changes once a chest has been picked (chestPhase not 0).
                String chestDialogTitle = (chestPhase != 0) ? LocalizedText.getText(1848, "", null)
                        : LocalizedText.getText(1160, "", null);
                int titleX = LayoutHelper.centerTextX(chestDialogTitle, 290, 2, chestBoxX);
                BasePaint.setColor(colorTable[colorIndex]);
                BasePaint.drawString(chestDialogTitle, titleX, chestBoxY + 5, 0);
                // The picked chest's rect gets the highlight frame, drawn 10 pixels below its hit
                // rect.
                TipDialog.drawFrame(3, chestRects[chestCursor][0], chestRects[chestCursor][1] + 10, chestRects[chestCursor][2], chestRects[chestCursor][3]);
                // Phase 3 shows the chain sprites linking the opened chests.
                if (chestPhase == 3) {
                    BaseRes.drawSprite("liansuo0", 0);
                    BaseRes.drawSprite("liansuo1", 0);
                }
                for (int i = 0; i < 3; i++) {
                    BaseRes.drawSprite("baoxiang" + i, 0);
                }
            } else if (battleState == 3) {
                // Reward list under the chest panel: the chests keep animating above, and one row
                // per reward is drawn below.
                int listStartX = GameUi.panelRect[0] + 5;
                int listStartY = GameUi.panelRect[4] + panelTop + 10;
                int listWidth = GameUi.panelRect[2] - 10;
                int listHeight = GameUi.panelRect[4] + GameUi.panelRect[5] - listStartY - 5;
                GameUi.drawDialogTextShort((short) 8914);
                TipDialog.drawFrame(5, GameUi.panelRect[0] + 5, GameUi.panelRect[4] + 5, GameUi.panelRect[2] - 10, panelTop);
                BaseRes.drawPng(3708, LayoutHelper.centerResX(3708, 0, GameUi.panelRect[2], 2, GameUi.panelRect[0]), GameUi.panelRect[4] + 5, 0);
                for (int i = 0; i < 3; i++) {
                    BaseRes.runSprite("baoxiang" + i);
                    BaseRes.drawSprite("baoxiang" + i, 0);
                }
                // The continue bar (inputKey) is highlighted when flagStep is 1.
                valneRen.game.dispatch.MenuStore.drawMenu(inputKey, flagStep == 1, false);
                if (valneRen.game.dispatch.ScrollList.getItemCount(chestKey) <= 0) {
                    TipDialog.drawFrame(5, listStartX, listStartY, listWidth, listHeight);
                    String emptyText = LocalizedText.getText(53, "", null);
                    TipDialog.drawShadowText(emptyText, listStartX + 5, listStartY + 5, 8321219, 0, 0);
                } else {
                    short[] scrollBounds = valneRen.game.dispatch.ScrollList.getBounds(chestKey);
                    short scrollEnd = scrollBounds[5];
                    int rowHeight = LayoutHelper.rowHeightOf(chestKey, scrollEnd, 3);
                    short scrollOffset = scrollBounds[4];
                    int[] oldClip = BasePaint.getClip();
                    BasePaint.setClip(scrollBounds[0], scrollBounds[1], listWidth, scrollBounds[3]);
                    for (int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount(chestKey); i++) {
                        int itemOffsetY = valneRen.game.dispatch.ScrollList.getItemOffset(chestKey, i);
                        // Same visibility test as the team list: rows wholly above or below the
                        // clip are skipped.
                        if (rowHeight + itemOffsetY - scrollOffset > 0 && itemOffsetY - scrollOffset <= scrollBounds[3]) {
                            boolean isChestOpened = chestFlags[i];
                            int rewardTextY = LayoutHelper.rowTextY(itemOffsetY, scrollBounds[1], scrollOffset, 5, scrollBounds[0], listWidth, rowHeight);
                            // Suffix for opened rows, built by LayoutHelper around text 1161.
                            // Opened rows use color 64154 and the others textColors[2].
                            String rewardSuffix = LayoutHelper.textWithSuffix(1161, "", null, LayoutHelper.numberText(isChestOpened ? 64154 : GameUi.textColors[2], ""), ")");
                            // A row that fits is drawn centred, with the suffix in another color
                            // after the text when its chest was opened. A row too wide goes to a
                            // scrolling text.
                            if (BasePaint.getStringWidth(extraStrings[i] + rewardSuffix) < listWidth - 5) {
                                int rewardTextX = (listWidth - BasePaint.getStringWidth(extraStrings[i] + (isChestOpened ? rewardSuffix : ""))) / 2 + scrollBounds[0];
                                int rewardBaseY = LayoutHelper.centerTextY(rowHeight, fontHeight, 2, rewardTextY);
                                int rewardTextColor = isChestOpened ? 64154 : GameUi.textColors[2];
                                BasePaint.setColor(rewardTextColor);
                                BasePaint.drawString(extraStrings[i], rewardTextX, rewardBaseY, 0);
                                if (isChestOpened) {
                                    int suffixX = (listWidth - BasePaint.getStringWidth(extraStrings[i] + rewardSuffix)) / 2 + scrollBounds[0];
                                    suffixX += BasePaint.getStringWidth(extraStrings[i]);
                                    rewardBaseY = LayoutHelper.centerTextY(rowHeight, fontHeight, 2, rewardTextY);
                                    rewardTextColor = isChestOpened ? 49151 : GameUi.textColors[2];
                                    BasePaint.setColor(rewardTextColor);
                                    BasePaint.drawString(rewardSuffix, suffixX, rewardBaseY, 0);
                                }
                                continue;
                            } else {
                                String rewardIconName = LayoutHelper.indexedKey("copyeraward", i);
                                String rewardButtonText = new StringBuilder().append(extraStrings[i]).append(isChestOpened ? rewardSuffix : "").toString();
                                int rowBaseY = LayoutHelper.centerTextY(rowHeight, fontHeight, 2, rewardTextY);
                                int rewardTextWidth = listWidth - 10;
                                int rewardIconX = scrollBounds[0] + 5;
                                // Scrolling is asked for when suffix and text together are wider
                                // than the row less 10.
                                boolean isWrapReward = BasePaint.getStringWidth(LayoutHelper.builderOf(rewardSuffix).append(extraStrings[i]).toString()) > rewardTextWidth;
                                int rewardTextColor = isChestOpened ? 64154 : GameUi.textColors[2];
                                GameUi2.drawScrollText(rewardIconName, rewardButtonText, rewardIconX, rowBaseY, rewardTextWidth, isWrapReward, rewardTextColor);
                            }
                        }
                    }
                    BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
                }
            } else if (battleState == 4) {
                drawInfoPanel();
            } else if (battleState == 5) {
                if (dropState == 2 || dropState == 1) {
                    TipDialog.drawTipBox();
                } else {
                    CartonScript.draw();
                }
            }
        } else if (flowStep == 1) {
            // Team page: the scene is repainted and dimmed more strongly (alpha 80) only when a
            // redraw was asked; then drawPage paints by pageState.
            if (needsRedraw || dirty) {
                if (GameUi.renderMode != 1) {
                    BasePaint.setCurGraphics(backgroundImage);
                }
                if (BaseExt.getCurPatForm() == 3) {
                    if (PageMain.getTempStatus() != 6) {
                        FiefMapPage.drawScene();
                    } else {
                        CityCoordPage.drawFrame();
                    }
                } else if (GameUi.renderMode != 1) {
                    if (PageMain.getTempStatus() != 6) {
                        FiefMapPage.initMap();
                        FiefMapPage.drawScene();
                    } else {
                        CityCoordPage.exitPage();
                        CityCoordPage.drawFrame();
                    }
                }
                if (GameUi.renderMode != 1) {
                    BasePaint.resetCurGraphics();
                    BasePaint.drawImage(backgroundImage, 0, 0, 0, 0);
                    BasePaint.fillAlphaRect(1714690, 80, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                }
                needsRedraw = false;
                dirty = false;
            }
            drawPage();
        } else if (flowStep == 5) {
            // Reconnect step: a tip box while prompting or waiting, otherwise the running script.
            if (reconnectPhase == 2 || reconnectPhase == 1) {
                TipDialog.drawTipBox();
            } else {
                CartonScript.draw();
            }
        }
        // An open tip box is drawn last, over every screen.
        if (TipDialog.closable) {
            TipDialog.drawTipBox();
        }
    }
   /**
    * Skill table ids, one row per category with one id per item. categoryIndex and itemIndex pick
    * the one whose name and description the info panel and item list show.
    */
   public static short[][] skillIds;
   public static int titleHeight;
   public static int categoryIndex;
   public static String[] entryNames;
   public static int infoMenuFocus;
   public static String[] entrySuffixes;
   public static long[] entryTimes;
   public static int auxValue;
   /**
    * Info panel layout: 2 draws the stat style with stars, 0 and 1 the effect and description
    * style.
    */
   public static byte displayMode;
   public static boolean showTip;
   public static String[] tipLines;
   /**
    * Counts on the first line of the stat style, drawn after texts 1138 and 1139.
    */
   public static int firstStat;
   public static int[] titleColors;
   public static int listMenuFocus;
   public static int secondStat;
   /**
    * Background rect [x, y, w, h] behind the info panel.
    */
   public static short[] backgroundRect;
   public static boolean altEmptyText;
   /**
    * Passed to appendQuotientText with divisor 1000 on the stat style's second line.
    */
   public static long durationMillis;
   /**
    * Rect [x, y, w, h] of the info panel. The side area sideWidth wide on its right is kept out of
    * the body.
    */
   public static short[] panelRect;
   /**
    * Stars drawn after the type label on the fourth stat line, only when entryType is not 3.
    */
   public static byte starCount;
   public static int sideWidth;
   public static boolean showExtraText;
   /**
    * Entry type: 3 uses type text 100 and hides the stars and the extra text; other values use
    * text 99.
    */
   public static byte entryType;
   public static short titleSkillId;
   /**
    * Background image per category; a missing resource falls back to image 8913.
    */
   public static short[] categoryImages;
    public static int screenHeight = BaseUtil.getScreenH();//px
   public static int titleColorIndex;
   public static String infoMenuKey;
   public static String detailListKey;
   public static int headerHeight;
   public static String descriptionText;
   public static String entryListKey;
   public static String extraText;

   /**
    * Paints the item list of the selected skill: a frame titled with the skill's name, then one
    * row per entry with its name, suffix and time. The selected row is framed while the list has
    * focus.
    */
   public static void drawItemList() {
      PanelLayout.drawFrame((short)8869);
      valneRen.game.dispatch.MenuStore.drawMenu(entryListKey, listMenuFocus == 1, false);
      short listW;
      short listX;
      short listH;
      short listY;
      // Before the list exists, its bounds come from the frame: 5 in, below the title and two
      // 5-pixel gaps, and 30 narrower to leave room for the scroll bar.
      if (valneRen.game.dispatch.ScrollList.getBounds(entryListKey) == null) {
         short[] frame = PanelLayout.frameRect;
         short[] bounds = new short[]{(short)(frame[0] + 5), (short)LayoutHelper.sumOfFour(frame[4], titleHeight, 5, 5), (short)(frame[2] - 30), (short)(frame[5] - 5 - titleHeight - 5 - 5)};
         listX = bounds[0];
         listY = bounds[1];
         listW = bounds[2];
         listH = bounds[3];
      } else {
         listX = valneRen.game.dispatch.ScrollList.getBounds(entryListKey)[0];
         listY = valneRen.game.dispatch.ScrollList.getBounds(entryListKey)[1];
         listW = valneRen.game.dispatch.ScrollList.getBounds(entryListKey)[2];
         listH = valneRen.game.dispatch.ScrollList.getBounds(entryListKey)[3];
      }

      short[] frame = PanelLayout.frameRect;
      DrawUtil.drawBox(5, frame[0] + 5, frame[4] + 5, frame[2] - 10, frame[5] - 10);
      String title = SkillTable.getName(skillIds[categoryIndex][itemIndex]);
      frame = PanelLayout.frameRect;
      int titleX = (frame[2] - BasePaint.getStringWidth(SkillTable.getName(skillIds[categoryIndex][itemIndex]))) / 2 + frame[0];
      int titleY = PanelLayout.frameRect[4] + 5;
      LayoutHelper.drawOutlinedInRow(titleHeight, fontHeight, 2, titleY, title, titleX, 8060928, 16711569, 0);
      int count = valneRen.game.dispatch.ScrollList.getItemCount(entryListKey);
      int barWidth = 20;
      // Empty list: text 53 when altEmptyText is set, else text 1147.
      if (count <= 0) {
         DrawUtil.drawBox(5, listX, listY, listW + 20, listH);
         if (altEmptyText) {
            DrawUtil.drawOutlinedString(LocalizedText.getText(53, "", null), listX + 5, listY + 10, 8321219, 0, 0);
         } else {
            DrawUtil.drawOutlinedString(LocalizedText.getText(1147, "", null), listX + 5, listY + 10, 8321219, 0, 0);
         }
      } else {
         // the scroll bar takes the extra width only when it is not drawn
         int rowWidth = listW + (valneRen.game.dispatch.ScrollList.drawScrollBar(entryListKey, listX + listW, listY, listH) ? 0 : barWidth);
         // Entry 5 of the bounds (the content height) goes through textQuotientDiff with 3 to give
         // the row height; entry 4 is the scroll offset.
         short rowPad = valneRen.game.dispatch.ScrollList.getBounds(entryListKey)[5];
         int rowHeight = LayoutHelper.textQuotientDiff(entryListKey, rowPad, 3);
         short scrollY = valneRen.game.dispatch.ScrollList.getBounds(entryListKey)[4];
         int[] clip = BasePaint.getClip();
         BasePaint.setClip(listX, listY, rowWidth, listH);

         for(int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount(entryListKey); ++i) {
            int offset = valneRen.game.dispatch.ScrollList.getItemOffset(entryListKey, i);
            // Rows wholly outside the clip are skipped.
            if (offset + rowHeight - scrollY > 0 && offset - scrollY <= listH) {
               boolean selected = false;
               // The highlight shows only when the list, not the menu, has focus (listMenuFocus
               // 0).
               if (valneRen.game.dispatch.ScrollList.getSelected(entryListKey) == i && listMenuFocus == 0) {
                  selected = true;
               }

               int rowY = offset + listY;
               int top = rowY - scrollY;
               DrawUtil.drawBox(5, listX, top, rowWidth, rowHeight);
               String name = LayoutHelper.appendAndBuild(new StringBuilder().append(entryNames[i]).append(""), entrySuffixes[i], "");
               int textX = listX + 5;
               // The name line sits in the upper part of the row and the time line one font height
               // below it.
               int nameY = LayoutHelper.quotientFromHeight(fontHeight, 2, rowHeight, 2, top);
               StringBuilder builder = LayoutHelper.drawTextBuilder(selected ? 13421772 : PanelLayout.textColors[2], name, textX, nameY, 0).append(LocalizedText.getText(1148, "", null));
               // The second line is text 1148 followed by the entry time, passed with divisor
               // 1000.
               String time = LayoutHelper.appendQuotientText(entryTimes[i], 1000L, builder);
               int lineH = fontHeight;
               int timeY = LayoutHelper.quotientFromHeight(lineH, 2, rowHeight, 2, top + lineH);
               BasePaint.setColor(selected ? 3328089 : PanelLayout.textColors[2]);
               BasePaint.drawString(time, textX, timeY, 0);
               if (selected) {
                  // The frame starts 3 pixels above the row and is 2 pixels wider on each side and
                  // 6 taller.
                  rowY -= 3;
                  DrawUtil.drawBox(3, listX - 2, rowY - scrollY, rowWidth + 4, rowHeight + 6);
               }
            }
         }

         BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      }

   }

   /**
    * Paints the details of the selected entry. displayMode 2 draws one frame with a title and a
    * scrolling stat body (two counts, duration, type with stars, description) and returns. Other
    * modes draw a background, a panel split from its side area, a bar title and an effect and
    * description body, then the menu and any tip popup.
    */
   public static void drawInfoPanel() {
      if (displayMode == 2) {
         PanelLayout.drawFrame((short)8913);
         short[] frame = PanelLayout.frameRect;
         DrawUtil.drawBox(5, frame[0] + 5, frame[4] + 5, frame[2] - 10, 30);
         String typeA = LocalizedText.getText(100, "", null);
         String typeB = LocalizedText.getText(99, "", null);
         // Title: the skill name, two spaces, then type text 100 when entryType is 3 and 99
         // otherwise. The centring width is measured on the same text built with concatThreeText.
         String title = new StringBuilder().append(SkillTable.getName(titleSkillId)).append("  ").append((entryType == 3 ? LayoutHelper.startBuilder("", typeA) : LayoutHelper.startBuilder("", typeB)).append("").toString()).toString();
         frame = PanelLayout.frameRect;
         int titleX = (frame[2] - BasePaint.getStringWidth(new StringBuilder().append(SkillTable.getName(titleSkillId)).append("  ").append(entryType == 3 ? LayoutHelper.concatThreeText("", typeA, "") : LayoutHelper.concatThreeText("", typeB, "")).toString())) / 2 + frame[0];
         // Centred in the 30-pixel title box drawn just above.
         int titleY = LayoutHelper.fontQuotientPlus(30, 2, PanelLayout.frameRect[4] + 5);
         BasePaint.setColor(titleColors[titleColorIndex]);
         BasePaint.drawString(title, titleX, titleY, 0);
         short[] bounds = GameUi2.getBounds(detailListKey);
         int[] clip = BasePaint.getClip();
         short boxX = bounds[0];
         short boxY = bounds[1];
         short boxW = bounds[2];
         short boxH = bounds[3];
         int innerY = boxY + 5;
         int innerH = boxH - 10;
         // The box takes the scroll bar's 20 pixels when no bar is drawn.
         int boxWidth = boxW + (GameUi2.drawScrollBar(detailListKey, boxX + boxW, innerY, innerH) ? 0 : 20);
         DrawUtil.drawBox(5, boxX, boxY, boxWidth, boxH);
         // Entry 5 of this list's bounds is subtracted from every line as its scroll offset.
         short scroll = bounds[5];
         BasePaint.setClip(boxX, boxY, boxWidth, bounds[3]);
         String line = LocalizedText.getText(1138, "", null) + firstStat;
         int textX = boxX + 5;
         int textTop = boxY - scroll;
         // Lines two to four follow one font height apart, all 3 pixels below the scrolled top:
         // the counts, the duration and the type.
         String statLine = LayoutHelper.drawTextNewBuilder(textTop, 3, 8190976, line, textX, 0).append(LocalizedText.getText(1139, "", null)).append(secondStat).toString();
         BasePaint.setColor(8190976);
         BasePaint.drawString(statLine, textX, fontHeight + textTop + 3, 0);
         StringBuilder builder = new StringBuilder().append(LocalizedText.getText(1140, "", null));
         String timeLine = LayoutHelper.appendQuotientText(durationMillis, 1000L, builder);
         BasePaint.setColor(8190976);
         BasePaint.drawString(timeLine, textX, fontHeight * 2 + textTop + 3, 0);
         String typeLine = new StringBuilder().append(LocalizedText.getText(1141, "", null)).append(entryType == 3 ? LayoutHelper.concatThreeText("", typeA, "") : "").toString();
         BasePaint.setColor(8190976);
         BasePaint.drawString(typeLine, textX, fontHeight * 3 + textTop + 3, 0);
         BasePaint.setColor(13421772);
         StringBuilder descBuilder = new StringBuilder().append(descriptionText);
         String extra;
         // The extra text (label 1142 plus extraText) is added only when showExtraText is set and
         // the entry is not type 3.
         if (showExtraText && entryType != 3) {
            StringBuilder extraBuilder = new StringBuilder();
            LayoutHelper.appendText(1142, "", null, extraBuilder, "");
            extra = extraBuilder.append(extraText).toString();
         } else {
            extra = "";
         }

         // The description starts under the fourth line and wraps inside the box, 5 pixels in on
         // each side.
         BasePaint.drawStringRect(descBuilder.append(extra).toString(), textX, fontHeight * 4 + boxY - scroll + 4, textX, innerY, boxWidth - 10, innerH);
         BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
         // Stars follow the type label on the fourth line. Each is placed at the label's width
         // from starX, and starX then moves one star width, so the stars sit side by side.
         if (entryType != 3) {
            int[] starClip = BasePaint.getClip();
            int starX = boxX;
            BasePaint.setClip(starX, boxY, boxWidth, boxH);

            for(int i = 0; i < starCount; ++i) {
               int drawX = LayoutHelper.appendTextWidth(1141, "", null, new StringBuilder(), "", starX);
               int lineH = fontHeight;
               // The star is centred on the fourth line: (lineH + 1) * 3 reaches that line, half
               // the difference between line and star heights centres it, and 2 more pixels
               // follow.
               BaseRes.drawPng(3718, drawX, (lineH - BaseRes.getResHeight(3718, 0)) / 2 + ((lineH + 1) * 3 + boxY - scroll) + 2, 0);
               starX += BaseRes.getResWidth(3718, 0);
            }

            BasePaint.setClip(starClip[0], starClip[1], starClip[2], starClip[3]);
         }

         valneRen.game.dispatch.MenuStore.drawMenu(infoMenuKey, infoMenuFocus == 1, false);
         return;
      }

      // The category's own background image when the resource exists, else image 8913.
      if (BaseRes.isResExist(categoryImages[categoryIndex])) {
         short[] bg = backgroundRect;
         TipPanel.drawBackground(bg[0], bg[1], bg[2], bg[3], DrawUtil.getImageId(categoryImages[categoryIndex], 0));
      } else {
         short[] bg = backgroundRect;
         TipPanel.drawBackground(bg[0], bg[1], bg[2], bg[3], 8913);
      }

      short[] panel = panelRect;
      // The panel is drawn narrower by the side width plus 5, leaving the side area on its right
      // free.
      PanelLayout.drawPanel(panel[0], panel[1], panel[2] - sideWidth - 5, panel[3]);
      panel = panelRect;
      int contentX = panel[0] + 5;
      short panelY = panel[1];
      int contentY = DrawUtil.getBorderHeight(1) + panelY;
      panel = panelRect;
      int contentW = panel[2] - sideWidth - 15;
      int contentH = panel[3] - DrawUtil.getBorderHeight(1);
      int[] clip = BasePaint.getClip();
      int barHeight = BaseRes.getResHeight(10454, 0);
      // The bar image is drawn twice, each copy clipped to half the bar: frame 0 from the left and
      // frame 2 right-aligned, so one image spans the bar's whole width.
      LayoutHelper.setClipQuotient(sideWidth, 5, 2, panelRect[0], panelRect[1] + 2, barHeight);
      BaseRes.drawPng(10454, panelRect[0] + 2, panelRect[1] + 2, 0);
      short panelX = panelRect[0];
      int side = sideWidth;
      LayoutHelper.setClipQuotient(side, 5, 2, LayoutHelper.quotientSumOffset(side, 5, 2, panelX), panelRect[1] + 2, barHeight);
      BaseRes.drawPng(10454, LayoutHelper.resWidthDiff(10454, 0, sideWidth + 5 + panelRect[0], 2), panelRect[1] + 2, 2);
      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      // The bar icon is centred on the bar.
      int iconX = LayoutHelper.quotientWidthOffset(10481, 0, sideWidth + 5, 2, panelRect[0]);
      BaseRes.drawPng(10481, iconX, (barHeight - BaseRes.getResHeight(10481, 0)) / 2 + panelRect[1] + 2, 0);
      DrawUtil.drawBox(5, contentX, contentY - 3, contentW, headerHeight);
      String typeA = LocalizedText.getText(100, "", null);
      String typeB = LocalizedText.getText(99, "", null);
      if (displayMode == 2) {
         String title = new StringBuilder().append(SkillTable.getName(titleSkillId)).append("  ").append((entryType == 3 ? LayoutHelper.startBuilder("", typeA) : LayoutHelper.startBuilder("", typeB)).append("").toString()).toString();
         int titleX = LayoutHelper.quotientSumOffset(sideWidth, 5, 2, panelRect[0]) - BasePaint.getStringWidth(new StringBuilder().append(SkillTable.getName(titleSkillId)).append("  ").append(entryType == 3 ? LayoutHelper.concatThreeText("", typeA, "") : LayoutHelper.concatThreeText("", typeB, "")).toString()) / 2;
         int titleY = LayoutHelper.quotientDiffOffset(headerHeight, fontHeight, 2, contentY, 3);
         BasePaint.setColor(titleColors[titleColorIndex]);
         BasePaint.drawString(title, titleX, titleY, 0);
      } else {
         String name = SkillTable.getName(skillIds[categoryIndex][itemIndex]);
         // Modes 0 and 1: the skill name, outlined and centred on the bar width, in the header
         // box.
         DrawUtil.drawOutlinedString(name, LayoutHelper.quotientSumOffset(sideWidth, 5, 2, panelRect[0]) - BasePaint.getStringWidth(SkillTable.getName(skillIds[categoryIndex][itemIndex])) / 2, (headerHeight - fontHeight) / 2 + contentY - 3, 8060928, 16711569, 0);
      }

      int header = headerHeight;
      int bodyY = contentY + header;
      // The body box fills the content height left below the header, less 5.
      DrawUtil.drawBox(5, contentX, bodyY, contentW, contentH - header - 5);
      short[] bounds = GameUi2.getBounds(detailListKey);
      short boundsW = bounds[2];
      short scroll = bounds[5];
      int bodyW = boundsW + (GameUi2.drawScrollBar(detailListKey, bounds[0] + bounds[2], bounds[1] + 5, bounds[3] - 10) ? 0 : 20);
      BasePaint.setColor(6280918);
      byte mode = displayMode;
      if (mode != 0 && mode != 1) {
         if (mode == 2) {
            int[] bodyClip = BasePaint.getClip();
            BasePaint.setClip(contentX, bodyY, bodyW, bounds[3]);
            String line = LocalizedText.getText(1138, "", null) + firstStat;
            int textX = contentX + 5;
            int textTop = bodyY - scroll;
            String statLine = LayoutHelper.drawTextNewBuilder(textTop, 3, 8190976, line, textX, 0).append(LocalizedText.getText(1139, "", null)).append(secondStat).toString();
            BasePaint.setColor(8190976);
            BasePaint.drawString(statLine, textX, fontHeight + textTop + 3, 0);
            StringBuilder builder = new StringBuilder().append(LocalizedText.getText(1140, "", null));
            String timeLine = LayoutHelper.appendQuotientText(durationMillis, 1000L, builder);
            BasePaint.setColor(8190976);
            BasePaint.drawString(timeLine, textX, fontHeight * 2 + textTop + 3, 0);
            String typeLine = new StringBuilder().append(LocalizedText.getText(1141, "", null)).append(entryType == 3 ? LayoutHelper.concatThreeText("", typeA, "") : "").toString();
            BasePaint.setColor(8190976);
            BasePaint.drawString(typeLine, textX, fontHeight * 3 + textTop + 3, 0);
            BasePaint.setColor(13421772);
            StringBuilder descBuilder = new StringBuilder().append(descriptionText);
            String extra;
            if (showExtraText && entryType != 3) {
               StringBuilder extraBuilder = new StringBuilder();
               LayoutHelper.appendText(1142, "", null, extraBuilder, "");
               extra = extraBuilder.append(extraText).toString();
            } else {
               extra = "";
            }

            BasePaint.drawStringRect(descBuilder.append(extra).toString(), textX, fontHeight * 4 + bodyY - scroll + 4, textX, bodyY + 5, bodyW - 10, bounds[3] - 10);
            BasePaint.setClip(bodyClip[0], bodyClip[1], bodyClip[2], bodyClip[3]);
         }
      } else {
         // Effect style: label 1145, the skill's description from SkillTable, label 1146, then
         // descriptionText wrapped to the body.
         int[] bodyClip = BasePaint.getClip();
         BasePaint.setClip(contentX, bodyY, bodyW, bounds[3]);
         String effectLabel = LocalizedText.getText(1145, "", null);
         BasePaint.setColor(8190976);
         BasePaint.drawString(effectLabel, contentX, bodyY - scroll + 3, 0);
         int descIndex = SkillTable.indexOf(skillIds[categoryIndex][itemIndex]);
         String effect = "";
         // indexOf gives a negative value for an id not in the table, and then the effect line
         // stays empty.
         if (descIndex >= 0 && SkillTable.descriptions != null) {
            effect = SkillTable.descriptions[descIndex];
         }

         int textX = contentX + 5;
         int effectY = fontHeight + bodyY - scroll + 3;
         BasePaint.setColor(13421772);
         BasePaint.drawString(effect, textX, effectY, 0);
         String descLabel = LocalizedText.getText(1146, "", null);
         int descLabelY = fontHeight * 2 + bodyY + 5 - scroll;
         BasePaint.setColor(8190976);
         BasePaint.drawString(descLabel, contentX, descLabelY, 0);
         BasePaint.setColor(13421772);
         BasePaint.drawStringRect(descriptionText, textX, fontHeight * 3 + bodyY + 5 - scroll, textX, bodyY + 5, bodyW - 10, contentH - 10);
         BasePaint.setClip(bodyClip[0], bodyClip[1], bodyClip[2], bodyClip[3]);
      }

      if (displayMode == 2 && entryType != 3) {
         int[] starClip = BasePaint.getClip();
         BasePaint.setClip(contentX, bodyY, bodyW, bounds[3]);

         for(int i = 0; i < starCount; ++i) {
            int drawX = LayoutHelper.appendTextWidth(1141, "", null, new StringBuilder(), "", contentX);
            int lineH = fontHeight;
            BaseRes.drawPng(3718, drawX, (lineH - BaseRes.getResHeight(3718, 0)) / 2 + ((lineH + 1) * 3 + bodyY - scroll) + 2, 0);
            contentX += BaseRes.getResWidth(3718, 0);
         }

         BasePaint.setClip(starClip[0], starClip[1], starClip[2], starClip[3]);
      }

      valneRen.game.dispatch.MenuStore.drawMenu(infoMenuKey, infoMenuFocus == 1, false);
      ComfiefCommands.drawLayer();
      // Tip popup: tipLines[0] in one color and tipLines[1] in another below it, moved down by the
      // measured height of the first.
      if (showTip) {
         PanelLayout.drawFrame((short)210);
         BasePaint.setColor(6280918);
         String tip = tipLines[0];
         short[] frame = PanelLayout.frameRect;
         BasePaint.drawStringRect(tip, frame[0] + 10, frame[4] + 5, frame[0] + 10, frame[4] + 5, frame[2] - 20, frame[5] - 10);
         int tipHeight = DrawUtil.measureTextHeight(tipLines[0], DrawUtil.contentWidth - 20);
         BasePaint.setColor(3328089);
         String note = tipLines[1];
         frame = PanelLayout.frameRect;
         BasePaint.drawStringRect(note, frame[0] + 10, frame[4] + 5 + tipHeight, frame[0] + 10, frame[4] + 5 + tipHeight, frame[2] - 20, frame[5] - 10 - tipHeight);
         AchieveRes.OverlayManager.drawGroup("");
      }

   }

    /**
     * Copy ids of each chapter group. After loadSaveData a group without a list has an empty row,
     * never null.
     */
    public static short[][] chestRows;
    /**
     * Whether each copy of each group is open. Unopened copies get a lock overlay and their
     * description is hidden.
     */
    public static boolean[][] chestOpened;
    /**
     * Selected copy inside group rowIndex.
     */
    public static int colIndex;
    /**
     * X where the first visible copy icon is drawn, chosen so the strip is centred; set by
     * layoutSelection.
     */
    public static int columnOffset;
    /**
     * Gap in pixels between copy icons; layoutSelection sets it to 6.
     */
    public static int columnX;
    /**
     * How many copy icons fit between the arrows, at most the group's copy count.
     */
    public static int visibleCount;
    /**
     * Index of the first copy icon shown. The arrows move it by one, and calcPageStart sets it
     * from a selected column.
     */
    public static int pageStart;
    public static int subState;
    /**
     * Dialog rect from PanelLayout.getDialogRect(). Entries 0 to 3 are x, y, w and h; entries 4
     * and 5 are read as the body top and body height.
     */
    public static short[] dialogRect;
    /**
     * Inner picker area. openPage insets it 25 on each side, below the title bar and above the
     * buttons.
     */
    public static short[] panelBounds;   // [x,y,w,h]
    /**
     * Chapter group names. Null until loadSaveData has run, which enterState answers by asking the
     * server.
     */
    public static String[] groupNames2;
    /**
     * Per group, an image drawn in the middle of the row when the resource exists.
     */
    public static short[] groupCounts;
    /**
     * Per group, the state image drawn in the row; image 3731 is drawn instead for a locked group
     * or a missing image.
     */
    public static short[] groupX;
    /**
     * Per group, the type icon id, turned into a resource by toIconRes.
     */
    public static short[] groupY;
    /**
     * Font height used by paint and buildSelectPanel.
     */
    public static int h = BasePaint.getFontHeight();
    /**
     * The later static block, enterState and submitSelection overwrite this before it is read.
     */
    public static int contentRight = DrawUtil.panelWidth - 15;

    /**
     * Paints the picker. Mode 0 shows a return frame, the chapter group list in the left half and,
     * in the right half, the copy strip of the selected group with its description and an enter
     * button. Mode 1 shows a tip frame over the list of copies a team can be created for. Bounds
     * and rows come from buildSelectPanel and layoutSelection.
     */
    public static void paint() {
        // In mode 1 an open message dialog hides everything else.
        if (mode == 1 && paused) {
            GameUi.drawIlluDialog();
            return;
        }
        boolean noGroups = groupNames2 == null;
        if (mode == 0) {
            TipPanel.drawReturnButton(dialogRect[0], dialogRect[1], dialogRect[2], dialogRect[3], 8288);
            // 绘制Label
            GameUi.drawClippedBar(panelBounds[0], panelBounds[1], buttonGap2 + 5, panelBounds[3]);
            int[] saved = BasePaint.getClip();
            int barHeight = BaseRes.getResHeight(10454, 0); // 栏高度
            // As in drawInfoPanel, the bar image is drawn once per half, each copy clipped and the
            // second right-aligned, so it spans the half-panel width buttonGap2 + 5.
            LayoutHelper.setClipHalfWidth(buttonGap2, 5, 2, panelBounds[0], panelBounds[1] + 2, barHeight);
            BaseRes.drawPng(10454, panelBounds[0] + 2, panelBounds[1] + 2, 0);
            LayoutHelper.setClipHalfWidth(buttonGap2, 5, 2,
                    LayoutHelper.halfSumPlus(buttonGap2, 5, 2, panelBounds[0]), panelBounds[1] + 2, barHeight);
            BaseRes.drawPng(10454, LayoutHelper.rightAlignedResX(10454, 0, buttonGap2 + 5 + panelBounds[0], 2),
                    panelBounds[1] + 2, 2);
            BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);
            // Title image 10479 centred on the left half.
            int titleX = LayoutHelper.centerResX(10479, 0, buttonGap2 + 5, 2, panelBounds[0]);
            LayoutHelper.drawResCenteredY(10479, 0, barHeight, 2, panelBounds[1], 2, 10479, titleX, 0);
        } else {
            GameUi.drawDialogTextShort((short) 311);
        }
        OverlayManager.drawGroup(btnKeyA);
        short[] region = ScrollList.getBounds(btnKeyA);
        // The region holds x, y, width (named selected) and height (named w).
        int x = region[0], y = region[1], selected = region[2], w = region[3];
        if (mode == 1) {
            // Mode 1: a frame gapX tall, 5 pixels above the list, holding text 1135 centred.
            int tag = gapX;
            int titleW = selected + 20;
            DrawUtil.drawFrame(5, x, y - tag - 5, titleW, tag);
            String tipText = LocalizedText.getText(1135, "", null);
            int textX = LayoutHelper.centerTextX(tipText, titleW, 2, x);
            int tipGap = gapX;
            int baseY = LayoutHelper.centerTextY(tipGap, h, 2, y - tipGap - 5);
            BasePaint.setColor(colorTable[colorIndex]);
            BasePaint.drawString(tipText, textX, baseY, 0);
        }
        if (ScrollList.getItemCount(btnKeyA) <= 0) {
            DrawUtil.drawFrame(5, x, y, selected + 20, w);
            // Empty list: text 53 before the groups are loaded, text 5 after.
            String text = noGroups ? LocalizedText.getText(53, "", null)
                    : LocalizedText.getText(5, "", null);
            DrawUtil.drawBorderedText(text, x + 5, y + 5, 8321219, 0, 0);
        } else {
            // The row width grows by 20 when no scroll bar takes that space.
            int adjustedW = selected + (ScrollList.drawScrollBar(btnKeyA, x + selected, y + 5, w - 10) ? 0 : 20);
            int itemHeight = LayoutHelper.rowHeight(btnKeyA, region[5], 3);
            short scrollOffset = region[4];
            int[] saved = BasePaint.getClip();
            BasePaint.setClip(x, y, adjustedW, w);
            for (int i = 0; i < ScrollList.getItemCount(btnKeyA); ++i) {
                int getItemOffset = ScrollList.getItemOffset(btnKeyA, i);
                // Rows wholly above or below the clipped list are skipped.
                if (getItemOffset + itemHeight - scrollOffset <= 0 || getItemOffset - scrollOffset > w) {
                    continue;
                }
                // In both modes the framed row is rowIndex.
                boolean selectedFlag = rowIndex == i;
                int rowTop = getItemOffset + y;
                int drawY = rowTop - scrollOffset;
                DrawUtil.drawFrame(5, x, drawY, adjustedW, itemHeight);
                // Chapter group row: the type icon on the left (with a lock overlay when the group
                // is not open), then the middle image, then the state image below it.
                if (mode == 0) {
                    int innerX = x + 5;
                    int innerW = adjustedW - 10;
                    short iconRes = DrawUtil.toIconRes(groupY[i], 0);
                    int iconH = BaseRes.getResHeight(iconRes, 0), iconW = BaseRes.getResWidth(iconRes, 0);
                    int iconX = innerX + 5;
                    // 绘制类型图片
                    int iconY = LayoutHelper.drawPngCenteredY(itemHeight, iconH, 2, drawY, iconRes, iconX, 0);
                    if (!chapterKnown[i]) {
                        BaseRes.drawPng(3719, iconX, iconY, 0);
                    }
                    // The height of image 3841 pushes the state image down into the lower part of
                    // the row.
                    int res = BaseRes.getResHeight(3841, 0);
                    if (BaseRes.isResExist(groupCounts[i])) {
                        BaseRes.drawPng(groupCounts[i],
                                LayoutHelper.centerResX(groupCounts[i], 0, innerW - iconW - 5, 2, innerX + iconW),
                                (itemHeight - BaseRes.getResHeight(groupX[i], 0) * 2) / 2 + drawY, 0);
                    }
                    short stateRes = 3731;
                    int stateX;
                    int stateH;
                    // A locked group, or one whose state image is missing, shows image 3731
                    // centred in the same place.
                    if (!chapterKnown[i] || !BaseRes.isResExist(groupX[i])) {
                        stateX = LayoutHelper.centerResX(3731, 0, innerW - iconW - 5, 2, innerX + iconW);
                        stateH = BaseRes.getResHeight(3731, 0);
                    } else {
                        stateRes = groupX[i];
                        stateX = LayoutHelper.centerResX(groupX[i], 0, innerW - iconW - 5, 2, innerX + iconW);
                        stateH = BaseRes.getResHeight(groupX[i], 0);
                    }
                    BaseRes.drawPng(stateRes, stateX, (itemHeight - stateH * 2) / 2 + drawY + res, 0);
                } else if (mode == 1) {
                    int innerW = adjustedW - 10;
                    ScrollList.getSelected(btnKeyA);

                    short resId = DrawUtil.toIconRes(SkillTable.getParentId(dropData[i]), 0);
                    int iconW = BaseRes.getResWidth(resId, 0), iconH = BaseRes.getResHeight(resId, 0);
                    int iconX = x + 5 + 10;
                    BaseRes.drawPng(resId, iconX, (itemHeight - iconH) / 2 + drawY, 0);

                    String str1 = LocalizedText.getText(2180, "", null);
                    String str2 = LayoutHelper.concatText("", str1);
                    String str3 = LayoutHelper.concatThreeText("", str1, "");
                    String typeText = LocalizedText.getText(2285, "", null);
                    String title = SkillTable.getTitle(dropData[i]);
                    int textX = iconX + iconW;
                    int textW = innerW - iconW - 10;

                    DrawUtil.drawBorderedText(title,
                            (textW - BasePaint.getStringWidth(SkillTable.getTitle(dropData[i]))) / 2 + textX,
                            (itemHeight - h * 2) / 2 + drawY, 8060928, 16711569, 0);
                    // One pair: str2, the pair's TextTable title (text 2285 when it has none) and
                    // its value, centred in the text area.
                    if (SkillTable.getKeyValues(dropData[i]).length == 1) {
                        StringBuilder builder = LayoutHelper.newBuilder(str2);
                        if (!TextTable.getTitle(SkillTable.getKeyValues(dropData[i])[0][0]).equals("")) {
                            typeText = TextTable.getTitle(SkillTable.getKeyValues(dropData[i])[0][0]);
                        }
                        String debuffText = LayoutHelper.appendAndFinish(builder.append(typeText).append(""),
                                SkillTable.getKeyValues(dropData[i])[0][1], "");
                        StringBuilder strSplit = LayoutHelper.newBuilder(str2);
                        LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], strSplit, "");
                        int lineX = (textW - BasePaint.getStringWidth(strSplit.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                .append(")").toString())) / 2 + textX;
                        int lineY = (itemHeight - h * 2) / 2 + drawY + h;
                        BasePaint.setColor(colorTable[colorIndex]);
                        BasePaint.drawString(debuffText, lineX, lineY, 0);
                    } else {
                        // Several pairs: str2 at the left of a run whose width is the first pair's
                        // width times the pair count, each pair one such width further right, and
                        // ")" after the run.
                        int bf = SkillTable.getKeyValues(dropData[i]).length;

                        int debuffWidth = textW - BasePaint.getStringWidth(str3);
                        StringBuilder initialSplit = new StringBuilder();
                        LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], initialSplit, "");
                        int debuffX = (debuffWidth - BasePaint.getStringWidth(initialSplit.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                .toString()) * bf) / 2 + textX;
                        int debuffY = (itemHeight - h * 2) / 2 + drawY + h;
                        BasePaint.setColor(colorTable[colorIndex]);
                        BasePaint.drawString(str2, debuffX, debuffY, 0);
                        for (int s = 0; s < bf; s++) {
                            StringBuilder accumulateSplit = new StringBuilder();
                            LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[s][0], accumulateSplit, "");
                            String accumulate = accumulateSplit.append(SkillTable.getKeyValues(dropData[i])[s][1]).toString();
                            StringBuilder stepSplit = new StringBuilder();
                            LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], stepSplit, "");
                            int leftX = LayoutHelper.afterTextX(str2,
                                    BasePaint.getStringWidth(stepSplit.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                    .toString()) * s + textX, 5);
                            int rightX = textW - BasePaint.getStringWidth(str3);
                            StringBuilder centerSplit = new StringBuilder();
                            LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], centerSplit, "");
                            int accumX = (rightX
                                    - BasePaint.getStringWidth(centerSplit.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                    .append(")").toString()) * bf) / 2 + leftX;
                            int fillY = (itemHeight - h * 2) / 2 + drawY + h;
                            BasePaint.setColor(colorTable[colorIndex]);
                            BasePaint.drawString(accumulate, accumX, fillY, 0);
                        }
                        int closeStart = BasePaint.getStringWidth(str2) + textX;
                        StringBuilder localAdj = new StringBuilder();
                        LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], localAdj, "");
                        int closeLeft = BasePaint.getStringWidth(localAdj.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                .toString()) * bf + closeStart;
                        int mergedRight = textW - BasePaint.getStringWidth("");
                        StringBuilder summarySplit = new StringBuilder();
                        LayoutHelper.appendTextToBuilder(SkillTable.getKeyValues(dropData[i])[0][0], summarySplit, "");
                        int mergedX = (mergedRight
                                - BasePaint.getStringWidth(summarySplit.append(SkillTable.getKeyValues(dropData[i])[0][1])
                                .toString()) * bf) / 2 + closeLeft;
                        int mergedY = (itemHeight - h * 2) / 2 + drawY + h;
                        BasePaint.setColor(colorTable[colorIndex]);
                        BasePaint.drawString(")", mergedX, mergedY, 0);
                    }
                }
                if (selectedFlag) {
                    DrawUtil.drawFrame(3, x - 3, rowTop - 3 - scrollOffset, adjustedW + 6, itemHeight + 6);
                }
            }
            BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);

        }
        // Mode 0 right half: a bar over the last buttonGap2 pixels of the panel, split into two
        // clipped halves like the left one.
        if (mode == 0) {
            GameUi.drawClippedBar(panelBounds[0] + panelBounds[2] - buttonGap2, panelBounds[1], buttonGap2, panelBounds[3]);
            int[] saved = BasePaint.getClip();
            int barHeight = BaseRes.getResHeight(10454, 0); // 栏高度
            BasePaint.setClip(panelBounds[0] + panelBounds[2] - buttonGap2, panelBounds[1] + 2, buttonGap2 / 2, barHeight);
            BaseRes.drawPng(10454, panelBounds[0] + panelBounds[2] - buttonGap2 + 2, panelBounds[1] + 2, 0);
            BasePaint.setClip(panelBounds[0] + panelBounds[2] - buttonGap2 / 2, panelBounds[1] + 2, buttonGap2 / 2, barHeight);
            BaseRes.drawPng(10454, LayoutHelper.rightAlignedResX(10454, 0, panelBounds[0] + panelBounds[2], 2),
                    panelBounds[1] + 2, 2);
            BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);

            // Title image 10480, centred on the right half.
            int titleX = panelBounds[0] + panelBounds[2] - (BaseRes.getResWidth(10390, 0) + buttonGap2) / 2;
            LayoutHelper.drawResCenteredY(10480, 0, barHeight, 2, panelBounds[1], 2, 10480, titleX, 0);

            // The strip is drawn only when the group has copies and colIndex lies inside it;
            // otherwise text 2602 is shown.
            if (chestRows[rowIndex].length > 0 && colIndex < chestRows[rowIndex].length) {
                int x1 = panelBounds[0] + panelBounds[2] - buttonGap2 + 5;
                // Top of the strip area: below the bar (lineSpacing), 10 pixels and the margin.
                int y1 = panelBounds[1] + lineSpacing + 10 + DrawUtil.getMargin(1);
                int w1 = buttonGap2 - 10;
                int h1 = LayoutHelper.alignEnd(panelBounds[1], panelBounds[3], y1, -10);
                LayoutHelper.drawFrameAbove(y1, lineSpacing, -8, 5, x1, w1, lineSpacing);
                String itemTitle;
                short itemId;
                if (BaseRes.isResExist(groupX[rowIndex])) {
                    itemTitle = SkillTable.getTitle(chestRows[rowIndex][colIndex]);
                    itemId = chestRows[rowIndex][colIndex];
                } else {
                    itemTitle = SkillTable.getTitle(chestRows[rowIndex][colIndex]);
                    itemId = chestRows[rowIndex][colIndex];
                }
                int itemTitleX = (w1 - BasePaint.getStringWidth(SkillTable.getTitle(itemId))) / 2 + x1;
                int titleSpace = lineSpacing;
                DrawUtil.drawFrame(5, x1,
                        LayoutHelper.drawTextCenteredY(titleSpace, h, 2, y1 - titleSpace - 8, itemTitle, itemTitleX,
                                8060928, 16711569, 0, y1, -5),
                        w1, lineSpacing * 2 + 5);
                // Arrows at both ends of the strip, vertically centred in lineSpacing, using
                // frames 2 and 0 of image 1644.
                int arrowW = BaseRes.getResWidth(1644, 2);
                int arrowH = BaseRes.getResHeight(1644, 2);
                int textLeft = x1 + 5;
                BaseRes.drawPng(1644, textLeft, BaseMath.abs(lineSpacing - arrowH) / 2 + y1 + 3, 2);
                BaseRes.drawPng(1644, x1 + w1 - 5 - arrowW, BaseMath.abs(lineSpacing - arrowH) / 2 + y1 + 3, 0);

                int headH = lineSpacing * 2;
                DrawUtil.drawFrame(5, x1, headH + y1 + 3, w1, h1 - headH);

                // 绘制道具icon
                short plItems = DrawUtil.toIconRes(SkillTable.getParentId(chestRows[rowIndex][colIndex]), 0);

                int iconH = BaseRes.getResHeight(plItems, 0);
                int iconW = BaseRes.getResWidth(plItems, 0);

                String[] itemDekdDataArr = new String[chestRows[rowIndex].length];
                int[] iconsArr = new int[chestRows[rowIndex].length];

                // sel is the touched icon's index when OverlayManager's selected group is this
                // strip (cmdName), else −1.
                String cmd = OverlayManager.selectedGroup;
                int sel = cmd != null && cmd.equals(cmdName) ? OverlayManager.selectedIndex : -1;
                for (int i = 0; i < chestRows[rowIndex].length; i++) {
                    itemDekdDataArr[i] = LayoutHelper.concatStringInt("", i);
                    iconsArr[i] = DrawUtil.toIconRes(SkillTable.getParentId(chestRows[rowIndex][i]), 0);
                }

                // Draws visibleCount icons starting at pageStart; icon i sits at columnOffset plus
                // i times (icon width + columnX). calcPageStart and the forward arrow's check keep
                // pageStart + visibleCount within the row's length.
                for (int i = 0; i < visibleCount; i++) {
                    int iconIndex = pageStart + i;
                    BaseRes.drawPng(iconsArr[iconIndex], LayoutHelper.productSumPlus(columnX, iconW, i, columnOffset), rowY + 3, 0);

                    if (!chestOpened[rowIndex][iconIndex]) {
                        BaseRes.drawPng(3719, LayoutHelper.productSumPlus(columnX, iconW, i, columnOffset), rowY + 3, 0);
                    } else {
                        int starX = LayoutHelper.productSumPlus(columnX, iconW, i, columnOffset);
                        int starY = LayoutHelper.resHeightDiff(3718, 0, rowY + iconH, 3);

                        // A level of −1 counts as zero stars. With a 40-pixel icon, 10-pixel stars
                        // and level 3, the stars start 5 pixels in, at 5, 15 and 25.
                        byte grp = groupLevels[rowIndex][iconIndex];
                        if (grp == -1) {
                            grp = 0;
                        }
                        // one star per level, centered under the icon
                        for (int z = 0; z < grp; z++) {
                            BaseRes.drawPng(3718, starX + (iconW - BaseRes.getResWidth(3718, 0) * grp) / 2, starY, 0);
                            starX += BaseRes.getResWidth(3718, 0);
                        }
                    }
                    // Frame the touched icon or the selected copy.
                    if (sel == i || colIndex == iconIndex) {
                        DrawUtil.drawFrame(3, LayoutHelper.productSumPlus(columnX, iconW, i, columnOffset - 3), rowY, iconW + 6, iconH + 6);
                    }
                }

                // Scroll offset of the detail area under detailKey, subtracted from the
                // description's y.
                short textOffset = ButtonList.getBounds(detailKey)[5];
                int descTop = lineSpacing * 2;
                ButtonList.drawScrollBar(detailKey, contentRight + x1, descTop + y1 + 3, h1 - descTop);

                String cntDsc = LocalizedText.getText(1136, "", null);
                int labelY = lineSpacing * 2 + y1 + 3 + 5;
                BasePaint.setColor(3372825);
                BasePaint.drawString(cntDsc, x1, labelY, 0);
                BasePaint.setColor(6280918);
                String description;
                // Open copies show their SkillTable description; others show text 2091.
                if (chestOpened[rowIndex][colIndex]) {
                    int descIndex = SkillTable.indexOf(chestRows[rowIndex][colIndex]);
                    if (descIndex >= 0) {
                        String[] descriptions = SkillTable.descriptions;
                        description = descriptions != null ? descriptions[descIndex] : "";
                    } else {
                        description = "";
                    }
                } else {
                    description = LocalizedText.getText(2091, "", null);
                }
                int headSpan = lineSpacing * 2;
                int descY = LayoutHelper.offsetSum(y1, headSpan, 3, 5);
                // The description is clipped to the area below the strip, buttonGap2 − 15 wide.
                BasePaint.drawStringRect(description, textLeft, descY - textOffset + h, textLeft, descY + h, buttonGap2 - 15,
                        LayoutHelper.rectHeight(h1, headSpan, 5, h));

                OverlayManager.drawGroup("ChooseCrossEnterCMD");
            } else {
                String emptyText = LocalizedText.getText(2602, "", null);
                int textX = panelBounds[0] + panelBounds[2] - buttonGap2 + 5;
                int textY = panelBounds[1] + 10 + DrawUtil.getMargin(1);
                DrawUtil.drawBorderedText(emptyText, textX, textY, 8060928, 16711569, 0);
            }
        }
    }
	/**
	 * Hit rect of the strip's back arrow, widened by 10 pixels on each side.
	 */
	public static short[] backRect;
	/**
	 * Hit rect of the forward arrow; layoutSelection points cancelRect at the same array.
	 */
	public static short[] buttonRect;
	/**
	 * Width of the right half's inner area, buttonGap2 − 10.
	 */
	public static int panelWidth;

	/**
	 * Index of the member whose slots the member list shows; layoutResultPanel also sets it to 1.
	 */
	public static int actionCount;
	/**
	 * Member data from onTeamInfo, one entry per member: names, levels and, per slot, sub names,
	 * ranks, grade bytes, current and max counts, skill bytes and two stats.
	 */
	public static String[] itemNames;
	public static byte[] itemLevels;
	public static String[][] itemSubNames;
	public static byte[][] itemRanks;
	public static int[][] itemCurrent;
	public static int[][] itemMax;
	public static byte[][] itemPrices;
	public static byte[][] itemSkillIds;
	public static int[][][] itemStats;
	/**
	 * Hit rect of the member list's back arrow.
	 */
	public static short[] listPrevRect;
	/**
	 * Chapter group ids from loadSaveData.
	 */
	public static short[] groupIds;
	/**
	 * Height of the copy description content, set by layoutSelection.
	 */
	public static int detailHeight;
	/**
	 * Hit rect of the member list's forward arrow.
	 */
	public static short[] downButtonBounds;
	/**
	 * Per group, whether it carries a copy list; chapterKnown is the same array.
	 */
	public static boolean[] hasChestList;
	/**
	 * Linked copies from collectCopyIds; startLinkedChallenge shows them as dropData.
	 */
	public static short[] linkedChestIds;
	/**
	 * Team page step: 1 the three boxes, 2 a confirm, 3 a command reply, 4 the member list, 5 a
	 * player query. drawPage switches on it with the mS_ constants.
	 */
	public static byte pageState;
	/**
	 * Copy id that loadSaveData opens directly when enterType is 2.
	 */
	public static int targetChestId;
	public static String[] recordLines;
	public static int listOffset;
	/**
	 * When 3 or 4, loadSaveData preselects the copy before the first unopened one.
	 */
	public static int enterMode;
	/**
	 * Focus of the records page: 0 the list, 1 the buttons.
	 */
	public static int pendingFlag;
	/**
	 * Selected index of the bottom buttons on the team and member pages.
	 */
	public static int cursorPos2;
	/**
	 * First byte of most replies, kept as the flow's result code and read by updateGroupPanel,
	 * loadSaveData and the battle steps.
	 */
	public static byte difficulty;
	/**
	 * When 2, loadSaveData goes straight to the linked challenge.
	 */
	public static byte enterType;

	static {
		fontHeight = BasePaint.getFontHeight();
		contentRight = DrawUtil.boxWidth - 15;
	}

	/**
	 * 按当前页面状态绘制
	 */
	public static void drawPage() {
		// pageState is also the team page step; the cases are the mS_ constants.
		switch (pageState) {
			//战队
			case mS_TEAM_DETAIL: {
				drawTeamDetail();
				break;
			}
			//战纹
			case mS_DRAW_PATTERN: {
				DrawUtil.drawPatternPage();
				break;
			}
			//铭文
			case mS_DRAW_ENGRAVING: {
				EngravingPage.draw();
				break;
			}
			// 勇闯古墓
			case mS_TOMB:
				// An actionCount past the member list is reset before drawing.
				if (actionCount >= itemNames.length) {
					initMemberList();
				}
				PanelFrame.drawPanel((short) 288);
				int arrowWidth = BaseRes.getResWidth(1644, 2);
				BaseRes.getResHeight(1644, 2);
				//画标题
				short[] panelRect = PanelFrame.bounds;
				DrawUtil.drawFrame(5, panelRect[0] + 10 + arrowWidth, panelRect[4] + 5, panelRect[2] - arrowWidth * 2 - 20, offsetY);
				// Title "name(level + level word)", centred in a bar offsetY tall.
				String s = LayoutHelper.appendLevel(new StringBuilder().append(itemNames[actionCount]).append("("), itemLevels[actionCount], 1586, "di_级", null, ")");
				short[] panelRect2 = PanelFrame.bounds;
				BasePaint.setColor(colorTable[colorIndex]);
				BasePaint.drawString(s, panelRect2[0] + (panelRect2[2] - BasePaint.getStringWidth(itemNames[actionCount] + "(" + itemLevels[actionCount] + TextRes.get(1586, "di_级", null) + ")")) / 2, LayoutHelper.alignMiddle(offsetY, 2, panelRect2[4] + 5), 0);

				//画左右箭头
				BaseRes.drawPng(1644, listPrevRect[0], listPrevRect[1], 2);
				BaseRes.drawPng(1644, downButtonBounds[0], downButtonBounds[1], 0);

				//画按钮
				valneRen.game.dispatch.MenuStore.drawButton(leftKey, cursorPos2 == 0, false);
				valneRen.game.dispatch.MenuStore.drawButton(cancelKey, cursorPos2 == 2, false);

				//画列表
				String keyName = infoKey;
				// Empty list: a frame with text 5.
				if (ScrollList.getItemCount(keyName) <= 0) {
					short[] bounds5 = PanelFrame.bounds;
					DrawUtil.drawFrame(5, bounds5[0] + 5, bounds5[4] + 10 + offsetY, bounds5[2] - 10, bounds5[5] - 10 - offsetY);
					DrawUtil.drawText(TextRes.get(5, "di_列表为空", null), bounds5[0] + 10, 15 + bounds5[4] + offsetY, 8321219, 0, 0);
				} else {
					// i is the 3-pixel outset of the selection frame.
					int i = 3;
					short[] bounds6 = ScrollList.getBounds(keyName);
					short x = bounds6[0];
					short y = bounds6[1];
					short width = bounds6[2];
					short height = bounds6[3];
					// The row width grows by 20 when no scroll bar is drawn.
					int rowWidth = width + (ScrollList.drawScrollBar(keyName, x + width, y + 5, height - 10) ? 0 : 20);
					short listItemHeight = bounds6[5];
					int itemHeight = LayoutHelper.getItemHeight(keyName, listItemHeight, 3);
					short scrollY = bounds6[4];
					int clip[] = BasePaint.getClip();
					BasePaint.setClip(x, y, rowWidth, height);
					for (int index = 0; index < ScrollList.getItemCount(keyName); index++) {
						int itemY = ScrollList.getItemY(keyName, index);
						if (itemY + itemHeight - scrollY <= 0 || itemY - scrollY > height) {
							continue;
						}
						boolean flag = ScrollList.getSelectedIndex(keyName) == index && cursorPos2 == 1;
						int rowTop = y + itemY - scrollY;
						DrawUtil.drawFrame(5, x, rowTop, rowWidth, itemHeight);
						short[][] iconIds = itemIconIds;
						int actionCount = BattleFlow.actionCount;
						// Row contents are drawn only for a member that has slots.
						if (iconIds[actionCount].length > 0) {
							int iconX = x + 5;
							int iconAreaWidth = rowWidth - 10;
							short resId = DrawUtil.getIconRes(iconIds[actionCount][index], 0);
							int iconH = BaseRes.getResHeight(resId, 0);
							int iconLeft = iconX + 5;
							LayoutHelper.drawCentered(resId, 0, itemHeight, 2, rowTop, resId, iconLeft, 0);
							short bgIconId = DrawUtil.getIconRes(SkillRes.getIconId(itemSkillIds[actionCount][index]), 1);
							// lineGap spaces three lines evenly in the row: the name line, the
							// stats line and the counts line.
							int lineGap = LayoutHelper.getLineGap(fontHeight, 3, itemHeight, 4);
							boolean selected = ScrollList.getSelectedIndex(keyName) == index && cursorPos2 == 1;
							StringBuilder builder = new StringBuilder();
							builder.append(itemSubNames[actionCount][index]);
							builder.append("(");
							LayoutHelper.appendLevelTo(builder, itemRanks[actionCount][index], 1586, "di_级", null);
							String s4 = builder.append(GradeRes.getText(itemPrices[actionCount][index])).append(")").toString();
							int x3 = iconLeft + iconH + 5;
							BasePaint.setColor(selected ? 13421772 : PanelFrame.textColors[2]);
							BasePaint.drawString(s4, x3, rowTop + lineGap, 0);
							// Second line: icon 2008, then the two stats as "a/b" and the skill
							// label in parentheses.
							String s5 = LayoutHelper.drawIconLine(fontHeight, rowTop + (lineGap * 2), 2008, x3, 0).append(itemStats[actionCount][index][0]).append("/")
									.append(itemStats[actionCount][index][1]).append("(").append(SkillRes.getLabel(itemSkillIds[actionCount][index])).append(")").toString();
							BasePaint.setColor(selected ? 3328089 : PanelFrame.textColors[2]);
							BasePaint.drawString(s5, x3 + BaseRes.getResWidth(2008, 0), rowTop + fontHeight + (lineGap * 2), 0);
							// Third line: icon 2007, then current/max.
							BaseRes.drawPng(2007, x3, rowTop + fontHeight * 2 + (lineGap * 3), 0);
							String s6 = itemCurrent[actionCount][index] + "/" + itemMax[actionCount][index];
							BasePaint.setColor(selected ? 3328089 : PanelFrame.textColors[2]);
							BasePaint.drawString(s6, x3 + BaseRes.getResWidth(2008, 0), rowTop + fontHeight * 2 + (lineGap * 3), 0);
							// The skill background icon sits in the bottom-right corner, 5 in and
							// 3 up.
							BaseRes.drawPng(bgIconId, LayoutHelper.alignRight(bgIconId, 0, iconX + iconAreaWidth, -5), rowTop + itemHeight - BaseRes.getResHeight(bgIconId, 0) - 3, 0);
						}
						if (flag) {
							DrawUtil.drawFrame(3, x - i, rowTop - i, rowWidth + (i * 2), itemHeight + (i * 2));
						}
					}
					BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
				}
				break;
			//连续挑战
			case mS_INFINITE_DETAIL:
				ChallengePage.draw();
				break;
		}
	}

	/**
	 * 读取关卡分组数据，并进入对应的选择界面
	 */
	public static void loadSaveData(String dataPath) {
		// the reply closes the waiting tip, as the flow's other readers do
		DrawUtil.closable = false;
		int tipId;
		String tipKey;
		// A first byte of 0 means the group list follows; anything else shows the download-failed
		// tip.
		if (BaseIO.readByte(dataPath) == 0) {
			// One record per group: id, type icon, middle image, state image, name and whether a
			// copy list follows, whose entries are copy id, opened flag and level.
			byte length = BaseIO.readByte(dataPath);
			groupIds = new short[length];
			groupNames2 = new String[length];
			groupCounts = new short[length];
			groupX = new short[length];
			groupY = new short[length];
			hasChestList = new boolean[length];
			// The list and its chapter checks read the same opened flags as chapterKnown.
			chapterKnown = hasChestList;
			chestRows = new short[length][];
			chestOpened = new boolean[length][];
			groupLevels = new byte[length][];
			for (int i3 = 0; i3 < length; i3++) {
				groupIds[i3] = BaseIO.readShort(dataPath);
				groupY[i3] = BaseIO.readShort(dataPath);
				groupCounts[i3] = BaseIO.readShort(dataPath);
				groupX[i3] = BaseIO.readShort(dataPath);
				groupNames2[i3] = BaseIO.readUTF(dataPath);
				hasChestList[i3] = BaseIO.readBoolean(dataPath);
				if (hasChestList[i3]) {
					byte chestCount = BaseIO.readByte(dataPath);
					chestRows[i3] = new short[chestCount];
					chestOpened[i3] = new boolean[chestCount];
					groupLevels[i3] = new byte[chestCount];
					for (int j = 0; j < chestCount; j++) {
						chestRows[i3][j] = BaseIO.readShort(dataPath);
						chestOpened[i3][j] = BaseIO.readBoolean(dataPath);
						groupLevels[i3][j] = BaseIO.readByte(dataPath);
					}
				} else {
					// Groups without a list get empty arrays, so later loops and paint can read
					// .length without checking for null.
					chestRows[i3] = new short[0];
					chestOpened[i3] = new boolean[0];
					groupLevels[i3] = new byte[0];
				}
			}
			// Result code 0 first stores false in record 6 of a local record store, then picks the
			// screen.
			if (difficulty == 0) {
				BaseIO.openDos("king_game1.330314");
				BaseIO.writeBoolean("king_game1.330314", false);
				byte[] record = BaseIO.dos2DataArray("king_game1.330314");
				BaseIO.closeDos("king_game1.330314");
				BaseIO.openRms("king_game1.330314");
				BaseIO.setRecord("king_game1.330314", 6, record);
				BaseIO.closeRms("king_game1.330314");
				if (enterMode != 3 && enterMode != 4) {
					// enterType 2 goes straight to the team page of the copies linked to
					// targetChestId, after locating it so that rowIndex and colIndex point at it.
					if (enterType == 2) {
						linkedChestIds = collectCopyIds((short) targetChestId);
						boolean found = false;
						for (int group = 0; group < groupIds.length; group++) {
							for (int slot = 0; slot < chestRows[group].length; slot++) {
								if (targetChestId == chestRows[group][slot]) {
									rowIndex = group;
									colIndex = slot;
									found = true;
									break;
								}
							}
							if (found) {
								break;
							}
						}
						startLinkedChallenge();
						flowStep = 0;
						menuState2 = 4;
						return;
					}
					// Otherwise the picker opens from its start.
					openSection((byte) 0);
					PageMain.setStatus(69);
					return;
				}
				// 定位到最后一个已开放的分组
				int lastOpenGroup = hasChestList.length - 1;
				for (int group = 0; group < hasChestList.length; group++) {
					if (!hasChestList[group]) {
						lastOpenGroup = group - 1;
						break;
					}
				}
				rowIndex = lastOpenGroup;
				int lastChest;
				// The chosen chest is the one before the first unopened slot, so {true, true,
				// false} gives firstClosed 2 and lastChest 1. If every chest is opened, the last
				// slot is used. When the first slot is unopened, lastChest is -1 and the selection
				// takes the first slot.
				if (DrawUtil.contains(false, chestOpened[rowIndex])) {
					boolean[] opened = chestOpened[rowIndex];
					int firstClosed = -1;
					for (int slot = 0; slot < opened.length; slot++) {
						if (!opened[slot]) {
							firstClosed = slot;
							break;
						}
					}
					lastChest = firstClosed - 1;
				} else {
					lastChest = chestOpened[rowIndex].length - 1;
				}
				colIndex = lastChest < 0 ? 0 : lastChest;
				enterState((byte) 0);
				layoutSelection();
				calcPageStart(lastChest < 0 || lastChest > chestOpened[rowIndex].length - 1 ? 0 : lastChest);
				PageMain.setStatus(69);
				flowStep = 0;
				menuState2 = 1;
				return;
			}
			// Other result codes reselect copyerId among the groups.
			PageMain.setStatus(69);
			int selected = colIndex;
			boolean found = false;
			for (int group = 0; group < groupIds.length; group++) {
				for (int slot = 0; slot < chestRows[group].length; slot++) {
					if (copyerId == chestRows[group][slot]) {
						rowIndex = group;
						selected = slot;
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}
			if (found) {
				flowStep = 0;
				// After a finished battle (battleState 4 or 5) in difficulty 4 or 5 the next copy
				// is selected unless this one is the group's last: in a group of 5, slot 2 becomes
				// 3 and slot 4 stays.
				if (difficulty == 4 || difficulty == 5) {
					if ((battleState == 5 || battleState == 4) && selected != chestRows[rowIndex].length - 1) {
						selected++;
					}
				}
				menuState2 = 2;
				menuState2 = 1;
				colIndex = selected;
				enterState((byte) 0);
				layoutSelection();
				calcPageStart(selected);
				return;
			}
			// copyerId is in no group: tip 1184.
			tipId = 1184;
			tipKey = "di_提示再次挑战";
		} else {
			tipId = 1185;
			tipKey = "di_提示下载失败";
		}
		DrawUtil.showTip(TextRes.get(tipId, tipKey, null));
	}


	/**
	 * 布局关卡选择按钮、进入按钮和详情区域
	 */
	public static void layoutSelection() {
		String[] array = new String[chestRows[rowIndex].length];
		for (int i = 0; i < chestRows[rowIndex].length; i++) {
			array[i] = LayoutHelper.join("sel", i);
		}
		//清除列表
		OverlayManager.removeGroup(cmdName, true);
		// x is the right half's inner left edge and y the strip row top below the bar.
		int x = panelBounds[0] + panelBounds[2] - buttonGap2 + 5;
		int y = panelBounds[1] + lineSpacing + 10;
		int yBegin = DrawUtil.getRowHeight(1) + y;
		panelWidth = buttonGap2 - 10;
		// The icon size of the group's first copy is used for every icon in the strip.
		short resId = valneRen.game.TipDialog.getIconRes(SkillTable.getIconId(chestRows[rowIndex][0]), 0);
		int bggame_resH = BaseRes.getResHeight(resId, 0);
		int bggame_resW = BaseRes.getResWidth(resId, 0);
		int bak_resW = BaseRes.getResWidth(1644, 2);
		int bak_resH = BaseRes.getResHeight(1644, 2);
		columnX = 6;
		pageStart = 0;
		// Width left between the arrows: each arrow takes its width plus 5.
		contentWidth = panelWidth - (bak_resW + 5) * 2;
		// Each icon uses its width plus a 6-pixel gap. With 40-pixel icons, 250 / 46 gives 5
		// visible icons, or fewer when the group holds fewer chests.
		visibleCount = BaseMath.min(contentWidth / (bggame_resW + 6), chestRows[rowIndex].length);
		// Centres the strip: with contentWidth 250, 40-pixel icons and 5 shown, the spare 250 −
		// 200 − 24 = 26 gives 13 pixels on each side, added after x, the arrow and 5.
		columnOffset = LayoutHelper.sum(x, bak_resW, 5, (contentWidth - visibleCount * bggame_resW - (visibleCount - 1) * 6) / 2);
		// The icon is centred in a strip two lineSpacings tall, then raised by 3 pixels.
		rowY = BaseMath.abs((lineSpacing * 2 - bggame_resH) / 2) + yBegin - 3;
		// The back arrow's hit rect is 10 pixels wider on each side than the arrow image.
		short[] buttonBounds = new short[]{(short) (x + 5 - 10), (short) (BaseMath.abs(lineSpacing - bak_resH) / 2 + yBegin + 3), (short) (bak_resW + 20), ((short) bak_resH)};
		backRect = buttonBounds;
		buttonRect = new short[]{(short) (x + panelWidth - 5 - bak_resW - 10), backRect[1], backRect[2], backRect[3]};
		// the forward arrow is what handleChooseCopyer reads as cancelRect
		cancelRect = buttonRect;
		// Buttons are added only when addGroup returns 0. There is one per visible slot, not per
		// copy, so button i stands for copy pageStart + i.
		if (OverlayManager.addGroup(cmdName) == 0) {
			for (int i = 0; i < visibleCount; i++) {
				ButtonList.createButton(cmdName + i, bggame_resW, bggame_resH);
				OverlayManager.addGroupItem(cmdName, LayoutHelper.joinTo(new StringBuilder(), cmdName, i), LayoutHelper.columnPosition(columnX, bggame_resW, i, columnOffset), rowY + 3);
			}
		}
//		-------------------------------
		OverlayManager.removeGroup("ChooseCrossEnterCMD", true);
		if (OverlayManager.addGroup("ChooseCrossEnterCMD") == 0) {
			ButtonList.createImageButton("ChooseCrossEnterCMD0", 25, 3204, 3204);
			// The enter button is centred under the right half, 10 pixels above the panel bottom.
			x = panelBounds[0] + panelBounds[2] - (TipPanel.getItemWidth(25) + buttonGap2) / 2;
			LayoutHelper.addIconButton(25, panelBounds[1] + panelBounds[3] - 10, "ChooseCrossEnterCMD", "ChooseCrossEnterCMD0", x);
		}
//		-------------------------------
		x = panelBounds[0] + panelBounds[2] - buttonGap2 + 5;
		y = panelBounds[1] + lineSpacing + 10;
		int height = panelBounds[1] + panelBounds[3] - y;
		ButtonList.clearArea(detailKey);
		// Detail area below the bar and the strip, 15 pixels narrower than the half.
		short[] areaRect = new short[]{(short) x, (short) LayoutHelper.sum(y, lineSpacing * 2, 3, 5), (short) (buttonGap2 - 15), (short) (height - lineSpacing * 2)};
		ButtonList.setArea(detailKey, areaRect);
		int id = SkillTable.getDescIndex(chestRows[rowIndex][colIndex]);
		String str = "";
		if (id < 0) {
			str = "";
		} else if (SkillTable.descriptions != null) {
			str = SkillTable.descriptions[id];
		}
		// Content height: the wrapped description plus one line for its label plus 5; ButtonList
		// scrolls it when it is taller than the area.
		detailHeight = DrawUtil.getTextHeight(str, areaRect[2] - 10) + fontHeight + 5;
		ButtonList.setContentSize(detailKey, areaRect[2] - 10, detailHeight);
	}


	/**
	 * Sets pageStart, the first chest icon shown, so that column index is on the page of
	 * visibleCount icons that layoutSelection measured: the first page while it fits there,
	 * otherwise the page that ends on it, so the page never runs past the group's last chest.
	 */
	public static void calcPageStart(int index) {
		if (index < visibleCount) {
			pageStart = 0;
		} else {
			// With 5 visible, index 3 gives 0 and index 7 gives 3, so copies 3 to 7 show.
			pageStart = index - visibleCount + 1;
		}
	}

	/**
	 * 构建返回按钮，并请求所选关卡的记录
	 */
	public static void submitSelection() {
		gapX = 0;
		String[] buttonKeys = new String[]{"copyergonglue_return"};
		short[] p = PanelFrame.bounds;
		// contentRight becomes the frame width less 10.
		contentRight = p[2] - 10;
		short bottomY = p[5];
		valneRen.gameHD.itemlist.OverlayManager.clear(confirmKey, true);
		int maxWidth = 40;
		gapX = 30;
		// One return button at the frame's right edge under confirmKey, placed only while the
		// group is empty.
		ButtonList.createTextButton(buttonKeys[0], maxWidth, 2547, 2547, "", frame);
		if (valneRen.gameHD.itemlist.OverlayManager.getItemCount(confirmKey) == 0) {
			short[] p2 = PanelFrame.bounds;
			valneRen.gameHD.itemlist.OverlayManager.addButton(confirmKey, buttonKeys[0], p2[0] + p2[2] - frame, PanelFrame.buttonY);
		}
		ScrollList.reset(confirmKey);
		recordLines = null;
		if (true) {
			// isLocked marks the request as waiting; update case 9 builds the list once the reply
			// has filled labels.
			isLocked = true;
			// Packet 6460 carries the selected copy id.
			short chestId = chestRows[rowIndex][colIndex];
			BaseIO.openDos("reqFBRecords");
			BaseIO.writeShort("reqFBRecords", chestId);
			byte[] b = BaseIO.dos2DataArray("reqFBRecords");
			BaseIO.closeDos("reqFBRecords");
			PacketBuffer.addPacket((short) 6460, b);
		} else {
			initRecordList();
		}
		pendingFlag = 0;
	}

	/**
	 * pageState values drawPage switches on.
	 */
	protected static final byte mS_TEAM_DETAIL = 1;
	protected static final byte mS_DRAW_PATTERN = 2;
	protected static final byte mS_DRAW_ENGRAVING = 3;
	protected static final byte mS_TOMB = 4;
	protected static final byte mS_INFINITE_DETAIL = 5;
    /**
     * Time the chest result was asked for, used for the 30-second timeout.
     */
    public static long phaseStartTime;
    /**
     * Equipment the copy can drop, loaded for actionType 1.
     */
    public static short[] dropEquip;
    public static String firstClearText;
    public static int hintCount;
    /**
     * True while the "NEWCOPYERCMDMSG" dialog is up; handleActionMenu then handles only that
     * dialog.
     */
    public static boolean copyerCmdPending;
    /**
     * Measured height of the action panel's text, compared with the space it has to decide whether
     * the text can take focus for scrolling.
     */
    public static int boxHeight;
    /**
     * Focus of the action panel: 1 the buttons, 0 the scrolling text.
     */
    public static int menuState;
    /**
     * Key of the action panel's text area.
     */
    public static String itemKey;
    public static int menuCount;
    /**
     * Action panel kind: 0 three buttons, 1 four buttons, 2 the battle result.
     */
    public static byte actionType;
    /**
     * Focus of the reward list: 0 the list, 1 the button bar.
     */
    public static int focusArea;
    public static byte syncStep;

    /**
     * Lays out the action panel for actionType: its footer buttons under footerText, the text it
     * shows (description) and the text area under itemKey with its content height. It then opens
     * the expedition view.
     */
    public static void layoutResultPanel() {
        int shortText = 0;
        copyerCmdPending = false;
        String extraText = "";
        int areaX = panelBounds[0] + 5;
        int areaY = panelBounds[1] + TipDialog.getPadding(1);
        int areaWidth = panelBounds[2] - buttonGap2 - 10;
        int areaHeight = panelBounds[3] - TipDialog.getPadding(1);
        valneRen.game.dispatch.MenuStore.removeMenu(footerText, true);
        int buttonW = TipPanel.getItemWidth(17);
        int buttonH = TipPanel.getItemHeight(17);
        // Three buttons: the first at the dialog's left, the second centred in the area, the third
        // at the right edge.
        if(actionType == 0) {
            String[] keys = new String[]{"attaclk", "gonglei", "selectComReturn"};
            GameUi2.addButton(keys[0], 40, 2546, 2546, "", buttonW);
            GameUi2.addButton(keys[1], 8, 1023, 1023, "", buttonW);
            GameUi2.addButton(keys[2], 40, 2547, 2547, "", buttonW);
            if(valneRen.game.dispatch.MenuStore.addFreeMenu(footerText) == 0) {
                LayoutHelper.showTextAtOffset(dialogRect[1], dialogRect[3], -15, buttonH, footerText, keys[0], dialogRect[0] + 25);
                valneRen.game.dispatch.MenuStore.addPositionedItem(footerText, keys[1], LayoutHelper.remainderOffsetQuotient(8, areaWidth, 2, areaX), areaY + areaHeight - 5 - buttonH);
                LayoutHelper.showTextAtOffset(dialogRect[1], dialogRect[3], -15, buttonH, footerText, keys[2], LayoutHelper.sumMinusDiff(dialogRect[0], dialogRect[2], -25, buttonW));
            }

            int textIndex = SkillTable.indexOf(chestRows[rowIndex][colIndex]);
            String[] texts = SkillTable.texts;
            description = textIndex >= 0 && texts != null ? texts[textIndex] : "";
            actionCount = 1;
        }
        else if(actionType == 1) {
            // Four buttons in the order handleActionMenu reads pageCount for actionType 1: team,
            // single, guide (records), return.
            String[] keys = new String[]{"createGounpAttack", "singled", "gonglei", "selectComReturn"};
            GameUi2.addButton(keys[0], 40, 2743, 2743, "组队", buttonW);
            GameUi2.addButton(keys[1], 40, 5978, 5978, "单挑", buttonW);
            GameUi2.addButton(keys[2], 40, 3707, 3707, "攻略", buttonW);
            GameUi2.addButton(keys[3], 40, 2547, 2547, "", buttonW);
            if(valneRen.game.dispatch.MenuStore.addFreeMenu(footerText) == 0) {
                LayoutHelper.showTextAtOffset(dialogRect[1], dialogRect[3], -15, buttonH, footerText, keys[0], dialogRect[0] + 25);
                // The middle two buttons split the width left after four buttons into three equal
                // gaps.
                valneRen.game.dispatch.MenuStore.addPositionedItem(footerText, keys[1], TipDialog.panelX + 5 + buttonW + (TipDialog.panelWidth - frame * 4 - 10) / 3, TipDialog.panelY + TipDialog.panelHeight - 5 - bottomMargin);
                valneRen.game.dispatch.MenuStore.addPositionedItem(footerText, keys[2], TipDialog.panelX + 5 + (frame + (TipDialog.panelWidth - frame * 4 - 10) / 3) * 2, TipDialog.panelY + TipDialog.panelHeight - 5 - bottomMargin);
                LayoutHelper.showTextAtOffset(dialogRect[1], dialogRect[3], -15, buttonH, footerText, keys[3], LayoutHelper.sumMinusDiff(dialogRect[0], dialogRect[2], -25, buttonW));
            }

            int textIndex = SkillTable.indexOf(chestRows[rowIndex][colIndex]);
            String[] texts = SkillTable.texts;
            description = textIndex >= 0 && texts != null ? texts[textIndex] : "";
            // The copy's drop list is kept for this panel.
            dropEquip = loadDropEquip(chestRows[rowIndex][colIndex]);
            actionCount = 1;
        }
        else if(actionType == 2) {
            // One button at the dialog's right edge.
            String[] keys = new String[]{"againChange", "fianlbattlereturn"};
            GameUi2.addButton(keys[0], 40, 3523, 3523, "", buttonW);
            StringBuilder builder;
            if(valneRen.game.dispatch.MenuStore.addFreeMenu(footerText) == 0) {
                valneRen.game.dispatch.MenuStore.addPositionedItem(footerText, keys[0], GameUi.dialogRect[0] + GameUi.dialogRect[2] - buttonW, GameUi.closeY);
            }

            // Difficulty 3: prompt text 1137 around headerText, followed by the copy's extra text.
            if(actionType == 2 && difficulty == 3) {
                builder = new StringBuilder();
                LayoutHelper.appendFormattedSandwich(builder, headerText, 1137, "di_\u63d0\u793a\u8bf7\u518d\u63a5\u518d\u5389", null, "\n");
                // copyerId stands in for the selected copy when no group list has been loaded.
                int textIndex = SkillTable.indexOf(chestRows == null ? copyerId : chestRows[rowIndex][colIndex]);
                if(textIndex >= 0) {
                    extraText = SkillTable.extras[textIndex];
                }
                extraText = builder.append(extraText).toString();
                description = extraText;
            }
            else {
                // Otherwise headerText and four stat labels, plus the first-clear text when
                // flagged and the difficulty is not 3.
                description = headerText;
                builder = LayoutHelper.newBuilderWith(headerText);
                builder.append(LocalizedText.getText(1138, "di_\u5df1\u65b9\u635f\u8017", null));
                builder.append(LocalizedText.getText(1139, "di_\u654c\u65b9\u635f\u8017", null));
                builder.append(LocalizedText.getText(1140, "di_\u8017\u65f6", null));
                builder.append(LocalizedText.getText(1141, "di_\u901a\u5173\u8bc4\u4ef7", null));
                builder.append("\n");
                if(firstClearFlag && difficulty != 3) {
                    StringBuilder firstClear = new StringBuilder();
                    LayoutHelper.appendFormattedText(1142, "di_\u9996\u6b21\u901a\u5173", null, firstClear, "\uFF1A\n");
                    extraText = firstClear.append(firstClearText).toString();
                }

                extraText = builder.append(extraText).toString();
            }

            actionCount = 1;
        }

        // The result text area fills the dialog body below a 30-pixel title; its content height is
        // four lines, the measured text and 20.
        if(actionType == 2) {
            GameUi2.clearButtons(itemKey);
            short[] area = new short[4];
            area[0] = ((short)(GameUi.dialogRect[0] + 5));
            area[1] = ((short)(GameUi.dialogRect[4] + 10 + 30));
            area[2] = ((short)(GameUi.dialogRect[2] - 30));
            area[3] = ((short)(GameUi.dialogRect[5] + -15 - 30));
            GameUi2.setRect(itemKey, area);
            int textHeight = LayoutHelper.productSumPair(fontHeight, 4, TipDialog.measureText(extraText, area[2]), 20);
            boxHeight = textHeight;
            GameUi2.setButtonPos(itemKey, area[2], textHeight);
        }
        else {
            GameUi2.clearButtons(itemKey);
            short[] area = new short[4];
            area[0] = ((short)areaX);
            area[1] = ((short)(areaY + buttonGap + 5));
            area[2] = ((short)(areaWidth - 30));
            area[3] = ((short)(areaHeight - buttonGap - 10));
            GameUi2.setRect(itemKey, area);
            if(actionType == 2 && (difficulty == 4 || difficulty == 5)) {
                shortText = 1;
            }

            // Content height: the measured text plus five lines, or three when shortText is set,
            // plus 10.
            int textHeight = TipDialog.measureText(shortText == 0 ? description : extraText, area[2]) + (shortText != 0 ? fontHeight * 3 : fontHeight * 5) + 10;
            boxHeight = textHeight;
            GameUi2.setButtonPos(itemKey, area[2], textHeight);
        }

        ExpeditionPanel.openExpedView(14, -1);
    }

    /**
     * Marks a reconnect and sends packet 6456 with no payload.
     */
    public static void sendReconnect() {
        reconnecting = true;
        syncStep = 0;
        PacketBuffer.addPacket((short) 6456, new byte[0]);
    }

    /**
     * Input step of the battle flow, run once per frame. flowStep 0 goes to handleSelection, 1 to
     * updateGroupPanel, 4 to the battle steps and 5 to the reconnect step; it returns 0 or a
     * sub-handler's result when a screen ends, else −1.
     */
    public static int tickBattle() {
        int result = -1;
        // While a tip box is up, it alone takes input.
        if(TipDialog.closable) {
            if(TipDialog.checkResult() >= 0) {
                DrawUtil.closable = false;
            }
        }
        else {
            switch(flowStep) {
                case 0: {
                    int menuResult = handleSelection();
                    if(menuResult == 0) {
                        return menuResult;
                    }

                    break;
                }

                case 1: {
                    return updateGroupPanel();
                }

                case 4: {
                    if(battleState == 1) {
                        result = handleActionMenu();
                        if(result == 0) {
                            return 0;
                        }

                        return result;
                    }

                    if(battleState == 2) {
                        // Chest pick: the pointer over a chest moves the cursor, the left and up
                        // keys step it left with wrap (0 goes to 2), the right and down keys step
                        // it right with wrap (2 goes to 0), and the OK key confirms.
                        if(chestPhase == 0) {
                            int input = TipDialog.pollInput();
                            int confirmed;
                            if(input == 0) {
                                if(BaseInput.isPointerAction(1, chestRects[0][0], chestRects[0][1], chestRects[0][2], chestRects[0][3])) {
                                    TipDialog.beginTouch(chestRects[0][0], chestRects[0][1], chestRects[0][2], chestRects[0][3]);
                                    chestCursor = 0;
                                }
                                else if(BaseInput.isPointerAction(1, chestRects[1][0], chestRects[1][1], chestRects[1][2], chestRects[1][3])) {
                                    TipDialog.beginTouch(chestRects[1][0], chestRects[1][1], chestRects[1][2], chestRects[1][3]);
                                    chestCursor = 1;
                                }
                                else if(BaseInput.isPointerAction(1, chestRects[2][0], chestRects[2][1], chestRects[2][2], chestRects[2][3])) {
                                    TipDialog.beginTouch(chestRects[2][0], chestRects[2][1], chestRects[2][2], chestRects[2][3]);
                                    chestCursor = 2;
                                }

                                if((BaseInput.isSingleKeyPressed(4)) || (BaseInput.isSingleKeyPressed(1))) {
                                    if(chestCursor == 0) {
                                        chestCursor = 2;
                                    }
                                    else {
                                        --chestCursor;
                                    }

                                    BaseInput.clearState();
                                    confirmed = 0;
                                }
                                else if((BaseInput.isSingleKeyPressed(8)) || (BaseInput.isSingleKeyPressed(2))) {
                                    if(chestCursor == 2) {
                                        chestCursor = 0;
                                    }
                                    else {
                                        ++chestCursor;
                                    }

                                    BaseInput.clearState();
                                    confirmed = 0;
                                }
                                else if(BaseInput.isSingleKeyPressed(65536)) {
                                    BaseInput.clearState();
                                    confirmed = 1;
                                }
                                else {
                                    confirmed = 0;
                                }
                            }
                            else {
                                confirmed = 0;
                            }

                            if(input == 2 || confirmed != 0) {
                                // The phase and time are set before the request, so the 30-second
                                // check counts from now.
                                chestPhase = 1;
                                phaseStartTime = PageMain.getCurTime();
                                requestFbResult(chestCursor);
                            }
                        }
                        else if(chestPhase == 1) {
                            // no chest result within 30 seconds
                            if(PageMain.getCurTime() - phaseStartTime >= 30000L) {
                                chestPhase = 0;
                                TipDialog.showWarning(LocalizedText.getText(1159, "di_\u63d0\u793a\u5B9D\u7BB1\u5931\u8D25", null));
                                TipDialog.glassVisible = false;
                                initChests();
                            }

                            // The glass overlay stays on while the result is awaited.
                            DrawUtil.glassVisible = true;
                        }
                        else if(chestPhase == 2) {
                            // Result in: three or more opened chests get two chain sprites, two
                            // neighbouring chests get one chain from the left one, and a single
                            // chest goes straight to opening (phase 4).
                            if(chestIndices.length > 2) {
                                int chainY = chestRects[0][1] + BaseRes.getResHeight(10218, 0) / 2 + 13;
                                BaseRes.newSprite("liansuo0", 3702, chestRects[0][0] + 35, chainY);
                                BaseRes.playSprite("liansuo0", 2, 2);
                                BaseRes.newSprite("liansuo1", 3702, chestRects[1][0] + 35, chainY);
                                BaseRes.playSprite("liansuo1", 2, 2);
                                chestPhase = 3;
                            }
                            else if(chestIndices.length == 2) {
                                int chainY = chestRects[0][1] + BaseRes.getResHeight(10218, 0) / 2 + 13;
                                // two neighbouring chests are linked by a chain starting at the left one
                                if((chestIndices[0] == 0) && (chestIndices[1] == 1) || (chestIndices[0] == 1) && (chestIndices[1] == 0)) {
                                    BaseRes.newSprite("liansuo0", 3702, chestRects[0][0] + 35, chainY);
                                    BaseRes.playSprite("liansuo0", 2, 2);
                                }
                                else if((chestIndices[0] == 1) && (chestIndices[1] == 2) || (chestIndices[0] == 2) && (chestIndices[1] == 1)) {
                                    BaseRes.newSprite("liansuo0", 3702, chestRects[1][0] + 35, chainY);
                                    BaseRes.playSprite("liansuo0", 2, 2);
                                }

                                chestPhase = 3;
                            }
                            else {
                                chestPhase = 4;
                                int i = 0;
                                while(i < chestIndices.length) {
                                    BaseRes.playSprite("baoxiang" + chestIndices[i], 0, 0);
                                    ++i;
                                }
                            }
                        }
                        else if(chestPhase == 3) {
                            // Once isPlaying returns nonzero for the first chain, the chains are
                            // removed and the opened chests start their opening animation.
                            if(BaseRes.isPlaying("liansuo0") != 0) {
                                BaseRes.clearSprite("liansuo0", false);
                                if(chestIndices.length > 2) {
                                    BaseRes.clearSprite("liansuo1", false);
                                }

                                int i = 0;
                                while(i < chestIndices.length) {
                                    BaseRes.playSprite("baoxiang" + chestIndices[i], 0, 0);
                                    ++i;
                                }

                                chestPhase = 4;
                            }

                            BaseRes.runSprite("liansuo0");
                            BaseRes.runSprite("liansuo1");
                        }
                        else if(chestPhase == 4 && ((BaseRes.isPlaying("baoxiang" + chestIndices[0]) != 0) || (BaseRes.getSpriteFrame("baoxiang" + chestIndices[0]) == BaseRes.getSpriteFrameNum("baoxiang" + chestIndices[0]) - 1))) {
                            chestPhase = 0;
                            int i = 0;
                            while(i < chestIndices.length) {
                                BaseRes.playSprite("baoxiang" + chestIndices[i], 0, 0);
                                BaseRes.showFrame("baoxiang" + chestIndices[i], 0, BaseRes.getSpriteFrameNum("baoxiang" + chestIndices[i]) - 1, false);
                                ++i;
                            }

                            PageMain.setStatus(69);
                            if(difficulty == 3) {
                                flowStep = 4;
                                setBattleState(((byte)0));
                            }
                            else if(difficulty == 4 || difficulty == 5) {
                                i = 0;
                                while(i < chestIndices.length) {
                                    chestFlags[chestIndices[i]] = true;
                                    ++i;
                                }

                                battleState = 3;
                                layoutChests();
                            }
                        }

                        // Every chest sprite advances on each frame of the pick, whatever the
                        // phase.
                        int i = 0;
                        while(i < chestRects.length) {
                            BaseRes.runSprite("baoxiang" + i);
                            ++i;
                        }

                        return result;
                    }

                    // Below: battleState 5 is script playback, 4 the result panel (a 0 result
                    // returns to the reward list) and 3 the reward list.
                    if(battleState != 3) {
                        if(battleState != 4) {
                            if(battleState != 5) {
                                return result;
                            }

                            // dropState 0: the script runs. When it asks to reload, its frame is
                            // drawn into the back buffer (when the guide has loaded), scripts
                            // stop, and a reconnect is sent under a waiting message.
                            if(dropState == 0) {
                                CartonScript.update();
                                if(CartonScript.consumeReloadFlag()) {
                                    if(NewHandGuide.loadedFlag) {
                                        GameUi.beginBackBuffer(true);
                                        GameUi.resumeBackBuffer();
                                        CartonScript.draw();
                                        GameUi.endBackBuffer();
                                        CartonScript.stopAll();
                                    }

                                    dropState = 2;
                                    TipDialog.showMessage(LocalizedText.getText(1144, "di_\u8054\u7F51\u526F\u672C\u6570\u636E", null));
                                    sendReconnect();
                                }
                            }
                            else {
                                // dropState 1: the retry prompt; choice 0 retries the reconnect, 1
                                // leaves to status 6.
                                if(dropState == 1) {
                                    int choice = TipDialog.checkResult();
                                    if(choice != 0) {
                                        if(choice == 1) {
                                            ItemLookup.reset();
                                            PageMain.setStatus(6);
                                        }
                                    }
                                    else {
                                        dropState = 2;
                                        TipDialog.showMessage(LocalizedText.getText(1144, "di_\u8054\u7F51\u526F\u672C\u6570\u636E", null));
                                        sendReconnect();
                                    }
                                }
                                else if(dropState == 2) {
                                    if(TipDialog.checkResult() >= 0) {
                                        TipDialog.showButtons(LocalizedText.getText(1158, "di_\u63d0\u793a\u4e16\u754c\u7ee7\u7eed", null), 0);
                                        dropState = 1;
                                    }
                                }
                                else {
                                    CartonScript.update();
                                    if(CartonScript.consumeReloadFlag()) {
                                        if(NewHandGuide.loadedFlag) {
                                            GameUi.beginBackBuffer(true);
                                            GameUi.resumeBackBuffer();
                                            CartonScript.draw();
                                            GameUi.endBackBuffer();
                                            CartonScript.stopAll();
                                        }

                                        TipDialog.showMessage(LocalizedText.getText(1144, "di_\u8054\u7F51\u526F\u672C\u6570\u636E", null));
                                        sendReconnect();
                                    }
                                }

                                DrawUtil.dirty = false;
                            }

                            DrawUtil.closable = false;
                        }
                        else {
                            int menuResult = handleActionMenu();
                            if(menuResult == 0) {
                                battleState = 3;
                                layoutChests();
                            }
                            else {
                                result = menuResult;
                            }
                        }
                    }
                    else {
                        // Reward list: input is read only after GameUi.checkReady.
                        if(GameUi.checkReady() != 0) {
                            int input = TipDialog.pollInput();
                            menuInput:
                            {
                                if(input == 0) {
                                    // On the button bar, down is eaten and up returns focus to the
                                    // list.
                                    if((focusArea == 1) && (BaseInput.isSingleKeyPressed(2))) {
                                        BaseInput.clearState();
                                    }
                                    else if((focusArea == 1) && (BaseInput.isSingleKeyPressed(1))) {
                                        focusArea = 0;
                                        BaseInput.clearState();
                                    }

                                    // MenuStore.update ends its result with "2" on a confirm and
                                    // "1" when focus moved onto the menu.
                                    String pressed = valneRen.game.dispatch.MenuStore.update(inputKey, focusArea == 1 ? 3 : 2);
                                    if(pressed.endsWith("2")) {
                                        input = 2;
                                    }
                                    else if(pressed.endsWith("1")) {
                                        focusArea = 1;
                                        break menuInput;
                                    }

                                    if(valneRen.game.dispatch.ScrollList.getItemCount(chestKey) > 0 || focusArea != 0) {
                                        // ScrollList.handleInput returns the row count when moving
                                        // past the last row (focus goes to the bar), −100 or less
                                        // to come back, and 10000 or more when an entry is
                                        // confirmed.
                                        int selected = valneRen.game.dispatch.ScrollList.handleInput(chestKey, focusArea == 0 ? 3 : 2);
                                        if(selected == valneRen.game.dispatch.ScrollList.getItemCount(chestKey) && focusArea == 0) {
                                            focusArea = 1;
                                        }
                                        else if(selected <= -100) {
                                            focusArea = 0;
                                        }
                                        else if(selected >= 10000) {
                                            focusArea = 0;
                                            BaseInput.clearState();
                                        }
                                    }
                                    else {
                                        focusArea = 1;
                                    }
                                }

                                // Confirm on the bar: the result panel (actionType 2, battleState
                                // 4) is laid out and the chest sprites are freed.
                                if(input == 2 && focusArea == 1) {
                                    actionType = 2;
                                    battleState = 4;
                                    layoutResultPanel();
                                    int i = 0;
                                    while(i < 3) {
                                        BaseRes.clearSprite("baoxiang" + i, false);
                                        ++i;
                                    }
                                }
                            }
                        }
                    }

                    return result;
                }

                case 5: {
                    // Reconnect step: the same three phases as dropState, but each retry reopens
                    // the remote action for detailTeamId.
                    if(reconnectPhase == 0) {
                        CartonScript.update();
                        if(CartonScript.consumeReloadFlag()) {
                            reconnectPhase = 2;
                            BattleScene.openRemoteAction(detailTeamId, 2);
                            detailShown = true;
                        }
                    }
                    else {
                        if(reconnectPhase == 1) {
                            int choice = TipDialog.checkResult();
                            if(choice != 0) {
                                if(choice == 1) {
                                    ItemLookup.reset();
                                    PageMain.setStatus(6);
                                }
                            }
                            else {
                                reconnectPhase = 2;
                                BattleScene.openRemoteAction(detailTeamId, 2);
                                detailShown = true;
                            }
                        }
                        else if(reconnectPhase == 2) {
                            if(TipDialog.checkResult() >= 0) {
                                // A timeout message (text 1129) leads to the retry prompt; any
                                // other closed message sends a reconnect.
                                if(TipDialog.text.equals(LocalizedText.getText(1129, "di_\u8054\u7F51\u8D85\u65F6", null))) {
                                    TipDialog.showButtons(LocalizedText.getText(1130, "di_\u63D0\u793A\u7EE7\u7EED\u6218\u6597", null), 0);
                                    reconnectPhase = 1;
                                }
                                else {
                                    TipDialog.showMessage(LocalizedText.getText(1131, "di_\u63D0\u793A\u526F\u672C\u66F4\u65B0", null));
                                    sendReconnect();
                                }
                            }
                        }
                        else {
                            CartonScript.update();
                            if(CartonScript.consumeReloadFlag()) {
                                reconnectPhase = 2;
                                BattleScene.openRemoteAction(detailTeamId, 2);
                                detailShown = true;
                            }
                        }

                        TipDialog.dirty = false;
                    }

                    DrawUtil.closable = false;
                    break;
                }
            }
        }

        return -1;
    }
    /**
     * Copy id the single-challenge command targets.
     */
    public static short groupId;
    /**
     * Row picked in the create list, an index into dropData.
     */
    public static int createIndex;
    /**
     * Set when the picker waits for the group list; handleSelection builds the list once it
     * arrives.
     */
    public static boolean needRefresh;
    /**
     * Hit rect of the strip's forward arrow.
     */
    public static short[] cancelRect;
    public static String[] helpTexts;
	public static long[] itemIds;
    /**
     * −1 or 0 means no pending choice; 10 and 11 also show text 1162 when the result comes in.
     */
    public static byte lastChoice;
    /**
     * Tells onActionResult why the flow left; 3 marks a reconnect sent after a timeout.
     */
    public static byte exitCode;
    public static String titleKey;

    /**
     * Input for the copy strip: icon touches select a copy, the arrows page the strip, and the
     * enter button checks whether the copy's scripts need fetching before opening the action
     * panel. It returns −1.
     */
    public static int handleChooseCopyer() {
        int enterCopy = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch(cmdName);
        if (enterCopy >= 0) {
            // The bounds check runs against the new column, pageStart + enterCopy, before
            // colIndex is moved there.
            if (chestOpened[rowIndex] == null || chestOpened[rowIndex].length - 1 < pageStart + enterCopy) {
                return -1;
            }
            colIndex = pageStart + enterCopy;
        }
        if (backRect == null) {
            layoutSelection();
        }
        // The back arrow pages back by one, stopping at the start.
        if (valneRen.gameHD.TipPanel.isInPanel(backRect[0], backRect[1], backRect[2], backRect[3])) {
            if (pageStart != 0) {
                pageStart--;
            }
        } else if (valneRen.gameHD.TipPanel.isInPanel(cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]) && valneRen.gameHD.itemlist.OverlayManager.getGroupItemCount(cmdName) + pageStart < chestRows[rowIndex].length) {
            pageStart++;
        }
        if (valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch("ChooseCrossEnterCMD") == 0) {
            // A locked copy shows tip 2765 instead.
            if (chestOpened[rowIndex][colIndex]) {
                DynamicScripts.loadNotchRecords();
                int i = 0;
                boolean flag = false;
                // Looks up the copy's notch record; i is reset to 0 when none matches, so flag is
                // tested before that record is read.
                while (true) {
                    if (i >= DynamicScripts.notchRecordCount) {
                        i = 0;
                        break;
                    } else if (DynamicScripts.notchRecords[i][0] == chestRows[rowIndex][colIndex]) {
                        flag = true;
                        break;
                    } else {
                        i++;
                    }
                }
                // Unless the channel id is "003", a copy with no record, or whose record's second
                // field is not 1, has its scripts checked first.
                if (!ChannelConfig.getChannelId().equals("003") && (!flag || DynamicScripts.notchRecords[i][1] != 1)) {
                    int c2 = SkillTable.indexOf(chestRows[rowIndex][colIndex]);
                    // A copy missing from the skill table has no scripts to list.
                    String[] strArr = new String[0];
                    if (c2 >= 0) {
                        // Counts the script names: intro, stage and battle scripts when not empty,
                        // plus every extra script id; they are filled in that order.
                        int i2 = SkillTable.introScripts[c2] == null || SkillTable.introScripts[c2].equals("") ? 0 : 1;
                        if (SkillTable.stageScripts[c2] != null && !SkillTable.stageScripts[c2].equals("")) {
                            i2++;
                        }
                        if (SkillTable.battleScripts[c2] != null && !SkillTable.battleScripts[c2].equals("")) {
                            i2++;
                        }
                        if (SkillTable.extraScriptIds[c2] != null) {
                            i2 += SkillTable.extraScriptIds[c2].length;
                        }
                        strArr = new String[i2];
                        int i3 = 0;
                        if (SkillTable.introScripts[c2] != null && !SkillTable.introScripts[c2].equals("")) {
                            strArr[0] = SkillTable.introScripts[c2];
                            i3 = 1;
                        }
                        if (SkillTable.stageScripts[c2] != null && !SkillTable.stageScripts[c2].equals("")) {
                            strArr[i3] = SkillTable.stageScripts[c2];
                            i3++;
                        }
                        if (SkillTable.battleScripts[c2] != null && !SkillTable.battleScripts[c2].equals("")) {
                            strArr[i3] = SkillTable.battleScripts[c2];
                            i3++;
                        }
                        if (SkillTable.extraScriptIds[c2] != null) {
                            for (int i4 = 0; i4 < SkillTable.extraScriptIds[c2].length; i4++) {
                                strArr[i3 + i4] = ScriptIndex.getFileName(SkillTable.extraScriptIds[c2][i4]);
                            }
                        }
                    }
                    // The names are joined with commas for the request.
                    String str = "";
                    for (int i5 = 0; i5 < strArr.length; i5++) {
                        str = Concat.newBuilder(str).append(strArr[i5]).toString();
                        if (i5 != strArr.length - 1) {
                            str = Concat.concat(str, ",");
                        }
                    }
                    long j = -1;
                    // Each script not known to DynamicScripts and present under /script/ is copied
                    // into the dynamic script store with its name and the current clock, at record
                    // dynamicsCount + 2.
                    for (int i6 = 0; i6 < strArr.length; i6++) {
                        if (DynamicScripts.findDynamicScriptId(strArr[i6]) == -1) {
                            String str2 = strArr[i6];
                            if (!(str2 == null || str2.equals("") || !BaseIO.isLocalExit("/script/" + str2))) {
                                BaseIO.openDis("/script/" + str2, "dy_script");
                                byte[] dis2ByteArray = BaseIO.dis2ByteArray("dy_script");
                                BaseIO.closeDis("dy_script");
                                long e = Clock.now();
                                BaseIO.openDos("dynamics_sc");
                                BaseIO.writeUTF("dynamics_sc", str2);
                                BaseIO.writeLong("dynamics_sc", e);
                                BaseIO.writeByteArray("dynamics_sc", dis2ByteArray);
                                byte[] dos2DataArray = BaseIO.dos2DataArray("dynamics_sc");
                                BaseIO.closeDos("dynamics_sc");
                                BaseIO.openRms("dynamics_scripts1.34");
                                BaseIO.setRecord("dynamics_scripts1.34", DynamicScripts.dynamicsCount + 2, dos2DataArray);
                                BaseIO.closeRms("dynamics_scripts1.34");
                                DynamicScripts.incrementDynamicsCount();
                                DynamicScripts.dynamicsRecordId = e;
                            }
                        }
                        // j ends as the smallest value dynamicsRecordId held over the loop and is
                        // sent as the date parameter.
                        if (j == -1) {
                            j = DynamicScripts.dynamicsRecordId;
                        }
                        if (DynamicScripts.dynamicsRecordId < j) {
                            j = DynamicScripts.dynamicsRecordId;
                        }
                    }
                    // Menu 12 waits for the file list; the request carries the player, the names,
                    // page size 30, that date and the targets.
                    menuState2 = 12;
                    DynamicScripts.scriptNamesCache = null;
                    DynamicScripts.rmsByteCache = 1;
                    String sb = new StringBuilder().append("resource/list.action?path=").append(DynamicScripts.playerNickname).append("&name=").append(str).append("&pageSize=").append(30).append("&date=").append(j).append("&target=2,3,4,5").toString();
                    NetRespPoller.send(91, sb);
                    valneRen.game.TipDialog.showWaiting(LocalizedText.getText(1190, "di_\u8054\u7f51\u8d44\u6e90\u7248\u672c", (String[][]) null));
                    DrawUtil.closable = false;
                    // The waiting tip allows 60 seconds.
                    valneRen.game.TipDialog.timeoutMs = 60000;
                    DynamicScripts.cachedScriptVersion = PageMain.getCurTime();
                    valneRen.game.TipDialog.dirty = false;
                    return -1;
                }
                // Expedition copies get the three-button panel, others the four-button one.
                if (SkillTable.isExpeditionCopy(chestRows[rowIndex][colIndex])) {
                    actionType = 0;
                } else {
                    actionType = 1;
                }
                layoutResultPanel();
                menuState2 = 3;
            } else {
                valneRen.game.TipDialog.showTip(LocalizedText.getText(2765, "di_\u5f53\u524d\u526f\u672c\u4e0d\u53ef\u6311\u6218", (String[][]) null), 1);
            }
        }
        return -1;
    }

    /**
     * Input for the action panel; returns 0 to close it and −1 otherwise. Keys move focus between
     * the scrolling text and the buttons, and a confirm acts on the selected button index
     * (pageCount) by actionType.
     */
    public static int handleActionMenu() {
        // Expedition confirm dialog: 0 sends the expedition for the selected copy, 1 closes the
        // dialog.
        if (copyerCmdPending) {
            int handleGroupTouch = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch("NEWCOPYERCMDMSG");
            if (handleGroupTouch == 0) {
                Expedition.sendExpedition(14, Expedition.openEntryAction(), packKey(chestRows[rowIndex][colIndex], 4, 0, -1L), (byte) 0, (byte) 0, (byte) 0, -1L);
                valneRen.game.TipDialog.showWaiting(LocalizedText.getText(621, "di_\u8054\u7f51\u51fa\u5f81", (String[][]) null));
            } else if (handleGroupTouch == 1) {
                copyerCmdPending = false;
                helpTexts = null;
                valneRen.gameHD.itemlist.OverlayManager.removeGroup("NEWCOPYERCMDMSG", true);
            }
            return -1;
        } else if (Expedition.canDrag && (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3)) {
            Expedition.selectMenuOption();
            return -1;
        } else {
            if (valneRen.gameHD.TipPanel.handleBackInput() == 0) {
                PageMain.invokeReturn();
            }
            // The result panel's return button closes it with 0; other panels give input to the
            // expedition menu.
            if (actionType == 2) {
                if (InfoPanel.handleReturnButton() == 0) {
                    return 0;
                }
            } else {
                Expedition.selectMenuOption();
            }
            int pollInput = valneRen.game.TipDialog.pollInput();
            if (pollInput == 0) {
                // i5 is the height left for the text between its top (image 2933, the gap and 10)
                // and the bottom margin.
                int i3 = valneRen.game.TipDialog.layoutY + 10;
                int i4 = BaseRes.getResHeight(2933, 0) + i3 + buttonGap + 10;
                int i5 = Concat.remaining(valneRen.game.TipDialog.layoutY + valneRen.game.TipDialog.layoutH - 4, bottomMargin, 5, i4);
                // Up on the first button returns to the text only when the text is taller than its
                // space.
                if (menuState == 1 && valneRen.game.dispatch.MenuStore.getSelectedIndex(panelId) == 0 && BaseInput.isSingleKeyPressed(1)) {
                    if (boxHeight > i5 - buttonGap) {
                        menuState = 0;
                    }
                    BaseInput.clearState();
                } else if (menuState == 1 && valneRen.game.dispatch.MenuStore.getSelectedIndex(panelId) == valneRen.game.dispatch.MenuStore.indexOfFreeItem(panelId) - 1 && BaseInput.isSingleKeyPressed(2)) {
                    BaseInput.clearState();
                }
                // The two jump keys reset the text scroll and select the first or the last button.
                if (BaseInput.isSingleKeyPressed(131072)) {
                    valneRen.game.TipDialog.resetScroll();
                    valneRen.game.dispatch.MenuStore.setSelectedIndex(panelId, 0);
                    BaseInput.clearState();
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    valneRen.game.TipDialog.resetScroll();
                    valneRen.game.dispatch.MenuStore.setSelectedIndex(panelId, valneRen.game.dispatch.MenuStore.indexOfFreeItem(panelId) - 1);
                    BaseInput.clearState();
                }
                // valneRen.game.dispatch.MenuStore.update reports its result through the last character of the returned
                // string. "2" means confirm. "1" means focus moved onto the list.
                String update = valneRen.game.dispatch.MenuStore.update(panelId, menuState == 1 ? 3 : 2);
                pageCount = valneRen.game.dispatch.MenuStore.getSelectedIndex(panelId);
                if (update.endsWith("2")) {
                    pollInput = 2;
                } else if (update.endsWith("1")) {
                    menuState = 1;
                    return -1;
                }
                // When the text is taller than its space and has reached its end (or reports state
                // 2), focus moves to the buttons.
                int state = valneRen.game.GameUi2.getState(itemKey, 3);
                if (boxHeight > i5 - buttonGap && (state == 2 || valneRen.game.GameUi2.getProps(itemKey)[3] >= valneRen.game.GameUi2.getProps(itemKey)[7])) {
                    menuState = 1;
                    if (state == 2) {
                        BaseInput.clearState();
                    }
                }
            }
            if (pollInput == 2) {
                // actionType 0: button 0 starts the expedition if a unit is chosen (tip 617
                // otherwise), 1 opens the records, 2 returns.
                if (actionType == 0) {
                    if (pageCount == 0) {
                        if (Expedition.openUnitAction() > 0) {
                            Formation.generalKey = GeneralSlots.getSlotIdAt(0);
                            menuState2 = 7;
                            confirmed = false;
                            if (Expedition.curExpedId == -1) {
                                Expedition.showExpedPage(GeneralSlots.getSlotIdAt(0));
                            }
                            long[] openEntryAction = Expedition.openEntryAction();
                            // The copy key has the same form updateJoinState sends: packKey(copy,
                            // 4, 0, −1).
                            long packKey = packKey(chestRows[rowIndex][colIndex], 4, 0, -1L);
                            StringBuilder sb = new StringBuilder();
                            Concat.appendText(947, "di_\u526f\u672c", (String[][]) null, sb, "\u300a");
                            Expedition.startEnemyEncounter(openEntryAction, 14, packKey, sb.append(SkillTable.getName(chestRows[rowIndex][colIndex])).append("\u300b").toString());
                        } else {
                            valneRen.game.TipDialog.showTip(LocalizedText.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", (String[][]) null), 1);
                        }
                    } else if (pageCount == 1) {
                        menuState2 = 9;
                        submitSelection();
                    } else if (pageCount == 2) {
                        return 0;
                    }
                } else if (actionType == 1) {
                    // actionType 1: 0 team page, 1 single challenge once a unit is chosen, 2
                    // records, 3 return.
                    if (pageCount == 0) {
                        menuState2 = 4;
                        submitSelection();
                    } else if (pageCount == 1) {
                        if (Expedition.openUnitAction() > 0) {
                            menuState2 = 19;
                            // The confirm names the copy's first cost item (text 2285 when it has
                            // no name) and its count, in message 1143.
                            String h = SkillData.getName(SkillTable.getCostItems(chestRows[rowIndex][colIndex])[0][0]).equals("") ? LocalizedText.getText(2285, "di_\u9053\u5177", (String[][]) null) : SkillData.getName(SkillTable.getCostItems(chestRows[rowIndex][colIndex])[0][0]);
                            String text = Concat.appendToString(new StringBuilder(), SkillTable.getCostItems(chestRows[rowIndex][colIndex])[0][1], "");
                            String message = TextRes.getText(1143, "re_\u63d0\u793a\u5355\u6311\u6d88\u8017", new String[][]{new String[]{"\u6570\u91cf", h}, new String[]{"\u9053\u5177\u540d", Concat.concat(text, "")}});
                            groupId = chestRows[rowIndex][colIndex];
                            joinState = 1;
                            DrawUtil.showConfirm(message, 0);
                        } else {
                            valneRen.game.TipDialog.showTip(LocalizedText.getText(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", (String[][]) null), 1);
                        }
                    } else if (pageCount == 2) {
                        menuState2 = 9;
                        submitSelection();
                    } else if (pageCount == 3) {
                        return 0;
                    }
                } else if (actionType == 2 && pageCount == 0) {
                    lastChoice = -1;
                    if (difficulty != 3) {
                        DynamicScripts.loadNotchRecords();
                        int i5 = 0;
                        boolean z = false;
                        while (true) {
                            if (i5 >= DynamicScripts.notchRecordCount) {
                                i5 = 0;
                                break;
                            } else if (DynamicScripts.notchRecords[i5][0] == copyerId) {
                                z = true;
                                break;
                            } else {
                                i5++;
                            }
                        }
                        // A copy not marked watched (field 3 of its notch record not 1), outside
                        // channel "003", special servers and the listed language and platform,
                        // plays its battle script (battleState 5) and is marked watched. Otherwise
                        // a reconnect is sent.
                        if (!ChannelConfig.getChannelId().equals("003") && (!z || DynamicScripts.notchRecords[i5][3] != 1) && !Session.isSpecialServer() && !ChannelConfig.getLanguage().equals("FanTi") && !ChannelConfig.getPlatform().equals("GMFive")) {
                            battleState = 5;
                            SceneLoader.started = true;
                            dropState = 0;
                            int index = SkillTable.indexOf(copyerId);
                            String str = "";
                            if (index >= 0 && SkillTable.battleScripts != null) {
                                str = SkillTable.battleScripts[index];
                            }
                            ScriptRunner.run(str);
                            busy = true;
                            CartonScript.loopFlag = -1;
                            DynamicScripts.saveNotchRecords(copyerId, DynamicScripts.notchRecords, 3, DynamicScripts.notchRecordCount);
                            return -1;
                        }
                    }
                    valneRen.game.TipDialog.showWaiting(LocalizedText.getText(1144, "di_\u8054\u7f51\u526f\u672c\u6570\u636e", (String[][]) null));
                    sendReconnect();
                }
            }
            return -1;
        }
    }

    /**
     * Input for the picker; returns 0 when item 1 of btnKeyA is hit, else −1.
     */
    public static int handleSelection() {
        if (mode == 0 && groupNames2 != null && needRefresh) {
            needRefresh = false;
            buildSelectPanel();
        }
        if (mode == 0 && groupNames2 != null && needRefresh) {
            needRefresh = false;
            buildSelectPanel();
        }
        int handleGroupTouch = valneRen.gameHD.itemlist.OverlayManager.handleGroupTouch(btnKeyA);
        // Item 0 shows message 10 (mode 0) or 11 (mode 1), asking the server for it the first
        // time.
        if (handleGroupTouch == 0) {
            if (mode == 0) {
                if (InfoPanel.messages == null || InfoPanel.messages[10] == null) {
                    valneRen.game.TipDialog.showWaiting(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", (String[][]) null));
                    InfoPanel.requestUseItem((byte) 10);
                } else {
                    active = true;
                    InfoPanel.showDialog(InfoPanel.messages[10], (short) 8287, null, 0);
                }
            } else if (mode == 1) {
                if (InfoPanel.messages == null || InfoPanel.messages[11] == null) {
                    valneRen.game.TipDialog.showWaiting(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", (String[][]) null));
                    InfoPanel.requestUseItem((byte) 11);
                } else {
                    paused = true;
                    InfoPanel.showDialog(InfoPanel.messages[11], (short) 8287, null, 0);
                }
            }
        } else if (handleGroupTouch == 1) {
            return 0;
        }
        if (mode == 0) {
            int handleInput2 = valneRen.game.dispatch.ScrollList.handleInput(btnKeyA, 3);
            // list entries are reported as 10000 + index
            if (handleInput2 != valneRen.game.dispatch.ScrollList.getItemCount(btnKeyA) && handleInput2 > -100 && handleInput2 >= 10000) {
                rowIndex = handleInput2 - 10000;
                if (chapterKnown[rowIndex]) {
                    int i2 = 0;
                    boolean z2 = false;
                    while (true) {
                        if (i2 >= chestOpened[rowIndex].length) {
                            break;
                        } else if (!chestOpened[rowIndex][i2]) {
                            z2 = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                    if (chestOpened[rowIndex].length <= 0) {
                        valneRen.game.TipDialog.showMessage(LocalizedText.getText(1134, "di_\u63d0\u793a\u8be5\u7ae0\u65e0\u5173", (String[][]) null));
                    } else {
                        flowStep = 0;
                        if (z2) {
                            colIndex = i2 > 0 ? i2 - 1 : 0;
                        } else {
                            colIndex = chestOpened[rowIndex].length > 0 ? chestOpened[rowIndex].length - 1 : 0;
                        }
                        layoutSelection();
                        if (z2) {
                            calcPageStart(i2 > 0 ? i2 - 1 : 0);
                        } else {
                            calcPageStart(chestOpened[rowIndex].length > 0 ? chestOpened[rowIndex].length - 1 : 0);
                        }
                        menuState2 = 2;
                        menuState2 = 1;
                    }
                } else {
                    valneRen.game.TipDialog.showTip(LocalizedText.getText(1133, "di_\u63d0\u793a\u8be5\u7ae0\u672a\u89e3", (String[][]) null), 1);
                }
            }
            // In mode 0 the strip's input is handled every frame.
            handleChooseCopyer();
        } else if (mode == 1) {
            int handleInput3 = valneRen.game.dispatch.ScrollList.handleInput(btnKeyA, 3);
            // Mode 1: a copy picked for a new team loads the saved options, lays out the options
            // screen and moves to menuState2 6.
            if (handleInput3 != valneRen.game.dispatch.ScrollList.getItemCount(btnKeyA) && handleInput3 > -100 && handleInput3 >= 10000) {
                createIndex = handleInput3 - 10000;
                // Record 1 of this store holds the four booleans update case 6 writes, in the same
                // order.
                if (BaseIO.isRmsExist("king_copyercreate34")) {
                    BaseIO.openRms("king_copyercreate34");
                    if (BaseIO.isRecordExist("king_copyercreate34", 1)) {
                        byte[] record = BaseIO.getRecord("king_copyercreate34", 1);
                        if (record != null) {
                            BaseIO.openDis(record, "king_copyercreate34");
                            AccountData.vibrateOn = BaseIO.readBoolean("king_copyercreate34");
                            AccountData.fullScreen = BaseIO.readBoolean("king_copyercreate34");
                            AccountData.showHelp = BaseIO.readBoolean("king_copyercreate34");
                            AccountData.debugMode = BaseIO.readBoolean("king_copyercreate34");
                            BaseIO.closeDis("king_copyercreate34");
                        }
                    }
                    BaseIO.closeRms("king_copyercreate34");
                }
                copyerOptions[0] = AccountData.vibrateOn;
                copyerOptions[1] = AccountData.fullScreen;
                copyerOptions[2] = AccountData.showHelp;
                copyerOptions[3] = AccountData.debugMode;
                copyerOptions[4] = true;
                menuState2 = 6;
                String[] strArr = {"selfCountry", "selfArmy", "selfTeacher", "selfBrother", "startFlight", "createGroupSet", "createroupReturn"};
                int i4 = InfoPanel.dialogRect[0] + 5;
                int i5 = InfoPanel.dialogRect[4] + 5;
                int i6 = InfoPanel.dialogRect[2] - 10;
                int i7 = InfoPanel.dialogRect[5] - 10;
                valneRen.game.dispatch.MenuStore.removeMenu(copyKey, true);
                // Rows are a ninth of the dialog body; checkbox rows start two rows down.
                rowHeight = i7 / 9;
                int i8 = rowHeight * 2 + i5;
                int resWidth = BaseRes.getResWidth(1656, 0);
                int resHeight = BaseRes.getResHeight(1656, 0);
                // Checkbox y is centred in its row, and x is flush right less 15.
                int i10 = Concat.centered(rowHeight, resHeight, 2, i8);
                if (valneRen.game.dispatch.MenuStore.addFreeMenu(copyKey) == 0) {
                    for (int i9 = 0; i9 < 5; i9++) {
                        valneRen.game.GameUi2.createBlank(strArr[i9], resWidth, resHeight);
                        valneRen.game.dispatch.MenuStore.addPositionedItem(copyKey, strArr[i9], ((i4 + i6) - resWidth) - 15, i10);
                        if (i9 == 4) {
                            i10 += rowHeight * 2;
                        } else {
                            i10 += rowHeight;
                        }
                    }
                    valneRen.game.GameUi2.createImageButton(strArr[5], 40, 3704, 3704, "", frame);
                    valneRen.game.GameUi2.createImageButton(strArr[6], 40, 2547, 2547, "", frame);
                    // The save and back buttons sit at the dialog's left and right edges on the
                    // close row.
                    valneRen.game.dispatch.MenuStore.addPositionedItem(copyKey, strArr[5], InfoPanel.dialogRect[0], InfoPanel.closeY);
                    valneRen.game.dispatch.MenuStore.addPositionedItem(copyKey, strArr[6], (InfoPanel.dialogRect[0] + InfoPanel.dialogRect[2]) - valneRen.game.TipDialog.buttonWidth(40), InfoPanel.closeY);
                }
            }
        }
        return -1;
    }
    /**
     * Role passed to layoutButtons when a team page step ends.
     */
    public static int defaultMenu;
    /**
     * Team page role chosen by onTeamInfo; it picks the button set and the state text.
     */
    public static byte memberRole;
    public static int teamId;
    /**
     * Focus on the team page: 0 the middle box, 1 the left box, 2 the right box, 3 the buttons.
     */
    public static int cursorPos;
    /**
     * Copy id of the team, from onTeamInfo.
     */
    public static int slotIndex2;
    /**
     * Time of the last refresh, used for the throttles.
     */
    public static long lastActionTime;
    /**
     * Seconds value when the page was last laid out, used for the 20-second wait.
     */
    public static long lastTickSeconds;
    /**
     * Left member box; boxRect2 is the middle box and boxRect3 the right one.
     */
    public static short[] boxRect1;
    public static int scrollOffset;
    public static short[] boxRect2;
    public static short[] boxRect3;
    /**
     * Box to return to when leaving the buttons.
     */
    public static int savedCursor;
    /**
     * Selected bottom button on the team and member pages.
     */
    public static int groupIndex;
    /**
     * Selected join button in the team list.
     */
    public static int memberIndex;
    public static boolean refreshPending;

    /**
     * Input and reply handling of the team page (flowStep 1) by pageState; returns 0 to leave and
     * −1 otherwise.
     */
    public static int updateGroupPanel() {
        long elapsed = PageMain.getCurTime() / 1000L - lastTickSeconds;
        // no answer from the server for 20 seconds
        if (elapsed >= 20L && ready && difficulty != 0) {
            // ready is cleared so the reconnect goes out once per wait, and exitCode 3 tells
            // onActionResult it followed a timeout.
            ready = false;
            sendReconnect();
            exitCode = 3;
        }

        // While the result code is not 9, 10 or 11, it is acted on: 0 with a pending choice
        // reconnects on a tab change or reopens the picker, 1 and 2 send 6461, 3 asks for the
        // chest result, and 4 and 5 open the chest pick.
        if (difficulty != 9 && difficulty != 10 && difficulty != 11) {
            if (difficulty == 0 && lastChoice != 0 && lastChoice != -1) {
                if (lastChoice == 10 || lastChoice == 11) {
                    DrawUtil.showTip(LocalizedText.get(1162, "", null));
                }
                if (tabChanged()) {
                    sendReconnect();
                } else {
                    openSection((byte) 0);
                    PageMain.setStatus(69);
                }
            } else {
                switch (difficulty) {
                    case 1:
                    case 2:
                        PacketBuffer.addPacket((short) 6461, new byte[0]);
                        break;
                    case 3:
                        requestFbResult(0);
                        tabChanged();
                        break;
                    case 4:
                    case 5:
                        DrawUtil.shown = false;
                        PageMain.setStatus(69);
                        flowStep = 4;
                        setBattleState((byte) 1);
                        tabChanged();
                        break;
                }
            }
        }

        // The three member boxes.
        if (pageState == 1) {
            if (PageMain.getCurTime() / 1000L - lastTickSeconds >= 20L
                    && ready
                    && difficulty != 0) {
                ready = false;
                sendReconnect();
            }

            // In PanelLayout mode 0 the return action runs: role 3 asks to confirm with text 1167,
            // role 5 goes back to the team list, and other roles return 0.
            if (PanelLayout.getMode() == 0) {
                switch (memberRole) {
                    case 3:
                        if (memberRole == 4) {
                            ItemLookup.reset();
                            PageMain.setStatus(6);
                            if (PanelLayout.screenType != 1) {
                                BasePaint.clearImage(backgroundImage);
                            }
                        } else {
                            pageState = 2;
                            showResult((byte) 2, LocalizedText.get(1167, "", null));
                        }
                        break;
                    case 5:
                        flowStep = 0;
                        menuState2 = 4;
                        openFlowPage();
                        break;
                    default:
                        return 0;
                }
            }

            int kcOK = DrawUtil.checkSoftKeys();
            boolean isOK = false;

            // Touches pick a box (the left one only when the role is not 3); the jump keys go to
            // the last or the first button.
            if (kcOK == 0) {
                if (memberRole != 3
                        && BaseInput.isPointerAction(1, boxRect1[0], boxRect1[1], boxRect1[2], boxRect1[3])) {
                    cursorPos = 1;
                    DrawUtil.pressArea(boxRect1[0], boxRect1[1], boxRect1[2], boxRect1[3]);
                    return -1;
                }

                if (BaseInput.isPointerAction(1, boxRect2[0], boxRect2[1], boxRect2[2], boxRect2[3])) {
                    cursorPos = 0;
                    DrawUtil.pressArea(boxRect2[0], boxRect2[1], boxRect2[2], boxRect2[3]);
                    return -1;
                }

                if (BaseInput.isPointerAction(1, boxRect3[0], boxRect3[1], boxRect3[2], boxRect3[3])) {
                    cursorPos = 2;
                    DrawUtil.pressArea(boxRect3[0], boxRect3[1], boxRect3[2], boxRect3[3]);
                    return -1;
                }

                if (BaseInput.isSingleKeyPressed(262144)) {
                    cursorPos = 3;
                    DrawUtil.clearFocus();
                    valneRen.game.dispatch.MenuStore.setIndex(buttonsKey, valneRen.game.dispatch.MenuStore.count(buttonsKey) - 1);
                    BaseInput.clearState();
                    return -1;
                }

                if (BaseInput.isSingleKeyPressed(131072)) {
                    cursorPos = 3;
                    DrawUtil.clearFocus();
                    valneRen.game.dispatch.MenuStore.setIndex(buttonsKey, 0);
                    BaseInput.clearState();
                    return -1;
                }

                // Left moves 0 to 1 and 2 to 0, right moves 0 to 2 and 1 to 0: boxRect1 (cursor 1)
                // is the left box, boxRect2 (cursor 0) the middle and boxRect3 (cursor 2) the
                // right.
                if (cursorPos != 1 && cursorPos <= 2 && BaseInput.isSingleKeyPressed(4)) {
                    if (cursorPos == 0) {
                        cursorPos++;
                    } else if (cursorPos == 2) {
                        cursorPos -= 2;
                    } else {
                        cursorPos--;
                    }
                    BaseInput.clearState();
                } else if (cursorPos < 2 && BaseInput.isSingleKeyPressed(8)) {
                    if (cursorPos == 0) {
                        cursorPos = 2;
                    } else if (cursorPos == 1) {
                        cursorPos = 0;
                    }
                    BaseInput.clearState();
                } else if (cursorPos != 3 && BaseInput.isSingleKeyPressed(2)) {

                    savedCursor = cursorPos;
                    cursorPos = 3;
                    BaseInput.clearState();
                } else if (cursorPos != 3 && BaseInput.isSingleKeyPressed(65536)) {

                    BaseInput.clearState();
                    isOK = true;
                } else if (cursorPos == 3 && cursorPos2 == 0 && BaseInput.isSingleKeyPressed(1)) {

                    cursorPos = savedCursor;
                    BaseInput.clearState();
                }

                int dcadapter = (cursorPos == 3) ? 3 : 2;
                String key = valneRen.game.dispatch.MenuStore.handleInput(buttonsKey, dcadapter);
                cursorPos2 = valneRen.game.dispatch.MenuStore.getIndex(buttonsKey);
                if (key.endsWith("2")) {
                    kcOK = 2;
                } else if (key.endsWith("1")) {
                    cursorPos = 3;
                }
            }

            if (itemNames == null) {
                DrawUtil.listEmpty = true;
            }

            // OK on a box opens that member's slot list (pageState 4) when the member exists.
            if (kcOK == 2 || isOK) {
                if ((cursorPos == 0 || cursorPos == 1 || cursorPos == 2)
                        && itemNames != null
                        && cursorPos < (itemSubNames == null ? -1 : itemSubNames.length)) {
                    actionCount = cursorPos;
                    pageState = 4;
                    initMemberList();
                    return -1;
                }
                // On the buttons, the selected item's key picks the action.
                if (cursorPos == 3) {
                    String[] items = {"creategroup_exp", "creategroup_jiesan", "creategroup_refresh", "creategroup_open", "creategroup_return", "creategroup_quit", "creategroup_join"};

                    if (valneRen.game.dispatch.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[4])) {
                        switch (memberRole) {
                            case 3:
                                if (memberRole == 4) {
                                    ItemLookup.reset();
                                    PageMain.setStatus(6);
                                    if (PanelLayout.screenType != 1) {
                                        BasePaint.clearImage(backgroundImage);
                                    }
                                } else {
                                    pageState = 2;
                                    showResult((byte) 2, LocalizedText.get(1167, "", null));
                                }
                                break;
                            case 5:
                                flowStep = 0;
                                menuState2 = 4;
                                openFlowPage();
                                break;
                            default:
                                return 0;
                        }
                    } else if (valneRen.game.dispatch.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[2])) {

                        // Refresh runs at most once a second; a faster press shows tip 1844.
                        if (PageMain.getCurTime() - lastActionTime >= 1000L) {
                            refreshPending = true;
                        }

                        if (refreshPending) {
                            refreshPending = false;
                            lastActionTime = PageMain.getCurTime();
                            itemNames = null;

                            // Role 5 reloads the team detail; other roles refresh the list and
                            // reconnect.
                            if (memberRole == 5) {
                                requestTeamDetail(dropData[cursor], teamSlots[cursor][memberIndex], false);
                            } else {
                                valneRen.game.dispatch.ScrollList.refresh(refreshAction);
                                sendReconnect();
                                exitCode = 3;
                            }
                        } else {
                            DrawUtil.showTip(LocalizedText.get(1844, "", null));
                        }
                    } else if (valneRen.game.dispatch.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[0])) {
                        DialogRouter.dialogData = GameDataStore.load(0);
                        pageState = 3;
                        confirmed = false;
                        // The command key packs the team's copy and team id: packKey(copy, 0, 0,
                        // teamId).
                        long tid = packKey((short) slotIndex2, 0, 0, teamId);
                        StringBuilder builder = new StringBuilder();
                        LayoutHelper.appendText(947, "", null, builder, "");
                        ComfiefCommands.send(null, 14, tid,
                                builder.append(SkillTable.nameOf((short) slotIndex2)).append("").toString());
                    } else if (valneRen.game.dispatch.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[1])) {
                        showResult((byte) 2, LocalizedText.get(1168, "", null));
                        pageState = 2;
                        valneRen.game.dispatch.MenuStore.setIndex(TipDialog.dialogKey, 1);
                    } else if (valneRen.game.dispatch.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[3])) {
                        requestStart((short) slotIndex2, teamId, false);
                        DrawUtil.showWaiting(LocalizedText.get(1169, "", null));
                    } else if (valneRen.game.dispatch.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[5])) {
                        needsRedraw = true;
                        pageState = 2;
                        showResult((byte) 2, LocalizedText.get(1170, "", null));
                    } else if (valneRen.game.dispatch.MenuStore.getItemKey(buttonsKey, cursorPos2).equals(items[6])) {
                        DialogRouter.dialogData = GameDataStore.load(0);
                        pageState = 3;
                        confirmed = false;
                        long tid = packKey((short) slotIndex2, 0, 0, teamId);
                        StringBuilder builder = new StringBuilder();
                        LayoutHelper.appendText(947, "", null, builder, "");
                        ComfiefCommands.send(null, 14, tid,
                                builder.append(SkillTable.nameOf((short) slotIndex2)).append("").toString());
                    }
                }
            }
            return -1;
        } else if (pageState == 2) {
            // pageState 2, the confirm box: OK with the exit button selected sends packet 6458
            // (copy id, team id) and returns to the boxes, while role 3 on the last button leaves
            // to status 6. Cancel falls through to laying out the boxes again.
            int res = DrawUtil.confirmResult();
            if (res == 0) {
                if (memberRole == 4 && cursorPos2 == valneRen.game.dispatch.MenuStore.count(buttonsKey) - 2) {

                    pageState = 1;
                    BaseIO.openDos("reqFBExitTeam");
                    BaseIO.writeShort("reqFBExitTeam", (short) slotIndex2);
                    BaseIO.writeInt("reqFBExitTeam", teamId);
                    byte[] data = BaseIO.dos2DataArray("reqFBExitTeam");
                    BaseIO.closeDos("reqFBExitTeam");
                    PacketBuffer.addPacket((short) 6458, data);
                    DrawUtil.showWaiting(LocalizedText.get(1163, "", null));
                } else if (memberRole == 3 && cursorPos2 == valneRen.game.dispatch.MenuStore.count(buttonsKey) - 1) {
                    ItemLookup.reset();
                    PageMain.setStatus(6);
                } else if (memberRole != 3
                        && cursorPos2 == valneRen.game.dispatch.MenuStore.count(buttonsKey) - 2) {

                    pageState = 1;
                    BaseIO.openDos("reqFBExitTeam");
                    BaseIO.writeShort("reqFBExitTeam", (short) slotIndex2);
                    BaseIO.writeInt("reqFBExitTeam", teamId);
                    byte[] data = BaseIO.dos2DataArray("reqFBExitTeam");
                    BaseIO.closeDos("reqFBExitTeam");
                    PacketBuffer.addPacket((short) 6458, data);
                    DrawUtil.showWaiting(LocalizedText.get(1164, "", null));
                }
                if (PanelLayout.screenType != 1) {
                    BasePaint.clearImage(backgroundImage);
                }
                return -1;
            }
            if (res != 1) {
                return -1;
            }
        } else if (pageState == 3) {
            // pageState 3: a status other than 0 or −100 keeps waiting; those two open the team
            // list.
            int pkgStatus = ComfiefCommands.pollResult();
            if (pkgStatus != 0 && pkgStatus != -100) {
                if (pkgStatus == -100) {
                    return 0;
                }
                return -1;
            }
            flowStep = 0;
            menuState2 = 4;
            openFlowPage();
            return -1;
        } else if (pageState == 4) {
            // pageState 4, the member list: an actionCount past the list is reset first.
            if (actionCount >= itemNames.length) {
                initMemberList();
                return -1;
            }
            if (PanelLayout.getMode() != 0) {
                int kcOK = DrawUtil.checkSoftKeys();
                boolean isOK = false;

                if (kcOK == 0) {
                    // Touching an arrow steps to the previous or next member and rebuilds its slot
                    // list.
                    if (BaseInput.isPointerAction(1, listPrevRect[0], listPrevRect[1], listPrevRect[2], listPrevRect[3])) {
                        if (actionCount != 0) {
                            valneRen.game.dispatch.MenuStore.setIndex(leftKey, actionCount - 1);

                            actionCount--;
                            buildMemberList(actionCount * 2);
                        }
                        BaseInput.clearState();
                    } else if (BaseInput.isPointerAction(1, downButtonBounds[0], downButtonBounds[1], downButtonBounds[2], downButtonBounds[3])) {

                        if (actionCount != valneRen.game.dispatch.MenuStore.count(leftKey) - 1) {
                            valneRen.game.dispatch.MenuStore.setIndex(leftKey, actionCount + 1);

                            actionCount++;
                            buildMemberList(actionCount * 2);
                        }
                        BaseInput.clearState();
                    }

                    // loadFlag focus: up from the first bottom button, or down from the arrows,
                    // goes to the list.
                    if (loadFlag == 2 && groupIndex == 0 && BaseInput.isSingleKeyPressed(1) || loadFlag == 0 && BaseInput.isSingleKeyPressed(2)) {

                        loadFlag = 1;
                        BaseInput.clearState();
                    } else if (loadFlag == 0 && BaseInput.isSingleKeyPressed(1)) {
                        BaseInput.clearState();
                    } else if (loadFlag == 0 && BaseInput.isSingleKeyPressed(4)) {

                        if (actionCount != 0) {
                            valneRen.game.dispatch.MenuStore.setIndex(leftKey, actionCount - 1);

                            actionCount--;
                            buildMemberList(actionCount * 2);
                        }
                        BaseInput.clearState();
                    } else if (loadFlag == 0 && BaseInput.isSingleKeyPressed(8)) {

                        if (actionCount != valneRen.game.dispatch.MenuStore.count(leftKey) - 1) {
                            valneRen.game.dispatch.MenuStore.setIndex(leftKey, actionCount + 1);

                            actionCount++;
                            buildMemberList(actionCount * 2);
                        }
                        BaseInput.clearState();
                    }

                    String key = valneRen.game.dispatch.MenuStore.handleInput(leftKey, (loadFlag == 0) ? 3 : 2);
                    actionCount = valneRen.game.dispatch.MenuStore.getIndex(leftKey);

                    if (key.endsWith("2")) {
                        kcOK = 2;
                    } else if (key.endsWith("1")) {
                        loadFlag = 0;
                        return -1;
                    }

                    key = valneRen.game.dispatch.MenuStore.handleInput(cancelKey, (loadFlag == 2) ? 3 : 2);

                    groupIndex = valneRen.game.dispatch.MenuStore.getIndex(cancelKey);

                    if (key.endsWith("2")) {
                        kcOK = 2;
                    } else if (key.endsWith("1")) {
                        loadFlag = 2;
                        return -1;
                    }

                    valneRen.game.dispatch.MenuStore.getIndex(infoKey);

                    // List input uses the same codes as the reward list: past the end goes to the
                    // buttons, −100 or less comes back, 10000 or more confirms, −1 returns to the
                    // arrows.
                    if (valneRen.game.dispatch.ScrollList.size(infoKey) > 0 || loadFlag != 1) {

                        int group2 = valneRen.game.dispatch.ScrollList.handleInput(infoKey, (loadFlag == 1) ? 3 : 2);

                        if (group2 == valneRen.game.dispatch.ScrollList.size(infoKey) && loadFlag == 1) {
                            loadFlag = 2;
                        } else if (group2 <= -100) {
                            loadFlag = 1;
                        } else if (group2 >= 10000) {
                            loadFlag = 1;
                            BaseInput.clearState();
                            isOK = true;
                        } else if (group2 == -1) {
                            loadFlag = 0;
                            BaseInput.clearState();
                        }
                    } else {
                        loadFlag = 2;
                    }
                }

                // Confirm on the bottom buttons (loadFlag 2): button 0 opens the role panel when
                // the member is the player and otherwise queries that player (pageState 5); button
                // 1 falls through to the boxes.
                if ((kcOK == 2 || isOK) && loadFlag != 0 && loadFlag != 1 && loadFlag == 2) {

                    if (groupIndex == 0) {
                        if (PlayerData.name.equals(itemNames[actionCount])) {
                            PageMain.setStatus(75);
                            RoleMainPanel.tabIndex = 0;
                            RoleMainPanel.open();
                            BasePaint.clearImage(backgroundImage);
                        } else if (itemNames[actionCount].endsWith("")) {

                            int k;
                            String name = "";
                            String reverse = "";

                            for (k = itemNames[actionCount].length() - 1; k >= 0; k--) {

                                reverse = LayoutHelper.builder(reverse).append(itemNames[actionCount].substring(k, k + 1)).toString();
                            }

                            k = itemNames[actionCount].length()
                                    - reverse.indexOf("");

                            for (int w = 0; w < itemNames[actionCount].length() - 1; w++) {
                                if (w == k - 1) {
                                    break;
                                }
                                name = LayoutHelper.builder(name).append(itemNames[actionCount].substring(w, w + 1)).toString();
                            }

                            if (name.equals(PlayerData.name)) {
                                PageMain.setStatus(75);
                                RoleMainPanel.tabIndex = 0;
                                RoleMainPanel.open();
                                if (PanelLayout.screenType != 1) {
                                    BasePaint.clearImage(backgroundImage);
                                }
                            } else {
                                pageState = 5;
                                LayoutHelper.queryPlayer(-1L, itemNames[actionCount], 2144, "", null);

                            }
                        } else {
                            pageState = 5;
                            LayoutHelper.queryPlayer(-1L, itemNames[actionCount], 2144, "", null);

                        }
                        return -1;
                    } else if (groupIndex != 1) {
                        return -1;
                    }
                } else {
                    return -1;
                }
            }
        } else {
            // pageState 5 waits for the player query: a −1 state is cleared, and a finished one
            // returns to the list.
            if (pageState == 5) {
                byte state = CountryRequest.requestState;
                if (state != 0) {
                    if (state == -1) {
                        CountryRequest.requestState = 0;
                        return -1;
                    }
                    if (state != 1 || CountryRequest.poll() != 0) {
                        return -1;
                    }
                }
                pageState = 4;
                initMemberList();
            }
            return -1;
        }

        // Ends a page step: back to the boxes with the default role's buttons and a full redraw.
        pageState = 1;
        layoutButtons((byte) defaultMenu);
        needsRedraw = true;
        return -1;
    }

    /**
     * Drives the single-challenge confirm and command; returns 0 when it ends (cancel, or the
     * command's reply) and −1 while running.
     */
    public static int updateJoinState() {
        int info2 = -1;

        if (joinState == 1) {
            int res = DrawUtil.confirmResult();
            if (res == 0) {
                // A missing cost item aborts with tip 1151 naming it and returns to the action
                // panel; otherwise the command with the selected ids is sent.
                short dcadapter = checkJoinBlock(groupId);

                if (dcadapter >= 0) {
                    menuState2 = 3;
                    layoutResultPanel();
                    DrawUtil.showTip(LocalizedText.get(1151, "", new String[][]{{"", TextTable.describe(dcadapter)}}));
                } else {
                    DialogRouter.dialogData = GameDataStore.load(0);
                    joinState = 2;
                    confirmed = true;
                    long[] players = ComfiefCommands.selectedIds();
                    long tid = packKey(groupId, 4, 0, -1L);
                    StringBuilder builder = new StringBuilder();
                    LayoutHelper.appendText(947, "", null, builder, "");
                    ComfiefCommands.send(players,
                            14,
                            tid,
                            builder.append(SkillTable.nameOf(groupId)).append("").toString());
                }
            } else if (res == 1) {
                return 0;
            }
        } else if (joinState == 2) {
            int pkgStatus = ComfiefCommands.pollResult();
            if (pkgStatus == 0 || pkgStatus == -100 || pkgStatus == -100) {
                return 0;
            }
        }

        return info2;
    }
    /**
     * Per record, the id that ActionRunner replays; −1 means there is none (tip 1149).
     */
    public static long[] pageIds;
    /**
     * Per record, the player name; its being filled ends the records wait.
     */
    public static String[] labels;
    public static int labelIndex;
    public static byte slotIndex;
    /**
     * Hit rect of the team page's back arrow; rowRect2 is the forward arrow.
     */
    public static short[] rowRect;
    public static short[] rowRect2;
    /**
     * True while a team list request is pending; it keeps the page repainting.
     */
    public static boolean dirty2;

    /**
     * Runs one frame of the current menu state.
     *
     * @return -1 to stay on this page, otherwise a result for the caller
     */
    public static int update() {
        switch (menuState2) {
            // Picker: an open message popup first, then back, then picker input.
            case 1: {
                if (active) {
                    if (PanelLayout.updatePopup() == 0) {
                        active = false;
                        menuState2 = 1;
                        enterState((byte) 0);
                    }
                    break;
                }
                if (TipPanel.handleBackInput() == 0) {
                    return 0;
                }
                int result = handleSelection();
                if (result == 0) {
                    return result;
                }
                break;
            }
            case 2:
                enterCopy();
                break;
            case 3: {
                // Action panel; when it returns 0, the picker is rebuilt on the same copy.
                int result = handleActionMenu();
                if (result != 0) {
                    return result;
                }
                menuState2 = 1;
                enterState((byte) 0);
                layoutSelection();
                calcPageStart(colIndex);
                break;
            }
            case 4: {
                // Once the mode 1 popup closes, the team page is rebuilt.
                if (paused) {
                    if (PanelLayout.updatePopup() == 0) {
                        paused = false;
                        menuState2 = 4;
                        buildRootPanel();
                    }
                    break;
                }
                // Closing the frame returns 3 to the caller.
                if (PanelLayout.updateFrame() == 0) {
                    return 3;
                }
                boolean issBack3 = false;
                int key = DrawUtil.getDialogState();
                boolean refresh = false;
                if (key == 0) {
                    // The arrows step cursor through dropData, fetching teams not held yet.
                    if (BaseInput.isPointerAction(1, rowRect[0], rowRect[1], rowRect[2], rowRect[3])) {
                        if (cursor > 0) {
                            cursor--;
                            if (teamSlots == null || teamSlots[cursor] == null) {
                                ScrollList.removeItems(listKey);
                                requestFbGroups(dropData[cursor]);
                                dirty2 = true;
                            } else {
                                drawTeamDetail(cursor * 2);
                            }
                        }
                        BaseInput.clearState();
                    } else if (BaseInput.isPointerAction(1, rowRect2[0], rowRect2[1], rowRect2[2], rowRect2[3])) {
                        if (cursor < dropData.length - 1) {
                            cursor++;
                            if (teamSlots == null || teamSlots[cursor] == null) {
                                ScrollList.removeItems(listKey);
                                requestFbGroups(dropData[cursor]);
                                dirty2 = true;
                            } else {
                                drawTeamDetail(cursor * 2);
                            }
                        }
                        BaseInput.clearState();
                    }
                    // Focus: groupMode 0 the menuKey menu, 1 the join buttons, 2 the bottom
                    // buttons; up and down move between them, skipping the join buttons when the
                    // list is empty.
                    if (groupMode == 2 && groupIndex == 0 && BaseInput.isSingleKeyPressed(1)) {
                        if (ScrollList.getItemCount(listKey) > 0) {
                            groupMode = 1;
                            MenuStore.setSelectedIndex(detailKey2, MenuStore.indexOfFreeItem(detailKey2) - 1);
                        } else {
                            groupMode = 0;
                        }
                        BaseInput.clearState();
                    } else if (groupMode == 1 && memberIndex == 0 && BaseInput.isSingleKeyPressed(1)) {
                        groupMode = 0;
                        BaseInput.clearState();
                    } else if (groupMode == 1 && memberIndex == ScrollList.getItemCount(listKey) - 1 && BaseInput.isSingleKeyPressed(2)) {
                        groupMode = 2;
                        BaseInput.clearState();
                    } else if (groupMode == 0 && BaseInput.isSingleKeyPressed(2)) {
                        if (ScrollList.getItemCount(listKey) > 0) {
                            groupMode = 1;
                        } else {
                            groupMode = 2;
                        }
                        BaseInput.clearState();
                    } else if (groupMode == 0 && BaseInput.isSingleKeyPressed(1)) {
                        BaseInput.clearState();
                    } else if (BaseInput.isSingleKeyPressed(131072)) {
                        groupMode = 2;
                        MenuStore.setSelectedIndex(cancelKey, 0);
                        refresh = true;
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        groupMode = 2;
                        MenuStore.setSelectedIndex(cancelKey, 3);
                        refresh = true;
                    }
                    // Each menu reports "2" for a confirm and "1" when focus moved onto it.
                    String btnId = MenuStore.update(menuKey, groupMode == 0 ? 3 : 2);
                    if (btnId.endsWith("2")) {
                        refresh = true;
                    } else if (btnId.endsWith("1")) {
                        groupMode = 0;
                        break;
                    }
                    btnId = MenuStore.update(cancelKey, groupMode == 2 ? 3 : 2);
                    groupIndex = MenuStore.getSelectedIndex(cancelKey);
                    if (btnId.endsWith("2")) {
                        refresh = true;
                    } else if (btnId.endsWith("1")) {
                        groupMode = 2;
                        break;
                    }
                    MenuStore.getSelectedIndex(listKey);
                    btnId = MenuStore.update(detailKey2, groupMode == 1 ? 3 : 2);
                    memberIndex = MenuStore.getSelectedIndex(detailKey2);
                    if (btnId.endsWith("2")) {
                        refresh = true;
                    } else if (btnId.endsWith("1")) {
                        groupMode = 1;
                        break;
                    }
                    if (ScrollList.getItemCount(listKey) > 0) {
                        int newSelect = ScrollList.handleInput(listKey, groupMode == 1 ? 3 : 2);
                        ScrollList.getSelected(listKey);
                        // Row height is the content height over the row count.
                        int rowHeight = ScrollList.getBounds(listKey)[5] / ScrollList.getItemCount(listKey);
                        short startY = ScrollList.getBounds(listKey)[4];
                        // Rows start under the frame top, 15, itemGap and the header image.
                        int listItemY = PanelLayout.frameRect[4] + 15 + itemGap;
                        int listHeight = BaseRes.getResHeight(3743, 0) + listItemY;
                        String[] justifyButons = new String[ScrollList.getItemCount(listKey)];
                        // Keep each join button aligned with its scrolled list row
                        for (int i = 0; i < ScrollList.getItemCount(listKey); i++) {
                            justifyButons[i] = LayoutHelper.concatStringInt("createGroupJoin", i);
                            MenuStore.indexOfFreeItem(detailKey2);
                            MenuStore.setItemPosition(detailKey2, justifyButons[i],
                                    MenuStore.getItemX(detailKey2, justifyButons[i]),
                                    ScrollList.getItemOffset(listKey, i) - startY + listHeight + 3);
                        }
                        // −100 or less moves focus onto the join button of the selected row and
                        // sets skipNext; 10000 or more eats the key.
                        if (newSelect != ScrollList.getItemCount(listKey) || groupMode != 1) {
                            if (newSelect <= -100) {
                                groupMode = 1;
                                skipNext = true;
                                MenuStore.setSelectedIndex(detailKey2, ScrollList.getSelected(listKey));
                                BaseInput.clearState();
                            } else if (newSelect >= 10000) {
                                BaseInput.clearState();
                            } else if (newSelect == -1 && !dirty2) {
                                BaseInput.clearState();
                            }
                        }
                    }
                }
                if (dirty2) {
                    DrawUtil.needRepaint = true;
                }
                if (key == 2 || refresh) {
                    if (groupMode != 0)
                        if (groupMode == 1) {
                            // skipNext swallows the confirm that moved the focus.
                            if (skipNext) {
                                skipNext = false;
                            } else {
                                menuState2 = 4;
                                DrawUtil.showLoading(LocalizedText.getText(1150, "", null));
                                // Join request with the team id of the selected row.
                                short fbId = dropData[cursor];
                                int groupId = teamSlots[cursor][memberIndex];
                                requestJoinGroup(fbId, groupId, false);
                            }
                        } else if (groupMode == 2) {
                            // Bottom buttons: 0 refresh (at most every 10 seconds, tip 1844
                            // otherwise), 1 the invite panel 11, 2 the create list after checking
                            // cost items, 3 back to the action panel.
                            if (groupIndex == 0) {
                                if (PageMain.getCurTime() - lastActionTime >= 10000L)
                                    refreshPending = true;
                                if (refreshPending) {
                                    refreshPending = false;
                                    lastActionTime = PageMain.getCurTime();
                                    ScrollList.removeItems(listKey);
                                    requestFbGroups(dropData[cursor]);
                                    dirty2 = true;
                                } else {
                                    DrawUtil.showTimedTip(LocalizedText.getText(1844, "", null), 1);
                                }
                            } else if (groupIndex == 1) {
                                DrawUtil.showLoading(LocalizedText.getText(53, "", null));
                                PanelLayout.openPanel((byte) 11);
                            } else if (groupIndex == 2) {
                                short readyId = checkJoinBlock(dropData[cursor]);
                                if (readyId >= 0) {
                                    String title = TextTable.getTitle(readyId);
                                    String titlePlayer = (TextTable.getTitle(readyId).equals("")
                                            ? LocalizedText.getText(2285, "", null)
                                            : title);
                                    DrawUtil.showTip(LocalizedText.getText(1151, "", new String[][]{{"", titlePlayer}}));
                                } else {
                                    menuState2 = 5;
                                    enterState((byte) 1);
                                }
                            } else if (groupIndex == 3) {
                                issBack3 = true;
                            }
                        }
                }
                if (!issBack3) {
                    break;
                }
                menuState2 = 3;
                layoutResultPanel();
                break;
            }
            case 5: {
                // Create list; a 0 result from handleSelection goes to the team page.
                if (mode == 1 && paused) {
                    if (PanelLayout.updatePopup() == 0) {
                        paused = false;
                    }
                    break;
                } else {
                    int result = handleSelection();
                    if (result == 0) {
                        menuState2 = 4;
                        buildRootPanel();
                        return -1;
                    } else {
                        return result;
                    }
                }
            }
            case 6: {
                boolean issBack6 = false;
                // Options screen; closing the frame goes back to the create list.
                if (PanelLayout.updateFrame() == 0) {
                    issBack6 = true;
                } else {
                    int key = DrawUtil.getDialogState();
                    boolean refresh = false;
                    if (key == 0) {
                        // The jump keys select save (5) or back (6).
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            DrawUtil.closeDialog();
                            MenuStore.setSelectedIndex(copyKey, 5);
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            DrawUtil.closeDialog();
                            MenuStore.setSelectedIndex(copyKey, 6);
                            BaseInput.clearState();
                        }
                        String btnId = MenuStore.update(copyKey, 3);
                        selectedOption = MenuStore.getSelectedIndex(copyKey);
                        if (btnId.endsWith("2")) {
                            refresh = true;
                        } else if (btnId.endsWith("1")) {
                            break;
                        }
                    }
                    if (key == 2 || refresh) {
                        // Options 0 to 3 act as radios: the others are cleared and the chosen one
                        // toggled, so it can end unchecked. Option 4 toggles alone.
                        if (selectedOption < 5) {
                            if (selectedOption < 4)
                                for (int i = 0; i < 4; i++) {
                                    if (selectedOption != i) copyerOptions[i] = false;
                                }
                            copyerOptions[selectedOption] = !copyerOptions[selectedOption];
                        } else if (selectedOption == 6) {
                            issBack6 = true;
                        } else if (selectedOption == 5) {
                            // Save: the options go to AccountData and to record 1 of the store, in
                            // the order handleSelection reads them.
                            boolean vibrate = copyerOptions[0];
                            boolean screenSaver = copyerOptions[1];
                            boolean showHistory = copyerOptions[2];
                            boolean debugInfo = copyerOptions[3];
                            AccountData.vibrateOn = vibrate;
                            AccountData.fullScreen = screenSaver;
                            AccountData.showHelp = showHistory;
                            AccountData.debugMode = debugInfo;
                            BaseIO.openDos("king_copyercreate34");
                            BaseIO.writeBoolean("king_copyercreate34", AccountData.vibrateOn);
                            BaseIO.writeBoolean("king_copyercreate34", AccountData.fullScreen);
                            BaseIO.writeBoolean("king_copyercreate34", AccountData.showHelp);
                            BaseIO.writeBoolean("king_copyercreate34", AccountData.debugMode);
                            byte[] settingsData = BaseIO.dos2DataArray("king_copyercreate34");
                            BaseIO.closeDos("king_copyercreate34");
                            BaseIO.openRms("king_copyercreate34");
                            BaseIO.setRecord("king_copyercreate34", 1, settingsData);
                            BaseIO.closeRms("king_copyercreate34");
                            // slotIndex is 3, 2, 1 or 0 for the first checked of options 0 to 3,
                            // and 4 when none is checked. With only option 2 checked, the loop
                            // sets 4 at 0 and 1 and stops at 2 with 1.
                            slotIndex = 0;
                            for (int i = 0; i < 4; i++) {
                                if (!copyerOptions[i]) {
                                    slotIndex = 4;
                                    continue;
                                }
                                if (i == 0) slotIndex = 3;
                                else if (i == 1) slotIndex = 2;
                                else if (i == 2) slotIndex = 1;
                                else if (i == 3) slotIndex = 0;
                                break;
                            }
                            StatePixelPanel.statusPhase = GameDataStore.getSlotIdAt(0);
                            confirmed = false;
                            short targetId = dropData[createIndex];
                            int remoteHold = slotIndex;
                            boolean localHold = copyerOptions[4];
                            // Request key packKey(copy, slotIndex, option 4 ? 1 : 0, −1);
                            // menuState2 13 waits for the reply.
                            long msg = packKey(targetId, remoteHold, (localHold ? 1 : 0), -1L);
                            StringBuilder builder = new StringBuilder();
                            LayoutHelper.appendText(947, "", null, builder, "");
                            ComfiefCommands.sendRequest(null, (byte) 14, msg,
                                    builder.append(SkillTable.getTitle(dropData[createIndex])).append("").toString());
                            menuState2 = 13;
                        }
                    }
                }
                if (issBack6) {
                    menuState2 = 5;
                    enterState((byte) 1);
                }
                break;
            }
            case 7: {
                // Expedition reply: a nonzero status keeps waiting (−100 leaves with 0); 0 returns
                // to the action panel.
                int musicResult = ComfiefCommands.pollResponse();
                if (musicResult != 0) {
                    if (musicResult == -100) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
                menuState2 = 3;
                layoutResultPanel();
                break;
            }
            case 9: {
                boolean issBack9 = false;
                if (PanelLayout.updateFrame() == 0) {
                    issBack9 = true;
                } else {
                    // Records page: the list is built once the reply has filled labels.
                    if (labels != null && isLocked) {
                        isLocked = false;
                        initRecordList();
                    }
                    String mailId = confirmKey;
                    int keyCode = DrawUtil.getDialogState();
                    labelIndex = ScrollList.getSelected(mailId);
                    byte localGroup = MenuStore.getSelectedIndex(mailId);
                    boolean refresh = false;
                    if (keyCode == 0) {
                        // Up on the first button goes back to the list.
                        if (pendingFlag == 1 && MenuStore.getSelectedIndex(mailId) == 0 && BaseInput.isSingleKeyPressed(1)) {
                            pendingFlag = 0;
                            BaseInput.clearState();
                        }
                        // Key 262144 moves focus to the buttons.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            pendingFlag = 1;
                            LayoutHelper.clearInputAndShowText(mailId, 1, mailId);
                            break;
                        }
                        String btnId = MenuStore.update(mailId, pendingFlag == 1 ? 3 : 2);
                        if (btnId.endsWith("2")) {
                            BaseInput.clearState();
                            refresh = true;
                        } else if (btnId.endsWith("1")) {
                            pendingFlag = 1;
                            break;
                        }
                        // An empty list, once no reply is awaited, puts focus on the buttons.
                        if (ScrollList.getItemCount(mailId) <= 0 && pendingFlag == 0 && !isLocked) {
                            pendingFlag = 1;
                        } else {
                            int newSelect = ScrollList.handleInput(mailId, pendingFlag == 0 ? 3 : 2);
                            if (newSelect != ScrollList.getItemCount(mailId) || pendingFlag != 0) {
                                if (newSelect <= -100) {
                                    pendingFlag = 0;
                                } else if (newSelect >= 10000) {
                                    pendingFlag = 0;
                                    BaseInput.clearState();
                                    refresh = true;
                                }
                            } else {
                                pendingFlag = 1;
                            }
                        }
                    }
                    if (isLocked) {
                        DrawUtil.needRepaint = true;
                    }
                    if (keyCode == 2 || refresh) {
                        // Confirm on a record opens its popup (replay, view player, back); confirm
                        // on button 0 returns to the action panel.
                        if (pendingFlag == 0) {
                            menuState2 = 10;
                            String[] tips = {"statebattleback", "checkroleinfo", "statereturn"};
                            short[] card = {3136, 3703, 2547};
                            String[] page = {"", "", ""};
                            PanelLayout.showPopupMenu(card, tips, page);
                        } else if (pendingFlag == 1 && localGroup == 0) {
                            issBack9 = true;
                        }
                    }
                }
                if (issBack9) {
                    menuState2 = 3;
                    layoutResultPanel();
                }
                break;
            }
            case 10: {
                String mailId = PanelLayout.updatePopupMenu();
                if (BaseInput.isSingleKeyPressed(262144)) {
                    LayoutHelper.clearInputAndShowText("statepop", 1, "statepop");
                }
                // The popup result ends in "2"; the last character is cut off to get the item key.
                if (mailId.endsWith("2")) {
                    String[] tips = {"statebattleback", "checkroleinfo", "statereturn"};
                    mailId = LayoutHelper.substringFromEnd(mailId, 1, 0);
                    if (mailId.startsWith(tips[0])) {
                        menuState2 = 9;
                        // Replays the record's page id; −1 means there is nothing to replay.
                        long id = pageIds[labelIndex];
                        if (id == -1L) {
                            DrawUtil.showTip(LocalizedText.getText(1149, "", null));
                        } else {
                            ActionRunner.runAction(id, 4);
                        }
                    } else if (mailId.startsWith(tips[1])) {
                        // muSize stays 1 when the record's name is the player's own name; the role
                        // panel then opens, otherwise that player is queried (menuState2 15).
                        int muSize = 1;
                        if (!PlayerData.playerName.equals(labels[labelIndex])) {
                            String nameSubstorng = labels[labelIndex];
                            if (nameSubstorng.endsWith("")) {
                                // Compare the listed name without its suffix to the player's own name
                                String sub = "";
                                for (int i = nameSubstorng.length() - 1; i >= 0; i--) {
                                    sub = LayoutHelper.newBuilderWith(sub).append(nameSubstorng.substring(i, i + 1)).toString();
                                }
                                int key_index = nameSubstorng.length() - sub.indexOf("");
                                String temp = "";
                                for (int curPos = 0; curPos < nameSubstorng.length() - 1 && curPos != key_index - 1; curPos++) {
                                    temp = LayoutHelper.newBuilderWith(temp).append(nameSubstorng.substring(curPos, curPos + 1)).toString();
                                }
                                if (!temp.equals(PlayerData.playerName)) {
                                    muSize = 0;
                                }
                            } else {
                                muSize = 0;
                            }
                        }
                        if (muSize != 0) {
                            PageMain.setStatus(75);
                            RoleMainPanel.currentTab = 0;
                            RoleMainPanel.resetPages();
                        } else {
                            menuState2 = 15;
                            LayoutHelper.sendFormattedNotice(-1L, labels[labelIndex], 53, "", null);
                        }
                    } else if (mailId.startsWith(tips[2])) {
                        BaseInput.clearState();
                        menuState2 = 9;
                    }
                }
                break;
            }
            case 11:
                // Resource load: when done, the panel is rebuilt if the guide had loaded, then the
                // action panel opens.
                ResourceLoader.update();
                if (ResourceLoader.isFinished()) {
                    if (NewHandGuide.loadedFlag) {
                        PanelLayout.setActive(true);
                        PanelLayout.clear();
                        ResourceLoader.release();
                        PanelLayout.init();
                        ResourceLoader.reset();
                    }
                    if (SkillTable.isAvailable(chestRows[rowIndex][colIndex])) {
                        actionType = 0;
                    } else {
                        actionType = 1;
                    }
                    layoutResultPanel();
                    menuState2 = 3;
                }
                return -1;

            case 12: {
                boolean issUpdate = false;
                // State 1 waits for the file list. An empty list means done; otherwise the names
                // are cut to their last path part and downloads start under a loading tip allowing
                // 40 seconds per file.
                if (AppState.updateState == 1) {
                    AppState.fileNames = AppState.fetchFileList();
                    if (AppState.fileNames != null) {
                        if (AppState.fileNames.length == 0) {
                            issUpdate = true;
                        } else {
                            String[] downloadName = new String[AppState.fileNames.length];
                            String[] path = new String[AppState.fileNames.length];
                            int[] offset = new int[AppState.fileNames.length];
                            // Keep only the part after the last '/'
                            for (int i = 0; i < AppState.fileNames.length; i++) {
                                downloadName[i] = "";
                                for (int j = AppState.fileNames[i].length() - 1; j >= 0; j--) {
                                    downloadName[i] += AppState.fileNames[i].substring(j, j + 1);
                                }
                                // For "a/bc" the reversed text "cb/a" has "/" at 2, so offset is 4
                                // − 2 = 2 and the name is "bc".
                                offset[i] = AppState.fileNames[i].length() - downloadName[i].indexOf("/");
                                path[i] = AppState.fileNames[i].substring(offset[i], AppState.fileNames[i].length());
                            }
                            AppState.fileNames = path;
                            String tip = LocalizedText.getText(1192, "", new String[][]{{"", "" + AppState.fileNames.length}});
                            DrawUtil.showLoading(tip);
                            DrawUtil.cancelable = false;
                            DrawUtil.timeout = AppState.fileNames.length * 40 * 1000;
                            AppState.updateState = 2;
                            AppState.startTime = PageMain.getCurTime();
                            AppState.fileData = new byte[AppState.fileNames.length][];
                        }
                    } else {
                        // No list yet: wait up to 30 seconds, then show tip 1191 and return to the
                        // picker.
                        DrawUtil.updateConfirm();
                        if (PageMain.getCurTime() - AppState.startTime < 30 * 1000L) {
                            break;
                        }
                        String tip = LocalizedText.getText(1191, "", null);
                        DrawUtil.showTip(tip);
                        menuState2 = 1;
                        break;
                    }
                } else if (AppState.updateState == 2) {
                    DrawUtil.updateConfirm();
                    // State 2 allows 30 seconds per file; missing files are asked again on each
                    // frame, and the tip shows done/total.
                    if (PageMain.getCurTime() - AppState.startTime < AppState.fileNames.length * 30 * 1000) {
                        int count = 0;
                        for (int i = 0; i < AppState.fileNames.length; i++) {
                            if (AppState.fileData[i] == null) {
                                AppState.fileData[i] = BaseRes.getData(GameConfig.sessionId, AppState.resourcePath, AppState.fileNames[i], false);
                            }
                            if (AppState.fileData[i] != null) {
                                count++;
                            }
                        }
                        String tip = LocalizedText.getText(1192, "", new String[][]{{"", count + "/" + AppState.fileNames.length}});
                        DrawUtil.message = tip;
                        // All downloaded: each file is stored with its name, a stamp built from
                        // three clock fields and its data. A known name overwrites its record; a
                        // new one is appended at recordCount + 2.
                        if (count == AppState.fileNames.length) {
                            for (int i = 0; i < AppState.fileNames.length; i++) {
                                if (AppState.fileData[i] == null) {
                                    AppState.fileData[i] = BaseRes.getData(GameConfig.sessionId, AppState.resourcePath, AppState.fileNames[i], false);
                                }
                                long curtime = PageMain.getCurTime();
                                int a = BaseUtil.getField(curtime, 1);
                                a = a * 10000 + BaseUtil.getField(curtime, 2) * 100 +
                                        BaseUtil.getField(curtime, 5);
                                String filename = AppState.fileNames[i];
                                byte[] data = AppState.fileData[i];
                                int index = AppState.findRecord(filename);
                                BaseIO.openDos("dynamics_sc");
                                BaseIO.writeUTF("dynamics_sc", filename);
                                BaseIO.writeLong("dynamics_sc", a);
                                BaseIO.writeByteArray("dynamics_sc", data);
                                byte[] dData = BaseIO.dos2DataArray("dynamics_sc");
                                BaseIO.closeDos("dynamics_sc");
                                BaseIO.openRms("dynamics_scripts1.34");
                                if (index >= 2) {
                                    BaseIO.setRecord("dynamics_scripts1.34", index, dData);
                                    BaseIO.closeRms("dynamics_scripts1.34");
                                } else {
                                    BaseIO.setRecord("dynamics_scripts1.34", AppState.recordCount + 2, dData);
                                    BaseIO.closeRms("dynamics_scripts1.34");
                                    AppState.onRecordAdded();
                                }
                            }
                            AppState.fileNames = null;
                            AppState.fileData = null;
                            issUpdate = true;
                        }
                    } else {
                        // Timeout: tip 1193, back to the picker.
                        String tip = LocalizedText.getText(1193, "", null);
                        DrawUtil.showTip(tip);
                        menuState2 = 1;
                        break;
                    }
                }
                if (!issUpdate) {
                    break;
                }
                // After the update, the same watched check as the enter button: an unwatched copy
                // loads its resources (menuState2 11) and is marked; otherwise the action panel
                // opens.
                AppState.loadEntries();
                boolean issEk = false;
                int drpnum = 0;
                for (int i = 0; i < AppState.entryCount; i++) {
                    if (AppState.entries[i][0] == chestRows[rowIndex][colIndex]) {
                        issEk = true;
                        drpnum = i;
                        break;
                    }
                }
                if (!ChannelConfig.getChannelCode().equals("003") && (!issEk || AppState.entries[drpnum][1] != 1)
                        && !ExpeditionChecks.isOfflineMode() && !ChannelConfig.getUpdateUrl().equals("")
                        && !ChannelConfig.getServerTag().equals("GMFive")) {
                    BaseUtil.println("333333");
                    menuState2 = 11;
                    byte stype = 1;
                    LoadingView.setVisible(true);
                    String url = SkillTable.getTip(chestRows[rowIndex][colIndex]);
                    ResourceLoader.start(url);
                    busy = true;
                    ResourceLoader.setProgress(-1);
                    AppState.saveEntry(chestRows[rowIndex][colIndex], AppState.entries, stype, AppState.entryCount);
                } else {
                    if (SkillTable.isAvailable(chestRows[rowIndex][colIndex])) {
                        setPendingCode((byte) 0);
                    } else {
                        actionType = 1;
                    }
                    layoutResultPanel();
                    menuState2 = 3;
                }
                return -1;
            }
            case 13: {
                // Create reply: 0 or −100 returns to the create list; other values keep waiting.
                int result = ComfiefCommands.pollResponse();
                if (result != 0 && result != -100) {
                    if (result == -100) {
                        return 0;
                    }
                    return -1;
                }
                menuState2 = 5;
                enterState((byte) 1);
                return -1;
            }
            case 14: {
                // Join confirm: OK sends packet 6452 with the copy and team id; cancel returns to
                // the team page.
                int cpResult = DrawUtil.updateConfirm();
                if (cpResult == 0) {
                    menuState2 = 4;
                    String tip = LocalizedText.getText(1132, "", null);
                    DrawUtil.showLoading(tip);
                    short gid = dropData[cursor];
                    int fid = teamSlots[cursor][memberIndex];
                    BaseIO.openDos("reqFBJoinTeam");
                    BaseIO.writeShort("reqFBJoinTeam", gid);
                    BaseIO.writeInt("reqFBJoinTeam", fid);
                    byte[] temp = BaseIO.dos2DataArray("reqFBJoinTeam");
                    BaseIO.closeDos("reqFBJoinTeam");
                    PacketBuffer.addPacket((short) 6452, temp);
                    return -1;
                } else if (cpResult == 1) {
                    menuState2 = 4;
                    layoutResultPanel();
                }
                return -1;
            }
            case 15: {
                // Player query, handled as in pageState 5, then back to the records.
                byte requestState = CountryRequest.requestState;
                if (requestState != 0) {
                    if (requestState == -1) {
                        CountryRequest.requestState = 0;
                        return -1;
                    }
                    if (requestState != 1 || CountryRequest.updateRequest() != 0) {
                        return -1;
                    }
                }
                menuState2 = 9;
                submitSelection();
                return -1;
            }
            case 17: {
                // Invite confirm: OK sends the blocking item to the build panel; cancel returns to
                // the team page.
                int inviteResult = DrawUtil.updateConfirm();
                if (inviteResult == 0) {
                    BuildPanel.sendChoice(checkJoinBlock(dropData[cursor]));
                    ArmyPage.openMode = 1;
                } else if (inviteResult == 1) {
                    menuState2 = 4;
                    return -1;
                } else {
                    return -1;
                }
                menuState2 = 18;
                return -1;
            }
            case 18: {
                // Build panel: results other than 0 and 1 are passed to the caller.
                int openResult = BuildPanel.updateState2();
                if (openResult != 0 && openResult != 1) {
                    return openResult;
                }
                menuState2 = 4;
                layoutResultPanel();
                break;
            }
            case 19: {
                // Single challenge until updateJoinState returns 0.
                int pollResult = updateJoinState();
                if (pollResult != 0) {
                    return pollResult;
                }
                menuState2 = 3;
                layoutResultPanel();
                break;
            }
        }
        return -1;
    }
	public static String groupListKey;
	public static String groupKey;
	public static int topOffset;

	public static int buttonWidth;

	public static int count;
	/**
	 * skip
	 */
	public static int counter;
	/**
	 * Team rank from the detail reply, also stored as HeroState.fbRank.
	 */
	public static byte detailRank;
	/**
	 * Set once TeamPage has been opened from a detail reply.
	 */
	public static boolean teamPageOpened;
	public static byte subPage;
	/**
	 * Set when a team reply should enter the team page even when status 69 is not shown; the
	 * replies clear it.
	 */
	public static boolean pendingEnter;
	/**
	 * When set, a team result starts the copy directly instead of asking for the team detail.
	 */
	public static boolean startDirectly;

	/**
	 * Team entries per group; buildGroupList makes one row and one join button per entry of
	 * groupData[groupIndex].
	 */
	public static int[][] groupData;
	/**
	 * Set to 2 when a chapter reply arrives.
	 */
	public static byte chapterState;
	/**
	 * Seconds value when the last team reply arrived.
	 */
	public static long lastSelectTime;
	/**
	 * Team name from onTeamInfo, shown in the title; empty means none.
	 */
	public static String playerName;
	public static short[][] subItemIds;
	/**
	 * Slot count per member; 0 means the member has no slots and gets the ready mark.
	 */
	public static int[] itemSubCounts;
	/**
	 * True while a team reply is awaited (requestTeamDetail, onCreateDone); onTeamInfo clears it.
	 */
	public static boolean requestPending;
	public static int selectedMenu;

	/**
	 * Reads the team reply: a result code, then on success the team id, copy id and name, and each
	 * member with its slots. It picks the role for the button set and opens or refreshes the team
	 * page.
	 */
	public static void onTeamInfo(String data) {
		DrawUtil.closable = false;
		// The first byte becomes the result code and the second tells success (0).
		difficulty = BaseIO.readByte(data);
		if (BaseIO.readByte(data) == 0) {
			teamId = BaseIO.readInt(data);
			slotIndex2 = BaseIO.readShort(data);
			playerName = BaseIO.readUTF(data);
			byte count = BaseIO.readByte(data);
			itemIds = new long[count];
			itemNames = new String[count];
			itemLevels = new byte[count];
			itemSubNames = new String[count][];
			subItemIds = new short[count][];
			itemIconIds = new short[count][];
			itemRanks = new byte[count][];
			itemPrices = new byte[count][];
			itemCurrent = new int[count][];
			itemMax = new int[count][];
			itemSkillIds = new byte[count][];
			itemStats = new int[count][][];
			itemSubCounts = new int[count];
			// Each member: id, name, level and slot count; each slot: name, id, icon, rank, grade
			// byte, current and max counts, skill byte and two stats.
			for (int i = 0; i < count; i++) {
				itemIds[i] = BaseIO.readLong(data);
				itemNames[i] = BaseIO.readUTF(data);
				itemLevels[i] = BaseIO.readByte(data);
				byte slotCount = BaseIO.readByte(data);
				itemSubCounts[i] = slotCount;
				itemSubNames[i] = new String[slotCount];
				subItemIds[i] = new short[slotCount];
				itemIconIds[i] = new short[slotCount];
				itemRanks[i] = new byte[slotCount];
				itemPrices[i] = new byte[slotCount];
				itemCurrent[i] = new int[slotCount];
				itemMax[i] = new int[slotCount];
				itemSkillIds[i] = new byte[slotCount];
				itemStats[i] = new int[slotCount][2];
				for (int j = 0; j < slotCount; j++) {
					itemSubNames[i][j] = BaseIO.readUTF(data);
					subItemIds[i][j] = BaseIO.readShort(data);
					itemIconIds[i][j] = BaseIO.readShort(data);
					itemRanks[i][j] = BaseIO.readByte(data);
					itemPrices[i][j] = BaseIO.readByte(data);
					itemCurrent[i][j] = BaseIO.readInt(data);
					itemMax[i][j] = BaseIO.readInt(data);
					itemSkillIds[i][j] = BaseIO.readByte(data);
					itemStats[i][j][0] = BaseIO.readInt(data);
					itemStats[i][j][1] = BaseIO.readInt(data);
				}
			}
			flowStep = 1;

			// Role for layoutButtons. Result 9 gives 2 when the team size equals the copy's min or
			// max and every member has slots, 1 when it is below the min and some have, else 0; 10
			// gives 3, 11 gives 4, 0 gives 5, anything else 0. With range [2, 3], three ready
			// members give 2, one member with slots gives 1, two with one unready give 0.
			int selfSlotIndex = 2;
			if (difficulty == 9) {
				if (count != 0) {
					boolean anyFilled = false;
					for (int k = 0; k < count; k++) {
						if (itemSubCounts[k] > 0) {
							anyFilled = true;
							break;
						}
					}

					boolean allFilled = true;
					for (int j = 0; j < count; j++) {
						if (itemSubCounts[j] <= 0) {
							allFilled = false;
							break;
						}
					}

					// 队伍人数等于上限或下限且全部就绪时保持默认选项
					if ((count != valneRen.data.SkillTable.getTeamSizeRange((short) slotIndex2)[1] || !allFilled)
							&& (count != valneRen.data.SkillTable.getTeamSizeRange((short) slotIndex2)[0] || !allFilled)) {
						if (count < valneRen.data.SkillTable.getTeamSizeRange((short) slotIndex2)[0] && anyFilled) {
							selfSlotIndex = 1;
						} else {
							selfSlotIndex = 0;
						}
					}
				} else {
					selfSlotIndex = 0;
				}
			} else if (difficulty == 10) {
				selfSlotIndex = 3;
			} else if (difficulty == 11) {
				selfSlotIndex = 4;
			} else if (difficulty == 0) {
				selfSlotIndex = 5;
			} else {
				selfSlotIndex = 0;
			}

			if (requestPending) {
				PageMain.setStatus(69);
			}

			// If no reply was awaited and the page is not open, only a shown member list is
			// rebuilt. After a timeout reconnect (exitCode 3) only the timer restarts. Otherwise
			// the page opens: the off-screen image is recreated at screen size and the buttons
			// laid out.
			if (pageState != 1 && !requestPending) {
				if (pageState == 4) {
					if (actionCount >= itemNames.length) {
						actionCount = 0;
					}
					buildMemberList(actionCount * 2);
				}
			} else if (exitCode == 3 && pageState != 1) {
				lastSelectTime = PageMain.getCurTime() / 1000L;
				ready = true;
			} else {
				lastSelectTime = PageMain.getCurTime() / 1000L;
				ready = true;
				flowStep = 1;
				if (PanelLayout.uiMode != 1) {
					BasePaint.clearImage(backgroundImage);
					BasePaint.createImage(backgroundImage,
							BaseUtil.getScreenW(), BaseUtil.getScreenH(),
							false);
				}
				selectedMenu = selfSlotIndex;
				layoutButtons((byte) selfSlotIndex);
				pageState = 1;
				dirty = true;
			}
		} else if (PageMain.getStatus() == 69 && flowStep == 1 && pageState == 1) {
			valneRen.game.TipDialog.showMessage(valneRen.data.LocalizedText.get(1186, "", null));
		}
		requestPending = false;
	}

	/**
	 * Reads a result code into difficulty and acts on it according to exitCode; only codes 6 to 11
	 * carry further fields.
	 */
	public static void onActionResult(String data) {
		difficulty = BaseIO.readByte(data);
		byte state = exitCode;
		// exitCode 1 only restores the page; 0, 2 and 3 act on the code.
		if (state != 0 && state != 2 && state != 3) {
			if (state == 1) {
				restorePage();
				pendingEnter = false;
			}
		} else {
			// pendingEnter survives only codes 1 and 2.
			if (difficulty != 1 && difficulty != 2) {
				pendingEnter = false;
			}
			byte result = difficulty;
			// Code 0: message 1162 for choices 10 and 11, then the team page is laid out again if
			// it is open, else the picker reopens.
			if (result == 0) {
				if (lastChoice == 10 || lastChoice == 11) {
					valneRen.game.TipDialog.showMessage(valneRen.data.LocalizedText.get(1162, "", null));
				}
				if (restorePage()) {
					reopenPage();
				} else {
					openSection((byte) 0);
					PageMain.setStatus(69);
				}
			} else if (result == 1 || result == 2) {
				valneRen.conn.NetRespPoller.send((short) 6461, new byte[0]);
			} else {
				if (result == 3) {
					requestFbResult(0);
				} else if (result == 4 || result == 5) {
					DrawUtil.closable = false;
					PageMain.setStatus(69);
					flowStep = 4;
					setBattleState((byte) 1);
				} else if (result == 6 || result == 7 || result == 8) {
					BaseIO.readUTF(data);
					return;
				} else if (result == 9 || result == 10 || result == 11) {
					short copyId = BaseIO.readShort(data);
					int chapterId = BaseIO.readInt(data);
					if (startDirectly) {
						requestStart(copyId, chapterId, true);
						valneRen.game.TipDialog.showTip(valneRen.data.LocalizedText.get(2086, "", null) + "...");
						return;
					}
					requestTeamDetail(copyId, chapterId, true);
					if (exitCode != 3) {
						showResult((byte) 1, valneRen.data.LocalizedText.get(1183, "", null));
					}
					return;
				} else {
					return;
				}
				// After codes 3, 4 and 5 the waiting state is cleared.
				restorePage();
			}
		}
	}

	/**
	 * 0 opens the result action panel (battleState 1, actionType 2); 1 ends the battle and shows
	 * the chest pick (battleState 2). Other values change nothing.
	 */
	public static void setBattleState(byte value) {
		if (value == 0) {
			battleState = 1;
			actionType = 2;
			startBattle();
		} else if (value == 1) {
			endBattle();
			battleState = 2;
		}
	}

	/**
	 * Asks for a team's detail (packet 6454: copy, chapter, flag) and marks a team reply as
	 * awaited.
	 */
	public static void requestTeamDetail(short copyId, int chapterId, boolean isElite) {
		requestPending = true;
		BaseIO.openDos("reqFBTeamDetail");
		BaseIO.writeShort("reqFBTeamDetail", copyId);
		BaseIO.writeInt("reqFBTeamDetail", chapterId);
		BaseIO.writeBoolean("reqFBTeamDetail", isElite);
		byte[] data = BaseIO.dos2DataArray("reqFBTeamDetail");
		BaseIO.closeDos("reqFBTeamDetail");
		valneRen.conn.NetRespPoller.send((short) 6454, data);
	}

	/**
	 * Reads a team detail; codes 1 and 2 carry team id, rank, team number and score. While the
	 * page shows or an entry is awaited, a pending choice plays an unwatched copy intro (flowStep
	 * 5); otherwise the team page opens.
	 */
	public static void onTeamDetail(String data) {
		DrawUtil.closable = false;
		byte result = BaseIO.readByte(data);
		difficulty = result;
		if (result != 1 && result != 2) {
			// A failure shows message 1187 when the page is shown or an entry was awaited.
			if (PageMain.getStatus() == 69 || pendingEnter) {
				valneRen.game.TipDialog.showMessage(valneRen.data.LocalizedText.get(1187, "", null));
			}
		} else {
			detailTeamId = BaseIO.readLong(data);
			detailRank = BaseIO.readByte(data);
			detailTeamNo = BaseIO.readShort(data);
			detailScore = BaseIO.readInt(data);
			HeroState.fbRank = detailRank;
			restorePage();
			if (PageMain.getStatus() == 69 || pendingEnter) {
				if (lastChoice != -1) {
					GameSettings.refresh();
					int row = 0;
					boolean found = false;
					for (; row < GameSettings.rowCount; row++) {
						if (GameSettings.rows[row][0] == detailTeamNo) {
							found = true;
							break;
						}
					}
					if (!found) {
						row = 0;
					}
					// Unwatched means no settings row for the team number or a third field that is
					// not 1, with no guide running, an account set, a channel other than "003" and
					// a platform other than the named one.
					if (!ChannelConfig.getChannelId().equals("003")
							&& (!found || GameSettings.rows[row][2] != 1)
							&& !GuideManager.isGuiding()
							&& !ClientInfo.getAccount().equals("")
							&& !ClientInfo.getPlatformName().equals("GMFive")) {
						PageMain.setStatus(69);
						flowStep = 5;
						subPage = 0;
						MapState.copyEntry = true;
						int nameIndex = valneRen.data.SkillTable.indexOf(detailTeamNo);
						String[] names;
						String copyName;
						if (nameIndex >= 0 && (names = valneRen.data.SkillTable.names) != null) {
							copyName = names[nameIndex];
						} else {
							copyName = "";
						}
						CopyPage.setTitle(copyName);
						busy = true;
						CopyPage.tabIndex = -1;
						GameSettings.select(detailTeamNo, GameSettings.rows, 2, GameSettings.rowCount);
						pendingEnter = false;
						return;
					}
				} else {
					PageMain.setTempStatus(69);
				}
				TeamPage.open(detailTeamId, 2);
				teamPageOpened = true;
			}
		}
		pendingEnter = false;
	}

	/**
	 * Reads the chapter result: copy id, level, counts, expiry, header and first-clear texts and,
	 * when present, the opened chest indices and reward strings. Difficulty 3 goes straight to the
	 * result action panel; a failure closes the page with tip 1188.
	 */
	public static void onChapterInfo(String data) {
		DrawUtil.closable = false;
		chapterState = 2;
		DrawUtil.inputLocked = false;
		byte result = BaseIO.readByte(data);
		if (result == 0) {
			copyerId = BaseIO.readShort(data);
			level = BaseIO.readInt(data);
			count = BaseIO.readInt(data);
			teamExpiry = BaseIO.readLong(data);
			iconCount = BaseIO.readByte(data);
			headerText = BaseIO.readUTF(data);
			firstClearFlag = BaseIO.readBoolean(data);
			if (firstClearFlag) {
				firstClearText = BaseIO.readUTF(data);
			}
			boolean hasList = BaseIO.readBoolean(data);
			if (hasList) {
				// This local count only sizes the two arrays; the field count keeps the value read
				// above.
				byte count = BaseIO.readByte(data);
				chestIndices = new byte[count];
				for (int i = 0; i < count; i++) {
					chestIndices[i] = BaseIO.readByte(data);
				}
				count = BaseIO.readByte(data);
				extraStrings = new String[count];
				for (int i = 0; i < count; i++) {
					extraStrings[i] = BaseIO.readUTF(data);
				}
			}
			if (difficulty == 3) {
				PageMain.setStatus(69);
				flowStep = 4;
				setBattleState((byte) 0);
			}

		} else {
			closePage();
			valneRen.game.TipDialog.showTip(valneRen.data.LocalizedText.get(1188, "", null));
		}
	}

	/**
	 * Sets the page geometry from the dialog rect, then opens the page or starts a preload. On
	 * platform form 3 with the battle scene resource state present, the map is preloaded with
	 * value kept for later; otherwise the page opens now and, for a value above −100, resets the
	 * result codes and keeps value as the default role.
	 */
	public static void openPage(int value) {
		colorTable = new int[] { PanelLayout.colors[0] };
		buttonWidth = DrawUtil.getButtonWidth(40);
		DrawUtil.getButtonWidth(41);
		bottomMargin = DrawUtil.getButtonHeight(40);

		dialogRect = PanelLayout.getDialogRect();
		// With a dialog 450 × 300, a 30-pixel title and bottomMargin 40, panelBounds is 400 wide
		// and 300 − 30 − 65 = 205 tall.
		panelBounds = new short[] { (short) (dialogRect[0] + 25),
				(short) (dialogRect[1] + PanelLayout.titleHeight),
				(short) (dialogRect[2] - 50),
				(short) (dialogRect[3] - PanelLayout.titleHeight - (bottomMargin + 25)) };
		buttonGap2 = ((dialogRect[2] - 50)-10)/2;

		int stage = 0;
		if (BaseExt.getCurPatForm() == 3
				&& BaseExt.getResLoadState("sc/battleScene.sc") != null) {
			stage = 0;
		}else{
			stage = 1;
		}

		// 在打开副本前判断地图资源是否需要进行预加载
		if (stage == 0) {
			ErrorReporter.pendingValue = value;
			ErrorReporter.preload(3);
		} else {

			GameSettings.reset();

			closePage();
			valneRen.game.TipDialog.showTip(valneRen.data.LocalizedText.get(2170, "", null));
			if (value > -100) {
				difficulty = -1;
				lastChoice = -1;
				defaultMenu = value;
			}

			PanelLayout.show(true);
		}
	}

	/**
	 * Type 0 opens the picker in mode 0 and asks for a redraw; type 4 goes to flowStep 4 and
	 * passes 4 to setBattleState.
	 */
	public static void openSection(byte type) {
		busy = false;
		loadFlag = type;

		if (type == 0) {
			flowStep = 0;
			menuState2 = 1;
			if (1 == 1) {
				enterState((byte) 0);
				needsRedraw = true;
			} else if (1 == 2) {
				enterState((byte) 1);
			}
		} else if (type == 4) {
			flowStep = 4;
			setBattleState((byte) 4);
		}
	}

	/**
	 * On success the page closes and exitCode 2 records that a battle started; otherwise the
	 * message shows.
	 */
	public static void onStartBattle(String data) {
		byte state = BaseIO.readByte(data);
		String msg = BaseIO.readUTF(data);
		if (state == 0) {
			closePage();
			exitCode = 2;
		} else {
			DrawUtil.showMessage(msg);
		}
	}

	// 组合成一个键: 队伍id占高32位, 难度、章节和副本id依次在低位
	public static long packKey(short copyId, int chapterId, int difficulty,
			long teamId) {
		// Each part is ORed in at its shift: packKey(5, 4, 0, −1) gives 5 | 4 << 16 = 0x40005 with
		// −1 << 32 filling the upper half, so 0xFFFFFFFF00040005. copyId widens with its sign, so
		// it keeps to the low 16 bits only when not negative, and chapterId stays clear of
		// difficulty only below 256.
		long tmp = copyId;
		tmp = tmp | (chapterId << 16);
		tmp = tmp | (difficulty << 24);
		tmp = tmp | (teamId << 32);
		return tmp;
	}

	/**
	 * 0 shows a message, 1 a tip and 2 a dialog; each also asks for a redraw.
	 */
	public static void showResult(byte iconType, String message) {
		if (iconType == 0) {
			DrawUtil.showMessage(message);
		} else if (iconType == 1) {
			DrawUtil.showTip(message);
		} else if (iconType == 2) {
			DrawUtil.showDialog(message, 0);
		}
		needsRedraw = true;
	}

	/**
	 * Rebuilds the list under listKey with one row per slot of member actionCount, rows three
	 * lines tall (at least 60 pixels), below the title bar offsetY.
	 */
	public static void buildMemberList(int index) {

		ScrollList.removeList(listKey);
		int itemHeight = fontHeight * 3;
		if (itemHeight < 60) {
			itemHeight = 60;
		}
		short[] listRect = { (short) (PanelLayout.contentRect[0] + 5),
				(short) (PanelLayout.contentRect[4] + 10 + offsetY),
				(short) (PanelLayout.contentRect[2] - 30),
				(short) (PanelLayout.contentRect[5] - 15 - offsetY) };
		if (ScrollList.addList(listKey, listRect) == 0) {
			for (int i = 0; i < itemSubNames[actionCount].length; i++) {
				ScrollList.addItem(listKey, itemHeight);
			}
		}
	}

	/**
	 * Sends packet 6459: copy, chapter, flag.
	 */
	public static void requestStart(short copyId, int chapterId, boolean isElite) {
		BaseIO.openDos("reqFBStart");
		BaseIO.writeShort("reqFBStart", copyId);
		BaseIO.writeInt("reqFBStart", chapterId);
		BaseIO.writeBoolean("reqFBStart", isElite);
		byte[] data = BaseIO.dos2DataArray("reqFBStart");
		BaseIO.closeDos("reqFBStart");
		valneRen.conn.NetRespPoller.send((short) 6459, data);
	}

	/**
	 * Returns t followed by every open copy that SkillTable does not exclude, from groups that
	 * carry a list, skipping t itself; null when t is excluded. The first pass counts, the second
	 * fills: with open copies 8 and 9 besides t = 7, the table is {7, 8, 9}.
	 */
	public static short[] collectCopyIds(short t) {
		short[] table = null;
		if (!valneRen.data.SkillTable.isExcluded(t)) {
			int count = 1;
			for (int i = 0; i < groupIds.length; i++) {
				if (chapterKnown[i]) {
					for (int j = 0; j < chestRows[i].length; j++) {
						if (chestRows[i][j] == t) {
							continue;
						}
						if (!valneRen.data.SkillTable.isExcluded(chestRows[i][j])&&chestOpened[i][j]) {
							count++;
						}
					}
				}
			}
			table = new short[count];
			table[0] = t;
			count = 1;
			for (int i = 0; i < groupIds.length; i++) {
				if (chapterKnown[i]) {
					for (int j = 0; j < chestRows[i].length; j++) {
						if (chestRows[i][j] == t) {
							continue;
						}
						if (!valneRen.data.SkillTable.isExcluded(chestRows[i][j])&&chestOpened[i][j]) {
							table[count] = chestRows[i][j];
							count++;
						}
					}
				}
			}
		}
		return table;
	}

	/**
	 * Returns the first chapter whose required count (second field) exceeds its ClearData count,
	 * or −1 when there is none or no chapters.
	 */
	public static short findNextChapter(short copyId) {
		short[][] chapters = valneRen.data.SkillTable.getChapters(copyId);
		short chapterId = -1;
		if (chapters != null) {
			for (int i = 0; i < chapters.length; i++) {
				if (chapters[i][1] > valneRen.data.ClearData
						.getCount(chapters[i][0])) {
					chapterId = chapters[i][0];
					break;
				}
			}
		}
		return chapterId;
	}

	/**
	 * Rebuilds the group list for groupData[groupIndex] with one row per entry and a join button
	 * per row at its right edge, moved 20 further left when a scroll bar shows.
	 */
	public static void buildGroupList(int index) {
		int top = PanelLayout.contentRect[4] + 15 + topOffset;
		int listY = BaseRes.getResHeight(3743, 0) + top;
		short bottom = PanelLayout.contentRect[5];
		int scrollBarGap = 20;
		int listHeight = bottom - 20 - topOffset - BaseRes.getResHeight(3743, 0);
		ScrollList.removeList(groupListKey);
		int rowHeight = DrawUtil.getButtonHeight(8) + 6;
		short[] listRect = { (short) (PanelLayout.contentRect[0] + 5),
				(short) listY,
				(short) (PanelLayout.contentRect[2] - 30),
				(short) listHeight };
		int length = (groupData != null && groupData[groupIndex] != null) ? groupData[groupIndex].length : 0;
		if (ScrollList.addList(groupListKey, listRect) == 0) {
			for (int i = 0; i < length; i++) {
				ScrollList.addItem(groupListKey, rowHeight);
			}
		}
		valneRen.gameHD.itemlist.OverlayManager.removeGroup(groupKey, true);
		String[] buttonKeys = new String[(groupData != null && groupData[groupIndex] != null) ? groupData[groupIndex].length : 0];
		int joinWidth = DrawUtil.getButtonWidth(40);
		DrawUtil.getButtonHeight(8);
		for (int i = 0; i < ((groupData != null && groupData[groupIndex] != null) ? groupData[groupIndex].length : 0); i++) {
			buttonKeys[i] = "createGroupJoin" + i;
			valneRen.game.GameUi2.create(buttonKeys[i], 8, 2545, 2545, "", joinWidth);
		}
		if (!ScrollList.drawScrollBar(groupListKey, listRect[0] + listRect[2], listRect[1], listRect[3])) {
			scrollBarGap = 0;
		}
		if (valneRen.gameHD.itemlist.OverlayManager.addGroup(groupKey) == 0) {
			for (int i = 0; i < length; i++) {
				valneRen.gameHD.itemlist.OverlayManager.addButton(groupKey, buttonKeys[i],
						PanelLayout.contentRect[0] + PanelLayout.contentRect[2] - joinWidth - 10 - scrollBarGap,
						ScrollList.getItemOffset(groupListKey, i) + 3);
			}
		}
	}
    public static int subValue;

    /**
     * Sets the role, lays out the three member boxes side by side and the role's button bar,
     * selects a button, and restarts the 20-second reply timer.
     */
    public static void layoutButtons(byte cd33) {
        alignGap = 5;
        memberRole = cd33;
        layoutGap = 30;
        int edgeX, groupTopY, groupW, groupH;
        short[] info = GameUi.dialogRect;
        edgeX = info[0] + alignGap;
        // The boxes start below two caption bars and the gaps.
        groupTopY = layoutGap * 2 + info[4] + 10 + alignGap;
        groupW = LayoutHelper.quotientDiffProduct(alignGap, 4, info[2], 3);
        groupH = info[5] - 20 - layoutGap * 2 - alignGap - layoutGap;
        boxRect1 = new short[]{(short) edgeX, (short) groupTopY, (short) groupW, (short) groupH};
        boxRect2 = new short[]{(short) (edgeX + groupW + alignGap), (short) groupTopY, (short) groupW, (short) groupH};
        boxRect3 = new short[]{(short) (edgeX + (groupW + alignGap) * 2), (short) groupTopY, (short) groupW, (short) groupH};
        String[] names = new String[]{"", "", "", "", "", "", ""};
        // the art of the seven entries (as handled in update: shout, disband, refresh, start, return,
        // quit, join): placeholder packs at ids 15156-15162, which no code names
        int[] buttons = new int[]{15156, 15157, 15158, 15159, 15160, 15161, 15162};

        rowHeight2 = TipDialog.getRowHeight(40);
        int height = TipDialog.getItemHeight(40);
        MenuStore.removeMenu(buttonsKey, true);

        // the buttons shown depend on the member role
        switch (memberRole) {
            // Roles 0 and 1: three buttons, at the left edge, the centre and the right edge.
            case 0:
            case 1:
                ButtonList.addButton(names[2], 0x28, buttons[2], buttons[2], "", rowHeight2);
                ButtonList.addButton(names[1], 0x28, buttons[1], buttons[1], "", rowHeight2);
                ButtonList.addButton(names[4], 0x28, buttons[4], buttons[4], "", rowHeight2);
                if (MenuStore.addFreeMenu(buttonsKey) == 0) {
                    MenuStore.addPositionedItem(buttonsKey, names[2], GameUi.dialogRect[0], GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], rowHeight2, 2, GameUi.dialogRect[0]), GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - rowHeight2, GameUi.closeY);
                }
                break;
            case 2:
                ButtonList.addButton(names[3], 0x28, buttons[3], buttons[3], "", rowHeight2);
                ButtonList.addButton(names[2], 0x28, buttons[2], buttons[2], "", rowHeight2);
                ButtonList.addButton(names[1], 0x28, buttons[1], buttons[1], "", rowHeight2);
                ButtonList.addButton(names[4], 0x28, buttons[4], buttons[4], "", rowHeight2);
                if (MenuStore.addFreeMenu(buttonsKey) == 0) {
                    int posH = GameUi.dialogRect[2];
                    int itemWidth = LayoutHelper.quotientDiffProduct(rowHeight2, 4, posH, 3);
                    MenuStore.addPositionedItem(buttonsKey, names[3], GameUi.dialogRect[0], GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[2], itemWidth + GameUi.dialogRect[0] + rowHeight2, GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[1], LayoutHelper.productSumPlus(itemWidth, rowHeight2, 2, GameUi.dialogRect[0]), GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - rowHeight2, GameUi.closeY);
                }
                break;
            case 3:
                ButtonList.addButton(names[0], 0x28, buttons[0], buttons[0], "", rowHeight2);
                ButtonList.addButton(names[2], 0x28, buttons[2], buttons[2], "", rowHeight2);
                ButtonList.addButton(names[5], 0x28, 0xe80, 0xe80, "", rowHeight2);
                ButtonList.addButton(names[4], 0x28, buttons[4], buttons[4], "", rowHeight2);
                if (MenuStore.addFreeMenu(buttonsKey) == 0) {
                    int posH = GameUi.dialogRect[2];
                    MenuStore.addPositionedItem(buttonsKey, names[0], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], rowHeight2, 2, GameUi.dialogRect[0]), boxRect1[1] + boxRect1[3] - height - 20);
                    MenuStore.addPositionedItem(buttonsKey, names[2], GameUi.dialogRect[0], GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[5], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], rowHeight2, 2, GameUi.dialogRect[0]), GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - rowHeight2, GameUi.closeY);
                }
                break;
            case 4:
                ButtonList.addButton(names[2], 0x28, buttons[2], buttons[2], "", rowHeight2);
                ButtonList.addButton(names[5], 0x28, 0xe80, 0xe80, "", rowHeight2);
                ButtonList.addButton(names[4], 0x28, buttons[4], buttons[4], "", rowHeight2);
                if (MenuStore.addFreeMenu(buttonsKey) == 0) {
                    MenuStore.addPositionedItem(buttonsKey, names[2], GameUi.dialogRect[0], GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[5], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], rowHeight2, 2, GameUi.dialogRect[0]), GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - rowHeight2, GameUi.closeY);
                }
                break;
            case 5:
                ButtonList.addButton(names[6], 0x28, buttons[6], buttons[6], "", rowHeight2);
                ButtonList.addButton(names[2], 0x28, buttons[2], buttons[2], "", rowHeight2);
                ButtonList.addButton(names[4], 0x28, buttons[4], buttons[4], "", rowHeight2);
                if (MenuStore.addFreeMenu(buttonsKey) == 0) {
                    MenuStore.addPositionedItem(buttonsKey, names[6], GameUi.dialogRect[0], GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[2], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], rowHeight2, 2, GameUi.dialogRect[0]), GameUi.closeY);
                    MenuStore.addPositionedItem(buttonsKey, names[4], GameUi.dialogRect[0] + GameUi.dialogRect[2] - rowHeight2, GameUi.closeY);
                }
                break;
        }




        // Role 5 selects the first button. Otherwise a cursor on the buttons keeps subValue, the
        // middle box (0) resets to the first button, and the left and right boxes leave the
        // selection as it is.
        if (memberRole ==5) {
            MenuStore.setSelectedIndex(buttonsKey, 0);
        }else{
            if (cursorPos == 3) {
                MenuStore.setSelectedIndex(buttonsKey, subValue);
            } else if (cursorPos != 1 && cursorPos != 2) {
                MenuStore.setSelectedIndex(buttonsKey, 0);
            }
        }
        lastTickSeconds = PageMain.getCurTime() / 1000l;
        ready = true;
    }

    /**
     * Reads a team list for copy fbid (per team: id, level, two texts) and stores it at fbid's
     * index in dropData, allocating the per-copy tables on first use. It then rebuilds the rows
     * and focuses the join buttons when there are any; a copy not in dropData is ignored.
     */
    public static void loadGroupData(String dt) {
        dirty2 = false;
        byte len = BaseIO.readByte(dt);
        if (len <= 0)
            return;
        short fbid = BaseIO.readShort(dt);
        int idx = -1;
        int[] pidArr = new int[len];
        byte[] lvArr = new byte[len];
        String[] typeArr = new String[len];
        String[] nameArr = new String[len];
        for (int i = 0; i < pidArr.length; i++) {
            pidArr[i] = BaseIO.readInt(dt);
            lvArr[i] = BaseIO.readByte(dt);
            nameArr[i] = BaseIO.readUTF(dt);
            typeArr[i] = BaseIO.readUTF(dt);
        }
        for (int j = 0; j < dropData.length; j++) {
            if (fbid == dropData[j]) {
                idx = j;
                break;
            }
        }
        if (idx >= 0) {
            if (BattleFlow.teamSlots == null) {
                BattleFlow.teamSlots = new int[dropData.length][];
                groupBytes = new byte[dropData.length][];
                BattleFlow.groupStrings = new String[dropData.length][];
                groupNames = new String[dropData.length][];
            }
            teamSlots[idx] = pidArr;
            groupBytes[idx] = lvArr;
            groupStrings[idx] = typeArr;
            groupNames[idx] = nameArr;
        }
        drawTeamDetail(cursor * 2);
        if (MenuStore.indexOfFreeItem(detailKey2) > 0) {
            groupMode = 1;
            MenuStore.setSelectedIndex(detailKey2, 0);
        }
    }

    /**
     * Sends packet 6450 with the copy id.
     */
    public static void requestFbGroups(short idx) {
        String key = "reqFBGroups";
        BaseIO.openDos(key);
        BaseIO.writeShort(key, idx);
        byte[] arr = BaseIO.dos2DataArray(key);
        BaseIO.closeDos(key);
        PacketBuffer.addPacket((short) 6450, arr);

    }

    /**
     * Paints the team boxes: a title with the copy title, size range and team name; three
     * captioned boxes with the leader in the middle; the cursor frame; the role's state text; and
     * each member's name and level with its ready mark or slot icons and counts, plus empty marks
     * for missing members.
     */
    public static void drawTeamDetail() {
        // 画框
        String[] nameFloor = {
            LocalizedText.getText(1589, "di_\u56fd", null),
            LocalizedText.getText(1171, "di_\u519b", null),
            LocalizedText.getText(1172, "di_\u5e08", null),
            LocalizedText.getText(1173, "di_\u4e49", null),
            ""};
        LocalizedText.getText(2093, "di_\u56fd\u5bb6", null);
        LocalizedText.getText(146, "di_\u519b\u56e2", null);
        LocalizedText.getText(2161, "di_\u5e08\u95e8", null);
        LocalizedText.getText(149, "di_\u7ed3\u62dc", null);
        for (int i = 0; i < 5; i++) {
            if (nameFloor[i].equals(playerName)) {
                break;
            }
        }

        if (mode != 2) {
            PanelLayout.setTitleById((short) 312);
        } else {
            PanelLayout.setTitle(LocalizedText.getText(1174, "di_\u6807\u9898\u961f\u53cb\u8be6\u60c5", null));
        }
        // 标题
        DrawUtil.drawFrame(5, PanelLayout.frameRect[0] + 5, PanelLayout.frameRect[4] + 5, PanelLayout.frameRect[2] - 10, layoutGap);
        // Title: the copy title, then "min--max" and the person word, wrapped in parentheses with
        // the team name when there is one.
        String personText = LocalizedText.getText(2286, "di_\u4eba", null);
        String areaName = SkillTable.getTitle((short) slotIndex2) + "   "
            + ((playerName.equals("")) ? (SkillTable.getCodes((short) slotIndex2)[0] + "--" + SkillTable.getCodes((short) slotIndex2)[1] + personText)
            : ("(" + playerName + "   " + SkillTable.getCodes((short) slotIndex2)[0] + "--" + SkillTable.getCodes((short) slotIndex2)[1] + personText + ")"));
        int iX = LayoutHelper.textWidthQuotientOffset(areaName, PanelLayout.frameRect[2], 2, PanelLayout.frameRect[0]);
        int iY = PanelLayout.frameRect[4] + 5 + (layoutGap - BasePaint.getFontHeight()) / 2;
        DrawUtil.drawText(areaName, iX, iY, 0, 0x7ef8c3);
        //
        //框 普通队员
        int y_gang = PanelLayout.frameRect[4] + 10 + layoutGap;
        DrawUtil.drawFrame(5, boxRect1[0], y_gang, boxRect1[2], layoutGap);

        DrawUtil.drawFrame(5, boxRect2[0], y_gang, boxRect2[2], layoutGap);

        DrawUtil.drawFrame(5, boxRect3[0], y_gang, boxRect3[2], layoutGap);

        String[] texts = {
            LocalizedText.getText(1180, "di_\u961f\u957f", null),
            LocalizedText.getText(1181, "di_\u961f\u5458", null),};
        int markTextY = LayoutHelper.fontQuotientPlus(layoutGap, 2, y_gang);


        //框的名称 普通队员
        DrawUtil.drawText(texts[1], LayoutHelper.textWidthQuotientOffset(texts[1], boxRect1[2], 2, boxRect1[0]),
            markTextY, 0, colorTable[colorIndex]);

        // The middle box is captioned as leader and the side boxes as members.
        DrawUtil.drawText(texts[0], LayoutHelper.textWidthQuotientOffset(texts[0], boxRect2[2], 2, boxRect2[0]),
            markTextY, 0, colorTable[colorIndex]);

        DrawUtil.drawText(texts[1], LayoutHelper.textWidthQuotientOffset(texts[0], boxRect3[2], 2, boxRect3[0]),
            markTextY, 0, colorTable[colorIndex]);
        //
        //画框
        DrawUtil.drawFrame(5, boxRect1[0], boxRect1[1], boxRect1[2], boxRect1[3]);
        DrawUtil.drawFrame(5, boxRect2[0], boxRect2[1], boxRect2[2], boxRect2[3]);
        DrawUtil.drawFrame(5, boxRect3[0], boxRect3[1], boxRect3[2], boxRect3[3]);
        //框圈
        if (cursorPos == 1) {
            DrawUtil.drawFrame(3, boxRect1[0] - 3, boxRect1[1] - 3, boxRect1[2] + 6, boxRect1[3] + 6);
        } else if (cursorPos == 0) {
            DrawUtil.drawFrame(3, boxRect2[0] - 3, boxRect2[1] - 3, boxRect2[2] + 6, boxRect2[3] + 6);
        } else if (cursorPos == 2) {
            DrawUtil.drawFrame(3, boxRect3[0] - 3, boxRect3[1] - 3, boxRect3[2] + 6, boxRect3[3] + 6);
        }


        //框标题
        String[] curStates = {
            LocalizedText.getText(1175, "di_\u7b49\u5f85\u961f\u53cb", null),
            LocalizedText.getText(1175, "di_\u7b49\u5f85\u961f\u53cb", null),
            LocalizedText.getText(1176, "di_\u5f00\u542f\u526f\u672c", null),
            LocalizedText.getText(1177, "di_\u52a0\u5165\u961f\u4f0d", null),
            LocalizedText.getText(1178, "di_\u7b49\u5f85\u961f\u957f", null),
            LocalizedText.getText(1175, "di_\u7b49\u5f85\u961f\u53cb", null),
        };

        valneRen.game.dispatch.MenuStore.drawMenu(buttonsKey, cursorPos == 3, false);

        int textX1 = PanelLayout.frameRect[0] + 5;
        int textY1 = boxRect2[1] + boxRect2[3] + 5;
        int textW1 = PanelLayout.frameRect[2] - 5 - 5;
        int textH1 = layoutGap;
        DrawUtil.drawFrame(5, textX1, textY1, textW1, textH1);
        // State text by role; roles 0, 1 and 5 share text 1175.
        String statuse2 = curStates[memberRole];//状态
        DrawUtil.drawText(statuse2,
            LayoutHelper.textWidthQuotientOffset(curStates[memberRole], boxRect2[2], 2, boxRect2[0]),
            boxRect2[1] + boxRect2[3] + 5 + (layoutGap - BasePaint.getFontHeight()) / 2, 0, 0xcc_cc_cc);

        String readyText = LayoutHelper.appendLocalized(1179, "di_\u51c6\u5907\u4e2d", null, new StringBuilder().append("("), ")");
        String levelSuffix = LayoutHelper.appendLocalized(1586, "di_\u7ea7", null, new StringBuilder(), ")");
        // No member data yet: refreshing text 102.
        if (itemNames == null) {
            String refreshText = LocalizedText.getText(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null);
            DrawUtil.drawText(refreshText, LayoutHelper.textWidthQuotientOffset(readyText, boxRect2[2], 2, boxRect2[0]),
                LayoutHelper.quotientSumSimple(boxRect2[3], fontHeight, 2, boxRect2[1]), 0, colorTable[colorIndex]);
        } else {
            for (int i = 0; i < itemNames.length; i++) {
                // Member 0 goes to the middle column, member 1 to the left, the others to their
                // own index.
                int j;
                if (i == 0) {
                    j = 1;
                } else {
                    if (i == 1) {
                        j = 0;
                    } else {
                        j = i;
                    }
                }

                // A name that does not fit is cut with "..."; if still too wide it scrolls as a
                // marquee.
                if (BasePaint.getStringWidth(itemNames[i] + "(" + itemLevels[i] + levelSuffix) > boxRect1[2])
                {
                    String plusString = LayoutHelper.appendSubstring(LayoutHelper.appendIntText(
                        new StringBuilder().append(itemNames[i]).append("("), itemLevels[i], levelSuffix),
                        0, 3, new StringBuilder(), "...");
                    if (boxRect1[2] < BasePaint.getStringWidth(plusString)) {
                        String popularKey = LayoutHelper.concatInt("copyerPopular", i);
                        int popularX = boxRect1[0] + 5;
                        int popularY = boxRect1[1] + 2;
                        int popularW = boxRect1[2] - 5;

                        ButtonList.drawMarquee(popularKey, plusString, LayoutHelper.cellOffset(boxRect1[2], 1, j, popularX), popularY, popularW,
                            BasePaint.getStringWidth(plusString) > boxRect1[2] - 5, 0xcccccc);

                    } else {
                        DrawUtil.drawText(plusString,
                            LayoutHelper.cellOffset(boxRect1[2], 1, j, LayoutHelper.textWidthQuotientOffset(plusString, boxRect1[2], 2, boxRect1[0])),
                            boxRect1[1] + 2, 0, 0xcccccc);
                    }

                } else {
                    String levelText = LayoutHelper.appendIntText(new StringBuilder().append(itemNames[i]).append("("), itemLevels[i], levelSuffix);
                    int centerX = boxRect1[0] + (boxRect1[2] - BasePaint.getStringWidth(
                        itemNames[i] + "(" + itemLevels[i] + levelSuffix)) / 2;
                    DrawUtil.drawText(levelText, LayoutHelper.cellOffset(boxRect1[2], 1, j, centerX),
                        boxRect1[1] + 5, 0, 0xcccccc);
                }

                //-------------------未开启副本------------------------
                if (memberRole != 2 && itemSubCounts[i] == 0) {
                    int locationIdx = i == 0 ? i + 1
                        : i == 1 ? i - 1
                        : i == 2 ? i
                        : 0;
                    int readyX = LayoutHelper.cellOffset(boxRect1[2], alignGap, locationIdx,
                        LayoutHelper.textWidthQuotientOffset(readyText, boxRect1[2], 2, boxRect1[0]));
                    int readyY = LayoutHelper.quotientSumSimple(boxRect1[3], fontHeight, 2, boxRect1[1]);
                    DrawUtil.drawText(readyText, readyX, readyY, 0, colorTable[colorIndex]);
                    continue;
                }
                int[] subCounts = new int[itemSubCounts[i]];
                int[] $itemSkillIds = new int[itemSubCounts[i]];

                for (int n = 0; n < itemSubCounts[i]; n++) {
                    $itemSkillIds[n] = itemSkillIds[i][n];
                    subCounts[n] = itemStats[i][n][0];
                }

                // The first slot's skill icon sets the icon size for the layout.
                short onTkilley = DrawUtil.loadRes(TowerData.getSlot($itemSkillIds.length > 0 ? $itemSkillIds[0] : 0), 1);
                int onTkillyeY = BaseRes.getResHeight(onTkilley, 0);
                int onTkilleyX = BaseRes.getResWidth(onTkilley, 0);

                // The largest count sets the width the counts are centred on.
                int max = 0;
                for (int x = 0; x < subCounts.length; x++) {
                    if (max < subCounts[x]) {
                        max = subCounts[x];
                    }
                }

                // Small screens (view height under 320) clip the slot list to the boxes below the
                // name line.
                if (isSmallScreen()) {
                    BasePaint.setClip(boxRect1[0], boxRect1[1] + fontHeight,
                        boxRect1[2] * 3, boxRect1[3] - fontHeight - 2);

                    for (int n1 = 0; n1 < itemSubCounts[i]; n1++) {

                        ScrollList.getItemOffset(panelId, n1);
                        //第一个队员
                        if (i == 0) {
                            short onTkillyeYALLL = DrawUtil.loadRes(TowerData.getSlot($itemSkillIds[n1]), 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i + 1, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * (i + 1) + 1 * (i + 1)) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY + n1 * 3, 0, 0x32c859);

                        } else if (i == 1) {
                            int id = TowerData.getSlot($itemSkillIds[n1]);
                            short onTkillyeYALLL = DrawUtil.loadRes(id, 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i - 1, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * (i - 1) + 1 * (i - 1)) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY + n1 * 3, 0, 0x32c859);

                        } else if (i == 2) {
                            int id = TowerData.getSlot($itemSkillIds[n1]);
                            short onTkillyeYALLL = DrawUtil.loadRes(id, 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * i + 1 * i) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY + n1 * 3, 0, 0x32c859);
                        }
                    }
                } else {

                    for (int n1 = 0; n1 < itemSubCounts[i]; n1++) {

                        if (i == 0) {
                            int id = TowerData.getSlot($itemSkillIds[n1]);
                            short onTkillyeYALLL = DrawUtil.loadRes(id, 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i + 1, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * (i + 1) + 1 * (i + 1)) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1]
                                    + fontHeight
                                    + 4
                                    + n1
                                    * onTkillyeY
                                    + n1
                                    * 3, 0, 0x32c859);

                        } else if (i == 1) {
                            int id = TowerData.getSlot($itemSkillIds[n1]);
                            short onTkillyeYALLL = DrawUtil.loadRes(id, 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i - 1, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * (i - 1) + 1 * (i - 1)) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY + n1 * 3, 0, 0x32c859);

                        } else if (i == 2) {
                            int id = TowerData.getSlot($itemSkillIds[n1]);
                            short onTkillyeYALLL = DrawUtil.loadRes(id, 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * i + 1 * i) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY + n1 * 3, 0, 0x32c859);

                        }
                    }
                }

                // After the last member, empty marks fill the missing columns: one member leaves
                // columns 0 and 2, two members leave column 2.
                if (i == itemNames.length - 1) {
                    //空缺
                    int slotId = 3 - itemNames.length;
                    String text = LayoutHelper.appendLocalized(1182, "di_\u7a7a\u7f3a", null, LayoutHelper.newBuilder("("), ")");

                    if (slotId == 2) {
                        DrawUtil.drawText(text,
                            LayoutHelper.cellOffset(boxRect1[2], alignGap, 0, LayoutHelper.textWidthQuotientOffset(text, boxRect1[2], 2, boxRect1[0])),
                            LayoutHelper.quotientSumSimple(boxRect1[3], fontHeight, 2, boxRect1[1]),
                            0, colorTable[colorIndex]);

                        DrawUtil.drawText(text,
                            LayoutHelper.cellOffset(boxRect1[2], alignGap, 2, LayoutHelper.textWidthQuotientOffset(text, boxRect1[2], 2, boxRect1[0])),
                            LayoutHelper.quotientSumSimple(boxRect1[3], fontHeight, 2, boxRect1[1]),
                            0, colorTable[colorIndex]);
                    } else if (slotId == 1) {

                        DrawUtil.drawText(text,
                            LayoutHelper.cellOffset(boxRect1[2], alignGap, 2, LayoutHelper.textWidthQuotientOffset(text, boxRect1[2], 2, boxRect1[0])),
                            LayoutHelper.quotientSumSimple(boxRect1[3], fontHeight, 2, boxRect1[1]),
                            0, colorTable[colorIndex]);

                    }

                }
            }
        }
    }

    /**
     * Switches the picker mode: rebuilds btnKeyA's two buttons (placed differently per mode),
     * drops the list and rebuilds it, or in mode 0 asks for the groups when none are held. Both
     * popups are closed.
     */
    public static void enterState(byte id) {
        mode = id;//模式
        gapX = 0;
        String[] strs = new String[2];
        strs[0] = "maincopy_return";
        strs[1] = "maincopy_deranation";
        contentRight = panelBounds[2];
        int viewHeight = DrawUtil.viewHeight;
        OverlayManager.removeGroup(btnKeyA, true);//清除按钮-高亮

        if (mode == 0) {

            lastChoice = -1;

            ButtonList.createButton(strs[1], 18, 0xe7a, 0xe7a);
            ButtonList.createButton(strs[0], 17, 0x9f3, 0x9f3);


            if (OverlayManager.addGroup(btnKeyA) == 0) {
                // Mode 0: buttons in the dialog's bottom corners, 25 in.
                OverlayManager.addGroupItem(btnKeyA, strs[1], dialogRect[0] + 25, dialogRect[1] + dialogRect[3] - 15 - bottomMargin);
                OverlayManager.addGroupItem(btnKeyA, strs[0], dialogRect[0] + dialogRect[2] - 25 - frame, dialogRect[1] + dialogRect[3] - 15 - bottomMargin);
            }

        } else if (mode == 1) {
            gapX = 30;
            ButtonList.createButton(strs[1], 18, 0xe83, 0xe83);
            ButtonList.createButton(strs[0], 17, 0x9f3, 0x9f3);


            if (OverlayManager.addGroup(btnKeyA) == 0) {
                // Mode 1: buttons on the frame's bottom row.
                OverlayManager.addGroupItem(btnKeyA, strs[1], PanelLayout.frameRect[0], PanelLayout.buttonY);
                OverlayManager.addGroupItem(btnKeyA, strs[0], PanelLayout.frameRect[0] + PanelLayout.frameRect[2] - DrawUtil.scaled(40), PanelLayout.buttonY);
            }


        }

        ScrollList.removeList(btnKeyA);
        pageIndex = 0;

        if (mode == 0) {
            // With no groups held, needRefresh makes handleSelection build the list once the reply
            // arrives.
            if (groupNames2 == null) {
                // 缓存没数据
                needRefresh = true;
                sendReconnect();
            } else {
                // 缓存有数据
                buildSelectPanel();
            }
        } else if (mode == 1) {
            buildSelectPanel();
        }

        active = false;
        paused = false;
    }

    /**
     * Builds the list that paint draws under btnKeyA: in mode 0 one row per chapter group, in the
     * left half of the panel below its title bar; in mode 1 one row per copy in dropData, in the
     * dialog body below the tip frame. A row is tall enough for its icon and its two lines.
     */
    public static void buildSelectPanel() {
        short[] bounds = new short[4];
        int count;
        if (mode == 0) {
            int barHeight = BaseRes.getResHeight(10454, 0);
            bounds[0] = (short) (panelBounds[0] + 2);
            bounds[1] = (short) (panelBounds[1] + 2 + barHeight + 5);
            // paint widens a row by 20 when no scroll bar is drawn at its right edge.
            bounds[2] = (short) (buttonGap2 + 5 - 4 - 20);
            bounds[3] = (short) (panelBounds[3] - 2 - barHeight - 10);
            count = groupNames2.length;
        } else {
            bounds[0] = (short) (dialogRect[0] + 5);
            // The tip frame above the list is gapX high with 5 pixels below it.
            bounds[1] = (short) (dialogRect[4] + 10 + gapX + 5);
            bounds[2] = (short) (dialogRect[2] - 30);
            bounds[3] = (short) (dialogRect[5] - 15 - gapX - 5);
            count = dropData.length;
        }
        if (ScrollList.setBounds(btnKeyA, bounds) == 0) {
            for (int i = 0; i < count; i++) {
                int rowH;
                if (mode == 0) {
                    short iconRes = DrawUtil.toIconRes(groupY[i], 0);
                    // A group row fits its type icon or two state images, whichever is taller,
                    // plus 10.
                    rowH = Math.max(BaseRes.getResHeight(iconRes, 0), BaseRes.getResHeight(3731, 0) * 2);
                } else {
                    short iconRes = DrawUtil.toIconRes(SkillTable.getParentId(dropData[i]), 0);
                    // A copy row fits its icon or two text lines, whichever is taller, plus 10.
                    rowH = Math.max(BaseRes.getResHeight(iconRes, 0), h * 2);
                }
                ScrollList.addRow(btnKeyA, rowH + 10);
            }
        }
        ScrollList.select(btnKeyA, mode == 0 ? rowIndex : createIndex);
    }

    /**
     * Sends packet 6462 with the picked chest index (0 when asked from the result codes).
     */
    public static void requestFbResult(int code) {
        BaseIO.openDos("reqFBResultInfo");
        //写出客户端请求
        LayoutHelper.writeByteAndSend("reqFBResultInfo", (byte) code, "reqFBResultInfo", "reqFBResultInfo", (short) 6462);
    }

    /**
     * Code 0 reconnects; otherwise the message shows.
     */
    public static void loadResult(String rdin) {
        int msg = BaseIO.readByte(rdin);
        String t = BaseIO.readUTF(rdin);

        if (msg == 0) {

            sendReconnect();

        } else {

            DrawUtil.showMessage(t);

        }
    }

    /**
     * 设置 actionType 字段。
     */
    public static void setPendingCode(byte code) {
        actionType = code;
    }
    public static short[][] groupIdGrid;
    public static boolean[][] groupFlags;
    public static byte listMode;
    public static short[] copyIds;
    public static int[][] copyData;
    public static int chestSelected;
    public static short chestPanelHeight;
    public static String[] createOptions;
    public static int groupSlot;
    public static int chestListState;
    public static int pageSize;
    public static int scrollStart;
    public static long[] recordIds;
    public static String[] recordDescs;
    public static long[] amounts;
    public static int flowState;
    public static int selectedRow;
    public static int arrowHeight;
    public static boolean recordsAvailable;
    public static short[] listRect;
    public static int listWidth;
    public static short[] copyLeftArrow;
    public static int createScroll;
    public static short[] copyRightArrow;
    public static short[] createLeftArrow;
    public static short[] createRightArrow;
    public static byte currentTab;
    public static byte[] openedChests;
    public static byte lastTab;
    public static byte pendingType;
    public static int copyState;
    public static short chosenGroup;
    public static int copyIndex;
    public static int copyArrowHeight;
    public static int frameCount;
    public static boolean chestsReady;
    public static byte chestMode;
    public static String recordListKey;
    public static String copyListKey;
    public static String bottomBarKey;
    public static boolean copyDirty;
    public static byte chestStep;
    public static String chestBarKey;
    public static String chestListKey;
    public static String createSelKey;
    public static short chosenCopy;

    // 根据选中项计算列表的起始行
    public static void updateScrollStart(int index) {
        int page = pageSize;
        int start;
        // First page while index < pageSize; the last page when index reaches the end; otherwise
        // index − index % pageSize − 1. With pageSize 5 and 20 entries, index 7 gives 7 − 2 − 1 =
        // 4.
        if (index < page) {
            start = 0;
        } else {
            boolean[][] flags = groupFlags;
            int row = groupIndex;
            int length;
            if (index == flags[row].length) {
                length = flags[row].length;
                start = length - page;
            } else if (index + page < flags[row].length) {
                start = index - index % page - 1;
            } else {
                length = flags[row].length;
                start = length - page;
            }
        }
        scrollStart = start;
    }

    // 读取记录列表，状态为 -1 时表示没有记录
    public static void readRecords(String key) {
        short status = BaseIO.readShort(key);
        int i = 0;
        // Per record: id, name, text, amount and page id. labels filled here is what update case 9
        // waits for.
        if (status >= 0) {
            byte count = BaseIO.readByte(key);
            recordIds = new long[count];
            labels = new String[count];
            recordDescs = new String[count];
            amounts = new long[count];
            pageIds = new long[count];
            for (; i < count; i++) {
                recordIds[i] = BaseIO.readLong(key);
                labels[i] = BaseIO.readUTF(key);
                recordDescs[i] = BaseIO.readUTF(key);
                amounts[i] = BaseIO.readLong(key);
                pageIds[i] = BaseIO.readLong(key);
            }
        } else if (status == -1) {
            recordsAvailable = false;
        }
    }

    public static void onRecordSelected(int index) {}

    public static void setChosenGroup(int value) {
        chosenGroup = (short) value;
    }

    /**
     * True when the view is under 320 pixels tall.
     */
    public static boolean isSmallScreen() {
        return GameUi.viewHeight < 320;
    }

    // 初始化三个宝箱的位置与精灵
    public static void initChests() {
        // A new pick starts at step 0 with no chest opened.
        chestStep = 0;
        // Resets all three opened flags. chestFlags must hold at least three entries.
        for (int i = 0; i < 3; i++) {
            chestFlags[i] = false;
        }
        // Panel height: one text line plus the chest image plus 30.
        int resHeight = BaseRes.getResHeight(10218, 0);
        int fontH = fontHeight;
        short panelH = panelTop = chestPanelHeight = (short) (fontH + resHeight + 30);
        // Left edge of the 290-pixel box centred on screen.
        int left = (screenW - 290) / 2;
        int top = (screenHeight - panelH) / 2;
        short[][] rects = new short[3][];
        chestRects = rects;
        // Three 70-pixel rects at left + 30, + 110 and + 190; on a 480 screen left is 95, giving
        // 125, 205 and 285.
        short[] first = new short[4];
        first[0] = (short) (left + 30);
        first[1] = (short) (top + fontH + 5);
        short slotW = 70;
        first[2] = slotW;
        short slotH = (short) resHeight;
        first[3] = slotH;
        rects[0] = first;
        rects[1] = new short[]{(short) (left + 40 + 70), (short) (top + fontH + 5), slotW, slotH};
        rects[2] = new short[]{(short) (left + 50 + 140), (short) (top + fontH + 5), slotW, slotH};
        chestSelected = 0;
        // Each chest sprite is recreated centred on its rect (35 − 3 across) and looping.
        for (int i = 0; i < chestRects.length; i++) {
            BaseRes.clearSprite("baoxiang" + i, false);
            String sprite = "baoxiang" + i;
            short[][] all = chestRects;
            int x = all[i][0] + 35 - 3;
            short y = all[i][1];
            BaseRes.newSprite(sprite, 3702, x, BaseRes.getResHeight(10218, 0) / 2 + y + 10);
            BaseRes.playSprite("baoxiang" + i, 1, -1);
        }
        chestsReady = true;
    }

    public static void setChosenCopy(int value) {
        chosenCopy = (short) value;
    }

    /**
     * Result 0 finishes the creation; otherwise the message shows.
     */
    public static void readCreateResult(String key) {
        byte result = BaseIO.readByte(key);
        String message = BaseIO.readUTF(key);
        if (result == 0) {
            onCreateDone();
        } else {
            DrawUtil.showMessage(message);
        }
    }

    /** Makes copyId the chosen copy of the copy select screen and asks the server for its groups. */
    public static void loadCopy(short copyId) {
        chosenCopy = copyId;
        requestFbGroups(copyId);
    }

    /** The copy step the login state reports for the player. */
    public static byte idleStep;

    /**
     * Stores the step the login state reports.
     */
    public static void onStepIdle(byte step) {
        idleStep = step;
    }

    // The answer -7344 pairs with the war ministry's info request (25424, RoleMainPanel.requestPanelData
    // step 3), whose page (SoldierPanel) waits on what LoginFlow.readReply reads.
    public static void readFlowInfo(String key) {
        LoginFlow.readReply(key);
    }

    // The answer -7343 pairs with the war ministry's refresh (25425, LoginFlow.sendRefreshRequest).
    public static void readFlowResult(String key) {
        LoginFlow.readRefreshReply(key);
    }

    /**
     * Lays out the create-option selector: arrows at both ends of the title row, one text item per
     * option with only the chosen one in the title slot and the rest parked off screen, and the
     * bottom bar. A createIndex past the options resets to 0.
     */
    public static void initCreateSelect() {
        if (createIndex >= createOptions.length) {
            createIndex = 0;
        }
        int arrowW = BaseRes.getResWidth(1644, 2);
        int arrowH = BaseRes.getResHeight(1644, 2);
        arrowHeight = arrowH;
        short[] leftArrow = new short[4];
        short[] dialog = PanelLayout.dialogRect;
        leftArrow[0] = (short) (dialog[0] + 5);
        leftArrow[1] = (short) (dialog[4] + 5);
        short width = leftArrow[2] = (short) arrowW;
        short height = leftArrow[3] = (short) arrowH;
        createLeftArrow = leftArrow;
        createRightArrow = new short[]{(short) Outline.rightAligned(dialog[0], dialog[2], -5, arrowW), (short) (dialog[4] + 5), width, height};
        valneRen.gameHD.itemlist.OverlayManager.reset(createSelKey, true);
        int count = createOptions.length;
        String[] names = new String[count];
        for (int i = 0; i < createOptions.length; i++) {
            names[i] = Outline.concat("createSel", i);
        }
        if (valneRen.gameHD.itemlist.OverlayManager.size(createSelKey) == 0) {
            // Items are placed only when the group is empty: item 0 in the title slot, the rest
            // one screen width to the right.
            for (int i = 0; i < count; i++) {
                valneRen.game.GameUi2.defineText(names[i], GameUi.dialogRect[2] - 20 - arrowW * 2, arrowH);
                String groupKey = createSelKey;
                if (i == 0) {
                    String name = names[i];
                    short[] rect = GameUi.dialogRect;
                    valneRen.gameHD.itemlist.OverlayManager.place(groupKey, name, rect[0] + 10 + arrowW, rect[4] + 5);
                } else {
                    valneRen.gameHD.itemlist.OverlayManager.place(groupKey, names[i], TipDialog.panelX + 5 + screenW, TipDialog.panelY + TipDialog.panelHeight - 3 - bottomMargin);
                }
            }
        }
        showCreateOption(createIndex * 2);
        valneRen.gameHD.itemlist.OverlayManager.reset(bottomBarKey, true);
        String[] barNames = {"checkRoleInfo", "Generalreturn"};
        int buttonW = DrawUtil.buttonWidth(40);
        valneRen.game.GameUi2.defineImage(barNames[0], 40, 2545, 2545, "", buttonW);
        valneRen.game.GameUi2.defineImage(barNames[1], 40, 2547, 2547, "", buttonW);
        if (valneRen.gameHD.itemlist.OverlayManager.size(bottomBarKey) == 0) {
            valneRen.gameHD.itemlist.OverlayManager.place(bottomBarKey, barNames[0], GameUi.dialogRect[0], GameUi.buttonY);
            String barKey = bottomBarKey;
            String name = barNames[1];
            short[] rect = GameUi.dialogRect;
            valneRen.gameHD.itemlist.OverlayManager.place(barKey, name, rect[0] + rect[2] - buttonW, GameUi.buttonY);
        }
        createScroll = 0;
        valneRen.gameHD.itemlist.OverlayManager.select(createSelKey, createIndex);
    }

    /**
     * Rebuilds the record list: one row per label, at least 50 pixels (two lines) tall, below the
     * header, with the first row selected.
     */
    public static void initRecordList() {
        int rowH = fontHeight * 2;
        if (rowH < 50) {
            rowH = 50;
        }
        short[] bounds = new short[4];
        short[] dialog = PanelLayout.dialogRect;
        bounds[0] = (short) (dialog[0] + 5);
        short top = dialog[4];
        int header = headerHeight;
        bounds[1] = (short) Outline.stacked(top, header, 5, 5);
        bounds[2] = (short) (dialog[2] - 30);
        bounds[3] = (short) (dialog[5] - 5 - header - 5 - 5);
        if (valneRen.game.dispatch.ScrollList.setBounds(recordListKey, bounds) == 0) {
            for (int i = 0; i < labels.length; i++) {
                valneRen.game.dispatch.ScrollList.addRow(recordListKey, rowH);
            }
        }
        valneRen.game.dispatch.ScrollList.select(recordListKey, 0);
    }

    /**
     * Lays out the copy select: arrows at both ends of the title row, the bottom bar of four
     * buttons, and a cleared list. It then asks the groups of copyIds[copyIndex], with copyIndex
     * raised to 0 if negative.
     */
    public static void initCopySelect() {
        int buttonW = TipDialog.buttonWidth(40);
        int wideW = TipDialog.buttonWidth(41);
        copyArrowHeight = BaseRes.getResHeight(1644, 2);
        int arrowW = BaseRes.getResWidth(1644, 2);
        int arrowH = BaseRes.getResHeight(1644, 2);
        short[] leftArrow = new short[4];
        short[] dialog = GameUi.dialogRect;
        leftArrow[0] = (short) (dialog[0] + 5);
        leftArrow[1] = (short) (dialog[4] + 5);
        short width = leftArrow[2] = (short) arrowW;
        short height = leftArrow[3] = (short) arrowH;
        copyLeftArrow = leftArrow;
        copyRightArrow = new short[]{(short) Outline.rightAligned(dialog[0], dialog[2], -5, arrowW), (short) (dialog[4] + 5), width, height};
        copyData = null;
        copyDirty = true;
        if (copyIndex <= 0) {
            copyIndex = 0;
        }
        loadCopy(copyIds[copyIndex]);
        valneRen.gameHD.itemlist.OverlayManager.reset(bottomBarKey, true);
        String[] barNames = {"refresh", "createGroupDrenation", "createselcopy", "createcopyreturn"};
        valneRen.game.GameUi2.defineImage(barNames[0], 40, 2574, 2574, "", buttonW);
        valneRen.game.GameUi2.defineImage(barNames[1], 41, 3715, 3715, "", wideW);
        valneRen.game.GameUi2.defineImage(barNames[2], 40, 3704, 3704, "", buttonW);
        valneRen.game.GameUi2.defineImage(barNames[3], 40, 2547, 2547, "", buttonW);
        // Spare width after three buttons and the wide one, split into three gaps.
        int gap = (GameUi.dialogRect[2] - buttonW * 3 - wideW) / 3;
        if (valneRen.gameHD.itemlist.OverlayManager.size(bottomBarKey) == 0) {
            valneRen.gameHD.itemlist.OverlayManager.place(bottomBarKey, barNames[0], GameUi.dialogRect[0], GameUi.buttonY);
            valneRen.gameHD.itemlist.OverlayManager.place(bottomBarKey, barNames[1], GameUi.dialogRect[0] + buttonW + gap, GameUi.buttonY);
            valneRen.gameHD.itemlist.OverlayManager.place(bottomBarKey, barNames[2], gap * 2 + (GameUi.dialogRect[0] + buttonW + wideW), GameUi.buttonY);
            String barKey = bottomBarKey;
            String name = barNames[3];
            short[] rect = GameUi.dialogRect;
            valneRen.gameHD.itemlist.OverlayManager.place(barKey, name, rect[0] + rect[2] - buttonW, GameUi.buttonY);
        }
        valneRen.game.dispatch.ScrollList.clear(copyListKey);
        copyState = 2;
    }

    /**
     * Rebuilds the group list: in list mode 0 one row per member id inside listRect, in mode 1 one
     * row per linked copy of the chosen group slot below the header. Rows are at least 60 pixels
     * (three lines) tall, and groupIndex, raised to 0 if negative, is selected.
     */
    public static void initGroupList() {
        int rowH = fontHeight * 3;
        if (rowH < 60) {
            rowH = 60;
        }
        byte mode = listMode;
        if (mode == 0) {
            short[] bounds = new short[4];
            short[] rect = listRect;
            bounds[0] = (short) (rect[0] + 5);
            int top = rect[1] + 5;
            bounds[1] = (short) (TipDialog.rowOffset(1) + top);
            bounds[2] = (short) (listWidth - 20);
            bounds[3] = (short) (listRect[3] - 10 - TipDialog.rowOffset(1));
            if (valneRen.game.dispatch.ScrollList.setBounds(groupListKey, bounds) == 0) {
                for (int i = 0; i < memberIds.length; i++) {
                    valneRen.game.dispatch.ScrollList.addRow(groupListKey, rowH);
                }
            }
        } else if (mode == 1) {
            short[] bounds = new short[4];
            short[] dialog = GameUi.dialogRect;
            bounds[0] = (short) (dialog[0] + 5);
            int top = dialog[4] + 10;
            int header = headerHeight;
            bounds[1] = (short) (top + header);
            bounds[2] = (short) (dialog[2] - 30);
            bounds[3] = (short) (dialog[5] - 15 - header);
            if (valneRen.game.dispatch.ScrollList.setBounds(groupListKey, bounds) == 0) {
                for (int i = 0; i < collectCopyIds(groupIdGrid[groupIndex][groupSlot]).length; i++) {
                    valneRen.game.dispatch.ScrollList.addRow(groupListKey, rowH);
                }
            }
        }
        if (groupIndex < 0) {
            groupIndex = 0;
        }
        valneRen.game.dispatch.ScrollList.select(groupListKey, groupIndex);
    }

    // 排列宝箱界面，已打开的宝箱停在最后一帧
    public static void layoutChests() {
        // This panel is shorter than the pick's: a text line plus the chest image plus 10.
        int resHeight = BaseRes.getResHeight(10218, 0);
        panelTop = chestPanelHeight = (short) (fontHeight + resHeight + 10);
        short[] dialog = GameUi.dialogRect;
        int left = dialog[0] + 5;
        int top = dialog[4] + 10 + chestPanelHeight;
        int width = dialog[2] - 10;
        int height = Outline.remaining(dialog[4], dialog[5], 5, top);
        valneRen.gameHD.itemlist.OverlayManager.reset(chestBarKey, true);
        valneRen.game.GameUi2.defineImage("winopencontinu", 40, 3523, 3523, "", TipDialog.buttonWidth(40));
        if (valneRen.gameHD.itemlist.OverlayManager.size(chestBarKey) == 0) {
            String barKey = chestBarKey;
            short[] rect = GameUi.dialogRect;
            short x = rect[0];
            valneRen.gameHD.itemlist.OverlayManager.place(barKey, "winopencontinu", Outline.centered(40, rect[2], 2, x), GameUi.buttonY);
        }
        valneRen.game.dispatch.ScrollList.clear(chestListKey);
        short[] bounds = {(short) left, (short) top, (short) (width - 20), (short) height};
        if (valneRen.game.dispatch.ScrollList.setBounds(chestListKey, bounds) == 0) {
            for (int i = 0; i < 3; i++) {
                valneRen.game.dispatch.ScrollList.addRow(chestListKey, 36);
            }
        }
        chestListState = 1;
        valneRen.game.dispatch.ScrollList.select(chestListKey, chestSelected);
        // Sprites sit in thirds of the width, 40 above the list: a width of 300 gives centres 50,
        // 150 and 250 after baseX.
        int slotW = width / 3;
        int spriteY = top - 40;
        int baseX = GameUi.dialogRect[0] + 5;
        int firstX = slotW / 2 + baseX;
        int secondX = slotW + firstX;
        int[] xs = {firstX, secondX, slotW + secondX};
        int chest = 0;
        while (chest < 3) {
            BaseRes.moveSprite(Outline.concat("baoxiang", chest), xs[chest], spriteY);
            int k = 0;
            // Each chest found in openedChests is frozen on its last frame.
            while (true) {
                byte[] opened = openedChests;
                if (k < opened.length) {
                    if (opened[k] != chest) {
                        if (chest == opened.length - 1) {
                            BaseRes.playSprite("baoxiang" + chest, 1, -1);
                        }
                        k++;
                        continue;
                    }
                    BaseRes.playSprite("baoxiang" + chest, 0, 0);
                    BaseRes.showFrame("baoxiang" + chest, 0, BaseRes.getSpriteFrameNum("baoxiang" + chest) - 1, false);
                }
                chest++;
                break;
            }
        }
    }

    /**
     * Sends packet 6448 with no payload.
     */
    public static void requestRecords() {
        NetRespPoller.send((short) 6448, new byte[0]);
    }

    // 标签发生变化时返回 true
    public static boolean tabChanged() {
        byte tab = currentTab;
        if (tab != lastTab) {
            lastTab = tab;
            return true;
        }
        return false;
    }

    /**
     * Takes the flow page down: its button group and its lists are removed and paging restarts,
     * so whatever opens next builds from scratch.
     */
    public static void closePage() {
        OverlayManager.removeGroup(btnKeyA, true);
        ScrollList.removeList(btnKeyA);
        ScrollList.removeList(listKey);
        pageIndex = 0;
        active = false;
        paused = false;
    }

    /**
     * Builds the member list for the current action. An actionCount past the action list (for
     * example after the list shrank) starts over at the first action.
     */
    public static void initMemberList() {
        if (actionCount >= itemNames.length) {
            actionCount = 0;
        }
        buildMemberList(actionCount * 2);
    }

    /**
     * Asks to join team teamId of copy copyId, with the same packet (6452) as the join confirm.
     * waitReply marks the team reply as awaited (requestPending), as requestTeamDetail does.
     */
    public static void requestJoinGroup(short copyId, int teamId, boolean waitReply) {
        requestPending = waitReply;
        BaseIO.openDos("reqFBJoinTeam");
        BaseIO.writeShort("reqFBJoinTeam", copyId);
        BaseIO.writeInt("reqFBJoinTeam", teamId);
        byte[] data = BaseIO.dos2DataArray("reqFBJoinTeam");
        BaseIO.closeDos("reqFBJoinTeam");
        PacketBuffer.addPacket((short) 6452, data);
    }

    /**
     * Returns the first item the player lacks for copy copyId, taken from the copy's
     * (item, count) pairs in the skill table, or -1 when every item is held in full.
     */
    public static short checkJoinBlock(short copyId) {
        short[][] costs = SkillTable.getKeyValues(copyId);
        if (costs != null) {
            for (int i = 0; i < costs.length; i++) {
                // Pairs are [item, needed]; negative item ids are skipped.
                if (costs[i][0] >= 0 && valneRen.data.TaskTable.getItemCount(costs[i][0]) < costs[i][1]) {
                    return costs[i][0];
                }
            }
        }
        return -1;
    }

    /** The equipment copy copyId can drop, from the skill table row of that copy. */
    public static short[] loadDropEquip(short copyId) {
        int index = SkillTable.indexOf(copyId);
        if (index < 0 || SkillTable.skillIds == null || SkillTable.skillIds[index] == null) {
            return new short[0];
        }
        return SkillTable.skillIds[index];
    }

    /**
     * Lays out the team page (menuState2 4): the title bar with the arrows that step through
     * dropData, the bottom buttons under cancelKey, and the team list of the copy under the
     * cursor, which is asked from the server when it is not held yet.
     */
    public static void buildRootPanel() {
        int arrowW = BaseRes.getResWidth(1644, 2);
        int arrowH = BaseRes.getResHeight(1644, 2);
        titleBarHeight = arrowH;
        short[] panel = PanelLayout.panelRect;
        prevIconPos = new short[]{(short) (panel[0] + 5), (short) (panel[4] + 5)};
        nextIconPos = new short[]{(short) (panel[0] + panel[2] - 5 - arrowW), (short) (panel[4] + 5)};
        rowRect = new short[]{prevIconPos[0], prevIconPos[1], (short) arrowW, (short) arrowH};
        rowRect2 = new short[]{nextIconPos[0], nextIconPos[1], (short) arrowW, (short) arrowH};
        String[] keys = {"copyergrouprefresh", "copyergroupinvite", "copyergroupcreate", "copyergroupreturn"};
        short[] images = {2574, 2545, 3704, 2547};
        int buttonW = TipDialog.getButtonWidth(40);
        MenuStore.removeMenu(cancelKey, true);
        for (int i = 0; i < keys.length; i++) {
            GameUi2.addButton(keys[i], 40, images[i], images[i], "", buttonW);
        }
        if (MenuStore.addFreeMenu(cancelKey) == 0) {
            // Buttons are spread edge to edge: a 400 dialog with 60-pixel buttons gives gaps of
            // (400 − 240) / 3 = 53.
            int gap = (GameUi.dialogRect[2] - buttonW * keys.length) / (keys.length - 1);
            for (int i = 0; i < keys.length; i++) {
                MenuStore.addPositionedItem(cancelKey, keys[i], GameUi.dialogRect[0] + (buttonW + gap) * i, GameUi.closeY);
            }
        }
        if (dropData == null || dropData.length == 0) {
            ScrollList.removeItems(listKey);
            return;
        }
        // A cursor outside dropData is reset to the first copy.
        if (cursor < 0 || cursor >= dropData.length) {
            cursor = 0;
        }
        groupMode = 2;
        MenuStore.setSelectedIndex(cancelKey, 0);
        if (teamSlots == null || teamSlots[cursor] == null) {
            ScrollList.removeItems(listKey);
            requestFbGroups(dropData[cursor]);
            dirty2 = true;
        } else {
            drawTeamDetail(cursor * 2);
        }
        needsRedraw = true;
    }

    /** Opens the team page afresh: cached team lists are dropped so they are asked again. */
    public static void openFlowPage() {
        teamSlots = null;
        buildRootPanel();
    }

    /** Shows the teams of the chests linked to the selected one, starting on the selected one. */
    public static void startLinkedChallenge() {
        dropData = linkedChestIds;
        cursor = 0;
        teamSlots = null;
        buildRootPanel();
    }

    /**
     * Builds the team list of copy index / 2 (callers pass cursor * 2): one row per team held in
     * teamSlots, each with its join button under detailKey2.
     */
    public static void drawTeamDetail(int index) {
        int slot = index / 2;
        int count = teamSlots != null && teamSlots[slot] != null ? teamSlots[slot].length : 0;
        short[] panel = PanelLayout.panelRect;
        int headH = BaseRes.getResHeight(3743, 0);
        short[] rect = {(short) (panel[0] + 5), (short) (panel[4] + 15 + titleBarHeight + headH),
                (short) (panel[2] - 2 * 15), (short) (panel[5] - 2 * 10 - titleBarHeight - headH)};
        // Rows are two lines tall, at least 40 pixels.
        int rowH = fontHeight * 2;
        if (rowH < 40) {
            rowH = 40;
        }
        ScrollList.removeList(listKey);
        if (ScrollList.addList(listKey, rect) == 0) {
            for (int i = 0; i < count; i++) {
                ScrollList.addItem(listKey, rowH);
            }
        }
        MenuStore.removeMenu(detailKey2, true);
        int joinW = TipDialog.getButtonWidth(8);
        if (MenuStore.addFreeMenu(detailKey2) == 0) {
            for (int i = 0; i < count; i++) {
                String key = "createGroupJoin" + i;
                GameUi2.addButton(key, 8, 2545, 2545, "", joinW);
                MenuStore.addPositionedItem(detailKey2, key, rect[0] + rect[2] - joinW - 10, rect[1] + ScrollList.getItemOffset(listKey, i) + 3);
            }
        }
    }

    /** Moves from the entry step (menuState2 2) to the copy selection on the current column. */
    public static void enterCopy() {
        menuState2 = 1;
        enterState((byte) 0);
        layoutSelection();
        calcPageStart(colIndex);
    }

    /**
     * Clears the waiting state after a team reply and asks for a redraw. Returns true when the
     * team page (flowStep 1, pageState 1) is still the open page.
     */
    public static boolean restorePage() {
        UiKit.closable = false;
        busy = false;
        needsRedraw = true;
        return flowStep == 1 && pageState == 1;
    }

    /** Lays the team page out again for the member role it showed. */
    public static void reopenPage() {
        layoutButtons(memberRole);
        dirty = true;
    }

    /** The battle runs: the action panel for actionType (set by setBattleState) is laid out. */
    public static void startBattle() {
        layoutResultPanel();
    }

    /** The battle is over: the three reward chests are set up for the pick. */
    public static void endBattle() {
        chestPhase = 0;
        chestCursor = 0;
        ready2 = true;
        initChests();
    }

    /**
     * Shows create option index / 2 (callers pass it doubled) in the slot between the arrows and
     * moves the other options off screen, where initCreateSelect first placed them.
     */
    public static void showCreateOption(int index) {
        int shown = index / 2;
        int arrowW = BaseRes.getResWidth(1644, 2);
        short[] rect = GameUi.dialogRect;
        for (int i = 0; i < createOptions.length; i++) {
            String name = Outline.concat("createSel", i);
            if (i == shown) {
                valneRen.gameHD.itemlist.OverlayManager.setGroupItemPosition(createSelKey, name, rect[0] + 10 + arrowW, rect[4] + 5);
            } else {
                valneRen.gameHD.itemlist.OverlayManager.setGroupItemPosition(createSelKey, name, TipDialog.panelX + 5 + screenW, TipDialog.panelY + TipDialog.panelHeight - 3 - bottomMargin);
            }
        }
    }

    /**
     * The team was created: the create page is taken down and the team reply that follows is
     * marked as awaited, so onTeamInfo opens the team page.
     */
    public static void onCreateDone() {
        closePage();
        requestPending = true;
    }

    // Names of the lists and button bars the first static block leaves unnamed; each is created
    // under its name where the page lays it out.
    static {
        infoMenuKey = "copyerinfomenu";
        detailListKey = "copyerdetaillist";
        entryListKey = "copyerentrylist";
        itemKey = "copyeritemcom";
        groupListKey = "copyergrouplist";
        recordListKey = "copyerrecordlist";
        copyListKey = "copyerselcopylist";
        bottomBarKey = "copyerbottomcom";
        chestBarKey = "copyerchestcom";
        chestListKey = "copyerchestlist";
        createSelKey = "copyercreatesel";
    }
}
