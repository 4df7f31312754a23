package com.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Reading, sizing and blurring the picked picture.
 */
public class Utils {

	/**
	 * the picture behind the Uri, read through the content resolver; null when it can't be read
	 */
	public static Bitmap getBitmapFromLink(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * a width x height bitmap that the picture fills: it is scaled to cover the whole size, keeping
	 * its proportions, and the part that overflows is cut off equally on both sides
	 */
	public static Bitmap residfill(Bitmap bitmap, int width, int height) {
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
		int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
		Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
				(bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
		return Bitmap.createScaledBitmap(crop, width, height, true);
	}

	/**
	 * a blurred copy: three box blurs of the given radius, across and then down, approach a
	 * gaussian blur
	 */
	public static Bitmap fastblur(Bitmap bitmap, int radius) {
		Bitmap blurred = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = blurred.getWidth();
		int h = blurred.getHeight();
		int[] pixels = new int[w * h];
		blurred.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] line = new int[Math.max(w, h)];
		for (int pass = 0; pass < 3; pass++) {
			for (int y = 0; y < h; y++) {
				boxBlur(pixels, y * w, 1, w, radius, line);
			}
			for (int x = 0; x < w; x++) {
				boxBlur(pixels, x, w, h, radius, line);
			}
		}
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return blurred;
	}

	/**
	 * Replaces each of the count pixels from start, step apart, by the mean of the pixels within
	 * radius of it on that line; the line's edges repeat past its ends.
	 */
	private static void boxBlur(int[] pixels, int start, int step, int count, int radius, int[] line) {
		for (int i = 0; i < count; i++) {
			line[i] = pixels[start + i * step];
		}
		int size = 2 * radius + 1;
		int[] sum = new int[4];
		for (int i = -radius; i <= radius; i++) {
			add(sum, line[clamp(i, count)], 1);
		}
		for (int i = 0; i < count; i++) {
			pixels[start + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16
					| (sum[2] / size) << 8 | (sum[3] / size);
			add(sum, line[clamp(i + radius + 1, count)], 1);
			add(sum, line[clamp(i - radius, count)], -1);
		}
	}

	private static void add(int[] sum, int color, int sign) {
		for (int c = 0; c < 4; c++) {
			sum[c] += sign * ((color >>> (24 - 8 * c)) & 0xff);
		}
	}

	private static int clamp(int i, int count) {
		return Math.max(0, Math.min(count - 1, i));
	}
}
