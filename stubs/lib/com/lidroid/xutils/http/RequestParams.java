// Stand-in for xUtils 2 (com.lidroid.xutils): the form fields of a POST sent by HttpUtils.send.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	/** Fields keep their order; a null value is sent empty. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** The fields as an application/x-www-form-urlencoded body. */
	public String getFormBody(String charset) throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (String[] param : bodyParams) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param[0], charset)).append('=');
			if (param[1] != null) {
				body.append(URLEncoder.encode(param[1], charset));
			}
		}
		return body.toString();
	}
}
