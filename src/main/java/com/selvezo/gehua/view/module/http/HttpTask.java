/*
 * Sends the app's HTTP requests through one shared xUtils HttpUtils client and reports each result
 * to the caller's RequestCallBack. The constructor sets a connection timeout and UTF-8 response
 * text on that client before any send. Most methods issue a GET to a ready-made URL, which getUrl
 * can build by appending a sorted query string. getUserPassword instead POSTs its parameters in a
 * body built by getBody.
 */
package com.selvezo.gehua.view.module.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Iterator;
import java.util.TreeMap;

public class HttpTask {
	/**
	 * 调用网络请求及拼接参数的类
	 */
	public HttpUtils        mUtilHttp;

	/**
	 * 20 * 1000 gives 20000, which configTimeout reads as milliseconds, so 20 seconds.
	 */
	private static final int CONNECTION_TIME_OUT = 20 * 1000;
	private static final String CHARSET = "utf-8";

	public HttpTask() {
		mUtilHttp = new HttpUtils();
		mUtilHttp.configTimeout(CONNECTION_TIME_OUT);
		mUtilHttp.configResponseTextCharset(CHARSET);
	}

	public static String getUrl(String  URL,TreeMap<String, String> params) {
		String url = URL;

		if (params != null) {
			Iterator<String> it = params.keySet().iterator();

			StringBuffer sb = null;

			while (it.hasNext()) {
				String key = it.next();
				String value = params.get(key);

				// sb is still null only for the first pair, so that pair gets "?" and every later
				// one gets "&".
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}

			// A null or empty map leaves sb null, so the URL is returned unchanged with no
			// trailing "?".
			if (sb != null) {
				url = url + sb.toString();
			}

		}

		return url;
	}

	/**
	 * 学号/用户名校验
	 * 
	 * @param url
	 * @param callBack
	 */
	public void getSchoolNum(String url, final RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	
	/**
	 * 学号登录
	 * 
	 * @param url
	 * @param params 放进请求体
	 * @param callBack
	 */
	public void getUserPassword(String url, TreeMap<String, String> params,
			final RequestCallBack<String> callBack) {
		// Unlike the GET helpers, the parameters go in the POST body rather than the URL.
		mUtilHttp.send(HttpRequest.HttpMethod.POST, url, getBody(params), callBack);
	}

	/**
	 * 参数放进请求体, 密码不进URL
	 */
	public static RequestParams getBody(TreeMap<String, String> params) {
		RequestParams body = new RequestParams();
		for (String key : params.keySet()) {
			body.addBodyParameter(key, params.get(key));
		}
		return body;
	}
	
	
	/**
	 * 获取短信授权码
	 * 
	 * @param url
	 * @param callBack
	 */
	public void getSms(String url, final RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	
	/**
	 * 获取点播播放地址
	 * 
	 * @param url
	 * @param callBack
	 */
	public void getVodUrl(String url, final RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	/**
	 * 用户登录
	 * 
	 * @param url
	 * @param callBack
	 */
	public void getLoginUser(String url, final RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	/**
	 * 获取用户收藏
	 * 
	 * @param url
	 * @param callBack
	 */
	public void getUserCollection(String url,
			final RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	/**
	 * 获取标题类型数据
	 * 
	 * @param url
	 * @param callBack
	 */
	public void getVodTitleMain(String url,
			final RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	/**
	 * 获取点播列表数据
	 * 
	 * @param url
	 * @param callBack
	 */
	public void getVodList(String url, final RequestCallBack<String> callBack) {
		// The URL must already contain its query string, for example one built by getUrl.
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

}
