/*
 * Static lookup columns for icons and for types: the icon* arrays are indexed by icon position,
 * the type* arrays by type position, and each *ByType array holds one row per type position, found
 * with indexOfType.
 */
package valneRen.game.data;

public class IconTable {
    public static short[] slotIcons;
    public static short[] iconSizes;
    public static short[] iconX;
    public static short[] iconY;
    public static short[] iconFrames;
    public static short[] iconGroups;
    public static String[] iconNames;
    public static short[] iconTypes;
    public static short[] iconFlags;
    public static short[] iconTags;
    public static short[] iconLevels;
    public static short[] iconRanks;
    public static short[] iconKinds;
    public static String[] iconLabels;
    public static short[] iconSlots;
    public static short[] iconBonuses;
    public static short[] iconCosts;
    public static short[] iconLimits;
    public static short[] iconStates;
    public static short[] iconExtras;
    public static short[] iconTexts;
    public static String[] iconDescs;
    public static short[] typeIds;
    public static String[] typeNames;
    public static String[] typeDescs;
    public static short[] typeLevels;
    /**
     * The outer index is a type's position in typeIds, as returned by indexOfType.
     */
    public static short[][] skillIdsByType;
    public static short[][] skillLevelsByType;
    public static short[][] skillCostsByType;
    public static short[][] skillRanksByType;
    public static short[][] skillKindsByType;
    public static short[][] skillTagsByType;
    public static String[][] skillNamesByType;
    public static short[][] skillGroupsByType;
    public static short[][] skillFlagsByType;
    public static short[][] skillSlotsByType;
    public static short[][] skillBonusesByType;
    public static short[][] skillLimitsByType;
    public static short[][] skillStatesByType;
    public static String[][] skillLabelsByType;
    public static short[][] skillExtrasByType;
    public static short[][] skillTextsByType;
    public static short[][] skillIconsByType;
    public static short[][] skillFramesByType;
    public static short[][] skillSizesByType;
    public static short[][] skillXByType;
    public static short[][] skillYByType;
    public static String[][] skillTitlesByType;

    /**
     * Linear scan that returns the first position whose typeIds entry equals typeId, or -1 when
     * none does; ItemTable.loadPages uses it to pick the skillSlotsByType row for
     * SkillData.kindSecond.
     */
    public static int indexOfType(int typeId) {
        for (int i = 0; i < typeIds.length; i++) {
            if (typeIds[i] == typeId) {
                return i;
            }
        }
        return -1;
    }
}
