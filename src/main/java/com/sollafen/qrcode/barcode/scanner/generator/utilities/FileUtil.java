package com.sollafen.qrcode.barcode.scanner.generator.utilities;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    /**
     * Creates prefix + body + extension, empty, in the app's own folder of directoryType. Returns
     * null when it cannot be created.
     */
    public static File getEmptyFile(Context context, String prefix, String body, String extension, String directoryType) {
        File directory = context.getExternalFilesDir(directoryType);
        if (directory == null) {
            return null;
        }
        File file = new File(directory, prefix + body + extension);
        try {
            if (directory.isDirectory() || directory.mkdirs()) {
                file.createNewFile();
                return file;
            }
        } catch (IOException ex) {
            Log.e(FileUtil.class.getSimpleName(), String.valueOf(ex.getMessage()));
        }
        return null;
    }
}
