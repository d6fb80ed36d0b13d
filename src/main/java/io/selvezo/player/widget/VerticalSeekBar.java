/*
 * Turns a stock SeekBar upright by swapping width and height in the measure and size callbacks and
 * rotating the canvas. It maps touches itself, because the stock handler would read the unrotated
 * axis.
 */
package io.selvezo.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar turned upright (rotated 270 degrees): the bottom is 0 and the top is the maximum. Used
 * for the volume popup of the media controller.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The sizes are passed swapped, so the base class lays out its track along the view's
		// height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Measured with the specs swapped, then swapped back: a 40x300 space is measured as 300x40
		// and reported as 40x300.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		// After rotating by -90 degrees the track would lie above the canvas; shifting by the
		// height brings it back into view.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// 旋转后需要重新计算滑块位置
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Y grows downward, so the top maps to the maximum: with max 100 and height 200, a
			// touch at y = 50 gives 100 - 25 = 75.
			int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			// A drag past either end gives values outside 0..max, which are clamped here.
			if (progress < 0) {
				progress = 0;
			}
			if (progress > getMax()) {
				progress = getMax();
			}
			setProgress(progress);
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}
		// While enabled, every event is consumed, so the parent never receives the drag.
		return true;
	}
}
