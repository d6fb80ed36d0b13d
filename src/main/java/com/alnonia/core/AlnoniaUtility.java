/*
 * Entry point that ties configuration refresh, group-based payload building and queued sending
 * together. The constructor creates a SendQueue and starts periodic configuration refresh into it,
 * then attaches the sender. sendData renders the named group, together with the public groups in
 * the shared registry, queues the result and logs it.
 */
package com.alnonia.core;

public class AlnoniaUtility {

	private static GroupManager groupManager = new GroupManager();
	private SendQueue sendQueue;
	
	private Sender sender;
	private Logger logger;
	
	public AlnoniaUtility(String configUrl, String spareUrl, Sender sender, Logger logger) throws ConfigException, NullParameterException{
		sendQueue = new SendQueue();
		
		if (sender == null) {
			throw new NullParameterException("Data sender can't be null!");
		}
		
		if (logger == null) {
			throw new NullParameterException("Logger cant't be null!");
		}
		
		ConfigManager configManager = new ConfigManager(configUrl, spareUrl);
		// Schedules the first refresh at once on a timer thread, which keeps updating the queue's
		// urls and send switch.
		configManager.updateConfig(sendQueue);
		
		this.sender = sender;
		
		if (this.sendQueue != null) {
			this.sendQueue.setSender(this.sender);
		}
		this.logger = logger;
	}
	
	public Logger getLogger() {
		return logger;
	}

	public GroupManager getGroupManager() {
		return groupManager;
	}

	public void sendData(String groupName) throws SendException {
		String data = groupManager.buildSendString(groupName);		
		sendQueue.addSendData(data);
		logger.info("info","sendData is " + data);
	}
}
