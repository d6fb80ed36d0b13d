package com.dalronex.imagelibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads bitmaps into ImageViews in the background. A bitmap in the memory cache is set at once;
 * otherwise the loading image is shown and {@link #processBitmap(Object)} runs off the main thread.
 * A result is set only if the ImageView has not been given other data in the meantime (rows are
 * recycled).
 */
public abstract class ImageWorker {

	private ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	protected Context mContext;
	protected ImageWorkerAdapter mImageWorkerAdapter;
	// 每个 ImageView 当前要显示的数据
	private Map<ImageView, Object> mPending = new WeakHashMap<ImageView, Object>();

	protected ImageWorker(Context context) {
		mContext = context;
	}

	public void loadImage(Object data, ImageView imageView) {
		// Null data changes nothing, and the view keeps what it showed.
		if (data == null) {
			return;
		}
		// This is recorded before the cache lookup, so a task still running for this view's
		// earlier data sees newer data and drops its result.
		mPending.put(imageView, data);
		Bitmap bitmap = null;
		if (mImageCache != null) {
			// The key is String.valueOf(data), so data with equal text share one entry.
			bitmap = mImageCache.getBitmapFromMemCache(String.valueOf(data));
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (mLoadingBitmap != null) {
			imageView.setImageBitmap(mLoadingBitmap);
		}
		// The pool executor lets several loads run at once instead of one after another.
		new BitmapWorkerTask(imageView, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** Loads the item at num of the adapter set with {@link #setAdapter}. */
	public void loadImage(int num, ImageView imageView) {
		if (mImageWorkerAdapter != null) {
			loadImage(mImageWorkerAdapter.getItem(num), imageView);
		}
	}

	public void setLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	public void setImageCache(ImageCache cacheCallback) {
		mImageCache = cacheCallback;
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	public void setAdapter(ImageWorkerAdapter adapter) {
		mImageWorkerAdapter = adapter;
	}

	/**
	 * Makes the bitmap for data; runs on a background thread.
	 */
	protected abstract Bitmap processBitmap(Object data);

	private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView imageView;
		private final Object data;

		BitmapWorkerTask(ImageView imageView, Object data) {
			this.imageView = imageView;
			this.data = data;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = processBitmap(data);
			if (bitmap != null && mImageCache != null) {
				// The bitmap is cached even if the view has moved on, so a later load of the same
				// data hits the cache.
				mImageCache.addBitmapToCache(String.valueOf(data), bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread. A null result leaves the loading image in place.
			if (bitmap != null && data.equals(mPending.get(imageView))) {
				mPending.remove(imageView);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Gives the data of item num, for {@link #loadImage(int, ImageView)}.
	 */
	public static abstract class ImageWorkerAdapter {
		public abstract Object getItem(int num);

		public abstract int getSize();
	}
}
