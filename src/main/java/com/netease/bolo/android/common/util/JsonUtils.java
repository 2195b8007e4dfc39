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
	public static Boolean optBoolean(org.a.c json, String key, boolean defaultValue){
		try{
			if(json.i(key)){
				return json.b(key);
			}
		}catch(Exception e){
		}
		return defaultValue;
	}
	
	public static Integer optInt(org.a.c json, String key, int defaultValue){
		try{
			if(json.i(key)){
				return json.d(key);
			}
		}catch(Exception  e){			
		}
		return defaultValue;
	}
	
	public static Long optLong(org.a.c json, String key, Long defaultValue){
		try{
			if(json.i(key)){
				return json.g(key);
			}
		}catch(Exception e){			
		}
		return defaultValue;
	}

	public static String optString(org.a.c json, String key){
		try{
			if(json.i(key) && !json.j(key)){
				return json.h(key);
			}
		} catch (Exception e){}
		return null;
	}
	
	public static org.a.c optJsonObject(org.a.c json, String key){
		try{
			if(json.i(key)){
				return json.f(key);
			}
		} catch (Exception e){}
		return null;
	}
	
	public static org.a.a_2 optJsonArray(org.a.c json, String key) {
		try{
			if(json.i(key)){
				return json.e(key);
			}
		} catch (Exception e){}
		return null;
	}
}
