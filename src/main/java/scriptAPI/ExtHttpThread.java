package scriptAPI;

import android.os.Message;

import java.util.Map;

/**
 * A one-shot worker that performs a single request and posts the result to ExtHttpConn.handler,
 * with what set to type.
 */
public class ExtHttpThread extends Thread{
	
	public String url;
	public Map<String, String> param;
	public byte type;
	public String httpType;
	
	public ExtHttpThread(){
		
	}
	
	public ExtHttpThread(String url, Map<String, String> param, byte type, String httpType){
		this.url = url;
		this.param = param;
		this.type = type;
		this.httpType = httpType;
	}
	
	@Override
	public void run() {
		String msg;
		// Only the exact lowercase "post" selects POST. Any other value, including null, performs
		// a GET.
		if("post".equals(httpType)){
			msg = ExtHttpConn.extHttpPost(url, param);
		}else{
			msg = ExtHttpConn.extHttpGet(url, param);
		}
		// Always posts a message, because both request methods return a result string rather than
		// throwing.
		Message message = new Message();
	    message.obj = msg;
	    message.what = type;
	    ExtHttpConn.handler.sendMessage(message);
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param param the param to set
	 */
	public void setParam(Map<String, String> param) {
		this.param = param;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * @param httpType the httpType to set
	 */
	public void setHttpType(String httpType) {
		this.httpType = httpType;
	}
	
}
