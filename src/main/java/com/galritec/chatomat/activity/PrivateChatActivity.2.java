package com.galritec.chatomat.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.adivery.sdk.AdiveryBannerAdView;
import com.aghajari.emojiview.view.AXEmojiEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.app.SpeedyLinearLayoutManager;
import com.galritec.chatomat.dialog.CustomBottomSheetView;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.ChatListItem;
import com.galritec.chatomat.model.CustomResponseBody;
import com.galritec.chatomat.model.FriendAndBlockedStatus;
import com.galritec.chatomat.model.Gif;
import com.galritec.chatomat.model.PrivateMessage;
import com.google.android.gms.ads.AdView;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import app.dispatch.PrivateChatOpenTask;
import app.util2.AppUtils;
import app.util2.ChatDialogHost;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for one private conversation. It loads stored messages, fetches the friend's profile and
 * friendship state, and handles sending and answering friend requests.
 */
public class PrivateChatActivity extends AppCompatActivity implements ChatDialogHost.ProgressListener, PvMessageAdapter.MessageRetryListener, SpendTokenBottomDialog.SpendTokenListener, NotEnoughMaterialDialog.MaterialDialogListener, RecordVoiceBottomDialog.RecordVoiceEventListener, com.galritec.chatomat.keyboard.GifKeyboard.GifItemClickListener, CustomBottomSheetView.GifItemClickListener {
    public ImageView profileIV,
            verifyStatusIv,
            closeNativeAdIV,
            moreMenu,
            dedicatedStandardBanner;
    public TextView profileTV,
            onlineTextView;
    /**
     * Static, so it is shared by every instance, and the most recently created screen's list
     * replaces any earlier one.
     */
    public static RecyclerView pvMessagesRV;
    public String nameOfFriend,
            idOfFriend,
            socketIdOfFriend = null,
            imageUrlOfFriend,
            thumbImageUrlOfFriend;
    /**
     * 1 is the initial friendship value until the server answers. getFriendInfo() uses 3 and 4 and
     * an accepted request sets 2.
     */
    public int friendshipStatus = 1,
            sexOfFriend;
    public View friendRequestSendView,
            friendRequestReceivedView;
    public Button acceptRequestBtn,
            deniedRequestBtn;
    public ImageView closeFriendRequestReceivedView;
    public ProgressBar FriendRequestReceivedPb;
    public boolean startChatStatus = false;
    /**
     * Text rather than a number because "+9" is also a valid value.
     */
    public String messageCount = "0";
    public boolean userVerified = false;
    /**
     * -1 in pointerPosition means no bookmark position has been found.
     */
    public int startChatRequiredToken = 0,
            availableToken = 0,
            pointerPosition = -1;
    public AXEmojiEditText messageET;
    public List<PrivateMessage> pvMessageList = new ArrayList<>();
    public PvMessageAdapter adapter;
    public ConstraintLayout startChatBySpendToken,
            cantSendMessageView,
            unblockLayout;
    public PopupWindow popupWindow;
    public SpeedyLinearLayoutManager linearLayoutManager;
    public AdiveryBannerAdView adiveryStandardBanner;
    public ViewGroup tapsellStandardBanner,
            adContainer;
    public AdView admobeBanner;

