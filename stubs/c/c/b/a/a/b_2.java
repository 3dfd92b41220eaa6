package c.c.b.a.a;

import android.content.Context;
import android.util.Log;

/** Stand-in for the AdMob SDK's entry point (an obfuscated name that no registry serves). */
public class b_2 {
    public static void j(Context context, String appId) {
        Log.i("AdMob", "initialised with app id: " + appId);
    }
}
