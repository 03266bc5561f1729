/*
 * Wraps Chartboost interstitials as an AdNetworkAdapter. Construction creates an
 * InterstitialDelegate and registers it as Chartboost's delegate. requestAd runs the base class
 * logic and then asks Chartboost to cache an interstitial for the zone id. showAd checks that an
 * interstitial is cached for that zone, restores this object's delegate if another one has
 * replaced it, and passes an n_2 built from the show parameters to r_2.b. When nothing is cached,
 * it reports an AdError2 through onError.
 */
package ads.chartboost;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkLoadCallback;

import logging.AdLogger2;

import com.applovin.exoplayer2.ui.n_2;
import com.chartboost.sdk.Chartboost;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.r_2;

import fullscreen.AdNetworkAdapter;

public final class ChartboostInterstitial extends AdNetworkAdapter {
    public InterstitialDelegate delegate;

    public ChartboostInterstitial() {
        super(0);
        setDelegate();
    }


    /**
     * Displays the cached interstitial for the zone id in the show parameters.
     */
    public static void showInterstitial(AdNetworkShowParams networkShowParams) {
        Chartboost.showInterstitial(networkShowParams.getAdNetworkZoneId());
    }


    @Override
    public void requestAd(GeneralAdRequestParams generalAdRequestParams, AdNetworkLoadCallback adNetworkLoadCallback) {
        super.requestAd(generalAdRequestParams, adNetworkLoadCallback);
        AdLogger2.log(false, "ChartboostInterstitial", "requestInterstitialAd() Called.");
        Chartboost.cacheInterstitial(generalAdRequestParams.getAdNetworkZoneId());
    }

    @Override
    public void showAd(AdNetworkShowParams networkShowParams) {
        super.showAd(networkShowParams);
        AdLogger2.log(false, "ChartboostInterstitial", "showInterstitialAd() Called.");
        if (Chartboost.hasInterstitial(networkShowParams.getAdNetworkZoneId())) {
            // Chartboost keeps a single delegate, so a handler created later can replace this one.
            // Re-registering builds a new InterstitialDelegate instead of reusing the stored
            // field.
            if (!Chartboost.getDelegate().equals(delegate)) setDelegate();
            r_2.b(new n_2(networkShowParams, 2));
        } else {
            AdLogger2.error("ChartboostInterstitial", "Ad is not ready");
            onError(new AdError2(AdNetworkEnum.CHARTBOOST, networkShowParams.getAdNetworkZoneId(), "Ad is not ready"));
        }

    }

    public void setDelegate() {
        delegate = new InterstitialDelegate();
        Chartboost.setDelegate(delegate);
    }
}
