/*
 * Holds a troop-kind table loaded from a BaseIO reader into parallel arrays indexed by row. Each
 * getter maps an id to its row through indexOf and returns that column, or 0, -1 or null when the
 * id is absent. loadEntries reads a short count and then fixed-layout rows, discarding unused
 * fields, converting the period byte and remapping three resource ids through ResIdMapper.
 * computeFit combines width, height and margin with PlayerData totals to find how many units fit.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseMath;

public class TowerData
{
  /**
   * Ids are stored as bytes: loadEntries narrows each short id it reads, so lookups compare
   * against the narrowed values.
   */
  public static byte[] ids;
  /** ids under the name the general page's troop list reads: the troop kinds in table order. */
  public static byte[] itemTypes;
  
  public static String[] descriptions;
  
  public static byte[] groups;
  
  public static int[] baseValues;
  public static short[] costs;
  public static short[] powers;
  public static short[] ranges;
  public static byte[] periods;
  public static short[] speeds;
  public static short[] widths;
  public static short[] heights;

  public static short[] margins;

  public static String[] names;

  public static byte[] levels;
  public static byte[] stacks;
  public static byte[] flagsA;
  public static byte[] flagsB;
  public static byte[] flagsC;
  public static byte[] flagsD;
  public static short[] tiers;
  public static short[] slots;
  public static short[] subtypes;
  public static byte[] typeIds;

  /**
   * Takes the smallest of three truncated quotients and floors it at 0. For example,
   * accumulatedHoursA=100, width 10 and parity 1 give 100/20=5; accumulatedHoursB=90 and height 30
   * give 3; reserve minus bindCoins of 40 and margin 8 give 5, so the result is 3.
   */
  public static int computeFit(int id, int parity) {
    int fitW = (int)(PlayerData.accumulatedHoursA / (getWidth(id) * ((parity == 0) ? 1 : 2)));
    int fitH = (int)(PlayerData.accumulatedHoursB / (getHeight(id) * ((parity != 0) ? 2 : 1)));
    if (fitW < fitH) fitH = fitW; 
    int fitP = (int)((PlayerData.reserve - PlayerData.bindCoins) / getMargin(id));
    if (fitP < fitH) fitH = fitP;
    if (fitH < 0) return 0;
    return fitH;
  }
  
  public static int getCost(int id) {
    int index = indexOf(id);
    if (index >= 0) return costs[index]; 
    return 0;
  }

  /**
   * Any exception is printed and loading stops, which keeps the rows read so far and leaves the
   * remaining rows at default values.
   */
  public static void loadEntries(String reader) {
    try {
      short count = BaseIO.readShort(reader);
      ids = new byte[count];
      // itemTypes shares this same array rather than holding a copy.
      itemTypes = ids;
      names = new String[count];
      descriptions = new String[count];
      costs = new short[count];
      powers = new short[count];
      ranges = new short[count];
      periods = new byte[count];
      speeds = new short[count];
      widths = new short[count];
      heights = new short[count];
      margins = new short[count];
      baseValues = new int[count];   
      typeIds = new byte[count];
      levels = new byte[count];
      stacks = new byte[count];
      flagsA = new byte[count];
      flagsB = new byte[count];
      flagsC = new byte[count];
      flagsD = new byte[count];
      groups = new byte[count];
      tiers = new short[count];
      slots = new short[count];
      subtypes = new short[count];
      for (int index = 0; index < count; index++) {
        ids[index] = (byte)BaseIO.readShort(reader);
        BaseIO.readShort(reader);
        names[index] = BaseIO.readUTF(reader);
        groups[index] = BaseIO.readByte(reader);
        BaseIO.readByte(reader);
        BaseIO.readShort(reader);
        costs[index] = BaseIO.readShort(reader);
        powers[index] = BaseIO.readShort(reader);
        ranges[index] = BaseIO.readShort(reader);
        speeds[index] = BaseIO.readShort(reader);
        // Stores 60 divided by the byte read, using integer division: 4 gives 15 and 7 gives 8.
        periods[index] = (byte)(60 / BaseIO.readByte(reader));
        widths[index] = BaseIO.readShort(reader);
        heights[index] = BaseIO.readShort(reader);
        baseValues[index] = BaseIO.readInt(reader);
        margins[index] = BaseIO.readShort(reader);
        descriptions[index] = BaseIO.readUTF(reader);
        BaseIO.readByte(reader);
        typeIds[index] = (byte)BaseIO.readShort(reader);
        levels[index] = BaseIO.readByte(reader);
        stacks[index] = (byte)BaseIO.readShort(reader);
        flagsA[index] = BaseIO.readByte(reader);
        flagsB[index] = (byte)BaseIO.readShort(reader);
        flagsC[index] = BaseIO.readByte(reader);
        flagsD[index] = (byte)BaseIO.readShort(reader);
        tiers[index] = BaseIO.readShort(reader);
        slots[index] = BaseIO.readShort(reader);
        subtypes[index] = BaseIO.readShort(reader);
        // Remapped after reading, so getTier, getSlot and the subtypes array hold mapped ids.
        tiers[index] = ResIdMapper.mapResId(tiers[index]);
        slots[index] = ResIdMapper.mapResId(slots[index]);
        subtypes[index] = ResIdMapper.mapResId(subtypes[index]);
        // trailing groups are read only to advance the reader
        byte flag = BaseIO.readByte(reader);
        for (int i2 = 0; i2 < flag; i2++) {
          BaseIO.readShort(reader);
          byte count2 = BaseIO.readByte(reader);
          for (int i3 = 0; i3 < count2; i3++)
            BaseIO.readShort(reader); 
        } 
      } 
    } catch (Exception e1) {
      e1.printStackTrace();
    } 
  }
  
  public static int getPeriod(int id) {
    int index = indexOf(id);
    if (index >= 0) return periods[index]; 
    return 0;
  }
  
  public static int getPower(int id) {
    int index = indexOf(id);
    if (index >= 0) return powers[index]; 
    return 0;
  }
  
  public static int getRange(int id) {
    int index = indexOf(id);
    if (index >= 0) return ranges[index];
    return 0;
  }
  
  /**
   * getTier, getSlot and getLevel return -1 for an unknown id, getName returns null, and the other
   * getters return 0.
   */
  public static int getTier(int id) {
    int index = indexOf(id);
    if (index >= 0) return tiers[index]; 
    return -1;
  }
  
  /**
   * Callers treat a negative result as not found.
   */
  public static int indexOf(int id) {
    return BaseMath.isContains(id, ids);
  }
  
  public static String getName(int id) {
    int index = indexOf(id);
    if (index >= 0) return names[index]; 
    return null;
  }
  
  public static int getSlot(int id) {
    int index = indexOf(id);
    if (index >= 0) return slots[index]; 
    return -1;
  }

  public static int getSpeed(int id) {
    int index = indexOf(id);
    if (index >= 0) return speeds[index];
    return 0;
  }
  
  public static int getLevel(int id) {
    int index = indexOf(id);
    if (index >= 0) return levels[index];
    return -1;
  }
  
  public static int getWidth(int id) {
    int index = indexOf(id);
    if (index >= 0) return widths[index];
    return 0;
  }
  
  public static int getHeight(int id) {
    int index = indexOf(id);
    if (index >= 0) return heights[index];
    return 0;
  }
  
  public static int getMargin(int id) {
    int index = indexOf(id);
    if (index >= 0) return margins[index];
    return 0;
  }
}
