/*
 * Implements press-back-twice-to-exit: a static flag set on the first press makes a second press
 * within 2000 ms call myOnDestroy on the activity, which must implement ActivityInterface.
 */
package com.velritec.audiobooklib;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.velritec.audiobooklib.inter.ActivityInterface;

public class ExitTheApp {

    private static boolean mBackPressedOnce = false;

    public static void exitTheApp(final Activity activity) {
        if (mBackPressedOnce) {
            ((ActivityInterface) activity).myOnDestroy();
        }

        mBackPressedOnce = true;
        Toast.makeText(activity, R.string.exit_press_back_again, Toast.LENGTH_SHORT).show();

        // Clears the flag two seconds later on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mBackPressedOnce = false;
            }
        }, 2000);
    }
}
