/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): Tapsell native-ad handler / response (f_2.c = TapsellNativeBanner) / show Runnable m_2(Activity,AdHolder,String,TapsellNativeBanner) / AdHolder ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus;

import android.app.Activity;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

public class m_2 implements Runnable {
    public m_2(Activity p0, AdHolder p1, String p2, TapsellNativeBanner p3) {
    }

    public void run() {}
}
