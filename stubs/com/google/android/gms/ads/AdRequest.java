/*
 * Stand-in for Google Mobile Ads' AdRequest: an empty request that the ad stand-ins accept.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
