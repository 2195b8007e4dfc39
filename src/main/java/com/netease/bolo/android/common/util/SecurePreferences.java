/*
 * Singleton wrapper over the private preferences file "sp_common" that encrypts string values with
 * a key derived from device identifiers. init must run before getInstance returns anything other
 * than null, and before any string method that needs the key. Int values and the raw-string
 * methods bypass encryption entirely.
 */
package com.netease.bolo.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SecurePreferences {
  /**
   * Static and shared by every instance; it is the MD5 of the device ID concatenated with the
   * Android ID. If either identifier changes, values written under the old key are decrypted with
   * the new one.
   */
  private static String secretKey;

  private static SecurePreferences instance;

  private Context context;
  private SharedPreferences preferences;

  private SecurePreferences(Context context) {
    this.context = context;
    preferences = this.context.getSharedPreferences("sp_common", Context.MODE_PRIVATE);
  }

  public static SecurePreferences getInstance() {
    return instance;
  }

  public static void init(Context context) {
    instance = new SecurePreferences(context);
    secretKey = Md5Utils.md5(DeviceUtils.getDeviceId(context) + DeviceUtils.getAndroidId(context));
  }

  public int getInt(String key, int defaultValue) {
    return preferences.getInt(key, defaultValue);
  }

  public String getString(String key, String defaultValue) {
    // An absent key gives defaultValue as it is; only stored values are decrypted.
    if (!preferences.contains(key)) {
      return defaultValue;
    }
    String result = preferences.getString(key, defaultValue);
    // Null and empty values skip decryption.
    if (!TextUtils.isEmpty(result)) {
      result = CryptoUtils.decrypt(secretKey, result);
    }
    return result;
  }

  public void putInt(String key, int value) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(key, value);
    editor.commit();
  }

  /**
   * Null and empty values are stored without encryption, which matches getString skipping
   * decryption for them. commit writes synchronously; its boolean result is not checked.
   */
  public void putString(String key, String value) {
    SharedPreferences.Editor editor = preferences.edit();
    if (!TextUtils.isEmpty(value)) {
      value = CryptoUtils.encrypt(secretKey, value);
    }
    editor.putString(key, value);
    editor.commit();
  }

  /**
   * Returns exactly what is stored, so a key written with putString comes back as ciphertext. Pair
   * each key with either the raw methods or the encrypting methods, never both.
   */
  public String getRawString(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  public void putRawString(String key, String value) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    editor.commit();
  }
}
