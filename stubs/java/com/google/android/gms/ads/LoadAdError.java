/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): an ad load error.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
