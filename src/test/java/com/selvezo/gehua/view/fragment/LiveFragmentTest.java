/*
 * Robolectric test of the live tab. It switches MainActivity to that tab and waits for six
 * category buttons. It then reads the channel list of a category page, which page() finds among
 * LiveFragment's child fragments, and checks the intent that a channel tap starts.
 */
package com.selvezo.gehua.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.view.activity.MainActivity;
import com.selvezo.gehua.view.live.LivePlayerActivity;

import io.selvezo.player.module.ChannelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

	/** The channel list of the category page with this channel type, once its programmes are in. */
	private static ListView page(LiveFragment live, final String type) {
		// A lambda cannot assign a local variable, so the found list is passed out through this
		// one-element array.
		final ListView[] found = new ListView[1];
		Host.waitUntil(() -> {
			for (android.support.v4.app.Fragment f : live.getChildFragmentManager().getFragments()) {
				// A page matches when it is a LiveListFragment whose arg is the wanted channel
				// type and whose view exists; the adapter check below then skips a page that is
				// created but not yet filled.
				if (f instanceof LiveListFragment && type.equals(f.getArguments().getString("arg")) && f.getView() != null) {
					ListView list = (ListView) f.getView().findViewById(R.id.live_list);
					if (list.getAdapter() != null) {
						found[0] = list;
						return true;
					}
				}
			}
			return false;
		}, 30000);
		return found[0];
	}

	@Test
	public void categoryTabsListChannelsWithTheirProgrammesAndATapOpensTheLivePlayer() {
		MainActivity main = Shell.main();
		((RadioButton) main.findViewById(R.id.live_btn_tab)).performClick();
		LiveFragment live = Shell.fragment(main, LiveFragment.class);
		RadioGroup tabs = (RadioGroup) live.getView().findViewById(R.id.rg_nav_content_live);
		Host.waitUntil(() -> tabs.getChildCount() == 6, 30000);
		assertEquals("央视", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("热门", ((RadioButton) tabs.getChildAt(5)).getText().toString());

		// 央视 (1001): CCTV-1, CCTV-5, CCTV-6, CCTV-13, CCTV-少儿, each with its current programme
		ListView cctv = page(live, "1001");
		assertEquals(5, cctv.getAdapter().getCount());
		View row = cctv.getAdapter().getView(0, null, cctv);
		assertEquals("CCTV-1综合", ((TextView) row.findViewById(R.id.live_item_text_tvtitle)).getText().toString());
		String programme = ((TextView) row.findViewById(R.id.live_item_text_title)).getText().toString();
		// The current programme must be filled in, neither empty nor the placeholder 暂无节目单.
		assertFalse(programme.isEmpty() || programme.equals("暂无节目单"));

		// Tapping the second category moves the pager to index 1, the page for 1002, which also
		// holds five channels.
		tabs.getChildAt(1).performClick();
		ViewPager pager = (ViewPager) live.getView().findViewById(R.id.mViewPager_live);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(5, page(live, "1002").getAdapter().getCount());

		// The list taken from page 1001 is still used after the switch; its row 2 is CCTV-6, the
		// third channel.
		Shell.tapRow(cctv, 2);
		Intent player = Shell.started(main);
		assertEquals(LivePlayerActivity.class.getName(), player.getComponent().getClassName());
		ChannelInfo channel = (ChannelInfo) player.getBundleExtra("bundle").getSerializable("assetlist");
		assertEquals("CCTV-6电影", channel.getChannelName());
		assertNotNull(channel.getLiveTitle());
		assertFalse(channel.getLiveTitle().isEmpty());
		assertEquals("1", player.getStringExtra("LiveVod"));
		// lujing1 names the tab and lujing2 the category the channel was tapped in.
		assertEquals("直播/回看", player.getStringExtra("lujing1"));
		assertEquals("央视", player.getStringExtra("lujing2"));
	}
}
