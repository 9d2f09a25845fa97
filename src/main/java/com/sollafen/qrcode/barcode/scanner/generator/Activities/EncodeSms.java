/*
 * Builds an sms URI from a phone number and a message body and opens GeneratorResult with it.
 * Validation here does not throw: getStringToBeEncoded shows its own toast and returns null, and
 * encodeString then does nothing for that null. Reset clears both fields, and a native ad is
 * requested once at creation.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class EncodeSms extends AppCompatActivity {
	private TextInputLayout phone, smsbody;
	private String type;
	private ImageView generate, reset;
	private String stringToBeEncoded;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent is available before the layout is set, so reading the extra ahead of
		// setContentView works.
		type = getIntent().getStringExtra("type");
		setContentView(R.layout.enter_sms_layout);
		generate = findViewById(R.id.generate);
		reset = findViewById(R.id.reset);
		phone = findViewById(R.id.enterPhone);
		smsbody = findViewById(R.id.enterMessage);
		generate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No try block surrounds this because getStringToBeEncoded reports problems itself
				// and returns null.
				stringToBeEncoded = getStringToBeEncoded();
				encodeString();
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				smsbody.getEditText().setText("");
				phone.getEditText().setText("");
			}
		});

		loadGglnativeAds(EncodeSms.this);
	}

	/**
	 * Both fields are required. Phone "0123" and message "See you" yield sms:0123?body=See you,
	 * with neither part percent-encoded.
	 */
	private String getStringToBeEncoded() {
		if (phone.getEditText().getText().toString().isEmpty() || smsbody.getEditText().getText().toString().isEmpty()) {
			Toast.makeText(this, "Please Enter Phone and Sms to Continue", Toast.LENGTH_LONG).show();
			return null;
		} else {

			return "sms:" + phone.getEditText().getText().toString() + "?body="
					+smsbody.getEditText().getText().toString();

		}
	}

	private void encodeString() {
		// A null string from failed validation ends here with no further message, since the toast
		// was already shown.
		if (stringToBeEncoded != null && !stringToBeEncoded.isEmpty()) {
			Intent intent = new Intent(EncodeSms.this, GeneratorResult.class);
			intent.putExtra("final String", stringToBeEncoded);
			intent.putExtra("type", type);
			intent.putExtra("barcode", false);
			intent.putExtra("history", false);
			startActivity(intent);
		}

	}

	private void loadGglnativeAds(Context context) {

		TemplateView template = findViewById(R.id.my_template);
		NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

		// The ad is shown only if loading succeeds; the template gets default styles first.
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
