/*
 * Handles the result of an interstitial load for a mediation adapter. A failure goes straight to
 * the mediation listener. A success stores the ad on the adapter and attaches full-screen
 * callbacks before the load is reported.
 */
package app.ads.adapter;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
  public final AbstractAdViewAdapter adapter;
  public final MediationInterstitialListener listener;

  public InterstitialLoadCallback(
      AbstractAdViewAdapter abstractAdViewAdapter,
      MediationInterstitialListener mediationInterstitialListener) {
    adapter = abstractAdViewAdapter;
    listener = mediationInterstitialListener;
  }

  @Override
  public final void onAdFailedToLoad(LoadAdError adError) {
    listener.onAdFailedToLoad(adapter, adError);
  }

  @Override
  public final void onAdLoaded(InterstitialAd interstitialAd) {
    // Kept in the adapter's mInterstitialAd field, replacing any earlier ad held there.
    adapter.mInterstitialAd = interstitialAd;
    // Attached before onAdLoaded, so if the listener shows the ad at once, open and close events
    // still reach it.
    interstitialAd.setFullScreenContentCallback(new FullScreenListener(adapter, listener));
    listener.onAdLoaded(adapter);
  }
}
