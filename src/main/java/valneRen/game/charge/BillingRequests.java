/*
 * Holds the rows of the charge option list as parallel arrays read by row index, and queues the
 * request for the common charge list.
 */
package valneRen.game.charge;

import scriptAPI.baseAPI.BaseUtil;
import valneRen.conn.NetRespPoller;

public class BillingRequests {
    public static final String[] requestNames   = { "billingauth", "billinglogin", "productsQuery", "paymensQueryFor",
            "paymensQueryForPriceUrl", "commonchargeList" };
    public static String[]       itemSubtitles;
    public static String[]       itemTitles;
    public static String[]       itemPrices;
    public static String[]       itemGoldAmounts;

    /**
     * Builds the URL from the current NetRespPoller.lastSelectedUrl at call time and queues it
     * under request id 20.
     */
    public static void requestCommonChargeList() {
        String s = "asset/charge/mycardapi.action?session="
                + NetRespPoller.lastSelectedUrl
                + "&chargeType=commonchargeList&target=1,91";
        BaseUtil.println("请求billing 金流服务&chargeType=commonchargeList&target=1,91");
        NetRespPoller.enqueueRequest(20, s);
    }
}
