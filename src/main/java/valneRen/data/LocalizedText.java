/*
 * Looks up translated texts by a 1-based id and loads the table on first use. init splits the raw
 * bytes into one source line per id. getText parses a line only the first time its id is asked
 * for, and caches the original in texts and the translation in translated. The caller passes the
 * original text as a check, and a mismatch yields an empty string. The four other lookup methods
 * forward to getText unchanged, and setText replaces one source line and clears its cache entry.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.game.GameSettings;

public class LocalizedText {
	public static String[] texts, translated, sources;
	public static boolean initialized;   
	 
	public static String getText(int id, String text,String[][] params) { 
		// On first use the table is read from record 23 of the "king_script1.34" record store when
		// that record exists. Otherwise it is read from the script file named at index 21 of
		// GameSettings.scriptFileNames under /script/.
		if (!initialized || texts == null) {
			BaseUtil.println("多语言提取器未被初始化！！！");
			BaseIO.openRms("king_script1.34"); 
			byte[] tem;  
			boolean isExist = BaseIO.isRecordExist("king_script1.34",23);
			if (isExist) { 
				tem = BaseIO.getRecord("king_script1.34", 23); 
			}else {
				// 记录不存在时从脚本文件读取
				BaseIO.openDis("/script/" + GameSettings.scriptFileNames[21], 
					GameSettings.scriptFileNames[21]);
				tem = BaseIO.dis2ByteArray(GameSettings.scriptFileNames[21]);
				BaseIO.closeDis("king_script1.34");
			}
			BaseIO.closeRms("king_script1.34");
			
			init(tem);
			BaseUtil.println("load success"); 
		}
		
		// A source line is id, tab, original, tab, translation, for example "12\tre_Hi\tHello
		// ${n}", and only fields 1 and 2 are kept. A line with fewer than three fields returns ""
		// and stays unparsed. An empty line leaves texts null, so the check below returns "".
		if (texts[id-1] == null && !sources[id-1].equals("")) {
			String[] result = ExtAPI.split(sources[id-1], "\t");
			
			if (result.length < 3) { 
				BaseUtil.println("多语言提取器初始化，格式不合法：" + sources[id-1]);
				return "";
			}
	
			texts[id-1] = result[1].trim();
			translated[id-1] = result[2].trim();
			// Each literal two-character backslash-n in the translation becomes a real newline.
			for (int i = -1; (i = translated[id-1].indexOf("\\n")) >= 0;)
				translated[id-1] = translated[id-1].substring(0, i) + "\n" + translated[id-1].substring(i + 2);
		}
		
		//如果原文与提取值不符，返回空串
		if (!text.equals(texts[id-1])) {
			return ""; 
		}
		// Only originals starting with "re" get parameter substitution. For example, the
		// translation "Got ${n} gold" with params {{"n","5"}} gives "Got 5 gold", and every
		// occurrence is replaced. Pairs that are null or shorter than two are skipped.
		if(!text.startsWith("re")){
			return translated[id-1];
		}
		StringBuilder sb = new StringBuilder(translated[id-1]);
		//参数替换
		if (params != null) {
			for (int i = 0; i < params.length; ++i) {
				if (params[i] != null && params[i].length >= 2) {
					String o = "${" + params[i][0] + "}";
					int olen = o.length();
					int x;
					while ((x = sb.indexOf(o)) >= 0)
						sb = new StringBuilder(sb.substring(0, x) + params[i][1] + sb.substring(x + olen));
				}
			}
		}
		return sb.toString();
	}
	
	/** Same lookup as getText. */
	public static String get(int id, String text, String[][] params) {
		return getText(id, text, params);
	}

	/** Same lookup as getText, for the texts taking "${key}" parameters. */
	public static String format(int id, String text, String[][] params) {
		return getText(id, text, params);
	}

	/** Same lookup as getText. */
	public static String loadText(int id, String text, String[][] params) {
		return getText(id, text, params);
	}

	/** Same lookup as getText, for the texts shown by the web pages. */
	public static String getWebString(int id, String text, String[][] params) {
		return getText(id, text, params);
	}

	/**
	 * Rebuilds the source line for this id in the same tab format and clears the cached original,
	 * so the getText call parses the new line. The table must already be initialized.
	 */
	public static String setText(int id, String text, String translated, String[][] params) {
		--id;
		LocalizedText.texts[id] = null;
		LocalizedText.sources[id] = ((id + 1) + "\t" + text + "\t" + translated);
		return getText( id+1,text,params);
	}
	

	public static void init(byte[] data) {
		BaseUtil.println("多语言提取器正在初始化！！！");
		initialized = false;
		texts = translated = null;
		
		// Entries are split on "\r\n#", so entry i serves id i+1. Both cache arrays start empty
		// and fill lazily.
		sources = ExtAPI.split(BaseUtil.toString(data), "\r\n#");
		texts = new String[sources.length];
		translated = new String[sources.length];
		initialized = true;
	}

	
}
