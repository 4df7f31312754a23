package com.telvivo.magzine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A layer shaped as the polygon of the given points: the polygon is filled with the colour and
 * the children are drawn only inside it.
 */
public class CustomLayout extends FrameLayout {

	private final Path shape = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomLayout(Context context, List<Point> points, int color) {
		super(context);
		for (int i = 0; i < points.size(); i++) {
			Point p = points.get(i);
			if (i == 0) {
				shape.moveTo(p.x, p.y);
			} else {
				shape.lineTo(p.x, p.y);
			}
		}
		shape.close();
		paint.setColor(color);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(shape);
		canvas.drawPath(shape, paint);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
