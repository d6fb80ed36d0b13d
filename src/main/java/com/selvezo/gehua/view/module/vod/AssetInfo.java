package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * The asset a History entry refers to. Nothing reads its content.
 */
public class AssetInfo implements Serializable{

	/**
	 * The class has no fields; being Serializable, it can still go inside a serialized History.
	 */
	public AssetInfo(){
	}
}
