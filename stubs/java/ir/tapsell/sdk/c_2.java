/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell SDK classes used only in dead branches of merged classes (PermanentBanRunnable, ResultDispatchRunnable, TargetClickListener, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.sdk;

import android.app.Application;

public class c_2 {
    public c_2(Application p0) {
    }
}
