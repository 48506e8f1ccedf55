/*
 * Forwards frame drawing and equipment text and colour lookups to GeneralManagerPage and EquipTip
 * under the names its callers use.
 */
package valneRen.gameHD;

/** Drawing helpers of the HD general pages ({@link GeneralManagerPage}, {@link EquipTip}) under their callers' names. */
public class GeneralPanels {

   public static void drawBorderedFrame(int x, int y, int w, int h) {
      GeneralManagerPage.drawBorderedFrame(x, y, w, h);
   }

   public static String getEquipDescription(long equipId) {
      return EquipTip.getDescription(equipId);
   }

   public static int getEquipDescriptionColor(long equipId) {
      // The same clamped colour as GeneralManagerPage.getRarityColor.
      return EquipTip.getColor(equipId);
   }
}
