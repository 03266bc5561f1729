/*
 * Adapts AdMob native ads to the NativeAdNetwork contract. requestNativeAd either answers at once
 * for Unity, Flutter and React Native callers or queues a NativeAdLoadTask, whose listeners later
 * report success or failure back through this object. showNativeAd checks that the stored response
 * is an AdMobAdResponse holding a native ad before queuing a NativeAdShowTask. destroyNativeAd
 * releases that native ad.
 */
package admob;

import com.google.android.gms.ads.AdRequest;

import app.adnetwork.AdError2;
import app.adnetwork.AdFilledRunnable;
import app.adnetwork.AdNetworkLoadCallback;
import app.adnetwork.AdNetworkRequest;
import app.adnetwork.ZoneState;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;
import ir.tapsell.plus.r_2;
import logging.AdLogger2;
import nativead.NativeAdNetwork;

public final class AdMobNativeAd extends NativeAdNetwork {
    /**
     * Request sent by NativeAdLoadTask with every native load; set once in the constructor.
     */
    public final AdRequest adRequest;

    @Override
    public final void showNativeAd(final AdNetworkNativeShowParams adNetworkNativeShowParams) {
        // Stored before any check, so the early failure paths below already run with this call's
        // callback in place.
        this.showCallback = adNetworkNativeShowParams.getAdNetworksShowCallback();
        AdLogger2.debug(false, "AdMobNativeBanner", "showNativeAd() Called.");
        // A response from another network fails here, and so does a null response, since
        // instanceof is false for null.
        if (!(adNetworkNativeShowParams.getAdResponse() instanceof AdMobAdResponse)) {
            AdLogger2.debug(false, "AdMobNativeBanner", "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_MOB.name());
            this.notifyShowFailed(new AdError2(AdNetworkEnum.AD_MOB, adNetworkNativeShowParams.getAdNetworkZoneId(), "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_MOB.name()));
            return;
        }
        final AdMobAdResponse adMobAdResponse = (AdMobAdResponse)adNetworkNativeShowParams.getAdResponse();
        if (adMobAdResponse.nativeAd == null) {
            AdLogger2.debug(false, "AdMobNativeBanner", "The Ad Is Null to Show!");
            this.notifyShowFailed(new AdError2(AdNetworkEnum.AD_MOB, adNetworkNativeShowParams.getAdNetworkZoneId(), "The Ad Is Null to Show!"));
            return;
        }
        r_2.b(new NativeAdShowTask(this, adNetworkNativeShowParams, adMobAdResponse));
    }

    @Override
    public final void requestNativeAd(final GeneralAdRequestParams generalAdRequestParams, final AdNetworkLoadCallback adNetworkLoadCallback) {
        this.loadCallback = adNetworkLoadCallback;
        AdLogger2.debug(false, "AdMobNativeBanner", "requestNativeAd() Called.");
        // Compared with equals against the enum constants; every other platform takes the AdMob
        // load path at the bottom.
        if ((generalAdRequestParams.getSdkPlatform().equals(SdkPlatform.Unity) || generalAdRequestParams.getSdkPlatform().equals(SdkPlatform.Flutter) || generalAdRequestParams.getSdkPlatform().equals(SdkPlatform.ReactNative))) {
            // These platforms are answered with a bare response holding only the zone id
            final ZoneState zoneState = new ZoneState(generalAdRequestParams.getAdNetworkZoneId());
            final AdNetworkLoadCallback loadCallback = this.loadCallback;
            if (loadCallback != null) {
                // The callback is cast to AdNetworkRequest to reach its zoneLocalId and params; a
                // callback of any other type would throw ClassCastException here.
                final AdNetworkRequest request = (AdNetworkRequest)loadCallback;
                r_2.b(new AdFilledRunnable(request, request.zoneLocalId, request.params, zoneState));
            }
            return;
        }
        r_2.b(new NativeAdLoadTask(this, generalAdRequestParams));
    }

    @Override
    public final void destroyNativeAd(final ZoneState zoneState) {
        // Only AdMob responses are destroyed; any other ZoneState is ignored.
        if (zoneState instanceof AdMobAdResponse) {
            ((AdMobAdResponse)zoneState).nativeAd.destroy();
        }
    }

    public AdMobNativeAd(final AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
