/*
 * Static store for the login SDK. product, URSServerPublicKey, URSClientPrivateKey and IMEI live
 * only in memory. id, key, token, user name and the pass flag are also written to the
 * ne_login_config preferences by their setters once init has run.
 */
package com.netease.loginapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 登录 SDK 的配置与状态。产品与密钥由 NELoginAPIFactory 设置；
 * 服务器下发的 id、key 以及登录得到的用户名、token 保存在 SharedPreferences，重启后仍可用
 */
public class NEConfig {

	/**
	 * 为 true 时注册 Handler 会开始定位，位置随公共参数上报
	 */
	public static boolean SDK_LOCATE = false;

	private static final String PREFS_NAME = "ne_login_config";

	private static SharedPreferences prefs;

	private static String product;
	private static String URSServerPublicKey;
	private static String URSClientPrivateKey;
	private static String IMEI;
	private static String id;
	private static String key;
	private static String token;
	private static String userName;
	private static String flagPass;

	/**
	 * 读回保存的 id、key、token、用户名与密码标记，之后的修改都会写回
	 */
	static synchronized void init(Context context) {
		// Runs only once; later calls, and calls with a null context, do nothing.
		if (prefs != null || context == null) {
			return;
		}
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The in-memory value is the default, so a field set before init survives only if nothing
		// is stored under its name. Example: setId("a") before init is not saved, and a stored "b"
		// replaces it here.
		id = prefs.getString("id", id);
		key = prefs.getString("key", key);
		token = prefs.getString("token", token);
		userName = prefs.getString("username", userName);
		flagPass = prefs.getString("flag_pass", flagPass);
	}

	private static void save(String name, String value) {
		if (prefs != null) {
			// apply writes in the background; the in-memory field is already updated by then.
			prefs.edit().putString(name, value).apply();
		}
	}

	/**
	 * 还没有从服务器取得 id 和 key 时，需要先初始化
	 */
	public static boolean needMobInit() {
		// True when either value is null or empty, so an empty value from the server still calls
		// for initialization.
		return TextUtils.isEmpty(id) || TextUtils.isEmpty(key);
	}

	public static String getProduct() {
		return product;
	}

	public static void setProduct(String product) {
		NEConfig.product = product;
	}

	public static String getURSServerPublicKey() {
		return URSServerPublicKey;
	}

	public static void setURSServerPublicKey(String key) {
		URSServerPublicKey = key;
	}

	public static String getURSClientPrivateKey() {
		return URSClientPrivateKey;
	}

	public static void setURSClientPrivateKey(String key) {
		URSClientPrivateKey = key;
	}

	public static String getIMEI() {
		return IMEI;
	}

	public static void setIMEI(String imei) {
		IMEI = imei;
	}

	public static String getId() {
		return id;
	}

	public static void setId(String id) {
		NEConfig.id = id;
		save("id", id);
	}

	public static String getKey() {
		return key;
	}

	public static void setKey(String key) {
		NEConfig.key = key;
		save("key", key);
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		NEConfig.token = token;
		save("token", token);
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		NEConfig.userName = userName;
		save("username", userName);
	}

	public static void setFlagPass(String flagPass) {
		NEConfig.flagPass = flagPass;
		save("flag_pass", flagPass);
	}
}
