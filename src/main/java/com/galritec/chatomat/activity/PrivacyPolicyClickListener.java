/*
 * Routes a click by kind: 0 to the chatroom activity's icon handler, 1 to a private-chat dialog
 * handler, 2 to the daily rewarded dialog, and any other value to an inline branch that opens a
 * privacy policy web page. The inline branch treats the target as a framework android.app.Fragment
 * and launches the page from its host activity.
 */
package com.galritec.chatomat.activity;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.galritec.chatomat.dialog.DailyRewardedDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;

public final class PrivacyPolicyClickListener implements View.OnClickListener
{
  public final Object target;
  // selects which handler this shared listener runs
  public final int kind;
  
  public PrivacyPolicyClickListener(Object object, int kind)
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
      ChatroomActivity.onIconClick((ChatroomActivity)this.target, view);
      return;
    case 1: 
      PrivateChatActivity.onDialogButtonClick((SmallPrimaryDialog)this.target, view);
      return;
    case 2: 
      DailyRewardedDialog.onButtonClick((DailyRewardedDialog)this.target, view);
      return;
    default: 
      {
        // The target is cast to the tapsell class and held as android.app.Fragment, the framework
        // type rather than an androidx one.
        Fragment fragment = (ir.tapsell.plus.i_2)this.target;
        // static read of the dialog class; the value is not used
        int i = ir.tapsell.plus.i_2.i;
        Context context = fragment.getActivity();
        // An ACTION_VIEW intent for the policy page is started from the fragment's activity. If no
        // app can handle it, ActivityNotFoundException is caught and a long toast asks the user to
        // install a web browser.
        try
        {
          context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.tapsell.ir/policies/privacy-policy/")));
        }
        catch (ActivityNotFoundException e)
        {
          Toast.makeText(context, "No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show();
          e.printStackTrace();
        }
        return;
      }
    }
  }
}
