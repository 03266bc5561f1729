/*
 * Routes a click by kind. Kind 0 hands the private chat activity and a PopupWindow to its popup
 * option handler. Any other value hands the secret menu dialog and a SmallPrimaryDialog to its
 * confirm handler.
 */
package com.galritec.chatomat.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.galritec.chatomat.dialog.SecretMenuDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class PrivateChatSecretMenuClickListener implements View.OnClickListener
{
  public final Object extra;
  public final Object target;
  // selects which handler this shared listener runs
  public final int kind;
  
  /**
   * object1 becomes target and object2 becomes extra. Each is cast only when clicked, so a wrong
   * pairing surfaces as ClassCastException at that point.
   */
  public PrivateChatSecretMenuClickListener(int kind, Object object1, Object object2)
  {
    this.kind = kind;
    this.target = object1;
    this.extra = object2;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      PrivateChatActivity.onPopupOptionClick((PrivateChatActivity)this.target, (PopupWindow)this.extra, view);
      return;
    default: 
      SecretMenuDialog.onDialogConfirmClick((SecretMenuDialog)this.target, (SmallPrimaryDialog)this.extra, view);
      return;
    }
  }
}
