/*
 * Builds and shows an about dialog with the app name as title and the given text as message, plus
 * three buttons. One opens the publisher's store listing, one opens the Facebook page through
 * Facebook.openFacebookApp, and one opens this app's store page and then closes the activity.
 * Button padding is set only after the dialog is shown.
 */
package com.velritec.audiobooklib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.velritec.audiobooklib.inter.ActivityInterface;

public class AboutDialog {

    public static void showAbout(final Activity activity, String appName, String about) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);

        alertBuilder.setTitle(appName);
        alertBuilder.setMessage(about);

        alertBuilder.setPositiveButton(R.string.main_more_books, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Tries the Play Store app's market: scheme first; if starting it throws (for
                // example when no store app handles it), the same search is retried as a web
                // address that a browser can open.
                Uri uriUrl = Uri.parse("market://search?q=pub:Example+Studio");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                try {
                    activity.startActivity(launchBrowser);
                } catch (Exception e) {
                    uriUrl = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
                    launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    activity.startActivity(launchBrowser);
                }
            }
        });

        alertBuilder.setNeutralButton(R.string.facebook, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Facebook.openFacebookApp(activity);
            }
        });

        // This is the rate-and-exit button. After the store page is launched, the activity is cast
        // to ActivityInterface and told to shut down, so the activity must implement that
        // interface or the click throws ClassCastException.
        alertBuilder.setNegativeButton(R.string.rate_and_exit_stars, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // The package name comes from the running app, so the link points at whichever app
                // is running this code.
                String linkToApp = "market://details?id="
                        + activity.getApplicationContext().getPackageName();
                Uri uriUrl = Uri.parse(linkToApp);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                try {
                    activity.startActivity(launchBrowser);
                } catch (Exception e) {
                    uriUrl = Uri.parse("https://play.google.com/store/apps/details?id="
                            + activity.getApplicationContext().getPackageName());
                    launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    activity.startActivity(launchBrowser);
                }
                ((ActivityInterface) activity).myOnDestroy();
            }
        });

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();

        // getButton returns the buttons only once the dialog has been created, which is why the
        // padding is changed after show(); called earlier, these lookups would give null.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setPadding(0, 0, 0, 0);
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setPadding(0, 0, 0, 0);
        Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutralButton.setPadding(0, 0, 0, 0);
    }
}
