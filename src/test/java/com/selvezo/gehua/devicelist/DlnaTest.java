package com.selvezo.gehua.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.MyApplication;
import com.selvezo.gehua.Shell;
import com.selvezo.gehua.dlna.ContentManager;
import com.selvezo.gehua.sensor.SensorMonitorFacade;
import com.selvezo.gehua.view.activity.MusicDlnaControl;
import com.selvezo.gehua.view.activity.MusicShowActivity;
import com.selvezo.gehua.view.module.media.MediaMusic;

import de.greenrobot.event.EventBus;

import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;

/** Pushing music to the TV: the Wi-Fi watcher and file server, finding and choosing the TV, controlling it, shake. */
@RunWith(RobolectricTestRunner.class)
public class DlnaTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private MediaRenderer tv;
	private File song;

	@Before
	public void setUp() throws Exception {
		// Earlier tests' device lists are never destroyed and stay on the app's static bus, where a
		// Wi-Fi change starts searches that outlive their test; the search and its storage watch
		// are statics too. Each test starts with none of them.
		MyApplication.eventBus = new EventBus();
		// mDeviceFind is a static field, cleared through reflection so no search from an earlier
		// test carries over.
		Field find = DeviceListActivity.class.getDeclaredField("mDeviceFind");
		find.setAccessible(true);
		find.set(null, null);
		// Clears ContentManager's static WATCHING_STATE flag in the same way.
		Field watching = ContentManager.class.getDeclaredField("WATCHING_STATE");
		watching.setAccessible(true);
		watching.set(null, false);
		tv = new MediaRenderer();
		// The renderer must start, or every later wait on it would only time out.
		assertTrue(tv.start());
		song = File.createTempFile("song ", ".mp3");
		try (FileOutputStream out = new FileOutputStream(song)) {
			out.write(new byte[5000]);
		}
		// Sets a duration of 200000 ms with no preparation delay; 200 s is the 03:20 given to the
		// song and the 00:03:20 that the control shows.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The Wi-Fi address is loopback, so the file server and the renderer are both reached at
		// 127.0.0.1.
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@After
	public void tearDown() {
		wifi(NetworkInfo.DetailedState.DISCONNECTED);
		tv.stop();
		song.delete();
	}

	private void wifi(NetworkInfo.DetailedState state) {
		// Only CONNECTED maps to the connected state; every other detailed state is reported as
		// disconnected.
		NetworkInfo network = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
				state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
		// This wait is met at once and lets Host run the work the broadcast queued before the
		// caller checks anything.
		Host.waitUntil(() -> true, 0);
	}

	private static int get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		int status = conn.getResponseCode();
		// A 200 body is read to its end; any other status is returned without reading it.
		if (status == 200) {
			try (InputStream in = conn.getInputStream()) {
				while (in.read() >= 0) {
				}
			}
		}
		return status;
	}

	/** The music player on the song, as the local music list opens it. */
	private MusicShowActivity player() {
		MediaMusic music = new MediaMusic();
		music.setMediaName("Song A");
		music.setMediaUrl(song.getAbsolutePath());
		music.setMusicDuration("03:20");
		ArrayList<MediaMusic> list = new ArrayList<MediaMusic>();
		list.add(music);
		// The extras carry the list and the index of the song to play in it.
		Intent intent = new Intent(context, MusicShowActivity.class).putExtra("music_Index", 0)
				.putParcelableArrayListExtra("music_obj_list", list);
		return Robolectric.buildActivity(MusicShowActivity.class, intent).setup().get();
	}

	/** The push button with no TV chosen opens the device list; tapping the TV found chooses it. */
	private DeviceListActivity chooseTv(MusicShowActivity player) {
		player.findViewById(R.id.btn_dlna).performClick();
		DeviceListActivity devices = (DeviceListActivity) Host.next(player, 5000);
		AbsListView list = (AbsListView) devices.findViewById(R.id.lv_list);
		// Waits until the search has listed exactly one renderer.
		Host.waitUntil(() -> list.getAdapter().getCount() == 1, 10000);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(MediaRenderer.FRIENDLY_NAME, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// Tapping the row chooses the TV; the caller checks that the list then closes.
		list.performItemClick(row, 0, 0);
		return devices;
	}

	@Test
	public void wifiWatcherRunsTheFileServerWhileConnected() throws Exception {
		// The temp file name starts with "song ", so the encoding keeps the slashes and escapes
		// the space as %20; 8195 is the port the file server listens on.
		String url = "http://127.0.0.1:8195" + android.net.Uri.encode(song.getAbsolutePath(), "/");
		wifi(NetworkInfo.DetailedState.CONNECTED);
		assertEquals(200, get(url));
		// A path with no file behind it gets a 404 rather than a failed connection.
		assertEquals(404, get(url + ".missing"));
		wifi(NetworkInfo.DetailedState.DISCONNECTED);
		// Once Wi-Fi drops, the connection itself must fail; an answer with any status fails the
		// test.
		try {
			get(url);
			throw new AssertionError("file server still running");
		} catch (IOException expected) {
		}
	}

	@Test
	public void deviceListFindsTheTvAndTappingItChoosesIt() {
		DeviceManager.getInstance().clearChoiceDevice();
		DeviceListActivity devices = chooseTv(player());
		assertTrue(devices.isFinishing());
		assertEquals(MediaRenderer.FRIENDLY_NAME, DeviceManager.getInstance().getChoiceDevice().getName());
		assertEquals("127.0.0.1", DeviceManager.getInstance().getChoiceDevice().getIp());
	}

	@Test
	public void deviceListWithNoTvOnTheNetworkSaysSoWhenTheSearchEnds() {
		// With the renderer stopped, the search finds nothing.
		tv.stop();
		DeviceManager.getInstance().clearChoiceDevice();
		MusicShowActivity player = player();
		player.findViewById(R.id.btn_dlna).performClick();
		DeviceListActivity devices = (DeviceListActivity) Host.next(player, 5000);
		assertEquals(View.VISIBLE, devices.findViewById(R.id.rl_search_device_progress).getVisibility());
		// Once Shell.later(10000) returns, the search has ended: the progress is hidden and the
		// no-device tip is shown.
		Shell.later(10000);
		assertEquals(View.GONE, devices.findViewById(R.id.rl_search_device_progress).getVisibility());
		assertEquals(devices.getString(R.string.device_no_device_tips),
				((TextView) devices.findViewById(R.id.tv_search_device_result)).getText().toString());
	}

	@Test
	public void deviceListWithoutWifiSaysSo() {
		// A WifiInfo with no address set counts as no Wi-Fi, so the list shows the no-Wi-Fi tip.
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
		DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		Host.waitUntil(() -> true, 0);
		assertEquals(View.VISIBLE, devices.findViewById(R.id.rl_search_result).getVisibility());
		assertEquals(devices.getString(R.string.device_no_wifi_tips),
				((TextView) devices.findViewById(R.id.tv_search_device_result)).getText().toString());
	}

	@Test
	public void pushedMusicPlaysOnTheTvAndIsControlledThere() throws Exception {
		wifi(NetworkInfo.DetailedState.CONNECTED);
		DeviceManager.getInstance().clearChoiceDevice();
		MusicShowActivity player = player();
		chooseTv(player);
		// With a TV now chosen, the same button opens the control screen instead of the device
		// list.
		player.findViewById(R.id.btn_dlna).performClick();
		Activity control = Host.next(player, 5000);
		assertEquals(MusicDlnaControl.class, control.getClass());
		// Status 200 means the TV fetched the song from the phone's file server; the byte count
		// shows it received all 5000 bytes.
		Host.waitUntil(() -> "PLAYING".equals(tv.getTransportState()) && tv.getFetchStatus() == 200, 10000);
		assertEquals(song.length(), tv.getFetchedBytes());
		assertTrue(tv.getMetadata().contains("Song A"));
		assertEquals("00:03:20", ((TextView) control.findViewById(R.id.time)).getText().toString());

		// the layout already shows the pause image, so wait until the control has polled the TV playing
		Field state = MusicDlnaControl.class.getDeclaredField("dlnaState");
		state.setAccessible(true);
		Host.waitUntil(() -> {
			try {
				return "PLAYING".equals(state.get(control));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}, 5000);
		Host.waitUntil(() -> shadowOf(((android.widget.ImageButton) control.findViewById(R.id.control_play)).getDrawable())
				.getCreatedFromResId() == R.drawable.pause_press, 5000);
		// Clicking play while the TV is playing pauses it.
		control.findViewById(R.id.control_play).performClick();
		Host.waitUntil(() -> "PAUSED_PLAYBACK".equals(tv.getTransportState()), 5000);

		SeekBar progress = (SeekBar) control.findViewById(R.id.renderer_progress);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(progress).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(progress);
		// Progress is in ms, so 65000 seeks to 65 s; the seek is sent when tracking stops.
		seek.onProgressChanged(progress, 65000, true);
		seek.onStopTrackingTouch(progress);
		Host.waitUntil(() -> tv.getPosition() / 1000 == 65, 5000);

		control.findViewById(R.id.volume).performClick();
		SeekBar volume = (SeekBar) control.findViewById(R.id.volume_bar);
		SeekBar.OnSeekBarChangeListener setVolume = shadowOf(volume).getOnSeekBarChangeListener();
		// Volume 30 is sent when tracking stops, and the renderer reports the same value.
		setVolume.onProgressChanged(volume, 30, true);
		setVolume.onStopTrackingTouch(volume);
		Host.waitUntil(() -> tv.getVolume() == 30, 5000);

		// Back stops playback on the TV and closes the control screen.
		control.onBackPressed();
		Host.waitUntil(() -> "STOPPED".equals(tv.getTransportState()), 5000);
		assertTrue(control.isFinishing());
	}

	@Test
	public void shakePushesToTheChosenTvAndPullExits() {
		wifi(NetworkInfo.DetailedState.CONNECTED);
		DeviceManager.getInstance().clearChoiceDevice();
		MusicShowActivity player = player();
		chooseTv(player);
		Host.waitUntil(() -> true, 0);
		// Event 1, a shake, pushes the song to the chosen TV and opens the control screen.
		SensorMonitorFacade.getInstance().castEvent(1);
		Activity control = Host.next(player, 5000);
		assertEquals(MusicDlnaControl.class, control.getClass());
		Host.waitUntil(() -> "PLAYING".equals(tv.getTransportState()), 10000);
		// Event 2 closes the control at once and stops the TV afterwards.
		SensorMonitorFacade.getInstance().castEvent(2);
		assertTrue(control.isFinishing());
		Host.waitUntil(() -> "STOPPED".equals(tv.getTransportState()), 5000);
	}
}
