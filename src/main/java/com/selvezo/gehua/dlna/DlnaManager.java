/*
 * Holds one process-wide set of DLNA components from the CyberGarage UPnP library: a controller
 * and a renderer built in the constructor, and a media server built on first start.
 * startMediaServer publishes /mnt/sdcard with GIF, ID3, MPEG, JPEG, PNG and default format
 * plug-ins. The controller can be stopped and dropped, after which getMediaController and
 * getRendererDeviceList build a fresh one. ContentManager.destory stops it through
 * stopMediaController.
 */
package com.selvezo.gehua.dlna;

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
 * 处理dlna业务，统一管理所有的dlna server和dlna Renderer。
 * */
public class DlnaManager {

	/** Singleton **/
	private static DlnaManager instance = null;

	private static final String SHARE_DIR_NAME = "SmartTV Share";

	private static final String SHARE_DIR_PATH = "/mnt/sdcard";

	private static final String SERVER_NAME = "SmartTV Media Server";

	private MediaServer mediaServer;

	private MediaController mediaController;

	private MediaRenderer mediaRenderer;

	private DeviceList rendererList;

	/**
	 * create DlnaManager instance.
	 * */
	private DlnaManager() {// 初始化要添加的播放器类型。
		mediaController = new MediaController();
		mediaRenderer = new MediaRenderer();
	}

	/**
	 * @ return the singleton instance of Dlnamanager.
	 * */
	public static synchronized DlnaManager getInstance() { // 单例创建DlnaManager。
		if (instance == null) {
			instance = new DlnaManager();
		}
		return instance;
	}

	/**
	 * 添加播放格式到外间的播放器中
	 * **/
	public void startMediaServer() {
		// mediaServer is created here on first use.
		if (this.mediaServer == null) {
			// Kept after stopMediaServer, so a later start reuses this object and adds the
			// plug-ins and shared directory to it again.
			this.mediaServer = new MediaServer();
		}
		this.mediaServer.setFriendlyName(SERVER_NAME);

		// add the format plug-ins.
		this.mediaServer.addPlugIn(new GIFFormat());
		this.mediaServer.addPlugIn(new ID3Format());
		this.mediaServer.addPlugIn(new MPEGFormat());
		this.mediaServer.addPlugIn(new JPEGFormat());
		this.mediaServer.addPlugIn(new PNGFormat());
		this.mediaServer.addPlugIn(new DefaultFormat());

		// add the shared directory.
		Directory rootDir = new FileDirectory(SHARE_DIR_NAME, SHARE_DIR_PATH);
		rootDir.setContentDirectory(this.mediaServer.getContentDirectory());
		rootDir.update();
		rootDir.setID(0);
		this.mediaServer.addContentDirectory(rootDir);
		this.mediaServer.start();
	}

	/**
	 * stop the media server.
	 * */
	public void stopMediaServer() {
		if (this.mediaServer != null) {
			this.mediaServer.stop();
		}
	}

	/**
	 * stop the media Renderer
	 * */
	public void stopMediaRenderer() {
		// The renderer is built in the constructor and never cleared, so it is not null here.
		this.mediaRenderer.stop();
	}

	/**
	 * @return the MediaController
	 * */
	public MediaController getMediaController() {
		// Rebuilt after stopMediaController has cleared it; the new controller has none of the old
		// one's listeners and is not started here.
		if (mediaController == null) {
			mediaController = new MediaController();
		}
		return mediaController;
	}

	/**
	 * @return the Media Renderer
	 * */
	public MediaRenderer getMediaRenderer() {
		return mediaRenderer;
	}
	
	/**
	 * @return the RendererDeviceList.
	 * */
	public DeviceList getRendererDeviceList() {
		// Uses getMediaController so a controller is recreated after stopMediaController.
		this.rendererList = getMediaController().getRendererDeviceList();
		// The same list is also kept in rendererList.
		return this.rendererList;
	}
	
	/**
	 * stop the media controller.
	 * */
	public void stopMediaController() {
		if (mediaController != null) {
			mediaController.stop();
			// Cleared so the next getMediaController builds a fresh controller instead of handing
			// out the stopped one.
			mediaController = null;
		}
	}
}
