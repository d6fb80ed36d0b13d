// Stand-in for xUtils 2 (com.lidroid.xutils): the callback of HttpUtils.send. Every method is
// called on the main looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Called before the request goes out. */
	public void onStart() {
	}

	/**
	 * This stub never calls onLoading, while xUtils reports upload and download progress through
	 * it.
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** An IO error or an answer outside 2xx. */
	public abstract void onFailure(HttpException error, String msg);
}
