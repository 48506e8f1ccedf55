package valneRen.game;

import common.app.layout.util.LayoutMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.ShituData;

/**
 * 师徒(师门)界面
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
    public static String[] memberNames;
    public static byte memberCursor;
    public static long[][] memberIdRows;
    public static long[] memberIds;
    public static boolean apprenticeLoaded;
    public static String[][] reportTexts;
    public static byte[] memberStates;
    public static byte[][] rewardFlagRows;
    public static String[] candidateNames;
    public static byte reportCursor;
    public static String[][] rewardTexts;
    public static byte[] memberOnline;
    public static boolean reportLoaded;
    public static short[] memberRect;
    public static String inputText;
    public static String mailContent;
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
    public static int[] memberLevels;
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
    public static final int fontHeight = BasePaint.getFontHeight();
    /**
     * Integer scale factor relative to a 240-pixel-wide screen, e.g. 240 px gives 5 and 480 px
     * gives 10; widths under 48 px give 0.
     */
    public static int uiScale = ClanPanel.screenWidth * 5 / 240;

    // ===== 动态布局测量值 =====
    public static int chatWidth = 0;
    public static int chatY = 0;
    public static int gapSize = DrawUtil.getButtonHeight(8);
    /**
     * Derived from uiScale at class load, e.g. scale 5 gives 50.
     */
    public static int listTop = uiScale * 2 + 40;
    /**
     * Used below as the width of the style-41 buttons and as the column pitch in the master's
     * bottom row, e.g. scale 5 gives 70.
     */
    public static int itemIndex = uiScale * 2 + 60;
    public static final short[][] buttonRects = {{3096, 3095}, {3100, 3099}};

    // ===== 内部状态 =====
    public static String dialogText = "";
    public static String tagText = "";
    public static String mailTitle = "";
    public static String chatInput = "";
    public static long lastStamp = 0L;
    public static byte actionState = (byte)0;

    /**
     * 创建师徒界面的按钮, 并按当前师徒身份摆放按钮与列表
     */
    public static void initLayout() {
        String[] buttonNames = {"shitu_baishiReq", "shitu_shoutuReq", "shitu_drenation", "shitu_baishi", "shitu_shoutu",
                "shitu_armyact", "shitu_quit", "shitu_mailall", "shitu_mana", "shitu_dismiss", "shitu_takeaword"};
        String[] buttonTexts = {"", "", "\u5e08\u5f92\u8bf4\u660e", "\u6211\u8981\u62dc\u5e08", "\u6211\u8981\u6536\u5f92",
                "\u5e08\u95e8\u6218\u62a5", "\u9000\u51fa\u5e08\u95e8", "\u7fa4\u53d1\u90ae\u4ef6",
                "\u5e08\u95e8\u7ba1\u7406", "\u89e3\u6563\u5e08\u95e8", "\u9886\u53d6\u5956\u52b1"};
        short[] buttonIcons = {-1, -1, 3679, 2902, 2903, 3128, 3273, 3126, 3127, 3116, 2639, -1};
        int topButtonWidth = DrawUtil.getButtonWidth(22);
        UiManager.groups.create("shitu", true);
        // Row counter for the list items appended at the end; it starts at 0 so one item is added
        // per entry.
        int row = 0;
        // Drop any buttons left from an earlier call before recreating them under the same names.
        for (int n = 0; n < 11; n++) {
            UiManager.buttons.remove(buttonNames[n]);
        }
        // The first three buttons share style 22 and the top-button width, so they are created
        // outside the loop.
        UiManager.buttons.create(buttonNames[0], 22, buttonIcons[0], buttonIcons[0], buttonTexts[0], topButtonWidth);
        UiManager.buttons.create(buttonNames[1], 22, buttonIcons[1], buttonIcons[1], buttonTexts[1], topButtonWidth);
        UiManager.buttons.create(buttonNames[2], 22, buttonIcons[2], buttonIcons[2], buttonTexts[2], topButtonWidth);
        // Indices 5 to 9 get style 48 at the width for style 8. Indices 3, 4 and 10 get style 41
        // at width itemIndex.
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
            UiManager.buttons.create(name, style, icon, iconPressed, text, width);
        }
        short[] panel = panelRect;
        short panelX = panel[0];
        short panelY = panel[1];
        short panelH = panel[3];
        int rowHeight = DrawUtil.getButtonHeight(40);
        // Clear old placements so buttons placed for a previous role do not stay in the group.
        UiManager.groups.clear("shitu");
        int role = ShituData.role;
        int listY;
        // Role 2 is the only branch that builds no list, and listY stays 0 here.
        if (role == 2) {
            // 尚无师徒关系: 拜师/收徒申请与说明
            int x = (screenWidth - topButtonWidth - 5) / 2;
            short[] content = contentRect;
            // Three rows fit into the upper half of the content height. Each row is then offset by
            // gap plus the rows above it.
            int gap = LayoutMath.gap(rowHeight, 3, content[3] / 2, 4);
            UiManager.groups.place("shitu", buttonNames[0], x, content[1] + gap);
            UiManager.groups.place("shitu", buttonNames[1], x, gap * 2 + contentRect[1] + rowHeight);
            String explainName = buttonNames[2];
            LayoutMath.placeStacked(rowHeight, 2, gap * 3 + contentRect[1], "shitu", explainName, x);
            String baishiName = buttonNames[3];
            short[] bottom = bottomRect;
            int baishiX = bottom[0] + 25;
            LayoutMath.placeAbove(40, bottom[1] + bottom[3] - 15, "shitu", baishiName, baishiX);
            String shoutuName = buttonNames[4];
            int leftX = bottomRect[0] + 25;
            // The second bottom button sits 15 px right of the first one's style-41 width.
            int shoutuX = DrawUtil.getButtonWidth(41) + leftX + 15;
            short[] bottomAgain = bottomRect;
            LayoutMath.placeAbove(40, bottomAgain[1] + bottomAgain[3] - 15, "shitu", shoutuName, shoutuX);
            listY = 0;
        } else if (role == 1) {
            // 徒弟: 退出师门
            String quitName = buttonNames[6];
            short[] panelA = panelRect;
            short left = panelA[0];
            int quitX = LayoutMath.centerX(48, panelA[2], 2, left);
            short[] panelB = panelRect;
            // The quit button sits 5 px above the panel's bottom edge.
            UiManager.groups.place("shitu", quitName, quitX, panelB[1] + panelB[3] - DrawUtil.getButtonHeight(48) - 5);
            // Header strip 25 px below the content top, 30 px tall and as wide as the content. The
            // list starts below it at content top plus 80.
            short[] header = new short[4];
            short[] content = contentRect;
            header[0] = content[0];
            header[1] = (short) (content[1] + 25);
            header[2] = content[2];
            header[3] = 30;
            headerRect = header;
            // Space left for the list: content height minus the 50 + 30 header offset, the quit
            // button height and a 10 px margin. For example, 300 - 80 - 40 - 10 gives 170 with a
            // 40 px button.
            chatY = content[3] - 50 - 30 - DrawUtil.getButtonHeight(48) - 10;
            listY = contentRect[1] + 50 + 30;
        } else if (role == 0) {
            // 师父: 群发邮件、师门管理、解散师门、领取奖励、收徒
            short[] content = contentRect;
            short contentW = content[2];
            // Spaces three itemIndex-wide buttons across the content width, with gap between them.
            int gap = LayoutMath.gap(itemIndex, 3, contentW, 4);
            // The mail, manage and dismiss buttons share one row at the bottom of the content
            // area.
            int y = content[1] + content[3] - rowHeight;
            UiManager.groups.place("shitu", buttonNames[7], content[0] + gap, y);
            UiManager.groups.place("shitu", buttonNames[8], gap * 2 + contentRect[0] + itemIndex, y);
            String dismissName = buttonNames[9];
            int base = gap * 3 + contentRect[0];
            // The third column is at three gaps plus two button widths from the content's left
            // edge.
            UiManager.groups.place("shitu", dismissName, itemIndex * 2 + base, y);
            String rewardName = buttonNames[10];
            short[] bottom = bottomRect;
            int rewardX = bottom[0] + 25;
            LayoutMath.placeAbove(40, bottom[1] + bottom[3] - 15, "shitu", rewardName, rewardX);
            String shoutuName = buttonNames[4];
            short[] bottomAgain = bottomRect;
            short bottomX = bottomAgain[0];
            // The second bottom button is right-aligned within bottomRect, while the reward button
            // stays 25 px in from the left.
            int shoutuX = LayoutMath.alignRight(bottomAgain[2], itemIndex, 2, bottomX);
            LayoutMath.placeAbove(40, bottomAgain[1] + bottomAgain[3] - 15, "shitu", shoutuName, shoutuX);
            short[] contentAgain = contentRect;
            // The list height for the master is computed from the content height, rowHeight and
            // the fixed offsets passed in. This height is stored in chatY and used as the list
            // height below.
            chatY = LayoutMath.remaining(contentAgain[3], -25, rowHeight, -20);
            listY = contentAgain[1] + 25;
        } else {
            listY = 0;
        }
        // The old list is removed before a new one is created, so repeated calls do not stack
        // lists.
        if (ShituData.role != 2) {
            UiManager.lists.remove("shitu");
            short[] listRect = new short[4];
            short[] content = contentRect;
            listRect[0] = content[0];
            listRect[1] = (short) listY;
            // 20 px narrower than the content area.
            listRect[2] = (short) (content[2] - 20);
            // chatY is used as the list height here, not as a y coordinate.
            listRect[3] = (short) chatY;
            // Rows are added only when create returns 0 and entryIds exists. Each entry gets one
            // 30 px item, so a null array leaves the list empty.
            if (UiManager.lists.create("shitu", listRect) == 0 && entryIds != null) {
                for (; row < entryIds.length; row++) {
                    UiManager.lists.addItem("shitu", 30);
                }
            }
        }
        // Set only after all buttons and the list are laid out.
        viewState = 2;
    }
}
