/*
 * Looks grade names up in SkillData.qualityNames on every call.
 */
package valneRen.data;

/** Names of the quality grades, as SkillData keeps them. */
public class GradeRes {

   /** The grade is clamped to the known grade names, like SkillData.getStageName. */
   public static String getText(int grade) {
      String[] names = SkillData.qualityNames;
      if (grade < 0) {
         grade = 0;
      }
      // Example: with five names, -3 maps to index 0 and 9 to index 4.
      if (grade >= names.length) {
         grade = names.length - 1;
      }
      return names[grade];
   }
}
