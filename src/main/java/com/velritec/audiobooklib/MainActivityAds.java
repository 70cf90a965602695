/*
 * Owns a banner ad and an interstitial ad for an activity. createAds adds a smart banner to the
 * given layout, builds one ad request that both ads reuse, starts the banner load and constructs
 * the interstitial wrapper. Later calls forward interstitial loading and display to that wrapper,
 * and the resume, pause and destroy methods pass activity lifecycle events to the banner. The
 * activity must implement ActivityInterface, since the banner listener stops speech through it.
 */
package com.velritec.audiobooklib;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velritec.audiobooklib.inter.ActivityInterface;

public class MainActivityAds {

    private Activity activity;
    private AdView adView;
    private AdRequest adRequest;
    private MainActivityAdsInterstitial mainActivityAdsInterstitial;

    public MainActivityAds(Activity activity, LinearLayout layout_ad, String[] admobID,
                           String[] adsKeywords) {

        this.activity = activity;

        // Create and load Ads
        createAds(layout_ad, admobID, adsKeywords);

    }

    /**
     * Expects admobID to hold the banner unit id at index 0 and the interstitial unit id at index
     * 1, and adsKeywords to have at least ten entries; shorter arrays throw
     * ArrayIndexOutOfBoundsException.
     */
    public void createAds(final LinearLayout layout_ad, final String[] admobID,
                          final String[] adsKeywords) {

        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(admobID[0]);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Load the ad again in 5 seconds.
                Handler handler = new Handler();
                // Each failure schedules one retry five seconds later with the same stored
                // request, so a banner that keeps failing is retried every five seconds for as
                // long as failures keep arriving.
                Runnable codeToRun = new Runnable() {
                    @Override
                    public void run() {
                        adView.loadAd(adRequest);
                    }
                };
                handler.postDelayed(codeToRun, 5 * 1000);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                // When an ad click takes the user out of the app, speech is stopped so the book
                // does not keep reading in the background.
                super.onAdLeftApplication();
                ((ActivityInterface) activity).getMyTextToSpeech().StopReading();
            }
        });

        layout_ad.addView(adView);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addKeyword(adsKeywords[0])
                .addKeyword(adsKeywords[1])
                .addKeyword(adsKeywords[2])
                .addKeyword(adsKeywords[3])
                .addKeyword(adsKeywords[4])
                .addKeyword(adsKeywords[5])
                .addKeyword(adsKeywords[6])
                .addKeyword(adsKeywords[7])
                .addKeyword(adsKeywords[8])
                .addKeyword(adsKeywords[9]);

        // The built request is kept in a field because the retry runnable and loadNewInterstitial
        // both reuse it.
        adRequest = adRequestBuilder.build();

        adView.loadAd(adRequest);

        // Load new interstitial Ad
        mainActivityAdsInterstitial = new MainActivityAdsInterstitial(activity, admobID[1],
                adRequest);
    }

    public void loadNewInterstitial() {
        mainActivityAdsInterstitial.loadNewInterstitial(adRequest);
    }

    public void displayInterstitial() {
        mainActivityAdsInterstitial.displayInterstitial();
    }

    /**
     * The null checks cover calls made before createAds has run; once the constructor returns,
     * adView is set.
     */
    public void resumeAdView() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void pauseAdView() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void destroyAdView() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
