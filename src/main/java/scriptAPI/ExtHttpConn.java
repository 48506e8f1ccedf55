/*
 * Sends GET or POST requests for the payment flows and routes each reply string to a per-type
 * result handler on the handler's own thread. extHttpRequest starts an ExtHttpThread, which calls
 * extHttpPost when httpType is "post" and extHttpGet otherwise, then posts the result as a Message
 * whose what is the request type. Both request methods return the body text on success or a string
 * of the form "code`text" with a negative code on failure. HTTPS GETs go through a shared
 * HttpConnection that is created lazily on first use.
 */
package scriptAPI;

import android.os.Handler;
import android.os.Message;

import engineBase.io.HttpConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.DangleYAPI;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.MolAPI;
import scriptAPI.extAPI.TencentYsdkAPI;
import scriptAPI.extAPI.WeiXinWFTAPI;

import valneRen.game.TipDialog;
import valneRen.game.charge.ChargePage;
import valneRen.game.charge.Rx360ChargePage;
import valneRen.game.charge.TencentPayState;
import valneRen.game.charge.ChargeResultHandler;

public class ExtHttpConn{
	/**
	 * Shared HTTPS helper for extHttpGet; it stays null until the first https GET, then is reused
	 * by every later one.
	 */
	public static HttpConnection gbConnection;
	/**
	 * Chunk size for reading response bodies, and the size passed when the shared HTTPS helper is
	 * built.
	 */
	public static final int BUFFER_SIZE = 1024;
	/**
	 * The byte constants here are request types that travel as Message.what, so handleMessage
	 * picks its branch by them; each value has to stay distinct.
	 */
	public static final byte TYPE_RXBAORUAN_CHARGE = 14;
	public static final byte MOL_TYPE_CHARGE = 10;
	public static final byte DAGEDA_TYPE_RUBY = 11;
	public static final byte DAGEDA_TYPE_CHARGELIST = 12;
	public static final byte DAGEDA_TYPE_CHARGE = 13;
	public static final byte YIDONGMM_TYPE_CHARGE = 15;
	public static final byte MSDK_TYPE_CHARGE=16;
	public static final byte MSDK_TYPE_SERVERCHARGE=22;
	public static final byte VNPT_EPAY_TYPE_CHARGE=17;
	public static final byte HUAWEI_TYPE_CHARGE = 18;
	public static final byte RX360_CHARGE = 19;
	public static final byte DANGLEY_CHARGE = 20;
	
	public static final byte WEIFUTONG_WX_PREORDER=21;
	
	public static void init(){
	}
	/**
	 * Returns at once: the request runs on a new thread, and the result arrives later through
	 * handler. The tip dialog is shown only for a non-null, non-empty message.
	 */
	public static void extHttpRequest(String url, Map<String, String> param, byte type, String httpType, String message) {
		if (message != null && !"".equals(message)) {
			TipDialog.showMessage(message);
			TipDialog.timeoutMs = 30000;
		}
		new ExtHttpThread(url, param, type, httpType).start();
	}

	public static String extHttpGet(String url, Map<String, String> param) {
		boolean isHttps = false;
		HttpURLConnection conn = null;
		try {
			if (param != null && param.size() != 0) {
				StringBuffer s = new StringBuffer(url);
				if (url.indexOf("?") == -1) {
					s.append("?");
				} else {
					s.append("&");
				}
				Set<String> set = param.keySet();
				for (String key : set) {
					s.append(key + "=" + URLEncoder.encode(param.get(key), "utf-8"));
					s.append("&");
				}
				String tmp = s.toString();
				// Drops the trailing "&" left by the loop.
				url = tmp.substring(0, tmp.length()-1);
			}

			try {
				// The HTTPS helper is made once and never started as a thread; when it cannot open
				// a connection conn stays null, and read(conn) fails into the "-1`error" result.
				if (url.startsWith("https")) {
					isHttps = true;
					if (gbConnection == null) {
						gbConnection = new HttpConnection(BUFFER_SIZE);
						gbConnection.close();
					}
					conn = gbConnection.openHttps(url, (byte) 0);
				} else {
					// No connect timeout is set on this path. The connection only opens when read
					// calls getInputStream.
					conn = getHttpConnection(url, "GET");
				}
				return read(conn);

			} catch (Exception e) {
				e.printStackTrace();
				// getResponseCode can itself throw here. That exception escapes to the outer
				// catch, so the caller then gets "-1`异常…" instead of the code text.
				if (conn != null) {
					return "-1`网络连接异常 code="
							+ (isHttps ? ((HttpsURLConnection) conn).getResponseCode() : conn.getResponseCode());
				} else {
					return "-1`error";
				}
			}
		} catch (Exception e) {
			return "-1`异常" + e.getMessage();
		}
	}
	
