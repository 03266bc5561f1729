/*
 * Checks that the context and throwable are non-null, and logs any exception these checks throw
 * under the CrashUtils tag instead of letting it escape.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.checks.NullChecks;

public final class CrashReporter {
    public static void addToDropBox(@NonNull Context context, @NonNull Throwable th) {
        try {
            NullChecks.checkNotNull(context);
            NullChecks.checkNotNull(th);
        } catch (Exception e) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", e);
        }
    }
}
