/*
 * Builds a plain-text send intent once, at construction, holding the app's label and its Play
 * Store web link. startActivity wraps it in a chooser titled with the main_share string followed
 * by the app name.
 */
package com.velritec.audiobooklib;

import android.app.Activity;
import android.content.Intent;

/**
 * Create a share intent for this application and show the chooser dialog.
 */
public class MyShareIntent {

    private Activity activity;
    private Intent shareIntent;

    public MyShareIntent(Activity activity) {
        this.activity = activity;

        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // The package name makes the link point at whatever app runs this code; for a package x.y
        // the text ends with details?id=x.y.
        String textToBeShared = "Download this great "
                + activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString()
                + "\n\n" + "https://play.google.com/store/apps/details?id="
                + activity.getApplicationContext().getPackageName();

        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToBeShared);

    }

    /**
     * Start the activity and show the chooser dialog
     */
    public void startActivity() {

        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                .toString();
        activity.startActivity(Intent.createChooser(shareIntent,
                activity.getString(R.string.main_share) + " " + appName));

    }
}
