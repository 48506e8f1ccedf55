package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LocalizedText;
import valneRen.data.SkillTable;
import valneRen.data.TowerData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.widget.MenuBar;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.itemlist.OverlayManager;

public class BattleFlow {
    public static int[] colorTable;
    public static String[] groupNames2;
    public static byte mode;
    public static int pageIndex;
    public static int gapX;
    public static boolean needRefresh;
    public static String[] itemNames;
    public static byte[] itemLevels;
    public static byte memberRole;
    public static int[] itemSubCounts;
    public static byte[][] itemSkillIds;
    public static int[][][] itemStats;
    public static int cursorPos;
    public static int slotIndex2;
    public static boolean active;
    public static boolean paused;
    public static String playerName;
    public static byte loadFlag;
    public static int fontHeight = BasePaint.getFontHeight();
    public static int contentRight = DrawUtil.screenWidth - 15;
    public static int frame;
    public static int pageCount;
    public static int bottomMargin;
    public static byte lastChoice;
    public static byte flowStep;
    public static int layoutGap;
    public static int alignGap;
    public static byte actionType;
    public static String btnKeyA;
    public static short[] boxRect1;
    public static short[] boxRect2;
    public static short[] boxRect3;
    public static String panelId;
    public static String buttonsKey;
    public static int colorIndex;
    public static short[] dialogRect;
    public static short[] panelBounds;

