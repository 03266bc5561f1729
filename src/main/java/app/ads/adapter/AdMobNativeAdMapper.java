/*
 * Copies a loaded UnifiedNativeAd's headline, images, body, icon, call to action, advertiser,
 * rating, store and price into this mediation mapper, all at construction. It also carries over
 * the source ad's video controller and takes over impression recording and click handling.
 */
package app.ads.adapter;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.zze;
import com.google.android.gms.ads.formats.zzg;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.Map;

/** This class converts an {@link UnifiedNativeAd} into a {@link UnifiedNativeAdMapper}. */
public final class AdMobNativeAdMapper extends UnifiedNativeAdMapper {

  public AdMobNativeAdMapper(UnifiedNativeAd unifiedNativeAd) {

    setHeadline(unifiedNativeAd.getHeadline());
    setImages(unifiedNativeAd.getImages());
    setBody(unifiedNativeAd.getBody());
    setIcon(unifiedNativeAd.getIcon());
    setCallToAction(unifiedNativeAd.getCallToAction());
    setAdvertiser(unifiedNativeAd.getAdvertiser());
    setStarRating(unifiedNativeAd.getStarRating());
    setStore(unifiedNativeAd.getStore());
    setPrice(unifiedNativeAd.getPrice());
    zzd(unifiedNativeAd.zza());
    // Both override flags are true, so the mediation SDK leaves impression recording and click
    // handling to this mapper rather than doing them itself.
    setOverrideImpressionRecording(true);
    setOverrideClickHandling(true);

    zze(unifiedNativeAd.getVideoController());
  }

  @Override
  public final void trackViews(
      View containerView,
      Map<String, View> clickableAssetViews,
      Map<String, View> nonClickableAssetViews) {

    if (containerView instanceof zzg) {
      zzg nativeAdView = (zzg) containerView;
      throw null;
    }
    if (zze.zza.get(containerView) != null) {
      throw null;
    }
  }
}
