/*
 * Routes each click to a static handler chosen by the type code, casting the stored Fragment to
 * the class that handler takes. Code 0 closes a TermsOfServiceDialog through ChatroomActivity and
 * code 1 goes to RecordVoiceBottomDialog.onPlayClick. Any other code forwards the continue click
 * to SignupEmailFragment. The field is typed as Fragment so both dialog classes and the sign-up
 * fragment fit.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.TermsOfServiceDialog;
import com.galritec.chatomat.fragment.SignupEmailFragment;

public final class TermsSignupClickListener implements View.OnClickListener {
    public final int type;
    public final Fragment fragment;

    public TermsSignupClickListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both fields are copied into locals once before the switch; the branches read only the
        // locals.
        int type = this.type;
        Fragment fragment = this.fragment;
        switch (type) {
            case 0:
                ChatroomActivity.closeTermsDialog((TermsOfServiceDialog) fragment, view);
                return;
            case 1:
                RecordVoiceBottomDialog.onPlayClick((RecordVoiceBottomDialog) fragment, view);
                return;
            default:
                SignupEmailFragment.forwardContinueClick((SignupEmailFragment) fragment, view);
                return;
        }
    }
}
