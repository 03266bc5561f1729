/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk, not served): runOnUiThread, which the app's fragments
 * call (R8 folded the app's own main-thread helper into this identical method). Runs the task on the
 * main thread: at once when already there, else posted to the main looper.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinSdkUtils {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            new Handler(Looper.getMainLooper()).post(runnable);
    }
}
