/*
 * Holds one static payment flag, payFlag, which is false until set.
 */
package valneRen.game.charge;

public class PayFlags {
    public static boolean payFlag;
}
