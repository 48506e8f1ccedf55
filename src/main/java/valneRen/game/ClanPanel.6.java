package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerRecords;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.gameHD.TipPanel;

/**
 * Panel for clan lists, applications and mail. All state is static and shared across frames. The
 * nextStep, actionType, footerIndex and lastStatus codes together pick which view update() draws.
 */
public class ClanPanel {
    public static String[][] memberNames;
    public static byte memberFocus;
    public static byte[][] byteTableB;
    public static boolean clanLoaded;
    public static byte[][] byteTableC;
    public static byte chooseStep;
    public static String[][] labelRows;
    public static byte chooseIndex;
    public static boolean emptyListFlag;
    public static byte lastStatus;
    public static boolean applyEmptyFlag;
    public static String mailSender;
    public static long[] memberIds;
    public static byte buttonCount;
    public static byte actionType;
    public static byte nextStep;
    public static short[] buttonAreas;
    public static String[][] applyNames;
    public static byte footerIndex;
    public static byte[][] applyFlags;
    public static byte[][] applyBytes;
    public static String[][] applyLabels;
    public static byte applyPhase;
    public static byte applyChoice;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int chatWidth;
    public static int gapSize;
    public static int itemIndex;
    public static int chatY;
    public static String mailContent;
    public static String mailTitle;
    public static byte actionState;

