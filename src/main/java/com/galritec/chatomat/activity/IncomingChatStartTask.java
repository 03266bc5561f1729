/*
 * Handles an incoming start-chat event for the PrivateChatActivity reached through the callback's
 * this$0. It stops the typing timer, reads the event from args[0] as a JSONObject and stores its
 * token counts on the activity before any sender check. Only when the event comes from the open
 * chat's friend and is addressed to the current user does it mark the friend online, clear the
 * stored started-chat record, show the spend-token control and add a notice message. A missing or
 * mistyped JSON key aborts the rest with only a printed stack trace.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.PrivateChatActivity.TypingStatusCallback;
import android.os.CountDownTimer;
import android.view.View;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.PrivateMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.db.ChatDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PreferenceStore;

public final class IncomingChatStartTask implements Runnable {
    public final TypingStatusCallback owner;
    public final Object[] args;

    public IncomingChatStartTask(TypingStatusCallback owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        TypingStatusCallback callback = owner;
        try {
            // Cancelled before parsing, so the timer stays stopped even if the JSON fails or the
            // event is for another chat.
            CountDownTimer isTypingCountDownTimer = callback.this$0.isTypingCountDownTimer;
            if (isTypingCountDownTimer != null) {
                isTypingCountDownTimer.cancel();
            }
            JSONObject object = (JSONObject) args[0];
            String objectId = object.getString("objectId");
            String senderId = object.getString("senderId");
            int senderSex = object.getInt("senderSex");
            String receiverId = object.getString("receiverId");
            // The body comes from a string resource, not from the event, so every such notice
            // reads the same.
            String messageText = callback.this$0.getString(R.string.entered_private_chat_message);
            String senderName = object.getString("senderName");
            String imageUrl = object.getString("imageUrl");
            String thumbImageUrl = object.getString("thumbImageUrl");
            int messageReplyStatus = object.getInt("messageReplyStatus");
            int messageType = object.getInt("messageType");
            long time = object.getLong("time");
            // Formats the epoch-millisecond time as hours and minutes in the device's default time
            // zone, e.g. 14:05.
            String timeText = new SimpleDateFormat("HH:mm").format(new Date(time));
            String userName = PreferenceStore.getString(callback.this$0, "name");
            // Both counts are written before the sender check, so events for other chats still
            // update them.
            callback.this$0.startChatRequiredToken = object.getInt("requiredToken");
            callback.this$0.availableToken = object.getInt("availableToken");
            // The friend of the open chat started a chat with the current user
            if (senderId.equals(callback.this$0.idOfFriend) && !receiverId.equals(senderId) && receiverId.equals(App.userId)) {
                PrivateChatActivity activity = callback.this$0;
                activity.onlineTextView.setText(activity.getString(R.string.online));
                activity.onlineTextView.setVisibility(View.VISIBLE);
                PrivateMessage message = new PrivateMessage("", objectId, senderId, receiverId, senderId, receiverId,
                        senderName, userName, senderName, messageText, time, timeText, imageUrl, thumbImageUrl, "", "",
                        "", 0, messageType, -1, messageReplyStatus, null, null, null, null, senderSex, 0);
                ChatDatabase chatDatabase = new ChatDatabase(activity);
                // Checked first so the delete only runs when a started-chat record for this friend
                // exists.
                if (chatDatabase.getStartedChatFriendId(activity, activity.idOfFriend) != null) {
                    chatDatabase.deleteStartedChat(activity, activity.idOfFriend);
                }
                activity.startChatStatus = false;
                activity.popupWindow = activity.popupDisplay();
                activity.startChatBySpendToken.setVisibility(View.VISIBLE);
                activity.addMessageToDatabaseAndList(message, chatDatabase);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
