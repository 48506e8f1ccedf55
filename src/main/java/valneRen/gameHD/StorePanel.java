package valneRen.gameHD;

/** The activity page of status 81 (ActivityPanel) under its callers' name. */
public class StorePanel extends ActivityPanel {
}
