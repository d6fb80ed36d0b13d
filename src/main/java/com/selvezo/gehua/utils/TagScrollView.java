package com.selvezo.gehua.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager for the home carousel. A touch that goes down and up without moving further than the
 * touch slop is reported as a single tap; a mostly horizontal drag keeps the enclosing ScrollView
 * from taking over the gesture.
 */
public class TagScrollView extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private float downX;
	private float downY;
	private int touchSlop;

	public TagScrollView(Context context) {
		this(context, null);
	}

	public TagScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The action is not masked, so secondary-pointer down and up events fall to the default
		// case.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a drag more horizontal than vertical claims the gesture. A vertical drag leaves
			// the parent free to scroll.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Both offsets must stay under the slop. With a slop of 16 px, a touch that moves 10
			// px right and 5 px down still counts as a tap.
			if (Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop
					&& onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		default:
			break;
		}
		// The event always goes on to the ViewPager, so a tap does not stop paging.
		return super.dispatchTouchEvent(ev);
	}
}
