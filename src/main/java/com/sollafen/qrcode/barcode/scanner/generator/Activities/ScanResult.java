/*
 * Fills the result screen from the launching intent's extras. Format and text go straight into
 * their views, the timestamp is shown as a short date and time in the device locale, and the image
 * is decoded from a file only when a path extra exists.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollafen.qrcode.barcode.scanner.generator.R;

import java.text.DateFormat;

/**
 * Shows a scanned history entry from the extras "format", "text", "timestamp" and "filePath".
 */
public class ScanResult extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result);
        Intent intent = getIntent();
        // A missing timestamp extra falls back to 0, which formats as the epoch instant.
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        ((TextView) findViewById(R.id.format_text_view)).setText(intent.getStringExtra("format"));
        ((TextView) findViewById(R.id.contents_text_view)).setText(intent.getStringExtra("text"));
        ((TextView) findViewById(R.id.time_text_view)).setText(formatter.format(intent.getLongExtra("timestamp", 0)));
        String filePath = intent.getStringExtra("filePath");
        // Without a path the image view keeps what the layout gives it; a path that cannot be
        // decoded yields a null bitmap, which empties the view.
        if (filePath != null) {
            ((ImageView) findViewById(R.id.qr_code_image)).setImageBitmap(BitmapFactory.decodeFile(filePath));
        }
    }
}
