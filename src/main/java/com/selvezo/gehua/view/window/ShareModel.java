package com.selvezo.gehua.view.window;

import android.graphics.Bitmap;

/**
 * What a share sends: title, text, link, and a picture given either as a URL or as a bitmap.
 */
public class ShareModel {

	/**
	 * SharePopupWindow hands both imageUrl and bitmap to the share parameters unchanged, null or
	 * not; a share needs at least one set by the caller.
	 */
	private String imageUrl;
	private Bitmap bitmap;
	private String text;
	private String title;
	private String url;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
