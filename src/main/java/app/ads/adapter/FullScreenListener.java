/*
 * Turns full-screen callbacks from a shown interstitial into mediation interstitial events,
 * reporting the owning adapter each time. Showing maps to onAdOpened and dismissal to onAdClosed.
 * InterstitialLoadCallback attaches one to each interstitial it loads.
 */
package app.ads.adapter;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public final class FullScreenListener extends FullScreenContentCallback {

  public final AbstractAdViewAdapter adapter;
  public final MediationInterstitialListener listener;

  public FullScreenListener(
      AbstractAdViewAdapter abstractAdViewAdapter,
      MediationInterstitialListener mediationInterstitialListener) {
    adapter = abstractAdViewAdapter;
    listener = mediationInterstitialListener;
  }

  @Override
  public final void onAdDismissedFullScreenContent() {
    listener.onAdClosed(adapter);
  }

  @Override
  public final void onAdShowedFullScreenContent() {
    listener.onAdOpened(adapter);
  }
}
