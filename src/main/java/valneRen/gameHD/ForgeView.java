package valneRen.gameHD;

/** The general fief page (GeneralFiefPage), whose boolFlag plays the forge effect, under its callers' name. */
public class ForgeView extends GeneralFiefPage {
}
