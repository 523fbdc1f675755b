/*
 * Loads a picture from a content Uri in two passes over freshly opened streams: the first reads
 * only the image bounds, and the second decodes at a sample size chosen from those bounds.
 */
package com.valtelor.eraser.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image Uri with the smallest power-of-two sample size that fits it within the
 * requested size. Returns null when the Uri can't be read or decoded.
 */
public class LoadImage {

	public static Bitmap decodeSampledBitmapFromResource(Context context, Uri uri, int reqWidth, int reqHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(context, uri, options);
			// Doubles the sample size until both scaled sides fit. For example, a 4000x3000 image
			// with a 1000x1000 request tries 1 and 2, then stops at 4 (1000x750).
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > reqWidth
					|| options.outHeight / options.inSampleSize > reqHeight) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(context, uri, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		// Each pass opens a new stream, because the bounds pass has already read the first one.
		// The finally block closes it even when decoding throws.
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
