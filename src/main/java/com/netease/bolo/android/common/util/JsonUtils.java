package com.netease.bolo.android.common.util;

/**
 * 
 * TODO Json 工具类
 * 
 */
public class JsonUtils {
	/**
	 * 获取json数据中的字段
	 * @param json
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static Boolean optBoolean(org.json.JSONObject json, String key, boolean defaultValue){
		try{
			if(json.has(key)){
				return json.getBoolean(key);
			}
		}catch(Exception e){
		}
		return defaultValue;
	}
	
	public static Integer optInt(org.json.JSONObject json, String key, int defaultValue){
		try{
			if(json.has(key)){
				return json.getInt(key);
			}
		}catch(Exception  e){			
		}
		return defaultValue;
	}
	
	public static Long optLong(org.json.JSONObject json, String key, Long defaultValue){
		try{
			if(json.has(key)){
				return json.getLong(key);
			}
		}catch(Exception e){			
		}
		return defaultValue;
	}

	public static String optString(org.json.JSONObject json, String key){
		try{
			if(json.has(key) && !json.isNull(key)){
				return json.getString(key);
			}
		} catch (Exception e){}
		return null;
	}
	
	public static org.json.JSONObject optJsonObject(org.json.JSONObject json, String key){
		try{
			if(json.has(key)){
				return json.getJSONObject(key);
			}
		} catch (Exception e){}
		return null;
	}
	
	public static org.json.JSONArray optJsonArray(org.json.JSONObject json, String key) {
		try{
			if(json.has(key)){
				return json.getJSONArray(key);
			}
		} catch (Exception e){}
		return null;
	}
}
