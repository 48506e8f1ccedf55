package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.GeneralData;
import valneRen.game.GameUi;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;

public class GeneralFiefPage {
    public static int rowCount;

    public static int currentPage; // 当前显示页
    public static int pageCount; // 一共页数
    public static int lastPageCount;
    public static int buttonGap;
    public static int buttonY;
    public static int itemWidth;
    public static int buttonSpacing; // 每个小按钮的间隔
    public static short[] buttonRects;
    public static short[] panelRect;

    public static int cursorIndex;
    public static int selectedCell;

    public static int teamRowGap;

    public static int availableHeight;
    public static int equipEmptyY;
    public static short[] listRect;
    public static int infoX;
    public static int barValue;
    public static int bottomY;
    public static byte actionType;
    public static int cursorIndex2;
    public static int cmdCount2;
    public static long[][] cellFiefIds;

    public static void layoutPage() {
        int resWidth;
        short[] layout = GameUi.computeLayout();
        panelRect = new short[4];
        panelRect[0] = (short) (layout[0] + 25);
        panelRect[1] = (short) (layout[1] + GameUi.listY - 6);
        panelRect[2] = (short) (layout[2] - 50);
        panelRect[3] = (short) (layout[3] - GameUi.listY - PopupManager.getButtonHeight(17) - 25 + 6);
        OverlayManager.createGroup("Team_SwitchReturn_Cmd", true);
        // The button group is built only when it is still empty, so calling the layout again does
        // not add duplicate buttons.
        if (OverlayManager.getCount("Team_SwitchReturn_Cmd") == 0) {
            int iconWidth = BaseRes.getResWidth(873, 0) + 10;
            int iconHeight = BaseRes.getResHeight(873, 0);
            int switchWidth = BasePaint.getStringWidth("四字名字的基地") + iconWidth;
            ButtonList.addButton("Team_SwitchReturn_Cmdswitch", switchWidth, iconHeight);
            ButtonList.addImageButton("Team_SwitchReturn_Cmdreturn", 17, 2547, 2547);
            ButtonList.addImageButton("Team_SwitchReturn_Cmdsaveteam", 17, 2570, 2570);
            int y = BasePaint.getFontHeight();
            OverlayManager.placeButton("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch", layout[0] + 25, layout[1] + GameUi.headerY + 10 - (BaseRes.getResHeight(873, 0) - y) / 2);
            int cor = layout[0] + layout[2] - 25 - PopupManager.getButtonWidth(17);
            int cmdY = layout[1] + layout[3] - 15;
            LayoutHelper.showTextAndWidth(17, cmdY, "Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdreturn", cor);
            cor = layout[0] + 25;
            LayoutHelper.showTextAndWidth(17, cmdY, "Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdsaveteam", cor);
        }

        // Resets the selection on every layout, so after a relayout the cursor starts on the first
        // row.
        cursorIndex = 0;
        selectedCell = 0;
        int x = panelRect[0];
        int y = panelRect[3];
        int itemHeight = BaseRes.getResHeight(9005, 0);
        int textWidth = BasePaint.getStringWidth("一一一一一");
        int imgWidth = BaseRes.getResWidth(9005, 0);
        int startX1 = imgWidth + 15;
        startX1 += textWidth;
        int soldierWidth = BaseRes.getResWidth(10250, 0);
        int soldierHeight = BaseRes.getResHeight(10250, 0);
        imgWidth = BaseRes.getResWidth(10288, 0) * 2 + BaseRes.getResWidth(10289, 0);
        resWidth = LayoutHelper.productSumPair(soldierWidth, 2, imgWidth, 20);
        // The column must be wide enough for both the name text plus its icon and the soldier
        // image group, so the larger of the two widths wins.
        if (startX1 < resWidth) {
            startX1 = resWidth;
        }
        // Keeps room for the soldier strip and a 10-pixel margin before the remaining height is
        // split into rows.
        y -= soldierHeight + 10;

        teamRowGap = 6;
        int rowH = itemHeight + 6;

        // rows that fit into the remaining height, then spread the leftover space evenly
        rowCount = y / rowH;

        // Splits the height left after rowCount rows into rowCount + 1 equal gaps, so there is
        // space above the first row and below the last. For example, a height of 200 with 60-pixel
        // items gives 3 rows and a gap of (200 - 180) / 4 = 5.
        teamRowGap = (y - rowCount * itemHeight) / (rowCount + 1);

        currentPage = 0;
        int tc = getSoldierCount();
        if (tc == 0) {
            pageCount = 1;
            lastPageCount = 0;
        } else {
            // Ceiling division: with 23 soldiers and 5 rows per page, 23/5 = 4 plus 1 for the
            // remainder 3 gives 5 pages. This assumes rowCount is at least 1; a zero rowCount
            // throws ArithmeticException here.
            pageCount = tc / rowCount + (tc % rowCount == 0 ? 0 : 1);
            // Rows on the final page: 23 soldiers over 5 rows leaves 3, while 20 soldiers fill the
            // last page with all 5.
            lastPageCount = (tc % rowCount == 0) ? rowCount : (tc % rowCount);
            if (tc == 0)
                lastPageCount = 0;
        }
        int imgW1 = BaseRes.getResWidth(10251, 0);
        // Width left for the middle section once both end caps and 20 pixels of padding are taken
        // out of the item column width.
        int imgW2 = startX1 - 20 - imgW1 - imgW1;

        listRect = new short[6];
        listRect[0] = (short) (panelRect[0] + 10);
        listRect[3] = (short) (BaseRes.getResHeight(10251, 0));
        listRect[1] = (short) (panelRect[1] + panelRect[3] - 10 - listRect[3]);
        listRect[2] = (short) (imgW1);
        listRect[4] = (short) (listRect[0] + imgW2 + listRect[2]);
        listRect[5] = (short) (imgW2);

        actionType = -1;
        itemWidth = startX1;
        x = panelRect[0];
        y = panelRect[1];
        int freeWidth = panelRect[2] - 5 - startX1;
        resWidth = panelRect[3];
        imgWidth = BaseRes.getResWidth(10361, 0);
        // Spreads the free width beside the list column over five icons and six equal gaps.
        buttonGap = (freeWidth - imgWidth * 5) / 6;
        buttonSpacing = 8;
        buttonY = LayoutHelper.resHeightQuotient(10361, 0, resWidth - 56, 5);
        copyPageData();
    }

    // Copies the team id table; falls back to initChangeTeamData when rows are missing or uneven
    public static void copyPageData() {
        long[][] teamIds = GeneralData.teamIds;
        if (teamIds == null) {
            initChangeTeamData();
            return;
        }
        boolean isNull = false;
        // Compares each row with the next one, so every row is checked for null and only the last
        // row's length is never tested for being positive. A table with a single row skips the
        // loop entirely.
        for (int i = 0; i < teamIds.length - 1; ++i) {
            if (teamIds[i] == null || teamIds[i + 1] == null) {
                isNull = true;
                break;
            }
            if (teamIds[i].length <= 0 || teamIds[i].length != teamIds[i + 1].length) {
                isNull = true;
                break;
            }
        }
        if (isNull) {
            initChangeTeamData();
            return;
        }
        // Copies each row element by element, so later changes to cellFiefIds do not write through
        // to GeneralData.teamIds.
        cellFiefIds = new long[teamIds.length][];
        for (int i = 0; i < teamIds.length; ++i) {
            cellFiefIds[i] = new long[teamIds[i].length];
            for (int h = 0; h < teamIds[i].length; ++h)
                cellFiefIds[i][h] = teamIds[i][h];
        }
    }
}
