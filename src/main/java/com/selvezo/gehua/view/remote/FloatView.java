/*
 * Lets the user drag a small floating image around the screen by moving its window, and treats a
 * touch that never passes the touch slop as a click. Positions use raw screen coordinates less the
 * status bar height, minus the point where the finger first touched inside the view, so the view
 * stays under the finger.
 */
package com.selvezo.gehua.view.remote;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selvezo.gehua.MyApplication;

/**
 * The floating remote-control button laid over every screen. Dragging moves its window through
 * the shared {@link MyApplication#getWindowParams()}; a touch that does not move is a click.
 */
public class FloatView extends ImageView {

	private float mTouchX;
	private float mTouchY;
	private float mStartX;
	private float mStartY;
	private boolean isMoved;
	private int touchSlop;

	private WindowManager windowManager;
	/**
	 * Taken from MyApplication, so position changes are written into the params object it returns
	 * and not into a private copy.
	 */
	private WindowManager.LayoutParams windowManagerParams = MyApplication.getWindowParams();

	public FloatView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 状态栏高度，窗口坐标从状态栏下方算起
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		float x = event.getRawX();
		float y = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指在控件内的位置
			mTouchX = event.getX();
			mTouchY = event.getY();
			mStartX = x;
			mStartY = y;
			isMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - mStartX) > touchSlop || Math.abs(y - mStartY) > touchSlop) {
				isMoved = true;
			}
			if (isMoved) {
				updateViewPosition(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isMoved) {
				updateViewPosition(x, y);
			} else {
				performClick();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void updateViewPosition(float x, float y) {
		// For example, a finger at raw (300, 500) with a 50 px status bar that first touched the
		// view at (20, 30) puts the window at (280, 420).
		windowManagerParams.x = (int) (x - mTouchX);
		windowManagerParams.y = (int) (y - mTouchY);
		windowManager.updateViewLayout(this, windowManagerParams);
	}
}
