/*
 * Reads an equipment's grade, description and quality stage from SkillData, and turns the stage
 * into a colour from a fixed five-entry table.
 */
package valneRen.gameHD;

import valneRen.data.SkillData;

/**
 * Tip text and colour of an equipment in the depot: its grade name, its description and the
 * colour of its quality stage.
 */
public class EquipTip {
   // colour per quality stage, lowest first; the same colours the house page gives item qualities
   public static final int[] qualityColors = {13879753, 12765440, 13244697, 10692264, 16737792};

   /** Grade name of the equipment's stage, or null when it has none. */
   public static String getQualityText(long equipId) {
      String grade = SkillData.getGrade(equipId);
      // An empty grade counts as none, so buildEquipInfo adds no blank line for it.
      return grade == null || grade.length() == 0 ? null : grade;
   }

   /** Description text of the equipment. */
   public static String getDescription(long equipId) {
      return SkillData.getDescription(equipId);
   }

   /** Colour of the equipment's quality stage; stages past the table take its last colour. */
   public static int getColor(long equipId) {
      int stage = SkillData.getQuality(equipId);
      // Stages are clamped into the table: -1 gives the first colour, and stage 7 gives index 4,
      // the last.
      if (stage < 0) {
         stage = 0;
      } else if (stage >= qualityColors.length) {
         stage = qualityColors.length - 1;
      }
      return qualityColors[stage];
   }
}
