/*
 * Credentials come from getRandAccount and getRandPWD; regesit and reqLogin post them on a new
 * thread, whose answer handler writes the volatile state that pages read with getCurState.
 * Starting a request does not change the state, so a page resets it first or it may read an
 * earlier outcome.
 */
package scriptAPI.extAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import scriptAPI.ExtHttpConn;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.GameConfig;

/**
 * Account calls of the zhangqu channel: random credentials, register and login against the
 * passport address over HTTP. Each call runs on its own thread and leaves its outcome in the
 * state that the login pages poll: 0 idle, 1 logged in, 2 login failed, 3 registered,
 * 4 register failed, 5 account already taken.
 * Answers use the game's "code`payload" form: login "1`uid`username", register "1`..." on
 * success and "2`..." when the name is taken; any other code is a failure.
 */
public class ZhangQuIOSAPI {
	public static final int STATE_NONE = 0;
	public static final int STATE_LOGIN_OK = 1;
	public static final int STATE_LOGIN_FAIL = 2;
	public static final int STATE_REGISTER_OK = 3;
	public static final int STATE_REGISTER_FAIL = 4;
	public static final int STATE_ACCOUNT_EXISTS = 5;

	public static final String LOGIN_ACTION = "system/user/login.action";
	public static final String REGISTER_ACTION = "system/user/register.action";

	/**
	 * Used only while the game's config has given no passport address; the setting
	 * "passport.url" points it elsewhere.
	 */
	public static String defaultPassportUrl = System.getProperty("passport.url", "http://127.0.0.1/");

	private static final String ACCOUNT_CHARS = "abcdefghijklmnopqrstuvwxyz";
	private static final String PWD_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	/**
	 * One java.util.Random serves all calls; its methods are thread-safe.
	 */
	private static final Random random = new Random();

	private static volatile int curState = STATE_NONE;
	/**
	 * Written before curState on a successful login, so a thread that reads STATE_LOGIN_OK through
	 * the volatile field also sees the new uid and username.
	 */
	private static volatile String uid = "";
	private static volatile String username = "";

	public static int getCurState() {
		return curState;
	}

	/**
	 * Only the state goes back to idle; uid and username stay readable after a login.
	 */
	public static void resetLoginState() {
		curState = STATE_NONE;
	}

	public static String getUid() {
		return uid;
	}

	public static String getUsername() {
		return username;
	}

	/**
	 * Two letters and eight digits, lower case, inside the 6 to 20 characters the register page
	 * allows.
	 */
	public static String getRandAccount() {
		StringBuffer sb = new StringBuffer();
		// Two letters then eight digits, ten characters in all, in the shape "kq03815527".
		for (int i = 0; i < 2; i++) {
			sb.append(ACCOUNT_CHARS.charAt(random.nextInt(ACCOUNT_CHARS.length())));
		}
		for (int i = 0; i < 8; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * Eight characters, each drawn from the 36 lower-case letters and digits.
	 */
	public static String getRandPWD() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			sb.append(PWD_CHARS.charAt(random.nextInt(PWD_CHARS.length())));
		}
		return sb.toString();
	}

	public static void regesit(final String account, final String password) {
		// The map is filled before the thread starts, so the worker sees all three entries; the
		// password goes in twice, the second time as repeatPassword.
		final Map<String, String> param = new HashMap<String, String>();
		param.put("username", account);
		param.put("password", password);
		param.put("repeatPassword", password);
		new Thread() {
			@Override
			public void run() {
				// The post runs off the calling thread, and its answer goes straight into
				// onRegisterResult, which sets curState.
				onRegisterResult(ExtHttpConn.extHttpPost(getPassportUrl() + REGISTER_ACTION, param));
			}
		}.start();
	}

	public static void reqLogin(final String account, final String password) {
		final Map<String, String> param = new HashMap<String, String>();
		param.put("username", account);
		param.put("password", password);
		new Thread() {
			@Override
			public void run() {
				onLoginResult(ExtHttpConn.extHttpPost(getPassportUrl() + LOGIN_ACTION, param));
			}
		}.start();
	}

	/**
	 * The passport address from the game's config, ending with "/".
	 */
	public static String getPassportUrl() {
		// A configured address is preferred; a missing or empty one falls back to
		// defaultPassportUrl, read once when the class loads. An address ending in "api" gets "/"
		// added, so the action joins as "api/system/user/login.action".
		String url = GameConfig.baseUrl;
		if (url == null || url.equals("")) {
			url = defaultPassportUrl;
		}
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		return url;
	}

	public static void onRegisterResult(String result) {
		BaseUtil.println("zhangqu register result=" + result);
		// split always returns at least one piece, so ret[0] exists even for an empty answer,
		// which falls to STATE_REGISTER_FAIL.
		String[] ret = ExtAPI.split(result, "`");
		if (ret[0].equals("1")) {
			curState = STATE_REGISTER_OK;
		} else if (ret[0].equals("2")) {
			curState = STATE_ACCOUNT_EXISTS;
		} else {
			curState = STATE_REGISTER_FAIL;
		}
	}

	/**
	 * uid and username are interned, so an empty field is the same object as the "" the login
	 * page compares them with.
	 */
	public static void onLoginResult(String result) {
		BaseUtil.println("zhangqu login result=" + result);
		String[] ret = ExtAPI.split(result, "`");
		// "1`42`bob" sets uid "42" and username "bob"; "1`42" has only two pieces and counts as a
		// failed login. Pieces after the third are ignored.
		if (ret.length >= 3 && ret[0].equals("1")) {
			uid = ret[1].intern();
			username = ret[2].intern();
			curState = STATE_LOGIN_OK;
		} else {
			curState = STATE_LOGIN_FAIL;
		}
	}
}
