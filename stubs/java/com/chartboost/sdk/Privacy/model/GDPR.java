/*
 * Stand-in for the Chartboost SDK (not served): Chartboost GDPR consent object
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.chartboost.sdk.Privacy.model;

public enum GDPR {
    GDPR_CONSENT;

    public GDPR BEHAVIORAL;

    public GDPR NON_BEHAVIORAL;
}
