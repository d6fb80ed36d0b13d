/*
 * Sets up the app's external cache folders and the Universal Image Loader singleton, and wipes
 * both on request. The paths are fixed once, when the class loads, from MyApplication's external
 * cache directory. init first creates the json and image folders, then configures the loader to
 * keep its disk cache in the image folder. clearAll empties the loader's memory and disk caches
 * and then deletes both folders.
 */
package com.selvezo.gehua.utils.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.selvezo.gehua.MyApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class CacheUtils {

	public static final String TAG = CacheUtils.class.getSimpleName();

	public static final String APP_ROOT_PATH = MyApplication.getInstance()
			.getExternalCacheDir().getAbsolutePath() + "/";

	public static final String CACHE_NETWORK_IMAGE_PATH = APP_ROOT_PATH
			+ "image/";

	public static final String CACHE_JSON_PATH = APP_ROOT_PATH
			+ "json/";

	/**
	 * *初始化
	 */
	public static void init(Context context) {
		// Folders are made first so the disk cache built in imageConfig points at an existing
		// image folder.
		createDirs();// 创建缓存目录
		imageConfig(context); // 图片异步加载
	}

	public static void createDirs() {
		FileUtils.createDir(CACHE_JSON_PATH);
		FileUtils.createDir(CACHE_NETWORK_IMAGE_PATH);
	}
	
	public static void delete(String fileName){
		// fileName is taken as relative to the json folder.
		FileUtils.delFile(CACHE_JSON_PATH+fileName);
	}

	/**
	 * *清空所有缓存
	 */
	public static boolean clearAll() {
		// Any exception ends the sequence and returns false, so folders after the failing step are
		// left in place.
		try {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();

			FileUtils.delDir(CACHE_JSON_PATH);

			FileUtils.delDir(CACHE_NETWORK_IMAGE_PATH);

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 网络图片加载器配置
	 * 
	 * @param context
	 */
	private static void imageConfig(Context context) {
		// Disk cache file names come from Md5FileNameGenerator, an MD5 hash of each image URI.
		File cacheDir = new File(CACHE_NETWORK_IMAGE_PATH);
		// Three download threads at priority 3, below normal thread priority; LIFO order serves
		// the newest request first. WeakMemoryCache lets the garbage collector reclaim bitmaps,
		// and one size per image is kept in memory. Defaults decode at a power-of-two sample size
		// in RGB_565, two bytes per pixel, after a 100 ms delay, with a 5 s connect and 30 s read
		// timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisk(true)
								.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.delayBeforeLoading(100).build())
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.build();
		// Must run before the loader is used elsewhere, since it supplies the configuration the
		// singleton works from.
		ImageLoader.getInstance().init(config);
	}

}
