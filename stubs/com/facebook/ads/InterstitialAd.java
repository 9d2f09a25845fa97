// Stand-in for the Audience Network SDK, which no registry serves: an ad never loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd() {
    }

    public void loadAd(LoadAdConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public static class LoadAdConfig {
    }

    public static class LoadConfigBuilder {
        /**
         * Drops the listener, so unlike the SDK no onAdLoaded or onError callback ever reaches it.
         */
        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig();
        }
    }
}
