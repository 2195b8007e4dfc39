/*
 * Process-wide static session state (user ID, tokens, timestamp, random value and saved user
 * name), mirrored into a SecurePreferences store. load must be called first: it records the store
 * and fills every field from it. Each setter then writes to the store before updating its field,
 * so memory and storage stay in step. logout blanks most of these values and clears WebView
 * cookies, and isLoggedIn reads only the in-memory fields.
 */
package com.netease.bolo.android.model;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.netease.bolo.android.common.util.SecurePreferences;

public class SessionManager {
  private static String thirdLogin;
  /**
   * Set only by load. Every setter calls store.putString, so calling a setter before load throws
   * NullPointerException.
   */
  private static SecurePreferences store;
  private static String ursToken;
  private static String savedUserName;
  private static String userId;
  private static String token;
  private static String newToken;
  private static String timeStamp;
  private static String random;

  public static void reset() {
  }

  /**
   * Writes "" for each listed value. putString stores empty strings unencrypted, and blanking
   * ursToken and timeStamp alone makes isLoggedIn return false. token and savedUserName are not
   * cleared here.
   */
  public static void logout(Context context) {
    setNewToken("");
    setRandom("");
    setTimeStamp("");
    setUserId("");
    setUrsToken("");
    setThirdLogin("");
    clearCookies(context);
  }

  /**
   * Every key defaults to "", so a fresh store leaves all fields empty and isLoggedIn false.
   */
  public static void load(SecurePreferences store) {
    SessionManager.store = store;

    userId = store.getString("userId", "");
    token = store.getString("token", "");
    newToken = store.getString("newToken", "");
    random = store.getString("random", "");
    timeStamp = store.getString("timeStamp", "");
    ursToken = store.getString("urs_token", "");
    savedUserName = store.getString("savedUserName", "");
    thirdLogin = store.getString("thirdLogin", "");
  }

  /**
   * The value is persisted first and then cached, so a later load returns the same value. Note the
   * store key is "urs_token", not the field name.
   */
  public static void setUrsToken(String ursToken) {
    store.putString("urs_token", ursToken);
    SessionManager.ursToken = ursToken;
  }

  public static String getUserId() {
    return userId;
  }

  /**
   * The sync manager is created for this context before CookieManager removes every cookie.
   */
  public static void clearCookies(Context context) {
    CookieSyncManager.createInstance(context);
    CookieManager.getInstance().removeAllCookie();
  }
  
  public static void setUserId(String userId) {
    store.putString("userId", userId);
    SessionManager.userId = userId;
  }

  public static String getToken() {
    return token;
  }

  public static void setToken(String token) {
    store.putString("token", token);
    SessionManager.token = token;
  }

  public static String getNewToken() {
    return newToken;
  }

  public static void setNewToken(String newToken) {
    store.putString("newToken", newToken);
    SessionManager.newToken = newToken;
  }

  public static String getRandom() {
    return random;
  }

  public static void setRandom(String random) {
    store.putString("random", random);
    SessionManager.random = random;
  }

  public static String getTimeStamp() {
    return timeStamp;
  }

  public static void setTimeStamp(String timeStamp) {
    store.putString("timeStamp", timeStamp);
    SessionManager.timeStamp = timeStamp;
  }

  public static String getSavedUserName() {
    return savedUserName;
  }

  public static void setSavedUserName(String userName) {
    store.putString("savedUserName", userName);
    savedUserName = userName;
  }

  public static void setThirdLogin(String value) {
    store.putString("thirdLogin", value);
    thirdLogin = value;
  }

  /**
   * True only when userId, token, ursToken and timeStamp are all non-empty; newToken and random
   * are not checked. For example, after logout, ursToken is "", so the result is false even if
   * token is still set.
   */
  public static boolean isLoggedIn() {
    return (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(ursToken) && !TextUtils
        .isEmpty(timeStamp)) ? true : false;
  }
  
}
