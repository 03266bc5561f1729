/*
 * Runnable that applies event payloads to chat screens, chosen by a kind code. Kind 0 passes the
 * arguments to ChatroomActivity.notifyAdminEntry, and any kind other than 0 or 1 passes them to
 * PrivateMessageFragment.runHandleSeenMessage. Kind 1 handles a reply to a friend request in an
 * open private chat. It shows the friend as online, updates the friendship state on acceptance,
 * builds a message with the accept or decline text, hides the request view and stores the message.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.PrivateChatActivity.FriendRequestListener;
import android.os.CountDownTimer;
import android.view.View;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.PrivateMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.db.ChatDatabase;
import app.prefs.PreferenceStore;
import app.util.AppUtils;

public final class PrivateEventTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object[] args;

    public PrivateEventTask(Object[] args, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ChatroomActivity.notifyAdminEntry((ChatroomActivity) owner, args);
                return;
            case 1:
                {
                    FriendRequestListener listener = (FriendRequestListener) owner;
                    try {
                        // The typing countdown is cancelled before parsing, so it stops even when
                        // the payload then fails to parse.
                        CountDownTimer isTypingCountDownTimer = listener.activity.isTypingCountDownTimer;
                        if (isTypingCountDownTimer != null) {
                            isTypingCountDownTimer.cancel();
                        }
                        JSONObject object = (JSONObject) args[0];
                        String objectId = object.getString("objectId");
                        String requestedId = object.getString("requestedId");
                        String requesterId = object.getString("requesterId");
                        String requestedName = object.getString("requestedName");
                        int requestedSex = object.getInt("requestedSex");
                        String requestedImageUrl = object.getString("requestedImageUrl");
                        String requestedThumbImageUrl = object.getString("requestedThumbImageUrl");
                        int applyStatus = object.getInt("applyStatus");
                        long time = object.getLong("time");
                        // The epoch-millisecond time is formatted as 24-hour HH:mm in the device's
                        // default time zone. For example, 1:05 pm shows as 13:05.
                        String formattedTime = new SimpleDateFormat("HH:mm").format(new Date(time));
                        String ownName = PreferenceStore.getString(listener.activity, "name");
                        // The reply applies only when three things hold: the requested user is
                        // this chat's friend, the requester differs from the requested user, and
                        // the requester is the signed-in user in App.userId. Otherwise nothing
                        // changes.
                        if (requestedId.equals(listener.activity.idOfFriend) && !requesterId.equals(requestedId)
                                && requesterId.equals(App.userId)) {
                            PrivateChatActivity activity = listener.activity;
                            activity.onlineTextView.setText(activity.getString(R.string.online));
                            activity.onlineTextView.setVisibility(View.VISIBLE);
                            String text;
                            // applyStatus 1 is treated as acceptance, which sets friendshipStatus
                            // to 2 and rebuilds the popup. Every other value gets the decline text
                            // and leaves the status unchanged.
                            if (applyStatus == 1) {
                                activity.friendshipStatus = 2;
                                activity.popupWindow = activity.popupDisplay();
                                text = activity.getString(R.string.confirm_friend_accepted_message);
                            } else {
                                text = activity.getString(R.string.declined_friend_request_message);
                            }
                            // The payload time goes in both as the raw long and as the formatted
                            // string. The friend's image URLs and sex come from the requested
                            // fields, and the own name is read from preferences.
                            PrivateMessage message = new PrivateMessage("", objectId, requestedId, requesterId,
                                    requestedId, requesterId, requestedName, ownName, requestedName, text,
                                    Long.valueOf(time), formattedTime, requestedImageUrl, requestedThumbImageUrl,
                                    "", "", "", 0, 4, -1, 0, null, null, null, null, requestedSex, 0);
                            AppUtils.hideWithAnimation(activity, activity.friendRequestSendView);
                            ChatDatabase database = new ChatDatabase(activity);
                            // A new ChatDatabase is created for each reply and handed to the
                            // activity along with the message.
                            activity.addMessageToDatabaseAndList(message, database);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            default:
                PrivateMessageFragment.runHandleSeenMessage((PrivateMessageFragment) owner, args);
                return;
        }
    }

}
