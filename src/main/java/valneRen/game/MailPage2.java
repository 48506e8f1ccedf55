package valneRen.game;

import app.text.LayoutHelper;
import common.util.math.layout.LayoutMath;
import java.lang.reflect.Array;
import java.util.Calendar;
import common.util.outline.shared.Outline;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import support.math.outline.shared.Arith;
import valneRen.PageMain;
import valneRen.conn.PacketBuffer;
import valneRen.conn.NetRespPoller;
import valneRen.data.ExtraInfo;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.data.TaskTable;
import valneRen.data.TowerData;
import valneRen.game.charge.ShareDialog;
import valneRen.game.GameUi2;
import valneRen.game.GameUi2;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.game.guide.GuideManager;
import valneRen.game.dispatch.TabPanel;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.itemlist.TabBar;
import valneRen.game.GameUi2;
import valneRen.gameHD.ArenaPage;
import valneRen.gameHD.InputBoxes;
import valneRen.gameHD.RoleMainPanel;
import valneRen.gameHD.TipPanel;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * 问题列表界面：布局、状态与文字（未回复 / 已回复 / 未评价 / 已评价）
 *
 * Battle report pages opened from a mail
 *
 * Mail screen with six top tabs held in battleFlagC (0 all, 1 doc, 2 mail, 3, 4 event, 5). All
 * state is static and shared across frames, so every field keeps its value until a tab setup or
 * sub-tab rebuild overwrites it.
 *
 * 消息菜单、系统消息菜单与槽位消息文件加载。
 *
 * Mail screens: reading the mail list pages, handling the mail box actions
 * and drawing the mail detail, recipient picker and chat filter settings views.
 *
 * 本类用于管理报告、邮件。
 *
 * 邮件/战报页
 *
 * 邮件页面：事件列表、系统邮件列表、战报详情的绘制与初始化，以及客服/FAQ 的进入。
 *
 * Static state for the mail, customer-service question and battle-report pages; all members are
 * shared class-wide, so one page instance exists at a time.
 */
public class MailPage2
{

    public static byte mailMode;
    public static short[] listBounds;
    public static short[] closeRect;
    public static String[][] enemyGeneDescs;
    public static byte currentTab;
    public static short[] cancelRect;
    public static boolean dirty;
    public static String[][] allyTexts;
    public static byte selectedItem;
    public static short[] confirmRect;
    public static int currentPage;// 当前页
    public static int[] enemyCounts;
    public static boolean dialogOpen;
    public static short[] backRegion;
    public static boolean hasPendingDoc;
    public static short[][][] stageLayouts;
    public static short scrollOffset;
    public static int lastReplyIndex;
    public static byte choiceMenuResult;
    public static int[] allyCounts;
    public static byte questionLevel;
    public static int selectedIndex;
    public static int selectedCategory;
    public static short[][][] enemyFormations;
    public static short[] buttonRects;
    public static int selectedSubCategory;
    public static long lastBattleValue;
    public static short[][][] allyFormations;
    public static short[] tabRects;
    public static short[] resultStatRects;
    public static String[] resultLines;
    public static int innerState;
    public static long[] recordIds;
    public static short[] questionRects;
    public static String[][] itemDetails;
    public static boolean agreeDone;
    public static String[] enemyLines;
    public static byte lastBattleResult;				//0=被俘将领  1=伤兵
    public static String[] enemyGeneTexts;
    public static int pageSize;
    public static byte[] mailTypes;
    public static byte mailSenderType;
    public static int actionCode;
    public static short[] battleRects;
    public static long[] cooldownStarts;
    public static byte sortMode;
    public static int listScroll;
    public static short[] evalBaseRegion;
    public static long[] cooldownDurations;
    public static String enemyLabel;
    public static short[] ratingRegion;
    public static byte[] mailReadFlags;
    public static byte filterType;
    public static byte sysListCursor;
    public static byte batchAction;// 批量操作的类型 0：删除  1：标记
    public static long[] allyValues;
    public static byte replyState;
    public static String allyLabel;
    public static boolean hasPendingMail;
    public static String[] allyLines;
    public static short[] optionRect;
    public static String customQuestion;
    public static byte batchFlag;
    public static byte ratingValue;
    public static String[] heroNames;
    public static byte pendingMailIndex;
    /**
     * 进入战报后的详细信息
     */
    public static byte detailState;
    public static byte questionType;
    public static String[] allyIcons;
    public static short[] scrollBarRect;
    public static int[] questionStates;
    public static short pageNum;
    public static int replyPage;
    public static short[] pageUpRect;
    public static String[] mailDateTexts;
    public static short[][] enemyRoster;
    public static short[] pageDownRect;
    public static int currentMailIndex;// 当前界面
    public static int lastSlotCount;
    public static int pendingPageAction;
    public static short[] replyButtonRect;
    public static String[] itemNames;
    public static int combatCourse;
    public static short[][] allyRoster;
    public static short[] deleteButtonRect;
    public static String[][] mailContentTable; // 发件人
    public static String[] categoryNames;
    public static short[][] attachmentRects;
    public static short[] sendButtonRect;
    public static int enemyState;
    public static String addQuestionText;
    public static short[] detailRect;
    public static int enemyDetail;
    public static short totalPages;
    public static String[][] bodies; // 内容
    public static String askDetailText;
    public static String[] mailLinks;
    public static long requestTime;
    public static int pendingSelection;
    public static String askPhoneText;
    public static String[] detailTexts;
    public static int linesPerPage;// 总页数
    public static boolean agreedToTerms;
    public static int lineCount;// 总条数
    public static String[][] pageLinks;
    public static boolean accountCancelRequested;
    public static byte deleteMode;
    public static int detailScroll;
    public static byte[] mailerLevels;// 级别
    public static byte chooserState;
    public static byte confirmType;
    public static String[] choiceOptions;
    public static byte[] mailerGenders;// 性别  0 女  1 男
    public static boolean flushPending;
    public static int choiceMenuWidth;
    public static String[] lines;
    public static boolean pendingUpdate;
    public static short[] agreeRects;
    public static long[] mailIds;
    public static short[] agreementCheckRect;
    public static int columns;// 每页条数
    public static int pageState;
    public static short[] formRect;
    public static byte[][] itemTypes;
    public static int attachmentTotal;
    public static boolean recordLoaded;// 请求中
    public static byte[][] itemFlags;
    public static byte contentView;
    // How the login flow opened the customer-service tab (1 or 3).
    public static int entryMode;
    public static String[][] stageNames;
    public static byte loadStage;
    public static short[] docTabBounds;
    public static String[][] subCategoryNames;
    public static short[] deleteBounds;
    public static long[][] itemTimes;
    public static short[] enemyRects;
    public static String[][] itemTypeNames;
    public static int attachmentCount;
    public static boolean dataDirty;
    public static long[][] mailTimeTable;
    public static long[] mailDates;
    public static String contentKey;
    public static byte[][] resultFlags;
    public static int questionTotal;
    public static boolean listLoaded;
    public static long[][] replyTimeTable;
    public static int replyTotal;
    public static short[] allyRects;
    public static String[][] questionReplies;
    public static short[] titleInputRect;
    public static String mailBody;
    public static String[][] replyTimes;
    public static short[] listFrameRect;
    public static short[] contentInputRect;
    public static byte sendState;
    public static String[][] ratingTexts;
    public static short[] listContentRect;
    public static short[] typeSelectRect;
    public static String statusMessage;
    public static long[][] ratingTimeTable;
    public static short[] rightButtonRect;
    public static short[] submitRect;
    public static short[] ratingStarRects;
    public static byte[][] itemStates;
    public static short[] leftButtonRect;
    public static int listTop;
    public static short[] commentRect;
    public static boolean ratingSubmitted;
    public static short[] centerButtonRect;
    public static int listHeight;
    public static short[] historyListRect;
    public static byte[] pageAttachFlags;
    public static short[] topRightButtonRect;
    public static short[] questionDetailRect;
    public static short[] answerRect;
    public static String[] listTitles;
    public static byte geneFlag;
    public static short[] tipRect;
    public static short[] contactRect;
    public static String[] mailerNames;// 收件人名字
    public static final int screenWidth;
    public static final int lineHeight;
    public static final int titleHeight;
    public static int unitGap;
    public static int composeGap;
    public static int panelWidth;
    public static int panelHeight;
    public static int buttonWidth;
    public static int defaultMode;
    public static int chooserCount;
    public static int composeView;
    public static int layoutLeft;
    public static int detailView;
    public static int recentView;
    public static int closeView_dup;
    public static int chatFilterView;
    public static final short[][] MAIL_BUTTON_RECTS;
    public static String emptyText;// 收件人
    public static String titleText;// 标题
    public static String bodyText;// 内容
    public static String emptyHint;
    public static final String[] questionTypeLabels;
    public static boolean pageFlag;
    public static final short[][] battleButtonRects;
    public static String emptyLabel;
    public static String emptyValue;
    public static boolean confirmPending;
    public static final short[][] enemyLoseIcons;
    public static final short[][] enemyEscapeIcons;
    public static long frameTime;
    public static long lastId;
    public static String emptyMessage;
    /**
     * 是否为勇者练兵场进入战报界面
     */
    public static boolean isHeroMode;
    public static long cacheKey;

    static {
        screenWidth = BaseUtil.getScreenW();
        // The screen height is read here but the result is not kept.
        BaseUtil.getScreenH();
        lineHeight = BasePaint.getFontHeight();
        // These three are final and fixed when the class loads, so a later change in screen size
        // or font does not update them.
        titleHeight = DrawUtil.getImageHeight(8);
        // The gap scales with screen width in steps of 5 per 240 pixels, and integer division
        // drops any remainder. For example, 480 gives 10 and 320 gives 6.
        unitGap = screenWidth * 5 / 240;
        composeGap = 0;
        panelWidth = 0;
        panelHeight = 0;
        // The button width is two gaps plus 40, so a 480-wide screen gives 60.
        buttonWidth = unitGap * 2 + 40;
        defaultMode = 0;
        chooserCount = 1;
        composeView = 2;
        layoutLeft = 3;
        detailView = 4;
        recentView = 5;
        viewBatchDelete = closeView = 7;
        chatFilterView = 8;
        // tick() runs the same views under these names
        viewList = defaultMode;
        viewWrite = chooserCount;
        viewBattle = composeView;
        viewReply = layoutLeft;
        viewDetail = detailView;
        viewSystem = recentView;
        viewSettings = chatFilterView;
        // Each row holds a pair of image ids, one for each button state, and initPage adds one
        // menu item for each row.
        MAIL_BUTTON_RECTS = new short[][] { {(short)0x0D79,(short)0x0D7A,},
        {(short)0x08F2,(short)0x08F2,},
        {(short)0x089D,(short)0x089C,},
        {(short)0x0892,(short)0x0892,},
        {(short)0x3106,(short)0x3106,},
        {(short)0x0439,(short)0x043A,},
        };
        emptyText="";
        titleText="";
        bodyText="";
        emptyHint="";
        // The table has six entries indexed by question state: 0 and 1 share the 未回复 label, 2 is
        // 已回复, 3 and 4 share 未评价, and 5 is 已评价.
        questionTypeLabels=new String[] {valneRen.data.LocalizedText.getText(0xA15, "di_未回复", null),
valneRen.data.LocalizedText.getText(0xA15, "di_未回复", null),
valneRen.data.LocalizedText.getText(0xA14, "di_已回复", null),
valneRen.data.LocalizedText.getText(0xA13, "di_未评价", null),
valneRen.data.LocalizedText.getText(0xA13, "di_未评价", null),
valneRen.data.LocalizedText.getText(0xA12, "di_已评价", null),
};
        pageFlag=false;
        battleButtonRects=new short[][] { {(short)0x0951,(short)0x0950,},
        {(short)0x0955,(short)0x0954,},
        {(short)0x0935,(short)0x0934,},
        };
        emptyLabel="";
        emptyValue="";
        confirmPending=false;
        enemyLoseIcons=new short[][] { {(short)0x0C12,(short)0x0C11,},
        {(short)0x0C1A,(short)0x0C19,},
        };
        enemyEscapeIcons=new short[][] { {(short)0x0C14,(short)0x0C13,},
        {(short)0x0C20,(short)0x0C1F,},
        };
        // These start at -1 rather than 0.
        frameTime = -1L;
        lastId = -1L;
        emptyMessage="";
        isHeroMode=false;
        cacheKey=-1L;
    }

    // Lays out the panel, list frame and buttons, rebuilds the "menu" list and opens the title input.
    public static void initPage() {
        // The page always opens in the default view (0); the other view codes (1 to 8, without 6)
        // are kept in the fields assigned in the static block.
        currentMailIndex = defaultMode;
        short[] panel = PanelLayout.getContentRect();
        // panelRect must be set before the reads below, because the outer width, height and button
        // rows are all taken from it rather than from the local copy.
        panelRect = panel;
        short[] frame = new short[4];
        // The list frame is inset 25 on the left and is 50 narrower than the panel, so it leaves a
        // 25 margin on both sides.
        frame[0] = (short) (panel[0] + 25);
        short panelTop = panel[1];
        int titleBar = PanelLayout.titleBarHeight;
        // The frame starts just below the panel's title bar, so a taller title bar pushes the
        // whole list down.
        frame[1] = (short) (panelTop + titleBar);
        short[] outer = panelRect;
        frame[2] = (short) (outer[2] - 50);
        frame[3] = (short) LayoutMath.subtractBoth(40, 25, outer[3] - titleBar);
        listFrameRect = frame;
        short[] content = new short[4];
        // The content area sits 5 inside the frame on each side (hence width minus 10) and also
        // below the tab bar, so its height loses the tab bar as well.
        content[0] = (short) (frame[0] + 5);
        short frameTop = frame[1];
        int tabBar = PanelLayout.tabBarHeight;
        content[1] = (short) (frameTop + tabBar + 5);
        short[] frameRef = listFrameRect;
        content[2] = (short) (frameRef[2] - 10);
        content[3] = (short) (frameRef[3] - tabBar - 10);
        listContentRect = content;
        // The list rows and their hit areas are placed inside this content area.
        listBounds = content;
        // Image 41 gives the width of the small left, centre and corner buttons, and image 40
        // gives the width of the large right button and the height shared by all four.
        int smallButtonWidth = DrawUtil.getImageWidth(41);
        int largeButtonWidth = DrawUtil.getImageWidth(40);
        int buttonHeight = DrawUtil.getImageHeight(40);
        short[] right = new short[4];
        short[] bounds = panelRect;
        // The right button is placed from the panel's right and bottom edges using the margins -25
        // and -15, and the other buttons reuse its y (right[1]) so all bottom buttons sit on one
        // row.
        right[0] = (short) LayoutMath.sumMinus(bounds[0], bounds[2], -25, largeButtonWidth);
        right[1] = (short) LayoutMath.sumMinus(bounds[1], bounds[3], -15, buttonHeight);
        right[2] = (short) largeButtonWidth;
        short height = (short) buttonHeight;
        right[3] = height;
        backRegion = right;
        short[] left = new short[4];
        // The left button mirrors the 25 margin used by the list frame.
        left[0] = (short) (bounds[0] + 25);
        left[1] = right[1];
        short smallWidth = (short) smallButtonWidth;
        left[2] = smallWidth;
        left[3] = height;
        confirmRect = left;
        short[] center = new short[4];
        short boundsLeft = bounds[0];
        // The centre button is placed with the panel's width, the small button width and a divisor
        // of 2, offset from the panel's left edge.
        center[0] = (short) LayoutMath.halfGapPlus(bounds[2], smallButtonWidth, 2, boundsLeft);
        center[1] = right[1];
        center[2] = smallWidth;
        center[3] = height;
        centerButtonRect = center;
        short[] corner = new short[4];
        short[] frameBounds = listFrameRect;
        corner[0] = (short) LayoutMath.sumMinus(frameBounds[0], frameBounds[2], -5, smallButtonWidth);
        // The corner button rises 15 above the frame top, so it overlaps the tab strip rather than
        // the list.
        corner[1] = (short) (frameBounds[1] - 15);
        corner[2] = smallWidth;
        corner[3] = height;
        topRightButtonRect = corner;
        // The mail screen reads the same layout under these names: the panel carries the return
        // button, the list frame places the tab row, the corner button hands focus to the tab bar
        // (cancel) and the centre button closes the list and reloads it (close).
        agreeBaseRect = panel;
        battleRects = frame;
        cancelRect = corner;
        closeRect = center;
        // the question detail puts its extra button left of the right button (headerRect)
        headerRect = right;
        // the system and event lists draw their empty frame in the list area (listRect)
        listRect = content;
        // The "menu" list is created again on every initPage call, and it gets one item per entry
        // of MAIL_BUTTON_RECTS, which is six.
        valneRen.game.dispatch.TabPanel.remove("menu");
        valneRen.game.dispatch.TabPanel.create("menu");
        short[] menuBounds = new short[4];
        short[] listFrame = listFrameRect;
        menuBounds[0] = listFrame[0];
        // The menu bounds start 5 above the list frame and are 5 taller, so the bottom edge stays
        // level with the frame.
        menuBounds[1] = (short) (listFrame[1] - 5);
        menuBounds[2] = listFrame[2];
        menuBounds[3] = (short) (listFrame[3] + 5);
        valneRen.game.dispatch.TabPanel.setBounds("menu", menuBounds);
        for (int i = 0; i < MAIL_BUTTON_RECTS.length; i++) {
            valneRen.game.dispatch.TabPanel.addItem("menu", MAIL_BUTTON_RECTS[i], "", false, (byte) 43);
        }
        // Tab 1 is selected at start, and -1 in selectedItem means no list entry is chosen.
        currentTab = 1;
        selectedItem = -1;
        // All open input boxes are closed before the title box opens, so only the "title" box is
        // shown after this call.
        InputBoxes.closeAll();
        BaseInput.showText(1, "title", valneRen.data.LocalizedText.getText(1661, "di_标题", null), titleText, 0, 0, 20, 0, false);
        // The text buffer and the dirty, pending and dialog flags are cleared after the input box
        // opens, so the page starts with no unsaved state.
        emptyText = "";
        dirty = false;
        hasPendingDoc = false;
        dialogOpen = false;
    }

    /**
     * This is declared below the static block, but it is only read in initPage after it has been
     * assigned there.
     */
    public static short[] panelRect;

    public static byte choiceSlot;
    public static byte mailBoxType;
    public static boolean awaitingLoad;
    public static int selectedIndex2;// 当前邮件编号
    public static short[] tabBounds;
    /**
     * 练兵场战报Id
     */
    public static long battleId;
    public static byte battleMenuShown;// 是否显示菜单
    public static int listOffset;
    public static short[] buttonBounds;
    public static boolean choiceMenuOpen;
    public static int mailTotal;
    public static int viewList;
    public static int viewWrite;
    public static int viewBattle;
    public static int viewReply;
    public static int viewDetail;
    public static int viewSystem;
    public static int viewBatchDelete;
    public static int viewSettings;

    public static int tick() {
        int exitMode = -1;
        // Open dialogs and pending requests take the input before the current view.
        if (DrawUtil.closable) {
            if (TipDialog.checkResult() == 0) {
                DrawUtil.closable = false;
            }
            return 0;
        }
        if (flushPending) {
            int ps = TipPanel.pollState();
            if (ps == 0) {
                邮件回复发送协议(mailIds[selectedIndex], (byte) 0, (short) 0, "");
                flushPending = false;
                TipDialog.showMessage(LocalizedText.getWebString(2538, "", null));
                return 0;
            }
            if (ps == 1) {
                DrawUtil.closable = false;
                flushPending = false;
            }
            return 0;
        }
        if (awaitingLoad) {
            if (MainMenuPage.updateMenu() == 0 || MainMenuPage.menuState == 0) {
                awaitingLoad = false;
            }
            return 0;
        }
        if (dialogOpen) {
            if (GameUi.updateIllu() >= 0) {
                dialogOpen = false;
            }
            return 0;
        }
        if (accountCancelRequested) {
            int ag = AgreementPage.update();
            if (ag == 0 || ag == 1) {
                accountCancelRequested = false;
            }
            return 0;
        }
        if (choiceMenuOpen) {
            int choice = -1;
            if (MenuStore.update("ChooseFAQ", 3).endsWith("2")) {
                choice = MenuStore.getSelectedIndex("ChooseFAQ");
            }
            if (choice >= 0) {
                choiceMenuOpen = false;
                if (choiceMenuResult == 0) {
                    selectedCategory = choice;
                    if (choice == 0) return 0;
                    int cnt = categoryNames.length;
                    selectedSubCategory = -1;
                    customQuestion = "";
                }
                else if (choiceMenuResult == 1) {
                    selectedSubCategory = choice;
                    if (choice != 0 && choice == subCategoryNames[selectedCategory - 1].length) {
                        String catName = categoryNames[selectedCategory - 1];
                        if (catName.equals(LocalizedText.getWebString(3056, "", null)) || catName.equals(LocalizedText.getWebString(3057, "", null)) || catName.equals(LocalizedText.getWebString(3135, "", null))) {
                            customQuestion = subCategoryNames[selectedCategory - 1][selectedSubCategory - 1];
                        } else {
                            BaseInput.showText("autoFAQtitledetail_input", "请输入你想要描述的问题", customQuestion, 0, 2, 20, 0, false);
                        }
                    }
                }
            }
            return 0;
        }
        if (currentMailIndex == viewList) {
            if (updateFrame() < 0) {
                MenuStore.reset();
                ButtonList.reset();
                return -1;
            }
            return 0;
        }
        if (currentMailIndex == viewWrite) {
            exitMode = handleMailInput();
            if (exitMode != 0) return 0;
        }
        else if (currentMailIndex == viewBattle) {
            exitMode = updateBattle();
            if (exitMode != 0) {
                return 0;
            }
            ButtonList.remove("battle");
            TabPanel.remove("battle");
            TabPanel.remove("enemylose");
            MenuStore.release("battle", true);
            MenuStore.release("battledetail", true);
            MenuStore.release("enemylose", true);
            ScrollList.remove("battleGene");
            ScrollList.remove("battleloseGene");
        }
        else if (currentMailIndex == viewReply) {
            exitMode = handleMailInput();
            if (exitMode != 0) {
                return 0;
            }
        }
        else if (currentMailIndex == viewDetail) {
            if (contentView == 0) {
                int res;
                if (GameUi.handleReturnButton() == 0) {
                    MenuStore.release("mesDetail", true);
                    res = 0;
                }
                else {
                    if (ButtonList.update("battle", battleMenuShown == 0 ? 3 : 2) == 2
                            || ButtonList.getBounds("battle")[3] > ButtonList.getBounds("battle")[7] && battleMenuShown == 0) {
                        battleMenuShown = 1;
                    }
                    String[] btnKeys = { "mesDetail_reply", "mesDetail_del", "mesDetail_king", "mesDetail_return", "mesDetail_report" };
                    if (BaseInput.isSingleKeyPressed(131072)) {
                        TipDialog.dismiss();
                        MenuStore.setFocus("mesDetail", 0);
                        BaseInput.clearState();
                    }
                    else if (BaseInput.isSingleKeyPressed(262144)) {
                        LayoutHelper.clearAndShowText("mesDetail", 1, "mesDetail");
                        BaseInput.clearState();
                    }
                    if (MenuStore.getSelectedIndex("mesDetail") == 0 && battleMenuShown == 1 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                        battleMenuShown = 0;
                        BaseInput.clearState();
                    }
                    int btnSs = (battleMenuShown == 1) ? 3 : 2;
                    String menuResult = MenuStore.update("mesDetail", btnSs);
                    if (menuResult.endsWith("2")) {
                        String selectedRow = LayoutHelper.substringFromEnd(menuResult, 1, 0);
                        if (selectedRow.equals(btnKeys[0])) {
                            MenuStore.release("mesDetail", true);
                            int msgIndex = (mailMode == 32) ? 0 : 1;
                            String sendName = mailContentTable[msgIndex][selectedIndex2];
                            if (sendName.equals(LocalizedText.getWebString(150, "", null))) {
                                TipDialog.showWarning(LocalizedText.getWebString(1669, "", null));
                            }
                            else {
                                openMenu(2);
                                setPending(2);
                                emptyText = sendName;
                            }
                            res = 0;
                        }
                        else if (selectedRow.equals(btnKeys[1])) {
                            MenuStore.release("mesDetail", true);
                            if (mailMode == 32) {
                                sendDeleteMail(0, -1, battleId);
                            }
                            else if (mailMode == 33) {
                                sendDeleteMail(0, 0, battleId);
                            }
                            TipDialog.showMessage(LocalizedText.getWebString(1686, "", null));
                            res = 0;
                        }
                        else if (selectedRow.equals(btnKeys[2])) {
                            int msgIndex2 = (mailMode == 32) ? 0 : 1;
                            String sendName2 = mailContentTable[msgIndex2][selectedIndex2];
                            if (sendName2.equals(PlayerData.playerName)) {
                                PageMain.setStatus(75);
                                RoleMainPanel.currentTab = 0;
                                RoleMainPanel.resetPages();
                                res = -1;
                            }
                            else {
                                MenuStore.release("mesDetail", true);
                                int msgIndex3 = (mailMode == 32) ? 0 : 1;
                                String sendName3 = mailContentTable[msgIndex3][selectedIndex2];
                                ClanPanel.requestRoleInfo(-1L, sendName3);
                                ClanPanel.enterPage(0);
                                contentView = 2;
                                TipDialog.showMessage(LocalizedText.getWebString(1689, "", null));
                                res = -1;
                            }
                        }
                        else if (selectedRow.equals(btnKeys[3])) {
                            MenuStore.release("mesDetail", true);
                            res = 0;
                        }
                        else if (selectedRow.equals(btnKeys[4])) {
                            res = 1;
                        }
                        else {
                            res = -1;
                        }
                    }
                    else {
                        res = -1;
                    }
                }
                if (res == 1) {
                    contentView = 3;
                    long stMid = lastId;
                    String stMsg = emptyMessage;
                    long stAim = frameTime;
                    ChatPanel.reportKind = 1;
                    ChatPanel.reportTargetAddr = stMid;
                    ChatPanel.reportTargetName = stMsg;
                    ChatPanel.reportTargetId = stAim;
                    ChatPanel.openReportPage(ChatPanel.nextReportPage());
                }
                else {
                    exitMode = res;
                }
            }
            else if (contentView == 1) {
                int res;
                if (GameUi.handleReturnButton() == 0) {
                    res = 0;
                }
                else {
                    int ss = TipDialog.touchState();
                    if (ss == 0) {
                        if (chooserState == 1) {
                            byte sr = MenuStore.getSelectedIndex("choosemailer");
                            if ((BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) && sr == 0) {
                                chooserState = 0;
                                BaseInput.clearState();
                            }
                        }
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            chooserState = 1;
                            LayoutHelper.clearAndShowText("choosemailer", 1, "choosemailer");
                        }
                        String menuRes = MenuStore.update("choosemailer", (chooserState == 1) ? 3 : 2);
                        if (menuRes.endsWith("2")) {
                            ss = 2;
                        }
                        else if (menuRes.endsWith("1")) {
                            chooserState = 1;
                        }
                        int newYTouch = ScrollList.handleInput("choosemailer", (chooserState == 0) ? 3 : 2);
                        if (ScrollList.getItemCount("choosemailer") <= 0 && chooserState == 0) {
                            chooserState = 1;
                        }
                        else if (newYTouch == ScrollList.getItemCount("choosemailer") && chooserState == 0) {
                            chooserState = 1;
                            BaseInput.clearState();
                        }
                        else if (newYTouch <= -100) {
                            chooserState = 0;
                        }
                        else if (newYTouch >= 10000) {
                            chooserState = 0;
                            ss = 2;
                        }
                    }
                    if (ss == 2) {
                        if (chooserState == 0) {
                            res = 1;
                        }
                        else if (chooserState == 1) {
                            res = 0;
                        }
                        else {
                            res = -1;
                        }
                    }
                    else {
                        res = -1;
                    }
                }
                if (res != 0) {
                    if (res == 1) {
                        emptyText = mailerNames[ScrollList.getSelected("choosemailer")];
                        BaseInput.clearText();
                        exitMode = 0;
                    }
                }
                else {
                    exitMode = 0;
                }
            }
            else if (contentView == 2) {
                byte xStatus = ClanPanel.actionState;
                if (xStatus == 0) {
                    exitMode = 0;
                }
                else if (xStatus == -1) {
                    ClanPanel.actionState = 0;
                }
                else if (xStatus == 1) {
                    if (ClanPanel.updateKingInfo() == 0) {
                        contentView = 0;
                        showMailDetail();
                    }
                }
            }
            else if (contentView == 3) {
                if (ChatPanel.handleReport() == 0) {
                    contentView = 0;
                    showMailDetail();
                }
            }
            else {
                return 0;
            }
            if (exitMode != 0) {
                return 0;
            }
        }
        else if (currentMailIndex == viewSystem) {
            if (GameUi.handleReturnButton() == 0) {
                exitMode = 0;
            }
            else {
                if (ButtonList.update("battle", battleMenuShown == 0 ? 3 : 2) == 2
                        || ButtonList.getBounds("battle")[3] > ButtonList.getBounds("battle")[7] && battleMenuShown == 0) {
                    battleMenuShown = 1;
                }
                if (BaseInput.isSingleKeyPressed(131072)) {
                    TipDialog.dismiss();
                    MenuStore.setFocus("sysDetail", 0);
                    BaseInput.clearState();
                }
                else if (BaseInput.isSingleKeyPressed(262144)) {
                    LayoutHelper.clearAndShowText("sysDetail", 1, "sysDetail");
                    BaseInput.clearState();
                }
                if (MenuStore.getSelectedIndex("sysDetail") == 0 && battleMenuShown == 1 && BaseInput.isSingleKeyPressed(1)) {
                    battleMenuShown = 0;
                    BaseInput.clearState();
                }
                int btnSs = (battleMenuShown == 1) ? 3 : 2;
                String menuResult = MenuStore.update("sysDetail", btnSs);
                if (menuResult.endsWith("2")) {
                    byte selectedRow = MenuStore.getSelectedIndex("sysDetail");
                    MenuStore.release("sysDetail", true);
                    if (selectedRow == 0) {
                        sendDeleteMail(0, -1, battleId);
                        TipDialog.showMessage(LocalizedText.getWebString(1685, "", null));
                        MenuStore.release("sysDetail", true);
                        exitMode = 0;
                    }
                    else if (selectedRow == 1) {
                        MenuStore.release("sysDetail", true);
                        exitMode = 0;
                    }
                }
            }
            if (exitMode != 0) return 0;
        }
        else if (currentMailIndex == viewBatchDelete) {
            int dt = TipDialog.checkResult();
            if (dt == 0) {
                String ifinf;
                if (batchAction == 0) {
                    sendDeleteMail(0, choiceSlot, -1L);
                    ifinf = LocalizedText.getWebString(412, "", null);
                }
                else if (batchAction == 1) {
                    sendDeleteMail(1, choiceSlot, -1L);
                    ifinf = LocalizedText.getWebString(1657, "", null);
                }
                else {
                    ifinf = "";
                }
                TipDialog.showMessage(ifinf);
                return 0;
            }
            else if (dt != 1) {
                return 0;
            }
        }
        else if (currentMailIndex == viewSettings) {
            int jtype = MailSettings.mailStatus;
            if (jtype == 0) {
                int res = 0;
                if (TipDialog.checkResult() < 0) {
                    if (MailSettings.mailTime <= 0L) {
                        res = -1;
                    }
                    else if (MailSettings.mailRead >= 0) {
                        res = 1;
                    }
                    else {
                        TipDialog.showWrapped(MailSettings.mailBody, 1);
                        res = 0;
                    }
                }
                if (res == 0) {
                    exitMode = 0;
                }
                else if (res == 1) {
                    MailSettings.sendMailRequest(MailSettings.mailKind, MailSettings.mailSubKind, MailSettings.mailCount);
                    // the edit step lays out its level box, flag box and buttons from the settings read
                    MailSettings.openMailSettings(MailSettings.mailSubKind, MailSettings.mailLevel, MailSettings.mailSender);
                    MailSettings.mailStatus = 1;
                    // the settings have come: the waiting tip shown for them closes
                    TipDialog.closable = false;
                }
            }
            else if (jtype == 1) {
                int res;
                if (MailSettings.editStage == 0) {
                    if (GameUi.handleReturnButton() == 0) {
                        res = 0;
                    }
                    else {
                        String str = BaseInput.getText("input_chatLimitLevel");
                        if (!str.equals("") && BaseUtil.isDigital(str)) {
                            int lvl = BaseUtil.intValue(str);
                            if (lvl > MailSettings.mailPosY) {
                                str = LayoutHelper.appendIntText(new StringBuilder(), MailSettings.mailPosY, "");
                            }
                            MailSettings.mailText = str;
                        }
                        int dt = TipDialog.touchState();
                        if (dt == 0) {
                            boolean gd = false;
                            short[] pos;
                            int si;
                            if (MailSettings.mailRects.length > 0) {
                                for (si = 0; si < MailSettings.mailRects.length; si++) {
                                    pos = MailSettings.mailRects[si];
                                    if (BaseInput.isPointerAction(1, pos[0], pos[1] - 10, pos[2], pos[3] + 20)) {
                                        gd = true;
                                        TipDialog.beginTouch(pos[0], pos[1] - 10, pos[2], pos[3] + 20);
                                        MailSettings.mailFocus = 102;
                                    }
                                }
                            }
                            pos = MailSettings.mailSlots;
                            if (BaseInput.isPointerAction(1, pos[0], pos[1], pos[2], pos[3])) {
                                gd = true;
                                TipDialog.beginTouch(pos[0], pos[1], pos[2], pos[3]);
                                MailSettings.mailFocus = 101;
                            }
                            if (!gd) {
                                MailSettings.mailFocus = -1;
                            }
                        }
                        else if (dt == 2) {
                            if (MailSettings.mailFocus == 101) {
                                int ind = BaseExt.getCurPatForm() == 3 ? 1 : 0;
                                BaseInput.showText(ind, "input_chatLimitLevel", LocalizedText.getWebString(223, "", null), MailSettings.mailText, 0, 1, 3, 1, false);
                            }
                            else if (MailSettings.mailFocus == 102) {
                                if (MailSettings.mailCount > 0) {
                                    MailSettings.mailCount = 0;
                                }
                                else {
                                    MailSettings.mailCount = 1;
                                }
                            }
                            MailSettings.mailFocus = -1;
                            BaseInput.clearState();
                        }
                        int rest = OverlayManager.pollCommand("mailSetCmdList");
                        if (rest == 0) {
                            res = -1;
                            if (BaseUtil.isDigital(MailSettings.mailText)) {
                                int minLvl = BaseUtil.intValue(MailSettings.mailText);
                                MailSettings.sendMailRequest(1, minLvl, MailSettings.mailCount);
                                TipDialog.showMessage(LocalizedText.getWebString(2538, "", null));
                                DrawUtil.closable = false;
                                DrawUtil.waiting = false;
                                MailSettings.editStage = 1;
                            }
                        }
                        else if (rest == 1) {
                            res = -1;
                            CountryPage.open(MailSettings.mailTitle);
                            MailSettings.editStage = 2;
                        }
                        else if (rest == 2) {
                            res = 0;
                            BaseInput.clearText("input_chatLimitLevel");
                            BaseInput.clearState();
                        }
                        else {
                            res = -1;
                        }
                    }
                }
                else {
                    if (MailSettings.editStage == 1) {
                        if (TipDialog.checkResult() < 0) {
                            if (MailSettings.mailTime > 0L) {
                                if (MailSettings.mailRead >= 0) {
                                    MailSettings.sendMailRequest(MailSettings.mailKind, MailSettings.mailSubKind, MailSettings.mailCount);
                                }
                                TipDialog.showWrapped(MailSettings.mailBody, 1);
                                MailSettings.editStage = 0;
                            }
                        }
                        else {
                            MailSettings.editStage = 0;
                        }
                    }
                    else if (MailSettings.editStage == 2 && CountryPage.update() == 0) {
                        MailSettings.editStage = 0;
                    }
                    res = -1;
                }
                if (res == 0) {
                    exitMode = 0;
                }
            }
            if (exitMode != 0) {
                return 0;
            }
        }
        else {
            return 0;
        }
        currentMailIndex = viewList;
        return 0;
    }
    public static short[][][] enemyRegions;
    public static short[][][] allyTiles;
    public static short[][][] enemyTiles;
    public static short[] valueTable;
    public static byte modeFlag;
    /**
     * 战报的按钮菜单
     */
    public static short[] battleMenuRect;
    public static String[][] pageDetailTexts;
    public static String[] mailBodies;
    /**
     * 战报界面状态
     */
    public static byte battleDetailType;
    public static byte heroResultKind;
    public static short[] contentRect;
    /**
     * 战报显示
     */
    public static byte battleReady;						//0=详细  1=菜单
    public static short[][] enemyUnitRoster;
    public static int allyScore;
    public static String[] resultRows;
    public static short resultKind;
    public static String[] heroDetailTexts;
    /**
     * 获得被俘将菜单标志
     */
    public static byte loseState;						//0=武将  1=菜单
    public static short[] mergedRoster;
    public static int enemyEneState;					//0=被俘将领信息  1=菜单
    public static int enemyEneDetail;					//0=被俘将领  1=损兵
    public static String[][] textTable;
    public static long[][] battleValues;
    public static int pageValue;
    public static short[] rectValues;
    public static long[][] enemyValues;
    public static byte[] resultKinds;
    public static int screenHeight;
    public static int enemyListHeight;

    /**
     * Drives one frame of the battle report by battleDetailType: 0 is the tabbed summary, 1 the
     * combat process view, 2 the battle layout, 3 the loss view and 4 the enemy view. A return of
     * -1 keeps the page open. Only type 0 returns 0, either when its panel is closed or on the
     * menu's third and fourth choices. Types 1 to 4 fall back to type 0 when they finish and still
     * return -1, and any other type value just returns -1.
     */
    public static int updateBattle() {
        byte type = battleDetailType;
        int result = 0;
        if (type == 0) {
            if (PanelLayout.isOpen() != 0) {
                int inputState = DrawUtil.getInputState();
                // Breaking out of this block skips confirmation handling for the frame, but result
                // is still set to -1, so the page stays open.
                handled: {
                    int confirmed;
                    // Input state 0 means normal input this frame. State 2 is handled below the
                    // same way as a confirmed menu choice.
                    if (inputState == 0) {
                        // The tab index from before this frame's input is kept so a tab switch can
                        // be detected. When it differs, the new tab's content is built instead of
                        // handling its input.
                        byte prevIndex = detailState;
                        TabPanel.handleInput("battle", 3);
                        detailState = (byte) TabPanel.getSelectedIndex("battle");
                        // battleReady 1 means focus is on the top "battle" menu and 0 means it is
                        // inside the tab content. This key moves focus down from the first menu
                        // entry into the content.
                        if (battleReady == 1 && MenuStore.getSelectedIndex("battle") == 0 && BaseInput.isSingleKeyPressed(1)) {
                            battleReady = 0;
                            BaseInput.clearState();
                        }
                        // This key gives focus back to the top menu and ends the frame without
                        // confirming anything.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            battleReady = 1;
                            LayoutHelper.clearInputAndShowText("battle", 1, "battle");
                            break handled;
                        }
                        // The menu receives mode 3 only while it has focus, and 2 otherwise. The
                        // tab content below uses the opposite rule, so only one of them acts on a
                        // key.
                        String selRes = MenuStore.update("battle", battleReady == 1 ? 3 : 2);
                        // A result ending in "2" is a confirmed choice and is handled after the
                        // tab code. A result ending in "1" only takes focus and ends the frame.
                        if (selRes.endsWith("2")) {
                            BaseInput.clearState();
                            confirmed = 1;
                        } else {
                            if (selRes.endsWith("1")) {
                                battleReady = 1;
                                break handled;
                            }
                            confirmed = 0;
                        }
                        byte tab = detailState;
                        if (prevIndex == tab) {
                            int focus;
                            // From the last entry of the detail buttons, this key moves focus back
                            // up to the top menu (focus 1) instead of being passed to the list.
                            if (tab == 0) {
                                if (MenuStore.getSelectedIndex("battledetail")
                                        != MenuStore.indexOfFreeItem("battledetail") - 1
                                        || !BaseInput.isSingleKeyPressed(2) || battleReady != 0) {
                                    MenuStore.getSelectedIndex("battledetail");
                                    String detailRes = MenuStore.update("battledetail", battleReady == 0 ? 3 : 2);
                                    if (detailRes.endsWith("2")) {
                                        handleBattleDetailChoice();
                                        BaseInput.clearState();
                                        focus = 0;
                                    } else if (detailRes.endsWith("1")) {
                                        focus = 0;
                                    } else {
                                        focus = -1;
                                    }
                                } else {
                                    BaseInput.clearState();
                                    focus = 1;
                                }
                            } else if (tab == 1) {
                                ButtonList.update("ZHANGLIPIN", 3);
                                battleReady = 1;
                                focus = -1;
                            } else if (tab != 2) {
                                focus = -1;
                            } else {
                                // List results at or below -100, or at or above 10000, are treated
                                // as an item choice and bring focus back to the content. A result
                                // equal to the item count, or an empty list, sends focus to the
                                // menu.
                                int listAction = ScrollList.handleInput("battleGene", battleReady == 0 ? 3 : 2);
                                if (ScrollList.getItemCount("battleGene") > 0 || battleReady != 0) {
                                    if (listAction != ScrollList.getItemCount("battleGene") || battleReady != 0) {
                                        if (listAction <= -100 || listAction >= 10000) {
                                            battleReady = 0;
                                            BaseInput.clearState();
                                            focus = 0;
                                        } else {
                                            focus = -1;
                                        }
                                    } else {
                                        battleReady = 1;
                                        BaseInput.clearState();
                                        focus = 1;
                                    }
                                } else {
                                    focus = 1;
                                }
                            }
                            // focus -1 means "leave battleReady as it is". 0 and 1 are written
                            // through.
                            if (focus >= 0) {
                                battleReady = (byte) focus;
                            }
                        } else if (tab == 0) {
                            String[] detailTabs = {"battledetail_check1", "battledetail_check2", "battledetail_check3",
                                    "battledetail_check4"};
                            String defaultText = LocalizedText.getText(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null);
                            long battleValue;
                            // Hero mode reads the single-battle fields. The other branch indexes
                            // every per-mail array by selectedIndex2, so those arrays must be at
                            // least that long whenever they are not null.
                            if (isHeroMode) {
                                String[] rows = new String[7];
                                rows[0] = DrawUtil.formatLong(ArenaPage.findQueueValue(battleId));
                                rows[1] = enemyLabel != null && !enemyLabel.equals("") ? enemyLabel : defaultText;
                                rows[2] = allyLabel != null && !allyLabel.equals("") ? allyLabel : defaultText;
                                rows[3] = enemyGeneTexts == null ? defaultText
                                        : LayoutHelper.appendIntText(new StringBuilder(), enemyGeneTexts.length, "");
                                rows[4] = allyIcons == null ? defaultText
                                        : LayoutHelper.appendIntText(new StringBuilder(), allyIcons.length, "");
                                rows[5] = enemyLabel != null && !enemyLabel.equals("")
                                        ? LayoutHelper.appendIntText(new StringBuilder(), attachmentCount, "") : defaultText;
                                rows[6] = enemyLabel != null && !enemyLabel.equals("")
                                        ? LayoutHelper.appendIntText(new StringBuilder(), allyScore, "") : defaultText;
                                resultRows = rows;
                                titleText = emptyLabel;
                                detailTexts = heroDetailTexts;
                                resultKind = heroResultKind;
                                mailBody = allyLabel;
                                // lastBattleValue keeps the value of the report now shown, because
                                // the delete request below uses it rather than battleId.
                                battleValue = battleId;
                            } else {
                                String[] rows = new String[7];
                                rows[0] = enemyValues == null || enemyValues[0] == null ? defaultText
                                        : DrawUtil.formatLong(enemyValues[0][selectedIndex2]);
                                rows[1] = enemyLines != null && enemyLines[selectedIndex2] != null
                                        ? enemyLines[selectedIndex2] : defaultText;
                                rows[2] = allyLines != null && allyLines[selectedIndex2] != null
                                        ? allyLines[selectedIndex2] : defaultText;
                                rows[3] = enemyGeneDescs == null || enemyGeneDescs[selectedIndex2] == null ? defaultText
                                        : LayoutHelper.appendIntText(new StringBuilder(), enemyGeneDescs[selectedIndex2].length, "");
                                rows[4] = allyTexts == null || allyTexts[selectedIndex2] == null ? defaultText
                                        : LayoutHelper.appendIntText(new StringBuilder(), allyTexts[selectedIndex2].length, "");
                                rows[5] = enemyLines == null || enemyLines[selectedIndex2] == null ? defaultText
                                        : LayoutHelper.appendIntText(new StringBuilder(), allyCounts[selectedIndex2], "");
                                rows[6] = enemyLines != null && enemyLines[selectedIndex2] != null
                                        ? LayoutHelper.appendIntText(new StringBuilder(), enemyCounts[selectedIndex2], "")
                                        : defaultText;
                                resultRows = rows;
                                titleText = heroNames[selectedIndex2];
                                detailTexts = pageDetailTexts[selectedIndex2];
                                resultKind = resultKinds[selectedIndex2];
                                mailBody = mailBodies[selectedIndex2];
                                battleValue = battleValues[0][selectedIndex2];
                            }
                            lastBattleValue = battleValue;
                            // The old detail menu is removed first so that the four buttons are
                            // not added twice when the tab is shown again.
                            MenuStore.removeMenu("battledetail", true);
                            ButtonList.createButton(detailTabs[0], 8, 2545, 2545, "\u67e5\u770b", buttonWidth);
                            ButtonList.createButton(detailTabs[1], 8, 2545, 2545, "\u67e5\u770b", buttonWidth);
                            ButtonList.createButton(detailTabs[2], 8, 2545, 2545, "\u67e5\u770b", buttonWidth);
                            ButtonList.createButton(detailTabs[3], 8, 2545, 2545, "\u67e5\u770b", buttonWidth);
                            int buttonWidth_ = DrawUtil.getButtonWidth(8);
                            int buttonHeight_ = DrawUtil.getButtonHeight(8);
                            // The vertical gap spreads four buttons of height buttonHeight_ over
                            // the panel height left after the title, a 20 margin and three lines
                            // of text.
                            int vGap = LayoutHelper.computeGap(buttonHeight_, 4, PanelLayout.panelRect[5] - 20
                                    - PanelLayout.titleHeight - BasePaint.getFontHeight() * 3, 5);
                            // Each following button sits one gap plus one button height below the
                            // previous one, starting three gaps below the title.
                            if (MenuStore.countButtons("battledetail") == 0) {
                                short[] panel = GameUi.panelRect;
                                int activityX = LayoutHelper.alignEnd(panel[0], panel[2], buttonWidth_, -20);
                                int activityY = LayoutHelper.addMultiple(3, panel[4] + PanelLayout.titleHeight + 10, vGap);
                                MenuStore.addButton("battledetail", detailTabs[0], activityX, activityY);
                                MenuStore.addButton("battledetail", detailTabs[1], activityX, activityY += vGap + buttonHeight_);
                                MenuStore.addButton("battledetail", detailTabs[2], activityX, activityY += vGap + buttonHeight_);
                                MenuStore.addButton("battledetail", detailTabs[3], activityX, activityY + vGap + buttonHeight_);
                            }
                            ButtonList.create("ZHANGLIPIN");
                            short[] gemRect = new short[4];
                            // contentRect is copied so that shrinking the width by 20 for this
                            // list leaves the shared rectangle unchanged.
                            System.arraycopy(contentRect, 0, gemRect, 0, gemRect.length);
                            gemRect[2] = (short) (gemRect[2] - 20);
                            ButtonList.setBounds("ZHANGLIPIN", gemRect);
                            int toolHeight = LayoutHelper.textBlockHeight(gemRect[2], -10, titleText, 10);
                            ButtonList.setContentSize("ZHANGLIPIN", gemRect[2], toolHeight);
                            // A pending share label is used once and then cleared, and it takes
                            // precedence over the result-based titles.
                            if (confirmPending) {
                                ShareDialog.enableShare(ShareDialog.shareLabelD);
                                confirmPending = false;
                            } else if (resultRows[2] != null && resultRows[2].equals("\u6211\u519b\u80dc\u5229!")) {
                                switch (resultKind) {
                                case 1:
                                    ShareDialog.enableShare(ShareDialog.rallySuccessTitle);
                                    break;

                                case 5:
                                    ShareDialog.enableShare(ShareDialog.occupyResourceTitle);
                                    break;

                                default:
                                    ShareDialog.enableShare(ShareDialog.battleReportTitle);
                                    break;
                                }
                            } else {
                                ShareDialog.enableShare("");
                            }
                        } else if (tab != 1 && tab == 2) {
                            ScrollList.create("battleGene");
                            short[] listRect = new short[4];
                            listRect[0] = (short) (PanelLayout.panelRect[0] + 5);
                            listRect[1] = (short) (PanelLayout.panelRect[4] + PanelLayout.titleHeight + 5);
                            listRect[2] = (short) (PanelLayout.panelRect[2] - 30);
                            listRect[3] = geneFlag;
                            // Items are added only when setBounds returns 0. One row of height 60
                            // is added per detail text.
                            if (ScrollList.setBounds("battleGene", listRect) == 0 && pageDetailTexts != null && detailTexts != null) {
                                for (int i = 0; i < detailTexts.length; i++) {
                                    ScrollList.addItem("battleGene", 60);
                                }
                            }
                        }
                    } else {
                        confirmed = 0;
                    }
                    // This point is reached either on input state 2 or when the top menu confirmed
                    // a choice this frame.
                    if (inputState == 2 || confirmed != 0) {
                        if (battleReady == 1) {
                            byte selIndex = MenuStore.getSelectedIndex("battle");
                            // Menu entry 0 opens the battle layout, except for result kinds 5 and
                            // 11. For those two kinds only a message is shown and the view stays
                            // on type 0.
                            if (selIndex == 0) {
                                if (resultKind == 5) {
                                    DrawUtil.showMessage(LocalizedText.getText(1717, "di_\u63d0\u793a\u653b\u6253\u7ed3\u679c", null));
                                } else if (resultKind != 11) {
                                    // The fight result is requested from the server only while no
                                    // mail body is held yet. The layout is built either way.
                                    if (mailBody == null) {
                                        LayoutHelper.openWriteLongAndSend("reqFightResult", "reqFightResult", battleId,
                                                "reqFightResult", "reqFightResult", (short) 4383);
                                    }
                                    initBattleReport();
                                    battleDetailType = 2;
                                } else {
                                    DrawUtil.showMessage(LocalizedText.getText(1718, "di_\u63d0\u793a\u4e0a\u8f6e\u7ed3\u679c", null));
                                }
                            } else if (selIndex == 1) {
                                // Entry 1 switches to the combat process view. lines is cleared
                                // before the new process request so that old text is not shown
                                // while it loads.
                                showProcessMenu(0);
                                battleDetailType = 1;
                                lines = null;
                                checkCourseOfCombat(battleId, (byte) 1);
                            } else if (selIndex == 2) {
                                // Entry 2 sends a delete request for the shown report and returns
                                // 0 while the wait message is up. In hero mode nothing happens.
                                if (!isHeroMode) {
                                    sendDeleteMail(0, -1, lastBattleValue);
                                    DrawUtil.showWaiting(LocalizedText.getText(1686, "di_\u8054\u7f51\u5220\u67d0\u90ae\u4ef6", null));
                                    return result;
                                }
                            } else if (selIndex == 3) {
                                return result;
                            }
                        } else if (battleReady == 0 && detailState == 0) {
                            handleBattleDetailChoice();
                        }
                    }
                }
                result = -1;
            }
            return result;
        }
        if (type == 1) {
            // An open dialog takes all input until it returns a non-negative result.
            if (DrawUtil.dialogShown) {
                if (Ui.updateDialog() >= 0) {
                    DrawUtil.dialogShown = false;
                }
                return -1;
            }
            // When the process view finishes, control returns to the summary on the same tab.
            // Setting detailState to -1 makes the next frame see a tab change, so that tab's
            // content is rebuilt.
            if (update() == 0) {
                battleDetailType = 0;
                int selIndex = TabPanel.getSelectedIndex("battle");
                initBattlePage();
                if (selIndex >= 0 && selIndex < 3) {
                    detailState = -1;
                    TabPanel.selectItem("battle", selIndex);
                }
            }
        } else {
            if (type == 2) {
                int stay;
                if (PanelLayout.isOpen() != 0) {
                    int inputState = DrawUtil.getInputState();
                    int confirmed;
                    if (inputState == 0) {
                        int scrollRes = ButtonList.update("battle", battleMenuShown == 0 ? 3 : 2);
                        // Scrolling to the end (scroll info 3 reaching 7), or a scroll result of
                        // 2, reveals the menu.
                        if (scrollRes == 2 || ButtonList.getScrollInfo("battle")[3] >= ButtonList.getScrollInfo("battle")[7]
                                && battleMenuShown == 0) {
                            battleMenuShown = 1;
                            if (scrollRes == 2) {
                                BaseInput.clearState();
                            }
                        }
                        // A tap inside battleMenuRect shows the pressed area and reveals the menu,
                        // but does not confirm in the same frame.
                        if (BaseInput.isPointerAction(1, battleMenuRect[0], battleMenuRect[1], battleMenuRect[2], battleMenuRect[3])) {
                            DrawUtil.showPressedRect(battleMenuRect[0], battleMenuRect[1], battleMenuRect[2], battleMenuRect[3]);
                            battleMenuShown = 1;
                            confirmed = 0;
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            DrawUtil.handleBack();
                            battleMenuShown = 1;
                            BaseInput.clearState();
                            confirmed = 0;
                        } else if (battleMenuShown == 1) {
                            // While the menu is shown, this key hides it again and the other key
                            // confirms.
                            if (BaseInput.isSingleKeyPressed(1)) {
                                battleMenuShown = 0;
                                confirmed = 0;
                            } else if (BaseInput.isSingleKeyPressed(65536)) {
                                confirmed = 1;
                            } else {
                                confirmed = 0;
                            }
                        } else {
                            confirmed = 0;
                        }
                    } else {
                        confirmed = 0;
                    }
                    // Confirming with the menu shown sets stay to 0 and returns to the summary.
                    // Confirming with the menu hidden only clears input.
                    if (confirmed != 0 || inputState == 2) {
                        if (battleMenuShown == 1) {
                            stay = 0;
                        } else {
                            BaseInput.clearState();
                            stay = -1;
                        }
                    } else {
                        stay = -1;
                    }
                } else {
                    // A closed panel also leads back to the summary.
                    stay = 0;
                }
                if (stay != 0) {
                    return -1;
                }
            } else if (type == 3) {
                int stay;
                handled: {
                    if (PanelLayout.isOpen() != 0) {
                        int inputState = DrawUtil.getInputState();
                        int confirmed;
                        if (inputState == 0) {
                            // The loss view uses the same focus scheme as the summary: loseState 1
                            // means the top menu has focus, and a tab change rebuilds the content.
                            byte prevIndex = lastBattleResult;
                            TabPanel.handleInput("enemylose", 3);
                            lastBattleResult = (byte) TabPanel.getSelectedIndex("enemylose");
                            // The steady-key check also lets a held key move focus from the first
                            // menu entry into the content.
                            if (loseState == 1 && MenuStore.getSelectedIndex("enemylose") == 0
                                    && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                                loseState = 0;
                                BaseInput.clearState();
                            }
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                loseState = 1;
                                LayoutHelper.clearInputAndShowText("enemylose", 1, "enemylose");
                                stay = -1;
                                break handled;
                            }
                            String selRes = MenuStore.update("enemylose", loseState == 1 ? 3 : 2);
                            if (selRes.endsWith("2")) {
                                BaseInput.clearState();
                                confirmed = 1;
                            } else {
                                if (selRes.endsWith("1")) {
                                    loseState = 1;
                                    stay = -1;
                                    break handled;
                                }
                                confirmed = 0;
                            }
                            byte tab = lastBattleResult;
                            if (prevIndex == tab) {
                                int focus;
                                if (tab == 0) {
                                    int listAction = ScrollList.handleInput("battleloseGene", loseState == 0 ? 3 : 2);
                                    if (ScrollList.getItemCount("battleloseGene") > 0 || loseState != 0) {
                                        if (listAction != ScrollList.getItemCount("battleloseGene") || loseState != 0) {
                                            if (listAction <= -100 || listAction >= 10000) {
                                                loseState = 0;
                                                BaseInput.clearState();
                                                focus = 0;
                                            } else {
                                                focus = -1;
                                            }
                                        } else {
                                            loseState = 1;
                                            BaseInput.clearState();
                                            focus = 1;
                                        }
                                    } else {
                                        focus = 1;
                                    }
                                } else if (tab != 1 || ButtonList.update("battle", loseState == 0 ? 3 : 2) != 2
                                        && (ButtonList.getScrollInfo("battle")[3] < ButtonList.getScrollInfo("battle")[7]
                                        || loseState != 0)) {
                                    focus = -1;
                                } else {
                                    BaseInput.clearState();
                                    focus = 1;
                                }
                                if (focus >= 0) {
                                    loseState = (byte) focus;
                                }
                            } else if (tab == 0) {
                                String listName = "battleloseGene";
                                ScrollList.create(listName);
                                short[] listRect = new short[4];
                                System.arraycopy(contentRect, 0, listRect, 0, listRect.length);
                                if (ScrollList.setBounds(listName, listRect) == 0) {
                                    // One row of height 60 is added per ally entry. Hero mode
                                    // counts allyIcons, and the other mode counts the ally texts
                                    // for selectedIndex2.
                                    if (isHeroMode) {
                                        if (allyIcons != null) {
                                            for (int i = 0; i < allyIcons.length; i++) {
                                                ScrollList.addItem(listName, 60);
                                            }
                                        }
                                    } else if (allyTexts != null && allyTexts[selectedIndex2] != null) {
                                        for (int i = 0; i < allyTexts[selectedIndex2].length; i++) {
                                            ScrollList.addItem(listName, 60);
                                        }
                                    }
                                }
                            } else if (tab == 1) {
                                // In the pop list, the first column of the ally roster is listed
                                // first, followed by every enemy entry whose first column is not
                                // already in it.
                                String popName = "battle";
                                ButtonList.create(popName);
                                short[] popRect = new short[4];
                                popRect[0] = (short) (PanelLayout.panelRect[0] + 5);
                                popRect[1] = (short) (PanelLayout.panelRect[4] + PanelLayout.titleHeight + 5);
                                popRect[2] = (short) (PanelLayout.panelRect[2] - 30);
                                popRect[3] = (short) (PanelLayout.panelRect[5] - 10 - PanelLayout.titleHeight);
                                ButtonList.setBounds(popName, popRect);
                                short[][] arr1 = null;
                                short[][] arr2 = null;
                                if (isHeroMode) {
                                    arr1 = allyRoster;
                                    arr2 = enemyRoster;
                                } else {
                                    if (allyTiles != null) {
                                        if (allyTiles[selectedIndex2] != null) {
                                            arr1 = allyTiles[selectedIndex2];
                                        }
                                    }
                                    if (enemyTiles != null) {
                                        if (enemyTiles[selectedIndex2] != null) {
                                            arr2 = enemyTiles[selectedIndex2];
                                        }
                                    }
                                }

                                int arr1Size = 0;
                                int arr2Size = 0;
                                if (arr1 != null) {
                                    arr1Size = arr1.length;
                                }
                                // The first pass only counts the entries so the array has the
                                // right size. The second pass must apply the same test or the
                                // array is over- or under-filled. Entries repeated within arr2
                                // itself are kept, and both passes count them the same way. For
                                // example, ids {3,5} and {5,7} give {3,5,7}.
                                arr2Size = arr1Size;
                                if (arr2 != null) {
                                    for (int i = 0; i < arr2.length; i++) {
                                        boolean isNew = true;
                                        for (int j = 0; j < arr1Size; j++) {
                                            if (arr2[i][0] == arr1[j][0])
                                                isNew = false;
                                        }
                                        if (isNew) {
                                            arr2Size++;
                                        }
                                    }
                                }
                                mergedRoster = new short[arr2Size];
                                arr1Size = 0;
                                if (arr1 != null) {
                                    arr1Size = arr1.length;
                                    for (int i = 0; i < arr1Size; i++) {
                                        mergedRoster[i] = arr1[i][0];
                                    }
                                }

                                if (arr2 != null) {
                                    // entries not already in the first roster are appended after it
                                    int next = arr1Size;
                                    for (int i = 0; i < arr2.length; i++) {
                                        boolean isNew = true;
                                        for (int j = 0; j < arr1Size; j++) {
                                            if (arr2[i][0] == arr1[j][0])
                                                isNew = false;
                                        }
                                        if (isNew) {
                                            mergedRoster[next++] = arr2[i][0];
                                        }
                                    }
                                }
                                // One row of height screenHeight per merged entry, plus one extra
                                // row. For example, 3 entries with screenHeight 40 give 160.
                                int popHeight = mergedRoster.length * screenHeight + screenHeight;
                                ButtonList.setContentSize(popName, popRect[2], popHeight);
                            }
                        } else {
                            confirmed = 0;
                        }
                        // The loss view closes only on a confirm made while the top menu has
                        // focus.
                        if ((inputState == 2 || confirmed != 0) && loseState == 1) {
                            stay = 0;
                        } else {
                            stay = -1;
                        }
                    } else {
                        stay = 0;
                    }
                }
                if (stay != 0) {
                    return -1;
                }
            } else {
                if (type != 4) {
                    return -1;
                }
                int stay;
                handled: {
                    if (PanelLayout.isOpen() != 0) {
                        int inputState = DrawUtil.getInputState();
                        int confirmed;
                        if (inputState == 0) {
                            int prevIndex = enemyEneDetail;
                            TabPanel.handleInput("enemyEnelose", 3);
                            // The tab index is cast to byte before it is stored in the int field,
                            // so it must stay within byte range.
                            enemyEneDetail = (byte) TabPanel.getSelectedIndex("enemyEnelose");
                            if (enemyEneState == 1 && MenuStore.getSelectedIndex("enemyEnelose") == 0
                                    && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                                enemyEneState = 0;
                                BaseInput.clearState();
                            }
                            // In the enemy view, this key also triggers back handling, puts focus
                            // on the last menu entry and gives the menu focus.
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                DrawUtil.handleBack();
                                enemyEneState = 1;
                                MenuStore.setSelectedIndex("enemyEnelose", MenuStore.indexOfFreeItem("enemyEnelose") - 1);
                                BaseInput.clearState();
                                stay = -1;
                                break handled;
                            }
                            String selRes = MenuStore.update("enemyEnelose", enemyEneState == 1 ? 3 : 2);
                            if (selRes.endsWith("2")) {
                                BaseInput.clearState();
                                confirmed = 1;
                            } else {
                                if (selRes.endsWith("1")) {
                                    enemyEneState = 1;
                                    stay = -1;
                                    break handled;
                                }
                                confirmed = 0;
                            }
                            int tab = enemyEneDetail;
                            if (prevIndex == tab) {
                                int focus;
                                if (tab == 0) {
                                    int listAction = ScrollList.handleInput("battleEneGene", enemyEneState == 0 ? 3 : 2);
                                    if (ScrollList.getItemCount("battleEneGene") > 0 || enemyEneState != 0) {
                                        if (listAction != ScrollList.getItemCount("battleEneGene") || enemyEneState != 0) {
                                            if (listAction <= -100 || listAction >= 10000) {
                                                enemyEneState = 0;
                                                BaseInput.clearState();
                                                focus = 0;
                                            } else {
                                                focus = -1;
                                            }
                                        } else {
                                            enemyEneState = 1;
                                            BaseInput.clearState();
                                            focus = 1;
                                        }
                                    } else {
                                        focus = 1;
                                    }
                                } else if (tab != 1 || ButtonList.update("battle", enemyEneState == 0 ? 3 : 2) != 2
                                        && (ButtonList.getScrollInfo("battle")[3] < ButtonList.getScrollInfo("battle")[7]
                                        || enemyEneState != 0)) {
                                    focus = -1;
                                } else {
                                    BaseInput.clearState();
                                    focus = 1;
                                }
                                if (focus >= 0) {
                                    enemyEneState = (byte) focus;
                                }
                            } else if (tab == 0) {
                                String listName = "battleEneGene";
                                ScrollList.create(listName);
                                short[] listRect = new short[4];
                                System.arraycopy(contentRect, 0, listRect, 0, listRect.length);
                                // The enemy list uses enemyListHeight in place of the content
                                // height.
                                listRect[3] = (short) enemyListHeight;
                                if (ScrollList.setBounds(listName, listRect) == 0) {
                                    if (isHeroMode) {
                                        if (enemyGeneTexts != null) {
                                            for (int i = 0; i < enemyGeneTexts.length; i++) {
                                                ScrollList.addItem(listName, 60);
                                            }
                                        }
                                    } else if (enemyGeneDescs != null && enemyGeneDescs[selectedIndex2] != null) {
                                        for (int i = 0; i < enemyGeneDescs[selectedIndex2].length; i++) {
                                            ScrollList.addItem(listName, 60);
                                        }
                                    }
                                }
                            } else if (tab == 1) {
                                String popName = "battle";
                                ButtonList.create(popName);
                                short[] popRect = new short[4];
                                popRect[0] = contentRect[0];
                                popRect[1] = (short) (contentRect[1] + 5);
                                popRect[2] = contentRect[2];
                                popRect[3] = (short) (enemyListHeight - 10);
                                ButtonList.setBounds(popName, popRect);

                                int popWidth;
                                // The content extent is one screenHeight per enemy region or unit
                                // entry, and it is 0 when there is no data. It is passed as the
                                // height, with panelHeight - 10 as the width.
                                if (isHeroMode) {
                                    popWidth = enemyUnitRoster == null ? 0 : enemyUnitRoster.length * screenHeight;
                                } else {
                                    popWidth = enemyRegions == null ? 0
                                            : enemyRegions[selectedIndex2] == null ? 0
                                            : enemyRegions[selectedIndex2].length * screenHeight;
                                }
                                ButtonList.setContentSize(popName, panelHeight - 10, popWidth);
                            }
                        } else {
                            confirmed = 0;
                        }
                        // Like the loss view, the enemy view closes only on a confirm made while
                        // the menu has focus.
                        if ((inputState == 2 || confirmed != 0) && enemyEneState == 1) {
                            stay = 0;
                        } else {
                            stay = -1;
                        }
                    } else {
                        stay = 0;
                    }
                }
                if (stay != 0) {
                    return -1;
                }
            }
            // Every finished subview lands here and returns to the summary, while the page itself
            // stays open.
            battleDetailType = 0;
        }
        return -1;
    }
    public static byte battleOutcome;
    public static byte menuMode;
    public static int currentPage2;

    public static int update() {
        if (GameUi.handleReturnButton() == 0) return 0;
        int rvt = 0;
        if (ButtonList.update("battle", battleOutcome == 0 ? 3 : 2) == 2) {
            BaseInput.clearState();
            rvt = 2;
        }
        // Once the button list is scrolled to its end, or a button fired, focus moves to the
        // "process" menu, so the list only keeps focus while more buttons remain.
        if (rvt == 2 || ButtonList.getMetrics("battle")[3] >= ButtonList.getMetrics("battle")[7] && battleOutcome == 0) {
            battleOutcome = 1;
        }
        if (BaseInput.isSingleKeyPressed(131072)) {
            battleOutcome = 1;
            TipDialog.resetTimer();
            MenuStore.setSelectedIndex("process", 0);
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            battleOutcome = 1;
            LayoutHelper.clearAndShowText("process", 1, "process");
            BaseInput.clearState();
        }
        // With focus on the menu's first item, key 1 hands focus back to the button list, for a
        // single press or a held key.
        if (battleOutcome == 1 && MenuStore.getSelectedIndex("process") == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
            battleOutcome = 0;
            BaseInput.clearState();
        }
        // Menu results end in "2" for a confirmed item and "1" when the menu wants focus; the mode
        // argument is 3 while the menu has focus, else 2.
        String madeSelection = MenuStore.update("process", battleOutcome == 1 ? 3 : 2);
        if (madeSelection.endsWith("2")) {
            byte selectedIndex = MenuStore.getSelectedIndex("process");
            if (selectedIndex == 0) {
                BattleScene.openRemoteAction(battleId, 4);
            } else if (selectedIndex == 1) {
                // previous page
                if (currentPage > 1) {
                    layoutProcessPage(--currentPage);
                    // The course of combat is fetched again only when the current content is a
                    // fetch placeholder; menuMode 0 and 1 use different request paths.
                    if (contentKey.startsWith(LocalizedText.getText(133, "di_\u5185\u5bb9\u83b7\u53d6", null))) {
                        if (menuMode == 0) checkCourseOfCombat(battleId, currentPage);
                        else if (menuMode == 1) BattleMenu.requestCourseCheck(battleId, currentPage);
                    }
                }
            } else if (selectedIndex == 2) {
                BaseInput.showText("compage", LocalizedText.getText(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null), LayoutHelper.appendIntText(new StringBuilder(), currentPage, ""), 0, 1, 5, 1, false);
            } else if (selectedIndex == 3) {
                // next page
                if (currentPage < columns) {
                    layoutProcessPage(++currentPage);
                    if (contentKey.startsWith(LocalizedText.getText(133, "di_\u5185\u5bb9\u83b7\u53d6", null))) {
                        if (menuMode == 0) checkCourseOfCombat(battleId, currentPage);
                        else if (menuMode == 1) BattleMenu.requestCourseCheck(battleId, currentPage);
                    }
                }
            } else if (selectedIndex == 4) {
                MenuStore.removeMenu("process", true);
                ButtonList.remove("battle");
                // Returning 0 closes the page after both the menu and the button list are removed.
                return 0;
            }
        } else if (madeSelection.endsWith("1")) {
            battleOutcome = 1;
        }
        // page number typed in by the user
        String inputText = BaseInput.getText("compage");
        if (!inputText.equals("") && BaseUtil.isDigital(inputText)) {
            // The typed page is applied only when it differs from the current page, so repeating
            // the same number sends no request.
            if (currentPage != 0 && !LayoutHelper.appendAndCompare(new StringBuilder(), currentPage, "", inputText) && contentKey != null) {
                int rs = BaseUtil.intValue(inputText);
                // Pages run from 1 to columns; out-of-range input is ignored and kept in the
                // field.
                if (rs >= 1 && rs <= columns) {
                    currentPage = rs;
                    if (menuMode == 0) checkCourseOfCombat(battleId, rs);
                    else if (menuMode == 1) BattleMenu.requestCourseCheck(battleId, rs);
                    layoutProcessPage(currentPage);
                    BaseInput.clearText("compage");
                }
            }
        }

        // While no content is loaded, the glass overlay stays visible.
        if (contentKey == null) TipDialog.glassVisible = true;
        return -1;
    }
    public static short[] agreeButtonRects;
    public static byte softKeyResult;
    public static short[] altItemRect;
    public static boolean noticeLoaded;
    public static int battleTurn;
    public static int battleRound;
    public static String[] listTexts;
    public static byte loadState;
    public static String emptyText2;
    public static short[] evalRegionB;
    public static short[] evalRegionC;
    public static short[] extraRect;
    public static short[] evalRegionD;
    public static short[] firstButtonRect;
    public static short[] evalRegionE;
    public static byte subState;
    public static short[] buttonRects2;
    public static short[] evalOptionRegion;
    public static final int baseValue = 0;
    public static long lastTime;

    public static int handleInput(){
		// The tab index from before this frame's input is kept, so the hit tests further down run
		// only on frames where the tab did not change.
		int old = innerState;
		if (BaseInput.isPointerAction(1, firstButtonRect[0], firstButtonRect[1], firstButtonRect[2], firstButtonRect[3])) {
			innerState = 0;
			TipDialog.beginTouch(firstButtonRect[0], firstButtonRect[1],
					firstButtonRect[2],
					firstButtonRect[3]);
		} else if (BaseInput.isPointerAction(1, buttonRects2[0], buttonRects2[1], buttonRects2[2], buttonRects2[3])) {
			innerState = 1;
			TipDialog.beginTouch(buttonRects2[0], buttonRects2[1],
					buttonRects2[2],
					buttonRects2[3]);
		}
		// Key 8 only moves from tab 0 to tab 1. On tab 1 it does nothing, so the index never goes
		// past 1.
		if (BaseInput.isSingleKeyPressed(8)) {
			if (innerState == 0) {
				innerState = 1;
			}
		} else if (BaseInput.isSingleKeyPressed(4)) {
			// Key 4 on the first tab leaves the page. It selects entry 3 of the "menu" panel and
			// returns 1 before any other input is handled. On any other tab it steps back one tab.
			if (innerState == 0) {
				TabPanel.selectItem("menu", 3);
				BaseInput.clearState();
				return 1;
			}
			innerState = innerState - 1;
		}

		// Key 2 returns -1 right away with softKeyResult 1, so nothing after this point runs on
		// that frame.
		if (BaseInput.isSingleKeyPressed(1)) {
			softKeyResult = 0;
			BaseInput.clearState();
		} else if (BaseInput.isSingleKeyPressed(2)) {
			softKeyResult = 1;
			BaseInput.clearState();
			return -1;
		} else if (BaseInput.isSingleKeyPressed(65536)) {
			MailPage2.updateFaqMenu();
		}

		// Hit tests run only when the tab is unchanged this frame. A tab switch instead falls
		// through to the tab-opening branches at the end.
		if ((old == innerState) || (innerState == -1)) {
			if (innerState == 0) {
				if (loadState == 0) {
					if (BaseInput.isPointerAction(1, agreeRects[0], agreeRects[1],
							agreeRects[2], agreeRects[3])) {
						actionCode = 1;
						softKeyResult = 0;
						TipDialog.beginTouch(agreeRects[0], agreeRects[1],
								agreeRects[2],
								agreeRects[3]);
					} else if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1],
							cancelRect[2], cancelRect[3])) {
						actionCode = 0;
						TipDialog.beginTouch(cancelRect[0], cancelRect[1],
								cancelRect[2],
								cancelRect[3]);
					} else if (BaseInput.isPointerAction(1, buttonRects2[4], buttonRects2[5],
							buttonRects2[6], buttonRects2[7])) {
						actionCode = 3;
						TipDialog.beginTouch(buttonRects2[4], buttonRects2[5], buttonRects2[6], buttonRects2[7]);
					} else {
						// With no button hit, the action stays 2. The list loop below can also set
						// 2, and only then does it also update selectedIndex.
						actionCode = 2;
					}
					if (mailIds != null && mailIds.length > 0) {
						int fontH = BasePaint.getFontHeight();
						int itemH = TipDialog.getItemHeight(12);
						for (int i = 0; i < mailIds.length; i++) {
							
							int x = listBounds[0] + 5;
							int y = LayoutHelper.sumOfFour(listBounds[1], itemH, fontH,
									25);
						
							
							// Each row is fontH + 10 high, with another 5 between rows. For
							// example, with fontH 20 row i starts i * 35 below the first row.
							int height = fontH + 5 + 5;
							if (BaseInput.isPointerAction(1, x, y + i * height + i * 5,
									listBounds[2], itemH + 5)) {
								actionCode = 2;
								softKeyResult = 0;
								selectedIndex = i;
								TipDialog.beginTouch(listBounds[0] + 5, LayoutHelper
										.sumOfFour(listBounds[1], itemH, fontH, 20),
								listBounds[2], listTexts.length * height + i * 5);
								// Only the first row under the pointer is taken.
								break;
							}
						}
					}
				} else if (loadState == 1) {
					int itemH = TipDialog.getItemHeight(12);
					int fontH = BasePaint.getFontHeight();
					// selectedCategory is 1-based and 0 means none, so the name lookup uses
					// selectedCategory - 1. It is guarded by the > 0 check.
					boolean isGmTab = (selectedCategory > 0) && (categoryNames[(selectedCategory - 1)].equals(LocalizedText
							.getText(3056, "di_账号注销申请", null)));

					if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1],
							cancelRect[2], cancelRect[3])) {
						actionCode = 0;
						TipDialog.beginTouch(cancelRect[0], cancelRect[1],
								cancelRect[2],
								cancelRect[3]);
					} else if (BaseInput.isPointerAction(1, backRegion[0], backRegion[1],
							backRegion[2], backRegion[3])) {
						actionCode = 4;
						TipDialog.beginTouch(backRegion[0], backRegion[1],
								backRegion[2],
								backRegion[3]);
					} else if (BaseInput.isPointerAction(1, listBounds[0]+5,
							listBounds[1]+itemH+15, listBounds[2], itemH+10)) {
						actionCode = 5;
						TipDialog.resetTimer();
					} else if (BaseInput.isPointerAction(1, listBounds[0]+5,
							LayoutHelper.productSumPair(itemH, 2, listBounds[1], 25),
							listBounds[2], itemH+10)) {
						actionCode = 1;
						TipDialog.resetTimer();
					} else if (BaseInput.isPointerAction(1,
							listBounds[0]+5, LayoutHelper.productSumPair(itemH, 3, listBounds[1], 40), listBounds[2],
							listBounds[3]-itemH*4-65)) {
						actionCode = 2;
						TipDialog.resetTimer();
					} else if (BaseInput.isPointerAction(1,
							listBounds[0]+10, LayoutHelper.sumMinusDiff(listBounds[1], listBounds[3], -20, itemH), listBounds[2],
							itemH+10)) {
						actionCode = 3;
						TipDialog.resetTimer();
					}

					// The two agreement boxes only take touches when the selected category is the
					// account cancellation entry. They sit at offsets 0 to 3 and 6 to 9 of
					// agreementCheckRect.
					if ((isGmTab)
							&& (BaseInput.isPointerAction(1, agreementCheckRect[0], agreementCheckRect[1], agreementCheckRect[2], agreementCheckRect[3]))) {
						actionCode = 6;
						TipDialog.beginTouch(agreementCheckRect[0], agreementCheckRect[1], agreementCheckRect[2], agreementCheckRect[3]);
					} else if ((isGmTab)
							&& (BaseInput.isPointerAction(1, agreementCheckRect[6], agreementCheckRect[7], agreementCheckRect[8], agreementCheckRect[9]))) {
						actionCode = 7;
						TipDialog.beginTouch(agreementCheckRect[6], agreementCheckRect[7], agreementCheckRect[8], agreementCheckRect[9]);
					}

					String str;
					// The free-text question is read only when the last category is selected, or
					// the last sub-category of the selected category.
					if ((categoryNames != null) && (selectedCategory == categoryNames.length)) {
						str = BaseInput
								.getText("autoFAQtitledetail_input");
						// Input is copied only when it is non-empty and differs from the stored
						// value. The field is then cleared, so the same text is not taken again
						// next frame.
						if ((!str.equals("")) && (!customQuestion.equals(str))) {
							customQuestion = str;
							BaseInput.clearText("autoFAQtitledetail_input");
						}
					} else if ((categoryNames != null) && (selectedCategory != 0) && (selectedCategory != -1)
							&& (selectedSubCategory == subCategoryNames[(selectedCategory - 1)].length)) {
						str = BaseInput
								.getText("autoFAQtitledetail_input");
						if ((!str.equals("")) && (!customQuestion.equals(str))) {
							customQuestion = str;
							BaseInput.clearText("autoFAQtitledetail_input");
						}
					}

					str = BaseInput
							.getText("faqask_detail_input");
					// The detail text is taken only once sub-categories exist.
					if ((subCategoryNames != null) && (!str.equals(""))
							&& (!askDetailText.equals(str))) {
						askDetailText = str;
						BaseInput.clearText("faqask_detail_input");
					}

					str = BaseInput.getText("faqask_user_phone_num_input");
					if ((!str.equals("")) && (!askPhoneText.equals(str))) {
						askPhoneText = str;
						BaseInput
								.clearText("faqask_user_phone_num_input");
					}
				} else if (loadState == 2) {
					if (agreeDone) {
						// While agreeDone is set, a return-button result of 0 leaves the page and
						// skips the rating hit tests.
						if (GameUi.handleReturnButton() == 0) {
							PageMain.invokeReturn();
						} else {
							// The rating areas are checked in order, and only the first one hit
							// sets actionCode.
							if (BaseInput.isPointerAction(1, evalOptionRegion[0], evalOptionRegion[1], evalOptionRegion[2], evalOptionRegion[3])) {
								actionCode = 0;
								TipDialog.beginTouch(
										evalOptionRegion[0],
										evalOptionRegion[1],
										evalOptionRegion[2],
										evalOptionRegion[3]);
							} else if (BaseInput.isPointerAction(1,
									agreeButtonRects[0], agreeButtonRects[1],
									agreeButtonRects[2], agreeButtonRects[3])) {
								actionCode = 1;
								TipDialog.beginTouch(
										agreeButtonRects[0],
										agreeButtonRects[1],
										agreeButtonRects[2],
										agreeButtonRects[3]);
							} else if (BaseInput.isPointerAction(1, evalRegionB[0], evalRegionB[1],
									evalRegionB[2],
									evalRegionB[3])) {
								actionCode = 2;
								TipDialog.beginTouch(evalRegionB[0],
										evalRegionB[1],
										evalRegionB[2],
										evalRegionB[3]);
							} else if (BaseInput.isPointerAction(1, evalRegionC[0], evalRegionC[1], evalRegionC[2],
									evalRegionC[3])) {
								actionCode = 3;
								TipDialog.beginTouch(evalRegionC[0], evalRegionC[1], evalRegionC[2], evalRegionC[3]);
							} else if (BaseInput.isPointerAction(1, evalRegionD[0],
									evalRegionD[1],
									evalRegionD[2],
									evalRegionD[3])) {
								actionCode = 4;
								TipDialog.beginTouch(evalRegionD[0], evalRegionD[1],
										evalRegionD[2],
										evalRegionD[3]);
							} else if (BaseInput.isPointerAction(1, evalRegionE[0],
									evalRegionE[1],
									evalRegionE[2],
									evalRegionE[3])) {
								actionCode = 5;
								TipDialog.beginTouch(evalRegionE[0], evalRegionE[1],
										evalRegionE[2],
										evalRegionE[3]);
							}
							// The evaluation text follows the same rule: it is stored only if
							// non-empty and changed, then the field is cleared.
							String str = BaseInput
									.getText("CS_conns_Evaluate_input");
							if ((!str.equals("")) && (!emptyText2.equals(str))) {
								emptyText2 = str;
								BaseInput
										.clearText("CS_conns_Evaluate_input");
							}
						}
					} else {
						if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1],
								cancelRect[2],
								cancelRect[3])) {
							actionCode = 0;
							TipDialog.beginTouch(cancelRect[0],
									cancelRect[1],
									cancelRect[2],
									cancelRect[3]);
						} else if (BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {
							actionCode = 3;
							TipDialog.beginTouch(backRegion[0], backRegion[1], backRegion[2], backRegion[3]);
						} else if (BaseInput.isPointerAction(1, altItemRect[0], altItemRect[1],
								altItemRect[2],
								altItemRect[3])) {
							actionCode = 2;
							TipDialog.beginTouch(altItemRect[0],
									altItemRect[1],
									altItemRect[2],
									altItemRect[3]);
						} else if (BaseInput.isPointerAction(1, formRect[0], formRect[1],
								formRect[2],
								formRect[3] + 5)) {
							actionCode = 4;
							TipDialog.beginTouch(formRect[0], formRect[1],
									formRect[2],
									formRect[3]);
						}
						String str = BaseInput
								.getText("addnewques_input");
						if ((!str.equals("")) && (!addQuestionText.equals(str))) {
							addQuestionText = str;
							BaseInput.clearText("addnewques_input");
						}

						// This panel is opened on every frame that this branch runs.
						ButtonList.openPanel("CS_conns_msgdetail", 3);
					}
				}
			} else if (innerState == 1) {
				int itemH = TipDialog.getItemHeight(12);
				int fontH = BasePaint.getFontHeight();
				int checkBoxW = BaseRes.getResWidth(10106, 0);
				int checkBoxH = BaseRes.getResHeight(10106, 0);
				int checkedW = BaseRes.getResWidth(10123, 0);
				int checkedH = BaseRes.getResHeight(10123, 0);
				// itemGap is the spacing between the five check boxes in the row.
				int itemGap = LayoutHelper.quotientDiffProduct(checkBoxW, 5, listBounds[2]+10, 6);

		
				if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
					actionCode = 0;
					TipDialog.beginTouch(cancelRect[0], cancelRect[1],
							cancelRect[2],
							cancelRect[3]);
				} else if (BaseInput.isPointerAction(1,
						listBounds[0] + itemGap
								+ (checkBoxW - checkedW) / 2,
						LayoutHelper.sumOfFour(listBounds[1], itemH, 5, fontH)
								+ (checkBoxH - checkedH) / 2,
								checkedW, checkedH)) {
					actionCode = 1;
					TipDialog.beginTouch(
							listBounds[0] + itemGap
									+ (checkBoxW - checkedW) / 2,
									listBounds[1] + itemH + 5 + fontH
											+ (checkBoxH - checkedH) / 2,
									checkedW, checkedH);
				} else if (BaseInput.isPointerAction(1,
						LayoutHelper.sumOfFour(listBounds[0], itemGap * 2,
								checkBoxW, (checkBoxW - checkedW) / 2), listBounds[1]
								+ itemH + 5 + fontH
								+ (checkBoxH - checkedH) / 2, checkedW,
						checkedH)) {
					actionCode = 2;
					TipDialog.beginTouch(
							LayoutHelper.sumOfFour(listBounds[0], itemGap * 2,
									checkBoxW, (checkBoxW - checkedW) / 2),
							listBounds[1] + itemH + 5 + fontH
									+ (checkBoxH - checkedH) / 2, checkedW,
							checkedH);
				} else if (BaseInput.isPointerAction(1,
						listBounds[0] + itemGap * 3
								+ checkBoxW * 2
								+ (checkBoxW - checkedW) / 2,
						listBounds[1] + itemH + 5 + fontH
								+ (checkBoxH - checkedH) / 2, checkedW,
						checkedH)) {
					actionCode = 3;
					TipDialog.beginTouch(
							LayoutHelper.sumOfFour(listBounds[0], itemGap * 3,
									checkBoxW * 2, (checkBoxW - checkedW) / 2),
							listBounds[1] + itemH + 5 + fontH
									+ (checkBoxH - checkedH) / 2, checkedW,
							checkedH);
				} else if (BaseInput.isPointerAction(1,
						listBounds[0] + itemGap * 4
								+ checkBoxW * 3
								+ (checkBoxW - checkedW) / 2,
						listBounds[1] + itemH + 5 + fontH
								+ (checkBoxH - checkedH) / 2, checkedW,
						checkedH)) {
					actionCode = 4;
					TipDialog.beginTouch(
							LayoutHelper.sumOfFour(listBounds[0], itemGap * 4,
									checkBoxW * 3, (checkBoxW - checkedW) / 2),
							listBounds[1] + itemH + 5 + fontH
									+ (checkBoxH - checkedH) / 2, checkedW,
							checkedH);
				} else if (BaseInput.isPointerAction(1,
						listBounds[0] + itemGap * 5
								+ checkBoxW * 4
								+ (checkBoxW - checkedW) / 2,
						listBounds[1] + itemH + 5 + fontH
								+ (checkBoxH - checkedH) / 2, checkedW,
						checkedH)) {
					actionCode = 5;
					TipDialog.beginTouch(
							LayoutHelper.sumOfFour(listBounds[0], itemGap * 5,
									checkBoxW * 4, (checkBoxW - checkedW) / 2),
							listBounds[1] + itemH + 5 + fontH
									+ (checkBoxH - checkedH) / 2, checkedW,
							checkedH);
				}

				// ids from 10000 upwards select an entry of the announcement list
				int listCtrlID = valneRen.gameHD.itemlist.ItemList.handleInput("Game_annoice");
				// ItemList reports list entries as 10000 plus the index, so subtracting 10000
				// gives the 0-based entry. The input state is then cleared so the same tap is not
				// handled again.
				if (listCtrlID >= 10000) {
					actionCode = 6;

					pendingSelection = (listCtrlID - 10000);
					selectedNoticeIndex = NoticeData.select(pendingSelection);
					BaseInput.clearState();
					TipDialog.resetTimer();
				}
			}
		} else if (innerState == 0) {
			// Switching to tab 0 opens the service tab instead of running hit tests on this frame.
			openCustomerService();
		} else if (innerState == 1) {
			// Switching to tab 1 clears the selection and the loaded flag, then requests bulletin
			// page 0 and shows the request message.
			pendingSelection = -1;
			selectedNoticeIndex = -1;
			noticeLoaded = false;
			RegisterPage.requestBulletinPage(0);
			TipDialog.showMessage(LocalizedText.getText(53, "di_联网数据请求", null));
		}
		// battleTurn 1 starts the preselection. It switches to the FAQ form (loadState 1) and
		// moves to state 2, which waits for the categories.
		if (battleTurn == 1) {
			battleTurn = 2;
			softKeyResult = 0;
			loadState = 1;
			resetFaqState();
		}

		// preselect the account cancellation entry once the categories are loaded
		if (battleTurn == 2)
		{
			// State 2 is kept until categoryNames arrives. Only then does it drop to 0, so the
			// search runs exactly once.
			if (categoryNames != null) {
				battleTurn = 0;
				
				String targetCategory = LocalizedText.getText(3056, "di_账号注销申请", null);
	
				for (int j = 0; j < categoryNames.length; j++) {
					if (categoryNames[j].equals(targetCategory)) {
						// Stored 1-based to match selectedCategory's convention where 0 means
						// none.
						selectedCategory = (j + 1);
						break;
					}
				}
				// If no name matches, selectedCategory keeps whatever value it already had. The
				// sub-category search then uses that value.
				if (selectedCategory > 0) {
					String[] subList = subCategoryNames[(selectedCategory - 1)];
					for (int j = 0; j < subList.length; j++) {
						// The sub-category is matched against the same name as the category. A
						// match also fills in customQuestion.
						if (subList[j].equals(targetCategory)) {
							selectedSubCategory = (j + 1);
							customQuestion = subList[j];
							break;
						}
					}
				}
			}
		}

		// battleRound 1 and 3 both open the FAQ form and differ only in which entry is
		// preselected. 1 picks the real-name entry, 3 picks the personal-information entry.
		if((battleRound == 1) || (battleRound == 3)){
			// The round is saved before being overwritten with 2, because the choice of hint text
			// depends on the old value.
			int tempRound = battleRound;
			battleRound = 2;
			softKeyResult = 0;
			loadState = 1;
			resetFaqState();
			if (tempRound == 1)
			{
				emptyHint = LocalizedText
						.getText(3057, "di_实名认证解除申请", null);
			} else if (tempRound == 3) {
				emptyHint = LocalizedText
						.getText(3135, "di_个人信息撤回", null);
			}
		}

    	if(battleRound == 2)
        {
    		// As with battleTurn, state 2 waits until the categories are loaded and then runs the
    		// lookup once using emptyHint.
    		if (categoryNames != null) {
    			battleRound = 0;
    			
    			for (int j = 0; j < categoryNames.length; j++) {
    				if (categoryNames[j].equals(emptyHint)) {
    					selectedCategory = (j + 1);
    					break;
    				}
    			}
    			if (selectedCategory > 0) {
    				String[] subList = subCategoryNames[(selectedCategory - 1)];
    				for (int j = 0; j < subList.length; j++) {
    					if (subList[j].equals(emptyHint)) {
    						selectedSubCategory = (j + 1);
    						customQuestion = subList[j];
    						break;
    					}
    				}
    			}
    		}
        }
		
		
		// -1 means stay on this page. Only the leave-by-key-4 path returns 1.
		return -1;
		
	}
    public static byte battleFlagB;
    public static byte battleFlagC;
    public static short itemHeight;
    public static byte cursor;// 菜单选项位置
    public static short[] docTab0Bounds;
    public static int lastSubState;
    public static short[] mailTab0Bounds;
    public static short[] mailMidRect;
    public static short[] hitRects;//第三个按钮区域
    public static byte mailIndex;// 第几个Panel
    public static byte composeStep;
    public static byte listReset;
    //合成邮件
    public static short[] composeRecipientBounds;
    public static short[] composeTitleBounds;
    public static short[] composeSendBtn;
    public static short[] composeContentBounds;
    public static short[] composeRecipientBtn;
    public static short[] composeTitleBtn;
    public static short[] detailBounds;
    public static long[] itemIds;
    public static byte[][] attachFlags;
    public static int eventType;
    public static int eventAction;
    public static byte dialogKind;
    public static int pageMode;
    public static int closeView;
    public static String receiverText;

    /**
     * Runs one frame of input for the mail screen. Returns -1 when the top-bar focus confirms and
     * the "menu" button list is closed, and 0 otherwise, including after an event action with no
     * handler.
     */
    public static int updateFrame() {
        int inputState = TipDialog.getInputState();
        int confirmed;
        int alertType;
        inputDone: {
            if (inputState == 0) {
                if (!agreeDone) {
                    byte tab = battleFlagC;
                    // The cancel hit area is live on every tab but 5. On tab 5 it is live only
                    // when listScroll is 1, or when both listScroll and listReset are 0.
                    if (tab != 5 || tab == 5 && listScroll == 0 && listReset == 0 || battleFlagC == 5 && listScroll == 1) {
                        if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                            battleFlagB = 1;
                            TipDialog.markPressed(cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3]);
                            confirmed = 0;
                            // alertType must be given a value on every path that leaves inputDone,
                            // because the event-tab confirm below reads it as choiceSlot when
                            // eventType is 0.
                            alertType = 12;
                            break inputDone;
                        }
                    }
                }
                if (!BaseInput.isPointerAction(1, closeRect[0], closeRect[1], closeRect[2], closeRect[3])) {
                    // The back handler is called twice in a row. The branch runs only when neither
                    // call returns 0 and key 262144 is not pressed, and that counts as no back
                    // request. Otherwise the else at the end sets top-bar focus.
                    if (!BaseInput.isSingleKeyPressed(262144) && TipPanel.handleBackInput() != 0
                            && TipPanel.handleBackInput() != 0) {
                        // battleFlagB is the focus flag: 1 means the top tab bar, 0 means the page
                        // content. Key 1 moves focus down into the content, key 2 moves it back up
                        // to the bar, and 65536 confirms while the bar is focused.
                        if (battleFlagB != 0) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                battleFlagB = 0;
                                BaseInput.clearState();
                                confirmed = 0;
                            } else if (!BaseInput.isSingleKeyPressed(2)) {
                                if (BaseInput.isSingleKeyPressed(65536)) {
                                    BaseInput.clearState();
                                    confirmed = 1;
                                } else {
                                    confirmed = 0;
                                }
                            } else {
                                battleFlagB = 1;
                                BaseInput.clearState();
                                confirmed = 0;
                            }
                        } else {
                            confirmed = 0;
                        }
                        if (!agreeDone) {
                            // Tab keys are handled only before agreeDone is set, so after that
                            // point the selected tab no longer changes from input.
                            TabPanel.handleInput("menu", 2);
                        }
                        byte selectedTab = (byte) TabPanel.getSelectedIndex("menu");
                        boolean refresh = dataDirty;
                        // dataDirty is consumed here. A set flag forces the tab-setup branch on
                        // this frame even when the same tab is still selected.
                        dataDirty = false;
                        // The current tab keeps running unless a refresh is pending or a different
                        // tab was picked. It also keeps running whenever currentMailIndex differs from
                        // defaultMode, so tabs cannot switch while another view is open.
                        if (!refresh && selectedTab == battleFlagC || currentMailIndex != defaultMode) {
                            byte tab = battleFlagC;
                            // 0 clears the top-bar focus, 1 sets it, -1 leaves it
                            int focusResult;
                            tabDone: {
                                noFocusChange: {
                                    focusMenu: {
                                        // Tab 0: cursor 0 is the list, 1 and 2 are the confirm and
                                        // back buttons under it. Moving down at cursor 2 hands
                                        // focus to the top bar.
                                        if (tab == 0) {
                                            short[] pressed;
                                            if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                                                cursor = 1;
                                                battleFlagB = 0;
                                                pressed = confirmRect;
                                            } else if (!BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {
                                                // Key 8 jumps straight to tab 1 and clears input so
                                                // the same press is not read again next frame.
                                                if (BaseInput.isSingleKeyPressed(8)) {
                                                    TabPanel.selectItem("menu", 1);
                                                    BaseInput.clearState();
                                                    break focusMenu;
                                                }
                                                if (cursor != 0) {
                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                        if (cursor >= 2) {
                                                            break focusMenu;
                                                        }
                                                        cursor = (byte) (cursor + 1);
                                                        BaseInput.clearKeyEvent();
                                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                        BaseInput.clearState();
                                                        handleBatchAction();
                                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                                        cursor = (byte) (cursor - 1);
                                                        BaseInput.clearKeyEvent();
                                                    }
                                                }
                                                // Mode 3 lets the list take key navigation only
                                                // while content has focus and the cursor is on the
                                                // list. Mode 2 is used otherwise.
                                                int listResult = ScrollList.handleInput("all", battleFlagB == 0 && cursor == 0 ? 3 : 2);
                                                // A list result of 10000 or more means an item was
                                                // confirmed. A result of -100 or less means it was
                                                // touched, which pulls focus into the list.
                                                if (listResult >= 10000) {
                                                    handleBatchAction();
                                                    break noFocusChange;
                                                }
                                                if (listResult <= -100) {
                                                    battleFlagB = 0;
                                                    cursor = 0;
                                                    break noFocusChange;
                                                }
                                                // Leaving the last row, where the result equals the
                                                // item count, moves the cursor onto the confirm
                                                // button.
                                                if (listResult == ScrollList.getItemCount("all") && cursor == 0) {
                                                    cursor = 1;
                                                }
                                                break noFocusChange;
                                            } else {
                                                cursor = 2;
                                                battleFlagB = 0;
                                                pressed = backRegion;
                                            }
                                            TipDialog.markPressed(pressed[0], pressed[1], pressed[2], pressed[3]);
                                            break noFocusChange;
                                        }
                                        if (tab == 1) {
                                            // Remember the doc sub-tab so a change can be detected
                                            // after input. hasPendingDoc applies a requested
                                            // sub-tab first, and that also counts as a change.
                                            byte previousDocTab = batchFlag;
                                            if (hasPendingDoc) {
                                                hasPendingDoc = false;
                                                batchFlag = (byte) lastSubState;
                                            }
                                            if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                                                cursor = 1;
                                                battleFlagB = 0;
                                                TipDialog.markPressed(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
                                            } else if (!BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {
                                                if (BaseInput.isPointerAction(1, docTab0Bounds[0], docTab0Bounds[1], docTab0Bounds[2], docTab0Bounds[3])) {
                                                    batchFlag = 0;
                                                    BaseInput.clearState();
                                                } else if (!BaseInput.isPointerAction(1, buttonRects[0], buttonRects[1], buttonRects[2],
                                                        buttonRects[3])) {
                                                    // The doc sub-tabs are 0 and 1. Keys 8 and 4 step
                                                    // between them, and stepping past either end moves
                                                    // to the next or previous top tab.
                                                    if (BaseInput.isSingleKeyPressed(8)) {
                                                        if (batchFlag == 1) {
                                                            TabPanel.selectItem("menu", 2);
                                                            BaseInput.clearState();
                                                            break focusMenu;
                                                        }
                                                        batchFlag = (byte) (batchFlag + 1);
                                                    } else if (BaseInput.isSingleKeyPressed(4)) {
                                                        if (batchFlag == 0) {
                                                            TabPanel.selectItem("menu", 0);
                                                            BaseInput.clearState();
                                                            break focusMenu;
                                                        }
                                                        batchFlag = (byte) (batchFlag - 1);
                                                    }
                                                    if (cursor != 0) {
                                                        if (BaseInput.isSingleKeyPressed(2)) {
                                                            if (cursor >= 2) {
                                                                break focusMenu;
                                                            }
                                                            cursor = (byte) (cursor + 1);
                                                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                                                            handleDocAction();
                                                        } else if (BaseInput.isSingleKeyPressed(1)) {
                                                            cursor = (byte) (cursor - 1);
                                                        }
                                                        BaseInput.clearKeyEvent();
                                                    }
                                                    int listResult = ScrollList.handleInput("doc",
                                                            battleFlagB == 0 && cursor == 0 ? 3 : 2);
                                                    if (listResult >= 10000) {
                                                        handleDocAction();
                                                    } else if (listResult <= -100) {
                                                        battleFlagB = 0;
                                                        cursor = 0;
                                                    } else if (listResult == ScrollList.getItemCount("doc") && cursor == 0) {
                                                        cursor = 1;
                                                    }
                                                } else {
                                                    batchFlag = 1;
                                                    BaseInput.clearState();
                                                }
                                            } else {
                                                cursor = 2;
                                                battleFlagB = 0;
                                                TipDialog.markPressed(backRegion[0], backRegion[1], backRegion[2], backRegion[3]);
                                            }
                                            byte currentDocTab = batchFlag;
                                            // -1 is the "not built yet" value set when the tab is
                                            // entered. It always forces a rebuild, which then
                                            // treats it as sub-tab 0.
                                            if (previousDocTab == currentDocTab && currentDocTab != -1) {
                                                break noFocusChange;
                                            }
                                            // The doc sub-tab changed: rebuild its list
                                            if (batchFlag != 0 && batchFlag != -1) {
                                                if (batchFlag == 1) {
                                                    ScrollList.removeList("doc");
                                                    short[] bounds = new short[4];
                                                    bounds[0] = listBounds[0];
                                                    // The list is moved down below the sub-tab row and
                                                    // shortened by the same amount, and is 20 px
                                                    // narrower to leave room for the scroll bar. The
                                                    // mail list uses the same geometry.
                                                    bounds[1] = (short) Arith.addHeight(12, listBounds[1], 10);
                                                    bounds[2] = (short) (listBounds[2] - 20);
                                                    bounds[3] = (short) Arith.subtractHeight(12, listBounds[3], -10);
                                                    ScrollList.addList("doc", bounds);
                                                    ScrollList.clearItems("doc");
                                                    // Sub-tab 1 lists page ids of type 16 with argument
                                                    // 2, and sub-tab 0 uses type 19 with argument 0.
                                                    // itemIds is replaced, so stale ids from the
                                                    // previous list are dropped.
                                                    int count = (itemIds = 用攻击种类取得四种邮件ID(16, 2)).length;
                                                    for (int index = 0; index < count; index++) {
                                                        ScrollList.addItem("doc", itemHeight);
                                                    }
                                                }
                                            } else {
                                                batchFlag = 0;
                                                ScrollList.removeList("doc");
                                                short[] bounds = new short[4];
                                                bounds[0] = listBounds[0];
                                                bounds[1] = (short) Arith.addHeight(12, listBounds[1], 10);
                                                bounds[2] = (short) (listBounds[2] - 20);
                                                bounds[3] = (short) Arith.subtractHeight(12, listBounds[3], -10);
                                                ScrollList.addList("doc", bounds);
                                                ScrollList.clearItems("doc");
                                                int count = (itemIds = 用攻击种类取得四种邮件ID(19, 0)).length;
                                                for (int index = 0; index < count; index++) {
                                                    ScrollList.addItem("doc", itemHeight);
                                                }
                                            }
                                            // After a rebuild, button state, focus and cursor
                                            // return to the first list row inside the content.
                                            ButtonList.reset();
                                            battleFlagB = 0;
                                            cursor = 0;
                                            break noFocusChange;
                                        }
                                        if (tab != 2) {
                                            alertType = 12;
                                            if (tab == 3) {
                                                focusResult = updateSysMenu();
                                                break tabDone;
                                            }
                                            if (tab == 4) {
                                                updateMessageMenu();
                                                break noFocusChange;
                                            }
                                            if (tab == 5) {
                                                focusResult = handleInput();
                                                break tabDone;
                                            }
                                            break noFocusChange;
                                        }
                                        // Mail sub-tabs are 0 (list), 1 (list fetched from the
                                        // server) and 2 (compose). -1 is set on tab entry so the
                                        // first frame always rebuilds.
                                        byte previousMailTab = mailIndex;
                                        if (hasPendingMail) {
                                            hasPendingMail = false;
                                            mailIndex = pendingMailIndex;
                                        }
                                        if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                                            cursor = 1;
                                            battleFlagB = 0;
                                            TipDialog.markPressed(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
                                        } else if (!BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {
                                            if (BaseInput.isPointerAction(1, mailTab0Bounds[0], mailTab0Bounds[1], mailTab0Bounds[2], mailTab0Bounds[3])) {
                                                mailIndex = 0;
                                                BaseInput.clearState();
                                            } else if (BaseInput.isPointerAction(1, mailMidRect[0], mailMidRect[1], mailMidRect[2], mailMidRect[3])) {
                                                mailIndex = 1;
                                                BaseInput.clearState();
                                            } else if (BaseInput.isPointerAction(1, hitRects[0], hitRects[1], hitRects[2], hitRects[3])) {
                                                mailIndex = 2;
                                                BaseInput.clearState();
                                            }
                                        } else {
                                            cursor = 2;
                                            battleFlagB = 0;
                                            TipDialog.markPressed(backRegion[0], backRegion[1], backRegion[2], backRegion[3]);
                                        }
                                        if (BaseInput.isSingleKeyPressed(8)) {
                                            if (mailIndex >= 2) {
                                                TabPanel.selectItem("menu", 3);
                                                BaseInput.clearState();
                                                break focusMenu;
                                            }
                                            mailIndex = (byte) (mailIndex + 1);
                                        } else if (BaseInput.isSingleKeyPressed(4)) {
                                            if (mailIndex == 0) {
                                                TabPanel.selectItem("menu", 1);
                                                BaseInput.clearState();
                                                break focusMenu;
                                            }
                                            mailIndex = (byte) (mailIndex - 1);
                                        }
                                        byte currentMailTab = mailIndex;
                                        if (previousMailTab != currentMailTab || currentMailTab == -1) {
                                            // The mail sub-tab changed: rebuild its content
                                            if (mailIndex != 0 && mailIndex != -1) {
                                                if (mailIndex == 1) {
                                                    // Sub-tab 1 sends packet 4378 with payload {1}
                                                    // before asking for the list. The content arrives
                                                    // over the network, not from local ids.
                                                    PacketBuffer.addPacket((short) 4378, new byte[]{1});
                                                    requestMailList();
                                                } else if (mailIndex == 2) {
                                                    ScrollList.clearItems("mail");
                                                    int buttonWidth = DrawUtil.getButtonWidth(8);
                                                    int buttonHeight = TipDialog.getButtonHeight(8);
                                                    int fieldHeight = TipDialog.getButtonHeight(11);
                                                    int freeHeight = listBounds[3] - TipDialog.getButtonHeight(12) - buttonHeight * 2;
                                                    int fieldsHeight = fieldHeight * 2;
                                                    // Vertical space left after the header row, two
                                                    // button rows, the body box, two fields and 32 px of
                                                    // padding, split into 3 equal gaps. For example,
                                                    // with freeHeight 400, body 100 and fields 2×40, the
                                                    // gap is (400-212)/3 = 62.
                                                    composeGap = (freeHeight - (TipDialog.getButtonHeight(21) + fieldsHeight + 32)) / 3;
                                                    // The three top compose buttons share one row with
                                                    // equal spacing. The third one's x is listBounds[0]
                                                    // + 3 gaps + 2 widths.
                                                    int spacing = Arith.spacing(buttonWidth, 3, listBounds[2], 4);
                                                    short buttonW = (short) buttonWidth;
                                                    short buttonH = (short) buttonHeight;
                                                    short[] leftButton = new short[4];
                                                    leftButton[0] = (short) (listBounds[0] + spacing);
                                                    leftButton[1] = (short) (TipDialog.getButtonHeight(12) + listBounds[1] + composeGap);
                                                    leftButton[2] = buttonW;
                                                    leftButton[3] = buttonH;
                                                    composeRecipientBtn = leftButton;
                                                    short[] middleButton = new short[4];
                                                    middleButton[0] = (short) Arith.columnOffset(spacing, 2, listBounds[0], buttonWidth);
                                                    middleButton[1] = (short) (TipDialog.getButtonHeight(12) + listBounds[1] + composeGap);
                                                    middleButton[2] = buttonW;
                                                    middleButton[3] = buttonH;
                                                    composeTitleBtn = middleButton;
                                                    short[] rightButton = new short[4];
                                                    rightButton[0] = (short) (buttonWidth * 2 + (spacing * 3 + listBounds[0]));
                                                    rightButton[1] = (short) (TipDialog.getButtonHeight(12) + listBounds[1] + composeGap);
                                                    rightButton[2] = buttonW;
                                                    rightButton[3] = buttonH;
                                                    composeContentBtn = rightButton;
                                                    short[] sendButton = new short[4];
                                                    // The send button is centred on the screen and sits
                                                    // on the bottom edge of the list area.
                                                    sendButton[0] = (short) ((screenWidth - TipDialog.getButtonWidth(48)) / 2);
                                                    sendButton[1] = (short) (listBounds[1] + listBounds[3] - buttonHeight);
                                                    sendButton[2] = (short) TipDialog.getButtonWidth(48);
                                                    sendButton[3] = buttonH;
                                                    composeSendBtn = sendButton;
                                                    panelWidth = listBounds[2] * 4 / 5;
                                                    panelHeight = Arith.addHeight(21, fieldsHeight, 32);
                                                    int fieldTop = composeTitleBtn[1] + buttonHeight + composeGap;
                                                    int fieldWidth = panelWidth / 2;
                                                    int labelWidth = BasePaint.getStringWidth(LocalizedText.getText(1660,
                                                            "di_收件人", null) + "：");
                                                    // Label plus field is centred on the screen. The
                                                    // field starts just after the width of the recipient
                                                    // label.
                                                    int fieldLeft = (screenWidth - labelWidth - fieldWidth) / 2;
                                                    short fieldX = (short) (fieldLeft + labelWidth);
                                                    short fieldW = (short) fieldWidth;
                                                    short fieldH = (short) fieldHeight;
                                                    // The recipient, title and body fields stack
                                                    // downward with 8 px between them. The body uses
                                                    // button height 21, not the field height.
                                                    composeRecipientBounds = new short[]{fieldX, (short) (fieldTop + 8), fieldW, fieldH};
                                                    composeTitleBounds = new short[]{fieldX, (short) (fieldTop + 16 + fieldHeight), fieldW, fieldH};
                                                    composeContentBounds = new short[]{fieldX, (short) (fieldTop + 24 + fieldsHeight), fieldW, (short) TipDialog.getButtonHeight(21)};
                                                    cursor = 0;
                                                    // Entering compose clears the title and body but
                                                    // keeps the recipient (emptyText), so one set before this
                                                    // point survives.
                                                    titleText = "";
                                                    bodyText = "";
                                                }
                                            } else {
                                                mailIndex = 0;
                                                ScrollList.removeList("mail");
                                                short[] bounds = new short[4];
                                                bounds[0] = listBounds[0];
                                                bounds[1] = (short) Arith.addHeight(12, listBounds[1], 10);
                                                bounds[2] = (short) (listBounds[2] - 20);
                                                bounds[3] = (short) Arith.subtractHeight(12, listBounds[3], -10);
                                                ScrollList.addList("mail", bounds);
                                                int count = (itemIds = 用攻击种类取得四种邮件ID(32, 2)).length;
                                                for (int index = 0; index < count; index++) {
                                                    ScrollList.addItem("mail", itemHeight);
                                                }
                                            }
                                            ButtonList.reset();
                                            cursor = 0;
                                            battleFlagB = 0;
                                            break noFocusChange;
                                        }
                                        // Sub-tabs 0 and 1 share the list handling. Confirm by key
                                        // or by list selection goes to confirmMailTab.
                                        if (currentMailTab != 2) {
                                            mailSelect: {
                                                if (cursor != 0) {
                                                    if (BaseInput.isSingleKeyPressed(2)) {
                                                        if (cursor >= 2) {
                                                            break focusMenu;
                                                        }
                                                        cursor = (byte) (cursor + 1);
                                                    } else {
                                                        if (BaseInput.isSingleKeyPressed(65536)) {
                                                            break mailSelect;
                                                        }
                                                        if (BaseInput.isSingleKeyPressed(1)) {
                                                            cursor = (byte) (cursor - 1);
                                                        }
                                                    }
                                                    BaseInput.clearKeyEvent();
                                                }
                                                int listResult = ScrollList.handleInput("mail", battleFlagB == 0 && cursor == 0 ? 3 : 2);
                                                if (listResult < 10000) {
                                                    if (listResult <= -100) {
                                                        battleFlagB = 0;
                                                        cursor = 0;
                                                        break noFocusChange;
                                                    }
                                                    if (listResult == ScrollList.getItemCount("mail") && cursor == 0) {
                                                        cursor = 1;
                                                    }
                                                    break noFocusChange;
                                                }
                                            }
                                            handleAction();
                                            break noFocusChange;
                                        }
                                        // Compose form
                                        if (pendingUpdate) {
                                            pendingUpdate = false;
                                            cursor = 4;
                                        }
                                        // Text from the input fields is copied only when it is
                                        // non-empty, so an empty read never wipes what was already
                                        // typed.
                                        if (!BaseInput.getText("receiver").equals("")) {
                                            emptyText = BaseInput.getText("receiver");
                                        }
                                        if (!BaseInput.getText("title").equals("")) {
                                            titleText = BaseInput.getText("title");
                                        }
                                        if (!BaseInput.getText("content").equals("")) {
                                            bodyText = BaseInput.getText("content");
                                        }
                                        // On pattern form 3 the active field opens its text editor
                                        // directly. The limits are 10 characters for the
                                        // recipient, 20 for the title and 100 for the body.
                                        if (BaseExt.getCurPatForm() == 3) {
                                            emptyText = BaseInput.getText("receiver", emptyText);
                                            titleText = BaseInput.getText("title", titleText);
                                            bodyText = BaseInput.getText("content", bodyText);
                                            byte focus = cursor;
                                            if (focus == 3) {
                                                BaseInput.showText(1, "receiver", LocalizedText.getText(1660, "di_收件人", null),
                                                        emptyText, 0, 2, 10, 0, false);
                                            } else if (focus == 4) {
                                                BaseInput.showText(1, "title", LocalizedText.getText(1661, "di_标题", null),
                                                        titleText, 0, 0, 20, 0, false);
                                            } else if (focus == 5) {
                                                BaseInput.showText(1, "content", LocalizedText.getText(170, "di_内容", null),
                                                        bodyText, 0, 0, 100, 0, false);
                                            }
                                        }
                                        // The customer-service label is never kept as a recipient
                                        // value. It is reset to empty.
                                        if (emptyText.equals(LocalizedText.getText(1659, "di_客服", null))) {
                                            emptyText = "";
                                        }
                                        composeStep = 0;
                                        // The order of these rects sets the cursor indices 0 to 6
                                        // used by FocusHelper.navigate. Index 6 is the send
                                        // button, and any reordering changes the meaning of every
                                        // cursor value.
                                        short[][] rects = {composeRecipientBtn, composeTitleBtn, composeContentBtn,
                                                composeRecipientBounds, composeTitleBounds, composeContentBounds, composeSendBtn};
                                        byte result = (byte) FocusHelper.navigate(cursor, rects);
                                        // A navigate result of 6 leaves compose by moving focus to
                                        // the top bar. Results of 100 or more confirm at index
                                        // result-100. Results of -100 or less only move to index
                                        // -result-100. -1 means nothing happened.
                                        if (result != 6) {
                                            if (result >= 100) {
                                                cursor = (byte) (result - 100);
                                                battleFlagB = 0;
                                                handleAction();
                                                break noFocusChange;
                                            }
                                            if (result <= -100) {
                                                cursor = (byte) (-result - 100);
                                                battleFlagB = 0;
                                                break noFocusChange;
                                            }
                                            if (result == -1) {
                                                break noFocusChange;
                                            }
                                            cursor = result;
                                            break noFocusChange;
                                        }
                                    }
                                    focusResult = 1;
                                    alertType = 12;
                                    break tabDone;
                                }
                                alertType = 12;
                                focusResult = -1;
                            }
                            if (focusResult == 0) {
                                battleFlagB = 0;
                            } else if (focusResult == 1) {
                                battleFlagB = 1;
                            }
                        } else {
                            // A different tab was selected: set it up
                            byte newTab = selectedTab;
                            battleFlagC = newTab;
                            if (newTab == 0) {
                                // Row height is two text lines plus padding, never below 50 px.
                                // For example, lineHeight 18 gives (18+2)*2 = 40, which is raised
                                // to 50.
                                if ((itemHeight = (short) ((lineHeight + 2) * 2)) < 50) {
                                    itemHeight = 50;
                                }
                                // the list draws its rows scrollOffset high
                                scrollOffset = itemHeight;
                                ScrollList.clearAll();
                                itemIds = getPageIds(0);
                                short[] bounds = new short[4];
                                bounds[0] = listBounds[0];
                                bounds[1] = listBounds[1];
                                bounds[2] = (short) (listBounds[2] - 20);
                                bounds[3] = listBounds[3];
                                // Rows are added only when addList returns 0.
                                if (ScrollList.addList("all", bounds) == 0) {
                                    for (int index = 0; index < itemIds.length; index++) {
                                        ScrollList.addItem("all", itemHeight);
                                    }
                                }
                                cursor = 0;
                                battleFlagB = 0;
                                ButtonList.reset();
                            } else if (newTab == 1) {
                                if ((itemHeight = (short) ((lineHeight + 2) * 2)) < 50) {
                                    itemHeight = 50;
                                }
                                // the list draws its rows scrollOffset high
                                scrollOffset = itemHeight;
                                ScrollList.clearAll();
                                short[] bounds = new short[4];
                                bounds[0] = listBounds[0];
                                bounds[1] = (short) Arith.addHeight(12, listBounds[1], 10);
                                bounds[2] = (short) (listBounds[2] - 20);
                                bounds[3] = (short) Arith.subtractHeight(12, listBounds[3], -10);
                                ScrollList.addList("doc", bounds);
                                int tabWidth = TipDialog.getButtonWidth(6);
                                int docTabWidth = TipDialog.getButtonWidth(5);
                                int docTabHeight = TipDialog.getButtonHeight(5);
                                // The gap between doc sub-tabs drops to 0 when four tab widths
                                // plus 15 px would not fit in the list width.
                                int tabGap = tabWidth * 4 + 15 > listBounds[2] ? 0 : 5;
                                TipDialog.getButtonHeight(12);
                                short docTabW = (short) docTabWidth;
                                short docTabH = (short) docTabHeight;
                                docTab0Bounds = new short[]{(short) (listBounds[0] + 5), listBounds[1], docTabW, docTabH};
                                buttonRects = new short[]{(short) Arith.secondColumnX(listBounds[0], 5, docTabWidth, tabGap, 5),
                                        listBounds[1], docTabW, docTabH};
                                // The doc screen draws the same two sub-tab rects under these names.
                                docTab0Rect = docTab0Bounds;
                                docTab1Rect = buttonRects;
                                cursor = 0;
                                // -1 forces the doc list to be built on the first frame of tab 1.
                                batchFlag = -1;
                            } else if (newTab == 2) {
                                if ((itemHeight = (short) ((lineHeight + 2) * 2)) < 50) {
                                    itemHeight = 50;
                                }
                                // the list draws its rows scrollOffset high
                                scrollOffset = itemHeight;
                                ScrollList.removeList("mail");
                                short[] bounds = new short[4];
                                bounds[0] = listBounds[0];
                                bounds[1] = (short) Arith.addHeight(12, listBounds[1], 10);
                                bounds[2] = (short) (listBounds[2] - 20);
                                bounds[3] = (short) Arith.subtractHeight(12, listBounds[3], -10);
                                ScrollList.addList("mail", bounds);
                                int mailTabWidth = TipDialog.getButtonWidth(12);
                                TipDialog.getButtonWidth(6);
                                int mailTabHeight = TipDialog.getButtonHeight(12);
                                short mailTabW = (short) mailTabWidth;
                                short mailTabH = (short) mailTabHeight;
                                mailTab0Bounds = new short[]{(short) (listBounds[0] + 5), listBounds[1], mailTabW, mailTabH};
                                mailMidRect = new short[]{(short) Arith.secondColumnX(listBounds[0], 5, mailTabWidth, 5, 5),
                                        listBounds[1], mailTabW, mailTabH};
                                hitRects = new short[]{(short) Arith.thirdColumnX(mailTabWidth, 5, 2, listBounds[0] + 5, 10),
                                        listBounds[1], mailTabW, mailTabH};
                                cursor = 0;
                                mailIndex = -1;
                                // hasPendingMail makes the first frame apply pendingMailIndex, so
                                // a sub-tab requested from outside is opened.
                                hasPendingMail = true;
                                composeStep = 0;
                            } else if (newTab == 3) {
                                showSysMailList();
                            } else if (newTab == 4) {
                                showMessageItemList();
                            } else if (newTab == 5) {
                                initAgreement();
                            }
                            alertType = 12;
                        }
                    } else {
                        battleFlagB = 1;
                        TipDialog.pressTime = 0L;
                        BaseInput.clearState();
                        confirmed = 0;
                        alertType = 12;
                    }
                } else {
                    dirty = true;
                    TipDialog.markPressed(closeRect[0], closeRect[1], closeRect[2], closeRect[3]);
                    confirmed = 0;
                    alertType = 12;
                }
            } else {
                confirmed = 0;
                alertType = 12;
            }
        }
        // An input state of 2, or a key confirm while the bar has focus, runs the confirm action
        // for the current focus.
        if (inputState == 2 || confirmed != 0) {
            // After the close button is pressed, the page resets, shows the loading text and
            // switches to the settings view (chatFilterView).
            if (dirty) {
                PageController.reset(0, 0, 0);
                TipDialog.showLoading(LocalizedText.getText(2538, "di_联网请求数据中", null));
                TipDialog.closable = false;
                TipDialog.loadingFlag = false;
                PageController.subState = 0;
                currentMailIndex = chatFilterView;
                dirty = false;
            } else {
                byte focus = battleFlagB;
                if (focus == 1) {
                    BaseInput.clearState();
                    ButtonList.close("menu");
                    ButtonList.reset();
                    return -1;
                }
                if (focus == 0) {
                    byte tab = battleFlagC;
                    if (tab == 0) {
                        handleBatchAction();
                    } else if (tab == 1) {
                        handleDocAction();
                    } else if (tab == 2) {
                        handleAction();
                    } else if (tab == 3) {
                        handleSysAction();
                    } else if (tab == 4) {
                        int action = eventAction;
                        if (action == 0) {
                            int selected = ScrollList.getSelected("message_event_itemlist");
                            // The event attach flag is found through the selected item's id, not
                            // its row, because the two can differ.
                            int flagIndex = findMailIndex(0, itemIds[selected]);
                            handleNetReply(itemIds[selected], attachFlags[0][flagIndex]);
                        } else {
                            int textId;
                            String textKey;
                            // Actions 2 and 1 open a confirm prompt on closeView with dialogKind 0
                            // and 1. choiceSlot records the source type. For action 2 with type 0
                            // it takes alertType, which is 12 on every path shown.
                            if (action == 2) {
                                currentMailIndex = closeView;
                                dialogKind = 0;
                                int type = eventType;
                                if (type == 0) {
                                    choiceSlot = (byte) alertType;
                                } else if (type == 1) {
                                    choiceSlot = 3;
                                } else if (type == 2) {
                                    choiceSlot = 10;
                                } else if (type == 3) {
                                    choiceSlot = 5;
                                }
                                textId = 1707;
                                textKey = "di_提示删此公文";
                            } else {
                                if (action != 1) {
                                    return 0;
                                }
                                currentMailIndex = closeView;
                                dialogKind = 1;
                                int type = eventType;
                                if (type == 0) {
                                    choiceSlot = 12;
                                } else if (type == 1) {
                                    choiceSlot = 3;
                                } else if (type == 2) {
                                    choiceSlot = 10;
                                } else if (type == 3) {
                                    choiceSlot = 5;
                                }
                                textId = 1708;
                                textKey = "di_提示标此公文";
                            }
                            TipDialog.showConfirm(LocalizedText.getText(textId, textKey, null), 0);
                        }
                    } else if (tab == 5) {
                        updateFaqMenu();
                    }
                }
            }
        }
        return 0;
    }
    public static short[] sideRect;
    public static short[] frameRect;
    public static short[] auxRect;
    public static short[] optionRectD;
    public static short[] optionRectE;
    public static short[] optionRectF;
    public static short[] mailListRect;
    public static String[][] itemTitles; // 邮件标题
    public static short[] mailListRectB;
    public static short[] mailListRectC;
    public static short[] mailListRectD;
    public static boolean reloadPage;
    public static final int fixedValue = 0;
    public static int stateCode;
    public static int stepCount;

    public static int updateMessageMenu() {// 消息菜单



        int firstPageIndex = currentPage2;


        // 点击关闭
        if (BaseInput
                .isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
            listScroll = 1;
            battleFlagB = 0;
            TipDialog.beginTouch( confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
        } else if (BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {
        		listScroll = 2;
        		battleFlagB=0;
        		TipDialog.beginTouch( backRegion[0], backRegion[1], backRegion[2], backRegion[3]);
        }

        // 点击选项
        // 移动光标
        if (BaseInput.isPointerAction(1, mailListRect[0], mailListRect[1], mailListRect[2], mailListRect[3])) {
            currentPage2 = 0;
            BaseInput.clearState();
        } else if (BaseInput
                .isPointerAction(1, mailListRectB[0], mailListRectB[1], mailListRectB[2], mailListRectB[3])) {
            currentPage2 = 1;
            BaseInput.clearState();
        } else if (BaseInput
                .isPointerAction(1, mailListRectC[0], mailListRectC[1], mailListRectC[2], mailListRectC[3])) {
            currentPage2 = 2;
            BaseInput.clearState();
        } else if (BaseInput
                .isPointerAction(1, mailListRectD[0], mailListRectD[1], mailListRectD[2], mailListRectD[3])) {
            currentPage2 = 3;
            BaseInput.clearState();
        }

        int lastPageIndex = currentPage2;


        // The same tab is still selected, so input goes to the item list. Mode 3 applies only when
        // neither close nor back was hit this frame, otherwise mode 2. A result of -100 or less
        // resets both states.
        if (firstPageIndex == lastPageIndex && lastPageIndex != -1) {// 选择道具

            int ret = ScrollList.handleInput("message_event_itemlist", (battleFlagB == 0 && listScroll == 0) ? 3 : 2);

            if (ret <= -100) {
                battleFlagB = 0;
                listScroll = 0;

            }


        } else {
            // The tab changed, so the list is rebuilt. -1 falls through to 0 and is normalised to
            // 0. Each tab asks getPageIdsByType for a different type, and tabs 1 and 3 use a -10
            // bottom offset instead of -15.
            switch (currentPage2) {
                case -1:
                case 0:
                    currentPage2 = 0;
                    ScrollList.removeList("message_event_itemlist");
                    ScrollList.addList("message_event_itemlist",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -15)});

                    itemIds = 用攻击种类取得四种邮件ID(128, 0);

                    // One row is added per id. Each row uses scrollOffset and nothing specific to
                    // its item.
                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("message_event_itemlist", scrollOffset);
                    }
                    break;
                case 1:
                    ScrollList.removeList("message_event_itemlist");
                    ScrollList.addList("message_event_itemlist",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -10)});
                    ScrollList.clearItems("message_event_itemlist");

                    itemIds = 用攻击种类取得四种邮件ID(17, 2);

                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("message_event_itemlist", scrollOffset);
                    }
                    break;
                case 2:
                    ScrollList.removeList("message_event_itemlist");
                    ScrollList.addList("message_event_itemlist",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -15)});

                    itemIds = 用攻击种类取得四种邮件ID(49, 2);


                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("message_event_itemlist", scrollOffset);
                    }
                    break;
                case 3:
                    ScrollList.removeList("message_event_itemlist");
                    ScrollList.addList("message_event_itemlist",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -10)});

                    itemIds = 用攻击种类取得四种邮件ID(18, 2);


                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("message_event_itemlist", scrollOffset);

                    }
                    break;
            }
            valneRen.game.GameUi2.refresh();

            listScroll = 0;
            battleFlagB = 0;
        }


        return -1;

    }

    /**
     * 系统消息菜单
     */
    public static int updateSysMenu() {

        int firstPageIndex = sysListCursor;

        // 点击关闭
        if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
            cursor = 1;
            battleFlagB = 0;
            TipDialog.beginTouch( confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);

        } else if (BaseInput.isPointerAction(1, backRegion[0], backRegion[1], backRegion[2], backRegion[3])) {

            cursor = 2;
            battleFlagB = 0;
            TipDialog.beginTouch( backRegion[0], backRegion[1], backRegion[2], backRegion[3]);
        } else if (BaseInput.isPointerAction(1, optionRectD[0], optionRectD[1], optionRectD[2], optionRectD[3])) {
            sysListCursor = 0;
            BaseInput.clearState();
        } else if (BaseInput.isPointerAction(1, optionRectE[0], optionRectE[1], optionRectE[2], optionRectE[3])) {
            sysListCursor = 1;
            BaseInput.clearState();
        } else if (BaseInput.isPointerAction(1, optionRectF[0], optionRectF[1], optionRectF[2], optionRectF[3])) {
            sysListCursor = 2;
            BaseInput.clearState();
        }

        // Key 8 and key 4 step through the tabs. Past the last tab (3) or before the first (0),
        // the outer "menu" tab is switched instead, and 1 is returned so the caller leaves this
        // menu.
        if (BaseInput.isSingleKeyPressed(8)) {

            if (sysListCursor == 3) {
                TabPanel.selectItem("menu", 4);
                BaseInput.clearState();
                return 1;
            }

            sysListCursor++;
        } else if (BaseInput.isSingleKeyPressed(4)) {

            if (sysListCursor == 0) {
                TabPanel.selectItem("menu", 2);
                BaseInput.clearState();
                return 1;
            }

            sysListCursor--;
        }

        int lastPageIndex = sysListCursor;


        if (firstPageIndex == lastPageIndex && lastPageIndex != -1) {// 选择道具


            // A nonzero cursor means focus is on the buttons below the list. Key 2 moves down and
            // returns 1 past button 3, key 65536 confirms, and key 1 moves up. The key event is
            // always consumed so the list below does not also react.
            if (cursor != 0) {
                if (BaseInput.isSingleKeyPressed(2)) {

                    if (cursor >= 3) {
                        return 1;
                    } else {
                        cursor++;
                    }
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    handleSysAction();

                } else if (BaseInput.isSingleKeyPressed(1)) {
                    cursor--;
                }
                BaseInput.clearKeyEvent();
            }

            int ret = ScrollList.handleInput("sys", (battleFlagB == 0 && cursor == 0) ? 3 : 2);


            // A result of 10000 or more is a list item confirm. -100 or less drops focus back to
            // the list. A result equal to the item count with no button focused moves focus to the
            // first button.
            if (ret >= 10000) {
                handleSysAction();

            } else if (ret <= -100) {
                battleFlagB = 0;
                cursor = 0;
            } else if (ret == ScrollList.getItemCount("sys") && cursor == 0) {
                cursor = 1;
            }

        } else {
            // Rebuild of the "sys" list on a tab change. -1 is treated as tab 0. There is no case
            // for 3, so reaching 3 by key 8 leaves the list as it was.
            switch (sysListCursor) {
                case -1:
                case 0:
                    sysListCursor = 0;
                    ScrollList.removeList("sys");
                    ScrollList.addList("sys",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -15)});

                    itemIds = 用攻击种类取得四种邮件ID(51, 0);

                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("sys", scrollOffset);

                    }
                    break;
                case 1:
                    ScrollList.removeList("sys");
                    ScrollList.addList("sys",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -15)});

                    itemIds = 用攻击种类取得四种邮件ID(48, 2);


                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("sys", scrollOffset);
                    }
                    break;
                case 2:
                    ScrollList.removeList("sys");
                    ScrollList.addList("sys",
                            new short[]{listBounds[0], (short) LayoutHelper.sumWithFontWidth(12, listBounds[1], 10),
                                    (short) (listBounds[2] - 20), (short) LayoutHelper.differenceFontOffset(12, listBounds[3], -15)});

                    itemIds = 用攻击种类取得四种邮件ID(50, 2);


                    for (int i = 0, len = itemIds.length; i < len; i++) {
                        ScrollList.addItem("sys", scrollOffset);
                    }
                    break;
            }
            valneRen.game.GameUi2.refresh();
            cursor = 0;
            battleFlagB = 0;
        }

        return -1;


    }

    // ============================== 数据层：loadSlotData ==============================

    public static void loadSlotData(String fileName, int msgType, boolean replaceAll) {
        boolean firstLoad = false;

        if (battleValues == null) {
            // 第一次初始化
            firstLoad = true;
        }

        long timeA = -1;
        // 本次是否新建了该槽位的数组
        boolean arraysCreated;
        // arraysCreated records whether this call created the slot's arrays. It is later used to
        // skip the reload and sound on the first fill.
        if (battleValues == null || battleValues[msgType] == null) {
            initPageArrays(msgType);
            arraysCreated = true;
        } else {
            arraysCreated = false;
        }


        byte[] isRead;

        long[] timeB;

        // The first byte of the file is the entry count. With zero or less and replaceAll false,
        // nothing is changed. With replaceAll true, the slot is still reset, and because the
        // append pass is skipped it ends up empty.
        int size = BaseIO.readByte(fileName);
        if (size <= 0 && !replaceAll)
            return;

        long[] id = new long[size];
        long[] timeE = new long[size];
        byte[] type = new byte[size];
        String[] message = new String[size];
        String[] theme = new String[size];
        timeB = new long[size];
        isRead = new byte[size];

        boolean isRead1 = false;

        // Each entry is read in a fixed order: id, type, timeE, message, theme, timeB, read flag.
        // Reading in any other order would misalign every later entry.
        for (int i = 0; i < size; i++) {


            id[i] = BaseIO.readLong(fileName);

            type[i] = BaseIO.readByte(fileName);
            timeE[i] = BaseIO.readLong(fileName);
            message[i] = BaseIO.readUTF(fileName);
            theme[i] = BaseIO.readUTF(fileName);
            timeB[i] = BaseIO.readLong(fileName);
            isRead[i] = BaseIO.readByte(fileName);


            // For type 48 entries dated on today's day of month, timeA keeps the id of the last
            // unread entry, but only until a read entry has been seen while timeA was still unset.
            // After that, later unread entries no longer change timeA.
            if (type[i] == 48 && BaseUtil.getField(timeB[i], Calendar.DAY_OF_MONTH) == BaseUtil.getField(PageMain
                    .getCurTime(), Calendar.DAY_OF_MONTH)) {


                if (isRead[i] == 1 && timeA < 0) {

                    isRead1 = true;
                }

                if (isRead[i] == 0 && !isRead1) {
                    timeA = id[i];
                }
            }
        }

        // 保存原始数据


        long[] oldIds = battleValues[msgType];
        // These references must be taken before initPageArrays replaces the slot arrays, or the
        // carry-over below would read the fresh, empty arrays.
        byte[] oldTypes = attachFlags[msgType];
        long[] oldTimeE = mailTimeTable[msgType];
        String[] videoPath = mailContentTable[msgType];
        String[] itemDspInfo = itemTitles[msgType];
        String[] list = bodies[msgType];
        long[] mailStatusTable = enemyValues[msgType];
        byte[] oldReadFlags = itemTypes[msgType];
        byte[] oldAttachFlags = pageAttachFlags;
        String[] oldEnemyLines = enemyLines;
        String[] oldAllyLines = allyLines;
        String[][] oldEnemyGeneDescs = enemyGeneDescs;
        String[][] oldAllyTexts = allyTexts;
        int[] oldEnemyCounts = enemyCounts;
        short[][][] oldEnemyRegions = enemyRegions;
        int[] oldAllyCounts = allyCounts;
        short[][][] oldEnemyTiles = enemyTiles;
        short[][][] oldAllyTiles = allyTiles;
        String[] oldHeroNames = heroNames;
        String[][] oldPageLinks = pageLinks;
        String[] oldItemNames = itemNames;


        // Rebuilds empty arrays for this slot; the old references taken just above are the only
        // way left to reach the previous contents.
        initPageArrays(msgType);
        // 赋值

        if (size > 3000) {
            size = 3000;
        }

        for (int i = 0; i < size; i++) {

            battleValues[msgType][i] = id[i];
            attachFlags[msgType][i] = type[i];
            mailTimeTable[msgType][i] = timeE[i];
            mailContentTable[msgType][i] = message[i];
            itemTitles[msgType][i] = theme[i];
            enemyValues[msgType][i] = timeB[i];
            itemTypes[msgType][i] = isRead[i];

            // Matches each new id against the old slot by id; on a hit the old timeE and body
            // replace the freshly read timeE, so text already held for a known id survives the
            // reload. Only the first match is used because of the break.
            for (int i1 = 0; i1 < oldIds.length; i1++) {
                if (battleValues[msgType][i] != oldIds[i1]) {
                    continue;
                } else {
                    mailTimeTable[msgType][i] = oldTimeE[i1];
                    bodies[msgType][i] = list[i1];
                }
                // Slot 0 carries the per-message battle detail arrays; these are single-dimension
                // and indexed like the slot, so they move with the matched id.
                if (msgType == 0) {

                    pageAttachFlags[i] = oldAttachFlags[i1];
                    enemyLines[i] = oldEnemyLines[i1];
                    allyLines[i] = oldAllyLines[i1];
                    enemyGeneDescs[i] = oldEnemyGeneDescs[i1];
                    allyTexts[i] = oldAllyTexts[i1];
                    enemyCounts[i] = oldEnemyCounts[i1];
                    enemyRegions[i] = oldEnemyRegions[i1];
                    allyCounts[i] = oldAllyCounts[i1];
                    enemyTiles[i] = oldEnemyTiles[i1];
                    allyTiles[i] = oldAllyTiles[i1];
                    heroNames[i] = oldHeroNames[i1];
                    pageLinks[i] = oldPageLinks[i1];
                    itemNames[i] = oldItemNames[i1];
                }
                break;
            }
        }
        // 保留原有数据

        if (!replaceAll) {
            int j = 0;
            // Appends the old entries after the new ones, starting from old index 0, until the
            // slot holds 3000 entries. Example: 10 new entries keep old entries 0 to 2989 at
            // positions 10 to 2999. This assumes the old arrays have at least 3000 - size entries.
            for (int i1 = size; i1 < 3000; i1++, j++) {

                battleValues[msgType][i1] = oldIds[j];
                attachFlags[msgType][i1] = oldTypes[j];
                mailTimeTable[msgType][i1] = oldTimeE[j];
                mailContentTable[msgType][i1] = videoPath[j];
                itemTitles[msgType][i1] = itemDspInfo[j];
                bodies[msgType][i1] = list[j];
                enemyValues[msgType][i1] = mailStatusTable[j];
                itemTypes[msgType][i1] = oldReadFlags[j];
                if (msgType == 0) {
                    pageAttachFlags[i1] = oldAttachFlags[j];
                    enemyLines[i1] = oldEnemyLines[j];
                    allyLines[i1] = oldAllyLines[j];
                    enemyGeneDescs[i1] = oldEnemyGeneDescs[j];
                    allyTexts[i1] = oldAllyTexts[j];
                    enemyCounts[i1] = oldEnemyCounts[j];
                    enemyRegions[i1] = oldEnemyRegions[j];
                    allyCounts[i1] = oldAllyCounts[j];
                    enemyTiles[i1] = oldEnemyTiles[j];
                    allyTiles[i1] = oldAllyTiles[j];
                    heroNames[i1] = oldHeroNames[j];
                    pageLinks[i1] = oldPageLinks[j];
                    itemNames[i1] = oldItemNames[j];
                }

            }
        }


        // Only when the msgType 0 arrays already existed before this call: the first fill of that
        // slot does not play the sound or set reloadPage.
        if (msgType == 0 && !arraysCreated) {
            if (ChannelConfig.getPlatform().equals("j2me")) {
                SoundManager2.playMusic(1, 1, "choose.mav", 1);
            }

            reloadPage = true;
        }


        // Only on the very first load, when battleValues was still null, does an unread type 48
        // message from today trigger checkMessage and queue page action 3.
        if (firstLoad && timeA >= 0) {

            发送邮件(timeA);

            pendingPageAction = 3;

        }

        // 邮件数量检测

        int previousCount = lastSlotCount;
        // The new count is saved before the comparison, so a rise in unread status-0 messages
        // flags reloadPage only once.
        lastSlotCount = 回传这个种类1有几个(0);

        if (回传这个种类1有几个(0) > previousCount) {
            reloadPage = true;
        }

    }
    public static byte[][] itemFlags2;
    public static String[][] itemNames2;
    public static short[] headerRect;
    public static final int PAGE_TYPE = 0;

    /**
     * Parses a server reply for the mail page. It starts with a short result code and a byte
     * response type. On success the type selects how the rest is read: 0 and 1 give a full list, 3
     * and 4 give a single-row update. The fields must be read in exactly this order, because each
     * read advances through the same data.
     */
    public static void handleDetailResponse(String data) {
        TipDialog.closable = false;
        short resultCode = BaseIO.readShort(data);
        byte responseType = BaseIO.readByte(data);
        String errorMsg = "";
        if (resultCode == -1) {
            String msg = LocalizedText.getText(2481, "di_载入失败", null);
            errorMsg = msg;
            loadState = 0;
        } else if (resultCode == -2) {
            String msg = LocalizedText.getText(2465, "di_问题数满无法新建", null);
            errorMsg = msg;
            loadState = 0;
        } else if (resultCode == -3) {
            String msg = LocalizedText.getText(2482, "di_邮件已评价不可回复", null);
            errorMsg = msg;
            loadState = 0;
        } else if (resultCode == -1002) {
            String msg = LocalizedText.getText(2483, "di_找不到对应邮件", null);
            errorMsg = msg;
            // From here on, validation codes show their message but leave loadState as it is, so
            // the page stays in its current state. The codes above all reset it to 0.
            loadState = 0;
        } else if (resultCode == -1003) {
            String msg = LocalizedText.getText(2484, "di_标题类型为空", null);
            errorMsg = msg;
        } else if (resultCode == -1004) {
            String msg = LocalizedText.getText(2485, "di_标题类型长度错误", null);
            errorMsg = msg;
        } else if (resultCode == -1005) {
            String msg = LocalizedText.getText(2486, "di_标题为空", null);
            errorMsg = msg;
        } else if (resultCode == -1006) {
            String msg = LocalizedText.getText(2487, "di_标题长度错误", null);
            errorMsg = msg;
        } else if (resultCode == -1007) {
            String msg = LocalizedText.getText(2488, "di_内容为空", null);
            errorMsg = msg;
        } else if (resultCode == -1008) {
            String msg = LocalizedText.getText(2489, "di_内容长度错误", null);
            errorMsg = msg;
        } else if (resultCode == -1009) {
            String msg = LocalizedText.getText(2475, "di_输入手机号码错误", null);
            errorMsg = msg;
        } else if (resultCode == -1010) {
            String msg = LocalizedText.getText(2490, "di_玩家评价意见过长", null);
            errorMsg = msg;
        } else if (resultCode == -10) {
            String msg = LocalizedText.getText(2478, "di_请等待时间冷却", null);
            errorMsg = msg;
        } else if (resultCode == (byte) 0x0) {
            byte count = BaseIO.readByte(data);
            // Types 0 and 1 both rebuild every per-mail array from scratch at the length the
            // server sends, so the rows from any earlier load are dropped rather than merged.
            if (responseType == (byte) 0x0 || responseType == (byte) 0x1) {
                mailIds = new long[count];
                listTitles = new String[count];
                mailTypes = new byte[count];
                mailReadFlags = new byte[count];
                mailDates = new long[count];
                mailDateTexts = new String[count];
                cooldownDurations = new long[count];
                cooldownStarts = new long[count];
                itemFlags = new byte[count][];
                itemFlags2 = new byte[count][];
                itemNames2 = new String[count][];
                stageNames = new String[count][];
                itemTimes = new long[count][];
                itemDetails = new String[count][];
                // The counter is a byte, like the count it is read from. A count byte of 128 or
                // more is negative, so the arrays cannot hold that many rows.
                byte i = 0x0;
                while (i < count) {
                    mailIds[i] = BaseIO.readLong(data);
                    listTitles[i] = BaseIO.readUTF(data);
                    mailTypes[i] = BaseIO.readByte(data);
                    mailReadFlags[i] = BaseIO.readByte(data);
                    mailDates[i] = BaseIO.readLong(data);
                    StringBuilder sb = new StringBuilder();
                    LayoutHelper.appendField(mailDates[i], 1, sb, "_");
                    LayoutHelper.appendField(mailDates[i], 2, sb, "_");
                    LayoutHelper.appendField(mailDates[i], 5, sb, " ");
                    LayoutHelper.appendField(mailDates[i], 11, sb, ":");
                    // The minute field gets a leading zero by hand so the time reads as "9:05" and
                    // not "9:5". The hour and date fields are appended without padding.
                    if (BaseUtil.getField(mailDates[i], 12) <= 9) {
                        StringBuilder sb2 = LayoutHelper.builderOf("0");
                        sb2.append(BaseUtil.getField(mailDates[i], 12));
                        mailDateTexts[i] = sb.append(sb2.toString()).toString();
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        LayoutHelper.appendField(mailDates[i], 12, sb3, "");
                        mailDateTexts[i] = sb.append(sb3.toString()).toString();
                    }
                    // A freshly loaded list starts with no cooldown. Only a detail response sets a
                    // nonzero duration together with the start time it is measured from.
                    cooldownDurations[i] = 0;
                    cooldownStarts[i] = 0;
                    i = (byte) (i + 1);
                }
                // Clearing the selection after a reload keeps selectedIndex from pointing at a row
                // that may no longer exist in the new, possibly shorter, arrays.
                actionCode = -1;
                selectedIndex = -1;
            } else if (responseType == (byte) 0x1) {
                // never reached: type 1 is loaded in full above
                long[] oldIds = mailIds;
                // With five or more rows the length stays the same. Index 4 is overwritten by the
                // shift, and any rows past index 4 are left untouched.
                if (oldIds.length >= 5) {
                    // drop the last entry and make room at the top
                    for (int i = 4; i > 0; i--) {
                        mailIds[i] = mailIds[i - 1];
                        listTitles[i] = listTitles[i - 1];
                        mailTypes[i] = mailTypes[i - 1];
                        mailReadFlags[i] = mailReadFlags[i - 1];
                        mailDates[i] = mailDates[i - 1];
                        mailDateTexts[i] = mailDateTexts[i - 1];
                        cooldownDurations[i] = cooldownDurations[i - 1];
                        cooldownStarts[i] = cooldownStarts[i - 1];
                        itemFlags[i] = itemFlags[i - 1];
                        itemFlags2[i] = itemFlags2[i - 1];
                        itemNames2[i] = itemNames2[i - 1];
                        stageNames[i] = stageNames[i - 1];
                        itemTimes[i] = itemTimes[i - 1];
                        itemDetails[i] = itemDetails[i - 1];
                    }
                    mailIds[0] = BaseIO.readLong(data);
                    listTitles[0] = BaseIO.readUTF(data);
                    mailTypes[0] = BaseIO.readByte(data);
                    mailReadFlags[0] = BaseIO.readByte(data);
                    mailDates[0] = BaseIO.readLong(data);
                    StringBuilder sb = new StringBuilder();
                    LayoutHelper.appendField(mailDates[0], 1, sb, "_");
                    LayoutHelper.appendField(mailDates[0], 2, sb, "_");
                    LayoutHelper.appendField(mailDates[0], 5, sb, " ");
                    LayoutHelper.appendField(mailDates[0], 11, sb, ":");
                    if (BaseUtil.getField(mailDates[0], 12) <= 9) {
                        StringBuilder sb2 = LayoutHelper.builderOf("0");
                        sb2.append(BaseUtil.getField(mailDates[0], 12));
                        mailDateTexts[0] = sb.append(sb2.toString()).toString();
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        LayoutHelper.appendField(mailDates[0], 12, sb3, "");
                        mailDateTexts[0] = sb.append(sb3.toString()).toString();
                    }
                } else {
                    // Below five rows the arrays grow by one, and the new mail goes at index 0
                    // ahead of the old rows. For example, 3 old rows give size 4, with old row k
                    // moved to k+1.
                    int size = oldIds.length + 1;
                    String[] oldTitles = listTitles;
                    byte[] oldTypes = mailTypes;
                    byte[] oldReadFlags = mailReadFlags;
                    long[] oldDates = mailDates;
                    String[] oldDateTexts = mailDateTexts;
                    long[] oldDurations = cooldownDurations;
                    long[] oldStarts = cooldownStarts;
                    byte[][] oldItemFlags = itemFlags;
                    byte[][] oldItemFlags2 = itemFlags2;
                    String[][] oldItemNames2 = itemNames2;
                    String[][] oldStageNames = stageNames;
                    long[][] oldItemTimes = itemTimes;
                    String[][] oldItemDetails = itemDetails;
                    mailIds = new long[size];
                    listTitles = new String[size];
                    mailTypes = new byte[size];
                    mailReadFlags = new byte[size];
                    mailDates = new long[size];
                    mailDateTexts = new String[size];
                    cooldownDurations = new long[size];
                    cooldownStarts = new long[size];
                    itemFlags = new byte[size][];
                    itemFlags2 = new byte[size][];
                    itemNames2 = new String[size][];
                    stageNames = new String[size][];
                    itemTimes = new long[size][];
                    itemDetails = new String[size][];
                    mailIds[0] = BaseIO.readLong(data);
                    listTitles[0] = BaseIO.readUTF(data);
                    mailTypes[0] = BaseIO.readByte(data);
                    mailReadFlags[0] = BaseIO.readByte(data);
                    mailDates[0] = BaseIO.readLong(data);
                    StringBuilder sb = new StringBuilder();
                    LayoutHelper.appendField(mailDates[0], 1, sb, "_");
                    LayoutHelper.appendField(mailDates[0], 2, sb, "_");
                    LayoutHelper.appendField(mailDates[0], 5, sb, " ");
                    LayoutHelper.appendField(mailDates[0], 11, sb, ":");
                    if (BaseUtil.getField(mailDates[0], 12) <= 9) {
                        StringBuilder sb2 = LayoutHelper.builderOf("0");
                        sb2.append(BaseUtil.getField(mailDates[0], 12));
                        mailDateTexts[0] = sb.append(sb2.toString()).toString();
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        LayoutHelper.appendField(mailDates[0], 12, sb3, "");
                        mailDateTexts[0] = sb.append(sb3.toString()).toString();
                    }
                    cooldownDurations[0] = 0;
                    cooldownStarts[0] = 0;
                    // The per-mail item arrays are moved by reference, not copied, so each row
                    // keeps the detail it already loaded.
                    for (int i = 1; i < size; i++) {
                        mailIds[i] = oldIds[i - 1];
                        listTitles[i] = oldTitles[i - 1];
                        mailTypes[i] = oldTypes[i - 1];
                        mailReadFlags[i] = oldReadFlags[i - 1];
                        mailDates[i] = oldDates[i - 1];
                        mailDateTexts[i] = oldDateTexts[i - 1];
                        cooldownDurations[i] = oldDurations[i - 1];
                        cooldownStarts[i] = oldStarts[i - 1];
                        itemFlags[i] = oldItemFlags[i - 1];
                        itemFlags2[i] = oldItemFlags2[i - 1];
                        itemNames2[i] = oldItemNames2[i - 1];
                        stageNames[i] = oldStageNames[i - 1];
                        itemTimes[i] = oldItemTimes[i - 1];
                        itemDetails[i] = oldItemDetails[i - 1];
                    }
                }
                actionCode = -1;
                selectedIndex = -1;
            } else {
                if (responseType == (byte) 0x3 || responseType == (byte) 0x4) {
                    // Types 3 and 4 update one existing row, found by its id. The title string is
                    // read at 264 only to advance the reader and is not stored, because the list
                    // keeps the title it already has.
                    long mailId = BaseIO.readLong(data);
                    int i = 0;
                    while (true) {
                        if (i >= mailIds.length) {
                            i = -1;
                            break;
                        } else if (mailIds[i] == mailId) {
                            break;
                        } else {
                            i++;
                        }
                    }
                    // When no row has the id, the page goes back to the list state and warns, and
                    // nothing more is read from the response.
                    if (i == -1) {
                        loadState = 0;
                        actionCode = -1;
                        TipDialog.showWarning("error");
                        return;
                    }
                    BaseIO.readUTF(data);
                    mailTypes[i] = BaseIO.readByte(data);
                    mailReadFlags[i] = BaseIO.readByte(data);
                    mailDates[i] = BaseIO.readLong(data);
                    StringBuilder sb = new StringBuilder();
                    LayoutHelper.appendField(mailDates[i], 1, sb, "_");
                    LayoutHelper.appendField(mailDates[i], 2, sb, "_");
                    LayoutHelper.appendField(mailDates[i], 5, sb, " ");
                    LayoutHelper.appendField(mailDates[i], 11, sb, ":");
                    if (BaseUtil.getField(mailDates[i], 12) <= 9) {
                        StringBuilder sb2 = LayoutHelper.builderOf("0");
                        sb2.append(BaseUtil.getField(mailDates[i], 12));
                        mailDateTexts[i] = sb.append(sb2.toString()).toString();
                    } else {
                        StringBuilder sb3 = new StringBuilder();
                        LayoutHelper.appendField(mailDates[i], 12, sb3, "");
                        mailDateTexts[i] = sb.append(sb3.toString()).toString();
                    }
                    addQuestionText = "";
                    // Type 3 opens the questionnaire and marks the agreement done. Type 4 ends the
                    // flow with a thank-you message instead. Both clear any half-typed question
                    // text first.
                    if (responseType == (byte) 0x3) {
                        initQuestionnaire();
                        agreeDone = true;
                    } else {
                        agreeDone = false;
                        loadState = 0;
                        actionCode = -1;
                        String msg = LocalizedText.getText(2491, "di_感谢评价", null);
                        TipDialog.showWrapped(msg, 1);
                    }
                }
                // Types 3 and 4, and any other type, return here so that the list reset below runs
                // only after a full reload with type 0 or 1.
                return;
            }
            // A successful reload closes any open choice menu and leaves the page idle with an
            // empty question.
            battleFlagB = 0;
            choiceMenuOpen = false;
            loadState = 0x0;
            askDetailText = "";
        }
        // Only non-empty messages raise a dialog, so a successful response closes silently.
        if (!errorMsg.equals("")) {
            TipDialog.showWrapped(errorMsg, 1);
        }
    }

    /**
     * Parses the reply that brings in one mail's detail. It refreshes the selected row's date,
     * cooldown and item lines, and lays out the scrolling detail area. The row it writes to is
     * selectedIndex, so that must already point at the mail being opened.
     */
    public static void handleSendResponse(String data) {
        short resultCode = BaseIO.readShort(data);
        String msg = "";
        TipDialog.closable = false;
        if (resultCode == (byte) 0x0) {
            long mailId = BaseIO.readLong(data);
            int i = 0;
            while (true) {
                if (i >= mailIds.length) {
                    i = -1;
                    break;
                }
                if (mailIds[i] == mailId) {
                    break;
                }
                i++;
            }
            mailTypes[i] = BaseIO.readByte(data);
            BaseIO.readUTF(data);
            mailDates[selectedIndex] = BaseIO.readLong(data);

            StringBuilder sb = new StringBuilder();
            LayoutHelper.appendField(mailDates[selectedIndex], 1, sb, "_");
            LayoutHelper.appendField(mailDates[selectedIndex], 2, sb, "_");
            LayoutHelper.appendField(mailDates[selectedIndex], 5, sb, " ");
            LayoutHelper.appendField(mailDates[selectedIndex], 11, sb, ":");
            if (BaseUtil.getField(mailDates[selectedIndex], 12) <= 9) {
                StringBuilder sb2 = LayoutHelper.builderOf("0");
                sb2.append(BaseUtil.getField(mailDates[selectedIndex], 12));
                mailDateTexts[selectedIndex] = sb.append(sb2.toString()).toString();
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(BaseUtil.getField(mailDates[selectedIndex], 12));
                sb3.append("");
                mailDateTexts[selectedIndex] = sb.append(sb3.toString()).toString();
            }
            // The interval is kept as received. A nonzero value also stamps the current time, so
            // the remaining cooldown can be measured from the moment this reply arrived.
            long interval = BaseIO.readLong(data);
            cooldownDurations[selectedIndex] = interval;
            if (cooldownDurations[selectedIndex] != 0) {
                cooldownStarts[selectedIndex] = BaseUtil.getCurTime();
            }

            // A count of zero leaves the row's item arrays null rather than empty. The height loop
            // at 402 checks for null before reading them.
            short count = BaseIO.readShort(data);
            if (count == 0) {
                itemFlags[selectedIndex] = null;
                itemFlags2[selectedIndex] = null;
                itemNames2[selectedIndex] = null;
                stageNames[selectedIndex] = null;
                itemTimes[selectedIndex] = null;
                itemDetails[selectedIndex] = null;
            } else {
                itemFlags[selectedIndex] = new byte[count];
                itemFlags2[selectedIndex] = new byte[count];
                itemNames2[selectedIndex] = new String[count];
                stageNames[selectedIndex] = new String[count];
                itemTimes[selectedIndex] = new long[count];
                itemDetails[selectedIndex] = new String[count];

                // Item times are formatted the same way as mail dates, and the padded text is kept
                // in itemDetails beside the raw value.
                short j = 0x0;
                while (j < count) {
                    itemFlags[selectedIndex][j] = BaseIO.readByte(data);
                    itemFlags2[selectedIndex][j] = BaseIO.readByte(data);
                    itemNames2[selectedIndex][j] = BaseIO.readUTF(data);
                    stageNames[selectedIndex][j] = BaseIO.readUTF(data);
                    itemTimes[selectedIndex][j] = BaseIO.readLong(data);
                    StringBuilder sb4 = new StringBuilder();
                    LayoutHelper.appendField(itemTimes[selectedIndex][j], 1, sb4, "_");
                    LayoutHelper.appendField(itemTimes[selectedIndex][j], 2, sb4, "_");
                    LayoutHelper.appendField(itemTimes[selectedIndex][j], 5, sb4, " ");
                    LayoutHelper.appendField(itemTimes[selectedIndex][j], 11, sb4, ":");
                    if (BaseUtil.getField(itemTimes[selectedIndex][j], 12) <= 9) {
                        StringBuilder sb5 = LayoutHelper.builderOf("0");
                        sb5.append(BaseUtil.getField(itemTimes[selectedIndex][j], 12));
                        itemDetails[selectedIndex][j] = sb4.append(sb5.toString()).toString();
                    } else {
                        StringBuilder sb6 = new StringBuilder();
                        LayoutHelper.appendField(itemTimes[selectedIndex][j], 12, sb6, "");
                        itemDetails[selectedIndex][j] = sb4.append(sb6.toString()).toString();
                    }
                    j = (short) (j + 1);
                }
            }

            int i2 = BasePaint.getFontHeight();
            battleFlagB = 0;
            actionCode = -1;
            // altItemRect sits 10 pixels to the left of the header, sized to icon 41.
            altItemRect = new short[]{(short) (headerRect[0] - 10 - TipDialog.iconWidth(41)), headerRect[1], (short) TipDialog.iconWidth(41), (short) TipDialog.iconHeight(41)};
            // The form strip is inset 20 pixels on each side of the list. It is one font line plus
            // 10 pixels tall, and sits above resource 10105.
            formRect = new short[]{(short) (listBounds[0] + 20), (short) (LayoutHelper.bottomOffset(listBounds[1], listBounds[3], i2, -10) - BaseRes.getResHeight(10105, 0)), (short) (listBounds[2] - 40), (short) (i2 + 10)};
            int h = TipDialog.iconHeight(12);
            int btnH = LayoutHelper.spanHeight(12, listBounds[3], -20) - i2 * 2 - 20 - BaseRes.getResHeight(10105, 0);
            short[] rect = new short[]{(short) (listBounds[0] + 25), (short) (listBounds[1] + h + 15 + i2), (short) (listBounds[2] - 50 - 20), (short) btnH};
            // The button list is removed before it is created, so reopening a detail does not
            // leave a stale list registered under the same name.
            GameUi2.remove("CS_conns_msgdetail");
            GameUi2.create("CS_conns_msgdetail", rect);
            int totalHeight = 0;
            // The text width leaves room for a full-width date sample plus 15 pixels of margin.
            // Each item wraps within what remains.
            int available = rect[2] - 5 - 10 - BasePaint.getStringWidth("2222年22月22日 22:22");
            int lineH = 0;
            for (int i3 = 0; stageNames[selectedIndex] != null && i3 < stageNames[selectedIndex].length; i3++) {
                lineH = 5 + TipDialog.textHeight(itemNames2[selectedIndex][i3] + ":" + stageNames[selectedIndex][i3], available);
                // Each item takes at least two font lines and adds 5 pixels of spacing. For
                // example, with a font height of 16, a one-line item still uses 32 + 5 + 5 = 42
                // pixels.
                if (lineH < i2 * 2) {
                    lineH = i2 * 2;
                }
                totalHeight += lineH + 5;
            }
            GameUi2.setContentSize("CS_conns_msgdetail", rect[2], totalHeight);
            // Scrolling is set only when the content is taller than the visible box. The range is
            // the overflow, so 300 pixels of content in a 200-pixel box scrolls by 100.
            if (totalHeight > rect[3]) {
                GameUi2.setScrollRange("CS_conns_msgdetail", totalHeight - rect[3]);
            }
            addQuestionText = "";
            agreeDone = false;
            // loadState 2 switches the page to the detail view. It comes last, after the row data
            // and the layout are both in place.
            loadState = 0x2;
        } else if (resultCode == -1) {
            msg = "RESULT_FAIL";
        } else if (resultCode == -2) {
            msg = "RESULT_NOT_FOUNT";
        } else if (resultCode == -1007) {
            msg = LocalizedText.getText(2488, "di_内容为空", null);
        } else if (resultCode == -1008) {
            msg = LocalizedText.getText(2493, "di_发送内容过长", null);
        } else if (resultCode == -10) {
            msg = LocalizedText.getText(2478, "di_请等待时间冷却", null);
        } else {
            msg = "Error!";
        }
        if (!msg.equals("")) {
            TipDialog.showWrapped(msg, 1);
        }
    }
    public static byte sendMode;// 发送类型
    public static String[] mailerRanks;
    
    public static void readMailList(String jk) {
        valneRen.game.TipDialog.closable = false;
        if (BaseIO.readByte(jk) == 0) {
            long pageKey = BaseIO.readLong(jk);
            lineCount = BaseIO.readShort(jk);
            // The text cache is rebuilt when the page key changes, when nothing is cached yet, or
            // when the total count no longer matches the array length; otherwise entries from
            // earlier pages are kept and only the received slice is overwritten.
            if (pageKey != cacheKey || lines == null || (lines != null && lines.length != lineCount))
                lines = new String[lineCount];// 当邮件数量不一致时重新创建
            cacheKey = pageKey;
            columns = BaseIO.readShort(jk);
            currentPage = BaseIO.readShort(jk);

            // A zero or negative per-page count from the server is clamped to 1 so the page-count
            // division below can never divide by zero.
            if (columns <= 0)
                columns = 1;
            // The first string arrives at absolute index kl, so the loop below stores strings kl
            // through kl+nk-1.
            int kl = BaseIO.readShort(jk);
            int nk = BaseIO.readByte(jk);

            // If the received strings already cover every line, the page count is taken as nk
            // directly; otherwise it is the ceiling of lineCount / columns, for example 23 lines
            // at 10 per page gives 2 + 1 = 3 pages.
            if (nk * columns >= lineCount) {
                linesPerPage = nk;
            } else if (columns == 1 || combatCourse != columns)
                linesPerPage = lineCount / columns + (lineCount % columns == 0 ? 0 : 1);

            for (int mn = 0; mn < nk; mn++) {
                String entry = BaseIO.readUTF(jk);
                int pos = kl + mn;
                // Strings whose absolute position falls outside the cached array are dropped
                // instead of throwing, which matters when the server's start index and the total
                // disagree.
                if (pos >= 0 && pos < lines.length)
                    lines[pos] = entry;
            }

            // em accumulates the wrapped height of the received strings at the dialog width minus
            // 30 and is used as the scroll box content height.
            int em = 0;
            if (lines != null) {
                for (int mn = 0; mn < nk; mn++) {
                    int pos = kl + mn;
                    if (pos < 0 || pos >= lines.length)
                        continue;
                    String fn = lines[pos];
                    em = LayoutHelper.textWidthPlusOffset(valneRen.game.GameUi.dialogRect[2], -30, fn, em);
                }
            }
            
            // Both scroll attributes of the "battle" box are reset to zero before resizing, so a
            // new page always starts unscrolled; index 5 is the same value read later as the body
            // scroll offset.
            ButtonList.getBoxAttrs("battle")[6] = 0;
            ButtonList.getBoxAttrs("battle")[5] = 0;
            int tw = valneRen.game.GameUi.dialogRect[2] - 30;
            // Twenty pixels are added to the measured text height as padding inside the scroll
            // box.
            int th = em + 20;
            ButtonList.setBoxSize("battle", tw, th);
        } else {
            // A non-zero status byte discards the cached list, so the following draw sees a null
            // array.
            lines = null;
        }
        // This runs on both the success and failure paths.
        layoutProcessPage(currentPage);
    }

    public static void handleAction() {
        long id = 0;
        switch (mailIndex) {
            case 1:
                if (cursor == 0) {
                    // The mail id comes from the current selection in the "mail" list, so that
                    // selection must index within itemIds.
                    id = itemIds[ScrollList.getSelected("mail")];
                    handleNetReply(id, (byte) 33);
                } else if (cursor == 2) {
                    currentMailIndex = closeView;
                    batchAction = 0;
                    String text = LocalizedText.getText(1711, "di_提示删发件箱", null);
                    valneRen.game.TipDialog.showButtons(text, 0);
                    // choiceSlot is set to 7 for this panel and to 6 for panel 0, letting the
                    // confirmation handler tell which box the batch operation applies to.
                    choiceSlot = 7;
                }
                break;
            case 2:
                if (cursor == 0) {
                    // recordLoaded marks a request in flight; the recipient picker shows the
                    // "requesting" text instead of rows while it is true.
                    recordLoaded = true;
                    PacketBuffer.addPacket((short) 6154, new byte[] {0});
                    switchMode(1);
                    currentMailIndex = detailView;
                    return;
                } else if (cursor == 1) {
                    ExpeditionPanel.pendingMode = 1;
                    ClanPanel.sendSocialInfo(0);
                    ClanPanel.buttonByte = 1;
                    switchMode(1);
                    currentMailIndex = detailView;
                    recordLoaded = true;
                    return;
                } else if (cursor == 2) {
                    TabPanel.selectItem("menu", 5);
                } else if (cursor == 3 && BaseExt.getCurPatForm() == 3) {
                    return;
                } else if (cursor == 3) {
                    BaseInput.showText("receiver", LocalizedText.getText(1660, "di_收件人", null), emptyText, 0, 2, 10, 0, false);
                    return;
                } else if (cursor == 4 && BaseExt.getCurPatForm() == 3) {
                    return;
                } else if (cursor == 4) {
                    BaseInput.showText("title", LocalizedText.getText(1661, "di_标题", null), titleText, 0, 0, 20, 0, false);
                    return;
                } else if (cursor == 5 && BaseExt.getCurPatForm() == 3) {
                    return;
                } else if (cursor == 5) {
                    BaseInput.showText("content", LocalizedText.getText(170, "di_内容", null), bodyText, 0, 0, 100, 0, false);
                    return;
                } else if (cursor == 6) {
                    // The three fields are checked in the order recipient, title, body, and only
                    // the first empty one is reported; nothing is sent until all three are
                    // non-empty.
                    if (emptyText.equals("")) {
                        valneRen.game.TipDialog.showWrapped(LocalizedText.getText(1712, "di_提示收件人空", null), 1);
                        return;
                    } else if (titleText.equals("")) {
                        valneRen.game.TipDialog.showWrapped(LocalizedText.getText(1713, "di_提示标题空", null), 1);
                        return;
                    } else if (bodyText.equals("")) {
                        valneRen.game.TipDialog.showWrapped(LocalizedText.getText(1714, "di_提示内容空", null), 1);
                        return;
                    } else {
                        // Only send modes 0 and 1 send anything, but for any value the view still
                        // returns to the list and the sending notice is shown.
                        if (sendMode == 0)
                            请求发送邮件(0, emptyText, titleText, bodyText);
                        else if (sendMode == 1)
                            请求发送邮件(1, emptyText, titleText, bodyText);
                        currentMailIndex = defaultMode;
                        valneRen.game.TipDialog.showMessage(LocalizedText.getText(1682, "di_联网发送邮件", null));
                        // Title and body are cleared after sending while the recipient is kept.
                        titleText = "";
                        bodyText = "";
                    }
                } else {
                    return;
                }
                // Reached only by cursor 2 and a successful send; every other branch of this panel
                // has already returned.
                BaseInput.clearText();
                break;
            case 0:
                if (cursor == 0) {
                    id = itemIds[ScrollList.getSelected("mail")];
                    handleNetReply(id, (byte) 32);
                } else if (cursor == 1) {
                    currentMailIndex = closeView;
                    batchAction = 1;
                    choiceSlot = 6;
                    String text = LocalizedText.getText(1710, "di_提示标收件箱", null);
                    valneRen.game.TipDialog.showButtons(text, 0);
                } else if (cursor == 2) {
                    currentMailIndex = closeView;
                    batchAction = 0;
                    String text = LocalizedText.getText(1709, "di_提示删收件箱", null);
                    valneRen.game.TipDialog.showButtons(text, 0);
                    choiceSlot = 6;
                }
                break;
            default:
                break;
        }
    }

    public static void readMailResult(String jk) {
        byte lastIndex = BaseIO.readByte(jk);
        byte g = BaseIO.readByte(jk);

        // Result types 0 and 7 update table 1; every other type updates table 0.
        byte index = (g == 0 || g == 7) ? (byte) 1 : 0;
        int cn = BaseIO.readByte(jk);
        // Mode 1 carries only a list of ids to flag; any other mode reloads the slot data for that
        // table.
        if (cn == 1) {
            int mn = BaseIO.readInt(jk);
            long mid;
            int nm;
            for (int i = 0; i < mn; i++) {
                mid = BaseIO.readLong(jk);
                nm = findMailIndex(index, mid);
                // Ids that are no longer in the table give a negative index and are skipped.
                if (nm >= 0)
                    itemTypes[index][nm] = 1;
            }
        } else {
            loadSlotData(jk, index, true);
        }

        valneRen.game.TipDialog.closable = false;
        // The selected tab is read before initMenu rebuilds the menu and reopened afterwards, so
        // the user stays on the same tab.
        int modeIndex = TabPanel.getSelectedIndex("menu");
        initPage();
        openMenu(modeIndex);

        // The failure warning is shown after the menu is rebuilt so it is not replaced by the
        // rebuild.
        if (lastIndex == 1) {
            String txt = LocalizedText.getText(558, "di_提示操作失败", null);
            valneRen.game.TipDialog.showWarning(txt);
        }
    }

    public static void drawScreen() {
        valneRen.game.GameUi.drawBackBuffer();
        if (currentMailIndex != defaultMode)
            valneRen.game.GameUi.updateByStatus();
        if (valneRen.game.GameUi.needRelayout) {
            // The relayout flag is cleared only on the default view; other views keep receiving it
            // on every frame.
            if (currentMailIndex == defaultMode)
                valneRen.game.GameUi.needRelayout = false;
            int sx = valneRen.game.GameUi.cellPositions[valneRen.game.GameUi.getUiState()][0];
            int sy = valneRen.game.GameUi.cellPositions[valneRen.game.GameUi.getUiState()][1];
            int sw = BaseUtil.getScreenW();
            int sh = BaseUtil.getScreenH();
        }
        // The index is derived from the array length minus pageSize plus lastReplyIndex, and every
        // detail view below indexes its tables with it, so it must stay within each table's
        // length.
        selectedIndex2 = getPageIds(0).length - pageSize + lastReplyIndex;

        if (currentMailIndex == defaultMode)
            drawMailView();
        else if (currentMailIndex == chooserCount)
            drawBattleTitle();
        else if (currentMailIndex == composeView) {
            paintBattle();
        } else if (currentMailIndex == layoutLeft) {
            drawBattleTitle();
        } else if (currentMailIndex == detailView) {
            if (contentView == 0) {
                valneRen.game.GameUi.drawDialogTextShort((short) 307);
                // Mode 32 shows table 0 and any other mode shows table 1, which lines up with the
                // inbox reply code 32 sent from panel 0.
                boolean type = (mailMode == 32);
                int idx = type ? 0 : 1;
                StringBuilder sb;
                String itemTitle;
                int a, b;
                short[] rect = valneRen.game.GameUi.dialogRect;
                a = rect[0] + 5;
                b = rect[4] + 5;
                sb = LayoutHelper.placeTextNewBuilder(screenHeight, 6, 5, rect[0] + 5, rect[4] + 5, rect[2] - 10);
                LayoutHelper.appendFormattedText(1661, "di_标题", null, sb, "：");
                sb.append(itemTitles[idx][selectedIndex2]);
                itemTitle = sb.toString();
                // Title scrolling is turned on only when the text is wider than the panel width
                // minus 16.
                GameUi2.drawTitleText("title1", itemTitle, a + 5, b + 3, valneRen.game.GameUi.dialogRect[2] - 70, panelWidth - 16 < BasePaint.getStringWidth(itemTitle), 16383799);
                String text;
                int lastY = LayoutHelper.sumOfFour(screenHeight, 6, b, 5);
                valneRen.game.TipDialog.drawFrame(5, a, lastY, valneRen.game.GameUi.dialogRect[2] - 10, screenHeight * 2 + 6);

                // A recipient label replaces the sender label only for battle flag 2 on panel 1.
                if (battleFlagC == 2 && mailIndex == 1) {
                    text = LocalizedText.getText(1660, "di_收件人", null);
                } else {
                    text = LayoutHelper.appendFormattedBuilder(1662, "di_发件人", null, new StringBuilder(), "：");
                }
                int tx = a + 5;
                int lx = LayoutHelper.setColorDrawTextSumLocal(lastY, 3, 3381657, text, tx, 0);
                LayoutHelper.setColorDrawTextOffset(text, tx, 15121270, mailContentTable[idx][selectedIndex2], lx, 0);
                String numStr = valneRen.game.TipDialog.formatNumber(enemyValues[idx][selectedIndex2]);
                itemTitle = numStr;
                int ty = lx + screenHeight;
                BasePaint.setColor(13421772);
                BasePaint.drawString(itemTitle, tx, ty, 0);

                // The attachment icon is right-aligned 115 pixels in from the dialog's right edge,
                // minus the icon's own width, and is never shown on limited platforms.
                if (!RegisterPage.isLimitedPlatform() && attachFlags[idx][selectedIndex2] == 32) {
                    int ax = valneRen.game.GameUi.dialogRect[2] + a - 115;
                    ax -= BaseRes.getResWidth(10721, 0);
                    LayoutHelper.drawPngCentered(10721, 0, screenHeight * 2 + 6, 2, lastY, 10721, ax, 0);
                }

                lastY = LayoutHelper.productSumPair(screenHeight, 2, 11, lastY);
                valneRen.game.TipDialog.drawFrame(5, a, lastY, panelWidth, panelHeight);
                int sbx, sby, sbh;
                short[] box = valneRen.game.GameUi.dialogRect;
                sbx = box[0] + box[2] - 10;
                sby = lastY + 5;
                sbh = panelHeight - 10;
                ButtonList.drawScrollBox("battle", sbx, sby, sbh);
                String fallback = LocalizedText.getText(1406, "di_内容取失败", null);
                short scrollY = ButtonList.getBoxAttrs("battle")[5];
                // A missing body falls back to the "content unavailable" text, so null bodies are
                // not passed to the painter.
                String body = (bodies[idx][selectedIndex2] != null) ? bodies[idx][selectedIndex2] : fallback;
                // Draw body text with scroll offset
                int textX1, textY1, textX2, textY2, maxW, maxH;
                textX1 = tx;
                // The text origin moves up by the scroll offset while the second coordinate pair
                // stays at the box top, which keeps scrolled text clipped to the visible area.
                textY1 = sby - scrollY;
                textX2 = tx;
                textY2 = sby;
                maxW = valneRen.game.GameUi.dialogRect[2] - 20;
                maxH = panelHeight - 10;
                BasePaint.drawStringRect(body, textX1, textY1, textX2, textY2, maxW, maxH);
                MenuStore.drawMenu("mesDetail", battleMenuShown == 1, true);

            } else if (contentView == 1) {
                valneRen.game.GameUi.drawDialogTextShort((short) 8912);
                MenuStore.drawMenu("choosemailer", chooserState == 1, false);

                short sx = ScrollList.getBounds("choosemailer")[0];
                short sy = ScrollList.getBounds("choosemailer")[1];
                int sw = ScrollList.getBounds("choosemailer")[2];
                short sh = ScrollList.getBounds("choosemailer")[3];

                // Rows are drawn only when the picker has items and no request is pending;
                // otherwise one framed line shows either "requesting" or "list empty".
                if (ScrollList.getItemCount("choosemailer") > 0 && !(recordLoaded)) {
                    short[] canvas = LayoutHelper.loadShortArray(sx, sw, "choosemailer", sy, sh, "choosemailer");
                    int rowH = LayoutHelper.textQuotientDiff("choosemailer", canvas[5], 3);
                    short scrollY = ScrollList.getBounds("choosemailer")[4];
                    int[] clip = BasePaint.getClip();
                    // The previous clip is saved and restored after the loop so the row clipping
                    // does not affect later drawing.
                    BasePaint.setClip(sx, sy, sw, sh);
                    for (int i = 0; i < ScrollList.getItemCount("choosemailer"); i++) {
                        int offset = ScrollList.getItemOffset("choosemailer", i);
                        // Rows that lie completely above or below the visible band after scrolling
                        // are skipped.
                        if (offset + rowH - scrollY <= 0 || offset - scrollY > sh)
                            continue;
                        boolean selected = ScrollList.getSelected("choosemailer") == i;
                        // The selection frame is drawn only while the picker is not in chooser
                        // state 1, which is the state that opens its menu.
                        boolean selected2 = (selected && chooserState == 0);
                        int rowY = sy + offset;
                        int frameY = LayoutHelper.drawListRow(rowY, scrollY, 5, sx, sw, rowH, sy, scrollY, offset);

                        // The mailer arrays are indexed by list row, so each must hold at least as
                        // many entries as the list has items.
                        String name = mailerNames[i];
                        String rank = mailerRanks[i];
                        byte level = mailerLevels[i];
                        // A gender value of 0 is shown as female and any other value as male.
                        String sexKey = (mailerGenders[i] == 0) ? "di_女" : "di_男";
                        String sex = LocalizedText.getText((mailerGenders[i] == 0) ? 222 : 221, sexKey, null);
                        String info = LayoutHelper.appendFormattedBuilder(1586, "di_级", null, new StringBuilder().append(sex).append(" (").append(rank).append(" ").append(level), ")");
                        valneRen.game.TipDialog.drawShadowText(name, sx + 5, (rowH - screenHeight) / 2 + rowY - scrollY, 8321219, 0, 0);
                        int infoX = LayoutHelper.textWidthSum(name, sx + 15, -5);
                        valneRen.game.TipDialog.drawShadowText(info, infoX, (rowH - screenHeight) / 2 + rowY - scrollY, 3381657, 0, 0);
                        if (selected2)
                            valneRen.game.TipDialog.drawFrame(3, sx - 3, frameY - 3, sw + 6, rowH + 6);
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                } else {
                    String empty;
                    sw += 20;
                    valneRen.game.TipDialog.drawFrame(5, sx, sy, sw, sh);
                    if (recordLoaded)
                        empty = LocalizedText.getText(219, "di_请求中", null);
                    else
                        empty = LocalizedText.getText(5, "di_列表为空", null);

                    valneRen.game.TipDialog.drawShadowText(empty, sx + 5, sy + 5, 8321219, 0, 0);
                }
            } else if (contentView == 2) {
                // Action state -1 is reset to 0 here, so it lasts for only one frame; state 0
                // draws nothing.
                if (ClanPanel.actionState == 0);
                else if (ClanPanel.actionState == -1)
                    ClanPanel.actionState = 0;
                else if (ClanPanel.actionState == 1)
                    ClanPanel.drawPageByType();
            } else if (contentView == 3)
                ChatPanel.drawReport();
        } else if (currentMailIndex == recentView) {// 详情（军情）
            valneRen.game.GameUi.drawDialogTextShort((short) 8910);

            int hx = valneRen.game.GameUi.dialogRect[0] + 5;
            int hy = valneRen.game.GameUi.dialogRect[4] + 5;
            valneRen.game.TipDialog.drawFrame(5, hx, hy, valneRen.game.GameUi.dialogRect[2] - 10, screenHeight + 10);
            String hdr = itemTitles[0][selectedIndex2];
            GameUi2.drawTitleText("recent", hdr, hx + 5, hy + 3, valneRen.game.GameUi.dialogRect[2] - 20, BasePaint.getStringWidth(itemTitles[0][selectedIndex2]) > valneRen.game.GameUi.dialogRect[2] - 20, 13421772);

            int lastY;
            hx = valneRen.game.GameUi.dialogRect[0] + 5;
            hy = valneRen.game.GameUi.dialogRect[4] + 5;
            hy += 5;
            hy += screenHeight;
            hy += 6;
            lastY = hy;
            valneRen.game.TipDialog.drawFrame(5, hx, hy, valneRen.game.GameUi.dialogRect[2] - 10, panelHeight);
            int sbx = valneRen.game.GameUi.dialogRect[0] + valneRen.game.GameUi.dialogRect[2] - 10;
            int sby = lastY + 5;
            ButtonList.drawScrollBox("battle", sbx, sby, panelHeight - 10);

            String text = LocalizedText.getText(1406, "di_内容取失败", null);
            short scrollY = ButtonList.getBoxAttrs("battle")[5];
            if (bodies[0][selectedIndex2] != null) {
                text = bodies[0][selectedIndex2];
                // For a report with this title, the share button is hidden when the body does not
                // contain the player's own name.
                if (itemTitles[0][selectedIndex2].equals("城主更替") && text.indexOf(PlayerData.playerName) < 0) {
                } else {
                    short srcX = valneRen.game.GameUi.dialogRect[0];
                    short sclx = valneRen.game.GameUi.dialogRect[2];
                    int shareX = LayoutHelper.quotientWidthOffset(10800, 0, sclx, 2, srcX);
                    int sy = valneRen.game.GameUi.dialogRect[4] + valneRen.game.GameUi.dialogRect[5] + 10;
                    ShareDialog.drawShareButton(shareX, sy, true);
                }
            }

            int textX1, textY1, textX2, textY2, maxW, maxH;
            textX1 = hx + 5;
            textY1 = lastY + 5 - scrollY;
            textX2 = hx + 5;
            textY2 = lastY + 5;
            maxW = valneRen.game.GameUi.dialogRect[2] - 10;
            maxH = panelHeight - 10;
            BasePaint.drawStringRect(text, textX1, textY1, textX2, textY2, maxW, maxH);

            lastY += panelHeight + 5;
            valneRen.game.TipDialog.drawFrame(5, hx, lastY, valneRen.game.GameUi.dialogRect[2] - 10, screenHeight + 10);
            LayoutHelper.setColorDrawTextSumSimple(lastY, 3, 13421772, valneRen.game.TipDialog.formatNumber(enemyValues[0][selectedIndex2]), hx + 5, 0);
            boolean mn = (battleMenuShown == 1);
            MenuStore.drawMenu("sysDetail", mn, true);

        } else if (currentMailIndex == closeView) {
            valneRen.game.TipDialog.drawTipBox();
        } else if (currentMailIndex == chatFilterView) {
            if (MailSettings.mailStatus == 0) {
                valneRen.game.TipDialog.drawTipBox();
            } else if (MailSettings.mailStatus == 1) {
                /* 聊天设置 */
                valneRen.game.GameUi.drawDialogTextShort((short) 12258);
                int dx = valneRen.game.GameUi.dialogRect[0] + 5;
                int dy = valneRen.game.GameUi.dialogRect[4] + 5;
                int dw = valneRen.game.GameUi.dialogRect[2] - 10;
                int dh = valneRen.game.GameUi.dialogRect[5] - 10;
                valneRen.game.TipDialog.drawFrame(5, dx, dy, dw, dh);
                int h = BasePaint.getFontHeight();

                short x = MailSettings.mailSlots[0];
                short y = MailSettings.mailSlots[1];
                short w = MailSettings.mailSlots[2];
                short hh = MailSettings.mailSlots[3];
                valneRen.game.TipDialog.drawFrame(22, x, y, w, hh);
                String mailInfoStr = MailSettings.mailText + LocalizedText.getText(2868, "di_聊天过滤设置_免打扰", null);
                int cl = 0xFFFFFF;
                BasePaint.setColor(cl);
                int mx = LayoutHelper.textWidthQuotientOffset(mailInfoStr, w, 2, x);
                // The main label is vertically centred in the slot rectangle, and the
                // minimum-level line is drawn one font height plus 5 pixels above it.
                int my = (hh - h) / 2 + y;
                BasePaint.drawString(mailInfoStr, mx, my, 0);
                cl = 0x00ffff;
                BasePaint.setColor(cl);
                mailInfoStr = LocalizedText.getText(2869, "re_聊天设置_输入等级", new String[][] {{"等级", LayoutHelper.appendIntText(new StringBuilder(), MailSettings.mailPosX, "")}});
                mx = LayoutHelper.textWidthQuotientOffset(mailInfoStr, w, 2, x);
                my = y;
                my = my - h - 5;
                BasePaint.drawString(mailInfoStr, mx, my, 0);
                mailInfoStr = LocalizedText.getText(2870, "re_聊天设置_最高等级", new String[][] {{"等级", LayoutHelper.appendIntText(new StringBuilder(), MailSettings.mailPosY, "")}});
                mx = LayoutHelper.colorQuotientTextWidth(valneRen.game.GameUi.cellSizes[2], mailInfoStr, w, 2, x);
                my = LayoutHelper.drawTextSumReturn(y, hh, 5, mailInfoStr, mx, 0);
                // VIP等级说明
                mailInfoStr = LocalizedText.getText(3062, "di_过滤VIP等级说明", null);
                mx = LayoutHelper.textWidthQuotientOffset(mailInfoStr, w, 2, x);
                LayoutHelper.drawTextSum(my, h, 5, mailInfoStr, mx, 0);

                if (MailSettings.mailRects != null) {
                    int fLength = MailSettings.mailRects.length;
                    if (fLength > 0) {
                        int sw = BaseRes.getResWidth(1656, 0);
                        int sh = BaseRes.getResHeight(1656, 0);
                        BaseRes.getResWidth(1657, 0);
                        int lh = BaseRes.getResHeight(1657, 0);
                        int labelX, labelY;
                        BasePaint.setColor(0xffffff);
                        // the helper draws the label and returns the next row index
                        for (int orPi = 0; orPi < fLength; orPi = LayoutHelper.drawTextAndSumTail2(sh, h, 2, labelY, LocalizedText.getText(3061, "re_聊天过滤VIP等级", new String[][] {{"level", LayoutHelper.appendIntText(new StringBuilder(), MailSettings.mailLevel, "")}}), labelX + sw + 5, 0, orPi, 1)) {
                            short[] orP = MailSettings.mailRects[orPi];
                            labelX = orP[0];
                            labelY = orP[1];

                            // Every checkbox uses the same flag, so either all of them are shown
                            // ticked or none are.
                            boolean selected = (MailSettings.mailCount > 0);
                            BaseRes.drawPng(1656, labelX, labelY, 0);
                            if (selected) {
                                LayoutHelper.drawPngQuotientOffset(sh, lh, 2, labelY, 1657, labelX + 1, 0);
                            }
                        }
                    }
                }
                OverlayManager.drawGroup("mailSetCmdList");// 绘制按钮
                if (MailSettings.mailFlags == 1) {
                    valneRen.game.TipDialog.drawTipBox();
                } else if (MailSettings.mailFlags == 2) {
                    CountryPage.drawIllu(null, (short) 2659);
                }
            }
        }

        // A pending tip box is drawn on top of every view, except the default view when battle
        // flag is 4.
        if (valneRen.game.TipDialog.closable && (currentMailIndex != defaultMode || battleFlagC != 4)) {
            valneRen.game.TipDialog.drawTipBox();
        }
    }
	public static String [] allyGeneTexts;
	public static short troopTypes[];
	
	/**
	 * Draws the battle-report screens; battleDetailType picks the view: 0 = report detail with
	 * tabs, 1 = battle result, 2 = single report, 3 = our losses, 4 = enemy losses. Other values
	 * draw nothing.
	 */
	public static void paintBattle() {
		switch (battleDetailType) {
		case 0:{
			LayoutHelper.placeTextDiff(GameUi.dialogRect[3], GameUi.itemHeight, 5, 24, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1] + GameUi.itemHeight - 5, GameUi.dialogRect[2] + 40);
			LayoutHelper.placeAndShowPage(GameUi.dialogRect[2], 40, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1], GameUi.rowHeight, 309, false, "battle");
			MenuStore.drawMenu("battle", battleReady == 1, true);
			switch (detailState) {
			case 0:{
				TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + GameUi.listGap + 5, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10 - GameUi.listGap);
				int painth = TipDialog.getItemHeight(8);
				int paintx = GameUi.dialogRect[0] + 10;
				int painty = GameUi.dialogRect[4] + GameUi.listGap + 10;
				LocalizedText.getText(1406,"di_内容取失败", null);
                String [] BattleField = new String[] { LayoutHelper.appendFormattedBuilder(1438,"di_时间", null, new StringBuilder(), ":"),
                		LocalizedText.getText(27,"di_军队目标", null),
                		LayoutHelper.appendFormattedBuilder(2110,"di_结果", null, new StringBuilder(), ":"),
                		LayoutHelper.appendFormattedBuilder(2085, "di_俘虏将领", null, new StringBuilder(), ":"),
                		LayoutHelper.appendFormattedBuilder(2069, "di_被俘奖励", null, new StringBuilder(), ":"),
                		LocalizedText.getText(1687,"di_联网消灭敌兵", null),
                		LocalizedText.getText(1688,"di_联网损失兵力", null) };
            	
                // Spare vertical gap shared among the last four rows: the three top rows (font
                // height each) and the frame margins are taken out of the panel height first.
                int containerheight = LayoutHelper.calcGap(painth, 4, GameUi.dialogRect[5] - 20 - GameUi.listGap - BasePaint.getFontHeight() * 3, 5);
                // The first three fields (time, target, result) sit at fixed screenHeight steps;
                // resultLines must hold at least 7 entries, matching BattleField.
                for(int i = 0; i < 3; i++){
                    BasePaint.setColor(0xCCCCCC);
                    BasePaint.drawString(BattleField[i], paintx, painty + screenHeight*i, 0);
                    BasePaint.setColor(0x7EF8C3);
                    BasePaint.drawString(resultLines[i], paintx+BasePaint.getStringWidth(BattleField[i]), painty+screenHeight*i, 0);
                }
                int line = LayoutHelper.layoutStart(painth, 2, LayoutHelper.layoutOffset(3, GameUi.dialogRect[4] + GameUi.listGap + 10, containerheight));
                // Rows 3..6 are spaced by row height plus the computed gap, so they spread to fill
                // what remains of the frame.
                for (int i = 3; i < 7; i++) {
                	BasePaint.setColor(0xCCCCCC);
                    BasePaint.drawString(BattleField[i], paintx, line, 0);
                    BasePaint.setColor(0x7EF8C3);
                    BasePaint.drawString(resultLines[i], paintx+BasePaint.getStringWidth(BattleField[i]), line, 0);
                    line += painth + containerheight;
                }
				MenuStore.drawMenu("battledetail", battleReady == 0, false);
				ShareDialog.drawShareButton(GameUi.dialogRect[0] + GameUi.dialogRect[2] - buttonWidth,
						GameUi.dialogRect[4] - 1, true);
				break;
			}
			case 1:{
				TipDialog.drawFrame(5, enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
				int paintx = enemyRects[0] + 5;
				int painty = enemyRects[1] + 5;
				String textKey;
				int textId;
				// In hero mode only emptyLabel must be loaded; otherwise heroNames must also be
				// non-null. If either is missing, the load-failed text (1406) is shown instead of
				// the spoils text.
				if (isHeroMode ? emptyLabel != null : heroNames != null && emptyLabel != null) {
					// A non-empty label is drawn as wrapped spoils text and the method returns at
					// once, so nothing after this switch runs for this frame. An empty string
					// means the data loaded but there were no spoils, shown as text 1719.
					if (!emptyLabel.equals("")) {
						BasePaint.setColor(13421772);
						short btn[] = ButtonList.getBounds("ZHANGLIPIN");
						// When drawScrollBar returns false no bar is drawn, so its 20 pixels are
						// given back to the text width.
						int listW = btn[2] + (ButtonList.drawScrollBar("ZHANGLIPIN", btn[0] + btn[2], btn[1] + 5, btn[3] - 10) ? 0 : 20);
						// Index 5 of the bounds is the scroll offset; subtracting it from the text
						// origin scrolls the wrapped text while the clip stays at painty.
						short lineOffset = ButtonList.getBounds("ZHANGLIPIN")[5];
						BasePaint.drawStringRect(emptyLabel, paintx, painty - lineOffset, paintx, painty, listW - 10, enemyRects[3] - 10);
						return;
					}
					textKey = "di_提示无战利品";
					textId = 1719;
				} else {
					textKey = "di_内容取失败";
					textId = 1406;
				}
				LayoutHelper.drawLocalizedText(textId, textKey, null, 13421772, paintx, painty, 0);
				break;
			}
			case 2:{
				// An empty general list draws only a framed "no generals" message instead of the
				// list.
				if (ScrollList.getItemCount("battleGene") <= 0) {
					TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + GameUi.listGap + 5, GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - GameUi.listGap - 10);
					String text = LocalizedText.getText(1720, "di_提示无将领", null);
					TipDialog.drawText(text, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10 + GameUi.listGap, 0x7EF8C3, 0, 0);
				} else {
					short listX = ScrollList.getBounds("battleGene")[0];
					short listY = ScrollList.getBounds("battleGene")[1];
					short listW = ScrollList.getBounds("battleGene")[2];
					short listH = ScrollList.getBounds("battleGene")[3];
					// The row area widens by 20 pixels when no scrollbar is needed.
					int contentWidth = listW + (ScrollList.drawScrollBar("battleGene", listX + listW, listY + 5, listH - 10) ? 0 : 20);
					int itemHeight = LayoutHelper.textQuotientDiff("battleGene", ScrollList.getBounds("battleGene")[5], 3);
					short scrollOffset = ScrollList.getBounds("battleGene")[4];
					// The clip is saved and restored so the list clip does not leak into later
					// drawing in this frame.
					int[] savedClip = BasePaint.getClip();
					BasePaint.setClip(listX, listY - 3, contentWidth, listH);
					for (int i = 0; i < ScrollList.getItemCount("battleGene"); i++) {
						int itemY = ScrollList.getItemOffset("battleGene", i);
						// Rows wholly above or below the visible window after scrolling are
						// skipped; a row touching the top edge by even one pixel is still drawn.
						if (itemY + itemHeight - scrollOffset <= 0 || itemY - scrollOffset > listH) {continue;}
						// The highlight frame is only drawn while focus is on the list
						// (battleReady 0), not on the menu.
						boolean isSelected = (ScrollList.getSelected("battleGene") == i && battleReady == 0);
						
						int rowY = listY + itemY;
						int textY = LayoutHelper.placeTextAndSum(rowY, scrollOffset, 5, listX, contentWidth, itemHeight, listY, scrollOffset, itemY);
						
						// detailTexts is indexed by list row, so it must hold at least as many
						// entries as the list has items.
						String[] itemParts = ExtAPI.split(detailTexts[i], "\n");
						int maxLines = itemParts.length > 3 ? 3 :itemParts.length;// 最多显示3行
						int localx = LayoutHelper.setColorDrawTextSumReturn(listX, 5, 13421772, itemParts[0], textY, 0);
						// The helper returns the next index, so the loop advance lives in the
						// call; lines past the third are dropped.
						for (int j=1; j<maxLines;){
							j = LayoutHelper.setColorDrawTextSum(j, 20, textY, 3328089, itemParts[j], localx, 0, j, 1);
						}
						if(isSelected){
							// The frame is raised 3 pixels and made 6 taller so it surrounds the
							// row text with a margin.
							rowY -= 3;
							TipDialog.drawFrame(3, listX - 2, rowY - scrollOffset, contentWidth + 4, itemHeight + 6);
						}
					}
					BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		case 1:{
			drawBattleReport();
			break;
		}
		case 2:{
            GameUi.drawDialogTextShort((short) 205);
            int paintx = GameUi.dialogRect[0] + 5;
            int line = GameUi.dialogRect[4] + 5;
            TipDialog.drawFrame(5, paintx, line, GameUi.dialogRect[2] - 10, (screenHeight + 6) * 2);
            int textX;
            long time;
            String text;
            if(isHeroMode){
            	// In hero mode the title is looked up by matching the battle id against
            	// ArenaPage.qTimes; with no match or no array the title stays empty.
            	long id = battleId;
            	String tmp = "";
            	if (ArenaPage.qTimes != null) {
            		for (int i = 0; i < ArenaPage.qTimes.length; i++) {
            			if (ArenaPage.qTimes[i] == id) {
            				tmp = ArenaPage.descriptions[i];
            				break;
            			}
            		}
            	}
            	textX = paintx + 5;
            	line = LayoutHelper.drawTextLine(line, 5, 0xF9FF37, tmp, textX, 0);
            	time = ArenaPage.findQueueValue(battleId);
            }else{
            	// Non-hero reports read row 0 of itemTitles and enemyValues at the selected mail
            	// index.
            	String tmp = itemTitles[0][selectedIndex2];
            	textX = paintx + 5;
            	line = LayoutHelper.drawTextLine(line, 5, 0xF9FF37, tmp, textX, 0);
            	time = enemyValues[0][selectedIndex2];
            }
            text = TipDialog.formatTime(time);
            line += screenHeight;
            BasePaint.setColor(0xF9FF37);
            BasePaint.drawString(text, textX, line, 0);

            short btn[];
            TipDialog.drawFrame(5, (btn = ButtonList.getBounds("battle"))[0], btn[1], panelWidth, panelHeight);
            int y = btn[1] + 5;
            int lineH = btn[3] - 10;
            int listW = btn[2] + (ButtonList.drawScrollBar("battle", btn[0] + btn[2], y, lineH) ? 0 : 20);
            int listX = btn[0] + 5;
            if(isHeroMode){
            	// null means the content is still being fetched (133), an empty string means there
            	// is no battle result (1663), any other text is drawn wrapped and scrolled.
            	if(allyLabel == null){
            		text = LocalizedText.getText(133, "di_内容获取", null);
            		TipDialog.drawText(text, listX, y, 0x7EF8C3, 0, 0);
            	}else if (!allyLabel.equals("")){
            		BasePaint.setColor(0x7EF8C3);
                    BasePaint.drawStringRect(allyLabel, listX, btn[1] - btn[5] + 5, listX, y, listW - 10, lineH);
            	}else{
            		text = LocalizedText.getText(1663, "di_无战役结果", null);
            		TipDialog.drawText(text, listX, y, 0x7EF8C3, 0, 0);
            	}
            }else{
            	// Same three-way rule as the hero branch, applied to the selected mail's entry in
            	// itemNames.
            	if(itemNames[selectedIndex2] == null){
            		text = LocalizedText.getText(133, "di_内容获取", null);
            		TipDialog.drawText(text, listX, y, 0x7EF8C3, 0, 0);
            	}else if (!itemNames[selectedIndex2].equals("")){
		            BasePaint.setColor(0x7EF8C3);
		            BasePaint.drawStringRect(itemNames[selectedIndex2], listX, btn[1] - btn[5] + 5, listX, y, listW - 10, lineH);
            	}else{
            		text = LocalizedText.getText(1663, "di_无战役结果", null);
            		TipDialog.drawText(text, listX, y, 0x7EF8C3, 0, 0);
            	}
            }
            TipDialog.drawOption(battleMenuRect[0], battleMenuRect[1], 40, battleMenuRect[2], 2547, battleMenuShown == 1);
            break;
		}
		case 3:{
			LayoutHelper.placeTextDiff(GameUi.dialogRect[3], GameUi.itemHeight, 5, 24, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1] + GameUi.itemHeight - 5, GameUi.dialogRect[2] + 40);
			LayoutHelper.placeAndShowPage(GameUi.dialogRect[2], 40, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1], GameUi.rowHeight, 305, false, "enemylose");
			switch (lastBattleResult) {
			case 0:{
				if (ScrollList.getItemCount("battleloseGene") > 0) {
					short listX2 = ScrollList.getBounds("battleloseGene")[0], listY2 = ScrollList.getBounds("battleloseGene")[1];
					short listW2 = ScrollList.getBounds("battleloseGene")[2], listH2 = ScrollList.getBounds("battleloseGene")[3];
					short[] listInfo4 = LayoutHelper.loadShortArray(listX2, listW2, "battleloseGene", listY2, listH2, "battleloseGene");
					int itemHeight = LayoutHelper.textQuotientDiff("battleloseGene", listInfo4[5], 3);
					short scrollOffset = ScrollList.getBounds("battleloseGene")[4];
					int[] savedClip = BasePaint.getClip();
					BasePaint.setClip(listX2, listY2, listW2, listH2);
					for (int i = 0; i < ScrollList.getItemCount("battleloseGene"); i++) {
						int itemY = ScrollList.getItemOffset("battleloseGene", i);
						if (itemY + itemHeight - scrollOffset <= 0 || itemY - scrollOffset > listH2) {continue;}
						boolean isSelected = (ScrollList.getSelected("battleloseGene") == i && loseState == 0);
						
						int rowY = listY2 + itemY;
						int textY = LayoutHelper.placeTextAndSum(rowY, scrollOffset, 5, listX2, listW2, itemHeight, listY2, scrollOffset, itemY);
						
						// Hero mode takes general texts by row; mail mode uses the selected mail's
						// row, which must hold as many entries as the list.
						String[] itemParts = ExtAPI.split(isHeroMode ? allyGeneTexts[i] : allyTexts[selectedIndex2][i], "\n");
						int maxLines = itemParts.length > 3 ? 3 :itemParts.length;// 最多显示3行
						int localx = LayoutHelper.setColorDrawTextSumReturn(listX2, 5, 13421772, itemParts[0], textY, 0);
						for (int j=1; j<maxLines;){
							j = LayoutHelper.setColorDrawTextSum(j, 20, textY, 3328089, itemParts[j], localx, 0, j, 1);
						}
						if(isSelected){
							rowY -= 3;
							TipDialog.drawFrame(3, listX2 - 2, rowY - scrollOffset, listW2 + 4, itemHeight + 6);
						}
					}
					BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
				} else {
					TipDialog.drawFrame(5, enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
					TipDialog.drawText(LocalizedText.getText(1664, "di_无被俘将领", null), enemyRects[0] + 5, enemyRects[1] + 5, 0x7EF8C3, 0, 0);
				}
				break;
			}
			case 1:{
				TipDialog.drawFrame(5, enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
				short [] btn;
				int paintx = enemyRects[0] + 5;
				int painty = enemyRects[1] + 5;
				// An empty troop type list shows "no wounded" instead of the table.
				if (troopTypes.length > 0) {
					btn = ButtonList.getBounds("battle");
					int listW = btn[2] + (ButtonList.drawScrollBar("battle", btn[0] + btn[2], btn[1] + 5, btn[3] - 10) ? 0 : 20);
					// The first row starts at the top minus the scroll offset, so it moves up as
					// the list scrolls.
					int lineH = painty - btn[5];
					// Columns: name at the left, dead at one third of the width, wounded at two
					// thirds. For listW 300 the columns start at paintx, paintx+100 and
					// paintx+200.
					int rightX = paintx + listW/3;
					int curX = LayoutHelper.productQuotientSum(listW, 2, 3, paintx);
					int[] clip = BasePaint.getClip();
					BasePaint.setClip(btn[0], btn[1], listW, btn[3]);
					// The header row is drawn only while it is at least partly below the top edge
					// after scrolling.
					if (lineH + screenHeight > painty) {
						BasePaint.setColor(0x339999);
	                    BasePaint.drawString(LocalizedText.getText(843, "di_兵种", null), paintx + 15, lineH, 0);
	                    BasePaint.setColor(0x339999);
	                    BasePaint.drawString(LocalizedText.getText(1665, "di_阵亡", null), rightX, lineH, 0);
	                    BasePaint.setColor(0x339999);
	                    BasePaint.drawString(LocalizedText.getText(945, "di_伤兵", null), curX, lineH, 0);
					}
					lineH += screenHeight;
		            short [][] ourMap = null;
		            short [][] opptMap = null;
		            // Hero mode reads the roster arrays directly; otherwise the per-mail tables
		            // for the selected index are used when present.
		            if(isHeroMode){
		            	ourMap = allyRoster;
		            	opptMap = enemyRoster;
		            }else{
		            	if(enemyTiles != null && enemyTiles[selectedIndex2] != null)
		            		ourMap = enemyTiles[selectedIndex2];
		            	if(allyTiles != null && allyTiles[selectedIndex2] != null)
		            		opptMap = allyTiles[selectedIndex2];
		            }
		            StringBuilder string;
					for (int i = 0; i < troopTypes.length; i++) {
						// Only rows that overlap the visible band painty..painty+panelHeight are
						// drawn; the clip also trims partial rows.
						if (lineH + screenHeight > painty) {
							String text;
							if (lineH < painty + panelHeight){
								string =  new StringBuilder();
								LayoutHelper.appendNumbered(i, 1, string, ".");
								text = string.append(TowerData.getName(troopTypes[i])).toString();
								LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, text, paintx, 0);
								// 未找到对应兵种时显示0
								boolean flag = true;
								if (ourMap != null) {
									for (int j = 0; j < ourMap.length; j++) {
										// Each map row is {troop type, count}; the first row with
										// a matching type wins.
										if (troopTypes[i] == ourMap[j][0]) {
											text = LayoutHelper.appendIntText(new StringBuilder(), ourMap[j][1], "");
											LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, text, rightX, 0);
											flag = false;
											break;
										}
									}
								}
								// A troop type with no entry, or a null map, shows 0 so every
								// column stays filled.
								if (flag) {
									LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, "0", rightX, 0);
								}
								boolean fla = true;
								if (opptMap != null) {
									for (int j = 0; j < opptMap.length; j++) {
										if (troopTypes[i] == opptMap[j][0]) {
											text = LayoutHelper.appendIntText(new StringBuilder(), opptMap[j][1], "");
											LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, text, curX, 0);
											fla = false;
											break;
										}
									}
								}
								if (fla) {
									LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, "0", curX, 0);
								}
							}
						}
					}
					BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
				} else {
					TipDialog.drawText(LocalizedText.getText(1666, "di_我军无伤兵", null), paintx, painty, 0x7EF8C3, 0, 0);
				}
				break;
			}
			default:
				break;
			}
			MenuStore.drawMenu("enemylose", loseState == 1, true);
			break;
		}
		case 4:{
			LayoutHelper.placeTextDiff(GameUi.dialogRect[3], GameUi.itemHeight, 5, 24, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1] + GameUi.itemHeight - 5, GameUi.dialogRect[2] + 40);
			LayoutHelper.placeAndShowPage(GameUi.dialogRect[2], 40, GameUi.dialogRect[0] - 20, GameUi.dialogRect[1], GameUi.rowHeight, 238, false, "enemyEnelose");
			MenuStore.drawMenu("enemyEnelose", enemyEneState == 1, true);
			switch (enemyEneDetail) {
			case 0:{
				short listX3 = ScrollList.getBounds("battleEneGene")[0], listY3 = ScrollList.getBounds("battleEneGene")[1];
				short listW3 = ScrollList.getBounds("battleEneGene")[2], listH3 = ScrollList.getBounds("battleEneGene")[3];
				if (ScrollList.getItemCount("battleEneGene") > 0) {
					short[] listInfo6 = LayoutHelper.loadShortArray(listX3, listW3, "battleEneGene", listY3, listH3, "battleEneGene");
					int itemHeight = LayoutHelper.textQuotientDiff("battleEneGene", listInfo6[5], 3);
					short scrollOffset = ScrollList.getBounds("battleEneGene")[4];
					int[] savedClip = BasePaint.getClip();
					BasePaint.setClip(listX3, listY3, listW3, listH3);
					for (int i = 0; i < ScrollList.getItemCount("battleEneGene"); i++) {
						int itemY = ScrollList.getItemOffset("battleEneGene", i);
						if (itemY + itemHeight - scrollOffset <= 0 || itemY - scrollOffset > listH3) {continue;}
						boolean isSelected = (ScrollList.getSelected("battleEneGene") == i && enemyEneState == 0);
						
						int rowY = listY3 + itemY;
						int textY = LayoutHelper.placeTextAndSum(rowY, scrollOffset, 5, listX3, listW3, itemHeight, listY3, scrollOffset, itemY);
						
						// Same indexing rule as the captured-general list, using the enemy texts.
						String[] itemParts = ExtAPI.split(isHeroMode ? enemyGeneTexts[i] : enemyGeneDescs[selectedIndex2][i], "\n");
						int maxLines = itemParts.length > 3 ? 3 :itemParts.length;// 最多显示3行
						int localx = LayoutHelper.setColorDrawTextSumReturn(listX3, 5, 13421772, itemParts[0], textY, 0);
						for (int j=1; j<maxLines;){
							j = LayoutHelper.setColorDrawTextSum(j, 20, textY, 3328089, itemParts[j], localx, 0, j, 1);
						}
						if(isSelected){
							rowY -= 3;
							TipDialog.drawFrame(3, listX3 - 2, rowY - scrollOffset, listW3 + 4, itemHeight + 6);
						}
					}
					BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
				} else {
					TipDialog.drawFrame(5, enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
					TipDialog.drawText(LocalizedText.getText(1667, "di_没有俘虏", null), enemyRects[0] + 5, enemyRects[1] + 5, 0x7EF8C3, 0, 0);
				}
				break;
			}
			case 1:{
				TipDialog.drawFrame(5, enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
				int paintx = enemyRects[0] + 5;
				int painty = enemyRects[1] + 5;
				short [][] opptMap = null;
		        if(isHeroMode){
		        	opptMap = attachmentRects;
		        }else{
		        	if(enemyRegions != null && enemyRegions[selectedIndex2] != null)
		        		opptMap = enemyRegions[selectedIndex2];
		        }
				// A null loss map means the enemy lost nothing, shown as text 1668.
				if (opptMap != null) {
					ButtonList.drawScrollBar("battle", enemyRects[0] + enemyRects[2] - 5, enemyRects[1] + 5, enemyRects[3] - 10);
					int lineH = painty - ButtonList.getBounds("battle")[5];
					int rightX = paintx + enemyRects[2]/3;
					int[] savedClip = BasePaint.getClip();
					BasePaint.setClip(enemyRects[0], enemyRects[1], enemyRects[2], enemyRects[3]);
					StringBuilder string;
					String text;
					for (int i = 0; i < opptMap.length; i++) {
						if (lineH + screenHeight > painty) {
							if (lineH < painty + panelHeight){
								string =  new StringBuilder();
								LayoutHelper.appendNumbered(i, 1, string, ".");
								text = string.append(TowerData.getName(opptMap[i][0])).toString();
								LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, text, paintx, 0);
								// Counts above 32000 or negative are shown as ">30000"; a short
								// count may have wrapped negative past 32767, so both ends fall
								// into the capped text.
								text = opptMap[i][1] > 32000 || opptMap[i][1] < 0 ? ">30000" : (LayoutHelper.newBuilderWith("").append(opptMap[i][1]).toString());
								LayoutHelper.showTextTwoOffsets(screenHeight, i, lineH, 0x7EF8C3, text, rightX, 0);
							}
						}
					}
					BasePaint.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
				} else {
					TipDialog.drawText(LocalizedText.getText(1668, "di_敌军无损", null), paintx, painty, 0x7EF8C3, 0, 0);
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
	}
   public static int[] choiceMenuRect;

   public static void drawPage() {
      int var0 = TipDialog.getItemHeight(12);
      TipDialog.drawFrame(5, listBounds[0] + 5, listBounds[1] + var0 + 5, listBounds[2] - 10, listBounds[3] - var0 - 5);
      MenuStore.drawMenu("CustomerServiceCmd", true, true);
      // Each tab is highlighted only while it is the active page and battleFlagB is 0, so a
      // nonzero battleFlagB shows both tabs as unselected.
      TipDialog.drawOption(firstButtonRect[0], firstButtonRect[1], 12, firstButtonRect[2], '\u2776', innerState == 0 && battleFlagB == 0);
      TipDialog.drawOption(buttonRects2[0], buttonRects2[1], 12, buttonRects2[2], '\u2777', innerState == 1 && battleFlagB == 0);
      short[] buttonRects = buttonRects2;
      int iconX = buttonRects[0] + buttonRects[2] + 10;
      short iconY = buttonRects[1];
      LayoutHelper.drawPngCentered('\u2778', 0, buttonRects[3], 2, iconY, '\u2778', iconX, 0);
      // innerState picks the page: 0 is the customer-service mail area, whose sub-view loadState
      // picks, and 1 is the numbered announcement list.
      int page = innerState;
      if(page == 0) {
         byte state = loadState;
         if(state == 0) {
            int rowHeight = TipDialog.getItemHeight(12);
            int fontHeight = BasePaint.getFontHeight();
            BasePaint.setColor(0);
            short[] area = listBounds;
            int headerY = area[1] + rowHeight + 10;
            int numberX = area[0] + 25;
            String numberHeader = LocalizedText.getText(2574, "di_\u5e8f\u53f7", null);
            String topicHeader = LocalizedText.getText(2575, "di_\u4e3b\u9898", null);
            String statusHeader = LocalizedText.getText(2576, "di_\u72b6\u6001", null);
            String dateHeader = LocalizedText.getText(2577, "di_\u65e5\u671f", null);
            int numberWidth = BasePaint.getStringWidth(numberHeader) + 10;
            // The status column is sized from a sample status label plus 10, and the date column
            // from a sample date plus 10, so every status and date fits without clipping.
            int statusWidth = LayoutHelper.textWidthPlus(2578, "di_\u5df2\u8bc4\u4ef7", null, 10);
            int dateWidth = BasePaint.getStringWidth("2222\u5e7412\u670822\u65e5 22:22") + 10;
            // The topic column takes the width left over. For example, a width of 600 with number
            // 50, status 80 and date 200 gives 600 - 40 - 330 = 230.
            int topicWidth = listBounds[2] - 40 - numberWidth - statusWidth - dateWidth;
            int cellHeight = fontHeight + 10;
            // Header row: number, topic, status and date columns
            TipDialog.drawFrame(1, numberX, headerY, numberWidth, cellHeight);
            int topicX = numberX + numberWidth;
            TipDialog.drawFrame(1, topicX, headerY, topicWidth, cellHeight);
            int statusX = topicX + topicWidth;
            TipDialog.drawFrame(1, statusX, headerY, statusWidth, cellHeight);
            // This works out to statusX + statusWidth, the same x as dateX below, so the date
            // frame and the date text line up.
            int dateFrameX = topicX + statusWidth + topicWidth;
            TipDialog.drawFrame(1, dateFrameX, headerY, dateWidth, cellHeight);
            // 16777215 is 0xFFFFFF, white, for the header text.
            BasePaint.setColor(16777215);
            int textY = headerY + 5;
            BasePaint.drawString(numberHeader, numberX + 5, textY, 0);
            BasePaint.drawString(topicHeader, (topicWidth - BasePaint.getStringWidth(topicHeader)) / 2 + topicX, textY, 0);
            BasePaint.drawString(statusHeader, (statusWidth - BasePaint.getStringWidth(statusHeader)) / 2 + statusX, textY, 0);
            int dateX = statusX + statusWidth;
            LayoutHelper.drawStringCentered(dateHeader, dateWidth, 2, dateX, dateHeader, textY, 0);
            long[] ids = mailIds;
            // The row arrays listTitles, mailDateTexts, mailTypes and mailReadFlags are indexed by
            // the same row, so each must be at least as long as mailIds.
            if(ids != null && ids.length >= 0) {
               for(int row = 0; row < mailIds.length; row++) {
                  textY += cellHeight;
                  // Rows are spaced 5 pixels further apart on each step, so row 2 sits 10 pixels
                  // below its plain cellHeight position.
                  int gap = row * 5;
                  int rowY = textY + gap;
                  TipDialog.drawFrame(29, numberX, rowY, numberWidth, cellHeight);
                  TipDialog.drawFrame(29, topicX, rowY, topicWidth, cellHeight);
                  TipDialog.drawFrame(29, statusX, rowY, statusWidth, cellHeight);
                  TipDialog.drawFrame(29, dateFrameX, rowY, dateWidth, cellHeight);
                  if(selectedIndex == row) {
                     // The selection frame is 5 pixels wider on each side and 16 pixels taller
                     // than the font, so it surrounds the row's four cells.
                     int frameX = numberX - 5;
                     int frameY = textY - 3 + gap;
                     int frameHeight = fontHeight + 16;
                     TipDialog.drawFrame(3, frameX, frameY, numberWidth + 10, frameHeight);
                     int topicFrameX = frameX + numberWidth;
                     TipDialog.drawFrame(3, topicFrameX, frameY, topicWidth + 10, frameHeight);
                     TipDialog.drawFrame(3, topicFrameX + topicWidth, frameY, statusWidth + 10, frameHeight);
                     TipDialog.drawFrame(3, topicFrameX + statusWidth + topicWidth, frameY, dateWidth + 10, frameHeight);
                  }

                  StringBuilder builder = LayoutHelper.coloredBuilder(16777215);
                  int number = row + 1;
                  int lineY = LayoutHelper.drawAndGetY(textY, 5, gap, builder.append(number).append("").toString(), (numberWidth - BasePaint.getStringWidth("" + number)) / 2 + numberX, 0);
                  // A title wider than the topic column is clipped to leave room for "..." and
                  // then drawn flush against the status column.
                  if(BasePaint.getStringWidth(listTitles[row]) > topicWidth) {
                     BasePaint.drawStringRect(listTitles[row], topicX, lineY, topicX, lineY, topicWidth - BasePaint.getStringWidth("..."), fontHeight);
                     BasePaint.drawString("...", statusX - BasePaint.getStringWidth("..."), lineY, 0);
                  } else {
                     String[] titles = listTitles;
                     String title = titles[row];
                     LayoutHelper.drawStringCentered(titles[row], topicWidth, 2, topicX, title, lineY, 0);
                  }

                  String[] dates = mailDateTexts;
                  String date = dates[row];
                  LayoutHelper.drawStringCentered(dates[row], dateWidth, 2, dateX, date, lineY, 0);
                  byte[] types = mailTypes;
                  // Types 2 and 5 are drawn in green (65280). Types 0, 1, 3 and 4 are drawn in red
                  // (16711680). Any other type keeps the color already set.
                  if(types[row] != 2 && types[row] != 5) {
                     if(types[row] == 0 || types[row] == 1 || types[row] == 4 || types[row] == 3) {
                        byte readFlag = mailReadFlags[row];
                        BasePaint.setColor(16711680);
                     }
                  } else {
                     BasePaint.setColor(65280);
                  }

                  // questionTypeLabels is indexed directly by the mail type, so it needs an entry
                  // for every type value that can arrive.
                  BasePaint.drawString(questionTypeLabels[mailTypes[row]], statusX + 5, lineY, 0);
               }
            }

            // Each button is highlighted when actionCode matches its action: 1 for the first and 3
            // for the second on this view.
            TipDialog.drawOption(agreeRects[0], agreeRects[1], 41, agreeRects[2], 10120, actionCode == 1);
            TipDialog.drawOption(buttonRects2[4], buttonRects2[5], 5, buttonRects2[6], 10336, actionCode == 3);
            if(dialogOpen) {
               GameUi.drawIlluDialog();
            }
         } else if(state == 1) {
            int rowHeight = TipDialog.getItemHeight(12);
            int fontHeight = BasePaint.getFontHeight();
            TipDialog.drawFrame(29, listBounds[0] + 25, listBounds[1] + rowHeight + 20, listBounds[2] - 40, rowHeight);
            int twoRows = rowHeight * 2;
            TipDialog.drawFrame(29, listBounds[0] + 25, listBounds[1] + twoRows + 30, listBounds[2] - 40, rowHeight);
            int threeRows = rowHeight * 3;
            int fourRows = rowHeight * 4;
            TipDialog.drawFrame(29, listBounds[0] + 25, listBounds[1] + threeRows + 40, listBounds[2] - 40, listBounds[3] - fourRows - 65);
            BasePaint.setColor(16777215);
            int category = selectedCategory;
            String categoryText;
            String[] names;
            // selectedCategory is 1-based, and both 0 and -1 mean no choice, so the name comes
            // from index category - 1.
            if(category != -1 && category != 0 && (names = categoryNames) != null) {
               categoryText = names[category - 1];
            } else {
               categoryText = LocalizedText.getText(2495, "di_\u9009\u62e9\u95ee\u9898\u7c7b\u578b\u5fc5\u9009", null);
            }

            // The text offset centers a line of the font inside a row. For example, a row of 40
            // with a font of 20 gives an offset of 10.
            int textOffset = (rowHeight - fontHeight) / 2;
            BasePaint.drawString(categoryText, listBounds[0] + 30, listBounds[1] + rowHeight + 20 + textOffset, 0);
            int chosenCategory;
            if(categoryNames != null && (chosenCategory = selectedCategory) != -1 && chosenCategory != 0) {
               String[][] subNames = subCategoryNames;
               if(subNames != null) {
                  int subCategory = selectedSubCategory;
                  if(subCategory != 0 && subCategory != -1) {
                     // A sub-category equal to the list length is its last entry, which stands for
                     // a custom question. The user's own text is shown there, or the prompt while
                     // that text is empty.
                     if(subCategory != subNames[chosenCategory - 1].length) {
                        String subText = subNames[chosenCategory - 1][subCategory - 1];
                        BasePaint.drawString(subText, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
                     } else if(customQuestion.equals("")) {
                        String prompt = LocalizedText.getText(2494, "di_\u9009\u62e9\u95ee\u9898\u63cf\u8ff0\u5fc5\u9009", null);
                        BasePaint.drawString(prompt, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
                     } else {
                        String question = customQuestion;
                        BasePaint.drawString(question, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
                        short[] area = listBounds;
                        BasePaint.drawStringRect(customQuestion, area[0] + 30, LayoutHelper.sum(area[1], twoRows, 30, textOffset), area[0] + 30, LayoutHelper.sum(area[1], twoRows, 30, textOffset), area[2] - 50, fontHeight);
                     }
                  } else if(selectedCategory != categoryNames.length) {
                     String prompt = LocalizedText.getText(2494, "di_\u9009\u62e9\u95ee\u9898\u63cf\u8ff0\u5fc5\u9009", null);
                     BasePaint.drawString(prompt, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
                  } else if(customQuestion.equals("")) {
                     String prompt = LocalizedText.getText(2494, "di_\u9009\u62e9\u95ee\u9898\u63cf\u8ff0\u5fc5\u9009", null);
                     BasePaint.drawString(prompt, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
                  } else {
                     short[] area = listBounds;
                     BasePaint.drawStringRect(customQuestion, area[0] + 30, LayoutHelper.sum(area[1], twoRows, 30, textOffset), area[0] + 30, LayoutHelper.sum(area[1], twoRows, 30, textOffset), area[2] - 50, fontHeight);
                  }
               }
            } else {
               String prompt = LocalizedText.getText(2494, "di_\u9009\u62e9\u95ee\u9898\u63cf\u8ff0\u5fc5\u9009", null);
               BasePaint.drawString(prompt, listBounds[0] + 30, listBounds[1] + twoRows + 30 + textOffset, 0);
            }

            String detailText;
            int detailHeight;
            // An empty detail shows a grey hint. For the account-closing, real-name-release and
            // info-withdrawal categories, the hint becomes a dedicated account notice. Those
            // categories are recognised by comparing their localized names.
            if(askDetailText.equals("")) {
               BasePaint.setColor(10263708);
               detailText = LocalizedText.getText(2496, "di_\u95ee\u9898\u8be6\u7ec6\u63cf\u8ff0\u957f\u5ea6\u9650\u5236", null);
               int categoryIndex = selectedCategory;
               if(categoryIndex > 0) {
                  String categoryName = categoryNames[categoryIndex - 1];
                  String closeAccount = LocalizedText.getText(3056, "di_\u8d26\u53f7\u6ce8\u9500\u7533\u8bf7", null);
                  String releaseRealName = LocalizedText.getText(3057, "di_\u5b9e\u540d\u8ba4\u8bc1\u89e3\u9664\u7533\u8bf7", null);
                  String withdrawInfo = LocalizedText.getText(3135, "di_\u4e2a\u4eba\u4fe1\u606f\u64a4\u56de", null);
                  if(categoryName.equals(closeAccount) || categoryName.equals(releaseRealName) || categoryName.equals(withdrawInfo)) {
                     detailText = LocalizedText.getText(3058, "di_\u8d26\u53f7\u6ce8\u9500\u7533\u8bf7\u8f93\u5165\u63d0\u793a", null);
                  }
               }

               // The hint box is 5 pixels shorter than the box for entered text, keeping the grey
               // hint inside the frame.
               detailHeight = listBounds[3] - fourRows - 55;
            } else {
               BasePaint.setColor(16777215);
               detailText = askDetailText;
               detailHeight = listBounds[3] - fourRows - 50;
            }

            int detailX = listBounds[0] + 30;
            int detailY = listBounds[1] + threeRows + 45;
            BasePaint.drawStringRect(detailText, detailX, detailY, detailX, detailY, listBounds[2] - 50, detailHeight);
            // The phone field sits along the bottom edge, 15 pixels up. It is drawn only when
            // pageFlag is set.
            if(pageFlag) {
               String phoneLabel = LocalizedText.getText(2498, "di_\u624b\u673a\u53f7", null);
               BasePaint.setColor(16777215);
               int labelOffset = (rowHeight + fontHeight) / 2;
               BasePaint.drawString(phoneLabel, listBounds[0] + 25, listBounds[1] + listBounds[3] - 15 - labelOffset, 0);
               int fieldWidth = listBounds[2] - BasePaint.getStringWidth(phoneLabel) - 5 - 40;
               int fieldX = BasePaint.getStringWidth(phoneLabel) + listBounds[0] + 30;
               TipDialog.drawFrame(29, fieldX, listBounds[1] + listBounds[3] - 15 - rowHeight, fieldWidth, rowHeight);
               if(askPhoneText.equals("")) {
                  // A hint wider than the field scrolls, keyed "MessageManager_PhoneNumTip". A
                  // shorter hint is drawn as static grey text.
                  if(BasePaint.getStringWidth(LocalizedText.getText(2497, "di_\u624b\u673a\u53f7\u957f\u5ea6\u9650\u5236\u5ba2\u670d", null)) > fieldWidth) {
                     String phoneHint = LocalizedText.getText(2497, "di_\u624b\u673a\u53f7\u957f\u5ea6\u9650\u5236\u5ba2\u670d", null);
                     int hintX = BasePaint.getStringWidth(phoneLabel) + listBounds[0] + 35;
                     ButtonList.drawScrollText("MessageManager_PhoneNumTip", phoneHint, hintX, LayoutHelper.sumMinus(listBounds[1], listBounds[3], -15, labelOffset), fieldWidth - 10, true, 10263708);
                  } else {
                     BasePaint.setColor(10263708);
                     String phoneHint = LocalizedText.getText(2497, "di_\u624b\u673a\u53f7\u957f\u5ea6\u9650\u5236\u5ba2\u670d", null);
                     int hintX = BasePaint.getStringWidth(phoneLabel) + listBounds[0] + 35;
                     BasePaint.drawString(phoneHint, hintX, listBounds[1] + listBounds[3] - 15 - labelOffset, 0);
                  }
               } else {
                  BasePaint.setColor(16777215);
                  String phone = askPhoneText;
                  int phoneX = BasePaint.getStringWidth(phoneLabel) + listBounds[0] + 35;
                  BasePaint.drawString(phone, phoneX, listBounds[1] + listBounds[3] - 15 - labelOffset, 0);
               }
            }

            TipDialog.drawOption(agreeButtonRects[0], agreeButtonRects[1], 41, agreeButtonRects[2], 2601, actionCode == 4);
            int categoryIndex = selectedCategory;
            // The agreement checkbox appears only for the account-closing category, matched by its
            // localized name.
            if(categoryIndex > 0 && categoryNames[categoryIndex - 1].equals(LocalizedText.getText(3056, "di_\u8d26\u53f7\u6ce8\u9500\u7533\u8bf7", null))) {
               // Agreement checkbox followed by the underlined agreement title
               short[] checkRect = agreementCheckRect;
               short checkX = checkRect[0];
               short checkY = checkRect[1];
               int checkWidth = checkRect[2];
               short checkHeight = checkRect[3];
               // In agreementCheckRect, entries 0 to 3 give the checkbox's x, y, width and height,
               // and entries 4 and 5 are the image ids for the box and the tick.
               short boxImage = checkRect[4];
               short tickImage = checkRect[5];
               String readHint = LocalizedText.getText(3054, "di_\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u5e76\u52fe\u9009\u540c\u610f", null);
               String agreementTitle = LocalizedText.getText(3059, "di_\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u534f\u8bae", null);
               BaseRes.drawPng(boxImage, checkX, checkY, 0);
               if(agreedToTerms) {
                  BaseRes.drawPng(tickImage, checkX, checkY - 5, 0);
               }

               // The hint starts 5 pixels to the right of the box and is centered vertically
               // against the box height.
               checkWidth += 5;
               int hintX = checkWidth + checkX;
               int hintY = (checkHeight - fontHeight) / 2 + checkY;
               BasePaint.setColor(16744272);
               BasePaint.drawString(readHint, hintX, hintY, 0);
               int titleX = BasePaint.getStringWidth(readHint) + hintX;
               BasePaint.setColor(13421772);
               BasePaint.drawString(agreementTitle, titleX, hintY, 0);
               // The underline runs exactly under the agreement title, one font height below its
               // top.
               int underlineY = hintY + fontHeight;
               BasePaint.drawLine(titleX, underlineY, BasePaint.getStringWidth(agreementTitle) + titleX, underlineY);
            }
         } else if(state == 2) {
            drawPanel();
         }
      } else if(page == 1) {
         if(TipDialog.closable) {
            TipDialog.drawTipBox();
         } else {
            int rowHeight = TipDialog.getItemHeight(12);
            int fontHeight = BasePaint.getFontHeight();
            int tabWidth = BaseRes.getResWidth(10106, 0);
            int tabHeight = BaseRes.getResHeight(10106, 0);
            int markWidth = BaseRes.getResWidth(10123, 0);
            int markHeight = BaseRes.getResHeight(10123, 0);
            // Tab k, counting from 1, is placed at listBounds[0] + k*tabGap + (k-1)*tabWidth. The
            // highlight image is centered inside each tab by the mark offsets.
            int tabGap = LayoutHelper.evenGap(tabWidth, 5, listBounds[2], 6);
            int markOffsetX = (tabWidth - markWidth) / 2;
            int markOffsetY = (tabHeight - markHeight) / 2;
            int tabY = listBounds[1] + rowHeight + 5 + fontHeight;
            // Tab backgrounds, highlighted for the current action
            BaseRes.drawPng(actionCode == 1 ? 10123 : 10125, listBounds[0] + tabGap + markOffsetX, LayoutHelper.sum(listBounds[1], rowHeight, 5, fontHeight) + markOffsetY, 0);
            int gap2 = tabGap * 2;
            BaseRes.drawPng(actionCode == 2 ? 10123 : 10125, LayoutHelper.sum(listBounds[0], gap2, tabWidth, markOffsetX), tabY + markOffsetY, 0);
            int gap3 = tabGap * 3;
            int width2 = tabWidth * 2;
            BaseRes.drawPng(actionCode == 3 ? 10123 : 10125, listBounds[0] + gap3 + width2 + markOffsetX, tabY + markOffsetY, 0);
            int gap4 = tabGap * 4;
            int width3 = tabWidth * 3;
            BaseRes.drawPng(actionCode == 4 ? 10123 : 10125, listBounds[0] + gap4 + width3 + markOffsetX, tabY + markOffsetY, 0);
            int gap5 = tabGap * 5;
            int width4 = tabWidth * 4;
            BaseRes.drawPng(actionCode == 5 ? 10123 : 10125, listBounds[0] + gap5 + width4 + markOffsetX, tabY + markOffsetY, 0);
            BaseRes.drawPng(10106, listBounds[0] + tabGap, tabY, 0);
            BaseRes.drawPng(10107, listBounds[0] + gap2 + tabWidth, tabY, 0);
            BaseRes.drawPng(10108, listBounds[0] + gap3 + width2, tabY, 0);
            BaseRes.drawPng(10109, listBounds[0] + gap4 + width3, tabY, 0);
            BaseRes.drawPng(10110, listBounds[0] + gap5 + width4, tabY, 0);
            int threeLines = fontHeight * 3;
            int clipY = listBounds[1] + rowHeight + 5 + threeLines;
            int clipHeight = listBounds[3] - rowHeight - 5 - threeLines - 10;
            short[] listRect = valneRen.gameHD.itemlist.ItemList.getBounds("Game_annoice");
            short listX = listRect[0];
            short listY = listRect[1];
            short listWidth = listRect[2];
            // When no scroll bar is drawn, the items take the 20 pixels it would have used.
            int itemWidth = listWidth + (valneRen.gameHD.itemlist.ItemList.drawScrollBar("Game_annoice", listX + listWidth, listY, listRect[3]) ? 0 : 20);
            // Item positions are shifted up by the scroll offset in listRect[4].
            int baseY = listY - listRect[4];
            // The current clip is saved here and restored after the loop, so later drawing is not
            // confined to the list area.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listBounds[0] + 5, clipY, listBounds[2], clipHeight);
            BasePaint.setColor(8321219);
            // The loop runs over roleNames.length but reads roleLabels, extraNames and
            // altItemTexts at the same index, so all three must be at least that long.
            for(int i = 0; i < RegisterPage.roleNames.length; i++) {
               int itemY = valneRen.gameHD.itemlist.ItemList.getItemY("Game_annoice", i);
               int y = baseY + itemY;
               // Items below the clip bottom, or ending above the clip top, are skipped. Only
               // entries that can be visible are drawn.
               if(y <= clipY + clipHeight) {
                  int boxHeight = fontHeight * 2;
                  if(y + 6 + boxHeight >= clipY) {
                     boxHeight += 6;
                     TipDialog.drawFrame(29, listX, y, itemWidth, boxHeight);
                     int number = i + 1;
                     // Each entry scrolls under its own key "GG" plus its number, and scrolls only
                     // when its title is wider than the text area.
                     String key = "GG" + number;
                     String title = LayoutHelper.builderOf(number, " - ").append(RegisterPage.roleLabels[i]).toString();
                     int textX = listX + 5;
                     int textTop = baseY + 3;
                     int textWidth = itemWidth - 10;
                     ButtonList.drawScrollText(key, title, textX, textTop + itemY, textWidth, BasePaint.getStringWidth(LayoutHelper.builderOf(number, " - ").append(RegisterPage.roleLabels[i]).toString()) > textWidth, 8321219);
                     StringBuilder builder = new StringBuilder();
                     builder.append(LocalizedText.getText(2732, "di_\u6d3b\u52a8\u65f6\u95f4", null));
                     LayoutHelper.appendText(builder, RegisterPage.extraNames[i], 2735, "di_\u81f3", null);
                     // The second line shows the time range: the label, the start text, the "to"
                     // word, then the end text.
                     LayoutHelper.drawAtOffsets(textTop, fontHeight, itemY, builder.append(RegisterPage.altItemTexts[i]).toString(), textX, 0);
                  }
               }
            }

            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            if(BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
               TipDialog.drawOption(listBounds[0] + 20, LayoutHelper.halfDiffPlus(tabHeight, markHeight, 2, LayoutHelper.sum(listBounds[1], rowHeight, 10, fontHeight)), 10, listBounds[2] - 40, -1, false);
            }

            if(awaitingLoad) {
               MainMenuPage.drawMenu();
            }

            if(dialogOpen) {
               GameUi.drawIlluDialog();
            }
         }
      }

      // The tip box is drawn after the page content so it overlays it.
      if(TipDialog.closable) {
         TipDialog.drawTipBox();
      }

      // The choice menu is drawn last so it covers everything else on the page.
      if(choiceMenuOpen) {
         TipDialog.drawFrame(4, choiceMenuRect[0], choiceMenuRect[1], choiceMenuRect[2], choiceMenuRect[3]);
         byte selected = MenuStore.getSelectedIndex("ChooseFAQ");

         for(int i = 0; i < choiceOptions.length; ++i) {
            // The item ids "ChooseFAQname" plus i must match those registered under "ChooseFAQ",
            // or getItemY cannot place the row.
            TipDialog.drawFrame(25, choiceMenuRect[0] + 20, MenuStore.getItemY("ChooseFAQ", "ChooseFAQname" + i), choiceMenuWidth, TipDialog.getItemHeight(12));
            if(i == selected) {
               TipDialog.drawFrame(3, choiceMenuRect[0] + 15, MenuStore.getItemY("ChooseFAQ", "ChooseFAQname" + i) - 5, choiceMenuWidth + 10, TipDialog.getItemHeight(12) + 10);
            }

            BasePaint.setColor(16433750);
            String option = choiceOptions[i];
            int menuX = choiceMenuRect[0];
            int menuWidth = choiceMenuRect[2];
            int optionX = LayoutHelper.centerTextX(choiceOptions[i], menuWidth, 2, menuX);
            int optionY = MenuStore.getItemY("ChooseFAQ", "ChooseFAQname" + i);
            // Each option is centered across the menu width and centered vertically in its row.
            BasePaint.drawString(option, optionX, (TipDialog.getItemHeight(12) - BasePaint.getFontHeight()) / 2 + optionY, 0);
         }
      }

   }
	public static String panelText;
	public static void drawPanel() {
		int fontHeight = BasePaint.getFontHeight();
		if (mailTypes[selectedIndex] == 3 || mailTypes[selectedIndex] == 4) {
			TipDialog.drawBoxWithFlag(agreeButtonRects[0], agreeButtonRects[1], 41, agreeButtonRects[2], 10121, actionCode == 3);
		} else if (mailTypes[selectedIndex] == 5) {
			;
		} else {
			TipDialog.drawBoxWithFlag(agreeButtonRects[0], agreeButtonRects[1], 41, agreeButtonRects[2], 2601, actionCode == 3);
		}

		if (mailTypes[selectedIndex] != 3 && mailTypes[selectedIndex] != 4 && mailTypes[selectedIndex] != 5) {
			TipDialog.drawBoxWithFlag(altItemRect[0], altItemRect[1], 41, altItemRect[2], 10119, actionCode == 2);
		}
		short[] listRect = GameUi2.getBounds("");
		int maxVisibleWidth = listRect[2];
		BasePaint.setFont(0xffffffff, GameUi.fontSize + 4);
		StringBuilder titleBuilder = new StringBuilder();
		LayoutHelper.appendFormattedText(2575, "", null, titleBuilder, "");
		TipDialog.drawShadowText(titleBuilder.append(listTitles[selectedIndex]).toString()
				, listRect[0] + 10, listRect[1] - fontHeight - 4, 0xffffff, 0, 0);
		BasePaint.setFont(0xffffffff, GameUi.fontSize);
		if (!GameUi2.hasButtonAt("", listRect[0] + maxVisibleWidth, listRect[1] + 5, listRect[3] - 10))
			maxVisibleWidth += 20;
		short scrollOffset = listRect[5];

		// Save clip and constrain to list area
		int[] prevClip = BasePaint.getClip();
		BasePaint.setClip(listRect[0], listRect[1], maxVisibleWidth, listRect[3]);

		int nameAreaWidth = maxVisibleWidth - 10 - BasePaint.getStringWidth("") - 5;
		int yOffset = 0;
		for (int i = 0; i < stageNames[selectedIndex].length; i++) {
			int itemHeight = TipDialog.measureText(itemNames2[selectedIndex][i] + "" + stageNames[selectedIndex][i],
					nameAreaWidth) + 5;
			if (itemHeight < 2 * fontHeight) {
				itemHeight = 2 * fontHeight;
			}

			TipDialog.drawFrame(itemFlags[selectedIndex][i] == 0 ? 29 : 30, listRect[0],
					listRect[1] - scrollOffset + yOffset, listRect[2] - 10, itemHeight);
			if (itemFlags[selectedIndex][i] == 0) {
				TipDialog.drawFrame(29, listRect[0], listRect[1] - scrollOffset + yOffset, maxVisibleWidth,
						itemHeight);
				BasePaint.setColor(65526);
				BasePaint.drawString(
						LayoutHelper.appendTextPair(new StringBuilder(), itemNames2[selectedIndex][i], "")
								, listRect[0] + 5, listRect[1] - scrollOffset + yOffset + 2, 0);
				BasePaint.setColor(0xffffff);
				BasePaint.drawStringRect(stageNames[selectedIndex][i],
						listRect[0] + 5
								+ BasePaint.getStringWidth(
										LayoutHelper.newBuilderWith("").append(itemNames2[selectedIndex][i]).toString())
								, LayoutHelper.differenceSum(listRect[1], scrollOffset, yOffset, 2),
						listRect[0] + 5, listRect[1], nameAreaWidth, listRect[3]);
			} else if (itemFlags[selectedIndex][i] == 1) {
				TipDialog.drawFrame(30, listRect[0], listRect[1] - scrollOffset + yOffset, maxVisibleWidth,
						itemHeight);
				BasePaint.setColor(0xff9c00);
				BasePaint.drawString(
						LayoutHelper.appendTextPair(new StringBuilder(), itemNames2[selectedIndex][i], "")
								, listRect[0] + 5, listRect[1] - scrollOffset + yOffset + 2, 0);
				BasePaint.setColor(0xffffff);
				BasePaint.drawStringRect(stageNames[selectedIndex][i],
						listRect[0] + 5
								+ BasePaint.getStringWidth(
										LayoutHelper.newBuilderWith("").append(itemNames2[selectedIndex][i]).toString())
								, LayoutHelper.differenceSum(listRect[1], scrollOffset, yOffset, 2),
						listRect[0] + 5, listRect[1], nameAreaWidth, listRect[3]);
			}

			BasePaint.setColor(0x9c9c9c);
			BasePaint.drawString(itemDetails[selectedIndex][i], listRect[0] + 5 + nameAreaWidth,
					listRect[1] - scrollOffset + yOffset + itemHeight - fontHeight, 0);
			yOffset += itemHeight + 5;
		}
		BasePaint.setClip(prevClip[0], prevClip[1], prevClip[2], prevClip[3]);

		BasePaint.setColor(0xffffff);
		if (mailTypes[selectedIndex] == 3 || mailTypes[selectedIndex] == 4) {
			BaseRes.drawPng(10127, listRect[0] + 5, formRect[1] + (formRect[3] + 8) / 2, 0);
		} else if (mailTypes[selectedIndex] == 5) {
			BaseRes.drawPng(10126, listRect[0] + 5, formRect[1] + (formRect[3] + 8) / 2, 0);
		} else if (cooldownDurations[selectedIndex] == 0L) {
			if (panelText.equals("")) {
				BasePaint.setColor(0x9c9c9c);
				TipDialog.drawBoxWithFlag(formRect[0], formRect[1], 11, formRect[2], -1, false);
				BaseRes.drawPng(10105, listRect[0] + 5, formRect[1] + formRect[3], 0);
				BasePaint.drawString(LocalizedText.getText(2588, "", null), formRect[0] + 5,
						formRect[1] + (formRect[3] - fontHeight) / 2 - 2, 0);
			} else {
				BasePaint.setColor(0xffffff);
				TipDialog.drawBoxWithFlag(formRect[0], formRect[1], 11, formRect[2], -1, false);
				BaseRes.drawPng(10105, listRect[0] + 5, formRect[1] + formRect[3], 0);
				TipDialog.drawWrappedLabel(panelText, formRect[0] + 5,
						LayoutHelper.quotientDiffOffset(formRect[3], fontHeight, 2, formRect[1], 2), formRect[2] - 20,
						0xffffff);
			}
		} else if (BaseUtil.getCurTime() - cooldownStarts[selectedIndex] >= cooldownDurations[selectedIndex]) {
			cooldownDurations[selectedIndex] = 0L;
		} else {
			TipDialog.drawBoxWithFlag(formRect[0], formRect[1], 11, formRect[2], -1, false);
			BaseRes.drawPng(10105, listRect[0] + 5, formRect[1] + formRect[3], 0);
			BasePaint.setColor(0xffffff);
			BasePaint.drawString(LocalizedText.getText(2586, "", null), formRect[0] + 5,
					formRect[1] + (formRect[3] - fontHeight) / 2 - 2, 0);
			BasePaint.setColor(0xff0000);
			// Remaining cooldown in milliseconds
			long remaining = cooldownDurations[selectedIndex] - BaseUtil.getCurTime()
					+ cooldownStarts[selectedIndex];
			StringBuilder timeBuilder;
			if (remaining < 60000L) {
				timeBuilder = new StringBuilder().append(remaining / 1000L);
			} else {
				timeBuilder = new StringBuilder()
						.append(remaining / 60000L)
						.append(LocalizedText.getText(2084, "", null))
						.append(remaining % 60000L / 1000L);
			}
			String timeText = LayoutHelper.appendFormatted(2133, "", null, timeBuilder);

			BasePaint.drawString(timeText, LayoutHelper.paddedTextWidth(2586, "", null, formRect[0] + 5)
					, formRect[1] + (formRect[3] - fontHeight) / 2 - 2, 0);
			BasePaint.setColor(0xffffff);
			BasePaint.drawString(
					LocalizedText.getText(2587, "", null), LayoutHelper.appendTextWidth(
							2586, "", null, new StringBuilder(), timeText, formRect[0] + 5)
							, formRect[1] + (formRect[3] - fontHeight) / 2 - 2, 0);
		}

		TipDialog.drawBoxWithFlag(listBounds[0] + 10, formRect[1] - 7, 10, listBounds[2] - 20, -1, false);
		if (agreeDone) {
			int labelFontHeight = BasePaint.getFontHeight();
			GameUi.drawBackground((short) 10122);
			TipDialog.drawBoxWithFlag(evalRegionE[0], evalRegionE[1], 40, evalRegionE[2], 10121,
					actionCode == 1);
			TipDialog.drawBoxWithFlag(evalBaseRegion[0], evalBaseRegion[1], 40, evalBaseRegion[2], 2547,
					actionCode == 0);
			BasePaint.setColor(0xffffff);
			BasePaint.drawStringRect(emptyText2, evalOptionRegion[0] + 10, evalOptionRegion[1] + 5,
					evalOptionRegion[0] + 10, evalOptionRegion[1] + 5, evalOptionRegion[2] - 20,
					evalOptionRegion[3]);
			int iconWidth = BaseRes.getResWidth(8551, 0);
			int iconHeight = BaseRes.getResHeight(8551, 0);
			String firstOptionText = LocalizedText.getText(2582, "", null);
			String secondOptionText = LocalizedText.getText(2583, "", null);
			String thirdOptionText = LocalizedText.getText(2584, "", null);
			String text = LocalizedText.getText(2585, "", null);
			BaseRes.drawPng(8551, evalRegionB[0], evalRegionB[1], 0);
			int labelOffset = (iconHeight - labelFontHeight) / 2;
			BasePaint.drawString(firstOptionText, evalRegionB[0] + iconWidth + 5, evalRegionB[1] + labelOffset, 0);
			BaseRes.drawPng(8551, evalRegionC[0], evalRegionC[1], 0);
			BasePaint.drawString(secondOptionText, evalRegionC[0] + iconWidth + 5, evalRegionC[1] + labelOffset, 0);
			BaseRes.drawPng(8551, evalRegionD[0], evalRegionD[1], 0);
			BasePaint.drawString(thirdOptionText, evalRegionD[0] + iconWidth + 5, evalRegionD[1] + labelOffset, 0);
			if (questionLevel == 3) {
				BaseRes.drawPng(8552, evalRegionB[0], evalRegionB[1], 0);
			} else if (questionLevel == 2) {
				BaseRes.drawPng(8552, evalRegionC[0], evalRegionC[1], 0);
			} else if (questionLevel == 1) {
				BaseRes.drawPng(8552, evalRegionD[0], evalRegionD[1], 0);
			}

			BasePaint.drawString(text, evalOptionRegion[0] + 5, questionRects[1], 0);
			TipDialog.drawFrame(7, questionRects[0], questionRects[1], questionRects[2], questionRects[3]);
			BasePaint.drawStringRect(addQuestionText, questionRects[0] + 5, questionRects[1] + 5,
					questionRects[0] + 5, questionRects[1] + 5, questionRects[2] - 10, questionRects[3] - 10);
		}

		if (flushPending) {
			TipPanel.drawTip();
		}
	}
  public static short[] agreeBaseRect;
  public static short[] docTab0Rect;
  public static short[] docTab1Rect;

  public static int mailCount;
  public static short[] composeContentBtn;
  public static String recipientText;

  /**
   * Draws the whole mail screen for one frame; battleFlagC picks the body (0 all mail, 1 doc tabs,
   * 2 mail tabs or compose form, 3 to 5 delegate to other draw methods), and the header, cancel
   * and close bars are drawn after every branch.
   */
  public static void drawMailView() {
    short[] forumRect = agreeBaseRect;
    TipPanel.drawReturnButton(forumRect[0], forumRect[1], forumRect[2], forumRect[3], 8874);
    TabPanel.draw("menu");
    int groupCount = 0;
    int numberOffset;
    short[] mailRect = battleRects;
    short tabX = mailRect[0]; //起始x
    short tabY = (short) (mailRect[1] - 5); //起始y
    int fontHeight = DrawUtil.numberHeight(6);
    int iconWidth = BaseRes.getResWidth(8198, 0);
    int iconHeight = BaseRes.getResHeight(8198, 0);
    // For each of the four type ids a badge with its count is drawn only when that type has items,
    // but the grid slot stays fixed by index, so a hidden badge leaves a gap instead of shifting
    // the others left.
    int[] iconIds = new int[]{19, 34, 51, 128};
    for (int i = 0; i < 4; i++) {
      int typeSize = 用攻击种类取得四种邮件ID(iconIds[i], 0).length;
      if (typeSize > 0) {
        // Slot i goes to LayoutHelper.gridX with 2 and 77, then the badge is centred on that point
        // by subtracting half the icon width plus 3.
        int iconX = LayoutHelper.gridX(i, 2, 77, tabX + 12) - iconWidth / 2 - 3;
        int iconY = tabY - iconHeight / 2;
        BaseRes.drawPng(8198, iconX, iconY, 0);
        // Centres the number inside the badge: with a 40 wide icon and a 16 wide number the offset
        // is (40 - 16) / 2 = 12.
        numberOffset = (iconWidth - DrawUtil.numberWidth(6, typeSize)) / 2;
        DrawUtil.drawNumber(6, typeSize, -1, iconX + numberOffset, iconY + (iconHeight - fontHeight) / 2, true);
      }
    }

    // Stays empty for branches 4 and 5, so the header then shows only its label with no count.
    String countText = "";
    if (battleFlagC == 0) {
      groupCount = 用攻击种类取得四种邮件ID(19, 0).length + 用攻击种类取得四种邮件ID(51, 0).length;
      int filteredSize = 用攻击种类取得四种邮件ID(34, 0).length;
      // The numerator adds three type counts, 19 and 51 first and 34 after, and the denominator is
      // the length of the filtered page id list.
      countText = String.valueOf(groupCount + filteredSize) + "/" + getPageIdsFiltered(0).length;

      // 找不到对应邮件时跳出整块：不恢复裁剪区，也不画下方两个按钮
      listBlock:
      {
        // An empty list draws a framed placeholder message instead of rows; the confirm and back
        // bars below are still drawn.
        if (ScrollList.getItemCount("all") <= 0) {
          short[] listRect = listBounds;
          DrawUtil.drawFrame(5, listRect[0], listRect[1], listRect[2], listRect[3]);
          String msg = LocalizedText.getText(5, "di_列表为空", null);
          short[] listRect2 = listBounds;
          DrawUtil.drawText(msg, listRect2[0] + 5, listRect2[1] + 5, 0x7EF8C3, 0, 0);
        } else {
          short[] listRect = ScrollList.getBounds("all");
          short listStartX = listRect[0];
          short listY = listRect[1];
          short listWidth = listRect[2];
          short listHeight = listRect[3];
          // Without a scroll bar the rows grow 20 pixels wider to take the space the bar would
          // use.
          boolean scrollShown = ScrollList.drawScrollBar("all", listStartX + listWidth, listY + 5, listHeight - 10);
          int scrollPad = !scrollShown ? 20 : 0;
          int listItemWidth = listWidth + scrollPad;
          // The previous clip is saved so it can be restored after the rows; a break out of
          // listBlock skips that restore as well as the two bars.
          int[] clip = BasePaint.getClip();
          BasePaint.setClip(listStartX, listY, listItemWidth, listHeight);
          int listWindowTop = listRect[4];
          for (int i = 0; i < ScrollList.getItemCount("all"); i++) {
            int itemOffset = ScrollList.getItemOffset("all", i);
            // A row is drawn only if its bottom edge (offset plus row height minus window top) is
            // below the window top and its top offset is within the list height; with offset 100,
            // row height 60 and window top 120, itemTop is 40 and the row is drawn.
            int itemTop = itemOffset + scrollOffset - listWindowTop;
            if (itemTop > 0 && itemOffset - listWindowTop <= listBounds[3]) {
              // Only the selected row gets the highlight, and only when focus is on the list
              // (cursor 0) and battleFlagB is 0.
              boolean selected = battleFlagB == 0 && cursor == 0 && ScrollList.getSelected("all") == i;
              int itemScreenY = itemOffset + listY;
              int itemScreenYAdj = itemScreenY - listWindowTop;
              // scrollOffset serves as the row height here, for the frame, the visibility test and
              // the highlight.
              DrawUtil.drawFrame(5, listStartX, itemScreenYAdj, listItemWidth, scrollOffset);
              // itemIds is indexed by the row position i, and findMailIndex maps the id to its
              // slot in the per-type arrays; a negative result ends the whole block.
              int flatIndex = findMailIndex(0, itemIds[i]);
              if (flatIndex < 0) {
                break listBlock;
              }
              byte itemType = itemTypes[0][flatIndex];
              byte flag = attachFlags[0][flatIndex];
              String title = itemTitles[0][flatIndex];
              long targetId = enemyValues[0][flatIndex];
              // Type 0 uses icon 1993, any other type 1994.
              int iconId = itemType == 0 ? 1993 : 1994;
              int resHeight = BaseRes.getResHeight(iconId, 0);
              int resWidth = BaseRes.getResWidth(iconId, 0);
              int iconDrawX = listStartX + 5;
              BaseRes.drawPng(iconId, iconDrawX, itemScreenYAdj + (lineHeight - resHeight) / 2, 0);
              String dateText = DrawUtil.formatTime(targetId);
              BasePaint.setColor(GameUi.textColors[2]);
              BasePaint.drawString(dateText, listStartX + 10 + resWidth, itemScreenYAdj, 0);
              String buttonId = "allmail" + i;
              int buttonY = itemScreenYAdj + lineHeight;
              short[] listRect2 = listBounds;
              // The title scrolls only when the row is selected and the title is wider than the
              // list width minus 16.
              ButtonList.drawItemButton(buttonId, title, iconDrawX, buttonY, listRect2[2] - 16, selected && listRect2[2] - 16 < BasePaint.getStringWidth(title), 0x5FD6D6);
              // Flag 48 and flag 32 each add a right aligned marker icon, 10720 or 10721, placed
              // 10 pixels in from the row's right edge, and neither is drawn on a limited
              // platform.
              if (flag == 48) {
                if (!RegisterPage.isLimitedPlatform()) {
                  int buttonX = listStartX + listItemWidth;
                  LayoutHelper.drawPngCentered(10720, 0, scrollOffset, 2, itemScreenYAdj, 10720, LayoutHelper.alignRight(10720, 0, buttonX, -10), 0);
                }
              } else if (flag == 32 && !RegisterPage.isLimitedPlatform()) {
                int buttonX = listStartX + listItemWidth;
                LayoutHelper.drawPngCentered(10721, 0, scrollOffset, 2, itemScreenYAdj, 10721, LayoutHelper.alignRight(10721, 0, buttonX, -10), 0);
              }
              if (selected) {
                // The highlight frame is 3 pixels larger on each side than the row frame.
                DrawUtil.drawFrame(3, listStartX - 3, itemScreenY - listWindowTop - 3, listItemWidth + 6, scrollOffset + 6);
              }
            }
          }
          BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        short[] confirmBtn = confirmRect;
        DrawUtil.drawBar(confirmBtn[0], confirmBtn[1], 41, confirmBtn[2], 2641, battleFlagB == 0 && cursor == 1);
        short[] departRect = backRegion;
        DrawUtil.drawBar(departRect[0], departRect[1], 41, departRect[2], 2640, battleFlagB == 0 && cursor == 2);
      }
    } else if (battleFlagC == 1) {
      groupCount = 用攻击种类取得四种邮件ID(19, 0).length;
      // Here the count is type 19 in group 0 over type 19 in group 2.
      countText = groupCount + "/" + 用攻击种类取得四种邮件ID(19, 2).length;
      int fontHeight1 = DrawUtil.boxHeight(12);
      short[] arenaRect = listBounds;
      short listStartX = arenaRect[0];
      // The list starts below the tab bar height plus 5 pixels, and the empty frame is shortened
      // by the same amount.
      int listY = arenaRect[1] + fontHeight1 + 5;
      if (ScrollList.getItemCount("doc") <= 0) {
        short[] levelRect = listBounds;
        DrawUtil.drawFrame(5, listStartX, listY, levelRect[2], levelRect[3] - fontHeight1 - 5);
        String msg = LocalizedText.getText(5, "di_列表为空", null);
        DrawUtil.drawText(msg, listStartX + 5, listY + 10, 0x7EF8C3, 0, 0);//列表为空
      } else {
        short[] listRect = ScrollList.getBounds("doc");
        short listStartX1 = listRect[0];
        int listYTop = listRect[1];
        short listWidth = listRect[2];
        boolean scrollShown = ScrollList.drawScrollBar("doc", listStartX1 + listWidth, listYTop + 5, listRect[3] - 10);
        int scrollPad = !scrollShown ? 20 : 0;

        int listItemWidth = listWidth + scrollPad;
        int[] clip = BasePaint.getClip();
        short[] levelRect = listBounds;
        // This clip uses listBounds rather than the scroll list's own bounds, starting 3 pixels
        // above the list and ending 10 pixels short of the tab area.
        BasePaint.setClip(levelRect[0], listYTop - 3, levelRect[2], levelRect[3] - fontHeight1 - 10);
        int listWindowTop = listRect[4];
        for (int i = 0; i < ScrollList.getItemCount("doc"); i++) {
          int itemOffset = ScrollList.getItemOffset("doc", i);
          int itemTop = itemOffset + scrollOffset - listWindowTop;
          if (itemTop > 0 && itemOffset - listWindowTop <= listBounds[3]) {
            boolean selected = battleFlagB == 0 && cursor == 0 && ScrollList.getSelected("doc") == i;
            int itemScreenY = itemOffset + listYTop;
            int itemScreenYAdj = itemScreenY - listWindowTop;
            DrawUtil.drawFrame(5, listStartX1, itemScreenYAdj, listItemWidth, scrollOffset);

            // Unlike the all mail branch, there is no check for a negative index here, so the
            // array reads use the result directly.
            int mailIdx = findMailIndex(0, itemIds[i]);
            byte itemType = itemTypes[0][mailIdx];
            byte flag = attachFlags[0][mailIdx];
            String title = itemTitles[0][mailIdx];
            long targetId = enemyValues[0][mailIdx];
            int iconId = itemType == 0 ? 1993 : 1994;
            int resHeight = BaseRes.getResHeight(iconId, 0);
            int resWidth = BaseRes.getResWidth(iconId, 0);
            int iconDrawX = listStartX1 + 5;
            BaseRes.drawPng(iconId, iconDrawX, itemScreenYAdj + (lineHeight - resHeight) / 2, 0);
            String dateText = DrawUtil.formatTime(targetId);
            BasePaint.setColor(GameUi.textColors[2]);
            BasePaint.drawString(dateText, listStartX1 + 10 + resWidth, itemScreenYAdj, 0);

            String buttonId = "docmail" + i;
            int buttonY = itemScreenYAdj + lineHeight;
            // The button width follows the row width minus 10, but the scroll test still compares
            // against the listBounds width minus 16.
            ButtonList.drawItemButton(buttonId, title, iconDrawX, buttonY, listItemWidth - 10, selected && listBounds[2] - 16 < BasePaint.getStringWidth(title), 0x5FD6D6);
            if (selected) {
              DrawUtil.drawFrame(3, listStartX1 - 2, itemScreenY - listWindowTop - 3, listItemWidth + 4, scrollOffset + 6);
            }
          }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      }
      short[] containerRect = docTab0Rect;
      // The two doc tab bars are highlighted by batchFlag alone (the doc sub-tab the input tracks), whatever the cursor is.
      DrawUtil.drawBar(containerRect[0], containerRect[1], 5, containerRect[2], 10205, batchFlag == 0);
      short[] headRect = docTab1Rect;
      DrawUtil.drawBar(headRect[0], headRect[1], 5, headRect[2], 10207, batchFlag == 1);
      short[] actionRect4 = confirmRect;
      DrawUtil.drawBar(actionRect4[0], actionRect4[1], 41, actionRect4[2], 2641, battleFlagB == 0 && cursor == 1);
      short[] actionRect5 = backRegion;
      DrawUtil.drawBar(actionRect5[0], actionRect5[1], 41, actionRect5[2], 2640, battleFlagB == 0 && cursor == 2);
    } else if (battleFlagC == 2) {
      groupCount = 用攻击种类取得四种邮件ID(34, 0).length;
      countText = groupCount + "/" + 用攻击种类取得四种邮件ID(34, 2).length;

      int tabHeight = DrawUtil.boxHeight(12);
      short[] mapRect = listBounds;
      short listStartX = mapRect[0];
      int listYTop = mapRect[1] + tabHeight + 5;
      // mailIndex 2 is the compose tab; 0 and 1 show the received and sent lists.
      if (mailIndex == 2) {
        short[] recipientBtn = composeRecipientBtn;
        DrawUtil.drawBar(recipientBtn[0], recipientBtn[1], 8, recipientBtn[2], 2647, battleFlagB == 0 && cursor == 0);
        short[] titleBtn = composeTitleBtn;
        DrawUtil.drawBar(titleBtn[0], titleBtn[1], 8, titleBtn[2], 2637, battleFlagB == 0 && cursor == 1);

        short[] contentBtn = composeContentBtn;
        DrawUtil.drawBar(contentBtn[0], contentBtn[1], 8, contentBtn[2], 2638, battleFlagB == 0 && cursor == 2);

        short[] sendBtn = composeSendBtn;
        // The send bar is selected at cursor 6; cursors 3 to 5 are the recipient, title and
        // content fields.
        DrawUtil.drawBar(sendBtn[0], sendBtn[1], 48, sendBtn[2], 2601, battleFlagB == 0 && cursor == 6);
        int startX = (screenWidth - panelWidth) / 2;
        // The panel sits centred horizontally, composeGap pixels under the title button.
        int startY = composeTitleBtn[1] + titleHeight + composeGap;

        DrawUtil.drawFrame(5, startX, startY, panelWidth, panelHeight);
        int labelHeight = DrawUtil.boxHeight(11);
        String fromLabel = LayoutHelper.textWithSuffix(1660, "di_收件人", null, new StringBuilder(), "：");
        String titleLabel = LayoutHelper.textWithSuffix(1661, "di_标题", null, new StringBuilder(), "：");
        String contentLabel = LayoutHelper.textWithSuffix(170, "di_内容", null, new StringBuilder(), "：");
        BasePaint.setFont(0, GameUi.textFont);
        short[] recipientBox = composeRecipientBounds;
        DrawUtil.drawBar(recipientBox[0], recipientBox[1], 11, recipientBox[2], -1, false);
        int useHeight = BasePaint.getFontHeight();
        int subLabelWidth = BasePaint.getStringWidth(fromLabel);
        int nameY = (labelHeight - useHeight) / 2;
        short[] recipientBounds = composeRecipientBounds;
        int nameTop = recipientBounds[1] + nameY;
        DrawUtil.drawText(fromLabel, recipientBounds[0] - subLabelWidth, nameTop, 0x7EF8C3, 0, 0);//收件人框标题

        short[] titleBounds = composeTitleBounds;//标题框标题
        // The title and content labels are placed by the width of the recipient label, so all
        // three labels share one right aligned column.
        int titleLabelX = titleBounds[0] - BasePaint.getStringWidth(fromLabel);
        int titleLabelY = (labelHeight - BasePaint.getFontHeight()) / 2;
        short[] titleBounds2 = composeTitleBounds;
        DrawUtil.drawText(titleLabel, titleLabelX, titleLabelY + titleBounds2[1], 0x7EF8C3, 0, 0);

        String recipient = emptyText;
        // A caret is added only on the field with the cursor, and only when getCurPatForm is 3.
        if (cursor == 3 && BaseExt.getCurPatForm() == 3) {
          recipient = LayoutHelper.withCaret(LayoutHelper.builderOf(recipient));
        }
        short[] recipientTextRect = composeRecipientBounds;
        int recipientX = recipientTextRect[0] + 10;
        int recipientBaseY = recipientTextRect[1];
        // The recipient line uses the title box width as its maximum width, and turns red when it
        // has focus.
        DrawUtil.drawTextLine(recipient, recipientX, LayoutHelper.centeredOffset(labelHeight, lineHeight, 2, recipientBaseY), composeTitleBounds[2], battleFlagB == 0 && cursor == 3 ? 0xFF0000 : 0xE7FF6A);
        short[] titleBox = composeTitleBounds;
        DrawUtil.drawBar(titleBox[0], titleBox[1], 11, titleBox[2], -1, false);
        String title = titleText;
        if (cursor == 4 && BaseExt.getCurPatForm() == 3) {
          title = LayoutHelper.withCaret(LayoutHelper.builderOf(title));
        }
        short[] titleTextRect = composeTitleBounds;
        int titleX = titleTextRect[0] + 10;
        DrawUtil.drawTextLine(title, titleX, LayoutHelper.halfOffset(titleTextRect[3], 2, titleTextRect[1]), composeTitleBounds[2], battleFlagB == 0 && cursor == 4 ? 0xFF0000 : 0xE7FF6A);

        int contentLabelX = composeContentBounds[0] - BasePaint.getStringWidth(fromLabel);
        short[] contentLabelRect = composeContentBounds;
        DrawUtil.drawText(contentLabel, contentLabelX, (contentLabelRect[3] - BasePaint.getFontHeight()) / 2 + contentLabelRect[1], 0x7EF8C3, 0, 0);
        short[] contentBox = composeContentBounds;
        DrawUtil.drawBar(contentBox[0], contentBox[1], 21, contentBox[2], -1, false);
        BasePaint.setColor(battleFlagB == 0 && cursor == 5 ? 0xFF0000 : 0xE7FF6A);
        String body = bodyText;
        if (cursor == 5 && BaseExt.getCurPatForm() == 3) {
          body = LayoutHelper.withCaret(LayoutHelper.builderOf(body));
        }
        short[] contentTextRect = composeContentBounds;
        // The body wraps inside the content box, inset by 10 pixels horizontally and 5 vertically.
        BasePaint.drawStringRect(body, contentTextRect[0] + 10, contentTextRect[1] + 5, contentTextRect[0] + 10, contentTextRect[1] + 5, contentTextRect[2] - 20, contentTextRect[3] - 10);
        // The text font set before the form is reset here so later drawing uses the default font.
        BasePaint.resetDefaultFont();
        // With getCurPatForm 0, a focus frame marks the field: cursor 3 or 4 steps down by the gap
        // between the recipient and title boxes using the single line height, and cursor 5 uses
        // the taller content box height.
        if (cursor >= 3 && cursor < 5 && battleFlagB == 0 && BaseExt.getCurPatForm() == 0) {
          short[] contentRect = composeContentBounds;
          int boxX = contentRect[0] - 4;
          short[] recipientRect = composeRecipientBounds;
          int boxBaseY = recipientRect[1] - 4;
          DrawUtil.drawFrame(3, boxX, LayoutHelper.rowOffset(composeTitleBounds[1], recipientRect[1], cursor - 3, boxBaseY), contentRect[2] + 8, DrawUtil.boxHeight(11) + 8);
        } else if (cursor >= 3 && cursor == 5 && battleFlagB == 0 && BaseExt.getCurPatForm() == 0) {
          short[] contentRect = composeContentBounds;
          int boxX = contentRect[0] - 4;
          short[] recipientRect = composeRecipientBounds;
          int boxBaseY = recipientRect[1] - 4;
          DrawUtil.drawFrame(3, boxX, LayoutHelper.rowOffset(composeTitleBounds[1], recipientRect[1], cursor - 3, boxBaseY), contentRect[2] + 8, DrawUtil.boxHeight(21) + 8);
        }
      } else {
        if (ScrollList.getItemCount("mail") <= 0) {
          short[] listRect1 = listBounds;
          DrawUtil.drawFrame(5, listStartX, listYTop, listRect1[2] + 10, listRect1[3] - tabHeight);
          String text = LocalizedText.getText(5, "di_列表为空", null); //列表为空
          DrawUtil.drawText(text, listStartX + 5, listYTop + 10, 0x7EF8C3, 0, 0);
        } else {
          short[] listRect = ScrollList.getBounds("mail");
          short listStartX2 = listRect[0];
          int listY2 = listRect[1];
          short listWidth = listRect[2];
          boolean scrollShown = ScrollList.drawScrollBar("mail", listStartX2 + listWidth, listY2 + 5, listRect[3] - 10);
          int scrollPad = !scrollShown ? 20 : 0;

          int listItemWidth = listWidth + scrollPad;
          int[] clip = BasePaint.getClip();
          BasePaint.setClip(listStartX2, listY2, listItemWidth, listRect[3]);
          int listWindowTop = listRect[4];
          for (int i = 0; i < ScrollList.getItemCount("mail"); i++) {
            int itemOffset = ScrollList.getItemOffset("mail", i);
            int itemTop = itemOffset + scrollOffset - listWindowTop;
            if (itemTop > 0 && itemOffset - listWindowTop <= listBounds[3]) {
              boolean selected = battleFlagB == 0
                  && cursor == 0 && ScrollList.getSelected("mail") == i;
              int itemScreenY = itemOffset + listY2;
              int itemScreenYAdj = itemScreenY - listWindowTop;
              DrawUtil.drawFrame(5, listStartX2, itemScreenYAdj, listItemWidth, scrollOffset);

              // Received mail (mailIndex 0) reads the type 0 slot arrays and sent mail reads slot
              // 1, and the label switches between sender and recipient.
              int typeSlot = mailIndex == 0 ? 0 : 1;
              int flatIndex = findMailIndex(typeSlot, itemIds[i]);
              byte itemType = itemTypes[typeSlot][flatIndex];
              // The sender or recipient label is looked up for each row but nothing below draws
              // it.
              String label = mailIndex == 0 ? LocalizedText.getText(1662, "di_发件人", null) : LocalizedText.getText(1660, "di_收件人", null);
              String fromName = itemTitles[typeSlot][flatIndex];
              long targetId = enemyValues[typeSlot][flatIndex];
              int iconId = itemType == 0 ? 1993 : 1994;

              int resHeight = BaseRes.getResHeight(iconId, 0);
              int resWidth = BaseRes.getResWidth(iconId, 0);
              int iconDrawX = listStartX2 + 5;
              BaseRes.drawPng(iconId, iconDrawX, itemScreenYAdj + (lineHeight - resHeight) / 2, 0);
              String dateText = DrawUtil.formatTime(targetId);
              BasePaint.setColor(GameUi.textColors[2]);
              BasePaint.drawString(dateText, listStartX2 + 10 + resWidth, itemScreenYAdj, 0);
              String buttonId = "mailmail" + i;
              int buttonY = itemScreenYAdj + lineHeight;
              short[] listRect2 = listBounds;
              ButtonList.drawItemButton(buttonId, fromName, iconDrawX, buttonY, listRect2[2] - 16, selected && listRect2[2] - 16 < BasePaint.getStringWidth(fromName), 0x5FD6D6);
              if (selected) {
                DrawUtil.drawFrame(3, listStartX2 - 2, itemScreenY - listWindowTop - 3, listItemWidth + 4, scrollOffset + 6);//矩形框
              }
            }
          }
          BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        short[] stageRect = confirmRect;
        DrawUtil.drawBar(stageRect[0], stageRect[1], 41, stageRect[2], 2641, battleFlagB == 0 && cursor == 1);
        short[] stageRect2 = backRegion;
        DrawUtil.drawBar(stageRect2[0], stageRect2[1], 41, stageRect2[2], 2640, battleFlagB == 0 && cursor == 2);
      }

      // The three mail tab bars are drawn in every sub view of this branch, compose included.
      short[] tabRect0 = mailTab0Bounds;
      DrawUtil.drawBar(tabRect0[0], tabRect0[1], 12, tabRect0[2], 10209, mailIndex == 0);
      short[] tabRect1 = mailMidRect;
      DrawUtil.drawBar(tabRect1[0], tabRect1[1], 12, tabRect1[2], 10210, mailIndex == 1);
      short[] tabRect2 = hitRects;
      DrawUtil.drawBar(tabRect2[0], tabRect2[1], 12, tabRect2[2], 10211, mailIndex == 2);
    } else if (battleFlagC == 3) {
      groupCount = 用攻击种类取得四种邮件ID(51, 0).length;
      countText = groupCount + "/" + 用攻击种类取得四种邮件ID(51, 2).length;
      drawSysList();
    } else if (battleFlagC == 4) {
      drawEventList();
    } else if (battleFlagC == 5) {
      drawPage();
    }

    DrawUtil.drawText(LayoutHelper.textWithSuffix(1658, "di_消息列表", null, new StringBuilder(), countText), battleRects[0] + 10, agreeBaseRect[1] + 10 + GameUi.headerY, 1125928, 0x9F7F3A, 0);
    short[] battleRect = cancelRect;
    // The cancel bar lights when battleFlagB is 1, or on the message list when innerState and
    // actionCode are both 0; && binds tighter than ||.
    DrawUtil.drawBar(battleRect[0], battleRect[1], 40, battleRect[2], 2547, battleFlagB == 1 || battleFlagC == 4 && innerState == 0 && actionCode == 0);
    short[] mailRect2 = closeRect;
    DrawUtil.drawBar(mailRect2[0], mailRect2[1], 41, mailRect2[2], 12257, dirty);
    // The agreement dialog is drawn last so it sits over the whole page.
    if (accountCancelRequested) {
      AgreementPage.draw();
    }
  }

    public static byte popupState;
    public static short rowHeight;
    public static int csDetailIndex;
    public static byte focusIndex;
    public static int currentReportIndex;
    public static long[] csListIds;
    public static short[] returnButtonRect;
    public static byte reportButtonFocus;
    public static String[] reportTexts;
    public static byte reportViewMode;
    public static short[] battleContentRect;
    public static String singleReportText;
    public static byte battleTabFocus;
    public static byte csPageState;
    public static byte battleFocus;
    public static short battleContentHeight;
    public static int faqSelectedIndex;
    public static int faqSubIndex;
    public static String faqTitle;
    public static String faqQuestion;
    public static String faqAnswer;
    public static boolean csEditing;
    public static boolean faqLoaded;
    public static short[] mailPanelRect;
    public static short[] sysTab0Rect;
    public static short[] sysTab1Rect;
    public static short[] sysTab2Rect;
    public static byte sysTabIndex;
    public static boolean csListShown;
    public static byte[][] mailFlags;
    public static int eventTabIndex;
    public static short[] eventTab0Rect;
    public static String[][] mailTitles;
    public static short[] eventTab1Rect;
    public static String[][] mailContents;
    public static short[] listRect;
    public static short[] eventTab2Rect;
    public static long[][] mailTimes;
    public static short[] eventTab3Rect;
    public static byte[][] mailReadStates;
    public static int csScroll;
    public static int csSelected;
    public static byte pageType;
    public static int contentWidth;
    public static int contentHeight;
    public static int pageIndex;
    public static final short[][] battleTabIds = battleButtonRects;
    public static boolean singleReportMode;

    /** 绘制事件邮件列表及其 tab 按钮。 */
    public static void drawEventList() {
        int headerHeight = valneRen.game.TipDialog.getComponentHeight(12);
        // An empty list draws a framed placeholder under the header and skips the clip setup; the
        // tab and bottom buttons are drawn in both cases.
        if (valneRen.game.dispatch.ScrollList.getItemCount("message_event_itemlist") <= 0) {
            valneRen.game.TipDialog.drawFrame(5, listRect[0], listRect[1] + headerHeight + 5, listRect[2], listRect[3] - headerHeight - 10);
            String emptyText = LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
            valneRen.game.TipDialog.drawText(emptyText, listRect[0] + 5, listRect[1] + headerHeight + 10, 8321219, 0, 0);
        } else {
            short[] bounds = valneRen.game.dispatch.ScrollList.getBounds("message_event_itemlist");
            short x = bounds[0];
            short y = bounds[1];
            short width = bounds[2];
            short height = bounds[3];
            // 滚动条未显示时行宽加上滚动条所占的 20
            int rowWidth = width + (valneRen.game.dispatch.ScrollList.drawScrollBar("message_event_itemlist", x + width, y + 5, height - 10) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            // The clip is narrowed to the list area so partly visible rows are cut at its edges.
            // The saved clip is put back after the loop and must be restored on every path that
            // sets it.
            BasePaint.setClip(x, y, rowWidth, height);
            short scroll = bounds[4];
            for (int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount("message_event_itemlist"); i++) {
                int itemY = valneRen.game.dispatch.ScrollList.getItemY("message_event_itemlist", i);
                // Rows whose bottom edge is at or above the viewport top, or whose top is below
                // the list height, are skipped; only visible rows are drawn. Scroll is subtracted
                // from the item's list offset before the test.
                if (scrollOffset + itemY - scroll > 0 && itemY - scroll <= listRect[3]) {
                    // Only one row can be selected at a time: the one that matches the list
                    // cursor. It also needs no popup open and focus on the list (focus 0); focus 1
                    // and 2 belong to the bottom buttons.
                    boolean selected = battleFlagB == 0 && listScroll == 0
                            && valneRen.game.dispatch.ScrollList.getSelectedIndex("message_event_itemlist") == i;
                    int rowTop = itemY + y;
                    int drawY = rowTop - scroll;
                    valneRen.game.TipDialog.drawFrame(5, x, drawY, rowWidth, scrollOffset);
                    // Row i is matched to mail data by id through findMailIndex on store 0, so
                    // itemIds must stay in the same order as the list items.
                    int index = findMailIndex(0, itemIds[i]);
                    byte readState = mailReadStates[0][index];
                    byte flag = mailFlags[0][index];
                    String title = mailTitles[0][index];
                    long time = mailTimes[0][index];
                    int iconId;
                    if (readState == 0) {
                        iconId = 1993;
                    } else {
                        iconId = 1994;
                    }
                    int iconHeight = BaseRes.getResHeight(iconId, 0);
                    int iconWidth = BaseRes.getResWidth(iconId, 0);
                    int iconX = x + 5;
                    BaseRes.drawPng(iconId, iconX, (lineHeight - iconHeight) / 2 + drawY, 0);
                    String timeText = valneRen.game.TipDialog.formatTime(time);
                    BasePaint.setColor(valneRen.game.GameUi.textColors[2]);
                    BasePaint.drawString(timeText, x + 10 + iconWidth, drawY, 0);
                    // The marquee key is built from the row position, so the row at the same index
                    // keeps its scroll state after data changes.
                    String marqueeKey = "sysmail" + i;
                    int titleY = drawY + lineHeight;
                    // The title scrolls only while its row is selected and wider than the list
                    // width minus 16. Shorter titles are drawn still.
                    GameUi2.drawMarquee(marqueeKey, title, iconX, titleY, listRect[2] - 16,
                            selected && listRect[2] - 16 < BasePaint.getStringWidth(title), 6280918);
                    if (selected) {
                        // The highlight frame is drawn 3 pixels out on every side. Each of width
                        // and height grows by 6, so a 100-wide row gets a 106-wide frame starting
                        // at x - 3.
                        rowTop -= 3;
                        valneRen.game.TipDialog.drawFrame(3, x - 3, rowTop - scroll, rowWidth + 6, scrollOffset + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        valneRen.game.TipDialog.drawButton(mailListRect[0], mailListRect[1], 5, mailListRect[2], 10205, currentPage2 == 0);
        valneRen.game.TipDialog.drawButton(mailListRectB[0], mailListRectB[1], 5, mailListRectB[2], 10206, currentPage2 == 1);
        valneRen.game.TipDialog.drawButton(mailListRectC[0], mailListRectC[1], 5, mailListRectC[2], 10213, currentPage2 == 2);
        valneRen.game.TipDialog.drawButton(mailListRectD[0], mailListRectD[1], 5, mailListRectD[2], 10208, currentPage2 == 3);
        valneRen.game.TipDialog.drawButton(confirmRect[0], confirmRect[1], 41, confirmRect[2], 2641, battleFlagB == 0 && listScroll == 1);
        valneRen.game.TipDialog.drawButton(backRegion[0], backRegion[1], 41, backRegion[2], 2640, battleFlagB == 0 && listScroll == 2);
    }

    /** 绘制系统邮件列表及其 tab 按钮。 */
    public static void drawSysList() {
        int headerHeight = valneRen.game.TipDialog.getComponentHeight(12);
        if (valneRen.game.dispatch.ScrollList.getItemCount("sys") <= 0) {
            valneRen.game.TipDialog.drawFrame(5, listRect[0], listRect[1] + headerHeight + 5, listRect[2], listRect[3] - headerHeight - 10);
            String emptyText = LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
            valneRen.game.TipDialog.drawText(emptyText, listRect[0] + 5, listRect[1] + headerHeight + 10, 8321219, 0, 0);
        } else {
            short[] bounds = valneRen.game.dispatch.ScrollList.getBounds("sys");
            short x = bounds[0];
            short y = bounds[1];
            short width = bounds[2];
            short height = bounds[3];
            int rowWidth = width + (valneRen.game.dispatch.ScrollList.drawScrollBar("sys", x + width, y + 5, height - 10) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(x, y, rowWidth, height);
            short scroll = bounds[4];
            for (int i = 0; i < valneRen.game.dispatch.ScrollList.getItemCount("sys"); i++) {
                int itemY = valneRen.game.dispatch.ScrollList.getItemY("sys", i);
                // This uses the same visibility test as the event list. Rows whose bottom is above
                // the viewport, or whose top lies past listRect[3], are skipped.
                if (scrollOffset + itemY - scroll > 0 && itemY - scroll <= listRect[3]) {
                    boolean selected = battleFlagB == 0 && cursor == 0
                            && valneRen.game.dispatch.ScrollList.getSelectedIndex("sys") == i;
                    int rowTop = itemY + y;
                    int drawY = rowTop - scroll;
                    valneRen.game.TipDialog.drawFrame(5, x, drawY, rowWidth, scrollOffset);
                    // This list also reads from mail store 0 and shares itemIds with the event
                    // list, so both lists look up mails in the same arrays.
                    int index = findMailIndex(0, itemIds[i]);
                    byte readState = mailReadStates[0][index];
                    byte flag = mailFlags[0][index];
                    String title = mailTitles[0][index];
                    long time = mailTimes[0][index];
                    int iconId;
                    if (readState == 0) {
                        iconId = 1993;
                    } else {
                        iconId = 1994;
                    }
                    int iconHeight = BaseRes.getResHeight(iconId, 0);
                    int iconWidth = BaseRes.getResWidth(iconId, 0);
                    int iconX = x + 5;
                    BaseRes.drawPng(iconId, iconX, (lineHeight - iconHeight) / 2 + drawY, 0);
                    String timeText = valneRen.game.TipDialog.formatTime(time);
                    BasePaint.setColor(valneRen.game.GameUi.textColors[2]);
                    BasePaint.drawString(timeText, x + 10 + iconWidth, drawY, 0);
                    String marqueeKey = "sysmail" + i;
                    int titleY = drawY + lineHeight;
                    GameUi2.drawMarquee(marqueeKey, title, iconX, titleY, listRect[2] - 16,
                            selected && listRect[2] - 16 < BasePaint.getStringWidth(title), 6280918);
                    if (selected) {
                        rowTop -= 3;
                        valneRen.game.TipDialog.drawFrame(3, x - 3, rowTop - scroll, rowWidth + 6, scrollOffset + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        valneRen.game.TipDialog.drawButton(optionRectD[0], optionRectD[1], 5, optionRectD[2], 10205, sysListCursor == 0);
        valneRen.game.TipDialog.drawButton(optionRectE[0], optionRectE[1], 5, optionRectE[2], 10212, sysListCursor == 1);
        valneRen.game.TipDialog.drawButton(optionRectF[0], optionRectF[1], 5, optionRectF[2], 10214, sysListCursor == 2);
        valneRen.game.TipDialog.drawButton(confirmRect[0], confirmRect[1], 41, confirmRect[2], 2641, battleFlagB == 0 && cursor == 1);
        valneRen.game.TipDialog.drawButton(backRegion[0], backRegion[1], 41, backRegion[2], 2640, battleFlagB == 0 && cursor == 2);
    }

    /** 绘制战报详情：标题、正文滚动区与删除/返回按钮。 */
    public static void drawBattleReport() {
        // reportViewMode 0 uses a panel height of 285 and any other mode uses 217.
        // initBattleReport derives contentHeight from that panel, so the two must use the same
        // setup.
        valneRen.game.GameUi.setup(reportViewMode == 0 ? (short) 285 : (short) 217);
        short[] panel = valneRen.game.GameUi.rect;
        int left = panel[0] + 5;
        int top = panel[4] + 5;
        int width = panel[2] - 10;
        StringBuilder builder = Outline.newTitleBuilder(lineHeight, 10, 5, left, top, width);
        Outline.appendLabel(1661, "di_\u6807\u9898", null, builder, "\uff1a");
        // The title line is the localized label, then a full-width colon, then the title of the
        // current report. currentReportIndex must be a valid index into mailTitles[0].
        Outline.drawTextLine(top, 5, 16383799, builder.append(mailTitles[0][currentReportIndex]).toString(), left + 5, 0);
        valneRen.game.TipDialog.drawFrame(5, left, Outline.offsetY(lineHeight, 6, 5, top), valneRen.game.GameUi.rect[2] - 10, contentHeight);
        short[] bounds = GameUi2.getScrollBounds("battle");
        short x = bounds[0];
        short y = bounds[1];
        short areaWidth = bounds[2];
        short areaHeight = bounds[3];
        int textWidth = areaWidth + (GameUi2.drawScrollBar("battle", bounds[0] + areaWidth, bounds[1] + 5, bounds[3] - 10) ? 0 : 20);
        // This reads the scroll offset from index 5 of the scroll bounds, while ListView lists
        // read it from index 4.
        short scroll = bounds[5];
        // When no content is stored, the frame and buttons are still drawn with an empty body.
        if (mailContents[0][currentReportIndex] != null) {
            BasePaint.setColor(3328089);
            String content = mailContents[0][currentReportIndex];
            int textX = x + 5;
            int textY = y + 5;
            // The text is shifted up by the scroll offset but clipped to the fixed area, with 5
            // pixels of inner margin on each side.
            BasePaint.drawStringRect(content, textX, textY - scroll, textX, textY, textWidth - 10, areaHeight - 10);
        }
        valneRen.game.TipDialog.drawButton(deleteButtonRect[0], deleteButtonRect[1], 40, deleteButtonRect[2], 2643, reportButtonFocus == 1);
        valneRen.game.TipDialog.drawButton(returnButtonRect[0], returnButtonRect[1], 40, returnButtonRect[2], 2547, reportButtonFocus == 2);
    }

    /** 初始化战报详情的尺寸、返回按钮与正文滚动区。 */
    public static void initBattleReport() {
        short[] panel = valneRen.game.GameUi.rect;
        contentWidth = panel[2] - 10;
        // The height left for the body is the panel height minus 20 and minus two lines and a 6
        // gap for the title. With a 285 panel and lineHeight 20, that gives 285 - 20 - 46 = 219.
        contentHeight = panel[5] - 20 - (lineHeight * 2 + 6);
        int buttonWidth = valneRen.game.TipDialog.getComponentWidth(40);
        int buttonHeight = valneRen.game.TipDialog.getComponentHeight(40);
        short[] buttonRect = new short[4];
        buttonRect[0] = (short) (valneRen.game.GameUi.rect[0] + valneRen.game.GameUi.rect[2] - buttonWidth);
        buttonRect[1] = (short) valneRen.game.GameUi.bottomY;
        buttonRect[2] = (short) buttonWidth;
        buttonRect[3] = (short) buttonHeight;
        returnButtonRect = buttonRect;
        GameUi2.resetScrollArea("battle");
        short[] area = new short[4];
        area[0] = (short) (valneRen.game.GameUi.rect[0] + 5);
        int top = valneRen.game.GameUi.rect[4] + 5;
        // The body area starts below the title block, which is two lines plus 6, and then 5 more.
        // Its height is 10 less than contentHeight, which matches the frame drawn in
        // drawBattleReport.
        area[1] = (short) (lineHeight * 2 + 6 + top + 5);
        area[2] = (short) (valneRen.game.GameUi.rect[2] - 30);
        area[3] = (short) (contentHeight - 10);
        GameUi2.setScrollArea("battle", area);
        int contentSize;
        short areaWidth;
        if (singleReportMode) {
            String text = singleReportText;
            if (text != null) {
                // The scroll extent is the wrapped text height plus 40 of padding. If the text is
                // null the content size is left at its reset value.
                contentSize = valneRen.game.TipDialog.getTextHeight(text, area[2]) + 40;
                areaWidth = area[2];
                GameUi2.setContentSize("battle", areaWidth, contentSize);
            }
        } else {
            String[] texts = reportTexts;
            int index = currentReportIndex;
            // This path indexes reportTexts by currentReportIndex, so that array must exist and be
            // long enough whenever single mode is off.
            if (texts[index] != null) {
                contentSize = valneRen.game.TipDialog.getTextHeight(texts[index], area[2]) + 40;
                areaWidth = area[2];
                GameUi2.setContentSize("battle", areaWidth, contentSize);
            }
        }
        // After setup, focus rests on the delete button (1). The return button is 2.
        reportButtonFocus = 1;
    }

    /** 初始化战报页：内容区、tab 栏与底部按钮。 */
    public static void initBattlePage() {
        int smallWidth = valneRen.game.TipDialog.getComponentWidth(40);
        int largeWidth = valneRen.game.TipDialog.getComponentWidth(41);
        short[] contentRect = new short[4];
        contentRect[0] = (short) (valneRen.game.GameUi.rect[0] + 5);
        contentRect[1] = (short) (valneRen.game.GameUi.rect[4] + 5 + valneRen.game.GameUi.tabHeight);
        contentRect[2] = (short) (valneRen.game.GameUi.rect[2] - 10);
        contentRect[3] = (short) (valneRen.game.GameUi.rect[5] - 10 - valneRen.game.GameUi.tabHeight);
        battleContentRect = contentRect;
        battleContentHeight = (short) (valneRen.game.GameUi.rect[5] - 10 - valneRen.game.GameUi.tabHeight);
        String[] buttonIds = {"battle_result", "battle_process", "battle_del", "battle_return"};
        valneRen.gameHD.itemlist.TabBar.reset("battle");
        short[] tabBounds = new short[4];
        short[] panel = valneRen.game.GameUi.rect;
        tabBounds[0] = panel[0];
        tabBounds[1] = panel[4];
        tabBounds[2] = panel[2];
        tabBounds[3] = panel[5];
        valneRen.gameHD.itemlist.TabBar.setBounds("battle", tabBounds);
        // Only the first three tab ids are added, so battleTabIds needs at least three entries.
        for (int i = 0; i < 3; i++) {
            valneRen.gameHD.itemlist.TabBar.addTab("battle", battleTabIds[i], null, false, (byte) 44);
        }
        battleTabFocus = -1;
        valneRen.game.dispatch.MenuStore.create("battle", true);
        GameUi2.createButton(buttonIds[0], 41, 10524, 10524, null, largeWidth);
        GameUi2.createButton(buttonIds[1], 41, 10525, 10525, null, largeWidth);
        GameUi2.createButton(buttonIds[2], 40, 2643, 2643, "\u5220\u9664", smallWidth);
        GameUi2.createButton(buttonIds[3], 40, 2547, 2547, "\u8fd4\u56de", smallWidth);
        // Buttons are placed only when the bar has none placed yet, so repeated init calls keep
        // the existing layout.
        if (valneRen.game.dispatch.MenuStore.getPlacedCount("battle") == 0) {
            short[] layout = valneRen.game.GameUi.rect;
            short panelWidth = layout[2];
            int largeTotal = largeWidth * 2;
            // The spare width is split into three gaps between the four buttons. For a 300-wide
            // panel with small buttons of 50 and large buttons of 60, the gap is (300 - 220) / 3 =
            // 26.
            int gap = (panelWidth - (smallWidth * 2 + largeTotal)) / 3;
            valneRen.game.dispatch.MenuStore.placeButton("battle", buttonIds[0], layout[0], valneRen.game.GameUi.bottomY);
            valneRen.game.dispatch.MenuStore.placeButton("battle", buttonIds[1], valneRen.game.GameUi.rect[0] + gap + largeWidth, valneRen.game.GameUi.bottomY);
            if (singleReportMode) {
                // 单条战报不显示删除按钮，移出屏幕
                valneRen.game.dispatch.MenuStore.placeButton("battle", buttonIds[2], -100, -100);
            } else {
                valneRen.game.dispatch.MenuStore.placeButton("battle", buttonIds[2], Outline.spacedPosition(gap, 2, valneRen.game.GameUi.rect[0], largeTotal), valneRen.game.GameUi.bottomY);
            }
            String returnId = buttonIds[3];
            short[] lastLayout = valneRen.game.GameUi.rect;
            // The return button is aligned to the panel's right edge.
            valneRen.game.dispatch.MenuStore.placeButton("battle", returnId, lastLayout[0] + lastLayout[2] - smallWidth, valneRen.game.GameUi.bottomY);
        }
        valneRen.game.dispatch.MenuStore.setFocus("battle", 1);
        battleFocus = 1;
    }

    /** 进入客服页面；没有列表数据时向服务器请求。 */
    public static void openCustomerService() {
        csPageState = 0;
        csEditing = false;
        csScroll = 0;
        csSelected = -1;
        battleFlagB = 0;
        csListShown = false;
        long[] ids = csListIds;
        // A request is sent only when no list is cached. An existing list is reused without going
        // to the server.
        if (ids == null || ids.length == 0) {
            BaseIO.openDos("CSLIST");
            byte[] data = BaseIO.dos2DataArray("CSLIST");
            BaseIO.closeDos("CSLIST");
            NetRespPoller.send((short) 25136, data);
            valneRen.game.TipDialog.showLoadingTip(LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
        }
        // The detail index is reset to -1 after the request, so no detail is selected when the
        // page opens.
        csDetailIndex = -1;
    }

    /** 进入常见问题页面并请求问题列表。 */
    public static void openFaq() {
        faqSelectedIndex = -1;
        faqSubIndex = -1;
        faqTitle = "";
        faqQuestion = "";
        faqAnswer = "";
        csDetailIndex = -1;
        faqLoaded = false;
        // The FAQ list is requested on every entry. faqLoaded stays false until the reply marks it
        // loaded.
        Outline.sendStoredRequest("CSFAQLIST", "CSFAQLIST", "CSFAQLIST", (short) 25141);
    }
   public static boolean panelSwitched;
   public static int selectedNoticeIndex;
   public static byte detailShown;
   public static int lastDetailIndex;
   public static byte ratingLevel;
   public static String feedbackText;
   public static int inboxView;
   public static final short[][] panelRects = null;

   /**
    * Dispatches the pending actionCode; innerState 0 is the question flow, driven by loadState (0
    * list, 1 new question form, 2 question detail), and innerState 1 is the notice panel.
    */
   public static void updateFaqMenu() {
      if(innerState == 0) {
         String tip;
         switch(loadState) {
            case 0:
               if(actionCode == 1) {
                  // Only a full list of five questions is checked; with fewer, a new question can
                  // always be started.
                  if(mailIds.length == 5) {
                     for(int i = 0; i < mailIds.length; ++i) {
                        // A question of type 3, 4 or 5 in a full list still allows a new one, so
                        // the limit tip appears only when none of the five has such a type.
                        if(mailTypes[i] == 3 || mailTypes[i] == 4 || mailTypes[i] == 5) {
                           battleFlagB = 0;
                           loadState = 1;
                           resetFaqState();
                           return;
                        }
                     }

                     // every slot holds an open question
                     tip = LocalizedText.getText(2465, "di_\u95ee\u9898\u6570\u6ee1\u65e0\u6cd5\u65b0\u5efa", null);
                  } else {
                     battleFlagB = 0;
                     loadState = 1;
                     resetFaqState();
                     return;
                  }
               } else if(actionCode == 2) {
                  // The bounds check guards the arrays below; an out-of-range selection is reset
                  // to -1 instead of sending a request.
                  if(selectedIndex >= 0 && selectedIndex < mailIds.length) {
                     // The question is marked read locally before the server reply arrives.
                     mailReadFlags[selectedIndex] = 1;
                     long mailId = mailIds[selectedIndex];
                     BaseIO.openDos("CSFAQLIST");
                     // The request body is only the 8-byte question id, written into the named
                     // "CSFAQLIST" stream, which is closed once the bytes are taken.
                     BaseIO.writeLong("CSFAQLIST", mailId);
                     byte[] data = BaseIO.dos2DataArray("CSFAQLIST");
                     BaseIO.closeDos("CSFAQLIST");
                     PacketBuffer.send((short)25138, data);
                     GameUi.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                     return;
                  }

                  selectedIndex = -1;
                  return;
               } else {
                  if(actionCode == 3) {
                     valneRen.game.GameUi.openTextPage(LocalizedText.getText(2466, "di_\u5982\u4f55\u54a8\u8be2\u5ba2\u670d\u95ee\u9898", null), (short)10542, null, 0);
                     dialogOpen = true;
                  }
                  return;
               }
               // Unreachable, as every branch above returns; only the full-list case falls through
               // to the tip box at the end.
               break;
            case 1:
               // In the form, action 0 goes back to the list and clears actionCode, so the same
               // action is not handled again next time.
               if(actionCode == 0) {
                  loadState = 0;
                  actionCode = -1;
                  return;
               } else if(actionCode == 1) {
                  // Category indexes are 1-based, with 0 and -1 meaning none chosen; index
                  // categoryNames.length is the extra entry for a typed-in title, so it opens a
                  // text input instead of a title chooser.
                  if(selectedCategory == categoryNames.length) {
                     BaseInput.showText("autoFAQtitledetail_input", LocalizedText.getText(2467, "di_\u8bf7\u8f93\u9700\u95ee\u9898", null), customQuestion, 0, 2, 20, 0, false);
                     return;
                  }

                  if(selectedCategory != -1 && selectedCategory != 0) {
                     // subCategoryNames is indexed by category minus one, matching the 1-based
                     // category index.
                     showChoiceMenu(subCategoryNames[selectedCategory - 1], (byte)1);
                     return;
                  }

                  tip = LocalizedText.getText(2468, "di_\u8bf7\u9009\u95ee\u9898\u6807\u9898", null);
               } else if(actionCode == 2) {
                  if(selectedCategory == -1 || selectedCategory == 0) {
                     tip = LocalizedText.getText(2469, "di_\u8bf7\u9009\u95ee\u9898\u5206\u7c7b", null);
                  } else if(selectedCategory != categoryNames.length && (selectedSubCategory == -1 || selectedSubCategory == 0)) {
                     tip = LocalizedText.getText(2468, "di_\u8bf7\u9009\u95ee\u9898\u6807\u9898", null);
                  } else if(selectedCategory != categoryNames.length && selectedSubCategory != subCategoryNames[selectedCategory - 1].length) {
                     BaseInput.showText("faqask_detail_input", LocalizedText.getText(2467, "di_\u8bf7\u8f93\u9700\u95ee\u9898", null), askDetailText, 0, 5, 100, 0, false);
                     return;
                  } else if(customQuestion.length() < 2) {
                     tip = LocalizedText.getText(2470, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u77ed", null);
                  } else if(customQuestion.length() > 20) {
                     tip = LocalizedText.getText(2471, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u957f", null);
                  } else {
                     BaseInput.showText("faqask_detail_input", LocalizedText.getText(2467, "di_\u8bf7\u8f93\u9700\u95ee\u9898", null), askDetailText, 0, 5, 100, 0, false);
                     return;
                  }
               } else if(actionCode == 3) {
                  // The phone input opens only while pageFlag is set.
                  if(pageFlag) {
                     BaseInput.showText("faqask_user_phone_num_input", LocalizedText.getText(2472, "di_\u8f93\u624b\u673a\u4fbf\u4e8e\u56de\u8bbf", null), askPhoneText, 0, 3, 11, 1, false);
                  }
                  return;
               } else if(actionCode == 4) {
                  // Submission checks run in the order category, title, detail text, phone,
                  // agreement; the first failure shows its tip and stops.
                  if(selectedCategory == -1 || selectedCategory == 0) {
                     GameUi.showTipBox(LocalizedText.getText(2473, "di_\u672a\u9009\u62e9\u4e00\u4e2a\u95ee\u9898", null), 1);
                     return;
                  }

                  // the last category or the last title means a typed-in question title
                  if(selectedCategory == categoryNames.length || selectedSubCategory == subCategoryNames[selectedCategory - 1].length) {
                     if(customQuestion.length() < 2) {
                        GameUi.showTipBox(LocalizedText.getText(2470, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u77ed", null), 1);
                        return;
                     }

                     if(customQuestion.length() > 20) {
                        GameUi.showTipBox(LocalizedText.getText(2471, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u957f", null), 1);
                        return;
                     }
                  } else if(selectedSubCategory == -1 || selectedSubCategory == 0) {
                     GameUi.showTipBox(LocalizedText.getText(2474, "di_\u672a\u9009\u62e9\u4e00\u4e2a\u95ee\u9898\u63cf\u8ff0", null), 1);
                     return;
                  }

                  // The detail text must hold 5 to 100 characters, the same limits the input box
                  // uses.
                  if(askDetailText.length() < 5) {
                     GameUi.showTipBox(LocalizedText.getText(2470, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u77ed", null), 1);
                     return;
                  }

                  if(askDetailText.length() > 100) {
                     GameUi.showTipBox(LocalizedText.getText(2471, "di_\u81ea\u5b9a\u4e49\u95ee\u9898\u63cf\u8ff0\u957f", null), 1);
                     return;
                  }

                  // An empty phone number is allowed; anything else must have at least 11
                  // characters.
                  if(askPhoneText.length() < 11 && askPhoneText.length() > 0) {
                     GameUi.showTipBox(LocalizedText.getText(2475, "di_\u8f93\u5165\u624b\u673a\u53f7\u7801\u9519\u8bef", null), 1);
                     return;
                  }

                  // an account deletion request needs the agreement to be accepted first
                  if(categoryNames[selectedCategory - 1].equals(LocalizedText.getText(3056, "di_\u8d26\u53f7\u6ce8\u9500\u7533\u8bf7", null)) && !agreedToTerms) {
                     GameUi.showTipBox(LocalizedText.getText(3054, "di_\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u5e76\u52fe\u9009\u540c\u610f", null) + LocalizedText.getText(3059, "di_\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u534f\u8bae", null), 1);
                     return;
                  }

                  // A preset title sends its text from subCategoryNames; the typed-in entry sends
                  // customQuestion instead.
                  sendNewMail((byte)0, 0L, categoryNames[selectedCategory - 1], selectedCategory != categoryNames.length && selectedSubCategory != subCategoryNames[selectedCategory - 1].length?subCategoryNames[selectedCategory - 1][selectedSubCategory - 1]:customQuestion, askDetailText, askPhoneText);
                  return;
               } else if(actionCode == 5) {
                  showChoiceMenu(categoryNames, (byte)0);
                  return;
               } else if(actionCode == 6) {
                  // Toggles the agreement checkbox.
                  agreedToTerms ^= true;
                  return;
               } else {
                  if(actionCode == 7) {
                     agreeDone = true;
                     PageRouter.openPage(2, 1, false, true);
                  }
                  return;
               }
               break;
            case 2:
               // While awaitingLoad is set, actions belong to the rating dialog: 2, 3 and 4 set
               // ratings 3, 2 and 1, 1 submits, and 0 closes it.
               if(awaitingLoad) {
                  if(actionCode == 0) {
                     awaitingLoad = false;
                  } else if(actionCode == 1) {
                     邮件回复发送协议(mailIds[selectedIndex], (byte)1, ratingLevel, feedbackText);
                  } else if(actionCode == 2) {
                     ratingLevel = 3;
                  } else if(actionCode == 3) {
                     ratingLevel = 2;
                  } else if(actionCode == 4) {
                     ratingLevel = 1;
                  } else if(actionCode == 5) {
                     BaseInput.showText("CS_conns_Evaluate_input", LocalizedText.getText(2476, "di_\u8f93\u5165\u610f\u89c1\u53cd\u9988", null), feedbackText, 0, 0, 100, 0, false);
                  }
                  return;
               }

               if(actionCode == 0) {
                  loadState = 0;
                  actionCode = -1;
               } else if(actionCode == 2) {
                  // Types 3, 4 and 5 cannot be marked as solved.
                  if(mailTypes[selectedIndex] != 3 && mailTypes[selectedIndex] != 4 && mailTypes[selectedIndex] != 5) {
                     flushPending = true;
                     TipPanel.showCommandTip(LocalizedText.getText(2477, "di_\u6807\u8bb0\u95ee\u9898\u5df2\u89e3\u51b3", null), 0);
                  }
               } else if(actionCode == 3) {
                  if(mailTypes[selectedIndex] == 0 || mailTypes[selectedIndex] == 1 || mailTypes[selectedIndex] == 2) {
                     // A nonzero duration means a cooldown is running since cooldownStarts; once
                     // it has passed, the duration is cleared so later actions skip the time
                     // check.
                     if(cooldownDurations[selectedIndex] != 0L) {
                        if(BaseUtil.getCurTime() - cooldownStarts[selectedIndex] < cooldownDurations[selectedIndex]) {
                           GameUi.showTip(LocalizedText.getText(2478, "di_\u8bf7\u7b49\u5f85\u65f6\u95f4\u51b7\u5374", null));
                           return;
                        }

                        cooldownDurations[selectedIndex] = 0L;
                     }

                     if(addQuestionText.length() < 5) {
                        GameUi.showTip(LocalizedText.getText(2479, "di_\u8f93\u95ee\u9898\u63cf\u8ff0\u77ed", null));
                        return;
                     }

                     if(addQuestionText.length() > 100) {
                        GameUi.showTip(LocalizedText.getText(2480, "di_\u8f93\u95ee\u9898\u63cf\u8ff0\u957f", null));
                        return;
                     }

                     // A follow-up goes out as mode 1 with the question id, and leaves category,
                     // title and phone empty.
                     sendNewMail((byte)1, mailIds[selectedIndex], "", "", addQuestionText, "");
                  } else if(mailTypes[selectedIndex] == 3 || mailTypes[selectedIndex] == 4) {
                     // Types 3 and 4 open the rating dialog here instead of adding a follow-up.
                     initQuestionnaire();
                     awaitingLoad = true;
                  }
               } else if(actionCode == 4) {
                  if(cooldownDurations[selectedIndex] != 0L) {
                     if(BaseUtil.getCurTime() - cooldownStarts[selectedIndex] < cooldownDurations[selectedIndex]) {
                        // During the cooldown this action does nothing and shows no tip.
                        return;
                     }

                     cooldownDurations[selectedIndex] = 0L;
                  }

                  if(mailTypes[selectedIndex] != 3 && mailTypes[selectedIndex] != 4 && mailTypes[selectedIndex] != 5) {
                     BaseInput.showText("addnewques_input", LocalizedText.getText(2467, "di_\u8bf7\u8f93\u9700\u95ee\u9898", null), addQuestionText, 0, 5, 100, 0, false);
                  } else {
                     // Types 3, 4 and 5 take no follow-up, so any leftover text is dropped.
                     addQuestionText = "";
                  }
               }
               return;
            default:
               return;
         }

         // Reached only by branches that set a tip without returning.
         GameUi.showTipBox(tip, 1);
      } else if(innerState == 1) {
         switch(actionCode) {
            case 1:
               // Each notice tab resets the scroll to the top before loading its category, so the
               // old offset is not reused.
               ListPanel.scrollRow = 0;
               ListPanel.loadCategory((short)1);
               ListPanel.viewState = 2;
               ListPanel.refresh();
               break;
            case 2:
               ListPanel.scrollRow = 0;
               ListPanel.loadCategory((short)2);
               ListPanel.viewState = 2;
               ListPanel.refresh();
               break;
            case 3:
               ListPanel.scrollRow = 0;
               ListPanel.loadCategory((short)3);
               ListPanel.viewState = 2;
               ListPanel.refresh();
               break;
            case 4:
               InfoPanel.open(ListPanel.currentEntry);
               ListPanel.viewState = 4;
               break;
            case 5:
               ListPanel.scrollRow = 0;
               ListPanel.loadCategory((short)4);
               ListPanel.viewState = 2;
               ListPanel.refresh();
               break;
            case 6:
               if(selectedNoticeIndex == -1) {
                  return;
               }

               // the text is fetched first when it is not loaded yet
               if(NoticeData.contents[selectedNoticeIndex] == null) {
                  NoticeData.requestContent(NoticeData.ids[selectedNoticeIndex]);
                  GameUi.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
                  return;
               }

               dialogOpen = true;
               valneRen.game.GameUi.openTextPage(NoticeData.contents[selectedNoticeIndex], (short)8289, null, 0);
               return;
            default:
               return;
         }

         // Set only by the tab actions that break out of the switch; the notice action and unknown
         // codes return first.
         panelSwitched = true;
      }
   }

	/**
	 * Choices 2 and 3 open the same views as 0 and 1, then also clear a stored result and select
	 * tab item 1.
	 */
	public static void handleBattleDetailChoice() {
		byte choice = MenuStore.getSelectedIndex("battledetail");
		if(choice == 0) {
			battleDetailType = 4;
			showEnemyEscape();
		} else if(choice == 1) {
			battleDetailType = 3;
			showEnemyLose();
		} else if(choice == 2) {
			battleDetailType = 4;
			showEnemyEscape();
			lastBattleResult = -1;
			TabPanel.selectItem("enemyEnelose", 1);
		} else if(choice == 3) {
			battleDetailType = 3;
			showEnemyLose();
			enemyEneDetail = -1;
			TabPanel.selectItem("enemylose", 1);
		}

	}

	/**
	 * Opens the detail view for a message reply. The mail type picks the view, and the body or
	 * report is requested from the server when it is not cached yet.
	 */
	public static void handleNetReply(long messageId, byte type) {
		valneRen.game.GameUi.uiReady = true;
		battleId = messageId;
		//根据消息id查找对应的数据
		selectedIndex2 = type == 33?findMailIndex(1, messageId):findMailIndex(0, messageId);
		// drawScreen derives selectedIndex2 from these: moved by the mails box 0 gained since opening
		pageSize = getPageIds(0).length;
		lastReplyIndex = selectedIndex2;
		mailMode = type;
		String loadingText;
		if(type != 17) {
			if(type == 16) {
				currentMailIndex = composeView;
				resetLevel();
				if(enemyLines[selectedIndex2] == null) {
					loadingText = LocalizedText.getText(1684, "di_\u8054\u7f51\u8bf7\u6c42\u6218\u62a5", null);
					GameUi.showLoading(loadingText);
					发送邮件(battleId);
				}
			} else if(type == 18) {
				currentMailIndex = layoutLeft;
				showBattleMenu(1);
				if(bodies[0][selectedIndex2] == null) {
					loadingText = LocalizedText.getText(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null);
					GameUi.showLoading(loadingText);
					发送邮件(battleId);
				}
			} else if(type == 32 || type == 33) {
				currentMailIndex = detailView;
				showMailDetail();
				switchMode(0);
				// Type 32 reads body column 0 and type 33 reads column 1, matching the list used
				// for the lookup.
				int column = mailMode == 32?0:1;
				if(bodies[column][selectedIndex2] == null) {
					loadingText = LocalizedText.getText(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null);
					GameUi.showLoading(loadingText);
					发送邮件(battleId);
				}
			} else if(type == 51 || type == 50 || type == 49 || type == 48) {
				currentMailIndex = recentView;
				int buttonWidth = GameUi.getButtonWidth(40);
				String[] buttonIds = new String[]{"sysDetail_del", "sysDetail_return"};
				// The old "sysDetail" menu is removed before its two buttons are added again, and
				// the items are positioned only when addFreeMenu returns 0.
				MenuStore.removeMenu("sysDetail", true);
				ButtonList.addButton(buttonIds[0], 40, 2643, 2643, "\u5220\u9664", buttonWidth);
				ButtonList.addButton(buttonIds[1], 40, 2547, 2547, "\u8fd4\u56de", buttonWidth);
				if(MenuStore.addFreeMenu("sysDetail") == 0) {
					MenuStore.addPositionedItem("sysDetail", buttonIds[0], valneRen.game.GameUi.panelRect[0], valneRen.game.GameUi.buttonRowY);
					MenuStore.addPositionedItem("sysDetail", buttonIds[1], valneRen.game.GameUi.panelRect[0] + valneRen.game.GameUi.panelRect[2] - buttonWidth, valneRen.game.GameUi.buttonRowY);
				}

				// Index 1, the return button, is selected at first.
				MenuStore.setSelectedIndex("sysDetail", 1);
				panelWidth = PanelLayout.panelRect[2] - 10;
				// The height leaves 20 pixels of margin and two rows of lineHeight + 6 for the
				// title and buttons; for example, with a panel height of 300 and a lineHeight of
				// 20, it is 300 - 20 - 52 = 228.
				panelHeight = valneRen.game.GameUi.panelRect[5] - 20 - (lineHeight + 6) * 2;
				ButtonList.remove("battle");
				// text area below the title row
				short[] area = new short[4];
				area[0] = (short)(valneRen.game.GameUi.panelRect[0] + 5);
				area[1] = (short)(lineHeight + 6 + (valneRen.game.GameUi.panelRect[4] + 10));
				area[2] = (short)(valneRen.game.GameUi.panelRect[2] - 10);
				area[3] = (short)(panelHeight - 10);
				ButtonList.setBounds("battle", area);
				// The scroll content size can be set only once the body has arrived; otherwise it
				// is fetched below.
				if(bodies[0][selectedIndex2] != null) {
					int textHeight = GameUi.measureTextHeight(bodies[0][selectedIndex2], valneRen.game.GameUi.panelRect[2] - 10);
					GameUi2.setContentSize("battle", valneRen.game.GameUi.panelRect[2] - 10, textHeight);
				}

				if(itemTitles[0][selectedIndex2] != null) {
					// Only these two exact titles start a guide; any other title passes an empty
					// guide name.
					GuideManager.trigger(itemTitles[0][selectedIndex2].equals("\u53c2\u4e0e\u5efa\u56fd\u6210\u529f")
							? GuideManager.joinCountryGuide
							: itemTitles[0][selectedIndex2].equals("\u57ce\u4e3b\u66f4\u66ff") ? GuideManager.cityLordGuide : "");
				}

				detailShown = 1;
				if(bodies[0][selectedIndex2] == null) {
					loadingText = LocalizedText.getText(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null);
					GameUi.showLoading(loadingText);
					发送邮件(battleId);
				}
			} else if(type != 96 && type == 112) {
				currentMailIndex = composeView;
				resetLevel();
				if(enemyLines[selectedIndex2] == null) {
					loadingText = LocalizedText.getText(1684, "di_\u8054\u7f51\u8bf7\u6c42\u6218\u62a5", null);
					GameUi.showLoading(loadingText);
					发送邮件(battleId);
				}
			}
		} else {
			currentMailIndex = inboxView;
			showBattleMenu(0);
			if(bodies[0][selectedIndex2] == null) {
				loadingText = LocalizedText.getText(1683, "di_\u8054\u7f51\u8bf7\u6c42\u5185\u5bb9", null);
				GameUi.showLoading(loadingText);
				发送邮件(battleId);
			}
		}

		// This runs for every type, including types with no view of their own.
		lastDetailIndex = selectedIndex2;
		mailCount = getPageIds(0).length;
	}

    public static byte battleFlagA;
    
    public static short[] colRect;
    
    public static String[][] loadItemList;
    
    public static short[] rowRect;
    
    public static long[][] imageList;
    
    public static int eventListCursor;
    
    public static String[][] imageList2;
    
    public static short[] optionRectA;
    
    public static short[] optionRectB;
    
    public static int alertTabIndex;
    
    public static long refreshFrame;
    
    public static void loadMailData(String data)
    {
        // pendingPageAction selects how the packet is parsed. 0 is a detail reply, 3 is a reopen
        // of one mail, and any other value is a brother list. The two non-zero paths reset it to 0
        // afterwards, but the 0 path never changes it.
        if (pendingPageAction == 0) {
            if (isHeroMode) {
                TipDialog.closable = false;
                TipPanel.active = false;
                BaseIO.readByte(data);
                long readBattleId = BaseIO.readLong(data);
                Class rowType = short.class;
                // The reply must echo the battleId this page asked for. On a mismatch, nothing
                // past the id is read and no page state changes; only the warning is shown.
                if (battleId != readBattleId) {
                    TipDialog.showWarning(LocalizedText.getText(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null));
                }
                else {
                    mailSenderType = BaseIO.readByte(data);
                    enemyLabel = BaseIO.readUTF(data);
                    allyLabel = BaseIO.readUTF(data);
                    byte actionRecordSize = BaseIO.readByte(data);
                    enemyGeneTexts = new String[actionRecordSize];
                    for (int teamIndex = 0; teamIndex < actionRecordSize; ++teamIndex) {
                        enemyGeneTexts[teamIndex] = BaseIO.readUTF(data);
                    }
                    byte currentAction = BaseIO.readByte(data);
                    allyIcons = new String[currentAction];
                    for (int i6 = 0; i6 < currentAction; ++i6) {
                        allyIcons[i6] = BaseIO.readUTF(data);
                    }
                    // attachmentCount keeps the count read from the stream. The rectangle rows
                    // follow only when that count is positive, so a zero or negative count leaves
                    // attachmentRects null and reads nothing more.
                    int actionRecords = attachmentCount = BaseIO.readInt(data);
                    attachmentRects = null;
                    if (actionRecords > 0) {
                        byte actions = BaseIO.readByte(data);
                        // Array.newInstance with short.class and dimensions {n, 2} builds a
                        // short[n][2], so each row holds two shorts. A negative byte count here
                        // makes the call throw NegativeArraySizeException.
                        attachmentRects = (short[][])Array.newInstance(rowType, new int[] { actions, 2 });
                        for (int j10 = 0; j10 < actions; ++j10) {
                            attachmentRects[j10][0] = BaseIO.readShort(data);
                            attachmentRects[j10][1] = BaseIO.readShort(data);
                        }
                    }
                    // The same gating applies to the rosters. When allyScore is not positive, both
                    // rosters stay null and no roster bytes are consumed, so the next field read
                    // is the body text.
                    actionRecords = allyScore = BaseIO.readInt(data);
                    allyRoster = null;
                    enemyRoster = null;
                    if (actionRecords > 0) {
                        byte actions2 = BaseIO.readByte(data);
                        allyRoster = (short[][])Array.newInstance(rowType, new int[] { actions2, 2 });
                        for (int battleData = 0; battleData < actions2; ++battleData) {
                            allyRoster[battleData][0] = BaseIO.readShort(data);
                            allyRoster[battleData][1] = BaseIO.readShort(data);
                        }
                        actions2 = BaseIO.readByte(data);
                        enemyRoster = (short[][])Array.newInstance(rowType, new int[] { actions2, 2 });
                        for (int battleData = 0; battleData < actions2; ++battleData) {
                            enemyRoster[battleData][0] = BaseIO.readShort(data);
                            enemyRoster[battleData][1] = BaseIO.readShort(data);
                        }
                    }
                    mailBody = BaseIO.readUTF(data);
                    String name = LocalizedText.getText(1670, "di_\u6218\u5229\u54c1", null);
                    // The leading localized prefix is removed only when the body starts with it,
                    // so bodies that lack it pass through unchanged.
                    if (mailBody.startsWith(name)) {
                        mailBody = mailBody.substring(name.length(), mailBody.length());
                    }
                    byte flagData = BaseIO.readByte(data);
                    mailLinks = new String[flagData];
                    for (int posX = 0; posX < flagData; ++posX) {
                        mailLinks[posX] = BaseIO.readUTF(data);
                    }
                    // The task table is in the stream only when this flag is true. It must be read
                    // before prepareReportPage so the parse cursor stays in step with the stream
                    // layout.
                    if (BaseIO.readBoolean(data)) {
                        TaskTable.readTable(data);
                    }
                    resetLevel();
                    ArenaPage.pageMode = 12;
                    // confirmPending is set only on an exact match of the label against this
                    // literal; any other label leaves the flag unchanged.
                    if (allyLabel != null && allyLabel.equals("\u6211\u519b\u80dc\u5229!")) {
                        confirmPending = true;
                    }
                }
                return;
            }
            TipDialog.closable = false;
            byte mBy = BaseIO.readByte(data);
            long uid = BaseIO.readLong(data);
            // A false result only raises the warning. The code below still indexes bodies with
            // selectedIndex2, so that slot must exist even when the read fails.
            boolean awardArrays = readMailDetail(mBy, uid, data);
            if (!awardArrays) {
                TipDialog.showWarning(LocalizedText.getText(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null));
            }
            String contentW = null;
            byte flag = 0;
            // mailMode 33 reads from tab row 1. Every other mode reads from row 0 in this method,
            // while showMailDetail maps only mode 32 to row 0.
            if (mailMode == 33) {
                flag = 1;
                if (bodies[flag][selectedIndex2] == null) {
                    return;
                }
                contentW = bodies[flag][selectedIndex2];
            }
            else {
                if (bodies[flag][selectedIndex2] == null) {
                    return;
                }
                // The explanatory text is appended to the stored body itself, so reopening the
                // same alert mail appends it again.
                if (currentMailIndex == alertTabIndex && itemTitles[flag][selectedIndex2].equals(LocalizedText.getText(1681, "di_\u63a0\u593a\u8b66\u62a5", null))) {
                    bodies[flag][selectedIndex2] = LayoutHelper.appendTextFormatted(new StringBuilder().append(bodies[flag][selectedIndex2]), "\n", 1722, "di_\u8bf4\u660e\u63a0\u593a\u65b9\u6cd5", null);
                }
                contentW = bodies[flag][selectedIndex2];
            }
            // Text is measured 30 px narrower than the panel, while the content width is
            // panelWidth - 10. This leaves room for the scroll bar.
            int textLeft = TipDialog.measureText(contentW, panelWidth - 30);
            ButtonList.setContentSize("battle", panelWidth - 10, textLeft);
        }
        else {
            if (pendingPageAction == 3) {
                byte battleFlag3 = BaseIO.readByte(data);
                long battleId2 = BaseIO.readLong(data);
                readMailDetail(battleFlag3, battleId2, data);
                int battleData = findMailIndex(battleFlag3, battleId2);
                // Only entries whose flag equals 48 open the single-mail view. Any other flag, or
                // an id not found (index -1), leaves the screen as it is.
                if (battleData >= 0 && attachFlags[battleFlag3][battleData] == 48) {
                    LayoutHelper.setPageStatusTemp(56);
                    long zero = battleValues[battleFlag3][battleData];
                    String name = itemTitles[battleFlag3][battleData];
                    String tid = bodies[battleFlag3][battleData];
                    long srchLabel = enemyValues[battleFlag3][battleData];
                    MailPage.startTime = zero;
                    MailPage.titleText = name;
                    MailPage.bodyText = tid;
                    MailPage.lastTime = srchLabel;
                    int i249 = TipDialog.getItemHeight(8);
                    MailPage.mailCount = TipDialog.layoutW - 10;
                    // This is the height of two item rows from the text area, minus 30, with two
                    // line heights plus 6 px padding each taken off for the title and time lines.
                    // For example, a font height of 16 removes 44 px.
                    MailPage.mailIndex = LayoutHelper.scaledSumOffset(i249, 2, TipDialog.textH, -30) - (MailPage.fontHeight + 6) * 2;
                    ButtonList.init(MailPage.infoKey);
                    short[] battleFlagE2 = new short[4];
                    battleFlagE2[0] = (short)(TipDialog.layoutX + 5);
                    // The list box starts one title line (font height + 6) below the text top plus
                    // a 10 px margin.
                    battleFlagE2[1] = (short)(TipDialog.textY + 10 + (6 + MailPage.fontHeight));
                    battleFlagE2[2] = (short)MailPage.mailCount;
                    battleFlagE2[3] = (short)(MailPage.mailIndex - 10);
                    ButtonList.setBounds(MailPage.infoKey, battleFlagE2);
                    if (tid != null) {
                        int index = TipDialog.measureText(tid, MailPage.mailCount - 30);
                        ButtonList.setContentSize(MailPage.infoKey, MailPage.mailCount - 10, index);
                    }
                    MenuStore.addFreeMenu(MailPage.mailKey);
                    ButtonList.addButton("del", 8, 2643, 2643, "\u5220\u9664", 80);
                    ButtonList.addButton("return", 8, 2547, 2547, "\u8fd4\u56de", 80);
                    LayoutHelper.showTextSumSimple(TipDialog.layoutY, TipDialog.textH, i249, MailPage.mailKey, "del", TipDialog.layoutX + 10);
                    LayoutHelper.showTextSumSimple(TipDialog.layoutY, TipDialog.textH, i249, MailPage.mailKey, "return", LayoutHelper.sumOffsets(TipDialog.layoutX, TipDialog.layoutW, -80, -10));
                }
            }
            else {
                ClanPanel.readBrotherList(data);
            }
            // The reset happens after either branch, so a failed or ignored reply still returns
            // the page to detail mode.
            pendingPageAction = 0;
        }
    }
    
    public static void showServerMessage(String data)
    {
        byte type = BaseIO.readByte(data);
        String msgText = BaseIO.readUTF(data);
        if (type == 0) {
            // Only type 0 carries slot data ahead of the message. That data is read before the
            // message is queued, and the message text itself has already been consumed above.
            loadSlotData(data, 1, false);
        }
        TipDialog.closable = false;
        TipDialog.enqueueMessage(msgText, 1);
    }
    
    public static void showMailDetail() {
        final int buttonHeightRef = TipDialog.getItemWidth(40);
        final String[] buttonIds = { "mesDetail_reply", "mesDetail_del", "mesDetail_king", "mesDetail_return", "mesDetail_report" };
        final int padRef = TipDialog.getItemWidth(8);
        TipDialog.getItemHeight(8);
        final int spacing = LayoutHelper.sumDiffOffset(GameUi.dialogRect[0], GameUi.dialogRect[2], padRef, -10);
        final int lastBtnY = GameUi.dialogRect[1] + 88;
        MenuStore.removeMenu("mesDetail", true);
        ButtonList.addButton(buttonIds[0], 40, 3256, 3256, "\u56de\u590d", buttonHeightRef);
        ButtonList.addButton(buttonIds[1], 40, 2643, 2643, "\u5220\u9664", buttonHeightRef);
        ButtonList.addButton(buttonIds[2], 40, 3260, 3260, "\u4ea4\u4e92", buttonHeightRef);
        ButtonList.addButton(buttonIds[3], 40, 2547, 2547, "\u8fd4\u56de", buttonHeightRef);
        ButtonList.addButton(buttonIds[4], 8, 12548, 12548, "\u4e3e\u62a5", buttonHeightRef);
        final int closeY = GameUi.closeY;
        // Buttons are positioned only when the menu was newly added, which the code reads as a
        // return value of 0. Otherwise the existing layout is kept.
        if (MenuStore.addFreeMenu("mesDetail") == 0) {
            // Mode 32 shows reply, delete, interact and report. Other modes show only delete and
            // return.
            if (MailPage2.mailMode == 32) {
                final int btnWidth = LayoutHelper.quotientDiffProduct(buttonHeightRef, 4, GameUi.dialogRect[2], 3);
                MenuStore.addPositionedItem("mesDetail", buttonIds[0], GameUi.dialogRect[0], closeY);
                MenuStore.addPositionedItem("mesDetail", buttonIds[1], GameUi.dialogRect[0] + btnWidth + buttonHeightRef, closeY);
                LayoutHelper.showTextScaledOffset(btnWidth, buttonHeightRef, 2, GameUi.dialogRect[0], "mesDetail", buttonIds[2], closeY);
                MenuStore.addPositionedItem("mesDetail", buttonIds[4], spacing, lastBtnY);
            }
            else {
                MenuStore.addPositionedItem("mesDetail", buttonIds[1], GameUi.dialogRect[0], closeY);
            }
            LayoutHelper.showTextSumOffset(GameUi.dialogRect[0], GameUi.dialogRect[2], buttonHeightRef, "mesDetail", buttonIds[3], closeY);
        }
        MailPage2.panelWidth = GameUi.dialogRect[2] - 10;
        // The body panel height leaves room for two title lines with 6 px padding each plus one
        // more line. With lineHeight 20, that is 20 + 66 = 86 px off the dialog height.
        MailPage2.panelHeight = GameUi.dialogRect[5] - 20 - ((lineHeight + 6) * 2 + lineHeight);
        ButtonList.init("battle");
        ButtonList.setBounds("battle", new short[] { (short)(GameUi.dialogRect[0] + 5), (short)LayoutHelper.productSumOffset(lineHeight, 6, 2, lineHeight, GameUi.dialogRect[4] + 15), (short)(GameUi.dialogRect[2] - 10), (short)MailPage2.panelHeight });
        // The tab row for mode 32 is 0, and for every other mode it is 1. The row must be filled
        // at selectedIndex2 before this method runs.
        final int index = (MailPage2.mailMode == 32) ? 0 : 1;
        if (MailPage2.bodies[index][MailPage2.selectedIndex2] != null) {
            final int height = TipDialog.measureText(MailPage2.bodies[index][MailPage2.selectedIndex2], GameUi.dialogRect[2] - 30);
            ButtonList.setContentSize("battle", GameUi.dialogRect[2] - 10, height);
        }
        // Detail view starts with the first bottom option selected.
        MailPage2.battleMenuShown = 1;
        MailPage2.frameTime = MailPage2.battleValues[index][MailPage2.selectedIndex2];
        MailPage2.refreshFrame = MailPage2.mailTimeTable[index][MailPage2.selectedIndex2];
        MailPage2.emptyMessage = MailPage2.mailContentTable[index][MailPage2.selectedIndex2];
    }
    
    public static void showMessageItemList() {
        // A row is two text lines plus 2 px each, never less than 50. For example, a lineHeight of
        // 20 gives 44, which is raised to 50.
        MailPage2.scrollOffset = (short)((lineHeight + 2) * 2);
        if (MailPage2.scrollOffset < 50) {
            MailPage2.scrollOffset = 50;
        }
        ScrollList.removeList("message_event_itemlist");
        ScrollList.addList("message_event_itemlist", new short[] { MailPage2.listBounds[0], (short)LayoutHelper.sumWithFontWidth(12, MailPage2.listBounds[1], 10), (short)(MailPage2.listBounds[2] - 20), (short)LayoutHelper.differenceFontOffset(12, MailPage2.listBounds[3], -15) });
        final int rowWidth = TipDialog.getItemWidth(5);
        final int rowHeight = TipDialog.getItemHeight(5);
        // The 5 px gap between the four columns is dropped when four columns plus 15 px would not
        // fit in the list width.
        final int spacing = (rowWidth * 4 + 15 > MailPage2.listBounds[2]) ? 0 : 5;
        MailPage2.mailListRect = new short[] { (short)(MailPage2.listBounds[0] + 5), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.mailListRectB = new short[] { (short)LayoutHelper.sumFive(MailPage2.listBounds[0], 5, rowWidth, spacing, 5), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.mailListRectC = new short[] { (short)LayoutHelper.productSumPair(rowWidth + spacing, 2, MailPage2.listBounds[0] + 5, 10), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.mailListRectD = new short[] { (short)LayoutHelper.productSumPair(rowWidth + spacing, 3, MailPage2.listBounds[0] + 5, 15), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.listScroll = 0;
        // -1 means no page is selected yet, and the cursor restarts at the first row.
        MailPage2.currentPage2 = -1;
    }
    
    public static void showMailList() {
        ScrollList.removeList("mail");
        ScrollList.addList("mail", new short[] { MailPage2.listBounds[0], (short)LayoutHelper.sumWithFontWidth(12, MailPage2.listBounds[1], 10), (short)(MailPage2.listBounds[2] - 20), (short)LayoutHelper.differenceFontOffset(12, MailPage2.listBounds[3], -10) });
        // A null row 1 gives an empty id array, so the list is built with no items rather than
        // failing.
        if (MailPage2.battleValues[1] != null) {
            MailPage2.itemIds = getPageIds(1);
        }
        else {
            MailPage2.itemIds = new long[0];
        }
        for (int i = 0, length = MailPage2.itemIds.length; i < length; ++i) {
            ScrollList.addItem("mail", MailPage2.itemHeight);
        }
    }
    
    public static void showSysMailList() {
        MailPage2.scrollOffset = (short)((lineHeight + 2) * 2);
        if (MailPage2.scrollOffset < 50) {
            MailPage2.scrollOffset = 50;
        }
        ScrollList.removeList("sys");
        ScrollList.addList("sys", new short[] { MailPage2.listBounds[0], (short)LayoutHelper.sumWithFontWidth(12, MailPage2.listBounds[1], 10), (short)(MailPage2.listBounds[2] - 20), (short)LayoutHelper.differenceFontOffset(12, MailPage2.listBounds[3], -15) });
        final int rowWidth = TipDialog.getItemWidth(5);
        final int rowHeight = TipDialog.getItemHeight(5);
        final int spacing = (rowWidth * 4 + 15 > MailPage2.listBounds[2]) ? 0 : 5;
        MailPage2.optionRectD = new short[] { (short)(MailPage2.listBounds[0] + 5), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.optionRectE = new short[] { (short)LayoutHelper.sumFive(MailPage2.listBounds[0], 5, rowWidth, spacing, 5), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.optionRectF = new short[] { (short)LayoutHelper.productSumOffset(rowWidth, spacing, 2, MailPage2.listBounds[0] + 5, 10), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.cursor = 0;
        // -1 means no system row is selected.
        MailPage2.sysListCursor = -1;
    }
    
    public static void showMailerChooser() {
        final int buttonHeight = 40;
        final String[] buttonIds = { "choosemailer_return" };
        MenuStore.removeMenu("choosemailer", true);
        if (LayoutHelper.drawTextAndFetchWidth(buttonHeight, buttonIds[0], buttonHeight, 2547, 2547, "", "choosemailer") == 0) {
            MenuStore.addPositionedItem("choosemailer", buttonIds[0], GameUi.dialogRect[0] + GameUi.dialogRect[2] - TipDialog.getItemWidth(buttonHeight), GameUi.closeY);
        }
        ScrollList.removeList("choosemailer");
        // Rows are added only when the list was freshly created and names exist. One 30 px row is
        // added per mailer.
        if (ScrollList.addList("choosemailer", new short[] { (short)(5 + GameUi.dialogRect[0]), (short)(5 + GameUi.dialogRect[4]), (short)(GameUi.dialogRect[2] - 30), (short)(GameUi.dialogRect[5] - 10) }) == 0 && MailPage2.mailerNames != null) {
            for (int i = 0; i < MailPage2.mailerNames.length; ++i) {
                ScrollList.addItem("choosemailer", 30);
            }
        }
        MailPage2.chooserState = 0;
    }
    
    public static int handleMailInput() {
        // A 0 from the return button ends handling for this frame and skips the rest of the input.
        if (GameUi.handleReturnButton() == 0) {
            return 0;
        }
        final int ret = TipDialog.pollInput();
        int changeSelectedMenu = 0;
        if (ret == 0) {
            // Touching the delete area or the second area selects that option and starts the touch
            // timer. The action fires later, when pollInput reports 2.
            if (BaseInput.isPointerAction(1, MailPage2.deleteBounds[0], MailPage2.deleteBounds[1], MailPage2.deleteBounds[2], MailPage2.deleteBounds[3])) {
                MailPage2.battleMenuShown = 1;
                TipDialog.beginTouch(MailPage2.deleteBounds[0], MailPage2.deleteBounds[1], MailPage2.deleteBounds[2], MailPage2.deleteBounds[3]);
            }
            else if (BaseInput.isPointerAction(1, MailPage2.battleMenuRect[0], MailPage2.battleMenuRect[1], MailPage2.battleMenuRect[2], MailPage2.battleMenuRect[3])) {
                MailPage2.battleMenuShown = 2;
                TipDialog.beginTouch(MailPage2.battleMenuRect[0], MailPage2.battleMenuRect[1], MailPage2.battleMenuRect[2], MailPage2.battleMenuRect[3]);
            }
            else if (BaseInput.isSingleKeyPressed(131072)) {
                MailPage2.battleMenuShown = 1;
                TipDialog.resetTimer();
                BaseInput.clearState();
            }
            else if (BaseInput.isSingleKeyPressed(262144)) {
                MailPage2.battleMenuShown = 2;
                TipDialog.resetTimer();
                BaseInput.clearState();
            }
            else {
                // A 3 is passed while no option is selected and 2 afterwards. Scrolling past the
                // content end, or a result of 2, moves the selection to the first option.
                final int ret2 = ButtonList.update("battle", (MailPage2.battleMenuShown == 0) ? 3 : 2);
                if (ret2 == 2 || (ButtonList.getState("battle")[3] > ButtonList.getState("battle")[7] && MailPage2.battleMenuShown == 0)) {
                    MailPage2.battleMenuShown = 1;
                }
                if (MailPage2.battleMenuShown != 0) {
                    if (BaseInput.isSingleKeyPressed(2)) {
                        // Keys 2 and 1 step the selection between 0 and 2 and clamp at both ends.
                        if (MailPage2.battleMenuShown < 2) {
                            ++MailPage2.battleMenuShown;
                        }
                        BaseInput.clearState();
                    }
                    else if (BaseInput.isSingleKeyPressed(1)) {
                        if (MailPage2.battleMenuShown > 0) {
                            --MailPage2.battleMenuShown;
                        }
                        BaseInput.clearState();
                    }
                    else if (BaseInput.isSingleKeyPressed(65536)) {
                        BaseInput.clearState();
                        changeSelectedMenu = 1;
                    }
                }
            }
        }
        // Work runs only when pollInput reports 2 or the confirm key was pressed; otherwise the
        // method returns -1 to keep the page open.
        if (ret != 2 && changeSelectedMenu == 0) {
            return -1;
        }
        // Only option 1 sends a delete. Option 2 just closes the page by returning 0.
        if (MailPage2.battleMenuShown == 1) {
            sendDeleteMail(0, -1, MailPage2.battleId);
            TipDialog.showMessage(LocalizedText.getText(1685, "di_\u8054\u7f51\u5220\u67d0\u6d88\u606f", null));
        }
        return 0;
    }
    
    public static int countUnreadMails() {
        int ret = 0;
        // mailTypes and mailReadFlags must be at least as long as mailIds. Only types 2 and 4 with
        // a read flag of 0 count as unread.
        if (MailPage2.mailIds != null && MailPage2.mailIds.length > 0) {
            for (int i = 0; i < MailPage2.mailIds.length; ++i) {
                if ((MailPage2.mailTypes[i] == 2 || MailPage2.mailTypes[i] == 4) && MailPage2.mailReadFlags[i] == 0) {
                    ++ret;
                }
            }
        }
        return ret;
    }
    
    public static int findMailIndex(final int tab, final long mailId) {
        if (mailId < 0L) {
            return -1;
        }
        // The scan is fixed at 3000 slots and does not check the row's length, so the row must
        // hold at least 3000 entries or an unmatched id overruns it. Negative ids return -1 at
        // once, so -1 can mark "no mail".
        for (int i = 0; i < 3000; ++i) {
            if (MailPage2.battleValues[tab][i] == mailId) {
                return i;
            }
        }
        return -1;
    }
    
    public static void sendNewMail(final byte type, final long serviceFlag, final String title, final String content, final String phoneNumber, final String characterName) {
        // The stream is keyed by name, so it must be closed after dos2DataArray; otherwise the
        // next open with this key reuses the buffer.
        BaseIO.openDos("CSSendNewMail");
        BaseIO.writeByte("CSSendNewMail", type);
        BaseIO.writeLong("CSSendNewMail", serviceFlag);
        BaseIO.writeUTF("CSSendNewMail", title);
        BaseIO.writeUTF("CSSendNewMail", content);
        BaseIO.writeUTF("CSSendNewMail", phoneNumber);
        BaseIO.writeUTF("CSSendNewMail", characterName);
        final byte[] resBuf = BaseIO.dos2DataArray("CSSendNewMail");
        BaseIO.closeDos("CSSendNewMail");
        PacketBuffer.addPacket((short)25140, resBuf);
        TipDialog.showMessage(LocalizedText.getText(2492, "di_\u53d1\u9001\u5ba2\u670d\u95ee\u9898\u4e2d", null));
    }
    
    public static void sendDeleteMail(final int type, final int mailType, final long mailId) {
        BaseIO.openDos("reqDelMsg");
        BaseIO.writeByte("reqDelMsg", (byte)type);
        // The mail type is written as one byte, so -1 is sent as 0xFF.
        BaseIO.writeByte("reqDelMsg", (byte)mailType);
        BaseIO.writeLong("reqDelMsg", mailId);
        final byte[] dataBuf = BaseIO.dos2DataArray("reqDelMsg");
        BaseIO.closeDos("reqDelMsg");
        PacketBuffer.addPacket((short)4374, dataBuf);
    }
    public static byte subMode;
    public static byte battleMenuMode;
    public static int selectedRow;
    public static long lastRequestTime;

    public static void 请求发送邮件(int id, String sender, String title, String content) {
        BaseIO.openDos("reqSendMsg");
        BaseIO.writeByte("reqSendMsg", (byte) id);
        BaseIO.writeUTF("reqSendMsg", sender);
        BaseIO.writeUTF("reqSendMsg", title);
        BaseIO.writeUTF("reqSendMsg", content);
        byte[] data = BaseIO.dos2DataArray("reqSendMsg");
        BaseIO.closeDos("reqSendMsg");
        PacketBuffer.addPacket((short) 4376, data);
    }

    public static void 发送邮件(long id) {
        LayoutHelper.openWriteLongAndSend("reqCheckMsg", "reqCheckMsg", id, "reqCheckMsg", "reqCheckMsg", (short) 4372);
        // Checking a mail always leaves hero mode.
        isHeroMode = false;
    }

    public static void 邮件回复发送协议(long sender, byte model, short code, String response) {
        BaseIO.openDos("CSSOLVEANDPRAISE");
        BaseIO.writeLong("CSSOLVEANDPRAISE", sender);
        BaseIO.writeByte("CSSOLVEANDPRAISE", model);
        BaseIO.writeShort("CSSOLVEANDPRAISE", code);
        BaseIO.writeUTF("CSSOLVEANDPRAISE", response);
        byte[] data = BaseIO.dos2DataArray("CSSOLVEANDPRAISE");
        BaseIO.closeDos("CSSOLVEANDPRAISE");
        PacketBuffer.addPacket((short) 25143, data);
    }

    public static void checkCourseOfCombat(long id, int index) {
        // The index and battle id are kept so the reply to packet 4381 can be matched to this
        // request.
        combatCourse = index;
        battleId = id;
        BaseIO.openDos("reqCheckCourseOfCombat");
        BaseIO.writeLong("reqCheckCourseOfCombat", id);
        LayoutHelper.writeShortAndSend("reqCheckCourseOfCombat", (short) index, "reqCheckCourseOfCombat", "reqCheckCourseOfCombat", (short) 4381);
    }

    public static void 分析页面资料和页面名称(String src) {
        // Counts are signed bytes, so a count above 127 arrives negative and the array allocation
        // throws.
        byte len = BaseIO.readByte(src);
        categoryNames = new String[len];
        subCategoryNames = new String[len][];
        for (byte i = 0; i < len; i = (byte) (i + 1)) {
            categoryNames[i] = BaseIO.readUTF(src);
            byte subLen = BaseIO.readByte(src);
            subCategoryNames[i] = new String[subLen];
            for (byte j = 0; j < subLen; j = (byte) (j + 1)) {
                subCategoryNames[i][j] = BaseIO.readUTF(src);
            }
        }
    }

    public static void showChoiceMenu(String[] options, byte action) {
        if (options == null || options.length < 0 ) {
            return;
        }
        choiceMenuWidth = 0;
        // Slot 0 holds the localized back button and the caller's options shift up by one, so
        // option i is button "ChooseFAQname" + i.
        choiceOptions = new String[options.length + 1];
        choiceOptions[0] = LocalizedText.getText(167, "di_按钮返回", null);
        for (int i = 1; i < choiceOptions.length; i++) {
            choiceOptions[i] = options[i - 1];
        }
        for (int i = 0; i < options.length; i++) {
            choiceMenuWidth = BaseMath.max(choiceMenuWidth, BasePaint.getStringWidth(options[i]));
        }
        // Width is the widest option plus 10, but never less than scaledOffset(6) + 20.
        choiceMenuWidth = BaseMath.max(choiceMenuWidth + 10, DrawUtil.scaledOffset(6) + 20);
        int fontHeight = DrawUtil.scaledValue(8);
        // 决定范围的大小
        choiceMenuRect = new int[] {
                (BaseUtil.getScreenW() - choiceMenuWidth - 40) / 2,
                (BaseUtil.getScreenH() - (choiceOptions.length + 1) * (fontHeight + 10) - fontHeight - 22) / 2,
                choiceMenuWidth + 40,
                (choiceOptions.length + 1) * (fontHeight + 10) - fontHeight + 22
        };
        actionCode = -1;
        choiceMenuOpen = true;
        // 建立选项菜单
        MenuStore.removeMenu("ChooseFAQ", true);
        MenuStore.addFreeMenu("ChooseFAQ");
        ButtonList.addButton("ChooseFAQname0", choiceMenuWidth, DrawUtil.scaledValue(12));
        // 返回按钮放在最下方
        MenuStore.addPositionedItem("ChooseFAQ", "ChooseFAQname0",
                choiceMenuRect[0], choiceMenuRect[1] + choiceMenuRect[3] - 10 - 1 - fontHeight - 10);
        for (int i = 1; i <= options.length; i++) {
            ButtonList.addButton(LayoutHelper.concatTextInt("ChooseFAQ", "name", i), choiceMenuWidth, DrawUtil.scaledValue(12));
            String name = "ChooseFAQname" + i;
            MenuStore.addPositionedItem("ChooseFAQ", name,
                    choiceMenuRect[0], (i - 1) * fontHeight + (i * 10 + (choiceMenuRect[1] + 10 + 1)));
        }
        choiceMenuResult = action;
    }

    public static boolean readMailDetail(int box, long mailId, String src) {
        int idx = findMailIndex(box, mailId);
        if (idx >= 0) {
            battleId = battleValues[box][idx];
            selectedIndex2 = idx;
            // Attach flags 16 and 112 mark battle reports, whose detail has a fixed field order;
            // every other kind carries only one UTF body. The reads below must follow the packet
            // layout exactly, or every later field shifts.
            if (attachFlags[box][idx] != 16 && attachFlags[box][idx] != 112) {
                // Plain mail: only the body text is stored, in the per-box bodies table.
                bodies[box][idx] = BaseIO.readUTF(src);
            } else {
                // 战报邮件的详细内容
                pageAttachFlags[idx] = BaseIO.readByte(src);
                enemyLines[idx] = BaseIO.readUTF(src);
                allyLines[idx] = BaseIO.readUTF(src);
                byte descCount = BaseIO.readByte(src);
                enemyGeneDescs[idx] = new String[descCount];
                for (int i = 0; i < descCount; i++) {
                    enemyGeneDescs[idx][i] = BaseIO.readUTF(src);
                }
                byte textCount = BaseIO.readByte(src);
                allyTexts[idx] = new String[textCount];
                for (int i = 0; i < textCount; i++) {
                    allyTexts[idx][i] = BaseIO.readUTF(src);
                }
                enemyCounts[idx] = BaseIO.readInt(src);
                // Region pairs are present in the stream only when the enemy count is positive;
                // with zero or less they are absent and enemyRegions[idx] keeps its previous
                // value.
                if (enemyCounts[idx] > 0) {
                    byte regionCount = BaseIO.readByte(src);
                    enemyRegions[idx] = new short[regionCount][2];
                    for (int i = 0; i < regionCount; i++) {
                        enemyRegions[idx][i][0] = BaseIO.readShort(src);
                        enemyRegions[idx][i][1] = BaseIO.readShort(src);
                    }
                }
                allyCounts[idx] = BaseIO.readInt(src);
                // Both tile lists are sent only when allyCounts is positive; each entry is two
                // shorts, so a count of 3 consumes 12 bytes.
                if (allyCounts[idx] > 0) {
                    byte enemyTileCount = BaseIO.readByte(src);
                    enemyTiles[idx] = new short[enemyTileCount][2];
                    for (int i = 0; i < enemyTileCount; i++) {
                        enemyTiles[idx][i][0] = BaseIO.readShort(src);
                        enemyTiles[idx][i][1] = BaseIO.readShort(src);
                    }
                    byte allyTileCount = BaseIO.readByte(src);
                    allyTiles[idx] = new short[allyTileCount][2];
                    for (int i = 0; i < allyTileCount; i++) {
                        allyTiles[idx][i][0] = BaseIO.readShort(src);
                        allyTiles[idx][i][1] = BaseIO.readShort(src);
                    }
                }
                heroNames[idx] = BaseIO.readUTF(src);
                String prefix = LocalizedText.getText(1670, "di_战利品", null);
                // Strips the localized loot prefix, e.g. with prefix "AB", "ABsword" becomes
                // "sword"; names without it stay as received.
                if (heroNames[idx].startsWith(prefix)) {
                    heroNames[idx] = heroNames[idx].substring(prefix.length(), heroNames[idx].length());
                }
                byte linkCount = BaseIO.readByte(src);
                pageLinks[idx] = new String[linkCount];
                for (int i = 0; i < linkCount; i++) {
                    pageLinks[idx][i] = BaseIO.readUTF(src);
                }
            }
            // Marks the slot as read (item type 1) once its detail has arrived, for both mail
            // kinds.
            itemTypes[box][idx] = 1;
            // A trailing boolean says whether extra info follows; it is read last, after the
            // kind-specific fields.
            if (BaseIO.readBoolean(src)) {
                ExtraInfo.read(src);
            }
            return true;
        }
        // Only reached when findMailIndex finds no slot for mailId; the detail bytes are then left
        // unread in src.
        return false;
    }

    public static long[] getPageIds(int type) {
        // A negative id marks the end of the used slots, because initPageArrays fills every slot
        // with -1; a full box yields all 3000 ids.
        int len = 3000;
        if (battleValues != null && battleValues[type] != null) {
            for (int i = 0; i < 3000; i++) {
                if (battleValues[type][i] < 0L) {
                    len = i;
                    break;
                }
            }
        } else {
            len = 0;
        }
        long[] result = new long[len];
        for (int i = 0; i < len; i++) {
            result[i] = battleValues[type][i];
        }
        return result;
    }

    public static long[] 用攻击种类取得四种邮件ID(int type, int filterType1) {
        if (attachFlags == null || attachFlags[0] == null) {
            return new long[0];
        }
        int count = 0;
        // Scans all 3000 slots of box 0 without stopping at the first empty slot; empty slots hold
        // attach flag -1, so they are counted only when type is -1 or when type is 19 or 34 and
        // the related-kind range test admits them.
        for (int i = 0; i < 3000; i++) {
            byte kind = attachFlags[0][i];
            // 同种类、相差不到5的相关种类，或战报所含的种类
            if (kind == type
                    || ((type == 19 && kind != 17 && kind != 18 || type == 34 || type == 51 && kind != 49)
                            && type - kind > 0 && type - kind < 5)
                    || (type == 128 && (kind == 17 || kind == 18 || kind == 49))) {
                // filterType1 of 2 means no filter on the item type.
                if (filterType1 == 2 || itemTypes[0][i] == filterType1) {
                    count++;
                }
            }
        }
        long[] result = new long[count];
        int idx = 0;
        for (int i = 0; i < 3000; i++) {
            byte kind = attachFlags[0][i];
            if (kind == type
                    || ((type == 19 && kind != 17 && kind != 18 || type == 34 || type == 51 && kind != 49)
                            && type - kind > 0 && type - kind < 5)
                    || (type == 128 && (kind == 17 || kind == 18 || kind == 49))) {
                if (filterType1 == 2 || itemTypes[0][i] == filterType1) {
                    result[idx++] = battleValues[0][i];
                }
            }
        }
        return result;
    }

    public static int 回传这个种类1有几个(int filterType1) {
        if (battleValues == null || battleValues[0] == null) {
            return 0;
        }
        int count = 0;
        // Unlike the page scans this does not stop at the first empty slot; it skips negative ids
        // and counts every used slot across the whole array.
        for (int i = 0; i < battleValues[0].length; i++) {
            if (battleValues[0][i] >= 0L && itemTypes[0][i] == filterType1) {
                count++;
            }
        }
        return count;
    }

    public static long[] getPageIdsFiltered(int type) {
        int len = 3000;
        int t = 0;
        if (battleValues != null && battleValues[type] != null) {
            for (int i = 0; i < 3000; i++) {
                if (battleValues[type][i] < 0L) {
                    len = i;
                    break;
                }
                // Box 1 keeps every mail; box 0 leaves out kinds 17, 18 and 49, which are the
                // battle-related kinds that type 128 groups. Any other type gives an empty array.
                if (type == 1) {
                    t++;
                } else if (type == 0) {
                    if (attachFlags[0][i] == 17 || attachFlags[0][i] == 18 || attachFlags[0][i] == 49) {
                        continue;
                    }
                    t++;
                }
            }
        } else {
            len = 0;
        }
        // t was counted with the same skip rule, so the second pass fills the array exactly.
        long[] result = new long[t];
        t = 0;
        for (int i = 0; i < len; i++) {
            if (type == 1) {
                result[t++] = battleValues[type][i];
            } else if (type == 0) {
                if (attachFlags[0][i] == 17 || attachFlags[0][i] == 18 || attachFlags[0][i] == 49) {
                    continue;
                }
                result[t++] = battleValues[type][i];
            }
        }
        return result;
    }

    public static void handleBatchAction() {
        if (cursor == 0) {
            int selectedIdx = ScrollList.getSelected("all");
            // itemIds holds the listed mail ids; the list row is mapped back to the box-0 slot to
            // find the mail's kind.
            int glsIdx = findMailIndex(0, itemIds[selectedIdx]);
            if (glsIdx >= 0) {
                handleNetReply(itemIds[selectedIdx], attachFlags[0][glsIdx]);
            }
        } else if (cursor == 2) {
            // Delete and mark-read only stage the action; choiceSlot tells the confirmation box
            // which list it came from: 1 for all mail, 2 plus batchFlag for documents, 8 plus
            // sysListCursor for system mail.
            currentMailIndex = closeView;
            batchAction = 0;
            choiceSlot = 1;
            DrawUtil.showMessageBox(LocalizedText.getText(1705, "di_提示删全消息", null), 0);
        } else if (cursor == 1) {
            currentMailIndex = closeView;
            batchAction = 1;
            choiceSlot = 1;
            DrawUtil.showMessageBox(LocalizedText.getText(1706, "di_提示标记已读", null), 0);
        }
    }

    public static void showProcessMenu(int type) {
        menuMode = (byte) type;
        panelWidth = valneRen.game.GameUi.panelRect[2] - 10;
        int btnHeight = DrawUtil.scaledOffset(40);
        int btnWidth = DrawUtil.scaledOffset(41);
        int fontHeight = DrawUtil.scaledValue(40);
        panelHeight = LayoutHelper.sumMinusDiff(PanelLayout.panelRect[5], -10, -10, fontHeight);
        String[] btnIds = {"process_war", "process_up", "process_page", "process_down", "process_return"};
        MenuStore.removeMenu("process", true);
        ButtonList.addButtonEx(btnIds[0], 41, 3136, 3136, "", btnWidth);
        ButtonList.addButtonEx(btnIds[1], 40, 2612, 2612, "", btnHeight);
        ButtonList.addButton(btnIds[2], PanelLayout.centerX(), PanelLayout.centerY());
        ButtonList.addButtonEx(btnIds[3], 40, 2617, 2617, "", btnHeight);
        ButtonList.addButtonEx(btnIds[4], 40, 2547, 2547, "", btnHeight);
        if (MenuStore.addFreeMenu("process") == 0) {
            int warOffset = LayoutHelper.quotientDiffProduct(btnHeight, 4, PanelLayout.panelRect[2], 3);
            MenuStore.addPositionedItem("process", btnIds[0], PanelLayout.panelRect[0], PanelLayout.baseY - fontHeight - 10);
            MenuStore.addPositionedItem("process", btnIds[1], PanelLayout.panelRect[0], PanelLayout.baseY);
            int pageX = LayoutHelper.screenQuotientOffset(btnHeight, 2, PanelLayout.panelRect[0] + btnHeight + warOffset);
            LayoutHelper.showTextFontSum(fontHeight, 2, PanelLayout.baseY, "process", btnIds[2], pageX);
            MenuStore.addPositionedItem("process", btnIds[3],
                    LayoutHelper.productSumPlus(warOffset, btnHeight, 2, PanelLayout.panelRect[0]), PanelLayout.baseY);
            MenuStore.addPositionedItem("process", btnIds[4],
                    PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - btnHeight, PanelLayout.baseY);
        }
        battleOutcome = 1;
        layoutProcessPage(1);
        BaseInput.clearText("compage");
    }

    public static void 网络接收到的更改邮件型式的协议(String header) {
        byte count = BaseIO.readByte(header);
        // The count byte is read before this check, so the header position has advanced even when
        // nothing is applied.
        if (mailIds == null || mailIds.length <= 0 || count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            long mailId = BaseIO.readLong(header);
            // Ids not found locally are skipped without reading their type byte, so an unknown id
            // followed by more entries misaligns the rest of the stream.
            for (int j = 0; j < mailIds.length; j++) {
                if (mailId == mailIds[j]) {
                    // A changed type also clears the read flag, so the mail shows as unread again.
                    mailTypes[j] = BaseIO.readByte(header);
                    mailReadFlags[j] = 0;
                    break;
                }
            }
        }
    }

    public static void handleDocAction() {
        if (cursor == 0) {
            int idx = ScrollList.getSelected("doc");
            int pIdx = findMailIndex(0, itemIds[idx]);
            // Unlike handleBatchAction there is no check that the id was found, so a missing id
            // gives index -1 here.
            handleNetReply(itemIds[idx], attachFlags[0][pIdx]);
        } else if (cursor == 2) {
            currentMailIndex = closeView;
            batchAction = 0;
            DrawUtil.showMessageBox(LocalizedText.getText(1707, "di_提示删此公文", null), 0);
            choiceSlot = (byte) (batchFlag + 2);
        } else if (cursor == 1) {
            currentMailIndex = closeView;
            batchAction = 1;
            choiceSlot = (byte) (batchFlag + 2);
            DrawUtil.showMessageBox(LocalizedText.getText(1708, "di_提示标此公文", null), 0);
        }
    }

    public static void initPageArrays(int type) {
        if (battleValues == null) {
            battleValues = new long[2][];
            attachFlags = new byte[2][];
            mailTimeTable = new long[2][];
            mailContentTable = new String[2][];
            itemTitles = new String[2][];
            bodies = new String[2][];
            enemyValues = new long[2][];
            itemTypes = new byte[2][];
        }
        // Reallocating resets only this box; every slot starts with id -1 and flag -1, which the
        // scanners read as empty.
        battleValues[type] = new long[3000];
        attachFlags[type] = new byte[3000];
        mailTimeTable[type] = new long[3000];
        mailContentTable[type] = new String[3000];
        itemTitles[type] = new String[3000];
        bodies[type] = new String[3000];
        enemyValues[type] = new long[3000];
        itemTypes[type] = new byte[3000];
        // Battle-report detail arrays exist only for box 0, so readMailDetail on box 1 depends on
        // them having been created here first.
        if (type == 0) {
            pageAttachFlags = new byte[3000];
            enemyLines = new String[3000];
            allyLines = new String[3000];
            enemyGeneDescs = new String[3000][];
            allyTexts = new String[3000][];
            enemyCounts = new int[3000];
            enemyRegions = new short[3000][][];
            allyCounts = new int[3000];
            enemyTiles = new short[3000][][];
            allyTiles = new short[3000][][];
            heroNames = new String[3000];
            pageLinks = new String[3000][];
            itemNames = new String[3000];
        }
        for (int i = 0; i < 3000; i++) {
            battleValues[type][i] = -1L;
            attachFlags[type][i] = -1;
        }
    }

    public static void switchMode(int mode) {
        contentView = (byte) mode;
        GameUi.needsRefresh = true;
        if (contentView == 0) {
            showMailDetail();
        } else if (contentView == 1) {
            showMailerChooser();
        }
    }

    public static void handleSysAction() {
        if (cursor == 0) {
            int idx = ScrollList.getSelected("sys");
            // System mail is always answered as kind 51 without looking up its slot.
            handleNetReply(itemIds[idx], (byte) 51);
        } else if (cursor == 2) {
            currentMailIndex = closeView;
            batchAction = 0;
            DrawUtil.showMessageBox(LocalizedText.getText(1715, "di_提示删系消息", null), 0);
            choiceSlot = (byte) (sysListCursor + 8);
        } else if (cursor == 1) {
            currentMailIndex = closeView;
            batchAction = 1;
            choiceSlot = (byte) (sysListCursor + 8);
            DrawUtil.showMessageBox(LocalizedText.getText(1716, "di_提示标系消息", null), 0);
        }
    }

    public static void showBattleMenu(int mode) {
        battleMenuMode = (byte) mode;
        short[] panelRect = PanelLayout.panelRect;
        panelWidth = panelRect[2] - 10;
        panelHeight = panelRect[5] - 15 - lineHeight - 6;
        int btnWidth = DrawUtil.scaledOffset(40);
        int btnHeight = DrawUtil.scaledValue(40);
        deleteBounds = new short[] { panelRect[0], (short) PanelLayout.baseY, (short) btnWidth, (short) btnHeight };
        battleMenuRect = new short[] { (short) (panelRect[0] + panelRect[2] - btnWidth), (short) PanelLayout.baseY, (short) btnWidth,
                (short) btnHeight };
        ButtonList.clearButtons("battle");
        ButtonList.setButtonBounds(
                "battle",
                new short[] { (short) (panelRect[0] + 5), (short) (panelRect[4] + 10 + lineHeight + 6),
                        (short) (panelRect[2] - 30), (short) (panelHeight - 10) });
        // The text area is resized only when the selected mail's body has been loaded; otherwise
        // it keeps its earlier size.
        if (bodies[0][selectedIndex2] != null) {
            int textHeight = DrawUtil.measureText(bodies[0][selectedIndex2], PanelLayout.panelRect[2] - 10);
            ButtonList.setButtonSize("battle", PanelLayout.panelRect[2] - 10, textHeight);
        }
        battleMenuShown = 1;
    }

    /**
     * Draws the opened message laid out by showBattleMenu: its title, the body in the "battle"
     * text box, and the delete (1) and return (2) buttons that handleMailInput selects.
     */
    public static void drawBattleTitle() {
        short[] panel = valneRen.game.GameUi.panelRect;
        int left = panel[0] + 5;
        int top = panel[4] + 5;
        StringBuilder sb = LayoutHelper.placeTextNewBuilder(screenHeight, 6, 5, left, top, panel[2] - 10);
        LayoutHelper.appendFormattedText(1661, "di_标题", null, sb, "：");
        sb.append(itemTitles[0][selectedIndex2]);
        String title = sb.toString();
        GameUi2.drawTitleText("title1", title, left + 5, top + 3, panel[2] - 70, panelWidth - 16 < BasePaint.getStringWidth(title), 16383799);
        int boxTop = top + lineHeight + 6;
        valneRen.game.TipDialog.drawFrame(5, left, boxTop, panelWidth, panelHeight);
        valneRen.game.GameUi2.drawScrollBox("battle", panel[0] + panel[2] - 10, boxTop + 5, panelHeight - 10);
        short scrollY = valneRen.game.GameUi2.getBoxAttrs("battle")[5];
        // A body not yet received shows the "content unavailable" text instead.
        String body = (bodies[0][selectedIndex2] != null) ? bodies[0][selectedIndex2] : LocalizedText.getText(1406, "di_内容取失败", null);
        BasePaint.setColor(3328089);
        BasePaint.drawStringRect(body, left + 5, boxTop + 5 - scrollY, left + 5, boxTop + 5, panel[2] - 20, panelHeight - 10);
        valneRen.game.TipDialog.drawButton(deleteBounds[0], deleteBounds[1], 40, deleteBounds[2], 2643, battleMenuShown == 1);
        valneRen.game.TipDialog.drawButton(battleMenuRect[0], battleMenuRect[1], 40, battleMenuRect[2], 2547, battleMenuShown == 2);
    }
    public static byte menuState;
    public static boolean active;
    public static byte viewType;
    public static int scrollTarget;
    public static String[] recordLabels;
    public static String processText;
    public static byte processMode;
    public static byte listMode;
    public static int processPages;
    public static int processPage;
    public static String[] recordTitles;
    public static byte[] recordTypes;
    public static byte[] recordStates;
    public static String[] recordNotes;
    public static boolean confirmShown;
    public static int currentMode;
    public static short[] recordValues;
    public static boolean recordsDirty;
    public static boolean accepted;
    public static short[] titleArea;
    public static short[] contentArea;
    public static short[] footerArea;
    public static short[] tableArea;
    public static short[] scrollArea;
    public static boolean refreshPending;

    /** Lays out the battle process text for the given page. */
    public static void layoutProcessPage(int page) {
        // The "battle" list is removed first so each layout call recreates it with the current
        // panel rectangle.
        valneRen.game.GameUi2.remove("battle");
        short[] rect = new short[4];
        short[] panelRect = PanelLayout.panelRect;
        rect[0] = (short) (panelRect[0] + 5);
        rect[1] = (short) (panelRect[4] + 5);
        rect[2] = (short) (panelRect[2] - 30);
        // Height leaves room for two 10-pixel gaps and the button image (id 40) below the text
        // area; drawProcess repeats this rectangle and both must stay equal.
        rect[3] = (short) (panelRect[5] - 10 - 10 - DrawUtil.imageHeight(40));
        valneRen.game.GameUi2.create("battle", rect);
        processText = LocalizedText.getText(133, "di_\u5185\u5bb9\u83b7\u53d6", null);
        // The pager label is cleared here; callers that show page numbers must set it after this
        // call.
        valneRen.game.GameUi2.setText("process_page", "");
        if (lines == null) {
            return;
        }
        int perPage = linesPerPage;
        int end = lineCount;
        // Clamp the page's end to the total line count so the last page stops at lineCount instead
        // of running past the array; e.g. 8 lines per page and 20 lines gives page 3 the range
        // 16..20.
        if (page * perPage <= end) {
            end = page * perPage;
        }
        // First line of the page is (page - 1) * linesPerPage, so page 1 starts at 0; a page of 0
        // or less gives a negative start and the text loop is skipped.
        int index = (page - 1) * linesPerPage;
        // A start past the line count means the page holds no lines; return early, leaving the
        // loading text in processText and the content size unchanged.
        if (index > lineCount) {
            return;
        }
        if (index >= 0) {
            String text = "";
            for (; index < end; index++) {
                // Null entries in lines are skipped, so a page made only of nulls keeps the
                // loading text rather than showing an empty block.
                if (lines[index] != null) {
                    text = LayoutHelper.append(LayoutHelper.builder(text), lines[index], "\n");
                }
            }
            // Only replace the loading text when the page produced something; an empty result
            // keeps the text set above.
            if (!text.equals("")) {
                processText = text;
            }
        }
        String content = processText;
        int height = LayoutHelper.textBlockHeight(rect[2], -10, content, 10);
        // When BaseExt.getCurPatForm() is 2 the scroll content gets 50 extra pixels beyond the
        // measured text height.
        int contentHeight = BaseExt.getCurPatForm() == 2 ? height + 50 : height;
        valneRen.game.GameUi2.setContentSize("battle", rect[2], contentHeight);
    }

    public static void readLabelResponse(String key) {
        if (BaseIO.readByte(key) == 0) {
            // A leading byte of 0 marks a successful response; any other value skips the whole
            // update, including the label refresh.
            int index = findMailIndex(0, BaseIO.readLong(key));
            // A negative index means no loaded record matches the id, so the label is dropped but
            // the labels are still refreshed.
            if (index >= 0) {
                recordLabels[index] = BaseIO.readUTF(key);
            }
            refreshLabels();
        }
    }

    public static void selectMenu(int tab) {
        // Only tabs 1 to 5 are accepted; other values leave menuState and the tab selection
        // untouched.
        if (tab > 0 && tab <= 5) {
            menuState = -1;
            valneRen.game.dispatch.TabPanel.selectTab("menu", tab);
        }
    }

    public static void readRecords(String key) {
        // The count is a signed byte, so at most 127 records are read; a negative count makes the
        // array allocation throw.
        byte count = BaseIO.readByte(key);
        recordIds = new long[count];
        recordTitles = new String[count];
        recordValues = new short[count];
        recordTypes = new byte[count];
        recordStates = new byte[count];
        recordNotes = new String[count];
        // Fields are read in a fixed order per record (id, title, value, type, state, note) and
        // must match the sender's layout exactly.
        for (int i = 0; i < count; i++) {
            recordIds[i] = BaseIO.readLong(key);
            recordTitles[i] = BaseIO.readUTF(key);
            recordValues[i] = BaseIO.readShort(key);
            recordTypes[i] = BaseIO.readByte(key);
            recordStates[i] = BaseIO.readByte(key);
            recordNotes[i] = BaseIO.readUTF(key);
        }
        // Arrays are replaced, not appended, so indices from a previous load are no longer valid
        // after this call.
        recordsDirty = false;
        onRecordsLoaded();
    }

    /**
     * A new record load starts an empty label table, one slot per store 0 mail, which
     * readLabelResponse fills by mail index.
     */
    public static void onRecordsLoaded() {
        recordLabels = new String[battleValues[0].length];
        refreshLabels();
    }

    /** Flags the page to rebuild with the changed labels, as loadSlotData does for new mail. */
    public static void refreshLabels() {
        reloadPage = true;
    }

    /** Resets the customer-service tab to its list and asks for the list when none is cached. */
    public static void resetAndRequestList() {
        openCustomerService();
    }

    /** Draws the battle process page. */
    public static void drawProcess() {
        short[] rect = new short[4];
        short[] panelRect = PanelLayout.panelRect;
        boolean highlight = false;
        rect[0] = (short) (panelRect[0] + 5);
        rect[1] = (short) (panelRect[4] + 5);
        rect[2] = (short) (panelRect[2] - 30);
        rect[3] = (short) (panelRect[5] - 10 - 10 - DrawUtil.imageHeight(40));
        short[] panelRect2 = PanelLayout.panelRect;
        short left = panelRect2[0];
        int margin = 20;
        int top = panelRect2[1] + PanelLayout.headerOffset - 5;
        short[] panelRect3 = PanelLayout.panelRect;
        int width = panelRect3[2] + 40;
        LayoutHelper.fillPanel(panelRect3[3], PanelLayout.headerOffset, 5, 24, left - 20, top, width);
        short[] panelRect4 = PanelLayout.panelRect;
        valneRen.game.TipDialog.drawBox(panelRect4[0] - 20, panelRect4[1], valneRen.game.GameUi.titleStyle, valneRen.game.GameUi.panelRect[2] + 40, 204, false);
        short[] panelRect5 = PanelLayout.panelRect;
        PanelLayout.drawContent(panelRect5[0], panelRect5[4], panelRect5[2], panelRect5[5] - 10 - DrawUtil.imageHeight(40));
        PanelLayout.drawTitle();
        short x = rect[0];
        short y = rect[1];
        short w = rect[2];
        int textY = y + 5;
        // The scroll bar takes the margin only when it is not shown
        int textWidth = w + (valneRen.game.GameUi2.drawScrollBar("battle", x + w, textY, rect[3] - 10) ? 0 : margin);
        DrawUtil.drawFrame(5, rect[0], rect[1], textWidth, rect[3]);
        String text = processText;
        int textId;
        String textKey;
        // A null processText shows the loading message, an empty string shows the no-result
        // message, and anything else is drawn as scrolling text.
        if (text == null) {
            textId = 133;
            textKey = "di_\u5185\u5bb9\u83b7\u53d6";
            DrawUtil.drawString(LocalizedText.getText(textId, textKey, null), x + 5, textY, 8321219, 0, 0);
        } else if (!text.equals("")) {
            // Element 5 of the list metrics is the scroll offset; subtracting it from y moves the
            // text up as the list scrolls.
            short lineOffset = valneRen.game.GameUi2.getMetrics("battle")[5];
            BasePaint.setColor(8321219);
            String content = processText;
            int textX = x + 5;
            BasePaint.drawStringRect(content, textX, y - lineOffset + 5, textX, textY, textWidth - 10, rect[3] - 10);
        } else {
            textId = 1663;
            textKey = "di_\u65e0\u6218\u5f79\u7ed3\u679c";
            DrawUtil.drawString(LocalizedText.getText(textId, textKey, null), x + 5, textY, 8321219, 0, 0);
        }
        // The process menu is drawn highlighted only when processMode is 1.
        valneRen.game.dispatch.MenuStore.drawMenu("process", processMode == 1 ? true : highlight, true);
        // The pager sits 2 pixels right of the "process_page" item.
        GameUi.drawPager(LayoutHelper.offset(2, valneRen.game.dispatch.MenuStore.getItemX("process", "process_page")),
                valneRen.game.dispatch.MenuStore.getItemY("process", "process_page"), processPage, processPages);
    }

    public static void setPendingMail(int index) {
        hasPendingMail = true;
        // The index is stored as a byte, so values outside -128..127 wrap.
        pendingMailIndex = (byte) index;
    }

    public static void onListResponse(String key) {
        setLoadState(1);
        loadSlotData(key, 1, false);
        // After a list load, the sent list is rebuilt if its sub-tab (1) of the mail tab (2) is showing.
        if (mailIndex == 1 && battleFlagC == 2) {
            showMailList();
        }
    }

    /**
     * Closing clears every shared menu, button and popup store before switching to scene 1, so
     * other pages using those stores lose their entries too.
     */
    public static void closePage() {
        valneRen.game.dispatch.MenuStore.reset();
        ButtonList.reset();
        valneRen.game.GameUi2.clearAll();
        valneRen.game.PopupStore.reset();
        currentMode = defaultMode;
        // Data is released before the scene switch, so code running in the new scene must not read
        // this page's records.
        releaseData();
        SceneManager.switchScene(1, false);
        PanelLayout.setVisible(false);
        dialogOpen = false;
        refreshPending = false;
        accepted = false;
        confirmShown = false;
        scrollOffset = 0;
        scrollTarget = 0;
    }

    /**
     * Resets the detail type and rebuilds the battle result layout.
     */
    public static void resetLevel() {
        battleDetailType = 0;
        initBattlePage();
    }

    /**
     * Builds the enemy escape panel.
     */
    public static void showEnemyEscape() {
        short[] rect = new short[4];
        short[] panelRect = PanelLayout.panelRect;
        rect[0] = (short)(panelRect[0] + 5);
        rect[1] = (short)(5 + panelRect[4] + PanelLayout.tabHeight);
        rect[2] = (short)(panelRect[2] - 10);
        rect[3] = (short)(panelRect[5] - 10 - PanelLayout.tabHeight);

        enemyRects = rect;
        panelHeight = rect[3];

        int returnWidth = DrawUtil.imageWidth(40);

        // 按钮 id 列表
        String[] menuIds = new String[1];
        menuIds[0] = "enemyEnelose_return";

        valneRen.game.dispatch.TabPanel.removeTab("enemyEnelose");
        short[] rect2 = new short[4];
        rect2[0] = PanelLayout.panelRect[0];
        rect2[1] = PanelLayout.panelRect[4];
        rect2[2] = PanelLayout.panelRect[2];
        rect2[3] = PanelLayout.panelRect[5];

        valneRen.game.dispatch.TabPanel.addTab("enemyEnelose", rect2);

        // Both the escape and lose panels add exactly two tab items, so enemyEscapeIcons and
        // enemyLoseIcons need at least two entries each.
        for (int i = 0; i < 2; i++) {
            byte miscId = 44;
            valneRen.game.dispatch.TabPanel.addItemWithMode("enemyEnelose", enemyEscapeIcons[i], null, false, miscId);
        }

        valneRen.game.dispatch.MenuStore.removeMenu("enemyEnelose", true);
        valneRen.game.GameUi2.addButton(menuIds[0], 40, 2547, 2547, "\u8fd4\u56de", returnWidth);

        // The return button is positioned only when addFreeMenu returns 0; any other result leaves
        // it unplaced.
        if (valneRen.game.dispatch.MenuStore.addFreeMenu("enemyEnelose") == 0) {
            // The return button is right-aligned inside the panel, at panel x plus width minus the
            // button image width.
            valneRen.game.dispatch.MenuStore.addPositionedItem("enemyEnelose", menuIds[0], GameUi.panelRect[0] + GameUi.panelRect[2] - returnWidth, GameUi.buttonY);
        }

        enemyEneState = 0;
        // -1 marks that no detail is selected.
        enemyEneDetail = -1;
    }

    /** Builds the enemy lose panel. */
    public static void showEnemyLose() {
        short[] rect = new short[4];
        short[] panelRect = PanelLayout.panelRect;
        rect[0] = (short)(panelRect[0] + 5);
        rect[1] = (short)(5 + panelRect[4] + PanelLayout.tabHeight);
        rect[2] = (short)(panelRect[2] - 10);
        rect[3] = (short)(panelRect[5] - 10 - PanelLayout.tabHeight);

        enemyRects = rect;
        panelHeight = rect[3];

        // 按钮 id 列表
        String[] menuIds = new String[1];
        menuIds[0] = "enemylose_return";

        valneRen.game.dispatch.TabPanel.removeTab("enemylose");
        short[] rect2 = new short[4];
        rect2[0] = PanelLayout.panelRect[0];
        rect2[1] = PanelLayout.panelRect[4];
        rect2[2] = PanelLayout.panelRect[2];
        rect2[3] = PanelLayout.panelRect[5];

        valneRen.game.dispatch.TabPanel.addTab("enemylose", rect2);

        for (int i = 0; i < 2; i++) {
            byte miscId = 44;
            valneRen.game.dispatch.TabPanel.addItemWithMode("enemylose", enemyLoseIcons[i], null, false, miscId);
        }

        valneRen.game.dispatch.MenuStore.removeMenu("enemylose", true);
        // This button uses buttonWidth as its width while it is placed using the image width of id
        // 40, so the two values must agree for the button to fit inside the panel.
        valneRen.game.GameUi2.addButton(menuIds[0], 40, 2547, 2547, "\u8fd4\u56de", buttonWidth);

        if (valneRen.game.dispatch.MenuStore.addFreeMenu("enemylose") == 0) {
            valneRen.game.dispatch.MenuStore.addPositionedItem("enemylose", menuIds[0], GameUi.panelRect[0] + GameUi.panelRect[2] - TipDialog.imageWidth(40), GameUi.buttonY);
        }

        loseState = 0;
        // -1 marks that no battle result is chosen.
        lastBattleResult = -1;
    }

    /** Lays out the agreement page. */
    public static void initAgreement() {
        int w0 = DrawUtil.imageWidth(12);
        int h0 = DrawUtil.imageHeight(12);
        short[] iconRect = new short[4];
        short[] listRect = listBounds;
        iconRect[0] = (short)(5 + listRect[0]);
        iconRect[1] = listRect[1];
        iconRect[2] = (short)w0;
        iconRect[3] = (short)h0;
        firstButtonRect = iconRect;

        short[] iconRect2 = new short[8];
        // The second icon starts after the first: list x + 10 + icon width + 5.
        iconRect2[0] = (short)LayoutHelper.sum(listRect[0], 10, w0, 5);
        iconRect2[1] = listRect[1];
        iconRect2[2] = (short)w0;
        iconRect2[3] = (short)h0;
        iconRect2[4] = (short)(listRect[0] + listRect[2] - 5 - DrawUtil.imageWidth(5));
        // The small image (id 5) is vertically centred on the row: offset (h0 - its height) / 2
        // from the list top.
        iconRect2[5] = (short)(listBounds[1] + ((h0 - DrawUtil.imageHeight(5)) / 2));
        iconRect2[6] = (short)DrawUtil.imageWidth(5);
        iconRect2[7] = (short)DrawUtil.imageHeight(5);
        buttonRects2 = iconRect2;

        short[] buttonRect = new short[4];
        short[] baseRect = agreeBaseRect;
        buttonRect[0] = (short)(25 + baseRect[0]);
        // The button bottom sits 15 pixels above the base rectangle's bottom, using the height of
        // image 40 while its size comes from image 41.
        buttonRect[1] = (short)(baseRect[3] + baseRect[1] - 15 - DrawUtil.imageHeight(40));
        buttonRect[2] = (short)DrawUtil.imageWidth(41);
        buttonRect[3] = (short)DrawUtil.imageHeight(41);

        agreeRects = buttonRect;
        short[] buttonRect2 = new short[4];
        short[] baseRect2 = agreeBaseRect;
        buttonRect2[0] = (short)(25 + baseRect2[0]);
        buttonRect2[1] = (short)(baseRect2[3] + baseRect2[1] - 15 - DrawUtil.imageHeight(40));
        buttonRect2[2] = (short)DrawUtil.imageWidth(41);
        buttonRect2[3] = (short)DrawUtil.imageHeight(41);

        agreeButtonRects = buttonRect2;

        int textId = 3054;
        String textLabel = "di_\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u5e76\u52fe\u9009\u540c\u610f";
        String text = LocalizedText.getText(textId, textLabel, null);

        int nameId = 3059;
        String nameLabel = "di_\u6e38\u620f\u8d26\u53f7\u6ce8\u9500\u534f\u8bae";
        String servicelabel = LocalizedText.getText(nameId, nameLabel, null);

        int textWidth = BasePaint.getStringWidth(text);
        int serviceWidth = BasePaint.getStringWidth(servicelabel);
        BasePaint.getFontHeight();

        int iconW = BaseRes.getResWidth(8551, 0);
        int iconH = BaseRes.getResHeight(8551, 0);

        short[] listRect2 = listBounds;
        int x = listRect2[0] + 25;
        int y = LayoutHelper.bottomOffset(listRect2[1], listRect2[3], h0, -15);

        // The layout is the check box rectangle in 0..3, the unchecked and checked resource ids in
        // 4..5, and the tappable service label rectangle in 6..9.
        short[] checkRect = new short[10];
        checkRect[0] = (short)x;
        checkRect[1] = (short)y;
        checkRect[2] = (short)iconW;
        checkRect[3] = (short)iconH;
        checkRect[4] = 8551;
        checkRect[5] = 8552;
        // The label starts right after the icon and the prompt text, so its x depends on the
        // current font's string widths.
        checkRect[6] = (short)(x + iconW + textWidth);
        checkRect[7] = (short)y;
        checkRect[8] = (short)serviceWidth;
        checkRect[9] = (short)iconH;

        agreementCheckRect = checkRect;
        dialogOpen = false;

        // The agreement flag is cleared after the list request, leaving accepted false whatever
        // the reset does.
        resetAndRequestList();

        accepted = false;
    }

    /** Layout questionnaire panel and score rectangles. */
    public static void initQuestionnaire() {
        short[] rect = new short[4];
        short[] panelRect = PanelLayout.panelRect;
        rect[0] = panelRect[0];
        rect[1] = panelRect[4];
        rect[2] = panelRect[2];
        rect[3] = panelRect[5];
        questionRects = rect;

        int titleId = 2499;
        String titleLabel = "di_\u95ee\u9898\u5b8c\u6bd5\u611f\u8c22\u54a8\u8be2";
        String str = LocalizedText.getText(titleId, titleLabel, null);
        panelText = str;
        emptyText2 = "";
        questionLevel = 3;

        int w2 = questionRects[2] - 20;
        int titleHeight = DrawUtil.textHeight(str, w2);

        int iconW = BaseRes.getResWidth(8551, 0);
        int iconH = BaseRes.getResHeight(8551, 0);

        String r1Label = "di_\u6ee1\u610f";
        int r1Id = 2582;
        String r1 = LocalizedText.getText(r1Id, r1Label, null);

        String r2Label = "di_\u4e00\u822c";
        int r2Id = 2583;
        String r2 = LocalizedText.getText(r2Id, r2Label, null);

        String r3Label = "di_\u4e0d\u6ee1\u610f";
        int r3Id = 2584;
        String r3 = LocalizedText.getText(r3Id, r3Label, null);

        String r4Label = "di_\u610f\u89c1\u53cd\u9988";
        int r4Id = 2585;
        String sumLabel = LocalizedText.getText(r4Id, r4Label, null);

        int sum = BasePaint.getStringWidth(r1 + r2 + r3) + (iconW * 3 + 15);
        // The leftover width is split into four equal gaps around the three rating options; e.g.
        // width 300 and options taking 180 give gaps of 30.
        int avg = (questionRects[2] - sum) / 4;

        short[] evalRegion = new short[4];
        evalRegion[0] = (short)(questionRects[0] + avg);
        evalRegion[1] = (short)(10 + questionRects[1] + titleHeight + BasePaint.getFontHeight());
        evalRegion[2] = (short)(BasePaint.getStringWidth(r1) + 5 + iconW);
        evalRegion[3] = (short)iconH;
        evalRegionB = evalRegion;

        short[] evalRegion2 = new short[4];
        int offsetB = LayoutHelper.sum(evalRegionB[0], avg, iconW, 5);
        // Each option's x is the previous option's x plus a gap, the icon width, 5 pixels and the
        // previous label width.
        evalRegion2[0] = (short)(BasePaint.getStringWidth(r1) + offsetB);
        evalRegion2[1] = evalRegionB[1];
        evalRegion2[2] = (short)(5 + iconW + BasePaint.getStringWidth(r2));
        evalRegion2[3] = (short)iconH;
        evalRegionC = evalRegion2;

        short[] evalRegion3 = new short[4];
        int offsetC = LayoutHelper.sum(evalRegionC[0], avg, iconW, 5);
        evalRegion3[0] = (short)(BasePaint.getStringWidth(r2) + offsetC);
        evalRegion3[1] = evalRegionB[1];
        evalRegion3[2] = (short)(5 + iconW + BasePaint.getStringWidth(r3));
        evalRegion3[3] = (short)iconH;
        evalRegionD = evalRegion3;

        short[] evalRegion4 = new short[4];
        evalRegion4[0] = (short)(10 + questionRects[0] + BasePaint.getStringWidth(sumLabel));
        evalRegion4[1] = (short)LayoutHelper.plus(evalRegionB[1] + evalRegionB[3], 10);
        evalRegion4[2] = (short)((questionRects[2] - 30) - BasePaint.getStringWidth(sumLabel));
        // The feedback box fills the panel height left below the ratings, minus two font lines and
        // 15 pixels of spacing.
        evalRegion4[3] = (short)((((questionRects[1] + questionRects[3]) - evalRegionB[1]) - evalRegionB[3]) - BasePaint.getFontHeight()
                - 5 - BasePaint.getFontHeight() - 10);
        evalRegionE = evalRegion4;

        evalOptionRegion = new short[4];
        evalOptionRegion[0] = questionRects[0];
        evalOptionRegion[1] = (short)PanelLayout.buttonY;
        evalOptionRegion[2] = (short)DrawUtil.imageWidth(40);
        evalOptionRegion[3] = (short)DrawUtil.imageHeight(40);

        evalBaseRegion = new short[4];
        // The second button is right-aligned in the panel, mirroring the left one at the panel's
        // x.
        evalBaseRegion[0] = (short)((questionRects[0] + questionRects[2]) - DrawUtil.imageWidth(40));
        evalBaseRegion[1] = (short)PanelLayout.buttonY;
        evalBaseRegion[2] = (short)DrawUtil.imageWidth(40);
        evalBaseRegion[3] = (short)DrawUtil.imageHeight(40);
    }

    public static void checkMessage(long id) {
        发送邮件(id);
    }

    public static void readSendResult(String data) {
        handleSendResponse(data);
    }

    public static void readDeleteResult(String data) {
        readMailResult(data);
    }

    public static void readUnreadCount(String data) {
        onListResponse(data);
    }

    public static void readAttachResult(String data) {
        showServerMessage(data);
    }

    public static void readStatusUpdates(String header) {
        网络接收到的更改邮件型式的协议(header);
    }

    public static void setPending(int index) {
        setPendingMail(index);
    }

    public static void setLoadState(int state) {
        loadState = (byte) state;
    }

    /**
     * Opens the mail page at its default view with a freshly built tab menu.
     */
    public static void resetAll() {
        currentMailIndex = defaultMode;
        contentView = 0;
        menuState = -1;
        initPage();
    }

    public static void reset() {
        resetAll();
    }

    public static void openMenu(int tab) {
        selectMenu(tab);
    }

    public static void open(int tab) {
        openMenu(tab);
    }

    /**
     * Clears the rows of the sent-mail list and waits for the list the server sends back.
     */
    public static void requestMailList() {
        ScrollList.clearItems("mail");
        GameUi.showLoading(LocalizedText.getText(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
    }

    /**
     * Clears the question being viewed, so the FAQ page starts again from its category list.
     */
    public static void resetFaqState() {
        faqSelectedIndex = -1;
        faqSubIndex = -1;
        faqTitle = "";
        faqQuestion = "";
        faqAnswer = "";
        faqLoaded = false;
    }

    /**
     * Drops the mail box tables; the next visit builds them again from the server's lists.
     */
    public static void releaseData() {
        battleValues = null;
        attachFlags = null;
        mailTimeTable = null;
        mailContentTable = null;
        itemTitles = null;
        bodies = null;
        enemyValues = null;
        itemTypes = null;
    }
}
