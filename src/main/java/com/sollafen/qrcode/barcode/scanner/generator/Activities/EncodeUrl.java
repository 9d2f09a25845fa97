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

public class EncodeUrl extends AppCompatActivity {
	private String stringToBeEncoded;
	private TextInputLayout textInputLayout;
	private ImageView generate,reset;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_url_layout);
		type = getIntent().getStringExtra("type");
		textInputLayout = findViewById(R.id.UrlTextField);
		textInputLayout.getEditText().setText("http://");
		generate = findViewById(R.id.generate);
		reset = findViewById(R.id.reset);
		loadGglnativeAds(this);

		generate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No URL check is made: if the user deletes the prefix and types "example", that
				// word is sent as typed.
				stringToBeEncoded = textInputLayout.getEditText().getText().toString();
				encodeString();
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Restoring the prefix returns the field to the same state it had when the screen
				// opened.
				textInputLayout.getEditText().setText("http://");
			}
		});
	}

	private void encodeString() {
		// Only a field emptied by hand reaches the toast branch.
		if (stringToBeEncoded != null && !stringToBeEncoded.isEmpty()) {
			Intent intent = new Intent(this, GeneratorResult.class);
			intent.putExtra("final String", stringToBeEncoded);
			intent.putExtra("type", type);
			intent.putExtra("barcode", false);
			intent.putExtra("history", false);
			startActivity(intent);
		} else {
			Toast.makeText(this, "Enter URL To Continue", Toast.LENGTH_LONG).show();
		}

	}

	private void loadGglnativeAds(Context context) {

		TemplateView template = findViewById(R.id.my_template);
		NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

		// Only the success callback is set; it styles the template view and shows the ad.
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
