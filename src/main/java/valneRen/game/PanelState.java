package valneRen.game;

/** Layout state of the general panel shared with the pages it opens. */
public class PanelState {
   /** Set while the panel's layout is stale; layoutPanels clears it once the rects are rebuilt. */
   public static boolean dirtyFlag;
}
