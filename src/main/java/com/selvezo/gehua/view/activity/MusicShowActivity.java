/*
 * Plays a list of music items passed in through the launching intent with an Android MediaPlayer,
 * showing the track name, cover art, elapsed and total time, a seek bar and a volume bar. onCreate
 * reads the list and start index, builds the image loader, views and player, then loads the
 * current URL; the prepared listener starts playback and starts a handler message that reposts
 * itself to refresh progress while need_update is true. Play/pause, previous/next, lifecycle
 * callbacks and seek-bar drags all change need_update, playState, isPause and position_time, which
 * together decide whether the loop runs and where playback resumes. The DLNA button and a sensor
 * push event both pass the list and current index to MusicDlnaControl, first creating a DLNA
 * device asynchronously if none exists.
 */
package com.selvezo.gehua.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.devicelist.DeviceConstants;
import com.selvezo.gehua.devicelist.DeviceManager;
import com.selvezo.gehua.sensor.ISensorEventListener;
import com.selvezo.gehua.sensor.SensorMonitorFacade;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.view.module.media.MediaMusic;
import com.dalronex.imagelibs.ImageCache;
import com.dalronex.imagelibs.ImageFetcher;
import com.dalronex.imagelibs.ImageResizer;
import com.dalronex.imagelibs.ImageWorker;

import java.io.IOException;
import java.util.ArrayList;

import org.cybergarage.upnp.Device;

/**
 * Acts as the click listener for every button and as the sensor listener, so a push gesture can
 * start casting the same way the DLNA button does.
 */
public class MusicShowActivity extends FragmentActivity implements View.OnClickListener, ISensorEventListener{
	public static final String TAG = MusicShowActivity.class.getName();

	private static final String MUSIC_PLAY = "play";
	private static final String MUSIC_PAUSE="pause";
	/**
	 * What-code of the progress refresh message; its handler reposts it while need_update holds,
	 * so the loop ends only when that flag is cleared.
	 */
	private static final int UPDATE_CONTROL_MSG = 0;
	private Activity mContext;
	private MediaPlayer mediaPlayer;
    /**
     * Set true only by a user pause or by completion, so onResume can tell those apart from a
     * pause caused by onPause.
     */
    private boolean isPause = false;				//是否暂停
	/**
	 * Null until the first track has been prepared; music_control ignores clicks while it is null.
	 */
	private String playState;						//播放状态
	private boolean need_update = false; 			//是否需要更新播放时间
    private AudioManager mAudioManager;
	
	private ArrayList<MediaMusic> mList;			//要播放的音乐列表
	private Device mDevice;                         //DLNA Device
    private ImageResizer mImageWorker;

	/**
	 * Index into mList; go_next and go_previous keep it between 0 and size-1.
	 */
	private int currentIndex;
	/**
	 * Position in milliseconds; onPrepared seeks to it, so prev/next reset it to 0 before loading
	 * a new track.
	 */
	private int position_time;

	private SeekBar volumeBar,playProgress;
    private ImageButton music_volumeButton,music_preButton,music_nextButton,music_playButton,music_dlnaButton;
	private TextView music_nameTextView,currentTimeTextView,timeTextView;  //显示当前播放歌曲名称,总时间，当前时间
    private ImageView music_artimg;
    private LinearLayout common_back;



