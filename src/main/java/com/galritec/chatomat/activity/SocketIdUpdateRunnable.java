/*
 * Updates the private chat screen when a socket event reports a new socket id. The payload's first
 * element is checked and its id is matched against the friend in this chat. On a match, the
 * friend's socket id is stored and the online label is shown.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.galritec.chatomat.R;

import app.util.AppUtils;

public final class SocketIdUpdateRunnable
  implements Runnable
{
  public final Object[] args;
  public final PrivateChatActivity.SocketIdUpdateListener chatter;
  
  public SocketIdUpdateRunnable(PrivateChatActivity.SocketIdUpdateListener chatter, Object[] args)
  {
    this.chatter = chatter;
    this.args = args;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // Payloads that fail AppUtils.isValidJson are dropped before the JSONObject cast.
      if (!AppUtils.isValidJson(args[0].toString()))
        return;
      JSONObject object = (JSONObject)args[0];
      // only react to the socket id of the friend in this chat
      if (!object.getJSONObject("updateUserSocketId").getString("_id").equals(chatter.activity.idOfFriend))
        return;
      // Only a payload whose _id matches reaches here. The socket id is read from the same nested
      // object and replaces the stored one.
      chatter.activity.socketIdOfFriend = object.getJSONObject("updateUserSocketId").getString("socketId");
      chatter.activity.onlineTextView.setText(chatter.activity.getString(R.string.online));
      chatter.activity.onlineTextView.setVisibility(View.VISIBLE);
    }
    catch (JSONException e)
    {
      // A missing updateUserSocketId object or field throws JSONException, which is printed, and
      // the screen is left unchanged.
      e.printStackTrace();
    }
  }
}
