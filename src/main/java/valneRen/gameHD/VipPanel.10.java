package valneRen.gameHD;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.game.ExpeditionPanel;
import valneRen.game.GameUi;
import valneRen.game.TipDialog;
import valneRen.gameHD.itemlist.OverlayManager;

public class VipPanel {
	public static final short[][] menuItems;
    public static String buyVipCommand;
	public static short[] bytesA;
    public static short[] panelRectA;
    public static short[] panelBottomBounds;
    public static short[] capLayout;

    public static int[] entryIds;
    public static byte[] bytesK;

    public static int selectedIndex2;
    public static int lastIndex;
	
	public static int handleInfoPanel() {
		if (GameUi.handleReturnButton() == 0) {
			return 0;
		}
		// While a tip dialog is open it takes all input, and the panel stays open.
		if (TipDialog.isVisible()) {
			TipDialog.checkResult();
			return -1;
		}
		OverlayManager.updateInfoPanel("UNUPGRADE_SET_INFOPANEL");

		int action = TipDialog.pollInput();
		if (action == 0) {
			// Cleared on every press so a release without a fresh hit does nothing.
			lastIndex = -1;

			if (BaseInput.isPointerAction(1, panelRectA[0], panelRectA[1], panelRectA[2], panelRectA[3])) {
				TipDialog.beginTouch(panelRectA[0], panelRectA[1], panelRectA[2], panelRectA[3]);
				lastIndex = 1;
			}
			else if (BaseInput.isPointerAction(1, panelBottomBounds[0], panelBottomBounds[1], panelBottomBounds[2], panelBottomBounds[3])) {
				TipDialog.beginTouch(panelBottomBounds[0], panelBottomBounds[1], panelBottomBounds[2], panelBottomBounds[3]);
				lastIndex = 2;
			}
			else {
				short[] infoPanel = OverlayManager.getInfoPanelData("UNUPGRADE_SET_INFOPANEL");

				short panelX = infoPanel[0];
				short panelY = infoPanel[1];
				int panelW = infoPanel[2];
				short panelH = infoPanel[3];
				short messageBaseY = infoPanel[4];
				short scrollOffset = infoPanel[5];
				short initialX = infoPanel[6];
				short initialY = infoPanel[7];

				int totalItems = entryIds.length;
				int columns = 4;
				// Ceiling division: 10 entries in 4 columns give 2 full rows plus 1 partial, so 3
				// rows.
				int rows = totalItems / columns + (totalItems % columns == 0 ? 0 : 1);

				// Four 80-pixel slots take 320 pixels; the rest is split into 5 equal gaps (one
				// before each column and one after the last). A 480-wide panel gives 32-pixel
				// gaps.
				int slotWidth = (panelW - 320) / 5;

				int idx = 0;
				for (int row = 0; row < rows; row++) {
					for (int col = 0; col < columns; col++) {
						idx = row * columns + col;
						if (idx >= totalItems) {
							break;
						}
						// Left edge of the 80x80 slot in this column
						int slotX = LayoutHelper.cellX(slotWidth, 80, col, panelX, slotWidth);
						// Rows are 88 pixels apart (80 slot plus 8 gap), start 8 below the panel
						// top and move up by the scroll offset.
						int slotY = panelY + 8 + row * 88 - scrollOffset;
						// Only a slot at least partly inside the visible panel band can be
						// touched, so scrolled-out slots ignore pointer hits.
						if (slotY + 80 > panelY && slotY < panelY + panelH
								&& BaseInput.isPointerAction(1, slotX, slotY, 80, 80)) {
							TipDialog.beginTouch(slotX, slotY, 80, 80);
							// Slot hits are stored as index plus 10 so they never collide with the
							// button codes 1 and 2; the release branch subtracts 10 again.
							lastIndex = idx + 10;
							// This break leaves only the column loop; the row loop keeps running,
							// so a later matching row could overwrite the choice.
							break;
						}
					}
				}
			}
		}
		else if (action == 2) {
			if (lastIndex == 1) {
				return 1;
			}
			else if (lastIndex == 2) {
				return 0;
			}
			else if (lastIndex >= 10) {
				int idx = lastIndex - 10;
				if (idx >= 0) {
					// Flips the entry's flag between 0 and 1; this assumes the flag holds only 0
					// or 1.
					bytesK[idx] = (byte) (1 - bytesK[idx]);
				}
			}
		}

		return -1;
	}
	public static int handleHonestToggle() {
		// Operation type: 0 toggles the switch, 1 requests the record, 2 returns
		int opType = OverlayManager.handleGroupTouch("autoaddhonest");
		// Looks up this feature's slot (id 12) in the cost table; the toggle state at that slot
		// decides the switch direction and whether edits are blocked.
		selectedIndex2 = findIndex((short) 12, costRects);
		if (opType == 0) {
			// Flip the switch: 0 turns it off, 1 turns it on
			if (toggleStates[selectedIndex2] == 1) {
				sendItemSwitch((short) 12, 0);
			}
			else if (toggleStates[selectedIndex2] == 0) {
				sendItemSwitch((short) 12, 1);
			}
			return 0;
		}
		else if (opType == 1) {
			sendItemRecord((short) 12);
			TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
		}
		else if (opType == 2) {
			return 0;
		}

		// Check if copper coin is clicked
		int x1 = GameUi.dialogRect[0] + 30;
		int y1 = GameUi.dialogRect[4] + 50;
		int w1 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用铜钱");
		int h1 = BaseRes.getResHeight(8551, 0);
		y1 += BasePaint.getFontHeight();
		if (BaseInput.isPointAction(1, x1, y1, w1, h1)) {
			// Changing the currency is refused while the feature is running; the user has to stop
			// it first.
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				copperOn = true;
			}
		}
		
