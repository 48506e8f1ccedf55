/*
 * One shared static string that the charge screen reads; it is null until assigned.
 */
package valneRen.game.charge;

/**
 * The web address of the recharge page for the browser channel (9400). While it is empty the
 * charge screen warns that the address is not valid.
 */
public class ChargeLink {
    public static String url;
}
