/*
 * Collects an address, subject and body from three input fields, builds a mailto URI from them and
 * opens GeneratorResult with it. The generate button calls getStringToBeEncoded, which checks the
 * fields and builds the string into a field. It then calls encodeString, which reads that field
 * and starts the result screen. A missing field makes the builder throw, and the click handler
 * shows the message as a long toast. Reset clears all three fields, and a native ad is requested
 * once when the screen is created.
 */
package com.sollafen.qrcode.barcode.scanner.generator.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class EncodeEmail extends AppCompatActivity {

	/**
	 * Holds the last built mailto string; the generate click sets it just before encodeString
	 * reads it.
	 */
	private String stringToBeEncoded;
	private TextInputLayout email, subject, body;
	private ImageView generate, reset;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_email_layout);
		// Passed on unchanged to GeneratorResult; it is null when the starting intent carried no
		// "type" extra.
		type = getIntent().getStringExtra("type");
		email = findViewById(R.id.enterEmail);
		subject = findViewById(R.id.enterSubject);
		body = findViewById(R.id.enterBody);
		generate = findViewById(R.id.generate);
		reset = findViewById(R.id.reset);
		generate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The exception for a missing field is caught here, so its message becomes the
				// toast text and no screen is started.
				try {
					stringToBeEncoded = getStringToBeEncoded();
					encodeString();
				} catch (Exception e) {
					Toast.makeText(EncodeEmail.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				email.getEditText().setText("");
				subject.getEditText().setText("");
				body.getEditText().setText("");
			}
		});
		loadGglnativeAds(EncodeEmail.this);
	}

	private String getStringToBeEncoded() throws Exception {
		// All three fields are required; a field holding only spaces counts as filled because
		// isEmpty does not trim.
		if (email.getEditText().getText().toString().isEmpty() || subject.getEditText().getText().toString().isEmpty()
				|| body.getEditText().getText().toString().isEmpty()) {
			throw new Exception("Enter Email, Body and Subject to Continue");
		} else {

			// Subject and body are percent-encoded, as a mailto query needs.
			return "mailto:" + email.getEditText().getText().toString() + "?subject="
					+ Uri.encode(subject.getEditText().getText().toString()) + "&body="
					+ Uri.encode(body.getEditText().getText().toString());
		}

	}

	private void loadGglnativeAds(Context context) {

		TemplateView template = findViewById(R.id.my_template);
		NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

		// Only a success callback is registered, and it styles the template view and shows the ad;
		// a failed load leaves the template as laid out.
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

	private void encodeString() {
		if(stringToBeEncoded!=null&&!stringToBeEncoded.isEmpty()){

			Intent intent = new Intent(EncodeEmail.this, GeneratorResult.class);
			// GeneratorResult receives the text under the key "final String"; barcode and history
			// are both passed as false.
			intent.putExtra("final String", stringToBeEncoded);
			intent.putExtra("type", type);
			intent.putExtra("barcode", false);
			intent.putExtra("history", false);
			startActivity(intent);
		}else{
			Toast.makeText(this, "Enter Email To Continue", Toast.LENGTH_LONG).show();
		}

	}

}
