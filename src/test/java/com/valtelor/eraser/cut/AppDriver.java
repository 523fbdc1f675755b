package com.valtelor.eraser.cut;

import static org.junit.Assert.assertEquals;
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

import com.yalantis.ucrop.UCrop;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Drives the app as a user would, with Robolectric playing the device and the other apps. */
abstract class AppDriver {

    MainActivity main;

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
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    static Uri save(Bitmap picture, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The gallery button, the gallery's answer, then the crop screen's. */
    BgEraserView openFromGallery(Bitmap picture) throws Exception {
        Uri uri = save(picture, File.createTempFile("picked", ".png"));
        main.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return cropWholeFrame();
    }

    /** Plays uCrop's screen: the crop keeps the whole picture and is written where UCrop asks. */
    BgEraserView cropWholeFrame() throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.getComponent().getClassName());
        Uri in = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream src = main.getContentResolver().openInputStream(in);
             OutputStream dst = new FileOutputStream(out.getPath())) {
            src.transferTo(dst);
        }
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        idle();
        return main.bgEraserView;
    }

    void idle() {
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    /** What the eraser view shows, after it has drawn. */
    Bitmap shown() {
        BgEraserView v = main.bgEraserView;
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        return v.transImage.image;
    }

    /** Screen point where the finger goes so that the cursor lands on image pixel (x, y). */
    float[] onImage(float x, float y) {
        Image img = main.bgEraserView.transImage;
        return new float[]{img.centerX - img.image.getWidth() / 2f + x,
                img.centerY - img.image.getHeight() / 2f + y + main.bgEraserView.offsetY};
    }

    void touch(int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        main.bgEraserView.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger stroke through image points, the cursor offset applied; the screen then draws. */
    void stroke(float[]... imagePoints) {
        touch(MotionEvent.ACTION_DOWN, onImage(imagePoints[0][0], imagePoints[0][1]));
        for (int i = 1; i < imagePoints.length; i++)
            touch(MotionEvent.ACTION_MOVE, onImage(imagePoints[i][0], imagePoints[i][1]));
        touch(MotionEvent.ACTION_UP, onImage(imagePoints[imagePoints.length - 1][0],
                imagePoints[imagePoints.length - 1][1]));
        shown();
    }

    void click(int id) {
        View v = main.findViewById(id);
        v.performClick();
        idle();
    }
}
