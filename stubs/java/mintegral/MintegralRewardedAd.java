/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): Mintegral rewarded handler (field rewardHandler: MBRewardVideoHandler) and its listener (ctor(ad, params))
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package mintegral;

import com.mbridge.msdk.out.MBRewardVideoHandler;

public class MintegralRewardedAd {
    public MBRewardVideoHandler rewardHandler;
}
