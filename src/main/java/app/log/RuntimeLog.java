/*
 * Logs through android.util.Log under tags prefixed with TRuntime., and writes only when that
 * tag's level is loggable.
 */
package app.log;

import android.os.Build;
import android.util.Log;

public final class RuntimeLog {
    public static String makeTag(String tag) {
        // Before API 26 tags longer than 23 characters are not allowed, so a 20-character tag,
        // which is 29 once prefixed, is cut to 23.
        if (Build.VERSION.SDK_INT < 26) {
            tag = "TRuntime." + tag;
            if (tag.length() > 23) {
                return tag.substring(0, 23);
            }
        } else {
            tag = "TRuntime." + tag;
        }
        return tag;
    }

    public static void logDebug(Object object, String tag, String format) {
        tag = makeTag(tag);
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format(format, object));
        }
    }

    public static void logError(String tag, String format, Exception exception) {
        tag = makeTag(tag);
        if (Log.isLoggable(tag, 6)) {
            Log.e(tag, format, exception);
        }
    }
}
