package valneRen.game;

/** The copy intro script player (ScriptRunner, which is CartonScript) as the battle flow starts it. */
public class SceneLoader extends ScriptRunner {
   /** Set once the copy's intro script has been started for the current entry. */
   public static boolean started;
}
