/*
 * Builds a geo URI from a latitude, a longitude and an optional search query typed into three
 * fields, then opens GeneratorResult with it. The generate click calls getStringToBeEncoded, which
 * checks both coordinates against a decimal pattern and a numeric range. On the first failure it
 * throws with a message the click handler shows as a toast. Otherwise encodeString starts the
 * result screen, or shows a toast when no string was built. Reset empties the fields, and a native
 * ad is requested during creation.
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

public class EncodeGeo extends AppCompatActivity {
	private String stringToBeEncoded;
	private TextInputLayout longitude, latitude, query;
	private ImageView generate, reset;
	private String type;
	/**
	 * Both patterns accept an optional sign, digits and an optional fraction, such as "-73.5" or
	 * "+12", and reject "1e5", ".5" and "5.". They are used with matches, so the whole input must
	 * fit.
	 */
	private String LON_REGEXP = "[+-]?[0-9]+(?:\\.[0-9]+)?";
	private String LAT_REGEXP = "[+-]?[0-9]+(?:\\.[0-9]+)?";
	/**
	 * Raw field texts, copied again on each generate click.
	 */
	private String lon, lat, que;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_geo_layout);
		type = getIntent().getStringExtra("type");
		generate = findViewById(R.id.generate);
		reset = findViewById(R.id.reset);
		latitude = findViewById(R.id.enterLatitude);
		longitude = findViewById(R.id.enterLongitude);
		query = findViewById(R.id.enterQuery);
		generate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					stringToBeEncoded = getStringToBeEncoded();
					encodeString();
				} catch (Exception e) {
					Toast.makeText(EncodeGeo.this, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				longitude.getEditText().setText("");
				latitude.getEditText().setText("");
				query.getEditText().setText("");
			}
		});
		loadGglnativeAds(EncodeGeo.this);

	}

	private void loadGglnativeAds(final Context context) {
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

	private void encodeString() {
		if(stringToBeEncoded!=null&&!stringToBeEncoded.isEmpty()){

			Intent intent = new Intent(this, GeneratorResult.class);
			intent.putExtra("final String", stringToBeEncoded);
			intent.putExtra("type", type);
			intent.putExtra("barcode", false);
			intent.putExtra("history", false);
			startActivity(intent);
		} else {
			Toast.makeText(this, "Please Enter Latitude and Longitude to continue", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Returns null when either coordinate is empty, which encodeString turns into a toast.
	 * Longitude is checked first, so when both are wrong only the longitude message appears.
	 */
	private String getStringToBeEncoded() throws Exception {
        /* Get lon, lat and query and check if they are correct */
		lon = longitude.getEditText().getText().toString();
		lat = latitude.getEditText().getText().toString();
		que = query.getEditText().getText().toString();

		if (!lon.isEmpty() && !lat.isEmpty()) {
			if (!lon.matches(LON_REGEXP)) {
				throw new Exception("Longitude is not a correct value.");
			}
			// The pattern has already matched, so parseDouble gets plain decimal text. The range
			// is inclusive: 180 and -180 pass, while 180.1 throws.
			double tmp = Double.parseDouble(lon);
			if (tmp < -180.0 || tmp > 180.0) {
				throw new Exception("Longitude must be in [-180:180]");
			}
			if (!lat.matches(LAT_REGEXP)) {
				throw new Exception("Latitude is not a correct value.");
			}
			// Latitude uses the same inclusive check: 90 passes and 90.5 throws.
			tmp = Double.parseDouble(lat);
			if (tmp < -90 || tmp > 90.0) {
				throw new Exception("Latitude must be in [-90:90]");
			}
			// Only the ampersand is escaped, so it cannot start a new query parameter. For query
			// "Cafe & Bar" with lat 48.85 and lon 2.35 the result is geo:48.85,2.35?q=Cafe %26
			// Bar, with spaces left as typed.
			que = que.replace("&", "%26");
			if (que == null || que.isEmpty()) {
				// With no query, for example lat "10" and lon "-20", the URI is geo:10,-20, with
				// latitude first.
				return "geo:" + lat + ',' + lon;
			} else {

				if (lat == null) {
					latitude.getEditText().setText(0+"");
				}
				if (lon == null) {
					longitude.getEditText().setText(0+"");
				}
				return "geo:" + lat + ',' + lon + "?q=" + que;
			}
		}

		return null;
	}

}
