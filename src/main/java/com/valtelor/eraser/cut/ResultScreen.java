/*
 * Does all its work in onCreate. It puts MainActivity's static finalImage on screen and writes it
 * at once to a new timestamped PNG under external storage. It then reports the saved path or the
 * failure in a toast. The target file stays in savedFile, so its path can be read after creation.
 */
package com.valtelor.eraser.cut;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows MainActivity.finalImage and saves it, transparency kept, as a PNG file in a folder named
 * after the app on external storage.
 */
public class ResultScreen extends Activity {

    /**
     * Set on every onCreate, even when writing then fails; the success toast shows its absolute
     * path.
     */
    File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_screen);
        ((ImageView) findViewById(R.id.result_image)).setImageBitmap(MainActivity.finalImage);

        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // The result of mkdirs is not checked. If the folder is missing, the FileOutputStream
        // constructor throws, and the failure toast is shown instead.
        dir.mkdirs();
        savedFile = new File(dir, "erased_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(savedFile);
            try {
                // PNG is lossless and keeps alpha, so erased pixels stay fully transparent in the
                // file; the quality value has no effect for PNG.
                MainActivity.finalImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            Toast.makeText(this, "Saved to " + savedFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
        }
    }
}
