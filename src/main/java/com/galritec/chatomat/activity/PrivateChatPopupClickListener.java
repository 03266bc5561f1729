/*
 * Forwards a click with a target and an extra object, chosen by kind. Kind 0 passes the private
 * chat activity and a PopupWindow to its popup action handler. Any other value passes the
 * clear-data bottom dialog and a SmallPrimaryDialog to its action handler.
 */
package com.galritec.chatomat.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.galritec.chatomat.dialog.ClearDataBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class PrivateChatPopupClickListener implements View.OnClickListener
{
  public final Object extra;
  public final Object target;
  // selects which handler this shared listener runs
  public final int kind;
  
  /**
   * Here kind is the first argument, unlike the listeners that take it last.
   */
  public PrivateChatPopupClickListener(int dumpKind, Object dumpTarget, Object dumpObj)
  {
    this.kind = dumpKind;
    this.target = dumpTarget;
    this.extra = dumpObj;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      PrivateChatActivity.onPopupActionClick((PrivateChatActivity)this.target, (PopupWindow)this.extra, view);
      return;
    default: 
      ClearDataBottomDialog.onDialogActionClick((ClearDataBottomDialog)this.target, (SmallPrimaryDialog)this.extra, view);
      return;
    }
  }
}
