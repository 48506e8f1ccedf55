package valneRen.game;

import scriptAPI.baseAPI.BasePaint;

/**
 * Placement of text drawn by the pages.
 */
public class TextStyle {
   /**
    * How far a line is moved down so the current font sits centred on a line laid out for the
    * design font size of TipDialog.fontSize; negative when the font is taller.
    */
   public static int textOffsetY = (TipDialog.fontSize - BasePaint.getFontHeight()) / 2;
}
