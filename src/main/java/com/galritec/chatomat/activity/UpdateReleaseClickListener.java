/*
 * Forwards a click that carries a target, a text and an extra object. Kind 0 calls the chatroom
 * activity's confirm handler with the text and a SmallPrimaryDialog. Any other value calls the
 * update-release bottom dialog's handler with the text and a second String.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.UpdateReleaseBottomDialog;

public final class UpdateReleaseClickListener implements View.OnClickListener
{
  public final Object target;
  public final String text;
  /**
   * Cast to SmallPrimaryDialog for kind 0 and to String otherwise, so its type must match the kind
   * given at construction.
   */
  public final Object extra;
  // selects which handler this shared listener runs
  public final int kind;
  
  public UpdateReleaseClickListener(Object dumpTarget, String dumpText, Object dumpObj, int dumpKind)
  {
    this.kind = dumpKind;
    this.target = dumpTarget;
    this.text = dumpText;
    this.extra = dumpObj;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      ChatroomActivity.onDialogConfirmClick((ChatroomActivity)this.target, this.text, (SmallPrimaryDialog)this.extra, view);
      return;
    default: 
      UpdateReleaseBottomDialog.onButtonClick((UpdateReleaseBottomDialog)this.target, this.text, (String)this.extra, view);
      return;
    }
  }
}
