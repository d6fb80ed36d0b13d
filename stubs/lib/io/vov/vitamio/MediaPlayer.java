// Stand-in for the Vitamio player library (io.vov.vitamio.MediaPlayer): a player without a
// decoder. It never fetches the stream; it prepares asynchronously, keeps state and a play
// position that follows the clock, and reports through its listeners on the main looper.
// Live streams have no end, so they report duration 0 (see getDuration).
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class MediaPlayer {

	public static final int MEDIA_ERROR_UNKNOWN = 1;

	/** Length of an on-demand stream whose URL names none. */
	private static final long DEFAULT_DURATION = 2 * 60 * 60 * 1000L;

	private static final Pattern LIVE_URL = Pattern.compile("(^|[^a-z])(live|timeshift)([^a-z]|$)",
			Pattern.CASE_INSENSITIVE);

	private enum State {
		IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED, STOPPED, ERROR
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;

	private State state = State.IDLE;
	private String path;
	private long duration;
	private boolean startRequested;
	/** Position at startedAt (while started) or the current position (otherwise). */
	private long basePosition;
	private long startedAt;

	private final Runnable prepareTask = new Runnable() {
		@Override
		public void run() {
			if (state != State.PREPARING) {
				return;
			}
			if (TextUtils.isEmpty(path)) {
				state = State.ERROR;
				if (onErrorListener != null) {
					onErrorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
				}
				return;
			}
			duration = durationOf(path);
			basePosition = clamp(basePosition);
			state = State.PREPARED;
			if (startRequested) {
				start();
			}
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(MediaPlayer.this);
			}
		}
	};

	private final Runnable completionTask = new Runnable() {
		@Override
		public void run() {
			if (state != State.STARTED) {
				return;
			}
			basePosition = duration;
			state = State.PLAYBACK_COMPLETED;
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(MediaPlayer.this);
			}
		}
	};

	public MediaPlayer(Context ctx) {
	}

	/**
	 * Declares no exceptions and checks no state, unlike Vitamio's setDataSource, which can throw
	 * IOException and IllegalStateException.
	 */
	public void setDataSource(String path) {
		this.path = path;
		state = State.INITIALIZED;
	}

	/** onPrepared (or onError for an empty path) follows on the main looper. */
	public void prepareAsync() {
		state = State.PREPARING;
		handler.post(prepareTask);
	}

	/** Before the player is prepared, the start is remembered and done on prepare. */
	public void start() {
		if (state == State.PREPARED || state == State.PAUSED || state == State.PLAYBACK_COMPLETED) {
			if (state == State.PLAYBACK_COMPLETED) {
				basePosition = 0;
			}
			state = State.STARTED;
			startedAt = SystemClock.uptimeMillis();
			scheduleCompletion();
		} else if (state == State.INITIALIZED || state == State.PREPARING) {
			startRequested = true;
		}
	}

	public void pause() {
		if (state == State.STARTED) {
			basePosition = getCurrentPosition();
			state = State.PAUSED;
			handler.removeCallbacks(completionTask);
		}
		startRequested = false;
	}

	public void stop() {
		basePosition = getCurrentPosition();
		handler.removeCallbacks(prepareTask);
		handler.removeCallbacks(completionTask);
		startRequested = false;
		state = State.STOPPED;
	}

	/** Before the player is prepared, the position is kept for the prepare. */
	public void seekTo(long msec) {
		basePosition = clamp(msec);
		if (state == State.STARTED) {
			startedAt = SystemClock.uptimeMillis();
			scheduleCompletion();
		} else if (state == State.PLAYBACK_COMPLETED) {
			state = State.PAUSED;
		}
	}

	public boolean isPlaying() {
		return state == State.STARTED;
	}

	public long getCurrentPosition() {
		if (state == State.STARTED) {
			return clamp(basePosition + SystemClock.uptimeMillis() - startedAt);
		}
		return basePosition;
	}

	/** 0 for a live stream and before prepare. */
	public long getDuration() {
		return duration;
	}

	public void reset() {
		stop();
		path = null;
		duration = 0;
		basePosition = 0;
		state = State.IDLE;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	private void scheduleCompletion() {
		handler.removeCallbacks(completionTask);
		if (duration > 0) {
			handler.postDelayed(completionTask, duration - basePosition);
		}
	}

	private long clamp(long position) {
		if (position < 0) {
			return 0;
		}
		return duration > 0 && position > duration ? duration : position;
	}

	/**
	 * A "duration" query parameter gives the length in seconds. Otherwise a live or timeshift
	 * channel stream (its URL has the word "live" or "timeshift") has no end: 0. Anything else is
	 * on demand, DEFAULT_DURATION long.
	 */
	static long durationOf(String path) {
		Uri uri = Uri.parse(path);
		String seconds = uri.isHierarchical() ? uri.getQueryParameter("duration") : null;
		if (seconds != null) {
			try {
				return Long.parseLong(seconds.trim()) * 1000L;
			} catch (NumberFormatException e) {
				// Not a length: fall through.
			}
		}
		if (LIVE_URL.matcher(path).find()) {
			return 0;
		}
		return DEFAULT_DURATION;
	}
}
