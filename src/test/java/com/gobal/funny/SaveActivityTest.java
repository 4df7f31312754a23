/*
 * Starts the save screen through Robolectric with a given "linksave" extra and checks both
 * branches: a real file is decoded into the image, and an empty path shows the not-saved message.
 */
package com.gobal.funny;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

	/**
	 * setup() runs create, start and resume, so the views are ready to inspect.
	 */
	private static SaveActivity open(String linkSave) {
		return Robolectric.buildActivity(SaveActivity.class, new Intent().putExtra("linksave", linkSave))
				.setup().get();
	}

	@Test
	public void showsThePictureAtTheSavedPath() throws Exception {
		File saved = File.createTempFile("saved", ".jpg");
		// A real 60x40 JPEG, so the decode has a file to read.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", saved);

		SaveActivity activity = open(saved.getPath());

		BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageSaved)).getDrawable();
		// Robolectric's shadow bitmap records the path it was decoded from.
		assertEquals(saved.getPath(), shadowOf(shown.getBitmap()).getCreatedFromPath());
		// The message is only made visible on failure, so this checks that the layout hides it by
		// default.
		assertEquals(View.GONE, activity.findViewById(R.id.textSaveResult).getVisibility());
	}

	@Test
	public void anEmptyPathSaysThePictureWasNotSaved() {
		SaveActivity activity = open("");

		TextView message = (TextView) activity.findViewById(R.id.textSaveResult);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(activity.getString(R.string.not_saved), message.getText().toString());
		assertNull(((ImageView) activity.findViewById(R.id.imageSaved)).getDrawable());
	}
}
