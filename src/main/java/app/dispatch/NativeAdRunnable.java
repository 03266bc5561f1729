/*
 * Runs one of three deferred jobs by kind. Kinds 0 and 1 pass first and second to static SDK
 * methods. Every other kind shows a Tapsell native banner: it inflates the native manager's
 * template into its parent view, posts an m_2 built from the activity, holder, zone id and banner
 * through r_2.b, calls g() on the native ad, and records the showing for the zone and ad id.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.adNetworks.tapsell.TapsellNativeAd;
import ir.tapsell.plus.m_2;
import ir.tapsell.plus.model.show.AdNetworkNativeShowParams;
import ir.tapsell.plus.r_2;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;

import app.adnetwork.AdNetworkZone;

public final class NativeAdRunnable implements Runnable {
    public final int kind;

    public final Object first;
    public final Object second;

    public NativeAdRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: com.adivery.sdk.a0_2.a((Context) first, (String) second); break;
            case 1: com.adivery.sdk.o0_2.b((com.adivery.sdk.o0_2) first, (String) second); break;
            default: {
                TapsellNativeAd nativeAd = (TapsellNativeAd) first;
                AdNetworkNativeShowParams params = (AdNetworkNativeShowParams) second;
                // The ad response must be of type f_2, or the cast throws. Its c field supplies
                // the banner whose adId is recorded at the end.
                TapsellNativeBanner banner = ((ir.tapsell.plus.adNetworks.tapsell.f_2) params.getAdResponse()).c;
                Activity activity = params.getActivity();
                AdHolder adHolder = params.getAdHolder();
                String adNetworkZoneId = params.getAdNetworkZoneId();
                ir.tapsell.plus.o_2 nativeManager = adHolder.nativeManager;
                // The view manager is stored on the holder before r_2.b is called, so the m_2
                // built from that holder already sees the inflated template.
                adHolder.setTapsellNativeBannerViewManager(new TapsellNativeBannerManager.Builder()
                        .setParentView(nativeManager.c).setContentViewTemplate(nativeManager.d)
                        .inflateTemplate(activity));
                r_2.b(new m_2(activity, adHolder, adNetworkZoneId, banner));
                new AdNetworkZone(params.getAdNetworkZoneId());
                nativeAd.g();
                // Records with the same activity and zone id used above, together with the
                // banner's adId.
                TapsellNativeBannerManager.recordTapsellPlusDoing(params.getActivity(), params.getAdNetworkZoneId(), banner.adId);
            }
        }
    }
}
