/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): SDK config JSON model
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public class SdkConfigurationModel {
    public boolean isStackTraceEnabled() {
        return false;
    }

    public String getSentryURL() {
        return null;
    }
}
