/*
 * init keeps the Activity; startSMS records feeCode, sets paid to false and logs; produce16Seriel
 * builds a 16-character serial from the clock and a string's hash.
 */
package scriptAPI.extAPI;

import android.app.Activity;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Mobile SMS payment bridge. The operator's SMS billing SDK is not part of this build, so no
 * message is sent and the order stays unpaid.
 */
public class YDJDApi {
	public static Activity context;
	public static String lastFeeCode = "";
	public static boolean paid = false;

	public static void init(Activity con) {
		context = con;
	}

	public static void startSMS(String code, String name, String price, String phone, String feeCode) {
		lastFeeCode = feeCode;
		paid = false;
		BaseUtil.println("YDJDApi sms " + code + " " + name + " " + price + " to " + phone + " fee=" + feeCode
				+ ": unpaid, no SMS billing service");
	}

	/**
	 * A 16-character serial: 10 characters of the current time in base 36 followed by 6 of the
	 * base's hash, padded with zeros.
	 */
	public static String produce16Seriel(String base) {
		String time = Long.toString(System.currentTimeMillis(), 36);
		// Masking with 0x7fffffff drops the sign bit, and 2^31 - 1 has six digits in base 36, so
		// the hash part never needs more than 6; a null base hashes as 0, giving "000000".
		String hash = Integer.toString((base == null ? 0 : base.hashCode()) & 0x7fffffff, 36);
		return pad(time, 10) + pad(hash, 6);
	}

	private static String pad(String s, int len) {
		StringBuffer sb = new StringBuffer();
		for (int i = s.length(); i < len; i++) {
			sb.append('0');
		}
		sb.append(s);
		// Shorter strings get zeros on the left and a longer one keeps only its last len
		// characters, so the result is always len long: pad("ab", 4) gives "00ab".
		return sb.substring(sb.length() - len);
	}
}