		// Check if gold coin is clicked
		int x2 = GameUi.dialogRect[0] + 30;
		int y2 = GameUi.dialogRect[4] + 50;
		int w2 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用黄金");
		int h2 = BaseRes.getResHeight(8551, 0);
		y2 = LayoutHelper.offsetY(4, y2);
		if (BaseInput.isPointAction(1, x2, y2, w2, h2)) {
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				copperOn = false;
			}
		}

		return -1;
	}
	public static int handleCapToggle() {
		// Operation type: 0 toggles the switch, 1 requests the record, 2 returns
		int opType = OverlayManager.handleGroupTouch("autocap");

		selectedIndex2 = findIndex((short) 13, costRects);
		if (opType == 0) {
			// Flip the switch: 0 turns it off, 1 turns it on
			if (toggleStates[selectedIndex2] == 1) {
				sendItemSwitch((short) 13, 0);
			}
			else if (toggleStates[selectedIndex2] == 0) {
				// Before turning on auto-capture, clamp the current value
				if (BaseExt.getCurPatForm() == 3) {
					if (capAmount < 40) {
						capAmount = 40;
					}
					else if (capAmount > 120) {
						capAmount = 120;
					}
				}
				sendItemSwitch((short) 13, 1);
			}
			return 0;
		}
		else if (opType == 1) {
			sendItemRecord((short) 13);
			TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
		}
		else if (opType == 2) {
			return 0;
		}

		// Form 3 uses an editbox that stays open and is re-read every frame while the feature is
		// off. Other forms read a one-shot input and clamp it.
		if (BaseExt.getCurPatForm() == 3) {
			// If auto-capture is off, set captured strength
			if (toggleStates[selectedIndex2] == 0) {
				// Get string from editbox
				String value = BaseInput.getText("autocap_inputtext", 
						new StringBuilder().append(capAmount).toString());
				capAmount = BaseUtil.intValue(value);
				// Open editbox 
				BaseInput.showText(1, "autocap_inputtext", "", 
						new StringBuilder().append(capAmount).toString(), 0, 0, 3, 1, false);
			}
		}
		else {
			String value = BaseInput.getText("autocap_inputtext");
			// Empty or non-numeric input is ignored, and capAmount keeps its previous value.
			if (!value.equals("") && BaseUtil.isDigital(value)) {
				int cap = BaseUtil.intValue(value);
				// Clamp the entered strength to 40-120
				if (capAmount != cap) {
					if (cap < 40) {
						capAmount = 40;
					}
					else if (cap > 120) {
						capAmount = 120;
					}
					else {
						capAmount = cap;
					}
					BaseInput.clearText("autocap_inputtext");
					BaseInput.clearState();
					return -1;
				}
			}
		}

		// Check if copper coin is clicked
		int x1 = GameUi.dialogRect[0] + 30;
		int y1 = GameUi.dialogRect[4] + 60;
		int w1 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用铜钱");
		int h1 = BaseRes.getResHeight(8551, 0);
		y1 += BasePaint.getFontHeight();
		if (BaseInput.isPointAction(1, x1, y1, w1, h1)) {
			// If currently in on status, don't allow modification
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				autoFlag = true;
			}
		}
		
		// Check if gold coin is clicked
		int x2 = GameUi.dialogRect[0] + 30;
		int y2 = GameUi.dialogRect[4] + 60;
		int w2 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用黄金");
		int h2 = BaseRes.getResHeight(8551, 0);
		y2 = LayoutHelper.offsetY(4, y2);
		if (BaseInput.isPointAction(1, x2, y2, w2, h2)) {
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				autoFlag = false;
			}
		}
		
		// Check if the amount field is clicked
		if (BaseInput.isPointAction(1, capLayout[0], capLayout[1], capLayout[2], capLayout[3])) {
			// If currently in on status, don't allow modification
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				// On form 3 the editbox is already shown by the per-frame code above, so a tap
				// only opens the input on other forms.
				if (BaseExt.getCurPatForm() != 3){
					BaseInput.showText("autocap_inputtext", 
							LocalizedText.getText(2531, "di_自动劝降", null), 
							new StringBuilder().append(capAmount).append("").toString(), 
							0, 1, 3, 1, false);
					BaseInput.clearState();
				}
			}
		}

		return -1;
	}
	/**
	 * Records the slot for id 10 before handing control to the expedition screen, which may read
	 * selectedIndex2.
	 */
	public static int handleDispatch() {
		selectedIndex2 = findIndex((short) 10, costRects);
		return ExpeditionPanel.updateExpedition();
	}
	public static int handleSaveToggle() {
		// Operation type: 0 toggles the switch, 1 requests the record, 2 returns
		int opType = OverlayManager.handleGroupTouch("autosave");
		selectedIndex2 = findIndex((short) 14, costRects);
		if (opType == 0) {
			// Flip the switch: 0 turns it off, 1 turns it on
			if (toggleStates[selectedIndex2] == 1) {
				sendItemSwitch((short) 14, 0);
			}
			else if (toggleStates[selectedIndex2] == 0) {
				sendItemSwitch((short) 14, 1);
			}
			return 0;
		}
		else if (opType == 1) {
			sendItemRecord((short) 14);
			TipDialog.showMessage(LocalizedText.getText(2538, "di_联网请求数据中", null));
		}
		else if (opType == 2) {
			return 0;
		}

		// Check if copper coin is clicked
		int x1 = GameUi.dialogRect[0] + 30;
		int y1 = GameUi.dialogRect[4] + 30;
		int w1 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用铜钱");
		int h1 = BaseRes.getResHeight(8551, 0);
		y1 += BasePaint.getFontHeight();
		if (BaseInput.isPointAction(1, x1, y1, w1, h1)) {
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				autoBuyFlag = true;
			}
		}
		
		// Check if gold coin is clicked
		int x2 = GameUi.dialogRect[0] + 30;
		int y2 = GameUi.dialogRect[4] + 30;
		int w2 = BaseRes.getResWidth(8551, 0) + 2 + 
				BasePaint.getStringWidth("使用黄金");
		int h2 = BaseRes.getResHeight(8551, 0);
		y2 = LayoutHelper.offsetY(4, y2);
		if (BaseInput.isPointAction(1, x2, y2, w2, h2)) {
			if (toggleStates[selectedIndex2] == 1) {
				TipDialog.showWrapped(LocalizedText.getText(2549, "di_请先中止再修改", null), 1);
				return -1;
			}
			else {
				autoBuyFlag = false;
			}
		}

		return -1;
	}
	/**
	 * Returns 0 when the record view's group touch reports 0 (closing it), and -1 to stay open.
	 */
	public static int handleAutoPowerRecord() {
        OverlayManager.updateInfoPanel("autoaddpower_record");
		int opType = OverlayManager.handleGroupTouch("autoaddpower_record");
		if (opType == 0) {
			return 0;
		}
		return -1;
	}
	
	public static byte[] toggleStates;
	public static long elapsedTime;
	public static short[] costRects;
	public static short[] flagsW;

	public static short[] extraPanelPos;

	public static int capAmount;
	public static boolean autoFlag;

	public static boolean autoBuyFlag;
	public static long lastBlinkTime;

	public static boolean copperOn;
}
