/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell SDK classes used only in dead branches of merged classes (PermanentBanRunnable, ResultDispatchRunnable, TargetClickListener, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.sdk.preroll;

import android.view.View;

public class TapsellPrerollAd {
    public static void e(TapsellPrerollAd p0, View p1) {}

    public static void d(TapsellPrerollAd p0, View p1) {}
}
