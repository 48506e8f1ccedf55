package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.GameUi2;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;

public class VipPanel {
    public static String headerText;
    public static String affairLabel;
    public static short[] capLayout;
    public static byte[] toggleStates;
    public static String capLabel;
    public static String[] recordLines;
    public static short[] affairLayout;
    public static String emptyTextK;
    public static String autoHealText;
    public static String autoRetreatText;
    public static int capAmount;
    public static int selectedIndex2;
    public static int[] idList;
    public static boolean autoFlag;
    public static boolean autoBuyFlag;
    public static byte priorityFlag;
    public static String buyVipCommand;
    public static long lastBlinkTime;
    public static int touchY;
    public static int touchX;
    public static int labelWidth;
    public static short[] buttonOffsets;
    public static int selectedRow;
    public static int rowHeight;

    public static void drawAffairsPanel() {
        GameUi.drawDialogTextShort((short) 1016);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5,
                GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);

        // The first button's image depends on the selected entry's toggle: buttonOffsets[10] when
        // it is set, buttonOffsets[5] when it is 0. The same choice is made in each auto panel.
        if (toggleStates[selectedIndex2] != 0) {
            TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[0][0], AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[0][1],
                    buttonOffsets[10], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[0][0], AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[0][1], touchX, touchY)
                            ? 2 : 0);
        } else {
            TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[0][0], AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[0][1],
                    buttonOffsets[5], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[0][0], AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[0][1], touchX, touchY)
                            ? 2 : 0);
        }
        TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[1][0], AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[1][1],
                buttonOffsets[4], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[1][0], AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[1][1], touchX, touchY)
                        ? 2 : 0);
        TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[3][0], AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[3][1],
                buttonOffsets[7], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[3][0], AchieveRes.OverlayManager.getGroupPositions("autoaffairs")[3][1], touchX, touchY)
                        ? 2 : 0);
        // This button's hit test uses labelWidth and touchY as its width and height, so those
        // fields must already hold the label button size. The label text below is centred in that
        // same box.
        TipDialog.drawStateButton(41, affairLayout[0], affairLayout[1], -1, BaseInput.isPointAction(1, affairLayout[0], affairLayout[1], labelWidth, touchY)
                ? 2 : 0);
        BasePaint.setColor(65535);
        // The text is centred vertically in the box of height touchY. For example, with touchY 40
        // and font height 20 it is drawn 10 px below affairLayout[1].
        BasePaint.drawString(emptyTextK, LayoutHelper.centerTextX(emptyTextK, labelWidth, 2, affairLayout[0]), affairLayout[1] + (touchY - BasePaint.getFontHeight()) / 2, 0);

        // On limited platforms the header is wrapped into a narrower rect, and the affair label is
        // pushed down one extra font line to leave room for the wrap.
        if (RegisterPage.isLimitedPlatform()) {
            BasePaint.drawString(affairLabel, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 20 + BasePaint.getFontHeight() * 2, 0);
            BasePaint.drawStrRect(headerText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10, GameUi.dialogRect[0] + 10,
                    GameUi.dialogRect[4] + 10, GameUi.dialogRect[2] - 140, LayoutHelper.addFontLines(4, 8), 0);
        } else {
            BasePaint.drawString(affairLabel, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 20 + BasePaint.getFontHeight(), 0);
            BasePaint.drawString(headerText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10, 0);
        }

        // leftMargin is really the top y of the first radio row; topMargin is the text y that
        // centres a line on the radio icon's height.
        int leftMargin = LayoutHelper.addFontLines(2, GameUi.dialogRect[4] + 40);
        int topMargin = LayoutHelper.centerAlign(BaseRes.getResHeight(8551, 0), 2, leftMargin);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, leftMargin, 0);
        BasePaint.drawString(LocalizedText.getText(2542, "di_\u4f18\u5148\u4f4e\u7b49\u7ea7\u5efa\u7b51", null), 4 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0), topMargin, 0);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, leftMargin + (BasePaint.getFontHeight() * 3), 0);
        BasePaint.drawString(LocalizedText.getText(2543, "di_\u4f18\u5148\u9ad8\u7b49\u7ea7\u5efa\u7b51", null), (4 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0)), topMargin + (BasePaint.getFontHeight() * 3), 0);

        // Radio state: icon 8552 marks the chosen row over the 8551 background. A priorityFlag of
        // 0 selects the first, low-level row, and any other value selects the second. Each row is
        // three font heights apart.
        if (priorityFlag == 0) {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, leftMargin, 0);
        } else {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, leftMargin + (BasePaint.getFontHeight() * 3), 0);
        }
    }

    public static void drawAutoCapPanel() {
        GameUi.drawDialogTextShort((short) 1017);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5,
                GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);

        // Only when getCurPatForm() is 3 is the cap value drawn with a blinking cursor; on other
        // forms it is drawn as plain text.
        if (BaseExt.getCurPatForm() == 3) {
            long now = BaseUtil.getCurTime();
            // duration is measured against the old lastBlinkTime before it is reset, so the frame
            // that triggers the reset still uses the long gap and draws the blank.
            long duration = now - lastBlinkTime;
            if (duration >= 1000L) {
                lastBlinkTime = now;
            }
            // blinking cursor while the field is being edited
            String label;
            // Blink cycle: lastBlinkTime resets once a full 1000 ms has passed, so the cursor
            // shows for elapsed 0–500 ms and hides for 501–999 ms. It is shown only while the
            // toggle for the selected entry is 0.
            if (duration <= 500L && toggleStates[selectedIndex2] == 0) {
                label = capAmount + "|";
            } else {
                // A trailing space keeps the string one character longer in both blink states, the
                // same length as the "|" form.
                label = capAmount + " ";
            }
            TipDialog.drawTextLine(capLayout[0], capLayout[1], capLayout[2],
                    label, false);
        } else {
            TipDialog.drawTextLine(capLayout[0], capLayout[1], capLayout[2],
                    LayoutHelper.appendToString(new StringBuilder(), capAmount, ""), false);
        }

        BasePaint.setColor(65535);
        BasePaint.drawString(capLabel, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10, 0);
        BasePaint.drawStringRect(autoRetreatText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10 + TipDialog.getItemHeight(11),
                GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10 + TipDialog.getItemHeight(11),
                GameUi.dialogRect[2] - 20, 50);

        if (toggleStates[selectedIndex2] != 0) {
            TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autocap")[0][0], AchieveRes.OverlayManager.getGroupPositions("autocap")[0][1],
                    buttonOffsets[10], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autocap")[0][0], AchieveRes.OverlayManager.getGroupPositions("autocap")[0][1], touchX, touchY)
                            ? 2 : 0);
        } else {
            TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autocap")[0][0], AchieveRes.OverlayManager.getGroupPositions("autocap")[0][1],
                    buttonOffsets[5], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autocap")[0][0], AchieveRes.OverlayManager.getGroupPositions("autocap")[0][1], touchX, touchY)
                            ? 2 : 0);
        }
        TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autocap")[1][0], AchieveRes.OverlayManager.getGroupPositions("autocap")[1][1],
                buttonOffsets[4], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autocap")[1][0], AchieveRes.OverlayManager.getGroupPositions("autocap")[1][1], touchX, touchY)
                        ? 2 : 0);
        TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autocap")[2][0], AchieveRes.OverlayManager.getGroupPositions("autocap")[2][1],
                buttonOffsets[7], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autocap")[2][0], AchieveRes.OverlayManager.getGroupPositions("autocap")[2][1], touchX, touchY)
                        ? 2 : 0);

        int rowY = GameUi.dialogRect[4] + 60 + BasePaint.getFontHeight();
        int h1 = LayoutHelper.centerAlign(BaseRes.getResHeight(8551, 0), 2, rowY);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, rowY, 0);
        BasePaint.drawString(LocalizedText.getText(2536, "di_\u4f7f\u7528\u94dc\u94b1", null), 2 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0), h1, 0);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, rowY + BasePaint.getFontHeight() * 3, 0);
        BasePaint.drawString(LocalizedText.getText(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null), 2 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0), h1 + BasePaint.getFontHeight() * 3, 0);
        // When autoFlag is true the first row is marked; when it is false the second row is. There
        // is no unselected state.
        if (autoFlag) {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, rowY, 0);
        } else {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, rowY + BasePaint.getFontHeight() * 3, 0);
        }
    }

    public static void drawAutoSavePanel() {
        GameUi.drawDialogTextShort((short) 1003);
        TipDialog.drawFrame(5, GameUi.dialogRect[0] + 5, GameUi.dialogRect[4] + 5,
                GameUi.dialogRect[2] - 10, GameUi.dialogRect[5] - 10);

        if (toggleStates[selectedIndex2] != 0) {
            TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autosave")[0][0], AchieveRes.OverlayManager.getGroupPositions("autosave")[0][1],
                    buttonOffsets[10], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autosave")[0][0], AchieveRes.OverlayManager.getGroupPositions("autosave")[0][1], touchX, touchY)
                            ? 2 : 0);
        } else {
            TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autosave")[0][0], AchieveRes.OverlayManager.getGroupPositions("autosave")[0][1],
                    buttonOffsets[5], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autosave")[0][0], AchieveRes.OverlayManager.getGroupPositions("autosave")[0][1], touchX, touchY)
                            ? 2 : 0);
        }
        TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autosave")[1][0], AchieveRes.OverlayManager.getGroupPositions("autosave")[1][1],
                buttonOffsets[4], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autosave")[1][0], AchieveRes.OverlayManager.getGroupPositions("autosave")[1][1], touchX, touchY)
                        ? 2 : 0);
        TipDialog.drawStateButton(40, AchieveRes.OverlayManager.getGroupPositions("autosave")[2][0], AchieveRes.OverlayManager.getGroupPositions("autosave")[2][1],
                buttonOffsets[7], BaseInput.isPointAction(1, AchieveRes.OverlayManager.getGroupPositions("autosave")[2][0], AchieveRes.OverlayManager.getGroupPositions("autosave")[2][1], touchX, touchY)
                        ? 2 : 0);
        BasePaint.setColor(65535);

        BasePaint.drawString(autoHealText, GameUi.dialogRect[0] + 10, GameUi.dialogRect[4] + 10, 0);

        // h1 is the first row's y, taken from the header line plus 20. h2 centres the row text on
        // the radio icon.
        int h1 = LayoutHelper.belowFontLine(GameUi.dialogRect[4] + 10, 20);
        int h2 = LayoutHelper.centerAlign(BaseRes.getResHeight(8551, 0), 2, h1);
        String copperText = LocalizedText.getText(2536, "di_\u4f7f\u7528\u94dc\u94b1", null);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, h1, 0);
        BasePaint.drawString(copperText, 2 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0), h2, 0);
        String goldText = LocalizedText.getText(2537, "di_\u4f7f\u7528\u9ec4\u91d1", null);
        BaseRes.drawPng(8551, GameUi.dialogRect[0] + 30, h1 + BasePaint.getFontHeight() * 3, 0);
        BasePaint.drawString(goldText, 2 + (GameUi.dialogRect[0] + 30) + BaseRes.getResWidth(8551, 0), h2 + BasePaint.getFontHeight() * 3, 0);

        // When autoBuyFlag is true the first row is marked, otherwise the second; this follows the
        // same two-row layout as the other panels.
        if (autoBuyFlag) {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, h1, 0);
        } else {
            BaseRes.drawPng(8552, GameUi.dialogRect[0] + 30, h1 + BasePaint.getFontHeight() * 3, 0);
        }
    }

    public static void drawRecordList() {
        GameUi.drawDialogTextShort((short) 1006);
        BasePaint.setColor(65535);
        int firstX = GameUi.dialogRect[0] + 10;
        int firstY = GameUi.dialogRect[4] + 10;
        int scrollX = GameUi.dialogRect[0] + GameUi.dialogRect[2] - 20;
        // The scroll must run before offset is read, so this frame's scroll position is applied.
        // offset starts at the panel top minus the scroll amount held in slot 5.
        AchieveRes.OverlayManager.scrollInfoPanel("autoaddpower_record", scrollX, GameUi.dialogRect[4] + 10, GameUi.dialogRect[5] - 20);
        int offset = firstY - AchieveRes.OverlayManager.getInfoPanelData("autoaddpower_record")[5];
        for (int i = 0; i < recordLines.length; i++) {
            // drawStringRect returns the y after the wrapped text, so each record starts where the
            // previous one ended. Drawing is clipped to the panel rect.
            offset = BasePaint.drawStringRect(recordLines[i], 5 + firstX, offset, 5 + firstX, firstY, GameUi.dialogRect[2] - 30, GameUi.dialogRect[5] - 20);
        }
        // An empty list shows a placeholder line at the panel top instead.
        if (recordLines.length == 0) {
            BasePaint.setColor(65535);
            BasePaint.drawStringRect(LocalizedText.getText(2539, "di_\u6682\u65f6\u6ca1\u6709\u8bb0\u5f55", null), 5 + firstX, offset, 5 + firstX, firstY, GameUi.dialogRect[2] - 30, GameUi.dialogRect[5] - 20);
        }
        // The group is removed after drawing every frame. setupRecordList adds it again, so setup
        // has to run before this panel is used again.
        AchieveRes.OverlayManager.removeGroup("autoaddpower_record");
    }

    /**
     * This measures the wrapped height of every record at the dialog width minus 20. It then adds
     * one font line of padding so the last line can scroll fully into view.
     */
    public static void setupRecordList() {
        int totalHeight = 0;
        for (int i = 0; i < recordLines.length; i++) {
            totalHeight = LayoutHelper.addWrappedHeight(GameUi.dialogRect[2], -20, recordLines[i], totalHeight);
        }
        int totalHeight2 = totalHeight + BasePaint.getFontHeight();
        // Clearing these drops every previously registered info panel, not only this one, so only
        // the record panel stays registered.
        AchieveRes.OverlayManager.infoPanelIds = null;
        AchieveRes.OverlayManager.infoPanelData = null;
        AchieveRes.OverlayManager.addInfoPanel("autoaddpower_record", new short[]{
                (short) (GameUi.dialogRect[0] + 10), (short) (GameUi.dialogRect[4] + 10),
                (short) (GameUi.dialogRect[2] - 30), (short) (GameUi.dialogRect[5] - 20)
        });
        AchieveRes.OverlayManager.setInfoPanelRange("autoaddpower_record", GameUi.dialogRect[2], totalHeight2);
        AchieveRes.OverlayManager.setInfoPanelActive("autoaddpower_record", true);
        // The close button is created only when addGroup returns 0. It is placed touchX pixels in
        // from the dialog's right edge at the shared close-button y.
        if (AchieveRes.OverlayManager.addGroup("autoaddpower_record") == 0) {
            GameUi2.ButtonList.createButton("autoaddpower_record0", 17, 2547, 2547);
            AchieveRes.OverlayManager.addGroupItem("autoaddpower_record", "autoaddpower_record0", GameUi.dialogRect[0] + GameUi.dialogRect[2] - touchX, GameUi.closeY);
        }
    }
}
