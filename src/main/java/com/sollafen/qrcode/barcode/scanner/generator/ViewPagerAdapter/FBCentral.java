package com.sollafen.qrcode.barcode.scanner.generator.ViewPagerAdapter;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Holds a single interstitial in a static field. Each call to fbinterstitial_load replaces the
 * previous instance, and show always acts on the most recent one.
 */
public class FBCentral {

    public static InterstitialAd interstitialAd;

    //for fbads interstitial
    public static void fbinterstitial_load(Context context) {

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Starts loading the next ad as soon as this one is dismissed, so a later
                // fbinterstitial_show can find one ready.
                interstitialAd.loadAd();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // Loading is asynchronous. The ad can only be shown after onAdLoaded has fired.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }


    public static void fbinterstitial_show() {

        // Does nothing if load was never called or no ad is ready yet, so callers may call this at
        // any time without checking first.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();

        }
    }

}
