/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): show-side network callback (abstract); two names for one type
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package waterfall;

import app.adnetwork.AdError2;
import app.adnetwork.AdShowListener;

public class ShowAdCallback extends AdShowListener {
    public void onAdError(AdError2 p0) {}
}
