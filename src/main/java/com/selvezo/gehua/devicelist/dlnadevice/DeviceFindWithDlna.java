/*
 * Starts DLNA device discovery on a background thread and passes the discovered list to
 * DeviceManager whenever the content manager reports change reason 3 or 4. The mDestroyed flag is
 * true until a start runs and true again after cleanAway. This turns a second start, or a second
 * clean-up, into a no-op. Both start and clean-up act on the ContentManager singleton.
 */
package com.selvezo.gehua.devicelist.dlnadevice;

import android.content.Context;

import com.selvezo.gehua.devicelist.DeviceManager;
import com.selvezo.gehua.devicelist.log.DeviceLog;
import com.selvezo.gehua.dlna.ContentManager;
import com.selvezo.gehua.dlna.DlnaManager;

import org.cybergarage.upnp.DeviceList;

public class DeviceFindWithDlna
{
    private final static String TAG = DeviceFindWithDlna.class.getName();
    //MS搜索相关
    private ContentManager mContentManager;
    private ContentManagerListener mContentManagerListener;
    /**
     * True means discovery is not running: startScanDLNADevice acts only when it is true, and
     * cleanAway only when it is false.
     */
    private boolean mDestroyed = true;
    /** 上下文 */
    private Context mContext;
    
    private class ContentManagerListener implements com.selvezo.gehua.dlna.ContentManager.Listener
    {
        
        @Override
        public void onContentChangeEvent(int changeReason, String udn)
        {
            // Other reasons are ignored. For 3 and 4, the media controller's whole current device
            // list is handed to DeviceManager.
            if (changeReason == 4 || 
                    changeReason == 3)
            {
                // 获取搜索到的DeviceList列表
                DeviceList dl = DlnaManager.getInstance().getMediaController().getDeviceList();
                DeviceManager.getInstance().setDlnaList(dl);
            }
        }
        
    }
    
    public DeviceFindWithDlna(Context context)
    {
        this.mContext = context;
    }
    
    public void startDLNA()
    {
        // A new thread keeps the control-point start off the caller's thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                startScanDLNADevice();
            }
        }).start();
    }
    
    /**
     * 开始搜索DLNA设备
     */
    private void startScanDLNADevice()
    {
        if(mDestroyed)
        {
            if (mContentManager == null)
            {
                mContentManager = ContentManager.getInstance();
            }
            if (mContentManagerListener == null)
            {
                mContentManagerListener = new ContentManagerListener();
            }
            // Context and listener are set before the control point starts, so change events from
            // the first search reach ContentManagerListener.
            mContentManager.setContext(mContext);
            mContentManager.setListener(mContentManagerListener);
            mContentManager.startWatchingExternalStorage();
            mContentManager.startControlPoint();
            mDestroyed = false;
        }
    }
    
    /**
     * dlna服务端销毁
     */
    public void cleanAway()
    {
        String functionName = "cleanAway";
        if(!mDestroyed)
        {
            mDestroyed = true;
            // The device-list size is logged before and after destroy so the two counts can be
            // compared.
            DeviceLog.showLog(TAG, functionName, "dlna destory qian size:"+ DlnaManager.getInstance().getMediaController().getDeviceList().size());
            ContentManager.getInstance().destory();
            DeviceLog.showLog(TAG, functionName, "dlna destory hou size:"+ DlnaManager.getInstance().getMediaController().getDeviceList().size());
        }
    }
}
