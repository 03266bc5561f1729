/*
 * Static helpers that show a toast built from a string resource and hand a prefixed message to
 * x_2.a under a tag.
 */
package com.galritec.chatomat.activity;

import android.content.Context;
import android.widget.Toast;

import com.mbridge.msdk.foundation.tools.x_2;

public final class AppToastUtils {
    public static void showToast(Context host, int stringRes, Context context, int duration) {
        // The text is resolved against host while the toast is shown in context, so the two may be
        // different contexts.
        String message = host.getString(stringRes);
        Toast.makeText(context, message, duration).show();
    }

    public static void logMessage(String logLevel, String message, String tag) {
        // No separator is added: "E" and "fail" give "Efail".
        String logMessage = logLevel + message;
        x_2.a(tag, logMessage);
    }
}
