package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LocalizedText;

public class MailPage2 {
    public static byte pageType;
    public static short[] agreeRects;
    public static short[] evalOptionRegion;
    public static short[] agreeButtonRects;
    public static byte menuState;
    public static boolean active;
    public static short[] agreementCheckRect;
    public static boolean dialogOpen;
    public static byte viewType;
    public static int scrollOffset;
    public static int scrollTarget;
    public static String[] recordLabels;
    public static byte battleDetailType;
    public static String processText;
    public static byte processMode;
    public static byte listMode;
    public static boolean hasPendingMail;
    public static short[] enemyRects;
    public static byte pendingMailIndex;
    public static int processPages;
    public static int processPage;
    public static int lineCount;
    public static String[] recordTitles;
    public static byte loseState;
    public static int linesPerPage;
    public static byte[] recordTypes;
    public static byte lastBattleResult;
    public static String[] lines;
    public static byte[] recordStates;
    public static String[] recordNotes;
    public static boolean confirmShown;
    public static long[] recordIds;
    public static int enemyEneState;
    public static int currentMode;
    public static short[] recordValues;
    public static int enemyEneDetail;
    public static boolean recordsDirty;
    public static int selectedIndex;
    public static boolean accepted;
    public static short[] questionRects;
    public static short[] agreeBaseRect;
    public static String panelText;
    public static short[] titleArea;
    public static byte questionLevel;
    public static short[] listBounds;
    public static String emptyText2;
    public static short[] contentArea;
    public static short[] evalRegionB;
    public static short[] footerArea;
    public static short[] evalRegionC;
    public static short[] tableArea;
    public static short[] evalRegionD;
    public static short[] scrollArea;
    public static short[] firstButtonRect;
    public static short[] evalRegionE;
    public static short[] buttonRects2;
    public static short[] evalBaseRegion;
    public static int panelHeight;
    public static int buttonWidth;
    public static int defaultMode;
    public static int listOffset;
    public static final short[][] MAIL_BUTTON_RECTS;
    public static final short[][] enemyLoseIcons;
    public static final short[][] enemyEscapeIcons;
    public static boolean refreshPending;

    /** Lays out the battle process text for the given page. */
    public static void layoutProcessPage(int page) {
        // The "battle" list is removed first so each layout call recreates it with the current
        // panel rectangle.
        valneRen.game.GameUi2.ButtonList.remove("battle");
        short[] rect = new short[4];
        short[] panelRect = PanelLayout.panelRect;
        rect[0] = (short) (panelRect[0] + 5);
        rect[1] = (short) (panelRect[4] + 5);
        rect[2] = (short) (panelRect[2] - 30);
        // Height leaves room for two 10-pixel gaps and the button image (id 40) below the text
        // area; drawProcess repeats this rectangle and both must stay equal.
        rect[3] = (short) (panelRect[5] - 10 - 10 - DrawUtil.imageHeight(40));
        valneRen.game.GameUi2.ButtonList.create("battle", rect);
        processText = LocalizedText.getText(133, "di_\u5185\u5bb9\u83b7\u53d6", null);
        // The pager label is cleared here; callers that show page numbers must set it after this
        // call.
        valneRen.game.GameUi2.ButtonList.setText("process_page", "");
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
        valneRen.game.GameUi2.ButtonList.setContentSize("battle", rect[2], contentHeight);
    }

