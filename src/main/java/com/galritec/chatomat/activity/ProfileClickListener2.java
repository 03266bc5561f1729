/*
 * Dispatches a click to one of five static handlers by kind: 0 to the edit-email dialog handler
 * with a SmallPrimaryDialog, 1 to a message list row holder, 2 to the force-update alert dialog, 3
 * to the OTP password bottom dialog, and any other value to the profile fragment's button handler.
 * The single Object target is cast per case, so each kind must be paired with the right object
 * type.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.adapter.MessageAdapter;
import com.galritec.chatomat.alertdialog.ForceUpdateDialog;
import com.galritec.chatomat.dialog.OTPPasswordBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class ProfileClickListener2
  implements View.OnClickListener
{
  public final Object target;
  // selects which handler this shared listener runs
  public final int kind;
  
  public ProfileClickListener2(Object object, int kind)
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
      EditEmailActivity.onDialogButtonClick((SmallPrimaryDialog)this.target, view);
      return;
    case 1: 
      MessageAdapter.ViewHolder.onItemClick((MessageAdapter.ViewHolder)this.target, view);
      return;
    case 2: 
      ForceUpdateDialog.onButtonClick((ForceUpdateDialog)this.target, view);
      return;
    case 3: 
      OTPPasswordBottomDialog.onButtonClick((OTPPasswordBottomDialog)this.target, view);
      return;
    default: 
      ProfileFragment.onButtonClick((ProfileFragment)this.target, view);
      return;
    }
  }
}
