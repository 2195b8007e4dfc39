/*
 * Opens the location_zh_hant.db SQLite file at version 1; LocationDatabase chooses this file for
 * Traditional Chinese locales. Its tables are built by the same createTables as the default file.
 * The application context is stored, so the helper doesn't keep an activity alive.
 */
package com.netease.bolo.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ZhHantLocationHelper extends SQLiteOpenHelper {
    final LocationDatabase owner;
    final Context context;

    public ZhHantLocationHelper(LocationDatabase owner, Context context) {
        this(owner, context, "location_zh_hant.db", null, 1);
    }

    private ZhHantLocationHelper(LocationDatabase owner, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.owner = owner;
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        owner.createTables(context, sqLiteDatabase);
    }

    /**
     * Empty, so a higher version would reopen the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
