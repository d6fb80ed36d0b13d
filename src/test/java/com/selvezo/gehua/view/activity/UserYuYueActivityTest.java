/*
 * Robolectric tests of the reservations screen. open() adds two bookings on channel CH001 for
 * tomorrow, at slots 10 and 11, through the server, signs in on the My tab, taps its reservations
 * entry and waits for both rows. The tests read the row fields, delete one booking in edit mode
 * and check both the grid and the server's queryBook list.
 */
package com.selvezo.gehua.view.activity;

import static com.selvezo.gehua.view.activity.Account.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class UserYuYueActivityTest {
	private String[] user;

	@Before
	public void setUp() {
		Account.reset();
		user = Account.newUser();
	}

	/** Two bookings for tomorrow, signed in from the My tab, and the reservations opened. */
	private UserYuYueActivity open(String tomorrow) {
		for (String slot : new String[] { "10", "11" }) {
			// The programme id joins the channel code, tomorrow's date as yyyyMMdd and the slot,
			// for example CH001_<date>_10; the tests later match on the trailing _10" and _11".
			Account.get("/userCenter/addBook?userName=" + user[0] + "&ChannelResourceCode=CH001&programId=CH001_" + tomorrow + "_" + slot);
		}
		ActivityController<MainActivity> main = Account.myTab();
		Account.login(main, user[0], user[1]);
		Account.cancel();
		click(main.get(), R.id.row1_layout2);
		UserYuYueActivity y = Account.next(main.get(), UserYuYueActivity.class).get();
		// The rows load asynchronously; both tests rely on this wait for two rows, limited to
		// 10000 ms.
		Host.waitUntil(() -> ((GridView) y.findViewById(R.id.data_list)).getAdapter().getCount() == 2, 10000);
		return y;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void reservationsAreListedByDayAndDeleted() {
		// BASIC_ISO_DATE gives the yyyyMMdd form used in the programme id, while the row header is
		// checked in MM-dd form.
		String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		UserYuYueActivity y = open(tomorrow);
		GridView grid = (GridView) y.findViewById(R.id.data_list);

		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM-dd")), text(first, R.id.history_days));
		assertEquals("CCTV-1综合", text(first, R.id.download_name));
		assertEquals("19:30", text(first, R.id.history_days_text));
		assertEquals("黄金剧场", text(first, R.id.name2));
		// Only the first booking of a day shows the date; the second row, for the same day, keeps
		// the space but makes the date INVISIBLE.
		assertEquals(View.INVISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.history_days).getVisibility());

		click(y, R.id.edit_text);
		// Row 1 is the 11 slot; in edit mode one tap selects it and the delete label counts the
		// selection as 删除(1).
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("删除(1)", Account.text(y, R.id.delete_all));
		click(y, R.id.delete_all);
		Host.waitUntil(() -> Account.sent("/delBook", "userName", user[0]), 10000);
		assertEquals("CH001_" + tomorrow + "_11", Account.last("/delBook").params.get("programId"));
		assertEquals(1, grid.getAdapter().getCount());
		String left = bookings();
		// Matching the closing quote after the slot checks the whole id, so a longer id that
		// merely starts with _10 or _11 would not count.
		assertTrue(left.contains("_10\""));
		assertFalse(left.contains("_11\""));
	}

	@Test
	public void selectAllThenDeselectingOneKeepsIt() {
		String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		UserYuYueActivity y = open(tomorrow);
		GridView grid = (GridView) y.findViewById(R.id.data_list);

		click(y, R.id.edit_text);
		// Select-all marks both rows, then the tap on row 0 unmarks the 10 slot, so the label
		// shows one and only the 11 booking is deleted.
		click(y, R.id.edit_all);
		grid.getAdapter().getView(0, null, grid).performClick();
		assertEquals("删除(1)", Account.text(y, R.id.delete_all));
		click(y, R.id.delete_all);
		Host.waitUntil(() -> !bookings().contains("_11\""), 10000);
		assertTrue(bookings().contains("_10\""));
	}

	private String bookings() {
		// Asks the server for the user's current bookings; the user code from Session exists only
		// after open() has signed in.
		return Account.get("/userCenter/queryBook?userName=" + user[0] + "&userCode=" + Session.getInstance().getUserCode());
	}
}
