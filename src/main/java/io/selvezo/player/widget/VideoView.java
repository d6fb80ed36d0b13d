package io.selvezo.player.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;

import java.util.Map;

import io.selvezo.player.listener.GestureListener;
import io.selvezo.player.listener.OnCallbackListener;
import io.selvezo.player.module.ChannelInfo;
import io.selvezo.player.module.VodPlayerUrl;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;

/**
 * The player view of the VOD and live screens, on the Vitamio MediaPlayer. It owns the player and
 * wires the controllers to itself: the bottom MediaController given by the screen, and the top
 * bar (MediaControllerTop), the live programme strip (MediaControllerButtomLive) and the centre
 * pause button (CenterPause) that it creates. Its own overlays (back button, title, screen lock,
 * brightness and volume hints, landscape guide, buffering indicator) and the gesture layer are
 * added to its parent, which must be a RelativeLayout.
 *
 * Listeners set after setVideoPath still receive that stream's events: the player reports
 * asynchronously and the listeners are read when it does.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

	/** Set before every new stream: the controls are shown once when it is prepared. */
	public static boolean showControllerOnPrepared = false;
	/** "0" = VOD, "1" = live. */
	public static String playType = "0";
	/** The VOD title, shown with the episode number by the controller. */
	public String videoTitle = "";

	private Context mContext;
	private MediaPlayer mMediaPlayer;
	private String mPath;
	/** Started and not paused since: a new path plays on. */
	private boolean mTargetPlaying;
	private OnPreparedListener mOnPreparedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnErrorListener mOnErrorListener;

	private MediaController mMediaController;
	private MediaControllerTop mcTop;
	private MediaControllerButtomLive mcButtomLive;
	private CenterPause mCenterPause;
	private OnCallbackListener onCallbackListener;
	private int[] callbackTypes;

	private String playType2 = "0";
	private ChannelInfo channelInfo;
	private String userCode = "";
	private String userName = "";
	private String resourceCode = "";
	private String captionName = "";
	private Map<String, String> mapOne;
	private Map<String, String> mapTwo;

	private boolean overlaysAdded = false;
	private TextView backView;
	private TextView titleView;
	private ImageButton lockscreenBtn;
	private ImageView hintBrightnessView;
	private ImageView hintVolumeView;
	private ImageView guideView;
	private View mMediaBufferingIndicator;

	private int guideVisibility = View.GONE;
	private int hintBrightnessVisibility = View.GONE;
	private int hintVolumeVisibility = View.GONE;
	private int llBottomVisibility = View.VISIBLE;
	private int rlTopControllerVisibility = View.VISIBLE;
	private int lockscreenBtnVisibility = View.VISIBLE;

	/** Portrait height in dp. */
	private int videoHeight = 200;
	private int mVideoWidth;
	private int mVideoHeight;
	private boolean monitorVolumeKey = false;

	public VideoView(Context context) {
		super(context);
		init(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
		setFocusableInTouchMode(true);
		mMediaPlayer = new MediaPlayer(context);
		mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mMediaBufferingIndicator != null) {
					mMediaBufferingIndicator.setVisibility(View.GONE);
				}
				if (mTargetPlaying) {
					mMediaPlayer.start();
				}
				if (showControllerOnPrepared) {
					showControllerOnPrepared = false;
					if (mcTop != null && mMediaController != null) {
						mMediaController.show();
					}
				}
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
		mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mp);
				}
			}
		});
		mMediaPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mMediaBufferingIndicator != null) {
					mMediaBufferingIndicator.setVisibility(View.GONE);
				}
				if (mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra)) {
					return true;
				}
				if (getWindowToken() != null) {
					new AlertDialog.Builder(mContext)
							.setTitle(R.string.selvezo_videoView_error_title)
							.setMessage(R.string.selvezo_videoView_error_text_unknown)
							.setPositiveButton(R.string.selvezo_videoView_error_button, null)
							.setCancelable(false).show();
				}
				return true;
			}
		});
	}

	// ---- playback -------------------------------------------------------------------------

	/**
	 * Plays path from the start; prepared (or error) is reported later on the main looper. A view
	 * that was playing (started and not paused since) goes on playing the new stream once it is
	 * prepared.
	 */
	public void setVideoPath(String path) {
		mPath = path;
		mMediaPlayer.reset();
		mMediaPlayer.setDataSource(path);
		mMediaPlayer.prepareAsync();
		if (mMediaBufferingIndicator != null) {
			mMediaBufferingIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void start() {
		if (mPath != null) {
			mTargetPlaying = true;
			mMediaPlayer.start();
		}
	}

	@Override
	public void pause() {
		if (mPath != null) {
			mTargetPlaying = false;
			mMediaPlayer.pause();
		}
	}

	@Override
	public void seekTo(long pos) {
		mMediaPlayer.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	/** A live channel has no end: 0, so the progress bar keeps to the timeshift position. */
	@Override
	public long getDuration() {
		if ("1".equals(playType)) {
			return 0;
		}
		return mMediaPlayer.getDuration();
	}

	@Override
	public long getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition();
	}

	@Override
	public int getBufferPercentage() {
		return 100;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	/** The picture now showing, for sharing; the player draws no picture, so it is black. */
	public Bitmap getCurrentFrame() {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLACK);
		return bitmap;
	}

	/**
	 * Seeking works on the timeshift bar of live channels too, so a channel counts as not live
	 * here.
	 */
	public boolean isLive() {
		return false;
	}

	// ---- controllers ----------------------------------------------------------------------

	public void setMediaController(MediaController controller) {
		if (mMediaController != null) {
			mMediaController.hide();
		}
		mMediaController = controller;
		mcTop = null;
		mcButtomLive = null;
		mCenterPause = null;
		addOverlays();
	}

	/**
	 * Gives the controller the bitrate list and attaches the controllers to this view, in the
	 * order they read each other: the controller needs the list before its anchor, the live strip
	 * needs the channel before its anchor, and the controller needs the other three before it can
	 * show.
	 */
	public void setVideoMaLv(VodPlayerUrl vodPlayerUrl) {
		if (mMediaController == null) {
			return;
		}
		mMediaController.setVideoMaLv(vodPlayerUrl);
		mMediaController.setMediaPlayer(this);
		if (mcTop == null) {
			mcTop = new MediaControllerTop(mContext);
			mcButtomLive = new MediaControllerButtomLive(mContext);
			mCenterPause = new CenterPause(mContext);
			if ("1".equals(playType)) {
				mcButtomLive.setChannelInfo(channelInfo);
			}
			mcButtomLive.setAnchorView(this);
			mcTop.setAnchorView(this);
			mCenterPause.setAnchorView(this);
			mMediaController.setMcTop(mcTop);
			mMediaController.setMcButtomLive(mcButtomLive);
			mMediaController.setPause(mCenterPause);
			mMediaController.setLockscreenBtn(lockscreenBtn);
			mMediaController.setAnchorView(this);

			if (onCallbackListener != null) {
				forwardCallbackListener();
			}
			mMediaController.setUserCode(userCode);
			mMediaController.setUserName(userName);
			mMediaController.setCaptionName(captionName);
			mcTop.setUserCode(userCode);
			mcTop.setUserName(userName);
			mcTop.setResourceCode(resourceCode);
			mcTop.setCaptionName(captionName);
			mcTop.setVideoTitle(videoTitle);
			mcButtomLive.setUserCode(userCode);
			mcButtomLive.setUserName(userName);
			if (mapOne != null) {
				mcTop.getMapone(mapOne);
			}
			if (mapTwo != null) {
				mcTop.getMaptwo(mapTwo);
			}
		}
	}

	public MediaControllerButtomLive getMCBL() {
		return mcButtomLive;
	}

	public void setOnCallbackListener(OnCallbackListener listener, int... types) {
		onCallbackListener = listener;
		callbackTypes = types;
		forwardCallbackListener();
	}

	private void forwardCallbackListener() {
		if (mMediaController != null) {
			mMediaController.setOnCallbackListener(onCallbackListener, callbackTypes);
		}
		if (mcTop != null) {
			mcTop.setOnCallbackListener(onCallbackListener, callbackTypes);
			mcButtomLive.setOnCallbackListener(onCallbackListener, callbackTypes);
			mCenterPause.setOnCallbackListener(onCallbackListener, callbackTypes);
		}
	}

	public void toggleMediaControlsVisiblity() {
		if (mMediaController == null || mcTop == null) {
			return;
		}
		if (mMediaController.isShowing()) {
			mMediaController.hide();
		} else {
			mMediaController.show();
		}
	}

	public void setVolumeVisibility(int visibility) {
		if (mMediaController != null) {
			mMediaController.setVolumeVisibility(visibility);
		}
	}

	public void setSwitchscreenVisibility(int visibility) {
		if (mMediaController != null) {
			mMediaController.setSwitchscreenVisibility(visibility);
		}
	}

	public void setVolumeStatus() {
		if (mMediaController != null) {
			mMediaController.setVolumeStatus();
		}
	}

	public void setCollectYesIcon() {
		if (mcTop != null) {
			mcTop.setCollectYesIcon();
		}
	}

	// ---- mode and data --------------------------------------------------------------------

	public void setPlayType(String type) {
		playType = type;
	}

	public String getPlayType() {
		return playType;
	}

	/** The asset type of a VOD: "0" a film, otherwise a series. */
	public void setPlayType2(String type) {
		playType2 = type == null ? "0" : type;
	}

	public String getPlayType2() {
		return playType2;
	}

	public void setChannelInfo(ChannelInfo info) {
		channelInfo = info;
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public void setUserCode(String code) {
		userCode = code;
		if (mcTop != null) {
			mcTop.setUserCode(code);
			mMediaController.setUserCode(code);
			mcButtomLive.setUserCode(code);
		}
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserName(String name) {
		userName = name;
		if (mcTop != null) {
			mcTop.setUserName(name);
			mMediaController.setUserName(name);
			mcButtomLive.setUserName(name);
		}
	}

	public void setResourceCode(String code) {
		resourceCode = code;
		if (mcTop != null) {
			mcTop.setResourceCode(code);
		}
	}

	public void setCaptionName(String name) {
		captionName = name;
		if (mcTop != null) {
			mcTop.setCaptionName(name);
			mMediaController.setCaptionName(name);
		}
	}

	public void setVideoTitle(String title) {
		videoTitle = title;
		if (titleView != null) {
			titleView.setText(title);
		}
		if (mcTop != null) {
			mcTop.setVideoTitle(title);
		}
	}

	/** Channel names to asset ids for the channel-switch menu. */
	public void setMapOne(Map<String, String> one) {
		mapOne = one;
		if (mcTop != null) {
			mcTop.getMapone(one);
		}
	}

	public void setMapTwo(Map<String, String> two) {
		mapTwo = two;
		if (mcTop != null) {
			mcTop.getMaptwo(two);
		}
	}

	// ---- views ----------------------------------------------------------------------------

	public View getBackBtn() {
		return MediaControllerTop.backBtn;
	}

	public View getShareBtn() {
		return MediaControllerTop.shareBtn1;
	}

	public View upBtn() {
		return MediaControllerTop.upBtn;
	}

	public View downBtn() {
		return MediaControllerTop.downBtn;
	}

	public View liveBtn() {
		return MediaControllerTop.liveBtn;
	}

	/** The back button over the picture in landscape. */
	public View getBack() {
		return backView;
	}

	public View getHs() {
		return mcButtomLive == null ? null : MediaControllerButtomLive.hs;
	}

	public View getTopController() {
		return mcTop == null ? null : mcTop.rl_topcontroll;
	}

	/** Its tag is 1 while the orientation follows the sensor and 2 while it is locked. */
	public View getLockscreenBtn() {
		return lockscreenBtn;
	}

	public View getVideoTitle() {
		if (titleView == null) {
			titleView = new TextView(mContext);
			titleView.setText(videoTitle);
		}
		return titleView;
	}

	public View getHintBrightnessView() {
		return hintBrightnessView;
	}

	public View getHintVolumeView() {
		return hintVolumeView;
	}

	public View getmMediaBufferingIndicator() {
		return mMediaBufferingIndicator;
	}

	public void setMediaBufferingIndicator(View indicator, int width, int height) {
		ViewParent parent = getParent();
		if (mMediaBufferingIndicator != null && mMediaBufferingIndicator.getParent() instanceof ViewGroup) {
			((ViewGroup) mMediaBufferingIndicator.getParent()).removeView(mMediaBufferingIndicator);
		}
		mMediaBufferingIndicator = indicator;
		if (parent instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			((RelativeLayout) parent).addView(indicator, lp);
		}
		indicator.setVisibility(mMediaPlayer.isPlaying() ? View.GONE : View.VISIBLE);
	}

	public boolean isBufferViewVisibility() {
		return mMediaBufferingIndicator != null
				&& mMediaBufferingIndicator.getVisibility() == View.VISIBLE;
	}

	/**
	 * Adds the overlays and the gesture layer to the parent once.
	 */
	private void addOverlays() {
		if (overlaysAdded || !(getParent() instanceof RelativeLayout)) {
			return;
		}
		overlaysAdded = true;
		RelativeLayout parent = (RelativeLayout) getParent();
		int pad = dip(8);

		// the back and lock buttons carry their words on their placeholder shapes
		backView = new TextView(mContext);
		backView.setBackgroundResource(R.drawable.mediacontroller_back);
		backView.setText("返回");
		backView.setTextColor(Color.BLACK);
		backView.setGravity(Gravity.CENTER);
		backView.setPadding(pad, pad, pad, pad);
		backView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(dip(44), dip(44));
		backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parent.addView(backView, backLp);

		getVideoTitle();
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(16);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, dip(44));
		titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLp.leftMargin = dip(48);
		parent.addView(titleView, titleLp);

		lockscreenBtn = new ImageButton(mContext);
		lockscreenBtn.setId(View.generateViewId());
		lockscreenBtn.setBackgroundResource(R.drawable.mediacontroller_unlockscreen);
		lockscreenBtn.setTag(1);
		lockscreenBtn.setVisibility(View.GONE);
		lockscreenBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleLockscreen();
			}
		});
		RelativeLayout.LayoutParams lockLp = new RelativeLayout.LayoutParams(dip(36), dip(36));
		lockLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lockLp.addRule(RelativeLayout.CENTER_VERTICAL);
		lockLp.leftMargin = dip(12);
		parent.addView(lockscreenBtn, lockLp);
		// 0 wide unless aligned to the button, so it hides with it
		TextView lockWord = new TextView(mContext);
		lockWord.setText("锁屏");
		lockWord.setTextColor(Color.BLACK);
		lockWord.setTextSize(11);
		lockWord.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams wordLp = new RelativeLayout.LayoutParams(0, dip(36));
		wordLp.addRule(RelativeLayout.ALIGN_LEFT, lockscreenBtn.getId());
		wordLp.addRule(RelativeLayout.ALIGN_RIGHT, lockscreenBtn.getId());
		wordLp.addRule(RelativeLayout.CENTER_VERTICAL);
		parent.addView(lockWord, wordLp);

		hintBrightnessView = addHint(parent, R.drawable.mediacontroller_hint_brightness,
				RelativeLayout.ALIGN_PARENT_LEFT);
		hintVolumeView = addHint(parent, R.drawable.mediacontroller_hint_volume,
				RelativeLayout.ALIGN_PARENT_RIGHT);

		guideView = new ImageView(mContext);
		guideView.setImageResource(R.drawable.mediacontroller_horizontal_guide);
		guideView.setScaleType(ImageView.ScaleType.CENTER);
		guideView.setVisibility(guideVisibility);
		guideView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setGuideVisibility(View.GONE);
			}
		});
		parent.addView(guideView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		setOnTouchListener(new GestureListener(mContext, parent, this));
	}

	private ImageView addHint(RelativeLayout parent, int resId, int side) {
		ImageView hint = new ImageView(mContext);
		hint.setImageResource(resId);
		hint.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(side);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.leftMargin = dip(60);
		lp.rightMargin = dip(60);
		parent.addView(hint, lp);
		return hint;
	}

	/** Locking holds landscape (tag 2); unlocking lets the orientation follow the user (tag 1). */
	private void toggleLockscreen() {
		int flg = Integer.parseInt(lockscreenBtn.getTag().toString());
		if (flg == 2) {
			lockscreenBtn.setTag(1);
			lockscreenBtn.setBackgroundResource(R.drawable.mediacontroller_unlockscreen);
			if (mContext instanceof Activity) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			}
		} else {
			lockscreenBtn.setTag(2);
			lockscreenBtn.setBackgroundResource(R.drawable.mediacontroller_lockscreen);
			if (mContext instanceof Activity) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}

	// ---- stored visibilities ----------------------------------------------------------------

	/** While the landscape guide is showing, the controls are not shown. */
	public void setGuideVisibility(int visibility) {
		guideVisibility = visibility;
		if (guideView != null) {
			guideView.setVisibility(visibility);
		}
	}

	public int getGuideVisibility() {
		return guideVisibility;
	}

	public void setHintBrightnessVisibility(int visibility) {
		hintBrightnessVisibility = visibility;
	}

	public int getHintBrightnessVisibility() {
		return hintBrightnessVisibility;
	}

	public void setHintVolumeVisibility(int visibility) {
		hintVolumeVisibility = visibility;
	}

	public int getHintVolumeVisibility() {
		return hintVolumeVisibility;
	}

	public void setLlBottomVisibility(int visibility) {
		llBottomVisibility = visibility;
	}

	public int getLlBottomVisibility() {
		return llBottomVisibility;
	}

	public void setRlTopControllerVisibility(int visibility) {
		rlTopControllerVisibility = visibility;
	}

	public int getRlTopControllerVisibility() {
		return rlTopControllerVisibility;
	}

	public void setLockscreenBtnVisibility(int visibility) {
		lockscreenBtnVisibility = visibility;
	}

	public int getLockscreenBtnVisibility() {
		return lockscreenBtnVisibility;
	}

	public void setVideoTitleVisibility(int visibility) {
		getVideoTitle().setVisibility(visibility);
	}

	// ---- layout -----------------------------------------------------------------------------

	/**
	 * Sizes the view for the orientation (-1: the current one): the whole screen in landscape,
	 * the full width and videoHeight dp in portrait; the status bar is hidden in landscape.
	 */
	public void setScreenOrientation(boolean resize, int orientation) {
		if (orientation == -1) {
			orientation = getResources().getConfiguration().orientation;
		}
		boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (resize) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp != null) {
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : dip(videoHeight);
				setLayoutParams(lp);
			}
		}
		if (mContext instanceof Activity) {
			if (landscape) {
				((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		if (backView != null) {
			backView.setVisibility(landscape ? View.VISIBLE : View.GONE);
		}
		if (!landscape && titleView != null) {
			titleView.setVisibility(View.GONE);
		}
		if (mMediaController != null && mcTop != null) {
			mMediaController.setScreenOrientation(orientation);
		}
	}

	/**
	 * Back to portrait: the full screen width, and the height that gives the aspect ratio.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null && aspectRatio > 0) {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = (int) (width / aspectRatio);
			setLayoutParams(lp);
		}
		if (backView != null) {
			backView.setVisibility(View.GONE);
		}
	}

	/** Portrait height in dp. */
	public void setVideoHeight(int height) {
		videoHeight = height;
	}

	public void setmVideoWidth(int width) {
		mVideoWidth = width;
	}

	public void setmVideoHeight(int height) {
		mVideoHeight = height;
	}

	/** With the volume keys watched, the controller's volume bar follows them. */
	public void setMonitorVolumeKey(boolean monitor) {
		monitorVolumeKey = monitor;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (monitorVolumeKey && (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			setVolumeStatus();
		}
		return super.onKeyUp(keyCode, event);
	}

	private int dip(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
