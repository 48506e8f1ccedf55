/*
 * Gives CartonScript's controls the names the copy entry's intro uses; each method forwards
 * exactly one call.
 */
package valneRen.game;

/**
 * The intro script player of the copy entry, which is CartonScript under other member names:
 * start plays the named script, setProgress sets its loop stage, release and reset tear it down.
 */
public class ResourceLoader extends CartonScript {

   public static void start(String scriptName) {
      play(scriptName);
   }

   public static void setProgress(int stage) {
      setStage(stage);
   }

   public static void release() {
      stopAll();
   }

   public static void reset() {
      resetState();
   }
}
