/*
 * Keeps one shared instance that reports media-content changes to registered listeners as a change
 * type plus a device id or path. Three sources feed notifyEvent: system mount, eject and remove
 * broadcasts; a file observer on a fixed disk directory; and UPnP device add and remove events
 * from the media controller. setContext must be called before startWatchingExternalStorage or
 * stopWatchingExternalStorage, since both silently do nothing without a context. destory stops
 * watching, drops all listeners and stops the shared media controller.
 */
package com.selvezo.gehua.utils.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.std.av.controller.MediaController;

/**
 * 多媒体文件管理类 完成对本地和外接存储的监控及管理
 */

public class ContentManager {
	private static final String DMSTYPE = "MediaServer";
	private static final String DMRTYPE = "MediaRenderer";
	private static ContentManager instance = null; // 单例模式
	private static final String TAG = ContentManager.class.getName();
	/**
	 * Static, so the watching state is shared by the class rather than tied to the instance, and
	 * it guards against registering the receiver twice.
	 */
	private static boolean WATCHING_STATE = false;
	private static final String MINOR_STORAGE_PATH = "/mnt/disk";
	private Context context = null;
	private BroadcastReceiver mainStorageReceiver;
	private ArrayList<Listener> listenerList = new ArrayList<Listener>();
	private MinorDiskDirObserver minorDiskDirObserver;

	/**
	 * ContentChgEvent 状态类型 MEDIA_SERVER_REMOVE 移除 MEDIA_SERVER_ADD 添加
	 */
	public interface Listener {
		int MEDIA_SERVER_REMOVE = 1;
		int MEDIA_SERVER_ADD = 2;
		int MEDIA_RENDERER_REMOVE = 3;
		int MEDIA_RENDERER_ADD = 4;

		public void onContentChangeEvent(int changeType, String devId);
	}

	private ContentManager() {
	}

	/**
	 * Lazily creates the single instance; synchronized so two first callers cannot each build one.
	 */
	public synchronized static ContentManager getInstance() {

		if (null == instance) {
			instance = new ContentManager();
		}

		return instance;
	}
	
	public void setListener(Listener l) {
		synchronized (listenerList) {
			listenerList.add(l);
		}
	}

	public void removeListener(Listener l) {
		synchronized (listenerList) {
			listenerList.remove(l);
		}
	}
	
	/**
	 * Callbacks run on the caller's thread while the list lock is held. The loop reads size() on
	 * every pass, so a listener added from inside a callback on the same thread is also called in
	 * that pass.
	 */
	public void notifyEvent(int changeType, String devId) {
		synchronized (listenerList) {
			for (int i = 0; i < listenerList.size(); i++){  //回调要给上层的方法
				listenerList.get(i).onContentChangeEvent(changeType, devId);
			}
		}
	}
	
	/**
	 * Watching is stopped before the listeners are cleared, and the media controller stop also
	 * nulls the controller held by DlnaManager.
	 */
	public void destory(){
		stopWatchingExternalStorage();
		listenerList.clear();
		DlnaManager.getInstance().stopMediaController();
	}
	
	/**
	 * A mounted card sends MEDIA_SERVER_ADD with an empty id. A read-only card sends nothing.
	 * Every other state sends MEDIA_SERVER_REMOVE with the external storage directory path.
	 */
	private void updateExternalStorageState() {
		String state = Environment.getExternalStorageState();
		/*
		 * 若外部存储设备已准备好可用 若没有设备被移除，进行管理工作。如果存储设备不已准备好使用，不进行管理工作。
		 * 如果存储设备被移除了，那么进行本地存储管理工作
		 */
		// Environment.MEDIA_MOUNTED 返回已准备好可用
		if (Environment.MEDIA_MOUNTED.equals(state)) { // 外部存储设备已被准备好并装载到本地
			notifyEvent(Listener.MEDIA_SERVER_ADD, "");
			
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			/*
			 * 已知外部存储可用，但是设备发现已装载且只读，所以不能管理
			 */
			
		} else {
			/*
			 * 如果已装载，不可用的，或者有你自己已知的其他东西 包括设配不存在问题
			 */
			notifyEvent(Listener.MEDIA_SERVER_REMOVE, Environment.getExternalStorageDirectory().getAbsolutePath());
		
		}
	}
	
	public void setContext(Context context){
		this.context = context;
	}

