/*
 * Forwards the clicked view to a static handler on its target. Kind 0 calls
 * PrivateChatActivity.onRecordVoiceClicked, and any other kind calls
 * ProfileFragment.onProfileViewClick. The target is cast in each branch, so kind and target type
 * must match.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.fragment.ProfileFragment;

public final class ForwardingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ForwardingClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View clickedView) {
        switch (kind) {
            case 0:
                PrivateChatActivity.onRecordVoiceClicked((PrivateChatActivity) target, clickedView);
                return;
            default:
                ProfileFragment.onProfileViewClick((ProfileFragment) target, clickedView);
                return;
        }
    }

}
