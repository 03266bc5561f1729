/*
 * Receives AdMob load failures and clicks for a native request started by NativeAdLoadTask, and
 * passes failures to the owning AdMobNativeAd.
 */
package admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.adnetwork.AdError2;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import logging.AdLogger2;

public final class NativeAdListener extends AdListener {
    public final AdMobNativeAd adNetwork;
    public final GeneralAdRequestParams params;

    @Override
    public final void onAdClicked() {
        AdLogger2.debug(false, "AdMobNativeBanner", "onAdClicked");
    }

    @Override
    public final void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
        AdLogger2.error("AdMobNativeBanner", "onFailed " + loadAdError.getCode());
        // The zone id from the original request is attached, along with AdMob's numeric code and
        // message, so the failure is tied to the zone that asked for it.
        this.adNetwork.notifyLoadFailed(new AdError2(this.params.getAdNetworkZoneId(), AdNetworkEnum.AD_MOB, loadAdError.getCode(), loadAdError.getMessage()));
    }

    public NativeAdListener(final AdMobNativeAd adNetwork, final GeneralAdRequestParams params) {
        this.adNetwork = adNetwork;
        this.params = params;
    }
}
