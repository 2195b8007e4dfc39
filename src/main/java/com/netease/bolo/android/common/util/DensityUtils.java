/*
 * Converts dp and sp to pixels with the current display metrics and reads the screen size in
 * pixels.
 */
package com.netease.bolo.android.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 尺寸换算工具类
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: at density 1.5, 7dp gives 10.5, which rounds to 11.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float spToPx(Context context, float sp) {
        // Left unrounded, and scaled by the user's font size setting as well as by density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 屏幕宽高（像素），first 为宽，second 为高
     */
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        IntPair size = new IntPair();
        size.first = metrics.widthPixels;
        size.second = metrics.heightPixels;
        return size;
    }
}
