package valneRen.gameHD;

/** Same thing as GeneralFiefPage: the HD general page of PageState.hdPage 3. */
public class HdGeneralDetail extends GeneralFiefPage {
}
