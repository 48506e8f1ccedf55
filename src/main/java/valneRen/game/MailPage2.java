package valneRen.game;

import common.util.math.layout.LayoutMath;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.menu.MenuList;
import valneRen.gameHD.InputBoxes;

/**
 * 问题列表界面：布局、状态与文字（未回复 / 已回复 / 未评价 / 已评价）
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
    public static int currentPage;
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
    public static byte innerState;
    public static long[] recordIds;
    public static short[] questionRects;
    public static String[][] itemDetails;
    public static boolean agreeDone;
    public static String[] enemyLines;
    public static byte lastBattleResult;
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
    public static byte batchAction;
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
    public static int currentMailIndex;
    public static int lastSlotCount;
    public static int pendingPageAction;
    public static short[] replyButtonRect;
    public static String[] itemNames;
    public static int combatCourse;
    public static short[][] allyRoster;
    public static short[] deleteButtonRect;
    public static String[][] mailContentTable;
    public static String[] categoryNames;
    public static short[][] attachmentRects;
    public static short[] sendButtonRect;
    public static int enemyState;
    public static String addQuestionText;
    public static short[] detailRect;
    public static int enemyDetail;
    public static short totalPages;
    public static String[] bodies;
    public static String askDetailText;
    public static String mailLinks;
    public static long requestTime;
    public static int pendingSelection;
    public static String askPhoneText;
    public static String[] detailTexts;
    public static int linesPerPage;
    public static boolean agreedToTerms;
    public static int lineCount;
    public static String[] pageLinks;
    public static boolean accountCancelRequested;
    public static byte deleteMode;
    public static int detailScroll;
    public static byte[] mailerLevels;
    public static byte chooserState;
    public static byte confirmType;
    public static String[] choiceOptions;
    public static byte[] mailerGenders;
    public static boolean flushPending;
    public static int choiceMenuWidth;
    public static String[] lines;
    public static boolean pendingUpdate;
    public static short[] agreeRects;
    public static long[] mailIds;
    public static short[] agreementCheckRect;
    public static int columns;
    public static int pageState;
    public static short[] formRect;
    public static byte[][] itemTypes;
    public static int attachmentTotal;
    public static boolean recordLoaded;
    public static byte[][] itemFlags;
    public static byte contentView;
    public static String[][] stageNames;
    public static byte loadStage;
    public static short[] docTabBounds;
    public static String[][] subCategoryNames;
    public static short[] deleteBounds;
    public static long[][] itemTimes;
    public static short[] enemyRects;
    public static String[][] itemTypeNames;
    public static byte attachmentCount;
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
    public static String[] mailerNames;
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
    public static String emptyText;
    public static String titleText;
    public static String bodyText;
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
        closeView_dup = 7;
        chatFilterView = 8;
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
        pageState = defaultMode;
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
        rightButtonRect = right;
        short[] left = new short[4];
        // The left button mirrors the 25 margin used by the list frame.
        left[0] = (short) (bounds[0] + 25);
        left[1] = right[1];
        short smallWidth = (short) smallButtonWidth;
        left[2] = smallWidth;
        left[3] = height;
        leftButtonRect = left;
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
        // The "menu" list is created again on every initPage call, and it gets one item per entry
        // of MAIL_BUTTON_RECTS, which is six.
        MenuList.create("menu");
        short[] menuBounds = new short[4];
        short[] listFrame = listFrameRect;
        menuBounds[0] = listFrame[0];
        // The menu bounds start 5 above the list frame and are 5 taller, so the bottom edge stays
        // level with the frame.
        menuBounds[1] = (short) (listFrame[1] - 5);
        menuBounds[2] = listFrame[2];
        menuBounds[3] = (short) (listFrame[3] + 5);
        MenuList.setBounds("menu", menuBounds);
        for (int i = 0; i < MAIL_BUTTON_RECTS.length; i++) {
            MenuList.addItem("menu", MAIL_BUTTON_RECTS[i], "", false, (byte) 43);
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

}
