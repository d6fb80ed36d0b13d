/*
 * Describes one history entry: id, name, date string, resource code, an int service type, a source
 * system code and its AssetInfo. Unlike most types beside it, it does not implement Serializable,
 * so it cannot go through Java serialization as it is.
 */
package com.selvezo.gehua.view.module.vod;

public class History {

	private String historyId;
	private String historyName;
	private String historyDate;
	private String resourceCode;
	/**
	 * A raw int; if it is read through ServiceType.getServiceType, 1 becomes USERCENTER and every
	 * other value, not only 0, becomes MSIS.
	 */
	private int serviceType;
	private String sourceSystemCode;
	private AssetInfo asset;
	public History(){
		
	}
	/**
	 * The first four parameters are all Strings (id, name, date, resource code), so the compiler
	 * does not catch a mistake in their order; the int service type comes fifth.
	 */
	public History(String historyId,String historyName,String historyDate,String resourceCode,int serviceType,String sourceSystemCode,AssetInfo asset){
		this.historyId = historyId;
		this.historyName = historyName;
		this.historyDate = historyDate;
		this.resourceCode = resourceCode;
		this.serviceType = serviceType;
		this.sourceSystemCode = sourceSystemCode;
		this.asset = asset;
	}
	public void setHistoryId(String historyId){
		this.historyId = historyId;
	}
	public String getHistoryId(){
		return historyId;
	}
	public void setHistoryName(String historyName){
		this.historyName = historyName;
	}
	public String getHistoryName(){
		return historyName;
	}
	public void setHistoryDate(String historyDate){
		this.historyDate = historyDate;
	}
	public String getHistoryDate(){
		return historyDate;
	}
	public void setResourceCode(String resourceCode){
		this.resourceCode = resourceCode;
	}
	public String getResourceCode(){
		return resourceCode;
	}
	public void setServiceType(int serviceType){
		this.serviceType = serviceType;
	}
	public int getServiceType(){
		return serviceType;
	}
	public void setSourceSystemCode(String sourceSystemCode){
		this.sourceSystemCode = sourceSystemCode;
	}
	public String getSourceSystemCode(){
		return sourceSystemCode;
	}
	public void setAsset(AssetInfo asset){
		this.asset = asset;
	}
	public AssetInfo getAsset(){
		return asset;
	}
}
