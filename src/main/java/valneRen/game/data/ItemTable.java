/*
 * Decodes two server lists, pages and items, each as a short count followed by fixed-order
 * records, into freshly allocated parallel static arrays that replace the previous ones. Both
 * loaders derive one column per record through TextTable.getIcon, and loadPages also gives each
 * page a level taken from the SkillData level ids at the page's position in the kindSecond slot
 * row of IconTable.
 */
package valneRen.game.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;

import valneRen.data.TextTable;

public class ItemTable {
    public static short[] ids;
    public static short[] levels;
    public static short[] costs;
    public static short[] ranks;
    public static short[] itemIds;
    public static String[] names;
    public static byte[] itemKinds;
    public static short[] itemValues;
    public static int[] itemCounts;
    public static byte[] itemFlags;
    public static byte[] itemGroups;
    public static short[] itemTypes;
    public static short[] itemSubs;
    public static short[] itemIcons;
    public static short[] itemResources;
    public static short[] pageIds;
    public static String[] pageNames;
    public static int[] pageStarts;
    public static int[] pageEnds;
    public static int[] pageCosts;
    public static short[] pageRanks;
    public static short[] pageLevels;
    public static short[] pageTypes;
    public static byte[] pageFlags;

    public static void loadPages(String input) {
        short count = BaseIO.readShort(input);
        pageIds = new short[count];
        pageNames = new String[count];
        pageStarts = new int[count];
        pageEnds = new int[count];
        pageCosts = new int[count];
        pageRanks = new short[count];
        pageLevels = new short[count];
        pageTypes = new short[count];
        pageFlags = new byte[count];
        // levelIds is indexed by the same positions as the slot row, so the page level lookup
        // below depends on the two lining up.
        short[] levelIds = SkillData.getLevelIds();
        int index = IconTable.indexOfType(SkillData.kindSecond);
        // slots stays null when IconTable has no type row for kindSecond.
        short[] slots = index >= 0 ? IconTable.skillSlotsByType[index] : null;
        for (int i = 0; i < count; i++) {
            // Fields are read in wire order; reordering these reads would shift every later field
            // of the record.
            short pageId = BaseIO.readShort(input);
            pageIds[i] = pageId;
            pageNames[i] = BaseIO.readUTF(input);
            pageStarts[i] = BaseIO.readInt(input);
            pageEnds[i] = BaseIO.readInt(input);
            pageCosts[i] = BaseIO.readInt(input);
            short rank = BaseIO.readShort(input);
            pageRanks[i] = rank;
            pageTypes[i] = TextTable.getIcon(rank);
            // pages not found in the slot list default to level 1
            int idx = BaseMath.isContains(pageId, slots);
            // For example, a pageId found at slot position 2 takes levelIds[2].
            short level = idx >= 0 ? levelIds[idx] : 1;
            pageLevels[i] = level;
            pageFlags[i] = BaseIO.readByte(input);
        }
    }

    public static void loadItems(String input) {
        short count = BaseIO.readShort(input);
        itemIds = new short[count];
        names = new String[count];
        itemKinds = new byte[count];
        itemValues = new short[count];
        itemCounts = new int[count];
        itemFlags = new byte[count];
        itemGroups = new byte[count];
        itemTypes = new short[count];
        itemSubs = new short[count];
        itemIcons = new short[count];
        itemResources = new short[count];
        for (int i = 0; i < count; i++) {
            itemIds[i] = BaseIO.readShort(input);
            names[i] = BaseIO.readUTF(input);
            itemKinds[i] = BaseIO.readByte(input);
            itemValues[i] = BaseIO.readShort(input);
            itemCounts[i] = BaseIO.readInt(input);
            itemFlags[i] = BaseIO.readByte(input);
            itemGroups[i] = BaseIO.readByte(input);
            itemTypes[i] = BaseIO.readShort(input);
            itemSubs[i] = BaseIO.readShort(input);
            short icon = BaseIO.readShort(input);
            itemIcons[i] = icon;
            // The raw icon id is kept in itemIcons and its TextTable.getIcon mapping in
            // itemResources, both at the item's position.
            itemResources[i] = TextTable.getIcon(icon);
        }
    }
}
