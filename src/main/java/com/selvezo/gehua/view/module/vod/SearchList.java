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
	private List<Posters> posters;

	public SearchList(){
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Posters> getPosters() {
		return posters;
	}

	public void setPosters(List<Posters> posters) {
		this.posters = posters;
	}

	@Override
	public String toString() {
		return "SearchList [resourceName=" + resourceName + ", resourceCode=" + resourceCode + ", platform=" + platform + ", type=" + type + ", posters=" + posters + "]";
	}
}
