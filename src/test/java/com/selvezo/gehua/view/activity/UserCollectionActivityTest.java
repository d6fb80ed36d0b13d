/*
 * Tests the favourites screen. setUp adds three favourites for a new user at the backend, logs in
 * from the My tab and opens UserCollectionActivity. It then waits until the grid shows all three,
 * so every test starts from that grid. The tests open the player from a favourite, delete one
 * selected favourite and then the rest by select-all, or deselect one after select-all.
 * favourites() reads the backend's list back to check what was actually removed.
 */
package com.selvezo.gehua.view.activity;

import static com.selvezo.gehua.view.activity.Account.click;
import static com.selvezo.gehua.view.activity.Account.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.player.VodPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserCollectionActivityTest {
	/**
	 * Screen under test, set in setUp once its grid holds three items.
	 */
	private UserCollectionActivity c;
	/**
	 * The two strings passed to login; index 0 is also the userName in direct backend calls.
	 */
	private String[] user;

	@Before
	public void setUp() {
		Account.reset();
		user = Account.newUser();
		for (String code : new String[] { "R1001", "R1015", "R1021" }) {
			Account.get("/userCenter/addFavorite?userName=" + user[0] + "&resourceCode=" + code);
		}
		ActivityController<MainActivity> main = Account.myTab();
		Account.login(main, user[0], user[1]);
		Account.cancel();
		click(main.get(), R.id.row1_layout3);
		c = Account.next(main.get(), UserCollectionActivity.class).get();
		// Loading is polled for up to 10000 ms.
		Host.waitUntil(() -> grid().getAdapter().getCount() == 3, 10000);
	}

	private GridView grid() {
		return (GridView) c.findViewById(R.id.data_list);
	}

	/**
	 * Builds each row's view fresh from the adapter and matches it by its download_name text; a
	 * title that is not found throws an AssertionError naming it.
	 */
	private View item(String name) {
		ListAdapter a = grid().getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View v = a.getView(i, null, grid());
			if (name.equals(((TextView) v.findViewById(R.id.download_name)).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no " + name);
	}

	private String favourites() {
		// The backend's favourites JSON for the user, read directly so that checks see the
		// server's state rather than the grid.
		return Account.get("/userCenter/getFavorite?userName=" + user[0] + "&userCode=" + Session.getInstance().getUserCode());
	}

	@Test
	public void tapOpensThePlayerWithTheFavourite() {
		item("宫廷往事").performClick();
		Intent play = shadowOf(c).getNextStartedActivity();
		assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
		AssetList asset = (AssetList) play.getBundleExtra("bundle").getSerializable("assetlist");
		assertEquals("R1015", asset.getResourceCode());
		assertEquals("0", play.getStringExtra("LiveVod"));
		assertEquals("0", play.getStringExtra("Platform"));
		assertEquals("收藏", play.getStringExtra("lujing1"));
		// Requests made before the player is built are skipped when looking for its getPlayURL
		// call, which must carry asset A101501 for R1015.
		int from = Backend.requests().size();
		ActivityController<VodPlayerActivity> player = Robolectric.buildActivity(VodPlayerActivity.class, play).setup();
		Host.waitUntil(() -> Account.sent(from, "/msis/getPlayURL", "assetID", "A101501") && VodPlayerActivity.videoView.isPlaying(), 10000);
		// The player is taken through pause, stop and destroy before the test ends.
		player.pause().stop().destroy();
	}

	@Test
	public void editDeletesTheSelectedThenSelectAllDeletesTheRest() {
		click(c, R.id.edit_text);
		assertEquals(View.VISIBLE, c.findViewById(R.id.select_delect_layout).getVisibility());
		// Delete with nothing selected only shows the select_delete_video_collection toast.
		click(c, R.id.delete_all);
		assertEquals(c.getString(R.string.select_delete_video_collection), Account.toast());

		item("长城之战").findViewById(R.id.click_view).performClick();
		// The delete label carries the selection count: one selected item gives 删除(1).
		assertEquals("删除(1)", text(c, R.id.delete_all));
		click(c, R.id.delete_all);
		Host.waitUntil(() -> Account.sent("/delFavorite", "resourceCode", "R1001"), 10000);
		assertEquals(2, grid().getAdapter().getCount());
		assertTrue(!favourites().contains("R1001") && favourites().contains("R1015"));

		click(c, R.id.edit_all);
		assertEquals("删除(2)", text(c, R.id.delete_all));
		click(c, R.id.delete_all);
		// Deleting all sends delFavorite for the user with an empty resourceCode; the wait also
		// needs the grid to be empty.
		Host.waitUntil(() -> Account.sent("/delFavorite", "userName", user[0]) && "".equals(Account.last("/delFavorite").params.get("resourceCode"))
				&& grid().getAdapter().getCount() == 0, 10000);
		assertTrue(favourites().contains("\"favorite\":[]"));
		// After the last item goes, the edit bar is hidden again.
		assertEquals(View.GONE, c.findViewById(R.id.select_delect_layout).getVisibility());
	}

	@Test
	public void selectAllThenDeselectingOneKeepsIt() {
		click(c, R.id.edit_text);
		click(c, R.id.edit_all);
		// A tap on a row after select-all clears that row's selection, so the count drops from 3
		// to 2 and 长城之战 (R1001) survives.
		item("长城之战").findViewById(R.id.click_view).performClick();
		assertEquals("删除(2)", text(c, R.id.delete_all));
		click(c, R.id.delete_all);
		Host.waitUntil(() -> !favourites().contains("R1015") && !favourites().contains("R1021"), 10000);
		assertEquals(1, grid().getAdapter().getCount());
		assertTrue(favourites().contains("R1001"));
	}
}
