package valneRen.gameHD;

/** Same thing as GeneralManagerPage: the HD general page of PageState.hdPage 1. */
public class HdGeneralPanel extends GeneralManagerPage {
   /** The manager's point allocation (the same array as pointAlloc), under the general panel's name. */
   public static final int[] points = pointAlloc;
}
