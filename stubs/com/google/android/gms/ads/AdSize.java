/*
 * Stand-in for Google Mobile Ads' AdSize: the banner size the app asks for. The banner stand-in
 * shows nothing, so the size is not read.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
