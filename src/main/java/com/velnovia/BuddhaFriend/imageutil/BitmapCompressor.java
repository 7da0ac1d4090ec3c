package com.velnovia.BuddhaFriend.imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapCompressor {

	/** Decodes the file scaled down by a power of two to at least reqWidth x reqHeight; null if unreadable. */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** A copy that stays valid after the source (e.g. a drawing cache) is recycled; null on failure. */
	public static Bitmap decodeSampledBitmapFromBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		try {
			return bitmap.copy(Bitmap.Config.ARGB_8888, false);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
