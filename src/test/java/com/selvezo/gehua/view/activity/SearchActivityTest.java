/*
 * Tests the search screen against the backend. Tapping a hot word fills the edit box, puts the
 * word first in the history grid and shows three results. A typed keyword and a stored history
 * word also search. An empty keyword gives a no-results toast and hides the result grid. A tap on
 * a result must start VodPlayerActivity with the chosen asset in a bundle, plus lujing1 and
 * lujing2 extras naming the path the search came by.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.player.VodPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/** The search screen as the title bar's search icon opens it. */
	private static SearchActivity open() {
		Shell.main();
		return Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
	}

	private static Intent player(SearchActivity search) {
		Intent i = Shell.started(search);
		// Fails at once if the started activity is not the VOD player, so callers can go on to
		// read its extras.
		assertEquals(VodPlayerActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void hotWordGoesIntoHistoryShowsResultsAndATapOpensThePlayer() {
		SearchActivity search = open();
		ListView hot = (ListView) search.findViewById(R.id.search_gridview_resou);
		Shell.rows(hot, 6);
		// Row 4 of six is checked and then tapped, so the history grid and the edit box must both
		// hold that same word.
		assertEquals("王刚", hot.getAdapter().getItem(4));
		Shell.tapRow(hot, 4);

		GridView history = (GridView) search.findViewById(R.id.search_gridview_lishi);
		assertEquals("王刚", history.getAdapter().getItem(0));
		assertEquals("王刚", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
		GridView results = (GridView) search.findViewById(R.id.ListSearch);
		Shell.rows(results, 3);
		assertEquals(3, results.getAdapter().getCount());
		assertEquals(View.VISIBLE, results.getVisibility());

		Shell.tapRow(results, 0);
		Intent i = player(search);
		assertEquals("R1001", ((AssetList) i.getBundleExtra("bundle").getSerializable("assetlist")).getResourceCode());
		// lujing1 is the same for every search; lujing2 tells the hot-word path apart from the
		// history path checked in the next test.
		assertEquals("搜索", i.getStringExtra("lujing1"));
		assertEquals("热门搜索", i.getStringExtra("lujing2"));
	}

	@Test
	public void typedKeywordAndHistoryWordSearch() {
		// Stores one word under "name" in the preferences file "test" before the screen opens;
		// after the typed search the history grid must hold exactly one entry.
		RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
				.putStringSet("name", Collections.singleton("长城之战")).commit();
		SearchActivity search = open();
		GridView results = (GridView) search.findViewById(R.id.ListSearch);

		((EditText) search.findViewById(R.id.search_edit)).setText("宫廷");
		search.findViewById(R.id.search_Btn).performClick();
		// The typed search is awaited by polling for an adapter with one result, for up to 30000
		// ms.
		Host.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1, 30000);

		GridView history = (GridView) search.findViewById(R.id.search_gridview_lishi);
		assertEquals(1, history.getAdapter().getCount());
		// The current adapter is kept so that the history search counts as done once the grid
		// holds a different adapter object.
		final Object before = results.getAdapter();
		Shell.tapRow(history, 0);
		Host.waitUntil(() -> results.getAdapter() != before, 30000);
		Shell.tapRow(results, 0);
		Intent i = player(search);
		assertEquals("R1001", ((AssetList) i.getBundleExtra("bundle").getSerializable("assetlist")).getResourceCode());
		assertEquals("历史搜索", i.getStringExtra("lujing2"));
	}

	@Test
	public void emptyKeywordFindsNothing() {
		SearchActivity search = open();
		// Request count before the tap; waitAsked looks from here for a getRecsearch request whose
		// keyWord is empty.
		int from = Backend.requests().size();
		search.findViewById(R.id.search_Btn).performClick();
		Shell.waitAsked(from, "/msis/getRecsearch", h -> "".equals(h.params.get("keyWord")));
		Host.waitUntil(() -> "查询无内容".equals(ShadowToast.getTextOfLatestToast()), 30000);
		// With nothing found, ListSearch is GONE and relative_search is VISIBLE.
		assertEquals(View.GONE, search.findViewById(R.id.ListSearch).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.relative_search).getVisibility());
	}
}
