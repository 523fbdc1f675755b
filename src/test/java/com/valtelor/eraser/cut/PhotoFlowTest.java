/*
 * Follows pictures into and out of the app. Gallery and camera input pass through uCrop into the
 * eraser, and the done button leads to ResultScreen writing a PNG. Also covered are cancelled
 * picks, CropView's repeated crop, the help pager, sharing, back navigation, and a home screen
 * with no ads filled. Each test starts from a launched MainActivity.
 */
package com.valtelor.eraser.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest extends AppDriver {

    static final int GREEN = 0xff20a040, GREY = 0xff808080;

    @Before
    public void start() {
        launch();
    }

    @Test
    public void galleryPictureCroppedSquareOpensTheEraserNoLargerThanTheScreen() throws Exception {
        // Choice 0 of the ratio row turns the 1000x900 picture into a 225x225 bitmap: square and
        // far smaller than the source, with each colour kept in its half.
        BgEraserView eraser = openFromGallery(twoColours(1000, 900, GREEN, GREY), 0);
        assertEquals(View.VISIBLE, main.eraserFrame.getVisibility());
        Bitmap picture = eraser.croppedBitmap;
        assertEquals(225, picture.getWidth());
        assertEquals(225, picture.getHeight());
        assertNear(GREEN, picture.getPixel(50, 100));
        assertNear(GREY, picture.getPixel(175, 100));
    }

    /** uCrop writes JPEG: each channel within a few units. */
    static void assertNear(int expected, int actual) {
        // Compares each byte, alpha included, by shifting 0, 8, 16 and 24 bits and masking; shift
        // 16, for example, picks red. The delta of 4 absorbs JPEG rounding.
        for (int shift = 0; shift < 32; shift += 8)
            assertEquals(expected >>> shift & 0xff, actual >>> shift & 0xff, 4);
    }

    @Test
    public void cancelledPickOpensNothing() {
        main.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled pick comes back with no data; the app toasts, starts no crop and builds no
        // eraser view.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("image not found,try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertNull(main.bgEraserView);
    }

    /**
     * The device's media scanner, which Android asks to scan a file Uri before it hands it to the
     * camera; this one answers with the file's own Uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Treats the argument as a file path and returns its file Uri under EXTRA_STREAM,
            // whatever the method.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The data operations hold nothing: queries return null and changes affect 0 rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraPhotoOpensTheEraser() throws Exception {
        // MediaScanner must be registered under the MediaStore authority before the camera button
        // builds its output Uri.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        main.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(photo.getPath());
        // The app asks the camera to write into a .temp folder on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".temp"), file.getParentFile());

        // Acts as the camera: writes the photo at the requested path, then returns RESULT_OK with
        // no data, so the app must read the file itself.
        save(twoColours(100, 60, GREEN, GREY), file);
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // With no ratio chosen the width stays 100, and (80,30) lies in the grey right half.
        BgEraserView eraser = crop(-1);
        assertEquals(100, eraser.croppedBitmap.getWidth());
        assertEquals(GREY, eraser.croppedBitmap.getPixel(80, 30));
    }

    @Test
    public void cropViewCropsAgainInsideThePictureItLastCropped() throws Exception {
        // A blue 200x150 picture with a red block from (70,50) to (130,100).
        Bitmap picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(70, 50, 130, 100, red);
        CropView crop = new CropView(main, 600, 900, picture);
        Canvas screen = new Canvas(Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888));
        crop.draw(screen);
        crop.cropTheImage();
        crop.draw(screen);
        // The second frame is the middle half of the 600x450 first crop: all of it red.
        Bitmap second = crop.cropTheImage();
        assertEquals(600, second.getWidth());
        // The four corners and the centre of the second crop are all red.
        for (int[] p : new int[][]{{0, 0}, {599, 0}, {0, 449}, {599, 449}, {300, 225}})
            assertEquals(Color.RED, second.getPixel(p[0], p[1]));
    }

    @Test
    public void doneSavesTheErasedPictureAsPng() throws Exception {
        openFromGallery(twoColours(100, 60, GREEN, GREY));
        // A manual stroke along row 30 from x=10 to x=70 erases (40,30), which must stay
        // transparent on screen and in the file.
        stroke(new float[]{10, 30}, new float[]{30, 30}, new float[]{50, 30}, new float[]{70, 30});
        click(R.id.done_second);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Built from the started intent, so its onCreate writes the file.
        ResultScreen result = Robolectric.buildActivity(ResultScreen.class, next).setup().get();

        Bitmap shownThere = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.result_image)).getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(shownThere.getPixel(40, 30)));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(result.savedFile.getAbsolutePath()));
        // Read back from disk: same 100x60 size, the erased pixel transparent, and an untouched
        // pixel exactly GREEN because PNG is lossless.
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(result.savedFile));
        assertEquals(100, saved.getWidth());
        assertEquals(60, saved.getHeight());
        assertEquals(0, Color.alpha(saved.getPixel(40, 30)));
        assertEquals(GREEN, saved.getPixel(20, 5));
    }

    @Test
    public void helpShowsSixPagesFollowedByTheIndicator() {
        // The editor's help button and the home screen's how-to-use button both start HelpScreen;
        // the second intent builds it.
        click(R.id.help_second);
        assertEquals(HelpScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(R.id.how_to_use);
        Intent next = shadowOf(main).getNextStartedActivity();
        HelpScreen help = Robolectric.buildActivity(HelpScreen.class, next).setup().get();
        ViewPager pager = help.findViewById(R.id.pager);
        CirclePageIndicator indicator = help.findViewById(R.id.indicator);
        String[] pages = help.getResources().getStringArray(R.array.help_pages);
        assertEquals(6, pager.getAdapter().getCount());
        // For each page, moving the pager without animation and idling must set the indicator's
        // mCurrentPage to that index. The page's TextView must hold the matching string.
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(help.getMainLooper()).idle();
            assertEquals(i, (int) ReflectionHelpers.getField(indicator, "mCurrentPage"));
            View page = ((HelpScreen.HelpAdapter) pager.getAdapter()).getItem(i).getView();
            assertEquals(pages[i], ((TextView) page).getText().toString());
        }
    }

    @Test
    public void shareOffersTheStoreLink() {
        // Share opens a chooser around a plain-text ACTION_SEND whose text is the app's store page
        // address and whose subject names the app.
        click(R.id.share_bg);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.valtelor.eraser.cut",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains(main.getString(R.string.app_name)));
    }

    @Test
    public void backLeavesTheEraserThenTheApp() throws Exception {
        openFromGallery(twoColours(100, 60, GREEN, GREY));
        // Back with the eraser open only hides the eraser frame and keeps the activity.
        main.onBackPressed();
        idle();
        assertEquals(View.INVISIBLE, main.eraserFrame.getVisibility());
        assertFalse(main.isFinishing());

        openFromGallery(twoColours(100, 60, GREEN, GREY));
        // The editor's own back button hides the frame too, after which system back finishes the
        // app.
        click(R.id.linearbacktwo);
        assertEquals(View.INVISIBLE, main.eraserFrame.getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeBackButtonFinishes() {
        click(R.id.linearbackone);
        assertTrue(main.isFinishing());
    }

    @Test
    public void unfilledAdsLeaveTheHomeScreenUsable() {
        // With no ads filled, the icon group is GONE and the heading is empty, yet the
        // interstitial exists and the gallery still starts a pick.
        assertEquals(View.GONE, main.findViewById(R.id.advert_icongroup).getVisibility());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.upper_heading)).getChildCount());
        assertNotNull(AdScreen.interstitial);
        main.findViewById(R.id.gallery).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
    }
}
