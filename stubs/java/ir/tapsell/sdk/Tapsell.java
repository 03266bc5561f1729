/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell SDK facade
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.sdk;

import android.content.Context;

public class Tapsell {
    public static void setGDPRConsent(boolean p0, Context p1) {}
}
