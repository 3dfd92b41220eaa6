package com.facebook.ads;

/** Stand-in for Facebook Audience Network's ad type: the served SDK works from a dex a JVM cannot load. */
public interface Ad {
}
