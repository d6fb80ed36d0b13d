/*
 * Serves media-store queries in tests from static tables that the tests fill through put and empty
 * through clear. Each table is keyed by the URI's path and keeps the columns from the latest put
 * together with its rows in the order they were added. The static gate lets a test hold every
 * query, and the closed semaphore counts closed cursors, so a test can check that results were
 * released. Because all of this state is static, it is shared across instances and tests until it
 * is reset.
 */
package com.selvezo.gehua.view.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

/**
 * The phone's media store for the tests (authority "media"): rows put in per table path, answered
 * in the order they were put, with "x like ?" selections matched as prefixes. Unknown paths give an
 * empty cursor.
 */
public class MediaRows extends ContentProvider {

	/**
	 * Keyed by URI path, for example the external audio table's path; a later put for the same
	 * path replaces its column list.
	 */
	private static final Map<String, String[]> COLUMNS = new LinkedHashMap<String, String[]>();
	private static final Map<String, List<Object[]>> ROWS = new LinkedHashMap<String, List<Object[]>>();
	/** When set, each query waits until it is opened. */
	static CountDownLatch gate;
	/** Released once for each cursor closed. */
	static final Semaphore closed = new Semaphore(0);

	public static void put(Uri table, String[] columns, Object... values) {
		COLUMNS.put(table.getPath(), columns);
		if (!ROWS.containsKey(table.getPath())) {
			ROWS.put(table.getPath(), new ArrayList<Object[]>());
		}
		// Values are stored as given, with no check that their count matches the columns.
		ROWS.get(table.getPath()).add(values);
	}

	public static void clear() {
		COLUMNS.clear();
		ROWS.clear();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (gate != null) {
			try {
				// Blocks the querying thread until the test counts the gate down; an interrupt is
				// rethrown unchecked.
				gate.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		String[] columns = COLUMNS.get(uri.getPath());
		if (columns == null) {
			// An unknown table yields an empty cursor with the projection's columns, or only "_id"
			// when the projection is null.
			return cursor(projection == null ? new String[] { "_id" } : projection);
		}
		// The result always carries the put columns; projection and sortOrder are not applied.
		MatrixCursor cursor = cursor(columns);
		for (Object[] row : ROWS.get(uri.getPath())) {
			if (selection != null && selection.contains("like")) {
				// The column name is the text before the first space, so "_data like ?" filters on
				// "_data".
				String column = selection.substring(0, selection.indexOf(' '));
				String value = String.valueOf(row[java.util.Arrays.asList(columns).indexOf(column)]);
				// Percent signs are dropped and the rest is matched as a prefix: "%/sdcard/DCIM%"
				// becomes "/sdcard/DCIM", which keeps "/sdcard/DCIM/c.jpg".
				if (!value.startsWith(args[0].replace("%", ""))) {
					continue;
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static MatrixCursor cursor(String[] columns) {
		// Every cursor handed out, empty ones included, releases one permit when closed, which is
		// what tests await on closed.
		return new MatrixCursor(columns) {
			@Override
			public void close() {
				super.close();
				closed.release();
			}
		};
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
