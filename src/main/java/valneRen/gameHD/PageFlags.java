package valneRen.gameHD;

/** Switches the HD pages read when they load. */
public class PageFlags {
   /** True while the HD page set is in use; the pages read it as their classes load. */
   public static boolean enabled = true;
}
