/*
 * Builds and starts one AdMob native ad load for a request, wiring NativeAdLoadedListener for
 * success and NativeAdListener for failure, both reporting to the same AdMobNativeAd.
 */
package admob;

import com.google.android.gms.ads.AdLoader;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;

public final class NativeAdLoadTask implements Runnable {
    public final AdMobNativeAd adNetwork;
    public final GeneralAdRequestParams params;

    @Override
    public final void run() {
        // The zone id is passed as the AdMob ad unit id, with the request's activity as the
        // context.
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(this.params.getActivity(), this.params.getAdNetworkZoneId());
        loaderBuilder.forNativeAd(new NativeAdLoadedListener(this.adNetwork, this.params));
        loaderBuilder.withAdListener(new NativeAdListener(this.adNetwork, this.params)).build().loadAd(this.adNetwork.adRequest);
    }

    public NativeAdLoadTask(final AdMobNativeAd adNetwork, final GeneralAdRequestParams generalAdRequestParams) {
        this.adNetwork = adNetwork;
        this.params = generalAdRequestParams;
    }
}
