/*
 * Caches screen measurements in static fields that the whole app reads: visible size, real size
 * including system bars, navigation bar size and presence, status bar height, and orientation.
 * initScreenMetrics fills every field and must run before the fields are read.
 * updateOrientationIfChanged recomputes them only when the current orientation differs from the
 * cached one. Orientation is derived by comparing width with height, not read from the
 * configuration.
 */
package com.netease.bolo.android.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.netease.bolo.android.common.log.Logger;

/**
 * 屏幕尺寸相关信息
 */
public class ScreenUtils {
    // 水平方向屏幕显示的像素数
    public static int screenWidth;
    // 垂直方向屏幕显示的像素数
    public static int screenHeight;
    // 真正水平方向屏幕像素数，包含虚拟按键
    public static int realWidth;
    // 真正垂直方向屏幕像素数，包含虚拟按键
    public static int realHeight;
    // 虚拟按键水平方向像素数
    public static int navigationBarWidth;
    // 虚拟按键垂直方向像素数
    public static int navigationBarHeight;
    // 是否有虚拟按键
    public static boolean hasNavigationBar;
    // 状态栏高度
    public static int statusBarHeight;
    // 水平还是垂直状态
    public static int orientation;

    public static void updateOrientationIfChanged(Context context) {
        int newOrientation = getOrientation(context);
        // Before the first init, orientation is 0, which matches neither constant that
        // getOrientation returns, so the first call always initializes.
        if(newOrientation != orientation) {
            initScreenMetrics(context);
        }
    }

    private static int getDimensionByName(Resources res, String key) {
        int ret = 0;
        // Looks up a framework dimension by name. A missing resource gives id 0, and the method
        // then returns 0.
        int resId = res.getIdentifier(key, "dimen", "android");
        if(resId > 0) {
            ret = res.getDimensionPixelSize(resId);
        }
        return ret;
    }

    public static void initScreenMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Equal width and height count as portrait.
        if(screenWidth > screenHeight) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        statusBarHeight = getDimensionByName(resources, "status_bar_height");

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            Point point = new Point();
            // getRealSize reports the full display including system bars. Any exception leaves
            // realWidth and realHeight at their previous values.
            d.getRealSize(point);
            realWidth = point.x;
            realHeight = point.y;
        } catch (Exception e) {
            Logger.logException(e);
        }
        // If the real size arrived in portrait order while the screen is landscape, the two values
        // are swapped so both size pairs measure the same axes.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && realWidth < realHeight) {
            int temp = realWidth;
            realWidth = realHeight;
            realHeight = temp;
        }
        // A zero or negative real size falls back to the visible size, which gives bar sizes of
        // zero.
        if (realWidth <= 0) {
            realWidth = screenWidth;
        }
        if (realHeight <= 0) {
            realHeight = screenHeight;
        }
        // Example: a real size of 1080x2340 with a visible size of 1080x2210 gives
        // navigationBarWidth 0 and navigationBarHeight 130, so hasNavigationBar is true.
        navigationBarWidth = realWidth - screenWidth;
        navigationBarHeight = realHeight - screenHeight;
        hasNavigationBar = navigationBarWidth > 0 || navigationBarHeight > 0;
    }

    public static int getOrientation(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the same width-versus-height rule as initScreenMetrics, so the comparison in
        // updateOrientationIfChanged is consistent.
        return metrics.widthPixels > metrics.heightPixels ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }
}
