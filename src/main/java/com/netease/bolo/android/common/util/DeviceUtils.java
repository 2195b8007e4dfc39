/*
 * Collects device facts as strings for the rest of the app: model, screen size, mobile operator, a
 * device identifier, the Android ID, the Wi-Fi MAC address, a network class, and a table from API
 * level to release name. getDeviceId falls back to getFakeImei, which keeps a generated 15-digit
 * id both in a file on external storage and in SecurePreferences, so later calls get the same
 * value back. Most lookups catch failures and substitute a fixed default or null instead of
 * throwing.
 */
package com.netease.bolo.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;

import com.netease.bolo.android.common.log.Logger;

import java.io.File;

/**
 * 设备信息工具类
 */
public class DeviceUtils {
    public static String getDeviceModel() {
        // All spaces are removed, so a model reported as "AB 12" becomes "AB12".
        return Build.MODEL.replace(" ", "");
    }

    public static String getScreenSize(Context context) {
        // A null context yields an empty string rather than an exception.
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // The format is width*height in pixels, for example "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * 获取运营商
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try {
            // An exception from getSubscriberId is logged and leaves imsi empty, so the method
            // returns null.
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            Logger.logException(e);
        }
        // With no readable id the operator is unknown, and null is returned.
        if (imsi == null || imsi.equals(""))
            return null;
        // Only the leading prefix is compared. Each listed prefix maps to the name returned on its
        // branch, and any other prefix gives null.
        if (imsi.startsWith("46000") || imsi.startsWith("46002"))
            return "中国移动";
        else if (imsi.startsWith("46001"))
            return "中国联通";
        else if (imsi.startsWith("46003"))
            return "中国电信";
        return null;
    }

    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A failure to read the id is logged and then treated like an empty id.
            id = tm.getDeviceId();
        } catch(Exception e) {
            Logger.logDebugWithTag("DeviceUtil","getDeviceId fail");
        }
        // A null or empty id falls through to the stored generated id.
        if(TextUtils.isEmpty(id)) {
            id = getFakeImei(context);
        }
        return id;
    }

    /**
     * The generated id is kept in the file fake_imei under this directory on external storage, and
     * under the key fake_imei in SecurePreferences.
     */
    private static final String DIRECTORY = "/BoLo";
    private static final String FAKE_IMEI_KEY = "fake_imei";
    private static final String FAKE_IMEI_FILE_NAME = "fake_imei";

    private static String getFakeImei(Context context) {
        // The file is checked first, then SecurePreferences, and a new id is generated only when
        // both are empty.
        File file = new File(Environment.getExternalStorageDirectory() + DIRECTORY, FAKE_IMEI_FILE_NAME);
        // mkdirs creates the directory before any read or write, and its result is not checked.
        file.getParentFile().mkdirs();
        String id = FileUtils.readFileToString(file);

        if(TextUtils.isEmpty(id)){
            id = SecurePreferences.getInstance().getRawString(FAKE_IMEI_KEY, null);
        }

        if (TextUtils.isEmpty(id)) {
            // %015d zero-pads to 15 digits, so 1234 ms becomes "000000000001234". A value with
            // more than 15 digits is cut to its first 15 below.
            id = String.format("%015d", System.currentTimeMillis());
            if(id.length() > 15){
                id = id.substring(0, 15);
            }
            // The new id is written to both stores, so either one can restore it later.
            FileUtils.writeStringToFile(id, file);
            SecurePreferences.getInstance().putRawString(FAKE_IMEI_KEY, id);
        }
        return id;
    }

    public static String getAndroidId(Context ctx) {
        // Reads the per-device value from the system secure settings; a null context throws here.
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        String macAdd = null;
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            //获取MAC地址
            WifiInfo wifiInfo = wm.getConnectionInfo();
            // A null WifiManager or WifiInfo throws here and lands in the catch, which leaves the
            // fallback below to apply.
            macAdd = wifiInfo.getMacAddress();
        } catch (Exception e) {
            Logger.logDebugWithTag("DeviceUtil","getMacAddress fail");
        }
        if (TextUtils.isEmpty(macAdd)) {
            // A fixed placeholder address stands in whenever none was read.
            macAdd="00:0A:00:00:00:00";
        }
        return macAdd;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // Returns the literal string "null" when there is no active network, which differs from
        // the empty string returned for unknown types.
        if(activeNetInfo == null) {
            return "null";
        }
        if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }

        // Mobile subtypes are grouped: CDMA, GPRS and EDGE count as 2g; UMTS, HSDPA and the three
        // EVDO variants count as 3g; LTE counts as 4g.
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE){
            int subType = activeNetInfo.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA|| subType == TelephonyManager.NETWORK_TYPE_GPRS|| subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                return "2g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                return "3g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                return "4g";
            }
        }
        // Other connection types, such as ethernet, and unlisted mobile subtypes, such as HSPA,
        // all return an empty string.
        return "";//网络不正常或无网络
    }

    /**
     * Maps an API level to its platform release name. Levels outside 3 to 23 have no entry, so get
     * returns null for them.
     */
    public static final SparseArray<String> apiLevelToVersion = new SparseArray<String>();
    static {
        apiLevelToVersion.put(3, "1.5");
        apiLevelToVersion.put(4, "1.6");
        apiLevelToVersion.put(5, "2.0");
        apiLevelToVersion.put(6, "2.0.1");
        apiLevelToVersion.put(7, "2.1");
        apiLevelToVersion.put(8, "2.2");
        apiLevelToVersion.put(9, "2.3");
        apiLevelToVersion.put(10, "2.3.3");
        apiLevelToVersion.put(11, "3.0");
        apiLevelToVersion.put(12, "3.1");
        apiLevelToVersion.put(13, "3.2");
        apiLevelToVersion.put(14, "4.0");
        apiLevelToVersion.put(15, "4.0.3");
        apiLevelToVersion.put(16, "4.1");
        apiLevelToVersion.put(17, "4.2");
        apiLevelToVersion.put(18, "4.3");
        apiLevelToVersion.put(19, "4.4");
        apiLevelToVersion.put(20, "4.4W");
        apiLevelToVersion.put(21, "5.0");
        apiLevelToVersion.put(22, "5.1");
        apiLevelToVersion.put(23, "6.0");
    }
}
