package com.netease.bolo.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import com.netease.bolo.android.common.log.Logger;
import com.netease.bolo.android.common.prefs.Flags;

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
		String q = "select * from province where pid=?";
		
		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			helper = getHelper(context);
			db = helper.getReadableDatabase();
			cursor = db.rawQuery(q, arg);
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
		return queryInt(context, "province", "name=?", args, "provinceid");
	}

	public static int getCityId(Context context, String name, int provinceId)
	{
		String[] args = new String[2];
		args[0] = String.valueOf(provinceId);
		args[1] = name;
		return queryInt(context, "city", "pid=? and name=?", args, "cid");
	}

	public static int getCityCode(Context context, String name, int provinceId)
	{
		String[] args = new String[2];
		args[0] = String.valueOf(provinceId);
		args[1] = name;
		return queryInt(context, "city", "provinceid=? and name=?", args, "cityid");
	}

	private static int queryInt(Context context, String tableName, String query, String[] args, String columnName)
	{
		int result = 0;

		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try
		{
			helper = getHelper(context);
			db = helper.getReadableDatabase();
			cursor = db.query(tableName, null, query, args, null, null, null);
			if (cursor != null && cursor.moveToNext())
			{
				int nameIdx = cursor.getColumnIndex(columnName);
				result = cursor.getInt(nameIdx);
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
			String query = column == null ? null : column + "=?";
			String[] args = key == 0 ? null : new String[]{String.valueOf(key)};
			cursor = db.query(tableName, null, query, args, null, null, null);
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

	private static SQLiteOpenHelper getHelper(Context context)
	{
		SQLiteOpenHelper helper = LocationDatabase.getInstance().selectHelper(context);
		return helper;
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
        if (! Flags.loggingEnabled) {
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
