/*
 * Remote-controls audio playback on a DLNA renderer: the intent supplies a list of music items and
 * a start index, and the chosen track's HTTP URL and DIDL-Lite metadata are sent to the device
 * found by DeviceManager. A background thread polls the renderer once per second for transport
 * state, position and, while the volume bar is shown, volume, then posts one UI refresh to the
 * main thread. Play/pause, progress drags, the volume bar and hardware volume keys each send an
 * action through the RendererActionPoster singleton. After a seek or volume change the next
 * refresh is skipped, so the screen does not jump back to a value polled before the action. The
 * watcher thread writes the shared state fields and the main thread reads them.
 */
package com.selvezo.gehua.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.devicelist.DeviceManager;
import com.selvezo.gehua.dlna.DlnaManager;
import com.selvezo.gehua.dlna.MediaHandleUtil;
import com.selvezo.gehua.dlna.RendererActionPoster;
import com.selvezo.gehua.sensor.ISensorEventListener;
import com.selvezo.gehua.sensor.SensorMonitorFacade;
import com.selvezo.gehua.view.module.media.MediaMusic;
import com.selvezo.gehua.view.widget.CustomProgressDialog;

import java.util.ArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;

public class MusicDlnaControl extends Activity implements View.OnClickListener, ISensorEventListener {
	private final static String TAG = MusicDlnaControl.class.getName();
	/**
	 * Sleep in milliseconds between two polls of the watcher thread.
	 */
	private final static int DLNAUPDATETIME = 1000;
	private ImageButton dlnaStateButton,volumeButton;
	private LinearLayout common_back;
	private TextView timeTextView, currentTimeTextView, music_name;
	private SeekBar playProgress, volumeBar;
	/**
	 * totalSec and pastSec hold milliseconds, as returned by countSeconds, and serve as the max
	 * and progress of playProgress.
	 */
	private int currentIndex, totalSec, pastSec;
	private String pastTime, totalTime;
	private MediaController mediaController;
	private ArrayList<MediaMusic> mList;
	/**
	 * runFlag is the watcher loop's condition; is_volumeBar_show also decides whether the watcher
	 * polls the volume.
	 */
	private boolean runFlag,is_volumeBar_show = false;
	private Device mDevice;
	private RendererStatusWatcher statusWatcher;  //定时器取设备状态
	private RendererActionPoster poster;
	private CustomProgressDialog waitPlayDialog;
	
	/**
	 * Written by the watcher thread and read by UpdateUiRunnable and the click and key handlers;
	 * dlnaState is compared with "PLAYING", "Pause" and "PAUSED_PLAYBACK".
	 */
	private String dlnaState = null,dlnaCurrentVol=null;
	private boolean deliver_position = false;  // 如果是拖动型，定位点发送给render
	/**
	 * Millisecond position picked by the user's drag, sent only when the finger is lifted.
	 */
	private int CURRENT_POSITION = 0;

