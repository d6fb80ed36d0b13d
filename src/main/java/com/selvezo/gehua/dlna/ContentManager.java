/*
 * Keeps one process-wide ContentManager that tells registered listeners when media sources appear
 * or vanish. Three sources feed notifyEvent: a broadcast receiver for external-storage mount
 * changes, a FileObserver on /mnt/disk, and a UPnP device-change listener added to the shared
 * DlnaManager controller. setContext must be called before startWatchingExternalStorage or
 * stopWatchingExternalStorage, which otherwise log and return. destory stops watching, drops all
 * listeners and stops the controller.
 */
package com.selvezo.gehua.dlna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.std.av.controller.MediaController;

/**
 * 管理外部存储的监听和DLNA的初始化。
 * */
public class ContentManager {

	private static ContentManager instance = null;
	private static final String TAG = ContentManager.class.getName();
	/**
	 * Static guard against double registration: start sets it and stop clears it, so two starts in
	 * a row register only once.
	 */
	private static boolean WATCHING_STATE = false;
	
	// The definition of UPnP whether is MediaServer or MediaRendenr.
	private static final String DMSTYPE = "MediaServer";
	
	private static final String DMRTYPE = "MediaRenderer";

	/**
	 * Created anew by each start that passes the guards; stop stops the current one.
	 */
	private MinorDiskDirObserver minorDiskDirObserver;

	private static final String MINOR_STORAGE_PATH = "/mnt/disk";
	
	private BroadcastReceiver mainStorageReceiver;
	
	private Context context = null;
	
	/**
	 * Guarded by synchronizing on the list itself. Duplicates are allowed, so a listener added
	 * twice gets each event twice, and removeListener drops one occurrence.
	 */
	private ArrayList<Listener> listenerList;
	
	/**
	 * Event codes for the first argument of onContentChangeEvent; info is a path, a device UDN or
	 * empty, depending on the source.
	 */
	public interface Listener{
		int MEDIA_SERVER_REMOVE = 1;
		int MEDIA_SERVER_ADD = 2;
		int MEDIA_RENDERER_REMOVE = 3;
		int MEDIA_RENDERER_ADD = 4;
		void onContentChangeEvent(int event, String info);
	}

	private ContentManager(){
		Log.d(TAG," contentmanager constract called");
		listenerList = new ArrayList<ContentManager.Listener>();
	}

	public static synchronized ContentManager getInstance() { // 单例创建ContentManager。
		if (instance == null) {
			instance = new ContentManager();
		}
		return instance;
	}
	
	public void setListener(Listener listener){
		synchronized (listenerList) {
			listenerList.add(listener);
		}
	}
	
	public void removeListener(Listener listener){
		synchronized (listenerList) {
			listenerList.remove(listener);
		}
	}
	
	/**
	 * Listeners run while the list lock is held, on the thread that raised the event: the main
	 * thread for storage broadcasts, the FileObserver thread for /mnt/disk changes, and the UPnP
	 * library's thread for device changes.
	 */
	public void notifyEvent(int event,String info){
		synchronized (listenerList) {
			for(int i =0;i<listenerList.size();i++){
				listenerList.get(i).onContentChangeEvent(event, info);
			}
		}
	}
	
	/**
	 * Stopping the watch needs the context and the registered receiver. Stopping the controller
	 * makes DlnaManager build a fresh one on the next getMediaController.
	 */
	public void destory(){
		stopWatchingExternalStorage();
		
		listenerList.clear();
		
		DlnaManager.getInstance().stopMediaController();
	}