    private void friendRequest() {
        //send friend request to server
        ChatService chatService = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<ResponseBody> friendRequestCall = chatService.sendFriendRequest(idOfFriend);
        friendRequestCall.b(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        if (friendRequestReceivedView.getVisibility() == View.VISIBLE)
                            AppUtils.hideWithAnimation(PrivateChatActivity.this, friendRequestReceivedView);
                        AppUtils.showWithAnimation(PrivateChatActivity.this, friendRequestSendView, R.anim.fade_in);
                        hideBanner();
                    } else {
                        if (response.code() == 404)
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.This_user_didnt_exist), Toast.LENGTH_SHORT).show();
                        else if (response.code() == 405)
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.toomanyrequest), Toast.LENGTH_SHORT).show();
                        else if (response.code() == 406 && response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                int status = jsonObject.getJSONObject("data").getInt("status");
                                if (status == 1) {
                                    if (friendRequestReceivedView.getVisibility() == View.VISIBLE)
                                        AppUtils.hideWithAnimation(PrivateChatActivity.this, friendRequestReceivedView);
                                    AppUtils.showWithAnimation(PrivateChatActivity.this, friendRequestSendView, R.anim.fade_in);
                                    hideBanner();
                                    Toast.makeText(PrivateChatActivity.this, getString(R.string.youVeSentAFriendRequestBefore), Toast.LENGTH_SHORT).show();
                                } else if (status == 2) {
                                    SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                                    dialog.setDialogTypeIcon(R.drawable.friends_icon)
                                            .setTitle(getString(R.string.IsAlreadyYourFriend))
                                            .setDescription(getString(R.string.goToFriendsList))
                                            .setPrimaryButton(getString(R.string.goToFriends), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            }).setFillSecondaryButton(getString(R.string.No), v -> dialog.dismiss());
                                    dialog.show(getSupportFragmentManager(), null);
                                } else if (status == 3)
                                    Toast.makeText(PrivateChatActivity.this, getString(R.string.blockedAFriendRequest), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(PrivateChatActivity.this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 409)
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.this_user_is_a_friend_with_you), Toast.LENGTH_SHORT).show();
                        else if (response.code() == 410 && response.errorBody() != null) {
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.upgradeYourStatus), Toast.LENGTH_SHORT).show();
                            unblockLayout.setVisibility(View.VISIBLE);
                            CustomResponseBody customResponseBody = (CustomResponseBody) new Gson().fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                            startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                            availableToken = customResponseBody.getData().getAvailableToken();
                        } else if (response.code() == 413)
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.you_have_sent_a_request_to_this_user_before), Toast.LENGTH_SHORT).show();
                        else if (response.code() == 500)
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(PrivateChatActivity.this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppToastUtils.showToast(PrivateChatActivity.this, R.string.NoInternetAccess, PrivateChatActivity.this, 0);
            }
        });
    }

    void friendRequestResponse(int status) {
        //answer a received friend request on the server
        JsonObject params = new JsonObject();
        params.addProperty("requesterId", idOfFriend);
        params.addProperty("status", status);
        ChatService chatService = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<ResponseBody> applyCall = chatService.applyFriendRequest(params);
        applyCall.b(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The controls are re-enabled and the progress bar hidden before the result is
                // examined, in both callbacks, so the request view is never left locked whatever
                // the outcome.
                acceptRequestBtn.setEnabled(true);
                deniedRequestBtn.setEnabled(true);
                closeFriendRequestReceivedView.setClickable(true);
                FriendRequestReceivedPb.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // A successful body must carry "objectId" and "time". Both go into the
                        // feed entry added to the chat, and a missing key falls through to the
                        // unknown-error toast.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String insertedRowId = jsonObject.getString("objectId");
                        Long queueTime = jsonObject.getLong("time");
                        // status 1 accepts. Only then does friendshipStatus become 2 and the popup
                        // get rebuilt, so the menu matches the new friendship. Any other status is
                        // recorded as a rejection.
                        if (status == 1) {
                            friendshipStatus = 2;
                            popupWindow = popupDisplay();
                            addFeedInChat(insertedRowId, getString(R.string.friendRequestAccepted), queueTime);
                        } else
                            addFeedInChat(insertedRowId, getString(R.string.friendRequestRejected), queueTime);
                        AppUtils.hideWithAnimation(PrivateChatActivity.this, friendRequestReceivedView);
                    } else {
                        if (response.code() == 404) {
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.there_isn_any_friend_request_from_you), Toast.LENGTH_SHORT).show();
                            AppUtils.hideWithAnimation(PrivateChatActivity.this, friendRequestReceivedView);
                        } else if (response.code() == 422 && response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                String errorMessage = jsonObject.getJSONObject("data").getString("msg");
                                Toast.makeText(PrivateChatActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 500)
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(PrivateChatActivity.this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                acceptRequestBtn.setEnabled(true);
                deniedRequestBtn.setEnabled(true);
                closeFriendRequestReceivedView.setClickable(true);
                FriendRequestReceivedPb.setVisibility(View.GONE);
                AppToastUtils.showToast(PrivateChatActivity.this, R.string.NoInternetAccess, PrivateChatActivity.this, 0);
            }
        });
    }

    /**
     * Reads in 1024-byte chunks until end of stream. An empty stream yields an empty array. The
     * stream is not closed here, so closing stays with the caller.
     */
    private byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    private void getFriendInfo() {
        try {
            ChatService chatService = RetrofitProvider.getRetrofit(this).create(ChatService.class);
            Call<FriendAndBlockedStatus> friendCall = chatService.getFriendInformation(idOfFriend);
            friendCall.b(new Callback<FriendAndBlockedStatus>() {
                @Override
                public void onResponse(Call<FriendAndBlockedStatus> call, Response<FriendAndBlockedStatus> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // remember the friend's unique id
                        ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                        long uniqueId = response.body().getFriendInfo().getUniqueId();
                        SQLiteDatabase writableDatabase = chatDatabase.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("FRIENDID", idOfFriend);
                        values.put("UNIQUEID", uniqueId);
                        writableDatabase.insert("USERSUNIQUEID_TABLE", null, values);
                        // Blocked status 2 discards any draft and shows the unblock layout.
                        if (response.body().getBlockedStatus() == 2) {
                            messageET.getText().clear();
                            unblockLayout.setVisibility(View.VISIBLE);
                        }
                        // The friendship status must be set before popupDisplay() below, which is
                        // rebuilt from it. 3 shows the sent-request view and 4 the
                        // received-request view; both hide the banners.
                        friendshipStatus = response.body().getFriendStatus();
                        if (friendshipStatus == 3) {
                            if (friendRequestReceivedView.getVisibility() == View.VISIBLE)
                                AppUtils.hideWithAnimation(PrivateChatActivity.this, friendRequestReceivedView);
                            AppUtils.showWithAnimation(PrivateChatActivity.this, friendRequestSendView, R.anim.fade_in);
                            hideBanner();
                        } else {
                            if (friendshipStatus == 4) {
                                if (friendRequestSendView.getVisibility() == View.VISIBLE)
                                    AppUtils.hideWithAnimation(PrivateChatActivity.this, friendRequestSendView);
                                AppUtils.showWithAnimation(PrivateChatActivity.this, friendRequestReceivedView, R.anim.fade_in);
                                hideBanner();
                            }
                        }
                        popupWindow = popupDisplay();
                        // A null socket id is treated as offline, so last seen is shown. Otherwise
                        // the id is kept in socketIdOfFriend.
                        if (response.body().getFriendInfo().getSocketId() == null) {
                            // user is offline and show user last seen
                            Date lastSeen = response.body().getFriendInfo().getLastSeen();
                            ec.c_2 dateService = new ec.c_2(new Locale(App.language));
                            String lastSeenStr = dateService.d(lastSeen);
                            onlineTextView.setText(lastSeenStr);
                            onlineTextView.setVisibility(View.VISIBLE);
                        } else {
                            //user is online
                            socketIdOfFriend = response.body().getFriendInfo().getSocketId();
                            onlineTextView.setText(getString(R.string.online));
                            onlineTextView.setVisibility(View.VISIBLE);
                        }
                        String name = response.body().getFriendInfo().getName();
                        String imageUrl = response.body().getFriendInfo().getImageUrl();
                        String thumbImageUrl = response.body().getFriendInfo().getThumbImageUrl();
                        int sex = response.body().getFriendInfo().getSex();
                        profileTV.setText(name);
                        nameOfFriend = name;
                        imageUrlOfFriend = imageUrl;
                        sexOfFriend = sex;
                        thumbImageUrlOfFriend = thumbImageUrl;
                        // A verified account shows the cannot-send view, replaces the online text,
                        // hides the token start option and disables the more menu.
                        if (response.body().getFriendInfo().getVerified()) {
                            userVerified = true;
                            verifyStatusIv.setVisibility(View.VISIBLE);
                            cantSendMessageView.setVisibility(View.VISIBLE);
                            onlineTextView.setText(getString(R.string.blueTick));
                            startChatBySpendToken.setVisibility(View.GONE);
                            hideBanner();
                            moreMenu.setClickable(false);
                        } else {
                            userVerified = false;
                            verifyStatusIv.setVisibility(View.GONE);
                        }
                        // Both a real null and the literal text "null" count as having no
                        // thumbnail.
                        if (thumbImageUrlOfFriend != null && !thumbImageUrlOfFriend.equals("null"))
                            if (AppUtils.isActivityAlive(PrivateChatActivity.this)) {
                                Glide.b(PrivateChatActivity.this).c(PrivateChatActivity.this).f("https://app.messenger.example/" + thumbImageUrl)
                                        .B(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean a(@Nullable GlideException e) {
                                                // Fallback picture by sex: 1 and 2 get their own
                                                // drawable, and any other value gets the gray
                                                // placeholder.
                                                if (sexOfFriend == 1)
                                                    profileIV.setImageResource(R.drawable.male_profile);
                                                else if (sexOfFriend == 2)
                                                    profileIV.setImageResource(R.drawable.woman_profile);
                                                else
                                                    profileIV.setImageResource(R.drawable.ic_user_online_gray_48dp);
                                                // Returning false leaves the rest of the handling to
                                                // the image loader.
                                                return false;

                                            }
                                            @Override
                                            public boolean d(Drawable resource) {
                                                // The profile picture becomes clickable only once a
                                                // real image has loaded.
                                                profileIV.setClickable(true);
                                                return false;

                                            }
                                        })
                                        .z(profileIV);
                            }
                        // Updates the shared chat list in place so it shows the fresh name and
                        // thumbnail. Only the first entry for this friend is changed.
                        List<ChatListItem> chatListItems = PrivateMessageFragment.chatListItems;
                        for (ChatListItem chatListItem : chatListItems) {
                            if (chatListItem.getFriendId().equals(idOfFriend)) {
                                chatListItem.setName(name);
                                chatListItem.setThumbImageUrl(thumbImageUrl);
                                break;
                            }
                        }
                    } else if (response.code() == 404) {
                        ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                        if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null)
                            chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                        startChatStatus = false;
                        popupWindow = popupDisplay();
                        onlineTextView.setVisibility(View.INVISIBLE);
                        AppToastUtils.showToast(PrivateChatActivity.this, R.string.This_user_didnt_exist, PrivateChatActivity.this, 0);
                    } else {
                        onlineTextView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<FriendAndBlockedStatus> call, Throwable t) {
                    onlineTextView.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element is parsed into a Gif, tagged with ownershipStatus and inserted. A parse or
     * insert failure stops the loop, and gifs inserted before it stay in the database.
     */
    private void getListFromJsonObject(JSONArray jsonObject, int ownershipStatus) {
        try {
            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject gifJS = jsonObject.getJSONObject(i);
                Gif gifItem = (Gif) new Gson().fromJson(gifJS.toString(), Gif.class);
                gifItem.setOwnershipStatus(ownershipStatus);
                chatDatabase.insertAllGif(gifItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPvMessagesFromDb(int lastRowOnScreen, int lastVisibleItemPostion) {
        try {
            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
            pvMessageList.clear();
            pvMessageList.addAll(chatDatabase.getMessages(PrivateChatActivity.this, idOfFriend, lastRowOnScreen, lastVisibleItemPostion, messageCount));
            adapter.notifyDataSetChanged();

            // "0" and "+9" both mean jump to the newest message. Any other value must parse as an
            // integer and is used as the number of messages to place below the bookmark.
            if (messageCount.equals("0") || messageCount.equals("+9")) {
                //scroll to last position
                try {
                    pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //scroll to bookmark position
                if (pvMessageList.get(pvMessageList.size() - Integer.parseInt(messageCount) - 1).getMessageType() != 6) {
                    for (int i = pvMessageList.size() - Integer.parseInt(messageCount) - 1; i >= 0; i--) {
                        if (pvMessageList.get(i).getMessageType() == 6) {
                            pointerPosition = i;
                            break;
                        }
                    }
                } else
                    pointerPosition = pvMessageList.size() - Integer.parseInt(messageCount) - 1;
                try {
                    if (pointerPosition != -1) {
                        //if there is a bookmark
                        linearLayoutManager.scrollToPositionWithOffset(pointerPosition, 20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted rather than run directly so it executes after the scroll above has been
                // queued on the list.
                pvMessagesRV.post(new PrivateChatOpenTask(this, 1));
                // Resetting to "0" makes every later reload of this chat scroll to the end instead
                // of to the bookmark again.
                messageCount = "0";
            }

        } catch (Exception e) {
            e.printStackTrace();
            pvMessageList.clear();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Hides every banner view, whichever ad source filled it.
     */
    void hideBanner() {
        admobeBanner.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        dedicatedStandardBanner.setVisibility(View.GONE);
        closeNativeAdIV.setVisibility(View.GONE);
        tapsellStandardBanner.setVisibility(View.GONE);
        adiveryStandardBanner.setVisibility(View.GONE);

    }
}
