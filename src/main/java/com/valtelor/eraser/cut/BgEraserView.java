/*
 * Provides an Android view for cutting an image out of its background, in three ways: painting
 * erase or repair strokes by hand, drawing a selection outline to crop, or lifting a finger to
 * flood-fill a colour region with transparency. Touches are mapped from screen coordinates to
 * image coordinates using the image centre, the scale factor and a vertical offset, so the drawing
 * point sits above the finger. Strokes are kept as DrawPath objects, and onDraw replays them on
 * every frame onto the Image's canvas. In auto-erase mode, QueueLinearFloodFiller runs on a
 * FloodFillThread, pushes a full pixel snapshot onto the undo stack, and hands the result to
 * MainActivity on the UI thread. Undo and redo work on the stroke lists in manual mode and on
 * whole-image snapshots in auto mode.
 */
package com.valtelor.eraser.cut;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BgEraserView extends View implements  View.OnTouchListener{

    public Bitmap transBitmap,tranTemp;
    Bitmap bmp,focus,plus,croppedBitmap,copycrop;
    Image transImage;

    DrawPath drawPathSelect;

    boolean setUndo = false,setb=false;
    FloodFillThread floodFillThread;

    /**
     * Auto-erase history. Each entry is a full row-major ARGB pixel array of the image. useImage
     * pushes one entry before each fill, and autoUndo and autoRedo move entries between the two
     * lists under this view's monitor.
     */
    public ArrayList<int[]> undo = new ArrayList<int[]>();
    public ArrayList<int[]> redo = new ArrayList<int[]>();
     Queue<Pixel> pixel;
    boolean[][] visited;
    Queue<Point> q;
    Point p;
    boolean isRepair, isExtract, isRestart;
    boolean isManual = true, zoomEnable, isAutoErase = false;
    float scaleFactor = 1;
    /**
     * seekWidth is the brush width in screen pixels. offsetY is how many screen pixels above the
     * finger the stroke point is placed, so the finger does not cover it.
     */
    int seekWidth = 10, offsetY = 100;
    private float px, py;
    private float mX, mY, touchYOffset;
    Point startPoint;
    private static final float TOUCH_TOLERANCE = 4;
    Point windowPoint;
    Pixel loc;
    ScaleGestureDetector detector;

    QueueLinearFloodFiller qf;
    Bitmap originalBitmap;
    int displayWidth,displayHeight,width, height,RGBThreshold,a,b,c,nudgeFour,nudgeFive,nudgeSix,
            eraseTempFive,replaceX, replaceY,targetC_R,targetC_G,targetC_B,setx,sety,
            eraseTempOne,eraseTempTwo,eraseTempThree,eraseTempFour,
            eraseCountA=0,eraseCountB=0,eraseCountC=0,
            windowTempOne,windowTempTwo,windowTempThree,windowCountA=0,windowCountB=0,windowCountC=0,
    eraseTempSix,setColor_R,setColor_G,setColor_B,replacement,setColor,replacementColor;
    MainActivity mainActivity;
    Paint pixelColor = new Paint();
    Paint paint = new Paint();
    Paint redFillPaint = new Paint();
    Paint swatchStrokePaint = new Paint();
    Paint redPaint = new Paint();
    Paint redStrokePaint = new Paint();
    Paint transPaint = new Paint();
    Paint blackPaint = new Paint();
    Paint alphaTransPaint = new Paint();
    // Draw In Canvas
    Canvas transCanvas;
    Canvas tranCanvas;
    float screenDensity;
    Context context;
    /**
     * pathList holds manual erase strokes, replayed onto croppedBitmap. repairList holds manual
     * and repair (type 3) strokes in touch order and is used as a restore mask. undoList holds
     * strokes removed by undo, waiting for redo.
     */
    List<DrawPath> pathList, undoList, repairList;
    int plusHalfWidth,plusHalfHeight;
    public static class Pixel
    {
        public final int _x;
        public final int _y;

        public Pixel (final int x, final int y)
        {
            _x = x;
            _y = y;
        }
    }

    /**
     * The context must be a MainActivity, because the constructor casts it, and a
     * ClassCastException is thrown otherwise. w and h are stored as width and height.
     * croppedBitmap and originalBitmap are mutable ARGB_8888 copies of originalImage, so erasing
     * never changes the caller's bitmap. tranTemp has the original's size because it holds the
     * repair mask.
     */
    public BgEraserView(Context context, final int w, final int h,
                        final Image transImage, final Bitmap originalImage) {
        super(context);


        this.context = context;
        this.transImage = transImage;

        this.croppedBitmap = originalImage.copy(Bitmap.Config.ARGB_8888, true);
        croppedBitmap.setHasAlpha(true);
        this.width = w;   // transimage width
        this.height = h;  // transImage height

        this.displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.displayHeight = context.getResources().getDisplayMetrics().heightPixels;

        plus= BitmapFactory.decodeResource(context.getResources(),
                R.drawable.plus2);

        originalBitmap = originalImage.copy(Bitmap.Config.ARGB_8888, true);

        tranTemp = Bitmap.createBitmap(originalBitmap.getWidth(),originalBitmap.getHeight()
                , Bitmap.Config.ARGB_8888);
        tranCanvas = new Canvas(tranTemp);

        detector = new ScaleGestureDetector(context, new ScaleListener());

        setOnTouchListener(this);
        focus= BitmapFactory.decodeResource(context.getResources(),
                R.drawable.a);

        mainActivity = (MainActivity) context;

        pathList = new ArrayList<DrawPath>();
        undoList = new ArrayList<DrawPath>();
        repairList = new ArrayList<DrawPath>();
        invalidate();
        transCanvas = transImage.getCanvas();

         // paint and transPaint use CLEAR, so anything drawn with them becomes fully transparent,
         // whatever colour is set.
         paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        paint.setColor(Color.TRANSPARENT);

        pixelColor.setStyle(Style.FILL);

        swatchStrokePaint.setStyle(Style.STROKE);

        redFillPaint.setColor(Color.RED);
        redStrokePaint.setColor(Color.RED);
        redStrokePaint.setStyle(Style.STROKE);
        redStrokePaint.setStrokeWidth(4);
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Style.STROKE);

        blackPaint.setColor(Color.BLACK);
        blackPaint.setAntiAlias(true);

        transPaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        transPaint.setColor(Color.TRANSPARENT);
        transImage.setPathList(pathList);

        // SRC_IN keeps source pixels only where the destination already has alpha. onDraw uses
        // this to copy original pixels just under the repair strokes.
        alphaTransPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

        pixel = new LinkedList<BgEraserView.Pixel>();

        // Indexed [x][y], one flag per pixel of the original image, for marking pixels already
        // queued by putIfValid.
        visited = new boolean[originalBitmap.getWidth()][originalBitmap
                .getHeight()];

        screenDensity = context.getResources().getDisplayMetrics().density;

        Log.d("screen", "screendensity  "+ screenDensity);

        // Half the icon size, so the plus icon can be drawn centred on the cursor point.
        plusHalfWidth=plus.getWidth()/2;
        plusHalfHeight=plus.getHeight()/2;
    }

    /**
     * Rebuilds the Image's bitmap on every frame, then draws it scaled around its centre. The
     * steps run in this order: croppedBitmap is drawn as the base, the erase strokes are drawn
     * over it, then a repair layer is built and drawn on top. Because the repair layer comes last,
     * a repair stroke brings back original pixels even where an earlier erase stroke cleared them.
     * The cursor circles are drawn after canvas.restore, so they stay unscaled in screen
     * coordinates.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        transCanvas.drawBitmap(croppedBitmap,0,0, null);
        Log.d("bitmap","check  is  0");
        if (null != pathList && pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                Log.d("drawing", "drawing path");
                pathList.get(i).draw(transCanvas);

            }
        }
        canvas.save();
         canvas.scale(transImage.getScaleFactor(), transImage.getScaleFactor(),
         transImage.centerX,
         transImage.centerY);

        // Top-left corner that centres the unscaled image on (centerX, centerY). The scale applied
        // above then grows it around that same centre.
        float x = transImage.centerX - 0.5f * transImage.image.getWidth();
        float y = transImage.centerY - 0.5f * transImage.image.getHeight();
        // tranTemp is cleared first so that strokes undone since the last frame leave no trace.
        // The repair strokes then act as an alpha mask, and drawing originalBitmap with SRC_IN
        // keeps only the original pixels under them.
        tranCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        for (int i = 0; i < repairList.size(); i++) {
            repairList.get(i).draw(tranCanvas);

        }
        tranCanvas.drawBitmap(originalBitmap, 0, 0, alphaTransPaint);

        Log.d("bitmap","check  is  1");
        transCanvas.drawBitmap(tranTemp,0,0,null);
        if (isExtract && transImage.drawPathSelection != null) {
            transImage.drawPathSelection.draw(transCanvas);
            Log.d("bitmap","check  is  3");
        }
        canvas.drawBitmap(transImage.image, x, y, null);

        canvas.restore();
        // Auto-erase cursor: a dot at the finger, the plus icon and a ring at the raised sampling
        // point, and a swatch 26 px right of it and 20 dp up. The swatch is filled with
        // pixelColor, the colour sampled in ACTION_MOVE.
        if (isAutoErase) {
            canvas.drawCircle(mX, mY, 10, redFillPaint);
            canvas.drawBitmap(plus, (mX - plusHalfWidth), (touchYOffset - plusHalfHeight),  null);
            canvas.drawCircle(mX, touchYOffset, (15 * screenDensity),
                    redStrokePaint);
            canvas.drawCircle(mX + 26, touchYOffset - (20 * screenDensity),
                    10, pixelColor);
            canvas.drawCircle(mX + 26, touchYOffset - (20 * screenDensity),
                    10, swatchStrokePaint);
        } else {

            canvas.drawCircle(mX, mY, 10, redFillPaint);
             // Manual cursor: a ring at the raised drawing point whose diameter equals the brush
             // width in screen pixels.
             canvas.drawCircle(mX, touchYOffset, 0.5f * seekWidth, redPaint);

        }
        if(isRestart)
        canvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
    }

    /**
     * A scanline flood fill driven by a queue. It fills a horizontal run of matching pixels,
     * queues that run, then scans the rows above and below each queued run for new seeds. All work
     * is done on an int copy of the bitmap, which is written back once at the end of floodFill.
     */
    public class QueueLinearFloodFiller {
        public Bitmap image = null,b,bm;
        public int i=0;
        /**
         * Allowed distance per channel (red, green, blue) from the start colour. With the default
         * of 10, a red start value of 200 accepts 190 to 210.
         */
        public int[] tolerance = new int[] { 10, 10, 10 };
        protected int width = 0;
        protected int height = 0;
        protected int[] pixels = null;
        public int[] undoPixels=null;
        protected int fillColor = 0;
        protected int[] startColor = new int[] { 0, 0, 0 };
        /**
         * Marks each pixel that has already been filled. This keeps every pixel from being filled
         * twice and lets the loop end even when the fill colour itself is within tolerance of the
         * target.
         */
        protected boolean[] pixelsChecked;
        protected Queue<FloodFillRange> ranges;

        // Constructor
        public QueueLinearFloodFiller(Bitmap img) {
            copyImage(img);
        }

        /**
         * useImage must run first, because it sets the image size and the pixel arrays that the
         * fill uses.
         */
        public QueueLinearFloodFiller(Bitmap img, int targetColor, int newColor) {
            useImage(img);
            setFillColor(newColor);
            setTargetColor(targetColor);
        }

        // Set the Target color to fill, split into red, green and blue
        public void setTargetColor(int targetColor) {
            startColor[0] = Color.red(targetColor);
            startColor[1] = Color.green(targetColor);
            startColor[2] = Color.blue(targetColor);
        }

        // Get Fill color
        public int getFillColor() {
            return fillColor;
        }

        // Set Fill Color
        public void setFillColor(int value) {
            Log.d("fillcolor","00  "+value);

            fillColor = value;
        }

        // Get Tolerance
        public int[] getTolerance() {
            return tolerance;
        }

        // Set Tolerance
        public void setTolerance(int[] value) {
            tolerance = value;
        }

        /**
         * Uses the same tolerance for all three channels.
         */
        public void setTolerance(int value) {
            tolerance = new int[] { value, value, value };
        }

        // Get Image
        public Bitmap getImage() {
            return image;
        }

        // Copy Image
        public void copyImage(Bitmap img) {
            // Get image size
            width = img.getWidth();
            Log.d("copy","copy  111");
            height = img.getHeight();
            // Create new image
            image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Create canvas
            Canvas canvas = new Canvas(image);
             canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
            canvas.drawBitmap(img, 0, 0, null);
            // Get pixels
            pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
        }

        // Use Image
        public void useImage(Bitmap img) {
            width = img.getWidth();

            height = img.getHeight();



            this.image = img.copy(Bitmap.Config.ARGB_8888, true);


            bm=img.copy(Bitmap.Config.ARGB_8888, true);

            pixels = new int[width * height];
            undoPixels=new int[width*height];
            // getPixels and setPixels in this class cover the whole bitmap with stride width, so
            // index width*y+x holds bitmap pixel (x, y).
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            img.getPixels(undoPixels, 0, width, 0, 0, width, height);
            // Each fill pushes the pre-fill pixels as one undo step and clears redo, so a new fill
            // drops any redo history. Each step holds width*height ints, e.g. 4 MB for a 1000x1000
            // image. This runs on the fill's worker thread, so it holds the same lock as
            // autoUndo and autoRedo.
            synchronized (BgEraserView.this) {
                undo.add(undoPixels);
                redo.clear();
            }
            setUndo = false;
            Log.d("redo"," redo size    "+undo.size());

        }

        /**
         * Gives a new checked array and queue for each fill. Without it, a second fill on the same
         * filler would skip pixels marked by the first.
         */
        protected void prepare() {
            pixelsChecked = new boolean[pixels.length];
            ranges = new LinkedList<FloodFillRange>();
        }

        // Fill
        public void floodFill(int x, int y) {

            prepare();
            // Get starting color.
            if (startColor[0] == 0) {
                int startPixel = pixels[(width * y) + x];
                startColor[0] = (startPixel >> 16) & 0xff;
                startColor[1] = (startPixel >> 8) & 0xff;
                startColor[2] = startPixel & 0xff;
            }
            // Do first call to floodfill.
            LinearFill(x, y);
            // Call floodfill routine while floodfill ranges still exists on
            // queue
            while (ranges.size() > 0) {
                // Get Next Range Off the Queue
                FloodFillRange range = ranges.remove();

                // Check Above and Below Each Pixel in the Floodfill Range
                int downPxIdx = (width * (range.Y + 1)) + range.startX;
                // For row 0 this index is negative, but the range.Y > 0 test below short-circuits
                // before the array is read.
                int upPxIdx = (width * (range.Y - 1)) + range.startX;
                int upY = range.Y - 1;
                int downY = range.Y + 1;
                // Both indexes move one step with i, so they always point just above and just
                // below pixel i of the run.
                for (int i = range.startX; i <= range.endX; i++) {
                    // Start Fill Upwards
                    // if we're not above the top of the bitmap and the pixel
                    // above this one is within the color tolerance
                    if (range.Y > 0 && (!pixelsChecked[upPxIdx])
                            && CheckPixel(upPxIdx)) {
                        LinearFill(i, upY);
                    }
                    // Start Fill Downwards
                    // if we're not below the bottom of the bitmap and the pixel
                    // below this one is within the color tolerance
                    if (range.Y < (height - 1) && (!pixelsChecked[downPxIdx])
                            && CheckPixel(downPxIdx)) {
                        LinearFill(i, downY);
                    }
                    downPxIdx++;
                    upPxIdx++;
                }
            }
           Log.d("undo","   redoo is added.........."+ redo.size());
            // Draw Image
           image.setPixels(pixels, 0, width, 0, 0, width, height);

        }

                /**
                 * Returns b when it has been set, otherwise the filled image.
                 */
                public Bitmap getimage() {
                    if (b == null) {
                        return image;
                    } else
                        return b;
                }

        // Fill Range
        protected void LinearFill(int x, int y) {
            // Find Left Edge of Color Area
            int lFillLoc = x; // the location to check/fill on the left
            int pxIdx = (width * y) + x;
            do {
                pixels[pxIdx] = fillColor;
                Log.d("fillcolor","11  "+fillColor);

                pixelsChecked[pxIdx] = true;
                lFillLoc--; // de-increment counter
                pxIdx--; // de-increment pixel index
            } while (lFillLoc >= 0 && !pixelsChecked[pxIdx]
                    && CheckPixel(pxIdx));// exit loop if we're at edge of
                                          // bitmap or color area

            lFillLoc++; // increment counter

            // Find Right Edge of Color Area
            int rFillLoc = x; // the location to check/fill on the right
            pxIdx = (width * y) + x;
            do {
                pixels[pxIdx] = fillColor;
                Log.d("fillcolor","22  "+fillColor);
                pixelsChecked[pxIdx] = true;
                rFillLoc++; // increment counter
                pxIdx++; // increment pixel index
            } while (rFillLoc < width && !pixelsChecked[pxIdx]
                    && CheckPixel(pxIdx));// exit loop if we're at edge of
                                          // bitmap or color area


            rFillLoc--;// decrement counter


            // add range to queue
            FloodFillRange r = new FloodFillRange(lFillLoc, rFillLoc, y);
            ranges.offer(r);
        }

        // Check if we should fill this pixel
        protected boolean CheckPixel(int px) {
            int red = ((pixels[px] >>> 16) & 0xff);
            int green = ((pixels[px] >>> 8) & 0xff);
            int blue = (pixels[px] & 0xff);
            return (red >= startColor[0] - tolerance[0]
                    && red <= startColor[0] + tolerance[0]
                    && green >= startColor[1] - tolerance[1]
                    && green <= startColor[1] + tolerance[1]
                    && blue >= startColor[2] - tolerance[2] && blue <= startColor[2]
                    + tolerance[2]);
        }

        // Floodfill Range Object For Our Queue
        protected class FloodFillRange {
            public int startX;
            public int endX;
            public int Y;

            public FloodFillRange(int startX, int endX, int y) {
                this.startX = startX;
                this.endX = endX;
                this.Y = y;
            }
        }
    }

    /**
     * A single pointer draws, samples or moves the image. Two or more pointers go to the scale
     * detector. ACTION_DOWN returns true when it handles the touch, so the later events of the
     * gesture still reach this listener. MOVE and UP fall through to return false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float drawx, drawy, x = 0, y = 0;

        int count = motionEvent.getPointerCount();
        if (count == 1) {
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    Log.d("tag", "touch down");
                    if (!zoomEnable) {

                        // A new Path for each stroke. The same Path object is shared by every
                        // DrawPath made below, so the manual, extract and repair entries all
                        // follow this gesture.
                        path = new Path();
                        path.reset();

                        // The stroke is stored in image pixels, so the brush width is divided by
                        // the zoom. Example: seekWidth 10 at scaleFactor 2 gives 5 image pixels,
                        // which show as 10 screen pixels.
                        int brushWidth = (int) (seekWidth / (scaleFactor));

                        if (isManual) {
                            // A new stroke drops the redo history. The stroke is added to both
                            // lists so that undo, which pops repairList, removes erase and repair
                            // strokes in the order they were drawn.
                            undoList.clear();
                            pathList.add(new DrawPath(context, path, brushWidth,
                                    DrawPath.MANUAL_SET));
                            repairList.add(pathList.get(pathList.size() - 1));
                        }

                        if (isExtract) {
                            drawPathSelect = new DrawPath(context, path,
                                    seekWidth, DrawPath.EXTRACT_SET);
                            Log.d("select", " touch down drawselect is called ");
                            setPathSelect(drawPathSelect);
                        }
                        if (isRepair) {
                            repairList.add(new DrawPath(context, path,
                                    brushWidth,
                                    3));
                        }

                        // drawx and drawy are the screen position of the image's top-left corner
                        // at the current zoom. Example: centerX 540, image width 800 and scale 2
                        // give drawx = 540 − 800 = −260. A touch at x = 100 then maps to (100 +
                        // 260) / 2 = 180 in image pixels. y is also shifted up by offsetY.
                        drawx = this.transImage.centerX
                                - (0.5f * this.transImage.image.getWidth())
                                * scaleFactor;
                        drawy = this.transImage.centerY
                                - (0.5f * this.transImage.image.getHeight())
                                * scaleFactor;

                        x = (motionEvent.getX() - drawx) / scaleFactor;
                        y = (motionEvent.getY() - (this.offsetY) - drawy)
                                / scaleFactor;
                        path.moveTo(x, y);
                        px = x;
                        py = y;
                        mX = motionEvent.getX();
                        mY = motionEvent.getY();
                        touchYOffset = motionEvent.getY() - this.offsetY;
                        Log.i("tag ", "width " + width + "translayer width "
                                + this.transImage.image.getWidth() + "drawx"
                                + drawx + " drawy " + drawy);
                        Log.d("tag", "action down  " + isAutoErase);
                        invalidate();
                        return true;

                    } else {
                        // In zoom mode a touch on the image starts dragging it. Returning false
                        // elsewhere means the rest of the gesture is not delivered to this
                        // listener.
                        if (this.transImage.isTouch(motionEvent.getX(),
                                motionEvent.getY())) {

                            Log.i("tag ", "transimagetouched " + width);
                            transImage.positionX(motionEvent);
                            transImage.positionY(motionEvent);
                            return true;
                        }
                        return false;
                    }

                case MotionEvent.ACTION_MOVE:

                    Log.d("tag", "action move  " + isAutoErase);
                    if (isAutoErase) {
                         // Moving the sampling cursor counts as a new action, so the auto-erase
                         // redo history is dropped.
                         redo.clear();
                        drawx = this.transImage.centerX - (0.5f * transImage.image.getWidth()) * scaleFactor;
                        drawy = this.transImage.centerY - (0.5f * transImage.image.getHeight()) * scaleFactor;

                        x = (motionEvent.getX() - drawx) / scaleFactor;
                        y = (motionEvent.getY() - (this.offsetY) - drawy)/ scaleFactor;
                        float dx = Math.abs(x - px);
                        float dy = Math.abs(y - py);
                        // px and py only follow the finger after it has moved at least 4 image
                        // pixels on one axis, which damps jitter in the sampled colour.
                        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                            px = x;
                            py = y;
                        }

                        // The bounds are strict, so row 0 and column 0 are never sampled. Outside
                        // the bitmap the swatch shows gray.
                        if (px > 0 && px < croppedBitmap.getWidth() && py > 0
                                && py < croppedBitmap.getHeight()) {

                            replaceX = (int) motionEvent.getX();
                            replaceY = (int) motionEvent.getY() - (this.offsetY);
                             setx=(int)px;
                             sety=(int)py;
                             touchYOffset = sety - this.offsetY;
                            Log.d("tag",
                                    "on image touch   " + px + " " + py);

                            setColor = croppedBitmap.getPixel((int) px,(int) py);
                            pixelColor.setColor(setColor);
                        } else {
                            pixelColor.setColor(Color.GRAY);

                           }

                     Log.d("tag",
                                "on image touch   " + replaceX + " " + replaceY);

                        Log.d("tag", "isAutoErase  " + replaceX + "  "
                                + replaceY);
                        mX = motionEvent.getX();
                        mY = motionEvent.getY();
                        // This overwrites the value set inside the bounds check, so the cursor is
                        // always drawn offsetY pixels above the finger.
                        touchYOffset = motionEvent.getY() - this.offsetY;
                    } else {
                        if (!zoomEnable) {

                            drawx = this.transImage.centerX
                                    - (0.5f * transImage.image.getWidth())
                                    * scaleFactor;
                            drawy = this.transImage.centerY
                                    - (0.5f * transImage.image.getHeight())
                                    * scaleFactor;

                            x = (motionEvent.getX() - drawx) / scaleFactor;
                            y = (motionEvent.getY() - (this.offsetY) - drawy)
                                    / scaleFactor;
                            float dx = Math.abs(x - px);
                            float dy = Math.abs(y - py);
                            // Each segment curves through the previous point to the midpoint
                            // between it and the new point, which smooths the stroke. Example: px
                            // = 10, x = 20 gives an end point at 15.
                            if (dx >= TOUCH_TOLERANCE
                                    || dy >= TOUCH_TOLERANCE) {
                                path.quadTo(px, py, (x + px) / 2, (y + py) / 2);
                                px = x;
                                py = y;
                            }
                            Log.d("tag", "on touch moving");
                            mX = motionEvent.getX();
                            mY = motionEvent.getY();
                            touchYOffset = motionEvent.getY() - this.offsetY;

                        } else {
                            Log.d("tag", "on touch transloating   ");

                            transImage.positionX(motionEvent);
                            transImage.positionY(motionEvent);

                        }
                    }
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:

                    // On lift the last sampled point seeds a flood fill of its colour with
                    // Color.TRANSPARENT on a worker thread.
                    if (isAutoErase && px >0 && px < croppedBitmap.getWidth()
                            && py > 0 && py < croppedBitmap.getHeight()) {
                        setColor =croppedBitmap.getPixel((int)px ,(int) py);
                        Log.d("log", " ");
                        p = new Point((int) px, (int) py);


                        // setb flips on every accepted lift.
                        if(setb) {
                            setb=false;

                        }
                        else{
                            setb=true;
                        }

                        // MainActivity shows progress while the fill runs off the UI thread. The
                        // result comes back through FloodFillThread.run.
                        mainActivity.setProgressBar(true);
                        floodFillThread = new FloodFillThread(croppedBitmap,p, setColor,Color.TRANSPARENT,context);
                        floodFillThread.start();


                    }

                    break;

                default:
                    break;
            }

        } else {

            detector.onTouchEvent(motionEvent);
        }
        return false;

    }

    /**
     * Replaces only the Image's bitmap. Its centre and scale stay as they were.
     */
    public void setTransImage(Bitmap transImage) {
        this.transImage.image = transImage;
    }

    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            transImage.setScaleFactor(scaleFactor);

            invalidate();
            return true;
        }
    }

    protected int getSeekWidth() {
        return seekWidth;
    }

    protected void setSeekWidth(int seekWidth) {
        this.seekWidth = seekWidth;
        invalidate();
    }

    protected int getOffsetY() {
        return offsetY;
    }

    /**
     * touchYOffset is recomputed from the last finger y, so the cursor jumps to the new offset on
     * the next draw.
     */
    protected void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        touchYOffset = mY - offsetY;
        invalidate();
    }

    /**
     * The next onDraw draws croppedBitmap and the strokes again, so this clear lasts only until
     * then.
     */
    public void clearCanvas() {

        transCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);

    }

    void drawTransLayer() {

    }

    public void callDraw() {
        invalidate();
    }

    /**
     * Returns a new bitmap holding the top undo snapshot, and moves that snapshot to redo. When
     * redo is empty, the current pixels are pushed first so that redo can come back to them.
     * Example: undo [S0, S1] with S2 showing. Undo gives redo [S2, S1], undo [S0], and returns S1.
     * Each snapshot must cover the passed bitmap's width*height. With an empty stack, the input is
     * returned unchanged.
     */
    public synchronized Bitmap autoUndo(Bitmap transImage){
        if(undo.size()>0) {
             Bitmap bmp= transImage.copy(Bitmap.Config.ARGB_8888, true);

            int[] changePixels = new int[transImage.getWidth() * transImage.getHeight()];
            bmp.getPixels(changePixels,0,bmp.getWidth(),0,0,bmp.getWidth(),bmp.getHeight());

            Log.d("redo", " auto  undo is callled...aa...  "+redo.size());

            // keep the current state so the first redo can return to it
            if(redo.size()==0){
                redo.add(changePixels);
            }
            int j=undo.size();
            bmp.setPixels(undo.get(j-1),0,bmp.getWidth(),0,0,bmp.getWidth(),bmp.getHeight());
            redo.add(undo.remove(undo.size()-1));
            Log.d("redoo", " redo and  undo size  "+redo.size()+"  "+undo.size());
            return bmp;
        }

        else{
            Log.d("redo", "  not............ autoundo  redo size is 0");

            return transImage;
        }
    }
        /**
         * With more than one redo entry, the top one is moved back to undo and the bitmap takes
         * the new top. Continuing the autoUndo example: redo [S2, S1] moves S1 back to undo and
         * returns S2. With one entry left, that entry is only read and stays in the list.
         */
        public synchronized Bitmap autoRedo (Bitmap transImage){

        if(redo.size()>0){

            Bitmap bmp= transImage.copy(Bitmap.Config.ARGB_8888, true);
              Log.d("redo", "  autodo is callled  2");

            int x=bmp.getWidth();
            int y=bmp.getHeight();
            int l=x * y;
            int j=redo.size();
            if(j>1){
                Log.d("redo", " j======2");
                undo.add(redo.remove(redo.size()-1));

                bmp.setPixels(redo.get(redo.size()-1),0,bmp.getWidth(),0,0,x,y);

            }
            else {
                Log.d("redo", " j=====1111");
                Log.d("null", "redo.get(j-1)  " + redo.get(j - 1).length + "  " + l);
                bmp.setPixels(redo.get(redo.size()-1), 0, transImage.getWidth(), 0, 0, x, y);

            }

            Log.d("redoo", " redo and  undo size  " + redo.size() + "  " + undo.size());
            Log.d("redo", " redo and  undo size  " + redo.size() + "  " + undo.size());
            return bmp;

        }
        else
        {
            Log.d("redo", " nott........autor undo size is 0   ");

            return transImage ;
        }
        }

    /**
     * Auto mode hands the restored bitmap and the current one to MainActivity. Manual mode runs
     * only when pathList is not empty. It moves the newest repairList stroke to undoList, and also
     * removes it from pathList when it is the same object as pathList's last stroke, meaning a
     * manual stroke.
     */
    public void undoLastPath() {

        if (isAutoErase) {
             if(undo.size()>0) {

                 Log.d("redo", " undo click");
                mainActivity.settingImage(autoUndo(transImage.image),transImage.image);
              }
            }
            else{
                Log.d("redo", " auto erase is false.....");
                if (pathList.size() > 0) {
                undoList.add(repairList.get(repairList.size() - 1));
            if (repairList.get(repairList.size() - 1) ==
                    pathList.get(pathList.size() - 1)) {
                repairList.remove(repairList.size() - 1);
                pathList.remove(pathList.size() - 1);
            } else {
                repairList.remove(repairList.size() - 1);
            }

        }


        invalidate();

    }}
    public void redoLastPath() {
        if (isAutoErase) {
            if(redo.size()>0) {

                Log.d("redo", " redo click");

                mainActivity.settingImage(autoRedo(transImage.image),transImage.image);
            } }else {
            Log.d("redo", " auto erase is false.....");
            if (undoList.size() > 0) {
                // Manual (type 1) strokes go back into both lists and type 3 only into
                // repairList, mirroring how ACTION_DOWN added them.
                if (undoList.get(undoList.size() - 1).getType() == DrawPath.MANUAL_SET) {
                    pathList.add(undoList.get(undoList.size() - 1));
                    repairList.add(undoList.get(undoList.size() - 1));
                    undoList.remove(undoList.get(undoList.size() - 1));
                }

                else if (undoList.get(undoList.size() - 1).getType() == 3) {
                    repairList.add(undoList.get(undoList.size() - 1));



                    undoList.remove(undoList.get(undoList.size() - 1));

                }
            }

            invalidate();
        }

        }

    protected void setManual(boolean val) {
        isManual = val;
        transImage.isManual = val;
    }
    protected void setAuto(boolean val){
        isAutoErase=val;
    }

    /**
     * Clearing path makes cropImage report that nothing is selected until a new stroke is drawn.
     */
    protected void setExtract(boolean val) {
        isExtract = val;
        transImage.isExtract = val;
        path = null;

    }

    protected void setZoomEnable(boolean val) {
        zoomEnable = val;
    }

    void setPathSelect(DrawPath path) {
        transImage.setDrawPathSelection(path);

    }

    Path path;

    /**
     * Builds transBitmap as a mask the size of the Image. The selection path is filled black (the
     * default paint style is fill), which closes the outline. Its 5 px border is then cleared, and
     * the image is drawn with SRC_IN so only pixels inside the selection remain. Returns false
     * with a toast when no path was drawn.
     */
    boolean cropImage() {

        Log.d("setpaint", "crop is called  ");
        Log.i("tag ", "cropimage start ");

        transBitmap = Bitmap.createBitmap(transImage.getImage().getWidth(),
                transImage.getImage().getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTransBitmap = new Canvas(transBitmap);
        if (null != path && !path.isEmpty()) {
            canvasTransBitmap.drawPath(path, blackPaint);
            Paint paintnew = new Paint();
            paintnew.setAntiAlias(true);
            paintnew.setDither(true);
            paintnew.setStrokeWidth(5);
            paintnew.setStyle(Style.STROKE);
            paintnew.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
            paintnew.setColor(Color.WHITE);

            canvasTransBitmap.drawPath(path, paintnew);
            Paint p = new Paint();
            p.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            canvasTransBitmap.drawBitmap(transImage.image, 0, 0, p);

            invalidate();
            Log.i("tag ", "cropimage end ");
            return true;
        } else {

            Toast.makeText(context, "First Select Portion to crop",
                   Toast.LENGTH_LONG).show();
        }

        return false;
    }

    protected boolean isRepair() {
        return isRepair;
    }

    protected void setRepair(boolean isRepair) {
        this.isRepair = isRepair;

        invalidate();

    }

    /**
     * cropImage must have run first, since transBitmap is created there. The loops find the
     * bounding box of non-transparent pixels. Returns null when there are none.
     */
    public Bitmap saveBitmap() {
        int returnXMin = -1, returnYMin = -1, returnYMax = -1, returnXMax = -1;
        Bitmap returnImage = null;
        Log.i("tag ", "saveBitmap start ");
        int iWidth = transBitmap.getWidth() ;
        int iHeight = transBitmap.getHeight() ;

        Log.i("size", "before transBitmap size is width "
                + transBitmap.getWidth() + " height " + transBitmap.getHeight()
                );

        // -1 means "not found yet", so each loop stops at the first row or column with content.
        for (int y = 0; y < iHeight && returnYMin == -1; y++) {
            for (int x = 0; x < iWidth; x++) {
                if (transBitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    returnYMin = y;
                    break;
                }
            }
        }
        for (int y = iHeight - 1; y >= 0 && returnYMax == -1; y--) {
            for (int x = 0; x < iWidth; x++) {
                if (transBitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    returnYMax = y;
                    break;
                }
            }
        }
        for (int x = 0; x < iWidth && returnXMin == -1; x++) {
            for (int y = 0; y < iHeight; y++) {
                if (transBitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    returnXMin = x;
                    break;
                }
            }
        }
        for (int x = iWidth - 1; x >= 0 && returnXMax == -1; x--) {
            for (int y = 0; y < iHeight; y++) {
                if (transBitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    returnXMax = x;
                    break;
                }
            }
        }

        // All four bounds are found together or none are, so checking one of them is enough.
        if (returnXMax >= 0) {
            returnImage = Bitmap.createBitmap(this.transBitmap, returnXMin,
                    returnYMin, returnXMax - returnXMin + 1,
                    returnYMax - returnYMin + 1, null, false);

        }
        return returnImage;

    }
    void setRestart(){





    }

    /**
     * Runs one flood fill off the UI thread. Creating the filler copies mBitmap (croppedBitmap)
     * and records the undo snapshot. The fill then runs on the copy, and the result goes to
     * MainActivity on the UI thread, because settingImage updates views.
     */
    public class FloodFillThread extends Thread {
        Runnable mCallback;
        Bitmap mBitmap, bm;
        Point mPoint;
        int mTargetColor;
        int mNewColor;
        QueueLinearFloodFiller filler;
        Context context;
        ProgressDialog mProgressDialog;
        Boolean isUndoRedo;
        Bitmap resultBitmap;
        MainActivity mainActivity;
        public FloodFillThread(Bitmap bitmap,Point pt, int targetColor,
                               int newColor,  Context context) {
            this.mBitmap = bitmap;

            this.mPoint = pt;
            this.mTargetColor = targetColor;
            this.context = context;
            this.mNewColor = newColor;
            mainActivity = (MainActivity) context;

        }

        @Override
        public void run() {
               filler = new QueueLinearFloodFiller(mBitmap, mTargetColor,mNewColor);
             Log.d("undo", "undo path   1");
            // The tolerance is read from MainActivity when the thread runs, not when the thread is
            // created.
            filler.setTolerance(mainActivity.tolerence);

            Log.d("undo", "undo path   true");
            filler.floodFill(mPoint.x, mPoint.y);

           Log.d("task", "taske 1");

            bm = filler.getImage();

            Log.d("undo", "undo path   false");

          mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                     mainActivity.settingImage(filler.getImage(),filler.getimage());


                    Log.d("task", "taske 1");
                }
              });
               }

        /**
         * Returns the filler's result, so it needs run to have created the filler first.
         */
        Bitmap getBitmap() {

            return filler.getImage();

        }

    }

    /**
     * Tests whether the pixel of transImage.image at (msx, msy) is within RGBThreshold of
     * setColor_R/G/B on each channel. On a match that passes valid, it enqueues the pixel, paints
     * it gray in croppedBitmap and marks it in set, so each pixel is queued at most once.
     */
    public void putIfValid ( int msx, int msy,Queue < Pixel > pixel, boolean[][] set){

        int colors= transImage.image.getPixel(msx,msy);
        int current_R =(0x00ff0000 & colors) >> 16;
        int current_G =(0x0000ff00 & colors) >> 8;
        int current_B = (0x000000ff & colors);
        if (msx>=0  && msx <=displayWidth  &&   msy>=0 && msy <=displayHeight ) {

            if ((setColor_R - RGBThreshold <= current_R) && (setColor_R + RGBThreshold >= current_R) && (setColor_G - RGBThreshold <= current_G) &&
                    (setColor_G + RGBThreshold >= current_G) && (setColor_B - RGBThreshold <= current_B) && (setColor_B + RGBThreshold >= current_B) && (valid(msx, msy, set))) {
                Log.d("color", "color changed....");
                pixel.add(new Pixel(msx, msy));
                croppedBitmap.setPixel(msx,msy,Color.GRAY);

                set[msx][msy] = true;
            } else {
                Log.d("tag", "set true is false   "+RGBThreshold);
            }
                Log.d("tag", "set true neighbor color   "+current_R+" "+current_G+" "+current_B);
                Log.d("tag", "set true pixel color   "+setColor_R+" "+setColor_G+" "+setColor_B);

        }
    }
    /**
     * Keeps a 2-pixel margin and skips pixels already marked. Example: width 100 allows p from 2
     * to 97.
     */
    private boolean valid ( int p, int q, boolean[][] set){
        return p>=2 && p < transImage.image.getWidth() -2 && q>=2 && q < transImage.image.getHeight()-2 && !set[p][q];

    }
    /**
     * Masks out and shifts down the red byte of an ARGB int. Example: 0xFF336699 gives 0x33, which
     * is 51.
     */
    int getRed(int pixel){


        int red=(0x00ff0000 & pixel) >> 16;
        return red;

    }
    int getGreen(int pixel){


        int green=(0x0000ff00 & pixel) >> 8;
        return green;

    }
    int getBlue(int pixel){


        int blue=(0x000000ff & pixel);
        return blue;

    }
}
