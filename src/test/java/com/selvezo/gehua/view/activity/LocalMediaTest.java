/*
 * Drives the local media screens against MediaRows, a fake media store registered under the
 * "media" authority, plus ShadowMediaPlayer durations for the two songs. setUp fills in the audio
 * table and each test adds any video or image rows before it opens a screen, because the screen
 * queries the store as it loads. Lists fill asynchronously, so each test waits on the adapter
 * count before it reads or taps rows. Going from one screen to the next goes through Host.next.
 * Durations are in milliseconds and appear on screen as minutes and seconds.
 */
package com.selvezo.gehua.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.Host;
import com.selvezo.gehua.view.fragment.LocalVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Local files (MyFragment / the menu's "本地文件"): videos, music and its player, picture folders, from the media store. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {

	/**
	 * Column order for every audio put below: each row's values must follow this order, so 200000
	 * lands in DURATION and the path in DATA.
	 */
	private static final String[] AUDIO = { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
			MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM_ID };

	@Before
	public void setUp() {
		// MediaRows keeps its tables in static maps, so rows left by an earlier test would
		// otherwise still be listed.
		MediaRows.clear();
		Robolectric.setupContentProvider(MediaRows.class, "media");
		MediaRows.put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO, "Song A", 200000, "Album", "/sdcard/Music/a.mp3", "Singer", 1);
		MediaRows.put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO, "Song B", 65000, "Album", "/sdcard/Music/b.mp3", "Singer", 1);
		// Gives the player a duration for each song path, so that 200000 ms shows as 03:20 and
		// 65000 ms as 01:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/a.mp3"), new ShadowMediaPlayer.MediaInfo(200000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/b.mp3"), new ShadowMediaPlayer.MediaInfo(65000, 0));
	}

	private static LocalMediaActivity open() {
		return Robolectric.buildActivity(LocalMediaActivity.class).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void tapRow(final AbsListView list, int position, int rows) {
		// Waiting for the expected row count first makes sure the tap lands on a loaded adapter
		// rather than an empty one.
		Host.waitUntil(() -> list.getAdapter().getCount() == rows, 5000);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void localFilesVideoTabListsVideosAndPlaysTheTappedOne() {
		MediaRows.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.DATA },
				"holiday", 125000, "", "/sdcard/Movies/holiday.mp4");
		Activity main = Host.start();
		// Only when rl_button is present is it clicked and the test moves on to the next screen;
		// otherwise the started screen is used as it is.
		if (main.findViewById(R.id.rl_button) != null) {
			main.findViewById(R.id.rl_button).performClick();
			main = Host.next(main, 10000);
		}
		main.findViewById(R.id.my_btn_tab).performClick();
		Host.waitUntil(() -> true, 0);
		main.findViewById(R.id.row2_layout2).performClick();
		Activity host = Host.next(main, 5000);
		assertEquals(LocalMediaActivity.class, host.getClass());
		host.findViewById(R.id.video).performClick();
		Activity videos = Host.next(host, 5000);
		assertEquals(LocalVideoFragment.class, videos.getClass());
		AbsListView list = (AbsListView) videos.findViewById(R.id.local_video);
		// One video row was put, so the list settles at exactly one item.
		Host.waitUntil(() -> list.getAdapter().getCount() == 1, 5000);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("holiday", text(row, R.id.video_name));
		// 125000 ms is 125 seconds, which is 2 minutes and 5 seconds, shown as "02:05".
		assertEquals("02:05", text(row, R.id.video_time));
		// Tapping row 0 is expected to open VideoPlayerBenDi with the row's DATA path as its URI,
		// already in the START state.
		list.performItemClick(row, 0, 0);
		Activity player = Host.next(videos, 5000);
		assertEquals(VideoPlayerBenDi.class, player.getClass());
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView_bendi));
		assertEquals("/sdcard/Movies/holiday.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void musicTabListsSongsAndOpensThePlayerOnTheTappedOne() {
		LocalMediaActivity host = open();
		AbsListView list = (AbsListView) host.findViewById(R.id.music_listView);
		Host.waitUntil(() -> list.getAdapter().getCount() == 2, 5000);
		// Position 1 is Song B, because MediaRows returns rows in the order they were put.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Song B", text(row, R.id.music_name));
		assertEquals("Singer", text(row, R.id.music_author));
		assertEquals("01:05", text(row, R.id.music_time));
		list.performItemClick(row, 1, 1);
		Activity player = Host.next(host, 5000);
		assertEquals(MusicShowActivity.class, player.getClass());
		assertEquals("Song B", text(player.getWindow().getDecorView(), R.id.music_name));
		assertEquals("01:05", text(player.getWindow().getDecorView(), R.id.time));
	}

	@Test
	public void noMusicShowsTheEmptyTips() {
		// With no audio table at all, MediaRows answers the music query with an empty cursor, so
		// the empty tip must show.
		MediaRows.clear();
		LocalMediaActivity host = open();
		TextView empty = (TextView) host.findViewById(R.id.empty);
		Host.waitUntil(() -> empty.getVisibility() == View.VISIBLE, 5000);
		assertEquals("没有找到本地音乐", empty.getText().toString());
	}

	@Test
	public void anEmptyScanThatEndsAfterTheScreenIsGoneIsDropped() throws Exception {
		MediaRows.clear();
		// The static gate holds every query until it is counted down, so both pages' scans are
		// still blocked when the screen is destroyed.
		MediaRows.gate = new CountDownLatch(1);
		try {
			ActivityController<LocalMediaActivity> screen = Robolectric.buildActivity(LocalMediaActivity.class).setup();
			// both pages' scans have started and wait at the gate
			Host.waitUntil(() -> screen.get().findViewById(R.id.empty) != null
					&& screen.get().findViewById(R.id.image_folder) != null, 5000);
			// Clears close counts left by earlier cursors, so the two permits awaited below can
			// only come from this screen's scans.
			MediaRows.closed.drainPermits();
			screen.pause().stop().destroy();
			MediaRows.gate.countDown();
			// Both blocked scans must still close their cursors after the screen is gone, within
			// five seconds of the gate opening.
			assertTrue(MediaRows.closed.tryAcquire(2, 5, TimeUnit.SECONDS));
			Host.waitUntil(() -> true, 0);
		} finally {
			// The gate is static; leaving it set would block every query in later tests.
			MediaRows.gate = null;
		}
	}

	@Test
	public void musicPlayerPausesStepsThroughTheListSeeksAndSetsTheVolume() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Starts at volume 5, so a single volume-down key press must give 4 both in AudioManager
		// and on the volume bar.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		LocalMediaActivity host = open();
		tapRow((AbsListView) host.findViewById(R.id.music_listView), 0, 2);
		MusicShowActivity player = (MusicShowActivity) Host.next(host, 5000);
		View screen = player.getWindow().getDecorView();
		ImageButton play = (ImageButton) player.findViewById(R.id.control_play);

		// The player's refresh loop posts itself until the track ends, so on this host each track
		// plays through at once: the button offers play again.
		assertEquals(R.drawable.play_press, shadowOf(play.getDrawable()).getCreatedFromResId());
		assertEquals("03:20", text(screen, R.id.time));
		// The first click turns the button into the pause image, and the second click turns it
		// back into the play image.
		play.performClick();
		assertEquals(R.drawable.btn_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertEquals(R.drawable.btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());

		// Playing started from row 0, so stepping back from the first song only shows the
		// list-start toast.
		player.findViewById(R.id.prev).performClick();
		assertEquals(player.getString(R.string.reached_list_start), ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.next).performClick();
		assertEquals("Song B", text(screen, R.id.music_name));
		// Song B is the last row, so a further next shows the list-end toast and the title stays
		// the same.
		player.findViewById(R.id.next).performClick();
		assertEquals(player.getString(R.string.reached_list_end), ShadowToast.getTextOfLatestToast());
		assertEquals("Song B", text(screen, R.id.music_name));

		SeekBar progress = (SeekBar) player.findViewById(R.id.renderer_progress);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(progress).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(progress);
		// Progress is in milliseconds: 30000 shows as "00:30" while the thumb is being dragged.
		seek.onProgressChanged(progress, 30000, true);
		assertEquals("00:30", text(screen, R.id.time_current));
		seek.onStopTrackingTouch(progress);

		player.findViewById(R.id.volume).performClick();
		assertEquals(View.VISIBLE, player.findViewById(R.id.volume_bar).getVisibility());
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, ((SeekBar) player.findViewById(R.id.volume_bar)).getProgress());
	}

	@Test
	public void pictureTabListsFoldersAndOpensTheTappedFolder() {
		String[] images = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE };
		// Two of the three paths are under DCIM and one is under Pictures, so two folders are
		// expected, with DCIM holding two images.
		MediaRows.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images, 3, "/sdcard/DCIM/c.jpg", "c");
		MediaRows.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images, 2, "/sdcard/Pictures/b.jpg", "b");
		MediaRows.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images, 1, "/sdcard/DCIM/a.jpg", "a");
		LocalMediaActivity host = open();
		host.findViewById(R.id.image).performClick();
		AbsListView folders = (AbsListView) host.findViewById(R.id.image_folder);
		Host.waitUntil(() -> folders.getAdapter().getCount() == 2, 5000);
		View row = folders.getAdapter().getView(0, null, folders);
		// Non-digits are stripped, so only the count is checked and not the wording around it.
		assertEquals("2", text(row, R.id.img_count_text).replaceAll("\\D", ""));
		folders.performItemClick(row, 0, 0);
		Activity pictures = Host.next(host, 5000);
		assertEquals(LocalImageChildActivity.class, pictures.getClass());
		// The child screen's title is the folder name, and its grid must list both DCIM images.
		assertEquals("DCIM", text(pictures.getWindow().getDecorView(), R.id.title_text));
		assertEquals(2, ((AbsListView) pictures.findViewById(R.id.grid_view)).getAdapter().getCount());
	}
}
