package valneRen.game;

/** The drop-chest challenge of the battle flow (Expedition): the fief its send leaves from. */
public class StatePixelPanel extends Expedition {
   /** Fief the challenge send leaves from, -1 before one was asked. */
   public static long statusPhase = -1L;
}
