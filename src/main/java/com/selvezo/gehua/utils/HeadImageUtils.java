/*
 * Stores a user head image as a PNG in a fixed external-storage directory and decodes it back from
 * there. The saving and loading methods locate the file through the same directory literal and the
 * shared file-name constant.
 */
package com.selvezo.gehua.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 获取用户头像
 */
public class HeadImageUtils {
	
	public static final String USER_HEAD_IMAGE_SAVA_NAME = "user_head_image.png";
	
	/**
	 * 获取用户头像
	 * @return
	 */
	public static Bitmap getHeadImageFromLocal() {
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
		// callers get null before any image has been saved.
		Bitmap bt = BitmapFactory.decodeFile(new File("/mnt/sdcard/com.galtedex.ott.phone.gehua/", USER_HEAD_IMAGE_SAVA_NAME).getAbsolutePath());
		return bt;
	}

	/**
	 * 保存用户头像
	 * @param bmp
	 */
	public static void saveHeadImageToLocal(Bitmap bmp) {
		File appDir = new File("/mnt/sdcard/com.galtedex.ott.phone.gehua/");
		if (!appDir.mkdirs()) {
			appDir.mkdirs();
		}
		
		File userImageFile = new File("/mnt/sdcard/com.galtedex.ott.phone.gehua/", USER_HEAD_IMAGE_SAVA_NAME);
		try {
			if (userImageFile.exists()) {
				userImageFile.createNewFile();
			}
			FileOutputStream fOut = new FileOutputStream(userImageFile);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			if (bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
				fOut.flush();
				fOut.close();
			}
		} catch (FileNotFoundException e) {
			// Failures are only printed, so the caller is never told that a save did not happen.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
