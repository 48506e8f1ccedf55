/*
 * Adds to TipDialog a framed text box that wraps its text inside a clip rectangle, and keeps the
 * kind-4 button height, read once at class initialisation.
 */
package valneRen.gameHD;

import scriptAPI.baseAPI.BasePaint;

import valneRen.game.TipDialog;

/**
 * TipDialog's drawing and message helpers under the name the HD role panel uses, with the tip text
 * box and the height of its button bar.
 */
public class PanelUtil extends TipDialog {
   /** Height of the bar of kind 4 buttons at the bottom of a panel. */
   public static int buttonBarHeight = getButtonHeight(4);

   /**
    * Draws a frame of kind frameKind at x, y, w, h holding s wrapped inside it, padding px in from
    * the frame, all clipped to the clip rectangle.
    */
   public static void drawTextBox(String s, int frameKind, int x, int y, int w, int h, int clipX, int clipY, int clipW, int clipH,
         int padding, int textColor) {
      // The previous clip is saved here and restored after drawing, so the box's clip does not
      // carry into later drawing.
      int clip[] = BasePaint.getClip();
      BasePaint.setClip(clipX, clipY, clipW, clipH);
      drawPanel(frameKind, x, y, w, h);
      drawWrappedText(s, x + padding, y + padding, w - padding * 2, textColor, 0, true);
      BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
   }
}
