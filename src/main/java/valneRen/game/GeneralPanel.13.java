package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.data.PageData;
import valneRen.game.dispatch.ButtonList;
import valneRen.game.dispatch.MenuStore;
import valneRen.game.dispatch.ScrollList;
import valneRen.game.dispatch.TabPanel;

// Draws the sub-panel selected by panelId.
public class GeneralPanel {
    public static int pickState;
    public static String[] dataUrls;
    public static short[] cellSpecs;
    public static short[] famousCounts;
    public static byte[] famousTypes;
    public static long[] famousEndTimes;
    public static int[] acceptRect;
    public static int[] cancelRect;
    public static int[] optionRect3;
    public static int[] bottomRect;
    public static int descHeight;
    public static int hintHeight;
    public static int line3Height;
    public static int pendingPage;
    public static int actionState;
    public static int[] confirmRect;
    public static int footerFlag;
    public static int listItemHeight;
    public static byte panelId;
    public static int selectedIndex;
    public static short confirmType;
    public static int confirmFlag;
    public static int detailTab;
    public static String panelTitle;
    public static long countdownMillis;
    public static String ownTitle;
    public static int panelValue;
    public static String ownName;
    public static byte ownRegion;
    public static short ownLevel;
    public static short ownValue;
    public static String pageName;
    public static String nextName;
    public static byte nextType;
    public static short nextLevel;
    public static short nextValue;
    public static String extraText;
    public static int packetType;
    public static String lastTitle;
    public static final int screenHeight = BaseUtil.getScreenH();
    public static String blankText;
    public static String checkKey;
    public static String[] buttonLabels;
    public static String emptyText2;
    public static String blankText2;
    public static String blankText3;
    public static String blankText4;
    public static String counterKey;
    public static String confirmTitle;

