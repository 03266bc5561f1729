/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): the AdMob ad response kept per zone
 * (a ZoneState holding the loaded AdMob ad). k8.a_2 in the code is the obfuscated name of the same class.
 * Only the members the first-commit code names; the app never runs this SDK code.
 */
package admob;

import app.adnetwork.ZoneState;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdMobAdResponse extends ZoneState {
    public final String zoneId;
    public NativeAd nativeAd;
    public RewardedAd rewardedAd;
    public AdView adView;
    public InterstitialAd ad;

    public AdMobAdResponse(NativeAd nativeAd, String zoneId) {
        super(zoneId);
        this.zoneId = zoneId;
        this.nativeAd = nativeAd;
    }

    public AdMobAdResponse(RewardedAd rewardedAd, String zoneId) {
        super(zoneId);
        this.zoneId = zoneId;
        this.rewardedAd = rewardedAd;
    }

    public AdMobAdResponse(AdView adView, String zoneId) {
        super(zoneId);
        this.zoneId = zoneId;
        this.adView = adView;
    }
}
