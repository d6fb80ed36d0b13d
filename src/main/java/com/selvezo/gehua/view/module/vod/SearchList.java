/*
 * Read-only search hit: name, code, platform, type and a list of Posters, exposed by getters only
 * and printed in full by toString.
 */
package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;
import java.util.List;

/**
 * One search hit (an entry of Search.datas).
 */
public class SearchList implements Serializable{

	private String resourceName;
	private String resourceCode;
	private String platform;
	private String type;
	/**
	 * Nothing here gives the list a default value, so a caller picking an image must check it for
	 * null and for size before taking an entry.
	 */
	private List<Posters> posters;

	public SearchList(){
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public String getPlatform() {
		return platform;
	}

	public String getType() {
		return type;
	}

	public List<Posters> getPosters() {
		return posters;
	}

	@Override
	public String toString() {
		return "SearchList [resourceName=" + resourceName + ", resourceCode=" + resourceCode + ", platform=" + platform + ", type=" + type + ", posters=" + posters + "]";
	}
}
