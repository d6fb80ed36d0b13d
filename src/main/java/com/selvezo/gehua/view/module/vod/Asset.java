package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * The answer of a single VOD asset request (JsonAPI.getVod). Nothing reads its content.
 */
public class Asset implements Serializable{

	/**
	 * The class has no fields; being Serializable, it can still go into a Bundle or Intent.
	 */
	public Asset(){
	}
}
