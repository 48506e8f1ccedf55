/*
 * Holds the fixed list of purchasable gold-bag packages and produces request serials by passing
 * NetRespPoller.baseUrl to YDJDApi.produce16Seriel.
 */
package valneRen.game.charge;

import scriptAPI.extAPI.YDJDApi;

import valneRen.conn.NetRespPoller;

public class GoldBagTable {
    public static byte orderIndex;
    /**
     * Each row holds a three-digit package code, a display label and a price label, with codes
     * running from 002 to 008.
     */
    public static final String[][] goldBagTable = new String[][]{new String[]{"002", "8\u9ec4\u91d1\u5305", "1\u5143"}, new String[]{"003", "40\u9ec4\u91d1\u5305", "5\u5143"}, new String[]{"004", "90\u9ec4\u91d1\u5305", "10\u5143"}, new String[]{"005", "180\u9ec4\u91d1\u5305", "20\u5143"}, new String[]{"006", "280\u9ec4\u91d1\u5305", "30\u5143"}, new String[]{"007", "480\u9ec4\u91d1\u5305", "50\u5143"}, new String[]{"008", "980\u9ec4\u91d1\u5305", "100\u5143"}};

    public static String produceSerial() {
        return YDJDApi.produce16Seriel(NetRespPoller.baseUrl);
    }
}
