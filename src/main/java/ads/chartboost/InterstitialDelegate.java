/*
 * ChartboostDelegate subclass with no overrides, created and registered by each
 * ChartboostInterstitial.
 */
package ads.chartboost;

import com.chartboost.sdk.ChartboostDelegate;

public final class InterstitialDelegate extends ChartboostDelegate {
}
