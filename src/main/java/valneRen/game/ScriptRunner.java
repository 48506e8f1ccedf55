/*
 * Starts a named script through CartonScript.play.
 */
package valneRen.game;

/** The script player {@link CartonScript} under its callers' name. */
public class ScriptRunner extends CartonScript {

   public static void run(String scriptName) {
      play(scriptName);
   }
}
