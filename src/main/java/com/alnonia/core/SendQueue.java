/*
 * Buffers outgoing payloads and passes each one to the Sender once per configured url, starting a
 * new thread for each url and payload. addSendData enqueues data and drains the queue at once
 * unless sending is closed. ConfigManager sets the url list and the closed switch. The url list,
 * queue and flags are static and shared by all instances, while each instance has its own sender.
 */
package com.alnonia.core;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SendQueue {

	private static List<String> urls;
	public static Queue<String> queue = new ConcurrentLinkedQueue<String>();
    private static boolean isClosedSend = false;
    private static boolean isSending = false;
    private Sender sender;
    
    public static List<String> getUrls() {
    	return urls;
    }
    
    public synchronized void addSendData(String value) throws SendException {
    		
    		// While closed, data is discarded instead of queued.
    		if (!isClosedSend) {
    			offerQueue(value);
    			send();
    		}
    	}
    
    private synchronized void send() throws SendException {
    		
    		if (!isSending) {
    			// These checks run after the offer, so the value stays queued and goes out on a
    			// later successful call.
    			if (urls == null || urls.isEmpty()) {
    				throw new SendException("Urls cannot be empty!");
    			}
    			
    			if (sender == null) {
    				throw new SendException("Sender cannot be null!");
    			}
    			
    			// Cleared once the queue has been drained, letting further send calls
    			// proceed.
    			isSending = true;
    			while(!queue.isEmpty()) {
    				final String data = queue.poll();
    				for (final String url:urls) {    
    					// For example, two urls and three queued payloads start six threads.
    					Thread t = new Thread(new Runnable() {
    						@Override
    						public void run() {
    							sender.send(url, data);
    							isSending = false;
    						}
    					});
    					t.start();
    				}
    			}
    			isSending = false;
    		}
    	}
    	
    private synchronized void offerQueue(String value) {
		queue.offer(value);
	}
    
    public void setIsClosedSend(boolean isClosedSend) {
    	SendQueue.isClosedSend = isClosedSend;
    }

	public void setUrls(List<String> urls) {
    	SendQueue.urls = urls;
    }

	public void setSender(Sender sender) {
		this.sender = sender;
	}
}
