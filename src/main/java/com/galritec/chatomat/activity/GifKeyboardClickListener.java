/*
 * Handles a click on a SmallPrimaryDialog. Kind 0 only dismisses it, while any other kind passes
 * the dialog and the clicked view to the GIF keyboard adapter's static handler.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;

public final class GifKeyboardClickListener implements View.OnClickListener
{
  public final SmallPrimaryDialog dialog;
  // selects which handler this shared listener runs
  public final int kind;
  
  public GifKeyboardClickListener(SmallPrimaryDialog dumpDialog, int dumpKind)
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
    default: 
      GifKeyBoardAdapter.onDialogButtonClick(this.dialog, view);
      return;
    }
  }
}
