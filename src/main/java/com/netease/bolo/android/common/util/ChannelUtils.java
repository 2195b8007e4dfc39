/*
 * Reads the CHANNEL entry from the application's manifest meta-data and falls back to a fixed
 * default string when the entry is missing or cannot be read. getMetaData does the lookup and
 * turns every failure into a null return.
 */
package com.netease.bolo.android.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.netease.bolo.android.common.log.Logger;

/**
 * 渠道
 */
public class ChannelUtils {
    /**
     * 获取渠道，如果没有配置则返回默认的“NETEASE_CHANNEL_VALUE”
     * @param ctx
     * @return
     */
    public static String getChannel(Context ctx){
        String channel = ChannelUtils.getMetaData(ctx, "CHANNEL");
        // A missing key and a failed lookup both arrive here as null, so both get the default.
        if (channel == null) {
            channel = "NETEASE_CHANNEL_VALUE";
        }
        return channel;
    }


    /**
     * 获取Application配置的meta信息
     * @param ctx
     * @param key
     * @return
     * */
    private static String getMetaData(Context ctx, String key)
    {
        String data = null;
        try
        {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Apps with no meta-data block at all leave metaData null, and that case also yields
            // null.
            if (info != null && info.metaData != null)
            {
                Object obj = info.metaData.get(key);
                if (obj != null)
                {
                    // toString means a numeric or boolean meta-data value is returned in its
                    // string form too.
                    data = obj.toString();
                }
            }
        }catch (Exception e)
        {
            // Any failure, such as the package not being found, is logged and leaves data null.
            Logger.logException(e);
        }
        return data;
    }
}
