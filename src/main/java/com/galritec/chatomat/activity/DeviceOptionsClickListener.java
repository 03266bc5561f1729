/*
 * Dispatches a click to one of four static handlers by kind. Kind 0 goes to the device management
 * handler with the target as a SmallPrimaryDialog, 1 to the private chat activity, 2 to the OTP
 * delete-account bottom dialog, and any other value to the profile fragment. Each branch casts the
 * shared Object target, so kind and target must be created as a matching pair.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.OTPDeleteAccountBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class DeviceOptionsClickListener
  implements View.OnClickListener
{
  public final Object target;
  // selects which handler this shared listener runs
  public final int kind;
  
  public DeviceOptionsClickListener(Object object, int kind)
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
      DeviceManagementActivity.onDialogButtonClick((SmallPrimaryDialog)this.target, view);
      return;
    case 1: 
      PrivateChatActivity.onActionClick((PrivateChatActivity)this.target, view);
      return;
    case 2: 
      OTPDeleteAccountBottomDialog.onButtonClick((OTPDeleteAccountBottomDialog)this.target, view);
      return;
    default: 
      ProfileFragment.onActionClick((ProfileFragment)this.target, view);
      return;
    }
  }
}
