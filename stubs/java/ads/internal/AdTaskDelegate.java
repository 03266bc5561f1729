/*
 * Stand-in for Google Mobile Ads (internals) (not served): a GMA-internal name the decompiled ads/internal code uses
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

public class AdTaskDelegate {
    public Loader loader;

    public static interface Loader {
        default Object load(AdRequestParams p0, AdConfig p1, AdCallbacks p2) {
            return null;
        }
    }
}