	/**
	 * Uses the current storage state rather than the broadcast action. Mounted sends
	 * MEDIA_SERVER_ADD with empty info, read-only sends nothing, and any other state, such as
	 * removed or unmounted, sends MEDIA_SERVER_REMOVE with the external storage path.
	 */
	private void updateExternalStorageState() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			notifyEvent(Listener.MEDIA_SERVER_ADD, "");
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		} else {
			// 通知
			notifyEvent(Listener.MEDIA_SERVER_REMOVE, Environment
					.getExternalStorageDirectory().getAbsolutePath());
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Listen to the Broadcast,when Storage change Update Storage Info
	 */
	public void startWatchingExternalStorage() {
		if (this.context == null) {
			Log.e(TAG, "context is null,must set context first!");
			return;
		}

		if (WATCHING_STATE) {
			return;
		}
		WATCHING_STATE = true;
		// The receiver object is kept across calls until stop nulls it, after which it is rebuilt.
		if (mainStorageReceiver == null) {
			mainStorageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Log.i(TAG, "Storage: " + intent);
					updateExternalStorageState();
				}
			};
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: data URI, and a filter without a data scheme would not
		// match them.
		filter.addDataScheme("file");
		this.context.registerReceiver(mainStorageReceiver, filter);

		// FileObserver is not recursive, so only entries created, deleted or moved directly in
		// /mnt/disk are reported.
		minorDiskDirObserver = new MinorDiskDirObserver(MINOR_STORAGE_PATH,
				FileObserver.CREATE | FileObserver.DELETE
						| FileObserver.MOVED_FROM | FileObserver.MOVED_TO);
		minorDiskDirObserver.startWatching();
	}

	public void stopWatchingExternalStorage() {
		if (this.context == null) {
			Log.e(TAG, "context is null,must set context first!");
			return;
		}

		if (!WATCHING_STATE) {
			return;
		}
		WATCHING_STATE = false;
		
		// Pairs with the registration in start; nulling the receiver afterwards makes the next
		// start build a new one.
		this.context.unregisterReceiver(mainStorageReceiver);
		minorDiskDirObserver.stopWatching();
		mainStorageReceiver = null;
	}

	/**
	 * 管理DLNA,控制管理点,并且触发Listener回调
	 * **/
	public void startControlPoint() {
		MediaController mc = DlnaManager.getInstance().getMediaController();
		UpnpListener upnplistener = new UpnpListener();
		mc.addDeviceChangeListener(upnplistener); // 将执行DeviceChanged回调函数。
		// Searches for root devices. Each call adds another UpnpListener to the current
		// controller, so calling it twice on the same controller reports each device change twice.
		mc.start("upnp:rootdevice", 0);
	}

	private final class MinorDiskDirObserver extends FileObserver {
		private final static int ADD_EVENTS = FileObserver.CREATE
				| FileObserver.MOVED_TO;
		private final static int REMOVE_EVENTS = FileObserver.DELETE
				| FileObserver.MOVED_FROM;

		public MinorDiskDirObserver(String path, int mask) {
			super(path, mask);
		}

		@Override
		public void onEvent(int event, String path) {
			Log.d(TAG, "path-->" + path);
			// Remove events are tested first. Info is the entry's full path, so path "movies"
			// gives "/mnt/disk/movies".
			if ((event & REMOVE_EVENTS) != 0) {
				notifyEvent(Listener.MEDIA_SERVER_REMOVE, MINOR_STORAGE_PATH
						+ File.separator + path);
			} else if ((event & ADD_EVENTS) != 0) {
				notifyEvent(Listener.MEDIA_SERVER_ADD, MINOR_STORAGE_PATH
						+ File.separator + path);
			}
		}
	}
	
	/**
	 * Listen to the upnp devices change, notify the listeners
	 */
	private class UpnpListener implements DeviceChangeListener {

		@Override
		public void deviceAdded(Device dev) {
			Log.i(TAG, "AddDeviceType-->" + dev.getDeviceType());
			// Matches by substring of the device type; add events carry empty info, while remove
			// events carry the device UDN.
			if (dev.getDeviceType().contains(DMSTYPE)) {
				notifyEvent(Listener.MEDIA_SERVER_ADD, "");
			} else if (dev.getDeviceType().contains(DMRTYPE)) {
				notifyEvent(Listener.MEDIA_RENDERER_ADD, "");
			}
		}

		@Override
		public void deviceRemoved(Device dev) {
			Log.d(TAG, "RemoveDeviceType-->" + dev.getDeviceType());
			if (dev.getDeviceType().contains(DMSTYPE)) {
				notifyEvent(Listener.MEDIA_SERVER_REMOVE, dev.getUDN());
			} else if (dev.getDeviceType().contains(DMRTYPE)) {
				notifyEvent(Listener.MEDIA_RENDERER_REMOVE, dev.getUDN());
			}
		}

	}
	
	public boolean GetWatchingState(){
		return WATCHING_STATE;
	}
}
