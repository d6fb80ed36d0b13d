/*
 * Checks booking reminders against a booking backend and Robolectric's shadow alarm, notification
 * and vibrator services. Each test first logs a user into Session. book registers programmes over
 * HTTP, creating TimeService schedules alarms from those bookings, and firing an alarm starts
 * MessageService, which remind then builds from the started intent. The order matters: bookings
 * must exist before TimeService is created, and each alarm must fire before remind reads the
 * intent it started.
 */
package com.selvezo.gehua.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.utils.Session;
import com.selvezo.gehua.view.activity.SetUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** Reservation reminders: TimeService sets an alarm at each booked programme's start; the alarm's MessageService posts the reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * Used as the user name, inside the user code and in every booking request, so the bookings
	 * and the session refer to the same account.
	 */
	private static final String USER = "13800000000";

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() throws Exception {
		Host.waitUntil(() -> true, 0);
		Session.getInstance().setUserName(USER);
		Session.getInstance().setUserCode("U-" + USER);
		Session.getInstance().setLogined(true);
	}

	/** Books the programme the way the guide's reserve button asks the backend. */
	private static void book(int daysFromToday, int slot) throws Exception {
		// The id joins the channel, the date as eight BASIC_ISO_DATE digits (year, month, day) and
		// the slot padded to two digits, so slot 3 becomes "03".
		String id = "CH001_" + LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.BASIC_ISO_DATE) + "_" + String.format("%02d", slot);
		HttpURLConnection conn = (HttpURLConnection) new URL("http://ott.media.example:8080/userCenter/addBook?userName=" + USER
				+ "&programId=" + id).openConnection();
		// A non-200 reply fails the test here, before any alarm is expected.
		assertEquals(200, conn.getResponseCode());
		conn.getInputStream().close();
	}

	private MessageService remind() {
		// Reads the latest intent passed to startService, so it must run after the fired alarm or
		// the explicit start that launched MessageService.
		return Robolectric.buildService(MessageService.class, shadowOf(app).getNextStartedService()).create().get();
	}

	@Test
	public void eachBookedProgrammeStillToComeIsRemindedAtItsStart() throws Exception {
		// Yesterday's booking is already over, which is why only the two bookings for tomorrow are
		// expected to get alarms.
		book(-1, 3);
		book(1, 2);
		book(1, 5);
		Robolectric.buildService(TimeService.class, new Intent(app, TimeService.class)).create();
		Host.waitUntil(() -> alarms.getScheduledAlarms().size() == 2, 10000);
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
		// Slots 2 and 5 on the same day must map to different start times.
		assertNotEquals(set.get(0).getTriggerAtMs(), set.get(1).getTriggerAtMs());
		assertTrue(set.get(0).getTriggerAtMs() > System.currentTimeMillis());
		for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
			// Clearing notification 1 first means the ticker check below sees this alarm's post,
			// not the previous one's.
			notifications.cancel(1);
			alarms.fireAlarm(alarm);
			// it stops once done, so the next alarm's start runs it again
			assertTrue(shadowOf(remind()).isStoppedBySelf());
			assertEquals("您预约的节目已经开始播放", shadowOf(notifications).getNotification(1).tickerText);
		}
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void reminderSwitchedOffInSettingsPostsNothing() {
		SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		// This switch turns reminders off; the service is then started directly, with no alarm
		// involved.
		settings.findViewById(R.id.setup_switch_send).performClick();
		app.startService(new Intent(app, MessageService.class));
		remind();
		assertNull(shadowOf(notifications).getNotification(1));
	}
}
