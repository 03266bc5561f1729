/*
 * Runnable with a kind code, an owner and a payload that updates screens from JSON events. Kind 0
 * stores new friend image URLs in a private chat and reloads the header thumbnail with Glide. Kind
 * 1 removes the described user from an online list, or queues the removal when the row is already
 * on screen. Any other kind forwards the payload to a method on the owner. Each branch casts the
 * owner and payload to the types its kind expects.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.PrivateChatActivity.FriendImageUpdateListener;
import com.bumptech.glide.Glide;
import com.galritec.chatomat.fragment.OnlineUserFragment;
import com.galritec.chatomat.fragment.OnlineUserFragment.OnlineUserUpdateListener;
import com.galritec.chatomat.model.Friend;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.api.RetrofitProvider;

public final class OnlineEventTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public OnlineEventTask(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    FriendImageUpdateListener listener = (FriendImageUpdateListener) owner;
                    Object[] args = (Object[]) payload;
                    try {
                        JSONObject object = (JSONObject) args[0];
                        // All three fields are read from the nested object before anything is
                        // assigned. A missing key throws JSONException before any change, so a
                        // partial update is never applied.
                        String id = object.getJSONObject("updateUserImageUrl").getString("_id");
                        String imageUrl = object.getJSONObject("updateUserImageUrl").getString("imageUrl");
                        String thumbImageUrl = object.getJSONObject("updateUserImageUrl").getString("thumbImageUrl");
                        if (id.equals(listener.activity.idOfFriend)) {
                            PrivateChatActivity activity = listener.activity;
                            activity.thumbImageUrlOfFriend = thumbImageUrl;
                            activity.imageUrlOfFriend = imageUrl;
                            // The URLs are stored even when the activity is no longer alive. Only
                            // the Glide load is skipped in that case.
                            if (AppUtils.isActivityAlive(activity)) {
                                // The thumbnail path is appended to the server base URL after a
                                // slash. The attached listener makes the header image clickable
                                // only if the load succeeds.
                                Glide.with(activity).load(RetrofitProvider.serverUrl("https://app.example") + "/" + thumbImageUrl)
                                        .listener(new ProfileImageRequestListener(listener))
                                        .into(listener.activity.profileIV);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 1:
                {
                    OnlineUserUpdateListener listener = (OnlineUserUpdateListener) owner;
                    Object[] args = (Object[]) payload;
                    try {
                        // The event is ignored unless the payload's text passes the JSON check and
                        // the fragment's online flag is non-null and true.
                        if (AppUtils.isValidJson(args[0].toString())) {
                            Boolean onlineStatus = listener.fragment.onlineStatus;
                            if (onlineStatus != null && onlineStatus) {
                                JSONObject object = (JSONObject) args[0];
                                String id = object.getString("_id");
                                String name = object.getString("name");
                                String age = object.getString("age");
                                String imageUrl = object.getString("imageUrl");
                                String thumbImageUrl = object.getString("thumbImageUrl");
                                int sex = object.getInt("sex");
                                // A Friend is built from the payload so that indexOf can find the
                                // matching entry through equals. A result of -1 means the user is
                                // not listed.
                                Friend friend = new Friend(id, name, age, imageUrl, thumbImageUrl, sex);
                                int index = listener.fragment.onlineUserList.indexOf(friend);
                                // For example, with lastItemInWindow at 5, a friend at index 3 is
                                // queued and the method returns, while a friend at index 8 is
                                // removed at once below.
                                if (index != -1) {
                                    OnlineUserFragment fragment = listener.fragment;
                                    // Items already shown on screen are queued for later removal.
                                    if (index <= fragment.lastItemInWindow) {
                                        // The queue is re-sorted after each addition, so the held
                                        // indices stay in ascending order.
                                        fragment.bankOfItemHoldToRemove.add(Integer.valueOf(index));
                                        Collections.sort(listener.fragment.bankOfItemHoldToRemove);
                                        return;
                                    }
                                }
                                // This is reached for rows past lastItemInWindow and for users not
                                // in the list. For an absent friend remove changes nothing, but
                                // the adapter is still notified.
                                listener.fragment.onlineUserList.remove(friend);
                                listener.fragment.onlineUserAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            default:
                ((io.sentry.android.core.s_2) owner).e((v7.b0) payload);
                return;
        }
    }

}
