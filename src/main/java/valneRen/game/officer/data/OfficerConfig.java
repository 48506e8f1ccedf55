package valneRen.game.officer.data;

import valneRen.game.data.SkillData;

/**
 * The officer settings of SkillData as the role panel names them; loyaltyGain and salaryPerGold
 * are copied from SkillData by OfficerData.update.
 */
public class OfficerConfig extends SkillData {
   /** The office itself is the first kind of the ministry tables. */
   public static short officeId = kindFirst;
   /** Loyalty one salary payment adds (SkillData.loyaltyStep). */
   public static int loyaltyGain = loyaltyStep;
   /** Salary units paid per gold (SkillData.goldRate). */
   public static int salaryPerGold = goldRate;
}
