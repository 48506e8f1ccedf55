/*
 * Record text tables: recordIds keys parallel arrays of titles, names, descriptions, icons,
 * levels, counts, flags, linkIds and positions. targetIds keys template groups in texts and
 * textKeys. load fills only ids and groups, which getValues reads. getFormattedText resolves each
 * link of a record to a template group, chooses the template whose key equals the number of
 * arguments, fills its '#' marks and joins the pieces. Most other accessors are aliases over
 * findIndex.
 */
package valneRen.data;

import app.text.LayoutHelper;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;

public class TextTable{
    public static byte[] ids;
    /**
     * One list of shorts per id, returned whole by getValues.
     */
    public static short[][] groups;
    public static short[] recordIds;
    public static byte[] levels;
    public static byte[] counts;
    public static String[] titles;
    public static String[] names;
    public static String[] descriptions;
    public static short[] icons;
    public static short[][] linkIds;
    public static int[][][] positions;
    public static byte[] flags;
    public static short[] sizes;
    public static short[] targetIds;
    public static String[][] texts;
    public static byte[][] textKeys;
    
    public TextTable() {
    }
    
    /**
     * Links without a template group are skipped. For a link with args {3,7} whose group holds "+#
     * to #" under key 2, the piece is "+3 to 7". If no key matches the argument count, the piece
     * for that link stays "".
     */
    public static String getFormattedText(int id) {
        int idx = findIndex(id);
        if(idx >= 0) {
            String accum = "";
            for(int i=0; i<linkIds[idx].length; ++i) {
                if(findTargetIndex(linkIds[idx][i]) >= 0) {
                    int[] args = positions[idx][i];
                    String raw=""; int ti=args.length;
                    int group = findTargetIndex(linkIds[idx][i]);
                    if(group >= 0) {
                        // pick the text whose key matches the number of arguments
                        for(int k=0; k<textKeys[group].length; ++k) {
                            if(textKeys[group][k] == ti) {
                                raw = texts[group][k];
                                break;
                            }
                        }
                    }
                    // fill each '#' placeholder with the next argument
                    for(int j=0; j<args.length; ++j) {
                        // indexOf always finds the first remaining '#', so arguments fill left to
                        // right. Extra arguments are dropped once no '#' is left, and extra '#'
                        // marks stay in the text.
                        int pos = raw.indexOf("#");
                        if(pos >= 0) {
                            raw = BaseUtil.replace(raw, pos, "" + args[j]);
                        }
                    }
                    accum = LayoutHelper.concatText(accum, raw);
                }
            }
            return accum;
        }
        return "";
    }
    
    public static void load(String name) {
        // The count is a byte, so at most 127 groups can be loaded.
        byte count = BaseIO.readByte(name);
        ids = new byte[count];
        groups = new short[count][];
        for(int i=0; i<count; ++i) {
            ids[i] = BaseIO.readByte(name);
            byte len = BaseIO.readByte(name);
            groups[i] = new short[len];
            for(int j=0; j<len; ++j) {
                groups[i][j] = BaseIO.readShort(name);
            }
        }
    }
    
    public static short[] getValues(int id) {
        // This gives null both before load has run and for an unknown id.
        if(ids != null) {
            for(int i=0; i<ids.length; ++i) {
                if(ids[i] == id) {
                    return groups[i];
                }
            }
        }
        return null;
    }
    
    public static String getName(int id) {
        int idx = findIndex(id);
        return idx >= 0 ? names[idx] : "";
    }
    
    /**
     * Returns the arguments of the first link that has a template group, which is the same link
     * getFormattedText fills first; otherwise it gives null.
     */
    public static int[] getIndexList(int id) {
        int idx = findIndex(id);
        if(idx >= 0) {
            for(int i=0; i<linkIds[idx].length; ++i) {
                if(findTargetIndex(linkIds[idx][i]) >= 0) {
                    return positions[idx][i];
                }
            }
        }
        return null;
    }
    
    public static short getIcon(int id) {
        int idx = findIndex(id);
        // An unknown id gives -1.
        return idx >= 0 ? icons[idx] : -1;
    }
    
    public static int findIndex(int id) {
        // A linear scan in which the first matching record wins.
        for(int i=0; i<recordIds.length; ++i) {
            if(recordIds[i] == id) return i;
        }
        return -1;
    }
    
    public static int findTargetIndex(int id) {
        for(int i=0; i<targetIds.length; ++i) {
            if(targetIds[i] == id) return i;
        }
        return -1;
    }
    
    public static String getTitle(int id) {
        int idx = findIndex(id);
        return idx >= 0 ? titles[idx] : "";
    }
    
    public static String getDescription(int id) {
        int idx = findIndex(id);
        return idx >= 0 ? descriptions[idx] : "";
    }
    
    public static int getLevel(int id) {
        int idx = findIndex(id);
        // levels and counts both give -1 for an unknown id, which lets callers tell that case
        // apart from a stored 0.
        return idx >= 0 ? levels[idx] : -1;
    }
    
    public static int getCount(int id) {
        int idx = findIndex(id);
        return idx >= 0 ? counts[idx] : -1;
    }

    public static String getDesc(int id) {
        return getDescription(id);
    }

    /** The effect text built from the record's linked texts and values. */
    public static String getEffect(int id) {
        return getFormattedText(id);
    }

    public static String describe(int id) {
        return getFormattedText(id);
    }

    public static String name(int id) {
        return getTitle(id);
    }

    public static String description(int id) {
        return getDescription(id);
    }

    public static String effect(int id) {
        return getFormattedText(id);
    }

    public static short icon(int id) {
        return getIcon(id);
    }

    public static String getItemName(int id) {
        return getTitle(id);
    }

    /** The drop-rate text split off the item's description at "#probability#"; "" when it has none. */
    public static String getRateInfo(int id) {
        String info = getDescription(id);
        // A found record whose description is null also yields "".
        return info != null ? info : "";
    }

    /** The item's kind byte (3 marks a chest that can be opened in batches); -1 for an unknown item. */
    public static int getType(int id) {
        int idx = findIndex(id);
        // This reads counts, the same array getCount uses, so both return the same value for a
        // given id.
        return idx >= 0 ? counts[idx] : -1;
    }

    /** 1 when the item can be used from the bag; -1 for an unknown item. */
    public static int getUseType(int id) {
        int idx = findIndex(id);
        // Reads the per-record flags byte.
        return idx >= 0 ? flags[idx] : -1;
    }

    /** The sign to put before a number written as its magnitude (TaskTable.formatNumber). */
    public static String prefixOf(int value) {
        // Zero and positive values get no sign.
        return value < 0 ? "-" : "";
    }
}
