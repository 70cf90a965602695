/*
 * Opens a fixed Facebook page. getFacebookPageURL picks a fb: deep link when the Facebook app
 * package is installed and falls back to the web address otherwise. openFacebookApp launches a
 * view intent on that link, while goToFacebook always uses the web address.
 */
package com.velritec.audiobooklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * if Facebook is installed, then the correct URL will be returned
 * Otherwise the website version will be opened.
 */
public class Facebook {

    public static void goToFacebook(Activity activity) {
        Uri uriUrl = Uri.parse("http://www.facebook.com/Example.Studio");
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        activity.startActivity(launchBrowser);
    }

    public static void openFacebookApp(Activity activity) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = Facebook.getFacebookPageURL(activity.getBaseContext());
        facebookIntent.setData(Uri.parse(facebookUrl));
        activity.startActivity(facebookIntent);
    }

    public static String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String facebookURL = "http://www.facebook.com/Example.Studio";
        // If the package is not installed, getPackageInfo throws NameNotFoundException, which is
        // swallowed so the web URL set above is returned.
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // Installed versions at or above this version code get the facewebmodal link wrapping
            // the web URL; lower ones get the page link.
            if (versionCode >= 3002850) {
                facebookURL = "fb://facewebmodal/f?href=http://www.facebook.com/Example.Studio";
            } else {
                facebookURL = "fb://page/Example.Studio";
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return facebookURL;
    }
}
