/*
 * Forwards banner ad events from the ads SDK to a mediation banner listener, one call per event,
 * each naming the owning adapter as its source. Events from AdListener, AppEventListener and zza
 * all go through this one object. It holds no state beyond the two references fixed at
 * construction.
 */
package app.ads.adapter;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.mediation.MediationBannerListener;

public final class BannerAdListener extends AdListener
    implements AppEventListener, zza {
  /**
   * Reported as the event source on every forwarded callback, so the listener can tell which
   * adapter raised it.
   */
  public final AbstractAdViewAdapter adapter;
  public final MediationBannerListener listener;

  public BannerAdListener(
      AbstractAdViewAdapter abstractAdViewAdapter,
      MediationBannerListener mediationBannerListener) {
    adapter = abstractAdViewAdapter;
    listener = mediationBannerListener;
  }

  @Override // com.google.android.gms.ads.internal.client.zza
  public final void onAdClicked () {
    listener.onAdClicked(adapter);
  }

  @Override // com.google.android.gms.ads.AdListener
  public final void onAdClosed() {
    listener.onAdClosed(adapter);
  }

  @Override // com.google.android.gms.ads.AdListener
  public final void onAdFailedToLoad(LoadAdError adError) {
    // The LoadAdError is passed on exactly as received, with no translation to another error form.
    listener.onAdFailedToLoad(adapter, adError);
  }

  @Override // com.google.android.gms.ads.AdListener
  public final void onAdLoaded() {
    listener.onAdLoaded(adapter);
  }

  @Override // com.google.android.gms.ads.AdListener
  public final void onAdOpened() {
    listener.onAdOpened(adapter);
  }

  @Override // com.google.android.gms.ads.admanager.AppEventListener
  public final void onAppEvent(String name, String info) {
    // App events go through listener.zzd with name and info unchanged.
    listener.zzd(adapter, name, info);
  }
}
