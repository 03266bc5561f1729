/*
 * Routes a click to one of three handlers chosen by the kind fixed at construction. Kind 0 goes to
 * the chatroom activity's static handler and kind 1 to the fine-and-reward activity's. Any other
 * value runs an inline branch that dismisses the target and passes false to
 * ConsentHandler.setConsent. Each branch casts the Object target, so a kind paired with the wrong
 * object throws ClassCastException on click.
 */
package com.galritec.chatomat.activity;

import android.app.Activity;
import android.view.View;

import consent.ConsentHandler;

import consentdialog.ConsentCallback;
import consentdialog.ConsentDialogLauncher;

public final class ChatroomFineClickListener implements View.OnClickListener
{
  public final Object target;
  // selects which handler this shared listener runs
  public final int kind;
  
  public ChatroomFineClickListener(Object dumpTarget, int dumpKind)
  {
    this.kind = dumpKind;
    this.target = dumpTarget;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      ChatroomActivity.onButtonClick((ChatroomActivity)this.target, view);
      return;
    case 1: 
      FineAndRewardActivity.onButtonClick((FineAndRewardActivity)this.target, view);
      return;
    default: 
      {
        ir.tapsell.plus.i_2 consentDialog = (ir.tapsell.plus.i_2)this.target;
        // static read of the dialog class; the value is not used
        int i = ir.tapsell.plus.i_2.i;
        consentDialog.dismiss();
        ConsentDialogLauncher launcher = ((ConsentDialogLauncher.DialogListener)consentDialog.h).owner;
        ConsentCallback callback = launcher.callback;
        // When the launcher has no callback, only the dismissal above takes effect and no consent
        // value is stored.
        if (callback != null)
        {
          Activity activity = launcher.activity;
          ConsentHandler handler = (ConsentHandler)callback;
          ConsentHandler.setConsent(activity, false);
          ir.tapsell.plus.e_2 listener = handler.listener;
          if (listener != null) {
            listener.a();
          }
        }
        return;
      }
    }
  }
}
