/*
 * Forwards a click together with an activity and a second object, chosen by kind. Kind 0 sends the
 * private chat activity and a PopupWindow to its popup item handler. Any other value sends the
 * spin-wheel activity and a SmallPrimaryDialog to its confirm handler.
 */
package com.galritec.chatomat.activity;

import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class PopupSpinWheelClickListener implements View.OnClickListener
{
  // selects which handler this shared listener runs
  public final int kind;
  /**
   * Cast to PopupWindow or SmallPrimaryDialog depending on kind, so it must match the activity it
   * is paired with.
   */
  public final Object target;
  public final AppCompatActivity activity;
  
  public PopupSpinWheelClickListener(AppCompatActivity dumpActivity, Object dumpTarget, int dumpKind)
  {
    this.kind = dumpKind;
    this.activity = dumpActivity;
    this.target = dumpTarget;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      PrivateChatActivity.onPopupItemClick((PrivateChatActivity)this.activity, (PopupWindow)this.target, view);
      return;
    default: 
      SpinWheelActivity.onDialogConfirmClick((SpinWheelActivity)this.activity, (SmallPrimaryDialog)this.target, view);
      return;
    }
  }
}
