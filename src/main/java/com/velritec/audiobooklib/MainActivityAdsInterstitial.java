/*
 * Wraps one interstitial ad. Nothing is requested at construction, so displayInterstitial shows
 * nothing until loadNewInterstitial has been called and an ad has finished loading. Closing a
 * shown ad requests the next one with the request passed to the constructor.
 */
package com.velritec.audiobooklib;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivityAdsInterstitial {

    private InterstitialAd interstitial;

    public MainActivityAdsInterstitial(Activity activity, String admobID_interstitial,
                                       final AdRequest adRequest) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(admobID_interstitial);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadNewInterstitial(adRequest);
            }
        });
    }

    public void loadNewInterstitial(AdRequest adRequest) {
        // Skips the request when an ad is already loaded, so repeated calls do not replace a ready
        // ad.
        if (!interstitial.isLoaded()) {
            interstitial.loadAd(adRequest);
        }
    }

    public void displayInterstitial() {
        // Show the fullscreen Ad if it is ready.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
