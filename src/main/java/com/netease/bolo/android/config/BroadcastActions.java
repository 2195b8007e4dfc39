/*
 * Holds the broadcast action names as mutable static strings, which start as unformatted
 * templates. initActions must run with a Context before any of them are used, and it rebuilds the
 * allActions array.
 */
package com.netease.bolo.android.config;

import android.content.Context;

import com.netease.bolo.android.common.util.StringUtils;

/**
 * Each action starts as a template with a %1$s placeholder; initActions replaces the fields, and
 * allActions, with the strings StringUtils.formatAction builds from them.
 */
public class BroadcastActions {

    public static String loginSucceededAction = "%1$s.ACTION_LOGIN_SUCCEEDED";
    public static String logoutSucceededAction = "%1$s.ACTION_LOGOUT_SUCCEEDED";
    public static String shareSucceededAction = "%1$s.ACTION_SHARE_SUCCEEDED";
    public static String shareFailureAction = "%1$s.ACTION_SHARE_FAIlURE";
    public static String shareCancelAction = "%1$s.ACTION_SHARE_CANCEL";
    public static String reloadWebviewAction = "%1$s.ACTION_RELOAD_WEBVIEW";
    
    /**
     * The array holds references to the template strings, so reassigning the fields would not
     * update it; initActions therefore builds a new array.
     */
    public static String[] allActions = {loginSucceededAction, logoutSucceededAction, shareSucceededAction,
        shareFailureAction, shareCancelAction, reloadWebviewAction};
    
    public static void initActions(Context context) {
        loginSucceededAction = StringUtils.formatAction(context, loginSucceededAction);
        logoutSucceededAction = StringUtils.formatAction(context, logoutSucceededAction);
        shareSucceededAction = StringUtils.formatAction(context, shareSucceededAction);
        shareFailureAction = StringUtils.formatAction(context, shareFailureAction);
        shareCancelAction = StringUtils.formatAction(context, shareCancelAction);
        reloadWebviewAction = StringUtils.formatAction(context, reloadWebviewAction);
        allActions = new String[] {loginSucceededAction, logoutSucceededAction, shareSucceededAction,
            shareFailureAction, shareCancelAction, reloadWebviewAction};
    }
}
