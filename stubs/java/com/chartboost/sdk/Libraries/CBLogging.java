/*
 * Stand-in for the Chartboost SDK (not served): Chartboost SDK API (TapsellPlus Chartboost adapter + GDPR mgr)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public static enum Level {
        ALL;
    }
}