	/**
	 * The receiver is created once and reused. Each start builds a new observer on the fixed disk
	 * path.
	 */
	public void startWatchingExternalStorage() { // 启动多媒体存储卡装载的监控
		if(null ==context){
			return ;
		}
		if (!WATCHING_STATE) {
			WATCHING_STATE = true;
			if (null == mainStorageReceiver) {
					mainStorageReceiver = new BroadcastReceiver() {
					public void onReceive(Context context, Intent intent) {
						updateExternalStorageState();
					}
				};
			}
			IntentFilter filter = new IntentFilter(); // 注册广播
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_EJECT);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			// Media broadcasts carry a file: data URI, and an IntentFilter with no data scheme
			// would not match them.
			filter.addDataScheme("file");
			context.registerReceiver(mainStorageReceiver, filter);
			// The mask limits events to entries created, deleted or moved into or out of the
			// watched directory.
			minorDiskDirObserver = new MinorDiskDirObserver(
					MINOR_STORAGE_PATH, FileObserver.MOVED_FROM
							| FileObserver.MOVED_TO | FileObserver.CREATE
							| FileObserver.DELETE);
			minorDiskDirObserver.startWatching();
		}
	}

	public void stopWatchingExternalStorage() { // 关闭多媒体存储卡
		if(null ==context){
			return ;
		}
		// unregisterReceiver is reached only after a successful start, which is when the receiver
		// and observer exist.
		if (WATCHING_STATE) {
			WATCHING_STATE = false;
			context.unregisterReceiver(mainStorageReceiver);
			minorDiskDirObserver.stopWatching();
			mainStorageReceiver = null;
		}
	}

	// 考虑记得释放UpnpListener的资源
	public void startControlPoint() {
		// Each call adds another listener to the same controller, so calling this twice delivers
		// every device event twice.
		MediaController mc = DlnaManager.getInstance().getMediaController();
		UpnpListener changeListener = new UpnpListener();
		
		mc.addDeviceChangeListener(changeListener);                              //监测设备断开与否
		mc.start("upnp:rootdevice", 0);
		
	}

	public boolean GetWatchingState(){   // 返回是否监控的状态
		return WATCHING_STATE ;
	}
	
	/**
	 * Matches by substring of the device type. Additions report an empty id, while removals report
	 * the device UDN, so listeners can tell which device left.
	 */
	private class UpnpListener implements DeviceChangeListener {
		public void deviceAdded(Device dev) {									//建立设备连接执行的方法
			if (dev.getDeviceType().contains(DMSTYPE)) {
				notifyEvent(Listener.MEDIA_SERVER_ADD, "");
			}else if(dev.getDeviceType().contains(DMRTYPE)){
				notifyEvent(Listener.MEDIA_RENDERER_ADD, "");
			}
		}

		public void deviceRemoved(Device dev) {									//断开设备连接执行的方法
			if (dev.getDeviceType().contains(DMSTYPE)) {
				notifyEvent(Listener.MEDIA_SERVER_REMOVE, dev.getUDN());
			}else if(dev.getDeviceType().contains(DMRTYPE)){
				notifyEvent(Listener.MEDIA_RENDERER_REMOVE,dev.getUDN());
			}
		}

	}

	private final class MinorDiskDirObserver extends FileObserver {
		/**
		 * MOVED_TO | CREATE
		 */
		private static final int ADD_EVENTS = FileObserver.MOVED_TO
				| FileObserver.CREATE;
		/**
		 * MOVED_FROM | DELETE
		 */
		private static final int REMOVE_EVENTS = FileObserver.MOVED_FROM
				| FileObserver.DELETE;

		public MinorDiskDirObserver(String path, int mask) {
			super(path, mask);
		}

		@Override
		public void onEvent(int event, String path) {

			// Removal bits are tested first. A MOVED_FROM of "usb1" reports MEDIA_SERVER_REMOVE
			// with "/mnt/disk/usb1"; a CREATE of the same name reports MEDIA_SERVER_ADD with that
			// path.
			if ((event & REMOVE_EVENTS) != 0) {
				notifyEvent(Listener.MEDIA_SERVER_REMOVE, MINOR_STORAGE_PATH
						+ File.separator + path);
			} else if ((event & ADD_EVENTS) != 0) {
				notifyEvent(Listener.MEDIA_SERVER_ADD, MINOR_STORAGE_PATH
						+ File.separator + path);
			}
		}

	}

}
