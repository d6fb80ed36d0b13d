package com.selvezo.gehua.view.module.vod;

/**
 * The device bean under the name the second copy of the device list (utils.devicelist) imports;
 * it is the same thing as the one the app's device list uses.
 */
public class Device extends com.selvezo.gehua.devicelist.device.Device{

	/**
	 * Adds nothing of its own; the five arguments go straight to the superclass constructor.
	 */
	public Device(String name, String ip, String type, boolean mdns, boolean dlna){
		super(name, ip, type, mdns, dlna);
	}
}
