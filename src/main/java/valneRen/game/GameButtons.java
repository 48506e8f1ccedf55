package valneRen.game;

/**
 * GameButtons is GameUi2 under the name its callers use: every member it has is GameUi2's.
 */
public class GameButtons extends GameUi2 {
}
