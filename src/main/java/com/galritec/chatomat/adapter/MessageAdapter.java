/*
 * Renders chat room messages in a RecyclerView, choosing one of six row kinds from each message's
 * type, its sender and whether it replies to another message. getItemViewType classifies a
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the views
 * and wires clicks. All of these read the shared messageList and App.userId. Clicking a reply
 * preview scrolls to the replied-to message and highlights it briefly: a selection flag is set,
 * the row is rebound, and the flag is cleared 1.5 seconds later. Other clicks open a private chat
 * or a message popup activity, or hand a failed message back to the host for retry.
 */
package com.galritec.chatomat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aghajari.emojiview.view.AXEmojiTextView;
import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.ChatroomActivity;
import com.galritec.chatomat.activity.ChatroomMessagePopupActivity;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.RoomMessage;

import org.apache.commons.lang3.ArrayUtils;

import java.util.List;
import app.api.RetrofitProvider;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder, so the three methods must agree on them.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
    private static final int VIEW_TYPE_MESSAGE_SENT_WITH_REPLY = 3;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY = 4;
    private static final int VIEW_TYPE_USER_MOVEMENT_IN_CHATROOM = 5;
    private static final int VIEW_TYPE_MESSAGE_NOT_SUPPORTED = 6;

    /**
     * Must be the host Activity: the constructor casts it to the retry listener, and
     * showMessagePopup casts it to Activity.
     */
    public Context context;
    /**
     * Owned by the caller and read directly on every bind, so changes to it must be followed by
     * the matching notify call on this adapter.
     */
    public List<RoomMessage> messageList;
    private final OnMessageRetryListener eventListener;

    /**
     * Implemented by the host; receives the message whose retry button was tapped so it can try
     * sending it again.
     */
    public interface OnMessageRetryListener {
        void onMessageRetryButtonClicked(RoomMessage messageItem);
    }



    // Constructor
    public MessageAdapter(Context context, List<RoomMessage> messageList) {
        this.context = context;
        this.messageList = messageList;
        // Throws ClassCastException at construction if the context does not implement
        // OnMessageRetryListener.
        this.eventListener = (OnMessageRetryListener) context;
    }



    @Override
    public int getItemCount() {
        return messageList.size();
    }



    // Change view types items depends on property of sender user or reply and ...
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        // Type 1 is split four ways, by whether App.userId sent it and whether its reply status is
        // nonzero. For example, a type 1 message from the current user with reply status 2 gives
        // VIEW_TYPE_MESSAGE_SENT_WITH_REPLY. Type 3 maps to the user movement row, and any other
        // type, such as 0 or 2, maps to not supported.
        if (messageList.get(position).getMessageType() == 1) {
            // Sender id must be non-null for type 1 messages, since equals is called on it.
            if (messageList.get(position).getSenderId().equals(App.userId)) {
                if (messageList.get(position).getMessageReplyStatus() == 0) {
                    return VIEW_TYPE_MESSAGE_SENT;
                } else {
                    return VIEW_TYPE_MESSAGE_SENT_WITH_REPLY;
                }
            } else {
                if (messageList.get(position).getMessageReplyStatus() == 0) {
                    return VIEW_TYPE_MESSAGE_RECEIVED;
                } else {
                    return VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY;
                }
            }
        } else if (messageList.get(position).getMessageType() == 3) {
            return VIEW_TYPE_USER_MOVEMENT_IN_CHATROOM;
        } else {
            return VIEW_TYPE_MESSAGE_NOT_SUPPORTED;
        }
    }



    @NonNull
    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each known view type maps to its own layout. The not supported type reuses the received
        // message layout so that the friend name, text and time views exist to bind.
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_sent_message_item, parent, false);
            return new MessageAdapter.ViewHolder(view);

        }else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_received_message_item, parent, false);
            return new MessageAdapter.ViewHolder(view);

        }else if (viewType == VIEW_TYPE_MESSAGE_SENT_WITH_REPLY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_sent_reply_message_item, parent, false);
            return new MessageAdapter.ViewHolder(view);

        }else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_received_reply_message_item, parent, false);
            return new MessageAdapter.ViewHolder(view);

        }else if (viewType == VIEW_TYPE_USER_MOVEMENT_IN_CHATROOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_blocked_user_item, parent, false);
            return new MessageAdapter.ViewHolder(view);

        }else if (viewType == VIEW_TYPE_MESSAGE_NOT_SUPPORTED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_received_message_item, parent, false);
            return new MessageAdapter.ViewHolder(view);
        }

        return null;
    }



    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            switch (holder.getItemViewType()) {
                case VIEW_TYPE_MESSAGE_SENT:

                    // Sent rows start by hiding the retry button, so a recycled holder that showed
                    // it for a failed message does not keep it.
                    holder.myMessage.setText(messageList.get(position).getMessage());
                    holder.myTime.setText(messageList.get(position).getTime());
                    holder.myRetryBtn.setVisibility(View.GONE);

                    // Status 1 shows the check icon. A status of -1 or lower shows the error icon,
                    // and -2 also shows retry. For example, -1 shows error without retry, while -2
                    // shows both. Any other status leaves both icons as they were.
                    if (messageList.get(position).getMessageStatus() == 1) { // 1 = Sent, <= -1 ---> not sent
                        holder.myCheckedImageView.setVisibility(View.VISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);

                    } else if (messageList.get(position).getMessageStatus() <= -1) {
                        if (messageList.get(position).getMessageStatus() == -2) {
                            holder.myRetryBtn.setVisibility(View.VISIBLE);
                        }
                        holder.myCheckedImageView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.VISIBLE);
                    }

                    // The lambda captures the position from this bind and reads the message at
                    // that index when tapped.
                    holder.myRetryBtn.setOnClickListener(v -> {
                        eventListener.onMessageRetryButtonClicked(messageList.get(position));
                    });

                    highLightMessageOrNot(position, holder);
                    break;



                case VIEW_TYPE_MESSAGE_RECEIVED:

                    holder.friendName.setText(messageList.get(position).getSenderName());
                    holder.friendMessage.setText(messageList.get(position).getMessage());
                    holder.friendTime.setText(messageList.get(position).getTime());
                    String friendImageUrl = messageList.get(position).getThumbImageUrl();
                    int friendSex = messageList.get(position).getSenderSex();

                    // A thumbnail path that is null or the literal text "null" falls back to a
                    // placeholder chosen by sex: 1, 2, or anything else.
                    if (friendImageUrl != null && !friendImageUrl.equals("null")) {
                        // The image URL is the server base returned by RetrofitProvider joined to
                        // the message's relative thumbnail path with a slash.
                        String url = RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + messageList.get(position).getThumbImageUrl();
                        Glide.with(context)
                                .load(url)
                                .into(holder.friendImage);
                    } else {
                        // Clearing Glide first cancels any load still pending on this recycled
                        // ImageView, so it cannot overwrite the placeholder set next.
                        Glide.with(context).clear(holder.friendImage);
                        if (friendSex == 1) {
                            holder.friendImage.setImageResource(R.drawable.boy_default_image);
                        } else if (friendSex == 2) {
                            holder.friendImage.setImageResource(R.drawable.girl_default_image);
                        } else {
                            holder.friendImage.setImageResource(R.drawable.unknown_default_image);
                        }
                    }

                    highLightMessageOrNot(position, holder);
                    break;



                case VIEW_TYPE_MESSAGE_SENT_WITH_REPLY:

                    holder.myMessage.setText(messageList.get(position).getMessage());
                    holder.myTime.setText(messageList.get(position).getTime());
                    holder.myRetryBtn.setVisibility(View.GONE);

                    if (messageList.get(position).getMessageStatus() == 1) { // 1 = Sent, <= -1 ---> not sent
                        holder.myCheckedImageView.setVisibility(View.VISIBLE);
                        holder.myErrorImageView.setVisibility(View.INVISIBLE);

                    } else if (messageList.get(position).getMessageStatus() <= -1) {
                        if (messageList.get(position).getMessageStatus() == -2) {
                            holder.myRetryBtn.setVisibility(View.VISIBLE);
                        }
                        holder.myCheckedImageView.setVisibility(View.INVISIBLE);
                        holder.myErrorImageView.setVisibility(View.VISIBLE);
                    }

                    // The reply preview shows the replied message's sender name and text. The name
                    // is replaced by the localized "you" word when the current user wrote the
                    // replied message. The replied user id must be non-null.
                    holder.myReplyName.setText(messageList.get(position).getReplyName());
                    holder.myReplyMessage.setText(messageList.get(position).getReplyMessage());

                    if (messageList.get(position).getRepliedUserId().equals(App.userId)) {
                        holder.myReplyName.setText(context.getString(R.string.chatroom_you_word));
                    }

                    holder.myRetryBtn.setOnClickListener(v -> {
                        eventListener.onMessageRetryButtonClicked(messageList.get(position));
                    });

                    highLightMessageOrNot(position, holder);
                    break;



                case VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY:

                    holder.friendName.setText(messageList.get(position).getSenderName());
                    holder.friendMessage.setText(messageList.get(position).getMessage());
                    holder.friendTime.setText(messageList.get(position).getTime());
                    String friendImageUrlReply = messageList.get(position).getThumbImageUrl();
                    int friendSexReply = messageList.get(position).getSenderSex();

                    if (friendImageUrlReply != null && !friendImageUrlReply.equals("null")) {
                        String url = RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + messageList.get(position).getThumbImageUrl();
                        Glide.with(context)
                                .load(url)
                                .into(holder.friendImage);
                    } else {
                        Glide.with(context).clear(holder.friendImage);
                        if (friendSexReply == 1) {
                            holder.friendImage.setImageResource(R.drawable.boy_default_image);
                        } else if (friendSexReply == 2) {
                            holder.friendImage.setImageResource(R.drawable.girl_default_image);
                        } else {
                            holder.friendImage.setImageResource(R.drawable.unknown_default_image);
                        }
                    }


                    holder.friendReplyName.setText(messageList.get(position).getReplyName());
                    holder.friendReplyMessage.setText(messageList.get(position).getReplyMessage());

                    // A reply to the current user's own message gets the yellow preview background
                    // and the "you" label. Any other reply gets the gray background, which also
                    // resets a recycled holder.
                    if (messageList.get(position).getRepliedUserId().equals(App.userId)) {
                        holder.friendReplyLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.firendly_yellow_bution_button, null));
                        holder.friendReplyName.setText(context.getString(R.string.chatroom_you_word));
                    } else {
                        holder.friendReplyLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.friendly_gray_button, null));
                    }
                    highLightMessageOrNot(position, holder);
                    break;



                case VIEW_TYPE_USER_MOVEMENT_IN_CHATROOM:

                    // The name is shown, and made clickable to open a private chat, only when it
                    // is non-null, not the text "null" and not empty. Otherwise the view is
                    // removed with GONE.
                    if (messageList.get(position).getSenderName() != null && !messageList.get(position).getSenderName().equals("null") && !messageList.get(position).getSenderName().equals("")) {
                        holder.ourBlockedUserNameTextView.setVisibility(View.VISIBLE);
                        holder.ourBlockedUserNameTextView.setText(messageList.get(position).getSenderName());
                        holder.ourBlockedUserNameTextView.setOnClickListener(v -> {
                            goToPrivateChatActivity(position);
                        });
                    } else {
                        holder.ourBlockedUserNameTextView.setVisibility(View.GONE);
                    }

                    holder.ourBlockedUserExplainTextView.setText(messageList.get(position).getMessage());
                    break;


                // Unsupported messages show the sender and time, with a fixed localized notice in
                // place of their content.
                case VIEW_TYPE_MESSAGE_NOT_SUPPORTED:
                    holder.friendName.setText(messageList.get(position).getSenderName());
                    holder.friendMessage.setText(context.getString(R.string.message_type_not_supported_error_message));
                    holder.friendTime.setText(messageList.get(position).getTime());
                    highLightMessageOrNot(position, holder);
                    break;

            }


            // Open a private chat with the sender of a received message
            if (holder.getItemViewType() == VIEW_TYPE_MESSAGE_RECEIVED || holder.getItemViewType() == VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY) {
                holder.friendCardView.setOnClickListener(v -> {
                    goToPrivateChatActivity(position);
                });

                holder.friendName.setOnClickListener(v -> goToPrivateChatActivity(position));
            }


            // Jump to original message on click on its reply
            if (holder.getItemViewType() == VIEW_TYPE_MESSAGE_SENT_WITH_REPLY) {
                // The replied message is searched from the end of the list backwards, so the last
                // entry with that id is the one matched. If no entry matches, nothing happens.
                holder.myReplyLayout.setOnClickListener(v -> {

                    String messageId = messageList.get(position).getRepliedMessageId();

                    if (messageId != null) {
                        for (int i = messageList.size() - 1; i >= 0; i--) {
                            if (messageId.equals(messageList.get(i).getMessageId())) {

                                // If the clicked index is so behind the current index
                                if (position - i > 12) {
                                    // Relies on the static RecyclerView held by ChatroomActivity
                                    // being set while this adapter is in use.
                                    ChatroomActivity.messagesRV.scrollToPosition(i);
                                }

                                ChatroomActivity.messagesRV.smoothScrollToPosition(i);

                                // Flags the found row as selected and schedules the flag's reset.
                                // See setMessageHighlight.
                                setMessageHighlight(i);
                                break;
                            }
                        }
                    }
                });
            }

            // Same jump-and-highlight behavior as for sent replies, bound to the received row's
            // reply preview.
            if (holder.getItemViewType() == VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY) {
                holder.friendReplyLayout.setOnClickListener(v -> {

                    String messageId = messageList.get(position).getRepliedMessageId();

                    if (messageId != null) {
                        for (int i = messageList.size() - 1; i >= 0; i--) {
                            if (messageId.equals(messageList.get(i).getMessageId())) {

                                // If the clicked index is so behind the current index
                                if (position - i > 12) {
                                    ChatroomActivity.messagesRV.scrollToPosition(i);
                                }

                                ChatroomActivity.messagesRV.smoothScrollToPosition(i);

                                setMessageHighlight(i);
                                break;
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Any exception during binding is only printed, and the row keeps whatever was set
            // before it.
            e.printStackTrace();
        }
    }



    /**
     * Opens PrivateChatActivity for the sender of the message at the given index. The sender's id,
     * name, full and thumbnail image paths and sex are passed as extras. The message count is sent
     * as the string "0", not as an int.
     */
    private void goToPrivateChatActivity(int position) {
        String friendId = messageList.get(position).getSenderId();
        String friendName = messageList.get(position).getSenderName();
        String friendImageUrl = messageList.get(position).getImageUrl();
        String friendThumbImageUrl = messageList.get(position).getThumbImageUrl();
        int friendSex = messageList.get(position).getSenderSex();
        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra("friendId", friendId); // String ID
        intent.putExtra("friendName", friendName);
        intent.putExtra("friendImageUrl", friendImageUrl);
        intent.putExtra("friendThumbImageUrl", friendThumbImageUrl);
        intent.putExtra("friendSex", friendSex);
        intent.putExtra("messageCount", "0");
        context.startActivity(intent);
    }

    /**
     * Paints the row according to the message's selected flag. The bubble is tinted only for sent
     * and received view types. The not supported and movement rows fall in neither array, so for
     * them only the root background changes.
     */
    private void highLightMessageOrNot(int position, ViewHolder holder) {
        int[] myViewTypes = {VIEW_TYPE_MESSAGE_SENT, VIEW_TYPE_MESSAGE_SENT_WITH_REPLY};
        int[] friendViewTypes = {VIEW_TYPE_MESSAGE_RECEIVED, VIEW_TYPE_MESSAGE_RECEIVED_WITH_REPLY};

        if (messageList.get(position).isSelectedStatus()) {

            if (ArrayUtils.contains(myViewTypes, holder.getItemViewType())) {
                holder.myLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.user_gray));
            } else if (ArrayUtils.contains(friendViewTypes, holder.getItemViewType())) {
                holder.friendLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.orange));
            }
            // Selection tints sent bubbles gray, tints received bubbles orange, and gives the
            // whole row a translucent primary background.
            holder.completeRootView.setBackgroundResource(R.color.colorPrimary20percent);

        } else {

            if (ArrayUtils.contains(myViewTypes, holder.getItemViewType())) {
                holder.myLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.sent_message_color));
            } else if (ArrayUtils.contains(friendViewTypes, holder.getItemViewType())) {
                holder.friendLayout.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.received_message_color));
            }
            // Resource 0 removes the root background, undoing a previous highlight on this
            // recycled row.
            holder.completeRootView.setBackgroundResource(0);
        }
    }



    /**
     * Highlights a row for 1500 ms. The selected flag is set and the row rebound, so
     * highLightMessageOrNot paints it. A delayed task on the calling thread's looper then clears
     * the flag and rebinds the row. The bounds check skips indexes past the end of the list.
     */
    private void setMessageHighlight(int position) {
        if (position < messageList.size()) {
            messageList.get(position).setSelectedStatus(true);
            notifyItemChanged(position);

            // The delayed task uses the index captured now, so it resets whichever message sits at
            // that index 1.5 seconds later.
            new Handler().postDelayed(() -> {
                messageList.get(position).setSelectedStatus(false);
                notifyItemChanged(position);
            }, 1500);
        }
    }



    /**
     * One holder type serves all six layouts. Each field is looked up by id, and findViewById
     * returns null for ids the inflated layout lacks. So each bind branch may touch only the views
     * its own layout has.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView friendCardView;
        public ImageView friendImage;
        public AXEmojiTextView friendName;
        public AXEmojiTextView friendMessage;
        public TextView friendTime;
        public ConstraintLayout friendLayout;
        public ConstraintLayout friendReplyLayout;
        public AXEmojiTextView friendReplyName;
        public AXEmojiTextView friendReplyMessage;

        public AXEmojiTextView myMessage;
        public TextView myTime;
        public ConstraintLayout myLayout;
        public ImageView myCheckedImageView;
        public ImageView myErrorImageView;
        public ConstraintLayout myReplyLayout;
        public AXEmojiTextView myReplyName;
        public AXEmojiTextView myReplyMessage;
        public ImageButton myRetryBtn;

        public AXEmojiTextView ourBlockedUserNameTextView;
        public AXEmojiTextView ourBlockedUserExplainTextView;
        public ConstraintLayout completeRootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            friendCardView = itemView.findViewById(R.id.friend_card_view);
            friendImage = itemView.findViewById(R.id.friend_profile_image);
            friendName = itemView.findViewById(R.id.friend_name_layout);
            friendMessage = itemView.findViewById(R.id.friend_text_view);
            friendTime = itemView.findViewById(R.id.friend_time);
            friendLayout = itemView.findViewById(R.id.friend_layout);
            friendReplyLayout = itemView.findViewById(R.id.friend_reply_layout);
            friendReplyName = itemView.findViewById(R.id.friend_name_reply_layout);
            friendReplyMessage = itemView.findViewById(R.id.friend_reply_text_view);

            myMessage = itemView.findViewById(R.id.my_text_view);
            myTime = itemView.findViewById(R.id.my_time);
            myLayout = itemView.findViewById(R.id.my_layout);
            myCheckedImageView = itemView.findViewById(R.id.checked_imageView);
            myErrorImageView = itemView.findViewById(R.id.error_imageView);
            myReplyLayout = itemView.findViewById(R.id.my_reply_layout);
            myReplyName = itemView.findViewById(R.id.my_name_reply_layout);
            myReplyMessage = itemView.findViewById(R.id.my_reply_text_view);
            myRetryBtn = itemView.findViewById(R.id.retryMessage);

            ourBlockedUserNameTextView = itemView.findViewById(R.id.blocked_user_name);
            ourBlockedUserExplainTextView = itemView.findViewById(R.id.blocked_user_explain);
            completeRootView = itemView.findViewById(R.id.complete_root);

            // A tap anywhere on the row opens the message popup, while more specific child
            // listeners set during binding take their own taps.
            itemView.setOnClickListener(v -> showMessagePopup(v));
        }



        /**
         * Reads the adapter position at click time, not bind time. Messages of type 3 open no
         * popup. For any other type, the popup gets the position, text, sender name, message id
         * and sender id, and is started for a result with request code 101.
         */
        private void showMessagePopup(View v) {
            try {
                if (messageList.get(getAdapterPosition()).getMessageType() != 3) {
                    Intent i = new Intent(context, ChatroomMessagePopupActivity.class);
                    i.putExtra("position", getAdapterPosition());
                    i.putExtra("messageText", messageList.get(getAdapterPosition()).getMessage());
                    i.putExtra("replyName", messageList.get(getAdapterPosition()).getSenderName());
                    i.putExtra("messageId", messageList.get(getAdapterPosition()).getMessageId());
                    i.putExtra("senderId", messageList.get(getAdapterPosition()).getSenderId());
                    ((Activity) context).startActivityForResult(i, 101);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Lets code outside the holder open the same popup that a row tap opens.
         */
        public static void onItemClick(ViewHolder holder, View v) {
            holder.showMessagePopup(v);
        }

    }

}
