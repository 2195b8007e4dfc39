/*
 * Mutable global flag, false until some code sets it, and shared by the whole process.
 */
package com.netease.bolo.android.common.prefs;

public class Flags {

    public static boolean loggingEnabled = false;
}
