/*
 * Dispatches a click by kind to a static handler: 0 to the edit-email activity, 1 to the
 * socket-connect alert dialog, 2 to the guest login fragment, and any other value to the profile
 * fragment's icon handler. The target is cast inside each case, so a mismatched kind fails with
 * ClassCastException only when the view is clicked, not at construction.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.alertdialog.AnotherSocketConnectDialog;
import com.galritec.chatomat.fragment.GuestLoginFragment;
import com.galritec.chatomat.fragment.ProfileFragment;

public final class EditEmailClickListener
  implements View.OnClickListener
{
  public final Object target;
  // selects which handler this shared listener runs
  public final int kind;
  
  public EditEmailClickListener(Object object, int kind)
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
      EditEmailActivity.onButtonClick((EditEmailActivity)this.target, view);
      return;
    case 1: 
      AnotherSocketConnectDialog.onButtonClick((AnotherSocketConnectDialog)this.target, view);
      return;
    case 2: 
      GuestLoginFragment.onButtonClick((GuestLoginFragment)this.target, view);
      return;
    default: 
      ProfileFragment.onIconClick((ProfileFragment)this.target, view);
      return;
    }
  }
}
