/*
 * Handles clicks for confirmation dialogs that carry both a target object and the
 * SmallPrimaryDialog they belong to, choosing the action by kind. Kind 1 forwards the target,
 * dialog and view to the private chat handler, and any other value forwards them to the clear-data
 * dialog's handler.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class EditUsernameClickListener
  implements View.OnClickListener
{
  public final SmallPrimaryDialog dialog;
  public final Object target;
  // selects which handler this shared listener runs
  public final int kind;
  
  public EditUsernameClickListener(Object object, SmallPrimaryDialog dialog, int kind)
  {
    this.kind = kind;
    this.target = object;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      {
        // Kind 0 is handled inline: the dialog is dismissed first and then the activity held by
        // the handler is finished, so the dialog is closed before its host goes away.
        EditUsernameActivity.FinishDialogHandler handler = (EditUsernameActivity.FinishDialogHandler)this.target;
        DialogFragment dialog = this.dialog;
        dialog.dismiss();
        handler.activity.finish();
        return;
      }
    case 1: 
      PrivateChatActivity.onConfirmDialogClick((PrivateChatActivity)this.target, this.dialog, view);
      return;
    default: 
      ClearDataBottomDialog.onDialogConfirmClick((ClearDataBottomDialog)this.target, this.dialog, view);
      return;
    }
  }
}
