package valneRen.gameHD;

import valneRen.game.GameUi;
import valneRen.gameHD.itemlist.OverlayManager;

public class RoleMainPanel {
    public static java.lang.String callComListName = "callcomlist";
    public static java.lang.String callComGroupName = "callcomgroup";
    public static byte currentPage = 1;
    public static int pageSize;
    public static byte modeType;
    public static long cooldownEnd;
    public static long[][] timeTable;
    public static long[][] levelValues2;
    public static byte filterMode;
    public static short[] itemIds;
    public static byte[] itemLevels;
    public static java.lang.String selectedName;
    public static int accepted;
    public static byte claimState;
    public static long[] callGroupValues;
    public static byte[] dataBuffer;
    public static java.lang.String[] itemNames;
    public static java.lang.String[] itemTitles;
    public static java.lang.String[] itemDescs;
    public static java.lang.String[] detailTexts;
    public static int itemCount;
    public static short[] callTargetIds;
    public static int calledCount;
    public static boolean[] enabledFlags2;
    public static short[] extraValues;
    public static int selectedIndex;
    public static java.lang.String[][] nameTable;
    public static java.lang.String[][] cachedStrings;
    public static boolean callRuleShown = false;
    public static java.lang.String[][] achieveLabels;
    public static int designWidth = 480;
    public static int titleHeight;
    public static int panelHeight = 400;
    public static int gapSize;
    public static int colorPalette[] = new int[]{};
    public static short maxScroll;
    public static int cellWidth;
    public static int cellHeight;
    public static int achieveOffset;
    public static int rowCount;
    public static short[] panelRect;
    public static short[] cellPadding;
    public static short panelBounds[];
    public static short[] rectB;
    
    public static void loadState(java.lang.String bufferName) {
        TipPanel.active = false;
        byte kind = scriptAPI.baseAPI.BaseIO.readByte(bufferName);
        java.lang.String message = scriptAPI.baseAPI.BaseIO.readUTF(bufferName);
        boolean isHard = scriptAPI.baseAPI.BaseIO.readBoolean(bufferName);
        modeType = isHard ? (byte) 2 : (byte) 1;
        if (kind == 1) {
            int messageId = modeType == 1 ? 2454 : 2455;
            java.lang.String formatted = valneRen.data.LocalizedText.getText(messageId, "", null);
            valneRen.game.TipDialog.showWrapped(formatted, 1);
            return;
        }
        valneRen.game.TipDialog.showWrapped(message, 1);
    }
    
