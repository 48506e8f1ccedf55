/*
 * Draws uniform random integers in [0, n) from one lazily created shared instance, taking a
 * multiply-shift path when n is a power of two and otherwise rejecting biased draws.
 */
package engineBase.util;

import java.util.Random;

public class MyRandom extends Random {
    public static MyRandom instance;

    public static int getRandomInt(int n) {
        if (instance == null) {
            instance = new MyRandom();
        }
        if (n <= 0) {
            throw new IllegalArgumentException("n must be positive");
        }
        int bits;
        int val;
        if ((n & -n) == n) {
            return (int) ((((long) n) * instance.next(31)) >> 31);
        }
        do {
            bits = instance.next(31);
            val = bits % n;
        } while ((bits - val) + (n - 1) < 0);
        return val;
    }
}
