/*
 * A TextView that draws its text with anti-aliasing and bitmap filtering forced on, then outlines
 * its own bounds with a white border. Every constructor chains into the three-argument one, which
 * configures the single Paint once, and onDraw reuses that Paint on each frame for the four edge
 * lines.
 */
package com.tormevex.duoting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("DrawAllocation")
public class AntiAliasTextView extends TextView {
private Paint paint = new Paint();
	
	public AntiAliasTextView(Context context) {
		this(context, null);
	}

	public AntiAliasTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AntiAliasTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		// The lines run along the view's edges, so half of this stroke width lies outside the
		// view's bounds.
		paint.setStrokeWidth(7f);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 设置抗锯齿的画笔
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		canvas.drawLine(0, 0, w, 0, paint);
		canvas.drawLine(w, 0, w, h, paint);
		canvas.drawLine(w, h, 0, h, paint);
		canvas.drawLine(0, h, 0, 0, paint);
	}
}
