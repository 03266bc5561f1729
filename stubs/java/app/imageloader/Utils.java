/*
 * Stand-in for Picasso's package-private Utils under the shrinker's name: logging, the main-thread check and the
 * cache key of a request.
 */
package app.imageloader;

import android.os.Looper;
import android.util.Log;

public final class Utils {
    private Utils() {
    }

    public static void log(String owner, String verb, String logId, String extras) {
        Log.d("ImageLoader", owner + " " + verb + " " + logId + " " + extras);
    }

    public static void checkMain() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
        }
    }

    public static String createKey(Request request) {
        return (request.uri != null ? request.uri.toString() : "resource:" + request.resourceId) + "\n"
                + request.targetWidth + "x" + request.targetHeight;
    }
}
