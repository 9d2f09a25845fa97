/*
 * Keeps one static interstitial ad ready for the app. addInterstitialAd builds it from a resource
 * unit id and starts the first load. Its listener reloads three seconds after each close and
 * retries failed loads. showAds displays the ad only once a load has finished.
 */
package com.sollafen.qrcode.barcode.scanner.generator;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Holds one shared interstitial. Each call to addInterstitialAd replaces it and resets the failure
 * counter.
 */
public class CentralGglAds {

    private static InterstitialAd mInterstitialAd;

    public static void addInterstitialAd(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.i1));
        counter=0;
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                counter=0;
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                // Waits 3000 ms after a close before requesting the next ad. The runnable reads
                // the static field when it runs, so it loads whichever ad is current at that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                },3000);
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Counts consecutive failures, since onAdLoaded resets the count. The first and
                // second failures give 1 and 2, so a retry is requested. The third gives 3 and
                // stops retries until the next close or addInterstitialAd.
                counter++;
                if (counter<3) {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
                super.onAdFailedToLoad(loadAdError);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    public static void showAds() {
            // Calls before addInterstitialAd, or while no load has finished, do nothing and are
            // not queued.
            if (mInterstitialAd != null) {
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
            }

    }

    static int counter=0;

}
