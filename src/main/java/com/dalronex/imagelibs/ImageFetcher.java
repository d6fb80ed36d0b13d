/*
 * Extends the resizer's file decoding to web images. processBitmap turns an http or https address
 * into a local file through downloadBitmap, then hands that path to ImageResizer's decoding, so
 * every image is decoded from disk. Downloads are kept in an "http" folder under the app's cache
 * folder and are reused on later requests for the same address.
 */
package com.dalronex.imagelibs;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageResizer that also takes http URLs: such an image is first downloaded into the app's cache
 * folder, then decoded like a local file.
 */
public class ImageFetcher extends ImageResizer {

	private static final String HTTP_CACHE_DIR = "http";

	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		// String.valueOf keeps non-string data working and turns null into the text "null", which
		// then goes to the file decoder.
		String path = String.valueOf(data);
		if (path.startsWith("http://") || path.startsWith("https://")) {
			File file = downloadBitmap(mContext, path);
			// A failed download yields no bitmap, so the worker neither caches nor sets anything.
			if (file == null) {
				return null;
			}
			path = file.getPath();
		}
		return super.processBitmap(path);
	}

	public static File downloadBitmap(Context context, String urlString) {
		File cacheDir = new File(context.getCacheDir(), HTTP_CACHE_DIR);
		cacheDir.mkdirs();
		// The file is named by the URL's hashCode, so a later call with the same URL returns the
		// stored file without a network request.
		File cacheFile = new File(cacheDir, String.valueOf(urlString.hashCode()));
		if (cacheFile.exists()) {
			return cacheFile;
		}
		File tmpFile = null;
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
			InputStream in = urlConnection.getInputStream();
			// Bytes go to a temporary file and are renamed to the cache name only after the whole
			// body is read, so the cache name never holds a partial download.
			tmpFile = File.createTempFile("download", null, cacheDir);
			OutputStream out = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			if (!tmpFile.renameTo(cacheFile)) {
				tmpFile.delete();
				// If the rename fails but the cache file now exists, another load of the same URL
				// finished first, and its file is used.
				return cacheFile.exists() ? cacheFile : null;
			}
			return cacheFile;
		} catch (Exception e) {
			e.printStackTrace();
			if (tmpFile != null) {
				tmpFile.delete();
			}
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
}
