package com.selvezo.gehua.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Clears the app's stored data for "clear cache" in the settings.
 */
public class DataCleanManager {

	/** the files of the internal cache folder */
	public static void cleanInternalCache(Context context) {
		// Only loose files go; folders such as the http folder of downloaded images stay with
		// their contents.
		deleteFilesByDirectory(context.getCacheDir());
	}

	/** the preference files (shared_prefs beside the files folder) */
	public static void cleanSharedPreference(Context context) {
		deleteFilesByDirectory(new File(context.getFilesDir().getParentFile(), "shared_prefs"));
	}

	/** the files of the files folder */
	public static void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/** the files of the external cache folder, when external storage is mounted */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalCacheDir can give null, which deleteFilesByDirectory skips.
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	/** deletes the files directly inside the folder; sub-folders stay */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isFile()) {
					// A file that cannot be deleted stays, and nothing reports it.
					item.delete();
				}
			}
		}
	}
}
