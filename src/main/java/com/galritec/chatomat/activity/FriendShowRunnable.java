/*
 * Runs one of two tasks chosen by kind. Kind 0 reads a user record from the first element of an
 * Object[] payload and hands a new Friend to the swipeable user stack's adapter. Any other kind
 * shows the ad held by an AdMob response on the activity taken from the show parameters.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.model.Friend;

import admob.AdMobAdResponse;

import ir.tapsell.plus.model.show.AdNetworkShowParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendShowRunnable implements Runnable
{
  // selects which task this shared runnable runs
  public final int kind;
  public final Object target;
  public final Object extra;
  
  public FriendShowRunnable(int kind, Object dumpTarget, Object dumpObj)
  {
    this.kind = kind;
    this.target = dumpTarget;
    this.extra = dumpObj;
  }
  
  @Override
  public final void run()
  {
    switch (kind)
    {
    case 0: 
      {
        SwipeableOnlineUserStackActivity.UserUpdateListener listener = (SwipeableOnlineUserStackActivity.UserUpdateListener)target;
        Object[] args = (Object[])this.extra;
        // A missing key or a non-integer sex makes a get call throw JSONException, which is
        // printed, and the adapter is not updated. args[0] must be a JSONObject, or the cast
        // throws ClassCastException, which is not caught here.
        try
        {
          JSONObject object = (JSONObject)args[0];
          String id = object.getString("_id");
          String name = object.getString("name");
          String age = object.getString("age");
          String imageUrl = object.getString("imageUrl");
          String thumbImageUrl = object.getString("thumbImageUrl");
          int sex = object.getInt("sex");
          listener.activity.adapter.UpdateUserFromList(new Friend(id, name, age, imageUrl, thumbImageUrl, sex));
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        return;
      }
    default: 
      {
        AdMobAdResponse response = (AdMobAdResponse)target;
        AdNetworkShowParams params = (AdNetworkShowParams)this.extra;
        // The ad held by the response must already be set, since show is called on it directly
        // with the activity from the params.
        response.ad.show(params.getActivity());
        return;
      }
    }
  }
}
