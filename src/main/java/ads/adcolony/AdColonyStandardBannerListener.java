/*
 * Receives AdColony banner fill events for one request and hands each filled view to the owning
 * AdColonyStandardBanner as an AdColonyAdResponse tagged with the request's zone id. Callbacks it
 * does not override keep the AdViewListener behaviour.
 */
package ads.adcolony;

import adcolonyapi.AdViewListener;

import logging.AdLogger2;

import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;

public final class AdColonyStandardBannerListener extends AdViewListener {
    public final AdColonyStandardBanner banner;
    public final StandardBannerAdRequestParams params;

    public AdColonyStandardBannerListener(AdColonyStandardBanner banner, StandardBannerAdRequestParams params) {
        super();
        this.banner = banner;
        this.params = params;
    }

    @Override
    public final void onRequestFilled(com.adcolony.sdk.c_2 ad) {
        AdLogger2.debug(false, "AdColonyStandardBanner", "onRequestFilled");
        banner.onAdLoaded(new AdColonyAdResponse(ad, params.getAdNetworkZoneId()));
    }
}
