/*
 * Adds a static load helper that returns loadDynamicScript's result unchanged.
 */
package valneRen.game;

/** The battle cartoon player, which is CartonScript; load reads the stored dynamic script of that name. */
public class CartoonPlayer extends CartonScript {

   public static int load(String scriptName) {
      return loadDynamicScript(scriptName);
   }
}
