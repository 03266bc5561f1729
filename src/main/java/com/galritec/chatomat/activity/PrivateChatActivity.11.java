package com.galritec.chatomat.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.api.ChatService;
import app.api.RetrofitProvider;
import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.CustomBottomSheetView;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.keyboard.GifEmojiPagerFactory;
import com.galritec.chatomat.model.ChatListItem;
import com.galritec.chatomat.model.CustomResponseBody;
import com.galritec.chatomat.model.Gif;
import com.galritec.chatomat.model.PrivateMessage;
import app.db.ChatDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import app.prefs.PreferenceStore;
import app.util2.AppUtils;
import app.util2.ChatDialogHost;
import app.util2.IdGenerator;

/**
 * Screen for a one-to-one chat with the friend given by idOfFriend. It keeps the message list, the
 * GIF send throttle and the started-chat state, and it receives the dialog and keyboard callbacks
 * through the interfaces it implements.
 */
public class PrivateChatActivity extends AppCompatActivity implements
        ChatDialogHost.ProgressListener,
        PvMessageAdapter.MessageRetryListener,
        SpendTokenBottomDialog.SpendTokenListener,
        NotEnoughMaterialDialog.MaterialDialogListener,
        RecordVoiceBottomDialog.RecordVoiceEventListener,
        GifEmojiPagerFactory.GifItemClickListener,
        CustomBottomSheetView.GifItemClickListener {

    public TextView onlineTextView;
    public ConstraintLayout unblockLayout, startChatBySpendToken;
    public static RecyclerView pvMessagesRV;
    public PvMessageAdapter adapter;
    public boolean isScrollInLast = true;
    public String thumbImageUrlOfFriend, imageUrlOfFriend, nameOfFriend, idOfFriend;
    public boolean startChatStatus = false;
    /**
     * pointerPosition is -1 when there is no pending list item to drop. Otherwise it is the index
     * that uploadGifMessage removes after appending the next message.
     */
    public int sexOfFriend, startChatRequiredToken = 0, availableToken = 0, pointerPosition = -1;
    public List<PrivateMessage> pvMessageList = new ArrayList<>();
    public PopupWindow popupWindow;
    public SpendTokenBottomDialog bottomDialog, bottomPaFineDialog;

    public int sqliteDbOffset = 0;

    /**
     * GIF throttle state. fiveSecondTimer is the start of the current window in epoch
     * milliseconds, continuousGifCount is the number of GIFs sent in that window, and fastGifBan
     * is set once the limit is hit.
     */
    public int continuousGifCount = 0;
    public long fiveSecondTimer = 0;
    public boolean fastGifBan = false;

    /**
     * Appends the GIF to the list at once, then sends it and updates the message from the result.
     * The return value is always 0, including when the throttle rejects the GIF.
     */
    public int uploadGifMessage(Gif gif) {
        String userId = App.userId;
        String friendId = idOfFriend;
        String userName = PreferenceStore.getString(this,"name");
        String friendName = nameOfFriend;
        String friendImageUrl = imageUrlOfFriend;
        Date date = new Date();
        long dateTimeStamp = date.getTime();
        String timeStr = new SimpleDateFormat("HH:mm").format(new Date(dateTimeStamp));

        // Throttle GIFs sent in quick succession
        long diff = new Date().getTime() - fiveSecondTimer;
        // The seconds conversion truncates, so the window covers any gap under 6000 ms. For
        // example, 5999 ms converts to 5 and still counts. The first GIF of a window sets the
        // count to 1, six more raise it to 7, and the eighth is rejected.
        if (TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS) < 6) {
            if (continuousGifCount > 6) {
                fastGifBan = true;
                Toast.makeText(this, R.string.fast_gif, Toast.LENGTH_SHORT).show();
                return 0;
            } else {
                continuousGifCount++;
            }
        } else {
            // After a ban, a GIF whose gap from the window start is 6 to 7 seconds is still
            // rejected. From 8 seconds on, it opens a new window.
            if (fastGifBan && TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS) < 8) {
                Toast.makeText(this, R.string.fast_gif, Toast.LENGTH_SHORT).show();
                return 0;
            }
            // The window start is written to preferences as well as to the field.
            fiveSecondTimer = new Date().getTime();
            PreferenceStore.putLong(this, "fiveSecondTimer", fiveSecondTimer);
            continuousGifCount = 1;
        }

        IdGenerator.Builder builder = new IdGenerator.Builder();
        builder.useDigits = true;
        builder.useLetters = true;
        IdGenerator generator = new IdGenerator(builder);
        // This id is generated locally with digits and letters enabled. It is fixed before the
        // send, so the callback can update this same message object.
        String rowId = generator.generate(12);
        PrivateMessage privateMessage = new PrivateMessage(
                rowId, "", userId, friendId, friendId, userId, userName, friendName, friendName,
                getString(R.string.message), dateTimeStamp, timeStr, friendImageUrl,
                thumbImageUrlOfFriend, gif.getName() + App.webpExtension, gif.getThumbImageUrl(),
                gif.getFileUrl(), 0, 8, 0, 0, "", "", "", "",
                App.userSex, 0);
        // This call comes before the add, so anything it inserts into the list sits ahead of the
        // new message.
        insertDateOfMessageInList(dateTimeStamp);
        pvMessageList.add(privateMessage);
        // The removal happens after the add and before notifyItemInserted. The new message then
        // sits at size - 1 once the earlier item is gone, which is the index passed to the
        // adapter.
        if (pointerPosition != -1) {
            pvMessageList.remove(pointerPosition);
            adapter.notifyItemRemoved(pointerPosition);
            adapter.notifyItemRangeChanged(pointerPosition, pvMessageList.size());
            pointerPosition = -1;
        }
        adapter.notifyItemInserted(pvMessageList.size() - 1);
        // Smooth scrolling is used when the view was already at the bottom. Otherwise it jumps
        // straight to the new message.
        if (isScrollInLast) {
            pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
        } else {
            pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);
        }
        hiddenScrollArrow();

        JsonObject param = new JsonObject();
        param.addProperty("gifId", gif.getId());
        ChatService userService = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        // A payment type of 0 goes to the static GIF endpoint. Any other value goes to the paid
        // one.
        Call<ResponseBody> retrofitCallBack = gif.getPaymentType() == 0 ?
                userService.sendDefaultStaticGifs(idOfFriend, param) :
                userService.sendDefaultPaidGifs(idOfFriend, param);
        retrofitCallBack.b(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only this branch marks the message as sent with status 1. Every other
                    // outcome ends with status -1.
                    if (response.isSuccessful() && response.body() != null) {

                        // Keep the recently used GIF ids with the newest at the end, at most 21
                        if (!dc.a_2.b(App.stickerPaths, gif.getId())) {
                            App.stickerPaths = (String[]) dc.a_2.d(App.stickerPaths, new String[]{gif.getId()});
                            if (App.stickerPaths.length > 21) {
                                App.stickerPaths = (String[]) dc.a_2.e(0, App.stickerPaths);
                            }
                        } else {
                            Object[] recentGifs = App.stickerPaths;
                            int index = dc.a_2.c(recentGifs, gif.getId());
                            Object[] withoutGif = null;
                            if (index == -1) {
                                if (recentGifs != null) {
                                    withoutGif = recentGifs.clone();
                                }
                            } else {
                                withoutGif = dc.a_2.e(index, recentGifs);
                            }
                            App.stickerPaths = (String[]) withoutGif;
                            App.stickerPaths = (String[]) dc.a_2.d(App.stickerPaths, new String[]{gif.getId()});
                        }
                        // Recents are stored before the body is parsed. If a field is missing
                        // below, the GIF stays in recents even though the outer catch marks the
                        // message as failed.
                        PreferenceStore.putString(PrivateChatActivity.this, "recentGifs", androidx.activity.result.c_2.b(App.stickerPaths));

                        // A missing key makes getString or getLong throw. That lands in the outer
                        // catch and marks the message with status -1.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String objectId = jsonObject.getString("objectId");
                        String privateFileUrl = jsonObject.getString("privateFileUrl");
                        String privateThumbImageUrl = jsonObject.getString("privateThumbImageUrl");
                        // The server time replaces the local timestamp. This timeStr shadows the
                        // outer one and is formatted from the server value.
                        Long time = jsonObject.getLong("time");
                        String timeStr = new SimpleDateFormat("HH:mm").format(new Date(time));
                        privateMessage.setTimestamp(time);
                        privateMessage.setTime(timeStr);
                        privateMessage.setMessageStatus(1);
                        privateMessage.setPrivateMediaUrl(privateFileUrl);
                        privateMessage.setPrivateThumbImageUrl(privateThumbImageUrl);
                        privateMessage.setObjectId(objectId);

                        notifyChangeMessageInList(privateMessage);

                        ChatDatabase db = new ChatDatabase(PrivateChatActivity.this);
                        boolean dbStatus = db.insertMessage(privateMessage);
                        // sqliteDbOffset only grows when the insert reports that the row was
                        // stored.
                        if (dbStatus) {
                            sqliteDbOffset++;
                        }

                        // Only the first item for this friend is replaced and moved to the top.
                        // The return then skips the database-only branches below.
                        for (int j = 0; j < PrivateMessageFragment.chatListItems.size(); j++) {
                            if (PrivateMessageFragment.chatListItems.get(j).getFriendId().equals(friendId)) {
                                ChatListItem chatListItem = new ChatListItem(
                                        userId, false, friendId, friendId, userId, friendName,
                                        friendImageUrl, thumbImageUrlOfFriend, getString(R.string.message),
                                        time, timeStr, "0", sexOfFriend);
                                PrivateMessageFragment.chatListItems.remove(j);
                                PrivateMessageFragment.chatListItems.add(0, chatListItem);
                                // Moving the item from j to index 0 shifts every item before j
                                // down by one. For example, with an offset of 3 and j = 5, the
                                // items at 0..2 move to 1..3, so the offset becomes 4. When j is
                                // below the offset, the count before it stays the same.
                                if (j >= PrivateMessageFragment.listUpdateOffset) {
                                    PrivateMessageFragment.listUpdateOffset++;
                                }
                                if (PrivateMessageFragment.adapter != null) {
                                    PrivateMessageFragment.adapter.notifyDataSetChanged();
                                }
                                ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                chatDatabase.updateChatListItem(chatListItem);
                                return;
                            }
                        }

                        // The friend is not in the in-memory list. An existing stored row is
                        // updated, and otherwise a new one is inserted.
                        if (db.getChatListItemByFriend(PrivateChatActivity.this, friendId).size() > 0) {
                            ChatListItem chatListItem = new ChatListItem(
                                    userId, false, friendId, friendId, userId, friendName,
                                    friendImageUrl, thumbImageUrlOfFriend, getString(R.string.message),
                                    time, timeStr, "0", sexOfFriend);
                            if (PrivateMessageFragment.messageListEmptyState != null) {
                                PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                            }
                            PrivateMessageFragment.chatListItems.add(0, chatListItem);
                            // Both offsets grow because the list gained one item at the front.
                            PrivateMessageFragment.listItemOffset++;
                            PrivateMessageFragment.listUpdateOffset++;
                            if (PrivateMessageFragment.adapter != null) {
                                PrivateMessageFragment.adapter.notifyDataSetChanged();
                            }
                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                            chatDatabase.updateChatListItem(chatListItem);
                        } else {
                            ChatListItem chatListItem = new ChatListItem(
                                    userId, false, friendId, friendId, userId, friendName,
                                    friendImageUrl, thumbImageUrlOfFriend, getString(R.string.message),
                                    time, timeStr, "0", sexOfFriend);
                            if (PrivateMessageFragment.messageListEmptyState != null) {
                                PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                            }
                            PrivateMessageFragment.chatListItems.add(0, chatListItem);
                            PrivateMessageFragment.listItemOffset++;
                            PrivateMessageFragment.listUpdateOffset++;
                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                            chatDatabase.insertChatListItem(chatListItem);
                        }
                    } else {
                        // The GIF id is removed from recents, and from favorites if it is stored
                        // there, and the message is marked failed. When the lookup returns -1 the
                        // array is cloned unchanged. If App.stickerPaths was null it stays null.
                        if (response.code() == 404) {
                            Object[] recentGifs = App.stickerPaths;
                            int index = dc.a_2.c(recentGifs, gif.getId());
                            Object[] withoutGif = null;
                            if (index == -1) {
                                if (recentGifs != null) {
                                    withoutGif = recentGifs.clone();
                                }
                            } else {
                                withoutGif = dc.a_2.e(index, recentGifs);
                            }
                            App.stickerPaths = (String[]) withoutGif;
                            PreferenceStore.putString(PrivateChatActivity.this, "recentGifs", androidx.activity.result.c_2.b(App.stickerPaths));
                            ChatDatabase db = new ChatDatabase(PrivateChatActivity.this);
                            if (db.isGifFavorite(gif.getId())) {
                                db.deleteFavoriteGif(gif.getId());
                            }
                            privateMessage.setMessageStatus(-1);
                            notifyChangeMessageInList(privateMessage);

                            Toast.makeText(PrivateChatActivity.this, getString(R.string.gif_deleted), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 405) {
                            ChatDatabase databaseHelper = new ChatDatabase(PrivateChatActivity.this);
                            if (databaseHelper.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                databaseHelper.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                            }
                            startChatStatus = false;
                            popupWindow = popupDisplay();

                            privateMessage.setMessageStatus(-1);
                            notifyChangeMessageInList(privateMessage);

                            Toast.makeText(PrivateChatActivity.this, getString(R.string.you_has_been_blocked), Toast.LENGTH_SHORT).show();
                            onlineTextView.setVisibility(View.INVISIBLE);
                        } else if (response.code() == 406) {
                            ChatDatabase databaseHelper = new ChatDatabase(PrivateChatActivity.this);
                            // The new ownership status is written to the database as well as set
                            // on the object.
                            gif.setOwnershipStatus(2);
                            databaseHelper.updateGifItemOwnership(gif);

                            privateMessage.setMessageStatus(-1);
                            notifyChangeMessageInList(privateMessage);

                            Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.use_blocked_dss), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 409) {
                            ChatDatabase databaseHelper = new ChatDatabase(PrivateChatActivity.this);
                            if (databaseHelper.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                databaseHelper.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                            }
                            startChatStatus = false;
                            popupWindow = popupDisplay();

                            privateMessage.setMessageStatus(-1);
                            notifyChangeMessageInList(privateMessage);

                            Toast.makeText(PrivateChatActivity.this, getString(R.string.friend_has_been_blocked_you), Toast.LENGTH_SHORT).show();
                            onlineTextView.setVisibility(View.INVISIBLE);
                        } else if (response.code() == 410) {
                            ChatDatabase databaseHelper = new ChatDatabase(PrivateChatActivity.this);
                            if (databaseHelper.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                databaseHelper.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                            }
                            startChatStatus = false;
                            popupWindow = popupDisplay();

                            privateMessage.setMessageStatus(-1);
                            notifyChangeMessageInList(privateMessage);
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.has_been_blocked), Toast.LENGTH_SHORT).show();
                            onlineTextView.setVisibility(View.INVISIBLE);
                            unblockLayout.setVisibility(View.VISIBLE);
                        } else if (response.code() == 413 && response.errorBody() != null) {
                            try {
                                privateMessage.setMessageStatus(-1);
                                notifyChangeMessageInList(privateMessage);

                                ChatDatabase databaseHelper = new ChatDatabase(PrivateChatActivity.this);
                                if (databaseHelper.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                    databaseHelper.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                }

                                startChatStatus = false;
                                popupWindow = popupDisplay();

                                startChatBySpendToken.setVisibility(View.VISIBLE);

                                Gson gson = new Gson();
                                CustomResponseBody customResponseBody = (CustomResponseBody) gson.fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                                startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                                availableToken = customResponseBody.getData().getAvailableToken();
                                if (startChatRequiredToken == 0) {
                                    startChatWithUser(idOfFriend);
                                } else if (startChatRequiredToken > 0) {
                                    // The values are copied into locals before building the dialog
                                    // so the call receives this response's numbers.
                                    int availableTokenValue = availableToken;
                                    int requiredTokenValue = startChatRequiredToken;
                                    String message = getString(R.string.start_chat_text,
                                            startChatRequiredToken
                                    );
                                    bottomDialog = AppUtils.showSpendTokenDialog(PrivateChatActivity.this, AppUtils.pluralize(startChatRequiredToken, message, "coin"), requiredTokenValue, availableTokenValue, "startChat");
                                }
                            } catch (Exception e) {
                                privateMessage.setMessageStatus(-1);
                                notifyChangeMessageInList(privateMessage);

                                e.printStackTrace();
                            }
                        } else if (response.code() == 440 && response.errorBody() != null) {
                            try {
                                privateMessage.setMessageStatus(-1);
                                notifyChangeMessageInList(privateMessage);

                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                JSONObject obj = jsonObject.getJSONObject("data");
                                int requiredToken = obj.getInt("requiredToken");
                                int availableToken = obj.getInt("availableToken");
                                bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(PrivateChatActivity.this, false, 0, requiredToken, availableToken);
                            } catch (Exception e) {
                                privateMessage.setMessageStatus(-1);
                                notifyChangeMessageInList(privateMessage);
                                e.printStackTrace();
                            }
                        } else {
                            privateMessage.setMessageStatus(-1);
                            notifyChangeMessageInList(privateMessage);
                        }
                    }
                } catch (Exception e) {
                    privateMessage.setMessageStatus(-1);
                    notifyChangeMessageInList(privateMessage);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
        return 0;
    }

    @Override
    public void onSpinWheelMaterialButtonClicked() {

    }

}
