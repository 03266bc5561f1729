/*
 * Click handler whose owner is typed as a Retrofit Callback and read as one of two handler types
 * according to caseIndex: 0 dismisses the SmallPrimaryDialog held in value, starts SignUpActivity
 * and finishes the EmailSuccessHandler's activity, while any other value treats value as a link
 * string and opens it with a VIEW intent from the MainLinkHandler's activity.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.MainActivity.MainLinkHandler;
import com.galritec.chatomat.activity.EditEmailActivity.EmailSuccessHandler;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import retrofit2.Callback;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class SignUpUrlClickListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * Typed as Callback so both handler types fit; the cast in onClick must match caseIndex.
     */
    public final Callback owner;
    public final Object value;

    public SignUpUrlClickListener(Callback owner, Object value, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                EmailSuccessHandler emailSuccessHandler = (EmailSuccessHandler) owner;
                SmallPrimaryDialog smallPrimaryDialog = (SmallPrimaryDialog) value;
                smallPrimaryDialog.dismiss();
                Intent intent = new Intent(emailSuccessHandler.activity, SignUpActivity.class);
                emailSuccessHandler.activity.startActivity(intent);
                // Finishing after startActivity removes the current screen, so Back from sign-up
                // does not return to it.
                emailSuccessHandler.activity.finish();
                break;
            }
            default: {
                MainLinkHandler mainLinkHandler = (MainLinkHandler) owner;
                String str = (String) value;
                Uri uri = Uri.parse(str);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                mainLinkHandler.activity.startActivity(intent);
                break;
            }
        }
    }
}
