/*
 * Holds one bitmap placed by a centre point and a scale factor, draws it with its overlay paths,
 * and moves it by touch. isTouch hit-tests the scaled bounds and stores the touch as the drag
 * anchor. After that, positionX and positionY shift the centre by each event's movement. onDraw
 * scales the canvas about the centre, so the bitmap and every DrawPath in pathList share the same
 * coordinates. The two-argument onDraw places the bitmap at another Image's centre, without scale
 * or paths.
 */
package com.valtelor.eraser.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;

import java.util.List;

public class Image 
{
	Context context;
	Bitmap image;
	float centerX, centerY;
	private float angle = 0.0f;
	private float dx = 0.0f, dy = 0.0f;
	float scalefactor = 1.0f;
	float prevScaleFactor = 1.0f;
	int width, height;
	float prevX = 0.0f, prevY = 0.0f;
	Paint paint = new Paint();
	List<DrawPath> pathList;
	Canvas canvas;
	float canvasWidth;
	DrawPath drawPathSelection;
	boolean isManual = true;
	boolean isExtract;
	boolean clear = true;
	boolean isAutoErase = false;

	public Image(Bitmap image, float centerX, float centerY, Context context) {
		this.image = image;
		this.centerX = centerX;
		this.centerY = centerY;
		width = image.getWidth();
		height = image.getHeight();
		this.context = context;
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setColor(Color.TRANSPARENT);
	}

	/**
	 * Each call wraps the current bitmap in a new Canvas, so drawing on that canvas changes the
	 * bitmap itself.
	 */
	Canvas getCanvas() {
		canvas = new Canvas(image);
		System.gc();
		return canvas;
	}

	void onDraw(Canvas canvas) {
		Log.i("can", "canvas ondraw of image " + this + " canvas " + canvas);
		canvasWidth = canvas.getWidth();
		canvas.save();
		// Scaling about the centre keeps the centre fixed on screen; the paths drawn after the
		// bitmap scale with it, and the selection path is drawn last and only when isExtract is
		// set.
		canvas.scale(scalefactor, scalefactor, centerX, centerY);
		float x = centerX - image.getWidth() * 0.5f;
		float y = centerY - image.getHeight() * 0.5f;
		
		canvas.drawBitmap(image, x, y, null);
		Log.d("drawing", "check  is  image 1");
		if (pathList != null) 
		{
			if (pathList.size() > 0) 
			{
				for (int i = 0; i < pathList.size(); i++) {
					Log.d("drawing", "check  is  image.....");
					pathList.get(i).draw(canvas);
				}
			}
		}
		if (isExtract && drawPathSelection != null) 
		{
			drawPathSelection.draw(canvas);
		}
		canvas.restore();
	}

	void onDraw(Canvas canvas, Image previous) {
		Log.i("can", "canvas ondraw of image " + this + " canvas " + canvas);
		canvasWidth = canvas.getWidth();
		canvas.save();
		// The position comes from previous's centre, not this image's, and no scale is applied.
		float x = previous.centerX - image.getWidth() * 0.5f;
		float y = previous.centerY - image.getHeight() * 0.5f;
		if (image!=null){
				canvas.drawBitmap(image, x, y, null);
				Log.d("bitmap", "check  is  image 2");
		}
		Log.d("image", "("+centerX+","+centerY+") (" + x + " , " + y + ")("+image.getWidth()+","+image.getHeight()+") "+this);
		canvas.restore();
	}

	void setPreXY(float x, float y) {
		prevX = x;
		prevY = y;

	}

	public boolean isTouch(float x, float y) {
		boolean isTouch = false;
		// The bounds use the scaled size: centre (500,500), width 200 and scale 1.5 accept x from
		// 350 to 650.
		double ltX = centerX - ((image.getWidth() * scalefactor) / 2);
		double rtX = centerX + ((image.getWidth() * scalefactor) / 2);
		double ltY = centerY - ((image.getHeight() * scalefactor) / 2);
		double rtY = centerY + ((image.getHeight() * scalefactor) / 2);
		if (ltX <= x && x <= rtX && ltY <= y && y <= rtY) {
			isTouch = true;
			prevX = x;
			prevY = y;
		}
		return isTouch;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void positionX(MotionEvent event) {
		float x = event.getX();
		// dx is the previous x minus the new x and is subtracted, so the centre follows the
		// finger: prevX 100 and x 130 give dx -30 and move centreX right by 30; prevX must first
		// be set by isTouch or setPreXY.
		dx = prevX - x;
		centerX -= dx;
		prevX = x;

	}

	public float getDisplacementX() {
		return dx;
	}

	public void setDisplacementX(float dx) {
		this.dx = dx;
	}

	public float getDisplacementY() {
		return dy;
	}

	public void setDisplacementY(float dy) {
		this.dy = dy;
	}

	public void positionY(MotionEvent event) {
		float y = event.getY();
		dy = prevY - y;
		centerY -= dy;
		prevY = y;
	}

	public void setAngle(float angle) {
		// An increment beyond 20 in either direction is ignored; smaller ones add to the running
		// angle.
		if (angle > 20 || angle < -20)
			return;
		else
			this.angle += angle;
	}

	public float getScaleFactor() {
		return scalefactor;
	}

	public void setScaleFactor(float scalefactor) {
		Log.i("tag", "sf for image " + image + " " + scalefactor);
		this.scalefactor = scalefactor;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getAngle() {
		return angle;
	}

	public void setPathList(List<DrawPath> pathList) {
		this.pathList = pathList;
	}

	void setDrawPathSelection(DrawPath drawPathSelection) {
		this.drawPathSelection = drawPathSelection;
	}

	Bitmap getFinalImage() {

		return image;

	}
}
