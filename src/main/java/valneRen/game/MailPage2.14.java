package valneRen.game;

import outline.shared.code.helper.Outline;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.conn.Sender;
import valneRen.data.LocalizedText;
import valneRen.game.widget.ButtonBar;
import valneRen.game.widget.ListView;
import valneRen.game.widget.TabBar;
import valneRen.game.widget.Widgets;

/**
 * 邮件页面：事件列表、系统邮件列表、战报详情的绘制与初始化，以及客服/FAQ 的进入。
 */
public class MailPage2 {
    public static byte popupState;
    public static short rowHeight;
    public static int csDetailIndex;
    public static byte focusIndex;
    public static int currentReportIndex;
    public static short[] deleteButtonRect;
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
    public static long[] itemIds;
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
    public static short[] leftButtonRect;
    public static int csScroll;
    public static short[] rightButtonRect;
    public static int csSelected;
    public static byte pageType;
    public static final int lineHeight;
    public static int contentWidth;
    public static int contentHeight;
    public static int pageIndex;
    public static final short[][] battleTabIds;
    public static boolean singleReportMode;

    /** 绘制事件邮件列表及其 tab 按钮。 */
    public static void drawEventList() {
        int headerHeight = UiUtil.getComponentHeight(12);
        // An empty list draws a framed placeholder under the header and skips the clip setup; the
        // tab and bottom buttons are drawn in both cases.
        if (ListView.getItemCount("message_event_itemlist") <= 0) {
            UiUtil.drawFrame(5, listRect[0], listRect[1] + headerHeight + 5, listRect[2], listRect[3] - headerHeight - 10);
            String emptyText = LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
            UiUtil.drawText(emptyText, listRect[0] + 5, listRect[1] + headerHeight + 10, 8321219, 0, 0);
        } else {
            short[] bounds = ListView.getBounds("message_event_itemlist");
            short x = bounds[0];
            short y = bounds[1];
            short width = bounds[2];
            short height = bounds[3];
            // 滚动条未显示时行宽加上滚动条所占的 20
            int rowWidth = width + (ListView.drawScrollBar("message_event_itemlist", x + width, y + 5, height - 10) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            // The clip is narrowed to the list area so partly visible rows are cut at its edges.
            // The saved clip is put back after the loop and must be restored on every path that
            // sets it.
            BasePaint.setClip(x, y, rowWidth, height);
            short scroll = bounds[4];
            for (int i = 0; i < ListView.getItemCount("message_event_itemlist"); i++) {
                int itemY = ListView.getItemY("message_event_itemlist", i);
                // Rows whose bottom edge is at or above the viewport top, or whose top is below
                // the list height, are skipped; only visible rows are drawn. Scroll is subtracted
                // from the item's list offset before the test.
                if (rowHeight + itemY - scroll > 0 && itemY - scroll <= listRect[3]) {
                    // Only one row can be selected at a time: the one that matches the list
                    // cursor. It also needs no popup open and focus on the list (focus 0); focus 1
                    // and 2 belong to the bottom buttons.
                    boolean selected = popupState == 0 && focusIndex == 0
                            && ListView.getSelectedIndex("message_event_itemlist") == i;
                    int rowTop = itemY + y;
                    int drawY = rowTop - scroll;
                    UiUtil.drawFrame(5, x, drawY, rowWidth, rowHeight);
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
                    String timeText = UiUtil.formatTime(time);
                    BasePaint.setColor(FramePanel.textColors[2]);
                    BasePaint.drawString(timeText, x + 10 + iconWidth, drawY, 0);
                    // The marquee key is built from the row position, so the row at the same index
                    // keeps its scroll state after data changes.
                    String marqueeKey = "sysmail" + i;
                    int titleY = drawY + lineHeight;
                    // The title scrolls only while its row is selected and wider than the list
                    // width minus 16. Shorter titles are drawn still.
                    Widgets.drawMarquee(marqueeKey, title, iconX, titleY, listRect[2] - 16,
                            selected && listRect[2] - 16 < BasePaint.getStringWidth(title), 6280918);
                    if (selected) {
                        // The highlight frame is drawn 3 pixels out on every side. Each of width
                        // and height grows by 6, so a 100-wide row gets a 106-wide frame starting
                        // at x - 3.
                        rowTop -= 3;
                        UiUtil.drawFrame(3, x - 3, rowTop - scroll, rowWidth + 6, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        UiUtil.drawButton(eventTab0Rect[0], eventTab0Rect[1], 5, eventTab0Rect[2], 10205, eventTabIndex == 0);
        UiUtil.drawButton(eventTab1Rect[0], eventTab1Rect[1], 5, eventTab1Rect[2], 10206, eventTabIndex == 1);
        UiUtil.drawButton(eventTab2Rect[0], eventTab2Rect[1], 5, eventTab2Rect[2], 10213, eventTabIndex == 2);
        UiUtil.drawButton(eventTab3Rect[0], eventTab3Rect[1], 5, eventTab3Rect[2], 10208, eventTabIndex == 3);
        UiUtil.drawButton(leftButtonRect[0], leftButtonRect[1], 41, leftButtonRect[2], 2641, popupState == 0 && focusIndex == 1);
        UiUtil.drawButton(rightButtonRect[0], rightButtonRect[1], 41, rightButtonRect[2], 2640, popupState == 0 && focusIndex == 2);
    }

    /** 绘制系统邮件列表及其 tab 按钮。 */
    public static void drawSysList() {
        int headerHeight = UiUtil.getComponentHeight(12);
        if (ListView.getItemCount("sys") <= 0) {
            UiUtil.drawFrame(5, listRect[0], listRect[1] + headerHeight + 5, listRect[2], listRect[3] - headerHeight - 10);
            String emptyText = LocalizedText.get(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
            UiUtil.drawText(emptyText, listRect[0] + 5, listRect[1] + headerHeight + 10, 8321219, 0, 0);
        } else {
            short[] bounds = ListView.getBounds("sys");
            short x = bounds[0];
            short y = bounds[1];
            short width = bounds[2];
            short height = bounds[3];
            int rowWidth = width + (ListView.drawScrollBar("sys", x + width, y + 5, height - 10) ? 0 : 20);
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(x, y, rowWidth, height);
            short scroll = bounds[4];
            for (int i = 0; i < ListView.getItemCount("sys"); i++) {
                int itemY = ListView.getItemY("sys", i);
                // This uses the same visibility test as the event list. Rows whose bottom is above
                // the viewport, or whose top lies past listRect[3], are skipped.
                if (rowHeight + itemY - scroll > 0 && itemY - scroll <= listRect[3]) {
                    boolean selected = popupState == 0 && focusIndex == 0
                            && ListView.getSelectedIndex("sys") == i;
                    int rowTop = itemY + y;
                    int drawY = rowTop - scroll;
                    UiUtil.drawFrame(5, x, drawY, rowWidth, rowHeight);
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
                    String timeText = UiUtil.formatTime(time);
                    BasePaint.setColor(FramePanel.textColors[2]);
                    BasePaint.drawString(timeText, x + 10 + iconWidth, drawY, 0);
                    String marqueeKey = "sysmail" + i;
                    int titleY = drawY + lineHeight;
                    Widgets.drawMarquee(marqueeKey, title, iconX, titleY, listRect[2] - 16,
                            selected && listRect[2] - 16 < BasePaint.getStringWidth(title), 6280918);
                    if (selected) {
                        rowTop -= 3;
                        UiUtil.drawFrame(3, x - 3, rowTop - scroll, rowWidth + 6, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        UiUtil.drawButton(sysTab0Rect[0], sysTab0Rect[1], 5, sysTab0Rect[2], 10205, sysTabIndex == 0);
        UiUtil.drawButton(sysTab1Rect[0], sysTab1Rect[1], 5, sysTab1Rect[2], 10212, sysTabIndex == 1);
        UiUtil.drawButton(sysTab2Rect[0], sysTab2Rect[1], 5, sysTab2Rect[2], 10214, sysTabIndex == 2);
        UiUtil.drawButton(leftButtonRect[0], leftButtonRect[1], 41, leftButtonRect[2], 2641, popupState == 0 && focusIndex == 1);
        UiUtil.drawButton(rightButtonRect[0], rightButtonRect[1], 41, rightButtonRect[2], 2640, popupState == 0 && focusIndex == 2);
    }

    /** 绘制战报详情：标题、正文滚动区与删除/返回按钮。 */
    public static void drawBattleReport() {
        // reportViewMode 0 uses a panel height of 285 and any other mode uses 217.
        // initBattleReport derives contentHeight from that panel, so the two must use the same
        // setup.
        FramePanel.setup(reportViewMode == 0 ? (short) 285 : (short) 217);
        short[] panel = FramePanel.rect;
        int left = panel[0] + 5;
        int top = panel[4] + 5;
        int width = panel[2] - 10;
        StringBuilder builder = Outline.newTitleBuilder(lineHeight, 10, 5, left, top, width);
        Outline.appendLabel(1661, "di_\u6807\u9898", null, builder, "\uff1a");
        // The title line is the localized label, then a full-width colon, then the title of the
        // current report. currentReportIndex must be a valid index into mailTitles[0].
        Outline.drawTextLine(top, 5, 16383799, builder.append(mailTitles[0][currentReportIndex]).toString(), left + 5, 0);
        UiUtil.drawFrame(5, left, Outline.offsetY(lineHeight, 6, 5, top), FramePanel.rect[2] - 10, contentHeight);
        short[] bounds = Widgets.getScrollBounds("battle");
        short x = bounds[0];
        short y = bounds[1];
        short areaWidth = bounds[2];
        short areaHeight = bounds[3];
        int textWidth = areaWidth + (Widgets.drawScrollBar("battle", bounds[0] + areaWidth, bounds[1] + 5, bounds[3] - 10) ? 0 : 20);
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
        UiUtil.drawButton(deleteButtonRect[0], deleteButtonRect[1], 40, deleteButtonRect[2], 2643, reportButtonFocus == 1);
        UiUtil.drawButton(returnButtonRect[0], returnButtonRect[1], 40, returnButtonRect[2], 2547, reportButtonFocus == 2);
    }

    /** 初始化战报详情的尺寸、返回按钮与正文滚动区。 */
    public static void initBattleReport() {
        short[] panel = FramePanel.rect;
        contentWidth = panel[2] - 10;
        // The height left for the body is the panel height minus 20 and minus two lines and a 6
        // gap for the title. With a 285 panel and lineHeight 20, that gives 285 - 20 - 46 = 219.
        contentHeight = panel[5] - 20 - (lineHeight * 2 + 6);
        int buttonWidth = UiUtil.getComponentWidth(40);
        int buttonHeight = UiUtil.getComponentHeight(40);
        short[] buttonRect = new short[4];
        buttonRect[0] = (short) (FramePanel.rect[0] + FramePanel.rect[2] - buttonWidth);
        buttonRect[1] = (short) FramePanel.bottomY;
        buttonRect[2] = (short) buttonWidth;
        buttonRect[3] = (short) buttonHeight;
        returnButtonRect = buttonRect;
        Widgets.resetScrollArea("battle");
        short[] area = new short[4];
        area[0] = (short) (FramePanel.rect[0] + 5);
        int top = FramePanel.rect[4] + 5;
        // The body area starts below the title block, which is two lines plus 6, and then 5 more.
        // Its height is 10 less than contentHeight, which matches the frame drawn in
        // drawBattleReport.
        area[1] = (short) (lineHeight * 2 + 6 + top + 5);
        area[2] = (short) (FramePanel.rect[2] - 30);
        area[3] = (short) (contentHeight - 10);
        Widgets.setScrollArea("battle", area);
        int contentSize;
        short areaWidth;
        if (singleReportMode) {
            String text = singleReportText;
            if (text != null) {
                // The scroll extent is the wrapped text height plus 40 of padding. If the text is
                // null the content size is left at its reset value.
                contentSize = UiUtil.getTextHeight(text, area[2]) + 40;
                areaWidth = area[2];
                Widgets.setContentSize("battle", areaWidth, contentSize);
            }
        } else {
            String[] texts = reportTexts;
            int index = currentReportIndex;
            // This path indexes reportTexts by currentReportIndex, so that array must exist and be
            // long enough whenever single mode is off.
            if (texts[index] != null) {
                contentSize = UiUtil.getTextHeight(texts[index], area[2]) + 40;
                areaWidth = area[2];
                Widgets.setContentSize("battle", areaWidth, contentSize);
            }
        }
        // After setup, focus rests on the delete button (1). The return button is 2.
        reportButtonFocus = 1;
    }

    /** 初始化战报页：内容区、tab 栏与底部按钮。 */
    public static void initBattlePage() {
        int smallWidth = UiUtil.getComponentWidth(40);
        int largeWidth = UiUtil.getComponentWidth(41);
        short[] contentRect = new short[4];
        contentRect[0] = (short) (FramePanel.rect[0] + 5);
        contentRect[1] = (short) (FramePanel.rect[4] + 5 + FramePanel.tabHeight);
        contentRect[2] = (short) (FramePanel.rect[2] - 10);
        contentRect[3] = (short) (FramePanel.rect[5] - 10 - FramePanel.tabHeight);
        battleContentRect = contentRect;
        battleContentHeight = (short) (FramePanel.rect[5] - 10 - FramePanel.tabHeight);
        String[] buttonIds = {"battle_result", "battle_process", "battle_del", "battle_return"};
        TabBar.reset("battle");
        short[] tabBounds = new short[4];
        short[] panel = FramePanel.rect;
        tabBounds[0] = panel[0];
        tabBounds[1] = panel[4];
        tabBounds[2] = panel[2];
        tabBounds[3] = panel[5];
        TabBar.setBounds("battle", tabBounds);
        // Only the first three tab ids are added, so battleTabIds needs at least three entries.
        for (int i = 0; i < 3; i++) {
            TabBar.addTab("battle", battleTabIds[i], null, false, (byte) 44);
        }
        battleTabFocus = -1;
        ButtonBar.create("battle", true);
        Widgets.createButton(buttonIds[0], 41, 10524, 10524, null, largeWidth);
        Widgets.createButton(buttonIds[1], 41, 10525, 10525, null, largeWidth);
        Widgets.createButton(buttonIds[2], 40, 2643, 2643, "\u5220\u9664", smallWidth);
        Widgets.createButton(buttonIds[3], 40, 2547, 2547, "\u8fd4\u56de", smallWidth);
        // Buttons are placed only when the bar has none placed yet, so repeated init calls keep
        // the existing layout.
        if (ButtonBar.getPlacedCount("battle") == 0) {
            short[] layout = FramePanel.rect;
            short panelWidth = layout[2];
            int largeTotal = largeWidth * 2;
            // The spare width is split into three gaps between the four buttons. For a 300-wide
            // panel with small buttons of 50 and large buttons of 60, the gap is (300 - 220) / 3 =
            // 26.
            int gap = (panelWidth - (smallWidth * 2 + largeTotal)) / 3;
            ButtonBar.placeButton("battle", buttonIds[0], layout[0], FramePanel.bottomY);
            ButtonBar.placeButton("battle", buttonIds[1], FramePanel.rect[0] + gap + largeWidth, FramePanel.bottomY);
            if (singleReportMode) {
                // 单条战报不显示删除按钮，移出屏幕
                ButtonBar.placeButton("battle", buttonIds[2], -100, -100);
            } else {
                ButtonBar.placeButton("battle", buttonIds[2], Outline.spacedPosition(gap, 2, FramePanel.rect[0], largeTotal), FramePanel.bottomY);
            }
            String returnId = buttonIds[3];
            short[] lastLayout = FramePanel.rect;
            // The return button is aligned to the panel's right edge.
            ButtonBar.placeButton("battle", returnId, lastLayout[0] + lastLayout[2] - smallWidth, FramePanel.bottomY);
        }
        ButtonBar.setFocus("battle", 1);
        battleFocus = 1;
    }

    /** 进入客服页面；没有列表数据时向服务器请求。 */
    public static void openCustomerService() {
        csPageState = 0;
        csEditing = false;
        csScroll = 0;
        csSelected = -1;
        popupState = 0;
        csListShown = false;
        long[] ids = csListIds;
        // A request is sent only when no list is cached. An existing list is reused without going
        // to the server.
        if (ids == null || ids.length == 0) {
            BaseIO.openDos("CSLIST");
            byte[] data = BaseIO.dos2DataArray("CSLIST");
            BaseIO.closeDos("CSLIST");
            Sender.send((short) 25136, data);
            UiUtil.showLoadingTip(LocalizedText.get(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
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
}
