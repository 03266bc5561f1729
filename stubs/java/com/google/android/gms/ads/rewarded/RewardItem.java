/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded, not served): a reward.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
