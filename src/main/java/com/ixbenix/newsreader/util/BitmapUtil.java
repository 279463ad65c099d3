package com.ixbenix.newsreader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class BitmapUtil {

	/**
	 * Decodes the image file, halving its size until it fits the screen; null when the file is no
	 * image.
	 */
	public static Bitmap decodeFileFitScreen(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		int sampleSize = 1;
		while (options.outWidth / sampleSize > screen.widthPixels
				|| options.outHeight / sampleSize > screen.heightPixels) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
