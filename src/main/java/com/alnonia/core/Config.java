/*
 * Plain bean that Jackson fills from the downloaded configuration JSON; ConfigManager copies its
 * urls and data-send flag into the SendQueue.
 */
package com.alnonia.core;

import java.util.List;

public class Config {
    
    private List<String> urls;
    private boolean dataIsSend;
    private boolean errorIsSend;
    private int realTimeSendFrequence;
    
    public List<String> getUrls() {
		return urls;
	}

	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
    
    /**
     * Jackson derives the JSON property name dataIsSend from this getter and its setter.
     */
    public boolean isDataIsSend() {
		return dataIsSend;
	}

	public void setDataIsSend(boolean dataIsSend) {
		this.dataIsSend = dataIsSend;
	}

	public boolean isErrorIsSend() {
		return errorIsSend;
	}

	public void setErrorIsSend(boolean errorIsSend) {
		this.errorIsSend = errorIsSend;
	}

	public int getRealTimeSendFrequence() {
		return realTimeSendFrequence;
	}

	/**
	 * Jackson takes the property name from the setter name, so the parameter name has no effect.
	 */
	public void setRealTimeSendFrequence(int frequece) {
		this.realTimeSendFrequence = frequece;
	}
}
