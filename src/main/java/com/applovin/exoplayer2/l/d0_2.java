package com.applovin.exoplayer2.l;

import com.galritec.chatomat.activity.SwipeableOnlineUserStackActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.Friend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 1 handles the "userjoined" socket event of SwipeableOnlineUserStackActivity: a user in the
 * card stack who came online again gets the new socket id, and the card is redrawn.
 */
public final class d0_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public d0_2(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                SwipeableOnlineUserStackActivity activity = (SwipeableOnlineUserStackActivity) target;
                Object[] args = (Object[]) extra;
                try {
                    // Same payload as PrivateChatActivity's SocketIdUpdateRunnable reads.
                    JSONObject update = ((JSONObject) args[0]).getJSONObject("updateUserSocketId");
                    String id = update.getString("_id");
                    // Updates about the current user are ignored.
                    if (id.equals(App.userId))
                        return;
                    for (int index = 0; index < activity.onlineUserList.size(); index++) {
                        Friend friend = activity.onlineUserList.get(index);
                        if (id.equals(friend.getId())) {
                            friend.setSocketId(update.getString("socketId"));
                            activity.adapter.notifyItemChanged(index);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // A payload missing _id or socketId is only logged.
                    e.printStackTrace();
                }
                return;
            }
            default:
                return;
        }
    }
}
