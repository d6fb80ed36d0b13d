/*
 * Builds the pull-down header from the refresh_top_item layout and drives its arrow, progress bar,
 * tip text and last-update text for each refresh state. PullDownScrollView calls
 * changeElasticState whenever the state changes and says whether the arrow should animate. This
 * class turns that call into visibility changes, a 250 ms arrow flip and a tip string from
 * resources. The two rotation animations are built once and reused.
 */
package com.selvezo.gehua.view.module.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;

/**
 * <p>
 * 下拉弹性头部的实现：布局 refresh_top_item（箭头、进度条、提示文字、上次刷新时间）
 * </p>
 */
public class PullDownElasticImp implements IPullDownElastic {

	private View refreshTopView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private Context mContext;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;

	public PullDownElasticImp(Context context) {
		mContext = context;
		// Inflated with a null parent, so no layout params are attached; PullDownScrollView adds
		// the view later with its own params.
		refreshTopView = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, null);
		arrowImageView = (ImageView) refreshTopView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) refreshTopView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) refreshTopView.findViewById(R.id.refresh_hint);
		lastUpdatedTextView = (TextView) refreshTopView.findViewById(R.id.refresh_time);

		// Turns the arrow from 0 to -180 degrees about its centre, and fillAfter holds the turned
		// position afterwards; the reverse flip below goes from -180 back to 0.
		mFlipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);
	}

	@Override
	public void setTips(String tips) {
		tipsTextView.setText(tips);
	}

	@Override
	public void setLastUpdateText(String lastUpdateText) {
		lastUpdatedTextView.setText(lastUpdateText);
	}

	@Override
	public void showArrow(int visible) {
		arrowImageView.setVisibility(visible);
	}

	@Override
	public void showProgressBar(int visible) {
		progressBar.setVisibility(visible);
	}

	@Override
	public void showLastUpdate(int visible) {
		lastUpdatedTextView.setVisibility(visible);
	}

	@Override
	public void changeElasticState(int state, boolean isRotated) {
		switch (state) {
		case RELEASE_To_REFRESH:
			showArrow(View.VISIBLE);
			showProgressBar(View.GONE);
			if (isRotated) {
				clearAnimation();
				startAnimation(mFlipAnimation);
			}
			setTips(mContext.getString(R.string.release_to_refresh));
			break;
		case PULL_To_REFRESH:
			showArrow(View.VISIBLE);
			showProgressBar(View.GONE);
			if (isRotated) {
				clearAnimation();
				startAnimation(mReverseFlipAnimation);
			}
			setTips(mContext.getString(R.string.pull_to_refresh));
			break;
		case REFRESHING:
			// clearAnimation drops the rotation that fillAfter held, so the arrow is unturned when
			// DONE shows it again.
			clearAnimation();
			showArrow(View.GONE);
			showProgressBar(View.VISIBLE);
			setTips(mContext.getString(R.string.refreshing));
			break;
		case DONE:
			clearAnimation();
			showArrow(View.VISIBLE);
			showProgressBar(View.GONE);
			setTips(mContext.getString(R.string.pull_to_refresh));
			// Shows the last-update line only when it holds text, for example after finishRefresh
			// has passed a non-empty string; an empty string hides it.
			showLastUpdate(lastUpdatedTextView.getText().length() > 0 ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void startAnimation(Animation animation) {
		arrowImageView.startAnimation(animation);
	}

	@Override
	public void clearAnimation() {
		arrowImageView.clearAnimation();
	}

	@Override
	public View getElasticLayout() {
		return refreshTopView;
	}

	@Override
	public int getElasticHeight() {
		// Read from a dimension resource in pixels; PullDownScrollView uses it as both the header
		// height and the pull distance needed to reach RELEASE_To_REFRESH.
		return mContext.getResources().getDimensionPixelSize(R.dimen.test_refresh_height);
	}
}