	/**
	 * Created without a looper argument, so it is bound to the thread that constructs the
	 * activity, where every view update below runs.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_CONTROL_MSG:
				//查看是否需要更新MusicTime
				if (need_update){
					if (mediaPlayer != null){
						position_time = mediaPlayer.getCurrentPosition();
					}
					playProgress.setProgress(position_time);
					currentTimeTextView.setText(Time_Format(position_time));
					// Reposted with no delay, so refreshes run back to back until pause,
					// completion, a seek drag or onDestroy clears need_update.
					mHandler.sendEmptyMessage(UPDATE_CONTROL_MSG);
				}
				break;
			case DeviceConstants.HANDLER_DEVICE_CREATED_VIRTUAL_DLNA_OVER:
				// result of DeviceManager.createDLNADevice
				mDevice = (Device)msg.obj;
				if(mDevice == null){
					IDFToast.makeTextShort(mContext, "该设备不支持DLNA");
					return;
				}

				// Same launch as the button path when a device already exists: the current index
				// and the whole list go as extras.
				Intent mIntent = new Intent(mContext,MusicDlnaControl.class);
				mIntent.putExtra("music_Index", currentIndex);
				mIntent.putParcelableArrayListExtra("music_obj_list",mList);
				startActivity(mIntent);
			break;
			default:
				break;
			}
		}
	};

	private static final int DEC_VOLUME = 2;
	private static final int UP_VOLUME = 1;
    private static final int SHOW_VOLUME = 0;

    /**
     * Lets the image fetcher map a list position to that item's art URL, so
     * loadImage(currentIndex, ...) shows the current track's cover.
     */
    private ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
        @Override
        public Object getItem(int num) {
            return mList.get(num).getMusicArtUrl(); //返回的缩略图;
        }
        @Override
        public int getSize() {
            return mList.size();
        }
    };




	//	onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Log.d(TAG, "onCreate");
		setContentView(R.layout.music_display_window);
		Intent mIntent = getIntent();
		mList = mIntent.getParcelableArrayListExtra("music_obj_list");
		// With a null or empty list the method stops after setting the layout, so no listeners,
		// image worker or player exist; onResume and onPause test playState or mediaPlayer for
		// null and skip.
		if(mList == null || mList.size() == 0){
			return;
		}
		currentIndex = mIntent.getIntExtra("music_Index", 0);
        // Order matters: init_view loads art through the image worker, and the prepared listener
        // writes to views, so views must exist before playback starts.
        init_imageWorker();
		init_view();
		initMediaPlayer();
		playMusic(mList.get(currentIndex).getMediaUrl());
	}

    private void init_imageWorker(){
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("local_image_art_cache");
        mImageWorker = new ImageFetcher(this, 360);
        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
        mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
    }
	private void init_view(){
        common_back = (LinearLayout) findViewById(R.id.common_title_back);
        common_back.setOnClickListener(this);
        music_nameTextView = (TextView) findViewById(R.id.music_name);
		timeTextView = (TextView)findViewById(R.id.time);
		currentTimeTextView = (TextView)findViewById(R.id.time_current);

		volumeBar = (SeekBar)findViewById(R.id.volume_bar);
		volumeBar.setOnSeekBarChangeListener(new VolumeBarChangeListener());
		init_volume();
		playProgress = (SeekBar)findViewById(R.id.renderer_progress);
		playProgress.setOnSeekBarChangeListener(new PlayProgressBarChangeListener());

		music_volumeButton = (ImageButton)findViewById(R.id.volume);
		music_volumeButton.setOnClickListener(this);
		music_preButton = (ImageButton)findViewById(R.id.prev);
		music_preButton.setOnClickListener(this);
		music_nextButton = (ImageButton)findViewById(R.id.next);
		music_nextButton.setOnClickListener(this);
		music_playButton = (ImageButton)findViewById(R.id.control_play);
		music_playButton.setOnClickListener(this);
        music_dlnaButton = (ImageButton)findViewById(R.id.btn_dlna);
        music_dlnaButton.setOnClickListener(this);

		//设置文件名称
		music_nameTextView.setText(mList.get(currentIndex).getMediaName());
        music_artimg = (ImageView) findViewById(R.id.music_artimg);
        // Items without an art URL show the bundled placeholder instead.
        if (mList!=null&&mList.get(currentIndex).getMusicArtUrl()!=null){
            Log.e(TAG, "ArtUrl"+mList.get(currentIndex).getMusicArtUrl());
            mImageWorker.loadImage(currentIndex, music_artimg);
        }else {
            music_artimg.setImageResource(R.drawable.music_artimg_bg);
        }
	}

	private boolean volume_show = false;
	private int current_volume,max_volume;
	private void init_volume(){
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		max_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The bar's range equals the stream's volume steps, so progress maps one to one onto the
		// volume index, e.g. max 15 and progress 7 means volume 7.
		volumeBar.setMax(max_volume);
		volumeBar.setProgress(current_volume);
	}


	private void initMediaPlayer() {
		// The guard keeps a single player and one set of listeners; the stream type is set on
		// every call.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// The duration in milliseconds is the seek bar max, so progress values share
					// units with seekTo, getCurrentPosition and Time_Format.
					playProgress.setMax(mp.getDuration());
					timeTextView.setText(Time_Format(mp.getDuration()));
					currentTimeTextView.setText(Time_Format(mp.getCurrentPosition()));
					need_update = true;
					// Resumes from position_time, which is 0 for a newly chosen track.
					mediaPlayer.seekTo(position_time);
					mediaPlayer.start();
					playState = MUSIC_PLAY;
					isPause = false;
					Log.d(TAG, "oncreate:playState=" + playState);
					mHandler.sendEmptyMessage(UPDATE_CONTROL_MSG);
					Log.d(TAG,"completion:position_time="+position_time);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
                    // Marks the track paused with isPause true so onResume does not restart it; a
                    // later play click calls start(), which from the completed state plays again
                    // from the start.
                    playState = MUSIC_PAUSE;
                    Log.d(TAG, "onCompletion:playstate=" + playState);
					position_time = 0;
					isPause = true;
					music_playButton.setImageResource(R.drawable.play_press);
					need_update = false;
					Log.d(TAG,"completion:position_time="+position_time);
				}
			});
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}


	/**
	 * Resets the player and loads url; playback itself starts in the prepared listener, and a
	 * failure is only printed, leaving playState unchanged.
	 */
	private void playMusic(String url) {
		if (mediaPlayer == null) {
			initMediaPlayer();
		}

		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Resumes a paused player without reloading, or loads the current track when no player exists;
	 * it sets need_update but does not post the refresh message, so the caller must.
	 */
	private void playMusic(){
		need_update=true;
		if (mediaPlayer!=null) {
			if (playState.equals(MUSIC_PAUSE)) {
				mediaPlayer.start();
				playState = MUSIC_PLAY;
			}
		}else {
			playMusic(mList.get(currentIndex).getMediaUrl());
		}
	}



	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The index, name and art move first and the position is reset, then the track reloads; if
		// playback was paused, the icon switches to pause because the new track will play.
		if (id == R.id.prev) {
			go_previous();
			position_time=0;
			playMusic(mList.get(currentIndex).getMediaUrl());
			if (playState == MUSIC_PAUSE)
				music_playButton.setImageResource(R.drawable.btn_pause);
		} else if (id == R.id.next) {
			go_next();
			position_time=0;
			playMusic(mList.get(currentIndex).getMediaUrl());
			if(playState == MUSIC_PAUSE)
				music_playButton.setImageResource(R.drawable.btn_pause);
		} else if (id == R.id.control_play) {
            music_control();
		} else if (id == R.id.btn_dlna) {
            // Opens the device list until a device has been chosen. When no DLNA device exists yet,
            // one is created asynchronously and the handler's 506 case opens the control screen.
            if(DeviceManager.getInstance().getChoiceDevice() != null){
                // An existing DLNA device is reused; otherwise creation is requested and the
                // handler opens the control screen once it finishes.
                mDevice = DeviceManager.getInstance().getDlnaDevice();
                if(mDevice == null){
                    DeviceManager.createDLNADevice(mHandler);
                }else{
                    Intent mIntent = new Intent(mContext,MusicDlnaControl.class);
                    mIntent.putExtra("music_Index", currentIndex);
                    mIntent.putParcelableArrayListExtra("music_obj_list",mList);
                    startActivity(mIntent);
                }
            }else{
                startActivity(new Intent(mContext, com.selvezo.gehua.devicelist.DeviceListActivity.class));
            }
        } else if (id == R.id.common_title_back) {
            onBackPressed();
        } else if (id == R.id.volume) {
            // Toggles the volume bar; before showing it, the bar is reread from the stream volume
            // so it reflects changes made while hidden.
            if(volume_show){
                volume_show= false;
                volumeBar.setVisibility(View.GONE);
            }else{
                volume_show = true;
                set_volume_bar(SHOW_VOLUME);
                volumeBar.setVisibility(View.VISIBLE);
            }
		}
	}
	/**
	 * Clamps at the end: with 3 items, index 2 becomes 3, goes back to 2 and shows a toast, and
	 * the click handler then replays that last track from its start.
	 */
	private void go_next(){
		currentIndex++;
		if(currentIndex>= mList.size()){
			currentIndex--;
			IDFToast.makeTextShort(mContext, getString(R.string.reached_list_end));
		}
		music_nameTextView.setText(mList.get(currentIndex).getMediaName());
		if (mList.get(currentIndex).getMusicArtUrl()!=null){
			mImageWorker.loadImage(currentIndex, music_artimg);
		}else {
			music_artimg.setImageResource(R.drawable.music_artimg_bg);
		}
	}
	/**
	 * Clamps at 0 with a toast, so pressing previous on the first item replays it from its start.
	 */
	private void go_previous(){
		currentIndex--;
		if(currentIndex<0){
			currentIndex = 0;
			IDFToast.makeTextShort(mContext,getString(R.string.reached_list_start));
		}
		music_nameTextView.setText(mList.get(currentIndex).getMediaName());
		if (mList.get(currentIndex).getMusicArtUrl()!=null){
			mImageWorker.loadImage(currentIndex, music_artimg);
		}else {
			music_artimg.setImageResource(R.drawable.music_artimg_bg);
		}
	}
	/**
	 * Toggles play and pause; resuming reposts the refresh loop, while pausing only clears
	 * need_update so the loop stops at its next message.
	 */
	private void music_control(){
		if(playState != null) {
			if (playState == MUSIC_PAUSE) {
				need_update = true;
				mediaPlayer.start();

				playState = MUSIC_PLAY;
				isPause = false;
				music_playButton.setImageResource(R.drawable.btn_pause);
				mHandler.sendEmptyMessage(UPDATE_CONTROL_MSG);
			} else {
				need_update = false;
				mediaPlayer.pause();
				playState = MUSIC_PAUSE;
				isPause = true;
				music_playButton.setImageResource(R.drawable.btn_play);
			}
		}
	}
	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		// Restarts only after a lifecycle pause: onPause leaves isPause false, while a user pause
		// or completion sets it true and keeps the track paused.
		if (playState!=null&&playState==MUSIC_PAUSE&&mediaPlayer!=null&&!isPause) {
            music_playButton.setImageResource(R.drawable.pause_press);
			playMusic();
			need_update = true;
			mHandler.sendEmptyMessage(UPDATE_CONTROL_MSG);
		}
		// The sensor listener is registered on every resume.
		SensorMonitorFacade.getInstance().addSensorEventListener(MusicShowActivity.this,MusicShowActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		// Acts only while playing; the sensor listener is removed only in this branch, and
		// onDestroy removes it again in every case.
		if (mediaPlayer != null && playState == MUSIC_PLAY) {
			mediaPlayer.pause();
			playState = MUSIC_PAUSE;
			// Saved so the progress display keeps the paused position.
			position_time = mediaPlayer.getCurrentPosition();
			need_update = false;
			Log.d(TAG,"onPause:mediaPlayer="+mediaPlayer+"; playState="+playState+"; positiontime="+position_time);
			SensorMonitorFacade.getInstance().removeSensorEventListener(MusicShowActivity.this);
		}
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		need_update = false;
		if (mediaPlayer != null){
			// Frees the player's native resources; the field keeps the released object.
			mediaPlayer.release();
		}
		SensorMonitorFacade.getInstance().removeSensorEventListener(MusicShowActivity.this);
	}

	/**
	 * Converts milliseconds to mm:ss, e.g. 125000 gives 2 min and 5 s, "02:05"; minutes never wrap
	 * into hours, so 3725000 gives "62:05".
	 */
	public String Time_Format(int time){
		String timeString;
		int min_total = time/1000/60;
		int sec_total = (time/1000)%60;
		timeString = String.format("%02d:%02d",min_total,sec_total);
		return timeString;
	}



	/**
	 * Stops the refresh loop while the thumb is dragged so it cannot overwrite the thumb, shows
	 * the dragged time in the label, then seeks and restarts the loop on release.
	 */
	private class PlayProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener{
		int curProgress;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				curProgress = progress;
				currentTimeTextView.setText(Time_Format(progress));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			need_update = false;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			need_update = true;
			if (mediaPlayer != null)
				mediaPlayer.seekTo(curProgress);
			mHandler.sendEmptyMessage(UPDATE_CONTROL_MSG);
		}
	}

	/**
	 * Applies each user move straight to the music stream; flag 0 shows no system volume UI, and
	 * curProgress is only logged when the drag ends.
	 */
	private class VolumeBarChangeListener implements SeekBar.OnSeekBarChangeListener{
		int curProgress;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				curProgress = progress;
				int ScurrentPosition = volumeBar.getProgress();
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ScurrentPosition, 0);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int curProgressPercent = curProgress;
			Log.d(TAG,"SET VOLUME IS "+curProgressPercent);
		}
	}



	/**
	 * Consumes volume-key presses and routes them to the bar; a repeat count above 0 is ignored,
	 * so holding a key changes volume by one step, and other keys and key releases go to the
	 * default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean ret = true;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(keyCode){
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					if(event.getRepeatCount() <= 0)
						set_volume_bar(DEC_VOLUME);
					break;
				case KeyEvent.KEYCODE_VOLUME_UP :
					if(event.getRepeatCount() <= 0)
						set_volume_bar(UP_VOLUME);
					break;
				default:
					ret = super.dispatchKeyEvent(event);
			}
		}else {ret = super.dispatchKeyEvent(event);}
		return ret;
	}

	/**
	 * Reads the live stream volume each time and moves both the bar and the stream by one step for
	 * up or down.
	 */
	private void set_volume_bar(int action){
		int currentSound = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
		switch (action){
			case SHOW_VOLUME:
				volumeBar.setProgress(currentSound);
				break;
			case UP_VOLUME:
				volumeBar.setProgress(currentSound+1);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentSound+1,0);
				break;
			case  DEC_VOLUME:
				volumeBar.setProgress(currentSound-1);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentSound-1,0);
				break;
			default:break;
		}
	}

	/**
	 * Disables the sensor while it handles a push and enables it again afterwards; unlike the
	 * button, it does nothing when no device has been chosen.
	 */
	@Override
	public void onSensorPushEvent() {
        SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();
		//拉起投屏列表
        if(DeviceManager.getInstance().getChoiceDevice() != null){
            mDevice = DeviceManager.getInstance().getDlnaDevice();
            if(mDevice == null){
				DeviceManager.createDLNADevice(mHandler);
            }else{
                Intent mIntent = new Intent(mContext,MusicDlnaControl.class);
                mIntent.putExtra("music_Index", currentIndex);
                mIntent.putParcelableArrayListExtra("music_obj_list",mList);
                startActivity(mIntent);
            }
        }
		SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
	}

	/**
	 * Pull gestures are received but cause no action.
	 */
	@Override
	public void onSensorPullEvent() {
		//TODO：拉起语音搜索  暂时不实现
	}

}
