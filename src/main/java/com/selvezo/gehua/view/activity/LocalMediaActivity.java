/*
 * Pairs a two-page ViewPager with a radio group: page 0 is music and page 1 is pictures. Tapping
 * music or image moves the pager, and each page change checks the matching radio button, so the
 * two stay in step whichever one the user moves.
 */
package com.selvezo.gehua.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.fragment.LocalImageFragment;
import com.selvezo.gehua.view.fragment.LocalMusicFragment;
import com.selvezo.gehua.view.fragment.LocalVideoFragment;

/**
 * 本地文件: tabs for the phone's videos, music and pictures. Music and pictures are pages of this
 * screen; the video list is a screen of its own.
 */
public class LocalMediaActivity extends FragmentActivity implements View.OnClickListener {

	private ViewPager mPager;
	private RadioGroup radio_group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localfile);
		findViewById(R.id.common_title_back).setOnClickListener(this);
		findViewById(R.id.video).setOnClickListener(this);
		findViewById(R.id.music).setOnClickListener(this);
		findViewById(R.id.image).setOnClickListener(this);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		mPager = (ViewPager) findViewById(R.id.mPager);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Position 0 gives music and any other position gives pictures; getCount of 2
				// keeps positions to 0 and 1.
				return position == 0 ? new LocalMusicFragment() : new LocalImageFragment();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A page reached by swiping needs its radio button checked here; a tap already
				// checked it.
				radio_group.check(position == 0 ? R.id.music : R.id.image);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_title_back) {
			finish();
		} else if (id == R.id.video) {
			startActivity(new Intent(this, LocalVideoFragment.class));
			// Tapping the video button checks it. Re-checking the current page's button puts the
			// selection back, so the strip matches the visible page when the user returns.
			radio_group.check(mPager.getCurrentItem() == 0 ? R.id.music : R.id.image);
		} else if (id == R.id.music) {
			mPager.setCurrentItem(0);
		} else if (id == R.id.image) {
			mPager.setCurrentItem(1);
		}
	}
}
