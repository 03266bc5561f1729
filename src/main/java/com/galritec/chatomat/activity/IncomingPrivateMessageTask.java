/*
 * Applies one incoming private message, given as a JSONObject in args[0], to the open
 * PrivateChatActivity and to the shared static chat list of PrivateMessageFragment. Messages from
 * anyone but the open chat's friend, or sent to oneself, are parsed and then dropped. For an
 * accepted message it appends it to the list, scrolls or flags the new-message marker, sends seen
 * receipts and stores it; then it moves the friend's chat-list entry to the top, re-adds an entry
 * known only to the database, or creates a new one, keeping the fragment's offsets and adapter in
 * step. JSON errors abort with only a printed stack trace.
 */
package com.galritec.chatomat.activity;

import com.galritec.chatomat.activity.PrivateChatActivity.ReceiveMessageCallback;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.ChatListItem;
import com.galritec.chatomat.model.PrivateMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.db.ChatDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public final class IncomingPrivateMessageTask implements Runnable {
    public final ReceiveMessageCallback owner;
    public final Object[] args;

    public IncomingPrivateMessageTask(ReceiveMessageCallback owner, Object[] args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        ReceiveMessageCallback callback = owner;
        try {
            JSONObject object = (JSONObject) args[0];
            String objectId = object.getString("objectId");
            String senderId = object.getString("senderId");
            String receiverId = object.getString("receiverId");
            String messageText = object.getString("message");
            int senderSex = object.getInt("senderSex");
            String senderName = object.getString("senderName");
            String imageUrl = object.getString("imageUrl");
            String thumbImageUrl = object.getString("thumbImageUrl");
            // senderVerified, privateThumbImageUrl and privateVoiceDuration are optional and
            // default to false, empty and 0; every other key must be present or getString/getInt
            // throw JSONException.
            Boolean senderVerified = Boolean.FALSE;
            if (object.has("senderVerified")) {
                senderVerified = object.getBoolean("senderVerified");
            }
            long time = object.getLong("time");
            String timeText = new SimpleDateFormat("HH:mm").format(new Date(time));
            int messageType = object.getInt("messageType");
            String privateFileUrl = object.getString("privateFileUrl");
            String privateFileName = AppUtils.getFileName(privateFileUrl);
            String privateThumbImageUrl = object.has("privateThumbImageUrl") ? object.getString("privateThumbImageUrl") : "";
            int privateVoiceDuration = object.has("privateVoiceDuration") ? object.getInt("privateVoiceDuration") : 0;
            // Only messages sent by the friend of the open chat are shown here
            if (senderId.equals(callback.this$0.idOfFriend) && !senderId.equals(receiverId)) {
                PrivateMessage message = new PrivateMessage("", objectId, senderId, receiverId, senderId, receiverId,
                        senderName, App.userName, senderName, messageText, time, timeText, imageUrl, thumbImageUrl,
                        privateFileName, privateThumbImageUrl, privateFileUrl, privateVoiceDuration, messageType, -1, 0,
                        "", "", "", "", senderSex, 0);
                PrivateChatActivity activity = callback.this$0;
                // Called before the message is appended, so anything it adds to the list lands
                // ahead of the new message.
                activity.insertDateOfMessageInList(time);
                activity.pvMessageList.add(message);
                // After the add the message is the last element: a list of 10 becomes 11 and
                // position 10 is announced.
                activity.adapter.notifyItemInserted(activity.pvMessageList.size() - 1);
                // When the user is reading older messages the list is left in place; the down
                // arrow slides back in over 150 ms if it is offset, and the new-message marker is
                // shown.
                if (activity.isScrollInLast) {
                    PrivateChatActivity.pvMessagesRV.smoothScrollToPosition(activity.pvMessageList.size() - 1);
                } else {
                    if (activity.arrowDownIV.getTranslationX() > 0.0F) {
                        activity.arrowDownIV.animate().translationX(0.0F).alpha(1.0F).setDuration(150L);
                    }
                    activity.newMessageStatusView.setVisibility(View.VISIBLE);
                }
                activity.sendSeenForFriendPvMesssages();
                ChatDatabase chatDatabase = new ChatDatabase(activity);
                // sqliteDbOffset advances only when the insert reports success, so a failed insert
                // leaves it unchanged.
                if (chatDatabase.insertMessage(message)) {
                    activity.sqliteDbOffset++;
                }
                // Move an existing chat list entry of this friend to the top
                for (int index = 0; index < PrivateMessageFragment.chatListItems.size(); index++) {
                    if (PrivateMessageFragment.chatListItems.get(index).getFriendId().equals(senderId)) {
                        ChatListItem item = new ChatListItem(senderId, senderVerified, receiverId, senderId, receiverId,
                                activity.nameOfFriend, activity.imageUrlOfFriend, activity.thumbImageUrlOfFriend,
                                messageText, time, timeText, "0", senderSex);
                        // Removal before insertion at 0 keeps the list size unchanged, and the
                        // return ends the loop before the shifted indexes matter.
                        PrivateMessageFragment.chatListItems.remove(index);
                        PrivateMessageFragment.chatListItems.add(0, item);
                        PrivateMessageFragment.chatListItems.get(0).setOnlineStatusVisibility(true);
                        int listUpdateOffset = PrivateMessageFragment.listUpdateOffset;
                        // With listUpdateOffset 3, moving index 5 to the top makes it 4, while
                        // moving index 1 leaves it at 3.
                        if (index >= listUpdateOffset) {
                            PrivateMessageFragment.listUpdateOffset = listUpdateOffset + 1;
                        }
                        // A null adapter only skips the refresh; the list and database are still
                        // updated.
                        RecyclerView.Adapter adapter = PrivateMessageFragment.adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        new ChatDatabase(activity).updateChatListItem(item);
                        return;
                    }
                }
                // Not in the in-memory list but already stored, so it is added at the top and its
                // row is updated rather than inserted again.
                if (chatDatabase.getChatListItemByFriend(activity, senderId).size() > 0) {
                    ChatListItem item = new ChatListItem(senderId, senderVerified, receiverId, senderId, receiverId,
                            activity.nameOfFriend, activity.imageUrlOfFriend, activity.thumbImageUrlOfFriend,
                            messageText, time, timeText, "0", senderSex);
                    View messageListEmptyState = PrivateMessageFragment.messageListEmptyState;
                    if (messageListEmptyState != null) {
                        messageListEmptyState.setVisibility(View.INVISIBLE);
                    }
                    PrivateMessageFragment.chatListItems.add(0, item);
                    PrivateMessageFragment.chatListItems.get(0).setOnlineStatusVisibility(true);
                    PrivateMessageFragment.listItemOffset++;
                    // Both offsets advance by one because the list grew by one item at its head.
                    PrivateMessageFragment.listUpdateOffset++;
                    RecyclerView.Adapter adapter = PrivateMessageFragment.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    new ChatDatabase(activity).updateChatListItem(item);
                    return;
                }
                // No entry exists anywhere: a new one goes to the top, only position 0 is
                // announced to the adapter, and a new database row is inserted.
                ChatListItem item = new ChatListItem(senderId, senderVerified, receiverId, senderId, receiverId,
                        activity.nameOfFriend, activity.imageUrlOfFriend, activity.thumbImageUrlOfFriend,
                        messageText, time, timeText, "0", senderSex);
                View messageListEmptyState = PrivateMessageFragment.messageListEmptyState;
                if (messageListEmptyState != null) {
                    messageListEmptyState.setVisibility(View.INVISIBLE);
                }
                PrivateMessageFragment.chatListItems.add(0, item);
                PrivateMessageFragment.chatListItems.get(0).setOnlineStatusVisibility(true);
                PrivateMessageFragment.listItemOffset++;
                PrivateMessageFragment.listUpdateOffset++;
                RecyclerView.Adapter adapter = PrivateMessageFragment.adapter;
                if (adapter != null) {
                    adapter.notifyItemInserted(0);
                }
                new ChatDatabase(activity).insertChatListItem(item);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
