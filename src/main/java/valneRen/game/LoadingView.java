package valneRen.game;

/** Same thing as GameUi: the frame shown over the copy while its intro script (ResourceLoader) loads. */
public class LoadingView extends GameUi {}
