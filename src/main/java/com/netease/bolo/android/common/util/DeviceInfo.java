/*
 * Static helpers that read device, carrier, package and app-version details from Android system
 * services, plus a keyboard helper. Most lookups catch their failure and return a fallback value
 * ("" or 0) instead of throwing. getCarrierName reads the subscriber ID and hands any non-empty
 * one to resolveCarrierName, and getUserAgent builds its string from getAppVersionName.
 */
package com.netease.bolo.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.bolo.android.common.log.Logger;

public class DeviceInfo {

  public static String getPlatformName() {
    return "Android";
  }

  /**
   * If the system-service lookup or getDeviceId throws, the exception is logged and the initial ""
   * is returned.
   */
  public static String getImei(Context context) {
    String deviceId = "";
    try {
      TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      deviceId = manager.getDeviceId();
    } catch (Exception e) {
      Logger.logException(e);
    }
    return deviceId;
  }

  /**
   * Checks the leading characters of source against a fixed list of five-digit prefixes, in order,
   * and returns the name for the first match. For example, "46001..." skips the first test and
   * matches the second, while a string starting "99999" matches nothing and comes back unchanged.
   * No two prefixes overlap, so reordering the branches does not change any result. source must be
   * non-null, because startsWith is called on it directly.
   */
  public static String resolveCarrierName(String source) {
    // Two different prefixes map to the same name here.
    if (source.startsWith("46000") || source.startsWith("46002")) {
      return "中国移动";
    } else if (source.startsWith("46001")) {
      return "中国联通";
    } else if (source.startsWith("46003")) {
      return "中国电信";
    } else if (source.startsWith("46601")) {
      return "远传电讯";
    } else if (source.startsWith("46605")) {
      return "亚太电信";
    } else if (source.startsWith("46606")) {
      return "东荣电讯";
    } else if (source.startsWith("46668")) {
      return "ACeS";
    } else if (source.startsWith("46688")) {
      return "和信电讯";
    } else if (source.startsWith("46689")) {
      return "威宝电信";
    } else if (source.startsWith("46692")) {
      return "中华电信";
    } else if (source.startsWith("46693")) {
      return "东信电讯";
    } else if (source.startsWith("46697")) {
      return "台湾大哥大";
    } else if (source.startsWith("46699")) {
      return "泛亚电讯";
    } else if (source.startsWith("45400")) {
      return "香港流动通讯CSL";
    } else if (source.startsWith("45406")) {
      return "香港数码通";
    } else if (source.startsWith("45404")) {
      return "香港和记";
    } else if (source.startsWith("45416")) {
      return "香港汇亚";
    } else if (source.startsWith("45412")) {
      return "中国移动万众";
    } else if (source.startsWith("45410")) {
      return "香港新世界";
    } else if (source.startsWith("45501")) {
      return "澳门电讯CTM";
    } else if (source.startsWith("45503")) {
      return "澳门和记电讯";
    } else if (source.startsWith("45500")) {
      return "澳门数码通";
    } else if (source.startsWith("45502")) {
      return "中国电信（澳门）";
    } else {
      return source;
    }
  }

  /**
   * HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED. editText supplies
   * the window token that identifies which window's input to hide.
   */
  public static void hideSoftKeyboard(Context context, EditText editText) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * A null or empty name returns false without querying the package manager. Otherwise, the lookup
   * succeeding means true, and NameNotFoundException means false.
   */
  public static boolean isPackageInstalled(Context context, String packageName) {
    boolean result = false;
    if (packageName != null && !"".equals(packageName)) {
      try {
        // GET_UNINSTALLED_PACKAGES also finds packages that were removed but still have their data
        // kept, so those count as installed here.
        context.getPackageManager()
            .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        result = true;
      } catch (PackageManager.NameNotFoundException e) {
        // not installed
      }
    }
    return result;
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  /**
   * Reads the version name for this app's own package; returns "" (after logging) if the package
   * lookup fails.
   */
  public static String getAppVersionName(Context context) {
    String versionName = "";
    try {
      versionName =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logException(e);
    }
    return versionName;
  }

  /**
   * Same lookup as getAppVersionName, but returns the int versionCode; 0 is returned on failure,
   * so callers cannot tell a failed lookup from a real code of 0.
   */
  public static int getAppVersionCode(Context context) {
    int versionCode = 0;
    try {
      versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Logger.logException(e);
    }
    return versionCode;
  }

  public static String getDeviceModel() {
    return Build.MODEL;
  }

  /**
   * Only a non-null, non-empty subscriber ID reaches resolveCarrierName, which keeps that method's
   * non-null precondition.
   */
  public static String getCarrierName(Context context) {
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String imsi = telephonyManager.getSubscriberId();
    String carrier = "";
    if (imsi != null && imsi.length() > 0) {
      carrier = resolveCarrierName(imsi);
    } else {
      carrier = carrier + imsi;
    }
    return carrier;
  }

  /**
   * The result ends with a trailing space. For example, version name "1.2.0" gives
   * "BOLO/android/1.2.0 ", and a failed version lookup gives "BOLO/android/ ".
   */
  public static String getUserAgent(Context context) {
    StringBuilder builder = new StringBuilder();
    builder.append("BOLO/android/")
        .append(DeviceInfo.getAppVersionName(context)).append(" ");
    return builder.toString();
  }
}
