package com.gobal.funny;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the picture that the collage screen saved at the extra "linksave"; an empty path means
 * that the write failed, and the screen says so.
 */
public class SaveActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);
		String linkSave = getIntent().getStringExtra("linksave");
		if (linkSave == null || linkSave.length() == 0) {
			findViewById(R.id.textSaveResult).setVisibility(View.VISIBLE);
		} else {
			((ImageView) findViewById(R.id.imageSaved)).setImageBitmap(BitmapFactory.decodeFile(linkSave));
		}
	}
}
