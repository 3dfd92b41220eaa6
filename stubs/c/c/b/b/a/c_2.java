package c.c.b.b.a;

/** Stand-in for the AdMob ad listener (an obfuscated name that no registry serves). */
public abstract class c_2 {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
