/*
 * Reads the active network from ConnectivityManager and reduces it to availability or a connection
 * type, with -1 for offline; isConnected tests a type already obtained from getNetworkType.
 */
package com.netease.bolo.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or there is no active network; every caller treats null
        // as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的类型（ConnectivityManager.TYPE_*），无网时为 -1
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static boolean isConnected(int networkType) {
        return networkType != -1;
    }

    public static boolean isMobileNetwork(Context context) {
        // Offline gives -1, which never equals TYPE_MOBILE, so this is false without a network.
        return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }
}
