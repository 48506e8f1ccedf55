package valneRen.gameHD;

/** The HD image sizes; it is TipPanel under its caller's name. */
public class HdImages extends TipPanel {
}
