package com.google.android.gms.internal.ads;

import java.util.List;

/** Stand-in for the AdMob ad request (internal names that no registry serves). */
public class zzzk {
    final List<String> testDevices;

    public zzzk(zzzj builder) {
        testDevices = List.copyOf(builder.testDevices);
    }
}
