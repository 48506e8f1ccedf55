package valneRen.game;

/** The copy attack of the battle flow (Expedition): the fief whose generals are sent. */
public class Formation extends Expedition {
   /** Fief the attacking generals leave from, -1 before an attack was asked. */
   public static long generalKey = -1L;
}