    public static void drawPanel() {
        int buttonWidth;
        if (panelId == 24) {
            PanelLayout.drawDialogTextShort((short) 8851);
            int buttonHeight = DrawUtil.getButtonHeight(8);
            buttonWidth = DrawUtil.getButtonWidth(8);
            short[] ss = PanelLayout.dialogRect;
            int textHeight = LayoutHelper.differenceSumMinus(ss[5], 5, buttonHeight, -40);
            DrawUtil.drawFrame(5, ss[0] + 5, 5 + ss[4], ss[2] - 10, textHeight - 10);
            String str = emptyText2;
            short[] ss1 = PanelLayout.dialogRect;
            DrawUtil.drawWrappedText(str, ss1[0] + 10, 10 + ss1[4], ss1[0] + 10, ss1[4] + 10, ss1[2] - 20, textHeight - 20,
                    16777215, 0);
            short[] ss2 = PanelLayout.dialogRect;
            int buttonX = ss2[0] + 5;
            int rowTop = LayoutHelper.sumOfFour(ss2[4], 5, textHeight, 20);
            int offset = (buttonHeight - DrawUtil.getButtonHeight(11)) / 2;
            int buttonY = rowTop + offset;
            int labelWidth = PanelLayout.dialogRect[2] - 15 - buttonWidth;
            DrawUtil.getButtonHeight(11);
            DrawUtil.drawLabelButton(buttonX, buttonY, labelWidth, buttonLabels[0], BaseExt.getCurPatForm() == 3 || pickState == 0);
            MenuStore.drawMenu(checkKey, true, false);
        } else if (panelId == 26) {
            InfoPopup.draw();
        } else if (panelId == 28) {
            PanelLayout.drawDialogTextShort((short) 8851);
            short[] ss3 = PanelLayout.dialogRect;
            int boxX = ss3[0] + 5;
            int boxY = ss3[4] + 5;
            buttonWidth = DrawUtil.getButtonWidth(48);
            DrawUtil.getButtonHeight(48);
            String str1 = blankText2;
            String str2 = blankText3;
            String str3 = blankText4;
            DrawUtil.drawFrame(5, boxX, boxY, PanelLayout.dialogRect[2] - 10, descHeight);
            int textX = boxX + 5;
            int textY = boxY + 5;
            DrawUtil.drawWrappedText(str1, textX, textY, textX, textY, LayoutHelper.sumDiffSimple(PanelLayout.dialogRect[2], -10, 5, buttonWidth),
                    descHeight, 16777215, 0);
            int hintY = boxY + descHeight + 5;
            DrawUtil.drawFrame(5, boxX, hintY, PanelLayout.dialogRect[2] - 10, hintHeight);
            int hintTextY = hintY + 5;
            DrawUtil.drawWrappedText(str2, textX, hintTextY, textX, hintTextY, LayoutHelper.sumDiffSimple(PanelLayout.dialogRect[2], -10, 5, buttonWidth),
                    hintHeight, 16777215, 0);
            int line3Y = hintY + hintHeight + 5;
            DrawUtil.drawFrame(5, boxX, line3Y, PanelLayout.dialogRect[2] - 10, line3Height);
            DrawUtil.drawWrappedText(str3, textX, line3Y + 5, textX, line3Y + 5, PanelLayout.dialogRect[2] - 20, line3Height,
                    16777215, 0);
            int[] iArr = acceptRect;
            DrawUtil.drawImageBox(iArr[0], iArr[1], 48, iArr[2], confirmType == 0 ? 2571 : 2896, pendingPage == 1);
            int[] iArr2 = cancelRect;
            DrawUtil.drawImageBox(iArr2[0], iArr2[1], 48, iArr2[2], 2896, pendingPage == 0);
            int[] iArr3 = optionRect3;
            DrawUtil.drawImageBox(iArr3[0], iArr3[1], 40, iArr3[2], 2547, pendingPage == 3);
            if (confirmType == 0) {
                int[] iArr4 = bottomRect;
                DrawUtil.drawImageBox(iArr4[0], iArr4[1], 41, iArr4[2], 2877, pendingPage == 2);
            }
            if (actionState == 1 || actionState == 2) {
                DrawUtil.drawLoading();
            }
        } else if (panelId != 30 && panelId != 32 && panelId != 34 && panelId != 38 && panelId != 40) {
            if (panelId == 42) {
                short[] ss4 = PanelLayout.dialogRect;
                int barX = ss4[0] - 20;
                int barY = ss4[1] + PanelLayout.itemHeight - 5;
                short[] ss5 = PanelLayout.dialogRect;
                int barWidth = ss5[2] + 40;
                LayoutHelper.placeTextDiff(ss5[3], PanelLayout.itemHeight, 5, 24, barX, barY, barWidth);

                short[] ss6 = PanelLayout.dialogRect;
                DrawUtil.drawImageBox(ss6[0] - 20, ss6[1], PanelLayout.rowHeight, PanelLayout.dialogRect[2] + 40,
                        8906, false);
                int listWidth = LayoutHelper.textWidthSum("", BaseRes.getResWidth(9005, 0) + 15, 30);
                short[] ss7 = PanelLayout.dialogRect;
                PanelLayout.drawClippedBar(ss7[0], ss7[4], listWidth, ss7[5]);
                PanelLayout.drawReturnIcon();
                short[] ss8 = PanelLayout.dialogRect;
                PanelLayout.drawClippedBar(ss8[0] + listWidth + 5, ss8[4], ss8[2] - 5 - listWidth, ss8[5]);
                if (ScrollList.getItemCount(counterKey) <= 0) {
                    String emptyText = LocalizedText.getText(1326, "", null);
                    short[] ss9 = PanelLayout.dialogRect;
                    DrawUtil.drawText(emptyText, ss9[0] + 10, 10 + ss9[4], 13421772, 0, 0);
                } else {
                    short[] bounds = ScrollList.getBounds(counterKey);
                    short listX = bounds[0];
                    short listY = bounds[1];
                    short listW = bounds[2];
                    short listH = bounds[3];
                    short scrollY = bounds[4];
                    // rows take the scroll bar's 20 pixels when no scroll bar is drawn
                    int rowWidth = listW + (ScrollList.drawScrollBar(counterKey, listX + listW, listY + 5, listH - 10) ? 0 : 20);
                    int[] clip = BasePaint.getClip();
                    BasePaint.setClip(listX, listY, rowWidth, listH);

                    for (int i = 0; i < ScrollList.getItemCount(counterKey); i++) {
                        int itemOffset = ScrollList.getItemOffset(counterKey, i);
                        if (itemOffset - bounds[4] < bounds[3] && itemOffset - bounds[4] + (bounds[5] / ScrollList.getItemCount(counterKey)) - 3 > 0) {
                            int rowY = listY + itemOffset - scrollY;
                            DrawUtil.drawFrame(5, listX, rowY, rowWidth, listItemHeight);
                            if (selectedIndex == i) {
                                DrawUtil.drawFrame(3, listX - 3, LayoutHelper.sumMinusDiff(listY, -3, itemOffset, scrollY), rowWidth + 6, listItemHeight + 6);
                            }
                            int iconX = listX + 5;
                            int innerWidth = rowWidth - 10;
                            int rowHeight = listItemHeight;
                            int textColor = selectedIndex == i ? 8321219 : PanelLayout.rowColors[2];
                            short iconRes = DrawUtil.getIconRes(cellSpecs[i], 0);
                            int iconHeight = BaseRes.getResHeight(iconRes, 0);
                            int iconWidth = BaseRes.getResWidth(iconRes, 0);
                            int iconY = LayoutHelper.drawPngQuotientReturn(rowHeight, iconHeight, 2, rowY, iconRes, iconX, 0);
                            remainingMillis(famousEndTimes[i]);
                            String unitPurityText = dataUrls[i];
                            int textLeft = iconX + 5 + iconWidth;
                            int textWidth = innerWidth - iconWidth - 10;
                            int nameX = LayoutHelper.textWidthQuotientOffset(unitPurityText, textWidth, 2, textLeft);
                            int halfHeight = rowHeight / 2;
                            int nameY = (halfHeight - BasePaint.getFontHeight()) / 2;
                            BasePaint.setColor(textColor);
                            BasePaint.drawString(unitPurityText, nameX, nameY + rowY, 0);
                            String str7 = LayoutHelper.appendIntFormatted(new StringBuilder(), famousTypes[i], 1586, "", null);
                            LayoutHelper.setColorDrawTextFont(halfHeight, 2, rowY + halfHeight, textColor, str7,
                                    LayoutHelper.textWidthQuotientOffset(str7, textWidth, 2, textLeft), 0);
                            short iconCount = famousCounts[i];
                            if (iconCount > 0) {
                                int id = PanelLayout.getIconId(iconCount);
                                if (id > 0) {
                                    int rez = iconWidth / 2 + iconX;
                                    int resHeight = iconHeight / 2 + iconY;
                                    String ruleKey = "" + str7;
                                    BaseRes.newSprite(ruleKey, id, rez, resHeight);
                                    if (1 == BaseRes.isPlaying(ruleKey)) {
                                        BaseRes.playSprite(ruleKey, 0, -1);
                                    }
                                    LayoutHelper.setSpriteAndDraw(ruleKey, rez, ruleKey, resHeight, ruleKey, ruleKey, 0);
                                }
                            }
                        }
                    }

                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    short[] ss10 = PanelLayout.dialogRect;
                    int panelX = ss10[0] + listWidth + 10;
                    int panelW = ss10[2] - listWidth - 15;
                    int headerHeight = 60;
                    int panelY = ss10[4] + 5;
                    int panelH = ss10[5] - 10;
                    DrawUtil.drawFrame(5, panelX, panelY, panelW, 60);
                    short detailIcon = DrawUtil.getIconRes(cellSpecs[selectedIndex], 0);
                    int detailIconHeight = BaseRes.getResHeight(detailIcon, 0);
                    int detailIconWidth = BaseRes.getResWidth(detailIcon, 0);
                    int contentX = panelX + 5;
                    BaseRes.drawPng(detailIcon, contentX, (headerHeight - detailIconHeight) / 2 + panelY, 0);
                    BasePaint.setColor(13421772);
                    StringBuilder builder = new StringBuilder();
                    builder.append(dataUrls[selectedIndex]);
                    builder.append("");
                    String str9 = LayoutHelper.appendIntFormattedText(builder, famousTypes[selectedIndex],
                            1586, "", null, "");
                    int titleX = panelX + 10 + detailIconWidth;
                    int titleY = panelY + 5;
                    BasePaint.drawString(str9, titleX, titleY, 0);
                    long remaining = remainingMillis(famousEndTimes[selectedIndex]);
                    String str10 = LocalizedText.getText(1327, "", null)
                            + DrawUtil.formatTime(remaining / 1000L);
                    int timeWidth = panelW - 15 - detailIconWidth;
                    ButtonList.drawTextLine("", str10, titleX, titleY + 30, timeWidth,
                            BasePaint.getStringWidth(str10) > timeWidth, 13421772);
                    panelY += 65;
                    panelH -= 65;
                    DrawUtil.drawFrame(5, panelX, panelY, panelW, panelH);
                    if (lastTitle == null || lastTitle.equals("")) {
                        String str22 = LocalizedText.getText(1459, "", null);
                        panelY += 5;
                        BasePaint.drawString(str22, contentX, panelY, 0);
                    } else {
                        String str14 = LayoutHelper.appendFormattedBuilder(1969, "", null, new StringBuilder(), "");
                        String str15 = LayoutHelper.appendFormattedBuilder(148, "", null,
                                new StringBuilder(), "");
                        String str11 = LayoutHelper.appendFormattedBuilder(1984, "", null,
                                new StringBuilder(), "");
                        String str11_2 = LayoutHelper.appendFormattedBuilder(2092, "", null,
                                LayoutHelper.newBuilderWith(""), "");
                        String str16 = LayoutHelper.appendFormattedBuilder(2576, "", null,
                                LayoutHelper.newBuilderWith(""), "");
                        String str17 = LayoutHelper.appendFormattedBuilder(1328, "", null,
                                LayoutHelper.newBuilderWith(""), "");
                        String str5 = LayoutHelper.concatThreeText("", str11_2, "");
                        String str13;
                        if (countdownMillis == -1L) {
                            str13 = LayoutHelper.appendFormatted(1329, "", null,
                                    LayoutHelper.newBuilderWith(str5));
                        } else {
                            StringBuilder ownBuilder = LayoutHelper.newBuilderTextPair(str5, str15);
                            ownBuilder.append(ownName);
                            ownBuilder.append("");
                            ownBuilder.append(PageData.regionNames[ownRegion]);
                            ownBuilder.append(ownLevel);
                            ownBuilder.append("");
                            ownBuilder.append(ownValue);
                            ownBuilder.append("");
                            ownBuilder.append(str11);
                            LayoutHelper.appendTextTripleVoid(ownBuilder, ownTitle, "\n", str14);
                            str13 = ownBuilder.append(blankText).toString();
                        }

                        String str23 = LayoutHelper.concatThreeText(
                                LayoutHelper.appendToString(
                                        LayoutHelper.newBuilderWith(
                                                LayoutHelper.appendToString(LayoutHelper.newBuilderOf(str13, ""), str16, "")),
                                        pageName, ""),
                                str17, "");
                        StringBuilder nextBuilder;
                        if (packetType == 0) {
                            nextBuilder = LayoutHelper.newBuilderTextPair(str23, str15);
                            nextBuilder.append(nextName);
                            nextBuilder.append("");
                            nextBuilder.append(PageData.regionNames[nextType]);
                            nextBuilder.append(nextLevel);
                            nextBuilder.append("");
                            nextBuilder.append(nextValue);
                            nextBuilder.append("");
                        } else if (packetType == 1) {
                            nextBuilder = LayoutHelper.newBuilderTextPair(str23, str15);
                            nextBuilder.append(nextName);
                            nextBuilder.append("");
                            nextBuilder.append(PageData.regionNames[nextType]);
                            nextBuilder.append(nextLevel);
                            nextBuilder.append("");
                            nextBuilder.append(nextValue);
                            nextBuilder.append("");
                            nextBuilder.append(str11);
                            nextBuilder.append(extraText);
                        } else {
                            nextBuilder = LayoutHelper.newBuilderWith(str23);
                            if (packetType != 2) {
                                nextBuilder.append(LocalizedText.getText(2073, "", null));
                                nextBuilder.append("");
                            } else {
                                LayoutHelper.appendFormattedText(1784, "", null, nextBuilder, "");
                                nextBuilder.append(nextName);
                                nextBuilder.append("");
                                nextBuilder.append(PageData.regionNames[nextType]);
                                nextBuilder.append(nextLevel);
                                nextBuilder.append("");
                                nextBuilder.append(nextValue);
                                nextBuilder.append("");
                            }
                        }
                        String str = nextBuilder.toString();
                        int textTop = panelY + 5;
                        BasePaint.drawStringRect(str, contentX, textTop - ButtonList.getTextMetrics("")[5],
                                contentX, textTop, panelW - 10, panelH - 10);
                    }
                }
                int[] footerButton = confirmRect;
                DrawUtil.drawImageBox(footerButton[0], footerButton[1], 40, footerButton[2], 2547, footerFlag == 1);
            } else if (panelId == 43) {
                short[] ss13 = PanelLayout.dialogRect;
                int barX = ss13[0] - 20;
                int barY = ss13[1] + PanelLayout.itemHeight - 5;
                short[] ss14 = PanelLayout.dialogRect;
                int barWidth = ss14[2] + 40;
                LayoutHelper.placeTextDiff(ss14[3], PanelLayout.itemHeight, 5, 24, barX, barY, barWidth);
                short[] titleRect = PanelLayout.dialogRect;
                DrawUtil.drawImageBox(titleRect[0] - 20, titleRect[1], PanelLayout.rowHeight,
                        PanelLayout.dialogRect[2] + 40, 216, false);
                PanelLayout.drawReturnIcon();
                short[] ss15 = PanelLayout.dialogRect;
                int left = ss15[0] + 5;
                int top = ss15[4] + 5;
                int areaHeight = ss15[5] - 25 - 60 - PanelLayout.listGap;
                int innerWidth = PanelLayout.dialogRect[2] - 10;
                TabPanel.draw(confirmTitle);
                MenuStore.drawMenu(confirmTitle, confirmFlag == 1, false);
                short[] ss16 = PanelLayout.dialogRect;
                PanelLayout.drawClippedBar(ss16[0], ss16[4], ss16[2], 70);
                short[] ss17 = PanelLayout.dialogRect;
                DrawUtil.drawFrame(5, ss17[0] + 5, 5 + ss17[4], ss17[2] - 10, 60);
                short[] ss18 = PanelLayout.dialogRect;
                DrawUtil.drawFrame(5, ss18[0] + 5,
                        ss18[4] + 15 + 60 + PanelLayout.listGap + 5,
                        PanelLayout.dialogRect[2] - 10, areaHeight);
                short iconRes = DrawUtil.getIconRes(cellSpecs[selectedIndex], 0);
                int resHeight = BaseRes.getResHeight(iconRes, 0);
                int resWidth = BaseRes.getResWidth(iconRes, 0) + 5;
                short[] ss19 = PanelLayout.dialogRect;
                int iconX = ss19[0] + 10;
                StringBuilder titleBuilder = LayoutHelper.drawPngOffsetBuilder(60, resHeight, 2, ss19[4] + 5,
                        iconRes, iconX, 0);
                titleBuilder.append(dataUrls[selectedIndex]);
                titleBuilder.append("");
                String str2 = LayoutHelper.appendIntFormattedText(titleBuilder, famousTypes[selectedIndex],
                        1586, "", null, "");
                int textX = resWidth + left + 10;
                String str3 = LayoutHelper.appendFormattedBuilder(
                        148, "", null,
                        LayoutHelper.drawTextWithOffset(top, 35, 16777215,
                                LayoutHelper.drawTextWithOffset(top, 5, 8321219, str2, textX, 0)
                                        .append(LocalizedText.getText(1327, "", null))
                                        .append(DrawUtil.formatTime(remainingMillis(famousEndTimes[selectedIndex]) / 1000L))
                                        .toString(),
                                textX, 0),
                        "");
                String bracketsText = LayoutHelper.appendFormattedBuilder(
                        1984, "", null,
                        new StringBuilder(), "");
                String str7 = LayoutHelper.appendFormattedBuilder(
                        1969, "", null,
                        new StringBuilder(), "");
                int detailY = PanelLayout.dialogRect[4] + 15 + 60 + PanelLayout.listGap;
                String text;
                if (detailTab == 0) {
                    if (countdownMillis == -1L) {
                        text = LocalizedText.getText(1329, "", null);
                    } else {
                        StringBuilder ownBuilder = LayoutHelper.newBuilderWith(str3);
                        ownBuilder.append(ownName);
                        ownBuilder.append("");
                        ownBuilder.append(PageData.regionNames[ownRegion]);
                        ownBuilder.append(ownLevel);
                        ownBuilder.append("");
                        ownBuilder.append(ownValue);
                        ownBuilder.append("");
                        ownBuilder.append(bracketsText);
                        LayoutHelper.appendTextTripleVoid(ownBuilder, ownTitle, "\n", str7);
                        ownBuilder.append(blankText);
                        text = ownBuilder.toString();
                    }
                } else if (detailTab == 1) {
                    text = pageName;
                } else {
                    if (detailTab != 2) {
                        return;
                    }

                    StringBuilder nextBuilder;
                    if (packetType == 0) {
                        nextBuilder = LayoutHelper.newBuilderWith(str3);
                        nextBuilder.append(nextName);
                        nextBuilder.append("");
                        nextBuilder.append(PageData.regionNames[nextType]);
                        nextBuilder.append(nextLevel);
                        nextBuilder.append("");
                        nextBuilder.append(nextValue);
                        nextBuilder.append("");
                    } else if (packetType == 1) {
                        nextBuilder = LayoutHelper.newBuilderWith(str3);
                        nextBuilder.append(nextName);
                        nextBuilder.append("");
                        nextBuilder.append(PageData.regionNames[nextType]);
                        nextBuilder.append(nextLevel);
                        nextBuilder.append("");
                        nextBuilder.append(nextValue);
                        nextBuilder.append("");
                        nextBuilder.append(bracketsText);
                        nextBuilder.append(extraText);
                    } else if (packetType != 2) {
                        nextBuilder = new StringBuilder();
                        LayoutHelper.appendFormattedText(2073, "", null, nextBuilder, "");
                    } else {
                        nextBuilder = new StringBuilder();
                        LayoutHelper.appendFormattedText(1784, "", null, nextBuilder, "");
                        nextBuilder.append(nextName);
                        nextBuilder.append("");
                        nextBuilder.append(PageData.regionNames[nextType]);
                        nextBuilder.append(nextLevel);
                        nextBuilder.append("");
                        nextBuilder.append(nextValue);
                        nextBuilder.append("");
                    }
                    text = nextBuilder.toString();
                }
                int textLeft = left + 5;
                int textTop = detailY + 5;
                DrawUtil.drawWrappedText(text, textLeft, textTop, textLeft, textTop, innerWidth - 10, areaHeight - 10,
                        16777215, 0);
            } else if (panelId == 44) {
                drawFamousList();
            } else if (panelId != 45 && panelId != 46 && panelId != 47 && panelId != 48) {
                if (panelId == 50) {
                    GameAction.draw();
                }
            } else {
                InfoPopup.draw();
            }
        } else {
            InfoPopup.draw();
        }
    }
}
