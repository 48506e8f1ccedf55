/*
 * Parses a properties-style channel file into two parallel arrays, keys and values, where index i
 * of one belongs with index i of the other, and answers lookups by a linear scan. loadConfig must
 * run before any getter or setter, because the lookups read keys directly. Most getters are
 * fixed-key lookups or aliases that forward to getMotherId, getChannelId, getOs or
 * getChannelGateway, and the numeric getters replace non-digit text with a default.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

/******************************************************/
/* 从渠道配置文件中获取相关的渠道属性值                 */
/******************************************************/

public class ChannelConfig {
	/**
	 * One slot per line of the file, including blank lines and lines without '='.
	 */
	public static String[] keys;
	public static String[] values;
	public static String rawConfig;
	
	// 加载并解析渠道配置文件
	public static void loadConfig(){
		// The handle name ties the open, read and close calls together, and the data is read in
		// full before the stream is closed.
		BaseIO.openDis("/script/defautConfig.properties", "defautconfig") ;
		byte[] data = BaseIO.dis2ByteArray( "defautconfig") ;
		BaseIO.closeDis("defautconfig") ;
		rawConfig =  BaseUtil.toString(data);
		// A null decode returns early and leaves keys and values as they were.
		if(rawConfig == null){
			return ;
		}
		String[] lines = ExtAPI.split(rawConfig, "\n") ;
		if(lines == null || lines.length <= 0){
			return ;
		}
		// Strips the carriage return that CRLF line endings leave behind, so "a=1\r\n" yields
		// value "1" rather than "1\r".
		for(int i = 0 ; i < lines.length ; i ++){
			if(lines[i].endsWith("\r")){
				lines[i] = lines[i].substring( 0 , lines[i].length() - 1) ;
			}
		}
		keys =  new String[lines.length] ;
		values =  new String[lines.length] ;
		for(int i = 0 ; i < lines.length ; i ++){
			int position = lines[i].indexOf("=");
			// A line with no '=' (-1) or one that starts with '=' (0) is kept whole as the key
			// with an empty value, so "=x" becomes key "=x".
			if(position <= 0){
				keys[ i] = lines[i] ;
				values[ i] = "" ;
				continue ;
			}
			// Splits at the first '=', so "channel.gw=a=b" gives key "channel.gw" and value "a=b".
			keys[i] = lines[i].substring(0, position);
			values[i] = lines[i].substring(position+1) ;
		}
	}
	public static String getMotherId(){
		return getValue("channel.motherId") ;
	}
	/**
	 * Returns the first matching entry, so with duplicate keys the earliest line wins, and an
	 * absent key gives "" rather than null.
	 */
	public static String getValue(String key){
		for(int i = 0 ; i < keys.length ; i ++){
			if(keys[i].equals(key)){
				return values[i] ;
			}
		}
		return "" ;
	}
	/**
	 * Changes only the first matching entry and only in memory, and cannot add keys: it returns
	 * false when the key was not in the file.
	 */
	public static boolean setValue(String key , String value){
		for(int i = 0 ; i < keys.length ; i ++){
			if(keys[i].equals(key)){
				values[i] = value ;
				return true;
			}
		}
		return false ;
	}
	
	public static String getChannelNum() {
		return getValue("channel.num");
	}
	public static String getChannelId() {
		return getValue("channel.id");
	}
	public static String getChannelSuffix() {
		return getValue("channel.suffix");
	}
	public static byte getSpecialAttr(){
		String value = getValue("channel.specilAttr") ;
		if(value == null || value.equals("") || BaseUtil.isDigital(value) == false){
			return 0 ;
		}
		// The int is narrowed to a byte, so values above 127 wrap, for example "300" becomes 44.
		return (byte)BaseUtil.intValue(value);
	}
	public static String getChannelGateway() {
		return getValue("channel.gw");
	}
	public static String getOs() {
		return getValue("macros.os");
	}
	// 返回资源数量，如果字符串非数字则返回默认值1
	public static int getResNum(){
		String value = getValue("macros.resNum");
		if(BaseUtil.isDigital(value)){
			return BaseUtil.intValue(value);
		}
		return 1;
	}
	public static String getTypeNum() {
		return getValue("macros.typeNum");
	}
	public static String[] getPassports(){
		return ExtAPI.split(getValue("channel.passport") , "," , true);
	}
	public static String getShareLink(){
		return getValue("packetGame.shareLink");
	}
	// 母渠道（父渠道）的另一些叫法
	public static String getChannel() {
		return getMotherId();
	}
	public static String getChannelName() {
		return getMotherId();
	}
	// 语言版本以母渠道区分（如繁体版FanTi）
	public static String getLanguage() {
		return getMotherId();
	}
	public static String getGameCode() {
		return getMotherId();
	}
	// 子渠道即渠道id
	public static String getSubChannel() {
		return getChannelId();
	}
	public static String getPlatformId() {
		return getChannelId();
	}
	public static String getCode() {
		return getChannelId();
	}
	public static String getPlatformCode() {
		return getChannelId();
	}
	public static String getPlatformTag() {
		return getChannelId();
	}
	public static String platformTag() {
		return getChannelId();
	}
	public static String channelId() {
		return getChannelId();
	}
	// 运行平台（与macros.os相同）
	public static String getPlatform() {
		return getOs();
	}
	public static String getGateway() {
		return getChannelGateway();
	}
	public static String getChannelCode() {
		return getChannelGateway();
	}
	public static String getProperty(String key) {
		return getValue(key);
	}
	public static String getConfigValue(String key) {
		return getValue(key);
	}
	public static String getString(String key) {
		return getValue(key);
	}
	// 客户端标识：资源数量加类型编号
	public static String getClientTag() {
		// An int plus a String concatenates, so resNum 3 and typeNum "12" give "312".
		return getResNum() + getTypeNum();
	}
	// 请求中用作渠道标识的渠道号
	public static String getChannelKey() {
		return getChannelNum();
	}
	public static String getAppName() {
		return getValue("channel.appName");
	}
	public static String userName() {
		return getValue("channel.userName");
	}
	public static String getUpdateUrl() {
		return getValue("channel.updateUrl");
	}
	public static String getServerTag() {
		return getValue("channel.serverTag");
	}
	public static int getChannelType() {
		return getIntValue("channel.type");
	}
	public static int getAccountType() {
		return getIntValue("channel.accountType");
	}
	// 数值型属性，非数字时为0
	public static int getIntValue(String key) {
		String value = getValue(key);
		if(value == null || value.equals("") || BaseUtil.isDigital(value) == false){
			return 0 ;
		}
		return BaseUtil.intValue(value);
	}
}
