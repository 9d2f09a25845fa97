/*
 * Collects one piece of text for a barcode and hands it to GeneratorResult. onCreate reads the
 * type, helper text and textType extras, labels the single input field with them, starts a native
 * ad load and wires both buttons. The generate click copies the field into stringToBeEncoded
 * before calling encodeString, which reads that field, so the two steps must stay in that order.
 * Empty input stays on this screen and shows the helper text as a toast.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.textfield.TextInputLayout;
import com.sollafen.qrcode.barcode.scanner.generator.R;

public class EncodeBarcode extends AppCompatActivity {
    private Boolean barcode;
    private String type;
    private TextInputLayout textInputLayout;
    private ImageView generate, reset;
    /**
     * stringToBeEncoded is set only by the generate click. helperText serves both as the hint
     * under the field and as the empty-input message.
     */
    private String stringToBeEncoded, helperText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_url_layout);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        textInputLayout = findViewById(R.id.UrlTextField);
        generate = findViewById(R.id.generate);
        reset = findViewById(R.id.reset);

        helperText = intent.getStringExtra("helperText");
        String textType = intent.getStringExtra("textType");


        textInputLayout.setHint(type);
        textInputLayout.setHelperTextEnabled(true);
        textInputLayout.setHelperText(helperText);
        loadGglnativeAds(EncodeBarcode.this);

        // Only the exact value textMultiLine turns the field into a multi-line box showing 5 to 10
        // lines. Any other value keeps the input type from the layout.
        if (textType.equals("textMultiLine")) {
            textInputLayout.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            textInputLayout.getEditText().setMinLines(5);
            textInputLayout.getEditText().setMaxLines(10);
        }

        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stringToBeEncoded = textInputLayout.getEditText().getText().toString();
                encodeString();
            }
        });


        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textInputLayout.getEditText().setText("");
            }
        });
    }


    /**
     * The template view gets its default style and the ad only inside the load callback, so it
     * keeps its laid-out state until an ad arrives, or for good if none does.
     */
    private void loadGglnativeAds(Context context) {
        TemplateView template = findViewById(R.id.my_template);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

        AdLoader adLoader = new AdLoader.Builder(context, getString(R.string.n1)).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }

    private void encodeString() {
        if (stringToBeEncoded == null || stringToBeEncoded.isEmpty()) {
            Toast.makeText(EncodeBarcode.this, helperText, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(EncodeBarcode.this, GeneratorResult.class);
            intent.putExtra("final String", stringToBeEncoded);
            intent.putExtra("type", type);
            // barcode is true here, where the other encoders send false. history false marks the
            // result as newly made.
            intent.putExtra("barcode", true);
            intent.putExtra("history", false);
            startActivity(intent);
        }
    }
}
