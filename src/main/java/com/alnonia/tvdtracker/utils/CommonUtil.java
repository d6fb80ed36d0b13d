/*
 * Static helpers: MD5 hex digest of a string, a 32-character UUID id, the local time as text, and
 * random strings of letters and digits drawn from one shared Random.
 */
package com.alnonia.tvdtracker.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class CommonUtil {

	/**
	 * 62 characters: 26 lower-case, 26 upper-case, 10 digits.
	 */
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static Random random = new Random();

	/**
	 * 32 lower-case hex characters, e.g. "" gives "d41d8cd98f00b204e9800998ecf8427e".
	 */
	public static String MD5(String source) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// UTF-8 bytes give the same digest on every device; a null source throws
			// NullPointerException, which is not caught.
			byte[] bytes = digest.digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// & 0xff makes the signed byte 0 to 255, so -1 prints "ff"; %02x pads 0x0a to
				// "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * 播放ID：32位，不带"-"的UUID
	 */
	public static String generateUniqueId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		// A new formatter each call avoids sharing SimpleDateFormat across threads; Locale.US
		// keeps digits ASCII, and the default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * length random letters and digits.
	 */
	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	public static String getRandomString() {
		// 16 characters.
		return getRandomString(16);
	}
}
