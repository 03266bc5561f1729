/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): AdMob ad response (ZoneState subclass); k8.a_2 is the obfuscated name of the same class (BannerRunnable: d = rewardedAd, a = activity)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package k8;

public class a_2 {
}
