package valneRen.game.data;

/**
 * Defaults apply until loadSkillTables reads the trailing limits; a failed load keeps them.
 */
public class SkillTable {
    public static short[] ids, levels, ids2, types, stages, groups, values, extraValues;
    public static String[] names, names2, typeNames, stageNames, groupNames;
    public static byte maxCount = 2, maxStage = 20, minLevel = 2, maxLevel = 20, tierLimit = 10, tierLimit2 = 10;
    public static String emptyText = "";
}
