/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell SDK classes used only in dead branches of merged classes (PermanentBanRunnable, ResultDispatchRunnable, TargetClickListener, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.sdk;

import android.app.Application;
import android.content.Context;

public class i_2 {
    public static i_2 e() {
        return null;
    }

    public void d(Application p0) {}

    public void c(String p0, String p1) {}

    public String a(String p0) {
        return null;
    }

    public void d(Context p0) {}

    public void b(Context p0, String p1, Object p2) {}
}
