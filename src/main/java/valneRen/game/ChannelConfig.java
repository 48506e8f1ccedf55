package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

/******************************************************/
/* 从渠道配置文件中获取相关的渠道属性值                 */
/******************************************************/

public class ChannelConfig {
	public static String[] keys;
	public static String[] values;
	public static String rawConfig;
	
	// 加载并解析渠道配置文件
	public static void loadConfig(){
		BaseIO.openDis("/script/defautConfig.properties", "defautconfig") ;
		byte[] data = BaseIO.dis2ByteArray( "defautconfig") ;
		BaseIO.closeDis("defautconfig") ;
		rawConfig =  BaseUtil.toString(data);
		if(rawConfig == null){
			return ;
		}
		String[] lines = ExtAPI.split(rawConfig, "\n") ;
		if(lines == null || lines.length <= 0){
			return ;
		}
		for(int i = 0 ; i < lines.length ; i ++){
			if(lines[i].endsWith("\r")){
				lines[i] = lines[i].substring( 0 , lines[i].length() - 1) ;
			}
		}
		keys =  new String[lines.length] ;
		values =  new String[lines.length] ;
		for(int i = 0 ; i < lines.length ; i ++){
			int position = lines[i].indexOf("=");
			if(position <= 0){
				keys[ i] = lines[i] ;
				values[ i] = "" ;
				continue ;
			}
			keys[i] = lines[i].substring(0, position);
			values[i] = lines[i].substring(position+1) ;
		}
	}
	public static String getMotherId(){
		return getValue("channel.motherId") ;
	}
	public static String getValue(String key){
		for(int i = 0 ; i < keys.length ; i ++){
			if(keys[i].equals(key)){
				return values[i] ;
			}
		}
		return "" ;
	}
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
}
