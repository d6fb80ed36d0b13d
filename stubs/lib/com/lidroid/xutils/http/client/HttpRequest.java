// Stand-in for xUtils 2 (com.lidroid.xutils): holds the request methods HttpUtils.send accepts.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET and POST here; the xUtils enum also has PUT, DELETE and others.
		 */
		GET, POST
	}
}
