package com.alnonia.tvdtracker.utils;

/**
 * Accumulating timer: start after pause goes on from the time already counted; dispose sets it
 * back to zero.
 */
public class StopWatch {

	private long elapsed;
	private long startTime;
	private boolean running;

	public StopWatch() {
	}

	public synchronized void start() {
		// A start while running keeps the first start time.
		if (!running) {
			startTime = System.currentTimeMillis();
			running = true;
		}
	}

	public synchronized void pause() {
		if (running) {
			elapsed += System.currentTimeMillis() - startTime;
			running = false;
		}
	}

	public synchronized long getElapsedTimeMilliseconds() {
		if (running) {
			return elapsed + System.currentTimeMillis() - startTime;
		}
		return elapsed;
	}

	/**
	 * Whole seconds, rounded down: 1999 ms gives 1.
	 */
	public long getElapsedTimeSeconds() {
		return getElapsedTimeMilliseconds() / 1000;
	}

	/**
	 * Also stops the watch; the next start counts from zero.
	 */
	public synchronized void dispose() {
		elapsed = 0;
		running = false;
	}
}
