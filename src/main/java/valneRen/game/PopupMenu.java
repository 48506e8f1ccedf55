/*
 * Opens a popup menu for a button code when a tap passes isTapOutside, then sizes and anchors the
 * popup around the tap point. open looks up the code in one group of menuCodes, takes the matching
 * row of menuMultiDim as the item texts, derives two sizing values from the extra string, and
 * builds panelRect and anchor. isTapOutside builds its exclusion rectangles lazily and caches them
 * in static fields. All state is static, so only one popup exists at a time.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import valneRen.data.GameDataStore;
import valneRen.data.LocalizedText;

public class PopupMenu {
	// 菜单分组：-1=无弹窗, 0/1=menuCodes 中的分组
	public static byte panelType = -1;
	public static int itemIndex = -1;
	public static int selectedCode = -1;
	public static String[] itemTexts;
	public static String extraInfo;
	public static String[] extraParts;
	// 各分组各按钮代码对应的菜单文本
	public static String[][][] menuMultiDim = {
		{
			{LocalizedText.getText(973, "", null), LocalizedText.getText(974, "", null), LocalizedText.getText(975, "", null), LocalizedText.getText(976, "", null)},
			{LocalizedText.getText(977, "", null), LocalizedText.getText(978, "", null), LocalizedText.getText(979, "", null)},
			{LocalizedText.getText(980, "", null), LocalizedText.getText(981, "", null), LocalizedText.getText(982, "", null)},
			{LocalizedText.getText(804, "", null), LocalizedText.getText(983, "", null), LocalizedText.getText(984, "", null), LocalizedText.getText(985, "", null)},
			{LocalizedText.getText(986, "", null), LocalizedText.getText(987, "", null), LocalizedText.getText(988, "", null)},
			{LocalizedText.getText(989, "", null), LocalizedText.getText(990, "", null), LocalizedText.getText(991, "", null)},
			{LocalizedText.getText(992, "", null), LocalizedText.getText(993, "", null), LocalizedText.getText(994, "", null)},
			{LocalizedText.getText(995, "", null), LocalizedText.getText(996, "", null), LocalizedText.getText(997, "", null)},
			{LocalizedText.getText(727, "", null), LocalizedText.getText(998, "", null), LocalizedText.getText(999, "", null), LocalizedText.getText(1000, "", null), LocalizedText.getText(1001, "", null)}
		},
		{
			{LocalizedText.getText(1002, "", null), LocalizedText.getText(1003, "", null) + "" + LocalizedText.getText(1004, "", null), LocalizedText.getText(1005, "", null)},
			{LocalizedText.getText(1972, "", null), LocalizedText.getText(1006, "", null), LocalizedText.getText(1007, "", null)},
			{LocalizedText.getText(1008, "", null), LocalizedText.getText(1009, "", null), LocalizedText.getText(1010, "", null), LocalizedText.getText(1011, "", null)},
			{LocalizedText.getText(1012, "", null), LocalizedText.getText(1013, "", null), LocalizedText.getText(1014, "", null)},
			{LocalizedText.getText(1015, "", null), LocalizedText.getText(1016, "", null), LocalizedText.getText(1017, "", null), LocalizedText.getText(1018, "", null)},
			{LocalizedText.getText(1019, "", null), LocalizedText.getText(1020, "", null), LocalizedText.getText(1021, "", null), LocalizedText.getText(1022, "", null)},
			{LocalizedText.getText(1023, "", null), LocalizedText.getText(1024, "", null), LocalizedText.getText(1025, "", null), LocalizedText.getText(1026, "", null)},
			{LocalizedText.getText(1027, "", null), LocalizedText.getText(1028, "", null), LocalizedText.getText(1029, "", null)},
			{LocalizedText.getText(1030, "", null), LocalizedText.getText(1031, "", null), LocalizedText.getText(1032, "", null)},
			{LocalizedText.getText(1033, "", null), LocalizedText.getText(1034, "", null), LocalizedText.getText(1035, "", null), LocalizedText.getText(1036, "", null)}
		}
	};
	/**
	 * Indexed in the same way as menuMultiDim: the i-th code of group g selects
	 * menuMultiDim[g][i]. Group 0 is empty, so no code matches there.
	 */
	public static short[][] menuCodes = {
		{},
		{0,1,2,3,4,5,6,7,8,9}
	};
	// 弹窗高度
	public static short panelHeight = -1;
	// 弹窗矩形：x, y, 宽, 高
	public static short[] panelRect;
	/**
	 * Bit 1 is set when the tap is in the right third of the screen, and bit 2 when it is in the
	 * top third.
	 */
	public static byte anchor;
	public static boolean isClick;
	public static long clickTime = -1L;
	public static boolean isVisible;
	public static short[] moreDisplayRect;
	public static short[] autoRefreshRect;
	public static short[][] bottomDisplayRect;

	// 打开弹窗菜单
	public static boolean open(int position, int buttonCode, String extra, int tapX, int tapY) {
		// Only groups 0 and 1 exist. The open is also refused when isTapOutside rejects the tap,
		// or while GuideData.state is 0.
		if (position < 0 || position >= 2 || !isTapOutside(tapX, tapY) || GuideData.state == 0) {
			return false;
		}
		int index = -1;
		for (int i = 0; i < menuCodes[position].length; i++) {
			if (menuCodes[position][i] == buttonCode) {
				index = i;
				break;
			}
		}
		if (index < 0) {
			return false;
		}
		itemTexts = null;
		extraInfo = null;
		extraParts = null;
		panelRect = null;
		isVisible = true;
		panelType = (byte) position;
		itemIndex = index;
		itemTexts = menuMultiDim[panelType][itemIndex];
		extraInfo = extra;
		selectedCode = buttonCode;
		if (extra != null && !extra.equals("")) {
			extraParts = ExtAPI.split(extraInfo, "", true);
		}
		byte anchorType;
		byte flags2;
		// Group 1 always uses flags2 0 and anchorType 2; group 0 takes them from the first three
		// parts of the extra text.
		if (panelType == 1) {
			flags2 = 0;
			anchorType = 2;
		} else {
			if (extraParts == null) {
				flags2 = 2;
				anchorType = 3;
			} else if (extraParts.length < 3) {
				flags2 = 2;
				anchorType = 3;
			} else if (!BaseUtil.isDigital(extraParts[0]) || !BaseUtil.isDigital(extraParts[1]) || !BaseUtil.isDigital(extraParts[2])) {
				flags2 = 2;
				anchorType = 3;
			} else {
				int state = BaseUtil.intValue(extraParts[0]);
				int number = BaseUtil.intValue(extraParts[1]);
				long target = BaseUtil.longValue(extraParts[2]);
				// Part 0 is a state, and part 1 is compared with GameDataStore.getSlotMaxLevel for
				// the id in part 2 and the selected code. State 0 gives flags2 0 and anchorType 2,
				// state 1 below that limit gives 2 and 3, and anything else gives 1 and 3.
				if (state == 0) {
					flags2 = 0;
					anchorType = 2;
				} else if (state == 1 && number < GameDataStore.getSlotMaxLevel(target, selectedCode)) {
					flags2 = 2;
					anchorType = 3;
				} else {
					flags2 = 1;
					anchorType = 3;
				}
			}
		}
		// Width is fixed at 255; the height is computed from the item count and the two values
		// above, and is also stored in panelHeight.
		panelRect = new short[] { (short) tapX, (short) tapY, 255, panelHeight = (short) LayoutHelper.quotientSumDiffSimple(anchorType, 1, 10, LayoutHelper.productSumPlus(itemTexts.length, flags2, 14, 20)) };
		anchor = 0;
		// On a screen 900 wide, a tap at x 650 is past 600 and sets bit 1; on a screen 600 high, a
		// tap at y 150 is under 200 and sets bit 2.
		if (tapX > (GameUi.screenWidth * 2) / 3) {
			anchor = (byte) (anchor | 1);
		}
		if (tapY < GameUi.screenHeight / 3) {
			anchor = (byte) (anchor | 2);
		}
		isClick = false;
		return true;
	}

	// 关闭弹窗
	public static void close() {
		// panelType, itemIndex, selectedCode and extraParts keep their last values, and isVisible
		// alone marks the popup as closed.
		isVisible = false;
		itemTexts = null;
		extraInfo = null;
		panelRect = null;
	}

	// 检查点击是否在弹窗外部
	public static boolean isTapOutside(int tapX, int tapY) {
		// On any platform form other than 3, no tap counts as outside, so open always fails there.
		if (BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
			return false;
		}
		if (moreDisplayRect == null) {
			moreDisplayRect = new short[] { 0, 0, 0, (short) BaseRes.getResHeight(7776, 0) };
		}
		if (autoRefreshRect == null) {
			autoRefreshRect = new short[] { (short)(GameUi.screenWidth - BaseRes.getResWidth(7774, 0)), 0, (short) BaseRes.getResWidth(7774, 0), 0};
		}
		// Built once, and only after ItemLookup.iconTable exists. Each rectangle runs from an icon
		// corner to the right and bottom screen edges, and the first is widened 50 pixels to the
		// left.
		if (bottomDisplayRect == null && ItemLookup.iconTable != null) {
			bottomDisplayRect = new short[][] { { (short) ((ItemLookup.iconTable[0][0] - 50)), ItemLookup.iconTable[0][1], (short) ((GameUi.screenWidth - (ItemLookup.iconTable[0][0] - 50))),
				(short) (GameUi.screenHeight - ItemLookup.iconTable[0][1]) }, { ItemLookup.iconTable[1][0], ItemLookup.iconTable[1][1],
				(short)(GameUi.screenWidth - ItemLookup.iconTable[1][0]), (short)(GameUi.screenHeight - ItemLookup.iconTable[1][1])} };
		}
		int resHeight = BaseRes.getResHeight(7774, 0);
		// Recomputed on every call because ItemLookup.autoRefresh adds 100 pixels of height when
		// it is set.
		int totalHeight = resHeight + BaseRes.getResHeight(8067, 0) + (ItemLookup.autoRefresh ? 100 : 0);
		// With x 0 and width 0, this region only catches taps at x exactly 0, down to the height
		// of resource 7776.
		moreDisplayRect[2] = 0;
		autoRefreshRect[3] = (short) totalHeight;
		if (tapX >= moreDisplayRect[0] && tapX <= moreDisplayRect[0] + moreDisplayRect[2] && tapY >= moreDisplayRect[1] && tapY <= moreDisplayRect[1] + moreDisplayRect[3]) {
			return false;
		}
		if (tapX >= autoRefreshRect[0] && tapX <= autoRefreshRect[0] + autoRefreshRect[2] && tapY >= autoRefreshRect[1] && tapY <= autoRefreshRect[1] + autoRefreshRect[3]) {
			return false;
		}
		if (bottomDisplayRect != null && tapX >= bottomDisplayRect[0][0] && tapX <= bottomDisplayRect[0][0] + bottomDisplayRect[0][2] && tapY >= bottomDisplayRect[0][1] && tapY <= bottomDisplayRect[0][1] + bottomDisplayRect[0][3]) {
			return false;
		}
		if (bottomDisplayRect != null && tapX >= bottomDisplayRect[1][0] && tapX <= bottomDisplayRect[1][0] + bottomDisplayRect[1][2] && tapY >= bottomDisplayRect[1][1] && tapY <= bottomDisplayRect[1][1] + bottomDisplayRect[1][3]) {
			return false;
		}
		// A tap that misses every region above counts as outside only when it falls beyond the box
		// from x 0 to ItemLookup.viewW and y ItemLookup.topBarH to the screen height; taps on the
		// box edges count as inside.
		return tapX < 0 || tapX > ItemLookup.viewW || tapY < ItemLookup.topBarH || tapY > GameUi.screenHeight;
	}
}
