package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.conn.ServerDataCache;
import valneRen.data.GameDataStore;
import valneRen.data.GeneralData;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.data.PlayerData;
import valneRen.data.ResIdMapper;
import valneRen.data.TowerData;
import valneRen.game.BagPanel;
import valneRen.game.BuildPanel;
import valneRen.game.EquipLianhunPanel;
import valneRen.game.GameUi;
import valneRen.game.GeneralExtend;
import valneRen.game.GeneralPanel;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;
import valneRen.game.charge.ShareDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.ItemList;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * Static screen for a general's fief and team view; every field is shared, so the draw pass reads
 * whatever state the input handling last left in them.
 */
public class GeneralFiefPage
{
    public static int panelMode;
    public static int listLeft;
    public static int listTop;
    public static int listWidth;
    public static int dragStartY;
    public static int listHeight;
    public static int cmdListX;
    public static int cmdListY;
    public static int cmdBtnWidth;
    public static int cmdBtnHeight;
    public static int cmdBtnSpacing;
    public static int cmdCount;
    public static int pageSize;
    public static int cmdListSelectedRow;
    public static int cmdListSelectedSub;
    public static int cmdListIndex;
    public static int cmdFontWidth;
    public static int[] cmdListIds;
    public static boolean fiefFilterPressed;
    public static short[] cancelButtonRect;
    public static boolean changeFiefShown;
    public static long[] fiefData;
    public static int changeFiefCounter;
    public static boolean teamPanelShown;
    public static short[] panelRect;
    public static short[] listRect;
    public static long[] generalKeys;
    public static int lastSelected;
    public static byte actionType;
    public static int barValue;
    public static int pressedIndex;
    public static int itemWidth;
    public static int scrollOffset;
    public static long[][] cellFiefIds;
    public static int tabIndex;
    public static int columnCount;
    public static boolean overlayOpen;
    public static int pageCount;
    public static boolean prevPendingAction;
    public static int flashTimer;
    public static int lastPageCount;
    public static int gaugeTop;
    public static int listOffsetX;
    public static int currentPage;
    public static boolean boolFlag;
    public static int listOffsetY;
    public static int rowCount;
    public static int cursorIndex;
    public static int selectedCell;
    public static int keyState;
    public static int buttonGap;
    public static long lastTick;
    public static int pendingIndex;
    public static int buttonSpacing;
    public static short[] buttonRects;
    public static int maxScroll;
    public static int buttonY;
    public static int pointerX;
    public static int pointerY;
    public static int subState;
    public static boolean compactMode;
    public static int viewWidth;
    public static boolean confirmShown;
    public static int viewX;
    public static boolean cmdReady;
    public static int viewY;
    public static int nameOffsetY;
    public static final short[][] frameResIds = { { 7970, 7971 }, { 7980, 7981 }, { 10254, 10255 } };
    public static final int frameHeight = BaseRes.getResHeight(GeneralFiefPage.frameResIds[1][0], 0);
    public static byte sortMode;
    public static int[] qualityColors;

