/*
 * Reads, writes and prunes rows of the cache table through a SQLiteDatabase the caller opens and
 * owns. Each write stamps the row with the current time as yyyy-MM-dd HH:mm:ss text, so plain
 * string comparison in ORDER BY and DELETE follows time order. insertCache adds a row without
 * checking for an existing one, while updateCacheByUrl changes only rows already stored for the
 * URL and adds none.
 */
package com.selvezo.gehua.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CacheManager {

	
	/**
	 * Returns an empty string when no row matches the URL and null when the query throws, so a
	 * miss and a failure can be told apart.
	 */
	public static String getCacheByUrl(SQLiteDatabase db, String url){
		 Cursor cursor = null;
		 String uid = "";
		
		 try {
			String sql = "SELECT " + " " + CaCheTable.CACHEDATA + " FROM " + CaCheTable.TABLE_NAME + " WHERE " + CaCheTable.CACHEURL
						+ "=? ORDER BY " + CaCheTable.CACHETIME + " DESC";
			cursor = db.rawQuery(sql, new String[] { url });
			int uid_index = cursor.getColumnIndex(CaCheTable.CACHEDATA);

			// Only the first row is read; under DESC order that is the row with the newest
			// cacheTime.
			if (cursor.moveToFirst()) {
				uid = cursor.getString(uid_index);
			}
			cursor.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			uid = null;
		}
		return uid;
	}
	
	// 更新缓存。
	public static void updateCacheByUrl(SQLiteDatabase db, String url, String data)
	{
		try
		{
			String myFmt = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat df = new SimpleDateFormat(myFmt);
			// Fixed-width, zero-padded fields make text comparison of these stamps match their
			// time order.
			String cacheTime = df.format(new Date());
			String sql = "UPDATE " + CaCheTable.TABLE_NAME + " SET " + CaCheTable.CACHEDATA 
									+ "=?," + CaCheTable.CACHETIME + "=? WHERE " 
									+ CaCheTable.CACHEURL + "=?";
			
			// Matches every row with this URL, so duplicate rows all get the same data and time;
			// with no match nothing is written.
			db.execSQL(sql, new Object[] { data, cacheTime, url });
		}
		// 此异常暂不处理。
		catch (SQLException e)
		{
		}
	}
	
	// 插入缓存。
	public static void insertCache(SQLiteDatabase db, String url, String data)
	{
		try
		{
			String myFmt = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat df = new SimpleDateFormat(myFmt);
			String cacheTime = df.format(new Date());
			ContentValues values = new ContentValues();
			values.put(CaCheTable.CACHEDATA, data);
			values.put(CaCheTable.CACHEURL, url);
			values.put(CaCheTable.CACHETIME, cacheTime);
			// 直接插入，不进行查询操作。
			db.insert(CaCheTable.TABLE_NAME, null, values);
		}
		// 此异常暂不处理。
		catch (Exception e)
		{
		}
	}
	
	// 清除指定天数之前的缓存。
	public static void cleanCacheByDate(SQLiteDatabase db, int days)
	{
		try
		{
			Calendar cal = GregorianCalendar.getInstance();
			// 从现在的时间。
			cal.setTime(new Date());
			// 减去指定天数。
			cal.add(Calendar.DAY_OF_MONTH, -days);

			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

			String strTime = fmt.format(cal.getTime());

			// The cutoff has only a date part, for example days=7 gives the date seven days back.
			// A stored stamp from that day extends the shorter cutoff string and so compares
			// greater, which keeps that day's rows and deletes only earlier days.
			String sql = "DELETE FROM " + CaCheTable.TABLE_NAME + " WHERE " + CaCheTable.CACHETIME + " < '" + strTime + "'";
			db.execSQL(sql);
		}
		// 此异常暂不处理。
		catch (SQLException e)
		{
		}
	}
}
