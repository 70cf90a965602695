// Stand-in for Google Mobile Ads (an ad service not served here): logs the full-screen ad it would show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(AdView.TAG, "interstitial loaded");
        loaded = true;
        adListener.onAdLoaded();
    }

    /** Shows the ad, which the user closes at once. */
    public void show() {
        Log.i(AdView.TAG, "interstitial shown");
        loaded = false;
        adListener.onAdClosed();
    }
}