    public static void drawPage2() {
        java.lang.String[] callPageKeys = {"callpageUp", "callpageidx", "callpagedown"};
        valneRen.gameHD.itemlist.OverlayManager.drawGroup(callComListName);
        scriptAPI.baseAPI.BasePaint.setFont(0, valneRen.game.GameUi.defaultFont);
        if (panelBounds == null) {
            short[] layout = valneRen.game.GameUi.computeLayout();
            short layoutX = layout[0];
            short layoutY = layout[1];
            short layoutW = layout[2];
            short layoutH = layout[3];
            panelRect = new short[]{
                (short) (layoutX + 25), 
                (short) (layoutY + valneRen.game.GameUi.listTop), 
                (short) (layoutW - 50), 
                (short) (layoutH - valneRen.game.GameUi.listTop - (TipPanel.getItemHeight(17) + 15 + 10 - 2))
            };
            panelBounds = new short[]{
                (short) (panelRect[0] + achieveOffset), 
                (short) (panelRect[1] + gapSize + GameUi.fontHeight + 30), 
                (short) (achieveOffset * 2 + (designWidth - 55)), 
                (short) (panelHeight - (titleHeight + 10 + GameUi.smallGap + 10) - (TipPanel.barHeight + 20) - 90)
            };
        }
        TipPanel.drawFrame(2, panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3]);
        if (callGroupValues == null) {
            java.lang.String msg2 = valneRen.data.LocalizedText.getText(253, "", null);
            scriptAPI.baseAPI.BasePaint.drawString(msg2, panelBounds[0] + 20, panelBounds[1] + 10, 0);
        }
        if (enabledFlags2 == null) {
            return;
        }
        if (calledCount >= maxScroll - 1) {
            enabledFlags2[22] = true;
        }
        int w0 = scriptAPI.baseAPI.BaseRes.getResWidth(8087, 0);
        int w1 = scriptAPI.baseAPI.BaseRes.getResWidth(12603, 0);
        scriptAPI.baseAPI.BaseRes.getResHeight(12603, 0);
        for (int i = 0; i < itemCount; i++) {
            java.lang.String cellKey = callComGroupName + "name" + i;
            int cellX = valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(callComGroupName, cellKey);
            int cellY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(callComGroupName, cellKey);
            scriptAPI.baseAPI.BaseRes.drawPng(8087, cellX, valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(callComGroupName, cellKey), 0);
            int itemIdx = (currentPage - 1) * pageSize + i;
            if (itemIds != null && itemIds[itemIdx] > 0) {
                if (scriptAPI.baseAPI.BaseRes.isResExist(itemIds[itemIdx])) {
                    scriptAPI.baseAPI.BaseRes.drawPng(itemIds[itemIdx], cellX + 5, cellY + 5, 0);
                } else {
                    scriptAPI.baseAPI.BaseRes.drawPng(8195, cellX + 5, cellY + 5, 0);
                }
                if (itemLevels[itemIdx] == 1) {
                    scriptAPI.baseAPI.BaseRes.drawPng(
                        12603, 
                        cellX + (w0 - w1) + 4, 
                        cellY + 4, 0
                    );
                }
            } else {
                scriptAPI.baseAPI.BaseRes.drawPng(8195, cellX + 5, cellY + 5, 0);
            }
            // the name is drawn just below the icon
            int nameOffset = cellHeight - scriptAPI.baseAPI.BaseRes.getResHeight(8195, 0) - 5;
            int colorIdx = 0;
            if ((currentPage - 1) * pageSize + i == maxScroll - 1) {
                if (calledCount >= maxScroll) {
                    colorIdx = dataBuffer[maxScroll - 1] - 1 >= 0 ? dataBuffer[(currentPage - 1) * pageSize + i] - 1 : 0;
                } else {
                    colorIdx = 4;
                }
            } else if (enabledFlags2[(currentPage - 1) * pageSize + i]) {
                colorIdx = dataBuffer[(currentPage - 1) * pageSize + i] - 1 >= 0 ? dataBuffer[(currentPage - 1) * pageSize + i] - 1 : 0;
            } else {
                colorIdx = 4;
            }
            scriptAPI.baseAPI.BasePaint.setColor(colorPalette[colorIdx]);
            if (itemNames != null) {
                int nameIdx = (currentPage - 1) * pageSize + i;
                if (nameIdx >= 0 && nameIdx < itemNames.length) {
                    java.lang.String iname = itemNames[nameIdx];
                    int itill = scriptAPI.baseAPI.BasePaint.getStringWidth(iname);
                    scriptAPI.baseAPI.BasePaint.drawString(
                        iname, 
                        (cellWidth - itill) / 2 + cellX, 
                        cellHeight + cellY - nameOffset, 0
                    );
                }
                if (!enabledFlags2[(currentPage - 1) * pageSize + i]) {
                    scriptAPI.baseAPI.BasePaint.fillAlphaRect(0, 60, cellX, cellY, scriptAPI.baseAPI.BaseRes.getResWidth(8087, 0), scriptAPI.baseAPI.BaseRes.getResHeight(8087, 0));
                }
                if (valneRen.game.GameSettings.gameStateFlagW && callRuleShown) {
                    for (int iss = 0; iss < valneRen.game.AchievePanel.dataCount; iss++) {
                        if (valneRen.game.AchievePanel.dataRewarded[iss] && valneRen.game.AchievePanel.dataTypes[iss] == callGroupValues[(currentPage - 1) * pageSize + i]) {
                            int qiuWidth = scriptAPI.baseAPI.BaseRes.getResWidth(8710, 0) / 2;
                            int xd = qiuWidth + cellX - 8;
                            int qiuHeight = scriptAPI.baseAPI.BaseRes.getResHeight(8710, 0) / 2;
                            int yd = qiuHeight + cellY - 12;
                            java.lang.String qiu = "callshow" + iss;
                            scriptAPI.baseAPI.BaseRes.newSprite(qiu, 8710, xd, yd);
                            scriptAPI.baseAPI.BaseRes.playSprite(qiu, 0, -1);
                            scriptAPI.baseAPI.BaseRes.runSprite(qiu);
                            scriptAPI.baseAPI.BaseRes.drawSprite(qiu, 0);
                        }
                    }
                }
            }
        }
        // page arrows, shown pressed while touched
        int tmpH = scriptAPI.baseAPI.BaseRes.getResWidth(10250, 0);
        int tmpHH = scriptAPI.baseAPI.BaseRes.getResHeight(10250, 0);
        int leftPadY = valneRen.gameHD.itemlist.OverlayManager.getGroupItemY(callComListName, callPageKeys[0]);
        boolean isUpPad = scriptAPI.baseAPI.BaseInput.getPointX() != -1 && TipPanel.isTouchIn(valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(callComListName, callPageKeys[0]), leftPadY, tmpH, tmpHH);
        boolean isDownPad = scriptAPI.baseAPI.BaseInput.getPointX() != -1 && TipPanel.isTouchIn(valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(callComListName, callPageKeys[2]), leftPadY, tmpH, tmpHH);
        scriptAPI.baseAPI.BaseRes.drawPng(isUpPad ? 10251 : 10250, valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(callComListName, callPageKeys[0]), leftPadY, 2);
        scriptAPI.baseAPI.BaseRes.drawPng(isDownPad ? 10251 : 10250, valneRen.gameHD.itemlist.OverlayManager.getGroupItemX(callComListName, callPageKeys[2]), leftPadY, 0);
        valneRen.game.GameUi.drawCountBarWide(scriptAPI.baseAPI.BaseUtil.getScreenW() / 2, leftPadY, currentPage, filterMode);
        scriptAPI.baseAPI.BasePaint.setColor(13468991);
        if (panelBounds != null) {
            
            int playListItemHeight = (panelRect[1] + gapSize) + ((panelBounds[1] - (panelRect[1] + gapSize)) - GameUi.fontHeight) / 2 + 4;
        
            int pfX = (panelRect[0] + panelRect[2]) - scriptAPI.baseAPI.BasePaint.getStringWidth("一一一一一一一一一");
        
            scriptAPI.baseAPI.BasePaint.setColor(16564306);
        
            scriptAPI.baseAPI.BasePaint.drawString(valneRen.data.LocalizedText.getText(2031, "", null), ((panelBounds[0] + cellPadding[0]) + cellPadding[2]), playListItemHeight, 0);
                
            java.lang.String userAddress;
            if (selectedName.equals("")) {
                userAddress = "" + valneRen.data.LocalizedText.getText(2274, "", null) + ">";
            } else {
                userAddress = "" + selectedName + "";
        
                if (cooldownEnd != java.lang.Long.MAX_VALUE && !(cooldownEnd <= 0L)) {
                    if (cooldownEnd > valneRen.PageMain.getCurTime()) {
                        long target = (cooldownEnd - valneRen.PageMain.getCurTime()) / 1000L;
                        userAddress = userAddress + " " + TipPanel.formatDuration(target);
                    }
                }
        
                if (itemNames != null) {
                    for (int tempI = 0; tempI < itemNames.length; tempI++) {
                        if (itemNames[tempI].equals(selectedName)) {
                            scriptAPI.baseAPI.BasePaint.setColor(colorPalette[(dataBuffer[tempI] - 1 >= 0 ? dataBuffer[tempI] - 1 : 0)]);
                            break;
                        }
                    }
                }
            }
        
            scriptAPI.baseAPI.BasePaint.drawString(userAddress, ((panelBounds[0] + cellPadding[0]) + cellPadding[2]) + scriptAPI.baseAPI.BasePaint.getStringWidth(valneRen.data.LocalizedText.getText(2031, "", null)), playListItemHeight, 0);
                
            scriptAPI.baseAPI.BasePaint.setColor(16564306);

            scriptAPI.baseAPI.BasePaint.drawString(valneRen.data.LocalizedText.getText(2429, "", null) + ": ", pfX, playListItemHeight, 0);
                
            if (callGroupValues != null) {
                java.lang.String u2 = calledCount >= maxScroll ? maxScroll + "/" + maxScroll : calledCount + "/" + maxScroll;
        
                scriptAPI.baseAPI.BasePaint.drawString(u2, scriptAPI.baseAPI.BasePaint.getStringWidth(valneRen.data.LocalizedText.getText(2429, "", null) + ": ") + pfX, playListItemHeight, 0);
            }

            if (detailTexts != null && OverlayManager.selectedAction == 1) {
                if (TipPanel.isPointerIn(panelBounds[0], panelBounds[1], panelBounds[2], panelBounds[3]) && claimState == 1) {
                    int idx = OverlayManager.selectedIndex;
                    if (dataBuffer != null) {
                        if (dataBuffer[(currentPage - 1) * pageSize + idx] >= 0 && dataBuffer[(currentPage - 1) * pageSize + idx] < 5) {
                            scriptAPI.baseAPI.BasePaint.setColor(colorPalette[dataBuffer[(currentPage - 1) * pageSize + idx]]);
                        }
                    }
                    java.lang.StringBuilder sb = new java.lang.StringBuilder();
                    sb.append(detailTexts[(currentPage - 1) * pageSize + idx]);
                    sb.append("\n");
                    sb.append(itemTitles[(currentPage - 1) * pageSize + idx]);
                    sb.append("").append(valneRen.data.LocalizedText.getText(2430, "", null)).append("");
                    java.lang.String msg = sb.append(itemDescs[(currentPage - 1) * pageSize + idx].equals("")
                            ? "" + valneRen.data.LocalizedText.getText(2274, "", null) + ">"
                            : itemDescs[(currentPage - 1) * pageSize + idx]).toString();
        
                    valneRen.gameHD.RoleMainPanel.drawPageItem(callComGroupName, msg);
                }
            }
        }
        scriptAPI.baseAPI.BasePaint.resetDefaultFont();
        scriptAPI.baseAPI.BaseRes.drawSprite("chenhaozhuanhuan", 0);
    }
}
