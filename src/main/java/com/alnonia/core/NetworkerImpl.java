package com.alnonia.core;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkerImpl implements Networker {

	@Override
	public String get(String path) {
		String json = null;
		
		if (!BasicHelper.isNullOrEmpty(path)) {
            StringBuilder sb = new StringBuilder();
            try {
                URL url = new URL(path);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Ten second connect timeout; no read timeout is set.
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setRequestMethod("GET");
                InputStream inputStream = urlConnection.getInputStream();
                byte[] data = new byte[2048];
                int len = -1;
                while ((len = inputStream.read(data)) > 0) {
                    // Decodes each 2048-byte chunk separately with the default charset.
                    sb.append(new String(data, 0, len));
                }
                json = sb.toString();
            } catch (Exception ex) { }
        }
		
		return json;
	}
}
