/*
 * Owns one media controller, one media server and one media renderer behind a lazily created
 * single instance. The server shares a fixed local directory with image, audio and video format
 * plug-ins. The controller can be stopped and is then rebuilt on the next getMediaController call,
 * so callers should fetch it again rather than keep an old reference.
 */
package com.selvezo.gehua.utils.dlna;

import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.cybergarage.upnp.std.av.server.Directory;
import org.cybergarage.upnp.std.av.server.MediaServer;
import org.cybergarage.upnp.std.av.server.directory.file.FileDirectory;
import org.cybergarage.upnp.std.av.server.object.format.DefaultFormat;
import org.cybergarage.upnp.std.av.server.object.format.GIFFormat;
import org.cybergarage.upnp.std.av.server.object.format.ID3Format;
import org.cybergarage.upnp.std.av.server.object.format.JPEGFormat;
import org.cybergarage.upnp.std.av.server.object.format.MPEGFormat;
import org.cybergarage.upnp.std.av.server.object.format.PNGFormat;

/**
 * 多媒体组件管理类
 * 单例模式
 */

public class DlnaManager {
	private static DlnaManager instance;
	private MediaController mediaController ;
	private MediaServer mediaServer;
	private MediaRenderer mediaRenderer;
	private static final String SERVER_NAME = "SmartTV Media Server";
	private DeviceList rendererList = null ;
	private static final String SHARE_DIR_PATH = "/mnt/sdcard";
	private static final String SHARE_DIR_NAME = "SmartTV Share";
	
	/**
	 * All three components are created up front, but none is started here.
	 */
	private DlnaManager() {
		mediaController = new MediaController() ;
		mediaServer = new MediaServer() ;
		mediaRenderer= new MediaRenderer() ;
	}

	public synchronized static DlnaManager getInstance() {
		if (null == instance) {
			instance = new DlnaManager();
		}

		return instance;
	}

	/**
	 * 启动服务
	 */
	public void startMediaServer() {
		mediaServer.setFriendlyName(SERVER_NAME);
		mediaServer.addPlugIn(new GIFFormat());
		mediaServer.addPlugIn(new ID3Format());
		mediaServer.addPlugIn(new MPEGFormat());
		mediaServer.addPlugIn(new JPEGFormat());
		mediaServer.addPlugIn(new PNGFormat());
		mediaServer.addPlugIn(new DefaultFormat());
		Directory rootDir = new FileDirectory(SHARE_DIR_NAME,SHARE_DIR_PATH);
		rootDir.setContentDirectory(mediaServer.getContentDirectory());
		rootDir.update();
		rootDir.setID(0);
		mediaServer.addContentDirectory(rootDir);
		mediaServer.start();
	}

	/**
	 * 停止服务
	 */
	public void stopMediaServer() {
		mediaServer.stop();
	}
	
	/*
	 * 停止渲染器
	 */
	
	public void stopMediaRenderer() {
		mediaRenderer.stop();
	}

	/**
	 * 获取播放控制器
	 */
	public MediaController getMediaController() {
		
		// Rebuilds the controller when stopMediaController has cleared it, so this never returns
		// null.
		if(null ==mediaController){
			mediaController= new MediaController() ;
		}
		return mediaController;
	}
	
	/**
	 * 获取渲染器
	 */
	public MediaRenderer getMediaRenderer() {
		return mediaRenderer;
	}

	/**
	 * 释放播放控制点
	 */
	public void stopMediaController() {
		// Clearing the field makes the next getMediaController build a fresh, unstarted
		// controller.
		if (null != mediaController) {
			mediaController.stop();
			mediaController = null;
		}
	}

	/**
	 * Goes through getMediaController, so after a stop this asks a new, empty controller and
	 * returns its renderer list.
	 */
	public DeviceList getRendererDeviceList(){
		rendererList = getMediaController().getRendererDeviceList();
		return rendererList;
	}
}
