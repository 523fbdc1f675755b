/*
 * Runs the editor screen of a background eraser: a picked or captured photo is sent through uCrop,
 * decoded to fit the screen and handed to a new BgEraserView placed inside editorSecondView. The
 * image path runs from the gallery or camera button to onActivityResult, which starts uCrop with a
 * fresh temporary destination Uri and, on the crop result, decodes that file into croppedBitmap
 * and calls setView. Tool toggles report to checkChanged, which for most tools turns one mode on
 * in the eraser view and the rest off, and swaps which seek bar is visible. The seek bars and the
 * undo and redo buttons act on that same view, and it is null until the first image arrives. Done
 * stores the erased result in the static finalImage before ResultScreen opens, and the frames and
 * the crop bar are hidden with a slide animation plus a 300 ms delayed visibility change.
 */
package com.valtelor.eraser.cut;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * checkChanged is the CheckChangedListener callback, and it switches on the ids of the tool
 * toggles found in onCreate.
 */
public class MainActivity extends AdScreen implements CheckChangedListener {

    /**
     * Request codes for the two pickers; the third code handled in onActivityResult is uCrop's own
     * REQUEST_CROP.
     */
    final static int PICK_FROM_GALLERY = 1;
    final static int PICK_FROM_CAMERA = 2;
    /**
     * Filled once in onCreate from the display size; onActivityResult uses them as the bounds when
     * decoding the cropped file.
     */
    public static float screenheight, screenwidth;
    public Bitmap checkBitmap;
    /**
     * Static so that ResultScreen can read the finished image; the done button sets it just before
     * starting that activity.
     */
    static Bitmap finalImage = null;
    /**
     * Kept equal to the threshold seek bar, but only while an eraser view exists, so it stays 10
     * until a change after the first image.
     */
    public int tolerence = 10;
    /**
     * Holds the decoded uCrop output that setView reads; the save-crop dialog also reuses it and
     * sets it back to null once the eraser view owns the scaled copy.
     */
    Bitmap croppedBitmap = null;
    ProgressDialog pasteDialog;
    ImageView croppImageView, below;
    LinearLayout ok;
    RelativeLayout cropView, editorSecondView, eraserFrame, imageCropFrame;
    SeekBar threshold, manualSize, cursorOffsetSize;
    ToggleView extractView, repairView, zoomview, manual, autoerase, bgColor;
    /**
     * Destination the camera app writes to; onActivityResult reads the photo from here instead of
     * from the returned intent.
     */
    Uri mImageUri;
    ProgressDialog progress;
    GroupView groupview;
    RelativeLayout manualOptionLayout;
    LinearLayout saveCancelCrop;
    TextView thresholdText;
    int width;
    int height;
    /**
     * uCrop output target, replaced with a new temporary path by cropImage on every successful
     * result.
     */
    Uri cropUri;
    public Bitmap image;
    Bitmap copy;
    CropView addCropview;
    /**
     * Replaced by a new instance each time an image is loaded, so handlers that may run earlier
     * check it for null first.
     */
    BgEraserView bgEraserView;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        checkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.result);
        screenheight = getWindowManager().getDefaultDisplay().getHeight();
        screenwidth = getWindowManager().getDefaultDisplay().getWidth();

        // Ad setup: a banner goes into the top heading container before any image is picked.
        loadIconad(R.id.iconad);
        nativeAdContainer = (ViewGroup) findViewById(R.id.upper_heading);
        loadSmartBanner(nativeAdContainer);

        loadIconGroup();

        // An interstitial that is already loaded is shown and another requested; when neither is
        // ready, listeners are registered on both.
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
            loadFBInterstitialAd();
        } else if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            loadAdmobInterstitial();
        } else {
            setFBIntersttialListener();
            setAdmobInterstitialListener();
        }

        imageCropFrame = (RelativeLayout) findViewById(R.id.frame_for_cropview);
        eraserFrame = (RelativeLayout) findViewById(R.id.frame_for_eraserview);
        ImageButton gallery = (ImageButton) findViewById(R.id.gallery);
        ImageButton camera = (ImageButton) findViewById(R.id.camera);
        cropView = (RelativeLayout) findViewById(R.id.crop_view);
        editorSecondView = (RelativeLayout) findViewById(R.id.editor_second);
        ok = (LinearLayout) findViewById(R.id.ok);
        Log.d("checknull", "ok is" + ok + " gallery is   " + gallery + "  imageCropFrame is " + imageCropFrame + " camera is " + camera + "  eraserFrame" + eraserFrame);
        ok.setOnClickListener(clickListener);
        gallery.setOnClickListener(clickListener);
        camera.setOnClickListener(clickListener);
        ImageButton undo = (ImageButton) findViewById(R.id.undo);
        undo.setOnClickListener(clickListener);
        ImageButton redo = (ImageButton) findViewById(R.id.redo);
        redo.setOnClickListener(clickListener);
        LinearLayout back1 = (LinearLayout) findViewById(R.id.linearbackone);
        back1.setOnClickListener(clickListener);
        LinearLayout back2 = (LinearLayout) findViewById(R.id.linearbacktwo);
        back2.setOnClickListener(clickListener);
        LinearLayout doneSecond = (LinearLayout) findViewById(R.id.done_second);
        doneSecond.setOnClickListener(clickListener);

        // Integer copies of the display size; width is the target edge in getPhoto, and width and
        // 80% of height bound the scale in the save-crop dialog.
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();
        groupview = (GroupView) findViewById(R.id.group_view);
        manual = (ToggleView) findViewById(R.id.manual);
        autoerase = (ToggleView) findViewById(R.id.autoerase);
        bgColor = (ToggleView) findViewById(R.id.bgcolor);
        // Only the manual toggle starts checked, so exactly one tool is marked when the screen
        // opens.
        manual.setChecked(true);
        extractView = (ToggleView) findViewById(R.id.extract);
        repairView = (ToggleView) findViewById(R.id.repair);
        zoomview = (ToggleView) findViewById(R.id.zoom);
        extractView.setChecked(false);
        autoerase.setChecked(false);
        bgColor.setChecked(false);
        repairView.setChecked(false);
        zoomview.setChecked(false);

        thresholdText = (TextView) findViewById(R.id.thresholdText);
        cursorOffsetSize = (SeekBar) findViewById(R.id.cursor_offset_size);
        manualSize = (SeekBar) findViewById(R.id.munual_size);
        // The maxima fix the ranges seen in onProgressChanged: brush size 0 to 80, cursor offset 0
        // to 250, colour threshold 0 to 100.
        manualSize.setMax(80);
        cursorOffsetSize.setMax(250);
        threshold = (SeekBar) findViewById(R.id.threshold);
        threshold.setMax(100);
        threshold.setOnSeekBarChangeListener(seekChangeListener);
        cursorOffsetSize.setOnSeekBarChangeListener(seekChangeListener);
        manualSize.setOnSeekBarChangeListener(seekChangeListener);
        cursorOffsetSize.setThumbOffset(-1);
        manualSize.setThumbOffset(-1);
        manualOptionLayout = (RelativeLayout) findViewById(R.id.manaul_options);
        saveCancelCrop = (LinearLayout) findViewById(R.id.save_cancelcrop);
        findViewById(R.id.save_cropped).setOnClickListener(clickListener);
        findViewById(R.id.cancel_cropped).setOnClickListener(clickListener);
        findViewById(R.id.how_to_use).setOnClickListener(clickListener);
        findViewById(R.id.share_bg).setOnClickListener(clickListener);
        findViewById(R.id.help_second).setOnClickListener(clickListener);

        // Both dialogs are built once here and reused; the erasing one cannot be cancelled by
        // touch or back.
        pasteDialog = new ProgressDialog(this);
        pasteDialog.setMessage("Please Wait");
        pasteDialog.setTitle("Cloning");
        pasteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pasteDialog.setIndeterminate(false);
        pasteDialog.setCanceledOnTouchOutside(false);
        progress = new ProgressDialog(this);
        progress.setMessage("Please Wait");
        progress.setTitle("Erasing");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
    }

    /**
     * One listener serves all three seek bars; only onProgressChanged does any work.
     */
    SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Routes by bar id. Moves made before any image is loaded are dropped, but setView
            // copies the current brush size and offset into each new view, so those two carry
            // over, while the threshold does not.
            switch (seekBar.getId()) {
                case R.id.threshold:
                    if (bgEraserView != null) {
                        bgEraserView.RGBThreshold = progress;
                        tolerence = progress;
                    }
                    break;
                case R.id.cursor_offset_size:
                    if (bgEraserView != null)
                        bgEraserView.setOffsetY(progress);
                    break;
                case R.id.munual_size:
                    if (bgEraserView != null)
                        bgEraserView.setSeekWidth(progress);
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a new eraser view for croppedBitmap: a transparent ARGB_8888 layer the size of the
     * image, wrapped in an Image centred at half the editor's width and height, and a BgEraserView
     * sized to editorSecondView.
     */
    void setView() {
        Bitmap croppedImage = croppedBitmap;
        // The history lists of the old view are emptied before that view is replaced.
        if (bgEraserView != null && (bgEraserView.pathList != null || bgEraserView.repairList != null || bgEraserView.undoList != null || bgEraserView.undo != null || bgEraserView.redo != null)) {
            bgEraserView.pathList.clear();
            bgEraserView.repairList.clear();
            bgEraserView.undoList.clear();
            bgEraserView.undo.clear();
            bgEraserView.redo.clear();
        }
        if (croppedImage != null) {

            // A newly created ARGB_8888 bitmap is fully transparent, so the layer starts empty,
            // with the same width and height as the photo.
            Bitmap transLayer = Bitmap.createBitmap(croppedImage.getWidth(), croppedImage.getHeight(), Bitmap.Config.ARGB_8888);
            Image image = new Image(transLayer, editorSecondView.getWidth() * .5f, editorSecondView.getHeight() * .5f, this);

            bgEraserView = new BgEraserView(MainActivity.this, editorSecondView.getWidth(), editorSecondView.getHeight(), image, croppedImage);
            // The new view takes the brush size and cursor offset the user already chose on the
            // seek bars.
            bgEraserView.setSeekWidth(manualSize.getProgress());
            bgEraserView.offsetY = cursorOffsetSize.getProgress();

            // Any earlier view is removed first, so the editor holds one eraser view at a time.
            editorSecondView.removeAllViews();
            editorSecondView.addView(bgEraserView);
            showEraserFrame();

        }
    }

    /**
     * Asks any camera app to write a full-size photo to a file Uri held in mImageUri.
     */
    void pickImageFromCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photo = null;
        try {
            // On failure nothing is launched and mImageUri keeps its previous value.
            photo = createTemporaryFile("picture", ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "Can't create file to take picture!");
            return;
        }
        // The temporary file only reserves a unique name: its Uri is kept and the empty file
        // deleted, leaving the camera to create it.
        mImageUri = Uri.fromFile(photo);
        photo.delete();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, PICK_FROM_CAMERA);

    }

    /**
     * Creates an empty uniquely named file in a hidden .temp folder at the root of external
     * storage, making the folder first if needed; File.createTempFile throws if the folder can't
     * be made, and callers catch that.
     */
    private File createTemporaryFile(String part, String ext) throws Exception {

        File storageRoot = Environment.getExternalStorageDirectory();
        File tempDir = new File(storageRoot.getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }

        return File.createTempFile(part, ext, tempDir);
    }

    /**
     * Does not crop anything: it only points cropUri at a new temporary path, using the same
     * create-then-delete step as the camera picker.
     */
    public void cropImage() {

        try {
            cropfile = createTemporaryFile("picture", ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "Can't create file to take picture!");
            return;
        }
        cropUri = Uri.fromFile(cropfile);
        cropfile.delete();

    }

    /**
     * Placeholder file whose path becomes cropUri; it has already been deleted when uCrop is
     * started.
     */
    File cropfile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Any non-OK result, a cancel included, only shows a toast and leaves the current image
        // untouched.
        if (resultCode != RESULT_OK) {
            Toast.makeText(MainActivity.this, "image not found,try again", Toast.LENGTH_LONG).show();

        } else {
            // A fresh cropUri is prepared before the switch so both uCrop launches below have a
            // destination; it also runs for the crop result itself, where the new Uri goes unused.
            cropImage();
            switch (requestCode) {
                case PICK_FROM_GALLERY:
                    if (resultCode == RESULT_OK) {
                        Log.d("test", "image from gallery");
                        Uri selectedImage = imageReturnedIntent.getData();
                        // The picked gallery item is the crop source and cropUri the crop output.
                        UCrop.of(selectedImage, cropUri)
                                .start(MainActivity.this);
                    }
                    break;
                case PICK_FROM_CAMERA:
                    if (resultCode == RESULT_OK) {
                        if (mImageUri != null) {
                            Log.d("testt", "imagechooser camera image url is null");
                            Log.d("testt", "image uri is not null");

                            // The camera wrote to mImageUri, so that file is the crop source.
                            UCrop.of(mImageUri, cropUri)
                                    .start(MainActivity.this);

                        } else {
                            Log.d("testt", "result is not ojj");

                        }

                        Log.i("test", "cropframe width " + imageCropFrame.getWidth()
                                + " height " + imageCropFrame.getHeight());
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        Log.d("testt", "crop is called   ");
                        final Uri resultUri = UCrop.getOutput(imageReturnedIntent);
                        // The cropped file is decoded with the screen size as the bound, then
                        // setView puts it into a new eraser view.
                        croppedBitmap = LoadImage.decodeSampledBitmapFromResource(MainActivity.this, resultUri, (int) MainActivity.screenwidth, (int) MainActivity.screenheight);
                        setView();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Fits the longer side of the image to the screen width. Example: width 1080 and a 3000x4000
     * photo give scale 1080/4000 = 0.27, so the target is 810x1080. An image already within 1080
     * keeps scale 1.0. Returns null when the Uri can't be opened.
     */
    Bitmap getPhoto(Uri selectedImage) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(selectedImage);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (inputStream == null)
            return null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight; no pixels are allocated.
        bitmapOptions.inJustDecodeBounds = true;// obtain the size of the image,
        // without loading it in
        // memory
        BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
        try {
            // This stream has been used up by the bounds pass, so the real decode below is given
            // the Uri, not this stream.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // find the best scaling factor for the desired dimensions
        int desiredWidth = width;
        int imageWidth = bitmapOptions.outWidth;
        int imageHeight = bitmapOptions.outHeight;

        float scale = 1.0f;
        // Portrait images are scaled by height and square or landscape ones by width, so the
        // longer side is the one compared.
        if (imageWidth < imageHeight) {
            if (imageHeight > desiredWidth) {
                scale = desiredWidth / (imageHeight * 1.0f);
                Log.d("test", " if width " + desiredWidth + " imageHeight " + imageHeight
                        + " scale " + scale);
            }
        } else {
            if (imageWidth > desiredWidth) {
                scale = desiredWidth / (imageWidth * 1.0f);
                Log.d("test", " else width " + desiredWidth + " imageWidth " + imageWidth
                        + " scale " + scale);
            }

        }
        // Both target sides are truncated to int after scaling.
        return LoadImage.decodeSampledBitmapFromResource(this, selectedImage, (int) (imageWidth * scale), (int) (imageHeight * scale));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * Single click handler for every button on both frames, chosen by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent i;
            switch (v.getId()) {
                case R.id.ok:

                    // Same steps as setView, except that the image comes from the crop view; if
                    // cropping throws, a toast shows and the current eraser view stays.
                    Bitmap croppedImage = null;
                    if (bgEraserView != null && (bgEraserView.pathList != null || bgEraserView.repairList != null || bgEraserView.undoList != null || bgEraserView.undo != null || bgEraserView.redo != null)) {
                        bgEraserView.pathList.clear();
                        bgEraserView.repairList.clear();
                        bgEraserView.undoList.clear();
                        bgEraserView.undo.clear();
                        bgEraserView.redo.clear();
                    }
                    try {
                        croppedImage = addCropview.cropTheImage();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Try Again", Toast.LENGTH_LONG).show();
                    }
                    if (croppedImage != null) {

                        Bitmap transLayer = Bitmap.createBitmap(croppedImage.getWidth(), croppedImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Image image = new Image(transLayer, editorSecondView.getWidth() * .5f, editorSecondView.getHeight() * .5f, MainActivity.this);
                        bgEraserView = new BgEraserView(MainActivity.this, editorSecondView.getWidth(), editorSecondView.getHeight(), image, croppedImage);
                        bgEraserView.setSeekWidth(manualSize.getProgress());
                        bgEraserView.offsetY = cursorOffsetSize.getProgress();

                        editorSecondView.removeAllViews();
                        editorSecondView.addView(bgEraserView);
                        showEraserFrame();

                    }
                    break;
                case R.id.gallery:

                    // Opens the system picker on external images; the result comes back with
                    // PICK_FROM_GALLERY.
                    i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, PICK_FROM_GALLERY);

                    break;
                case R.id.camera:
                    pickImageFromCamera();

                    break;

                case R.id.undo:
                    if (bgEraserView != null)
                        bgEraserView.undoLastPath();
                    break;
                case R.id.redo:
                    if (bgEraserView != null)
                        bgEraserView.redoLastPath();
                    break;
                // The back button on the first frame closes the activity; the one on the second
                // returns to the previous frame.
                case R.id.linearbackone:
                    finish();
                    break;
                case R.id.linearbacktwo:
                    hideEraserFrame();
                    break;
                case R.id.done_second:
                    // The finished bitmap goes through the static field rather than the intent,
                    // then ResultScreen is opened.
                    finalImage = bgEraserView.transImage.getFinalImage();
                    startActivity(new Intent(MainActivity.this, ResultScreen.class));
                    break;
                case R.id.help_second:
                    startActivity(new Intent(MainActivity.this, HelpScreen.class));
                    break;
                case R.id.save_cropped: {
                    // cropImage on the view reports whether a region was cut; only then is
                    // saveBitmap asked for the cut image, and a null result prompts the user to
                    // crop again.
                    boolean croped = bgEraserView.cropImage();
                    if (croped) {
                        croppedBitmap = bgEraserView.saveBitmap();

                        if (croppedBitmap != null) {
                            final Dialog saveDialog = new Dialog(MainActivity.this);
                            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            saveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            saveDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            saveDialog.setContentView(R.layout.confirmation_dialog);
                            // Shows the cut result for the user to confirm before it replaces the
                            // image being edited.
                            ImageView cropedImage = (ImageView) saveDialog.findViewById(R.id.cropped_image);
                            cropedImage.setImageBitmap(croppedBitmap);
                            Button save = (Button) saveDialog.findViewById(R.id.save_cropped);
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Scales the cut image to fit the screen width and 80% of its
                                    // height, keeping the aspect. Example: a 1080x1920 screen and
                                    // a 500x800 cut give ratiox 2.16 and ratioy 1536/800 = 1.92,
                                    // so the bitmap becomes 960x1536.
                                    float ratiox = width * 1.0f / croppedBitmap.getWidth();
                                    float ratioy = (height * .8f) / croppedBitmap.getHeight();
                                    float ratio = Math.min(ratiox, ratioy);
                                    Matrix mat = new Matrix();
                                    mat.setScale(ratio, ratio);
                                    croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), mat, true);
                                    // The view gets a new blank layer and canvases sized to the
                                    // scaled bitmap, and all history is cleared, so undo cannot
                                    // reach paths drawn on the old image size.
                                    bgEraserView.transImage.image = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                    bgEraserView.transCanvas = bgEraserView.transImage.getCanvas();
                                    bgEraserView.croppedBitmap = croppedBitmap;
                                    bgEraserView.originalBitmap = croppedBitmap;
                                    bgEraserView.tranTemp = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                    bgEraserView.tranCanvas = new Canvas(bgEraserView.tranTemp);
                                    bgEraserView.pathList.clear();
                                    bgEraserView.repairList.clear();
                                    bgEraserView.undoList.clear();
                                    bgEraserView.undo.clear();
                                    bgEraserView.redo.clear();
                                    bgEraserView.setPathSelect(null);
                                    // The view now holds the bitmap, so the activity drops its own
                                    // reference before asking for garbage collection.
                                    croppedBitmap = null;
                                    System.gc();
                                    bgEraserView.invalidate();
                                    saveDialog.dismiss();

                                }
                            });
                            Button cancel = (Button) saveDialog.findViewById(R.id.cancel_cropped);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveDialog.dismiss();
                                }
                            });
                            saveDialog.show();
                        } else {
                            Toast.makeText(MainActivity.this, "Please ,Crop some part of the image", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                }
                // Cancelling only swaps the crop bar back to the manual options; the image is
                // unchanged.
                case R.id.cancel_cropped: {
                    showCancelCrop(false);
                    break;
                }
                case R.id.how_to_use: {
                    i = new Intent(MainActivity.this, HelpScreen.class);
                    startActivity(i);
                    break;
                }
                case R.id.share_bg: {
                    shareLink();
                    break;
                }
            }
        }
    };

    /**
     * Re-checks the manual toggle so the editor opens with that tool selected, then slides the
     * frame in.
     */
    void showEraserFrame() {
        eraserFrame.setVisibility(View.VISIBLE);
        manual.setChecked(true);
        eraserFrame.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_left_in));
    }

    /**
     * The crop frame is hidden at once, while the eraser frame stays visible for 300 ms so the
     * slide-out can play first.
     */
    void hideEraserFrame() {
        eraserFrame.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_left_out));
        imageCropFrame.setVisibility(View.INVISIBLE);
        eraserFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                eraserFrame.setVisibility(View.INVISIBLE);
            }
        }, 300);
    }

    @Override
    public void checkChanged(View view, boolean checkedState, boolean clicked) {

        // Each case sends its own index to groupview and, once an image exists, sets its mode on
        // the eraser view and turns the other modes off.
        switch (view.getId()) {
            case R.id.extract:
                groupview.onClickButton(view, 0);
                if (bgEraserView != null) {

                    autoerase.setBackgroundColor(THEME_COLOR);
                    thresholdText.setText("Manual Size");
                    bgEraserView.setExtract(true);
                    bgEraserView.setManual(false);
                    bgEraserView.setAuto(false);
                    Log.d("isauto", " isauto " + bgEraserView.isAutoErase);
                    Log.d("tag", "cut click");
                    bgEraserView.setRepair(false);
                    bgEraserView.setZoomEnable(false);
                    manualSize.setVisibility(View.VISIBLE);
                    threshold.setVisibility(View.GONE);
                    // Extract is the only mode that shows the save/cancel crop bar; the visibility
                    // check keeps the swap animation from running again when it is already on
                    // screen.
                    if (saveCancelCrop.getVisibility() != View.VISIBLE)
                        showCancelCrop(true);
                }
                break;

            case R.id.manual:
                groupview.onClickButton(view, 1);
                if (bgEraserView != null) {

                    autoerase.setBackgroundColor(THEME_COLOR);
                    thresholdText.setText("Manual Size");
                    Log.d("tag", "mannual click");
                    bgEraserView.setManual(true);
                    bgEraserView.setAuto(false);
                    Log.d("isauto", " isauto " + bgEraserView.isAutoErase);
                    bgEraserView.setExtract(false);
                    bgEraserView.setZoomEnable(false);
                    bgEraserView.setRepair(false);
                    manualSize.setVisibility(View.VISIBLE);
                    threshold.setVisibility(View.GONE);
                    // Leaving extract hides the crop bar again if it is showing.
                    if (saveCancelCrop.getVisibility() == View.VISIBLE)
                        showCancelCrop(false);

                }
                break;

            // Repair changes only the modes and the crop bar; the seek bars and their label stay
            // as the last tool left them.
            case R.id.repair:
                groupview.onClickButton(view, 2);
                if (bgEraserView != null) {

                    bgEraserView.setRepair(true);
                    bgEraserView.setAuto(false);
                    bgEraserView.setManual(false);
                    bgEraserView.setExtract(false);
                    bgEraserView.setZoomEnable(false);
                    if (saveCancelCrop.getVisibility() == View.VISIBLE)
                        showCancelCrop(false);
                }
                break;

            case R.id.autoerase:
                groupview.onClickButton(view, 4);
                if (bgEraserView != null) {
                    // Auto erase is the only tool that shows the colour threshold bar in place of
                    // the brush size bar.
                    thresholdText.setText("Color Threshold");
                    bgEraserView.setAuto(true);
                    // The field is also set directly, on top of setAuto.
                    bgEraserView.isAutoErase = true;
                    bgEraserView.setManual(false);
                    Log.d("isauto", "autoeraseclick");
                    bgEraserView.setExtract(false);
                    bgEraserView.setZoomEnable(false);
                    bgEraserView.setRepair(false);
                    manualSize.setVisibility(View.GONE);
                    threshold.setVisibility(View.VISIBLE);
                    if (saveCancelCrop.getVisibility() == View.VISIBLE)
                        showCancelCrop(false);
                }
                break;
            // Opens the colour dialog whether or not an image is loaded; each swatch sets the
            // editor background, redraws the view and moves the selection back to manual.
            case R.id.bgcolor: {
                groupview.onClickButton(view, 3);
                autoerase.setBackgroundColor(THEME_COLOR);
                thresholdText.setText("Manual Size");
                final Dialog dialog = new Dialog(this, R.style.MyDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.bgcolordialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();

                ImageView whitecolor = (ImageView) dialog.findViewById(R.id.whitecolor);
                whitecolor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editorSecondView.setBackgroundResource(R.drawable.whitebg);
                        bgEraserView.invalidate();
                        bgColor.setChecked(false);
                        manual.setChecked(true);
                        dialog.dismiss();
                    }
                });
                ImageView graycolor = (ImageView) dialog.findViewById(R.id.graycolor);
                graycolor.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        editorSecondView.setBackgroundResource(R.drawable.greybg);
                        bgEraserView.invalidate();
                        bgColor.setChecked(false);
                        manual.setChecked(true);
                        dialog.dismiss();
                    }
                });
            }
            break;
            // Zoom switches the drawing modes off but leaves the visible seek bar unchanged.
            case R.id.zoom:
                groupview.onClickButton(view, 5);
                if (bgEraserView != null) {
                    autoerase.setBackgroundColor(THEME_COLOR);
                    thresholdText.setText("Manual Size");
                    bgEraserView.setZoomEnable(true);
                    bgEraserView.setAuto(false);
                    bgEraserView.setExtract(false);
                    bgEraserView.setManual(false);
                    bgEraserView.setRepair(false);
                }
                break;


            default:
                break;
        }

    }

    /**
     * Puts a mutable ARGB_8888 copy of b into the view as both its working and original bitmap,
     * hides the progress bar and clears the drawing canvas; bb is not read.
     */
    public void settingImage(Bitmap b, Bitmap bb) {
        copy = b.copy(Bitmap.Config.ARGB_8888, true);
        bgEraserView.croppedBitmap = copy;
        bgEraserView.originalBitmap = copy;
        progressBar.setVisibility(View.GONE);
        bgEraserView.clearCanvas();
        bgEraserView.invalidate();

    }

    /**
     * Public so other classes can show or hide the spinner over the editor.
     */
    public void setProgressBar(boolean b) {
        if (b) {
            progressBar.setVisibility(View.VISIBLE);
            Log.d("visibilty", "true");
        } else {
            progressBar.setVisibility(View.GONE);
            Log.d("visibilty", "false");
        }
    }

    /**
     * Swaps the manual options panel and the save/cancel crop bar: the outgoing one slides out
     * and, 300 ms later, is removed while the other becomes visible.
     */
    void showCancelCrop(boolean show) {
        if (show) {
            manualOptionLayout.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_left_out));
            manualOptionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    manualOptionLayout.setVisibility(View.GONE);
                    saveCancelCrop.setVisibility(View.VISIBLE);
                }
            }, 300);
        } else {
            saveCancelCrop.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_left_out));
            saveCancelCrop.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveCancelCrop.setVisibility(View.GONE);
                    manualOptionLayout.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
    }


    /**
     * Back closes the topmost frame first, the eraser frame and then the crop frame, and closes
     * the activity only when neither is visible.
     */
    @Override
    public void onBackPressed() {
        if (eraserFrame.getVisibility() == View.VISIBLE)
            hideEraserFrame();
        else if (imageCropFrame.getVisibility() == View.VISIBLE)
            hideCropFrame();
        else finish();
    }

    /**
     * Hides the crop frame after its slide-out and sets the crop view, when there is one, to
     * restart on its next draw.
     */
    void hideCropFrame() {
        imageCropFrame.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_left_out));
        imageCropFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageCropFrame.setVisibility(View.INVISIBLE);
            }
        }, 300);
        // Flags the crop view, if one was made, to start over on its next draw.
        if (addCropview != null) {
            addCropview.isRestart = true;
            addCropview.invalidate();
        }
    }

    /**
     * Offers a plain-text share through the system chooser, with the app name in the subject and a
     * store link built from this package name.
     */
    void shareLink() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "checkout this amazing app " + getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(share, "Choose"));
    }
}
