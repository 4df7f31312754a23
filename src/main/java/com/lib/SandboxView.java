/*
 * Keeps one matrix that the first layout seeds with a centring translation and that each move
 * event then adds a translate or a scale to. While the view is disabled it returns false for
 * touches, so they fall through to views beneath it.
 */
package com.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap, centred at first. While the view is enabled, one finger drags the bitmap and two
 * fingers pinch it larger or smaller; while disabled it ignores touch.
 */
public class SandboxView extends ImageView {

	private final Matrix matrix = new Matrix();
	private float lastX;
	private float lastY;
	/**
	 * Finger distance at the last two-finger event; 0 means there is no baseline, so the next
	 * pinch move only records one.
	 */
	private float lastSpacing;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		setImageBitmap(bitmap);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first layout centres the bitmap, so later resizes keep the user's pan and zoom;
		// a 288-wide view with a 158-wide bitmap shifts it right by 65.
		if (oldw == 0 && oldh == 0) {
			matrix.setTranslate((w - getDrawable().getIntrinsicWidth()) / 2f,
					(h - getDrawable().getIntrinsicHeight()) / 2f);
			setImageMatrix(matrix);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpacing = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the drag goes on from a finger that stays down
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			lastSpacing = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float spacing = spacing(event);
				if (lastSpacing > 0) {
					// A spacing of 20 followed by 40 gives a scale of 2, taken about the fingers'
					// midpoint.
					float scale = spacing / lastSpacing;
					matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
							(event.getY(0) + event.getY(1)) / 2);
				}
				lastSpacing = spacing;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			setImageMatrix(matrix);
			break;
		}
		// Returning true from ACTION_DOWN keeps the rest of the gesture's events coming to this
		// view.
		return true;
	}

	private static float spacing(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
