/*
 * Lays out and draws the inset panel from the screen size. init centres the panel and computes the
 * four button rectangles. draw runs init the first time, then paints the inset guide lines, the
 * panel, the two inset numbers and the buttons, drawing the one equal to selectedAction lighter.
 */
package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

/**
 * The notch screen of the HD client: a panel with four arrow buttons that move the left and right
 * insets of Settings (0 left shrink, 1 left grow, 2 right grow, 3 right shrink). The caller reads
 * taps on the rectangles and stores the result; this class lays the panel out and draws it with
 * guide lines where the insets end.
 */
public class NotchControl {
   public static final int BUTTON_SIZE = 40;
   public static final int GAP = 10;

   public static int[] panelRect;
   public static int[] leftShrinkRect;
   public static int[] leftGrowRect;
   public static int[] rightGrowRect;
   public static int[] rightShrinkRect;
   /** The arrow last tapped, -1 for none. */
   public static int selectedAction = -1;

   public static void init() {
      int screenW = BaseUtil.getScreenW();
      int screenH = BaseUtil.getScreenH();
      // The width holds four buttons and seven gaps: 4 * 40 + 7 * 10 = 230 px. The height holds a
      // button, a text line and three gaps.
      int panelW = BUTTON_SIZE * 4 + GAP * 7;
      int panelH = BUTTON_SIZE + BasePaint.getFontHeight() + GAP * 3;
      int x = (screenW - panelW) / 2;
      int y = (screenH - panelH) / 2;
      // The buttons sit one gap above the panel's bottom edge.
      int buttonY = y + panelH - GAP - BUTTON_SIZE;
      panelRect = new int[]{x, y, panelW, panelH};
      // The left pair starts one gap in from the left edge, with one gap between the two buttons.
      leftShrinkRect = new int[]{x + GAP, buttonY, BUTTON_SIZE, BUTTON_SIZE};
      leftGrowRect = new int[]{x + GAP * 2 + BUTTON_SIZE, buttonY, BUTTON_SIZE, BUTTON_SIZE};
      // The right pair mirrors the left one from the right edge. On a 230 px panel at x 0,
      // rightGrow sits at 230 - 100 = 130 and rightShrink at 180, leaving three gaps in the
      // middle.
      rightGrowRect = new int[]{x + panelW - (GAP + BUTTON_SIZE) * 2, buttonY, BUTTON_SIZE, BUTTON_SIZE};
      rightShrinkRect = new int[]{x + panelW - GAP - BUTTON_SIZE, buttonY, BUTTON_SIZE, BUTTON_SIZE};
      // A fresh layout also clears the highlight.
      selectedAction = -1;
   }

   public static void draw() {
      // Layout happens only once, so after a screen size change init has to be called again for
      // the panel to re-centre.
      if (panelRect == null) {
         init();
      }
      int screenW = BaseUtil.getScreenW();
      int screenH = BaseUtil.getScreenH();
      int left = Settings.leftInset();
      int right = Settings.rightInset();
      // guide lines where the insets end
      BasePaint.setColor(0xFF0000);
      // Each guide line is 2 px wide. The left one starts at the left inset, and the right one
      // ends at the right inset: a right inset of 30 on a 1280 px screen draws x 1248 to 1249.
      BasePaint.fillRect(left, 0, 2, screenH);
      BasePaint.fillRect(screenW - right - 2, 0, 2, screenH);
      BasePaint.setColor(0x202020);
      BasePaint.fillRect(panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
      BasePaint.setColor(0xFFFFFF);
      BasePaint.drawRect(panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
      int textY = panelRect[1] + GAP;
      // The left inset number is left-aligned over the left buttons, and the right one is
      // right-aligned to the rightmost button's edge.
      BasePaint.drawString("" + left, leftShrinkRect[0], textY, BasePaint.LEFT | BasePaint.TOP);
      BasePaint.drawString("" + right, rightShrinkRect[0] + BUTTON_SIZE, textY, BasePaint.RIGHT | BasePaint.TOP);
      // The arrow directions follow the action numbers 0 to 3, and the one equal to selectedAction
      // is drawn in the lighter grey.
      drawButton(leftShrinkRect, "<", selectedAction == 0);
      drawButton(leftGrowRect, ">", selectedAction == 1);
      drawButton(rightGrowRect, "<", selectedAction == 2);
      drawButton(rightShrinkRect, ">", selectedAction == 3);
   }

   public static void drawButton(int[] rect, String arrow, boolean pressed) {
      BasePaint.setColor(pressed ? 0x808080 : 0x505050);
      BasePaint.fillRect(rect[0], rect[1], rect[2], rect[3]);
      BasePaint.setColor(0xFFFFFF);
      BasePaint.drawRect(rect[0], rect[1], rect[2], rect[3]);
      // The arrow is centred in its rectangle.
      BasePaint.drawString(arrow, rect[0] + rect[2] / 2, rect[1] + rect[3] / 2, BasePaint.HCENTER | BasePaint.VCENTER);
   }
}
