package com.galritec.chatomat.activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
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

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import retrofit2.Response;
import app.prefs.PreferenceStore;
import app.util2.AppUtils;
import app.util2.ChatDialogHost;
import app.util2.IdGenerator;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;
import retrofit2.Callback;
import com.google.gson.Gson;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;
import retrofit2.Call;

/**
 * Private chat screen with one friend. It also receives callbacks from the upload progress,
 * message retry, token and material dialogs, voice recording and GIF pickers.
 */
public class PrivateChatActivity extends AppCompatActivity implements
        ChatDialogHost.ProgressListener, PvMessageAdapter.MessageRetryListener, SpendTokenBottomDialog.SpendTokenListener,
        NotEnoughMaterialDialog.MaterialDialogListener, RecordVoiceBottomDialog.RecordVoiceEventListener,
        GifEmojiPagerFactory.GifItemClickListener, CustomBottomSheetView.GifItemClickListener {
    public String imageUrlOfFriend, thumbImageUrlOfFriend;
    public int sexOfFriend;
    public String nameOfFriend;
    public String idOfFriend;
    public TextView onlineTextView;
    public ConstraintLayout unblockLayout;
    public ConstraintLayout startChatBySpendToken;
    /**
     * Static, so a single field is shared by every instance of this activity, and the last one to
     * assign it replaces the others.
     */
    public static RecyclerView pvMessagesRV;
    public List<PrivateMessage> pvMessageList = new ArrayList<>();
    public PvMessageAdapter adapter;
    public SpendTokenBottomDialog bottomDialog, bottomPaFineDialog;
    public PopupWindow popupWindow;
    public boolean startChatStatus = false;
    public int startChatRequiredToken = 0;
    public int availableToken = 0;
    public int sqliteDbOffset = 0;
    public String nativeBannerResponseId = null;
    public ImageView closeNativeAdIV;
    public ViewGroup adContainer;


    public File sendVoiceStorageFilePath;


    /**
     * Requests a native ad into adContainer and shows it. The close icon appears only once the ad
     * opens. Request and display errors are passed to the base callbacks with no further handling
     * here.
     */
    private void showTapsellNativeBanner() {
        AdHolder adHolder = TapsellPlus.createAdHolder(PrivateChatActivity.this, adContainer, R.layout.native_banner_ad_layout);
        TapsellPlus.requestNativeAd(PrivateChatActivity.this, "YOUR_TAPSELL_NATIVE_ZONE_ID", new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                nativeBannerResponseId = tapsellPlusAdModel.getResponseId();
                TapsellPlus.showNativeAd(PrivateChatActivity.this, nativeBannerResponseId, adHolder, new AdShowListener() {

                    @Override
                    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.onOpened(tapsellPlusAdModel);
                        closeNativeAdIV.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                        super.onError(tapsellPlusErrorModel);
                    }

                });
            }

            @Override
            public void error(String s) {
                super.error(s);
            }
        });

    }

    public String standardBannerResponseId = null;

    /**
     * Same request-then-show flow for a 320x50 banner in R.id.tapsell_ad. Errors are ignored.
     */
    private void showTapsellStandardBanner320x50() {
        TapsellPlus.requestStandardBannerAd(PrivateChatActivity.this, "YOUR_TAPSELL_STANDARD_ZONE_ID", TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                standardBannerResponseId = tapsellPlusAdModel.getResponseId();
                TapsellPlus.showStandardBannerAd(PrivateChatActivity.this, standardBannerResponseId, findViewById(R.id.tapsell_ad),
                        new AdShowListener() {

                            @Override
                            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                                super.onOpened(tapsellPlusAdModel);
                            }

                            @Override
                            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                                super.onError(tapsellPlusErrorModel);
                            }

                        });
            }

            @Override
            public void error(@NonNull String s) {

            }
        });
    }


    /**
     * Chooses a smooth scroll to the new message when true and an instant jump otherwise.
     */
    public boolean isScrollInLast = true;

    /**
     * -1 means nothing is marked. Any other value is an index removed from pvMessageList on the
     * next voice send.
     */
    public int pointerPosition = -1;
    /**
     * Sends a recorded voice note. The message appears in the list at once, then the upload reply
     * sets its server id, URL, time and status, or marks it failed.
     */
    private void uploadVoiceMessage(File recordFile, int voiceDuration) {
        String yourId = App.userId;
        String friendId = idOfFriend;
        String yourName = PreferenceStore.getString(this, "name");
        String friendName = nameOfFriend;
        String friendImageUrl = imageUrlOfFriend;
        long timeStamp = new Date().getTime();
        // 24-hour time in the default locale, e.g. 14:05.
        String currentTime = new SimpleDateFormat("HH:mm").format(new Date(timeStamp));
        IdGenerator.Builder builder = new IdGenerator.Builder();
        builder.useDigits = true;
        builder.useLetters = true;
        IdGenerator idGenerator = new IdGenerator(builder);
        // A 12-character id of letters and digits. It keys this message's progress updates until
        // the server's objectId arrives.
        String messageId = idGenerator.generate(12);
        PrivateMessage message = new PrivateMessage(
                messageId, "",
                yourId, friendId, friendId, yourId, yourName, friendName, friendName,
                getString(R.string.new_private_chat_title), timeStamp, currentTime, friendImageUrl, thumbImageUrlOfFriend,
                "", "", "", voiceDuration, 7, 0, 0, "", "", "",
                "", App.userSex, 0);
        // The date entry goes in before the message so it sits above it.
        insertDateOfMessageInList(timeStamp);
        pvMessageList.add(message);
        // pointerPosition is removed only after the new message is appended. Entries before it
        // keep their index and the new message moves back by one. It is reset to -1 so the removal
        // happens once.
        if (pointerPosition != -1) {
            pvMessageList.remove(pointerPosition);
            adapter.notifyItemRemoved(pointerPosition);
            adapter.notifyItemRangeChanged(pointerPosition, pvMessageList.size());

            pointerPosition = -1;
        }

        // Taken after the optional removal, so it is the message's index at that moment. Example:
        // 5 items after the append and pointerPosition 2 gives 4 items, so messagePosition is 3.
        // The failure callback reuses this captured value.
        int messagePosition = pvMessageList.size() - 1;
        adapter.notifyItemInserted(messagePosition);
        if (isScrollInLast)
            pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
        else
            pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);

        hiddenScrollArrow();
        // The request body carries messageId and this activity, which implements
        // ChatDialogHost.ProgressListener, so upload progress can be matched to this message.
        ChatDialogHost requestBody = new ChatDialogHost(messageId, recordFile, "audio/m4a", this);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("privatevoice",
                recordFile.getName(), requestBody);
        ChatService getResponse = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<ResponseBody> call = getResponse.uploadVoice(idOfFriend, fileToUpload);
        call.b(new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Runs before the outcome is checked, and the failure callback makes the same
                // call, so this message's progress display is updated whatever the result.
                adapter.updateProgressBar(messageId, 120);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject object = new JSONObject(response.body().string());
                        String privatePhotoId = object.getString("objectId");
                        String privateFileUrl = object.getString("privateFileUrl");
                        String fileName = AppUtils.getFileName(privateFileUrl);
                        String currentRecordFilePath = sendVoiceStorageFilePath.getPath();
                        // The recording is renamed to the server's file name inside
                        // sendVoiceStorageFilePath. If the rename fails, the media name keeps the
                        // original name so it still matches the file on disk.
                        File audienceFile = new File(currentRecordFilePath, fileName);
                        // The server's time replaces the local timestamp and HH:mm label set when
                        // the message was queued.
                        Long timestamp = object.getLong("time");
                        String chatTime = new SimpleDateFormat("HH:mm").format(new Date(timestamp));
                        message.setTimestamp(timestamp);
                        message.setTime(chatTime);
                        // Status 1 marks a delivered upload; every failure path sets -1.
                        message.setMessageStatus(1);
                        message.setPrivateMediaUrl(privateFileUrl);
                        message.setObjectId(privatePhotoId);
                        boolean success = recordFile.renameTo(audienceFile);
                        if (success) {
                            message.setPrivateMediaName(fileName);
                        } else {
                            message.setPrivateMediaName(recordFile.getName());
                        }

                        notifyChangeMessageInList(message);

                        ChatDatabase db = new ChatDatabase(PrivateChatActivity.this);
                        boolean insertResult = db.insertMessage(message);
                        if (insertResult) {
                            // Counts only rows this screen actually inserted, so it grows only
                            // when insertMessage reports success.
                            sqliteDbOffset++;
                        }

                        // Move this friend's chat to the top of the shared list in
                        // PrivateMessageFragment. If the old index was at or past
                        // listUpdateOffset, moving it to index 0 shifts the items before the
                        // offset down by one, so the offset grows. Example: offset 3, item at 5
                        // moved to 0, then items 0..2 become 1..3 and the offset becomes 4. From
                        // index 1 the count ahead of the offset stays the same.
                        boolean startedNewChat = false;
                        for (int i = 0; i < PrivateMessageFragment.chatListItems.size(); i++) {
                            if (PrivateMessageFragment.chatListItems.get(i).getFriendId().equals(friendId)) {
                                ChatListItem newItem = new ChatListItem(yourId, false, friendId, friendId, yourId, friendName,
                                        friendImageUrl, thumbImageUrlOfFriend,
                                        getString(R.string.new_private_chat_title), timestamp, chatTime, "0",
                                        sexOfFriend);
                                PrivateMessageFragment.chatListItems.remove(i);
                                PrivateMessageFragment.chatListItems.add(0, newItem);
                                if (i >= PrivateMessageFragment.listUpdateOffset) {
                                    PrivateMessageFragment.listUpdateOffset++;
                                }
                                if (PrivateMessageFragment.adapter != null) {
                                    PrivateMessageFragment.adapter.notifyDataSetChanged();
                                }
                                ChatDatabase database = new ChatDatabase(PrivateChatActivity.this);
                                database.updateChatListItem(newItem);
                                startedNewChat = true;
                                break;
                            }
                        }
                        // Friend not in the in-memory list. If the database already has a row, it
                        // is updated; if not, a new row is inserted. Either way the entry goes to
                        // the front, the empty-state view is hidden, and both listItemOffset and
                        // listUpdateOffset grow by one.
                        if (!startedNewChat) {
                            List<ChatListItem> itemList = db.getChatListItemByFriend(PrivateChatActivity.this, friendId);
                            if (itemList.size() > 0) {
                                ChatListItem newItem = new ChatListItem(yourId, false, friendId, friendId, yourId, friendName,
                                        friendImageUrl, thumbImageUrlOfFriend,
                                        getString(R.string.new_private_chat_title), timestamp, chatTime, "0",
                                        sexOfFriend);
                                if (PrivateMessageFragment.messageListEmptyState != null) {
                                    PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                                }
                                PrivateMessageFragment.chatListItems.add(0, newItem);
                                PrivateMessageFragment.listItemOffset++;
                                PrivateMessageFragment.listUpdateOffset++;
                                if (PrivateMessageFragment.adapter != null) {
                                    PrivateMessageFragment.adapter.notifyDataSetChanged();
                                }
                                ChatDatabase database = new ChatDatabase(PrivateChatActivity.this);
                                database.updateChatListItem(newItem);
                            } else {
                                ChatListItem newItem = new ChatListItem(yourId, false, friendId, friendId, yourId, friendName,
                                        friendImageUrl, thumbImageUrlOfFriend,
                                        getString(R.string.new_private_chat_title), timestamp, chatTime, "0",
                                        sexOfFriend);
                                if (PrivateMessageFragment.messageListEmptyState != null) {
                                    PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                                }
                                PrivateMessageFragment.chatListItems.add(0, newItem);
                                PrivateMessageFragment.listItemOffset++;
                                PrivateMessageFragment.listUpdateOffset++;

                                ChatDatabase database = new ChatDatabase(PrivateChatActivity.this);
                                database.insertChatListItem(newItem);
                            }

                        }
                    } else {
                        // Non-success replies are handled by status code. 404, 409 and 410 take
                        // the same steps and differ only in their toast: drop the started-chat
                        // record if one exists, clear startChatStatus, reopen the popup, mark the
                        // message failed and hide the online indicator. Only 410 also shows the
                        // unblock layout.
                        switch (response.code()) {
                            case 404: {
                                ChatDatabase db = new ChatDatabase(PrivateChatActivity.this);
                                if (db.getStartedChatFriendId(PrivateChatActivity.this,
                                        idOfFriend) != null) {
                                    db.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                }
                                startChatStatus = false;
                                popupWindow = popupDisplay();
                                message.setMessageStatus(-1);
                                notifyChangeMessageInList(message);
                                Toast.makeText(PrivateChatActivity.this,
                                        getString(R.string.chat_closed), Toast.LENGTH_SHORT).show();
                                onlineTextView.setVisibility(View.INVISIBLE);
                                break;
                            }
                            case 409: {
                                ChatDatabase db = new ChatDatabase(PrivateChatActivity.this);
                                if (db.getStartedChatFriendId(PrivateChatActivity.this,
                                        idOfFriend) != null) {
                                    db.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                }
                                startChatStatus = false;
                                popupWindow = popupDisplay();


                                message.setMessageStatus(-1);
                                notifyChangeMessageInList(message);
                                Toast.makeText(PrivateChatActivity.this,
                                        getString(R.string.partner_started_new_chat), Toast.LENGTH_SHORT).show();
                                onlineTextView.setVisibility(View.INVISIBLE);
                                break;
                            }
                            case 410: {
                                ChatDatabase db = new ChatDatabase(PrivateChatActivity.this);
                                if (db.getStartedChatFriendId(PrivateChatActivity.this,
                                        idOfFriend) != null) {
                                    db.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                }
                                startChatStatus = false;
                                popupWindow = popupDisplay();


                                message.setMessageStatus(-1);
                                notifyChangeMessageInList(message);
                                Toast.makeText(PrivateChatActivity.this, getString(R.string.user_blocked),
                                        Toast.LENGTH_SHORT).show();
                                onlineTextView.setVisibility(View.INVISIBLE);
                                unblockLayout.setVisibility(View.VISIBLE);
                                break;
                            }
                            case 411: {
                                try {
                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);
                                    // 411 shows the server's "message" text. If the body can't be
                                    // parsed, the message is still marked failed.
                                    JSONObject error = new JSONObject(response.errorBody().string());
                                    String errorMessage = error.getString("message");
                                    Toast.makeText(PrivateChatActivity.this, errorMessage, Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);
                                    e.printStackTrace();
                                }
                                break;
                            }
                            // 438 shows the suspension form of the dialog (true) with the ban time
                            // left, the fine and the user's tokens. Without an error body the
                            // message is only marked failed.
                            case 438: {
                                if (response.errorBody() != null) {
                                    try {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        JSONObject error = new JSONObject(response.errorBody().string());
                                        JSONObject data = error.getJSONObject("data");
                                        long remainingBanTime = data.getLong("remainingBanTime");
                                        int userFine = data.getInt("userFine");
                                        // This local shadows the availableToken field, so the
                                        // field is left unchanged. The value only feeds the
                                        // dialog.
                                        int availableToken = data.getInt("availableToken");
                                        bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(PrivateChatActivity.this, true,
                                                remainingBanTime, userFine, availableToken);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);
                                }
                                break;
                            }
                            // 440 shows the same dialog in its fine form: false, no ban time, and
                            // requiredToken in the fine slot.
                            case 440: {
                                if (response.errorBody() != null) {
                                    try {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        JSONObject error = new JSONObject(response.errorBody().string());
                                        JSONObject data = error.getJSONObject("data");
                                        int requiredToken = data.getInt("requiredToken");
                                        int availableToken = data.getInt("availableToken");
                                        bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(PrivateChatActivity.this, false,
                                                0L, requiredToken, availableToken);

                                    } catch (Exception e) {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        e.printStackTrace();
                                    }
                                } else {
                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);
                                }
                                break;
                            }
                            // For 413 the chat has to be started again. A required token count of
                            // 0 starts it at once, a positive count asks through the spend-token
                            // dialog tagged "startChat", and a negative count does nothing more.
                            // Unlike 438 and 440, this case stores the counts in the activity's
                            // fields.
                            case 413:
                                if (response.errorBody() != null) {
                                    try {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        ChatDatabase db = new ChatDatabase(PrivateChatActivity.this);
                                        if (db.getStartedChatFriendId(PrivateChatActivity.this,
                                                idOfFriend) != null) {
                                            db.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                        }
                                        startChatStatus = false;
                                        popupWindow = popupDisplay();
                                        startChatBySpendToken.setVisibility(View.VISIBLE);
                                        CustomResponseBody customResponseBody = (CustomResponseBody)
                                                new Gson().c(response.errorBody().charStream());
                                        startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                                        availableToken = customResponseBody.getData().getAvailableToken();
                                        if (startChatRequiredToken == 0) {
                                            startChatWithUser(idOfFriend);
                                        } else if (startChatRequiredToken > 0) {
                                            int avaToken = availableToken;
                                            String startChatString = getString(R.string.spend_token_start_chat_title, startChatRequiredToken);
                                            String question = AppUtils.pluralize(startChatRequiredToken, startChatString, "coin");
                                            bottomDialog = AppUtils.showSpendTokenDialog(PrivateChatActivity.this,
                                                    question, startChatRequiredToken, avaToken, "startChat");
                                        }
                                    } catch (Exception e) {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        e.printStackTrace();
                                    }
                                } else {
                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);
                                }
                                break;
                            default: {
                                message.setMessageStatus(-1);
                                notifyChangeMessageInList(message);
                            }
                        }

                    }
                } catch (Exception e) {
                    message.setMessageStatus(-1);
                    notifyChangeMessageInList(message);
                    e.printStackTrace();
                }

            }

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
                adapter.updateProgressBar(messageId, 120);
                message.setMessageStatus(-1);
                adapter.notifyItemChanged(messagePosition);
                onlineTextView.setVisibility(View.INVISIBLE);
                SmallPrimaryDialog smallPrimaryDialog = new SmallPrimaryDialog();
                smallPrimaryDialog.setDialogTypeIcon(R.drawable.tokeno_small_icon)
                        .setTitle(getString(R.string.body_of_dialog_system_error))
                        .setDescription(getString(R.string.no_connection_dialog_message))
                        .setFillSecondaryButton(getString(R.string.title_of_dialog_confirm),
                                view1 -> smallPrimaryDialog.dismiss());
                smallPrimaryDialog.show(getSupportFragmentManager(), null);
            }


        });
    }



    public void backButtonClicked(View view) {
        finish();
    }



    /**
     * Blocks the friend. On success the started-chat record is dropped if present, startChatStatus
     * is cleared and the unblock layout is shown. 405 and 406 only show a toast. 404 closes the
     * chat without showing the unblock layout. Other codes, exceptions and transport failures
     * share one generic toast.
     */
    public void banUser() {
        ChatService getResponse = RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class);
        Call<ResponseBody> call = getResponse.blockUser(idOfFriend);
        call.b(new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        ChatDatabase db = new ChatDatabase(PrivateChatActivity.this);
                        if (db.getStartedChatFriendId(PrivateChatActivity.this,
                                idOfFriend) != null) {
                            db.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                        }
                        startChatStatus = false;
                        popupWindow = popupDisplay();
                        unblockLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(PrivateChatActivity.this, getString(R.string.user_banned), Toast.LENGTH_SHORT).show();

                    } else {
                        switch (response.code()) {
                            case 405:
                                Toast.makeText(PrivateChatActivity.this, getString(R.string.user_both_bans), Toast.LENGTH_SHORT).show();
                                break;
                            case 406:
                                Toast.makeText(PrivateChatActivity.this, getString(R.string.user_already_banned), Toast.LENGTH_SHORT).show();
                                break;
                            case 404: {
                                ChatDatabase db = new ChatDatabase(PrivateChatActivity.this);
                                if (db.getStartedChatFriendId(PrivateChatActivity.this,
                                        idOfFriend) != null) {
                                    db.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                }
                                startChatStatus = false;
                                popupWindow = popupDisplay();
                                Toast.makeText(PrivateChatActivity.this,
                                        getString(R.string.chat_closed), Toast.LENGTH_SHORT).show();
                                break;
                            }
                            default:
                                Toast.makeText(PrivateChatActivity.this, getString(R.string.drawable_back_button), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(PrivateChatActivity.this, getString(R.string.drawable_back_button), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public final void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(PrivateChatActivity.this, getString(R.string.drawable_back_button), Toast.LENGTH_SHORT).show();
            }

        });
    }

}
