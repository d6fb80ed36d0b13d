/*
 * Performs an HTTP GET through HttpURLConnection and returns the whole response body as a string.
 * It returns null when the path is empty or when any step fails.
 */
package com.alnonia.core;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkerImpl implements Networker {

	@Override
	public String get(String path) {
		String json = null;
		
		if (!BasicHelper.isNullOrEmpty(path)) {
            StringBuilder sb = new StringBuilder();
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(path);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set, at 10 seconds; the read timeout keeps its
                // default of no limit.
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setRequestMethod("GET");
                // Error statuses such as 404 make getInputStream throw, which ends in the catch
                // and yields null.
                InputStream inputStream = urlConnection.getInputStream();
                try {
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    char[] data = new char[2048];
                    int len = -1;
                    // read returns -1 at end of stream, and each pass appends up to 2048 chars.
                    while ((len = reader.read(data)) > 0) {
                        // Decodes the stream with the default charset.
                        sb.append(data, 0, len);
                    }
                } finally {
                    inputStream.close();
                }
                json = sb.toString();
            } catch (Exception ex) {
            } finally {
                // Runs on every path once a connection object exists, including failures.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
		
		return json;
	}
}
