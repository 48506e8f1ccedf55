package valneRen.gameHD;

/** The HD panel input; it is TipPanel under its caller's name. */
public class HdPanel extends TipPanel {
}
