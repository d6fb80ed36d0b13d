/*
 * Adds nothing to VideoView: each of the three constructors passes its arguments straight to the
 * matching one, and the two-argument form lets layouts inflate it.
 */
package com.selvezo.gehua.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The system VideoView used by the local video player.
 */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
