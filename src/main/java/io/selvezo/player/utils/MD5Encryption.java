package io.selvezo.player.utils;

import java.security.MessageDigest;

/**
 * MD5 digests for signing requests (authKey).
 */
public class MD5Encryption {

	/**
	 * The MD5 of the UTF-8 bytes of the text, as 32 lowercase hex digits.
	 */
	public static String getMD5(String text) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] bytes = digest.digest(text.getBytes("UTF-8"));
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff makes the byte unsigned and %02x keeps the leading zero: byte -1 gives
			// "ff", 10 gives "0a".
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}
}
