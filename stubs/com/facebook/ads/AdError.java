package com.facebook.ads;

/** Stand-in for Facebook Audience Network's ad error: the served SDK works from a dex a JVM cannot load. */
public class AdError {
    /**
     * The real class offers getErrorCode() and getErrorMessage() instead.
     */
    public final int errorCode;
    public final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
