/*
 * Sends a click to the private chat activity's icon handler for kind 0, or to the record-voice
 * bottom dialog's action handler for any other kind. The shared target is cast to the matching
 * class on each click.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;

public final class PrivateChatRecordVoiceClickListener implements View.OnClickListener
{
  public final Object target;
  // selects which handler this shared listener runs
  public final int kind;
  
  public PrivateChatRecordVoiceClickListener(Object dumpTarget, int dumpKind)
  {
    this.kind = dumpKind;
    this.target = dumpTarget;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      PrivateChatActivity.onIconClick((PrivateChatActivity)this.target, view);
      return;
    default: 
      RecordVoiceBottomDialog.onActionClick((RecordVoiceBottomDialog)this.target, view);
      return;
    }
  }
}
