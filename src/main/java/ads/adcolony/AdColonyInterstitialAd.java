/*
 * Loads and shows a full-screen AdColony ad for one zone. requestAd configures the SDK with the
 * app id from ConfigHolder, the stored options and the zone id, then registers a callback that
 * turns SDK events into this adapter's loaded, failed, opened and closed reports. A filled request
 * is wrapped in an AdColonyAdResponse, which showAd later gets back through AdNetworkShowParams.
 * showAd checks the response type, that interstitial is present and that a() returns false,
 * reporting onShowFailed on the first check that fails, and otherwise hands a
 * PrivateChatOrFriendRunnable to r_2.b.
 */
package ads.adcolony;

import android.app.Activity;

import adcolonyapi.AppOptions;
import adcolonyapi.InterstitialListener;

import logging.AdLogger2;

import com.adcolony.sdk.AdColony;
import com.galritec.chatomat.activity.PrivateChatOrFriendRunnable;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.r_2;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkLoadCallback;
import app.adnetwork.AdNetworkZone;

import fullscreen.AdNetworkAdapter;
import config.ConfigHolder;

public final class AdColonyInterstitialAd extends AdNetworkAdapter {
    /**
     * Options object passed to AdColony.configure on every request; AdColonyNetwork obtains it
     * from its adapter's getOptions().
     */
    public final AppOptions listener;

    public AdColonyInterstitialAd(AppOptions listener) {
        // Passes 0 to the base constructor, where the rewarded-video adapter passes 1.
        super(0);
        this.listener = listener;
    }

    @Override
    public final void requestAd(final GeneralAdRequestParams params, final AdNetworkLoadCallback loadCallback) {
        // The base implementation gets the params and callback before the SDK is configured or any
        // request is issued.
        super.requestAd(params, loadCallback);

        AdLogger2.debug(false, "AdColonyInterstitial", "requestInterstitialAd() Called.");

        Activity activity = params.getActivity();
        String appId = ConfigHolder.getInstance().settings.adColonyId;
        String zoneId = params.getAdNetworkZoneId();

        // Configuration runs before requestInterstitial; the app id comes from global settings,
        // while the zone id comes from each request.
        AdColony.configure(activity, listener, appId, zoneId);
        AdColony.requestInterstitial(zoneId, new InterstitialListener() {
            @Override
            public final void onClosed(com.adcolony.sdk.d_2 ad) {
                AdLogger2.debug(false, "AdColonyInterstitial", "onInterstitialAdClosed");
                new AdNetworkZone(params.getAdNetworkZoneId());
                AdColonyInterstitialAd.this.onAdClosed();
            }

            @Override
            public final void onExpiring(com.adcolony.sdk.d_2 ad) {
                AdLogger2.debug(false, "AdColonyInterstitial", "onInterstitialAdExpiring");
                // On expiring, a new request is made with ad.h and this same listener, so a fresh
                // fill comes back through onRequestFilled and reaches onAdLoaded again with the
                // original params' zone id.
                AdColony.requestInterstitial(ad.h, this);
            }

            @Override
            public final void onOpened(com.adcolony.sdk.d_2 ad) {
                AdLogger2.debug(false, "AdColonyInterstitial", "onInterstitialAdOpened");
                new AdNetworkZone(params.getAdNetworkZoneId());
                AdColonyInterstitialAd.this.onAdOpened();
            }

            @Override
            public final void onClicked() {
                AdLogger2.debug(false, "AdColonyInterstitial", "onInterstitialAdClicked");
            }

            @Override
            public final void onRequestNotFilled() {
                AdLogger2.debug(false, "AdColonyInterstitial", "onInterstitialAdRequestNotFilled");
                // A no-fill is reported as a load failure tagged with the AD_COLONY network and
                // this request's zone id.
                AdColonyInterstitialAd.this.onRequestFailed(
                        new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(),
                                "onInterstitialAdRequestNotFilled")
                );
            }

            @Override
            public final void onRequestFilled(com.adcolony.sdk.d_2 ad) {
                AdLogger2.debug(false, "AdColonyInterstitial", "onInterstitialAdRequestFilled");
                // Wraps the filled ad with its zone id through the interstitial constructor;
                // showAd accepts only this response type.
                AdColonyInterstitialAd.this.onAdLoaded(new AdColonyAdResponse(ad, params.getAdNetworkZoneId()));
            }
        });
    }

    @Override
    public final void showAd(AdNetworkShowParams params) {
        super.showAd(params);

        AdLogger2.debug(false, "AdColonyInterstitial", "showInterstitialAd() Called.");

        // Checks run in order (response type, then a missing ad, then a() returning true); each
        // failure reports onShowFailed and returns without posting the display task.
        if (!(params.getAdResponse() instanceof AdColonyAdResponse)) {
            AdLogger2.debug(false, "AdColonyInterstitial",
                    "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name());
            onShowFailed(
                    new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(),
                            "The Ad Response Is Not Instance of " + AdNetworkEnum.AD_COLONY.name())
            );
            return;
        }

        AdColonyAdResponse adResponse = (AdColonyAdResponse) params.getAdResponse();
        // A response built by the banner constructor has interstitial null, so it is rejected
        // here.
        if (adResponse.interstitial == null) {
            AdLogger2.debug(false, "AdColonyInterstitial", "The Ad Is Null to Show!");
            onShowFailed(new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(), "The Ad Is Null to Show!"));
            return;
        }

        if (adResponse.interstitial.a()) {
            AdLogger2.debug(false, "AdColonyInterstitial", "The Ad is Expired!");
            onShowFailed(new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(), "The Ad is Expired!"));
            return;
        }

        r_2.b(new PrivateChatOrFriendRunnable(adResponse, 2));
    }
}
