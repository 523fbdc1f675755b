/*
 * Shows a bitmap centred in a view of a given size with a dashed crop frame over it. The user can
 * drag the frame, or one of its four edge handles to resize it, always inside the image bounds. On
 * a down event onTouch picks a handle or the frame body. On each move it shifts edges by the
 * finger's movement since the last event, then redraws, and onDraw copies the float edges into
 * rec. cropTheImage cuts rec out of the bitmap, scales the cut to fit the view, makes it the
 * displayed image and resets the frame through fitFrameToImage.
 */
package com.valtelor.eraser.cut;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CropView extends View implements View.OnTouchListener
{
	/**
	 * Frame edges in view coordinates, kept as floats; onDraw truncates them into rec.
	 */
	float top,left,right,bottom;
	/**
	 * Image bounds in view coordinates, the id of the handle being dragged, and the last touch
	 * position used to compute the next move's delta.
	 */
	int imageTop,imageLeft,imageRight,imageBottom,touchPoint,initX,initY;
	float dx,dy;
	Bitmap image,bitmap;
	Rect rec;
	int height,width;
	/**
	 * Handle ids stored in touchPoint; onTouch tests the handles in left, right, top, bottom
	 * order.
	 */
	public final static int LEFT_POINT_TOUCH=1;
	public final static int TOP_POINT_TOUCH=2;
	public final static int RIGHT_POINT_TOUCH=3;
	public final static int BOTTOM_POINT_TOUCH=4;
	Bitmap pointBitmap;
	Paint paintShape=new Paint();
	/**
	 * True from a down on a handle until the next up; while true, a move resizes one edge instead
	 * of shifting the whole frame.
	 */
	boolean touchPointBitmap;
	boolean isRestart;
	
	/**
	 * width and height set where the image and frame are centred; the view's measured size is not
	 * used for this.
	 */
	public CropView(Context context,int width,int height,Bitmap image)
	{
		super(context);
		Log.i("test","image in oncreate "+image);
		this.image=image;
		pointBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.radio);
		this.height=height;
		this.width=width;
		paintShape.setColor(Color.WHITE);
		paintShape.setStyle(Paint.Style.STROKE);
		paintShape.setStrokeWidth(8);
		paintShape.setPathEffect(new DashPathEffect(new float[]{20,20,20},0));
		rec=new Rect();
		fitFrameToImage();
		setOnTouchListener(this);
		invalidate();
		
	}
	/**
	 * Sets the starting rectangle and the image bounds for the current image. The constructor
	 * and cropTheImage call it.
	 */
	void fitFrameToImage()
	{
		// The frame starts at half the image's size, centred: a 1080x1920 view and an 800x600
		// image give left 340, top 810, right 740, bottom 1110.
		left=(int)(this.width*0.5f-image.getWidth()*0.25f);
		top=(int)(this.height*0.5f-image.getHeight()*0.25f);
		right=(int)(this.width*0.5f+image.getWidth()*0.25f);
		bottom=(int)(this.height*0.5f+image.getHeight()*0.25f);
		// Image bounds in view coordinates, centred the same way onDraw places the bitmap.
		imageLeft=(int)(this.width*0.5f-image.getWidth()*0.5f);
		imageTop=(int)(this.height*0.5f-image.getHeight()*0.5f);
		imageRight=(int)(this.width*0.5f+image.getWidth()*0.5f);
		imageBottom=(int)(this.height*0.5f+image.getHeight()*0.5f);
	}
	/**
	 * Only the field changes; the image bounds and frame keep their old values until
	 * fitFrameToImage runs.
	 */
	void setImage(Bitmap bitmap)
	{
		this.image=bitmap;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Log.i("test","image is "+image);
		canvas.drawColor(Color.TRANSPARENT);
		if(image!=null)
		{
			canvas.drawBitmap(image, (this.width*0.5f-image.getWidth()*0.5f),(this.height*0.5f-image.getHeight()*0.5f), null);
		}
		// rec is refreshed only here, so the hit tests in onTouch and the cut in cropTheImage use
		// the frame as last drawn.
		rec.set((int)left, (int)top, (int)right, (int)bottom);
		// Each handle bitmap is placed at the middle of one edge: top, right, bottom, then left.
		canvas.drawBitmap(pointBitmap, rec.left+(rec.width()/2)-(pointBitmap.getWidth()/2), rec.top-(pointBitmap.getWidth()/2), null);
		canvas.drawBitmap(pointBitmap, rec.right-(pointBitmap.getWidth()/2), rec.top+(rec.height()/2), null);
		canvas.drawBitmap(pointBitmap, rec.left+(rec.width()/2)-(pointBitmap.getWidth()/2), rec.bottom-(pointBitmap.getWidth()/2), null);
		canvas.drawBitmap(pointBitmap, rec.left-(pointBitmap.getWidth()/2), (rec.height()/2)+rec.top, null);
		canvas.drawRect(rec, paintShape);
		// When isRestart is set, the whole canvas is cleared after drawing and the flag resets, so
		// that one frame shows nothing.
		if(isRestart)
			{canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			isRestart=false;}
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean isTouch=true;
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN :
		{
			Log.i("onto","just on ondown view x is "+(int)event.getX()+" left is "+rec.left);
			// A handle counts as hit within half the handle bitmap's width plus 20 pixels of the
			// handle's point on each axis; the first match wins and its break skips the remaining
			// tests.
			if((int)event.getX()>rec.left-(pointBitmap.getWidth()/2)-20 && (int)event.getX()<rec.left+(pointBitmap.getWidth()/2)+20
					&& (int)event.getY()>rec.top+(rec.height()/2)-(pointBitmap.getWidth()/2)-20 
					&& (int)event.getY()<rec.top+(rec.height()/2)+(pointBitmap.getWidth()/2)+20)
			{
				Log.i("onto","left point touch");
				initX=(int)event.getX();
				initY=(int)event.getY();
				touchPointBitmap=true;
				touchPoint=LEFT_POINT_TOUCH;
				break;
			}
			if((int)event.getX()>rec.right-(pointBitmap.getWidth()/2)-20 && (int)event.getX()<rec.right+(pointBitmap.getWidth()/2)+20
					&& (int)event.getY()>rec.top+(rec.height()/2)-(pointBitmap.getWidth()/2)-20 
					&& (int)event.getY()<rec.top+(rec.height()/2)+(pointBitmap.getWidth()/2)+20)
			{
				Log.i("onto","right point touch");
				initX=(int)event.getX();
				initY=(int)event.getY();
				touchPointBitmap=true;
				touchPoint=RIGHT_POINT_TOUCH;
				break;
			}
			if((int)event.getX()>rec.left+(rec.width()*0.5f)-(pointBitmap.getWidth()/2)-20 && (int)event.getX()<rec.left+(rec.width()*0.5f)+(pointBitmap.getWidth()/2)+20
					&& (int)event.getY()>rec.top-(pointBitmap.getWidth()/2)-20 
					&& (int)event.getY()<rec.top+(pointBitmap.getWidth()/2)+20)
			{
				Log.i("onto","top point touch");
				initX=(int)event.getX();
				initY=(int)event.getY();
				touchPointBitmap=true;
				touchPoint=TOP_POINT_TOUCH;
				break;
			}
			if((int)event.getX()>rec.left+(rec.width()*0.5f)-(pointBitmap.getWidth()/2)-20 && (int)event.getX()<rec.left+(rec.width()*0.5f)+(pointBitmap.getWidth()/2)+20
					&& (int)event.getY()>rec.bottom-(pointBitmap.getWidth()/2)-20 
					&& (int)event.getY()<rec.bottom+(pointBitmap.getWidth()/2)+20)
			{
				Log.i("onto","bottom point touch");
				initX=(int)event.getX();
				initY=(int)event.getY();
				touchPointBitmap=true;
				touchPoint=BOTTOM_POINT_TOUCH;
				break;
			}
			// A down inside the frame but on no handle only records the start point, leaving
			// touchPointBitmap false so moves shift the whole frame; anywhere else the event is
			// not consumed.
			if((int)event.getX()>rec.left && (int)event.getX()<rec.right && (int)event.getY()>rec.top 
					&& (int)event.getY()<rec.bottom)
			{
				initX=(int)event.getX();
				initY=(int)event.getY();
				
			}
			else
				isTouch=false;
			
		}
		break;
		case MotionEvent.ACTION_UP :
		{
			 // Clearing the handle flag means the next drag moves the frame unless its down lands
			 // on a handle.
			 touchPointBitmap=false;
			 dx=0;
			 dy=0;
			 
		}
		// release falls through to the unhandled case
		default :
			isTouch=false;
		break;
		case MotionEvent.ACTION_MOVE :
		{
			
			// initX and initY are reset after every move, so dx and dy are the movement since the
			// previous event, not since the down.
			dx=event.getX()-initX;
			dy=event.getY()-initY;
			Log.i("onto","onmove x is "+event.getX()+" y "+event.getY()+" initx  "+initX+" inity "+initY+" dx is "+dx+" dy "+dy);
			
			if(!touchPointBitmap)
			{
				// The frame body moves only while the finger is over the image, and each axis is
				// checked on its own: a shift that would push an edge outside the image is skipped
				// on that axis while the other axis may still move.
				if(event.getX()>=imageLeft && event.getX()<=imageRight && event.getY()>=imageTop && event.getY()<=imageBottom)
				{
					Log.i("onto","inside touch");
					if(left+dx>=imageLeft && right+dx<=imageRight )
					{
						left=left+dx;
						right=right+dx;
					}
					if(top+dy>=imageTop && bottom+dy<=imageBottom )
					{
						Log.i("see","rect top "+(top+dy)+" image top "+imageTop);
						top=top+dy;
						bottom=bottom+dy;
					}
					
				}
			}
			else
			{
				switch (touchPoint)
				{
				case LEFT_POINT_TOUCH :
					// Each handle keeps more than 40 pixels from the opposite edge and stays
					// within the image; with left 100, right 150 and dx 20, 120 is not below 110,
					// so left stays put.
					if((left+dx<right-40) && (left+dx>=imageLeft))
						left=left+dx; 
				break;
				case RIGHT_POINT_TOUCH :
					if((right+dx>left+40) && (right+dx<=imageRight))
						right=right+dx; 
				break;
				case TOP_POINT_TOUCH :
					if((top+dy<bottom-40) && (top+dy>=imageTop))
						top=top+dy; 
				break;
				case BOTTOM_POINT_TOUCH :
					if((bottom+dy>top+40) && (bottom+dy<=imageBottom))
						bottom=bottom+dy; 
				break;
				
				}
				
			}
			
			initX=(int)event.getX();
			initY=(int)event.getY();
			invalidate();
		
		}
		break;
		
		
		}
		
		return isTouch;
	}
	public Bitmap cropTheImage() throws Exception
	{
		Log.i("tag ","before width  "+image.getWidth() +" hei "+image.getHeight());
		// rec is shifted by the image's top-left offset to get bitmap coordinates; with imageLeft
		// 140 and rec.left 340 the cut starts at bitmap x 200.
		Bitmap bitmap=Bitmap.createBitmap(image,rec.left-imageLeft, rec.top-imageTop,rec.right-rec.left,rec.bottom-rec.top);
		// The scale fits the cut to the full view width or 80 percent of its height, whichever is
		// tighter: a 400x300 cut in a 1080x1920 view gives ratiox 2.7 and ratioy 5.12, so it
		// becomes 1080x810.
		float ratiox = width * 1.0f / bitmap.getWidth();
        float ratioy = height *0.8f / bitmap.getHeight();
        float ratio  = Math.min(ratiox, ratioy);
       

        // create the matrix to scale it
        Matrix mat = new Matrix();
        mat.setScale(ratio, ratio);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        // The scaled crop replaces the displayed image, and onDraw centres it from now on. The
        // image bounds and the starting rectangle follow it, as in the constructor.
        image=bitmap;
        fitFrameToImage();
        Log.i("tag ","after width  "+image.getWidth() +" hei "+image.getHeight());
        System.gc();
        invalidate();
		// The returned bitmap is the same object now shown as the displayed image.
		return image;
	}

}
