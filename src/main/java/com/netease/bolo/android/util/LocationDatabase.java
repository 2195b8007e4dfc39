/*
 * Answers province, city and area lookups from a bundled SQLite database. Every static query gets
 * the cached helper for the current locale through the singleton, opens the database, reads it,
 * and closes cursor, database and helper in finally, so no connection stays open between calls.
 * Errors are logged and turned into a default result: an empty string, 0 or an empty list, while
 * getCityName gives null. createTables builds the tables once per database file and is called from
 * the helpers' onCreate.
 */
package com.netease.bolo.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import com.netease.bolo.android.R;
import com.netease.bolo.android.common.log.Logger;

public class LocationDatabase
{
    private static Integer[] specialProvinceIds = {1, 2, 9, 22, 33, 34, 32, 35};
    private DefaultLocationHelper defaultHelper;
    private ZhHantLocationHelper zhHantHelper;

    private LocationDatabase()
    {

    }

	public static String getProvinceName(Context context, int provinceId)
	{
		String result = "";
        String[] arg = new String[1];
        arg[0] = String.valueOf(provinceId);
		// Matches on pid, the row id from the data file, not on the provinceid code.
		String sql = "select * from province where pid=?";
		
		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			helper = getHelper(context);
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, arg);
			if (cursor.moveToNext())
			{
				int nameIdx = cursor.getColumnIndex("name");
				result = cursor.getString(nameIdx);
			}
		}
		catch (Exception e)
		{
			Logger.logErrorMessage("", e);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (helper != null)
			{
				// Closing the cached helper is allowed; the next getReadableDatabase on it reopens
				// the file.
				helper.close();
			}
		}
		return result;
	}

	public static int getProvinceId(Context context, String name)
	{
		String[] args = new String[1];
		args[0] = name;
		return queryInt(context, "province", "name=?", args, "pid");
	}

	public static int getProvinceCode(Context context, String name)
	{
		String[] args = new String[1];
		args[0] = name;
		// Same name match as getProvinceId, but it returns the provinceid code instead of pid.
		return queryInt(context, "province", "name=?", args, "provinceid");
	}

	public static int getCityId(Context context, String name, int provinceId)
	{
		String[] args = new String[2];
		args[0] = String.valueOf(provinceId);
		args[1] = name;
		// Filters by pid, while getCityCode filters by the provinceid code, so each needs the
		// matching kind of province value.
		return queryInt(context, "city", "pid=? and name=?", args, "cid");
	}

	public static int getCityCode(Context context, String name, int provinceId)
	{
		String[] args = new String[2];
		args[0] = String.valueOf(provinceId);
		args[1] = name;
		return queryInt(context, "city", "provinceid=? and name=?", args, "cityid");
	}

	private static int queryInt(Context context, String tableName, String selection, String[] args, String columnName)
	{
		int result = 0;

		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			helper = getHelper(context);
			db = helper.getReadableDatabase();
			cursor = db.query(tableName, null, selection, args, null, null, null);
			// Only the first matching row is read; with no match the result stays 0.
			if (cursor != null && cursor.moveToNext())
			{
				int columnIdx = cursor.getColumnIndex(columnName);
				result = cursor.getInt(columnIdx);
			}
		}
		catch (Exception e)
		{
			Logger.logErrorMessage("", e);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (helper != null)
			{
				helper.close();
			}
		}
		return result;
	}

	public static String getCityName(Context context, int cid)
	{
		ArrayList<String> names = queryNames(context, "city", "cid", cid);
		// Returns null, not the empty string that getProvinceName uses when nothing matches.
		return names.isEmpty() ? null : names.get(0);
	}

	public static ArrayList<String> getProvinceNames(Context context)
	{
		return queryNames(context, "province", null, 0);
	}

	public static ArrayList<String> getCityNames(Context context, int provinceId)
	{
		return queryNames(context, "city", "provinceid", provinceId);
	}

	public static ArrayList<String> getAreaNamesByCity(Context context, int cityId)
	{
		return queryNames(context, "area", "cityid", cityId);
	}

	public static ArrayList<String> getAreaNamesByCid(Context context, int cid)
	{
		// Area rows carry their city's cid and cityid, so this method and getAreaNamesByCity find
		// the same rows when given one city's cid and cityid.
		return queryNames(context, "area", "cid", cid);
	}

	private static ArrayList<String> queryNames(Context context, String tableName, String column, int key)
	{
		ArrayList<String> result = new ArrayList<String>();

		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			helper = getHelper(context);
			db = helper.getReadableDatabase();
			// A null column selects every row of the table.
			String selection = column == null ? null : column + "=?";
			// Key 0 binds no argument; getProvinceNames pairs it with a null column.
			String[] args = key == 0 ? null : new String[]{String.valueOf(key)};
			cursor = db.query(tableName, null, selection, args, null, null, null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					int nameIdx = cursor.getColumnIndex("name");
					String name = cursor.getString(nameIdx);
					result.add(name);
				}
			}
		}
		catch (Exception e)
		{
			Logger.logErrorMessage("", e);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (db != null)
			{
				db.close();
			}
			if (helper != null)
			{
				helper.close();
			}
		}
		return result;
	}

	/**
	 * 建表并读入 res/raw/location_database 中的省、市、区县（首次打开数据库时）
	 */
	void createTables(Context context, SQLiteDatabase db)
	{
		// Runs inside the helper's onCreate, so the tables are built only when a database file is
		// new.
		db.execSQL("create table province (pid integer, provinceid integer, name text)");
		db.execSQL("create table city (cid integer, pid integer, cityid integer, provinceid integer, name text)");
		db.execSQL("create table area (cid integer, cityid integer, name text)");
		HashMap<String, String> provinceCodes = new HashMap<String, String>();
		HashMap<String, String> cityCodes = new HashMap<String, String>();
		BufferedReader reader = null;
		try
		{
			// Resolved through the context's resources, so the raw file chosen follows the current
			// configuration.
			reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.location_database), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Lines are tab-separated. P lines hold pid, provinceid and name; C lines hold
				// cid, pid, cityid and name; A lines hold the city cid and name. Lines with other
				// tags are skipped.
				String[] fields = line.split("\t");
				ContentValues values = new ContentValues();
				if (fields[0].equals("P"))
				{
					provinceCodes.put(fields[1], fields[2]);
					values.put("pid", fields[1]);
					values.put("provinceid", fields[2]);
					values.put("name", fields[3]);
					db.insert("province", null, values);
				}
				else if (fields[0].equals("C"))
				{
					// Maps cid to cityid so that later A lines can fill their cityid column.
					cityCodes.put(fields[1], fields[3]);
					values.put("cid", fields[1]);
					values.put("pid", fields[2]);
					values.put("cityid", fields[3]);
					// provinceid comes from an earlier P line and is null if that line hasn't been
					// read yet, so P lines must come before their C lines, and C lines before
					// their A lines.
					values.put("provinceid", provinceCodes.get(fields[2]));
					values.put("name", fields[4]);
					db.insert("city", null, values);
				}
				else if (fields[0].equals("A"))
				{
					values.put("cid", fields[1]);
					values.put("cityid", cityCodes.get(fields[1]));
					values.put("name", fields[2]);
					db.insert("area", null, values);
				}
			}
		}
		catch (IOException e)
		{
			// Only IOException is caught here: rows read so far stay, and any other exception,
			// such as a line with too few fields, propagates out of onCreate.
			Logger.logErrorMessage("", e);
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					Logger.logErrorMessage("", e);
				}
			}
		}
	}

	private static SQLiteOpenHelper getHelper(Context context)
	{
		// The singleton and its helpers are both created lazily, on first use.
		return LocationDatabase.getInstance().selectHelper(context);
	}

	private static LocationDatabase instance;

	public static LocationDatabase getInstance()
	{
		if (instance == null)
		{
			instance = new LocationDatabase();
		}
		return instance;
	}

    public SQLiteOpenHelper selectHelper(Context context) {
        SQLiteOpenHelper helper;
        // Traditional Chinese (Taiwan, Hong Kong and Macau) gets its own database.
        java.util.Locale locale = context.getResources().getConfiguration().locale;
        // Example: zh_TW, zh_HK and zh_MO use the separate file, while zh_CN or en_US use the
        // default one.
        boolean hant = "zh".equals(locale.getLanguage()) && ("TW".equals(locale.getCountry())
                || "HK".equals(locale.getCountry()) || "MO".equals(locale.getCountry()));
        if (!hant) {
            // Each helper is created once and reused; later calls ignore the context passed in.
            if(defaultHelper == null) {
                defaultHelper = new DefaultLocationHelper(this, context);
            }
            helper = defaultHelper;
        } else {
            if(zhHantHelper == null) {
                zhHantHelper = new ZhHantLocationHelper(this, context);
            }
            helper = zhHantHelper;
        }
        return helper;
    }
}
