/*
 * Handles clicks on a SmallPrimaryDialog by kind. Kind 0 just dismisses it, kind 1 passes it with
 * the view to the terminate-session bottom dialog's handler, and any other value passes it to the
 * GIF keyboard adapter's action handler.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.TerminateSessionBottomDialog;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;

public final class TerminateSessionClickListener
  implements View.OnClickListener
{
  /**
   * Every branch uses this same dialog, so no cast is needed.
   */
  public final SmallPrimaryDialog dialog;
  // selects which handler this shared listener runs
  public final int kind;
  
  public TerminateSessionClickListener(SmallPrimaryDialog dumpDialog, int dumpKind)
  {
    this.kind = dumpKind;
    this.dialog = dumpDialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      this.dialog.dismiss();
      return;
    case 1: 
      TerminateSessionBottomDialog.onDialogButtonClick(this.dialog, view);
      return;
    default: 
      GifKeyBoardAdapter.onDialogActionClick(this.dialog, view);
      return;
    }
  }
}
