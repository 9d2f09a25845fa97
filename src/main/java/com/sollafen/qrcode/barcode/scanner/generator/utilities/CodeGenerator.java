/*
 * Encodes a string into a black-and-white bitmap as a one-shot background task. generateQRFor or
 * generateBarFor stores input, format and size, setResultListener stores the callback, and both
 * must come before the task runs. doInBackground asks ZXing for a bit matrix with UTF-8 as
 * character set and paints each module; onPostExecute hands the bitmap, or null, to the listener.
 */
package com.sollafen.qrcode.barcode.scanner.generator.utilities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Renders a QR code or a barcode with ZXing off the main thread and hands the bitmap, or null
 * when the format cannot encode the input, to the listener on the main thread.
 */
public class CodeGenerator extends AsyncTask<Void, Void, Bitmap> {
    private static final int BARCODE_WIDTH = 600;
    private static final int BARCODE_HEIGHT = 300;

    private String input;
    private String formatName;
    private int width, height;
    private ResultListener resultListener;

    public interface ResultListener {
        void onResult(Bitmap bitmap);
    }

    /**
     * A QR code is square, so size is used for both sides.
     */
    public void generateQRFor(String input, int size) {
        this.input = input;
        formatName = BarcodeFormat.QR_CODE.name();
        width = size;
        height = size;
    }

    /**
     * formatName is a ZXing format name, e.g. EAN_8 or PDF_417.
     */
    public void generateBarFor(String input, String formatName) {
        this.input = input;
        this.formatName = formatName;
        width = BARCODE_WIDTH;
        height = BARCODE_HEIGHT;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            // Any exception gives null, whether from an unknown format name or from an input the
            // format cannot encode.
            matrix = new MultiFormatWriter().encode(input, BarcodeFormat.valueOf(formatName), width, height, hints);
        } catch (Exception e) {
            return null;
        }
        // The matrix's own size is used, since the writer may return a size other than the one
        // asked for; pixels go row by row, so a 600 by 300 barcode fills 180000 entries and module
        // (x, y) lands at y * 600 + x.
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Without a listener the result is dropped.
        if (resultListener != null) {
            resultListener.onResult(bitmap);
        }
    }
}
