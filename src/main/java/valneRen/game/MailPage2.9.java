package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;
import valneRen.game.charge.ShareDialog;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * Mail screens: reading the mail list pages, handling the mail box actions
 * and drawing the mail detail, recipient picker and chat filter settings views.
 *
 * 本类用于管理报告、邮件。
 */
public class MailPage2 {
    public static byte choiceSlot;
    public static byte battleFlagC;
    public static byte mailMode;
    public static byte cursor;// 菜单选项位置
    public static int selectedIndex2;// 当前邮件编号
    public static byte battleMenuShown;// 是否显示菜单
    public static byte mailIndex;// 第几个Panel
    public static byte sendMode;// 发送类型

    public static byte batchAction;// 批量操作的类型 0：删除  1：标记

    public static int pageSize;
    public static int lastReplyIndex;
    public static int columns;// 每页条数
    public static int currentPage;// 当前页
    public static int lineCount;// 总条数
    public static int linesPerPage;// 总页数
    public static String[] mailerNames;// 收件人名字
    public static byte[] mailerGenders;// 性别  0 女  1 男
    public static byte[] mailerLevels;// 级别
    public static int combatCourse;
    public static String[] mailerRanks;
    public static int currentMailIndex;// 当前界面
    public static boolean recordLoaded;// 请求中
    public static String[] lines;

    public static int currentPage2;
    public static long cacheKey;
    public static byte chooserState;
    public static byte[][] itemTypes;
    public static byte[][] attachFlags;
    public static long[][] enemyValues;
    public static String[][] itemTitles; // 邮件标题
    public static String[][] bodies; // 内容
    public static String[][] mailContentTable; // 发件人
    public static long[] itemIds;
    public static int screenHeight;

    public static int panelWidth;
    public static int panelHeight;
    public static int buttonWidth;
    public static int defaultMode;
    public static int chooserCount;
    public static int composeView;
    public static int layoutLeft;
    public static int detailView;
    public static int recentView;
    public static int closeView;
    public static int chatFilterView;
    public static byte contentView;
    public static String emptyText;// 收件人
    public static String titleText;// 标题
    public static String bodyText;// 内容
    
