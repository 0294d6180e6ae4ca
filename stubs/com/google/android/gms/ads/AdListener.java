/*
 * Stand-in for Google Mobile Ads' AdListener: the callbacks an ad reports through. The ad
 * stand-ins never load an ad, so none of them is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
