/*
 * Stand-in for the ExoPlayer copy inside the AppLovin SDK (not served): R8-merged classes that carry TapsellPlus adapter lambdas: t_2(1,AdMobRewardedVideo,params) = RewardedAd.load task; ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.applovin.exoplayer2.ui;

import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class n_2 implements Runnable {
    public n_2(AdNetworkShowParams p0, int p1) {
    }

    public void run() {}
}
