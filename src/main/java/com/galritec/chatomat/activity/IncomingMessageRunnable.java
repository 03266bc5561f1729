/*
 * Runs one of three jobs chosen by a type code. Code 0 forwards socket arguments to
 * MainActivity.handleMeJoined, and any code other than 0 or 1 shows its String argument as a short
 * toast. Code 1 reads the first socket argument as a JSONObject and handles a text message sent to
 * the current user by the friend whose chat is open. The message is appended to the activity's
 * list and stored through ChatDatabase, and the chat moves to the top of PrivateMessageFragment's
 * static chat list, whose offsets and adapter the fragment shares. A JSONException is printed and
 * the event is dropped.
 */
package com.galritec.chatomat.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.R;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.GuestLoginFragment;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.ChatListItem;
import com.galritec.chatomat.model.PrivateMessage;

import app.db.ChatDatabase;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PreferenceStore;

public final class IncomingMessageRunnable implements Runnable {
    public final int type;
    public final Object target;
    /**
     * Declared Serializable so it can hold either an Object[] of socket arguments or a toast
     * String; each branch casts it to the type it needs.
     */
    public final Serializable argument;

    public IncomingMessageRunnable(Object target, Serializable argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                MainActivity.handleMeJoined((MainActivity) this.target, (Object[]) this.argument);
                return;
            case 1:
                {
                    // Shows a message from the open chat's friend and moves that chat to the top of the chat list
                    PrivateChatActivity.NewMessageListener listener = (PrivateChatActivity.NewMessageListener) this.target;
                    Object[] args = (Object[]) this.argument;
                    PrivateChatActivity activity = listener.this$0;
                    try {
                        // The typing timer is cancelled for every incoming event, before parsing,
                        // even when the message is later filtered out.
                        CountDownTimer isTypingCountDownTimer = activity.isTypingCountDownTimer;
                        if (isTypingCountDownTimer != null) {
                            isTypingCountDownTimer.cancel();
                        }
                        // Every key read with getString, getInt or getLong here is required, and a
                        // missing one throws JSONException and drops the event. Only
                        // senderVerified and, when not replying, the reply fields may be absent.
                        JSONObject object = (JSONObject) args[0];
                        String objectId = object.getString("objectId");
                        String senderId = object.getString("senderId");
                        String receiverId = object.getString("receiverId");
                        String senderName = object.getString("senderName");
                        String myName = PreferenceStore.getString(activity, "name");
                        long time = object.getLong("time");
                        // The epoch-millisecond time is shown as 24-hour hour and minute in the
                        // device's default time zone; a message sent at 2:05 pm local time shows
                        // "14:05".
                        String timeText = new SimpleDateFormat("HH:mm").format(new Date(time));
                        String imageUrl = object.getString("imageUrl");
                        String thumbImageUrl = object.getString("thumbImageUrl");
                        int senderSex = object.getInt("senderSex");
                        int messageReplyStatus = object.getInt("messageReplyStatus");
                        int messageType = object.getInt("messageType");
                        String messageText;
                        // Image (2) and voice (7) messages get a localized placeholder as their
                        // preview text, and the "message" key is not read for them.
                        if (messageType == 2) {
                            messageText = activity.getString(R.string.image_message);
                        } else if (messageType == 7) {
                            messageText = activity.getString(R.string.voice_message);
                        } else {
                            messageText = object.getString("message");
                        }
                        Boolean senderVerified = Boolean.FALSE;
                        if (object.has("senderVerified")) {
                            senderVerified = object.getBoolean("senderVerified");
                        }
                        String repliedUserId;
                        String replyMessage;
                        String replyName;
                        String repliedMessageId;
                        // The four reply fields are read only when messageReplyStatus is 1. Any
                        // other value leaves them all null in the PrivateMessage.
                        if (messageReplyStatus == 1) {
                            replyName = object.getString("replyName");
                            replyMessage = object.getString("replyMessage");
                            repliedMessageId = object.getString("repliedMessageId");
                            repliedUserId = object.getString("repliedUserId");
                        } else {
                            repliedMessageId = null;
                            replyName = null;
                            replyMessage = null;
                            repliedUserId = null;
                        }
                        // Image and voice messages are skipped here. So are messages from anyone
                        // but this screen's friend, messages whose receiver is their sender, and
                        // messages not addressed to App.userId. A skipped event changes nothing
                        // except the cancelled typing timer.
                        if (messageType != 2 && messageType != 7 && senderId.equals(activity.idOfFriend)
                                && !receiverId.equals(senderId) && receiverId.equals(App.userId)) {
                            // A message just received from the friend means they are online, so
                            // the status line is set to the online text.
                            activity.onlineTextView.setText(activity.getString(R.string.online));
                            activity.onlineTextView.setVisibility(View.VISIBLE);
                            PrivateMessage message = new PrivateMessage("", objectId, senderId, receiverId, senderId,
                                    receiverId, senderName, myName, senderName, messageText, Long.valueOf(time),
                                    timeText, imageUrl, thumbImageUrl, "", "", "", 0, messageType, -1,
                                    messageReplyStatus, repliedMessageId, replyName, replyMessage, repliedUserId,
                                    senderSex, 0);
                            // The date header is inserted before the message is added, so it sits
                            // above the message in the list.
                            activity.insertDateOfMessageInList(time);
                            activity.pvMessageList.add(message);
                            activity.adapter.notifyItemInserted(activity.pvMessageList.size() - 1);
                            // If the list is already at the bottom it scrolls to the new item.
                            // Otherwise the down arrow slides in if it is moved to the right, and
                            // the new-message indicator is shown.
                            if (activity.isScrollInLast) {
                                PrivateChatActivity.pvMessagesRV.smoothScrollToPosition(activity.pvMessageList.size()
                                        - 1);
                            } else {
                                if (activity.arrowDownIV.getTranslationX() > 0.0F) {
                                    activity.arrowDownIV.animate().translationX(0.0F).alpha(1.0F).setDuration(150L);
                                }
                                activity.newMessageStatusView.setVisibility(View.VISIBLE);
                            }
                            ChatDatabase database = new ChatDatabase(activity);
                            // The friend is recorded as a started chat only once; later messages
                            // find the record and skip the insert.
                            if (database.getStartedChatFriendId(activity, activity.idOfFriend) == null) {
                                database.insertStartedChat(activity, activity.idOfFriend);
                            }
                            // An incoming message marks the chat as started, so the popup window
                            // is rebuilt from popupDisplay and the token-spend start button is
                            // hidden.
                            activity.startChatStatus = true;
                            activity.popupWindow = activity.popupDisplay();
                            activity.startChatBySpendToken.setVisibility(View.GONE);
                            activity.sendSeenForFriendPvMesssages();
                            ChatDatabase messageDatabase = new ChatDatabase(activity);
                            // sqliteDbOffset counts only messages that insertMessage reports as
                            // stored; a failed insert leaves it unchanged.
                            if (messageDatabase.insertMessage(message)) {
                                activity.sqliteDbOffset++;
                            }
                            // Scans the static chat list for this sender. The first match is
                            // replaced by a fresh item at index 0, which moves that chat to the
                            // top.
                            for (int index = 0; index < PrivateMessageFragment.chatListItems.size(); index++) {
                                if (PrivateMessageFragment.chatListItems.get(index).getFriendId().equals(senderId)) {
                                    ChatListItem item = new ChatListItem(senderId, senderVerified, receiverId, senderId,
                                            receiverId, senderName, imageUrl, thumbImageUrl, messageText,
                                            Long.valueOf(time), timeText, "0", senderSex);
                                    PrivateMessageFragment.chatListItems.remove(index);
                                    PrivateMessageFragment.chatListItems.add(0, item);
                                    PrivateMessageFragment.chatListItems.get(0).setOnlineStatusVisibility(true);
                                    int listUpdateOffset = PrivateMessageFragment.listUpdateOffset;
                                    // listUpdateOffset grows only when the moved entry was at or
                                    // past it. With an offset of 2, moving the entry at index 5
                                    // raises it to 3, while moving index 1 leaves it at 2.
                                    if (index >= listUpdateOffset) {
                                        PrivateMessageFragment.listUpdateOffset = listUpdateOffset + 1;
                                    }
                                    RecyclerView.Adapter adapter = PrivateMessageFragment.adapter;
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    database.updateChatListItem(item);
                                    // Returns after the first match, so the database branches
                                    // below run only when the sender has no entry in the in-memory
                                    // list.
                                    return;
                                }
                            }
                            // The sender is not in the in-memory list but has a stored chat-list
                            // row, so the item is put at the top and the stored row is updated
                            // rather than inserted.
                            if (messageDatabase.getChatListItemByFriend(activity, senderId).size() > 0) {
                                ChatListItem item = new ChatListItem(senderId, senderVerified, receiverId, senderId,
                                        receiverId, senderName, imageUrl, thumbImageUrl, messageText,
                                        Long.valueOf(time), timeText, "0", senderSex);
                                View messageListEmptyState = PrivateMessageFragment.messageListEmptyState;
                                if (messageListEmptyState != null) {
                                    messageListEmptyState.setVisibility(View.INVISIBLE);
                                }
                                PrivateMessageFragment.chatListItems.add(0, item);
                                PrivateMessageFragment.chatListItems.get(0).setOnlineStatusVisibility(true);
                                // Both offsets grow by one because the list gained an entry at its
                                // front.
                                PrivateMessageFragment.listItemOffset++;
                                PrivateMessageFragment.listUpdateOffset++;
                                RecyclerView.Adapter adapter = PrivateMessageFragment.adapter;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                database.updateChatListItem(item);
                                return;
                            }
                            // The sender has no entry in memory or in the database, so a new item
                            // goes to the top, is inserted into the database and is announced with
                            // notifyItemInserted(0).
                            ChatListItem item = new ChatListItem(senderId, senderVerified, receiverId, senderId,
                                    receiverId, senderName, imageUrl, thumbImageUrl, messageText, Long.valueOf(time),
                                    timeText, "0", senderSex);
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
                            database.insertChatListItem(item);
                            return;
                        }
                    } catch (JSONException exception) {
                        // All JSON reads come before the first UI or database change, so a
                        // malformed payload is only printed and nothing else is altered.
                        exception.printStackTrace();
                    }
                    return;
                }
            default:
                {
                    GuestLoginFragment.LoginCallback callback = (GuestLoginFragment.LoginCallback) this.target;
                    String text = (String) this.argument;
                    // The toast uses the context stored in the fragment, not an activity
                    // reference.
                    Toast.makeText(callback.fragment.context, text, Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
