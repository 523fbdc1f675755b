/*
 * Exercises the editing modes of BgEraserView on a fresh 120x80 picture whose left half is RED and
 * right half BLUE, opened through the gallery before each test. Covered are manual erase, repair,
 * the auto flood fill and its threshold, undo and redo, extract with its cut-out dialog, zoom and
 * drag, background colour and the sliders. Results are read from the bitmap the view shows, where
 * alpha 0 means erased.
 */
package com.valtelor.eraser.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EraserJobsTest extends AppDriver {

    /**
     * Both are opaque, so an untouched pixel equals its constant exactly and an erased one has
     * alpha 0.
     */
    static final int RED = 0xffcc2020, BLUE = 0xff2040cc;
    /**
     * A horizontal stroke along row 40 from x=10 to x=110, crossing the colour boundary at x=60.
     */
    static final float[][] ACROSS = {{10, 40}, {30, 40}, {50, 40}, {70, 40}, {90, 40}, {110, 40}};
    BgEraserView eraser;

    @Before
    public void openPicture() throws Exception {
        launch();
        eraser = openFromGallery(twoColours(120, 80, RED, BLUE));
    }

    static int alpha(Bitmap b, int x, int y) {
        return Color.alpha(b.getPixel(x, y));
    }

    /**
     * The fill runs on floodFillThread while the progress bar shows. Joining the thread and then
     * idling lets the result be posted and the bar hidden.
     */
    void autoFill(float x, float y) throws InterruptedException {
        stroke(new float[]{x, y});
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        eraser.floodFillThread.join();
        idle();
        assertEquals(View.GONE, main.progressBar.getVisibility());
    }

    @Test
    public void manualStrokeClearsUnderTheCursorOnly() {
        // At progress 20 the cleared band reaches 7 rows below the line (y=47) but not 13 rows
        // below (y=53).
        main.manualSize.setProgress(20);
        stroke(ACROSS);
        Bitmap shown = shown();
        assertEquals(0, alpha(shown, 60, 40));
        assertEquals(0, alpha(shown, 30, 47));
        assertEquals(RED, shown.getPixel(30, 53));
        // Row 20 on the blue side stays intact, so erasing stays near the stroke on both halves.
        assertEquals(BLUE, shown.getPixel(90, 20));
    }

    @Test
    public void repairAfterAutoRestoresTheErasedStroke() throws Exception {
        stroke(ACROSS);
        assertEquals(0, alpha(shown(), 30, 40));
        // Auto, then repair: the repair stroke must not start a flood fill, even though auto was
        // selected just before.
        click(R.id.autoerase);
        click(R.id.repair);
        stroke(ACROSS);
        assertNull(eraser.floodFillThread);
        Bitmap shown = shown();
        // Repair brings back the original colour under the stroke on both sides of the boundary.
        assertEquals(RED, shown.getPixel(30, 40));
        assertEquals(BLUE, shown.getPixel(90, 40));
    }

    @Test
    public void autoEraseFloodsTheTouchedColourArea() throws Exception {
        click(R.id.autoerase);
        assertEquals(View.VISIBLE, main.threshold.getVisibility());
        // A touch on RED clears the whole connected red half, corners and edges included, and
        // leaves all blue.
        autoFill(30, 40);
        Bitmap shown = shown();
        assertEquals(0, alpha(shown, 30, 40));
        assertEquals(0, alpha(shown, 5, 75));
        assertEquals(0, alpha(shown, 30, 0));
        assertEquals(0, alpha(shown, 0, 40));
        // x=60 is the first blue column, so the fill stops exactly at the colour boundary.
        assertEquals(BLUE, shown.getPixel(60, 40));
        assertEquals(BLUE, shown.getPixel(110, 10));

        // A touch half a pixel inside the bottom edge on the blue side still starts a fill, which
        // reaches the far top-right corner.
        autoFill(90, 79.5f);
        assertEquals(0, alpha(shown(), 110, 10));
        assertEquals(0, alpha(shown(), 119, 0));
    }

    @Test
    public void thresholdSetsHowFarTheFillReaches() throws Exception {
        // The right half here is a colour that the default threshold keeps apart from RED and that
        // threshold 40 takes in.
        Bitmap near = twoColours(120, 80, RED, 0xffe83c3c);
        eraser = openFromGallery(near);
        click(R.id.autoerase);
        autoFill(30, 40);
        assertEquals(0xffe83c3c, shown().getPixel(90, 40));

        // Set before reopening, so the fresh eraser view must pick the new threshold up.
        main.threshold.setProgress(40);
        eraser = openFromGallery(near);
        click(R.id.autoerase);
        autoFill(30, 40);
        assertEquals(0, alpha(shown(), 90, 40));
    }

    @Test
    public void undoAndRedoStepThroughStrokes() {
        stroke(ACROSS);
        click(R.id.repair);
        stroke(new float[]{20, 40}, new float[]{40, 40}, new float[]{60, 40});
        assertEquals(RED, shown().getPixel(30, 40));

        // After erase then repair from x=20 to 60, the first undo drops the repair, so (30,40) is
        // erased again. The second undo drops the erase, so (80,40) is BLUE. The redos replay the
        // strokes in the same order.
        click(R.id.undo);
        assertEquals(0, alpha(shown(), 30, 40));
        click(R.id.undo);
        assertEquals(BLUE, shown().getPixel(80, 40));
        click(R.id.redo);
        assertEquals(0, alpha(shown(), 80, 40));
        click(R.id.redo);
        assertEquals(RED, shown().getPixel(30, 40));
    }

    @Test
    public void undoAndRedoStepThroughFills() throws Exception {
        click(R.id.autoerase);
        autoFill(30, 40);
        // A single undo reverts the whole fill, and a single redo reapplies it.
        click(R.id.undo);
        assertEquals(RED, shown().getPixel(30, 40));
        click(R.id.redo);
        assertEquals(0, alpha(shown(), 30, 40));
    }

    /** A 60-pixel triangle with its right angle at (left, top), traced in Extract mode. */
    void traceTriangle(float left, float top) {
        // Points every 6 pixels run along the top edge to (left+60, top), down the hypotenuse to
        // (left, top+60), then up the left edge back to the start: 31 points in all.
        click(R.id.extract);
        assertEquals(View.VISIBLE, main.saveCancelCrop.getVisibility());
        float[][] pts = new float[31][];
        for (int i = 0; i <= 10; i++) pts[i] = new float[]{left + 6 * i, top};
        for (int i = 1; i <= 10; i++) pts[10 + i] = new float[]{left + 60 - 6 * i, top + 6 * i};
        for (int i = 1; i <= 10; i++) pts[20 + i] = new float[]{left, top + 60 - 6 * i};
        stroke(pts);
    }

    /** Save in Extract mode: the dialog's cut-out, checked to be exactly the mask's opaque box. */
    Bitmap cutOut() {
        click(R.id.save_cropped);
        Bitmap mask = eraser.transBitmap;
        // Bounding box of the mask's non-transparent pixels, starting from an empty box. Both ends
        // are inclusive, so columns 20 to 80 give a width of 61.
        int xMin = mask.getWidth(), yMin = mask.getHeight(), xMax = -1, yMax = -1;
        for (int y = 0; y < mask.getHeight(); y++)
            for (int x = 0; x < mask.getWidth(); x++)
                if (mask.getPixel(x, y) != Color.TRANSPARENT) {
                    xMin = Math.min(xMin, x);
                    yMin = Math.min(yMin, y);
                    xMax = Math.max(xMax, x);
                    yMax = Math.max(yMax, y);
                }
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap cut = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.cropped_image)).getDrawable()).getBitmap();
        assertEquals(xMax - xMin + 1, cut.getWidth());
        assertEquals(yMax - yMin + 1, cut.getHeight());
        // A pixel 10 in from the box corner must match, showing the cut-out is the mask region
        // taken from (xMin, yMin).
        assertEquals(mask.getPixel(xMin + 10, yMin + 10), cut.getPixel(10, 10));
        return cut;
    }

    @Test
    public void extractCutsOutTheTracedShape() {
        traceTriangle(20, 10);
        Bitmap cut = cutOut();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Near the right angle the cut keeps RED, and further along the top edge it reaches BLUE.
        // The bottom-right corner lies beyond the hypotenuse, so it is transparent.
        assertEquals(RED, cut.getPixel(10, 10));
        assertEquals(BLUE, cut.getPixel(40, 6));
        assertEquals(0, alpha(cut, cut.getWidth() - 5, cut.getHeight() - 5));
        for (int id : new int[]{R.id.save_cropped, R.id.cancel_cropped})
            assertEquals(1, ((TextView) dialog.findViewById(id)).getLineCount());

        dialog.findViewById(R.id.save_cropped).performClick();
        // The cut is scaled to fit the full screen width and 80% of its height, whichever is
        // tighter. For example, a 62x62 cut on a 480x800 screen gives min(7.74, 10.32) = 7.74, so
        // 480x480.
        float ratio = Math.min(main.width * 1f / cut.getWidth(), main.height * .8f / cut.getHeight());
        assertEquals(Math.round(cut.getWidth() * ratio), eraser.croppedBitmap.getWidth());
        assertEquals(Math.round(cut.getHeight() * ratio), eraser.transImage.image.getHeight());
        // Accepting the cut starts a fresh history: the stroke, repair and undo lists are all
        // empty.
        assertTrue(eraser.pathList.isEmpty() && eraser.repairList.isEmpty() && eraser.undo.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void extractTraceOffTheTopLeftCornerKeepsRowAndColumnZero() {
        // The trace starts outside the picture at (-10,-10), yet the extracted mask must still
        // keep pixels in row 0 and column 0.
        traceTriangle(-10, -10);
        cutOut();
        assertEquals(RED, eraser.transBitmap.getPixel(20, 0));
        assertEquals(RED, eraser.transBitmap.getPixel(0, 20));
    }

    @Test
    public void extractCancelsLeaveThePictureAsItWas() {
        // Kept for an identity check: cancelling must leave the very same bitmap object in place.
        Bitmap before = eraser.croppedBitmap;
        traceTriangle(20, 10);
        click(R.id.save_cropped);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_cropped).performClick();
        assertFalse(dialog.isShowing());
        assertSame(before, eraser.croppedBitmap);

        // This second cancel is the editor's own crop cancel, which leaves extract mode and brings
        // back the manual options.
        click(R.id.cancel_cropped);
        assertEquals(View.GONE, main.saveCancelCrop.getVisibility());
        assertEquals(View.VISIBLE, main.manualOptionLayout.getVisibility());
    }

    @Test
    public void saveCropWithNothingTracedOnlyTellsTheUser() {
        // In extract mode with nothing traced, saving only shows a toast; it opens no dialog and
        // keeps the bitmap.
        click(R.id.extract);
        Bitmap before = eraser.croppedBitmap;
        click(R.id.save_cropped);
        assertEquals("First Select Portion to crop", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertSame(before, eraser.croppedBitmap);
    }

    /**
     * Pointer ids follow argument order from 0, and at.length is the pointer count.
     */
    static MotionEvent pointers(int action, float[]... at) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[at.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[at.length];
        for (int i = 0; i < at.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, at.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomPinchesAboutTheCentreAndDragMovesAfterAuto() {
        click(R.id.autoerase);
        click(R.id.zoom);
        Image img = eraser.transImage;
        float cx = img.centerX, cy = img.centerY;
        // ACTION_POINTER_DOWN for pointer index 1, with the index placed above the action bits at
        // ACTION_POINTER_INDEX_SHIFT.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        eraser.dispatchTouchEvent(pointers(MotionEvent.ACTION_DOWN, new float[]{60, 90}));
        eraser.dispatchTouchEvent(pointers(second, new float[]{60, 90}, new float[]{250, 90}));
        // The fingers move apart around x=155: pairs (50,260), (30,280) and (10,300) widen the gap
        // from 190 to 290, about 1.5 times.
        for (int x = 50; x >= 10; x -= 20)
            eraser.dispatchTouchEvent(pointers(MotionEvent.ACTION_MOVE, new float[]{x, 90}, new float[]{310 - x, 90}));
        assertTrue(img.getScaleFactor() > 1.1f);
        // The centre is unchanged, so the pinch scales about the image centre rather than the
        // fingers' midpoint.
        assertEquals(cx, img.centerX, 0.01f);
        assertEquals(cy, img.centerY, 0.01f);

        // A one-finger drag by (30,10) after zooming moves the image centre by the same amount.
        touch(MotionEvent.ACTION_DOWN, new float[]{cx, cy});
        touch(MotionEvent.ACTION_MOVE, new float[]{cx + 30, cy + 10});
        assertEquals(cx + 30, img.centerX, 0.01f);
        assertEquals(cy + 10, img.centerY, 0.01f);
    }

    @Test
    public void backgroundChoiceRepaintsTheEditorAndReturnsToManual() {
        click(R.id.autoerase);
        // Choosing white in the background dialog repaints editorSecondView's background, closes
        // the dialog and returns every mode flag to manual.
        click(R.id.bgcolor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.whitecolor).performClick();
        assertEquals(Color.WHITE, ((GradientDrawable) main.editorSecondView.getBackground()).getColor().getDefaultColor());
        assertFalse(dialog.isShowing());
        assertTrue(main.manual.checked);
        assertFalse(main.bgColor.checked || main.autoerase.checked);
        assertTrue(eraser.isManual);
        assertFalse(eraser.isAutoErase);
    }

    @Test
    public void slidersReachTheViewsBuiltAfterThem() throws Exception {
        // Values past the top end give 80 for seekWidth, 250 for offsetY and 100 for tolerence.
        main.manualSize.setProgress(200);
        main.cursorOffsetSize.setProgress(300);
        assertEquals(80, eraser.seekWidth);
        assertEquals(250, eraser.offsetY);
        main.manualSize.setProgress(33);
        main.cursorOffsetSize.setProgress(44);
        main.threshold.setProgress(150);
        assertEquals(100, main.tolerence);

        // A new picture builds a new eraser view, which must take the last slider values, 33 and
        // 44.
        BgEraserView next = openFromGallery(twoColours(60, 60, RED, BLUE));
        assertNotEquals(eraser, next);
        assertEquals(33, next.seekWidth);
        assertEquals(44, next.offsetY);
    }
}
