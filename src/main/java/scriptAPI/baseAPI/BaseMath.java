/*
 * Small integer helpers for scripts. Random numbers come from MyRandom, and abs, max and min
 * delegate to Math. The isContains overloads do a linear search, and pow multiplies in a loop.
 */
package scriptAPI.baseAPI;

import engineBase.util.MyRandom;

import java.util.Random;

/**
 * 数学库
 *
 */
public class BaseMath {
    public static Random rdm = new Random();

    /**
     * 返回随机数
     */
    public static int getRandam(int bound) {
        return MyRandom.getRandomInt(bound);
    }

    /**
     * 返回绝对值
     */
    public static int abs(int param) {
        // Math.abs(Integer.MIN_VALUE) stays negative because its positive value does not fit in an
        // int.
        return Math.abs(param);
    }

    public static int max( int param, int param2) {
        return Math.max(param,param2);
    }

    public static int min( int param, int param2) {
        return Math.min(param,param2);
    }


    /*
    返回值在数组中的下标，不存在时返回-1
     */
    public static int isContains ( int value, byte[] array ) {
        // Returns the first matching index. Bytes are widened to int, so value 200 never matches,
        // but -1 matches a stored 0xFF.
        for ( int i = 0; i < array.length; i++ ) {
            if (array[i] == value)
                return i;
        }
        return -1;
    }

    public static int isContains ( int value, short[] array ) {
        for ( int i = 0; i < array.length; i++ ) {
            if (array[i] == value)
                return i;
        }
        return -1;
    }

    public static int isContains ( int value, int[] array ) {
        for ( int i = 0; i < array.length; i++ ) {
            if (array[i] == value)
                return i;
        }
        return -1;
    }

    public static int isContains ( long value, long[] array ) {
        for ( int i = 0; i < array.length; i++ ) {
            if (array[i] == value)
                return i;
        }
        return -1;
    }


    public static long pow(int base, int pow) {
        // Multiplies in long; pow(2, 10) gives 1024. A pow of zero or below returns 1, and results
        // past the long range wrap.
        long result = 1 ;
        for ( int i = 0; i < pow; i++ ) {
            result = base * result ;
        }
        return result;
    }
}