    /**
     * Draws exactly one primary layer per frame, chosen in priority order: the change-fief dialog,
     * then the main manager page when debugMode is off, then the buy panel, the illustration
     * dialog, the team panel, and finally the command list. The first four branches return early,
     * so the tip, dialog and share overlays at the end are drawn only on the command list path.
     */
    public static void drawPage()
    {
        if (changeFiefShown)
        {
            GameUi.drawDialogTextShort((short) 8284);
            OverlayManager.drawGroup("General_ChangeFief_Cmd");
            short[] rl = ItemList.getListRects("GENERAL_CHANGEFIEF");
            short row = rl[0];
            short col = rl[1];
            short w = rl[2];
            short h = rl[3];
            // When drawList returns false, the content width grows by 20; otherwise it keeps the
            // list's own width.
            int szwd = w + (ItemList.drawList("GENERAL_CHANGEFIEF", row + w, col + 5, h - 10) ? 0
                    : 20);
            int[] oldClip = BasePaint.getClip();
            // The clip keeps scrolled rows from painting outside the list box. It is restored
            // after the loop, and because this branch returns, that restore must come before the
            // return.
            BasePaint.setClip(row, col, szwd, h);
            for (int c = 0; c < ItemList.getItemCount("GENERAL_CHANGEFIEF"); c++)
            {
                // Rows are 63 pixels apart while frames are 60 high, which leaves a 3 pixel gap.
                // rl[4] is the list's scroll offset, so with a scroll of 100, row 2 starts at 126
                // - 100 = 26 below the list top.
                int rowOffset = c * 63 + -rl[4];
                int cellTopY = col + rowOffset;
                TipDialog.drawFrame(5, row, cellTopY, szwd, 60);
                short imgid = ResIdMapper.mapResId((short) 64);
                int length = BaseRes.getResHeight(imgid, 0);
                int height = BaseRes.getResWidth(imgid, 0);
                // fiefData holds slot keys in list order. The key is resolved to a slot index, and
                // the owner id stored there drives the region label underneath.
                int index = GameDataStore.findSlotByKey(fiefData[c]);
                long fiefId = GameDataStore.slotOwners[index];
                int nextNationPos = PageData.indexOf(fiefId);
                short btId = TipPanel.resOrDefault(GameDataStore.getBuildingCost(0,
                        GameDataStore.slotTiers[index]), 0);
                BasePaint.setColor(0xCCCCCC);
                StringBuilder builder = new StringBuilder().append(GameDataStore.slotNames[index]).append("(");
                String ti = LayoutHelper.appendTextPair(builder,
                        LocalizedText.getText(32, "res_将领等级",
                                new String[][]
                                { { "等级",
                                        LayoutHelper.appendIntText(new StringBuilder(),
                                                GameDataStore.slotTiers[index], "") } }),
                        ")");
                int titleX = row + 10 + height;
                BasePaint.drawString(ti, titleX, cellTopY + 3, 0);
                // The coordinate line is drawn only when the owner id is present in PageData;
                // indexOf returns a negative value when it is not.
                if (nextNationPos >= 0)
                {
                    int player = PageData.getTier(fiefId);
                    // Only the first character of the region name is shown, as a short tag inside
                    // the parentheses.
                    String regionName = PageData.regionNames[player].substring(0, 1);
                    BasePaint.drawString(LayoutHelper.newBuilder(3328089).append(PageData.getLabel(fiefId))
                            .append("(").append(regionName).append(" ").append(PageData.getPosX(fiefId))
                            .append(",").append(PageData.getPosY(fiefId)).append(")").toString(), titleX,
                            col + 3 + 30 + rowOffset, 0);
                }
                LayoutHelper.drawPngQuotientOffset(60, length, 2, cellTopY, btId, row + 5, 0);
                // The highlighted row gets a frame 3 pixels larger on every side: width +6 and
                // height 60+6 = 66.
                if (changeFiefCounter == c)
                {
                    cellTopY -= 3;
                    TipDialog.drawFrame(3, row - 3, cellTopY, szwd + 6, 66);
                }
            }
            BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
            return;
        }
        if (!GeneralManagerPage.debugMode)
        {
            GeneralManagerPage.drawMainPage();
            return;
        }
        if (compactMode && confirmShown)
        {
            BuildPanel.drawBuyPanel();
            return;
        }
        if (cmdReady)
        {
            GameUi.drawIlluDialog();
            return;
        }
        if (teamPanelShown)
        {
            TipPanel.drawReturnButton(buttonRects[0], buttonRects[1], buttonRects[2], buttonRects[3],
                    0x2410);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(panelRect[0], panelRect[1], itemWidth, panelRect[3] + 2);
            BaseRes.drawPng(7966, panelRect[0], panelRect[1], 0);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            TipPanel.drawFrame(10, panelRect[0], panelRect[1], itemWidth, panelRect[3] + 2);
            // The two tab markers swap images according to actionType. 10251 is used for the
            // active side and 10250 for the other, so actionType 0 lights the left marker and 1
            // lights the right one.
            int mark = 10250;
            if (actionType == 0)
            {
                mark = 10251;
            }
            BaseRes.drawPng(mark, listRect[0], listRect[1], 2);
            mark = 10250;
            if (actionType == 1)
            {
                mark = 10251;
            }
            BaseRes.drawPng(mark, listRect[4], listRect[1], 0);
            int endX = listRect[0] + listRect[2];
            // resWidth here is an x coordinate, not a width. It is the left edge of the right
            // end-cap, so the middle strip fills the span between the two caps.
            int resWidth = listRect[4] - BaseRes.getResWidth(0x2830, 0);
            BaseRes.drawPng(0x2830, endX, listRect[1], 0);
            BaseRes.drawPng(0x2830, resWidth, listRect[1], 2);
            int imageWidth = BaseRes.getResWidth(0x2831, 0);
            int x = BaseRes.getResWidth(0x2830, 0) + endX;
            // The middle strip is tiled with whole images. The last partial tile is clipped at
            // resWidth so it cannot overdraw the right cap.
            while (x < resWidth)
            {
                if (x + imageWidth <= resWidth)
                {
                    BaseRes.drawPng(0x2831, x, listRect[1], 0);
                    x += imageWidth;
                    continue;
                }

                int[] clipz = BasePaint.getClip();
                BasePaint.setClip(x, listRect[1], resWidth, listRect[3]);
                BaseRes.drawPng(0x2831, x, listRect[1], 0);
                BasePaint.setClip(clipz[0], clipz[1], clipz[2], clipz[3]);
                break;
            }
            StringBuilder sb = new StringBuilder();
            // currentPage is zero based and is shown as 1 based, so page 0 of 3 reads "1/3".
            LayoutHelper.appendSumText(currentPage, 1, sb, "/");
            String pageinfo = sb.append(pageCount).toString();
            BasePaint.setColor(0xFFFFFF);
            int py = listRect[0] + listRect[2];
            int drawX = LayoutHelper.textWidthQuotientOffset(pageinfo, listRect[5], 2, py);
            BasePaint.drawString(pageinfo, drawX, listRect[1] + (listRect[3] - BasePaint.getFontHeight()) / 2,
                    0);

            if (getSoldierCount() != 0)
            {
                // On the last page only lastPageCount entries exist; every other page shows a full
                // columnCount. For example, 11 generals at 5 per page give pages of 5, 5 and 1.
                int maxi = (currentPage + 1 == pageCount ? lastPageCount : columnCount);
                int px = panelRect[1] + rowCount;

                int w1 = BaseRes.getResWidth(0x232D, 0);
                int h1 = BaseRes.getResHeight(0x232D, 0);
                short[] stateIcons =
                { 10382, 10383, 10401, 10402, 10403 };
                int w2 = BaseRes.getResWidth(stateIcons[0], 0);

                for (int i = 0; i < maxi; i++)
                {
                    // Entries are indexed globally across pages, so cmdListIds and generalKeys
                    // must hold at least currentPage*columnCount + maxi entries.
                    int index = currentPage * columnCount + i;
                    int recordIndex = cmdListIds[index];

                    // The return value is ignored here; the call is kept as written.
                    GeneralData.getStateT(0, recordIndex);
                    String name = GeneralData.getNoteText(0, recordIndex);
                    int level = GeneralData.getTypeH(0, recordIndex);
                    String type = GeneralData.getGeneralNameAt(0, recordIndex);

                    StringBuilder frm = new StringBuilder();
                    frm.append("(");
                    String sep;
                    if (RegisterPage.isLimitedPlatform())
                    {
                        LayoutHelper.appendIntFormattedVoid(frm, level, 1586, "di_级", null);
                        sep = " ";
                    } else
                    {
                        frm.append(level);
                        sep = LocalizedText.getText(1586, "di_级", null);
                    }
                    String desc = LayoutHelper.appendTextTriple(frm, sep, type, ")");
                    short iconId = GeneralData.getSkillPair(0, recordIndex);

                    int iconX = panelRect[0] + 10;
                    int iconDy = LayoutHelper.quotientHeightOffset(iconId, 0, h1, 2, px);
                    BaseRes.drawPng(0x232D, panelRect[0] + 5, px, 0);
                    BaseRes.drawPng(iconId, iconX, iconDy, 0);

                    short qrStar = GeneralData.getStarsF(0, recordIndex);
                    if (qrStar > 0)
                    {
                        int qrImage = GameUi.getIconId(qrStar);
                        if (qrImage > 0)
                        {
                            int rlX = LayoutHelper.resWidthQuotientOffset(iconId, 0, 2, iconX);
                            int rlY = iconDy + BaseRes.getResHeight(iconId, 0) / 2;
                            // Sprite keys combine a fixed prefix with the general's name. Two
                            // entries with the same name therefore share one sprite.
                            String key = "bianzuGeneralGuanhuan" + "_" + name;
                            BaseRes.newSprite(key, qrImage, rlX, rlY);
                            // A sprite that reports playing state 1 is restarted so the halo keeps
                            // looping.
                            if (1 == BaseRes.isPlaying(key))
                            {
                                BaseRes.playSprite(key, 0, -1);
                            }
                            LayoutHelper.moveRunDrawSprite(key, rlX, key, rlY, key, key, 0);
                        }

                    }
                    int color = 0xFFFFFF;
                    byte codTime = GeneralData.getFlagQ(0, recordIndex);
                    // The quality index is checked against the bounds of qualityColors. When it is
                    // out of range, the name keeps the previously set color instead of a quality
                    // color.
                    if (codTime >= 0 && codTime < qualityColors.length)
                    {
                        color = qualityColors[codTime];
                        BasePaint.setColor(color);
                    }
                    int index1 = selectedCellRare(generalKeys[index]);
                    // Only rare-state indexes 0 through 4 have an icon; any other value, including
                    // a negative one, draws nothing.
                    if (index1 >= 0 && index1 < stateIcons.length)
                    {
                        BaseRes.drawPng(stateIcons[index1], panelRect[0] + 5 + w1, px + 6, 0);
                    }

                    int nhx = LayoutHelper.textWidthQuotientOffset(name, LayoutHelper.sumOfFour(itemWidth, 5, w1, w2), 2, panelRect[0]);
                    int tagFontY = px + h1 / 2;
                    BasePaint.drawString(name, nhx, tagFontY - BasePaint.getFontHeight() - 5, 0);
                    BasePaint.setColor(0xFFFFFF);
                    int desX = LayoutHelper.textWidthQuotientOffset(desc, itemWidth + 10 + w1, 2, panelRect[0]);
                    BasePaint.drawString(desc, desX, tagFontY + 5, 0);

                    if (cursorIndex == currentPage * columnCount + i)
                    {
                        TipPanel.drawFrame(3, panelRect[0] + 5 - 3, px - 3, itemWidth - 10 + 6, h1 + 6);
                    }
                    // Advances px by one background height plus the rowCount spacing before the
                    // next entry.
                    px = LayoutHelper.resHeightSum(0x232D, 0, rowCount, px);
                }
            }
            int idx = itemWidth + 5;
            // The right panel's background is clipped to the area after itemWidth + 5 so that it
            // does not cover the left list. The clip saved at the start of this branch is reused
            // to restore it.
            BasePaint.setClip(panelRect[0] + idx, panelRect[1],
                    panelRect[2] - idx,
                    panelRect[3] + 2);
            BaseRes.drawPng(7966, panelRect[0] + itemWidth + 5, panelRect[1], 0);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            TipPanel.drawFrame(10, panelRect[0] + itemWidth + 5, panelRect[1], panelRect[2] - idx, panelRect[3] + 2);

            int w = BaseRes.getResWidth(0x2879, 0);
            int h = BaseRes.getResHeight(0x2879, 0);
            short[] caozuo = new short[]
            { 0x287A, 0x287B, 0x287C, 0x287D, 0x287E };
            for (int j = 0; j < 5; j++)
            {
                int idxx = LayoutHelper.gridOffset(buttonGap, w, j, panelRect[0] + itemWidth + 5 + buttonGap);
                BaseRes.drawPng(0x2879, idxx, panelRect[1] + buttonSpacing, 0);
                short imgidxy = caozuo[j];
                int iconX = LayoutHelper.quotientWidthOffset(caozuo[j], 0, w, 2, idxx);
                int idyy = panelRect[1] + buttonSpacing;
                BaseRes.drawPng(imgidxy, iconX,
                        idyy + (BaseRes.getResHeight(0x2879, 0) - BaseRes.getResHeight(caozuo[j], 0)) / 2, 0);
            }
            // A 5 by 5 grid of cells. Column i and row e map to selectedCell = i*5 + e, so
            // selectedCell / 5 gives the column whose whole strip is also outlined.
            for (int i = 0; i < 5; i++)
            {
                for (int e = 0; e < 5; e++)
                {
                    int drawx = LayoutHelper.gridOffset(buttonGap, w, i, panelRect[0] + itemWidth + 5 + buttonGap);
                    int drawy = panelRect[1] + h + 2 * buttonSpacing + e * (buttonSpacing + buttonY);

                    TipPanel.drawFrame(4, drawx, drawy, w, buttonY);
                    if (selectedCell == i * 5 + e)
                    {
                        drawx = drawx -= 3;
                        drawy = drawy -= 3;
                        TipPanel.drawFrame(3, drawx, drawy, w + 6, buttonY + 6);
                    }
                }

                if (selectedCell >= 0 && selectedCell / 5 == i)
                {
                    TipPanel.drawFrame(3, panelRect[0] + itemWidth + 5 + buttonGap
                            + ((selectedCell / 5) * (buttonGap + w)) - 4,
                            panelRect[1] + buttonSpacing - 3, w + 8,
                            panelRect[3] - buttonSpacing * 2 + 6);
                }
            }

            for (int i = 0; i < 5; i++)
            {
                for (int e = 0; e < 5; e++)
                {
                    // A cell id of 0 or less means the cell is empty. Ids that GeneralData no
                    // longer finds (-1) are skipped.
                    if (cellFiefIds[i][e] > 0)
                    {
                        int idx1 = GeneralData.indexOfId(0, cellFiefIds[i][e]);
                        if (idx1 != -1)
                        {
                            GeneralData.getStateT(0, idx1);
                            String name = GeneralData.getNoteText(0, idx1);
                            int tightId = GeneralData.getTypeH(0, idx1);
                            String type = GeneralData.getGeneralNameAt(0, idx1);
                            String desc = "(" + tightId + LocalizedText.getText(1586, "di_级", null) + type + ")";
                            BasePaint.setColor(
                                    qualityColors[GeneralData.getFlagQ(0, idx1)]);
                            int cmdL = LayoutHelper.gridOffset(buttonGap, w, i, panelRect[0] + itemWidth + 5 + buttonGap);
                            int rowTop = panelRect[1] + h;
                            int cmdR = LayoutHelper.gridOffset(buttonSpacing, buttonY, e, buttonSpacing * 2 + rowTop);
                            BasePaint.drawString(name, cmdL + (w - BasePaint.getStringWidth(name)) / 2, cmdR, 0);
                            BasePaint.setColor(0xFFFFFF);
                            BasePaint.drawString(desc, cmdL + (w - BasePaint.getStringWidth(desc)) / 2, cmdR + (buttonY / 2) + 2, 0);
                        }
                    }
                }
            }
            OverlayManager.drawGroup("Team_SwitchReturn_Cmd");
            int btX = OverlayManager.getGroupItemX("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch");
            int btY = OverlayManager.getGroupItemY("Team_SwitchReturn_Cmd", "Team_SwitchReturn_Cmdswitch");
            int btImgIdx = (OverlayManager.selectedIndex == 0 ? 0x036A : 0x0369);
            BaseRes.drawPng(btImgIdx, btX, btY, 0);
            // lastTick of -1 is the "all fiefs" filter. Any other value is used as a slot key for
            // the fief name.
            String str = LocalizedText.getText(2603, "di_所在封地", null)
                    + (lastTick == -1 ? LocalizedText.getText(1395, "di_全部", null)
                            : GameDataStore.slotNames[GameDataStore.findSlotByKey(lastTick)]);
            int btXX = LayoutHelper.resWidthSum(0x0369, 0, btX, 10);
            LayoutHelper.drawFontHeightText(
                    BaseRes.getResHeight(0x0369, 0), 2, btY, str,
                    btXX, 1125928, 10452794, 0);
            if (TipPanel.active)
            {
                TipPanel.drawTip();
            }
            return;
        }
        // The command list is drawn when no sub-panel is open (gaugeTop 0). It is also drawn for
        // the single frame after an overlay closes, detected by comparing against
        // prevPendingAction.
        if (gaugeTop == 0 || (!overlayOpen && prevPendingAction))
        {
            GameUi.drawBackBuffer();
            TipPanel.drawReturnButton(buttonRects[0], buttonRects[1], buttonRects[2], buttonRects[3],
                    0x2410);
            BaseRes.drawPng(fiefFilterPressed ? 0x036A : 0x0369,
                    LayoutHelper.resWidthDiff(0x0369, 0, cancelButtonRect[0], 10),
                    cancelButtonRect[1] - (BaseRes.getResHeight(0x0369, 0) - BasePaint.getFontHeight()) / 2,
                    0);
            String str = LocalizedText.getText(2603, "di_所在封地", null)
                    + (lastTick == -1 ? LocalizedText.getText(1395, "di_全部", null)
                            : GameDataStore.slotNames[GameDataStore.findSlotByKey(lastTick)]);
            TipPanel.drawShadowText(str, cancelButtonRect[0], cancelButtonRect[1], 1125928, 10452794,
                    0);
            BasePaint.setColor(0xFFFFFF);
            // barValue -1 marks an empty list and suppresses the row drawing below.
            if (getSoldierCount() > 0)
            {
                updateCurrentPage();
            } else
            {
                barValue = -1;
            }
            GeneralManagerPage.drawBorderedFrame(listLeft, listTop, listWidth, listHeight);
            OverlayManager.drawGroup("CM_RecruitingGenerals_CmdListName");
            GeneralManagerPage.drawSlotBar("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL");
            String lab = LocalizedText.getText(1209, "di_将领数",
                    null)
                    + GeneralData.getActiveIds(0).length + "/"
                    + PlayerData.subGrade;
            int btX = OverlayManager.getGroupItemX("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName");
            int btY = OverlayManager.getGroupItemY("CM_RecruitingGenerals_CmdListName", "CM_EXTEND_CmdName");

            int btH = ButtonList.getButtonIndex("CM_EXTEND_CmdName");

            int btXX = LayoutHelper.textWidthDiffOffset(lab, btX, -5);
            LayoutHelper.drawFontHeightText(btH, 2, btY, lab, btXX,
                    1125928, 10452794, 0);
            if (barValue >= 0)
            {
                BasePaint.setColor(15191666);
                int fontH = BasePaint.getFontHeight();
                int xx = cmdListX;
                int yy = cmdListY;
                int w = cmdBtnWidth - 4 - cmdFontWidth;
                int h = cmdBtnHeight + cmdBtnSpacing;
                // The first row is taken from the page control's current page times pageSize.
                // cmdCount must not run past the end of cmdListIds.
                int start = GeneralManagerPage.getPageIndex("GENERAL_MANAGER__CM_CMD_LIST_PAGE_CONTROL", 0) * pageSize;
                int[] imgidx = new int[6];
                imgidx[0] = 8219;
                imgidx[1] = 8220;
                imgidx[2] = 8217;
                imgidx[3] = 8218;
                imgidx[4] = 8328;
                imgidx[5] = 927;
                for (int i = 0; i < cmdCount; i++)
                {
                    int listIndex = start + i;
                    int recordIndex = cmdListIds[listIndex];
                    int state = GeneralData.getStateT(0,
                            recordIndex);
                    String name = GeneralData.getNoteText(0, recordIndex);

                    int level = GeneralData.getTypeH(0, recordIndex);
                    String type = GeneralData.getGeneralNameAt(0, recordIndex);
                    // A row is highlighted either when the cursor is on it or when it holds a
                    // sub-selection.
                    if (i == cmdListIndex || ((cmdListSelectedSub > 0
                            && cmdListSelectedRow == i)))
                    {
                        BaseRes.drawPng(8997, xx + 2 + 30, yy, 0);
                    }
                    TipPanel.drawFrame(4, xx + 2, yy - 2, cmdBtnWidth - 4,
                            cmdBtnHeight + 4);
                    short iconId = GeneralData.getSkillPair(0,
                            recordIndex);
                    int x = xx + 5;
                    int y = yy + 2;
                    int width = BaseRes.getResWidth(iconId, 0);
                    int height = BaseRes.getResHeight(iconId, 0);
                    BaseRes.drawPng(iconId, x, y, 0);
                    short qrStar = GeneralData.getStarsF(0, recordIndex);
                    if (qrStar > 0)
                    {
                        int qrImage = GameUi.getIconId(qrStar);
                        if (qrImage > 0)
                        {
                            String images = LayoutHelper.joinSpriteKey(name, "_", recordIndex, "_guanhuan");
                            BaseRes.newSprite(images, qrImage, 0, 0);
                            if (1 == BaseRes.isPlaying(images))
                            {
                                BaseRes.playSprite(images, 0, -1);
                            }
                            BaseRes.setSpriteX(images, x + width / 2);
                            BaseRes.setSpriteY(images, y + height / 2);
                            BaseRes.runSprite(images);
                            BaseRes.drawSprite(images, 0);
                        }

                    }
                    int nameX = x + width;
                    TipPanel.drawSlotLabel(6, level, -1, nameX - TipPanel.measureNumberWidth(6, level) - 2, y + height - TipPanel.getIconHeight(6) - 2, true);
                    // Names longer than 5 characters are cut to the first 4 followed by "..",
                    // which fits the fixed row width.
                    if (name.length() > 5)
                    {
                        name = LayoutHelper.appendSubstring(name, 0, 4, new StringBuilder(), "..");
                    }
                    //获得字符串的宽度
                    BasePaint.getStringWidth(name);

                    int color = 0xFFFFFF;
                    byte codTime = GeneralData.getFlagQ(0, recordIndex);
                    if (codTime >= 0 && codTime < qualityColors.length)
                    {
                        color = qualityColors[codTime];
                        BasePaint.setColor(color);
                    }
                    nameX += 8;
                    int nameY = nameOffsetY + yy;
                    BasePaint.drawString(name, nameX, nameY, 0);
                    // State 9 uses its own type color, matching icon slot 5 further down.
                    int typeColor = state == 9 ? 13879753 : 15191666;
                    BasePaint.setColor(typeColor);
                    int x1 = BasePaint.getStringWidth(type);
                    int rightX = xx + w;
                    BasePaint.drawString(type, rightX - 2 - x1, nameY, 0);

                    long defs = ServerDataCache
                            .getSlotValue(GeneralData.getDueTimeD(0,
                                    recordIndex));
                    String dessf = null;
                    // A positive soldier count shows the troop name and a "current/max" figure. A
                    // zero or negative count shows the red "no troops" text.
                    if (defs > 0)
                    {
                        BasePaint.setColor(0xFFFFFF);
                        //士兵名字
                        BasePaint.drawString(TowerData.getName(ServerDataCache
                                .getSlotFlag(GeneralData.getDueTimeD(0, recordIndex))), nameX,
                                yy + nameOffsetY + fontH, 0);

                        dessf = defs + "/"
                                + GeneralData.getStatT(0, recordIndex);

                        nameX = cmdBtnWidth + xx - 4 - BasePaint.getStringWidth(dessf);

                        //士兵数目
                        LayoutHelper.drawTextSum(nameOffsetY, yy, fontH, dessf, nameX, 0);
                    } else
                    {
                        BasePaint.setColor(0xFF0000);
                        dessf = LocalizedText.getText(30, "di_未配兵", null);
                        LayoutHelper.drawTextSum(nameOffsetY, yy, fontH, dessf, nameX, 0);
                    }
                    // This maps a general's state to an icon slot. Any state not listed, such as
                    // 0, 4 or 7, falls back to slot 0.
                    int iconidx = 0;
                    if (state == 2)
                    {
                        iconidx = 2;
                    } else if (state == 3)
                    {
                        iconidx = 3;
                    } else if (state == 1 || state == 6 || state == 8)
                    {
                        iconidx = 1;
                    } else if (state == 5)
                    {
                        iconidx = 4;
                    } else if (state == 9)
                    {
                        iconidx = 5;
                    }

                    int imgidxy = imgidx[iconidx];
                    LayoutHelper.drawPngVCentered(imgidxy, 0, fontH, 2, nameY, imgidxy, rightX, 0);
                    if (GeneralManagerPage.shouldPlayEffect(generalKeys[listIndex], level))
                    {
                        String id = LayoutHelper.concatInt("GENERAL_MANAGER_CM_LEVEL_UP_EFFECT_", i);
                        // A return value of 2 from newSprite is treated as an existing sprite, so
                        // positioning and playback start only when the sprite is first created.
                        if (BaseRes.newSprite(id, 190, 0, 0) != 2)
                        {
                            int fem = BaseRes.getResHeight(8121, 0);
                            BaseRes.moveSprite(id, cmdFontWidth + xx + 2 + 30, yy + nameOffsetY + (fontH - fem) / 2 + 20);
                            BaseRes.playSprite(id, 0, -1);
                        }
                        BaseRes.drawSprite(id, 0);
                        BaseRes.runSprite(id);
                        // The cursor row is re-selected while its level-up effect is playing.
                        if (i == cmdListIndex)
                        {
                            selectCmdListRow(i);
                        }

                    }
                    yy += h;
                }
            }
            drawPanel2();
        }
        // Draws the open sub-panel above the list. Each case clears GameUi.drawPending, except
        // case 13, which draws nothing.
        switch (gaugeTop)
        {
            case 1:
            {
                GameUi.drawPending = false;
                GeneralPanel.drawRenamePanel(0);
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
            case 14:
            case 15:
            case 17:
            {
                GameUi.drawPending = false;
                GeneralPanel.draw();
                break;
            }
            case 12:
            {
                GameUi.drawPending = false;
                BagPanel.drawPageByMode();
                break;
            }
            case 13:
            {
                break;
            }
            case 18:
            {
                GameUi.drawPending = false;
                EquipLianhunPanel.render();
                break;
            }
            case 19:
            {
                GameUi.drawPending = false;
                // This is the last case, so the missing break has no effect.
                GeneralExtend.draw();
            }
        }
        // Records the overlay state for the one-frame redraw check at line 403 on the next frame.
        prevPendingAction = overlayOpen;
        if (TipPanel.isVisible())
        {
            TipPanel.drawTip();
        }
        if (TipDialog.isVisible())
        {
            TipDialog.drawTipBox();
        }
        if (boolFlag)
        {
            BaseRes.drawSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT",0);
            BaseRes.runSprite("DEPOT_LEVEL_UP_SUCCESS_EFFECT");
            // The success effect is hidden as soon as its sprite reports playing state 1.
            if(1 == BaseRes.isPlaying("DEPOT_LEVEL_UP_SUCCESS_EFFECT"))
            {
                boolFlag=false;
            }
        }
        short[] dialogRect = GameUi.dialogRect;
        ShareDialog.drawShareButton(dialogRect[0]+ dialogRect[2] + 73, dialogRect[4] - 6, true);
    }
}
