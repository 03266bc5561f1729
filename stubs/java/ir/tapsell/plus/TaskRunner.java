/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): its main-thread poster (ir.tapsell.plus.r_2
 * is the obfuscated name of the same helper). Posts the task to the main looper.
 */
package ir.tapsell.plus;

import android.os.Handler;
import android.os.Looper;

public class TaskRunner {

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
