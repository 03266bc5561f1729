/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): AdMob ad response (ZoneState subclass); k8.a_2 is the obfuscated name of the same class (BannerRunnable: d = rewardedAd, a = activity)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package admob;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdMobAdResponse {
    public AdMobAdResponse(RewardedAd p0, String p1) {
    }

    public AdMobAdResponse(AdView p0, String p1) {
    }

    public AdMobAdResponse(NativeAd p0, String p1) {
    }

    public Object adView;

    public String zoneId;

    public RewardedAd rewardedAd;

    public Object nativeAd;

    public Object ad;
}
