/*
 * ChartboostDelegate subclass with no overrides, created and registered by each
 * ChartboostRewardedVideo.
 */
package ads.chartboost;

import com.chartboost.sdk.ChartboostDelegate;

public final class RewardedDelegate extends ChartboostDelegate {
}
