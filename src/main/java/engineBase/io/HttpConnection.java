/*
 * Runs a background worker thread that performs one HTTP or HTTPS GET or POST at a time and keeps
 * the response body for the caller to collect. A caller starts a request with startURL or
 * startURLPost, which set reqType and reqData and then httpURL. The run loop checks httpURL every
 * 300 ms and sends it to the plain or HTTPS path by scheme. Each path clears httpURL when it
 * finishes, which is what makes isBusy return false again. The result is then read with
 * checkRespData, which leaves it in place, or pollRespData, which takes it. All these fields are
 * shared between the calling thread and the worker thread.
 */
package engineBase.io;

import android.content.Context;

import engineBase.debug.Debug;
import engineBase.util.GameboxAPI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpConnection implements Runnable{

	
	public static final byte REQ_TYPE_GET = 0x00;
	public static final byte REQ_TYPE_POST = 0x01; 
	/**
	 * Hold the most recently opened connection of each kind; they are replaced on every request.
	 */
	public HttpURLConnection conn;
	public HttpsURLConnection connHttps;
	public static Context context;
	/**
	 * Keeps the worker loop alive; close() clears it, and so does the end of each request when
	 * isCut is true.
	 */
	public boolean isRun = false;
	/**
	 * The pending request: non-null means a request is queued or in progress, and the worker sets
	 * it back to null after every attempt.
	 */
	public String httpURL = null;
	public byte reqType = REQ_TYPE_GET;
	public byte[] reqData = null;
	/**
	 * Exact-length copy of the last 200 response; it is left untouched when the body did not fit
	 * in respBuf or the request failed.
	 */
	public byte[] respData = null; 
	public boolean isNeedSSL = true;
	/**
	 * The default is 10240 bytes; the int constructor replaces both the size and respBuf.
	 */
	public int respBufSize = 10240;
	public byte[] respBuf = new byte[respBufSize];
	/**
	 * When true, the worker thread stops after one request finishes or fails.
	 */
	public boolean isCut = false;
	/**
	 * The plain-HTTP path sets this once the response stream opens or the request fails; the HTTPS
	 * path sets it only after the stream opens.
	 */
	public boolean isConfig = false;
	
	/**
	 * The worker thread starts right away, so a request can be queued as soon as construction
	 * returns.
	 */
	public HttpConnection(int size){
		this.respBufSize = size;
		this.respBuf = new byte[respBufSize];
		init();
	}
	
	/**
	 * Set only by autoConfig; startURLPost refuses to start until it is true.
	 */
	public static boolean isInit = false;
	/**
	 * While true, open() adds an X-Online-Host header carrying the host part of the URL.
	 */
	public static boolean isUseAgent = true;

	/** 配置代理，已废弃
	 * @return 始终返回false
	 */
	@Deprecated
	public static boolean configAgent(){
		return false;
	}
	/**
	 * MODEL is ignored; it marks configuration done and turns the host header off, and the result
	 * is always 1 (1 ^ 0).
	 */
	public static int autoConfig(String MODEL)
	{
		isInit = true;
		isUseAgent = false;
		return 1 ^ 0;
	}
	
	@Deprecated
	public static String getURLorHost(String url,boolean isUrl){   
		int start = url.indexOf("//")+2;   
		int end = url.indexOf('/',start);   
		String hostname = end != -1 ?url.substring(start,end) : url.substring(start);  
		return isUrl ? url : hostname;
	} 
	
	
	private void httpConnectUrl(){
		try{
			
			conn = open(httpURL, reqType);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Connection", "Close");
			conn.setRequestProperty("accept", "*/*");
			// A body is written only for POST with non-null data; GET sends none.
			if(reqType == REQ_TYPE_POST && reqData != null){
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				out.write(reqData);
				out.flush();
				out.close();
			}
			conn.getRequestProperty("location");
			InputStream responseInput = conn.getInputStream();
			isConfig = true;
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				DataInputStream dis = new DataInputStream(responseInput);
				int index = 0;
				int readch;
				 // Bytes are copied one at a time until respBuf is full or the stream ends.
				 while (index < respBuf.length && (readch = dis.read()) != -1) {
					 respBuf[index] = (byte) readch;
					 index++;
				 }
				  // With a 10240 buffer, a 500-byte body gives index 500 and a 500-byte respData.
				  // A body of exactly 10240 passes because the extra read returns -1. A 10241-byte
				  // body fails both tests, so respData keeps its old value.
				  if(index < respBuf.length || dis.read() == -1){
					  respData = new byte[index];
					  System.arraycopy(respBuf, 0, respData, 0, respData.length);
				  }
				  dis.close();
			}else{
				Debug.println("HTTP请求得到异常响应码："+conn.getResponseCode()+" | "+httpURL);
			}
			
			if(responseInput != null){
				responseInput.close();
			}
			// Clearing the URL marks the request done, so isBusy turns false and a new request can
			// be queued.
			httpURL = null;
			if(isCut){
				isRun = false;
			}
		}catch(Exception e){
			Debug.println(""+e.toString()+" | "+httpURL);
			httpURL = null;
			if(isCut){
				isRun = false;
			}
			isConfig = true;
		}
		
	}
	
	/**
	 * Same flow as the plain path, but through openHttps; here isRun is cleared after the try
	 * whether or not it succeeded.
	 */
	private void httpsConnectUrl(){
		try{
			connHttps = openHttps(httpURL, reqType);
			connHttps.setDoOutput(true);
			connHttps.setDoInput(true);
			connHttps.setConnectTimeout(10000);
			connHttps.setReadTimeout(30000);
			connHttps.setRequestProperty("Connection", "Close");
			connHttps.setRequestProperty("accept", "*/*");
			if(reqType == REQ_TYPE_POST && reqData != null){
				DataOutputStream out = new DataOutputStream(connHttps.getOutputStream());
				out.write(reqData);
				out.flush();
				out.close();
			}
			connHttps.getRequestProperty("location");
			InputStream responseInput = connHttps.getInputStream();
			isConfig = true;
			if(connHttps.getResponseCode() == HttpURLConnection.HTTP_OK){
				DataInputStream dis = new DataInputStream(responseInput);
				int index = 0;
				int readch;
				 while (index < respBuf.length && (readch = dis.read()) != -1) {
					 respBuf[index] = (byte) readch;
					 index++;
				 }
				  if(index < respBuf.length || dis.read() == -1){
					  respData = new byte[index];
					  System.arraycopy(respBuf, 0, respData, 0, respData.length);
				  }
				  dis.close();
			}else{
				Debug.println("HTTP请求得到异常响应码："+ connHttps.getResponseCode()+" | "+httpURL);
			}
			
			if(responseInput != null){
				responseInput.close();
			}
			httpURL = null;
		}catch(Exception e){
			Debug.println(""+e.toString()+" | "+httpURL);
			httpURL = null;
		}
		if(isCut){
			isRun = false;
		}
	}
	private void init() {
		isRun = true;
		new Thread(this).start();
	}

	/**
	 * Opens a connection and sets its method, GET for REQ_TYPE_GET and POST for any other type;
	 * nothing is sent until the caller writes or reads.
	 */
	public static HttpURLConnection open(String url,byte type) throws Exception{
		
		if(isUseAgent){
			URL httpUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)httpUrl.openConnection();
			conn.setRequestMethod(type==REQ_TYPE_GET?"GET":"POST");
			conn.setRequestProperty("X-Online-Host", getURLorHost(url,false));
			return conn;
		}else{
			URL httpUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)httpUrl.openConnection();
			conn.setRequestMethod(type==REQ_TYPE_GET?"GET":"POST");	
			return conn;
		}
		
	}
	
	public static void setContent(Context c){
		context = c;
	}
	
	/**
	 * group is true only for POST, which needs autoConfig first. The worker is restarted if it was
	 * stopped. httpURL is set last so the worker sees reqType and reqData already in place. Any
	 * unread respData is only warned about, not cleared.
	 */
	private boolean startURL(String url,boolean group){
		if(group && !isInit){
			Debug.println("HTTP启动异常，代理未配置！请调用configAgent方法进行配置！");
			return false;
		}
		if(isBusy()){
			return false;
		}else{
			if(respData != null){
				Debug.println("缓冲数据非空，强制启动新请求！上一次响应数据丢失");
			}
			if(!isRun){
				init();
			}
			httpURL = url;
		}
		
		return true;
	}
	
	public boolean startURLPost(String url,byte[] data){
		if(isBusy()){
			return false;
		}
		reqType = REQ_TYPE_POST;
		reqData = data;
		return startURL(url,true);
	}
	public boolean startURL(String url){
		if(isBusy()){
			return false;
		}
		reqType = REQ_TYPE_GET;
		reqData = null;
		return startURL(url, false);
	}
	
	/**
	 * The worker exits at its next loop check; a request already running still completes.
	 */
	public void close(){
		isRun = false;
	}
	
	public boolean isBusy(){
		return httpURL!=null;
	}
	
	@Override
	public void run() {
		while(isRun) {
			try {
				if(httpURL == null){
					GameboxAPI.sleep(300);
					continue;
				}
				// "https:" must be tested first because it also starts with "http"; any other
				// scheme is dropped without a request.
				if(httpURL.startsWith("https:")){
					httpsConnectUrl();
				}else if(httpURL.startsWith("http")){
					httpConnectUrl();
				}else{
					httpURL = null;
				}
				
			} catch (Exception e) {
				Debug.println(""+e.toString()+" | "+httpURL);
				httpURL = null;
				if(isCut){
					isRun = false;
				}
				isConfig = true;
			}
		}
			
	}
	
	public byte[] checkRespData(){
		return respData;
	}
	
	/**
	 * Returns the response and clears it, so a second call gives null until the next successful
	 * request.
	 */
	public byte[] pollRespData(){
		byte[] t = respData;
		respData = null;
		return t;
	}
//https相关
	public HttpsURLConnection openHttps(String url,byte type) throws Exception{
		// If isNeedSSL is false or no SSL context is built, the previous connHttps is returned
		// unchanged, which is null before the first HTTPS request; IOExceptions here are caught
		// and end the same way.
		try {
			if(isNeedSSL){
				SSLContext sc = HttpsUtil.getSSLContextWithCer(context);
				if(sc == null){
					return connHttps;
				}
				URL httpUrl = new URL(url);
				connHttps = (HttpsURLConnection)httpUrl.openConnection();
				connHttps.setRequestMethod(type==REQ_TYPE_GET?"GET":"POST");	
				connHttps.setSSLSocketFactory(sc.getSocketFactory());
				// The wrapper passes every check straight to the platform default verifier.
				connHttps.setHostnameVerifier(HttpsUtil.GetHostnameVerifierOutCer(HttpsURLConnection.getDefaultHostnameVerifier()));
			}
		} catch (IOException e) {
		}
		return connHttps;
	}
}
