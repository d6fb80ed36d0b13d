package com.alnonia.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One key of a Group. Until a value is set, getValue gives the default; a value set to null or
 * empty becomes "-", which Group.toString leaves out.
 */
public class Field {

	private String key;
	private String defaultValue;
	private String value;
	/**
	 * Read on every setValue, so set it before the value.
	 */
	private int maxLength;
	private boolean isEncoded;

	public Field() {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Applies from the next setValue on; a value already set is not encoded again.
	 */
	public void setEncoded(boolean isEncoded) {
		this.isEncoded = isEncoded;
	}

	/**
	 * The value is cut to maxLength first, then url-encoded as UTF-8 when the field is encoded,
	 * e.g. "a b" is kept as "a+b".
	 */
	public void setValue(String value) {
		value = BasicHelper.checkParameter(value, maxLength);
		// "-" is kept unencoded so that Group.toString can still see it and leave it out.
		if (isEncoded && !"-".equals(value)) {
			try {
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		this.value = value;
	}

	public String getValue() {
		return value != null ? value : defaultValue;
	}
}
