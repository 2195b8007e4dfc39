/*
 * Helpers that derive new bitmaps from a source by cropping it to a square or scaling it, and that
 * encode a bitmap as JPEG bytes. The JPEG path can recycle the source, after which callers must
 * not draw or reuse it.
 */
package com.netease.bolo.android.common.util;

import android.graphics.Bitmap;

import com.netease.bolo.android.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 
 * TODO 图片操作工具类
 * 
 */
public class BitmapUtils {
	/**
     * 从左上角截取正方形图片
     * @param src
     * @return
     */
    public static Bitmap cropToSquare(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        // Square or zero-size bitmaps come back unchanged, so the result can be the very same
        // object as src.
        if (w == h || w <= 0 || h <= 0) return src;  // 不需要做裁图
        int size = Math.min(w, h);
        // The crop keeps the top-left square: a 300x200 source gives a 200x200 bitmap taken from
        // (0,0).
        return Bitmap.createBitmap(src, 0, 0, size, size);
    }
	
    /**
     * 调整图片缩略图大小
     * @param src
     * @param w
     * @param h
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        // Null or recycled input is returned as-is instead of throwing.
        if(src == null || src.isRecycled())
        	return src;
        return Bitmap.createScaledBitmap(src, w, h, false);
    }
    
    /**
     * 给定一个Bitmap，返回其Jpeg编码的bytes。
     * @param bitmap
     * @param recycle：是否回收bitmap。在调用的地方确保没有其他地方在引用bitmap的时候传false
     *                 一般一次性使用bitmap强烈建议传true便于快速回收
     * @return
     */
    public static byte[] toJpegBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Quality 100 is the top of Bitmap.compress's 0 to 100 quality range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bitmapData = baos.toByteArray();
            // The bytes are copied out of the stream first, so recycling afterwards does not touch
            // the returned array.
            if (recycle) {
                bitmap.recycle(); // 回收bitmap空间
            }
            return bitmapData;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }
}
