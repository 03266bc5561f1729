/*
 * Stand-in for the TapsellPlus ad SDK (ir.tapsell.plus, not served): the native-ad holder made by
 * TapsellPlus.createAdHolder (the container and the layout the ad is shown in). nativeManager is the
 * SDK-internal view manager that only the SDK's own (unused) Tapsell adapter reads.
 */
package ir.tapsell.plus;

import android.view.ViewGroup;

public class AdHolder {
    final ViewGroup container;
    final int layoutId;
    public o_2 nativeManager;

    AdHolder(ViewGroup container, int layoutId) {
        this.container = container;
        this.layoutId = layoutId;
    }

    public void setTapsellNativeBannerViewManager(Object viewManager) {
    }
}
