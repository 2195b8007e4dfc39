/*
 * Path of external storage, read once when the class is first loaded.
 */
package com.netease.bolo.android.config;

import android.os.Environment;

public final class StoragePath {
    
    public static final String storagePath = Environment.getExternalStorageDirectory().getPath();
}
