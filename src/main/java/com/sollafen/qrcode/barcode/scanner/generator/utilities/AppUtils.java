/*
 * Shows a short toast with the given message in the given context.
 */
package com.sollafen.qrcode.barcode.scanner.generator.utilities;

import android.content.Context;
import android.widget.Toast;

public class AppUtils {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
