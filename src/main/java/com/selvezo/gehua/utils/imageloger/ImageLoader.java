/*
 * Shows a URL's bitmap in an ImageView, first from a memory cache shared by all instances,
 * otherwise through a worker thread that reads a file cache named by the URL's hash or downloads
 * into it. DisplayImage records the URL each view last asked for. The worker checks that record
 * before loading and again on the main thread before setting the bitmap, so a view reused for
 * another URL keeps its newer image. A failed load leaves the default poster.
 */
package com.selvezo.gehua.utils.imageloger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.galtedex.ott.phone.gehua.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads poster images into ImageViews off the main thread. Bitmaps are kept in a memory cache and
 * downloads in a file cache under the app's cache folder. The context may be null; the file cache
 * then takes the context of the first ImageView.
 */
public class ImageLoader {

	/**
	 * decodeFile keeps halving the image while both sides stay at or above this size.
	 */
	private static final int REQUIRED_SIZE = 300;
	private final int stub_id = R.drawable.default_poster;

	/**
	 * sizeOf counts bytes, so the budget is an eighth of the heap limit in bytes. For example, a
	 * 64 MB limit holds about 8 MB of bitmaps, and the least recently used are evicted first.
	 */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/**
	 * The weak keys let a discarded view drop out. The value is the last URL asked for on that
	 * view, which imageViewReused compares against.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most five loads run at once; further tasks wait in the executor's queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private Handler handler = new Handler(Looper.getMainLooper());
	private File cacheDir;

	public ImageLoader(Context context) {
		if (context != null) {
			cacheDir = new File(context.getCacheDir(), "imageloger");
		}
	}

	/**
	 * Recording the URL before anything else makes any earlier pending load for this view give up.
	 * On a memory hit the bitmap is set at once on the calling thread; otherwise the stub shows
	 * until the worker posts a result.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (cacheDir == null) {
			cacheDir = new File(imageView.getContext().getCacheDir(), "imageloger");
		}
		imageView.setImageResource(stub_id);
		executorService.submit(new PhotosLoader(url, imageView));
	}

	/**
	 * Runs on a worker thread. Two URLs with the same hashCode share one cache file. The download
	 * goes to a temp file that is then renamed, so a half-written file is never decoded as the
	 * cached image. If the rename fails, the temp file is deleted and decodeFile finds nothing.
	 */
	private Bitmap getBitmap(String url) {
		cacheDir.mkdirs();
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap b = decodeFile(f);
		if (b != null) {
			return b;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			File tmp = File.createTempFile("download", null, cacheDir);
			OutputStream os = new FileOutputStream(tmp);
			byte[] bytes = new byte[4096];
			int count;
			while ((count = is.read(bytes)) != -1) {
				os.write(bytes, 0, count);
			}
			os.close();
			is.close();
			conn.disconnect();
			if (!tmp.renameTo(f)) {
				tmp.delete();
			}
			return decodeFile(f);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 按需要的大小缩放解码，节省内存
	private Bitmap decodeFile(File f) {
		// The first pass reads only the bounds. For a 1280x720 image, halving once gives 640x360,
		// which still fits, so scale becomes 2. The next halving would give a height of 180, below
		// 300, so the loop stops and the image is decoded at about 640x360.
		if (!f.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		int width = o.outWidth, height = o.outHeight;
		int scale = 1;
		while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}

	// 这个ImageView是否已被复用去显示别的图片
	private boolean imageViewReused(String url, ImageView imageView) {
		// A view with no record counts as reused as well, so its load is dropped.
		String tag = imageViews.get(imageView);
		return tag == null || !tag.equals(url);
	}

	private class PhotosLoader implements Runnable {
		private String url;
		private ImageView imageView;

		PhotosLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			// The check runs before the slow load to skip work for a view that has moved on. It
			// runs again on the main thread because the view may be reused during the download.
			if (imageViewReused(url, imageView)) {
				return;
			}
			final Bitmap bmp = getBitmap(url);
			if (bmp != null) {
				memoryCache.put(url, bmp);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (imageViewReused(url, imageView)) {
						return;
					}
					if (bmp != null) {
						imageView.setImageBitmap(bmp);
					} else {
						imageView.setImageResource(stub_id);
					}
				}
			});
		}
	}
}
