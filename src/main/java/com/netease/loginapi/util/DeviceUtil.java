/*
 * Static helpers that read device, network and app properties from Android system services. Most
 * getters check a permission or catch exceptions and return null or a fallback instead of failing.
 * getUniqueId joins IMEI, Android ID, MAC and model and hashes them to a SHA-1 hex string.
 * getEncryptedDeviceInfo builds {"barb":{"op":bizName,"data":{...}}} from many of the same values
 * and encrypts it through StringUtil. Location updates share one static LocationManager, so
 * startLocationUpdates must run before stopLocationUpdates.
 */
package com.netease.loginapi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.netease.loginapi.LogUtil;
import com.netease.loginapi.NEConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {

	/**
	 * 获得设备型号
	 *
	 * @return 设备型号
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getPlatform() {
		return "android";
	}

	public static String getSdkVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * 通过DisplayMetrics获取屏幕分辨率
	 */
	public static String getScreenSize(Context context) {
		// A null context gives null instead of throwing.
		if (context == null) {
			return null;
		}
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		// Formatted as width*height in pixels of the default display, for example "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	private static final String TAG = "DeviceUtil";
	/**
	 * -1 is kept apart from TelephonyManager network-type codes so that getNetworkGeneration can
	 * tell Wi-Fi from cellular. NETWORK_UNKNOWN shares 0 with
	 * TelephonyManager.NETWORK_TYPE_UNKNOWN.
	 */
	public static final int NETWORK_WIFI = -1;
	public static final int NETWORK_UNKNOWN = 0;

	public static final String GENERATION_UNKNOWN = "UNKNOWN";
	public static final String GENERATION_2G = "2G";
	public static final String GENERATION_3G = "3G";
	public static final String GENERATION_4G = "4G";
	public static final String GENERATION_WIFI = "WIFI";
	/**
	 * getUniqueId blanks an Android ID equal to this value, compared after lowercasing.
	 */
	public static final String INVALID_ANDROID_ID = "9774d56d682e549c";

	/**
	 * Groups a network-type code into a generation label.
	 */
	private static String getNetworkGeneration(int networkType) {
		String ret;
		switch (networkType) {
            case NETWORK_WIFI:
                ret = GENERATION_WIFI;
                break;
			case NETWORK_UNKNOWN:
				ret = GENERATION_UNKNOWN;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				ret = GENERATION_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				ret = GENERATION_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				ret = GENERATION_4G;
				break;
			default:
				// Unlisted codes keep their number in the label; for example, 20 gives
				// "UNKNOWN_20".
				ret = "UNKNOWN_" + networkType;
				break;
		}
		return ret;
	}

	/**
	 * 获取UDID
	 */
	public static String getUniqueId(Context context) {

		String imei = getImei(context);
		String androidId = Secure.getString(context.getContentResolver(),
				Secure.ANDROID_ID);
		// The ID is lowercased before comparing, so any letter case of the constant is blanked to
		// "".
		if (androidId != null && androidId.toLowerCase().equals(INVALID_ANDROID_ID)) {
			androidId = "";
		}
		String mac = getMacAddressIfPermitted(context);
		if (androidId == null) {
			androidId = "";
		}
		if (mac == null) {
			mac = "";
		}
		String deviceModel = getDeviceModel();

		// The parts are joined without separators before hashing. Missing Android ID or MAC parts
		// add nothing.
		String ret = imei + androidId + mac + deviceModel;
		ret = sha1Hex(ret);
		LogUtil.i(TAG, "uniqueId: " + ret);
		// sha1Hex returns null when SHA or UTF-8 is unavailable; the caller then gets "" instead.
		if (ret == null) {
			ret = "";
		}

		return ret;
	}

    /**
     * Each optional key is added only when its getter returns non-null. The method returns null if
     * building the JSON throws, and otherwise returns whatever StringUtil.getAESEncryptString
     * returns.
     */
    public static String getEncryptedDeviceInfo(Context context, String bizName) {
        String ret = null;
        JSONObject deviceInfoData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject barb = new JSONObject();
        try {
            String phoneType = DeviceUtil.getPhoneType(context);
            if (phoneType != null) {
                deviceInfoData.put("type", phoneType);
            }
            deviceInfoData.put("os", "ANDROID");
            deviceInfoData.put("osv", android.os.Build.VERSION.RELEASE);

            String imei = DeviceUtil.getDeviceId(context);
            if (imei != null) {
                deviceInfoData.put("imei", imei);
            }

            String imsi = DeviceUtil.getImsi(context);
            if (imsi != null) {
                deviceInfoData.put("imsi", imsi);
            }

            String wifiMacAddress = DeviceUtil.getWifiMacAddress(context);
            if (wifiMacAddress != null) {
                deviceInfoData.put("mac", wifiMacAddress);
            }

            String androidid = DeviceUtil.getAndroidId(context);
            if (androidid != null) {
                deviceInfoData.put("deviceid", androidid);
            }

            String routerMacAddress = DeviceUtil.getRouterMacAddress(context);
            if (routerMacAddress != null) {
                deviceInfoData.put("lmac", routerMacAddress);
            }
            // The emulator flag comes from the native NELoginJni check.
            deviceInfoData.put("simulator", DeviceUtil.isEmulator(context));

            String ipAddress = DeviceUtil.getIpAddress(context);
            if (ipAddress != null) {
                deviceInfoData.put("ip", ipAddress);
            }

            deviceInfoData.put("root", DeviceUtil.isRooted(context));

            barb.put("op", bizName);
            barb.put("data", deviceInfoData);
            data.put("barb", barb);
            ret = StringUtil.getAESEncryptString(context, data.toString());
        } catch (JSONException e) {
            LogUtil.e(TAG, LogUtil.getStackTraceString(e));
        }
        return ret;
    }

	/**
	 * "SHA" selects SHA-1. Returns null if the digest or the UTF-8 encoding is unavailable.
	 */
	private static String sha1Hex(String value) {
		String ret = null;
		try {
			MessageDigest instance = MessageDigest.getInstance("SHA");
			byte[] digest = instance.digest(value.getBytes("UTF-8"));
			// Signum 1 makes the digest a non-negative number. toString(16) drops leading zeros,
			// so a digest starting with byte 0x0a gives a string starting with "a", shorter than
			// 40 characters.
			BigInteger bi = new BigInteger(1, digest);
			ret = bi.toString(16); // bigint转16进制
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(TAG, LogUtil.getStackTraceString(e));
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(TAG, LogUtil.getStackTraceString(e));
		}
		return ret;
	}

    /**
     * Set by startLocationUpdates and reused by stopLocationUpdates.
     */
    private static LocationManager locationManager;
    /**
     * Update thresholds: 1000 ms between fixes and 100 metres of movement.
     */
    private static final long LOCATION_MIN_TIME = 1000;
    private static final int LOCATION_MIN_DISTANCE = 100;

    /**
     * Prefers "gps" when it has a last-known fix. With no such fix, or without location
     * permission, it switches to "network" if that provider exists. Updates are requested only
     * when permission is granted.
     */
    public static void startLocationUpdates(Context context, LocationListener listener, Looper looper) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        String provider = "gps";

        Location location = null;

        if(locationManager.getAllProviders().contains("gps") && hasLocationPermission(context)) {
            location = locationManager.getLastKnownLocation(provider);
        }

        if (location == null) {
            if (locationManager.getAllProviders().contains("network")) {
                provider = "network";
            }
        }

        if(hasLocationPermission(context)) {
            // Callbacks are delivered on the given looper.
            locationManager.requestLocationUpdates(provider, LOCATION_MIN_TIME, LOCATION_MIN_DISTANCE, listener, looper);
        }
    }

    /**
     * Uses the manager stored by startLocationUpdates. The log line is written whether or not
     * anything was removed.
     */
    public static void stopLocationUpdates(LocationListener listener, Context context) {
        if(listener != null && hasLocationPermission(context)) {
            locationManager.removeUpdates(listener);
        }

        LogUtil.i(TAG, "remove location update");
    }

	/**
	 * 获得设备型号(移除空格)
	 *
	 * @return 设备型号
	 */
	public static String getDeviceModelNoSpaces() {
		// Strips only spaces; for example, "Pixel 3" gives "Pixel3".
		return Build.MODEL.replace(" ", "");
	}

	/**
	 * 获得IMEI
	 *
	 * @return IMEI
	 */
	public static String getImei(Context context) {
		String imei = "";
		if (context.getPackageManager().checkPermission(
				Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			imei = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}

		// Falls back to NEConfig.getIMEI() when READ_PHONE_STATE is not granted or the device ID
		// is null or empty.
		if(TextUtils.isEmpty(imei)) {
			return NEConfig.getIMEI();
		} else {
			return imei;
		}
	}

	/**
	 * 获得mac
	 *
	 * @return mac
	 */
	public static String getMacAddressIfPermitted(Context context) {
			// Returns null when ACCESS_WIFI_STATE is missing or the system returns no connection
			// info.
			if (context.getPackageManager().checkPermission(
					Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					return wifiInfo.getMacAddress();
				}
			} else {
				LogUtil.i(TAG, "Failed to get mac address due to Application does not have permission "
						+ Manifest.permission.ACCESS_WIFI_STATE + ".");
			}
		return null;
	}

    private static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location permission counts as granted.
        return context.getPackageManager().checkPermission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                || context.getPackageManager().checkPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

	/**
	 * 获得IMEI，失败时返回 null
	 *
	 * @return IMEI
	 */
	public static String getDeviceId(Context context) {
		String deviceid = null;
		try {
			// Wraps getImei so that any exception it throws is logged and becomes null.
			deviceid = getImei(context);
		} catch (Exception e) {
			LogUtil.i(TAG, "getDeviceId fail: "
					+ LogUtil.getStackTraceString(e));
		}
		return deviceid;
	}

	/**
	 * 获得IMSI
	 *
	 * @return IMSI
	 */
	public static String getImsi(Context context) {
		String imsi = null;
		try {
			// The subscriber ID is read only with READ_PHONE_STATE; otherwise, or on any
			// exception, the result is null.
			if (context.getPackageManager().checkPermission(
					Manifest.permission.READ_PHONE_STATE,
					context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			    TelephonyManager telManager = (TelephonyManager) context
			            .getSystemService(Context.TELEPHONY_SERVICE);
			    imsi = telManager.getSubscriberId();
			}
		} catch (Exception e) {
			LogUtil.i(TAG, "getIMSI fail: "
					+ LogUtil.getStackTraceString(e));
		}
		return imsi;
	}
	
	public static String getAndroidId(Context context) {
		// Returned raw, without the invalid-value filtering done in getUniqueId.
		return Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
	}
	/**
	 * 获得 mac
	 *
	 * @return mac
	 */
	public static String getWifiMacAddress(Context context) {
		String macAddress = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Any exception, including a missing service or connection info, is logged and gives
			// null.
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception e) {
			LogUtil.i(TAG, "getMacAddress fail: "
					+ LogUtil.getStackTraceString(e));
		}
		return macAddress;
	}

	public static String getRouterMacAddress(Context context) {
		String routerMacAddress = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Returns the BSSID of the connected access point, or null on any exception.
			routerMacAddress = wifiInfo.getBSSID();
		} catch (Exception e) {
			LogUtil.i(TAG, "getRouterMacAddress fail: "
					+ LogUtil.getStackTraceString(e));
		}
		return routerMacAddress;
	}

	/**
	 * 返回手机ip地址
	 *
	 * @return ipAddress
	 */
	public static String getIpAddress(Context context) {
		String ipAddress = null;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int rawIp = wifiInfo.getIpAddress();
		    // A dotted numeric literal is parsed without a name lookup.
		    InetAddress address = InetAddress.getByName(String.format(Locale.US,"%d.%d.%d.%d",
					(rawIp & 0xff), (rawIp >> 8 & 0xff), (rawIp >> 16 & 0xff),
					(rawIp >> 24 & 0xff)));
			ipAddress = address.getHostAddress();
		} catch (UnknownHostException ex) {
			LogUtil.i(TAG, "getIpAddress fail: "
					+ LogUtil.getStackTraceString(ex));
		}
		return ipAddress;
	}

	public static String getAppVersionName(Context context) {
		// "?" remains only when the package lookup throws NameNotFoundException.
		String versionName = "?";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			LogUtil.e(TAG, LogUtil.getStackTraceString(e));
		}
		return versionName;
	}

	public static boolean isRooted(Context context) {
		try {
			String binPath = "/system/bin/";
			String xBinPath = "/system/xbin/";
			String systemSbinPath = "/system/sbin/";
			String sbinPath = "/sbin/";
			String vendorBinPath = "/vendor/bin/";

			// Returns true as soon as an "su" file exists in any of these five directories. An
			// exception is logged and gives false.
			String[] searchPaths = { binPath, xBinPath, systemSbinPath, sbinPath,
					vendorBinPath };
			for (String searchPath : searchPaths) {
				File file = new File(searchPath + "su");
				if (file != null && file.exists()) {
					return true;
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, LogUtil.getStackTraceString(e));
		}

		return false;
	}

	public static boolean isEmulator(Context context) {
	    // Decided entirely by native code.
	    return NELoginJni.isEmulator(context);
	}

	public static String getNetworkOperator(Context context) {
		String networkOperator = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Returns the operator code string from TelephonyManager, or null on any exception.
			networkOperator = telephonyManager.getNetworkOperator();
		} catch (Exception e) {
			LogUtil.i(TAG, LogUtil.getStackTraceString(e));
		}
		return networkOperator;
	}

	private static boolean isWifiConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network, getActiveNetworkInfo returns null. The resulting exception
			// is caught and gives false. The type name must match "WIFI" exactly.
			if (cm.getActiveNetworkInfo().getTypeName().equals("WIFI")) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.i(TAG, LogUtil.getStackTraceString(e));
		}
		return false;
	}

	public static String getNetworkType(Context context) {
		String networkType = null;
		try {
			int networkTypeInt;
			// Wi-Fi takes precedence, so a device on Wi-Fi reports "WIFI" whatever its cellular
			// type is.
			if (isWifiConnected(context)) {
				networkTypeInt = NETWORK_WIFI;
			} else {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				networkTypeInt = telephonyManager.getNetworkType();
			}
			networkType = getNetworkGeneration(networkTypeInt);
		} catch (Exception e) {
			LogUtil.i(TAG, LogUtil.getStackTraceString(e));
		}
		return networkType;
	}

	private static String getPhoneType(Context context) {
        String phoneType = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int type = telephonyManager.getPhoneType();
            // PHONE_TYPE_NONE maps to "PAD" and any other phone type to "Mobile". Failure gives
            // null, which getEncryptedDeviceInfo then leaves out.
            if(type == TelephonyManager.PHONE_TYPE_NONE) {
                phoneType = "PAD";
            } else {
                phoneType = "Mobile";
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "getType fail: " + LogUtil.getStackTraceString(e));
        }
        return phoneType;
    }
}
