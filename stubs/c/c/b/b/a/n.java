package c.c.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.ads.zzzk;

/**
 * Stand-in for the AdMob interstitial ad (an obfuscated name that no registry serves); ads are not
 * rebuilt here. A load with an ad unit id reports onAdLoaded, one without reports
 * onAdFailedToLoad; show() logs the ad and its closing reports onAdClosed. Callbacks come on the
 * main looper after the call returns.
 */
public class n {
    public final Interstitial a = new Interstitial();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c_2 listener;

    public n(Context context) {
    }

    public void c(c_2 listener) {
        this.listener = listener;
    }

    public class Interstitial {
        private String adUnitId;

        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public void zza(zzzk request) {
            handler.post(() -> {
                if (adUnitId != null && !adUnitId.isEmpty()) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(1);
                }
            });
        }

        public void show() {
            Log.i("AdMob", "interstitial shown: " + adUnitId);
            handler.post(() -> listener.onAdClosed());
        }
    }
}
