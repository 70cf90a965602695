package com.velritec.audiobook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.security.Permission;
import java.util.List;
import java.util.Locale;

/** Drives the real MainActivity under Robolectric, as Android and a user would. */
final class RunningApp {

    /** Starts the app as Android does; its text to speech engine finds an English voice. */
    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Set before onInit is called, because the voice check runs inside onInit. reset() clears
        // it again.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        // Robolectric never calls onInit itself, so it is called here by hand.
        shadowOf(textToSpeech(controller.get())).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return controller;
    }

    static TextToSpeech textToSpeech(MainActivity activity) {
        return activity.getMyTextToSpeech().getTextToSpeech();
    }

    static String lastSpoken(MainActivity activity) {
        List<String> spoken = shadowOf(textToSpeech(activity)).getSpokenTextList();
        // Null when nothing was ever spoken; "" after a stop.
        return spoken.isEmpty() ? null : spoken.get(spoken.size() - 1);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The drawable resource that the image view shows. */
    static int image(Activity activity, int id) {
        ImageView imageView = activity.findViewById(id);
        // Works only when the view holds a BitmapDrawable decoded from a resource.
        return shadowOf(((BitmapDrawable) imageView.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /** How often the ads stand-in logged the message. */
    static long adLog(String message) {
        return ShadowLog.getLogsForTag("AdsStandIn").stream().filter(log -> log.msg.equals(message)).count();
    }

    /** The action ends the app: MainActivity.onDestroy calls System.exit, trapped here. */
    static void assertEndsTheApp(Runnable action) {
        // checkPermission allows everything, including the reset in the finally block. checkExit
        // turns System.exit into an exception. This needs a JVM that still allows
        // setSecurityManager at run time.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
            // fail throws an AssertionError. The catch below does not take it, so it reaches the
            // test.
            fail("the app did not end");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
    }
}
