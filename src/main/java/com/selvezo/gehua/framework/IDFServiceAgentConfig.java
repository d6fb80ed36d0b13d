/*
 * Holds process-wide settings for requests to remote services: timeout, terminal type, resolution,
 * protocol version, two base server addresses, cache URLs and how many days cached rows last.
 * getInstance creates one shared instance lazily. Its fields are public, so the setters are only
 * one way to change them. Setting the database also prepares the cache table and prunes old rows.
 */
package com.selvezo.gehua.framework;

import android.database.sqlite.SQLiteDatabase;

import com.selvezo.gehua.enums.TerminalType;
import com.selvezo.gehua.utils.db.CacheManager;

import java.util.HashSet;
import java.util.Set;

public class IDFServiceAgentConfig {

	/**
	 * volatile lets the double-checked creation in getInstance publish a fully built object to
	 * other threads.
	 */
	private volatile static IDFServiceAgentConfig agentConfig = null;

	public SQLiteDatabase sqLiteDatabase = null;
	public int timeout = 30000;
	public TerminalType terminalType = TerminalType.PHONE;
	public String resolution = "1280*720";
	public String version = "V001";
	public String msisServerAddr = "http://msis.example:8080/";
	public String userCenterServerAddr = "http://msis.example:8080/";
	public Set<String> cacheUrls = new HashSet<String>();
	public int cacheSaveDays = 15;

	private IDFServiceAgentConfig(){

	}

	/**
	 * @Title: getInstance
	 * @Description: IDFServiceAgentConfig单例
	 * @return
	 */
	public static IDFServiceAgentConfig getInstance() {
		// The first check skips locking once the instance exists; the second, under the class
		// lock, stops two threads that both saw null from each creating one.
		if (agentConfig == null) {
			synchronized (IDFServiceAgentConfig.class) {
				if (agentConfig == null) {
					agentConfig = new IDFServiceAgentConfig();
				}
			}
		}
		return agentConfig;
	}

	/**
	 * 请求的超时时间
	 * @return
	 */
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 终端类型
	 * @return
	 */
	public TerminalType getTerminalType() {
		return terminalType;
	}
	public void setTerminalType(TerminalType terminalType) {
		this.terminalType = terminalType;
	}

	/**
	 * 分辨率
	 * @return
	 */
	public String getResolution() {
		return resolution;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}


	/**
	 * 协议版本
	 * @return
	 */
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}


	/**
	 * 人人播的服务地址，以"/"结尾
	 * @return
	 */
	public String getMsisServerAddr() {
		return msisServerAddr;
	}
	public void setMsisServerAddr(String msisServerAddr) {
		// Appends "/" unless the address already ends in a forward or back slash, so paths can be
		// concatenated: "host:8080" becomes "host:8080/". A null argument throws
		// NullPointerException.
		if(msisServerAddr.endsWith("\\")||msisServerAddr.endsWith("/")){
			this.msisServerAddr = msisServerAddr;
		}else{
			this.msisServerAddr = msisServerAddr+"/";
		}
	}

	/**
	 * 用户中心的服务地址
	 * @return
	 */
	public String getUserCenterServerAddr() {
		return userCenterServerAddr;
	}
	public void setUserCenterServerAddr(String userCenterServerAddr) {
		if(userCenterServerAddr.endsWith("\\")||userCenterServerAddr.endsWith("/")){
			this.userCenterServerAddr = userCenterServerAddr;
		}else{
			this.userCenterServerAddr = userCenterServerAddr+"/";
		}
	}

	/**
	 * Puts "||" after every entry, including the last, and writes null entries as empty text: {a,
	 * b} gives "a||b||" in HashSet iteration order. An empty or null set gives "".
	 */
	public String getCacheUrls(){
		if(cacheUrls != null && !cacheUrls.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for(String url : cacheUrls){
				sb.append(url == null ? "" : url).append("||");
			}
			return sb.toString();
		} else {
			return "";
		}
	}
	public void addCacheUrls(String cacheUrl){
		cacheUrls.add(cacheUrl);
	}
	public void addCacheUrls(Set<String> cacheUrls){
		this.cacheUrls.addAll(cacheUrls);
	}

	public SQLiteDatabase getSqLiteDatabase() {
		return sqLiteDatabase;
	}
	/**
	 * The table is created before the cleanup runs against it, and the field is assigned only
	 * after both calls return, so if either throws, the previous database stays in place.
	 */
	public void setSqLiteDatabase(SQLiteDatabase sqLiteDatabase) {

		//创建缓存Table
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cache( _id integer primary key,cacheUrl varchar,cacheData varchar,cacheTime varchar)");
		//清除缓存
		CacheManager.cleanCacheByDate(sqLiteDatabase, getCacheSaveDays());

		this.sqLiteDatabase = sqLiteDatabase;
	}


	/**
	 * 缓存保存的时间（单位：天）
	 * @return
	 */
	public int getCacheSaveDays() {
		return cacheSaveDays;
	}
	public void setCacheSaveDays(int cacheSaveDays) {
		this.cacheSaveDays = cacheSaveDays;
	}

}
