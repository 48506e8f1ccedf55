package valneRen.game;

import common.app.ui.util.DrawHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.gameHD.HdRes;
import valneRen.gameHD.HdUi;

/**
 * Static state and drawing for the battle menu: a list of challenge entries with side panels, plus
 * the parsers that fill per-city entry tables from server data. All fields are shared statics, so
 * every method works on the same single menu.
 */
public class BattleMenu {
    public static int inputFocus;
    public static int selectedCityIndex;
    public static byte flowState;
    public static int scrollHeight;
    public static long[] cityIds;
    public static int entryCount;
    public static int iconIndex;
    public static short[] jumpCodes;
    public static byte[] cityStates;
    public static long[] cityTimers;
    public static boolean[] cityVisited;
    public static short[][] entryPositions;
    public static String[][] entryLabels;
    public static int[][] entryLevels;
    public static int[][] entryCounts;
    public static int[][] entryFlags;
    public static long[][] entryDurations;
    public static int rowHeight;
    public static String[][] entryTexts;
    public static byte phase;
    public static String actionName;//正在挑战的战斗名称
    public static int selectedIndex;
    public static byte state;
    public static int[] colors;
    public static int drawMode;
    public static short[] frameRect;
    public static short[] panelRect;
    public static int sideWidth;
    //challengeState=btnCity，challengeState=battleFlag，challengeState=btnEnter，challengeState=baseStep
    public static byte challengeState;
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int gapWidth;
    public static int listHeight;
    public static int colorIndex;
    public static long grabTime;
    public static byte btnCity;//挑战
    public static byte battleFlag;//挑战已满
    public static byte btnEnter;//冷却
    public static byte baseStep;//关卡开启
    public static String currentKey;
    public static byte flowPoll;
    public static byte flowRetryAgain;
    public static byte idleState2;
    public static String slotKey;
    public static byte challengeLoadState;
    public static long cooldownEnd;

