/*
 * Turns finger drags on a video view into seeking, volume and brightness changes, and shows a
 * centered overlay that reports each change. onTouch passes every event to a GestureDetector that
 * calls back into this object. onDown refreshes the screen size, and onScroll classifies the drag
 * by its total offset from the start point, then dispatches to onFastForward, onVolumeSlide or
 * onBrightnessSlide. Those methods clear endGesture, hide the buffering indicator and capture the
 * starting volume or brightness once per drag. When the finger lifts, endGesture resets the
 * captured values and posts a delayed message whose handler marks the gesture finished and hides
 * the overlay.
 */
package io.selvezo.player.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.selvezo.player.widget.VideoView;
import io.vov.vitamio.utils.BrightnessUtils;
import io.vov.vitamio.utils.DensityUtil;
import io.vov.vitamio.utils.DeviceUtils;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.utils.VolumeUtils;

/**
 * 手势监听
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private Context context;
	private VideoView videoView;
	private GestureDetector gestureDetector;
	private VolumeUtils volumeUtils;
	/**
	 * Device maximum volume, read once in the constructor; it scales the drag fraction in
	 * onVolumeSlide and sets the volume bar width.
	 */
	private int maxVolume;
	/**
	 * -1 means not yet captured for the current drag; onVolumeSlide stores the starting volume
	 * here and endGesture resets it to -1.
	 */
	private int curVolume = -1;
	/**
	 * Starting brightness for the current drag, or -1 when not yet captured; it follows the same
	 * capture-and-reset cycle as curVolume.
	 */
	private float brightness = -1;
	private BrightnessUtils brightnessUtils;
	private ImageView lightVolIcon;
	private ImageView lightVolPercentBg;
	private ImageView lightVolPercent;
	private RelativeLayout lightVolLayout;
	private RelativeLayout fastforwardLayout;
	private TextView fastforwardArrowView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView splitTimeView;
	/**
	 * Refreshed in onDown; only index 0, the screen width, is read, to split the screen into left
	 * and right halves.
	 */
	private Integer[] screenWH;
	/**
	 * True while no adjustment is in progress; setLoading clears it and the delayed handler
	 * message sets it again.
	 */
	private boolean endGesture = true;
	private View gestureLayout;

	/**
	 * Runs one second after the finger lifts (see endGesture()); it shows the buffering indicator
	 * again only if the video reports it should be visible and the seek panel was the last one
	 * shown.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			endGesture = true;

			if (videoView.isBufferViewVisibility() && fastforwardLayout.getVisibility() == View.VISIBLE) {
				videoView.getmMediaBufferingIndicator().setVisibility(View.VISIBLE);
			}

			gestureLayout.setVisibility(View.GONE);

		}
	};

	/**
	 * The order matters: makeView must fill gestureLayout before initView binds its children and
	 * addView attaches it to the parent.
	 */
	public GestureListener(Context context, RelativeLayout videoParentView, VideoView videoView) {
		this.context = context;
		this.videoView = videoView;

		gestureDetector = new GestureDetector(context, this);
		volumeUtils = new VolumeUtils(context);
		brightnessUtils = new BrightnessUtils(context);
		maxVolume = volumeUtils.getMaxVolume();
		gestureLayout = makeView();
		initView(gestureLayout);

		addView(videoParentView);
	}

	private void addView(RelativeLayout videoParentView) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoParentView.addView(gestureLayout, lp);
	}

	public boolean isEndGesture() {
		return endGesture;
	}

	@Override public boolean onDown(MotionEvent e) {
		// The screen size is re-read at the start of each touch, so a rotation between gestures is
		// reflected in the half-screen split used by onScroll.
		screenWH = DeviceUtils.getScreenWH(context);
		return super.onDown(e);
	}

	/**
	 * Thresholds apply to the total offset from the first touch, while distanceX is only the step
	 * since the previous callback. For example, a start at (600,300) and a current point at
	 * (610,200) on a 1080-wide screen give dx=10 and dy=-100, so gesture 2. Because 600 > 540 this
	 * is a volume drag with percent (300-200)/videoH, which is about 0.167 for a 600-px-tall
	 * video.
	 */
	@Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		int gestureLimitX = 120;
		int gestureLimitY = 50;// 执行手势动作的最小偏移
		float mOldX;
		float mOldY;
		// If reading the start event throws, for example because e1 is null, the drag is ignored
		// and the default result is returned.
		try {
			mOldX = e1.getX();
			mOldY = e1.getY();
		} catch (Exception e) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		float x = e2.getX();
		float y = e2.getY();
		int screenW = screenWH[0];
		int videoH = videoView.getHeight();
		int gesture = -1;// 1:快进或快退,2:音量或亮度
		// The horizontal test runs first, so a diagonal drag past both limits counts as a seek. A
		// drag under both limits keeps gesture -1 and does nothing.
		if (x - mOldX >= gestureLimitX || mOldX - x >= gestureLimitX) {
			gesture = 1;
		} else if (y - mOldY >= gestureLimitY || mOldY - y >= gestureLimitY) {
			gesture = 2;
		}
		// For live video a horizontal drag falls through to the branches below, which only act on
		// gesture 2, so it has no effect. A touch starting exactly at screenW / 2 adjusts nothing.
		if (gesture == 1 && !videoView.isLive()) {// 快进或快退
			onFastForward(distanceX);
		} else if (mOldX > screenW / 2) {// 音量
			if (gesture == 2) onVolumeSlide((mOldY - y) / videoH);
		} else if (mOldX < screenW / 2) {// 亮度
			if (gesture == 2) onBrightnessSlide((mOldY - y) / videoH);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/** 关闭loading */
	private void setLoading() {
		// Called at the start of every adjustment, so isEndGesture() returns false for the whole
		// drag.
		endGesture = false;
		if (videoView.getmMediaBufferingIndicator() != null) {
			videoView.getmMediaBufferingIndicator().setVisibility(View.GONE);
		}
	}

	/**
	 * 快进或者快退
	 *
	 * @param x 距离
	 */
	private void onFastForward(float x) {
		// Only one panel is visible at a time: the volume/brightness panel is hidden and the seek
		// panel is shown.
		setLoading();
		lightVolLayout.setVisibility(View.GONE);
		fastforwardLayout.setVisibility(View.VISIBLE);
		gestureLayout.setVisibility(View.VISIBLE);

		int colorId = context.getResources()
				.getIdentifier("mediacontroller_fastforward_starttime", "color", context.getPackageName());
		startTimeView.setTextColor(context.getResources().getColor(colorId));

		String startTime = StringUtils.generateTime(videoView.getCurrentPosition());
		String endTime = StringUtils.generateTime(videoView.getDuration());

		// An empty start time forces endTime to null, so the whole time label is hidden. The
		// labels show the position before this step's seek.
		if (TextUtils.isEmpty(startTime)) {
			endTime = null;

			startTimeView.setVisibility(View.GONE);
			splitTimeView.setVisibility(View.GONE);
		} else {
			startTimeView.setVisibility(View.VISIBLE);
			splitTimeView.setVisibility(View.VISIBLE);
			startTimeView.setText(startTime);
		}

		if (TextUtils.isEmpty(endTime)) {
			endTimeView.setVisibility(View.GONE);
			splitTimeView.setVisibility(View.GONE);
		} else {
			endTimeView.setVisibility(View.VISIBLE);
			splitTimeView.setVisibility(View.VISIBLE);
			endTimeView.setText(endTime);
		}

		// distanceX is positive when the finger moves left, which seeks back. Each scroll callback
		// moves exactly 1000 ms regardless of how far the finger moved, and a zero step does not
		// seek.
		if (x > 0) {
			videoView.seekTo(videoView.getCurrentPosition() - 1000);
			int resId = context.getResources()
					.getIdentifier("mediacontroller_arrow_left", "drawable", context.getPackageName());
			Drawable leftArrow = context.getResources().getDrawable(resId);
			// setCompoundDrawables draws nothing unless bounds are set; 25x15 dp is converted to
			// pixels here.
			leftArrow.setBounds(0, 0, DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 15));
			fastforwardArrowView.setCompoundDrawables(leftArrow, null, null, null);
			fastforwardArrowView.setText("后退到");
		} else if (x < 0) {
			videoView.seekTo(videoView.getCurrentPosition() + 1000);
			int resId = context.getResources()
					.getIdentifier("mediacontroller_arrow_right", "drawable", context.getPackageName());
			Drawable rightArrow = context.getResources().getDrawable(resId);
			rightArrow.setBounds(0, 0, DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 15));
			fastforwardArrowView.setCompoundDrawables(rightArrow, null, null, null);
			fastforwardArrowView.setText("前进到");
		}
	}

	/**
	 * 滑动改变亮度
	 */
	private void onBrightnessSlide(float percent) {
		setLoading();
		// The first call in a drag captures the start value. A non-positive reading becomes 0.5,
		// and a reading between 0 and 0.01 is raised to 0.01.
		if (brightness < 0) {
			brightness = brightnessUtils.getBrightness();
			if (brightness <= 0.00f) brightness = 0.50f;
			if (brightness < 0.01f) brightness = 0.01f;
			// 显示
			fastforwardLayout.setVisibility(View.GONE);
			lightVolIcon.setBackgroundResource(context.getResources()
					.getIdentifier("mediacontroller_light_intensity", "drawable", context.getPackageName()));
			lightVolLayout.setVisibility(View.VISIBLE);
			gestureLayout.setVisibility(View.VISIBLE);
		}

		// percent is the total drag since the start and brightness is not updated, so repeated
		// callbacks in one drag do not compound.
		brightnessUtils.changeBrightness(brightness, percent);
		// 变更进度条
		float p = brightnessUtils.getBrightness();
		if (p <= 0.01f) p = 0;
		ViewGroup.LayoutParams lp = lightVolPercent.getLayoutParams();
		// The bar width is the background width times the brightness, for example 200 × 0.4 = 80;
		// values at or below 0.01 show as empty.
		lp.width = (int) (lightVolPercentBg.getLayoutParams().width * p);
		lightVolPercent.setLayoutParams(lp);

	}

	/** 滑动改变声音大小 */
	private void onVolumeSlide(float percent) {
		setLoading();
		if (curVolume == -1) {
			curVolume = volumeUtils.getCurVolume();
			fastforwardLayout.setVisibility(View.GONE);
			lightVolIcon.setBackgroundResource(context.getResources()
					.getIdentifier("mediacontroller_volume", "drawable", context.getPackageName()));
			lightVolLayout.setVisibility(View.VISIBLE);
			gestureLayout.setVisibility(View.VISIBLE);
		}

		// For example, with max 15, start 5 and percent 0.3, (int) 4.5 = 4, so index is 9. With
		// percent -0.5, (int) -7.5 = -7, giving -2, which is clamped to 0 below.
		int index = (int) (maxVolume * percent) + curVolume;
		if (index > maxVolume) {
			index = maxVolume;
		} else if (index < 1) {
			index = 0;
			// The tag records that the mute icon is showing, so the normal icon is restored only
			// once, when the volume rises above zero again.
			lightVolIcon.setTag("1");
			lightVolIcon.setBackgroundResource(context.getResources()
					.getIdentifier("mediacontroller_volume_mute", "drawable", context.getPackageName()));
		} else {
			if (lightVolIcon.getTag() != null) {
				lightVolIcon.setTag(null);
				lightVolIcon.setBackgroundResource(context.getResources()
						.getIdentifier("mediacontroller_volume", "drawable", context.getPackageName()));
			}
		}
		volumeUtils.setVolume(index);

		// 变更进度条
		ViewGroup.LayoutParams lp = lightVolPercent.getLayoutParams();
		// Integer arithmetic, for example 200 * 9 / 15 = 120 px.
		lp.width = lightVolPercentBg.getLayoutParams().width * index / maxVolume;
		lightVolPercent.setLayoutParams(lp);

		videoView.setVolumeStatus();
	}

	/** 屏幕操作结束 */
	private void endGesture() {
		// Resetting the sentinels makes the next drag re-read its starting values. Removing any
		// pending message first keeps a single hide pending and restarts its one-second delay.
		curVolume = -1;
		brightness = -1.0f;
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/** 获取手势布局 */
	private View makeView() {
		// The layout is looked up by name in the app package at runtime, and it is inflated
		// without a parent, so addView supplies its layout params.
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resId = context.getResources().getIdentifier("mediacontroller_gesture", "layout", context.getPackageName());
		View view = inflate.inflate(resId, null);
		return view;
	}

	/** 初始化手势布局 */
	private void initView(View v) {
		// Each child is found by resource name, so renaming an id in the layout requires the
		// matching string here.
		lightVolIcon =
				(ImageView) v.findViewById(context.getResources()
						.getIdentifier("mediacontroller_light_vol_icon", "id", context.getPackageName()));
		lightVolPercentBg =
				(ImageView) v.findViewById(context.getResources()
						.getIdentifier("mediacontroller_light_vol_percent_bg", "id", context.getPackageName()));
		lightVolPercent =
				(ImageView) v.findViewById(context.getResources()
						.getIdentifier("mediacontroller_light_vol_percent", "id", context.getPackageName()));
		lightVolLayout =
				(RelativeLayout) v.findViewById(context.getResources()
						.getIdentifier("mediacontroller_light_vol", "id", context.getPackageName()));

		fastforwardLayout =
				(RelativeLayout) v.findViewById(context.getResources()
						.getIdentifier("mediacontroller_fastforward", "id", context.getPackageName()));
		startTimeView = (TextView) v.findViewById(
				context.getResources().getIdentifier("mediacontroller_fastforward_starttime", "id", context.getPackageName()));
		endTimeView =
				(TextView) v.findViewById(context.getResources()
						.getIdentifier("mediacontroller_fastforward_endtime", "id", context.getPackageName()));
		splitTimeView =
				(TextView) v.findViewById(context.getResources()
						.getIdentifier("mediacontroller_fastforward_split", "id", context.getPackageName()));
		fastforwardArrowView =
				(TextView) v.findViewById(context.getResources()
						.getIdentifier("mediacontroller_fastforward_arrow", "id", context.getPackageName()));
	}

	/** 触屏监听 */
	@Override public boolean onTouch(View v, MotionEvent event) {
		// The detector sees every event first, so onDown and onScroll run before the lift handling
		// below.
		gestureDetector.onTouchEvent(event);

		// Masking removes pointer-index bits. Media controls are toggled on every lift, including
		// after a drag.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				endGesture();
				videoView.toggleMediaControlsVisiblity();
				break;
		}

		// Consuming every event keeps the rest of the touch sequence coming to this listener.
		return true;
	}
}
