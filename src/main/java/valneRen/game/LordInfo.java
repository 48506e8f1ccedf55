/*
 * Holds a ranked lord's details in static fields and draws them as label and value rows. Each
 * frame it copies ClanPanel's reply into those fields or closes. The state field carries the open
 * or closed result back to the ranking list.
 */
package valneRen.game;

import scriptAPI.baseAPI.BasePaint;

import valneRen.data.LocalizedText;

/**
 * A lord's details opened from the ranking lists (TopList page state 2). The list puts the
 * "requesting" text in the fields and asks ClanPanel.requestRoleInfo for the lord; once that
 * reply has arrived its fields (ClanPanel.target*) are taken over here.
 */
public class LordInfo {
   // -1: closed, the list takes over again; 0: not open; 1: shown.
   public static byte state;
   /**
    * The fields start empty or at 0, and each open keeps the previous lord's values until action
    * copies a new reply.
    */
   public static String lordName = "";
   public static String countryName = "";
   public static int level;
   public static String corpsName = "";
   public static long prestige;
   public static long power;
   public static int cityCount;
   public static long gold;
   public static String title = "";

   /**
    * Only marks the view as shown; nothing is requested or cleared here.
    */
   public static void open(int mode) {
      state = 1;
   }

   /** The details as label and value lines in the dialog. */
   public static void draw() {
      GameUi.drawDialogTextShort((short) 8305);
      // Rows start 10 px inside the dialog rectangle, taking x from rect[0] and y from rect[4].
      short[] rect = GameUi.dialogRect;
      int x = rect[0] + 10;
      int y = rect[4] + 10;
      String[] labels = {
         LocalizedText.getText(1969, "di_\u6807\u9898\u541b\u4e3b", null),
         LocalizedText.getText(191, "di_\u5c5e\u56fd", null),
         LocalizedText.getText(223, "di_\u7b49\u7ea7", null),
         LocalizedText.getText(146, "di_\u519b\u56e2", null),
         LocalizedText.getText(1780, "di_\u6807\u9898\u79f0\u53f7", null),
         LocalizedText.getText(1920, "di_\u6807\u9898\u58f0\u671b", null),
         LocalizedText.getText(1221, "di_\u6b66\u529b", null),
         LocalizedText.getText(148, "di_\u57ce\u6c60", null),
         LocalizedText.getText(1917, "di_\u6807\u9898\u9ec4\u91d1", null)};
      String[] values = {lordName, countryName, "" + level, corpsName, title, "" + prestige, "" + power, "" + cityCount, "" + gold};
      // labels and values are parallel arrays of nine entries in the same order, so index i pairs
      // a label with its value.
      for (int i = 0; i < labels.length; i++) {
         String label = labels[i] + ": ";
         BasePaint.setColor(3381657);
         BasePaint.drawString(label, x, y, 0);
         BasePaint.setColor(16383799);
         // Each value starts right after its measured label text, so a longer label pushes its
         // value to the right.
         BasePaint.drawString(values[i], x + BasePaint.getStringWidth(label), y, 0);
         // The row step is font height plus 10: with a 20 px font, the nine rows span 9 * 30 = 270
         // px.
         y += BasePaint.getFontHeight() + 10;
      }
   }

   /**
    * Input while shown: 0 once the return button closes the view, -1 while it stays. A lord the
    * server did not find closes it at once (state -1); the reply has told the player why.
    */
   public static int action() {
      // actionState 1 marks an arrived reply. It is reset to 0 first, so each reply is copied only
      // once.
      if (ClanPanel.actionState == 1) {
         ClanPanel.actionState = 0;
         lordName = ClanPanel.targetName;
         // A missing country shows as empty text instead of null.
         countryName = ClanPanel.targetCountry != null ? ClanPanel.targetCountry : "";
         corpsName = ClanPanel.targetGuild;
         title = ClanPanel.targetTitle;
         power = ClanPanel.targetPower;
      } else if (ClanPanel.actionState == -1) {
         ClanPanel.actionState = 0;
         // State -1 hands input back to the list, and the return button is not checked in that
         // frame.
         state = -1;
         return -1;
      }
      // The return button closes the view to state 0 and answers 0.
      if (GameUi.handleReturnButton() == 0) {
         state = 0;
         return 0;
      }
      return -1;
   }
}
