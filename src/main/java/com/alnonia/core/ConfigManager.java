/*
 * Downloads configuration JSON, trying the primary url and then the spare, parses it into a Config
 * and pushes its urls and send switch into a SendQueue. updateConfig starts a timer that calls
 * update at once and then every five minutes. Failures inside the timer task are swallowed, so the
 * queue keeps its previous settings. The parsed Config is held statically, so getConfig exposes
 * the latest parse result to every caller.
 */
package com.alnonia.core;

import java.util.Timer;
import java.util.TimerTask;

public class ConfigManager {
	
	private String configUrl;
	private String spareUrl;	
	private Networker networker;
	private ConfigParser configParser;
	private static Config config;
    /**
     * Each url gets up to two download attempts per refresh.
     */
    private final int MAX_TRY_TIMES = 2;
    /**
     * 300000 ms between refreshes, which is five minutes.
     */
    private final long CONFIG_UPDATE_FRE = 300000;
    
    public static Config getConfig() {
        return config;
    }

	/**
	 * Only configUrl is required to be non-null here; spareUrl may be null.
	 */
	public ConfigManager(String configUrl, String spareUrl, Networker networker, ConfigParser configParser) throws NullParameterException {
		if(networker == null || configParser == null || configUrl == null) {
			throw new NullParameterException("Constructor arguments cannot be null!");
		}
		this.networker = networker;		
		this.configParser = configParser;		
		this.configUrl = configUrl;
		this.spareUrl = spareUrl;
	}
	
	
	public ConfigManager(String configUrl, String spareUrl, Networker networker) throws NullParameterException {
		this(configUrl, spareUrl, networker, new ConfigParser());
	}
	
	public ConfigManager(String configUrl, String spareUrl) throws NullParameterException {
		this(configUrl, spareUrl, new NetworkerImpl());
	}
	
	public ConfigManager(String configUrl) throws NullParameterException {
		this(configUrl, null);
	}
	
	/**
	 * 更新配置参数（5分钟更新一次）
	 * @param sendQueue
	 * @throws ConfigException
	 */
	public void updateConfig(final SendQueue sendQueue) throws ConfigException {		
		// Only one of the two urls has to be set; for example, an empty configUrl with a spare url
		// passes, and every fetch then goes to the spare.
		if(BasicHelper.isNullOrEmpty(configUrl) && BasicHelper.isNullOrEmpty(spareUrl)) {
			throw new ConfigException("ConfigUrl and spareUrl cannot be null at the same time!");
		}
		
		// Each call creates its own Timer, whose thread is not a daemon; a delay of 0 makes the
		// first run immediate.
		Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                try {
                    update(sendQueue);
                } catch (ConfigException ex) {}
            }
        };

        timer.schedule(task, 0, CONFIG_UPDATE_FRE);
	}
	
	/**
	 * 更新配置参数
	 * @param queue
	 * @throws ConfigException
	 */
	public void update(SendQueue queue) throws ConfigException {
		String contentJson;
		
        try
        {
        	contentJson = getConfigContent();
        	// config is assigned before the null check, so a null parse result also clears what
        	// getConfig returns.
        	config = configParser.parseToConfig(contentJson);
        	if (config != null) {
        		updateQueueParameters(queue);
        	}
        }
        catch (ConfigException ex)
        {
            // The original message is replaced with a generic one.
            throw new ConfigException("Config update failed!");
        }
	}
    
	private String getConfigContent() throws ConfigException {		
		// The spare url is tried only when the primary yields nothing after all of its attempts.
		String contentJson = downloadConfig(configUrl, MAX_TRY_TIMES);
		if (BasicHelper.isNullOrEmpty(contentJson)) {
			contentJson = downloadConfig(spareUrl, MAX_TRY_TIMES);
		}
		
		if (BasicHelper.isNullOrEmpty(contentJson)) {
			throw new ConfigException("Configuration file access failed!");
		}
		
		return contentJson;
	}
	
	private void updateQueueParameters(SendQueue sendQueue) {
		sendQueue.setUrls(config.getUrls());
		// A false dataIsSend closes the queue, so new data is dropped.
		sendQueue.setIsClosedSend(!config.isDataIsSend());
	}
	
	/**
	 * 下载配置
	 * @param url
	 * @param maxTimes
	 * @return
	 */
	private String downloadConfig(String url, int maxTimes) {
		String content = null;
		
		if (!BasicHelper.isNullOrEmpty(url)) {
			// Returns the first non-empty response. After maxTimes empty or failed responses, or
			// for an empty url, the method yields null.
			for (int i = 0; i < maxTimes; i++) {
				content = networker.get(url);
				if (!BasicHelper.isNullOrEmpty(content)){
					return content;
				}
			}				
		}
		
		return null;		
	}
}
