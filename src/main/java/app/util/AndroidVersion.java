/*
 * Reports whether the device runs API level 26 or 30 and above, and the annotations let lint treat
 * these calls as SDK checks.
 */
package app.util;

import android.os.Build;

import androidx.annotation.ChecksSdkIntAtLeast;

public final class AndroidVersion {
    @ChecksSdkIntAtLeast(api = 26)
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }

    @ChecksSdkIntAtLeast(api = 30)
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= 30;
    }
}
