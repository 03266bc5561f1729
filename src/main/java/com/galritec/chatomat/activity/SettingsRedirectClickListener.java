/*
 * Handles clicks for two dialog actions chosen by the type code. Code 0 closes the dialog, starts
 * SignUpActivity from the password-change callback's activity and finishes that activity. Any
 * other code opens the system app-details settings page for this app's own package and then closes
 * the dialog.
 */
package com.galritec.chatomat.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class SettingsRedirectClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final SmallPrimaryDialog dialog;

    public SettingsRedirectClickListener(Object target, SmallPrimaryDialog dialog, int type) {
        this.type = type;
        this.target = target;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    EditPasswordActivity.PasswordChangeCallback callback =
                            (EditPasswordActivity.PasswordChangeCallback) this.target;
                    this.dialog.dismiss();
                    Intent intent = new Intent(callback.activity, SignUpActivity.class);
                    callback.activity.startActivity(intent);
                    // Finishing removes the password screen, so leaving sign-up does not return to
                    // it.
                    callback.activity.finish();
                    return;
                }
            default:
                {
                    Activity activity = (Activity) this.target;
                    SmallPrimaryDialog smallPrimaryDialog = this.dialog;
                    // The app-details settings action needs a package URI naming which app to
                    // show.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // NEW_TASK makes the settings page start in its own task rather than on top of
                    // the app's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Uri.fromParts gives the form package:<name> with no fragment, using this
                    // app's own package name.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    // Here the dialog closes after the settings page starts, the reverse of the
                    // order in branch 0.
                    smallPrimaryDialog.dismiss();
                    return;
                }
        }
    }
}
