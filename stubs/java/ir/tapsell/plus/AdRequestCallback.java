/*
 * Stand-in for the TapsellPlus ad SDK (ir.tapsell.plus, not served): the ad request callback the app's
 * screens extend (they call super on both methods).
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;

public abstract class AdRequestCallback {
    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    public void error(String message) {
    }
}
