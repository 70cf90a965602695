/*
 * Tests the chapter pager: the table of contents, jumping to a chapter, next and back, home, sound
 * control, the interstitial countdown, the back key and the lifecycle. Before each test the app
 * starts with an English voice and the start button is pressed, so every test begins on page 0,
 * the contents list. Pages are fragments found by their android:switcher tag. Ad behaviour is
 * checked by counting the messages the ads classes write to the log.
 */
package com.velritec.audiobook;

import static android.os.Looper.getMainLooper;
import static com.velritec.audiobook.RunningApp.adLog;
import static com.velritec.audiobook.RunningApp.assertEndsTheApp;
import static com.velritec.audiobook.RunningApp.click;
import static com.velritec.audiobook.RunningApp.image;
import static com.velritec.audiobook.RunningApp.lastSpoken;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import ralmenia.com.audiobooks.hypertension.R;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Index of the final page. Page 0 is the contents list, pages 1 to 3 are the three chapters,
     * and page 4 is the more-books page.
     */
    private static final int LAST_PAGE = 4;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    /**
     * The controller is kept so that tests can drive pause, resume and destroy. The start click
     * leaves the pager on page 0.
     */
    @Before
    public void startAndOpenTheTableOfContents() {
        controller = RunningApp.start();
        activity = controller.get();
        pager = activity.findViewById(R.id.pager);
        click(activity, R.id.imageView_start);
    }

    /**
     * Returns the view of the fragment the pager holds for a position. If that page was never
     * created, the lookup fails with a NullPointerException.
     */
    private View page(int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private void clickTimes(int id, int times) {
        for (int i = 0; i < times; i++) {
            click(activity, id);
        }
    }

    @Test
    public void startOpensTheTableOfContentsListingEveryChapter() {
        assertEquals(View.GONE, activity.findViewById(R.id.screen_main).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_chapters).getVisibility());
        // Opening the contents loads one interstitial.
        assertEquals(1, adLog("interstitial loaded"));

        ListView toc = page(0).findViewById(R.id.listView_TOC);
        // There are three rows, and row i opens pager page i + 1 because page 0 is the list
        // itself.
        assertEquals(3, toc.getCount());
        assertEquals("01. What Is Hypertension?", toc.getItemAtPosition(0));
        assertEquals("02. Causes and Risk Factors", toc.getItemAtPosition(1));
        assertEquals("03. Prevention and Treatment", toc.getItemAtPosition(2));
    }

    @Test
    public void aTableOfContentsRowShowsItsChapterAndReadsItAloud() throws IOException {
        // Row 1 is chapter 02, so the pager moves to page 2. Idling lets the posted page change
        // and the reading run.
        shadowOf((ListView) page(0).findViewById(R.id.listView_TOC)).performItemClick(1);
        shadowOf(getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
        WebView webView = page(2).findViewById(R.id.webView);
        assertEquals("file:///android_asset/html_pages/html_chapter_02.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset shows that the loaded URL names a file that exists.
        activity.getAssets().open("html_pages/html_chapter_02.html").close();
        // The spoken text is the whole raw chapter resource decoded as UTF-8, and it begins with
        // the chapter's button label.
        String chapterText = new String(activity.getResources().openRawResource(R.raw.text_chapter_02).readAllBytes(), UTF_8);
        assertEquals(chapterText, lastSpoken(activity));
        assertTrue(chapterText.startsWith(activity.getString(R.string.button_chapter_02)));
    }

    @Test
    public void afterARestoreTheRecreatedPagesShowTheirChaptersAndTheContentsStillOpenOne() {
        // The new activity is built from saved state, so the pager's fragments come back restored
        // rather than newly made. The test checks that they still load their chapter and that the
        // contents list still navigates.
        Bundle savedState = new Bundle();
        controller.saveInstanceState(savedState);
        activity = Robolectric.buildActivity(MainActivity.class).setup(savedState).get();
        pager = activity.findViewById(R.id.pager);
        click(activity, R.id.imageView_start);
        assertEquals("file:///android_asset/html_pages/html_chapter_01.html",
                shadowOf((WebView) page(1).findViewById(R.id.webView)).getLastLoadedUrl());

        // Row 2 is chapter 03, on page 3.
        shadowOf((ListView) page(0).findViewById(R.id.listView_TOC)).performItemClick(2);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void nextAndBackMoveOnePageAndShowWhichWayIsOpen() {
        // Back on page 0 does nothing and shows the disabled icon. The home button shows home
        // rather than contents there.
        click(activity, R.id.imageView_back);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.icon_back_disabled, image(activity, R.id.imageView_back));
        assertEquals(R.drawable.icon_home, image(activity, R.id.imageView_home_toc));

        // On a chapter every control is enabled, and the home button turns into a contents button.
        click(activity, R.id.imageView_next);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.icon_back, image(activity, R.id.imageView_back));
        assertEquals(R.drawable.icon_next, image(activity, R.id.imageView_next));
        assertEquals(R.drawable.icon_toc, image(activity, R.id.imageView_home_toc));
        assertEquals(R.drawable.icon_sound_on, image(activity, R.id.imageView_settings));

        // From page 1, four clicks go 2, 3, 4, 4, so next never passes the last page. That page
        // disables both next and sound.
        clickTimes(R.id.imageView_next, LAST_PAGE);
        assertEquals(LAST_PAGE, pager.getCurrentItem());
        assertEquals(R.drawable.icon_next_disabled, image(activity, R.id.imageView_next));
        assertEquals(R.drawable.icon_sound_disabled, image(activity, R.id.imageView_settings));

        // One page back enables next again.
        click(activity, R.id.imageView_back);
        assertEquals(LAST_PAGE - 1, pager.getCurrentItem());
        assertEquals(R.drawable.icon_next, image(activity, R.id.imageView_next));
    }

    @Test
    public void homeGoesFromAChapterToTheTableOfContentsAndFromThereToTheMainScreen() {
        click(activity, R.id.imageView_next);
        // Home on a chapter returns to page 0 and stops reading, which is seen as an empty
        // utterance.
        click(activity, R.id.imageView_home_toc);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("", lastSpoken(activity));
        assertEquals(R.drawable.icon_home, image(activity, R.id.imageView_home_toc));

        // Home on the contents goes to the main screen and shows the interstitial that was loaded
        // when the contents opened.
        click(activity, R.id.imageView_home_toc);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.screen_chapters).getVisibility());
        assertEquals(1, adLog("interstitial shown"));
    }

    @Test
    public void theLastPageOpensMoreBooksInTheBrowser() {
        // Four clicks from page 0 reach page 4, whose more-books image starts a view intent for
        // the urlMoreBooks string.
        clickTimes(R.id.imageView_next, LAST_PAGE);
        page(LAST_PAGE).findViewById(R.id.image_more_books).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.urlMoreBooks)), intent.getData());
    }

    /** The engine as it answers while it speaks; Robolectric's answers false. */
    @Implements(TextToSpeech.class)
    public static class SpeakingTextToSpeech extends ShadowTextToSpeech {
        /**
         * Reports speaking while the last utterance is not empty, so an empty one counts as
         * stopped. Before any utterance it reports not speaking.
         */
        @Implementation
        protected boolean isSpeaking() {
            // Each call reads the shadow's current spoken list, so the answer changes as the app
            // speaks or stops.
            List<String> spoken = getSpokenTextList();
            return !spoken.isEmpty() && !spoken.get(spoken.size() - 1).isEmpty();
        }
    }

    @Test
    @Config(shadows = SpeakingTextToSpeech.class)
    public void soundControlStopsReadingAndStartsTheChapterAgain() {
        // This test uses the speaking shadow. Page 1 reads chapter 01, and the sound button sees
        // it speaking, so it stops the reading and shows the off icon.
        click(activity, R.id.imageView_next);
        click(activity, R.id.imageView_settings);
        assertEquals("", lastSpoken(activity));
        assertEquals(R.drawable.icon_sound_off, image(activity, R.id.imageView_settings));

        // While sound is off, turning the page reads nothing.
        click(activity, R.id.imageView_next);
        assertEquals("", lastSpoken(activity));

        // Sound on reads the current page from its start, and after the second next that page is
        // chapter 02.
        click(activity, R.id.imageView_settings);
        assertTrue(lastSpoken(activity).startsWith(activity.getString(R.string.button_chapter_02)));
        assertEquals(R.drawable.icon_sound_on, image(activity, R.id.imageView_settings));
    }

    @Test
    public void theInterstitialShowsAfterFiveChapterPageChangesAndCountsDownAgain() {
        // Trace with a count starting at 5. Next to pages 1, 2 and 3 and back to page 2 are four
        // chapter changes, counting 4, 3, 2, 1 with no ad.
        clickTimes(R.id.imageView_next, 3);
        click(activity, R.id.imageView_back);
        assertEquals(0, adLog("interstitial shown"));

        // Back to page 1 is the fifth change, so it shows the interstitial and sets the count back
        // to 5.
        click(activity, R.id.imageView_back);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, adLog("interstitial shown"));
        assertEquals(5, activity.getCurrentInterstitialCountDown());
    }

    @Test
    public void theTableOfContentsAndTheLastPageRestartTheCountdown() {
        // Landing on page 0 or on the last page resets the count to 5. One next gives 4, and back
        // to the contents gives 5.
        click(activity, R.id.imageView_next);
        assertEquals(4, activity.getCurrentInterstitialCountDown());
        click(activity, R.id.imageView_back);
        assertEquals(5, activity.getCurrentInterstitialCountDown());

        // Next counts 4, 3, 2 for pages 1 to 3, then reaching page 4 resets the count to 5 before
        // it can hit zero, so no ad is shown.
        clickTimes(R.id.imageView_next, LAST_PAGE);
        assertEquals(5, activity.getCurrentInterstitialCountDown());
        assertEquals(0, adLog("interstitial shown"));
    }

    @Test
    public void backGoesFromAChapterToTheTableOfContentsAndFromThereToTheMainScreen() {
        click(activity, R.id.imageView_next);
        // The back key acts like home: from a chapter it returns to the contents and stops
        // reading, and from the contents it returns to the main screen.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("", lastSpoken(activity));

        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_main).getVisibility());
    }

    @Test
    public void backOnTheMainScreenEndsTheAppOnASecondPressWithinTwoSeconds() {
        click(activity, R.id.imageView_home_toc);
        // A first back shows the press-again toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_press_back_again), ShadowToast.getTextOfLatestToast());

        // After 2.1 seconds the window has closed, so the next back only opens a new one, and the
        // back after it, within two seconds, ends the app.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertEndsTheApp(activity::onBackPressed);
        // ExitTheApp's flag is static: let its 2 s reset run so that no later test starts with it set
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void pauseStopsReadingAndTheBannerResumeRestartsItDestroyShutsBothDown() {
        click(activity, R.id.imageView_next);
        // Pausing on a chapter stops reading, shows sound off and pauses the banner.
        controller.pause();
        assertEquals("", lastSpoken(activity));
        assertEquals(R.drawable.icon_sound_off, image(activity, R.id.imageView_settings));
        assertEquals(1, adLog("banner paused"));

        // The count is taken first because resumes may already have been logged while the activity
        // was set up.
        long resumed = adLog("banner resumed");
        controller.resume();
        assertEquals(resumed + 1, adLog("banner resumed"));

        controller.pause().stop();
        // Destroy ends the app through System.exit, which is trapped. The checks after it show
        // that the engine was shut down and the banner destroyed before the exit.
        assertEndsTheApp(controller::destroy);
        assertTrue(shadowOf(RunningApp.textToSpeech(activity)).isShutdown());
        assertEquals(1, adLog("banner destroyed"));
    }
}
