/*
 * Wraps one xUtils HttpUtils client set up with a 20-second timeout and UTF-8 response text. Every
 * request method sends a GET to the given URL and hands the response to the callback; they differ
 * only in name. The static getUrl can build the query string beforehand.
 */
package io.selvezo.player.module;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Iterator;
import java.util.TreeMap;

public class HttpTask {
	public HttpUtils mUtilHttp = null;
	/**
	 * In milliseconds, as passed to configTimeout.
	 */
	private static final int CONNECTION_TIME_OUT = 20000;
	private static final String CHARSET = "utf-8";

	public HttpTask() {
		mUtilHttp = new HttpUtils();
		mUtilHttp.configTimeout(CONNECTION_TIME_OUT);
		mUtilHttp.configResponseTextCharset(CHARSET);
	}

	public static String getUrl(String url, TreeMap<String, String> treeParam) {
		if (treeParam != null) {
			StringBuffer paramBufffer = null;
			for (Iterator<String> it = treeParam.keySet().iterator(); it.hasNext();) {
				String key = it.next();// 当前的key
				String value = treeParam.get(key);// 当前key对应的value
				if (paramBufffer == null) {
					paramBufffer = new StringBuffer();
					paramBufffer.append("?");
				} else {
					paramBufffer.append("&");
				}
				paramBufffer.append(key).append("=").append(value);
			}
			if (paramBufffer != null) {
				url += paramBufffer.toString();
			}
		}
		return url;
	}
	
	public void getSchoolNum(String url , RequestCallBack<String> callBack){
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	
	public void getUserPassword(String url , RequestCallBack<String> callBack){
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	
	public void getSms(String url , RequestCallBack<String> callBack){
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	
	/**
	 * 获取播放地址
	 */
	public void getVodUrl(String url, RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	public void getLoginUser(String url, RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	public void getUserCollection(String url, RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	public void getVodTitleMain(String url, RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	public void getVodList(String url, RequestCallBack<String> callBack) {
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	
}
