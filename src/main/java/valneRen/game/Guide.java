/*
 * Finds guide entries by id in GuideData's loaded tables. When guideIds is null, nothing is
 * loaded, and both methods then treat the id as absent.
 */
package valneRen.game;

/** The guide (GuideData) under its callers' name, opened and tested by guide id. */
public class Guide extends GuideData {
   /** City picked on the map that the guide is to point at. */
   public static long targetCityId = -1L;

   /** Shows the entry with this guide id, when the loaded guide data holds it. */
   public static void show(int guideId) {
      // The id is narrowed to short for the lookup; an id with no entry leaves the current guide
      // untouched.
      int index = guideIds == null ? -1 : indexOf((short) guideId);
      if (index >= 0) {
         currentIndex = (short) index;
         reset();
      }
   }

   /** An id with no loaded entry counts as finished, so nothing waits on it. */
   public static boolean isFinished(int guideId) {
      int index = guideIds == null ? -1 : indexOf((short) guideId);
      // completed is read at the same index as guideIds, so the two arrays run in parallel.
      return index < 0 || completed[index] != 0;
   }
}
