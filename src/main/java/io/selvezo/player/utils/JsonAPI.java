/*
 * Turns JSON text into ProgramList or VodPlayerUrl objects, using a new Gson instance on each
 * call.
 */
package io.selvezo.player.utils;

import com.google.gson.Gson;

import io.selvezo.player.module.ProgramList;
import io.selvezo.player.module.VodPlayerUrl;

public class JsonAPI {
	/**
	 * 取得Program Class
	 * **/
	public static ProgramList getLivetJiemuList(String jsonStr){
		ProgramList entity = new ProgramList();
        Gson gson = new Gson();
        // Replaces the instance made above, so the caller gets only what Gson parsed; malformed
        // JSON makes Gson throw.
        entity = gson.fromJson(jsonStr, ProgramList.class);
		return entity;
	}
	
	/**
	 * 取得VodPlayerUrl Class
	 * **/
	public static VodPlayerUrl getVodPlayerUrl(String jsonStr){
		VodPlayerUrl entity = new VodPlayerUrl();
        Gson gson = new Gson();
        entity = gson.fromJson(jsonStr, VodPlayerUrl.class);
		return entity;
	}

}
