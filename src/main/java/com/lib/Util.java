package com.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Layers, shapes and bitmaps for the collage frame.
 */
public class Util {

	/** How many points getListCricle puts around a circle. */
	private static final int CIRCLE_POINTS = 36;

	/**
	 * a FrameLayout of width x height placed at x,y of its FrameLayout parent
	 */
	public static FrameLayout createLayer(Context context, int x, int y, int width, int height) {
		FrameLayout layer = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		layer.setLayoutParams(params);
		return layer;
	}

	/**
	 * the points of a polygon around the circle of centre cx,cy and the given radius
	 */
	public static List<Point> getListCricle(int cx, int cy, int radius) {
		List<Point> list = new ArrayList<Point>();
		for (int i = 0; i < CIRCLE_POINTS; i++) {
			double angle = 2 * Math.PI * i / CIRCLE_POINTS;
			list.add(new Point((int) Math.round(cx + radius * Math.cos(angle)),
					(int) Math.round(cy + radius * Math.sin(angle))));
		}
		return list;
	}

	/**
	 * the decoded asset, or null when it can't be read
	 */
	public static Bitmap getBitmapFromAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * the view drawn into a bitmap of its size
	 */
	public static Bitmap getBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
