/*
 * Stand-in for an ad-mediation SDK internal (TapsellPlus / Google Mobile Ads / Sentry) (not served): a name the SDK code uses.
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package sdk;

public class MBridgeInitListener {
    public MBridgeInitListener() {
    }
}