    /**
     * Draws one frame. The branch is chosen by nextStep first, then by actionType (step 2),
     * footerIndex (step 4) or lastStatus (step 6). Codes that match no branch draw nothing beyond
     * the back buffer and the optional tip box.
     */
    public static void update() {
        GameUi.drawBackBuffer();
        // State updates run before any drawing, so this frame shows the state they leave behind.
        if (nextStep != 0) {
            GameUi.updateByStatus();
        }
        // The redraw request is only cleared on the menu step. In every other step it stays set
        // and is seen again on each frame.
        if (GameUi.needsRedraw) {
            if (nextStep == 0) {
                GameUi.needsRedraw = false;
            }
            int posX = GameUi.uiPositions[GameUi.getUiState()][0];
            int posY = GameUi.uiPositions[GameUi.getUiState()][1];
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
        }
        // A local copy keeps the whole branch on one step value even if a callee changes nextStep
        // while drawing.
        byte step = nextStep;
        if (step == 0) {
            drawMenu();
        } else if (step == 2) {
            byte action = actionType;
            if (action == 0) {
                drawDelRelation();
            } else if (action == 2) {
                drawDelRelation();
                TipDialog.drawTipBox();
            } else if (action == 4) {
                drawPageByType();
            } else if (action == 6) {
                drawInputKing();
            } else if (action == 8 || action == 9) {
                GameUi.drawIlluDialog();
            }
        } else if (step == 4) {
            byte footer = footerIndex;
            if (footer == 0) {
                drawManaList();
            } else if (footer != 4) {
                if (footer == 2) {
                    if (actionState == 1) {
                        drawPageByType();
                    }
                } else {
                    // This key is used only when emptyListFlag is set. The empty-list branch below
                    // replaces it before use otherwise.
                    String statusKey = "di_\u8bf7\u6c42\u4e2d";
                    if (footer == 6) {
                        short[] rect = GameUi.dialogRect;
                        int frameX = rect[0] - 20;
                        int frameY = rect[1] + GameUi.itemHeight - 5;
                        short[] rect2 = GameUi.dialogRect;
                        int frameW = rect2[2] + 40;
                        LayoutHelper.placeTextDiff(rect2[3], GameUi.itemHeight, 5, 24, frameX, frameY, frameW);
                        short[] rect3 = GameUi.dialogRect;
                        int panelX = rect3[0] - 20;
                        short panelY = rect3[1];
                        int rowHeight = GameUi.rowHeight;
                        LayoutHelper.layoutMenuPanel(GameUi.dialogRect[2], 40, panelX, panelY, rowHeight, 8871, false, "chooseMaster");
                        MenuStore.drawMenu("chooseMaster", chooseStep == 1, false);
                        // Rows are drawn only when the list has items and emptyListFlag is clear.
                        // A set flag shows the placeholder text even over a non-empty list.
                        if (ScrollList.getItemCount("chooseMaster") > 0 && !emptyListFlag) {
                            short[] bounds = ScrollList.getBounds("chooseMaster");
                            short listX = bounds[0];
                            short listY = bounds[1];
                            short listW = bounds[2];
                            short listH = bounds[3];
                            // rows take the scrollbar's width when no scrollbar is drawn
                            int rowW = listW + (ScrollList.drawScrollBar("chooseMaster", listX + listW, listY + 5, listH - 10) ? 0 : 20);
                            int rowH = LayoutHelper.textQuotientDiff("chooseMaster", bounds[5], 3);
                            short scrollY = bounds[4];
                            // The caller's clip is saved here and restored after the loop, so rows
                            // cannot paint outside the list box.
                            int[] clip = BasePaint.getClip();
                            BasePaint.setClip(listX, listY, rowW, listH);
                            // Every row index must be valid in memberNames, labelRows, byteTableC
                            // and byteTableB for the chosen group. The list item count must not
                            // exceed those array lengths.
                            for (int row = 0; row < ScrollList.getItemCount("chooseMaster"); row++) {
                                int offset = ScrollList.getItemOffset("chooseMaster", row);
                                // A row is drawn when any part of it overlaps the visible window
                                // from scrollY to scrollY + listH. For example, with rowH 30 and
                                // scrollY 100, a row at offset 75 gives 75 + 30 - 100 = 5 > 0, so
                                // it is drawn partly.
                                if (offset + rowH - scrollY > 0 && offset - scrollY <= listH) {
                                    // The highlight shows only while focus is on the list
                                    // (chooseStep 0), not on the menu.
                                    boolean selected = ScrollList.getSelected("chooseMaster") == row && chooseStep == 0;
                                    int rowBase = offset + listY;
                                    int rowY = rowBase - scrollY;
                                    TipDialog.drawFrame(5, listX, rowY, rowW, rowH);
                                    // chooseIndex selects which row of the shared tables feeds
                                    // this list.
                                    byte group = chooseIndex;
                                    String name = memberNames[group][row];
                                    String label = labelRows[group][row];
                                    byte level = byteTableC[group][row];
                                    String genderKey;
                                    int genderId;
                                    // A flag of 0 selects one gender text. Any other value selects
                                    // the other.
                                    if (byteTableB[group][row] == 0) {
                                        genderKey = "di_\u5973";
                                        genderId = 222;
                                    } else {
                                        genderKey = "di_\u7537";
                                        genderId = 221;
                                    }
                                    String info = LayoutHelper.concatLevelText(LayoutHelper.concatFiveBuilder("  ", LocalizedText.getText(genderId, genderKey, null),
                                            " (", label, " "), level, 1586, "di_\u7ea7", null, ")");
                                    int infoX = LayoutHelper.textWidthSum(name,
                                            LayoutHelper.drawRowLabelAndOffset(30, fontHeight, 2, rowY, name, listX + 5, 8321219, 0, 0, listX, 15), -5);
                                    LayoutHelper.drawRowLabel(30, fontHeight, 2, rowY, info, infoX, 3381657, 0, 0);
                                    if (selected) {
                                        // The highlight frame sits 3 pixels above the row and
                                        // extends 2 pixels left. It is 4 wider and 6 taller than
                                        // the row, so it surrounds the row frame.
                                        rowBase -= 3;
                                        TipDialog.drawFrame(3, listX - 2, rowBase - scrollY, rowW + 4, rowH + 6);
                                    }
                                }
                            }
                            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        } else {
                            short[] rect4 = GameUi.dialogRect;
                            int emptyX = rect4[0] + 5;
                            // The placeholder box is pushed down by listGap in this view only. The
                            // choseMem placeholder has no such offset.
                            int emptyY = rect4[4] + GameUi.listGap + 5;
                            short[] rect5 = GameUi.dialogRect;
                            TipDialog.drawFrame(5, emptyX, emptyY, rect5[2] - 10, rect5[5] - 10 - GameUi.listGap);
                            int textId;
                            // A set flag shows one text with the default key. A clear flag shows
                            // another text with the empty-list key.
                            if (emptyListFlag) {
                                textId = 219;
                            } else {
                                textId = 5;
                                statusKey = "di_\u5217\u8868\u4e3a\u7a7a";
                            }
                            String status = LocalizedText.getText(textId, statusKey, null);
                            short[] rect6 = GameUi.dialogRect;
                            TipDialog.drawShadowText(status, rect6[0] + 10, rect6[4] + 10 + GameUi.listGap, 8321219, 0, 0);
                        }
                    } else if (footer == 9) {
                        drawInputKing();
                    } else if (footer == 8) {
                        GameUi.drawDialogTextShort((short) 8873);
                        MenuStore.drawMenu("choseMem", memberFocus == 1, false);
                        // Here clanLoaded plays the role that emptyListFlag plays for
                        // chooseMaster: while it is set, the placeholder replaces the rows.
                        if (ScrollList.getItemCount("choseMem") > 0 && !clanLoaded) {
                            short[] bounds = ScrollList.getBounds("choseMem");
                            short listX = bounds[0];
                            short listY = bounds[1];
                            short listW = bounds[2];
                            short listH = bounds[3];
                            int rowW = listW + (ScrollList.drawScrollBar("choseMem", listX + listW, listY + 5, listH - 10) ? 0 : 20);
                            int rowH = LayoutHelper.textQuotientDiff("choseMem", bounds[5], 3);
                            short scrollY = bounds[4];
                            int[] clip = BasePaint.getClip();
                            BasePaint.setClip(listX, listY, rowW, listH);
                            for (int row = 0; row < ScrollList.getItemCount("choseMem"); row++) {
                                int offset = ScrollList.getItemOffset("choseMem", row);
                                if (offset + rowH - scrollY > 0 && offset - scrollY <= listH) {
                                    boolean selected = ScrollList.getSelected("choseMem") == row && memberFocus == 0;
                                    int rowBase = listY + offset;
                                    int frameTop = LayoutHelper.drawRowFrame(rowBase, scrollY, 5, listX, rowW, rowH, listY, scrollY, offset);
                                    // This list always reads group 2 of the shared tables, unlike
                                    // chooseMaster, which uses chooseIndex.
                                    String name = memberNames[2][row];
                                    String label = labelRows[2][row];
                                    byte level = byteTableC[2][row];
                                    String info = LayoutHelper.concatLevelText(LayoutHelper.concatFiveBuilder("  ",
                                            byteTableB[2][row] == 0 ? LocalizedText.getText(222, "di_\u5973", null)
                                            : LocalizedText.getText(221, "di_\u7537", null), " (", label, " "), level, 1586,
                                            "di_\u7ea7", null, ")");
                                    // Both texts are vertically centred in the row: (rowH -
                                    // fontHeight) / 2 below the row top. For example, rowH 40 and
                                    // fontHeight 20 put the text 10 pixels down.
                                    TipDialog.drawShadowText(name, listX + 5, (rowH - fontHeight) / 2 + rowBase - scrollY, 8321219, 0, 0);
                                    TipDialog.drawShadowText(info, LayoutHelper.textWidthSum(name, listX + 15, -5), (rowH - fontHeight) / 2 + rowBase - scrollY, 3381657, 0, 0);
                                    if (selected) {
                                        TipDialog.drawFrame(3, listX - 2, frameTop - 3, rowW + 4, rowH + 6);
                                    }
                                }
                            }
                            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                        } else {
                            short[] rect = GameUi.dialogRect;
                            TipDialog.drawFrame(5, rect[0] + 5, rect[4] + 5, rect[2] - 10, rect[5] - 10);
                            // clanLoaded selects the same two texts as the chooseMaster
                            // placeholder.
                            String status = clanLoaded ? LocalizedText.getText(219, "di_\u8bf7\u6c42\u4e2d", null)
                                    : LocalizedText.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                            short[] rect2 = GameUi.dialogRect;
                            TipDialog.drawShadowText(status, rect2[0] + 10, rect2[4] + 10, 8321219, 0, 0);
                        }
                    } else if (footer != 10) {
                        if (footer == 11) {
                            drawMail();
                        } else if (footer != 13) {
                            if (footer == 15) {
                                drawArmyList();
                            } else if (footer == 17) {
                                short[] rect = GameUi.dialogRect;
                                int frameX = rect[0] - 20;
                                int frameY = rect[1] + GameUi.itemHeight - 5;
                                short[] rect2 = GameUi.dialogRect;
                                int frameW = rect2[2] + 40;
                                LayoutHelper.placeTextDiff(rect2[3], GameUi.itemHeight, 5, 24, frameX, frameY, frameW);
                                short[] rect3 = GameUi.dialogRect;
                                int panelX = rect3[0] - 20;
                                short panelY = rect3[1];
                                int rowHeight = GameUi.rowHeight;
                                LayoutHelper.layoutMenuPanel(GameUi.dialogRect[2], 40, panelX, panelY, rowHeight, 232, false, "shimenMana");
                                byte phase = applyPhase;
                                if (phase == 0) {
                                    MenuStore.drawMenu("applymana", applyChoice == 1, false);
                                    short listX = ScrollList.getBounds("applymana")[0];
                                    short listY = ScrollList.getBounds("applymana")[1];
                                    int listW = ScrollList.getBounds("applymana")[2];
                                    short listH = ScrollList.getBounds("applymana")[3];
                                    if (ScrollList.getItemCount("applymana") > 0 && !applyEmptyFlag) {
                                        // This scrollbar spans the full list height. The other
                                        // lists inset theirs by 5 pixels at each end.
                                        int rowW = listW + (ScrollList.drawScrollBar("applymana", listX + listW, listY, listH) ? 0 : 20);
                                        // The row height is the total height divided by the item
                                        // count, minus a 3-pixel gap. The count is greater than
                                        // zero in this branch, so the division cannot be by zero.
                                        // For example, 300 / 5 - 3 gives 57.
                                        int rowH = ScrollList.getBounds("applymana")[5]
                                                / ScrollList.getItemCount("applymana") - 3;
                                        short scrollY = ScrollList.getBounds("applymana")[4];
                                        int[] clip = BasePaint.getClip();
                                        BasePaint.setClip(listX, listY, rowW, listH);
                                        // any failure while reading the row data stops the drawing of the list
                                        for (int row = 0; ; row++) {
                                            try {
                                                if (row >= ScrollList.getItemCount("applymana")) {
                                                    break;
                                                }
                                                int offset = ScrollList.getItemOffset("applymana", row);
                                                // Rows entirely above or below the visible window
                                                // are skipped. This is the same overlap rule as the
                                                // other lists, written in negated form.
                                                if (offset + rowH - scrollY <= 0 || offset - scrollY > listH) {
                                                    continue;
                                                }
                                                boolean selected = ScrollList.getSelected("applymana") == row && applyChoice == 0;
                                                TipDialog.drawFrame(5, listX, listY + offset - scrollY, rowW, rowH);
                                                int rowY = listY - scrollY + offset;
                                                // Application rows always come from index 0 of the
                                                // apply tables.
                                                String name = applyNames[0][row];
                                                String label = applyLabels[0][row];
                                                byte level = applyBytes[0][row];
                                                String genderKey;
                                                int genderId;
                                                if (applyFlags[0][row] == 0) {
                                                    genderKey = "di_\u5973";
                                                    genderId = 222;
                                                } else {
                                                    genderKey = "di_\u7537";
                                                    genderId = 221;
                                                }
                                                // Built with plain string concatenation, unlike the
                                                // helper-based text in the other lists. The level is
                                                // cast to int so it prints as a number.
                                                String info = "  " + LocalizedText.getText(genderId, genderKey, null) + " (" + label
                                                        + " " + (int) level
                                                        + LocalizedText.getText(1586, "di_\u7ea7", null) + ")";
                                                TipDialog.drawShadowText(name, listX + 5, rowY + (rowH - fontHeight) / 2, 8321219, 0, 0);
                                                TipDialog.drawShadowText(info, listX + 15 + BasePaint.getStringWidth(name) - 5,
                                                        rowY + (rowH - fontHeight) / 2, 3381657, 0, 0);
                                                if (selected) {
                                                    rowY -= 3;
                                                    TipDialog.drawFrame(3, listX - 2, rowY, rowW + 4, rowH + 6);
                                                }
                                            } catch (Exception ex) {
                                                break;
                                            }
                                        }
                                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                                    } else {
                                        // The empty frame takes the 20 pixels a scrollbar would
                                        // have used, so it spans the full list width.
                                        listW += 20;
                                        TipDialog.drawFrame(5, listX, listY, listW, listH);
                                        TipDialog.drawShadowText(applyEmptyFlag ? LocalizedText.getText(219, "di_\u8bf7\u6c42\u4e2d", null)
                                                : LocalizedText.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listX + 5,
                                                listY + 10, 8321219, 0, 0);
                                    }
                                } else if (phase == 1) {
                                    MenuStore.drawMenu("tudiMa", applyChoice == 1, false);
                                    short listX = ScrollList.getBounds("tudiMa")[0];
                                    short listY = ScrollList.getBounds("tudiMa")[1];
                                    int listW = ScrollList.getBounds("tudiMa")[2];
                                    short listH = ScrollList.getBounds("tudiMa")[3];
                                    // An item count of zero or less shows only the empty-list
                                    // text. This list has no loading flag, so no "requesting"
                                    // state is shown.
                                    if (ScrollList.getItemCount("tudiMa") <= 0) {
                                        listW += 20;
                                        TipDialog.drawFrame(5, listX, listY, listW, listH);
                                        TipDialog.drawShadowText(LocalizedText.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listX + 5,
                                                listY + 10, 8321219, 0, 0);
                                    } else {
                                        int rowW = listW + (ScrollList.drawScrollBar("tudiMa", listX + listW, listY, listH) ? 0 : 20);
                                        int rowH = LayoutHelper.textQuotientDiff("tudiMa", ScrollList.getBounds("tudiMa")[5], 3);
                                        short scrollY = ScrollList.getBounds("tudiMa")[4];
                                        int[] clip = BasePaint.getClip();
                                        BasePaint.setClip(listX, listY, rowW, listH);
                                        for (int row = 0; row < ScrollList.getItemCount("tudiMa"); row++) {
                                            int offset = ScrollList.getItemOffset("tudiMa", row);
                                            if (offset + rowH - scrollY > 0 && offset - scrollY <= listH) {
                                                boolean selected = ScrollList.getSelected("tudiMa") == row && applyChoice == 0;
                                                TipDialog.drawFrame(5, listX, listY + offset - scrollY, rowW, rowH);
                                                int rowY = listY - scrollY + offset;
                                                // Row data is looked up by id in record set 3.
                                                // memberIds must hold at least as many entries as
                                                // the list has items.
                                                String name = PlayerRecords.getName(3, memberIds[row]);
                                                String label = PlayerRecords.getLabel(3, memberIds[row]);
                                                int level = PlayerRecords.getLevel(3, memberIds[row]);
                                                int genderId;
                                                String genderKey;
                                                if (PlayerRecords.getGender(3, memberIds[row]) == 0) {
                                                    genderId = 222;
                                                    genderKey = "di_\u5973";
                                                } else {
                                                    genderId = 221;
                                                    genderKey = "di_\u7537";
                                                }
                                                String info = LayoutHelper.concatLevelText(LayoutHelper.concatFiveBuilder("  ",
                                                        LocalizedText.getText(genderId, genderKey, null), " (", label, " "), level, 1586,
                                                        "di_\u7ea7", null, ")");
                                                // The info text starts after the name's width plus
                                                // 15, minus 5, measured from listX.
                                                int infoX = LayoutHelper.textWidthSum(name,
                                                        LayoutHelper.drawRowLabelAndOffset(rowH, fontHeight, 2, rowY, name, listX + 5, 8321219, 0, 0, listX, 15),
                                                        -5);
                                                LayoutHelper.drawRowLabel(rowH, fontHeight, 2, rowY, info, infoX, 3381657, 0, 0);
                                                if (selected) {
                                                    TipDialog.drawFrame(3, listX - 2, rowY - 3, rowW + 4, rowH + 6);
                                                }
                                            }
                                        }
                                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                                    }
                                }
                            } else if (footer == 18) {
                                TaskRouter.drawPanel();
                            } else if (footer != 19) {
                                if (footer == 20) {
                                    GameUi.drawIlluDialog();
                                }
                            } else {
                                TipDialog.drawTipBox();
                            }
                        } else {
                            TipDialog.drawTipBox();
                        }
                    } else {
                        TipDialog.drawTipBox();
                    }
                }
            } else {
                TipDialog.drawTipBox();
            }
        } else if (step == 6) {
            byte status = lastStatus;
            if (status == 0) {
                drawMail();
            } else if (status == 2) {
                drawArmyList();
            } else if (status == 4) {
                drawManaList();
            } else if (status != 6) {
                if (status == 8) {
                    if (actionState == 1) {
                        drawPageByType();
                    }
                } else if (status == 9) {
                    TipDialog.drawTipBox();
                } else if (status == 10) {
                    drawInputKing();
                } else if (status != 11) {
                    if (status == 12) {
                        TipDialog.drawTipBox();
                    } else if (status == 13) {
                        GameUi.drawIlluDialog();
                    }
                } else {
                    drawPageByType();
                }
            } else {
                TipDialog.drawTipBox();
            }
        }
        // Drawn last so the tip box overlays whichever view was drawn above.
        if (TipDialog.closable) {
            TipDialog.drawTipBox();
        }
    }

