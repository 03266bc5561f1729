package app.dispatch;

import android.view.View;

import com.adivery.sdk.AdiveryBannerAdViewBase;

import admob.k_2;
import admob.m_2;

/**
 * kind 0 expects an AdiveryBannerAdViewBase target and a View extra. Any other kind expects an m_2
 * target and a k8.a_2 extra.
 */
public final class BannerRunnable implements Runnable {
    public final int kind;

    public final Object target;
    public final Object extra;

    public BannerRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: AdiveryBannerAdViewBase.a((AdiveryBannerAdViewBase) target, (View) extra); break;
            default: {
                m_2 rewardedVideo = (m_2) target;
                k8.a_2 adResponse = (k8.a_2) extra;
                adResponse.d.show(adResponse.a, new k_2(rewardedVideo, adResponse));
            }
        }
    }
}
