package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AdMob ad request builder (internal names that no registry serves). */
public class zzzj {
    final List<String> testDevices = new ArrayList<>();

    /** Adds a test device id. */
    public zzzj zzcg(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }
}
