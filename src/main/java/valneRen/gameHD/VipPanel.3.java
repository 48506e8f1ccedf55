package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import app.text.LayoutHelper;
import valneRen.data.LocalizedText;
import valneRen.game.GameUi;
import valneRen.game.RegisterPage;
import valneRen.game.TipDialog;
import valneRen.game.ExpeditionPanel;
import valneRen.game.dispatch.ButtonList;
import valneRen.gameHD.itemlist.OverlayManager;

/**
 * Panel state for the automatic features; every field is static, so one packet's values stay until
 * a later packet replaces them.
 */
public class VipPanel {
	public static byte[] entryFlags;
	public static byte selectedIndex;
	public static byte cursorState;
	public static byte[] toggleStates;
	public static boolean autoDisabled;
	public static byte filterFlag;
	public static byte priorityFlag;
	public static int enabledCount;
	public static long copperCost;
	public static short[] buttonRect0;
	public static long goldCost;
	public static short[] buttonRect1;
	public static String labelA;
	public static short[] buttonRect2;
	public static short[] padding;
	public static short[] buttonRect3;
	public static short[] buttonRect4;
	public static short[] buttonRect5;
	public static short[] autoBtnPos1;
	public static short[] buttonRect6;
	public static int powerThreshold;
	public static short[] buttonRect7;
	public static short[] buttonRect8;
	public static int indexA;
	public static boolean copperOn;
	public static int counterJ;
	public static short[] affairLayout;
	public static int subState;
	public static int listOffset;
	public static byte batchSize;
	public static short[] capLayout;
	public static int capAmount;
	public static boolean autoFlag;
	public static int counterR2;
	public static int[] affairIds;
	public static long[] armyTimes;
	public static String[] affairNames;
	public static short[] armyAttackTimeOffsets;
	public static byte affairCount;
	public static short[] armySlots;
	public static byte affairIndex;
	public static int armyCounter;
	public static int[] levelIds;
	public static String[] levelNames;
	public static short[] costRects;
	public static int screenWidth = BaseUtil.getScreenW();
	public static int touchX;
	public static int coinCount;
	public static int labelWidth;
	public static String headerText;
	public static int selectedIndex2;
	public static short[] buttonOffsets;
	public static String titleText;
	public static final String affairLabel;
	public static String emptyTextK;
	public static String emptyTextU;
	public static int lastCount;
	public static int armyTarget;
	public static int armyDuration;
	public static long armySeed;
	public static byte armyFlag;
	public static byte armyExtra;
	public static String capLabel;
	public static boolean autoBuyFlag;

