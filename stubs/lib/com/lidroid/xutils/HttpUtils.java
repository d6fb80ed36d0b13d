// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): real HTTP through HttpURLConnection.
// Requests run on a background thread; onStart, onSuccess and onFailure run on the main looper.
// Hosts are left as they are: the JVM proxy setting (http.proxyHost/http.proxyPort) routes them.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private static final String FORM_CHARSET = "UTF-8";

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = 15 * 1000;
	private String responseTextCharset = "UTF-8";

	public HttpUtils() {
	}

	/** Connect and read timeout in milliseconds. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** Charset the answer text is decoded with. */
	public HttpUtils configResponseTextCharset(String charSet) {
		this.responseTextCharset = charSet;
		return this;
	}

	/**
	 * xUtils returns an HttpHandler from send that can cancel the request; this stub returns
	 * nothing, so a sent request always runs to its end.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/** The params go as a UTF-8 form body of a POST; a GET sends no body. */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		final int requestTimeout = timeout;
		final String charset = responseTextCharset;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String text = request(method, url, params, requestTimeout, charset);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(text));
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params, int timeout,
			String charset) throws HttpException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				byte[] body = (params == null ? "" : params.getFormBody(FORM_CHARSET)).getBytes(FORM_CHARSET);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + FORM_CHARSET);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new HttpException(status + " " + connection.getResponseMessage());
			}
			return new String(readAll(connection.getInputStream()), charset);
		} catch (IOException e) {
			throw new HttpException(e);
		} catch (RuntimeException e) {
			// A null or malformed url.
			throw new HttpException(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Percent-encodes (as UTF-8) every character that may not stand in a URL, such as Chinese text
	 * and spaces. URL syntax characters (?&=/:#...) and existing %XX escapes stay as they are; a %
	 * not followed by two hex digits becomes %25.
	 */
	static String encodeUrl(String url) throws IOException {
		StringBuilder encoded = new StringBuilder(url.length());
		int i = 0;
		while (i < url.length()) {
			char c = url.charAt(i);
			if (c == '%') {
				if (i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2))) {
					encoded.append(c);
				} else {
					encoded.append("%25");
				}
				i++;
			} else if (c < 0x80 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&'()*+,;=".indexOf(c) >= 0)) {
				encoded.append(c);
				i++;
			} else {
				int cp = url.codePointAt(i);
				for (byte b : new String(Character.toChars(cp)).getBytes("UTF-8")) {
					encoded.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
				}
				i += Character.charCount(cp);
			}
		}
		return encoded.toString();
	}

	private static boolean isHex(char c) {
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}
}
