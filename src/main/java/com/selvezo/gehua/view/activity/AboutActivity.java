/*
 * Shows the installed package's version name after the version_name label; back_button closes the
 * screen.
 */
package com.selvezo.gehua.view.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.BaseActivity;

/**
 * 关于: the logo and the installed version name.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// Passing this as the listener requires BaseActivity to implement View.OnClickListener;
		// the click is handled in onClick below.
		findViewById(R.id.back_button).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText(R.string.setup_item_about);

		// If the package lookup fails, this stays empty and only the label is shown.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView tv_versionname = (TextView) findViewById(R.id.tv_versionname);
		tv_versionname.setText(getString(R.string.version_name) + versionName);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.back_button) {
			finish();
		}
	}
}