	/** Reads the server's answer for one of the automatic features and sets up its panel. */
	public static void readPacket(String data) {
		// A status byte of -1 means the server sent an error message in place of the usual
		// payload; nothing else is read after it.
		byte ret = BaseIO.readByte(data);
		if (ret == -1) {
			TipDialog.showWrapped(BaseIO.readUTF(data), 1);
			// Set after showing the tip so the error dialog cannot be dismissed through the normal
			// close path.
			TipDialog.closable = false;
			return;
		}
		// The command code picks the feature, and with it both the payload layout and the panel to
		// build.
		short cmd = BaseIO.readShort(data);
		if (cmd == 1) {
			VipPanel.labelA = BaseIO.readUTF(data);
			VipPanel.copperCost = BaseIO.readLong(data);
			VipPanel.goldCost = BaseIO.readLong(data);
			// These two longs are part of the payload and must be read to keep the stream position
			// in step, even though the values are dropped.
			BaseIO.readLong(data);
			BaseIO.readLong(data);
			VipPanel.indexA = 1;
			VipPanel.counterJ = 0;
			String[] btnKeys1 = { "oneadd_coin", "oneadd_gold", "oneadd_return" };
			// The group is removed before it is added again, so a repeated packet rebuilds the
			// buttons instead of adding a second set.
			OverlayManager.removeGroup("oneaddhonest", true);
			OverlayManager.addGroup("oneaddhonest");
			ButtonList.placeStyledButton(btnKeys1[0], 18, VipPanel.buttonOffsets[3], VipPanel.buttonOffsets[3]);
			OverlayManager.addGroupItem("oneaddhonest", btnKeys1[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeStyledButton(btnKeys1[1], 18, VipPanel.buttonOffsets[2], VipPanel.buttonOffsets[2]);
			OverlayManager.addGroupItem("oneaddhonest", btnKeys1[1], (VipPanel.screenWidth - VipPanel.labelWidth) / 2, GameUi.closeY);
			ButtonList.placeStyledButton(btnKeys1[2], 17, VipPanel.buttonOffsets[7], VipPanel.buttonOffsets[7]);
			OverlayManager.addGroupItem("oneaddhonest", btnKeys1[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			VipPanel.subState = 0;
		} else if (cmd == 12) {
			byte status = BaseIO.readByte(data);
			byte warehouseFull = BaseIO.readByte(data);
			// findIndex maps the command code to a slot in toggleStates; each feature stores its
			// on/off byte under its own command code.
			short idx = findIndex((short) 12, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			// copperOn is true only when the byte is zero.
			VipPanel.copperOn = warehouseFull == 0;
			VipPanel.indexA = 1;
			// counterJ records which feature panel is showing; every branch sets its own value
			// together with indexA = 1.
			VipPanel.counterJ = 7;
			initAutoHonestButtons();
		} else if (cmd == 5) {
			byte status = BaseIO.readByte(data);
			short honestThreshold = BaseIO.readShort(data);
			short idx = findIndex((short) 5, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.powerThreshold = honestThreshold;
			VipPanel.indexA = 1;
			VipPanel.counterJ = 2;
			String[] btnKeys2 = { "auto_open", "auto_record", "auto_return" };
			OverlayManager.removeGroup("autoaddpower", true);
			OverlayManager.addGroup("autoaddpower");
			ButtonList.placeButton(btnKeys2[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaddpower", btnKeys2[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys2[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaddpower", btnKeys2[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			ButtonList.placeButton(btnKeys2[2], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaddpower", btnKeys2[2], GameUi.dialogRect[2] - VipPanel.coinCount + GameUi.dialogRect[0], GameUi.closeY);
			// The width of two sample characters plus 10 pixels of padding sizes the input box
			// beside the title text.
			short h = (short) (BasePaint.getStringWidth("点点") + 10);
			VipPanel.autoBtnPos1 = new short[] {
				(short) (GameUi.dialogRect[0] + 10 + BasePaint.getStringWidth(VipPanel.titleText)),
				(short) (GameUi.dialogRect[4] + 20 + (BasePaint.getFontHeight() - TipDialog.getItemHeight(11)) / 2),
				h,
				(short) TipDialog.getItemHeight(11)
			};
			VipPanel.subState = 0;
			// The old input text and input state are cleared so that a value typed for an earlier
			// panel does not carry over.
			BaseInput.clearText("autoaddpower_inputtext");
			BaseInput.clearState();
		} else if (cmd == 6) {
			byte preferredId = BaseIO.readByte(data);
			byte maxTimes = BaseIO.readByte(data);
			byte status = BaseIO.readByte(data);
			VipPanel.affairIndex = 0;
			// One extra entry is reserved at index 0 for the "no priority" choice, so a server
			// count of 3 gives 4 entries. A server count of 127 overflows the byte cast and gives
			// a negative length.
			VipPanel.affairCount = (byte) (BaseIO.readByte(data) + 1);
			VipPanel.affairIds = new int[VipPanel.affairCount];
			VipPanel.affairNames = new String[VipPanel.affairCount];
			// Index 0 holds the id -1, so it cannot match a real id sent by the server.
			VipPanel.affairIds[0] = -1;
			VipPanel.affairNames[0] = LocalizedText.getText(2573, "di_不需优先", null);
			for (int i = 1; i < VipPanel.affairCount; i++) {
				VipPanel.affairIds[i] = BaseIO.readInt(data);
				VipPanel.affairNames[i] = BaseIO.readUTF(data);
				// The byte preferredId is widened to int for the comparison. If no id matches,
				// affairIndex stays 0, which selects "no priority".
				if (VipPanel.affairIds[i] == preferredId) {
					VipPanel.affairIndex = (byte) i;
				}
			}
			short idx = findIndex((short) 6, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.batchSize = maxTimes;
			VipPanel.emptyTextK = VipPanel.affairNames[VipPanel.affairIndex];
			VipPanel.indexA = 1;
			VipPanel.counterJ = 3;
			String[] btnKeys3 = { "autoaffair_open", "autoaffair_record", "autoaffair_choosebuild", "autoaffair_return" };
			OverlayManager.removeGroup("autoaffairs", true);
			OverlayManager.addGroup("autoaffairs");
			ButtonList.placeButton(btnKeys3[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaffairs", btnKeys3[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys3[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaffairs", btnKeys3[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			int w3 = LayoutHelper.textWidthSum(VipPanel.affairLabel, GameUi.dialogRect[0] + 10, 10);
			int h3 = GameUi.dialogRect[4] + 10;
			// On limited platforms the choose button is pinned 120 pixels left of the dialog's
			// right edge and does not follow the label width.
			if (RegisterPage.isLimitedPlatform()) {
				w3 = GameUi.dialogRect[0] + GameUi.dialogRect[2] - 120;
			}
			VipPanel.affairLayout = new short[] {(short) w3, (short) h3};
			ButtonList.placeButton(btnKeys3[2], VipPanel.labelWidth, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaffairs", btnKeys3[2], VipPanel.affairLayout[0], VipPanel.affairLayout[1]);
			ButtonList.placeButton(btnKeys3[3], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoaffairs", btnKeys3[3], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			VipPanel.subState = 0;
		} else if (cmd == 7) {
			byte status = BaseIO.readByte(data);
			byte slotTypes = BaseIO.readByte(data);
			byte townPriority = BaseIO.readByte(data);
			byte armyIds = BaseIO.readByte(data);
			byte count = (byte) (BaseIO.readByte(data) + 1);
			// cursorState holds the list length, index 0 included, and the loop below uses it as
			// its bound.
			VipPanel.cursorState = count;
			VipPanel.selectedIndex = 0;
			VipPanel.levelIds = new int[count];
			VipPanel.levelNames = new String[count];
			VipPanel.entryFlags = new byte[count];
			VipPanel.levelIds[0] = -1;
			VipPanel.levelNames[0] = LocalizedText.getText(2573, "di_不需优先", null);
			VipPanel.enabledCount = 0;
			for (int i = 1; i < VipPanel.cursorState; i++) {
				VipPanel.levelIds[i] = BaseIO.readInt(data);
				VipPanel.levelNames[i] = BaseIO.readUTF(data);
				// The first byte read is matched against the level ids to find the preselected
				// entry. The fourth byte is what gets stored in toggleStates.
				if (VipPanel.levelIds[i] == status) {
					VipPanel.selectedIndex = (byte) i;
				}
				byte flag = BaseIO.readByte(data);
				VipPanel.entryFlags[i] = flag;
				// enabledCount counts only the entries whose flag is exactly 1. Entry 0 is never
				// counted and its flag stays 0.
				if (flag == 1) {
					VipPanel.enabledCount++;
				}
			}
			short idx = findIndex((short) 7, VipPanel.costRects);
			VipPanel.toggleStates[idx] = armyIds;
			VipPanel.filterFlag = slotTypes;
			VipPanel.priorityFlag = townPriority;
			VipPanel.emptyTextU = VipPanel.levelNames[VipPanel.selectedIndex];
			VipPanel.indexA = 1;
			VipPanel.counterJ = 4;
			short rx = GameUi.dialogRect[0];
			short ry = GameUi.dialogRect[4];
			short rw = GameUi.dialogRect[2];
			short rh = GameUi.dialogRect[5];
			int btnSz1W = TipDialog.getItemWidth(40);
			int btnSz1H = TipDialog.getItemHeight(40);
			// Only the height of item 41 is used; the call for its width has no stored result.
			TipDialog.getItemWidth(41);
			int btnSz2H = TipDialog.getItemHeight(41);
			// Row 1 sits 10 pixels below the bottom of the dialog area; for example ry 100 and rh
			// 300 give y = 410.
			int yRow1 = rh + ry + 10;
			// The fifth element, 40, is the item id whose size these rectangles take.
			VipPanel.buttonRect0 = new short[] {rx, (short) yRow1, (short) btnSz1W, (short) btnSz1H, (short) 40};
			VipPanel.buttonRect1 = new short[] {(short) LayoutHelper.quotientSumSimple(rw, btnSz1W, 2, rx), (short) yRow1, (short) btnSz1W, (short) btnSz1H, (short) 40};
			int rightX = rx + rw - btnSz1W;
			VipPanel.buttonRect2 = new short[] {(short) rightX, (short) yRow1, (short) btnSz1W, (short) btnSz1H, (short) 40};
			int yRow2 = ry + 20;
			VipPanel.buttonRect3 = new short[] {(short) (rightX - 10), (short) yRow2, (short) btnSz1W, (short) btnSz1H, (short) 40};
			int yRow3 = yRow2 + btnSz2H + 20;
			VipPanel.buttonRect4 = new short[] {(short) (rightX - 10), (short) yRow3, (short) btnSz1W, (short) btnSz1H, (short) 40};
			int imgX = rx + 10;
			int resH = BaseRes.getResHeight(8551, 0);
			int imgY = yRow3 + btnSz2H + 20 + 30;
			// Each image cell is half the dialog width wide, so the two cells side by side fill
			// one row.
			VipPanel.buttonRect5 = new short[] {(short) imgX, (short) imgY, (short) (rw / 2), (short) resH};
			int imgX2 = LayoutHelper.quotientSumOffset(rw, -20, 2, imgX);
			VipPanel.buttonRect6 = new short[] {(short) imgX2, (short) imgY, (short) (rw / 2), (short) resH};
			int imgY2 = LayoutHelper.sumWithSpacing(imgY, resH, 20, 30);
			VipPanel.buttonRect7 = new short[] {(short) imgX, (short) imgY2, (short) (rw / 2), (short) resH};
			VipPanel.buttonRect8 = new short[] {(short) imgX2, (short) imgY2, (short) (rw / 2), (short) resH};
			// A lastCount of -1 can never equal a real count, so the first comparison after a new
			// packet always differs.
			VipPanel.lastCount = -1;
			VipPanel.subState = 0;
		} else if (cmd == 9) {
			byte status = BaseIO.readByte(data);
			boolean disableMode = BaseIO.readByte(data) == 0;
			VipPanel.autoDisabled = disableMode;
			short idx = findIndex((short) 9, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.indexA = 1;
			VipPanel.counterJ = 6;
			String[] btnKeys5 = { "autohelp_open", "autohelp_record", "autohelp_return" };
			OverlayManager.removeGroup("autohelparmy", true);
			OverlayManager.addGroup("autohelparmy");
			ButtonList.placeButton(btnKeys5[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autohelparmy", btnKeys5[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys5[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autohelparmy", btnKeys5[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			ButtonList.placeButton(btnKeys5[2], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autohelparmy", btnKeys5[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			VipPanel.subState = 0;
		} else if (cmd == 8) {
			byte status = BaseIO.readByte(data);
			VipPanel.armyTarget = BaseIO.readInt(data);
			VipPanel.armyDuration = BaseIO.readInt(data);
			VipPanel.armySeed = BaseIO.readLong(data);
			VipPanel.armyFlag = BaseIO.readByte(data);
			byte count = BaseIO.readByte(data);
			short idx = findIndex((short) 8, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			// When count is 0 or less, the army arrays keep the values from the previous packet,
			// and those older arrays are what enterScene receives.
			if (count > 0) {
				VipPanel.armyTimes = new long[count];
				VipPanel.armyAttackTimeOffsets = new short[count];
				VipPanel.armySlots = new short[count];
				for (int i = 0; i < count; i++) {
					VipPanel.armyTimes[i] = BaseIO.readLong(data);
					VipPanel.armyAttackTimeOffsets[i] = BaseIO.readShort(data);
					VipPanel.armySlots[i] = BaseIO.readShort(data);
				}
			}
			VipPanel.selectedIndex2 = findIndex((short) 8, VipPanel.costRects);
			// 100 selects this feature's scene in ExpeditionPanel; the command 10 branch passes
			// 101 to the same call.
			ExpeditionPanel.enterScene(VipPanel.armyTimes, 100, VipPanel.armyTarget, VipPanel.armyDuration, VipPanel.armySeed, VipPanel.armyFlag);
			VipPanel.indexA = 1;
			VipPanel.counterJ = 5;
			VipPanel.armyCounter = 0;
		} else if (cmd == 10) {
			byte status = BaseIO.readByte(data);
			VipPanel.armyTarget = BaseIO.readInt(data);
			VipPanel.armyDuration = BaseIO.readInt(data);
			VipPanel.armySeed = BaseIO.readLong(data);
			VipPanel.armyFlag = BaseIO.readByte(data);
			byte count = BaseIO.readByte(data);
			short idx = findIndex((short) 10, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			if (count > 0) {
				VipPanel.armyTimes = new long[count];
				VipPanel.armyAttackTimeOffsets = new short[count];
				VipPanel.armySlots = new short[count];
				for (int i = 0; i < count; i++) {
					VipPanel.armyTimes[i] = BaseIO.readLong(data);
					VipPanel.armyAttackTimeOffsets[i] = BaseIO.readShort(data);
					VipPanel.armySlots[i] = BaseIO.readShort(data);
				}
			}
			// armyExtra is read only after the whole list, because in this payload it follows the
			// entries.
			VipPanel.armyExtra = BaseIO.readByte(data);
			VipPanel.selectedIndex2 = findIndex((short) 10, VipPanel.costRects);
			ExpeditionPanel.enterScene(VipPanel.armyTimes, 101, VipPanel.armyTarget, VipPanel.armyDuration, VipPanel.armySeed, VipPanel.armyFlag);
			VipPanel.indexA = 1;
			VipPanel.counterJ = 8;
		} else if (cmd == 13) {
			byte status = BaseIO.readByte(data);
			short count = BaseIO.readShort(data);
			// autoFlag is true when the byte is zero, the same inverted reading used by commands 9
			// and 14.
			boolean warehouseFull = BaseIO.readByte(data) == 0;
			short idx = findIndex((short) 13, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.capAmount = count;
			VipPanel.autoFlag = warehouseFull;
			VipPanel.indexA = 1;
			VipPanel.counterJ = 9;
			String[] btnKeys10 = { "autocap_open", "autocap_record", "autocap_return" };
			OverlayManager.removeGroup("autocap", true);
			OverlayManager.addGroup("autocap");
			ButtonList.placeButton(btnKeys10[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autocap", btnKeys10[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys10[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autocap", btnKeys10[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			ButtonList.placeButton(btnKeys10[2], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autocap", btnKeys10[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			int w10 = LayoutHelper.textWidthSum(VipPanel.capLabel, GameUi.dialogRect[0] + 10, 5);
			int h10 = GameUi.dialogRect[4] + 10;
			VipPanel.capLayout = new short[] {
				(short) w10,
				(short) (h10 + (BasePaint.getFontHeight() - TipDialog.getItemHeight(11)) / 2),
				(short) (BasePaint.getStringWidth("8888") + 20),
				(short) TipDialog.getItemHeight(11)
			};
			VipPanel.subState = 0;
			BaseInput.clearText("autocap_inputtext");
			BaseInput.clearState();
		} else if (cmd == 14) {
			byte status = BaseIO.readByte(data);
			boolean disableMode = BaseIO.readByte(data) == 0;
			short idx = findIndex((short) 14, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.autoBuyFlag = disableMode;
			VipPanel.indexA = 1;
			VipPanel.counterJ = 10;
			String[] btnKeys11 = { "autosave_open", "autosave_record", "autosave_return" };
			OverlayManager.removeGroup("autosave", true);
			OverlayManager.addGroup("autosave");
			ButtonList.placeButton(btnKeys11[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autosave", btnKeys11[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys11[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autosave", btnKeys11[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			ButtonList.placeButton(btnKeys11[2], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autosave", btnKeys11[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			VipPanel.subState = 0;
		} else if (cmd == 18) {
			byte status = BaseIO.readByte(data);
			short idx = findIndex((short) 18, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			VipPanel.indexA = 1;
			VipPanel.counterJ = 11;
			// This branch sets closable itself and then returns early, so it skips the shared
			// assignment at the end of the method.
			TipDialog.closable = false;
			String[] btnKeys12 = { "autoDonate_open", "autoDonate_record", "autoDonate_return" };
			OverlayManager.removeGroup("autoDonate", true);
			OverlayManager.addGroup("autoDonate");
			ButtonList.placeButton(btnKeys12[0], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoDonate", btnKeys12[0], GameUi.dialogRect[0], GameUi.closeY);
			ButtonList.placeButton(btnKeys12[1], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoDonate", btnKeys12[1], LayoutHelper.quotientSumSimple(GameUi.dialogRect[2], VipPanel.coinCount, 2, GameUi.dialogRect[0]), GameUi.closeY);
			ButtonList.placeButton(btnKeys12[2], VipPanel.coinCount, VipPanel.touchX);
			OverlayManager.addGroupItem("autoDonate", btnKeys12[2], GameUi.dialogRect[0] + GameUi.dialogRect[2] - VipPanel.coinCount, GameUi.closeY);
			// Only this branch resets counterR2, and it does so on every packet for this feature.
			VipPanel.counterR2 = 0;
			return;
		} else if (cmd == 20) {
			byte status = BaseIO.readByte(data);
			short idx = findIndex((short) 20, VipPanel.costRects);
			VipPanel.toggleStates[idx] = status;
			byte entryCount = BaseIO.readByte(data);
			// An entryCount of 0 gives empty arrays and skips the loop. A negative byte makes the
			// array allocation throw.
			byte[] defaultFlags = new byte[entryCount];
			String[] entryNames = new String[entryCount];
			short[] entryScores = new short[entryCount];
			short[] powerVals = new short[entryCount];
			short[] donateVals = new short[entryCount];
			short[] flagVals = new short[entryCount];
			for (int i = 0; i < entryCount; i++) {
				defaultFlags[i] = 0;
				entryNames[i] = BaseIO.readUTF(data);
				powerVals[i] = BaseIO.readShort(data);
				donateVals[i] = BaseIO.readShort(data);
				// The boolean comes between the two shorts in the stream; the read order has to
				// follow the payload exactly.
				boolean local = BaseIO.readBoolean(data);
				entryScores[i] = BaseIO.readShort(data);
				flagVals[i] = (short) (local ? 1 : 0);
			}
			VipPanel.indexA = 1;
			VipPanel.counterJ = 12;
			initLayout(defaultFlags, entryNames, entryScores, powerVals, donateVals, flagVals);
		} else {
			// Unknown commands return here without changing any state and without touching
			// closable.
			return;
		}
		// Every handled branch that does not return early ends here, so the feature dialog cannot
		// be closed the normal way.
		TipDialog.closable = false;
	}
}
