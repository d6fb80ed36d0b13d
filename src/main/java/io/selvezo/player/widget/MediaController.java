/*
 * A playback control bar for a VideoView: it shows play/pause, a seek bar, time labels, a volume
 * popup, a screen-switch button and a bitrate picker, either in a PopupWindow over the anchor view
 * or, when inflated from XML, inline by toggling its own visibility. Handler messages drive it:
 * show posts SHOW_PROGRESS, which refreshes the bar about once a second while visible, and
 * FADE_OUT, which calls hide after a timeout. For on-demand play (play type "0") the bar maps
 * 0..1000 onto the media duration. For other play types it turns the bar position into a delay in
 * seconds, and requestLive fetches a new stream URL for that delay over HTTP. setAnchorView,
 * setMediaPlayer, setMcTop and setPause must be called before show, because show reads the anchor,
 * the player and both companion views directly.
 */
package io.selvezo.player.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.BaseActivity;
import com.selvezo.gehua.view.live.LivePlayerActivity;
import com.selvezo.gehua.view.live.LiveTabInfoFragment;
import com.selvezo.gehua.view.player.VodPlayerActivity;
import com.selvezo.gehua.view.player.VodTableNumber;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import io.selvezo.player.InterfaceURL;
import io.selvezo.player.listener.OnCallbackListener;
import io.selvezo.player.module.BitPlayUrlList;
import io.selvezo.player.module.HttpTask;
import io.selvezo.player.module.Program;
import io.selvezo.player.module.VodPlayerUrl;
import io.selvezo.player.utils.DateUtility;
import io.selvezo.player.utils.JsonAPI;
import io.selvezo.player.utils.MD5Encryption;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.utils.CommonUtils;
import io.vov.vitamio.utils.DensityUtil;
import io.vov.vitamio.utils.DeviceUtils;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.utils.VolumeUtils;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class MediaController extends FrameLayout {

	/**
	 * Player the buttons and seek bar act on; updatePausePlay calls isPlaying on it, so it must be
	 * set before the bar is shown.
	 */
	private MediaPlayerControl mPlayer;

	private Context mContext;

	/**
	 * Popup holding the bottom bar when the controller is built in code; unused on the XML path.
	 */
	private PopupWindow mWindow;

	/**
	 * Animation applied to both popups and passed on to the top, bottom-live and center-pause
	 * companions.
	 */
	private int mAnimStyle;

	/**
	 * Anchor view: popups are positioned against it, and its play type chooses between on-demand
	 * and live behaviour throughout.
	 */
	private VideoView videoView;

	/**
	 * True from the end of a show that laid out the bar until hide; it stops show from re-laying
	 * out and stops the progress loop from rescheduling once hidden.
	 */
	private boolean mShowing;

	private ImageButton mPauseButton;

	private ImageButton lockscreenBtn;

	/**
	 * Set while the user drags the on-demand seek bar; setProgress then returns 0 without touching
	 * the bar, so the drag is not overwritten.
	 */
	private boolean mDragging;

	/**
	 * Auto-hide delay in milliseconds used by show() and by every user interaction.
	 */
	private static final int sDefaultTimeout = 3000;

	/**
	 * Message codes understood by mHandler; FADE_OUT is also understood by the second handler.
	 */
	private static final int FADE_OUT = 1;

	private static final int SHOW_PROGRESS = 2;

	private static final int ORIENTATION_USER = 3;

	/**
	 * Seek bar on a 0..1000 scale; static, so the bar bound by the last initControllerView call is
	 * the one every instance reads.
	 */
	public static SeekBar mProgress;

	private long duration;

	private TextView mEndTime, mCurrentTime;

	private OutlineTextView mInfoView;

	/**
	 * Length of the time-shift window as HH:MM:SS, filled in by the live seek listener and shown
	 * as the end label when seekType is 2.
	 */
	private String endTime1 = "";

	private String currentTime1 = "";

	private int currentTimeVisibility;

	/**
	 * Duration in milliseconds captured by the last setProgress run; the on-demand seek listener
	 * scales bar positions against it.
	 */
	private long mDuration;

	/**
	 * True when built by the XML constructor; decides between popup display and visibility
	 * toggling in show and hide.
	 */
	private boolean mFromXml = false;

	private View mRoot;

	private AudioManager mAM;

	private VerticalSeekBar volumeSeekbar;

	private VolumeUtils volumeUtils;

	/**
	 * True while a finger is on the volume bar; hide returns early so the popup is not closed
	 * mid-drag, and volume changes apply only while it is set.
	 */
	private boolean volumeSeekbarDown;

	private ImageButton volumeButton;

	private ImageButton mSwitchscreenButton;

	private PopupWindow volumeWindow;

	/**
	 * Last orientation passed to setScreenOrientation; the switch-screen click reads it to decide
	 * which way to rotate.
	 */
	private int screenOrientation;

	private TextView mDefinition;

	/**
	 * Label of the bitrate now in use; show re-applies it to the definition view each time it lays
	 * out the bar.
	 */
	private String text = "";

	/**
	 * Last live seek bar position; 1000 is the right end, meaning no delay.
	 */
	private int mPosition = 1000;

	private boolean mInstantSeeking = false;
	/**
	 * Keeps the first bitrate label from being applied more than once.
	 */
	private boolean isDefInit = false;

	ArrayList<String> mainMenuItems = null;

	private MediaControllerTop mcTop;

	private MediaControllerButtomLive mcButtomLive;

	private CenterPause mCenterPause;

	private OnCallbackListener onCallbackListener;

	/**
	 * Callback types the listener registered for; findType searches it.
	 */
	private int[] callBackTypes;

	private String liveBeginTime;

	/**
	 * Bitrate variants of the current on-demand item, set by setVideoMaLv and offered by the
	 * definition popup.
	 */
	private List<BitPlayUrlList> list;

	/**
	 * Program list taken from the live bottom bar; timeList and timeList2 hold each program's
	 * begin and end time in seconds, index for index.
	 */
	private List<Program> list2;

	private ArrayList<Long> timeList;

	private ArrayList<Long> timeList2;

	/**
	 * Main handler. SHOW_PROGRESS refreshes the bar, then reposts itself aligned to the next whole
	 * second of playback: at position 12345 ms it waits 1000 - 345 = 655 ms. The loop stops while
	 * dragging or once hidden. ORIENTATION_USER hands rotation back to the sensor unless the lock
	 * button's tag is 2.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				pos = setProgress();
				if (!mDragging && mShowing) {
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					updatePausePlay();
				}
				break;
			case ORIENTATION_USER:
				int flg = Integer.parseInt(lockscreenBtn.getTag().toString());
				if (flg != 2)
					((Activity) mContext)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				break;
			}
		}
	};

	/**
	 * Second handler, used only to fade the bar 1 s after the volume bar is released; show's
	 * removeMessages works on mHandler and does not cancel it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			}
		}
	};

	/**
	 * "config" preferences; the live seek listener reads the keys "durTime" and "delay" from it.
	 */
	private SharedPreferences sp;

	private long durTime;

	private Editor editor;

	private String userName;

	private String userCode;

	/**
	 * mFromXml is still false here, so the code-built path always creates the bar popup and the
	 * volume popup.
	 */
	public MediaController(Context context) {
		super(context);
		if (!mFromXml && initController(context)) {
			initFloatingWindow();
			initVolumeWindow();
		}
	}

	public void setLockscreenBtn(ImageButton lockscreenBtn) {
		this.lockscreenBtn = lockscreenBtn;
	}

	/**
	 * On the XML path the controller is its own root and no popups are created; show and hide
	 * toggle its visibility instead.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoot = this;
		mFromXml = true;
		initController(context);
	}

	@SuppressWarnings("deprecation")
	private boolean initController(Context context) {
		mContext = context;
		sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sp.edit();
		mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		volumeUtils = new VolumeUtils(context);
		return true;
	}

	@Override
	public void onFinishInflate() {
		if (mRoot != null)
			initControllerView(mRoot);
	}

	public void setOnCallbackListener(OnCallbackListener onCallbackListener,
			int[] types) {
		this.onCallbackListener = onCallbackListener;
		this.callBackTypes = types;

	}

	public void setMcTop(MediaControllerTop mcTop) {
		this.mcTop = mcTop;
	}

	public void setMcButtomLive(MediaControllerButtomLive mcButtomLive) {
		this.mcButtomLive = mcButtomLive;
	}

	public boolean isPlay = true;

	/**
	 * The center button flips isPlay and its icon, then doPauseResume2 pauses or starts according
	 * to the player's real isPlaying state, and the bar is shown again with the default timeout.
	 */
	public void setPause(final CenterPause mCenterPause) {
		this.mCenterPause = mCenterPause;
		mCenterPause.center_pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isPlay) {
					isPlay = false;
				} else
					isPlay = true;
				if (isPlay) {
					mCenterPause.center_pause
							.setBackgroundResource(R.drawable.video_btn_suspend);

				} else {
					mCenterPause.center_pause
							.setBackgroundResource(R.drawable.video_btn_play);

				}
				doPauseResume2();
				show(sDefaultTimeout);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initFloatingWindow() {
		mWindow = new PopupWindow(mContext);
		mWindow.setFocusable(false);
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(true);
		mAnimStyle = android.R.style.Animation;
	}

	@SuppressWarnings("deprecation")
	private void initVolumeWindow() {
		volumeWindow = new PopupWindow(mContext);
		volumeWindow.setFocusable(false);
		volumeWindow.setBackgroundDrawable(null);
		volumeWindow.setOutsideTouchable(true);
		View volumeView = makeVolumeView();
		volumeWindow.setContentView(volumeView);
		volumeWindow.setWidth(LayoutParams.WRAP_CONTENT);
		volumeWindow.setHeight(LayoutParams.WRAP_CONTENT);

		mAnimStyle = android.R.style.Animation;

		volumeSeekbar = (VerticalSeekBar) volumeView.findViewById(getResources()
				.getIdentifier("mediacontroller_volume_seekbar", "id",
						mContext.getPackageName()));

		volumeSeekbar.setOnSeekBarChangeListener(volumeChangeListener);
		volumeSeekbar.setMax(volumeUtils.getMaxVolume());
		// Tracks finger down and up so the volume listener and hide know a drag is in progress;
		// returning false leaves normal seek bar handling intact.
		volumeSeekbar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					volumeSeekbarDown = true;
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					volumeSeekbarDown = false;
					handler.sendEmptyMessageDelayed(FADE_OUT, 1000);
					break;
				}
				return false;
			}
		});
	}

	public VerticalSeekBar getVolumeSeekbar() {
		return volumeSeekbar;
	}

	/**
	 * Uses the mute icon when the current volume is 0 and the normal icon otherwise.
	 */
	public void setVolumeStatus() {
		if (volumeButton != null) {
			if (volumeUtils.getCurVolume() < 1) {
				volumeButton
						.setBackgroundResource(getResources().getIdentifier(
								"mediacontroller_volume_mute", "drawable",
								mContext.getPackageName()));
			} else {
				volumeButton.setBackgroundResource(getResources().getIdentifier(
						"mediacontroller_volume", "drawable",
						mContext.getPackageName()));
			}
		}
	}

	/**
	 * Toggles the volume popup. When opening, it syncs the bar to the current volume and places
	 * the popup 5 dp left of the volume button and above it by 20 dp plus the popup height
	 * dimension. At density 2 with a 300 px height, y is the button's top minus 340.
	 */
	public void showVolumeWindow() {
		if (volumeWindow.isShowing()) {
			volumeWindow.dismiss();
		} else {
			volumeSeekbar.setProgress(volumeUtils.getCurVolume());
			volumeWindow.setAnimationStyle(mAnimStyle);
			int[] location = new int[2];
			volumeButton.getLocationOnScreen(location);
			volumeWindow.showAtLocation(
					videoView,
					Gravity.NO_GRAVITY,
					location[0] - DensityUtil.dip2px(mContext, 5),
					location[1]
							- (DensityUtil.dip2px(mContext, 20) + mContext
									.getResources()
									.getDimensionPixelOffset(
											getResources()
													.getIdentifier(
															"mediacontroller_volume_height",
															"dimen",
															mContext.getPackageName()))));
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setWindowLayoutType() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {

				videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
				Method setWindowLayoutType = PopupWindow.class.getMethod(
						"setWindowLayoutType", new Class[] { int.class });
				setWindowLayoutType.invoke(mWindow,
						WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
			} catch (Exception e) {
				Log.e("setWindowLayoutType", e);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void setAnchorView(VideoView view) {
		videoView = view;
		if (!mFromXml) {
			removeAllViews();
			mRoot = makeControllerView();
			mWindow.setContentView(mRoot);
			mWindow.setWidth(LayoutParams.FILL_PARENT);
			mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		}
		initControllerView(mRoot);
	}

	/**
	 * Inflating with this as the root attaches the layout to the controller and returns the
	 * controller itself.
	 */
	protected View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflate.inflate(getResources().getIdentifier(
				"mediacontroller_bottom", "layout", mContext.getPackageName()),
				this);

	}

	/**
	 * Closes the volume popup and swaps the switch-screen icon to match the new orientation.
	 */
	public void setScreenOrientation(int orientation) {
		volumeWindow.dismiss();
		screenOrientation = orientation;
		if (mSwitchscreenButton != null) {
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				mSwitchscreenButton.setBackgroundResource(getResources()
						.getIdentifier("mediacontroller_fullscreen",
								"drawable", mContext.getPackageName()));
			} else {
				mSwitchscreenButton.setBackgroundResource(getResources()
						.getIdentifier("mediacontroller_smallscreen",
								"drawable", mContext.getPackageName()));
			}
		}
	}

	private View makeVolumeView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflate.inflate(
				getResources().getIdentifier("mediacontroller_volume",
						"layout", mContext.getPackageName()), null);
	}

	/**
	 * Before the root is laid out its height is 0, so the "mediacontroller_height" dimension
	 * stands in.
	 */
	private int getMediacontrollerHeight() {
		int controllerHeight = mRoot.getHeight();
		if (controllerHeight < 1) {
			controllerHeight = mContext
					.getResources()
					.getDimensionPixelOffset(
							getResources()
									.getIdentifier(
											"mediacontroller_height",
											"dimen",
											mContext.getPackageName()));
		}
		return controllerHeight;
	}

	public void setVolumeVisibility(int visibility) {
		volumeButton.setVisibility(View.GONE);
	}

	public void setSwitchscreenVisibility(int visibility) {
		mSwitchscreenButton.setVisibility(visibility);
	}

	public void switchScreenClick() {
		if (mSwitchscreenButton != null) {
			mSwitchscreenButton.performClick();
		}
	}

	/**
	 * Linear search; a null array yields false.
	 */
	private boolean findType(int findType) {
		if (callBackTypes != null) {
			for (int type : callBackTypes) {
				if (type == findType) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks views up by resource name, so a missing button is skipped. The seek bar gets range
	 * 1000. For non-on-demand play it starts at mPosition (1000, the live end, by default) and
	 * gets the live listener. On-demand play gets mSeekListener. The listener is chosen once, from
	 * the play type at bind time.
	 */
	private void initControllerView(View v) {

		volumeButton = (ImageButton) v.findViewById(getResources()
				.getIdentifier("mediacontroller_volume_btn", "id",
						mContext.getPackageName()));
		if (volumeButton != null) {
			volumeButton.requestFocus();
			volumeButton.setOnClickListener(mVolumeListener);
		}
		mSwitchscreenButton = (ImageButton) v.findViewById(getResources()
				.getIdentifier("mediacontroller_switchscreen", "id",
						mContext.getPackageName()));
		if (mSwitchscreenButton != null) {
			mSwitchscreenButton.requestFocus();
			mSwitchscreenButton.setOnClickListener(mSwitchScreenListener);
		}

		mPauseButton = (ImageButton) v.findViewById(getResources()
				.getIdentifier("mediacontroller_play_pause", "id",
						mContext.getPackageName()));
		if (mPauseButton != null) {
			mPauseButton.requestFocus();
			mPauseButton.setOnClickListener(mPauseListener);
		}
		mProgress = (SeekBar) v.findViewById(getResources().getIdentifier(
				"mediacontroller_seekbar", "id", mContext.getPackageName()));
		if (mProgress != null) {
			if (mProgress instanceof SeekBar) {
				mProgress.setMax(1000);
				if (!videoView.getPlayType().equals("0")) {

					mProgress.setProgress(mPosition);
				}
				mProgress.requestFocus();
				if (videoView.getPlayType().equals("0")) {

					mProgress.setOnSeekBarChangeListener(mSeekListener);

				} else {
					mProgress.setOnSeekBarChangeListener(mLiveSeekBarChangeListener);

				}

			}
		}

		mEndTime = (TextView) v.findViewById(getResources().getIdentifier(
				"mediacontroller_time_total", "id", mContext.getPackageName()));
		mCurrentTime = (TextView) v.findViewById(getResources().getIdentifier(
				"mediacontroller_time_current", "id",
				mContext.getPackageName()));
		mDefinition = (TextView) v.findViewById(getResources().getIdentifier(
				"mediacontroller_definition", "id", mContext.getPackageName()));

		// The first bitrate in the list becomes the initial definition label.
		if (list != null && list.size() > 0 && !isDefInit) {
			isDefInit = true;
			text = list.get(0).getBitrate();
			mDefinition.setText(text);
		}
		mDefinition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bitrate picker opens only for on-demand play, checked through the static
				// VideoView.playType.
				if (VideoView.playType.equals("0")) {
					showPopwindow(videoView);
				}
			}
		});

	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	public void setInstantSeeking(boolean seekWhenDragging) {
		mInstantSeeking = seekWhenDragging;
	}

	public void show() {
		show(sDefaultTimeout);
	}

	public void setInfoView(OutlineTextView v) {
		mInfoView = v;
	}

	public void setAnimationStyle(int animationStyle) {
		mAnimStyle = animationStyle;
	}

	int orientation = getResources().getConfiguration().orientation;

	@SuppressWarnings("deprecation")
	public void show(int timeout) {
		orientation = getResources().getConfiguration().orientation;
		if (videoView != null
				&& videoView.getGuideVisibility() != View.VISIBLE) {
			// Layout runs only when not already showing and the anchor is attached to a window;
			// otherwise only the icon and timers are refreshed.
			if (!mShowing && videoView != null
					&& videoView.getWindowToken() != null) {

				if (videoView.isLive()) {
					mProgress.setVisibility(View.GONE);
				} else {
					mEndTime.setVisibility(View.VISIBLE);
					mProgress.setVisibility(View.VISIBLE);
				}
				if (mPauseButton != null) {
					mPauseButton.requestFocus();
				}

				if (mFromXml) {
					setVisibility(View.VISIBLE);
				} else {
					int[] location = new int[2];
					videoView.getLocationOnScreen(location);
					Rect anchorRect = new Rect(location[0], location[1],
							location[0] + videoView.getWidth(), location[1]
									+ videoView.getHeight());
					mWindow.setAnimationStyle(mAnimStyle);
					mDefinition.setText(text);
					// The episode title is written only for on-demand play with playType2 not "0";
					// with myTag 0 it reads "title_1".
					if (!videoView.getPlayType().equals("0")
							|| videoView.getPlayType2().equals("0")) {

					} else {
						MediaControllerTop.titleView
								.setText(videoView.videoTitle + "_"
										+ (VodTableNumber.myTag + 1));
					}
					// In landscape, on-demand play puts the popup at y equal to the screen height,
					// the bottom edge. Live play uses bottom gravity offset by 40 dp minus 20 px:
					// 80 - 20 = 60 px at density 2.
					if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (videoView.getPlayType().equals("0")) {
							int y = DeviceUtils.getScreenWH(getContext())[1];
							mWindow.showAtLocation(videoView,
									Gravity.NO_GRAVITY, 0, y);
						} else {
							float scale = mContext.getResources()
									.getDisplayMetrics().density;
							int px = (int) (40 * scale + 0.5f);
							System.out.println("px----------------" + px);
							int y = DeviceUtils.getScreenWH(getContext())[1]
									- px;
							System.out.println("y---------------" + y);
							mWindow.showAtLocation(videoView, Gravity.BOTTOM,
									0, px - 20);
						}
					}

					// In portrait the bar's bottom lines up with the video's bottom edge: y =
					// anchor bottom minus bar height.
					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						int y = anchorRect.bottom - getMediacontrollerHeight();
						mWindow.showAtLocation(videoView, Gravity.NO_GRAVITY,
								0, y);
					}
					// Companion bars are shown against the same anchor location and animation.
					if (mcTop != null) {
						mcTop.show(location, mAnimStyle);
					}
					if (mcButtomLive != null) {
						mcButtomLive.show(location, mAnimStyle);
					}
					if (mCenterPause != null) {
						mCenterPause.show(location, mAnimStyle);
					}

					// The controls below are shown in landscape and hidden in portrait, except the
					// switch-screen button and the center pause layout, which are hidden in
					// landscape and shown in portrait.
					if (lockscreenBtn != null) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							lockscreenBtn.setVisibility(videoView
									.getLockscreenBtnVisibility());

						} else {
							lockscreenBtn.setVisibility(View.GONE);
						}

					}
					if (mPauseButton != null) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							mPauseButton.setVisibility(View.VISIBLE);
						} else {
							mPauseButton.setVisibility(View.GONE);
						}

					}
					if (mcTop.mRoot != null) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							mcTop.mRoot.setBackgroundColor(getResources()
									.getColor(R.color.mediacontroller_bg));

						} else {
							mcTop.mRoot.setBackgroundColor(getResources()
									.getColor(R.color.small_bg));
						}

					}
					if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (BaseActivity.floatView != null) {
							BaseActivity.floatView.setVisibility(View.GONE);
						}

					}
					if (videoView.getHintBrightnessView() != null) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							videoView.getHintBrightnessView().setVisibility(
									videoView.getHintBrightnessVisibility());

						} else {
							videoView.getHintBrightnessView().setVisibility(
									View.GONE);
						}

					}
					if (videoView.getVideoTitle() != null) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							videoView.getVideoTitle().setVisibility(
									View.VISIBLE);

						} else {
							videoView.getVideoTitle().setVisibility(View.GONE);
						}

					}

					if (mCurrentTime != null) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							mCurrentTime.setVisibility(View.VISIBLE);
						} else {
							mCurrentTime.setVisibility(View.GONE);
						}
					}

					// Live play hides the like button and shows the bottom strip only in
					// landscape; on-demand play hides the live bottom bar.
					if (!videoView.getPlayType().equals("0")) {
						MediaControllerTop.goodBtn.setVisibility(View.GONE);
						if (videoView.getHs() != null) {
							if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
								videoView.getHs().setVisibility(
										videoView.getLlBottomVisibility());
							} else {
								videoView.getHs().setVisibility(View.GONE);
							}
						}

					} else {
						mcButtomLive.setVisibility(View.GONE);
						MediaControllerTop.goodBtn.setVisibility(View.VISIBLE);
					}
					if (mSwitchscreenButton != null && mDefinition != null) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							mSwitchscreenButton.setVisibility(View.GONE);
							mDefinition.setVisibility(View.VISIBLE);
						} else {
							mSwitchscreenButton.setVisibility(View.VISIBLE);
							mDefinition.setVisibility(View.GONE);
						}
					}
					if (videoView.getTopController() != null) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							videoView.getTopController().setVisibility(
									videoView.getRlTopControllerVisibility());

							// In on-demand landscape the top buttons are right-aligned 55 dp
							// apart: down at 0, up at 55, share at 110 and like at 165 dp from the
							// right edge.
							if (videoView.getPlayType().equals("0")) {
								mcTop.changeBtn.setVisibility(View.GONE);
								MediaControllerTop.liveBtn
										.setVisibility(View.GONE);

								RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								rl.rightMargin = dip2px(mContext, 0);
								rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								rl.addRule(RelativeLayout.CENTER_VERTICAL);
								MediaControllerTop.downBtn.setLayoutParams(rl);

								RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								rl2.rightMargin = dip2px(mContext, 55);
								rl2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								rl2.addRule(RelativeLayout.CENTER_VERTICAL);
								MediaControllerTop.upBtn.setLayoutParams(rl2);

								RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(
										dip2px(mContext, 21),
										dip2px(mContext, 21));
								rl3.rightMargin = dip2px(mContext, 110);
								rl3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								rl3.addRule(RelativeLayout.CENTER_VERTICAL);
								MediaControllerTop.shareBtn1
										.setLayoutParams(rl3);

								RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(
										dip2px(mContext, 21),
										dip2px(mContext, 21));
								rl4.rightMargin = dip2px(mContext, 165);
								rl4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								rl4.addRule(RelativeLayout.CENTER_VERTICAL);
								MediaControllerTop.goodBtn
										.setLayoutParams(rl4);

							}

						} else {
							videoView.getTopController()
									.setVisibility(View.GONE);
						}
					}
					if (mCenterPause.rl_pause != null) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							mCenterPause.rl_pause.setVisibility(View.GONE);
						} else {
							mCenterPause.rl_pause.setVisibility(View.VISIBLE);
						}

					}
					if (videoView.getHintVolumeView() != null) {
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							videoView.getHintVolumeView().setVisibility(
									videoView.getHintVolumeVisibility());

						} else {
							videoView.getHintVolumeView().setVisibility(
									View.GONE);
						}

					}
					if (volumeUtils.getCurVolume() < 1) {
						volumeButton
								.setBackgroundResource(getResources()
										.getIdentifier(
												"mediacontroller_volume_mute",
												"drawable",
												mContext.getPackageName()));
					} else {
						volumeButton.setBackgroundResource(getResources()
								.getIdentifier("mediacontroller_volume",
										"drawable", mContext.getPackageName()));
					}
				}

				// The shown listener fires only when the bar was actually laid out, not on repeat
				// calls.
				mShowing = true;
				if (mShownListener != null)
					mShownListener.onShown();
			}
			// Every call restarts the progress loop, even when the bar was already visible.
			updatePausePlay();
			mHandler.sendEmptyMessage(SHOW_PROGRESS);

			// A non-zero timeout replaces any pending fade; a timeout of 0 schedules none, which
			// is how drags keep the bar up.
			if (timeout != 0) {
				mHandler.removeMessages(FADE_OUT);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
						timeout);
			}
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	@SuppressWarnings("deprecation")
	public void hide() {
		// Hiding is skipped while the volume bar is being dragged, so the volume popup stays
		// usable.
		if (videoView == null || volumeSeekbarDown)
			return;

		if (mShowing) {
			try {
				// Stops the progress loop before dismissing, so no refresh runs against hidden
				// views.
				mHandler.removeMessages(SHOW_PROGRESS);
				if (mFromXml) {
					setVisibility(View.GONE);
				} else {
					mWindow.dismiss();
					if (mcTop != null) {
						mcTop.hide();
					}
					if (mCenterPause != null) {
						mCenterPause.hide();
					}
					if (mcButtomLive != null) {
						mcButtomLive.hide();
					}

					if (lockscreenBtn != null) {
						lockscreenBtn.setVisibility(View.GONE);
					}

					if (videoView.getHintBrightnessView() != null) {
						videoView.getHintBrightnessView()
								.setVisibility(View.GONE);
					}

					if (videoView.getHintVolumeView() != null) {
						videoView.getHintVolumeView().setVisibility(View.GONE);
					}

					volumeWindow.dismiss();
				}
			} catch (IllegalArgumentException ex) {
				Log.d("MediaController already removed");
			}
			mShowing = false;
			if (mHiddenListener != null)
				mHiddenListener.onHidden();
		}
	}

	public interface OnShownListener {
		public void onShown();
	}

	private OnShownListener mShownListener;

	public void setOnShownListener(OnShownListener l) {
		mShownListener = l;
	}

	public interface OnHiddenListener {
		public void onHidden();
	}

	private OnHiddenListener mHiddenListener;

	public void setOnHiddenListener(OnHiddenListener l) {
		mHiddenListener = l;
	}

	@SuppressWarnings("deprecation")
	private long setProgress() {

		long position;
		if (mPlayer == null || mDragging) {
			return 0;
		}
		position = mPlayer.getCurrentPosition();
		duration = mPlayer.getDuration();

		if (mProgress != null) {
			if (duration > 0) {
				// Scales position to the 0..1000 bar: 30000 ms of 120000 gives 250; a zero or
				// unknown duration leaves the bar untouched.
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();
			// Buffer percent is scaled to the same 0..1000 range: 40% becomes 400.
			mProgress.setSecondaryProgress(percent * 10);

		}

		mDuration = duration;

		String currentTime = StringUtils.generateTime(position);
		Date dt = new Date();
		DateFormat df = new SimpleDateFormat("HH:mm:ss");
		// endTime is the wall-clock time now, as HH:mm:ss.
		String endTime = df.format(dt);
		if (TextUtils.isEmpty(currentTime)) {
			mCurrentTime.setVisibility(View.GONE);
		} else {
			if (mCurrentTime != null && videoView.getPlayType().equals("0")) {
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					mCurrentTime.setVisibility(View.VISIBLE);
					mCurrentTime.setText(currentTime);
				}

			} else if (mCurrentTime != null
					&& videoView.getPlayType().equals("1")
					&& LivePlayerActivity.seekType == 1) {

				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Live time shift (seekType 1) treats the bar as a 4-hour window ending now.
					// Progress 750 gives a delay of 14400 × 0.25 = 3600 s, so the label shows the
					// clock time one hour ago. At progress 0 the playback position is shown
					// instead.
					float procent = mProgress.getProgress() / 1000f;

					int delay = (int) (4 * 60 * 60f * (1 - procent));

					long useTime = System.currentTimeMillis() - delay * 1000;
					Date dt2 = new Date(useTime);
					liveBeginTime = df.format(dt2);

					mCurrentTime.setVisibility(View.VISIBLE);

					System.out.println("progress~~~~~" + mProgress.getProgress());
					if (mProgress.getProgress() <= 0) {
						mCurrentTime.setText(currentTime);
					} else {
						mCurrentTime.setText(liveBeginTime);
					}

				}

			} else if (mCurrentTime != null
					&& videoView.getPlayType().equals("1")
					&& LivePlayerActivity.seekType == 2) {

				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					mCurrentTime.setVisibility(View.VISIBLE);
					// seekType 2 adds the seconds chosen on the bar to the playback position in
					// ms.
					long finalTime = (long) (current * 1000 + position);
					String currentTime2 = StringUtils.generateTime(finalTime);
					mCurrentTime.setText(currentTime2);
					mEndTime.setText(endTime1);
				} else {
					mEndTime.setText(endTime1);
					mCurrentTime.setVisibility(View.GONE);

				}

			}

			if (mEndTime != null && videoView.getPlayType().equals("1")
					&& LivePlayerActivity.seekType == 1) {
				if (!TextUtils.isEmpty(endTime)) {
					mEndTime.setVisibility(View.VISIBLE);
					mEndTime.setText(endTime);
				}
			} else if (mEndTime != null && videoView.getPlayType().equals("0")) {

				if (!TextUtils.isEmpty(endTime)) {

					mEndTime.setVisibility(View.VISIBLE);

					// The on-demand end label is the duration split into unpadded parts: 3725000
					// ms gives "1:2:5".
					long sstime = videoView.getDuration();
					int hour = (int) (sstime / 1000 / 60 / 60);
					int minute = (int) (sstime / 1000 / 60 % 60);
					int second = (int) (sstime / 1000 % 60);

					mEndTime.setText(hour + ":" + minute + ":" + second);
				}

			}

		}

		return position;
	}

	/**
	 * Seconds into the time-shift window picked by the live seek bar; setProgress adds it to the
	 * playback position.
	 */
	private float current;

	/**
	 * Any touch on the controller re-shows it and is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(sDefaultTimeout);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			videoView.getVideoTitle().setVisibility(View.VISIBLE);
		} else {
			videoView.getVideoTitle().setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(sDefaultTimeout);
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getRepeatCount() == 0
				&& (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
			doPauseResume();
			show(sDefaultTimeout);
			if (mPauseButton != null)
				mPauseButton.requestFocus();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				updatePausePlay();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			hide();
			return true;
		} else {
			show(sDefaultTimeout);
		}
		return super.dispatchKeyEvent(event);
	}

	private OnClickListener mPauseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doPauseResume();
			show(sDefaultTimeout);
		}
	};

	/**
	 * Live seek handling: bar positions become a delay in seconds passed to requestLive. seekType
	 * 1 uses a fixed 4-hour window; seekType 2 uses the stored durTime and delay preferences.
	 */
	private OnSeekBarChangeListener mLiveSeekBarChangeListener = new OnSeekBarChangeListener() {
		private int seekProgress;
		private long durTime;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// One-shot first call after the info tab opens; isFirst is cleared at the end. With
			// durTime 7200, delay "7200" and progress 500: oneTime = 7 (integer division), del2 =
			// 3500, del3 = 3700. endTime1 becomes 02:00:00 and currentTime1 01:00:00.
			if (LiveTabInfoFragment.isFirst) {
				durTime = sp.getLong("durTime", 100);
				String delay = sp.getString("delay", "0");
				int del = Integer.parseInt(delay);
				long oneTime = durTime / 1000;
				int del2 = (int) (progress * oneTime);
				int del3 = del - del2;
				requestLive(del3, 0);
				mPosition = progress;
				// durTime is read as seconds: 7200 splits into 2 h 0 min 0 s, each zero-padded to
				// two digits.
				long seconds = durTime % 60;
				long min = durTime / 60 % 60;
				long hour = durTime / 60 / 60;
				String hourString;
				String minString;
				String secondString;
				if (hour < 10) {
					hourString = "0" + hour;
				} else {
					hourString = hour + "";
				}
				if (min < 10) {
					minString = "0" + min;
				} else {
					minString = min + "";
				}
				if (seconds < 10) {
					secondString = "0" + seconds;
				} else {
					secondString = seconds + "";
				}
				endTime1 = hourString + ":" + minString + ":" + secondString;
				float precent = progress / 1000f;
				current =  (durTime * precent);
				int seconds2 = (int) (current % 60);
				int min2 = (int) (current / 60 % 60);
				int hour2 = (int) (current / 60 / 60);

				String hourString2 = null;
				String minString2 = null;
				String secondString2 = null;
				if (hour2 < 10) {
					hourString2 = "0" + hour2;
				} else {
					hourString2 = hour2 + "";
				}
				if (min2 < 10) {
					minString2 = "0" + min2;
				} else {
					minString2 = min2 + "";
				}
				if (seconds2 < 10) {
					secondString2 = "0" + seconds2;
				} else {
					secondString2 = seconds2 + "";
				}
				currentTime1 = hourString2 + ":" + minString2 + ":"
						+ secondString2;

				System.out.println("currentTime1:" + currentTime1);

				// Setting the same value again triggers no second change event.
				seekBar.setProgress(mPosition);

				LiveTabInfoFragment.isFirst = false;

			} else {
				// Returning to live rebuilds the program time tables, requests the live end with
				// delay 0 and puts the bar back at 1000.
				if (LivePlayerActivity.liveBack) {
					LivePlayerActivity.liveBack = false;
					list2 = MediaControllerButtomLive.list;
					timeList = new ArrayList<Long>();
					timeList2 = new ArrayList<Long>();
					for (int i = 0; i < list2.size(); i++) {
						String beginTimeString = list2.get(i).getBeginTime();
						String endTimeString = list2.get(i).getEndTime();
						long time = DateUtility.dataStrToSeconds(beginTimeString);
						long time2 = DateUtility.dataStrToSeconds(endTimeString);
						timeList.add(time);
						timeList2.add(time2);
					}

					requestLive(0, 0);
					mPosition = 1000;
					seekBar.setProgress(mPosition);
				}
			}

			// Kept for onStopTrackingTouch, which acts on the last position rather than on each
			// change.
			seekProgress = progress;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

			if (LivePlayerActivity.seekType == 1) {
				show(0);
			} else if (LivePlayerActivity.seekType == 2) {
				show(0);
			}

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("seeking");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("seeking");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("seeking");
			}

			// Progress 900 leaves 10% of the 4-hour window, a delay of 1440 s (24 min). The
			// program tables are rebuilt so the success callback can title the program airing at
			// that moment.
			if (LivePlayerActivity.seekType == 1) {
				float precent = seekProgress / 1000f;
				float other = 1 - precent;
				int delay = (int) (4 * 60 * 60 * other);

				list2 = MediaControllerButtomLive.list;
				timeList = new ArrayList<Long>();
				timeList2 = new ArrayList<Long>();

				for (int i = 0; i < list2.size(); i++) {
					String beginTimeString = list2.get(i).getBeginTime();
					String endTimeString = list2.get(i).getEndTime();
					long time = DateUtility.dataStrToSeconds(beginTimeString);
					long time2 = DateUtility.dataStrToSeconds(endTimeString);
					timeList.add(time);
					timeList2.add(time2);
				}

				requestLive(delay, 0);
				mPosition = seekProgress;
				seekBar.setProgress(mPosition);

			} else if (LivePlayerActivity.seekType == 2) {

				if (VodPlayerActivity.vodPlay != null) {
					VodPlayerActivity.vodPlay.onStateChanged("paused");
				}


				durTime = sp.getLong("durTime", 100);
				String delay = sp.getString("delay", "0");
				int del = Integer.parseInt(delay);

				// Same arithmetic as the first-call path above. currentTime1 here is left
				// unpadded, e.g. "1:0:0".
				long oneTime = durTime / 1000;
				int del2 = (int) (seekProgress * oneTime);
				int del3 = del - del2;
				requestLive(del3, 0);

				mPosition = seekProgress;

				long seconds = durTime % 60;
				long min = durTime / 60 % 60;
				long hour = durTime / 60 / 60;

				String hourString = null;
				String minString = null;
				String secondString = null;
				if (hour < 10) {
					hourString = "0" + hour;
				} else {
					hourString = hour + "";
				}
				if (min < 10) {
					minString = "0" + min;
				} else {
					minString = min + "";
				}
				if (seconds < 10) {
					secondString = "0" + seconds;
				} else {
					secondString = seconds + "";
				}
				endTime1 = hourString + ":" + minString + ":" + secondString;
				System.out.println("endTime1:" + endTime1);
				float precent = seekProgress / 1000f;

				current = (durTime * precent);
				int seconds2 = (int) (current % 60);
				int min2 = (int) (current / 60 % 60);
				int hour2 = (int) (current / 60 / 60);

				currentTime1 = hour2 + ":" + min2 + ":" + seconds2;
				System.out.println("currentTime1:" + currentTime1);
				seekBar.setProgress(mPosition);

			}

			LivePlayerActivity.liveBack = false;
			// show(0) keeps the bar up with no new fade.
			show(0);

		}
	};

	/**
	 * On-demand seek handling against mDuration; without instant seeking the player seeks only on
	 * release.
	 */
	private OnSeekBarChangeListener mSeekListener = new OnSeekBarChangeListener() {
		// Keeps the bar up for an hour and stops the progress loop so the drag is not overwritten;
		// with instant seeking the music stream is muted while seeking.
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			show(3600000);
			mHandler.removeMessages(SHOW_PROGRESS);
			if (mInstantSeeking) {
				mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
			}
			if (mInfoView != null) {
				mInfoView.setText("");
				mInfoView.setVisibility(View.VISIBLE);
			}
		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			if (!fromuser)
				return;
			// A 600000 ms item at progress 250 maps to 150000 ms, shown as the preview time.
			long newposition = (mDuration * progress) / 1000;
			String time = StringUtils.generateTime(newposition);
			if (mInstantSeeking) {
				mPlayer.seekTo(newposition);
			}
			if (mInfoView != null) {
				mInfoView.setText(time);
			}
			if (mCurrentTime != null && orientation == Configuration.ORIENTATION_LANDSCAPE)
				mCurrentTime.setText(time);
		}

		public void onStopTrackingTouch(SeekBar bar) {

			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("seeking");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("seeking");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("seeking");
			}
			float Duration = (int) videoView.getDuration() / 1000;
			float bi = bar.getProgress() / 1000f;
			int position = (int) (Duration * bi);
			DateUtility.secondToTimeStr(position);

			// With instant seeking the player already followed each change, so no final seek is
			// needed.
			if (!mInstantSeeking) {
				mPlayer.seekTo(mDuration * bar.getProgress() / 1000);

			}
			if (mInfoView != null) {
				mInfoView.setText("");
				mInfoView.setVisibility(View.GONE);

			}
			show(sDefaultTimeout);

			// Restarts the progress loop 1 s after release and unmutes, then reports playing to
			// every registered activity listener.
			mHandler.removeMessages(SHOW_PROGRESS);
			mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
			mDragging = false;
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);

			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("playing");
				System.out.println("onStateChanged=======PLAYING");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("playing");
				System.out.println("onStateChanged=======PLAYING");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("playing");
				System.out.println("onStateChanged=======PLAYING");
			}

		}
	};

	/**
	 * Picks the pause icon while playing and the play icon otherwise; it does nothing until the
	 * views are bound.
	 */
	private void updatePausePlay() {
		if (mRoot == null || mPauseButton == null)
			return;
		if (mPlayer.isPlaying()) {
			mPauseButton.setBackgroundResource(getResources().getIdentifier(
					"mediacontroller_pause", "drawable",
					mContext.getPackageName()));
		} else {
			mPauseButton.setBackgroundResource(getResources().getIdentifier(
					"mediacontroller_play", "drawable",
					mContext.getPackageName()));
		}
	}

	/**
	 * Reports the new state to every registered activity listener before acting on the player,
	 * then updates the bar's icon.
	 */
	private void doPauseResume() {
		if (mPlayer.isPlaying()) {

			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("paused");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("paused");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("paused");
			}

			mPlayer.pause();
		} else {

			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("playing");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("playing");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("playing");
			}

			mPlayer.start();
		}

		updatePausePlay();
	}

	/**
	 * Same toggle without the bar icon update; the center button sets its own icon.
	 */
	private void doPauseResume2() {
		if (mPlayer.isPlaying()) {

			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("paused");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("paused");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("paused");
			}
			mPlayer.pause();
		} else {

			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("playing");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("playing");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("playing");
			}

			mPlayer.start();
		}

	}

	private OnClickListener mVolumeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showVolumeWindow();
		}
	};

	/**
	 * Only finger drags change the volume; the bar is then set back to the actual resulting volume
	 * and the icon is refreshed.
	 */
	private OnSeekBarChangeListener volumeChangeListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (volumeSeekbarDown) {
				volumeUtils.setVolume(progress);
				seekBar.setProgress(volumeUtils.getCurVolume());
				setVolumeStatus();
			}
		}
	};

	/**
	 * If the listener registered for callback type 4 it handles the switch. Otherwise the
	 * orientation is flipped: going to portrait resets the video size to 0×0, and going to
	 * landscape sets it to 640×480. The lock button returns to tag 1, and when system auto-rotate
	 * is on, rotation returns to the sensor after 3 s.
	 */
	private OnClickListener mSwitchScreenListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onCallbackListener != null
					&& findType(4)) {
				onCallbackListener.onCallback(4, null);
			} else {
				ImageButton btn = (ImageButton) v;
				if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					videoView.setmVideoWidth(0);
					videoView.setmVideoHeight(0);
					((Activity) mContext)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					btn.setBackgroundResource(getResources().getIdentifier(
							"mediacontroller_smallscreen", "drawable",
							mContext.getPackageName()));
				} else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					videoView.setmVideoWidth(640);
					videoView.setmVideoHeight(480);
					((Activity) mContext)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

					videoView.getVideoTitle().setVisibility(View.VISIBLE);
					btn.setBackgroundResource(getResources().getIdentifier(
							"mediacontroller_fullscreen", "drawable",
							mContext.getPackageName()));
				} else {
					return;
				}
				if (videoView.getLockscreenBtn() != null) {
					videoView.getLockscreenBtn()
							.setBackgroundResource(
									getResources().getIdentifier(
											"mediacontroller_unlockscreen",
											"drawable",
											mContext.getPackageName()));
					videoView.getLockscreenBtn().setTag(1);
				}
				if (CommonUtils.screenIsOpenRotate(mContext)) {
					mHandler.sendEmptyMessageDelayed(ORIENTATION_USER, 3000);
				}
			}
		}
	};

	@Override
	public void setEnabled(boolean enabled) {
		if (mPauseButton != null) {
			mPauseButton.setEnabled(enabled);
		}
		if (mProgress != null) {
			mProgress.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}

	public void setCurrentTimeVisibility(int currentTimeVisibility) {
		this.currentTimeVisibility = currentTimeVisibility;
	}

	public int getCurrentTimeVisibility() {
		return currentTimeVisibility;
	}

	/**
	 * Operations the controller needs from a player; positions and durations are in milliseconds,
	 * and the buffer percentage is 0..100.
	 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long pos);

		boolean isPlaying();

		int getBufferPercentage();

	}

	/**
	 * Replaces the bitrate variants; the first entry becomes the label on the next
	 * initControllerView that has not yet set one.
	 */
	public void setVideoMaLv(VodPlayerUrl vodPlayerList) {
		System.out.println("vodplayerList:---" + vodPlayerList.toString());

		list = new ArrayList<BitPlayUrlList>();

		list = vodPlayerList.getBitPlayUrlList();

	}

	@SuppressWarnings("deprecation")
	private void showPopwindow(final View view) {

		mainMenuItems = new ArrayList<String>();
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				mainMenuItems.add(list.get(i).getBitrate());
			}
		}

		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.definition_pop_menu, null);
		ListView mainMeneLV = (ListView) contentView
				.findViewById(R.id.list_definition);
		ArrayAdapter<String> mainMenuAdapter = new ArrayAdapter<String>(
				mContext, R.layout.definition_popwindow_item, mainMenuItems);

		mainMeneLV.setAdapter(mainMenuAdapter);

		final PopupWindow popupWindow = new PopupWindow(contentView, 120,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("popwin", "onTouch : ");
				return false;
			}
		});

		mainMeneLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Progress and position are captured before the path changes, because setVideoPath
				// restarts playback.
				popupWindow.dismiss();
				final int progress = mProgress.getProgress();
				final long pos = videoView.getCurrentPosition();
				final BitPlayUrlList bitPlay = list.get(position);
				final String name = bitPlay.getBitrate();
				text = name;
				final String url = bitPlay.getUrl();
				videoView.setVideoPath(url);
				mDefinition.setText(name);
				System.out.println("playtype:" + videoView.getPlayType());
				System.out.println("playtype2:" + videoView.getPlayType2());

				// On-demand play resumes at the old position once the new source is prepared. Live
				// play requests a new URL with the same delay and the chosen variant index.
				if (videoView.getPlayType().equals("0")
						&& videoView.getPlayType2().equals("0")) {

				} else {
					if (!videoView.getPlayType().equals("0")) {
						int delay = (int) (4 * 60 * 60f * (1 - progress / 1000f));
						requestLive(delay, position);
					}

				}

				videoView.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						if (videoView.getPlayType().equals("0")) {
							System.out.println("posget-----------------------"
									+ pos);

							System.out.println("duration-----------------"
									+ videoView.getDuration());
							videoView.start();

							videoView.seekTo(pos);
						}
					}
				});

			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.history_book_background));
		WindowManager windowManager = ((Activity) mContext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
				location[0] + view.getWidth(), location[1]
						+ videoView.getHeight() - screenWidth / 3);

	}

	public int getProgressLocation() {
		return mProgress.getProgress();
	}

	private String captionName;

	public void setCaptionName(String captionName) {
		this.captionName = captionName;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Builds the live-play request for the given delay and, on success, plays the variant at
	 * position and titles the program airing at that moment. TreeMap keeps the parameters in
	 * sorted key order.
	 */
	public void requestLive(int delay, final int position) {
		String url;

		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");
		map.put("delay", delay + "");

		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "1");
		map.put("playType", "4");
		map.put("productCode", "");

		map.put("providerID", "");
		map.put("resolution", "1280*720");
		map.put("resourceCode", videoView.getChannelInfo().getAssetID());
		map.put("serviceId", "");
		map.put("shiftend", "");

		map.put("shifttime", "");
		map.put("subID", "");
		map.put("terminalType", "3");
		map.put("timecode", "0");
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("version", "V001");

		url = HttpTask.getUrl(InterfaceURL.LIVE, map);

		try {
			// An MD5 of the full URL plus a fixed suffix is appended as authKey; if hashing
			// throws, the request is sent without it.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
			System.out.println("拼接2" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String respon = responseInfo.result;

				System.out.println("respon========" + respon);
				VodPlayerUrl vodUPlayerUrl = new VodPlayerUrl();
				vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);

				// Only ret "0" is acted on; other results and failures leave playback unchanged.
				if (vodUPlayerUrl.getRet().equals("0")) {
					System.out.println("直播URL:========="
							+ vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl());

					videoView.setVideoPath(vodUPlayerUrl.getBitPlayUrlList()
							.get(position).getUrl());
					videoView.start();

					if (VodPlayerActivity.vodPlay != null) {
						VodPlayerActivity.vodPlay.onStateChanged("playing");
						System.out.println("onStateChanged=======PLAYING");
					}
					if (LivePlayerActivity.livePlay != null) {
						LivePlayerActivity.livePlay.onStateChanged("playing");
						System.out.println("onStateChanged=======PLAYING");
					}
					if (LivePlayerActivity.vodPlay != null) {
						LivePlayerActivity.vodPlay.onStateChanged("playing");
						System.out.println("onStateChanged=======PLAYING");
					}

					// With program begin times [1000, 2000, 3000] and seconds 2500, the entry at i
					// = 2 matches, so program 1's name is shown. At bar position 1000 the last
					// program's name is used.
					long seconds = System.currentTimeMillis() / 1000 - delay;

					if (timeList != null) {
						for (int i = 0; i < timeList.size(); i++) {
							if (i > 0 && seconds > timeList.get(i - 1)
									&& seconds < timeList.get(i)) {
								MediaControllerTop.titleView.setText(list2
										.get(i - 1).getEventName());
							}
						}
						if (mProgress.getProgress() == 1000) {
							MediaControllerTop.titleView.setText(list2.get(
									timeList.size() - 1).getEventName());
						}

					}


				}

			}

		});

	}

	/**
	 * Rounds to the nearest pixel: 55 dp at density 1.5 gives 82.5 + 0.5, truncated to 83.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
