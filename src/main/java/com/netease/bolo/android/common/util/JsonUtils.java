/*
 * Readers for org.json objects that never throw. Each returns the value stored under a key, or a
 * default when the key is absent, the value cannot be converted, or the object itself is null,
 * because every exception from the getX calls is swallowed.
 */
package com.netease.bolo.android.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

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
	public static Boolean optBoolean(JSONObject json, String key, boolean defaultValue){
		try{
			if(json.has(key)){
				// getBoolean also accepts the strings "true" and "false". Any other value throws
				// and falls through to the default.
				return json.getBoolean(key);
			}
		}catch(Exception e){
		}
		return defaultValue;
	}
	
	public static Integer optInt(JSONObject json, String key, int defaultValue){
		try{
			if(json.has(key)){
				// getInt coerces numeric values and numeric strings, so "12" and 12.7 both return
				// 12.
				return json.getInt(key);
			}
		}catch(Exception  e){			
		}
		return defaultValue;
	}
	
	public static Long optLong(JSONObject json, String key, Long defaultValue){
		try{
			if(json.has(key)){
				return json.getLong(key);
			}
		}catch(Exception e){			
		}
		return defaultValue;
	}

	public static String optString(JSONObject json, String key){
		try{
			// The isNull check makes an explicit JSON null return null rather than the string
			// "null".
			if(json.has(key) && !json.isNull(key)){
				return json.getString(key);
			}
		} catch (Exception e){}
		return null;
	}
	
	public static JSONObject optJsonObject(JSONObject json, String key){
		try{
			if(json.has(key)){
				// A key that holds something other than an object throws and returns null, the
				// same as an absent key.
				return json.getJSONObject(key);
			}
		} catch (Exception e){}
		return null;
	}
	
	public static JSONArray optJsonArray(JSONObject json, String key) {
		try{
			if(json.has(key)){
				return json.getJSONArray(key);
			}
		} catch (Exception e){}
		return null;
	}
}
