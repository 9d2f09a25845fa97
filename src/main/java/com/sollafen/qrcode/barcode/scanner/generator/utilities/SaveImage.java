package com.sollafen.qrcode.barcode.scanner.generator.utilities;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.sollafen.qrcode.barcode.scanner.generator.data.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap as a PNG in Pictures/SAVE_TO off the main thread, then hands its path to the
 * listener on the main thread. Without a bitmap, or when the file cannot be written, the listener
 * is not called.
 */
public class SaveImage extends AsyncTask<Void, Void, String> {
    private String input;
    private Bitmap bitmap;
    private SaveListener saveListener;

    public interface SaveListener {
        void onSaved(String path);
    }

    public SaveImage(String input, Bitmap bitmap) {
        this.input = input;
        this.bitmap = bitmap;
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The shared Pictures folder, as the external-path root of the FileProvider names it.
        File directory = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/" + Constants.SAVE_TO);
        File file = new File(directory, "QR_" + System.currentTimeMillis() + ".png");
        if (bitmap == null || !directory.isDirectory() && !directory.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException ex) {
            Log.e(SaveImage.class.getSimpleName(), "Cannot save " + input + ": " + ex.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (saveListener != null && path != null) {
            saveListener.onSaved(path);
        }
    }
}
