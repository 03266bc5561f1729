/*
 * Stand-in for the AdColony SDK (not served): AdColonyInterstitial (d_2: field h zoneId, a() isExpired, show()), AdColonyAdView (c_2: fields n destroyed, k session), destroy Runnable (a_2), ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package adsize;

public class BannerAdSize {
    public static BannerAdSize BANNER;

    public static BannerAdSize LEADERBOARD;

    public static BannerAdSize MEDIUM_RECTANGLE;

    public static BannerAdSize SKYSCRAPER;
}
