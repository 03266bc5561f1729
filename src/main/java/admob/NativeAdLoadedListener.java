/*
 * Turns a loaded AdMob native ad into an AdMobAdResponse keyed by the request's zone id, and
 * reports it to AdMobNativeAd as a successful load.
 */
package admob;

import com.google.android.gms.ads.nativead.NativeAd;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import logging.AdLogger2;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdMobNativeAd adNetwork;
    public final GeneralAdRequestParams params;

    @Override
    public final void onNativeAdLoaded(final com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        final AdMobNativeAd adNetwork = this.adNetwork;
        final GeneralAdRequestParams params = this.params;
        AdLogger2.debug(false, "AdMobNativeBanner", "onResponse");
        // This is the response that showNativeAd later expects: nativeAd is set, so its null check
        // passes and destroyNativeAd can release it.
        adNetwork.notifyAdLoaded(new AdMobAdResponse(nativeAd, params.getAdNetworkZoneId()));
    }

    public NativeAdLoadedListener(final AdMobNativeAd adNetwork, final GeneralAdRequestParams generalAdRequestParams) {
        this.adNetwork = adNetwork;
        this.params = generalAdRequestParams;
    }
}
