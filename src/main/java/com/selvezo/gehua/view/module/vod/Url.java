package com.selvezo.gehua.view.module.vod;

import java.io.Serializable;

/**
 * One entry of VodURl's bitrate list. Nothing reads its content.
 */
public class Url implements Serializable{

	/**
	 * Has no fields, so an instance carries nothing beyond its place in the list.
	 */
	public Url(){
	}
}
