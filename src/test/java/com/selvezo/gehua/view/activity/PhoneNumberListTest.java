/*
 * Tests the VR invite flow started from the home tab's hot-VR list, whose tap opens a popup. For a
 * logged-in user, the popup's invite entry creates a room at the backend and opens a contact list
 * filled from the contacts provider. From that list the test sends an SMS carrying the room number
 * and launches the VR app. A logged-out user is asked to log in instead. setUp registers the VR
 * launcher activity and the fake contacts provider before the main screen is built, and popup()
 * relies on the controller setUp stores.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.view.fragment.HomeFragment;
import com.selvezo.gehua.view.module.widget.MyListView;
import com.selvezo.gehua.view.window.PatternWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberListTest {
	/** The phone's address book. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri, selection and order and returns the same two rows for any query.
		 * MatrixCursor.addRow needs one value per projected column, so the app must project
		 * exactly two columns, name then number, for these rows to fit.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "Li Lei", "13911112222" });
			c.addRow(new Object[] { "Wang Fang", "13633334444" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Main activity on the My tab, rebuilt by Account.myTab() in setUp for each test.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		Account.reset();
		// the VR player app is installed
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName vr = new ComponentName("com.vr.activity", "com.vr.activity.VrActivity");
		// The VR activity is added and then given a MAIN/LAUNCHER filter, so the shadow package
		// manager can resolve it as the package's launch activity.
		pm.addActivityIfNotPresent(vr);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(vr, launcher);
		// Registered under the authority com.android.contacts, so queries on contacts URIs reach
		// the Contacts provider above.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		main = Account.myTab();
	}

	/** The VR popup as the home tab's hot-VR list opens it for its first channel. */
	private PatternWindow popup() {
		// The home tab is clicked first because setUp leaves the screen on the My tab.
		main.get().findViewById(R.id.home_btn_tab).performClick();
		MyListView vr = (MyListView) Shell.fragment(main.get(), HomeFragment.class).getView().findViewById(R.id.home_live_list_vr);
		Shell.rows(vr, 2);
		Shell.tapRow(vr, 0);
		// The tap opens a PopupWindow; the latest one the application's shadow recorded is cast to
		// PatternWindow.
		return (PatternWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void inviteCreatesARoomAndListsThePhonesContacts() {
		String[] user = Account.newUser();
		Account.login(main, user[0], user[1]);
		Account.cancel();
		popup().getContentView().findViewById(R.id.Linear_vr2).performClick();
		PhoneNumberList list = Account.next(main.get(), PhoneNumberList.class).get();
		String room = list.getIntent().getStringExtra("roomNumber");
		// the first hot-VR channel is the second of Home's live channels: number 01
		assertTrue(room, room.matches("\\d{6}01"));
		// The SigninName sent with /CreateRoom must start with the user name followed by '$'.
		assertTrue(Account.last("/CreateRoom").params.get("SigninName").startsWith(user[0] + "$"));

		ListView contacts = (ListView) list.findViewById(R.id.contact_list);
		assertEquals(2, contacts.getAdapter().getCount());
		View first = contacts.getAdapter().getView(0, null, contacts);
		assertEquals("Li Lei", ((TextView) first.findViewById(R.id.name_phone)).getText().toString());
		first.findViewById(R.id.btn_phone).performClick();
		// The button on a contact's row starts an smsto intent for that row's number, with the
		// room number in the message body.
		Intent sms = shadowOf(list).getNextStartedActivity();
		assertEquals("smsto:13911112222", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(room));

		list.findViewById(R.id.sendBtn).performClick();
		// sendBtn launches the VR app's package, passing the same room number and Pattern "1".
		Intent vr = shadowOf(list).getNextStartedActivity();
		assertEquals("com.vr.activity", vr.getComponent().getPackageName());
		assertEquals(room, vr.getStringExtra("roomNumber"));
		assertEquals("1", vr.getStringExtra("Pattern"));
		// The direct code checked at the backend is the room's first six digits: room 12345601
		// gives 123456. The request is polled for up to 5000 ms.
		Host.waitUntil(() -> Account.sent("/CheckRoomDirectCode", "DirectCode", room.substring(0, 6)), 5000);
	}

	@Test
	public void inviteAsksToLogInFirst() {
		popup().getContentView().findViewById(R.id.Linear_vr2).performClick();
		// Account.confirm() returns the prompt's message for checking, and Account.next then
		// expects LoginActivity to be the next screen.
		assertEquals("请先登录", Account.confirm());
		Account.next(main.get(), LoginActivity.class);
	}
}
