package valneRen.game.data;

/**
 * Defaults apply until loadSkillTables reads the trailing limits; a failed load keeps them.
 */
public class SkillTable {
    public static short[] ids, levels, ids2, types, stages, groups, values, extraValues;
    public static String[] names, names2, typeNames, stageNames, groupNames;
    /** Per-level score for a positive level difference, its cap, per-level penalty for a negative one and its cap. */
    public static byte maxCount = 2, maxLevelBonus = 20, minLevel = 2, maxLevelPenalty = 20, tierLimit = 10, tierLimit2 = 10;
    public static String emptyText = "";
}
