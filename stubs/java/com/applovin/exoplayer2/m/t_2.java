/*
 * Stand-in for the ExoPlayer copy inside the AppLovin SDK (not served): R8-merged classes that carry TapsellPlus adapter lambdas: t_2(1,AdMobRewardedVideo,params) = RewardedAd.load task; ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.applovin.exoplayer2.m;

import admob.AdMobRewardedVideo;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;

public class t_2 implements Runnable {
    public t_2(int p0, AdMobRewardedVideo p1, GeneralAdRequestParams p2) {
    }

    public void run() {}
}
