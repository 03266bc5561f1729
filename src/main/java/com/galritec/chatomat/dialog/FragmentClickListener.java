/*
 * Dispatches a click by mode to a static handler that takes the fragment and the view. Mode 0
 * calls RecordVoiceBottomDialog.onStopPlayClick, and any other mode calls
 * SignupPasswordFragment.handleSignupClick.
 */
package com.galritec.chatomat.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galritec.chatomat.fragment.SignupPasswordFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The fragment is cast to the handler's type, so it must match the mode.
        switch (this.mode) {
            case 0:
                RecordVoiceBottomDialog.onStopPlayClick((RecordVoiceBottomDialog) this.fragment, view);
                break;
            default:
                SignupPasswordFragment.handleSignupClick((SignupPasswordFragment) this.fragment, view);
                break;
        }
    }
}
