package com.galritec.chatomat.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holder of the screen that opens a link, read by OpenUrlClickListener's default case
 * (this$0.startActivity of an ACTION_VIEW intent for the link).
 */
public final class LoginLinkHandler {
    public final AppCompatActivity this$0;

    public LoginLinkHandler(AppCompatActivity activity) {
        this.this$0 = activity;
    }
}
