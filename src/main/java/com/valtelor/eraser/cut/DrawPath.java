/*
 * Pairs a Path with a round-capped stroke Paint whose look is picked by a type number, and strokes
 * the path onto a canvas in draw. Type 1 erases with the CLEAR transfer mode at the seek width.
 * Type 2 is a thin white dashed line, and types 3 and 4 are solid black and transparent strokes at
 * the seek width. Other values keep only the base stroke settings.
 */
package com.valtelor.eraser.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

public class DrawPath {
	Context context;
	
	/**
	 * These equal the type values 1 and 2 handled in setPaint.
	 */
	public static int MANUAL_SET = 1;
	public static int EXTRACT_SET = 2;
	
	int type;
	
	Paint paint = new Paint();
	Path path;
	int seekWidth;
	
	public DrawPath(Context context, Path path, int seekWidth, int type) {
		this.path = path;
		paint.setAntiAlias(true);
		paint.setDither(true);
		this.seekWidth = seekWidth;
		this.type = type;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		setPaint(type);
	}
	
	void setPaint(int type) {
		switch (type) {
		case 1:
			
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			paint.setColor(Color.TRANSPARENT);
			paint.setAlpha(100);
			paint.setStrokeWidth(seekWidth);
			break;
		case 2:
			paint.setStrokeWidth(5);
			paint.setColor(Color.WHITE);
			paint.setPathEffect(new DashPathEffect(new float[]{10,10,20}, 0));
			break;
		case 3:
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(seekWidth);
			break;
		case 4:
			paint.setColor(Color.TRANSPARENT);
			paint.setStrokeWidth(seekWidth);
			break;

		default:
			break;
		}

	}

	public void draw(Canvas canvas) {
		Log.d("drawing", " in   being drawpath");
		canvas.drawPath(path, paint);
	}

	protected int getType() {
		return type;
	}

	/**
	 * The xfermode and path effect of an earlier type are dropped before the new type's paint is
	 * set.
	 */
	protected void setType(int type) {
		this.type = type;
		paint.setXfermode(null);
		paint.setPathEffect(null);
		setPaint(type);
	}

	protected int getSeekWidth() {
		return seekWidth;
	}

	/**
	 * The width is applied whatever the type, so it also replaces the fixed 5-pixel stroke of type
	 * 2.
	 */
	protected void setSeekWidth(int seekWidth) {
		this.seekWidth = seekWidth;
		paint.setStrokeWidth(seekWidth);
	}

}
