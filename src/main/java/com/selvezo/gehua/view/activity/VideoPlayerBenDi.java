/*
 * Plays one video full-screen without a title bar: the playUrl and assertTitle extras come from
 * the starting Intent, a toast shows both, and MyVideoView gets the parsed URI and a
 * MediaController and starts at once.
 */
package com.selvezo.gehua.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.utils.IDFToast;
import com.selvezo.gehua.view.live.MyVideoView;

public class VideoPlayerBenDi extends Activity {

	private MyVideoView videoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// requestWindowFeature has to come before setContentView, because window features can't be
		// requested once content is set.
		this.setContentView(R.layout.bendi_video_player);
		
		Intent intent=getIntent();
		
		String playUrl=intent.getStringExtra("playUrl");
		
		String assertTitle=intent.getStringExtra("assertTitle");
		
		videoView=(MyVideoView)findViewById(R.id.videoView_bendi);
		
		 videoView.setMediaController(new MediaController(this));

		 Uri videoUri = Uri.parse(playUrl);// 设置视频路径

		 IDFToast.makeTextLong(this, playUrl+assertTitle);
		 
		 videoView.setVideoURI(videoUri);
		
	     videoView.start();
		
	}
	
	

}
