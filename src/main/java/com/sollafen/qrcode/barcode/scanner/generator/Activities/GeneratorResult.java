/*
 * Shows the code generated from the intent's payload: a "final String" text, a "type" label, a
 * "barcode" flag that chooses a barcode over a QR code and a "history" flag that skips recording
 * when true. onCreate prepares an interstitial and a native ad, then generate_result sets the type
 * icon and label, starts CodeGenerator and wires the save and share buttons. The generator's
 * result callback fills the image and text views, writes the bitmap to a PNG file and inserts a
 * history row with that file's path. Save and share both go through SaveImage, whose callback
 * either shows a toast or opens a share chooser.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sollafen.qrcode.barcode.scanner.generator.CentralGglAds;
import com.sollafen.qrcode.barcode.scanner.generator.HistoryManager;
import com.sollafen.qrcode.barcode.scanner.generator.R;
import com.sollafen.qrcode.barcode.scanner.generator.data.constant.Constants;
import com.sollafen.qrcode.barcode.scanner.generator.utilities.AppUtils;
import com.sollafen.qrcode.barcode.scanner.generator.utilities.CodeGenerator;
import com.sollafen.qrcode.barcode.scanner.generator.utilities.FileUtil;
import com.sollafen.qrcode.barcode.scanner.generator.utilities.SaveImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class GeneratorResult extends AppCompatActivity {
    private String type;
    /**
     * Read from the "history" extra; when it is true, insertInDB writes nothing.
     */
    private boolean History;
    /**
     * When true, CodeGenerator.generateBarFor is called with type as its format argument; when
     * false, a QR code sized to the screen is made.
     */
    private boolean barcode;
    TextView tv;
    private TextView contents;
    private String finalString;
    private ImageButton input_type;
    private TextView input_type_text;
    private File barcodeFile;
    /**
     * inputStr, bitmap and output stay null until CodeGenerator's callback runs, so a save or
     * share click before then passes nulls to SaveImage.
     */
    private String inputStr;
    /**
     * The field initialiser captures this activity, which later serves as the AdLoader context.
     */
    private Context mContext = GeneratorResult.this;
    private Button save, share;
    private ImageView outputBitmap;
    private Bitmap bitmap;
    private Bitmap output;
    private TemplateView template;
    NativeTemplateStyle styles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generaor_result);
        // The interstitial is prepared here and shown later by the save button through
        // CentralGglAds.showAds.
        CentralGglAds.addInterstitialAd(this);
        loadads();
        contents = findViewById(R.id.contents_text_view);
        Intent intent = getIntent();
        finalString = intent.getStringExtra("final String");
        type = intent.getStringExtra("type");
        barcode = intent.getBooleanExtra("barcode", false);
        History = intent.getBooleanExtra("history", false);
        // Missing boolean extras default to false, but missing strings come back null, and
        // generate_result calls equals on type, so the type extra must be present.
        generate_result(finalString, type);
    }

    private void generate_result(String finalString, String type) {
        // Each known type matches in either lowercase or capitalised spelling and sets its own
        // icon and label. Anything else, such as a barcode format name, falls to the last branch,
        // which shows the barcode icon and the raw type text.
        if (type.equals("text") || type.equals("Text")) {
            input_type = findViewById(R.id.result_generator_type);
            input_type.setImageResource(R.drawable.text_round);
            input_type_text = findViewById(R.id.result_input_type_text);
            input_type_text.setText("Text");
        } else if (type.equals("url") || type.equals("Url")) {
            input_type = findViewById(R.id.result_generator_type);
            input_type.setImageResource(R.drawable.url_round);
            input_type_text = findViewById(R.id.result_input_type_text);
            input_type_text.setText("Url");
        } else if (type.equals("contact") || type.equals("Contact")) {
            input_type = findViewById(R.id.result_generator_type);
            input_type.setImageResource(R.drawable.contact_round);
            input_type_text = findViewById(R.id.result_input_type_text);
            input_type_text.setText("Contact");
        } else if (type.equals("email") || type.equals("Email")) {
            input_type = findViewById(R.id.result_generator_type);
            input_type.setImageResource(R.drawable.email_round);
            input_type_text = findViewById(R.id.result_input_type_text);
            input_type_text.setText("Email");
        } else if (type.equals("sms") || type.equals("Sms")) {
            input_type = findViewById(R.id.result_generator_type);
            input_type.setImageResource(R.drawable.email_round);
            input_type_text = findViewById(R.id.result_input_type_text);
            input_type_text.setText("Sms");
        } else if (type.equals("geo") || type.equals("Geo")) {
            input_type = findViewById(R.id.result_generator_type);
            input_type.setImageResource(R.drawable.geo_round);
            input_type_text = findViewById(R.id.result_input_type_text);
            input_type_text.setText("Geo");
        } else if (type.equals("tel") || type.equals("Tel")) {
            input_type = findViewById(R.id.result_generator_type);
            input_type.setImageResource(R.drawable.phone_round);
            input_type_text = findViewById(R.id.result_input_type_text);
            input_type_text.setText("Tel");
        } else if (type.equals("wifi") || type.equals("Wifi")) {
            input_type = findViewById(R.id.result_generator_type);
            input_type.setImageResource(R.drawable.phone_round);
            input_type_text = findViewById(R.id.result_input_type_text);
            input_type_text.setText("Wifi");
        } else if (type.equals("event") || type.equals("Event")) {
            input_type = findViewById(R.id.result_generator_type);
            input_type.setImageResource(R.drawable.event_round);
            input_type_text = findViewById(R.id.result_input_type_text);
            input_type_text.setText("Event");
        } else {
            input_type = findViewById(R.id.result_generator_type);
            input_type.setImageResource(R.drawable.barcode_round);
            input_type_text = findViewById(R.id.result_input_type_text);
            input_type_text.setText(type);
        }

        outputBitmap = findViewById(R.id.outputBitmap);
        // The placeholder stays until the generated bitmap replaces it in the result callback.
        outputBitmap.setImageResource(R.drawable.ic_qr_placeholder);
        save = findViewById(R.id.save);
        share = findViewById(R.id.share);
        generateCode(finalString, type);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save uses output for barcodes and bitmap otherwise; the callback assigns both
                // fields from the same generated bitmap.
                if (barcode) {
                    saveAndShare(false, inputStr, output);
                } else {
                    saveAndShare(false, inputStr, bitmap);
                }
                // showAds runs as soon as saveAndShare returns, not from the save callback.
                CentralGglAds.showAds();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share makes the same bitmap choice and differs only in passing shouldShare as
                // true, which sends the saved path to share instead of showing a toast.
                if (barcode) {
                    saveAndShare(true, inputStr, output);
                } else {
                    saveAndShare(true, inputStr, bitmap);
                }
            }
        });

    }

    private void generateCode(final String input, String type) {
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);

        int width = point.x;
        int height = point.y;

        // The QR side is 7/8 of the shorter screen edge; for example, 1080 by 2220 gives 1080 * 7
        // / 8 = 945 pixels. Multiplying before dividing keeps integer math from turning 7/8 into
        // 0.
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 7 / 8;   // 7/8 of the smaller side for good visibility

        CodeGenerator codeGenerator = new CodeGenerator();
        if (barcode) {
            // Barcode sizing is left to the generator; the screen size computed above is used only
            // for QR codes.
            codeGenerator.generateBarFor(input, type);
        } else {
            codeGenerator.generateQRFor(input, smallerDimension);
        }
        // The listener is attached before execute(), the call that ends this method.
        codeGenerator.setResultListener(new CodeGenerator.ResultListener() {
            @Override
            public void onResult(Bitmap bitmap) {
                output = bitmap;
                GeneratorResult.this.bitmap = bitmap;
                // Starts as a relative path named after the standard pictures directory, and
                // history keeps that path when no PNG file gets written.
                File saveImageFile = new File(Environment.DIRECTORY_PICTURES);
                // inputStr keeps the generator input for SaveImage, while the text view shows
                // finalString from the intent.
                inputStr = input;
                outputBitmap.setImageBitmap(bitmap);
                contents.setText(finalString);
                if (output != null) {
                    // The name is the file_name_body format filled with "QR_Code" and the current
                    // millisecond time, with an IMG_ prefix and a .png suffix, in the pictures
                    // directory. Locale.ENGLISH keeps the formatting the same whatever the device
                    // locale.
                    saveImageFile = FileUtil.getEmptyFile(GeneratorResult.this, "IMG_",
                            String.format(Locale.ENGLISH, getString(R.string.file_name_body), "QR_Code", String.valueOf(System.currentTimeMillis())), ".png", Environment.DIRECTORY_PICTURES);

                    if (saveImageFile != null) {
                        try (FileOutputStream out = new FileOutputStream(saveImageFile)) {
                            // PNG is lossless, so the quality value 100 has no effect;
                            // try-with-resources closes the stream on both success and failure.
                            output.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } catch (IOException ex) {
                            // A failed write is logged and its partial file removed; the history
                            // entry below then keeps the fallback path.
                            if (!TextUtils.isEmpty(ex.getMessage())) {
                                Log.e(getClass().getSimpleName(), ex.getMessage());
                            }
                            saveImageFile.delete();
                            saveImageFile = new File(Environment.DIRECTORY_PICTURES);
                        }
                    }
                }
                // Runs for every generated result, storing the image path alongside the payload,
                // or the fallback when no file could be made.
                insertInDB(saveImageFile != null ? saveImageFile.getPath() : Environment.DIRECTORY_PICTURES);
            }
        });

        // Starts generation; all later work happens in onResult.
        codeGenerator.execute();
    }

    /**
     * Shows a "preparing" or "saving" toast, then has SaveImage write the bitmap together with the
     * input text. On completion the path is shared when shouldShare is true; otherwise a toast
     * names the Constants.SAVE_TO directory.
     */
    private void saveAndShare(final boolean shouldShare, String input, Bitmap output) {

        if (shouldShare)
            AppUtils.showToast(this, getString(R.string.preparing));
        else
            AppUtils.showToast(this, getString(R.string.saving));

        SaveImage saveImage = new SaveImage(input, output);
        saveImage.setSaveListener(new SaveImage.SaveListener() {
            @Override
            public void onSaved(String path) {
                if (shouldShare) {
                    share(path);
                } else {
                    AppUtils.showToast(GeneratorResult.this, getString(R.string.saved_to) + "'" + Constants.SAVE_TO + "' " + getString(R.string.directory_in));
                }
            }
        });
        saveImage.execute();
    }

    public void share(String path) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The wildcard MIME type lets any app that accepts a stream appear in the chooser.
        sendIntent.setType("*/*");
        // FileProvider turns the local path into a content URI. The authority string must match
        // the provider declared in the app manifest, or getUriForFile throws
        // IllegalArgumentException.
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.sollafen.qrcode.barcode.scanner.generator.provider", new File(path)));
        // A fixed promotional sentence with a short link goes along with the image.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "I have created this QR with this great app. Try it now: " + "https://bit.ly/3gHiLUj");
        startActivity(Intent.createChooser(sendIntent, "Share via"));

    }

    private void insertInDB(String path) {
        if (!History) {
            // This timestamp is taken separately from the one in the file name, so the two may
            // differ slightly.
            long time = System.currentTimeMillis();
            // The entry stores finalString as its text and type as its format, both read from
            // the intent in onCreate.
            HistoryManager historyManager = new HistoryManager(getApplication(), this, true);
            historyManager.insertDataInDB(finalString, type, time, path);
        }
    }

    private void loadads() {
        // Initialises the ads SDK with the app id from app_id1 before the native ad request below.
        MobileAds.initialize(this, getString(R.string.app_id1));

        styles = new NativeTemplateStyle.Builder().build();
        // The native ad goes into my_template2 with default styling once loaded; nothing is done
        // if loading fails.
        template = findViewById(R.id.my_template2);

        AdLoader adLoader = new AdLoader.Builder(mContext, getString(R.string.n1))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }

                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    PorterDuffXfermode xfermode;
    Paint paint;
    private Canvas canvas;
    private Canvas itemCanvas;
    public Bitmap bitmapOne;
    public Bitmap bitmapTwo;
    private Bitmap bitmapAll;


    public int icon[];

    private ArrayList mDataArrayList;
    private RecyclerView mRecyclerView;
    private boolean mbCanvasStatus;

}
