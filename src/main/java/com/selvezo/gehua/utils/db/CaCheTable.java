/*
 * Names the SQLite cache table and its columns: each row holds data saved for a URL plus a text
 * timestamp, and CacheManager builds all its SQL from these constants.
 */
package com.selvezo.gehua.utils.db;

import android.provider.BaseColumns;

public final class CaCheTable implements BaseColumns
{
	public static final String CACHEURL = "cacheUrl";
	public static final String CACHETIME = "cacheTime";
	public static final String CACHEDATA = "cacheData";
	
	/**
	 * Same text as BaseColumns._ID, so Android cursor adapters that need an _id column can read
	 * this table.
	 */
	public static final String ID = "_id";
	
	public static final String TABLE_NAME = "cache";
	
	// 缓存表。
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
																								 + "( " 
																								 + ID + " integer primary key," 
																								 + CACHEURL + " varchar," 
																								 + CACHEDATA + " varchar," 
																								 + CACHETIME + " varchar" 
																								 + ")";
	
	/**
	 * Listed in the same order the columns are created in CREATE_TABLE.
	 */
	public static final String[] TABLE_COLUMNS = new String[] { 
		ID,
		CACHEURL,
		CACHEDATA,
		CACHETIME
	};
}
