/*
 * Static table columns whose only logic is a key lookup: indexOfShortKey scans keyShorts linearly
 * and returns the first matching position, or -1.
 */
package valneRen.data;

public class ShortIndex {

    public static short[] keyShorts;
    public static byte[] keyBytes;
    public static String[] nameList;
    public static String[] descList;
    public static short[] valueShorts;
    public static short[][] pairShorts;
    public static short[] extraShorts;
    public static byte[][] levelBytes;
    public static byte[][] rowBytes;
    public static byte[][] colBytes;
    public static byte[][] tierBytes;
    public static byte[][] stateBytes;
    public static byte[][] flagBytes;

    public static int[][] costInts;
    public static int[][] timeInts;
    public static int[][] rateInts;
    public static int[][] rangeInts;
    public static int[][] bonusInts;
    public static int[][] limitInts;
    public static int[][] scoreInts;
    public static int[][] offsetInts;
    public static int[][] sizeInts;
    public static int[][] weightInts;
    public static int[][] levelInts;
    public static int[][] durationInts;
    public static byte[][] extraBytes;

    /**
     * First position of key in keyShorts, or -1 when absent; duplicate keys resolve to the
     * earliest one. keyShorts must already be set when this is called.
     */
    public static int indexOfShortKey(int key) {
        int j = -1;
        for (int i = 0; i < keyShorts.length; i++) {
            if (key == keyShorts[i]) {
                j = i;
                break;
            }
        }
        return j;
    }

    /**
     * Forwards to indexOfShortKey with the same result.
     */
    public static int indexOf(int key) {
        return indexOfShortKey(key);
    }
}
