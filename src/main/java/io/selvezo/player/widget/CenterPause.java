/*
 * Shows a pause-button layout inside a non-focusable PopupWindow that floats over a video view.
 * Every constructor creates the window, but setAnchorView must run before show. It inflates the
 * layout into this view, makes this view the popup content, and looks up the button and its
 * container by resource name. show does nothing while no anchor is set; otherwise it places the
 * popup by screen size, and hide dismisses it. The listener and types passed to
 * setOnCallbackListener are only stored.
 */
package io.selvezo.player.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import io.selvezo.player.listener.OnCallbackListener;

/**
 *暂停按钮的类
 */
public class CenterPause extends FrameLayout {
	private Context 		mContext;
	public PopupWindow 		mWindow;
	public View       		mRoot;
	private int        		y;
	private int             width;
	private int             height;
	private View            mAnchor;
	public ImageButton      center_pause;
	public RelativeLayout   rl_pause;
	private VideoView       videoView;
	private OnCallbackListener onCallbackListener;
	private int[]           callBackTypes; //回调的类型

	public CenterPause(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initFloatingWindow();
	}

	public CenterPause(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initFloatingWindow();
	}

	public CenterPause(Context context) {
		super(context);
		mContext = context;
		initFloatingWindow();
	}
	
	/**
	 * 设置回调的listener
	 * **/
	public void setOnCallbackListener(OnCallbackListener onCallbackListener, int[] types){
		this.onCallbackListener = onCallbackListener;
		this.callBackTypes = types;
	}

	private void initFloatingWindow() {
		mWindow = new PopupWindow(mContext);
		mWindow.setFocusable(false);
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(true);
	}

	/**
	 * Set the view that should be used to draw the controller popup.
	 * 
	 * @param view
	 *            The view that should be used to draw the controller popup.
	 */
	public void setAnchorView(View view) {
        mAnchor = view;
        // The anchor must be a VideoView, or this cast throws ClassCastException.
        videoView = (VideoView)mAnchor;
		// Clears the children from an earlier call, so anchoring again does not stack a second
		// layout.
		removeAllViews();
		mRoot = makeControllerView();
		mWindow.setContentView(mRoot);
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);

		initControllerView(mRoot);
	}

	/**
	 * Create the view that holds the widgets that control playback. Derived
	 * classes can override this to create their own.
	 * 
	 * @return The controller view.
	 */
	public View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resorce = getResources().getIdentifier("mc_centerpausebutton",
				"layout", mContext.getPackageName());
		// With this as the root, the layout is attached here and inflate returns this view itself,
		// so mRoot is this CenterPause.
		View v = inflate.inflate(resorce, this);
		return v;
	}

	public void initControllerView(View v) {
		int image_pause = getResources().getIdentifier("center_pause", "id",
				mContext.getPackageName());
		// If the name does not resolve, getIdentifier gives 0 and findViewById returns null.
		center_pause = (ImageButton) v.findViewById(image_pause);
		
		//根据id得到暂停按钮所在的布局
		int rl_pauseId = getResources().getIdentifier("rl_pause", "id",
				mContext.getPackageName());
		rl_pause = (RelativeLayout) v.findViewById(rl_pauseId);
		
		setListener();
	}

	private void setListener() {
		
	}
	
	public void show(int[] location,int mAnimStyle) {
		if (mAnchor != null) {
			 setVisibility(VISIBLE);//设置可见
			 mWindow.setAnimationStyle(mAnimStyle);//设置动画
			//竖屏时计算y坐标
			int ori = getResources().getConfiguration().orientation; 
		    if(ori == Configuration.ORIENTATION_PORTRAIT) { 
		    	// The height was set to WRAP_CONTENT, so getHeight returns -2 and y becomes
		    	// location[1] + 2 - 2, which is location[1]. location needs at least two entries
		    	// here.
		    	y = location[1] - mWindow.getHeight() - 2;
		    }
		    //获取屏幕宽高
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
			System.out.println("height px---------------"+height);
			// With NO_GRAVITY the offsets count from the top-left corner. On a 1080 by 1920 screen
			// the popup goes to x 540, y (int)(1920 / 6.1) = 314.
			mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, width/2, (int)(height/6.1) );
		}
	}

	public void hide() {
		mWindow.dismiss();
	}
}