	/**
	 * Sends the parameters as a urlencoded form body with 6-second connect and read timeouts. A
	 * 200 reply returns the UTF-8 body. Any other status returns "-1`网络连接异常 code=N". A read
	 * failure returns "-2`…". Any other exception, such as a bad URL or a refused connection,
	 * returns "-1`异常…".
	 */
	public static String extHttpPost(String url, Map<String, String> parameter) {
		HttpURLConnection conn = null;
		try {
			URL url2 = new URL(url);
			conn = (HttpURLConnection) url2.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(6000);

			conn.setRequestProperty("Content-Type", getBodyContentType());
			byte[] body = null;
			if ((parameter != null) && !parameter.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				for ( Map.Entry<String, String> en:parameter.entrySet() ) {
					sb.append(en.getKey());
					sb.append("=");
					sb.append(URLEncoder.encode(en.getValue(), DEFAULT_PARAMS_ENCODING));
					sb.append("&");
				}
				// Removes the final "&", so {a:"1", b:"2"} becomes "a=1&b=2".
				sb.deleteCharAt(sb.length()-1);
				body = sb.toString().getBytes(DEFAULT_PARAMS_ENCODING);
			}
			if (body != null) {
				// Fixed-length mode has to be set before getOutputStream connects. With no
				// parameters, no body is written at all.
				conn.setFixedLengthStreamingMode(body.length);
				conn.setRequestProperty(HEADER_CONTENT_LENGTH, String.valueOf(body.length));
				OutputStream os = conn.getOutputStream();
				os.write(body);
			}

			ByteArrayOutputStream baos = null;
			InputStream is = null;
			// This call sends the request and waits for the status line.
			int rspcode = conn.getResponseCode();
			if (rspcode == 200) {
				is = conn.getInputStream();
				baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[BUFFER_SIZE];
				if (is != null) {
					// only failures while reading the body count as parse errors
					try {
						for (int len = 0; (len = is.read(buffer)) != -1;) {
							baos.write(buffer, 0, len);
						}
						return new String(baos.toByteArray(), "utf8");
					} catch (IOException e) {
						e.printStackTrace();
						return "-2`解析异常";
					}
				} else {
					return "-1`error";
				}
			} else {
				return "-1`网络连接异常 code=" + rspcode;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "-1`异常" + e.getMessage();
		} finally {
			// Runs on every return path, including the error strings above.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Reads the whole stream to its end and decodes it as UTF-8. I/O failures are not caught here
	 * but passed to the caller, which is where extHttpGet turns them into its error strings.
	 */
	public static String read(URLConnection conn) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream is = conn.getInputStream();
		byte[] bytes = new byte[BUFFER_SIZE];
		int length = -1;
		while ((length = is.read(bytes)) > -1) {
			bos.write(bytes, 0, length);
		}
		bos.flush();
		is.close();
		// Closing a ByteArrayOutputStream has no effect, so toString still works on the next line.
		bos.close();
		return bos.toString("utf-8");
	}

	/**
	 * Only configures the connection: a 10-second read timeout and the given method. No network
	 * traffic happens until a stream or the response code is requested.
	 */
	public static HttpURLConnection getHttpConnection(String url, String method) throws MalformedURLException, IOException {
		HttpURLConnection httpConn;
		URL u = new URL(url);
		httpConn = (HttpURLConnection) u.openConnection();
		httpConn.setReadTimeout(10000);
		httpConn.setRequestMethod(method);
		return httpConn;
	}

	/**
	 * Built with the no-argument constructor, so it is tied to the looper of the thread that
	 * initializes this class. Each branch reads msg.obj as the string returned by extHttpGet or
	 * extHttpPost.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MOL_TYPE_CHARGE: {//MOL充值页面
					TipDialog.closable = false;
					// A reply such as "-3`text" splits into {"-3","text"}, whose negative code
					// shows text as an error. A non-negative code passes ret[1] on to the
					// purchase.
					String[] ret = ExtAPI.split(msg.obj.toString(), "`");//响应格式为 返回码`数据或错误信息
					if(ret.length != 2){
						TipDialog.showError("獲取獲取MOL充值頁面出現異常，請稍後重試...");
						break;
					}
					if(ret[0].startsWith("-") && BaseUtil.intValue(ret[0]) < 0){
						TipDialog.showError(ret[1]);
						break;
					}
					//开始购买
					MolAPI.purchase(ret[1]);
					break;
				}
				case DAGEDA_TYPE_RUBY: {
					TipDialog.closable = false;
					ChargePage.onChargeUrlReceived(msg.obj.toString());
					break;
				}
				case DAGEDA_TYPE_CHARGELIST: {//充值列表
					TipDialog.closable = false;
					ChargePage.onChargeListReceived(msg.obj.toString());
					break;
				}
				case DAGEDA_TYPE_CHARGE: {//充值结果
					TipDialog.closable = false;
					ChargePage.onChargeCheckResult(msg.obj.toString());
					break;
				}
				case TYPE_RXBAORUAN_CHARGE: {//拉取宝软充值地址
					String[] ret = ExtAPI.split(msg.obj.toString(), "`");
					if(ret.length != 2){
						TipDialog.showTip("正在获取充值地址异常，请稍后重试！", 1);
					} else if(ret[0].startsWith("-") && BaseUtil.intValue(ret[0]) < 0){
						TipDialog.showError(ret[1]);
					}
					TipDialog.closable = false;
					break;
				}
				case MSDK_TYPE_CHARGE:{//MSDK充值
					TipDialog.closable = false;
					String[] ret = ExtAPI.split(msg.obj.toString(), "`");
					if(ret.length != 2){
						TipDialog.showTip("正在获取充值地址异常，请稍后重试！", 1);
						break;
					}
					if(ret[0].startsWith("-") && BaseUtil.intValue(ret[0]) < 0){
						int code = BaseUtil.intValue(ret[0]);
						String msgs = "网络异常";
						// Codes -1 to -5 map to payErrorMessages[0] to [4]; for example, -3 picks
						// index 2. Any other negative code keeps the default text.
						switch (code){
							case -1:
								msgs = TencentPayState.payErrorMessages[0];
								break;
							case -2:
								msgs = TencentPayState.payErrorMessages[1];
								break;
							case -3:
								msgs = TencentPayState.payErrorMessages[2];
								break;
							case -4:
								msgs = TencentPayState.payErrorMessages[3];
								break;
							case -5:
								msgs = TencentPayState.payErrorMessages[4];
								break;
						}
						TipDialog.showError(msgs);
						break;
					}else{
						if(BaseUtil.intValue(ret[0]) == 1){
							break;
						}
						int status = BaseUtil.intValue(ret[0]);
					}
					break;
				}
				case MSDK_TYPE_SERVERCHARGE:{//MSDK服务器充值结果
					TipDialog.closable = false;
					String pay_server_result=msg.obj.toString();
                    TencentYsdkAPI.PayServerResult(pay_server_result);
					break;
				}
				case DANGLEY_CHARGE: { //当乐支付
					TipDialog.closable = false;
					DangleYAPI.downJoyPay(null, 0, msg.obj.toString());
					break;
				}
				case VNPT_EPAY_TYPE_CHARGE:{//VNPT_EPAY充值
					TipDialog.closable = false;
					ChargeResultHandler.handleChargeResult(msg.obj.toString());
					break;
				}
				case HUAWEI_TYPE_CHARGE:
				{
					TipDialog.closable = false;
					String result = msg.obj.toString();
					break;
				}
				case RX360_CHARGE:
				{
					TipDialog.closable = false;
					String result = msg.obj.toString();
					Rx360ChargePage.handleResult();
					break;
				}
				case WEIFUTONG_WX_PREORDER:{
					TipDialog.closable = false;
					String result = msg.obj.toString();
					WeiXinWFTAPI.pay(result);
					break;
				}
			}
		}
	};
	
	public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_LENGTH = "Content-Length";
    
	/**
     * Returns the encoding used for POST parameter names and values and for the raw request body.
     */
    public static String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }
    
    /**
     * Yields "application/x-www-form-urlencoded; charset=UTF-8", matching the encoding used for
     * the body in extHttpPost.
     */
    public static String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }
}
