/*
 * Static helpers for the length, display width, unescaping, cleanup and formatting of strings,
 * each handling null as noted.
 */
package com.netease.bolo.android.common.util;

import android.content.Context;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 字符数（按码点计），null 为 0
     */
    public static int getLength(String text) {
        // Counts a surrogate pair once: an emoji has length() 2 but counts 1 here.
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /**
     * 显示宽度：中日韩等全角字符算 2，其余算 1，null 为 0
     */
    public static int getCharLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        // Steps by the code point's char count so a surrogate pair is measured once; for example
        // "a中" gives 1 + 2 = 3.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            length += isWide(codePoint) ? 2 : 1;
            i += Character.charCount(codePoint);
        }
        return length;
    }

    private static boolean isWide(int codePoint) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
        // Only these Unicode blocks count as wide; every other character, emoji included, counts
        // 1.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES;
    }

    /**
     * 还原服务端转义过的 HTML 字符（&lt; &gt; &quot; &#39; &amp;），null 原样返回
     */
    public static String formatText(String text) {
        // A string without '&' is returned as the same object with no replacement work.
        if (isEmpty(text) || text.indexOf('&') < 0) {
            return text;
        }
        // &amp; is replaced last so "&amp;lt;" ends as "&lt;" rather than "<"; replacing it first
        // would unescape twice.
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    /**
     * 去掉首尾空白，换行、制表等控制字符换成空格，null 原样返回
     */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Each control char becomes one space, so a run of them gives several spaces; " a\nb "
            // becomes "a b".
            builder.append(Character.isISOControl(ch) ? ' ' : ch);
        }
        // Trimming after the replacement also removes spaces that came from leading or trailing
        // control chars.
        return builder.toString().trim();
    }

    /**
     * 以应用包名填充广播 action 模板中的 %1$s
     */
    public static String formatAction(Context context, String template) {
        return String.format(template, context.getPackageName());
    }
}
