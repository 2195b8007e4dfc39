/*
 * Path of external storage, read once when the class is first loaded.
 */
package com.netease.bolo.android.common.prefs;

import android.os.Environment;

public final class SdcardPath {
    
    public static final String sdcardPath = Environment.getExternalStorageDirectory().getPath();
}
