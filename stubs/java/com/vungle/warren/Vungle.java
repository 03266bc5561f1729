/*
 * Stand-in for the Vungle SDK (not served): Vungle SDK
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.vungle.warren;

public class Vungle {
    public static void updateConsentStatus(Object p0, String p1) {}

    public static enum Consent {
        OPTED_IN, OPTED_OUT;
    }
}
