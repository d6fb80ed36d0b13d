package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.galtedex.ott.phone.gehua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerBenDiTest {

	/** J12: a video of the local list (LocalVideoFragment's extras) plays in the system video view. */
	@Test
	public void localVideoPlays() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerBenDi.class);
		intent.putExtra("playUrl", "/sdcard/Movies/holiday.mp4");
		intent.putExtra("assertTitle", "holiday");
		VideoPlayerBenDi player = Robolectric.buildActivity(VideoPlayerBenDi.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView_bendi));
		assertEquals("/sdcard/Movies/holiday.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}
}
