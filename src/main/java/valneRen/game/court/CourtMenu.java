package valneRen.game.court;

import valneRen.game.officer.OfficerDialogs;

/** The court's department dialogs; they stand in OfficerDialogs. */
public class CourtMenu extends OfficerDialogs {}
