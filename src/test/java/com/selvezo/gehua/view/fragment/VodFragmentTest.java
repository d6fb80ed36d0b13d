/*
 * Robolectric tests of the VOD tab. moviesPage() switches MainActivity to the tab, checks the five
 * catalogue buttons in order and searches the child fragments for the CommonUIFragment of
 * catalogue 201 whose grid has an adapter. The tests then page that grid by simulating a scroll to
 * its end, apply filters and tap an item. One test covers the no-network panel. Request checks
 * count only what Backend recorded after an index saved before each step.
 */
package com.selvezo.gehua.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.view.activity.MainActivity;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.player.VodPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VodFragmentTest {

	/**
	 * Set for each test, so Shell.started can read the intents started from this activity.
	 */
	private MainActivity main;

	/** Opens the VOD tab and returns the page of its first catalogue (电影, 201) once its grid is filled. */
	private View moviesPage() {
		main = Shell.main();
		((RadioButton) main.findViewById(R.id.vod_btn_tab)).performClick();
		VodFragment vod = Shell.fragment(main, VodFragment.class);
		RadioGroup tabs = (RadioGroup) vod.getView().findViewById(R.id.rg_nav_content);
		Host.waitUntil(() -> tabs.getChildCount() == 5, 30000);
		String[] names = { "电影", "电视剧", "少儿", "纪录片", "综艺" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
		}
		// A lambda cannot assign a local variable, so the found page is passed out through this
		// one-element array.
		final View[] page = new View[1];
		Host.waitUntil(() -> {
			for (android.support.v4.app.Fragment f : vod.getChildFragmentManager().getFragments()) {
				if (f instanceof CommonUIFragment && "201".equals(f.getArguments().getString("arg")) && f.getView() != null
						&& ((GridView) f.getView().findViewById(R.id.data_list_common)).getAdapter() != null) {
					page[0] = f.getView();
					return true;
				}
			}
			return false;
		}, 30000);
		return page[0];
	}

	/** The person scrolls the grid to its end and lets go. */
	private static void scrollToEnd(GridView grid) throws Exception {
		// Selecting the last item, then measuring and laying out at 480 by 800, brings the end of
		// the grid on screen before the scroll is reported as stopped.
		grid.setSelection(grid.getCount() - 1);
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		// The grid's own scroll listener is read from AbsListView's private mOnScrollListener
		// field and told that scrolling has become idle, as it is when a drag ends.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(grid)).onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void catalogueGridShowsTwelveAndLoadsTheNextPageAtTheEnd() throws Exception {
		View page = moviesPage();
		GridView grid = (GridView) page.findViewById(R.id.data_list_common);
		// The first page holds 12 items; reaching the end asks getAssetList for curPage 2 of
		// catalogue 201, which adds two more for 14 in all.
		assertEquals(12, grid.getAdapter().getCount());
		int from = Backend.requests().size();
		scrollToEnd(grid);
		Shell.waitAsked(from, "/msis/getAssetList", h -> "201".equals(h.params.get("catalogId")) && "2".equals(h.params.get("curPage")));
		Host.waitUntil(() -> grid.getAdapter().getCount() == 14, 30000);
		// a short page was the last one: at the end again nothing more is asked for
		from = Backend.requests().size();
		scrollToEnd(grid);
		// The end of the list is signalled only by this toast, and no getAssetList request appears
		// after from.
		assertEquals("无数据加载...", ShadowToast.getTextOfLatestToast());
		assertTrue(!Shell.asked(from, "/msis/getAssetList", h -> true));
	}

	@Test
	public void withoutNetworkTheNoNetworkPanelShowsAndItsButtonReloads() {
		VodFragment vod;
		View panel;
		// The network is off only while the tab first loads; the finally block restores it even if
		// the wait for the panel fails.
		Shell.network(false);
		try {
			main = Shell.main();
			((RadioButton) main.findViewById(R.id.vod_btn_tab)).performClick();
			vod = Shell.fragment(main, VodFragment.class);
			panel = vod.getView().findViewById(R.id.Relative_NoInter);
			final View shown = panel;
			Host.waitUntil(() -> shown.getVisibility() == View.VISIBLE, 30000);
		} finally {
			Shell.network(true);
		}
		// With the network back, the reload button brings back all five catalogue tabs and hides
		// the panel.
		vod.getView().findViewById(R.id.Button_wifi).performClick();
		RadioGroup tabs = (RadioGroup) vod.getView().findViewById(R.id.rg_nav_content);
		Host.waitUntil(() -> tabs.getChildCount() == 5, 30000);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void filtersNarrowTheGridByTypeAndOrigin() {
		View page = moviesPage();
		GridView grid = (GridView) page.findViewById(R.id.data_list_common);
		// Opening the filter shows three groups: four types, three origins and four years.
		page.findViewById(R.id.text_shaixuan).performClick();
		RadioGroup types = (RadioGroup) page.findViewById(R.id.common_ui_group1);
		RadioGroup origins = (RadioGroup) page.findViewById(R.id.common_ui_group2);
		RadioGroup years = (RadioGroup) page.findViewById(R.id.common_ui_group3);
		Host.waitUntil(() -> types.getChildCount() == 4 && origins.getChildCount() == 3 && years.getChildCount() == 4, 30000);
		assertEquals(View.VISIBLE, page.findViewById(R.id.horizontal).getVisibility());

		assertEquals("喜剧", ((RadioButton) types.getChildAt(2)).getText().toString());
		types.getChildAt(2).performClick();
		// Choosing 喜剧 narrows the 12 items to 4; adding 内地 narrows them to 3 and shows a chip for
		// that origin.
		Host.waitUntil(() -> grid.getAdapter().getCount() == 4, 30000);

		assertEquals("内地", ((RadioButton) origins.getChildAt(1)).getText().toString());
		origins.getChildAt(1).performClick();
		Host.waitUntil(() -> grid.getAdapter().getCount() == 3, 30000);
		assertEquals(View.VISIBLE, page.findViewById(R.id.text_diqu_radio_btn).getVisibility());

		// taking the origin chip off shows the four comedies again
		page.findViewById(R.id.text_diqu_radio_btn).performClick();
		Host.waitUntil(() -> grid.getAdapter().getCount() == 4, 30000);
	}

	@Test
	public void aGridTapOpensTheVodPlayer() {
		View page = moviesPage();
		GridView grid = (GridView) page.findViewById(R.id.data_list_common);
		// Row 1 is R1002; the intent carries the catalogue id 201 as columnID and the path 点播 and
		// 电影.
		Shell.tapRow(grid, 1);
		Intent player = Shell.started(main);
		assertEquals(VodPlayerActivity.class.getName(), player.getComponent().getClassName());
		AssetList asset = (AssetList) player.getBundleExtra("bundle").getSerializable("assetlist");
		assertEquals("R1002", asset.getResourceCode());
		assertEquals("201", player.getStringExtra("columnID"));
		assertEquals("点播", player.getStringExtra("lujing1"));
		assertEquals("电影", player.getStringExtra("lujing2"));
		assertTrue(player.getStringExtra("Platform").equals("0"));
	}
}
