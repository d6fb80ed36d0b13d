/*
 * Tracks one state machine (DONE, PULL_To_REFRESH, RELEASE_To_REFRESH, REFRESHING) in the state
 * field and moves the header by rewriting its top margin. onInterceptTouchEvent takes the gesture
 * from the content only for a downward drag past the touch slop while the content is at its top.
 * onTouchEvent then maps half the finger distance to the header offset. setPullDownElastic must be
 * called first, because every touch path returns early while mElastic is null.
 */
package com.selvezo.gehua.view.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * <p>
 * 下拉刷新容器：竖直的 LinearLayout，第一个子控件是下拉头部（由 {@link #setPullDownElastic} 加入，
 * 平时藏在上方），其后是要刷新的内容（如 ScrollView）。内容滚到顶部后继续下拉会拉出头部，
 * 拉过头部高度后松手即进入刷新状态并回调 {@link RefreshListener#onRefresh}，
 * 刷新完成后调用 {@link #finishRefresh} 收起头部。
 * </p>
 */
public class PullDownScrollView extends LinearLayout {

	/** 手指移动距离与头部移动距离之比 */
	private static final float RATIO = 2f;

	public interface RefreshListener {
		void onRefresh(PullDownScrollView view);
	}

	private RefreshListener refreshListener;
	private IPullDownElastic mElastic;
	private View mHeader;
	private int mHeaderHeight;
	/**
	 * Starts at DONE; only finishRefresh leaves REFRESHING, and all pull handling is skipped until
	 * it does.
	 */
	private int state = IPullDownElastic.DONE;
	private float startY;
	private boolean isDragging;
	private int touchSlop;

	public PullDownScrollView(Context context) {
		this(context, null);
	}

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullDownElastic(IPullDownElastic elastic) {
		mElastic = elastic;
		mHeader = elastic.getElasticLayout();
		mHeaderHeight = elastic.getElasticHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A negative top margin equal to the header height hides the header above the container;
		// pulling raises the margin toward 0 and beyond.
		lp.topMargin = -mHeaderHeight;
		addView(mHeader, 0, lp);
		mElastic.changeElasticState(IPullDownElastic.DONE, false);
	}

	/**
	 * 刷新完成：显示上次刷新时间并收起头部
	 */
	public void finishRefresh(String text) {
		if (mElastic == null) {
			return;
		}
		state = IPullDownElastic.DONE;
		mElastic.setLastUpdateText(text);
		mElastic.changeElasticState(state, false);
		setHeaderTopMargin(-mHeaderHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mElastic == null || state == IPullDownElastic.REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - startY > touchSlop && isContentAtTop()) {
				isDragging = true;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mElastic == null || state == IPullDownElastic.REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging) {
				if (ev.getY() - startY > touchSlop && isContentAtTop()) {
					isDragging = true;
				} else {
					return true;
				}
			}
			// With a 120 px header, a 260 px drag gives offset 130, margin +10 and
			// RELEASE_To_REFRESH; a 200 px drag gives offset 100, margin -20 and PULL_To_REFRESH.
			int offset = (int) ((ev.getY() - startY) / RATIO);
			if (offset < 0) {
				offset = 0;
			}
			setHeaderTopMargin(offset - mHeaderHeight);
			int newState = offset >= mHeaderHeight ? IPullDownElastic.RELEASE_To_REFRESH
					: IPullDownElastic.PULL_To_REFRESH;
			if (newState != state) {
				// 只有在“下拉刷新”和“释放刷新”之间切换时才转动箭头
				boolean isRotated = state != IPullDownElastic.DONE;
				state = newState;
				mElastic.changeElasticState(state, isRotated);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL is handled like a release, so an interrupted drag past the threshold
			// still starts a refresh.
			isDragging = false;
			if (state == IPullDownElastic.RELEASE_To_REFRESH) {
				state = IPullDownElastic.REFRESHING;
				mElastic.changeElasticState(state, false);
				// Margin 0 keeps the full header showing during the refresh, until finishRefresh
				// hides it again.
				setHeaderTopMargin(0);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else if (state == IPullDownElastic.PULL_To_REFRESH) {
				state = IPullDownElastic.DONE;
				mElastic.changeElasticState(state, false);
				setHeaderTopMargin(-mHeaderHeight);
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	// 内容是否已经滚动到顶部
	private boolean isContentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		// Child 1 is the first view after the header that setPullDownElastic put at index 0; with
		// no content, the container counts as at top.
		return content == null || content.getScrollY() <= 0;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = topMargin;
		mHeader.setLayoutParams(lp);
	}
}
