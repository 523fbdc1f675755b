/*
 * Base for the Robolectric UI tests. launch runs the splash screen and builds the MainActivity it
 * started, and must come first because every other instance helper reads main. The gallery and
 * crop helpers pass a picture through the pick answer and uCrop's real screen into a fresh
 * BgEraserView. The touch helpers turn image coordinates into screen points using the image centre
 * and cursor offset, while the idle helpers advance the main looper so posted work runs.
 */
package com.valtelor.eraser.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would, with Robolectric playing the device and the other apps. */
abstract class AppDriver {

    /**
     * Set by launch; every other instance helper dereferences it.
     */
    MainActivity main;

    /**
     * Fills the left w/2 columns with left and the rest with right. With an odd width the right
     * side gets the extra column; for example, w=5 paints columns 0 and 1 left.
     */
    static Bitmap twoColours(int w, int h, int left, int right) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        new Canvas(b).drawRect(0, 0, w / 2, h, paint);
        return b;
    }

    MainActivity launch() {
        Robolectric.buildActivity(SplashAdScreen.class).setup();
        // The splash screen starts MainActivity and finishes within onCreate. That intent is read
        // from the application's queue and used to build the real MainActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets work posted during startup run before a test touches the screen.
        idle();
        return main;
    }

    static Uri save(Bitmap picture, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG keeps every pixel and its alpha exact, so the crop screen receives exactly the
            // colours that were drawn.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    BgEraserView openFromGallery(Bitmap picture) throws Exception {
        // -1 means no aspect-ratio choice is tapped.
        return openFromGallery(picture, -1);
    }

    /** The gallery button, the gallery's answer, then the crop screen, with a ratio as in {@link #crop}. */
    BgEraserView openFromGallery(Bitmap picture, int ratio) throws Exception {
        Uri uri = save(picture, File.createTempFile("picked", ".png"));
        main.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick as a gallery would, handing back the temp file's Uri in the data.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return crop(ratio);
    }

    /**
     * uCrop's own crop screen, on the intent that MainActivity started: once the picture has
     * loaded, the user taps the choice at {@code ratio} in its aspect-ratio row (none if -1), then
     * the tick; its result goes back to MainActivity.
     */
    BgEraserView crop(int ratio) {
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // Checks that MainActivity started uCrop's own activity with uCrop's request code before
        // driving it.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        GestureCropImageView picture = screen.findViewById(R.id.image_view_crop);
        // uCrop loads the picture on a background thread, so the ratio row and the tick are used
        // only once the view holds a bitmap.
        waitFor(() -> picture.getViewBitmap() != null);
        if (ratio >= 0) {
            ((ViewGroup) screen.findViewById(R.id.layout_aspect_ratio)).getChildAt(ratio).performClick();
            idle();
        }
        screen.findViewById(R.id.menu_crop).performClick();
        // Cropping also runs off the main thread; the screen finishes once its result is set.
        waitFor(screen::isFinishing);
        // Hands uCrop's result code and intent back to MainActivity, as the system would on
        // return.
        shadowOf(main).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        // Read after idling, so the view returned is the one MainActivity built from this crop
        // result.
        return main.bgEraserView;
    }

    /** uCrop loads and crops on background threads: the main looper runs in short steps, 10 s at most. */
    void waitFor(BooleanSupplier done) {
        // The deadline is 10 s from entry. Each pass runs 50 ms of looper time, then sleeps 20 ms
        // of real time so background threads can progress. The assertion fails once the deadline
        // passes without done becoming true.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); ) {
            assertTrue("uCrop took too long", System.currentTimeMillis() < end);
            shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            SystemClock.sleep(20);
        }
    }

    void idle() {
        // Runs 400 ms of main-looper time, so delayed and posted tasks complete.
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    /** What the eraser view shows, after it has drawn. */
    Bitmap shown() {
        BgEraserView v = main.bgEraserView;
        // Only the side effects of draw matter: the canvas is thrown away and transImage.image is
        // returned.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        return v.transImage.image;
    }

    /** Screen point where the finger goes so that the cursor lands on image pixel (x, y). */
    float[] onImage(float x, float y) {
        Image img = main.bgEraserView.transImage;
        // The image's top-left is its centre minus half its size. With centre (300,400) and a
        // 120x80 image, pixel (30,40) maps to (270,400) plus offsetY. No scale factor is applied,
        // so this holds only for an unzoomed image.
        return new float[]{img.centerX - img.image.getWidth() / 2f + x,
                img.centerY - img.image.getHeight() / 2f + y + main.bgEraserView.offsetY};
    }

    void touch(int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time; it is recycled after
        // dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        main.bgEraserView.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger stroke through image points, the cursor offset applied; the screen then draws. */
    void stroke(float[]... imagePoints) {
        // DOWN at the first point, MOVE through the rest, and UP repeating the last point. A
        // single point is a tap, and an empty call throws on imagePoints[0].
        touch(MotionEvent.ACTION_DOWN, onImage(imagePoints[0][0], imagePoints[0][1]));
        for (int i = 1; i < imagePoints.length; i++)
            touch(MotionEvent.ACTION_MOVE, onImage(imagePoints[i][0], imagePoints[i][1]));
        touch(MotionEvent.ACTION_UP, onImage(imagePoints[imagePoints.length - 1][0],
                imagePoints[imagePoints.length - 1][1]));
        // Draws once, so the stroke is applied before the caller reads pixels.
        shown();
    }

    void click(int id) {
        View v = main.findViewById(id);
        v.performClick();
        // Idles so anything the click posted has run before the next step.
        idle();
    }
}
