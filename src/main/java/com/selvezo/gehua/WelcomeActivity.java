/*
 * Acts as a splash screen that shows the welcome layout and cancels notification 1 if the message
 * service's manager exists. After a 3-second sleep on a worker thread, it posts a message to a
 * handler, which opens the guide screen on first use, otherwise the main screen, and then closes
 * the splash.
 */
package com.selvezo.gehua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.service.MessageService;
import com.selvezo.gehua.view.activity.GuideActivity;
import com.selvezo.gehua.view.activity.MainActivity;
import com.alnonia.tracker.AlnoniaWebDissector;

public class WelcomeActivity extends Activity {
	
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlnoniaWebDissector.getInstance().setApplication(getApplication());
	
		setContentView(R.layout.activity_welcome);
		mContext = this;
		
		if (null != MessageService.nm) {
			MessageService.nm.cancel(1);
		}

		//延时3s后打开主页
		new Thread(new Runnable() {
			
			
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					Message msg = new Message();
					handler.sendMessage(msg);

				} catch (InterruptedException e) {
					// If interrupted, no message is sent, so the splash never navigates away.
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 用户已按返回离开欢迎页时不再打开下一页
			if (isFinishing()) {
				return;
			}
			//检查是否首次使用
			SharedPreferences sp  = getSharedPreferences("config", MODE_PRIVATE);
			// A missing key defaults to true, so a fresh install counts as first use.
			boolean isfirst = sp.getBoolean("isFirst", true);
			if(isfirst){//首次使用
				Intent intent = new Intent(WelcomeActivity.this,GuideActivity.class);
				
				startActivity(intent);
				
			}else{//不是首次
				Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
				startActivity(intent);
				
			}
			// Finishing removes the splash from the back stack.
			finish();
		}

		
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}

}
