/*
 * Blurs a 9x9 black bitmap with one white centre pixel at radius 1.
 */
package com.lib;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void fastblurSpreadsABrightPixelToItsNeighboursInACopy() {
		Bitmap picture = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLACK);
		picture.setPixel(4, 4, Color.WHITE);

		Bitmap blurred = Utils.fastblur(picture, 1);

		assertEquals(Color.WHITE, picture.getPixel(4, 4));
		assertTrue(Color.red(blurred.getPixel(4, 4)) < 255);
		assertTrue(Color.red(blurred.getPixel(5, 4)) > 0);
		assertTrue(Color.green(blurred.getPixel(4, 5)) > 0);
		// Three passes of radius 1 spread light at most 3 pixels, and the corner is 4 pixels from
		// the centre, so it stays black.
		assertEquals(Color.BLACK, blurred.getPixel(0, 0));
		// Every source pixel is opaque, so the averaged alpha stays 255.
		assertEquals(255, Color.alpha(blurred.getPixel(5, 5)));
	}
}
