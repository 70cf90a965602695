package com.velritec.audiobooklib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Wraps TextToSpeech. Text is spoken only after an English voice has been selected.
 */
public class MyTextToSpeech {
    private Activity activity;
    private TextToSpeech textToSpeech;
    private boolean tts_languageLoaded = false;

    public MyTextToSpeech(Activity activity) {
        this.activity = activity;
        // While this activity is in front, volume keys control the music stream, which
        // TextToSpeech uses by default.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        init();
    }

    private void init() {

        // Check if TextToSpeech is installed
        textToSpeech = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {


            public void onInit(int status) {

                if (status == TextToSpeech.SUCCESS) {
                    // Preference order is US, UK, then Canada, each requiring a country match,
                    // then generic English. Every branch resets the rate to 1f, the normal rate.
                    if (textToSpeech.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                        tts_languageLoaded = true;
                        textToSpeech.setLanguage(Locale.US);
                        textToSpeech.setSpeechRate(1f);
                    } else if (textToSpeech.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                        tts_languageLoaded = true;
                        textToSpeech.setLanguage(Locale.UK);
                        textToSpeech.setSpeechRate(1f);
                    } else if (textToSpeech.isLanguageAvailable(Locale.CANADA) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                        tts_languageLoaded = true;
                        textToSpeech.setLanguage(Locale.CANADA);
                        textToSpeech.setSpeechRate(1f);
                    } else if (textToSpeech.isLanguageAvailable(Locale.ENGLISH) == TextToSpeech.LANG_AVAILABLE) {
                        tts_languageLoaded = true;
                        textToSpeech.setLanguage(Locale.ENGLISH);
                        textToSpeech.setSpeechRate(1f);
                    } else {
                        // With no English voice available, the user is offered the install dialog.
                        installTextToSpeech();
                    }

                } else if (status == TextToSpeech.ERROR) {

                    installTextToSpeech();
                }
            }

        });
    }

    public TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    /**
     * Text to Speech: Start reading the article.
     */
    public void startReading(String text) {
        // Calls made before a language is loaded are dropped silently, not queued.
        if (tts_languageLoaded) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Text to Speech: Stop reading the article.
     */
    public void StopReading() {
        // Flushing the queue with an empty utterance stops current speech. This runs even when no
        // language is loaded.
        textToSpeech.speak("", TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Text to Speech: Audio reading setting. Fast reading.
     */
    public String audioSetting_speechRate_fast(String chapterText) {

        // Changing the rate restarts the chapter from its beginning. The rates are 1.25 fast, 1.0
        // normal and 0.9 slow. The returned label is stored by the menu so the same rate is not
        // reapplied.
        this.StopReading();
        textToSpeech.setSpeechRate(1.25f);
        this.startReading(chapterText);

        return "fast";
    }

    /**
     * Text to Speech: Audio reading setting. Normal reading.
     */
    public String audioSetting_speechRate_normal(String chapterText) {

        this.StopReading();
        textToSpeech.setSpeechRate(1.0f);
        this.startReading(chapterText);

        return "normal";
    }

    /**
     * Text to Speech: Audio reading setting. Slow reading.
     */
    public String audioSetting_speechRate_slow(String chapterText) {

        this.StopReading();
        textToSpeech.setSpeechRate(0.9f);
        this.startReading(chapterText);

        return "slow";
    }

    /**
     * Text to Speech Secondary Method.
     * If TextToSpeech is not installed, then show this message and ask permission to
     * install it
     */
    void installTextToSpeech() {
        // Audio reading is not installed
        tts_languageLoaded = false;

        // Show Missing Text To Speech dialog if not installed
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.main_TTS_missing_title);
        alertDialog.setMessage(R.string.main_TTS_missing_description);
        // Back cannot dismiss the dialog, so the user must choose install or OK.
        alertDialog.setCancelable(false);

        // Ask for permission to install Text To Speech
        alertDialog.setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Goto play store download Text To Speech
                Intent installIntent = new Intent();
                installIntent.setAction(
                        TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                // Devices with no handler for the install action just stay on the dialog, without
                // crashing.
                try {
                    activity.startActivity(installIntent);
                } catch (ActivityNotFoundException e) {
                    // No engine can handle the install request
                }
            }
        });

        // Dismiss without installing
        alertDialog.setNegativeButton(R.string.ok, null);

        alertDialog.show();
    }
}
