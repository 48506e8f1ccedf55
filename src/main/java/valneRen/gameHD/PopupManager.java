/*
 * Gives TipDialog's members a second name and adds three return-button checks and a frame draw,
 * all answered by TipPanel. getInputState and getPopupState return the same value; popupCount
 * folds every answer other than 0 into 1.
 */
package valneRen.gameHD;

import valneRen.game.TipDialog;

/**
 * PopupManager is TipDialog under the name its callers use: every member it has is TipDialog's,
 * but for the input state of an HD page, which is that of the page's return button.
 */
public class PopupManager extends TipDialog {

	/**
	 * 0 when the HD page's return button (or its key) was used this frame, as
	 * TipPanel.handleBackInput answers; the depot page leaves on 0.
	 */
	public static int getInputState() {
		return TipPanel.handleBackInput();
	}

	/**
	 * 0 when the frame's return button (or its key) was used this frame, as TipPanel.handleBackInput
	 * answers; the HD main-menu grid (FirstMenuPage), drawn in that frame, leaves on 0.
	 */
	public static int getPopupState() {
		return TipPanel.handleBackInput();
	}

	/**
	 * The HD frames open: 0 once the page's frame was closed with its return button (or its key)
	 * this frame, else 1; the court's main screen leaves the role page on 0.
	 */
	public static int popupCount() {
		// Any nonzero answer, -1 included, becomes 1, so only 0 and 1 come back.
		return TipPanel.handleBackInput() == 0 ? 0 : 1;
	}

	/**
	 * An HD page's frame at x, y, w, h with the title picture titleRes and the return button at its
	 * top right (TipPanel.drawReturnButton); the page takes the return with TipPanel.handleBack.
	 * Its callers pass the rectangle first, so this is not TipDialog's frame of a kind.
	 */
	public static void drawPanel(int x, int y, int w, int h, int titleRes) {
		// With the same five-int shape as TipDialog's static drawPanel(kind, x, y, w, h), this
		// hides it for calls made through PopupManager; PanelUtil's unqualified call still reaches
		// TipDialog's.
		TipPanel.drawReturnButton(x, y, w, h, titleRes);
	}
}
