/*
 * Dispatches a click by kind using a target and an extra object. Kind 0 closes a
 * SmallPrimaryDialog and replaces the edit-email screen with the sign-up activity. Any other kind
 * forwards the online user adapter, a String from extra and the view to the adapter's more-menu
 * handler.
 */
package com.galritec.chatomat.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.adapter.OnlineUserAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class OnlineUserClickListener2 implements View.OnClickListener
{
  // selects which handler this shared listener runs
  public final int kind;
  public final Object target;
  public final Object extra;
  
  public OnlineUserClickListener2(int kind, Object dumpTarget, Object dumpObj)
  {
    this.kind = kind;
    this.target = dumpTarget;
    this.extra = dumpObj;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      {
        EditEmailActivity.EmailDialogHandler handler = (EditEmailActivity.EmailDialogHandler)this.target;
        DialogFragment dialog = (SmallPrimaryDialog)this.extra;
        // Dismissal comes before startActivity and finish, so the dialog is not left attached to
        // an activity that is finishing.
        dialog.dismiss();
        Intent intent = new Intent(handler.activity, SignUpActivity.class);
        handler.activity.startActivity(intent);
        handler.activity.finish();
        return;
      }
    default: 
      OnlineUserAdapter.onMoreMenuClicked((OnlineUserAdapter)this.target, (String)this.extra, view);
      return;
    }
  }
}
