/*
 * Tests the dialogs of the running app: sharing, the about dialog with its store, social and exit
 * buttons, the prompt shown when no voice is found, and the speech settings menu. Each test clicks
 * a view or a dialog button, idles the main looper, then reads back the next intent the activity
 * started or the text the engine last spoke. Started intents wait in a queue on the activity
 * shadow, so each check reads them in click order. Clicks that end the app go through
 * assertEndsTheApp, which traps System.exit.
 */
package com.velritec.audiobook;

import static android.os.Looper.getMainLooper;
import static com.velritec.audiobook.RunningApp.assertEndsTheApp;
import static com.velritec.audiobook.RunningApp.click;
import static com.velritec.audiobook.RunningApp.lastSpoken;
import static com.velritec.audiobook.RunningApp.textToSpeech;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.velritec.audiobooklib.MainActivityPopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import ralmenia.com.audiobooks.hypertension.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets a freshly started activity
     * whose engine already reports an English voice. The first-run cookies notice is the latest
     * dialog until a test opens another.
     */
    private final MainActivity activity = RunningApp.start().get();

    /**
     * Idling runs the posted click handler before the started intent is read. If the click started
     * nothing, getNextStartedActivity returns null and getData throws.
     */
    private Uri clickAndGetStartedUri(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void shareOffersTheStoreLinkOfTheApp() {
        click(activity, R.id.imageView_share);

        // The share button starts a chooser rather than the send intent itself; the send intent
        // travels inside the chooser as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Hypertension Audiobook", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Download this great Hypertension Audiobook\n\n"
                        + "https://play.google.com/store/apps/details?id=ralmenia.com.audiobooks.hypertension",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsTheBookWithMoreBooksFacebookAndRateAndExit() {
        click(activity, R.id.imageView_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(about).getTitle());
        assertEquals(activity.getString(R.string.about), shadowOf(about).getMessage());

        // Activity checks are off by default, so Robolectric accepts any intent and the market
        // URIs are started as they are, without the web fallback tested below.
        assertEquals(Uri.parse("market://search?q=pub:Example+Studio"),
                clickAndGetStartedUri(about, DialogInterface.BUTTON_POSITIVE));
        assertEquals(Uri.parse("http://www.facebook.com/Example.Studio"),
                clickAndGetStartedUri(about, DialogInterface.BUTTON_NEUTRAL));
        // The exit is trapped as a SecurityException before clickAndGetStartedUri reads the
        // intent. The rate intent started just before the exit therefore stays queued and is read
        // on the next line.
        assertEndsTheApp(() -> clickAndGetStartedUri(about, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Uri.parse("market://details?id=ralmenia.com.audiobooks.hypertension"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void withoutAStoreAppTheStoreLinksOpenOnTheWeb() {
        // With activity checks on, starting an intent that nothing resolves throws, so the market
        // URIs fail and the web URLs are started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String moreBooks = "https://play.google.com/store/apps/developer?id=Example+Studio";
        String rate = "https://play.google.com/store/apps/details?id=ralmenia.com.audiobooks.hypertension";
        // Registers a browser entry for exactly these two web URLs, so only they resolve.
        for (String url : new String[] {moreBooks, rate}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        click(activity, R.id.imageView_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals(Uri.parse(moreBooks), clickAndGetStartedUri(about, DialogInterface.BUTTON_POSITIVE));
        assertEndsTheApp(() -> clickAndGetStartedUri(about, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Uri.parse(rate), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void facebookOpensInTheFacebookAppWhenItIsInstalled() {
        // Installing the Facebook package switches the neutral button to an fb URI whose form
        // follows versionCode: 3002850 gives the facewebmodal link.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        click(activity, R.id.imageView_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Uri.parse("fb://facewebmodal/f?href=http://www.facebook.com/Example.Studio"),
                clickAndGetStartedUri(about, DialogInterface.BUTTON_NEUTRAL));

        // Reinstalling the same PackageInfo one version lower replaces the entry, and the same
        // dialog now gives the page link. The version is therefore read at each click, not when
        // the dialog was built.
        facebook.versionCode = 3002849;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertEquals(Uri.parse("fb://page/Example.Studio"),
                clickAndGetStartedUri(about, DialogInterface.BUTTON_NEUTRAL));
    }

    @Test
    public void withoutAnEnglishVoiceOrWhenTheEngineFailsTheAppAsksToInstallTextToSpeech() {
        // Resetting the shadow clears the UK availability that RunningApp.start added, so the
        // activities built below find no English voice.
        assertEquals(activity.getString(R.string.cookies), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowTextToSpeech.reset();

        // SUCCESS without an English voice and ERROR both lead to the same prompt, which cannot be
        // cancelled.
        for (int status : new int[] {TextToSpeech.SUCCESS, TextToSpeech.ERROR}) {
            MainActivity noVoice = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(textToSpeech(noVoice)).getOnInitListener().onInit(status);
            AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(noVoice.getString(R.string.main_TTS_missing_title), shadowOf(missing).getTitle());
            assertFalse(shadowOf(missing).isCancelable());

            // Positive starts the engine's install-data action.
            missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
                    shadowOf(noVoice).getNextStartedActivity().getAction());
            // Reading afterwards speaks nothing: the spoken list stays empty, so lastSpoken
            // returns null.
            noVoice.getMyTextToSpeech().startReading("text");
            assertNull(lastSpoken(noVoice));
        }
    }

    @Test
    public void installWithNoEngineToHandleItIsIgnoredAndOkCloses() {
        ShadowTextToSpeech.reset();
        // Checks are on and no activity handles the install action, so the positive button starts
        // nothing, and no exception reaches the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(textToSpeech(activity)).getOnInitListener().onInit(TextToSpeech.ERROR);
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();

        missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Negative only dismisses the prompt.
        missing.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(missing.isShowing());
    }

    /**
     * Reads the rate key of the engine's private mParams bundle by reflection, which ties this
     * helper to that framework field name.
     */
    private int speechRate() {
        return ((Bundle) ReflectionHelpers.getField(textToSpeech(activity), "mParams")).getInt("rate");
    }

    @Test
    public void speechSettingsStopAndStartReadingAndChangeTheRate() {
        // The menu is built directly around the activity, and each showPopupMenu call is given the
        // text to read.
        MainActivityPopupMenu settings = new MainActivityPopupMenu(activity);
        settings.showPopupMenu("Chapter text");
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.settings), shadowOf(menu).getTitle());
        assertArrayEquals(activity.getResources().getStringArray(R.array.settings_list), shadowOf(menu).getItems());

        // Item 1 reads the text passed to showPopupMenu.
        shadowOf(menu).clickOnItem(1);
        assertEquals("Chapter text", lastSpoken(activity));
        settings.showPopupMenu("Chapter text");
        // The menu is shown again before each item, so the latest dialog is a fresh one. Item 0
        // stops reading, which the engine records as an empty utterance.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("", lastSpoken(activity));

        settings.showPopupMenu("Chapter text");
        // Item 3 also leaves an empty string as the last utterance.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("", lastSpoken(activity));

        settings.showPopupMenu("Chapter text");
        // Item 2 sets the rate to 125 and reads the same text again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(125, speechRate());
        assertEquals("Chapter text", lastSpoken(activity));
    }
}
