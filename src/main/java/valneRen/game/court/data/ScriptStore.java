package valneRen.game.court.data;

/** The internal script tables every court page needs. */
public class ScriptStore {
   /** Kind ids of the script's type list; null until the script has arrived. */
   public static short[] entries;
}
