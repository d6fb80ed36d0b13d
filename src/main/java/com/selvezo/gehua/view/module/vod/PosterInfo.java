package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * One poster of a VOD asset; localPath is the image URL.
 */
public class PosterInfo implements Serializable{

	/**
	 * Same shape as Posters, but a separate type: this one belongs to VOD assets.
	 */
	private String localPath;

	public PosterInfo(){
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	@Override
	public String toString() {
		return "PosterInfo [localPath=" + localPath + "]";
	}
}
