/*
 * Bridges Tapsell Plus standard banner zones to the AppLovin SDK. A request first runs the base
 * class logic, then checks that an AppLovinSdk instance exists and that the banner type maps to an
 * AppLovin size, reporting an AdError2 and stopping on either failure; otherwise it passes a
 * LoadBannerTask to r_2.b. Showing stores the show callback and passes a ShowBannerTask with the
 * response, which must be an AppLovinAdResponse. Destroying tears down the AppLovinAdView kept in
 * that response.
 */
package ads;

import android.view.ViewGroup;

import app.adnetwork.AdError2;
import app.adnetwork.AdNetworkRequest;
import app.adnetwork.ZoneState;

import banner.StandardBannerAdNetwork;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;
import ir.tapsell.plus.r_2;

import java.util.concurrent.atomic.AtomicInteger;

import logging.AdLogger2;

public final class AppLovinBannerAdapter extends StandardBannerAdNetwork {

    static {
        new AtomicInteger( 1 );
    }

    /**
     * Computes {@link AppLovinAdSize} from {@link TapsellPlusBannerType}.
     */
    private AppLovinAdSize getAppLovinAdSizeFromTapsellPlusBannerType(TapsellPlusBannerType tapsellPlusBannerType) {
        // Only three Tapsell Plus types map, e.g. BANNER_300x250 gives MREC; any other type falls
        // through to null, which requestStandardBannerAd reports as an invalid size.
        switch ( tapsellPlusBannerType ) {
            case BANNER_320x50:
                return AppLovinAdSize.BANNER;
            case BANNER_300x250:
                return AppLovinAdSize.MREC;
            case BANNER_728x90:
                return AppLovinAdSize.LEADER;
        }

        return null;
    }

    @Override
    public void requestStandardBannerAd(StandardBannerAdRequestParams standardBannerAdRequestParams, AdNetworkRequest adNetworkRequest) {
        super.requestStandardBannerAd( standardBannerAdRequestParams, adNetworkRequest );

        AdLogger2.debug( false,"AppLovinStandardBanner", "requestStandardBannerAd() Called." );

        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance( standardBannerAdRequestParams.getActivity() );

        // A null instance is reported as an uninitialized SDK for the zone id, and no load is
        // attempted.
        if ( appLovinSdk == null ) {
            AdLogger2.error( "AppLovinStandardBanner", "sdk not initialized" );
            reportError(new AdError2( AdNetworkEnum.APPLOVIN, standardBannerAdRequestParams.getAdNetworkZoneId(), "sdk not initialized" ));
            return;
        }

        AppLovinAdSize appLovinAdSize = getAppLovinAdSizeFromTapsellPlusBannerType( standardBannerAdRequestParams.getTapsellPlusBannerType() );

        if ( appLovinAdSize == null ) {
            AdLogger2.error( "AppLovinStandardBanner", "This Banner Size is not Valid for AppLovin!" );
            reportError(new AdError2( AdNetworkEnum.APPLOVIN, standardBannerAdRequestParams.getAdNetworkZoneId(), "This Banner Size is not Valid for AppLovin!" ));
            return;
        }

        // Loading is handed off as a task carrying this adapter, the SDK, the chosen size and the
        // request parameters.
        r_2.b(new LoadBannerTask( this, appLovinSdk, appLovinAdSize, standardBannerAdRequestParams ));
    }

    @Override
    public void showStandardBannerAd(AdNetworkStandardShowParams adNetworkShowParams) {
        // Stored in the inherited field before the show task is queued.
        adNetworksShowCallback = adNetworkShowParams.getAdNetworksShowCallback();

        // The cast throws ClassCastException if the response is of any other type.
        AppLovinAdResponse appLovinAdResponse = (AppLovinAdResponse) adNetworkShowParams.getAdResponse();

        r_2.b(new ShowBannerTask( this, appLovinAdResponse, adNetworkShowParams ));
    }

    @Override
    public void destroyStandardBannerAd(ZoneState zoneState, ViewGroup viewGroupContainer) {
        super.destroyStandardBannerAd( zoneState, viewGroupContainer );

        // Other ZoneState types get only the base class cleanup.
        if ( zoneState instanceof AppLovinAdResponse ) {
            AppLovinAdView appLovinAdView = ((AppLovinAdResponse) zoneState).adView;
            appLovinAdView.destroy();
        }
    }

}
