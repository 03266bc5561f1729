/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): concrete ShowAdCallback used by WaterfallManager.showAd (mirror of waterfall.AdRequestCallback2)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package waterfall;

import android.app.Activity;
import ir.tapsell.plus.model.show.ShowParameter;

public class AdShowCallback extends ShowAdCallback {
    public AdShowCallback(Activity p0, ShowParameter p1, WaterfallManager p2) {
    }
}
