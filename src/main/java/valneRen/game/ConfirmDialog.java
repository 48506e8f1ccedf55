/*
 * Centres a two-row button dialog on the screen, draws it, and turns pointer input into a button
 * index. show calls initLayout to fill dialogRect and the four button rectangles, then sets strict
 * and visible. drawDialog and getResult both read those rectangles, so neither may run before the
 * first layout. selectedIndex is shared: getResult writes it from input, and drawDialog reads it
 * to pick each button's image.
 */
package valneRen.game;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LocalizedText;
import valneRen.gameHD.TipPanel;

public class ConfirmDialog {
	public static int[] dialogRect; // 0=left, 1=top, 2=width, 3=height
	public static int[] yesRect; // 0=x, 1=y, 2=width, 3=height
	public static int[] noRect;
	public static int[] okRect;
	public static int[] cancelRect;
	public static int selectedIndex = -1; // 高亮的按钮：0=yesRect, 1=noRect, 2=okRect, 3=cancelRect, -1=无

	// 绘制确认对话框
	public static void drawDialog() {
		int i = BasePaint.getFontHeight();
		int i2 = ConfirmDialog.dialogRect[0];
		int i3 = ConfirmDialog.dialogRect[1];
		int i4 = ConfirmDialog.dialogRect[2];
		int i5 = ConfirmDialog.dialogRect[3];
		// Draws the outer frame, then a 30-pixel title strip inset 8 pixels on each side and 9
		// from the top.
		DrawUtil.drawFrame(12, i2, i3, i4, i5);
		int i6 = i2 + 8;
		int i7 = i3 + 9;
		int i8 = i4 - 16;
		DrawUtil.drawFrame(10, i6, i7, i8, 30);
		String titleText = LocalizedText.getText(2865, "", null);
		// The title is centred vertically in the strip: a font height of 20 gives an offset of
		// (30-20)/2 = 5.
		BasePaint.drawString(titleText, LayoutHelper.textWidthQuotientOffset(titleText, i8, 2, i6), (((30 - i) / 2) + i7), 0);
		String yesText = LocalizedText.getText(2863, "", null);
		int yesTextX = LayoutHelper.textWidthQuotientDiff(yesText, 2, LayoutHelper.quotientSumSimple((ConfirmDialog.noRect[0] + ConfirmDialog.yesRect[2]), ConfirmDialog.yesRect[0], 2, ConfirmDialog.yesRect[0]));
		LayoutHelper.drawTextAtOffset(ConfirmDialog.yesRect[3], i, 2, ConfirmDialog.yesRect[1], yesText, yesTextX, 0);
		int i9 = 10251;
		// Each button uses one of two images, and the second is chosen only when that button's
		// index is selected, so selectedIndex 1 highlights the no button.
		int i10 = ConfirmDialog.selectedIndex == 0 ? 10251 : 10250;
		int i11 = ConfirmDialog.yesRect[0];
		int i12 = ConfirmDialog.yesRect[1];
		BaseRes.drawPng(i10, i11, i12, 2);
		if (ConfirmDialog.selectedIndex != 1) {
			i9 = 10250;
		}
		int i14 = ConfirmDialog.noRect[0];
		int i15 = ConfirmDialog.noRect[1];
		BaseRes.drawPng(i9, i14, i15, 0);
		String okText = LocalizedText.getText(2864, "", null);
		int okTextX = LayoutHelper.textWidthQuotientDiff(okText, 2, LayoutHelper.quotientSumSimple((ConfirmDialog.cancelRect[0] + ConfirmDialog.okRect[2]), ConfirmDialog.okRect[0], 2, ConfirmDialog.okRect[0]));
		LayoutHelper.drawTextAtOffset(ConfirmDialog.okRect[3], i, 2, ConfirmDialog.okRect[1], okText, okTextX, 0);
		int i18 = 10251;
		int i19 = ConfirmDialog.selectedIndex == 2 ? 10251 : 10250;
		int i20 = ConfirmDialog.okRect[0];
		int i21 = ConfirmDialog.okRect[1];
		BaseRes.drawPng(i19, i20, i21, 2);
		if (ConfirmDialog.selectedIndex != 3) {
			i18 = 10250;
		}
		int i23 = ConfirmDialog.cancelRect[0];
		int i24 = ConfirmDialog.cancelRect[1];
		BaseRes.drawPng(i18, i23, i24, 0);
	}

	// 初始化对话框布局
	public static void initLayout() {
		// The dialog is a fixed 300x150 box centred on the screen; on a screen 480 high, the top
		// is 165 and centerY is 240.
		int dialogWidth = 300;
		int dialogHeight = 150;
		int dialogLeft = LayoutHelper.screenWidthOffset(dialogWidth, 2);
		int dialogTop = (BaseUtil.getScreenH() - dialogHeight) / 2;
		ConfirmDialog.dialogRect = new int[] { dialogLeft, dialogTop, dialogWidth, dialogHeight };
		int btnWidth = BaseRes.getResWidth(10250, 0);
		int btnHeight = BaseRes.getResHeight(10250, 0);
		int centerY = dialogTop + (dialogHeight / 2);
		// The two columns sit 50 pixels either side of the centre line, leaving a 100-pixel gap;
		// the left column is shifted left by a full button width so that its right edge meets the
		// gap.
		int yesX = (((dialogLeft + (dialogWidth / 2)) - 50) - btnWidth);
		// With centerY 240 and a 40-pixel button, the upper row starts at y 208 and the lower row
		// at y 268.
		int btnY = (centerY - btnHeight) + 8;
		int noX = ((dialogLeft + (dialogWidth / 2)) + 50);
		int singleBtnY = centerY + 28;
		ConfirmDialog.yesRect = new int[] { yesX, btnY, btnWidth, btnHeight };
		ConfirmDialog.noRect = new int[] { noX, btnY, btnWidth, btnHeight };
		ConfirmDialog.okRect = new int[] { yesX, singleBtnY, btnWidth, btnHeight };
		ConfirmDialog.cancelRect = new int[] { noX, singleBtnY, btnWidth, btnHeight };
		// Clears any highlight left over from the previous showing.
		ConfirmDialog.selectedIndex = -1;
	}

	public static boolean visible;
	public static boolean strict; // true: only the yes/no pair answers

	// Lays the dialog out and opens it.
	public static void show(boolean strictMode) {
		initLayout();
		strict = strictMode;
		visible = true;
	}

	// Highlights the pressed button and returns its index (0=yes, 1=no, 2=ok, 3=cancel) once the
	// pointer is released on it, closing the dialog; -1 while no button has been chosen.
	public static int getResult() {
		// In strict mode only the first two rectangles are tested, so 2 and 3 are never returned.
		int[][] rects = strict ? new int[][] { yesRect, noRect } : new int[][] { yesRect, noRect, okRect, cancelRect };
		for (int i = 0; i < rects.length; i++) {
			int[] r = rects[i];
			if (BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])) {
				selectedIndex = i;
			}
			// A hit here closes the dialog and returns at once, so later rectangles are not
			// checked in that call.
			if (TipPanel.isInPanel(r[0], r[1], r[2], r[3])) {
				selectedIndex = -1;
				visible = false;
				return i;
			}
		}
		return -1;
	}
}
