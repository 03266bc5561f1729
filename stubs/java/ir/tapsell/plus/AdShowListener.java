/*
 * Stand-in for the TapsellPlus ad SDK (ir.tapsell.plus, not served): the ad show listener the app's
 * screens extend (they call super on each method).
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

public abstract class AdShowListener {
    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
    }
}
