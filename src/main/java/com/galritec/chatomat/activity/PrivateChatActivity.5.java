package com.galritec.chatomat.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.adivery.sdk.AdiveryBannerAdView;
import com.aghajari.emojiview.listener.PopupListener;
import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPager;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.bumptech.glide.Glide;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import app.prefs.PreferenceStore;
import app.util2.AppUtils;
import app.util2.ChatDialogHost;
import app.util2.IdGenerator;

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
import retrofit2.Response;

public class PrivateChatActivity extends AppCompatActivity implements ChatDialogHost.ProgressListener,
        PvMessageAdapter.MessageRetryListener, SpendTokenBottomDialog.SpendTokenListener,
        NotEnoughMaterialDialog.MaterialDialogListener, RecordVoiceBottomDialog.RecordVoiceEventListener,
        GifEmojiPagerFactory.GifItemClickListener, CustomBottomSheetView.BottomSheetListener {

    public static RecyclerView pvMessagesRV;
    public FrameLayout arrowDownIV;
    public boolean isScrollInLast = true;
    public SpendTokenBottomDialog bottomDialog;
    public ConstraintLayout startChatBySpendToken;
    public boolean startChatStatus = false;
    public SpendTokenBottomDialog bottomPaFineDialog;
    public int startChatRequiredToken = 0;
    public int availableToken = 0;
    public AXEmojiPopupLayout emojiPopupLayout;
    public ImageView emojiButton;
    public AXEmojiEditText messageET;
    private boolean emojiKeyboardIsShowing = false;
    public PopupWindow popupWindow;
    public int pointerPosition = -1;
    public AdView admobeBanner;
    public AdiveryBannerAdView adiveryStandardBanner;
    public ImageView dedicatedStandardBanner;
    public String bannerId;
    public String destinationLink;
    public PvMessageAdapter adapter;
    public String idOfFriend;
    public String imageUrlOfFriend;
    public String nameOfFriend;
    public TextView onlineTextView;
    public File sendImageStorageFilePath;
    public int sexOfFriend;
    public String thumbImageUrlOfFriend;
    public ConstraintLayout unblockLayout;
    public List<PrivateMessage> pvMessageList = new ArrayList<>();
    public int sqliteDbOffset = 0;

    /**
     * Shows the image message locally first, then uploads it and updates or fails that same
     * message object from the response. Requires adapter, pvMessagesRV, sendImageStorageFilePath
     * and the views used in the callbacks to be set before it is called.
     */
    private void sendUploadRequest(
            final File mediaStorageFile,
            final String mimeTypeSubType,
            final String tempMediaFileName
    ) {
        final String fromId = App.userId;
        final String toId = idOfFriend;
        final String fromName = PreferenceStore.getString(this, "name");
        final String toName = nameOfFriend;
        final String toImageUrl = imageUrlOfFriend;
        final long timestamp = new Date().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        final String time = sdf.format(new Date(timestamp));
        // A 12-character id of letters and digits ties this message to its upload progress and to
        // adapter.updateProgressBar, before the server assigns an objectId.
        IdGenerator.Builder idBuilder = new IdGenerator.Builder();
        idBuilder.useDigits = true;
        idBuilder.useLetters = true;
        final String uniqueMessageId = new IdGenerator(idBuilder).generate(12);
        // The file name is the temp name plus the subtype, e.g. "tmp123" and "jpeg" give
        // "tmp123.jpeg". The upload part below uses the same name.
        final PrivateMessage message = new PrivateMessage(
                uniqueMessageId,
                "",
                fromId, toId, toId, fromId,
                fromName, toName, toName,
                getString(R.string.default_pv_message), timestamp,
                time, toImageUrl, thumbImageUrlOfFriend,
                tempMediaFileName + "." + mimeTypeSubType,
                "", "", 0, 2,
                0, 0, "", "", "", "",
                App.userSex,
                0
        );
        // Runs before the add, so anything it appends to pvMessageList comes ahead of the new
        // message.
        insertDateOfMessageInList(timestamp);
        pvMessageList.add(message);
        // The pointer entry is removed after the add, so the new message moves up one slot.
        // Example: 10 items, add makes 11, removing the pointer at 4 leaves 10, with the new
        // message at 9. That is why itemPosition is read only after the removal.
        if (pointerPosition != -1) {
            pvMessageList.remove(pointerPosition);
            adapter.notifyItemRemoved(pointerPosition);
            adapter.notifyItemRangeChanged(pointerPosition, pvMessageList.size());
            pointerPosition = -1;
        }
        final int itemPosition = pvMessageList.size() - 1;
        adapter.notifyItemInserted(itemPosition);
        // Animates only when the user was already at the bottom. Otherwise it jumps, so a long
        // list is not scrolled through visibly.
        if (isScrollInLast) {
            pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
        } else {
            pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);
        }
        hiddenScrollArrow();

        // The host gets the full MIME type, e.g. "image/jpeg", and the message id so progress can
        // be routed to the right row.
        ChatDialogHost chatDialogHost =
                new ChatDialogHost(uniqueMessageId, mediaStorageFile, "image/" + mimeTypeSubType, this);

        final MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData(
                "privateimage",
                tempMediaFileName + "." + mimeTypeSubType,
                chatDialogHost
        );

        RetrofitProvider.getRetrofit(this).create(ChatService.class)
                .uploadPrivateImage(idOfFriend, fileToUpload)
                .b(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> apiResponse) {
                        try {
                            // Progress is set to 120 on every response, success or error, before
                            // the body is looked at.
                            adapter.updateProgressBar(uniqueMessageId, 120);
                            // A successful response with a null body changes nothing: the message
                            // keeps its local state.
                            if (apiResponse.isSuccessful()) {
                                if (apiResponse.body() != null) {
                                    JSONObject data = new JSONObject(apiResponse.body().string());
                                    final String receivedId = data.getString("objectId");
                                    final String privateMediaUrl = data.getString("privateFileUrl");
                                    final String privateThumbImageUrl = data.getString("privateThumbImageUrl");
                                    String mediaName = AppUtils.getFileName(privateMediaUrl);
                                    File newMediaStorageFile = new File(sendImageStorageFilePath.getPath(), mediaName);
                                    // The server time replaces the local send time, so list order
                                    // and the shown "HH:mm" follow the server clock.
                                    final Long timestamp = data.getLong("time");
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                    final String time = sdf.format(new Date(timestamp));
                                    message.setTimestamp(timestamp);
                                    message.setTime(time);
                                    message.setMessageStatus(1);
                                    message.setPrivateMediaUrl(privateMediaUrl);
                                    message.setPrivateThumbImageUrl(privateThumbImageUrl);
                                    message.setObjectId(receivedId);

                                    // The local file is renamed to match the server file name. If
                                    // the rename fails, the message keeps the old name, so it
                                    // still points at a file that exists.
                                    if (mediaStorageFile.renameTo(newMediaStorageFile)) {
                                        message.setPrivateMediaName(mediaName);
                                    } else {
                                        message.setPrivateMediaName(mediaStorageFile.getName());
                                    }

                                    notifyChangeMessageInList(message);

                                    final ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                    // The offset advances only when the row was really inserted,
                                    // so later database paging does not skip a message.
                                    boolean isInsert = chatDatabase.insertMessage(message);
                                    if (isInsert) {
                                        sqliteDbOffset += 1;
                                    }

                                    // The first matching chat entry is moved to the top of the
                                    // in-memory list, its database row is updated, and the
                                    // callback returns. The two branches below then never run for
                                    // a chat already in memory.
                                    for (int i = 0; i < PrivateMessageFragment.chatListItems.size(); i++) {
                                        if (PrivateMessageFragment.chatListItems.get(i).getFriendId().equals(toId)) {
                                            ChatListItem chatListItemModel = new ChatListItem(
                                                    fromId, false, toId, toId, fromId,
                                                    toName, toImageUrl, thumbImageUrlOfFriend,
                                                    getString(R.string.default_pv_message), timestamp,
                                                    time, "0", sexOfFriend
                                            );
                                            PrivateMessageFragment.chatListItems.remove(i);
                                            PrivateMessageFragment.chatListItems.add(0, chatListItemModel);
                                            // Moving item i to the front shifts every entry before
                                            // it down one. Example: offset 5, item at 7 moved to
                                            // 0, so items 0 to 4 become 1 to 5 and the offset
                                            // becomes 6. If i was already below the offset, the
                                            // count does not change.
                                            if (i >= PrivateMessageFragment.listUpdateOffset) {
                                                PrivateMessageFragment.listUpdateOffset += 1;
                                            }
                                            if (PrivateMessageFragment.adapter != null) {
                                                PrivateMessageFragment.adapter.notifyDataSetChanged();
                                            }
                                            new ChatDatabase(PrivateChatActivity.this)
                                                    .updateChatListItem(chatListItemModel);
                                            return;
                                        }
                                    }
                                    // The chat is not in the in-memory list. If the database
                                    // already has it, the row is updated; otherwise a new row is
                                    // inserted. Either way the entry goes to the top and both
                                    // offsets grow by one.
                                    if (chatDatabase.getChatListItemByFriend(PrivateChatActivity.this, toId).size() > 0) {
                                        ChatListItem chatListItemModel = new ChatListItem(
                                                fromId, false, toId, toId, fromId,
                                                toName, toImageUrl, thumbImageUrlOfFriend,
                                                getString(R.string.default_pv_message), timestamp,
                                                time, "0", sexOfFriend
                                        );
                                        if (PrivateMessageFragment.messageListEmptyState != null) {
                                            PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                                        }
                                        PrivateMessageFragment.chatListItems.add(0, chatListItemModel);
                                        PrivateMessageFragment.listItemOffset += 1;
                                        PrivateMessageFragment.listUpdateOffset += 1;
                                        if (PrivateMessageFragment.adapter != null) {
                                            PrivateMessageFragment.adapter.notifyDataSetChanged();
                                        }
                                        new ChatDatabase(PrivateChatActivity.this)
                                                .updateChatListItem(chatListItemModel);
                                    } else {
                                        ChatListItem chatListItemModel = new ChatListItem(
                                                fromId, false, toId, toId, fromId,
                                                toName, toImageUrl, thumbImageUrlOfFriend,
                                                getString(R.string.default_pv_message), timestamp,
                                                time, "0", sexOfFriend
                                        );
                                        if (PrivateMessageFragment.messageListEmptyState != null) {
                                            PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                                        }
                                        PrivateMessageFragment.chatListItems.add(0, chatListItemModel);
                                        PrivateMessageFragment.listItemOffset += 1;
                                        PrivateMessageFragment.listUpdateOffset += 1;
                                        new ChatDatabase(PrivateChatActivity.this)
                                                .insertChatListItem(chatListItemModel);
                                    }
                                }
                            } else {
                                // Each known error code marks the message failed (-1). Only 404,
                                // 409 and 410 also drop the stored started chat, reset
                                // startChatStatus and reopen the popup.
                                int errorCode = apiResponse.code();
                                if (errorCode == 404) {
                                    final ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                    if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                        chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                    }
                                    startChatStatus = false;
                                    popupWindow = popupDisplay();
                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);
                                    Toast.makeText(
                                            PrivateChatActivity.this,
                                            PrivateChatActivity.this.getString(R.string.user_not_found_error),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                    onlineTextView.setVisibility(View.INVISIBLE);
                                } else if (errorCode == 409) {
                                    final ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                    if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                        chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                    }
                                    startChatStatus = false;
                                    popupWindow = popupDisplay();
                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);
                                    Toast.makeText(
                                            PrivateChatActivity.this,
                                            PrivateChatActivity.this.getString(R.string.conflict_error),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                    onlineTextView.setVisibility(View.INVISIBLE);
                                } else if (errorCode == 410) {
                                    final ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                    if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                        chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                    }
                                    startChatStatus = false;
                                    popupWindow = popupDisplay();
                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);
                                    Toast.makeText(
                                            PrivateChatActivity.this,
                                            PrivateChatActivity.this.getString(R.string.blocked_user_error),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                    onlineTextView.setVisibility(View.INVISIBLE);
                                    // Only the 410 branch shows the unblock layout, in addition to
                                    // the common started-chat reset.
                                    unblockLayout.setVisibility(View.VISIBLE);
                                } else if (errorCode == 411) {
                                    try {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        // The toast text comes from the "message" field of the
                                        // error body. If that body is missing or unparsable, the
                                        // message is still marked failed, because that happens
                                        // first.
                                        JSONObject data = new JSONObject(apiResponse.errorBody().string());
                                        String errorMessage = data.getString("message");
                                        Toast.makeText(PrivateChatActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                } else if (errorCode == 438 && apiResponse.errorBody() != null) {
                                    try {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        JSONObject respJson = new JSONObject(apiResponse.errorBody().string());
                                        JSONObject data = respJson.getJSONObject("data");
                                        long remainingBanTime = data.getLong("remainingBanTime");
                                        int userFine = data.getInt("userFine");
                                        int availableToken = data.getInt("availableToken");
                                        // true with a ban time requests the suspension form of the
                                        // dialog. The 440 branch below passes false and 0 for the
                                        // ban time, with the required tokens in place of the fine.
                                        bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(
                                                PrivateChatActivity.this, true, remainingBanTime, userFine, availableToken
                                        );
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                } else if (errorCode == 440 && apiResponse.errorBody() != null) {
                                    try {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        JSONObject respJson = new JSONObject(apiResponse.errorBody().string());
                                        JSONObject data = respJson.getJSONObject("data");
                                        int requiredToken = data.getInt("requiredToken");
                                        int availableToken = data.getInt("availableToken");
                                        bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(
                                                PrivateChatActivity.this, false, 0L, requiredToken, availableToken
                                        );
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                } else if (errorCode == 413 && apiResponse.errorBody() != null) {
                                    try {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        final ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                        if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                            chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                        }
                                        startChatStatus = false;
                                        popupWindow = popupDisplay();
                                        startChatBySpendToken.setVisibility(View.VISIBLE);
                                        // Unlike the other branches, this body is parsed into
                                        // CustomResponseBody, and the values are stored in fields
                                        // for later use by the spend-token flow.
                                        CustomResponseBody model = (CustomResponseBody) new Gson().fromJson(apiResponse.errorBody().charStream(), CustomResponseBody.class);
                                        startChatRequiredToken = model.getData().getRequiredToken();
                                        availableToken = model.getData().getAvailableToken();
                                        // Zero required tokens starts the chat at once. A positive
                                        // amount asks the user to spend tokens first. A negative
                                        // amount does neither.
                                        if (startChatRequiredToken == 0) {
                                            startChatWithUser(idOfFriend);
                                        } else if (startChatRequiredToken > 0) {
                                            int mAvailableToken = availableToken;
                                            String bodyContent = getString(R.string.spend_token_dialog_body, startChatRequiredToken);
                                            String bottomMessage = AppUtils.pluralize(startChatRequiredToken, bodyContent, "coin");
                                            bottomDialog = AppUtils.showSpendTokenDialog(
                                                    PrivateChatActivity.this, bottomMessage, startChatRequiredToken, mAvailableToken, "startChat"
                                            );
                                        }
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                } else {
                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);
                                }
                            }
                        } catch (Exception exp) {
                            message.setMessageStatus(-1);
                            notifyChangeMessageInList(message);
                            exp.printStackTrace();
                        }
                    }

                    // Network-level failure, when no HTTP response arrived. The row is refreshed
                    // by the position saved at send time rather than by looking up the message.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        adapter.updateProgressBar(uniqueMessageId, 120);
                        message.setMessageStatus(-1);
                        adapter.notifyItemChanged(itemPosition);
                        onlineTextView.setVisibility(View.INVISIBLE);
                        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                        dialog.setDialogTypeIcon(R.drawable.ic_warning_triangle)
                                .setTitle(getString(R.string.server_error))
                                .setDescription(getString(R.string.server_error_description))
                                .setFillSecondaryButton(getString(R.string.okay_message), v -> dialog.dismiss());
                        dialog.show(getSupportFragmentManager(), null);
                    }
                });
    }

    // Tracks whether the list is scrolled to its end and shows the scroll-down arrow when it is not
    private void setIsScrollInLast() {
        pvMessagesRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrollInLast = !pvMessagesRV.canScrollVertically(1);
                    if (pvMessagesRV.canScrollVertically(1)) {
                        isScrollInLast = false;
                        // The arrow slides back only if it is currently moved off to the side, so
                        // repeated scroll events do not restart the animation.
                        if (arrowDownIV.getTranslationX() > 0) {
                            arrowDownIV.animate()
                                    .translationX(0)
                                    .alpha(1.0f)
                                    .setDuration(150);
                        }
                    } else {
                        hiddenScrollArrow();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dX, int dY) {
                super.onScrolled(recyclerView, dX, dY);
                // Any upward movement clears the flag at once, without waiting for the scroll
                // state to change.
                if (dY < 0) {
                    isScrollInLast = false;
                }
            }
        });
    }

    /**
     * Creates the emoji pager for messageET and keeps emojiButton's icon in step with whether the
     * emoji popup is showing.
     */
    private void setUpEmojiPopup() {
        final AXEmojiPager emojiPager;
        GifEmojiPagerFactory factory = new GifEmojiPagerFactory(this);
        GifEmojiPagerFactory.applyColorScheme(this, true);
        emojiPager = factory.createEmojiPager(this, messageET, true);
        emojiPopupLayout.initPopupView(emojiPager);
        emojiPopupLayout.openKeyboard();
        // Tapping the text field runs the same call used right after setup.
        messageET.setOnClickListener(v -> emojiPopupLayout.openKeyboard());
        emojiPopupLayout.setPopupListener(new PopupListener() {
            public void onKeyboardOpened(int height) {
                updateEmojiButton(false);
            }

            public void onShow() {
                updateEmojiButton(true);
            }

            public void onKeyboardClosed() {
                updateEmojiButton(emojiPopupLayout.isShowing());
            }

            public void onViewHeightChanged(int height) {
            }

            public void onDismiss() {
                updateEmojiButton(false);
            }

            private void updateEmojiButton(boolean showing) {
                // The icon is changed only when the state really flips, so repeated callbacks with
                // the same state do nothing.
                if (emojiKeyboardIsShowing == showing) {
                    return;
                }
                emojiKeyboardIsShowing = showing;
                int icon = showing ? R.drawable.ic_keyboard_cute : R.drawable.ic_keyboard_glad;
                emojiButton.setImageResource(icon);
            }
        });
    }

    private void showAdiveryStandardBanner320x50() {
        adiveryStandardBanner.setBannerAdListener(new AdiveryStandardBannerListener());
        adiveryStandardBanner.loadAd();
    }

    /**
     * The AdMob banner stays hidden until an ad loads. If loading fails, it falls back to
     * showTapsellStandardBanner320x50.
     */
    private void showAdmobeBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobeBanner.loadAd(adRequest);
        admobeBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                admobeBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                showTapsellStandardBanner320x50();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdImpression() {
            }
        });
    }

    /**
     * Loads the app's own 320x50 banner. bannerId and destinationLink are kept in fields alongside
     * the shown image. A failed request leaves the banner as it was.
     */
    private void showDedicatedStandardBanner320x50() {
        RetrofitProvider.getRetrofit(this).create(ChatService.class)
                .getStandardBanner320x50()
                .b(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> apiResponse) {
                        try {
                            if (apiResponse.isSuccessful()) {
                                if (apiResponse.body() != null) {
                                    // The banner view is made visible before parsing, so it shows
                                    // even if a field below is missing and the image is never
                                    // loaded.
                                    dedicatedStandardBanner.setVisibility(View.VISIBLE);
                                    JSONObject data = new JSONObject(apiResponse.body().string());
                                    final String imageUrl = data.getString("imageUrl");
                                    bannerId = data.getString("_id");
                                    destinationLink = data.getString("link");
                                    // The response can arrive after the activity has finished.
                                    // Image loading is skipped then, since loading into a
                                    // destroyed activity throws.
                                    if (AppUtils.isActivityAlive(PrivateChatActivity.this)) {
                                        Glide.b(PrivateChatActivity.this)
                                                .c(PrivateChatActivity.this)
                                                .f(imageUrl)
                                                .z(dedicatedStandardBanner);
                                    }
                                }
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

}
