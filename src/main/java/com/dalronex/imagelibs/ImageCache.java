package com.dalronex.imagelibs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

/**
 * Memory cache of decoded thumbnails. One cache per name lives in a retained, view-less fragment
 * of the activity, so it survives a configuration change of that activity.
 */
public class ImageCache {

	private static final String TAG = "ImageCache";
	/**
	 * 5 * 1024 * 1024 = 5,242,880, counted in bytes because sizeOf below returns bytes.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5; // 5MB

	private LruCache<String, Bitmap> mMemoryCache;

	public ImageCache(ImageCacheParams cacheParams) {
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The size is in bytes, so the limit is too. A 200x200 ARGB_8888 bitmap has 800
				// row bytes * 200 = 160,000, so about 32 fit in 5 MB.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * Returns the activity's cache of this name, creating it the first time.
	 */
	public static ImageCache findOrCreateCache(FragmentActivity activity,
			ImageCacheParams cacheParams) {
		FragmentManager fm = activity.getSupportFragmentManager();
		// The name is part of the tag, so each name gets its own fragment and cache.
		String tag = TAG + cacheParams.uniqueName;
		RetainFragment retainFragment = (RetainFragment) fm.findFragmentByTag(tag);
		if (retainFragment == null) {
			retainFragment = new RetainFragment();
			// The commit runs later, but the cache is set on this fragment object below, so this
			// call still returns it.
			fm.beginTransaction().add(retainFragment, tag).commitAllowingStateLoss();
		}
		ImageCache imageCache = retainFragment.imageCache;
		// A retained fragment already has its cache, and then this call's cacheParams,
		// memCacheSize included, are ignored.
		if (imageCache == null) {
			imageCache = new ImageCache(cacheParams);
			retainFragment.imageCache = imageCache;
		}
		return imageCache;
	}

	public void addBitmapToCache(String data, Bitmap bitmap) {
		if (data == null || bitmap == null) {
			return;
		}
		// The first bitmap stored under a key stays, and a later one for the same key is dropped.
		if (mMemoryCache.get(data) == null) {
			mMemoryCache.put(data, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String data) {
		return data == null ? null : mMemoryCache.get(data);
	}

	public void clearMemoryCahce() {
		mMemoryCache.evictAll();
	}

	public static class ImageCacheParams {
		public String uniqueName;
		public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	/** Keeps the cache across configuration changes of its activity. */
	public static class RetainFragment extends Fragment {
		private ImageCache imageCache;

		public RetainFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps this instance, and so imageCache, when the activity is recreated.
			setRetainInstance(true);
		}
	}
}
