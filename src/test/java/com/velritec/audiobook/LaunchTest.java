/*
 * Tests the first launch. The main screen shows, the chapter screen is hidden, and a banner is the
 * last child of the root layout. The cookies notice appears only once, and its neutral button
 * records in shared preferences that the first run is over.
 */
package com.velritec.audiobook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ralmenia.com.audiobooks.hypertension.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheMainScreenWithBannerAndTheCookiesNoticeOnlyOnTheFirstRun() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.screen_chapters).getVisibility());
        LinearLayout parent = activity.findViewById(R.id.screen_parent);
        assertTrue(parent.getChildAt(parent.getChildCount() - 1) instanceof AdView);

        AlertDialog cookies = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(cookies.isShowing());
        assertEquals(activity.getString(R.string.cookies), shadowOf(cookies).getTitle());
        // Dismissing stores tag_isFirstRun as false.
        cookies.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.getSharedPreferences("tag_TwayeshsharedPreferences", 0)
                .getBoolean("tag_isFirstRun", true));

        // The second activity reads that flag and opens no dialog, so the latest dialog is still
        // the first one. It is built without RunningApp.start, so its engine never initialises and
        // no voice prompt appears either.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(cookies, ShadowAlertDialog.getLatestAlertDialog());
    }
}
