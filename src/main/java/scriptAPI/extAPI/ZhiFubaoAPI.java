/*
 * Only a static fee string, starting empty, with no method here reading or writing it.
 */
package scriptAPI.extAPI;

/**
 * Alipay (zhifubao) order fields: the charge panel keeps the fee of the order being prepared
 * here.
 */
public class ZhiFubaoAPI {
	public static String totol_fee = "";
}
