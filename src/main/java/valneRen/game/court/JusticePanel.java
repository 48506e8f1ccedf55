package valneRen.game.court;

import valneRen.game.officer.OfficerPunishPage;

/** The justice page of the court (OfficerPunishPage) with the tab it opens on. */
public class JusticePanel extends OfficerPunishPage {
   /** 0 while the office data is still awaited, 1 once the justice data was asked for. */
   public static int tab;
}