    public static void readMailList(String jk) {
        CommonUi.closable = false;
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
                    em = LayoutHelper.textWidthPlusOffset(DialogFrame.dialogRect[2], -30, fn, em);
                }
            }
            
            // Both scroll attributes of the "battle" box are reset to zero before resizing, so a
            // new page always starts unscrolled; index 5 is the same value read later as the body
            // scroll offset.
            ButtonList.getBoxAttrs("battle")[6] = 0;
            ButtonList.getBoxAttrs("battle")[5] = 0;
            int tw = DialogFrame.dialogRect[2] - 30;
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
        showBattleResult(currentPage);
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
                    CommonUi.showButtons(text, 0);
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
                    ClanPanel.buttonByte = (byte) 1;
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
                        CommonUi.showWrapped(LocalizedText.getText(1712, "di_提示收件人空", null), 1);
                        return;
                    } else if (titleText.equals("")) {
                        CommonUi.showWrapped(LocalizedText.getText(1713, "di_提示标题空", null), 1);
                        return;
                    } else if (bodyText.equals("")) {
                        CommonUi.showWrapped(LocalizedText.getText(1714, "di_提示内容空", null), 1);
                        return;
                    } else {
                        // Only send modes 0 and 1 send anything, but for any value the view still
                        // returns to the list and the sending notice is shown.
                        if (sendMode == 0)
                            sendMessage(0, emptyText, titleText, bodyText);
                        else if (sendMode == 1)
                            sendMessage(1, emptyText, titleText, bodyText);
                        currentMailIndex = defaultMode;
                        CommonUi.showMessage(LocalizedText.getText(1682, "di_联网发送邮件", null));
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
                    CommonUi.showButtons(text, 0);
                } else if (cursor == 2) {
                    currentMailIndex = closeView;
                    batchAction = 0;
                    String text = LocalizedText.getText(1709, "di_提示删收件箱", null);
                    CommonUi.showButtons(text, 0);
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

        CommonUi.closable = false;
        // The selected tab is read before initMenu rebuilds the menu and reopened afterwards, so
        // the user stays on the same tab.
        int modeIndex = TabPanel.getSelectedIndex("menu");
        initMenu();
        openMenu(modeIndex);

        // The failure warning is shown after the menu is rebuilt so it is not replaced by the
        // rebuild.
        if (lastIndex == 1) {
            String txt = LocalizedText.getText(558, "di_提示操作失败", null);
            CommonUi.showWarning(txt);
        }
    }

    public static void drawScreen() {
        DialogFrame.drawBackBuffer();
        if (currentMailIndex != defaultMode)
            DialogFrame.updateByStatus();
        if (DialogFrame.needRelayout) {
            // The relayout flag is cleared only on the default view; other views keep receiving it
            // on every frame.
            if (currentMailIndex == defaultMode)
                DialogFrame.needRelayout = false;
            int sx = DialogFrame.cellPositions[DialogFrame.getUiState()][0];
            int sy = DialogFrame.cellPositions[DialogFrame.getUiState()][1];
            int sw = BaseUtil.getScreenW();
            int sh = BaseUtil.getScreenH();
        }
        // The index is derived from the array length minus pageSize plus lastReplyIndex, and every
        // detail view below indexes its tables with it, so it must stay within each table's
        // length.
        selectedIndex2 = readMailDummy(0).length - pageSize + lastReplyIndex;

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
                DialogFrame.drawDialogTextShort((short) 307);
                // Mode 32 shows table 0 and any other mode shows table 1, which lines up with the
                // inbox reply code 32 sent from panel 0.
                boolean type = (mailMode == 32);
                int idx = type ? 0 : 1;
                StringBuilder sb;
                String itemTitle;
                int a, b;
                short[] rect = DialogFrame.dialogRect;
                a = rect[0] + 5;
                b = rect[4] + 5;
                sb = LayoutHelper.placeTextNewBuilder(screenHeight, 6, 5, rect[0] + 5, rect[4] + 5, rect[2] - 10);
                LayoutHelper.appendFormattedText(1661, "di_标题", null, sb, "：");
                sb.append(itemTitles[idx][selectedIndex2]);
                itemTitle = sb.toString();
                // Title scrolling is turned on only when the text is wider than the panel width
                // minus 16.
                ButtonList.drawTitleText("title1", itemTitle, a + 5, b + 3, DialogFrame.dialogRect[2] - 70, panelWidth - 16 < BasePaint.getStringWidth(itemTitle), 16383799);
                String text;
                int lastY = LayoutHelper.sumOfFour(screenHeight, 6, b, 5);
                CommonUi.drawFrame(5, a, lastY, DialogFrame.dialogRect[2] - 10, screenHeight * 2 + 6);

                // A recipient label replaces the sender label only for battle flag 2 on panel 1.
                if (battleFlagC == 2 && mailIndex == 1) {
                    text = LocalizedText.getText(1660, "di_收件人", null);
                } else {
                    text = LayoutHelper.appendFormattedBuilder(1662, "di_发件人", null, new StringBuilder(), "：");
                }
                int tx = a + 5;
                int lx = LayoutHelper.setColorDrawTextSumLocal(lastY, 3, 3381657, text, tx, 0);
                LayoutHelper.setColorDrawTextOffset(text, tx, 15121270, mailContentTable[idx][selectedIndex2], lx, 0);
                String numStr = CommonUi.formatNumber(enemyValues[idx][selectedIndex2]);
                itemTitle = numStr;
                int ty = lx + screenHeight;
                BasePaint.setColor(13421772);
                BasePaint.drawString(itemTitle, tx, ty, 0);

                // The attachment icon is right-aligned 115 pixels in from the dialog's right edge,
                // minus the icon's own width, and is never shown on limited platforms.
                if (!PlatformInfo.isLimitedPlatform() && attachFlags[idx][selectedIndex2] == 32) {
                    int ax = DialogFrame.dialogRect[2] + a - 115;
                    ax -= BaseRes.getResWidth(10721, 0);
                    LayoutHelper.drawPngCentered(10721, 0, screenHeight * 2 + 6, 2, lastY, 10721, ax, 0);
                }

                lastY = LayoutHelper.productSumPair(screenHeight, 2, 11, lastY);
                CommonUi.drawFrame(5, a, lastY, panelWidth, panelHeight);
                int sbx, sby, sbh;
                short[] box = DialogFrame.dialogRect;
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
                maxW = DialogFrame.dialogRect[2] - 20;
                maxH = panelHeight - 10;
                BasePaint.drawStringRect(body, textX1, textY1, textX2, textY2, maxW, maxH);
                MenuStore.drawMenu("mesDetail", battleMenuShown == 1, true);

            } else if (contentView == 1) {
                DialogFrame.drawDialogTextShort((short) 8912);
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
                        CommonUi.drawShadowText(name, sx + 5, (rowH - screenHeight) / 2 + rowY - scrollY, 8321219, 0, 0);
                        int infoX = LayoutHelper.textWidthSum(name, sx + 15, -5);
                        CommonUi.drawShadowText(info, infoX, (rowH - screenHeight) / 2 + rowY - scrollY, 3381657, 0, 0);
                        if (selected2)
                            CommonUi.drawFrame(3, sx - 3, frameY - 3, sw + 6, rowH + 6);
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                } else {
                    String empty;
                    sw += 20;
                    CommonUi.drawFrame(5, sx, sy, sw, sh);
                    if (recordLoaded)
                        empty = LocalizedText.getText(219, "di_请求中", null);
                    else
                        empty = LocalizedText.getText(5, "di_列表为空", null);

                    CommonUi.drawShadowText(empty, sx + 5, sy + 5, 8321219, 0, 0);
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
                ReportPanel.drawReportPanel();
        } else if (currentMailIndex == recentView) {// 详情（军情）
            DialogFrame.drawDialogTextShort((short) 8910);

            int hx = DialogFrame.dialogRect[0] + 5;
            int hy = DialogFrame.dialogRect[4] + 5;
            CommonUi.drawFrame(5, hx, hy, DialogFrame.dialogRect[2] - 10, screenHeight + 10);
            String hdr = itemTitles[0][selectedIndex2];
            ButtonList.drawTitleText("recent", hdr, hx + 5, hy + 3, DialogFrame.dialogRect[2] - 20, BasePaint.getStringWidth(itemTitles[0][selectedIndex2]) > DialogFrame.dialogRect[2] - 20, 13421772);

            int lastY;
            hx = DialogFrame.dialogRect[0] + 5;
            hy = DialogFrame.dialogRect[4] + 5;
            hy += 5;
            hy += screenHeight;
            hy += 6;
            lastY = hy;
            CommonUi.drawFrame(5, hx, hy, DialogFrame.dialogRect[2] - 10, panelHeight);
            int sbx = DialogFrame.dialogRect[0] + DialogFrame.dialogRect[2] - 10;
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
                    short srcX = DialogFrame.dialogRect[0];
                    short sclx = DialogFrame.dialogRect[2];
                    int shareX = LayoutHelper.quotientWidthOffset(10800, 0, sclx, 2, srcX);
                    int sy = DialogFrame.dialogRect[4] + DialogFrame.dialogRect[5] + 10;
                    ShareDialog.drawShareButton(shareX, sy, true);
                }
            }

            int textX1, textY1, textX2, textY2, maxW, maxH;
            textX1 = hx + 5;
            textY1 = lastY + 5 - scrollY;
            textX2 = hx + 5;
            textY2 = lastY + 5;
            maxW = DialogFrame.dialogRect[2] - 10;
            maxH = panelHeight - 10;
            BasePaint.drawStringRect(text, textX1, textY1, textX2, textY2, maxW, maxH);

            lastY += panelHeight + 5;
            CommonUi.drawFrame(5, hx, lastY, DialogFrame.dialogRect[2] - 10, screenHeight + 10);
            LayoutHelper.setColorDrawTextSumSimple(lastY, 3, 13421772, CommonUi.formatNumber(enemyValues[0][selectedIndex2]), hx + 5, 0);
            boolean mn = (battleMenuShown == 1);
            MenuStore.drawMenu("sysDetail", mn, true);

        } else if (currentMailIndex == closeView) {
            CommonUi.drawTipBox();
        } else if (currentMailIndex == chatFilterView) {
            if (MailFilter.mailStatus == 0) {
                CommonUi.drawTipBox();
            } else if (MailFilter.mailStatus == 1) {
                /* 聊天设置 */
                DialogFrame.drawDialogTextShort((short) 12258);
                int dx = DialogFrame.dialogRect[0] + 5;
                int dy = DialogFrame.dialogRect[4] + 5;
                int dw = DialogFrame.dialogRect[2] - 10;
                int dh = DialogFrame.dialogRect[5] - 10;
                CommonUi.drawFrame(5, dx, dy, dw, dh);
                int h = BasePaint.getFontHeight();

                short x = MailFilter.mailSlots[0];
                short y = MailFilter.mailSlots[1];
                short w = MailFilter.mailSlots[2];
                short hh = MailFilter.mailSlots[3];
                CommonUi.drawFrame(22, x, y, w, hh);
                String mailInfoStr = MailFilter.mailText + LocalizedText.getText(2868, "di_聊天过滤设置_免打扰", null);
                int cl = 0xFFFFFF;
                BasePaint.setColor(cl);
                int mx = LayoutHelper.textWidthQuotientOffset(mailInfoStr, w, 2, x);
                // The main label is vertically centred in the slot rectangle, and the
                // minimum-level line is drawn one font height plus 5 pixels above it.
                int my = (hh - h) / 2 + y;
                BasePaint.drawString(mailInfoStr, mx, my, 0);
                cl = 0x00ffff;
                BasePaint.setColor(cl);
                mailInfoStr = LocalizedText.getText(2869, "re_聊天设置_输入等级", new String[][] {{"等级", LayoutHelper.appendIntText(new StringBuilder(), MailFilter.mailPosX, "")}});
                mx = LayoutHelper.textWidthQuotientOffset(mailInfoStr, w, 2, x);
                my = y;
                my = my - h - 5;
                BasePaint.drawString(mailInfoStr, mx, my, 0);
                mailInfoStr = LocalizedText.getText(2870, "re_聊天设置_最高等级", new String[][] {{"等级", LayoutHelper.appendIntText(new StringBuilder(), MailFilter.mailPosY, "")}});
                mx = LayoutHelper.colorQuotientTextWidth(DialogFrame.cellSizes[2], mailInfoStr, w, 2, x);
                my = LayoutHelper.drawTextSumReturn(y, hh, 5, mailInfoStr, mx, 0);
                // VIP等级说明
                mailInfoStr = LocalizedText.getText(3062, "di_过滤VIP等级说明", null);
                mx = LayoutHelper.textWidthQuotientOffset(mailInfoStr, w, 2, x);
                LayoutHelper.drawTextSum(my, h, 5, mailInfoStr, mx, 0);

                if (MailFilter.mailRects != null) {
                    int fLength = MailFilter.mailRects.length;
                    if (fLength > 0) {
                        int sw = BaseRes.getResWidth(1656, 0);
                        int sh = BaseRes.getResHeight(1656, 0);
                        BaseRes.getResWidth(1657, 0);
                        int lh = BaseRes.getResHeight(1657, 0);
                        int labelX, labelY;
                        BasePaint.setColor(0xffffff);
                        // the helper draws the label and returns the next row index
                        for (int orPi = 0; orPi < fLength; orPi = LayoutHelper.drawTextAndSumTail2(sh, h, 2, labelY, LocalizedText.getText(3061, "re_聊天过滤VIP等级", new String[][] {{"level", LayoutHelper.appendIntText(new StringBuilder(), MailFilter.mailLevel, "")}}), labelX + sw + 5, 0, orPi, 1)) {
                            short[] orP = MailFilter.mailRects[orPi];
                            labelX = orP[0];
                            labelY = orP[1];

                            // Every checkbox uses the same flag, so either all of them are shown
                            // ticked or none are.
                            boolean selected = (MailFilter.mailCount > 0);
                            BaseRes.drawPng(1656, labelX, labelY, 0);
                            if (selected) {
                                LayoutHelper.drawPngQuotientOffset(sh, lh, 2, labelY, 1657, labelX + 1, 0);
                            }
                        }
                    }
                }
                OverlayManager.drawGroup("mailSetCmdList");// 绘制按钮
                if (MailFilter.mailFlags == 1) {
                    CommonUi.drawTipBox();
                } else if (MailFilter.mailFlags == 2) {
                    CountryPage.drawIllu(null, (short) 2659);
                }
            }
        }

        // A pending tip box is drawn on top of every view, except the default view when battle
        // flag is 4.
        if (CommonUi.closable && (currentMailIndex != defaultMode || battleFlagC != 4)) {
            CommonUi.drawTipBox();
        }
    }

}
