/*
 * Stand-in for the Chartboost SDK (not served): Chartboost GDPR consent object
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.chartboost.sdk.Privacy.model;

public class GDPR {
    public GDPR(GDPR_CONSENT consent) {
    }

    public GDPR BEHAVIORAL;

    public GDPR NON_BEHAVIORAL;

    public static enum GDPR_CONSENT {
        BEHAVIORAL, NON_BEHAVIORAL;
    }
}