    public static void readLabelResponse(String key) {
        if (BaseIO.readByte(key) == 0) {
            // A leading byte of 0 marks a successful response; any other value skips the whole
            // update, including the label refresh.
            int index = findIndex(0, BaseIO.readLong(key));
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
            valneRen.game.GameUi2.TabPanel.selectTab("menu", tab);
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
        DrawUtil.drawBox(panelRect4[0] - 20, panelRect4[1], PanelLayout.headerHeight, PanelLayout.panelRect[2] + 40, 204, false);
        short[] panelRect5 = PanelLayout.panelRect;
        PanelLayout.drawContent(panelRect5[0], panelRect5[4], panelRect5[2], panelRect5[5] - 10 - DrawUtil.imageHeight(40));
        PanelLayout.drawTitle();
        short x = rect[0];
        short y = rect[1];
        short w = rect[2];
        int textY = y + 5;
        // The scroll bar takes the margin only when it is not shown
        int textWidth = w + (valneRen.game.GameUi2.ButtonList.drawScrollBar("battle", x + w, textY, rect[3] - 10) ? 0 : margin);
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
            short lineOffset = valneRen.game.GameUi2.ButtonList.getMetrics("battle")[5];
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
        valneRen.game.GameUi2.MenuStore.drawMenu("process", processMode == 1 ? true : highlight, true);
        // The pager sits 2 pixels right of the "process_page" item.
        PanelLayout.drawPager(LayoutHelper.offset(2, valneRen.game.GameUi2.MenuStore.getItemX("process", "process_page")),
                valneRen.game.GameUi2.MenuStore.getItemY("process", "process_page"), processPage, processPages);
    }

    public static void setPendingMail(int index) {
        hasPendingMail = true;
        // The index is stored as a byte, so values outside -128..127 wrap.
        pendingMailIndex = (byte) index;
    }

    public static void onListResponse(String key) {
        setLoadState(1);
        readList(key, 1, false);
        // After a list load, the detail view is rebuilt only if list mode 1 is showing menu state
        // 2.
        if (listMode == 1 && menuState == 2) {
            refreshDetail();
        }
    }

    /**
     * Closing clears every shared menu, button and popup store before switching to scene 1, so
     * other pages using those stores lose their entries too.
     */
    public static void closePage() {
        valneRen.game.GameUi2.MenuStore.reset();
        valneRen.game.GameUi2.ButtonList.reset();
        valneRen.game.GameUi2.ButtonList.clearAll();
        valneRen.game.GameUi2.PopupStore.reset();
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
        layoutBattleResult();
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

        valneRen.game.GameUi2.TabPanel.removeTab("enemyEnelose");
        short[] rect2 = new short[4];
        rect2[0] = PanelLayout.panelRect[0];
        rect2[1] = PanelLayout.panelRect[4];
        rect2[2] = PanelLayout.panelRect[2];
        rect2[3] = PanelLayout.panelRect[5];

        valneRen.game.GameUi2.TabPanel.addTab("enemyEnelose", rect2);

        // Both the escape and lose panels add exactly two tab items, so enemyEscapeIcons and
        // enemyLoseIcons need at least two entries each.
        for (int i = 0; i < 2; i++) {
            byte miscId = (byte) 44;
            valneRen.game.GameUi2.TabPanel.addItemWithMode("enemyEnelose", enemyEscapeIcons[i], null, false, miscId);
        }

        valneRen.game.GameUi2.MenuStore.removeMenu("enemyEnelose", true);
        valneRen.game.GameUi2.ButtonList.addButton(menuIds[0], 40, 2547, 2547, "\u8fd4\u56de", returnWidth);

        // The return button is positioned only when addFreeMenu returns 0; any other result leaves
        // it unplaced.
        if (valneRen.game.GameUi2.MenuStore.addFreeMenu("enemyEnelose") == 0) {
            // The return button is right-aligned inside the panel, at panel x plus width minus the
            // button image width.
            valneRen.game.GameUi2.MenuStore.addPositionedItem("enemyEnelose", menuIds[0], PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - returnWidth, PanelLayout.buttonY);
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

        valneRen.game.GameUi2.TabPanel.removeTab("enemylose");
        short[] rect2 = new short[4];
        rect2[0] = PanelLayout.panelRect[0];
        rect2[1] = PanelLayout.panelRect[4];
        rect2[2] = PanelLayout.panelRect[2];
        rect2[3] = PanelLayout.panelRect[5];

        valneRen.game.GameUi2.TabPanel.addTab("enemylose", rect2);

        for (int i = 0; i < 2; i++) {
            byte miscId = (byte) 44;
            valneRen.game.GameUi2.TabPanel.addItemWithMode("enemylose", enemyLoseIcons[i], null, false, miscId);
        }

        valneRen.game.GameUi2.MenuStore.removeMenu("enemylose", true);
        // This button uses buttonWidth as its width while it is placed using the image width of id
        // 40, so the two values must agree for the button to fit inside the panel.
        valneRen.game.GameUi2.ButtonList.addButton(menuIds[0], 40, 2547, 2547, "\u8fd4\u56de", buttonWidth);

        if (valneRen.game.GameUi2.MenuStore.addFreeMenu("enemylose") == 0) {
            valneRen.game.GameUi2.MenuStore.addPositionedItem("enemylose", menuIds[0], PanelLayout.panelRect[0] + PanelLayout.panelRect[2] - DrawUtil.imageWidth(40), PanelLayout.buttonY);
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

}
