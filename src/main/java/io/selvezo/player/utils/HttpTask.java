/*
 * Holds one HttpUtils client, set up with a 20000 ms timeout and UTF-8 decoding of response text,
 * and shares it across every request method. The static getUrl adds a query string built from a
 * sorted map to a base URL, and callers pass the result to one of the request methods. Each
 * request method sends an asynchronous GET to the given URL and hands the outcome to the supplied
 * RequestCallBack. They all do the same thing and differ only in name.
 */
package io.selvezo.player.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Iterator;
import java.util.TreeMap;

public class HttpTask {
	private static final String CHARSET = "utf-8";
    private static final int CONNECTION_TIME_OUT = 20000;
	/**
	 * Public and reused by every request, so any change to its settings affects all calls.
	 */
	public HttpUtils mUtilHttp = new HttpUtils();
	public HttpTask(){
		mUtilHttp.configTimeout(CONNECTION_TIME_OUT);
		mUtilHttp.configResponseTextCharset(CHARSET);
	}

	/**
     * 处理请求的url
     * */
    public static String getUrl(String url, TreeMap<String, String> params) {

        if (params != null) {
            Iterator<String> it = params.keySet().iterator();
            StringBuffer sb = null;
            while (it.hasNext()) {
                String key = it.next();
                String value = params.get(key);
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
            // Still null when the map is empty, so the URL comes back unchanged, as it does for a
            // null map.
            if (sb != null) {
                url = url + sb.toString();
            }
        }
        return url;
    }
	
	/**
	 * 根据学校编码取得学号url
	 * **/
    public void getSchoolNum(String url, RequestCallBack<String> callBack){
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	/**
	 * 用户密码url
	 * **/
    public void getUserPassword(String url, RequestCallBack<String> callBack){
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
    
    /**
	 * 获取短信的url
	 * **/
    public void getSms(String url, RequestCallBack<String> callBack){
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
    
    /**
     * 获取VOD视频影片的播放地址
     * **/
    public void getVodUrl(String url, RequestCallBack<String> callBack){
		mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
    
    /**
     * 获取用户登录信息
     * **/
    public void getLoginUser(String url, RequestCallBack<String> callBack){
    	mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
    }
    
    /**
     * 获取用户收藏/历史记录
     * **/
    public void getUserCollection(String url, RequestCallBack<String> callBack){
    	mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
    }
    
    /**
     * 获取影片集标题
     * **/
    public void getVodTitleMain(String url, RequestCallBack<String> callBack){
    	mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
    }
    
    /**
     * 获取影片集列表
     * **/
    public void getVodList(String url, RequestCallBack<String> callBack){
    	mUtilHttp.send(HttpRequest.HttpMethod.GET, url, callBack);
    }


}
