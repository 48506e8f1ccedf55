package valneRen.game;

import java.lang.reflect.Array;
import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import valneRen.conn.PacketBuffer;
import valneRen.data.LocalizedText;
import valneRen.data.TaskTable;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.ArenaPage;
import valneRen.gameHD.TipPanel;

public class MailPage2
{
    public static byte battleFlagA;
    
    public static byte battleFlagB;
    
    public static boolean dirty;
    
    public static short listScroll;
    
    public static byte mailMode;
    
    public static byte cursor;
    
    public static int selectedIndex2;
    
    public static long battleId;
    
    public static short[] deleteBounds;
    
    public static long[] mailIds;
    
    public static short[] battleMenuRect;
    
    public static byte battleMenuShown;
    
    public static byte[] mailTypes;
    
    public static int pendingPageAction;
    
    public static short[] hitRects;
    
    public static byte[] mailReadFlags;
    
    public static byte mailSenderType;
    
    public static String enemyLabel;
    
    public static String allyLabel;
    
    public static String[] enemyGeneTexts;
    
    public static String[] allyIcons;
    
    public static int attachmentCount;
    
    public static short[][] attachmentRects;
    
    public static int allyScore;
    
    public static short[][] allyRoster;
    
    public static short[][] enemyRoster;
    
    public static String mailBody;
    
    public static String[] mailLinks;
    
    public static String[] mailerNames;
    
    public static short[] colRect;
    
    public static int currentMailIndex;
    
    public static byte chooserState;
    
    public static short[] optionRectD;
    
    public static String[][] loadItemList;
    
    public static short[] optionRect;
    
    public static short[] rowRect;
    
    public static byte sysListCursor;
    
    public static long[][] battleValues;
    
    public static long[] itemIds;
    
    public static byte[][] attachFlags;
    
    public static int currentPage2;
    
    public static long[][] imageList;
    
    public static int eventListCursor;
    
    public static String[][] imageList2;
    
    public static short[] mailListRect;
    
    public static String[][] itemTitles;
    
    public static short[] mailListRectC;
    
    public static String[][] bodies;
    
    public static short[] listBounds;
    
    public static short[] optionRectA;
    
    public static long[][] enemyValues;
    
    public static short[] optionRectB;
    
    public static final int lineHeight;
    
    public static int panelWidth;
    
    public static int panelHeight;
    
    public static int alertTabIndex;
    
    public static int layoutLeft;
    
    public static final short[][] MAIL_BUTTON_RECTS;
    
    public static boolean confirmPending;
    
    public static long frameTime;
    
    public static long refreshFrame;
    
    public static String emptyMessage;
    
    public static boolean isHeroMode;
    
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
                    prepareReportPage();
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
            boolean awardArrays = readPageDetail(mBy, uid, data);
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
                readPageDetail(battleFlag3, battleId2, data);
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
        MailPage2.refreshFrame = MailPage2.imageList[index][MailPage2.selectedIndex2];
        MailPage2.emptyMessage = MailPage2.imageList2[index][MailPage2.selectedIndex2];
    }
    
    public static void showMessageItemList() {
        // A row is two text lines plus 2 px each, never less than 50. For example, a lineHeight of
        // 20 gives 44, which is raised to 50.
        MailPage2.listScroll = (short)((lineHeight + 2) * 2);
        if (MailPage2.listScroll < 50) {
            MailPage2.listScroll = 50;
        }
        ScrollList.removeList("message_event_itemlist");
        ScrollList.addList("message_event_itemlist", new short[] { MailPage2.listBounds[0], (short)LayoutHelper.sumWithFontWidth(12, MailPage2.listBounds[1], 10), (short)(MailPage2.listBounds[2] - 20), (short)LayoutHelper.differenceFontOffset(12, MailPage2.listBounds[3], -15) });
        final int rowWidth = TipDialog.getItemWidth(5);
        final int rowHeight = TipDialog.getItemHeight(5);
        // The 5 px gap between the four columns is dropped when four columns plus 15 px would not
        // fit in the list width.
        final int spacing = (rowWidth * 4 + 15 > MailPage2.listBounds[2]) ? 0 : 5;
        MailPage2.mailListRect = new short[] { (short)(MailPage2.listBounds[0] + 5), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.mailListRectC = new short[] { (short)LayoutHelper.sumFive(MailPage2.listBounds[0], 5, rowWidth, spacing, 5), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.optionRectA = new short[] { (short)LayoutHelper.productSumPair(rowWidth + spacing, 2, MailPage2.listBounds[0] + 5, 10), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.optionRectB = new short[] { (short)LayoutHelper.productSumPair(rowWidth + spacing, 3, MailPage2.listBounds[0] + 5, 15), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.eventListCursor = 0;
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
            ScrollList.addItem("mail", MailPage2.listScroll);
        }
    }
    
    public static void showSysMailList() {
        MailPage2.listScroll = (short)((lineHeight + 2) * 2);
        if (MailPage2.listScroll < 50) {
            MailPage2.listScroll = 50;
        }
        ScrollList.removeList("sys");
        ScrollList.addList("sys", new short[] { MailPage2.listBounds[0], (short)LayoutHelper.sumWithFontWidth(12, MailPage2.listBounds[1], 10), (short)(MailPage2.listBounds[2] - 20), (short)LayoutHelper.differenceFontOffset(12, MailPage2.listBounds[3], -15) });
        final int rowWidth = TipDialog.getItemWidth(5);
        final int rowHeight = TipDialog.getItemHeight(5);
        final int spacing = (rowWidth * 4 + 15 > MailPage2.listBounds[2]) ? 0 : 5;
        MailPage2.optionRectD = new short[] { (short)(MailPage2.listBounds[0] + 5), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.optionRect = new short[] { (short)LayoutHelper.sumFive(MailPage2.listBounds[0], 5, rowWidth, spacing, 5), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
        MailPage2.rowRect = new short[] { (short)LayoutHelper.productSumOffset(rowWidth, spacing, 2, MailPage2.listBounds[0] + 5, 10), MailPage2.listBounds[1], (short)rowWidth, (short)rowHeight };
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
}