	public int volumeMax,volumeMin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_dlna_control);
		Intent mIntent = getIntent();
		mList = mIntent.getParcelableArrayListExtra("music_obj_list");
		// With no list the method returns before any view is wired or anything is sent, leaving
		// only the bare layout.
		if(mList==null||mList.size()==0){
			return;
		}
		// The index must lie inside mList, since mList.get(currentIndex) is called right after.
		currentIndex = mIntent.getIntExtra("music_Index", 0);
		timeTextView = (TextView) findViewById(R.id.time);
		currentTimeTextView = (TextView) findViewById(R.id.time_current);
		playProgress = (SeekBar) findViewById(R.id.renderer_progress);	
		common_back = (LinearLayout) findViewById(R.id.common_title_back);
		common_back.setOnClickListener(this);
		music_name  = (TextView)findViewById(R.id.music_name);
		music_name.setText(mList.get(currentIndex).getMediaName());
		dlnaStateButton = (ImageButton) findViewById(R.id.control_play);
		dlnaStateButton.setOnClickListener(this);
		volumeButton = (ImageButton) findViewById(R.id.volume);  // 音量
		volumeButton.setOnClickListener(this);
		volumeBar = (SeekBar)findViewById(R.id.volume_bar);
		// Range 0..100; the bar value is sent to the renderer unchanged as the volume.
		volumeBar.setMax(100);  // 音量最大100
		volumeBar.setOnSeekBarChangeListener(new VolumeBarChangeListener());

		playProgress=(SeekBar) findViewById(R.id.renderer_progress);
		playProgress.setOnSeekBarChangeListener(new PlayProgressBarChangeListener());
		
		// Without a device no watcher or poster is created, which is why later handlers check
		// these for null.
		mDevice = DeviceManager.getInstance().getDlnaDevice();
		if (mDevice != null) {	
			// init_play sets mediaController and poster, both used by play.
			init_play();           // 必须先init！！
			play(currentIndex);
			SensorMonitorFacade.getInstance().addSensorEventListener(this,this);
		}
	}
	
	private class PlayProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only drags are stored; the refresh's own setProgress calls arrive with fromUser
			// false.
			if (fromUser){
				CURRENT_POSITION = progress;	
				Log.d(TAG,"CURRENT_POSITION->"+CURRENT_POSITION);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 到onStopTrackingTouch前不发数据
			deliver_position = false;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			deliver_position = true;
			seek_render(CURRENT_POSITION);
		}
	}	
	
	// 拖动播放到指定位置
	private void seek_render(int progress){
		// Example: 3725000 ms gives 3725 s, hour 1, tempInt 62, minute 62-60=2, second 5, sent as
		// "01:02:05".
		int curProgress = progress/1000;
		int rel_hour, rel_minu, rel_sec,tempInt;
		rel_hour = curProgress / 3600;
		tempInt = curProgress / 60;
		rel_minu = tempInt - rel_hour * 60;
		rel_sec = curProgress % 60;
		if(poster!=null){
			dlnaProgressSeek(mDevice, String.format("%02d:%02d:%02d", rel_hour, rel_minu, rel_sec));	
		}
		// Skipping the next refresh keeps the bar from being moved back to the position polled
		// before the seek.
		if(statusWatcher!=null){
			statusWatcher.giveupUpdateOnce();		
		}
	}
	
	// 打开音乐播放操作
	private void init_play(){
		mediaController = DlnaManager.getInstance().getMediaController();
		poster = RendererActionPoster.getInstance();   //初始化取单例
		poster.setContext(this);
		statusWatcher = new RendererStatusWatcher();
		// updateUI is only created inside run(), so before start() this call leaves totalSec and
		// pastSec unchanged.
		statusWatcher.reSetPlayMaxProgress();
		statusWatcher.start();
	}
	// 关闭音乐播放操作
	private void close_play(){
		// 关闭定时器
		if(statusWatcher!=null&&statusWatcher.isAlive()){   //看定时器是不是活的，如果是活着，就结束它
			// stopWatch only clears runFlag, so the thread ends after its current poll and sleep.
			statusWatcher.stopWatch();
			statusWatcher = null;
		}
		if(poster!=null){
			// The poster's wait dialog is dismissed here so it does not stay on screen after this
			// activity goes.
			if(poster.waitDialog!=null){   //如果dialog不为空，就把他结束掉
				poster.waitDialog.dismiss();  //消除
				poster.waitDialog=null;   //空了
			}
			// The singleton is detached from this activity's listener and context.
			poster.delListener();
			poster.delContext();
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first; the stop action is still posted through
		// the poster afterward.
		super.onBackPressed();
		if(poster!=null){
			if(mDevice!=null){
				// 退出的时候将dlna设备的播放停了
				dlnaStop(mDevice);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		close_play();
		SensorMonitorFacade.getInstance().removeSensorEventListener(this);
	}

	private class UpdateUiRunnable implements Runnable {
		// 根据定时器取到的状态刷新界面
		@Override
		public void run() {
			// The first refresh after a play action closes the waiting dialog opened by
			// onActionDone.
			if (waitPlayDialog != null) {   //如果对话框不为空,说明正在转圈
				waitPlayDialog.dismiss();   //把转圈功能关闭
				waitPlayDialog = null;  //把对话框置为空
			}
			if (!TextUtils.isEmpty(dlnaState) && dlnaState.equals("PLAYING")) { //如果状态不为空并且是播放状态
				dlnaStateButton.setImageResource(R.drawable.pause_press);  //设置暂停图片
			} else {
				dlnaStateButton.setImageResource(R.drawable.play_press);  //否则就是播放图片
			}
			if (!TextUtils.isEmpty(pastTime)) {    //如果已播放时间不为空，显示已播放时间
				currentTimeTextView.setText(pastTime);
			}
			if (playProgress != null) {    //设置播放进度
				// pastSec and the bar's max totalSec are both in milliseconds, so they compare
				// directly.
				playProgress.setProgress(pastSec);
			}
			if(deliver_position){  // 重置拖动标识
				deliver_position = false;
			}
			if(is_volumeBar_show){  // 只有音量bar显示的时候才用
				if(!TextUtils.isEmpty(dlnaCurrentVol)){
					// Integer.parseInt throws NumberFormatException if the renderer returns a
					// non-numeric volume.
					volumeBar.setProgress(Integer.parseInt(dlnaCurrentVol));
				}
			}
		}
	}
	private class RendererStatusWatcher extends Thread {
		private Handler handle;
		private UpdateUiRunnable  updateUI;
		/**
		 * Shared between the main thread, which sets it in giveupUpdateOnce, and the watcher loop,
		 * which clears it.
		 */
		private Boolean giveupOnce = false;  //跳过一次界面刷新

		public final void stopWatch() {
			runFlag = false;
		}
		
		// 跳过下一次界面刷新
		public void giveupUpdateOnce() {
			// handle and updateUI are only assigned in run(), so this needs the thread to have
			// started running.
			synchronized (giveupOnce) {
				handle.removeCallbacks(updateUI);  //移除尚未执行的刷新任务
				giveupOnce = true;
			}
		}
		
		public void reSetPlayMaxProgress(){
			// 已有updateUI时，把总时间和已播放时间置0
			if(updateUI!=null){
				totalSec = 0;    //总时间置0
				pastSec = 0; //当前播放时间置0
			}
		}
		
		@Override
		public void run() {
			runFlag = true;
			// A Handler on the main looper makes updateUI run on the UI thread.
			handle = new Handler(getMainLooper());
			updateUI = new UpdateUiRunnable();
			while (runFlag) {   //定时器开始之后一直在工作，每秒取一次信息
				dlnaState = MediaHandleUtil.getDlanStateInfo(mDevice,mediaController);  //得到media的状态：是播放还是暂停
				Log.d(TAG, "dlnaState-->" + dlnaState);
				pastTime = MediaHandleUtil.getCurrentTransportPosition(mDevice,mediaController);  //得到当前播放时间
				if(!TextUtils.isEmpty(pastTime)){
					// countSeconds gives -1 for a position that is not in h:m:s or m:s form.
					pastSec = countSeconds(pastTime);  //把当前播放时间转成毫秒
				}
				Log.d(TAG, "pastTime-->" + pastTime);
				if(is_volumeBar_show){
					dlnaCurrentVol = MediaHandleUtil.getCurrentVolume(mDevice,mediaController);  //获取当前的音量
				}
				Log.d(TAG, "dlnaCurrentVol-->" + dlnaCurrentVol);
				// The flag is checked and cleared in one block so one skip request drops exactly
				// one refresh.
				synchronized (giveupOnce) {
					if (giveupOnce) {
						giveupOnce = false;    //本次不刷新界面
					} else {
						handle.post(updateUI);   //在主线程中用updateUI更新界面
					}
				}
				try {
					sleep(DLNAUPDATETIME);
				} catch (InterruptedException e) {
					Log.e(TAG, "InterruptedException-->" + e.getMessage());
					break;
				}
			}
		}
	}

	private void play(int index) {
		// Example: "03:25" becomes 205000 ms and is shown as "00:03:25".
		totalTime = mList.get(index).getMusicDuration();  //获取一开始传过来的音乐的总时间
		if (!TextUtils.isEmpty(totalTime)) {
			// On an empty duration totalSec keeps its previous value, 0 on the first call.
			totalSec = countSeconds(totalTime);  //总时间转化成毫秒
		}
		if(totalTime!=null){
			timeTextView.setText("00:" + totalTime);
		}

		playProgress.setProgress(0);
		playProgress.setMax(totalSec);
		Log.d(TAG,"totalTime->"+totalTime);
		String url = mList.get(index).getMediaUrl();
		String httpUrl = MediaHandleUtil.generateHttp(url);  //生成正确http路径
		// When generateHttp returns null nothing is sent to the renderer.
		if(httpUrl!=null){    //如果路径不为空，就传到电视
			mediaController.setMetadata(MediaHandleUtil.construct_didlLite( mList.get(index).getMediaName(), httpUrl,  "object.item.audioItem",
					MediaHandleUtil.get_media_format("audio",  MediaHandleUtil.get_suffix(httpUrl))));   //根据URL的后缀取格式
			
			// Called when the poster finishes the play action; the dialog it shows is closed by
			// the next UI refresh.
			RendererActionPoster.ActionFinishedListener listener = new RendererActionPoster.ActionFinishedListener() {
				@Override
				public void onActionDone(Object obj) {
					waitPlayDialog = CustomProgressDialog
							.createDialog(MusicDlnaControl.this);
					waitPlayDialog.show();
				}
			};
			dlnaStart(mDevice, httpUrl, listener);    //播放动作传到电视，并且转圈等待
		}
	}

	/**
	 * Examples: "01:02:05" gives 3725000, "3:25" gives 205000, "5" gives -1; non-numeric parts
	 * make parseInt throw.
	 */
	private int countSeconds(String pastTime) { //把"时:分:秒"或"分:秒"转成毫秒，格式不对返回-1
		int seconds = -1;
		String[] tNum = pastTime.split(":");
		if (tNum.length == 3) {
			int hour = Integer.parseInt(tNum[0]);
			int minu = Integer.parseInt(tNum[1]);
			int sec = Integer.parseInt(tNum[2]);
			seconds = (hour * 3600 + minu * 60 + sec)*1000;
		} else if (tNum.length == 2) {
			int minu = Integer.parseInt(tNum[0]);
			int sec = Integer.parseInt(tNum[1]);
			seconds = (minu * 60 + sec)*1000;
		}
		return seconds;
	}

	private void dlnaStart(Device render,String url,RendererActionPoster.ActionFinishedListener listener){    //播放指定url
		// Each action is set up with setMethod and then sent with postAction; only the first play
		// passes a listener.
		poster.setMethod("play", render,url);
		poster.postAction(listener);
	}   
	private void dlnaStop(Device render) {
	   poster.setMethod("stop", render);
	   poster.postAction(null);
	}
	private void dlnaPause(Device render) {
		poster.setMethod("pause", render);
		poster.postAction(null);
	}
	private void dlnaPlay(Device render){
		poster.setMethod("play", render);  //继续播放
		poster.postAction(null);
	}
	
	private void dlnaProgressSeek(Device render, String time){  // 进度条定位播放(拖动播放)
		// Seeks by absolute time, with the "hh:mm:ss" string built in seek_render.
		poster.setMethod("seek", render, "ABS_TIME", time);
		poster.postAction(null);
	}
	
	private void dlnaVolumeSeek(Device render, int position){  //设置音量大小
		poster.setMethod("setVolume", render, position);
		poster.postAction(null);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.control_play:
			// Before the first poll dlnaState is null, so the button does nothing.
			if(!TextUtils.isEmpty(dlnaState)){
				// 点击播放或者暂停的时候,执行播放或者暂停的逻辑
				dlna_playState_control();

			}
			break;
		case R.id.volume:
			// Showing the bar also makes the watcher start polling the volume.
			if(is_volumeBar_show){
				is_volumeBar_show = false;
				volumeBar.setVisibility(View.GONE);
			}else{
				is_volumeBar_show = true;
				volumeBar.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.common_title_back:
			onBackPressed();
		default:
			break;
		}
	}
	
	private class VolumeBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		int curProgress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser){
				curProgress = progress;
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Log.d(TAG, "SET VOLUME IS " + curProgress);
			if(poster!=null){
				dlnaVolumeSeek(mDevice, curProgress);
			}
			// statusWatcher is null when no device was found, so it is checked first.
			if(statusWatcher!=null){
				statusWatcher.giveupUpdateOnce();
			}
		}
	}
	
	private void dlna_playState_control(){  //播放控制：播放和暂停
		// Other states, such as stopped, send nothing; the icon set here is replaced by the next
		// refresh from the polled state.
		if (dlnaState.equals("PLAYING")) { //正在播放则暂停
			dlnaPause(mDevice);
			dlnaStateButton.setImageResource(R.drawable.play_press);
			Log.d(TAG, "dlnaState:"+ dlnaState);
		} else if (dlnaState.equals("Pause")||dlnaState.equals("PAUSED_PLAYBACK")) { //已暂停则继续播放
			dlnaPlay(mDevice);
			dlnaStateButton.setImageResource(R.drawable.pause_press);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isExecuted = false;
		int keyCode = event.getKeyCode();
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// Only the first event of a press is handled; repeats from holding the key are
				// consumed without action.
				if (event.getRepeatCount() <= 0) {  //长按重复的事件不处理
					if(statusWatcher!=null){
						if(!TextUtils.isEmpty(dlnaCurrentVol)){
							// Steps of 10 from the last polled volume, e.g. 50 becomes 40.
							int curProgress = Integer.parseInt(dlnaCurrentVol)-10;
							Log.d(TAG, "log_curProgress-->"+curProgress);
							dlnaVolumeSeek(mDevice,curProgress);   //传入这个音量数值
							statusWatcher.giveupUpdateOnce();
						}
					}
				}
				// Volume keys are consumed even when nothing is sent, so the phone's own volume
				// never changes here.
				isExecuted = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (event.getRepeatCount() <= 0) { 
					if(statusWatcher!=null){
						if(!TextUtils.isEmpty(dlnaCurrentVol)){
							int curProgress = Integer.parseInt(dlnaCurrentVol)+10;
							Log.d(TAG, "log_curProgress-->"+curProgress);	
							dlnaVolumeSeek(mDevice,curProgress);
							statusWatcher.giveupUpdateOnce();
						}
					}
				}
				isExecuted = true;
				break;
			default:
				break;
			}
		}
		// 不让系统改系统音量
		return isExecuted ? isExecuted : super.dispatchKeyEvent(event);
	}

	@Override
	public void onSensorPushEvent() {
		
	}
	@Override
	public void onSensorPullEvent() {
		// The sensor is turned off while leaving the screen and turned on again afterward.
		SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();
		onBackPressed();
		SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
	}
}
