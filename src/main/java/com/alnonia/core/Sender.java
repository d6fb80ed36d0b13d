/*
 * Delivers one payload to one url; SendQueue ignores the returned boolean.
 */
package com.alnonia.core;

public interface Sender {
	public boolean send(String url, String data);
}
