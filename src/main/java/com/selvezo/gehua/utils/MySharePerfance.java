/*
 * Keeps one process-wide wrapper around a private SharedPreferences file and reads or writes
 * single values in it by key. getValue picks the typed getter from a type-name string, putValue
 * picks it from the value's runtime class, and each write is committed at once.
 */
package com.selvezo.gehua.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharePerfance {
	private static MySharePerfance mSharePerfance = null;
	private static final String PREFS_NAME = "MyScreenSharePerfance";

	private SharedPreferences sharedPreferences;

	public final static String IS_AUTO_LOGIN = "USER_AUTO_LOGIN";
	public final static String LOGIN_NAME = "USER_LOGIN_NAME";
	public final static String LOGIN_PWD = "USER_LOGIN_PWD";

	public final static String IS_REMEBER_LOGINMSG = "USER_REMBER_LOGIN_MSG";

	public final static String COMBINE_DEVICE_NAME = "COMBINE_DEVICE_NAME";

	public final static String HEAD_IMAGE_PATH = "HEAD_IMAGE_PATH";

	public final static String LOGIN_TIME = "LOGIN_TIME";

	private MySharePerfance(Context context) {
		sharedPreferences = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * The first Context passed opens the preferences; later calls return that instance and ignore
	 * their argument.
	 */
	public static MySharePerfance getInstance(Context context) {
		if (mSharePerfance == null) {
			mSharePerfance = new MySharePerfance(context);
		}
		return mSharePerfance;
	}

	/**
	 * The type must be exactly "Boolean", "Float", "Integer", "Long" or "String". A missing key
	 * gives false, 0 or "", and any other type name returns null.
	 */
	public Object getValue(String key, String type) {
		Object value = null;
		if ("Boolean".equals(type)) {
			value = sharedPreferences.getBoolean(key, false);
		} else if ("Float".equals(type)) {
			value = sharedPreferences.getFloat(key, 0);
		} else if ("Integer".equals(type)) {
			value = sharedPreferences.getInt(key, 0);
		} else if ("Long".equals(type)) {
			value = sharedPreferences.getLong(key, 0);
		} else if ("String".equals(type)) {
			value = sharedPreferences.getString(key, "");
		}
		return value;
	}

	/**
	 * A null value or an unhandled type such as Double writes nothing, yet the empty edit is still
	 * committed.
	 */
	public void putValue(String key, Object value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}
}