    /**
     * Draws the whole menu for the current phase. Phase 1 draws the list view here; phases 3, 5
     * and 7 hand off to their own draw methods. Any open tip dialog is drawn last so it sits on
     * top.
     */
    public static void drawPanel() {
        int mode = drawMode;
        // The shared background is painted only in draw modes 0 and 1; other modes draw over
        // whatever is already on screen.
        if (mode == 0 || mode == 1) {
            GameFrame.drawBackground();
        }
        if (GameFrame.touchState == 0 && GameConfig.netMode == 1 && !CampaignInfo.busy) {
            int[][] areas = GameFrame.touchAreas;
            int areaX = areas[2][0];
            int areaY = areas[2][1];
            int touchX = GameFrame.touchX;
            int touchY = GameFrame.touchY;
        }
        byte currentPhase = phase;
        if (currentPhase == 1) {
            // A challengeLoadState of -1 means the challenge data has not arrived yet. In that
            // case an empty list shows the "request in progress" text instead of "list is empty".
            int requesting = challengeLoadState == -1 ? 1 : 0;
            short[] frame = frameRect;
            HdRes.drawBackground(frame[0], frame[1], frame[2], frame[3], 8321);
            // left side panel with its title image
            short[] panel = panelRect;
            GameFrame.drawSidePanel(panel[0], panel[1], sideWidth + 5, panel[3]);
            panel = panelRect;
            TipDialog.drawFrame(1, panel[0], panel[1], sideWidth + 5, TipDialog.getFrameSize(1));
            short leftX = panelRect[0];
            // The left panel is sideWidth + 5 wide, so its title image is centred across that
            // width, not across sideWidth.
            int titleX = DrawHelper.centerOffset(10390, 0, sideWidth + 5, 2, leftX);
            short topY = panelRect[1];
            DrawHelper.drawResVCentered(10390, 0, TipDialog.getFrameSize(1), 2, topY, 10390, titleX, 0);
            ListUi.ListInput.update(currentKey, inputFocus == 1, false);
            short listX = ListUi.ScrollList.getBounds(currentKey)[0];
            short listY = ListUi.ScrollList.getBounds(currentKey)[1];
            short listW = ListUi.ScrollList.getBounds(currentKey)[2];
            short listH = ListUi.ScrollList.getBounds(currentKey)[3];
            // With no items, only the placeholder frame and text are drawn. This also keeps the
            // division by the item count below from ever seeing zero.
            if (ListUi.ScrollList.getItemCount(currentKey) <= 0) {
                TipDialog.drawFrame(5, listX, listY, listW, listH);
                TipDialog.drawLabel(requesting != 0 ? LocalizedText.getText(53, "di_联网数据请求", null)
                        : LocalizedText.getText(5, "di_列表为空", null), listX + 5, listY + 10, 8321219, 0, 0);
            } else {
                ListUi.ScrollList.drawScrollBar(currentKey, listX + listW, listY, listH);
                // Average row height is the total content height divided by the item count. For
                // example, 240 over 4 items gives 60.
                int itemSize = ListUi.ScrollList.getBounds(currentKey)[5] / ListUi.ScrollList.getItemCount(currentKey);
                short scrollY = ListUi.ScrollList.getBounds(currentKey)[4];
                // The current clip is saved here and restored after the loop, so clipping to the
                // list area does not leak into the right panel or the dialog.
                int[] clip = BasePaint.getClip();
                // The clip starts 3 px above the list top. The selection frame is drawn 3 px above
                // its row, and this keeps the first row's frame from being cut off.
                BasePaint.setClip(listX, listY - 3, listW, listH);
                for (int index = 0; index < ListUi.ScrollList.getItemCount(currentKey); index++) {
                    // Rows are three font lines tall but never under 60 px. For example, with a 16
                    // px font, 48 is raised to 60.
                    int itemHeight = fontHeight * 3;
                    if (itemHeight < 60) {
                        itemHeight = 60;
                    }
                    int itemY = ListUi.ScrollList.getItemY(currentKey, index);
                    // only rows that are at least partly visible are drawn
                    if (itemY + itemHeight - scrollY > 0 && itemY - scrollY <= listH) {
                        // A row shows as selected only while the list itself has focus (inputFocus
                        // 0). When focus is elsewhere, no row is highlighted.
                        int selected = ListUi.ScrollList.getSelectedIndex(currentKey) == index && inputFocus == 0 ? 1 : 0;
                        int rowY = itemY + listY;
                        int top = rowY - scrollY;
                        int rowWidth = listW - 10;
                        TipDialog.drawFrame(5, listX, top, rowWidth, itemHeight);
                        int left = listX - 2;
                        int resHeight = BaseRes.getResHeight(3160, 0);
                        int resWidth = BaseRes.getResWidth(3160, 0);
                        int textOffset;
                        if (index == 0) {
                            // A non-positive resource id for the campaign icon falls back to image
                            // 2126, so row 0 always has an icon.
                            short icon = TipDialog.getResId(CampaignInfo.iconId, 0);
                            if (icon <= 0) {
                                icon = 2126;
                            }
                            String title = index + 1 + ". " + LocalizedText.getText(75, "di_战役副本", null);
                            // With wide icons and icon layout 0, the title is pushed 20 px past
                            // the icon instead of 5. The icon is also drawn 10 px further right in
                            // that case.
                            int titleLeft = left + resWidth + 5 + (GameConfig.wideIcons && CampaignInfo.iconLayout == 0 ? 20 : 5);
                            // Row 0's title is centred as if it were two lines tall, leaving room
                            // for the status line drawn underneath it.
                            int titleTop = (itemHeight - BasePaint.getFontHeight() * 2) / 2 + top;
                            BasePaint.setColor(8321219);
                            BasePaint.drawString(title, titleLeft, titleTop, 0);
                            int iconY = top + 3;
                            if (!GameConfig.wideIcons || CampaignInfo.iconLayout != 0) {
                                iconY += 3;
                                BaseRes.drawPng(icon, left + 5, iconY, 0);
                                textOffset = 5;
                            } else {
                                iconY += 3;
                                BaseRes.drawPng(icon, left + 15, iconY, 0);
                                BaseRes.getResHeight(icon, 0);
                                textOffset = 0;
                            }
                        } else {
                            String text;
                            int textX;
                            int textHeight;
                            if (index == 1) {
                                StringBuilder builder = DrawHelper.drawResNewBuilder(itemHeight, resHeight, 2, top, TipDialog.getResId(3159, 0), left + 5, 0);
                                DrawHelper.appendNumbered(index, 1, builder, ". ");
                                text = builder.append(index == 1
                                        ? LocalizedText.getText(69, "di_无损闯关", null)
                                        : LocalizedText.getText(70, "di_抢城夺宝", null)).toString();
                                textX = DrawHelper.sum(left, resWidth, 5, 5);
                                textHeight = BasePaint.getFontHeight();
                                if (index == 1) {
                                    textHeight *= 2;
                                }
                                DrawHelper.drawTextVCentered(itemHeight, textHeight, 2, top, 8321219, text, textX, 0);
                            } else if (index == 2) {
                                String passText = DrawHelper.drawResNewBuilder(itemHeight, resHeight, 2, top, 3171, left + 5, 0).append(index + 1)
                                        .append(". ")
                                        .append(LocalizedText.getText(70, "di_抢城夺宝", null))
                                        .toString();
                                int passX = DrawHelper.sum(left, resWidth, 5, 5);
                                int passHeight = BasePaint.getFontHeight();
                                if (index == 0) {
                                    passHeight *= 2;
                                }
                                TipDialog.drawString(passText, passX, (itemHeight - passHeight) / 2 + top, 0, 8321219);
                            } else if (index == 3) {
                                text = DrawHelper.drawResNewBuilder(itemHeight, resHeight, 2, top, TipDialog.getResId(3160, 0), left + 5, 0).append(index + 1)
                                        .append(". ")
                                        .append(LocalizedText.getText(76, "di_个人竞技", null))
                                        .toString();
                                textX = DrawHelper.sum(left, resWidth, 5, 5);
                                textHeight = BasePaint.getFontHeight();
                                if (index == 0) {
                                    textHeight *= 2;
                                }
                                DrawHelper.drawTextVCentered(itemHeight, textHeight, 2, top, 8321219, text, textX, 0);
                            }
                            textOffset = 0;
                        }
                        String requestText;
                        int requestX;
                        int requestY;
                        int requestColor;
                        String statusText;
                        int statusX;
                        int statusY;
                        int statusColor;
                        if (index == 1) {
                            // Row 1's status line depends on challengeLoadState first. While it is
                            // -1, the request text is shown, indented past the "2. " prefix, and
                            // challengeState is not looked at.
                            if (challengeLoadState == -1) {
                                requestText = LocalizedText.getText(53, "di_联网数据请求", null);
                                int numberX = DrawHelper.sum(left, resWidth, 5, 5);
                                requestX = BasePaint.getStringWidth(index + 1 + ". ") + numberX;
                                int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                requestY = BasePaint.getFontHeight() + lineTop;
                                requestColor = colors[colorIndex];
                                BasePaint.setColor(requestColor);
                                BasePaint.drawString(requestText, requestX, requestY, 0);
                            } else {
                                // challengeState is compared with the btnCity, battleFlag,
                                // btnEnter and baseStep fields, not with literal values. Those
                                // fields must hold distinct values, or the first matching branch
                                // wins. If none match, no status line is drawn.
                                byte challenge = challengeState;
                                if (challenge == btnCity) {
                                    // actionName is appended directly, so it must hold the name of
                                    // the battle being fought when this state is shown.
                                    statusText = LocalizedText.getText(71, "di_正在挑战", null) + actionName;
                                    statusX = DrawHelper.sum(left, resWidth, 5, 5);
                                    int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                    statusY = BasePaint.getFontHeight() + lineTop;
                                    statusColor = colors[colorIndex];
                                    BasePaint.setColor(statusColor);
                                    BasePaint.drawString(statusText, statusX, statusY, 0);
                                } else if (challenge == battleFlag) {
                                    statusText = LocalizedText.getText(72, "di_挑战已满", null);
                                    statusX = DrawHelper.sum(left, resWidth, 5, 5);
                                    int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                    statusY = BasePaint.getFontHeight() + lineTop;
                                    statusColor = colors[colorIndex];
                                    BasePaint.setColor(statusColor);
                                    BasePaint.drawString(statusText, statusX, statusY, 0);
                                } else if (challenge == btnEnter) {
                                    StringBuilder builder = new StringBuilder()
                                            .append(LocalizedText.getText(73, "di_冷却时间", null));
                                    // cooldownEnd is shown divided by 1000, turning milliseconds
                                    // into whole seconds. For example, 90500 is shown as 90.
                                    statusText = DrawHelper.appendQuotient(cooldownEnd, 1000L, builder);
                                    statusX = DrawHelper.sum(left, resWidth, 5, 5);
                                    int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                    statusY = BasePaint.getFontHeight() + lineTop;
                                    statusColor = colors[colorIndex];
                                    BasePaint.setColor(statusColor);
                                    BasePaint.drawString(statusText, statusX, statusY, 0);
                                } else if (challenge == baseStep) {
                                    statusText = LocalizedText.getText(74, "di_关卡开启", null);
                                    statusX = DrawHelper.sum(left, resWidth, 5, 5);
                                    int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                    statusY = BasePaint.getFontHeight() + lineTop;
                                    statusColor = colors[colorIndex];
                                    BasePaint.setColor(statusColor);
                                    BasePaint.drawString(statusText, statusX, statusY, 0);
                                }
                            }
                        } else if (index == 0) {
                            //状态: 0-空闲，1/2-战斗，3-失败，4/5-胜利，6/7/8-无状态，9/10/11-组队
                            byte campaignStatus = CampaignInfo.status;
                            // Campaign status -1 means campaign data is still being requested. The
                            // request text is placed after the "1. " prefix.
                            if (campaignStatus == -1) {
                                String pendingText = LocalizedText.getText(53, "di_联网数据请求", null);
                                int numberX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                int pendingX = BasePaint.getStringWidth(index + 1 + ". ") + numberX;
                                int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                int pendingY = BasePaint.getFontHeight() + lineTop;
                                BasePaint.setColor(colors[colorIndex]);
                                BasePaint.drawString(pendingText, pendingX, pendingY, 0);
                            } else if (campaignStatus != 0) {
                                // The nested checks map status values to labels: 1 and 2 give
                                // battle, 3 gives defeat, 4 and 5 give victory, 6 to 8 give no
                                // status, and 9 to 11 give team. Any other value falls through to
                                // the request text.
                                if (campaignStatus != 1 && campaignStatus != 2) {
                                    if (campaignStatus == 3) {
                                        statusText = DrawHelper.appendLocalized(100, "di_失败", null, DrawHelper.newBuilder("（"), "）");
                                        statusX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                        int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                        statusY = BasePaint.getFontHeight() + lineTop;
                                        statusColor = colors[colorIndex];
                                        BasePaint.setColor(statusColor);
                                        BasePaint.drawString(statusText, statusX, statusY, 0);
                                    } else if (campaignStatus != 4 && campaignStatus != 5) {
                                        if (campaignStatus != 6 && campaignStatus != 7 && campaignStatus != 8) {
                                            if (campaignStatus != 9 && campaignStatus != 10 && campaignStatus != 11) {
                                                requestText = LocalizedText.getText(53,
                                                        "di_联网数据请求", null);
                                                // In the fallback branches, the text is indented
                                                // with a fixed 20 rather than textOffset, so it
                                                // lines up with the wide-icon layout whichever
                                                // layout is active.
                                                int numberX = DrawHelper.sum(left, resWidth, 5, 20);
                                                requestX = BasePaint.getStringWidth(index + 1 + ". ") + numberX;
                                                int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                                requestY = BasePaint.getFontHeight() + lineTop;
                                                requestColor = colors[colorIndex];
                                                BasePaint.setColor(requestColor);
                                                BasePaint.drawString(requestText, requestX, requestY, 0);
                                            } else {
                                                statusText = LocalizedText.getText(79, "di_组队", null);
                                                statusX = DrawHelper.sum(left, resWidth, 5, 20);
                                                int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                                statusY = BasePaint.getFontHeight() + lineTop;
                                                statusColor = colors[colorIndex];
                                                BasePaint.setColor(statusColor);
                                                BasePaint.drawString(statusText, statusX, statusY, 0);
                                            }
                                        } else {
                                            statusText = LocalizedText.getText(78, "di_无状态", null);
                                            statusX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                            int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                            statusY = BasePaint.getFontHeight() + lineTop;
                                            statusColor = colors[colorIndex];
                                            BasePaint.setColor(statusColor);
                                            BasePaint.drawString(statusText, statusX, statusY, 0);
                                        }
                                    } else {
                                        statusText = DrawHelper.appendLocalized(99, "di_胜利", null, DrawHelper.newBuilder("（"), "）");
                                        statusX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                        int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                        statusY = BasePaint.getFontHeight() + lineTop;
                                        statusColor = colors[colorIndex];
                                        BasePaint.setColor(statusColor);
                                        BasePaint.drawString(statusText, statusX, statusY, 0);
                                    }
                                } else {
                                    statusText = DrawHelper.appendLocalized(118, "di_战斗", null, DrawHelper.newBuilder("（"), "）");
                                    statusX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                    int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                    statusY = BasePaint.getFontHeight() + lineTop;
                                    statusColor = colors[colorIndex];
                                    BasePaint.setColor(statusColor);
                                    BasePaint.drawString(statusText, statusX, statusY, 0);
                                }
                            } else {
                                statusText = LocalizedText.getText(77, "di_空闲", null);
                                statusX = DrawHelper.sum(left, resWidth, 5, textOffset);
                                int lineTop = DrawHelper.textTop(2, itemHeight, 2, top);
                                statusY = BasePaint.getFontHeight() + lineTop;
                                statusColor = colors[colorIndex];
                                BasePaint.setColor(statusColor);
                                BasePaint.drawString(statusText, statusX, statusY, 0);
                            }
                        }
                        // highlight frame around the selected row
                        if (selected != 0) {
                            rowY -= 3;
                            itemHeight += 6;
                            TipDialog.drawFrame(3, left, rowY - scrollY, rowWidth + 4, itemHeight);
                        }
                    }
                }
                // Restores the clip saved before the loop. Drawing after this point is no longer
                // limited to the list area.
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            // right side panel with its title image
            short[] rightPanel = panelRect;
            // The right panel is right-aligned inside panelRect: its x is the panel's right edge
            // minus sideWidth.
            int rightEdge = rightPanel[0] + rightPanel[2];
            int width = sideWidth;
            GameFrame.drawSidePanel(rightEdge - width, rightPanel[1], width, rightPanel[3]);
            rightPanel = panelRect;
            int frameRight = rightPanel[0] + rightPanel[2];
            int frameWidth = sideWidth;
            TipDialog.drawFrame(1, frameRight - frameWidth, rightPanel[1], frameWidth, TipDialog.getFrameSize(1));
            rightPanel = panelRect;
            int titleRight = rightPanel[0] + rightPanel[2];
            int titleWidth = sideWidth;
            // Centres the title image within the right panel. For example, with a right edge of
            // 800, a width of 200 and a 100 px image, x is 800 - 150 = 650.
            int rightTitleX = titleRight - (BaseRes.getResWidth(10390, 0) + titleWidth) / 2;
            short rightTop = panelRect[1];
            DrawHelper.drawResVCentered(10390, 0, TipDialog.getFrameSize(1), 2, rightTop, 10390, rightTitleX, 0);
        } else if (currentPhase == 3) {
            drawPage();
        } else if (currentPhase == 5) {
            draw();
        } else if (currentPhase == 7) {
            drawDrenaCommand((short) 8322);
        }
        // Drawn after every phase so the tip dialog always overlays the menu.
        if (TipDialog.closable) {
            TipDialog.drawDialog();
        }
    }

    /**
     * Parses a notice reply in a fixed order: int tip id, UTF message, long sync time. The reads
     * must stay in this order to match the stream.
     */
    public static void loadNoticeData(String data) {
        // closable is cleared before the new buttons are shown, so drawPanel does not draw the
        // previous dialog in the meantime.
        TipDialog.closable = false;
        int tipId = BaseIO.readInt(data);
        String msg = BaseIO.readUTF(data);
        AccountData.lastSyncTime = BaseIO.readLong(data);
        // Tip id 0 shows the local "stage opened" text and moves the flow to flowPoll. Any other
        // id shows the server's message and moves the flow to flowRetryAgain.
        if (tipId == 0) {
            flowState = flowPoll;
            TipDialog.showButtons(LocalizedText.getText(135, "di_提示关卡开启", null), 0);
        } else {
            flowState = flowRetryAgain;
            TipDialog.showButtons(msg, 0);
        }
    }

    /**
     * Parses one city's entry list. It fills the per-city tables, then rebuilds the dialog buttons
     * and the entry scroll list. Status 0 carries data, status 1 shows a "no city" warning, and
     * any other status does nothing.
     */
    public static void loadEntries(String data) {
        TipDialog.closable = false;
        // The per-city tables are allocated once, sized by cityIds.length at the time of the first
        // call. cityIds must not grow afterwards, or later indexes run past these arrays.
        if (entryLabels == null) {
            int cityCount = cityIds.length;
            entryPositions = new short[cityCount][2];
            entryLabels = new String[cityCount][];
            entryLevels = new int[cityCount][];
            entryCounts = new int[cityCount][];
            entryFlags = new int[cityCount][];
            entryDurations = new long[cityCount][];
            entryTexts = new String[cityCount][];
        }
        int status = BaseIO.readInt(data);
        if (status == 0) {
            // An unknown city id (index below 0) skips the read of the city block. The rest of the
            // setup still runs, with zero entries.
            int index = findCityIndex(BaseIO.readLong(data));
            int entryCount2;
            if (index >= 0) {
                cityStates[index] = BaseIO.readByte(data);
                cityTimers[index] = BaseIO.readLong(data);
                // The stored timer is the server value plus grabTime, which makes it comparable
                // with the same clock grabTime was taken from.
                cityTimers[index] += grabTime;
                // Fresh data marks the city as not yet visited.
                cityVisited[index] = false;
                entryPositions[index][0] = BaseIO.readShort(data);
                entryPositions[index][1] = BaseIO.readShort(data);
                entryCount2 = BaseIO.readInt(data);
                // Each city's row arrays are replaced, not merged. A reply always carries the full
                // entry list for that city.
                entryLabels[index] = new String[entryCount2];
                entryLevels[index] = new int[entryCount2];
                entryCounts[index] = new int[entryCount2];
                entryFlags[index] = new int[entryCount2];
                entryDurations[index] = new long[entryCount2];
                entryTexts[index] = new String[entryCount2];

                // The field order per entry is fixed: UTF label, short level, int count, int
                // flags, UTF text, long duration. Reordering these reads desynchronises the rest
                // of the stream.
                for (int n = 0; n < entryCount2; n++) {
                    entryLabels[index][n] = BaseIO.readUTF(data);
                    entryLevels[index][n] = BaseIO.readShort(data);
                    entryCounts[index][n] = BaseIO.readInt(data);
                    entryFlags[index][n] = BaseIO.readInt(data);
                    entryTexts[index][n] = BaseIO.readUTF(data);
                    entryDurations[index][n] = BaseIO.readLong(data);
                }
            } else {
                entryCount2 = 0;
            }

            entryCount = entryCount2;
            state = idleState2;
            // The icon comes from the selected city, not from the city just parsed.
            // entryPositions[selectedCityIndex] exists because the tables were sized to every
            // city.
            iconIndex = entryPositions[selectedCityIndex][0];
            int buttonGap = (TipDialog.layoutW - 20 - gapWidth * 4) / 3;
            int x1 = TipDialog.layoutX;
            int w1 = TipDialog.layoutW;
            int y1 = TipDialog.layoutY;
            int h1 = TipDialog.layoutHeight;
            int x2 = TipDialog.layoutX;
            int y2 = TipDialog.layoutY;
            int h2 = TipDialog.layoutHeight;
            int x3 = TipDialog.layoutX;
            int y3 = TipDialog.layoutY;
            int h3 = TipDialog.layoutHeight;
            int x4 = TipDialog.layoutX;
            int y4 = TipDialog.layoutY;
            int h4 = TipDialog.layoutHeight;
            int buttonWidth = HdRes.getButtonWidth(17);
            int buttonHeight = HdRes.getButtonHeight(17);
            // The gap between the four buttons spread across the dialog width. For example, a 400
            // px dialog with 80 px buttons gives (400 - 320) / 3 = 26.
            int columnGap = (GameFrame.dialogRect[2] - buttonWidth * 4) / 3;
            String btnId = "InDianaNoOpen";
            // The old group is removed first, so create returns 0 and the buttons are added fresh
            // on every reply.
            HdUi.ButtonGroup.remove(btnId, true);
            if (HdUi.ButtonGroup.create(btnId) == 0) {
                ListUi.ButtonList.addButton("InDianaNoOpen0", 17, 2612, 2612);
                ListUi.ButtonList.addButton("InDianaNoOpen1", 17, 2617, 2617);
                ListUi.ButtonList.addBox("InDianaNoOpen2", GameFrame.getIconWidth(), GameFrame.getIconHeight());
                ListUi.ButtonList.addButton("InDianaNoOpen3", 17, 2547, 2547);
                short[] rect = GameFrame.dialogRect;
                short firstX = rect[0];
                DrawHelper.placeGroupItem(rect[1], rect[3], -15, buttonHeight, btnId, "InDianaNoOpen0", firstX);
                rect = GameFrame.dialogRect;
                int secondX = DrawHelper.nextColumnX(buttonWidth, columnGap, 2, rect[0]);
                DrawHelper.placeGroupItem(rect[1], rect[3], -15, buttonHeight, btnId, "InDianaNoOpen1", secondX);
                // The third slot is a box, not a button. It is centred in the second column's
                // space, and its icon is vertically centred within the button row.
                int thirdX = DrawHelper.halfCenter(buttonWidth, 2, GameFrame.dialogRect[0] + buttonWidth + columnGap);
                rect = GameFrame.dialogRect;
                int thirdTop = DrawHelper.rowTop(rect[1], rect[3], -15, buttonHeight);
                HdUi.ButtonGroup.setItemPos(btnId, "InDianaNoOpen2", thirdX, (buttonHeight - GameFrame.getIconHeight()) / 2 + thirdTop);
                rect = GameFrame.dialogRect;
                // The last button is right-aligned to the dialog edge rather than placed by column
                // gap.
                int lastX = rect[0] + rect[2] - buttonWidth;
                DrawHelper.placeGroupItem(rect[1], rect[3], -15, buttonHeight, btnId, "InDianaNoOpen3", lastX);
            }

            rowHeight = fontHeight * 3 + 9;
            // The old list is dropped so that its item count is rebuilt to match the new
            // entryCount.
            HdUi.ScrollList.removeList(slotKey);
            int itemHeight = fontHeight * 3 + 9;
            if (itemHeight < 60) {
                itemHeight = 60;
            }

            // list area below the header row of the dialog
            short[] shortArray = new short[4];
            short[] dialogRect = GameFrame.dialogRect;
            shortArray[0] = (short) (dialogRect[0] + 5);
            int listTop = dialogRect[4] + 5;
            int headerHeight = rowHeight;
            int lineHeight = fontHeight;
            // The list starts below a header one rowHeight tall plus one text line. Its height
            // shrinks by the same amount, so the bottom edge stays fixed.
            shortArray[1] = (short) (listTop + headerHeight + lineHeight);
            // The list width is the dialog width less 30 px: 10 px of padding plus a further 20
            // px.
            shortArray[2] = (short) (dialogRect[2] - 10 - 20);
            shortArray[3] = (short) (dialogRect[5] - 10 - (headerHeight + lineHeight));
            // The same bounds array is kept in jumpCodes, so later changes to either affect both.
            short[] listBounds = jumpCodes = shortArray;
            // Items are added only when registration reports 0, one per entry, each at least 60 px
            // tall.
            if (HdUi.ScrollList.registerList(slotKey, listBounds) == 0) {
                for (int n = 0; n < entryCount; n++) {
                    HdUi.ScrollList.addItem(slotKey, itemHeight);
                }
            }

            // The scroll position is reset and the "compage" text input is cleared, so each new
            // entry list opens at the top.
            scrollHeight = 0;
            BaseInput.clearText("compage");
        } else if (status == 1) {
            TipDialog.showWarning(LocalizedText.getText(137, "di_提示没有城池", null));
        }
    }

}
