package com.galritec.chatomat.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import okhttp3.ResponseBody;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.prefs.PreferenceStore;
import app.util2.AppUtils;
import app.util2.ChatDialogHost;
import com.aghajari.emojiview.view.AXEmojiEditText;
import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.CustomBottomSheetView;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.keyboard.GifEmojiPagerFactory;
import com.galritec.chatomat.model.ChatListItem;
import com.galritec.chatomat.model.CustomResponseBody;
import com.galritec.chatomat.model.PrivateMessage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

/**
 * Chat screen for a single friend (idOfFriend). It is the listener for its own dialogs, the
 * message adapter's retry events, voice recording and GIF picks, so their callbacks come back to
 * this activity.
 */
public class PrivateChatActivity extends AppCompatActivity implements
        ChatDialogHost.ProgressListener,
        PvMessageAdapter.MessageRetryListener,
        SpendTokenBottomDialog.SpendTokenListener,
        NotEnoughMaterialDialog.MaterialDialogListener,
        RecordVoiceBottomDialog.RecordVoiceEventListener,
        GifEmojiPagerFactory.GifItemClickListener,
        CustomBottomSheetView.GifItemClickListener {

    /**
     * Asks the server to open a chat with userId. On success or on 414 the started-chat row is
     * keyed by idOfFriend, not by userId, so callers pass the current friend. Any exception, on
     * the main thread or in the callback, is only printed.
     */
    public void startChatWithUser(String userId) {
        try {
            ChatService chatService = RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class);

            chatService.startChat(userId).enqueue(new Callback<CustomResponseBody>() {
                @Override
                public void onResponse(Call<CustomResponseBody> call, Response<CustomResponseBody> response) {
                    try {
                        // May be null, for example when the chat is started directly because zero
                        // coins are required (see 415). The button's loading state is cleared on
                        // every response and on failure.
                        if (bottomDialog != null) {
                            bottomDialog.setBtnLoadingInvisible();
                        }
                        // Success also needs a body, because the balance is read from
                        // response.body()'s data below.
                        if (response.isSuccessful() && response.body() != null) {
                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                            // A row is inserted only when none exists, so repeated starts never
                            // create a duplicate started-chat record.
                            if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) == null) {
                                chatDatabase.insertStartedChat(PrivateChatActivity.this, idOfFriend);
                            }
                            // The flag is set before popupDisplay() runs, so the popup is rebuilt
                            // after the state has changed.
                            startChatStatus = true;
                            popupWindow = popupDisplay();
                            startChatBySpendToken.setVisibility(View.GONE);
                            CustomResponseBody customResponseBody = response.body();
                            //Save the new amount of token
                            AppUtils.saveTokenCount(customResponseBody.getData().getAvailableToken(), PrivateChatActivity.this);

                        } else if (response.code() == 409) {
                            SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                            dialog.setDialogTypeIcon(2131231260)
                                    .setTitle(getString(R.string.error_message))
                                    .setDescription(getString(R.string.this_user_blocked))
                                    .setFillSecondaryButton(getString(R.string.close), new SmallDialogDismissListener(dialog, 1));
                            dialog.show(getSupportFragmentManager(), null);

                        } else if (response.code() == 414 && response.errorBody() != null) {
                            // A 414 with an error body is treated like success: the chat is
                            // recorded and the start banner is hidden. No coin balance is saved,
                            // and a toast explains that the chat was started before.
                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                            if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) == null) {
                                chatDatabase.insertStartedChat(PrivateChatActivity.this, idOfFriend);
                            }
                            startChatStatus = true;
                            popupWindow = popupDisplay();
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.started_chat_before), Toast.LENGTH_SHORT).show();
                            startChatBySpendToken.setVisibility(View.GONE);

                        } else if (response.code() == 404) {
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();

                        } else if (response.code() == 415 && response.errorBody() != null) {
                            AppUtils.showNotEnoughMaterialDialog(PrivateChatActivity.this, 0, 1, PrivateChatActivity.this.getString(R.string.star_chat_not_enough_coin));

                        } else if (response.code() == 410) {
                            // Shows the unblock layout only. The started-chat record and
                            // startChatStatus stay as they are.
                            unblockLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CustomResponseBody> call, Throwable t) {
                    if (bottomDialog != null) {
                        bottomDialog.setBtnLoadingInvisible();
                    }
                    AppToastUtils.showToast(PrivateChatActivity.this, 2131952425, PrivateChatActivity.this, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this calls blockUser for idOfFriend. Success and 404 both remove the local
     * started-chat record and reset startChatStatus. Only success shows the unblock layout.
     */
    public void reportUser() {
        ChatService chatService = RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class);

        chatService.blockUser(idOfFriend).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        //Block was successful
                        ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                        // The record is deleted only if it exists, so a repeated block does not
                        // touch an absent row.
                        if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                            chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                        }

                        startChatStatus = false;
                        popupWindow = popupDisplay();
                        unblockLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(PrivateChatActivity.this, getString(R.string.start_chat_canceled), Toast.LENGTH_SHORT).show();

                    } else if (response.code() == 405) {
                        //Block was not successful
                        Toast.makeText(PrivateChatActivity.this, getString(R.string.alreday_blocked), Toast.LENGTH_SHORT).show();

                    } else if (response.code() == 406) {
                        Toast.makeText(PrivateChatActivity.this, getString(R.string.start_chat_canceled), Toast.LENGTH_SHORT).show();


                    } else if (response.code() == 404) {
                        // A 404 clears local chat state just as success does, but the unblock
                        // layout stays hidden.
                        ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);

                        if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                            chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);

                        }

                        startChatStatus = false;
                        popupWindow = popupDisplay();
                        Toast.makeText(PrivateChatActivity.this, getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();

                    } else {
                        //Block was not successful
                        Toast.makeText(PrivateChatActivity.this, getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Parse or UI errors inside the handler show the same generic toast as an
                    // unexpected status code.
                    Toast.makeText(PrivateChatActivity.this, getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //Something went wrong
                AppToastUtils.showToast(PrivateChatActivity.this, R.string.oops_something_went_wrong, PrivateChatActivity.this, 0);
            }
        });
    }

    public static RecyclerView pvMessagesRV;
    public PvMessageAdapter adapter;
    public AXEmojiEditText messageET;
    public ConstraintLayout unblockLayout;
    public ConstraintLayout startChatBySpendToken;
    public ConstraintLayout replyLayout;
    public FrameLayout pvMessagesDateView;
    public TextView onlineTextView;
    public String idOfFriend;
    public String nameOfFriend;
    public int sexOfFriend;
    public String imageUrlOfFriend;
    public String thumbImageUrlOfFriend;
    public PopupWindow popupWindow;
    public SpendTokenBottomDialog bottomDialog;

    /**
     * When true, a newly sent message is reached with a smooth scroll; otherwise the list jumps
     * straight to the end.
     */
    public boolean isScrollInLast = true;
    public String repliedObjectId = null;
    public String replyNamePreview = null;
    public String replyMessagePreview = null;
    public String repliedUserId = null;
    public boolean startChatStatus = false;
    public int startChatRequiredToken = 0;
    public int availableToken = 0;
    /**
     * Index of a single extra row in pvMessageList; -1 means there is none. It is removed the next
     * time a message is sent.
     */
    public int pointerPosition = -1;
    public List<PrivateMessage> pvMessageList = new ArrayList<>();

    /**
     * Counts messages this activity has written to SQLite. It grows only when insertMessage
     * reports a successful insert.
     */
    public int sqliteDbOffset = 0;

    public SpendTokenBottomDialog bottomPaFineDialog;


    /**
     * Shows the message at once as pending, then sends it. The pending object is updated in place
     * from the response: status 1 on success, -1 when the chat is closed (404, 409, 410, 413,
     * 422), and -2 for ban, fine, busy, unknown codes and network failure.
     */
    public void sendButtonClicked() {
        try {
            if (pvMessagesDateView.getVisibility() == View.VISIBLE) {
                AppUtils.makeInvisibleWithAnimation(
                        PrivateChatActivity.this,
                        pvMessagesDateView,
                        R.anim.decelerate_interpolator);
            }
            String messageText = messageET.getText().toString().trim();
            // Text is trimmed first, so input made only of whitespace is cleared and answered with
            // a toast instead of being sent.
            if (messageText.length() > 0) {
                String senderId = PreferenceStore.getString(this, "userId");
                String recieverId = idOfFriend;
                String senderName = PreferenceStore.getString(this, "name");
                String receiverName = nameOfFriend;
                String receiverImageUrl = imageUrlOfFriend;

                // Local send time in milliseconds, shown as "HH:mm" in the device's default time
                // zone, e.g. 14:05. The server's timestamp replaces it on success.
                long time = new Date().getTime();
                String pattern = "HH:mm";

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                String friendlyTime = simpleDateFormat.format(new Date(time));

                int replyExistInInt = 0;
                if (replyLayout.getVisibility() == View.VISIBLE) {
                    replyExistInInt = 1;
                }

                // The object id starts empty and is set only from the server's response. The reply
                // flag is 1 only while the reply layout is visible.
                PrivateMessage pendingMessage = new PrivateMessage("", "", senderId,
                        recieverId, recieverId, senderId, senderName, receiverName, receiverName,
                        messageText, time, friendlyTime, receiverImageUrl, thumbImageUrlOfFriend,
                        "", "", "", 0, 1, 0, replyExistInInt,
                        repliedObjectId, replyNamePreview, replyMessagePreview,
                        repliedUserId, App.userSex, 0);

                // Runs before the pending message is appended, so anything it adds to the list
                // comes ahead of the new message.
                insertDateOfMessageInList(time);
                pvMessageList.add(pendingMessage);
                adapter.notifyItemInserted(pvMessageList.size() - 1);
                // Removed after the append. If pointerPosition is before the new message, the new
                // message moves down one index. Resetting the field to -1 makes sure the row is
                // removed only once.
                if (pointerPosition != -1) {
                    pvMessageList.remove(pointerPosition);
                    adapter.notifyItemRemoved(pointerPosition);
                    adapter.notifyItemRangeChanged(pointerPosition, pvMessageList.size());
                    pointerPosition = -1;
                }

                if (isScrollInLast) { pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1); }
                else { pvMessagesRV.scrollToPosition(pvMessageList.size() - 1); }
                hiddenScrollArrow();

                ChatService message = RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class);

                // The request body captures the text and the reply fields now, before the input is
                // cleared and the reply layout closed on the next lines.
                PrivateMessage messageWithoutId = new PrivateMessage(messageText, replyExistInInt,
                        repliedObjectId, replyNamePreview, replyMessagePreview, repliedUserId,
                        App.getCurrentTime());
                Call<PrivateMessage> callPM = message.sendPrivateMessage(idOfFriend, messageWithoutId);
                messageET.getText().clear();
                closeReplyLayoutMethod();

                callPM.enqueue(new Callback<PrivateMessage>() {
                    @Override
                    public void onResponse(Call<PrivateMessage> call, Response<PrivateMessage> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                String id = response.body().getObjectId();
                                Long timestamp = response.body().getTimestamp();

                                String pattern = "HH:mm";
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                                String friendlyTime = simpleDateFormat.format(new Date(timestamp));

                                // The server's id and timestamp overwrite the local ones, so the
                                // row saved to SQLite below carries server values.
                                pendingMessage.setObjectId(id);
                                pendingMessage.setTimestamp(timestamp);
                                pendingMessage.setTime(friendlyTime);
                                pendingMessage.setMessageStatus(1);
                                notifyChangeMessageInList(pendingMessage);

                                ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                if (chatDatabase.insertMessage(pendingMessage)) { sqliteDbOffset++; }
                                boolean isNewMessage = true;
                                // Moves this friend's chat-list entry to the front of the shared
                                // list, or adds one if the friend has none.
                                for (int x = 0; x < PrivateMessageFragment.chatListItems.size(); x++) {
                                    if (PrivateMessageFragment.chatListItems.get(x).getFriendId().equals(recieverId)) {
                                        // Inserting at 0 shifts the old entry from x to x + 1,
                                        // which is why x + 1 is removed. Example: an entry at 3
                                        // becomes 4 after the insert, and index 4 is removed.
                                        PrivateMessageFragment.chatListItems.add(0,
                                                new ChatListItem(senderId, false, recieverId,
                                                        recieverId, senderId,
                                                        receiverName, receiverImageUrl,
                                                        thumbImageUrlOfFriend, messageText, timestamp,
                                                        friendlyTime, "0", sexOfFriend));
                                        PrivateMessageFragment.chatListItems.remove((x + 1));
                                        // The entry leaves index x for the front. The offset grows
                                        // only when x was at or past it; entries below the offset
                                        // keep their count.
                                        if (x >= PrivateMessageFragment.listUpdateOffset) { PrivateMessageFragment.listUpdateOffset++; }
                                        isNewMessage = false;

                                        new ChatDatabase(PrivateChatActivity.this).updateChatListItem(new ChatListItem(senderId, false,
                                                recieverId, recieverId, senderId, receiverName,
                                                receiverImageUrl, thumbImageUrlOfFriend, messageText,
                                                timestamp, friendlyTime, "0", sexOfFriend));

                                        break;
                                    }
                                }

                                if (isNewMessage) {
                                    // The friend is missing from the in-memory list but may
                                    // already have a stored row. An existing row is updated;
                                    // otherwise a new row is inserted. Either way, the item goes
                                    // to the front and both offsets grow by one.
                                    if (chatDatabase.getChatListItemByFriend(PrivateChatActivity.this, recieverId).size() > 0) {
                                        PrivateMessageFragment.chatListItems.add(0,
                                                new ChatListItem(senderId, false, recieverId, recieverId,
                                                        senderId, receiverName, receiverImageUrl,
                                                        thumbImageUrlOfFriend, messageText, timestamp,
                                                        friendlyTime, "0", sexOfFriend));

                                        // Null whenever the fragment's view does not exist, so it
                                        // is checked before being hidden.
                                        if (PrivateMessageFragment.messageListEmptyState != null) {
                                            PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                                        }

                                        PrivateMessageFragment.listItemOffset++;
                                        PrivateMessageFragment.listUpdateOffset++;

                                        chatDatabase.updateChatListItem(new ChatListItem(senderId, false,
                                                recieverId, recieverId, senderId, receiverName,
                                                receiverImageUrl, thumbImageUrlOfFriend, messageText,
                                                timestamp, friendlyTime, "0", sexOfFriend));

                                    } else {
                                        PrivateMessageFragment.chatListItems.add(0,
                                                new ChatListItem(senderId, false, recieverId,
                                                        recieverId, senderId,
                                                        receiverName, receiverImageUrl,
                                                        thumbImageUrlOfFriend, messageText, timestamp,
                                                        friendlyTime, "0", sexOfFriend));

                                        if (PrivateMessageFragment.messageListEmptyState != null) {
                                            PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                                        }

                                        PrivateMessageFragment.listItemOffset++;
                                        PrivateMessageFragment.listUpdateOffset++;

                                        chatDatabase.insertChatListItem(new ChatListItem(senderId, false,
                                                recieverId, recieverId, senderId, receiverName,
                                                receiverImageUrl, thumbImageUrlOfFriend, messageText,
                                                timestamp, friendlyTime, "0", sexOfFriend));
                                    }
                                }
                            }

                        } else if (response.code() == 404) {
                            // 404, 409 and 410 all drop the started-chat record, rebuild the
                            // popup, mark the message -1 and hide the online label. Only 410 also
                            // shows the unblock layout.
                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                            if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                            }

                            startChatStatus = false;
                            popupWindow = popupDisplay();
                            pendingMessage.setMessageStatus(-1);
                            notifyChangeMessageInList(pendingMessage);
                            AppToastUtils.showToast(PrivateChatActivity.this, R.string.user_not_found,
                                    PrivateChatActivity.this, 0);
                            onlineTextView.setVisibility(View.INVISIBLE);

                        } else if (response.code() == 409) {
                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                            if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                            }

                            startChatStatus = false;
                            popupWindow = popupDisplay();
                            pendingMessage.setMessageStatus(-1);
                            notifyChangeMessageInList(pendingMessage);
                            AppToastUtils.showToast(PrivateChatActivity.this, R.string.user_blocked_you,
                                    PrivateChatActivity.this, 0);
                            onlineTextView.setVisibility(View.INVISIBLE);

                        } else if (response.code() == 410) {
                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                            if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                            }

                            startChatStatus = false;
                            popupWindow = popupDisplay();
                            pendingMessage.setMessageStatus(-1);
                            notifyChangeMessageInList(pendingMessage);
                            AppToastUtils.showToast(PrivateChatActivity.this, R.string.unblock_user, PrivateChatActivity.this, 0);
                            onlineTextView.setVisibility(View.INVISIBLE);
                            unblockLayout.setVisibility(View.VISIBLE);

                        } else if (response.code() == 413 && response.errorBody() != null) {
                            try {
                                pendingMessage.setMessageStatus(-1);
                                notifyChangeMessageInList(pendingMessage);

                                ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                    chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                }

                                startChatStatus = false;
                                popupWindow = popupDisplay();

                                // The start banner is shown again because the chat state was just
                                // reset.
                                startChatBySpendToken.setVisibility(View.VISIBLE);

                                Gson parser = new Gson();
                                CustomResponseBody customResponseBody = (CustomResponseBody) parser.fromJson(response.errorBody().string(), CustomResponseBody.class);
                                startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                                availableToken = customResponseBody.getData().getAvailableToken();

                                if (startChatRequiredToken == 0) {
                                    startChatWithUser(idOfFriend);
                                } else if (startChatRequiredToken > 0) {

                                    // The title is formatted with the required amount and then
                                    // passed through pluralize, e.g. 1 coin versus 5 coins.
                                    String app = PrivateChatActivity.this.getString(R.string.spendTokenDialogTitle, startChatRequiredToken);
                                    app = AppUtils.pluralize(startChatRequiredToken, app, "coin");
                                    bottomDialog = AppUtils.showSpendTokenDialog(PrivateChatActivity.this, app, startChatRequiredToken, availableToken, "startChat");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (response.code() == 422) {
                            try {
                                pendingMessage.setMessageStatus(-1);
                                notifyChangeMessageInList(pendingMessage);
                                String errorContent = PrivateChatActivity.this.getString(R.string.oops_something_went_wrong);
                                Toast.makeText(PrivateChatActivity.this, errorContent, Toast.LENGTH_SHORT).show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (response.code() == 438 && response.errorBody() != null) {
                            try {
                                pendingMessage.setMessageStatus(-2);
                                notifyChangeMessageInList(pendingMessage);

                                JSONObject errorBody = new JSONObject(response.errorBody().string());
                                JSONObject data = errorBody.getJSONObject("data");

                                long remainingBanTime = data.getLong("remainingBanTime");
                                int userFine = data.getInt("userFine");
                                int availableToken = data.getInt("availableToken");

                                bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(PrivateChatActivity.this, Boolean.TRUE,
                                        remainingBanTime, userFine, availableToken);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (response.code() == 440 && response.errorBody() != null) {
                            try {
                                pendingMessage.setMessageStatus(-2);
                                notifyChangeMessageInList(pendingMessage);

                                JSONObject errorBody = new JSONObject(response.errorBody().string());
                                JSONObject data = errorBody.getJSONObject("data");

                                int requiredToken = data.getInt("requiredToken");
                                int availableToken = data.getInt("availableToken");

                                bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(PrivateChatActivity.this, Boolean.FALSE,
                                        0, requiredToken, availableToken);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 486 && response.errorBody() != null) {
                            try {
                                pendingMessage.setMessageStatus(-2);
                                notifyChangeMessageInList(pendingMessage);

                                // The server's message is parsed, but a fixed warning is shown
                                JSONObject errorBody = new JSONObject(response.errorBody().string());
                                String message = errorBody.getString("message");

                                AppUtils.showNotEnoughMaterialDialog(PrivateChatActivity.this,
                                        1,
                                        0,
                                        PrivateChatActivity.this.getString(R.string.user_is_busy_warn3));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            pendingMessage.setMessageStatus(-2);
                            notifyChangeMessageInList(pendingMessage);
                        }
                    }

                    @Override
                    public void onFailure(Call<PrivateMessage> call, Throwable t) {
                        // The message stays in the list marked -2, and a connection error dialog
                        // is shown.
                        pendingMessage.setMessageStatus(-2);
                        notifyChangeMessageInList(pendingMessage);
                        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                        dialog.setDialogTypeIcon(2131231220)
                                .setTitle(getString(R.string.error_connecting))
                                .setDescription(getString(R.string.error_connecting_explanation))
                                .setFillSecondaryButton(getString(R.string.close), new OnlineUserDismissClickListener(dialog, 0));
                        dialog.show(getSupportFragmentManager(), null);
                    }
                });
            } else {
                messageET.getText().clear();
                Toast.makeText(this, getString(R.string.enter_message), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
