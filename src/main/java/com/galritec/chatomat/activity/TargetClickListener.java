/*
 * Forwards the clicked view to a method on its target, chosen by kind. Kind 0 calls
 * PrivateChatActivity.onBottomButtonClick, kind 1 calls ProfileFragment.onProfileButtonClick, and
 * any other value calls a TapsellPrerollAd method. The target is cast in each branch, so kind and
 * type must agree.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.fragment.ProfileFragment;

import ir.tapsell.sdk.preroll.TapsellPrerollAd;

public final class TargetClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TargetClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (kind) {
            case 0:
                PrivateChatActivity.onBottomButtonClick((PrivateChatActivity) target, clickedView);
                return;
            case 1:
                ProfileFragment.onProfileButtonClick((ProfileFragment) target, clickedView);
                return;
            default:
                TapsellPrerollAd.d((TapsellPrerollAd) target, clickedView);
                return;
        }
    }

}
