package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request (com.google.android.gms.ads.AdRequest and its
 * Builder). The ad service is not rebuilt: a request carries nothing.
 */
public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
