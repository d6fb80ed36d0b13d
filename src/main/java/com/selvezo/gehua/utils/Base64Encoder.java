package com.selvezo.gehua.utils;

import android.util.Base64;

/**
 * Base64 text of binary data, e.g. of an avatar image to upload.
 */
public class Base64Encoder {

	/**
	 * The standard Base64 text of the bytes, in one line.
	 */
	public static String encode(byte[] data) {
		// NO_WRAP leaves out the line breaks that DEFAULT adds every 76 characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
