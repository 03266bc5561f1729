/*
 * Handles clicks for dialog fragments by kind. Kind 0 forwards a SmallPrimaryDialog to the private
 * chat activity's dialog handler, kind 1 dismisses a SuspensionDialog, and any other value
 * forwards a RecordVoiceBottomDialog to its own button handler.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;

public final class RecordVoiceClickListener implements View.OnClickListener
{
  /**
   * Typed as DialogFragment so one field can hold any of the three dialogs; each branch below
   * narrows it with a cast.
   */
  public final DialogFragment fragment;
  // selects which handler this shared listener runs
  public final int kind;
  
  public RecordVoiceClickListener(DialogFragment dumpFragment, int dumpKind)
  {
    this.kind = dumpKind;
    this.fragment = dumpFragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      PrivateChatActivity.onDialogActionClick((SmallPrimaryDialog)this.fragment, view);
      return;
    case 1: 
      ((SuspensionDialog)this.fragment).dismiss();
      return;
    default: 
      RecordVoiceBottomDialog.onButtonClick((RecordVoiceBottomDialog)this.fragment, view);
      return;
    }
  }
}
