/*
 * Runs one of four deferred jobs chosen by kind, casting target and extra to the types that case
 * expects. Kinds 0 to 2 pass both objects to a static library method. Every other kind loads an
 * AdMob banner: it maps the Tapsell Plus banner type to an AdSize, builds an AdView on the
 * request's activity and starts loading. When the type has no AdMob size, it reports a load
 * failure to the AdMobStandardBanner instead.
 */
package app.dispatch;

import android.app.Activity;
import android.location.LocationManager;

import com.adivery.sdk.LocationJobService;
import com.adivery.sdk.s_2;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;

import admob.AdMobStandardBanner;

import app.adnetwork.AdError2;

public final class BannerLoadRunnable implements Runnable {
    /**
     * Selects the case in run(). Every value other than 0, 1 and 2, negatives included, takes the
     * banner path, so target and extra must then be an AdMobStandardBanner and a
     * StandardBannerAdRequestParams.
     */
    public final int kind;

    public final Object target;
    public final Object extra;

    public BannerLoadRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: LocationJobService.a((LocationManager) target, (LocationJobService) extra); break;
            case 1: com.adivery.sdk.o0_2.a((com.adivery.sdk.o0_2) target, (s_2) extra); break;
            case 2: com.applovin.exoplayer2.m.n_2.a_2.a((com.applovin.exoplayer2.m.n_2.a_2) target, (Exception) extra); break;
            default: {
                AdMobStandardBanner banner = (AdMobStandardBanner) target;
                StandardBannerAdRequestParams params = (StandardBannerAdRequestParams) extra;
                TapsellPlusBannerType tapsellPlusBannerType = params.getTapsellPlusBannerType();
                AdSize size;
                // A switch on an enum calls ordinal(), so a null banner type throws
                // NullPointerException here instead of reaching the default branch.
                switch (tapsellPlusBannerType) {
                    case BANNER_320x50:
                        size = AdSize.BANNER;
                        break;
                    case BANNER_468x60:
                        size = AdSize.FULL_BANNER;
                        break;
                    case BANNER_728x90:
                        size = AdSize.LEADERBOARD;
                        break;
                    case BANNER_300x250:
                        size = AdSize.MEDIUM_RECTANGLE;
                        break;
                    case BANNER_320x100:
                        size = AdSize.LARGE_BANNER;
                        break;
                    // Any banner type not listed above leaves size null, which leads to the
                    // failure report below and no network request.
                    default:
                        size = null;
                        break;
                }
                if (size != null) {
                    Activity activity = params.getActivity();
                    // For example, BANNER_320x50 maps to AdSize.BANNER. The view is built on the
                    // request's activity, and its size, ad unit and listener are all set before
                    // loadAd, so this load's callbacks reach the listener.
                    AdView view = new AdView(activity);
                    view.setAdSize(size);
                    view.setAdUnitId(params.getAdNetworkZoneId());
                    // The listener holds the banner, params and view, so its callbacks can reach
                    // the same objects that started this load.
                    view.setAdListener(new admob.StandardBannerListener(banner, params, view));
                    view.loadAd(banner.adRequest);
                } else {
                    // Logs the problem, then reports an AD_MOB AdError2 with the zone id through
                    // notifyLoadFailed, so the caller still gets a failure callback.
                    logging.AdLogger2.error("AdMobStandardBanner", "This Banner Size is not Valid for AdMob!");
                    String adNetworkZoneId = params.getAdNetworkZoneId();
                    AdNetworkEnum adNetwork = AdNetworkEnum.AD_MOB;
                    banner.notifyLoadFailed(new AdError2(adNetwork, adNetworkZoneId, "This Banner Size is not Valid for AdMob!"));
                }
            }
        }
    }
}
