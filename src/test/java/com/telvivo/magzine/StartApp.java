package com.telvivo.magzine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lib.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: Robolectric hosts the app as Android would. It opens the collage screen
 * with the extras taken from -Dtype, -Dindex and -Dlink (each optional), lets the picture load and
 * writes the window as target/start.png. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent();
		if (System.getProperty("type") != null) {
			intent.putExtra("type", Integer.parseInt(System.getProperty("type")));
		}
		if (System.getProperty("index") != null) {
			intent.putExtra("current_index_frame", Integer.parseInt(System.getProperty("index")));
		}
		if (System.getProperty("link") != null) {
			intent.putExtra("link", System.getProperty("link"));
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainMagazineActivity activity = Robolectric.buildActivity(MainMagazineActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap bitmap = Util.getBitmapFromView(activity.getWindow().getDecorView());
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
