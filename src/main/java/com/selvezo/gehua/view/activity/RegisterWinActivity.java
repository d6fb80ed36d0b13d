/*
 * Shows the screen that follows registration. One button closes it and the other opens
 * BindSetUpActivity; page views and heartbeats are reported to the tracker on resume and pause.
 */
package com.selvezo.gehua.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.BaseActivity;
import com.alnonia.tracker.AlnoniaWebDissector;

public class RegisterWinActivity extends BaseActivity{
	private Button login,bind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_win_register);
		login=(Button) findViewById(R.id.btnRegister_win);
		bind=(Button) findViewById(R.id.btnRegister_bind);
		// The activity itself is the click listener, using the onClick it overrides from
		// BaseActivity.
		login.setOnClickListener(this);
		bind.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The base class handles each click first, then the two button ids are checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnRegister_win:
            // Closes this screen and returns to the previous one.
            finish();			
			break;
		case R.id.btnRegister_bind:
			// The binding screen opens on top and this screen stays in the back stack.
			startActivity(new Intent(this, BindSetUpActivity.class));
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		AlnoniaWebDissector.getInstance().trackPageView(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}
