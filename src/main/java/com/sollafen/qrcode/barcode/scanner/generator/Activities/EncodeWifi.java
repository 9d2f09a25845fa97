/*
 * Collects a Wi-Fi network name, password and encryption choice, turns them into a WIFI: text
 * payload and hands it to GeneratorResult for QR rendering. A generate click reads both text
 * fields and the spinner, escapes and assembles them through parseTextField, quoteHex,
 * getWifiString and maybeAppend, and then encodeString starts the result screen. Any exception
 * from that chain, such as a newline in a field, is shown as a long toast. Reset clears both
 * fields, and a native ad is requested once the views are wired.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.textfield.TextInputLayout;
import com.sollafen.qrcode.barcode.scanner.generator.R;

public class EncodeWifi extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Payload category read from the launching intent's "type" extra and passed on unchanged to
     * GeneratorResult.
     */
    private String type;
    private Spinner spinner;     //ENCRYPTION TYPES
    /**
     * Set on each generate click to the assembled WIFI: string, which is sent on as the "final
     * String" extra.
     */
    private String stringToBeEncoded;
    private ImageView generate,reset;
    private TextInputLayout ssid,password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_wifi_layout);
        type = getIntent().getStringExtra("type");
        spinner = findViewById(R.id.wifiOptions);
        generate = findViewById(R.id.generate);
        reset = findViewById(R.id.reset);
        ssid = findViewById(R.id.enterSSID);
        password = findViewById(R.id.enterPassword);
        // Spinner entries come from the wifi_options_array resource; the chosen label's text is
        // later written as the T: value exactly as it appears.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.wifi_options_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The payload is built before anything is launched, so a field that throws
                    // goes straight to the catch below and no activity starts.
                    stringToBeEncoded = getStringToBeEncoded();
                    encodeString();
                } catch (Exception e) {
                    Toast.makeText(EncodeWifi.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the two text fields are cleared; the spinner keeps its current encryption
                // choice.
                ssid.getEditText().setText("");
                password.getEditText().setText("");
            }
        });

    loadGglnativeAds(EncodeWifi.this);


    }

    private void encodeString() {
        if (stringToBeEncoded != null && !stringToBeEncoded.isEmpty()) {
            Intent intent = new Intent(this, GeneratorResult.class);
            intent.putExtra("final String", stringToBeEncoded);
            intent.putExtra("type", type);
            // With barcode false, GeneratorResult takes its QR path; with history false, it stores
            // the result in history.
            intent.putExtra("barcode", false);
            intent.putExtra("history", false);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Enter Text To Continue", Toast.LENGTH_LONG).show();
        }
    }

    private String getStringToBeEncoded() throws Exception {
        ssid = findViewById(R.id.enterSSID);
        password = findViewById(R.id.enterPassword);
        // The SSID is escaped before hex quoting, so a name that had a ':' or ';' now holds a
        // backslash and is never quoted. The password is escaped but never quoted.
        String ssidString = quoteHex(parseTextField("SSID", ssid));
        String passwordString = parseTextField("Password", password);
        String encryption = spinner.getSelectedItem().toString();
        return getWifiString(ssidString, passwordString, encryption);
    }
    /**
     * Returns the input unchanged unless every character is a hex digit; in that case it is
     * wrapped in double quotes, e.g. CAFE12 becomes "CAFE12". An empty string fails the
     * one-or-more match and comes back empty.
     */
    private static String quoteHex(String input) {
        if (input == null || !input.matches("[0-9A-Fa-f]+")) {
            return input;
        }
        if (input.charAt(0) == '"' && input.charAt(input.length() - 1) == '"') {
            return input;
        }
        return '"' + input + '"';
    }

    /**
     * Empty input yields "" with no further checks. Input containing a line feed throws an
     * exception whose message names the field. Otherwise each backslash, colon and semicolon gets
     * a backslash in front, e.g. a;b:c becomes a\;b\:c.
     */
    private static String parseTextField(String name, TextInputLayout textInputLayout) throws Exception {
        String stringFromLayout = textInputLayout.getEditText().getText().toString();
        if (stringFromLayout.isEmpty()) {
            return "";
        }
        if (stringFromLayout.contains("\n")) {
            throw new Exception(name + " field must not contain \\n characters.");
        }
        return stringFromLayout.replaceAll("([\\\\:;])", "\\\\$1");
    }


    /**
     * Produces WIFI:S:<ssid>;T:<type>;P:<password>; plus one closing ';'. For example, Home,
     * secret and WPA give WIFI:S:Home;T:WPA;P:secret;; and the S: part is written even when the
     * SSID is empty.
     */
    private static String getWifiString(String ssid,
                                        String password,
                                        String type) {
        StringBuilder wifiStringBuilder = new StringBuilder(100);
        wifiStringBuilder.append("WIFI:");
        wifiStringBuilder.append("S:");
        wifiStringBuilder.append(ssid);
        wifiStringBuilder.append(';');
        // T: is left out for a null or empty label or the literal "nopass", so an open network
        // yields only S: and possibly P:.
        if (type != null && !type.isEmpty() && !"nopass".equals(type)) {
            maybeAppend(wifiStringBuilder, "T:", type);
        }
        maybeAppend(wifiStringBuilder, "P:", password);
        wifiStringBuilder.append(';');
        return wifiStringBuilder.toString();
    }
    /**
     * Appends prefix, value and ';' only for a non-null, non-empty value; otherwise the builder is
     * left as it was.
     */
    private static void maybeAppend(StringBuilder stringBuilder, String prefix, String value) {
        if (value != null && !value.isEmpty()) {
            stringBuilder.append(prefix);
            stringBuilder.append(value);
            stringBuilder.append(';');
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Re-applies the position the spinner just reported; at generate time the selected item is
        // read from the spinner directly.
        spinner.setSelection(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Requests one native ad with the unit id from the n1 string resource. When the ad arrives it
     * gets default styling and is shown in the my_template view; no failure handling is attached.
     */
    private void loadGglnativeAds(Context context) {
        TemplateView template = findViewById(R.id.my_template);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

        AdLoader adLoader = new AdLoader.Builder(context, getString(R.string.n1))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }



}
