/*
 * Fetches a url's body as text; ConfigManager accepts any implementation.
 */
package com.alnonia.core;

public interface Networker {

	public String get(String url);
}
