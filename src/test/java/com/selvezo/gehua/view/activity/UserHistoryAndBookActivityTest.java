/*
 * Robolectric tests of the viewing history. Each test starts from a reset backend and a new user
 * with four titles recorded through the server's bookmark endpoint, then signs that user in on the
 * My tab. openHistory taps the history entry, takes the activity the tap started and waits until
 * its grid holds all four rows. row builds an adapter row directly so its fields can be read. The
 * tests tap the grid, the edit toggle and the delete button, then check the grid count and what
 * the server's getBookMark still returns through history().
 */
package com.selvezo.gehua.view.activity;

import static com.selvezo.gehua.view.activity.Account.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.module.vod.AssetList;
import com.selvezo.gehua.view.player.PlayerHost;
import com.selvezo.gehua.view.player.VodPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserHistoryAndBookActivityTest {
	/**
	 * Controller of the main screen, rebuilt and signed in by setUp for each test.
	 */
	private ActivityController<MainActivity> main;
	/**
	 * Name and password from Account.newUser, used as user[0] and user[1].
	 */
	private String[] user;

	/** What the player sends when one leaves it (VodPlayerActivity.addHistory), oldest first. */
	private void watched(String code, String name, int seconds) {
		// Only the title goes through Account.enc; the resource code and the position in seconds
		// are joined into the query as they are.
		Account.get("/userCenter/addBookMark?userName=" + user[0] + "&resourceCode=" + code + "&historyName="
				+ Account.enc(name) + "&bookMark=" + seconds);
	}

	@Before
	public void setUp() {
		// The reset comes first so the four records below are the only history, which the counts
		// of four and three depend on.
		Account.reset();
		user = Account.newUser();
		// Order matters: R1001 is recorded last, so it is newest and comes first in both the strip
		// and the grid; R101503's 1800 seconds shows as 00:30:00 and R1001's 65 seconds as
		// 00:01:05.
		watched("R1002", "城市猎人", 10);
		watched("R1003", "开心假期", 20);
		watched("R101503", "宫廷往事", 1800);
		watched("R1001", "长城之战", 65);
		main = Account.myTab();
		Account.login(main, user[0], user[1]);
		Account.cancel();
	}

	private static View row(GridView grid, int i) {
		// Asks the adapter for a new view with no convertView, so the row reflects the current
		// data even though the grid was never laid out.
		return grid.getAdapter().getView(i, null, grid);
	}

	/** The history as the My tab opens it, once its four rows are there. */
	private UserHistoryAndBookActivity openHistory() {
		// Taps the history entry on the My tab and takes the activity that the tap started.
		click(main.get(), R.id.linear_history);
		UserHistoryAndBookActivity h = Account.next(main.get(), UserHistoryAndBookActivity.class).get();
		// Rows arrive asynchronously, so every later row lookup depends on this wait for all four,
		// limited to 10000 ms.
		Host.waitUntil(() -> ((GridView) h.findViewById(R.id.data_list)).getAdapter().getCount() == 4, 10000);
		return h;
	}

	private String history() {
		// The user code is read from Session, so this query only works once setUp has signed in.
		return Account.get("/userCenter/getBookMark?userName=" + user[0] + "&userCode=" + Session.getInstance().getUserCode());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void myTabShowsTheLastThreeAndOpensTheHistory() {
		// The strip holds three of the four titles, newest first: index 0 is R1001 and index 2 is
		// R1003, so R1002, the oldest, is left out.
		GridView strip = (GridView) main.get().findViewById(R.id.GridView_history);
		// The adapter can still be null before the strip has loaded, hence the null check before
		// the count.
		Host.waitUntil(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 3, 10000);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals("长城之战_01", text(row(strip, 0), R.id.asset_name));
		assertEquals("开心假期_03", text(row(strip, 2), R.id.asset_name));
		// Tapping the middle entry is expected to open the full history, which Account.next then
		// looks for.
		row(strip, 1).performClick();
		Account.next(main.get(), UserHistoryAndBookActivity.class);
	}

	@Test
	public void historyByDayWithPositionTapsIntoThePlayerAndDeletes() {
		UserHistoryAndBookActivity h = openHistory();
		GridView grid = (GridView) h.findViewById(R.id.data_list);

		View first = row(grid, 0);
		// Only the first row of a day shows the day header; the second row, from the same day, has
		// it GONE.
		assertEquals("今天", text(first, R.id.history_days_text));
		assertEquals("长城之战_01", text(first, R.id.download_name));
		assertEquals("00:01:05", text(first, R.id.download_name3));
		View second = row(grid, 1);
		assertEquals(View.GONE, second.findViewById(R.id.history_days_text).getVisibility());
		assertEquals("00:30:00", text(second, R.id.download_name3));

		// The second row is R101503, the title watched for 1800 seconds.
		second.performClick();
		// Robolectric records the started intent instead of running it, so its extras can be
		// checked before the player is built.
		Intent play = shadowOf(h).getNextStartedActivity();
		assertEquals(VodPlayerActivity.class.getName(), play.getComponent().getClassName());
		AssetList asset = (AssetList) play.getBundleExtra("bundle").getSerializable("assetlist");
		// the player keeps the position and the episode under the series' name
		assertEquals("宫廷往事", asset.getAssetName());
		assertEquals("R101503", asset.getResourceCode());
		assertEquals("0", play.getStringExtra("Platform"));
		assertEquals("观看记录", play.getStringExtra("lujing2"));
		// where the player was left: the third episode, at 10 minutes (VodTableNumber, VodPlayerActivity.onPause)
		h.getSharedPreferences(Session.getInstance().getUserCode(), Context.MODE_PRIVATE).edit().putInt("宫廷往事1", 2)
				.putLong("宫廷往事", 600000).commit();
		// Request count before the player starts, so Account.sent only looks at requests made
		// after this point.
		int from = Backend.requests().size();
		ActivityController<VodPlayerActivity> player = Robolectric.buildActivity(VodPlayerActivity.class, play).setup();
		// The play URL request must name asset A101503, and playback must reach at least the saved
		// 600000 ms.
		Host.waitUntil(() -> Account.sent(from, "/msis/getPlayURL", "assetID", "A101503")
				&& VodPlayerActivity.videoView.isPlaying() && VodPlayerActivity.videoView.getCurrentPosition() >= 600000, 10000);
		assertEquals("宫廷往事_03", VodPlayerActivity.tv_name.getText().toString());
		// when it ends, the next episode starts at its beginning, not at the resumed position
		int next = Backend.requests().size();
		// Moves playback to 2700 * 1000 = 2700000 ms, 45 minutes, which this test uses as the end
		// of the episode.
		PlayerHost.play(2700 * 1000);
		// The new request must carry PlayType 1 and the position must be under 60000 ms, so the
		// saved 600000 ms offset is not applied again.
		Host.waitUntil(() -> Account.sent(next, "/msis/getPlayURL", "PlayType", "1")
				&& VodPlayerActivity.videoView.isPlaying() && VodPlayerActivity.videoView.getCurrentPosition() < 60000, 10000);
		// Takes the player through pause, stop and destroy before going back to the history
		// activity.
		player.pause().stop().destroy();

		// In edit mode a tap on row 0's click_view marks R1001, the newest, and delete_all sends a
		// single /delBookMark request for it.
		click(h, R.id.edit_text);
		row(grid, 0).findViewById(R.id.click_view).performClick();
		click(h, R.id.delete_all);
		Host.waitUntil(() -> Account.sent("/delBookMark", "userName", user[0]), 10000);
		assertEquals("R1001", Account.last("/delBookMark").params.get("resourceCode"));
		// The grid drops from four rows to three, and the server list loses only R1001.
		assertEquals(3, grid.getAdapter().getCount());
		String left = history();
		assertFalse(left.contains("R1001"));
		assertTrue(left.contains("R101503"));
	}

	@Test
	public void selectAllThenDeselectingOneKeepsIt() {
		UserHistoryAndBookActivity h = openHistory();
		GridView grid = (GridView) h.findViewById(R.id.data_list);
		// Select-all marks all four rows, then the tap on row 0 unmarks R1001, so the delete
		// removes the other three and leaves one row.
		click(h, R.id.edit_text);
		click(h, R.id.edit_all);
		row(grid, 0).findViewById(R.id.click_view).performClick();
		click(h, R.id.delete_all);
		// history() is called three times per check, each a fresh server query, until none of the
		// three deleted codes is left.
		Host.waitUntil(() -> !history().contains("R1002") && !history().contains("R1003") && !history().contains("R101503"), 10000);
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(history().contains("R1001"));
	}
}