    /**
     * Draws the team detail panel: a title bar, three member columns (left member, middle captain,
     * right member), the status line and one row of icon plus count per entry. It reads only
     * static state, which must be filled before each frame. boxRect1..3 and colorTable must be
     * non-null, and memberRole must be 0..5.
     */
    public static void drawTeamDetail() {
        // 画框
        String[] nameFloor = {
            LocalizedText.getText(1589, "di_\u56fd", null),
            LocalizedText.getText(1171, "di_\u519b", null),
            LocalizedText.getText(1172, "di_\u5e08", null),
            LocalizedText.getText(1173, "di_\u4e49", null),
            ""};
        LocalizedText.getText(2093, "di_\u56fd\u5bb6", null);
        LocalizedText.getText(146, "di_\u519b\u56e2", null);
        LocalizedText.getText(2161, "di_\u5e08\u95e8", null);
        LocalizedText.getText(149, "di_\u7ed3\u62dc", null);
        for (int i = 0; i < 5; i++) {
            if (nameFloor[i].equals(playerName)) {
                break;
            }
        }

        if (mode != 2) {
            PanelLayout.setTitleById((short) 312);
        } else {
            PanelLayout.setTitle(LocalizedText.getText(1174, "di_\u6807\u9898\u961f\u53cb\u8be6\u60c5", null));
        }
        // 标题
        DrawUtil.drawFrame(5, PanelLayout.frameRect[0] + 5, PanelLayout.frameRect[4] + 5, PanelLayout.frameRect[2] - 10, layoutGap);
        String personText = LocalizedText.getText(2286, "di_\u4eba", null);
        // With an empty playerName the title reads "title   a--b" plus the person suffix.
        // Otherwise the name and range are wrapped in parentheses after the title.
        String areaName = SkillTable.getTitle((short) slotIndex2) + "   "
            + ((playerName.equals("")) ? (SkillTable.getCodes((short) slotIndex2)[0] + "--" + SkillTable.getCodes((short) slotIndex2)[1] + personText)
            : ("(" + playerName + "   " + SkillTable.getCodes((short) slotIndex2)[0] + "--" + SkillTable.getCodes((short) slotIndex2)[1] + personText + ")"));
        int iX = LayoutHelper.textWidthQuotientOffset(areaName, PanelLayout.frameRect[2], 2, PanelLayout.frameRect[0]);
        // This centers one text line vertically in a bar of layoutGap height. For example, a 30 px
        // bar and a 16 px font give an offset of 7.
        int iY = PanelLayout.frameRect[4] + 5 + (layoutGap - BasePaint.getFontHeight()) / 2;
        DrawUtil.drawText(areaName, iX, iY, 0, 0x7ef8c3);
        //
        //框 普通队员
        int y_gang = PanelLayout.frameRect[4] + 10 + layoutGap;
        DrawUtil.drawFrame(5, boxRect1[0], y_gang, boxRect1[2], layoutGap);

        DrawUtil.drawFrame(5, boxRect2[0], y_gang, boxRect2[2], layoutGap);

        DrawUtil.drawFrame(5, boxRect3[0], y_gang, boxRect3[2], layoutGap);

        String[] texts = {
            LocalizedText.getText(1180, "di_\u961f\u957f", null),
            LocalizedText.getText(1181, "di_\u961f\u5458", null),};
        int markTextY = LayoutHelper.fontQuotientPlus(layoutGap, 2, y_gang);


        //框的名称 普通队员
        DrawUtil.drawText(texts[1], LayoutHelper.textWidthQuotientOffset(texts[1], boxRect1[2], 2, boxRect1[0]),
            markTextY, 0, colorTable[colorIndex]);

        DrawUtil.drawText(texts[0], LayoutHelper.textWidthQuotientOffset(texts[0], boxRect2[2], 2, boxRect2[0]),
            markTextY, 0, colorTable[colorIndex]);

        DrawUtil.drawText(texts[1], LayoutHelper.textWidthQuotientOffset(texts[0], boxRect3[2], 2, boxRect3[0]),
            markTextY, 0, colorTable[colorIndex]);
        //
        //画框
        DrawUtil.drawFrame(5, boxRect1[0], boxRect1[1], boxRect1[2], boxRect1[3]);
        DrawUtil.drawFrame(5, boxRect2[0], boxRect2[1], boxRect2[2], boxRect2[3]);
        DrawUtil.drawFrame(5, boxRect3[0], boxRect3[1], boxRect3[2], boxRect3[3]);
        //框圈
        if (cursorPos == 1) {
            DrawUtil.drawFrame(3, boxRect1[0] - 3, boxRect1[1] - 3, boxRect1[2] + 6, boxRect1[3] + 6);
        } else if (cursorPos == 0) {
            DrawUtil.drawFrame(3, boxRect2[0] - 3, boxRect2[1] - 3, boxRect2[2] + 6, boxRect2[3] + 6);
        } else if (cursorPos == 2) {
            DrawUtil.drawFrame(3, boxRect3[0] - 3, boxRect3[1] - 3, boxRect3[2] + 6, boxRect3[3] + 6);
        }


        //框标题
        String[] curStates = {
            LocalizedText.getText(1175, "di_\u7b49\u5f85\u961f\u53cb", null),
            LocalizedText.getText(1175, "di_\u7b49\u5f85\u961f\u53cb", null),
            LocalizedText.getText(1176, "di_\u5f00\u542f\u526f\u672c", null),
            LocalizedText.getText(1177, "di_\u52a0\u5165\u961f\u4f0d", null),
            LocalizedText.getText(1178, "di_\u7b49\u5f85\u961f\u957f", null),
            LocalizedText.getText(1175, "di_\u7b49\u5f85\u961f\u53cb", null),
        };

        // cursorPos 3 gives the focus to the menu buttons instead of a box.
        MenuBar.drawMenu(buttonsKey, cursorPos == 3, false);

        int textX1 = PanelLayout.frameRect[0] + 5;
        // The status bar sits 5 px below the captain box and spans the full frame width less 5 px
        // on each side.
        int textY1 = boxRect2[1] + boxRect2[3] + 5;
        int textW1 = PanelLayout.frameRect[2] - 5 - 5;
        int textH1 = layoutGap;
        DrawUtil.drawFrame(5, textX1, textY1, textW1, textH1);
        // memberRole indexes curStates directly. Roles 0, 1 and 5 all show the
        // waiting-for-teammates text.
        String statuse2 = curStates[memberRole];//状态
        DrawUtil.drawText(statuse2,
            LayoutHelper.textWidthQuotientOffset(curStates[memberRole], boxRect2[2], 2, boxRect2[0]),
            boxRect2[1] + boxRect2[3] + 5 + (layoutGap - BasePaint.getFontHeight()) / 2, 0, 0xcc_cc_cc);

        String readyText = LayoutHelper.appendLocalized(1179, "di_\u51c6\u5907\u4e2d", null, new StringBuilder().append("("), ")");
        String levelSuffix = LayoutHelper.appendLocalized(1586, "di_\u7ea7", null, new StringBuilder(), ")");
        // A null itemNames means the team data has not arrived yet, so only the refresh text is
        // shown in the captain box.
        if (itemNames == null) {
            String refreshText = LocalizedText.getText(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null);
            DrawUtil.drawText(refreshText, LayoutHelper.textWidthQuotientOffset(readyText, boxRect2[2], 2, boxRect2[0]),
                LayoutHelper.quotientSumSimple(boxRect2[3], fontHeight, 2, boxRect2[1]), 0, colorTable[colorIndex]);
        } else {
            for (int i = 0; i < itemNames.length; i++) {
                int j;
                // Entry 0 is drawn in column 1 (the middle, captain box) and entry 1 in column 0
                // (left). Entries from 2 on keep their own index, so the third entry goes to the
                // right column.
                if (i == 0) {
                    j = 1;
                } else {
                    if (i == 1) {
                        j = 0;
                    } else {
                        j = i;
                    }
                }

                // If "name(level...)" is wider than a column, the name is cut to its first 3
                // characters plus "...". If even that does not fit, it scrolls as a marquee
                // instead of being drawn statically.
                if (BasePaint.getStringWidth(itemNames[i] + "(" + itemLevels[i] + levelSuffix) > boxRect1[2])
                {
                    String plusString = LayoutHelper.appendSubstring(LayoutHelper.appendIntText(
                        new StringBuilder().append(itemNames[i]).append("("), itemLevels[i], levelSuffix),
                        0, 3, new StringBuilder(), "...");
                    if (boxRect1[2] < BasePaint.getStringWidth(plusString)) {
                        String popularKey = LayoutHelper.concatInt("copyerPopular", i);
                        int popularX = boxRect1[0] + 5;
                        int popularY = boxRect1[1] + 2;
                        int popularW = boxRect1[2] - 5;

                        ButtonList.drawMarquee(popularKey, plusString, LayoutHelper.cellOffset(boxRect1[2], 1, j, popularX), popularY, popularW,
                            BasePaint.getStringWidth(plusString) > boxRect1[2] - 5, 0xcccccc);

                    } else {
                        DrawUtil.drawText(plusString,
                            LayoutHelper.cellOffset(boxRect1[2], 1, j, LayoutHelper.textWidthQuotientOffset(plusString, boxRect1[2], 2, boxRect1[0])),
                            boxRect1[1] + 2, 0, 0xcccccc);
                    }

                } else {
                    String levelText = LayoutHelper.appendIntText(new StringBuilder().append(itemNames[i]).append("("), itemLevels[i], levelSuffix);
                    // The width is measured on the plain concatenation so the text is centered in
                    // the column. For example, a 60 px box and 40 px text give an offset of 10.
                    int centerX = boxRect1[0] + (boxRect1[2] - BasePaint.getStringWidth(
                        itemNames[i] + "(" + itemLevels[i] + levelSuffix)) / 2;
                    DrawUtil.drawText(levelText, LayoutHelper.cellOffset(boxRect1[2], 1, j, centerX),
                        boxRect1[1] + 5, 0, 0xcccccc);
                }

                //-------------------未开启副本------------------------
                if (memberRole != 2 && itemSubCounts[i] == 0) {
                    // This is the same column swap as above for the "ready" placeholder: 0 maps to
                    // 1, 1 to 0, 2 stays 2, and any higher index falls back to column 0.
                    int locationIdx = i == 0 ? i + 1
                        : i == 1 ? i - 1
                        : i == 2 ? i
                        : 0;
                    int readyX = LayoutHelper.cellOffset(boxRect1[2], alignGap, locationIdx,
                        LayoutHelper.textWidthQuotientOffset(readyText, boxRect1[2], 2, boxRect1[0]));
                    int readyY = LayoutHelper.quotientSumSimple(boxRect1[3], fontHeight, 2, boxRect1[1]);
                    DrawUtil.drawText(readyText, readyX, readyY, 0, colorTable[colorIndex]);
                    continue;
                }
                int[] subCounts = new int[itemSubCounts[i]];
                int[] $itemSkillIds = new int[itemSubCounts[i]];

                for (int n = 0; n < itemSubCounts[i]; n++) {
                    $itemSkillIds[n] = itemSkillIds[i][n];
                    subCounts[n] = itemStats[i][n][0];
                }

                // The first sub-item's icon sets the row height and icon width for every row of
                // this entry. The length test only picks slot 0 when the entry has no ids.
                short onTkilley = DrawUtil.loadRes(TowerData.getSlot($itemSkillIds.length > 0 ? $itemSkillIds[0] : 0), 1);
                int onTkillyeY = BaseRes.getResHeight(onTkilley, 0);
                int onTkilleyX = BaseRes.getResWidth(onTkilley, 0);

                // The largest count gives the widest number string. It is used to center icon and
                // number as one block, so every row shares the same left edge.
                int max = 0;
                for (int x = 0; x < subCounts.length; x++) {
                    if (max < subCounts[x]) {
                        max = subCounts[x];
                    }
                }

                // On narrow screens the clip covers all three columns (width times 3) below the
                // label line. This lets rows that are scrolled through ScrollList stay inside the
                // boxes.
                if (isNarrowScreen()) {
                    BasePaint.setClip(boxRect1[0], boxRect1[1] + fontHeight,
                        boxRect1[2] * 3, boxRect1[3] - fontHeight - 2);

                    for (int n1 = 0; n1 < itemSubCounts[i]; n1++) {

                        ScrollList.getItemOffset(panelId, n1);
                        //第一个队员
                        if (i == 0) {
                            short onTkillyeYALLL = DrawUtil.loadRes(TowerData.getSlot($itemSkillIds[n1]), 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i + 1, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            // Each row steps down by the icon height plus 3 px, matching the n1 *
                            // 3 gap passed for the icon. The number sits 3 px right of the icon.
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * (i + 1) + 1 * (i + 1)) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY + n1 * 3, 0, 0x32c859);

                        } else if (i == 1) {
                            int id = TowerData.getSlot($itemSkillIds[n1]);
                            short onTkillyeYALLL = DrawUtil.loadRes(id, 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i - 1, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * (i - 1) + 1 * (i - 1)) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY + n1 * 3, 0, 0x32c859);

                        } else if (i == 2) {
                            int id = TowerData.getSlot($itemSkillIds[n1]);
                            short onTkillyeYALLL = DrawUtil.loadRes(id, 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * i + 1 * i) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY + n1 * 3, 0, 0x32c859);
                        }
                    }
                } else {

                    for (int n1 = 0; n1 < itemSubCounts[i]; n1++) {

                        if (i == 0) {
                            int id = TowerData.getSlot($itemSkillIds[n1]);
                            short onTkillyeYALLL = DrawUtil.loadRes(id, 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i + 1, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * (i + 1) + 1 * (i + 1)) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1]
                                    + fontHeight
                                    + 4
                                    + n1
                                    * onTkillyeY
                                    + n1
                                    * 3, 0, 0x32c859);

                        } else if (i == 1) {
                            int id = TowerData.getSlot($itemSkillIds[n1]);
                            short onTkillyeYALLL = DrawUtil.loadRes(id, 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i - 1, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * (i - 1) + 1 * (i - 1)) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY + n1 * 3, 0, 0x32c859);

                        } else if (i == 2) {
                            int id = TowerData.getSlot($itemSkillIds[n1]);
                            short onTkillyeYALLL = DrawUtil.loadRes(id, 1);
                            int textX = LayoutHelper.cellOffset(boxRect1[2], 1, i, boxRect1[0])
                                + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2;
                            int textY = boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY;
                            DrawUtil.drawText(new StringBuilder().append(LayoutHelper.drawPngNewBuilder(textY, n1 * 3, onTkillyeYALLL, textX, 0)).append(subCounts[n1]).toString(),
                                ((boxRect1[0] + boxRect1[2] * i + 1 * i) + onTkilleyX + 3 + (boxRect1[2] - onTkilleyX - BasePaint.getStringWidth("" + max)) / 2),
                                boxRect1[1] + fontHeight + 4 + n1 * onTkillyeY + n1 * 3, 0, 0x32c859);

                        }
                    }
                }

                // Vacancies are drawn once, while handling the last entry, so itemNames.length
                // decides them only after every filled column is drawn.
                if (i == itemNames.length - 1) {
                    //空缺
                    int slotId = 3 - itemNames.length;
                    String text = LayoutHelper.appendLocalized(1182, "di_\u7a7a\u7f3a", null, LayoutHelper.newBuilder("("), ")");

                    if (slotId == 2) {
                        DrawUtil.drawText(text,
                            LayoutHelper.cellOffset(boxRect1[2], alignGap, 0, LayoutHelper.textWidthQuotientOffset(text, boxRect1[2], 2, boxRect1[0])),
                            LayoutHelper.quotientSumSimple(boxRect1[3], fontHeight, 2, boxRect1[1]),
                            0, colorTable[colorIndex]);

                        DrawUtil.drawText(text,
                            LayoutHelper.cellOffset(boxRect1[2], alignGap, 2, LayoutHelper.textWidthQuotientOffset(text, boxRect1[2], 2, boxRect1[0])),
                            LayoutHelper.quotientSumSimple(boxRect1[3], fontHeight, 2, boxRect1[1]),
                            0, colorTable[colorIndex]);
                    } else if (slotId == 1) {

                        DrawUtil.drawText(text,
                            LayoutHelper.cellOffset(boxRect1[2], alignGap, 2, LayoutHelper.textWidthQuotientOffset(text, boxRect1[2], 2, boxRect1[0])),
                            LayoutHelper.quotientSumSimple(boxRect1[3], fontHeight, 2, boxRect1[1]),
                            0, colorTable[colorIndex]);

                    }

                }
            }
        }
    }

    /**
     * Switches the screen to mode id. It rebuilds the two buttons for that mode, resets paging and
     * then either builds the select panel or requests data. It always ends with active and paused
     * cleared.
     */
    public static void enterState(byte id) {
        mode = id;//模式
        gapX = 0;
        String[] strs = new String[2];
        strs[0] = "maincopy_return";
        strs[1] = "maincopy_deranation";
        contentRight = panelBounds[2];
        int viewHeight = DrawUtil.viewHeight;
        // The old button group is removed first, so entering a state again does not stack buttons
        // from the previous mode.
        OverlayManager.removeGroup(btnKeyA, true);//清除按钮-高亮

        if (mode == 0) {

            // Clearing lastChoice means no earlier selection carries over into mode 0.
            lastChoice = -1;

            ButtonList.createButton(strs[1], 18, 0xe7a, 0xe7a);
            ButtonList.createButton(strs[0], 17, 0x9f3, 0x9f3);


            // Items are added only when addGroup reports 0. In mode 0 the buttons sit at the
            // bottom corners of the dialog, raised by bottomMargin. The right button is also
            // shifted left by frame.
            if (OverlayManager.addGroup(btnKeyA) == 0) {
                OverlayManager.addGroupItem(btnKeyA, strs[1], dialogRect[0] + 25, dialogRect[1] + dialogRect[3] - 15 - bottomMargin);
                OverlayManager.addGroupItem(btnKeyA, strs[0], dialogRect[0] + dialogRect[2] - 25 - frame, dialogRect[1] + dialogRect[3] - 15 - bottomMargin);
            }

        } else if (mode == 1) {
            // Mode 1 uses a 30 px horizontal gap and places its buttons on the panel's button row,
            // at the left edge and 40 scaled px from the right edge.
            gapX = 30;
            ButtonList.createButton(strs[1], 18, 0xe83, 0xe83);
            ButtonList.createButton(strs[0], 17, 0x9f3, 0x9f3);


            if (OverlayManager.addGroup(btnKeyA) == 0) {
                OverlayManager.addGroupItem(btnKeyA, strs[1], PanelLayout.frameRect[0], PanelLayout.buttonY);
                OverlayManager.addGroupItem(btnKeyA, strs[0], PanelLayout.frameRect[0] + PanelLayout.frameRect[2] - DrawUtil.scaled(40), PanelLayout.buttonY);
            }


        }

        // The scroll list is dropped and paging reset, so the panel built next starts at page 0.
        ScrollList.removeList(btnKeyA);
        pageIndex = 0;

        if (mode == 0) {
            // When no group names are cached, mode 0 marks a refresh and asks the server.
            // Otherwise it builds the panel from the cached data. Mode 1 always builds from what
            // is already held.
            if (groupNames2 == null) {
                // 缓存没数据
                needRefresh = true;
                sendOpenRequest();
            } else {
                // 缓存有数据
                buildSelectPanel();
            }
        } else if (mode == 1) {
            buildSelectPanel();
        }

        active = false;
        paused = false;
    }

    /**
     * Sends the result request with the code narrowed to a byte. Values outside -128..127 wrap
     * around.
     */
    public static void requestFbResult(int code) {
        BaseIO.openDos("reqFBResultInfo");
        //写出客户端请求
        LayoutHelper.writeByteAndSend("reqFBResultInfo", (byte) code, "reqFBResultInfo", "reqFBResultInfo", (short) 6462);
    }

    /**
     * The reply must be read as one byte followed by one UTF string, in that order. A byte of 0
     * starts a reconnect, and any other value shows the text to the player.
     */
    public static void loadResult(String rdin) {
        int msg = BaseIO.readByte(rdin);
        String t = BaseIO.readUTF(rdin);

        if (msg == 0) {

            sendReconnect();

        } else {

            DrawUtil.showMessage(t);

        }
    }

    /**
     * 设置 actionType 字段。
     */
    public static void setPendingCode(byte code) {
        // This only stores the code. Nothing here sends it or changes the state.
        actionType = code;
    }

}
