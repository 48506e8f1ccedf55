/*
 * Opens BuildPanel's item picker in one of two ways, keeping the caller's request code in
 * sourceId. It also maps the picker's per-frame result to open or closed.
 */
package valneRen.game;

/** The item picker of BuildPanel, opened from the general page, under its callers' names. */
public class StorePanel {
   /** The tab of the general page the picker was opened for. */
   public static int tabIndex;
   /** The request code the picker was opened with; the caller tells its pickers apart by it. */
   public static int sourceId;

   /** Picker for the items of one type. */
   public static void open(int itemType, int code) {
      sourceId = code;
      BuildPanel.startSession(itemType, code);
   }

   /** Picker for the items whose id or type is in the filter. */
   public static void openForItems(short[] filter, int code) {
      sourceId = code;
      BuildPanel.setupBuildPanel(filter, code);
   }

   /** One frame of the picker: -1 while it is open, 0 once it closed (a picked item is sent). */
   public static int update() {
      // Any negative result from processPropInput means still open; zero or any positive result is
      // reported as 0.
      return BuildPanel.processPropInput() < 0 ? -1 : 0;
   }

   public static int updateView() {
      // The same frame step as update, under the name view callers use.
      return update();
   }
}
