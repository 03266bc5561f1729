/*
 * Click handler whose caseIndex decides the meaning of target and extra: 0 passes them as a
 * ChatroomActivity and a TermsOfServiceDialog to ChatroomActivity.acceptTermsAndJoin, and
 * otherwise extra is a link string opened with a VIEW intent from the LoginLinkHandler's this$0.
 */
package com.galritec.chatomat.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galritec.chatomat.dialog.TermsOfServiceDialog;

public final class OpenUrlClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;
    public final Object extra;

    public OpenUrlClickListener(int caseIndex, Object target, Object extra) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                ChatroomActivity.acceptTermsAndJoin((ChatroomActivity) target, (TermsOfServiceDialog) extra, v);
                break;
            default:
                LoginLinkHandler loginLinkHandler = (LoginLinkHandler) target;
                String str = (String) extra;
                Uri uri = Uri.parse(str);
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // the parsed URI.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                loginLinkHandler.this$0.startActivity(intent);
                break;
        }
    }
}
