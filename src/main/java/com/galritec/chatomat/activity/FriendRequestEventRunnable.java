/*
 * Handles a received friend-request socket event and touches views, so it must run on the UI
 * thread. It reads the requester and requested ids from the first argument. Only when the
 * requester is the friend of the open private chat and the requested id is the signed-in user does
 * it swap the sent-request view for the received-request view and hide the banner.
 */
package com.galritec.chatomat.activity;

import android.view.View;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;

import app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendRequestEventRunnable implements Runnable {
    public final PrivateChatActivity.FriendRequestReceivedListener owner;
    public final Object[] args;

    public FriendRequestEventRunnable(PrivateChatActivity.FriendRequestReceivedListener owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        final PrivateChatActivity.FriendRequestReceivedListener owner = this.owner;
        final Object[] args = this.args;
        try {
            // args[0] must be a JSONObject. A missing id key throws JSONException, which is logged
            // and leaves the screen unchanged.
            final JSONObject receivedData = (JSONObject) args[0];
            String requestedId = receivedData.getString("requestedId");
            String requesterId = receivedData.getString("requesterId");
            if (requesterId.equals(owner.activity.idOfFriend) && requestedId.equals(App.userId)) {
                if (owner.activity.friendRequestSendView.getVisibility() == View.VISIBLE) {
                    AppUtils.hideWithAnimation(owner.activity, owner.activity.friendRequestSendView);
                }
                AppUtils.showWithAnimation(owner.activity, owner.activity.friendRequestReceivedView, R.anim.expand_slide_from_top_in);
                owner.activity.hideBanner();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
