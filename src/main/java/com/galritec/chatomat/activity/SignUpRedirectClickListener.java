/*
 * Closes a SmallPrimaryDialog and moves from the edit-username screen to sign-up. The dialog is
 * dismissed, SignUpActivity is started from the handler's activity, and that activity is then
 * finished so it is not left on the back stack.
 */
package com.galritec.chatomat.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class SignUpRedirectClickListener implements View.OnClickListener
{
  public final SmallPrimaryDialog dialog;
  public final EditUsernameActivity.SignUpDialogHandler listener;
  
  public SignUpRedirectClickListener(EditUsernameActivity.SignUpDialogHandler dumpListener, SmallPrimaryDialog dumpDialog)
  {
    this.listener = dumpListener;
    this.dialog = dumpDialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    EditUsernameActivity.SignUpDialogHandler listener = this.listener;
    DialogFragment dialog = this.dialog;
    // Dismissal runs first, before the host activity is finished.
    dialog.dismiss();
    Intent intent = new Intent(listener.activity, SignUpActivity.class);
    listener.activity.startActivity(intent);
    listener.activity.finish();
  }
}
