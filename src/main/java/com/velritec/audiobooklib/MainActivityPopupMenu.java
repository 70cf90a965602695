/*
 * Shows a settings list dialog whose five entries stop reading, restart reading, or switch the
 * speech rate for the text given to the latest showPopupMenu call. The builder is made once, and
 * each show creates a new dialog from it. chapterText and speechRate persist across shows and are
 * read by the click listener.
 */
package com.velritec.audiobooklib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velritec.audiobooklib.inter.ActivityInterface;

public class MainActivityPopupMenu {
    private Activity activity;
    private AlertDialog.Builder alertDialog;
    private String chapterText = "";
    private String speechRate = "normal";

    public MainActivityPopupMenu(Activity activity) {
        this.activity = activity;
        init();
    }

    public void init() {
        alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.settings);
        alertDialog.setItems(R.array.settings_list, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialoginterface, int i) {
                // The case numbers are positions in the settings_list array resource, so
                // reordering that array changes which action each entry triggers.
                switch (i) {

                    // Stop Reading
                    case 0:
                        ((ActivityInterface) activity).getMyTextToSpeech().StopReading();
                        break;

                    // Start Reading
                    case 1:
                        ((ActivityInterface) activity).getMyTextToSpeech().StopReading();
                        ((ActivityInterface) activity).getMyTextToSpeech().startReading(chapterText);
                        break;

                    // Fast speed reading
                    case 2:
                        // speechRate holds the label returned by the last rate change and starts
                        // as normal. Picking the current rate again therefore does nothing, and
                        // picking Normal before any other rate leaves reading untouched.
                        if (!speechRate.equals("fast")) {
                            speechRate = ((ActivityInterface) activity).getMyTextToSpeech()
                                    .audioSetting_speechRate_fast(chapterText);
                        }
                        break;

                    // Normal speed reading
                    case 3:
                        if (!speechRate.equals("normal")) {
                            speechRate = ((ActivityInterface) activity).getMyTextToSpeech()
                                    .audioSetting_speechRate_normal(chapterText);
                        }
                        break;

                    // Slow speed reading
                    case 4:
                        if (!speechRate.equals("slow")) {
                            speechRate = ((ActivityInterface) activity).getMyTextToSpeech().
                                    audioSetting_speechRate_slow(chapterText);
                        }
                        break;
                }
            }

        });
    }

    /**
     * chapterText must be stored before show because the click listener reads the field when an
     * entry is picked.
     */
    public void showPopupMenu(String chapterText) {
        this.chapterText = chapterText;

        alertDialog.show();
    }

}
