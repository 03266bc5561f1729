/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): request parameter objects (StandardBanner* extend the general ones)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model.request;

import ir.tapsell.plus.TapsellPlusBannerType;

public class StandardBannerAdRequestParameters extends AdRequestParameters {
    public TapsellPlusBannerType getBannerType() {
        return null;
    }
}
