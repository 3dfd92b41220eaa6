/*
 * Needs the splash's fbInterstitial field, and row 0 of its static adConfigs list, to be set
 * before the load reports back, because onAdLoaded and goOn read them at that moment. Display
 * events are ignored; only a dismissal or a load error moves on.
 */
package com.app.ads.core;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.lordaza.latestnighteenfeb.guidecircle.mcircle1_MainActivity_one;
import com.lordaza.latestnighteenfeb.guidecircle.mcircle1_Splash_Screen;

/**
 * Listens to the splash's Facebook interstitial: shows it once loaded and, when it is dismissed or
 * fails to load, leaves the splash as its AdMob listener does.
 */
public class FbAdListener implements InterstitialAdListener {
    private final mcircle1_Splash_Screen activity;

    public FbAdListener(mcircle1_Splash_Screen activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.fbInterstitial.show();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        goOn();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        goOn();
    }

    private void goOn() {
        // Only row 0 decides: "on" or "ON" opens the Qureka screen, and any other value opens the
        // main screen.
        if (mcircle1_Splash_Screen.adConfigs.get(0).checkQurekaActivity.equalsIgnoreCase("on")) {
            activity.openQurekaActivity();
        } else {
            Intent intent = new Intent(activity, mcircle1_MainActivity_one.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
            // Finishing right after the start keeps the splash off the back stack; the tests check
            // both the finishing state and the no-animation flag.
            activity.finish();
        }
    }
}
