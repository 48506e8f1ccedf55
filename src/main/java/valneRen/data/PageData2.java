/*
 * Reads two lists from a BaseIO reader into parallel static arrays, where position i across the
 * entry* arrays is one entry and position i across the page* arrays is one page. loadEntries reads
 * a short count and then, for each entry, its id, name, flag, a byte-counted parameter list, a
 * byte-counted option list and a byte-counted list of kind/value pairs. loadPages reads a short
 * count and then, for each page, its id, name, type, link and a byte-counted link set. Each call
 * replaces its arrays wholesale, and fields are read in the exact order the stream carries them,
 * because every BaseIO read consumes from the same reader.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

public class PageData2 {
  public static byte[] entryFlags;
  public static short[] entryIds;
  public static byte[][] entryKinds;
  public static byte[][] entryOptions;
  public static byte[][] entryParams;
  public static String[] entryNames;
  public static String[][] entryValues;
  
  public static String[] pageNames;
  public static byte[] pageTypes;
  public static short[] pageIds;
  public static short[] pageLinks;
  public static short[][] pageLinkSets;

  public static void loadEntries(String reader) {
    short count = BaseIO.readShort(reader);
    entryIds = new short[count];
    entryNames = new String[count];
    entryFlags = new byte[count];
    entryParams = new byte[count][];
    entryOptions = new byte[count][];
    entryKinds = new byte[count][];
    entryValues = new String[count][];
    for (int index = 0; index < count; index++) {
      entryIds[index] = BaseIO.readShort(reader);
      entryNames[index] = BaseIO.readUTF(reader);
      entryFlags[index] = BaseIO.readByte(reader);
      // The parameter, option and value list lengths are each one signed byte, so each list holds
      // at most 127 items.
      byte count3 = BaseIO.readByte(reader);
      entryParams[index] = new byte[count3];
      for (int index2 = 0; index2 < count3; index2++) {
        entryParams[index][index2] = BaseIO.readByte(reader);
      }
      byte count2 = BaseIO.readByte(reader);
      entryOptions[index] = new byte[count2];
      for (int index2 = 0; index2 < count2; index2++) {
        entryOptions[index][index2] = BaseIO.readByte(reader);
      }
      // Each value is a kind byte followed by a UTF string for kinds 0 to 2; any other kind reads
      // no string and leaves that slot null, and slots after a kind-2 value stay null and unread.
      byte flag = BaseIO.readByte(reader);
      entryValues[index] = new String[flag];
      entryKinds[index] = new byte[flag];
      for (int index2 = 0; index2 < flag; index2++) {
        entryKinds[index][index2] = BaseIO.readByte(reader);
        if (entryKinds[index][index2] == 0) {
          entryValues[index][index2] = BaseIO.readUTF(reader);
        } else if (entryKinds[index][index2] == 1) {
          entryValues[index][index2] = BaseIO.readUTF(reader);
        } else if (entryKinds[index][index2] == 2) {
          entryValues[index][index2] = BaseIO.readUTF(reader);
          // kind 2 ends the value list of this entry
          break;
        } 
      } 
    } 
  }
  
  /**
   * Each page row is a short id, a UTF name, a byte type, a short link and then a byte count
   * followed by that many short link ids.
   */
  public static void loadPages(String reader) {
    short count = BaseIO.readShort(reader);
    pageIds = new short[count];
    pageNames = new String[count];
    pageIds = new short[count];
    pageTypes = new byte[count];
    pageLinks = new short[count];
    pageLinkSets = new short[count][];
    for (int index = 0; index < count; index++) {
      pageIds[index] = BaseIO.readShort(reader);
      pageNames[index] = BaseIO.readUTF(reader);
      pageTypes[index] = BaseIO.readByte(reader);
      pageLinks[index] = BaseIO.readShort(reader);
      byte count2 = BaseIO.readByte(reader);
      pageLinkSets[index] = new short[count2];
      for (int index2 = 0; index2 < count2; index2++)
        pageLinkSets[index][index2] = BaseIO.readShort(reader); 
    } 
  }
}
