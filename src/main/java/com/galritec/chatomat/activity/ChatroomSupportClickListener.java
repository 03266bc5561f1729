/*
 * Forwards a click to a static handler picked by kind. Kind 0 goes to the chatroom activity's
 * action handler, and every other value goes to the support activity's button handler, with the
 * stored activity cast to the matching class.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ChatroomSupportClickListener implements View.OnClickListener
{
  // selects which handler this shared listener runs
  public final int kind;
  /**
   * Held as AppCompatActivity so one field serves both activity types; the narrowing cast happens
   * on each click.
   */
  public final AppCompatActivity activity;
  
  public ChatroomSupportClickListener(AppCompatActivity dumpActivity, int dumpKind)
  {
    this.kind = dumpKind;
    this.activity = dumpActivity;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.kind)
    {
    case 0: 
      ChatroomActivity.onActionClick((ChatroomActivity)this.activity, view);
      return;
    default: 
      SupportActivity.onButtonClick((SupportActivity)this.activity, view);
      return;
    }
  }
}
