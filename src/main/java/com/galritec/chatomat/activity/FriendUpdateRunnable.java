/*
 * Runs one of two tasks chosen by kind. Kind 0 takes a JSONObject from the first payload element,
 * reads the user fields from its nested updateUserImageUrl object, and passes a new Friend to the
 * swipeable user stack's adapter. Any other kind builds a Mintegral reward video handler from the
 * request parameters, attaches a reward listener and starts loading.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.model.Friend;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;

import mintegral.MintegralRewardListener;
import mintegral.MintegralRewardedAd;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendUpdateRunnable implements Runnable
{
  // selects which task this shared runnable runs
  public final int kind;
  public final Object target;
  public final Object extra;
  
  public FriendUpdateRunnable(int kind, Object dumpTarget, Object dumpObj)
  {
    this.kind = kind;
    this.target = dumpTarget;
    this.extra = dumpObj;
  }
  
  @Override
  public final void run()
  {
    switch (this.kind)
    {
    case 0: 
      {
        SwipeableOnlineUserStackActivity.UserImageUpdateListener listener = (SwipeableOnlineUserStackActivity.UserImageUpdateListener)this.target;
        Object[] args = (Object[])this.extra;
        try
        {
          JSONObject object = (JSONObject)args[0];
          // Each field re-reads the nested updateUserImageUrl object. If that object or any field
          // is absent, JSONException aborts before the Friend is built and the list stays as it
          // was.
          String id = object.getJSONObject("updateUserImageUrl").getString("_id");
          String name = object.getJSONObject("updateUserImageUrl").getString("name");
          String age = object.getJSONObject("updateUserImageUrl").getString("age");
          String imageUrl = object.getJSONObject("updateUserImageUrl").getString("imageUrl");
          String thumbImageUrl = object.getJSONObject("updateUserImageUrl").getString("thumbImageUrl");
          int sex = object.getJSONObject("updateUserImageUrl").getInt("sex");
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
        MintegralRewardedAd rewardedAd = (MintegralRewardedAd)this.target;
        GeneralAdRequestParams params = (GeneralAdRequestParams)this.extra;
        (rewardedAd.rewardHandler = new MBRewardVideoHandler(params.getActivity(), params.getAdNetworkZoneId(),
            (String)params.getExtraParams().get("unitId"))).setRewardVideoListener(new MintegralRewardListener(rewardedAd, params));
        // Loading starts only after the listener is attached, so load events reach
        // MintegralRewardListener.
        rewardedAd.rewardHandler.load();
        return;
      }
    }
  }
}
