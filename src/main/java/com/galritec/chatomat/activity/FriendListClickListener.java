/*
 * Routes clicks by kind to five handlers. Kind 0 goes to the friend list activity, 1 to a
 * private-chat handler with the target as a SmallPrimaryDialog, 2 to a message list row holder, 3
 * to the terminate-session bottom dialog, and any other value to an inline branch. That branch
 * follows the same steps as the inline branch in ChatroomFineClickListener but passes true instead
 * of false to ConsentHandler.setConsent.
 */
package com.galritec.chatomat.activity;

import android.app.Activity;
import android.view.View;

import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.TerminateSessionBottomDialog;

import consent.ConsentHandler;

import consentdialog.ConsentCallback;
import consentdialog.ConsentDialogLauncher;

public final class FriendListClickListener
  implements View.OnClickListener
{
  public final Object target;
  // selects which handler this shared listener runs
  public final int kind;
  
  public FriendListClickListener(Object object, int kind)
  {
    this.kind = kind;
    this.target = object;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      FriendListActivity.onButtonClick((FriendListActivity)this.target, view);
      return;
    case 1: 
      PrivateChatActivity.onDialogOptionClick((SmallPrimaryDialog)this.target, view);
      return;
    case 2: 
      PvMessageAdapter.ViewHolder.onItemClick((PvMessageAdapter.ViewHolder)this.target, view);
      return;
    case 3: 
      TerminateSessionBottomDialog.onButtonClick((TerminateSessionBottomDialog)this.target, view);
      return;
    default: 
      {
        ir.tapsell.plus.i_2 consentDialog = (ir.tapsell.plus.i_2)this.target;
        // static read of the dialog class; the value is not used
        int i = ir.tapsell.plus.i_2.i;
        // The target is dismissed before its field h is read and cast to
        // ConsentDialogLauncher.DialogListener, whose owner supplies both the callback and the
        // activity.
        consentDialog.dismiss();
        ConsentDialogLauncher launcher = ((ConsentDialogLauncher.DialogListener)consentDialog.h).owner;
        ConsentCallback callback = launcher.callback;
        // Without a callback nothing is stored; the dismissal above still happens.
        if (callback != null)
        {
          Activity activity = launcher.activity;
          ConsentHandler handler = (ConsentHandler)callback;
          ConsentHandler.setConsent(activity, true);
          ir.tapsell.plus.e_2 listener = handler.listener;
          // The handler's listener is optional; when it is null, consent is still stored but no
          // listener method runs.
          if (listener != null) {
            listener.a();
          }
        }
        return;
      }
    }
  }
}
