package valneRen.game.court;

import valneRen.game.officer.OfficerPage;

/** The office page of the court (OfficerPage) with the office data it last showed. */
public class OfficePanel extends OfficerPage {
   /** Ids of the office's officers; null until the office base data has arrived. */
   public static long[] officeData;
}
