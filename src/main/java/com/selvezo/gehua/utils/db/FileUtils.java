package com.selvezo.gehua.utils.db;

import java.io.File;

/**
 * File-system helpers for the cache folders.
 */
public class FileUtils {

	/** creates the folder and its missing parents */
	public static void createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** deletes the file if it is there */
	public static void delFile(String path) {
		File file = new File(path);
		// A folder is left alone, and a missing path does nothing.
		if (file.isFile()) {
			file.delete();
		}
	}

	/** deletes the folder with everything in it */
	public static void delDir(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or an unreadable folder, which is then deleted
		// directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first because a folder can only be deleted once it is empty.
		file.delete();
	}
}
