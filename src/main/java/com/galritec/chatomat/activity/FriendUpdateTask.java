/*
 * Runnable holding a kind code, a target and a payload, each read as the type the chosen branch
 * needs. Kind 0 applies a name update from a JSON payload to an open private chat. Kind 1 runs a
 * task and settles a completer with its outcome. Any other kind shows an interstitial ad dialog.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.PrivateChatActivity.FriendNameUpdateListener;
import b5.l_2;
import b5.l_2$a;

import com.applovin.adview.AppLovinInterstitialAdDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public FriendUpdateTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    FriendNameUpdateListener listener = (FriendNameUpdateListener) target;
                    Object[] args = (Object[]) payload;
                    try {
                        JSONObject object = (JSONObject) args[0];
                        // Only an update whose _id matches this chat's friend changes the stored
                        // name and the header text. A missing _id or name key throws
                        // JSONException, which is printed, and the update is dropped.
                        if (object.getString("_id").equals(listener.activity.idOfFriend)) {
                            String name = object.getString("name");
                            PrivateChatActivity activity = listener.activity;
                            activity.nameOfFriend = name;
                            activity.profileTV.setText(name);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 1:
                {
                    Runnable task = (Runnable) target;
                    l_2.b_2 completer = (l_2.b_2) payload;
                    // If the task finishes normally, a null result is set. If it throws any
                    // Exception, that exception goes to setException instead, so it does not
                    // escape run.
                    try {
                        task.run();
                        ((l_2$a) completer).this$0.set(null);
                    } catch (Exception e) {
                        ((l_2$a) completer).this$0.setException(e);
                    }
                    return;
                }
            default:
                ((AppLovinInterstitialAdDialog) target).showAndRender(((o8.a_2) payload).c);
                return;
        }
    }

}
