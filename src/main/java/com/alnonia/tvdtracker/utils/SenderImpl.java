/*
 * Sends one record as an HTTP GET with data as the query string, allowing 10 s to connect and 10 s
 * to read; true only for status 200.
 */
package com.alnonia.tvdtracker.utils;

import com.alnonia.core.Sender;
import com.alnonia.tvdtracker.log.TrackerLogger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网维代发送器：GET url?data，data is the already encoded "k=v&...&sn=N" of GroupManager;
 * only HTTP 200 counts as sent.
 */
public class SenderImpl implements Sender {

	private static final String TAG = "SenderImpl";

	public SenderImpl() {
	}

	@Override
	public boolean send(String url, String data) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url + "?" + data).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			connection.setRequestMethod("GET");
			int code = connection.getResponseCode();
			// For error statuses getInputStream throws, which the catch logs and turns into false.
			connection.getInputStream().close();
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			TrackerLogger.getLogger().error(TAG, e.toString());
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
