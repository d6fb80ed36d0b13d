/*
 * Shows a first-run introduction as three full-screen image pages in a ViewPager with three dot
 * indicators. initUI must run before initData, because initData attaches the adapter and page
 * listener to views that initUI looks up. On the last page a button appears. Tapping it opens
 * MainActivity, stores isFirst as false in the config preferences and closes this screen.
 */
package com.selvezo.gehua.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galtedex.ott.phone.gehua.R;
import com.alnonia.tracker.AlnoniaWebDissector;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	/**
	 * Drawables for the pages, in order. guides gets one ImageView per entry, so this array's
	 * length sets the page count.
	 */
	private int[] pager = { R.drawable.default_android_1,
			R.drawable.default_android_2, R.drawable.default_android_3 };
	private ViewPager vp_guide;
	private RelativeLayout rl_button;
	private ImageView iv1, iv2, iv3;
	private MyPagerAdapter myAdapter = new MyPagerAdapter();
	private List<View> guides = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		initUI();
		initData();
	}

	private void initData() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The screen size is only printed; the pages are not sized from it.
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		System.out.println(screenWidth + "--" + screenHeight);
		for (int i = 0; i < pager.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(pager[i]);
			guides.add(iv);
		}
		vp_guide.setAdapter(myAdapter);
		vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions are fixed for three pages: only page 2 shows the start button, and the
				// dot for the current page is highlighted. The listener fires only when the page
				// changes, so this code does not set the dots until the first swipe.
				if (position == 2) {
					rl_button.setVisibility(View.VISIBLE);
					iv1.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_gray_24));
					iv2.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_gray_24));
					iv3.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_display_24));
				} else if (position == 1) {
					rl_button.setVisibility(View.GONE);
					iv1.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_gray_24));
					iv2.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_display_24));
					iv3.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_gray_24));
				} else if (position == 0) {
					rl_button.setVisibility(View.GONE);
					iv1.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_display_24));
					iv2.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_gray_24));
					iv3.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_gray_24));
				}
			}
		});

	}

	private void initUI() {
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		iv1 = (ImageView) findViewById(R.id.iv_point1);
		iv2 = (ImageView) findViewById(R.id.iv_point2);
		iv3 = (ImageView) findViewById(R.id.iv_point3);
		rl_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this, MainActivity.class);
				startActivity(intent);
				// Written after MainActivity is started. commit() writes synchronously, and
				// finish() then closes the guide.
				SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isFirst", false);
				editor.commit();
				finish();
			}
		});
	}

	/**
	 * Serves the prebuilt views in guides rather than creating new ones. instantiateItem adds the
	 * stored view and returns it as the page key, so isViewFromObject compares by identity.
	 * destroyItem removes that same view, so it can be added again when the page comes back.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guides.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(guides.get(position));
			return guides.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(guides.get(position));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page view each time the guide resumes; onPause sends a heartbeat to pair with it.
		AlnoniaWebDissector.getInstance().trackPageView(GuideActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlnoniaWebDissector.getInstance().trackHeartBeat();
	}
}
