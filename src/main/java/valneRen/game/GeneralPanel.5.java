package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.AccountData;
import valneRen.data.LocalizedText;
import valneRen.data.PlayerData;

public class GeneralPanel {

	public static byte pageState;					// 页面状态
	public static int trainCount;
	public static byte trainState;
	public static int[] decreaseRect;// 减按钮坐标及尺寸.
	public static int[] increaseRect;// 加按钮坐标及尺寸.
	public static String trainCountText;
	public static long unitCostA;
	public static long unitCostB;
	public static int lastLevel;

	public static int scrollOffset;
	public static String pageName;

	/**
	 * 更新列车信息
	 */
	public static void updateTrain() {
		String sign = null;
		byte trainIndex = 0;
		if (GameUi.handleReturnButton() == 0) {
			trainState = 1;
			return;
		}

		// [1].变量设置.
		if (!(sign = BaseInput.getText("trainTime", trainCountText)).equals("")
				&& BaseUtil.isDigital(sign) && sign.length() <= 5
				&& BaseUtil.intValue(sign) < 32768) {
			// 合法数字.
			trainCountText = sign;
			trainCount = BaseUtil.intValue(sign);
		}

		// [2].输入框更新.
		if (BaseExt.getCurPatForm() == 3) {
			trainCountText = BaseInput.getText("trainTime", trainCountText);
			BaseInput.showText(1, "trainTime", "", trainCountText, 0, 0, 4, 1, false);
		}

		// [3].减按钮按下.
		if (BaseInput.isSingleKeyPressed(4)
				|| BaseInput.isPointerAction(1, decreaseRect[0], decreaseRect[1], decreaseRect[2], decreaseRect[3])) {
			// 更新列车数量.
			if (BaseUtil.isDigital(trainCountText)) {
				if (trainCount > 1) {
					trainCount--;
				}
				trainCountText = LayoutHelper.appendIntText(new StringBuilder(), trainCount, "");
				BaseInput.clearText("trainTime");
			}
		} else if (BaseInput.isSingleKeyPressed(8)
				|| BaseInput.isPointerAction(1, increaseRect[0], increaseRect[1], increaseRect[2], increaseRect[3])) {
			// 更新列车数量.
			if (BaseUtil.isDigital(trainCountText)) {
				if (unitCostA <= 0 || unitCostB <= 0) {
					trainCount = (trainCount + 1);
				} else {
					long accrued = (PlayerData.accumulatedHoursA / unitCostA);
					long synced = (AccountData.lastSyncTime / unitCostB);
					int maxAmount = (int) (synced > accrued ? synced : accrued);
					if (maxAmount > trainCount) {
						trainCount = (trainCount + 1);
					} else {
						trainCount = maxAmount;
					}
				}
				trainCountText = LayoutHelper.appendIntText(new StringBuilder(), trainCount, "");
				BaseInput.clearText("trainTime");
			}
		} else if (BaseInput.isSingleKeyPressed(262144)) {
			GameUi2.MenuStore.setSelectedIndex("train", trainState = 1);
			TipDialog.refresh();
			BaseInput.clearState();
		} else if (BaseInput.isSingleKeyPressed(131072)) {
			GameUi2.MenuStore.setSelectedIndex("train", trainState = 0);
			TipDialog.refresh();
			BaseInput.clearState();
		}

		if (GameUi2.MenuStore.getSelectedIndex("train") == 0
				&& (BaseInput
				.isSingleKeyPressed(1) || BaseInput
				.isSteadyKeyPressed(1))) {
			trainState = 0;
		}

		// [5].列车状态.
		String status = GameUi2.MenuStore.update("train", trainState == 1 ? 3
				: 2);
		if (status.endsWith("2")) {

			// [5.1]设置列车数量.
			if ((trainIndex = GameUi2.MenuStore.getSelectedIndex("train")) == 0) {
				if (BaseUtil.isDigital(trainCountText)) {
					trainCount = BaseUtil.intValue(trainCountText);
					if (trainCount >= 32768) {
						TipDialog.showWrapped(LocalizedText.getText(2446, "",
								null), 1);
					} else {
						pageState = 15;
						int w1 = TipDialog.getItemWidth(41);
						int w2 = TipDialog.getItemWidth(40);
						int th = TipDialog.getItemHeight(40);
						String[] items = { "", "", "" };

						GameUi2.MenuStore.removeMenu("trainsure", true);
						GameUi2.ButtonList.addButton(items[0], 41,
								2661, 2661, "", w1);
						GameUi2.ButtonList.addButton(items[1], 41,
								2654, 2654, "", w1);
						GameUi2.ButtonList.addButton(items[2], 40,
								2547, 2547, "", w2);

						// add elements.
						GameUi2.MenuStore.addFreeMenu("trainsure");
						int y = LayoutHelper.sumMinusDiff(GameUi.dialogRect[1],
								GameUi.dialogRect[3], -15, th);
						GameUi2.MenuStore.addItemTo("trainsure", items[0],
								GameUi.dialogRect[0], y);
						GameUi2.MenuStore.addItemTo("trainsure", items[1],
								GameUi.dialogRect[0]
										+ (GameUi.dialogRect[2] - w1) / 2, y);
						LayoutHelper.addRightAlignedItem(GameUi.dialogRect[0], GameUi.dialogRect[2],
								w2, "trainsure", items[2], y);
					}
				}
			}
			// [5.2]返回详细信息页.
			else if (trainIndex == 1) {
				pageState = 2;
				GameUi2.MenuStore.removeMenu("train", true);
			}
			// [5.3]转入输入页.
			else if (trainIndex == 2) {
				BaseInput.showText(
						BaseExt.getCurPatForm() == 3 ? 1
								: 0,
						"trainTime",
						LocalizedText.getText(1292, "", null),
						trainCountText, 0, 1, 8, 1, false);
			}
		} else if (status.endsWith("1")) {
			trainState = 1;
		}
	}

}
