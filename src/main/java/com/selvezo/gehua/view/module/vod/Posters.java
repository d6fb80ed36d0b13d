package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * One poster of a search hit; localPath is the image URL.
 */
public class Posters implements Serializable{

	/**
	 * Null until set, so check it before loading the image.
	 */
	private String localPath;

	public Posters(){
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	@Override
	public String toString() {
		return "Posters [localPath=" + localPath + "]";
	}
}
