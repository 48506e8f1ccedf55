/*
 * Holds one shared static id, with no other state or methods.
 */
package valneRen.game;

/**
 * The city an expedition is deployed from; set to the first city when a treasure-hunt expedition
 * is sent.
 */
public class Deploy {
   public static long cityId;
}
