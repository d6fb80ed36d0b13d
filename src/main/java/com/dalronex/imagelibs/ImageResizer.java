/*
 * Decodes a local image file at reduced resolution. processBitmap passes the path to
 * decodeSampledBitmapFromFile, which first reads only the bounds, then picks a power-of-two factor
 * with calculateInSampleSize, then decodes again with that factor.
 */
package com.dalronex.imagelibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * ImageWorker that decodes a local image file, sampled down to about the requested size.
 */
public class ImageResizer extends ImageWorker {

	protected int mImageWidth;
	protected int mImageHeight;

	public ImageResizer(Context context, int imageSize) {
		super(context);
		// One size serves as both width and height.
		mImageWidth = imageSize;
		mImageHeight = imageSize;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		return decodeSampledBitmapFromFile(String.valueOf(data), mImageWidth, mImageHeight);
	}

	public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Both sides must stay at least the requested size. For example, 1000x800 with 200
		// requested gives factor 2 (500x400), then 4 (250x200), and stops before 8 (125x100), so
		// the result is 4.
		if (height > reqHeight || width > reqWidth) {
			while (height / (inSampleSize * 2) >= reqHeight
					&& width / (inSampleSize * 2) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
