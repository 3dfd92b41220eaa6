package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Facebook Audience Network's interstitial ad: the served SDK works from a dex a JVM
 * cannot load, and ads are not rebuilt here. A load with a placement id reports onAdLoaded, one
 * without reports onError; show() logs the ad, then reports it displayed and dismissed. Callbacks
 * come on the main looper after the call returns.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        // Unlike the real SDK, nothing is fetched: success depends only on a non-empty placement
        // id.
        handler.post(() -> {
            if (placementId != null && !placementId.isEmpty()) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1002, "Invalid placement id"));
            }
        });
    }

    public boolean show() {
        Log.i("FacebookAds", "interstitial shown: " + placementId);
        // Dismissed at once here; the real ad waits for the user to close it.
        handler.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    /** The load's settings, built in place. */
    public static class LoadAdConfig {
        private InterstitialAdListener listener;

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
