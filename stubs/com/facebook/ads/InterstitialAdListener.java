package com.facebook.ads;

/** Stand-in for Facebook Audience Network's interstitial listener: the served SDK works from a dex a JVM cannot load. */
public interface InterstitialAdListener {
    /**
     * Unlike the real interface, this one lacks onAdClicked and onLoggingImpression.
     */
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
