/*
 * Pure data with no behaviour: every ad setting, including the on/off switches and the Qureka
 * interval, is a public String that callers read and assign directly, so a setting nobody assigned
 * is null. The tests' server rows use snake_case keys that map onto these camelCase fields, such
 * as admob_appid to admobAppId. The splash keeps one instance per row, and FbAdListener reads only
 * index 0.
 */
package com.app.ads.core;

/** The app's ad settings: one row of the ad server's answer, as the splash reads it. */
public class AdConfig {
    public String admobAppId;
    public String admobSplashInterId;
    public String admobInterId;
    public String admobNativeId;
    public String admobBannerId;
    public String fbSplashInterId;
    public String fbInterId;
    public String fbBannerId;
    public String fbNativeBannerId;
    public String fbNativeId;
    public String gamezopUrl1;
    public String gamezopUrl2;
    public String gamezopUrl3;
    public String gamezopUrl4;
    public String gamezopUrl5;
    public String gamezopUrl6;
    public String checkGamezopBtn;
    public String checkQurekaBtn;
    public String qurekaUrl;
    public String checkAdFirstActNative;
    public String checkAdSecondActNative;
    public String checkAdThirdActNative;
    public String checkAdFourActNative;
    public String checkAdFiveActNative;
    public String checkAdSixActNative;
    public String checkAdExitActNative;
    public String checkAdFirstActBanner;
    public String checkAdSecondActBanner;
    public String checkAdThirdActBanner;
    public String checkAdFourActBanner;
    public String checkAdFiveActBanner;
    public String checkAdSixActBanner;
    /**
     * The tests expect lowercase "admob" or "fb" to choose the splash interstitial, while "off",
     * "FB" or "Admob" show none.
     */
    public String checkAdSplashInter;
    public String checkAdFirstActInter;
    public String checkAdSecondActInter;
    public String checkAdThirdActInter;
    public String checkAdFourActInter;
    public String checkAdFiveActInter;
    public String checkAdExitInter;
    public String qurekaInterval;
    public String checkQurekaInterval;
    /**
     * FbAdListener compares this with "on" ignoring case.
     */
    public String checkQurekaActivity;
}
