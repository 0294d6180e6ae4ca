/*
 * Stand-in for Google Mobile Ads' AdSize: the two banner sizes the app asks for (BANNER, and the
 * full-width one the obfuscated build names "a"). The banner stand-in shows nothing, so neither
 * size is read.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize a = new AdSize();

    private AdSize() {
    }
}
