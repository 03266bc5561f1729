/*
 * Runs the AdColony standard banner lifecycle. requestAd posts an AdColonyBannerTask with this
 * handler and the params. showAd first copies the show callbacks from the params into adHandlers,
 * before any check; it then validates the stored response and posts a ShowBannerTask. destroyAd
 * passes to the base class first, then tears down the banner view held in an AdColonyAdResponse.
 * Loaded banners arrive through AdColonyStandardBannerListener as responses built with the banner
 * constructor.
 */
package ads.adcolony;

import android.view.ViewGroup;

import adcolonyapi.AdViewSession;
import adcolonyapi.AppOptions;
import adcolonyapi.SdkLog;

import logging.AdLogger2;

import com.adcolony.sdk.b0;

import app.dispatch.AdColonyBannerTask;

import actions.ShowBannerTask;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;
import ir.tapsell.plus.r_2;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkRequest;
import app.adnetwork.ZoneState;

import banner.StandardBannerAdNetwork;

public final class AdColonyStandardBanner extends StandardBannerAdNetwork {
    public final AppOptions listener;

    public AdColonyStandardBanner(AppOptions listener) {
        this.listener = listener;
    }

    @Override
    public final void requestAd(final StandardBannerAdRequestParams params, AdNetworkRequest request) {
        super.requestAd(params, request);

        r_2.b(new AdColonyBannerTask(1, this, params));
    }

    @Override
    public final void showAd(AdNetworkStandardShowParams params) {
        adHandlers = params.getAdNetworksShowCallback();

        AdLogger2.debug(false, "AdColonyStandardBanner", "showStandardBannerAd() Called.");

        if (!(params.getAdResponse() instanceof AdColonyAdResponse)) {
            AdLogger2.debug(false, "AdColonyStandardBanner",
                    "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name());
            onShowFailed(
                    new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(),
                            "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name())
            );
            return;
        }

        AdColonyAdResponse adResponse = (AdColonyAdResponse) params.getAdResponse();

        // A response built by the interstitial constructor has banner null, so it is rejected
        // here.
        if (adResponse.banner == null) {
            AdLogger2.debug(false, "AdColonyStandardBanner", "The Ad Is Null to Show!");
            onShowFailed(new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(), "The Ad Is Null to Show!"));
            return;
        }

        r_2.b(new ShowBannerTask(this, params, adResponse, 1));
    }

    @Override
    public final void destroyAd(ZoneState zoneState, ViewGroup viewGroup) {
        super.destroyAd(zoneState, viewGroup);

        // For a zone state of any other type, only the base destroyAd runs.
        if (zoneState instanceof AdColonyAdResponse) {
            com.adcolony.sdk.c_2 adView = ((AdColonyAdResponse) zoneState).banner;
            // The view is destroyed only once; repeated calls are just logged.
            if (adView.n) {
                SdkLog.log(0, 1, false, "Ignoring duplicate call to destroy().");
            } else {
                adView.n = true;
                AdViewSession session = adView.k;
                // A view with no session, or a session without a handle, skips the release but
                // still goes on to the b0.p call.
                if (session != null && session.handle != null) {
                    session.release();
                }
                b0.p(new com.adcolony.sdk.a_2(adView));
            }
        }
    }
}
