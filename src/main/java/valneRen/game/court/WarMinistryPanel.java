package valneRen.game.court;

import valneRen.game.officer.SoldierPanel;

/** The war ministry page of the court; it stands in SoldierPanel. */
public class WarMinistryPanel extends SoldierPanel {}