    /**
     * Draws the mail compose view: the sender line, title and content labels, and the current
     * title and content text.
     */
    public static void drawMail() {
        GameUi.drawDialogTextShort((short) 230);
        short[] rect = GameUi.dialogRect;
        int inputX = rect[0] + 5;
        int inputY = rect[4] + 5;
        int inputW = rect[2] - 10;
        LayoutHelper.placeAndShowText(rect[5], -10, 5, inputX, inputY, inputW, "mail", true, true);
        short[] rect2 = GameUi.dialogRect;
        int labelX = rect2[0] + 10;
        short top = rect2[4];
        int lineH = TipDialog.getItemHeight(11);
        // The vertical gap is derived from the line height and the dialog height. It spaces the
        // three label rows evenly.
        int gap = LayoutHelper.quotientDiffProduct(lineH, 3, GameUi.dialogRect[5], 4);
        StringBuilder builder = new StringBuilder();
        LayoutHelper.appendText(169, "di_\u540d\u5b57", null, builder, "\uff1a");
        // The sender name is appended directly to the builder. A null mailSender prints as "null",
        // which follows from StringBuilder.append.
        String titleLabel = LayoutHelper.appendTextString(1661, "di_\u6807\u9898", null,
                LayoutHelper.drawTextNewBuilder(top, gap, 3381657, builder.append(mailSender).toString(), labelX, 0), "\uff1a");
        // The title row starts below the first row and two gaps down from the top.
        int titleY = LayoutHelper.productSumPair(gap, 2, top, lineH);
        int titleTextY = (lineH - BasePaint.getFontHeight()) / 2 + titleY;
        BasePaint.setColor(3381657);
        BasePaint.drawString(titleLabel, labelX, titleTextY, 0);
        String contentLabel = LayoutHelper.appendTextString(170, "di_\u5185\u5bb9", null, new StringBuilder(), "\uff1a");
        // The content row sits at top + 3*gap + 2*lineH, centred by half the line/font difference.
        // For example, top 100, gap 10 and lineH 30 with font 20 give 100 + 30 + 60 + 5 = 195.
        int contentTextY = (lineH - BasePaint.getFontHeight()) / 2 + (lineH * 2 + (gap * 3 + top));
        BasePaint.setColor(3381657);
        BasePaint.drawString(contentLabel, labelX, contentTextY, 0);
        int titleInputX = MenuStore.getItemX("mail", "mail_inputTitle");
        int titleInputY = MenuStore.getItemY("mail", "mail_inputTitle");
        // On platform form 3 the text is drawn as command fields that mark the selected input
        // (index 0 for the title, 1 for the content). Other platforms draw plain strings.
        if (BaseExt.getCurPatForm() == 3) {
            int contentInputX = MenuStore.getItemX("mail", "mail_inputCont");
            int textOffset = (fontHeight - TipDialog.getItemHeight(11)) / 2;
            MenuStore.getItemY("mail", "mail_inputCont");
            int halfWidth = chatWidth / 2;
            // The clip is saved because the command text drawing may change it. It is restored
            // afterwards.
            int[] clip = BasePaint.getClip();
            BasePaint.setColor(16383799);
            String title = mailTitle;
            String content = mailContent;
            // The y position is shifted by half the difference between the font height and the
            // item-11 height to align text inside the input box. The width is half of chatWidth
            // minus 10.
            TipPanel.drawCommandText(title, contentInputX, titleInputY - (fontHeight - TipDialog.getItemHeight(11)) / 2, chatWidth / 2 - 10, 16383799,
                    MenuStore.getSelectedIndex("mail") == 0);
            TipPanel.drawCommandText(content, contentInputX, MenuStore.getItemY("mail", "mail_inputCont") - (fontHeight - TipDialog.getItemHeight(11)) / 2,
                    chatWidth / 2 - 10, 16383799, MenuStore.getSelectedIndex("mail") == 1);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else {
            // Empty title or content is not drawn. A null value here would throw, so both fields
            // must be non-null.
            if (!mailTitle.equals("")) {
                String title = mailTitle;
                titleInputX += 5;
                // This path uses a width 10 pixels narrower than the command-text path (chatWidth
                // / 2 - 20). It also indents the text by 5 pixels.
                TipDialog.drawStringAt(title, titleInputX, LayoutHelper.fontQuotientPlus(lineH, 2, titleInputY), chatWidth / 2 - 20, 16383799);
            }
            if (!mailContent.equals("")) {
                int contentInputX = MenuStore.getItemX("mail", "mail_inputCont");
                int contentInputY = MenuStore.getItemY("mail", "mail_inputCont");
                TipDialog.drawStringAt(mailContent, contentInputX + 5, LayoutHelper.fontQuotientPlus(lineH, 2, contentInputY), chatWidth / 2 - 20, 16383799);
            }
        }
    }
}
