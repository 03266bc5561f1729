/*
 * Defers one of two actions to whatever thread runs it, chosen by type. The non-zero branch turns
 * the Tapsell Plus banner type in the request params into an AdColony size. With a valid size it
 * configures AdColony and requests a banner view. Otherwise it logs and reports an error to the
 * banner.
 */
package app.dispatch;

import com.adcolony.sdk.AdColony;

import ads.adcolony.AdColonyStandardBanner;
import ads.adcolony.AdColonyStandardBannerListener;

import adsize.BannerAdSize;

import app.adnetwork.AdError2;

import config.ConfigHolder;

import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;

import logging.AdLogger2;

/**
 * Runnable that runs one of two deferred actions, chosen by {@code type}; the second one
 * requests an AdColony banner, or reports an error when the banner size is not supported.
 */
public final class AdColonyBannerTask implements Runnable {
    /**
     * Only 0 selects the helper call; any other value selects the banner request, which then needs
     * target and params to hold the matching types.
     */
    public final int type;
    public final Object target;
    public final Object params;

    public AdColonyBannerTask(int type, Object target, Object params) {
        this.type = type;
        this.target = target;
        this.params = params;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: com.adivery.sdk.q0_2.b((com.adivery.sdk.q0_2) this.target, (String) this.params); break;
            default: {
                AdColonyStandardBanner banner = (AdColonyStandardBanner) this.target;
                StandardBannerAdRequestParams params = (StandardBannerAdRequestParams) this.params;
                // Throws NullPointerException right away if the banner is null, before any params
                // are read.
                banner.getClass();
                BannerAdSize bannerSize;
                TapsellPlusBannerType tapsellPlusBannerType = params.getTapsellPlusBannerType();
                // A missing banner type leaves the size null, so the request falls through to the
                // error branch below.
                if (tapsellPlusBannerType == null) {
                    bannerSize = null;
                } else {
                    // Maps each supported size to its AdColony constant, for example BANNER_728x90
                    // becomes LEADERBOARD.
                    switch (tapsellPlusBannerType) {
                        case BANNER_320x50:
                            bannerSize = BannerAdSize.BANNER;
                            break;
                        case BANNER_728x90:
                            bannerSize = BannerAdSize.LEADERBOARD;
                            break;
                        case BANNER_300x250:
                            bannerSize = BannerAdSize.MEDIUM_RECTANGLE;
                            break;
                        case BANNER_160x600:
                            bannerSize = BannerAdSize.SKYSCRAPER;
                            break;
                        // Any other Tapsell Plus type has no AdColony size and is treated as
                        // invalid.
                        default:
                            bannerSize = null;
                            break;
                    }
                }
                if (bannerSize != null) {
                    // AdColony is configured before requesting the view, using the app-wide
                    // AdColony id from ConfigHolder and the request's zone id. The banner's own
                    // listener is passed for configuration, while the view request gets a new
                    // listener bound to this banner and these params.
                    AdColony.configure(params.getActivity(), banner.listener, ConfigHolder.getInstance().config.adColonyId, params.getAdNetworkZoneId());
                    AdColony.requestAdView(params.getAdNetworkZoneId(), new AdColonyStandardBannerListener(banner, params), bannerSize);
                } else {
                    // An unsupported size is both logged and reported to the banner, so the
                    // caller's error path still runs.
                    AdLogger2.logError("AdColonyStandardBanner", "This Banner Size is not Valid for AdColony!");
                    banner.reportError(new AdError2(AdNetworkEnum.AD_COLONY, params.getAdNetworkZoneId(), "This Banner Size is not Valid for AdColony!"));
                }
                break; }
        }
    }
}
