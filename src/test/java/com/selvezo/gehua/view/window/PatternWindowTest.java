package com.selvezo.gehua.view.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.view.activity.MainActivity;
import com.selvezo.gehua.view.fragment.HomeFragment;
import com.selvezo.gehua.view.module.widget.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The VR popup as Home's hot VR rows open it when the VR app is on the phone. (Its invite mode
 * is followed into the contact list by view.activity.PhoneNumberListTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class PatternWindowTest {

	@Test
	public void hotVrRowOpensThePopupAndSoloModeStartsTheVrAppWithTheChannelsPlayUrl() {
		Shell.installVrApp(3);
		MainActivity main = Shell.main();
		MyListView vr = (MyListView) Shell.fragment(main, HomeFragment.class).getView().findViewById(R.id.home_live_list_vr);
		// Two hot VR rows.
		Shell.rows(vr, 2);
		Shell.tapRow(vr, 0);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window instanceof PatternWindow);
		assertTrue(window.isShowing());

		// The first option is solo mode: Pattern "0" and no room number.
		window.getContentView().findViewById(R.id.Linear_vr1).performClick();
		Intent app = Shell.started(main);
		assertEquals("com.vr.activity", app.getComponent().getPackageName());
		assertEquals("0", app.getStringExtra("Pattern"));
		assertEquals("", app.getStringExtra("roomNumber"));
		// the hot VR rows are the carousel's channels 1 and 2: the first is 北京卫视高清 (CH002)
		String url = app.getStringExtra("LiveUrl");
		assertTrue(url, url.contains("/msis/getPlayURL?") && url.contains("resourceCode=LCH002") && url.contains("playType=2"));
	}
}
