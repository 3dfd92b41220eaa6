/*
 * A full-screen splash screen that, after a 1000 ms delay, checks storage permissions and then
 * either fetches a remote ad configuration or opens mcircle1_MainActivity_one after a further 2000
 * ms. fetchAdConfig posts the package name, turns each row of the answer's "data" array into an
 * AdConfig in the static adConfigs list, and then uses row 0's checkAdSplashInter to load a
 * Facebook interstitial, an AdMob interstitial, or no ad. Where this file chooses the next screen,
 * row 0's checkQurekaActivity picks between mcircle1_QurekaActivity and mcircle1_MainActivity_one,
 * and the splash then finishes. loadAdmobInterstitial reads adConfigs, so it depends on
 * fetchAdConfig having filled the list first.
 */
package com.lordaza.latestnighteenfeb.guidecircle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.c.b.b.a.c_2;
import c.c.b.b.a.n;
import com.app.ads.core.AdConfig;
import com.app.ads.core.FbAdListener;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.internal.ads.zzzj;
import com.google.android.gms.internal.ads.zzzk;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mcircle1_Splash_Screen extends AppCompatActivity {
    /**
     * One client instance serves every fetchAdConfig call made by this activity.
     */
    public AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Static, and emptied when a successful answer is parsed, so entry 0, which every read here
     * uses, is the first row of the latest answer.
     */
    public static ArrayList<AdConfig> adConfigs = new ArrayList<>();
    /**
     * Static and replaced on each loadAdmobInterstitial call; the delayed show inside onAdLoaded
     * reads this field, not a local copy.
     */
    public static n adMobInterstitial;
    /**
     * Assigned only in the "fb" branch of fetchAdConfig; its FbAdListener is built with this
     * activity, and no screen change follows that branch in this file.
     */
    public InterstitialAd fbInterstitial;
    /**
     * Holds the "success" value of the last parsed answer; only the value 1 leads to reading
     * "data".
     */
    public int serverSuccess = 0;
    public final String TAG = mcircle1_Splash_Screen.class.getSimpleName();

    /**
     * Same object as this; set in onCreate so the delayed permission check can pass it to
     * ContextCompat.
     */
    public Context context;
    /**
     * The R.id.showingAd view, shown for 2000 ms before the AdMob interstitial and hidden again by
     * a back press.
     */
    public LinearLayout adLayout;

    /**
     * Every read of adConfigs here uses get(0), so with an empty list the call throws inside the
     * try, the catch swallows it, and no listener is attached.
     */
    public void loadAdmobInterstitial() {
        adMobInterstitial = new n(this);
        try {
            // The ad unit id comes from the admob_splash_interid column of row 0.
            adMobInterstitial.a.setAdUnitId(adConfigs.get(0).admobSplashInterId);
            zzzj requestBuilder = new zzzj();
            requestBuilder.zzcg("B3EEABB8EE11C2BE770B684D95219ECB");
            adMobInterstitial.a.zza(new zzzk(requestBuilder));

            adMobInterstitial.c(new c_2() {
                @Override
                public void onAdLoaded() {
                    // Once the ad has loaded, adLayout is shown first, then after 2000 ms it is
                    // hidden and show() is called, so the overlay sits in front of the
                    // interstitial for that time.
                    adLayout.setVisibility(View.VISIBLE);
                    // A Handler built without a Looper posts to the current thread's looper, so
                    // the Runnable runs on the same thread as this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adLayout.setVisibility(View.GONE);
                            adMobInterstitial.a.show();
                        }
                    }, 2000);
                }

                @Override
                public void onAdClosed() {

                    // equalsIgnoreCase accepts "on", "ON" or "On"; any other value opens the main
                    // screen, and finish() drops the splash from the back stack.
                    if (adConfigs.get(0).checkQurekaActivity.equalsIgnoreCase("on")) {
                        openQurekaActivity();
                    } else {
                        Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_MainActivity_one.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A load failure takes the same route as a closed ad, so this callback always
                    // leaves the splash for the next screen.
                    if (adConfigs.get(0).checkQurekaActivity.equalsIgnoreCase("on")) {
                        openQurekaActivity();
                    } else {

                        Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_MainActivity_one.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back never closes the splash; it only hides
        // adLayout if that view is visible.
        if (adLayout.getVisibility() == View.VISIBLE) {
            adLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the title is removed
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mcircle1_activity_splash);
        context = this;
        // findViewById returns a view only after setContentView has installed the layout.
        adLayout = findViewById(R.id.showingAd);

        // The 1000 ms delay keeps the splash layout on screen for at least one second before any
        // check runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {


                    // Only for SDK 22 and above; on 21 and below the permission check is skipped
                    // and a_2.i alone decides what happens next.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        int permissionRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int permissionWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Both read and write must be granted; if either is missing, the request
                        // below runs and the flow continues in onRequestPermissionsResult.
                        if (permissionWrite == PackageManager.PERMISSION_GRANTED && permissionRead == PackageManager.PERMISSION_GRANTED) {
                            // When a_2.i returns true the config is fetched; when it returns false
                            // the main screen opens after 2000 ms and adConfigs is not filled.
                            if (c.c.b.c.a_2.i(mcircle1_Splash_Screen.this)) {
                                fetchAdConfig();
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_MainActivity_one.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 2000);
                            }
                        } else {
                            // Request code 1 must match the check at the top of
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(mcircle1_Splash_Screen.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }

                    } else {
                        if (c.c.b.c.a_2.i(mcircle1_Splash_Screen.this)) {
                            fetchAdConfig();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_MainActivity_one.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000);
                        }

                    }

                } catch (Exception e) {
                }
            }
        }, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // grantResults follows the order of the requested array, so index 0 is READ and index
            // 1 is WRITE; both must be granted to go on.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (c.c.b.c.a_2.i(mcircle1_Splash_Screen.this)) {
                    fetchAdConfig();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_MainActivity_one.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }
            } else {
                // On denial the splash finishes without starting any other screen.
                finish();
            }


        }
    }


    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The request is asynchronous, so the method returns at once; the next screen is chosen in the
     * handler's callbacks.
     */
    public final void fetchAdConfig() {
        RequestParams params = new RequestParams();
        // The package name is sent as the form field "packagename".
        params.put("packagename", getApplicationContext().getPackageName());
        httpClient.post("https://d.adserver.example/newadservice/com_lordaza_latestnighteenfeb_guidecircle.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The response is turned back into text and parsed into a new JSONObject; a
                    // missing or non-integer "success" throws JSONException and lands in the
                    // catch.
                    JSONObject object = new JSONObject(String.valueOf(response));
                    serverSuccess = object.getInt("success");
                    if (serverSuccess == 1) {
                        JSONArray JA = object.getJSONArray("data");
                        // Cleared only once success is 1, so a failed answer leaves any rows from
                        // an earlier fetch in the static list.
                        adConfigs.clear();
                        for (int i = 0; i < JA.length(); i++) {
                            JSONObject adObj = JA.getJSONObject(i);
                            // Each raw row is logged under the tag "ARRAY : " before its fields
                            // are read.
                            Log.i("ARRAY : ", "" + adObj);
                            // getString throws when a key is absent, so every row must carry every
                            // key read here; for example, if row 2 lacks "qureka_url", rows 0 and
                            // 1 stay in adConfigs and the catch opens the main screen.
                            String admob_appid = adObj.getString("admob_appid");
                            String admob_splash_interid = adObj.getString("admob_splash_interid");
                            String admob_interid = adObj.getString("admob_interid");
                            String admob_nativeid = adObj.getString("admob_nativeid");
                            String admob_bannerid = adObj.getString("admob_bannerid");
                            String fb_splash_interid = adObj.getString("fb_splash_interid");
                            String fb_interid = adObj.getString("fb_interid");
                            String fb_bannerid = adObj.getString("fb_bannerid");
                            String fbnative_bannerid = adObj.getString("fbnative_bannerid");
                            String fb_nativeid = adObj.getString("fb_nativeid");
                            String gamezop_url1 = adObj.getString("gamezop_url1");
                            String gamezop_url2 = adObj.getString("gamezop_url2");
                            String gamezop_url3 = adObj.getString("gamezop_url3");
                            String gamezop_url4 = adObj.getString("gamezop_url4");
                            String gamezop_url5 = adObj.getString("gamezop_url5");
                            String gamezop_url6 = adObj.getString("gamezop_url6");
                            String check_gamezop_btn = adObj.getString("check_gamezop_btn");
                            String check_qureka_btn = adObj.getString("check_qureka_btn");
                            String qureka_url = adObj.getString("qureka_url");
                            String check_ad_first_act_native = adObj.getString("check_ad_first_act_native");
                            String check_ad_second_act_native = adObj.getString("check_ad_second_act_native");
                            String check_ad_third_act_native = adObj.getString("check_ad_third_act_native");
                            String check_ad_four_act_native = adObj.getString("check_ad_four_act_native");
                            String check_ad_five_act_native = adObj.getString("check_ad_five_act_native");
                            String check_ad_six_act_native = adObj.getString("check_ad_six_act_native");
                            // The JSON key is "check_ad_exit_act_native", while the local name
                            // drops "act".
                            String check_ad_exit_native = adObj.getString("check_ad_exit_act_native");
                            String check_ad_first_act_banner = adObj.getString("check_ad_first_act_banner");
                            String check_ad_second_act_banner = adObj.getString("check_ad_second_act_banner");
                            String check_ad_third_act_banner = adObj.getString("check_ad_third_act_banner");
                            String check_ad_four_act_banner = adObj.getString("check_ad_four_act_banner");
                            String check_ad_five_act_banner = adObj.getString("check_ad_five_act_banner");
                            String check_ad_six_act_banner = adObj.getString("check_ad_six_act_banner");
                            String check_ad_splash_inter = adObj.getString("check_ad_splash_inter");
                            String check_ad_first_act_inter = adObj.getString("check_ad_first_act_inter");
                            String check_ad_second_act_inter = adObj.getString("check_ad_second_act_inter");
                            String check_ad_third_act_inter = adObj.getString("check_ad_third_act_inter");
                            String check_ad_four_act_inter = adObj.getString("check_ad_four_act_inter");
                            String check_ad_five_act_inter = adObj.getString("check_ad_five_act_inter");
                            String check_ad_exit_inter = adObj.getString("check_ad_exit_inter");
                            String qureka_interval = adObj.getString("qureka_interval");
                            String check_qureka_interval = adObj.getString("check_qureka_interval");
                            String check_qureka_activity = adObj.getString("check_qureka_activity");
                            // Both values are discarded, but the keys are still required because
                            // getString throws when they are missing.
                            adObj.getString("privacypolicy");
                            adObj.getString("moreapps");

                            // Each field copies one JSON key of the same name in camel case.
                            AdConfig AC = new AdConfig();
                            AC.admobAppId = admob_appid;
                            AC.admobSplashInterId = admob_splash_interid;
                            AC.admobInterId = admob_interid;
                            AC.admobNativeId = admob_nativeid;
                            AC.admobBannerId = admob_bannerid;
                            AC.fbSplashInterId = fb_splash_interid;
                            AC.fbInterId = fb_interid;
                            AC.fbBannerId = fb_bannerid;
                            AC.fbNativeBannerId = fbnative_bannerid;
                            AC.fbNativeId = fb_nativeid;
                            AC.gamezopUrl1 = gamezop_url1;
                            AC.gamezopUrl2 = gamezop_url2;
                            AC.gamezopUrl3 = gamezop_url3;
                            AC.gamezopUrl4 = gamezop_url4;
                            AC.gamezopUrl5 = gamezop_url5;
                            AC.gamezopUrl6 = gamezop_url6;
                            AC.checkGamezopBtn = check_gamezop_btn;
                            AC.checkQurekaBtn = check_qureka_btn;
                            AC.qurekaUrl = qureka_url;
                            AC.checkAdFirstActNative = check_ad_first_act_native;
                            AC.checkAdSecondActNative = check_ad_second_act_native;
                            AC.checkAdThirdActNative = check_ad_third_act_native;
                            AC.checkAdFourActNative = check_ad_four_act_native;
                            AC.checkAdFiveActNative = check_ad_five_act_native;
                            AC.checkAdSixActNative = check_ad_six_act_native;
                            AC.checkAdExitActNative = check_ad_exit_native;
                            AC.checkAdFirstActBanner = check_ad_first_act_banner;
                            AC.checkAdSecondActBanner = check_ad_second_act_banner;
                            AC.checkAdThirdActBanner = check_ad_third_act_banner;
                            AC.checkAdFourActBanner = check_ad_four_act_banner;
                            AC.checkAdFiveActBanner = check_ad_five_act_banner;
                            AC.checkAdSixActBanner = check_ad_six_act_banner;
                            AC.checkAdSplashInter = check_ad_splash_inter;
                            AC.checkAdFirstActInter = check_ad_first_act_inter;
                            AC.checkAdSecondActInter = check_ad_second_act_inter;
                            AC.checkAdThirdActInter = check_ad_third_act_inter;
                            AC.checkAdFourActInter = check_ad_four_act_inter;
                            AC.checkAdFiveActInter = check_ad_five_act_inter;
                            AC.checkAdExitInter = check_ad_exit_inter;
                            AC.qurekaInterval = qureka_interval;
                            AC.checkQurekaInterval = check_qureka_interval;
                            AC.checkQurekaActivity = check_qureka_activity;

                            // One AdConfig is appended per element of "data".
                            adConfigs.add(AC);

                        }
                        // Uses the app id from entry 0; an empty "data" ends in the catch below.
                        c.c.b.a.a.b_2.j(mcircle1_Splash_Screen.this, adConfigs.get(0).admobAppId);
                        // a_2.i is checked again after parsing; false opens the main screen
                        // whatever checkQurekaActivity holds.
                        if (c.c.b.c.a_2.i(mcircle1_Splash_Screen.this)) {
                            // Compared case-sensitively with equals, so "FB" or "Admob" match no
                            // branch and fall through to the final else.
                            if (adConfigs.get(0).checkAdSplashInter.equals("fb")) {

                                // The placement id comes from row 0's fb_splash_interid.
                                fbInterstitial = new InterstitialAd(mcircle1_Splash_Screen.this, adConfigs.get(0).fbSplashInterId);
                                FbAdListener adListener = new FbAdListener(mcircle1_Splash_Screen.this);
                                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(adListener).build());

                            } else if (adConfigs.get(0).checkAdSplashInter.equals("admob")) {
                                // The next screen is chosen later, in the onAdClosed or
                                // onAdFailedToLoad callback.
                                loadAdmobInterstitial();
                            } else if (adConfigs.get(0).checkAdSplashInter.equals("off")) {

                                // With the splash ad "off", the Qureka flag alone picks the next
                                // screen.
                                if (adConfigs.get(0).checkQurekaActivity.equalsIgnoreCase("on")) {
                                    openQurekaActivity();
                                } else {
                                    Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_MainActivity_one.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                // Any value other than "fb", "admob" or "off" behaves exactly like
                                // "off".
                                if (adConfigs.get(0).checkQurekaActivity.equalsIgnoreCase("on")) {
                                    openQurekaActivity();
                                } else {
                                    Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_MainActivity_one.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else {
                            Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_MainActivity_one.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        // An answer without success 1 holds no config, so the main screen opens.
                        Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_MainActivity_one.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException | IndexOutOfBoundsException e) {
                    // Any JSON error, or an empty "data", ends on the main screen, never on the
                    // openQurekaActivity path.
                    e.printStackTrace();
                    Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_MainActivity_one.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // Only calls super; the next screen is chosen in onSuccess or onFailure.
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure with a non-JSON body opens the Qureka screen without consulting
                // adConfigs.
                openQurekaActivity();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // An unreachable server, or an HTTP error answered in JSON, arrives here.
                openQurekaActivity();
            }

        });
    }
    /**
     * Opens mcircle1_QurekaActivity without a transition animation and finishes the splash; it is
     * called from the AdMob callbacks, the "off" and fallback branches, and both failure handlers.
     */
    public void openQurekaActivity() {
        Intent intent = new Intent(mcircle1_Splash_Screen.this, mcircle1_QurekaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();

    }

}
