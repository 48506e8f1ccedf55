package valneRen.gameHD;

/** The role panel (RoleMainPanel) under its callers' name. */
public class RolePanel extends RoleMainPanel {
}
