package com.galritec.chatomat.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import app.util2.AppUtils;
import app.util2.ChatDialogHost;
import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.aghajari.emojiview.view.AXEmojiTextView;
import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.CustomBottomSheetView;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.model.CustomResponseBody;
import com.galritec.chatomat.model.Gif;
import com.galritec.chatomat.model.PrivateMessage;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import jalali.MessageDate;
import org.json.JSONObject;
import com.google.gson.Gson;
import okhttp3.ResponseBody;

public class PrivateChatActivity extends AppCompatActivity implements ChatDialogHost.ProgressListener, PvMessageAdapter.MessageRetryListener, SpendTokenBottomDialog.SpendTokenListener, NotEnoughMaterialDialog.NotEnoughMaterialDialogListener, RecordVoiceBottomDialog.RecordVoiceEventListener, com.galritec.chatomat.keyboard.GifKeyboard.GifItemClickListener, CustomBottomSheetView.GifItemClickListener {

    public ViewGroup adContainer;
    public ImageView closeNativeAdIV;

    public ConstraintLayout unblockLayout, startChatBySpendToken;

    public AXEmojiPopupLayout emojiPopupLayout;

    public ConstraintLayout replyLayout;

    public AXEmojiTextView replyNameTextView, replyMessageTextView;

    public AXEmojiEditText messageET;

    /**
     * Holds messages plus date rows (type 5) and the new-message pointer row at pointerPosition.
     * Deletes must keep all three consistent.
     */
    public List<PrivateMessage> pvMessageList = new ArrayList<>();
    public PvMessageAdapter adapter;
    public FrameLayout arrowDownIV;
    public boolean isScrollInLast = true;

    public String idOfFriend;
    public String repliedObjectId = null;
    public String replyNamePreview = null;
    public String replyMessagePreview = null;
    public String repliedUserId = null;

    public boolean startChatStatus = false;

    public PopupWindow popupWindow;

    public boolean isVoiceRecording = false;

    public File sendVoiceStorageFilePath;
    public File receivedVoiceStorageFilePath;
    public File sendImageStorageFilePath;
    public File receivedImageStorageFilePath;

    public boolean userVerified = false;

    public int startChatRequiredToken = 0;

    public int availableToken = 0;

    /**
     * -1 means no pointer row is in the list.
     */
    public int pointerPosition = -1;

    public int sqliteDbOffset = 0;
    /**
     * Queries the server for chat state with this user. On success, the friend is recorded once in
     * the local started-chat table and the spend-token layout is hidden. 410 shows the unblock
     * layout and 413 shows the spend-token layout, and both update the token counts.
     */
    public void checkPrivateMessageStarted(String userId) {
        try {
            ChatService chatService = RetrofitProvider
                    .getRetrofit(PrivateChatActivity.this)
                    .create(ChatService.class);
            Call<CustomResponseBody> call = chatService.checkChatStarted(userId);
            call.b(new Callback<CustomResponseBody>() {
                @Override
                public void onResponse(Call<CustomResponseBody> call, Response<CustomResponseBody> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);

                            // The lookup prevents a duplicate started-chat row for the same
                            // friend.
                            if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) == null) {
                                chatDatabase.insertStartedChat(PrivateChatActivity.this, idOfFriend);
                            }
                            startChatStatus = true;
                            // startChatStatus is updated before popupDisplay() replaces
                            // popupWindow.
                            popupWindow = popupDisplay();
                            startChatBySpendToken.setVisibility(View.GONE);
                            startChatRequiredToken = response.body().getData().getRequiredToken();
                            availableToken = response.body().getData().getAvailableToken();
                        } else {
                            if (response.code() == 409) {
                                Toast.makeText(PrivateChatActivity.this, getString(2131951649), Toast.LENGTH_SHORT).show();
                            } else if (response.code() == 410 && response.errorBody() != null) {
                                unblockLayout.setVisibility(View.VISIBLE);
                                // Status 410 and 413 bodies also carry token counts, so the error
                                // body is read into the same CustomResponseBody type.
                                CustomResponseBody customResponseBody = (CustomResponseBody) new Gson().fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                                startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                                availableToken = customResponseBody.getData().getAvailableToken();

                            } else if (response.code() == 413 && response.errorBody() != null) {
                                startChatBySpendToken.setVisibility(View.VISIBLE);
                                CustomResponseBody customResponseBody = (CustomResponseBody) new Gson().fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                                startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                                availableToken = customResponseBody.getData().getAvailableToken();

                            } else { // error code
                                Toast.makeText(PrivateChatActivity.this, getString(R.string.connectionFailed), Toast.LENGTH_SHORT).show();

                            }

                        }
                    } catch (Exception e) {
                        Toast.makeText(PrivateChatActivity.this, getString(R.string.connectionFailed), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<CustomResponseBody> call, Throwable t) {
                    AppToastUtils.showToast(PrivateChatActivity.this, R.string.connectionFailed, PrivateChatActivity.this, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the chat. Success adds a close feed row, drops the local started-chat row and shows
     * the spend-token layout again. Status 413 and 405 both report the chat as already closed.
     */
    public void endChatUser() {
        ChatService chatService = RetrofitProvider
                .getRetrofit(PrivateChatActivity.this)
                .create(ChatService.class);
        Call<ResponseBody> call = chatService.closeChat(idOfFriend);
        call.b(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // getString, getLong and getInt throw on a missing key, and the catch
                        // shows connectionFailed. If only availableToken is missing,
                        // startChatRequiredToken has already been overwritten.
                        JSONObject jObject = new JSONObject(response.body().string());
                        String objectId = jObject.getString("objectId");
                        Long time = jObject.getLong("time");
                        startChatRequiredToken = jObject.getInt("requiredToken");
                        availableToken = jObject.getInt("availableToken");

                        addFeedInChat(objectId, getString(R.string.closeChatFeed), time);

                        ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);

                        // The delete runs only when a row exists, so closing twice is harmless
                        // locally.
                        if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                            chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                        }

                        startChatStatus = false;
                        popupWindow = popupDisplay();
                        startChatBySpendToken.setVisibility(View.VISIBLE);
                    } else {
                        if (response.code() == 413) {
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.chatIsClosed), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 405) {
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.chatIsClosed), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.connectionFailed), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    Toast.makeText(PrivateChatActivity.this, getString(R.string.connectionFailed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppToastUtils.showToast(PrivateChatActivity.this, R.string.connectionFailed, PrivateChatActivity.this, 0);
            }
        });
    }

    /**
     * Marks the list as scrolled to the end and slides the arrow 147 px right while fading it out
     * over 100 ms.
     */
    public void hiddenScrollArrow() {
        isScrollInLast = true;

        // The guard skips the animation when the arrow is already shifted right.
        if (arrowDownIV.getTranslationX() <= 0) {
            arrowDownIV.animate().translationX(147).alpha(0.0f).setDuration(100);
        }
        // The runnable fires 400 ms later, after the 100 ms animation has finished.
        new Handler().postDelayed(new PrivateChatRunnable(this, 0), 400);

    }

       /**
        * Unlike gifItemOnClick, this path also clears typed text and any pending reply.
        */
       @Override
    public void customSheetGifItemOnClick(Gif gif) {
        uploadGifMessage(gif);
        messageET.getText().clear();
        closeReplyLayoutMethod();
    }


    @Override
    public void gifItemOnClick(Gif gif) {
        uploadGifMessage(gif);
    }


    @Override
    public void onCancelButtonClicked() {
        isVoiceRecording = false;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the keyboard after returning from any started activity, before the result codes
        // are checked.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Photo Request
        if (requestCode == 206 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                String imageName = AppUtils.generateFileName(idOfFriend, "");
                File imageFile = new File(uri.getPath());

                File newImageFile = new File(sendImageStorageFilePath.getPath(), imageName + ".jpg");

                // Moves the picked file into the send-image folder under the generated name.
                // renameTo fails across filesystems, in which case the original file is uploaded
                // under the same name.
                if (imageFile.renameTo(newImageFile)) {
                    sendUploadRequest(newImageFile, "jpg", imageName);
                } else {
                    sendUploadRequest(imageFile, "jpg", imageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // message action result: delete or reply
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                if (data.getIntExtra("resultStatus", -1) == 0) {// delete message
                    try {
                        int position = data.getIntExtra("deleteMessagePosition", -1);
                        if (pvMessageList.get(position).getMessageType() == 2) {
                            if (pvMessageList.get(position).getSenderId().equals(App.userId)) { // image
                                removeFileFromStorage(sendImageStorageFilePath.getPath(), pvMessageList.get(position).getPrivateMediaName());
                            } else {
                                removeFileFromStorage(receivedImageStorageFilePath.getPath(), pvMessageList.get(position).getPrivateMediaName());
                            }
                        } else if (pvMessageList.get(position).getMessageType() == 7) {
                            if (pvMessageList.get(position).getSenderId().equals(App.userId)) { // voice
                                removeFileFromStorage(sendVoiceStorageFilePath.getPath(), pvMessageList.get(position).getPrivateMediaName());
                            } else {
                                removeFileFromStorage(receivedVoiceStorageFilePath.getPath(), pvMessageList.get(position).getPrivateMediaName());
                            }
                        }

                        pvMessageList.remove(position);
                        // Keeps the database paging offset in step with the rows actually held in
                        // the list.
                        sqliteDbOffset --;
                        adapter.notifyItemRemoved(position);
                        // Rebinds the rows after the removal so their positions refresh.
                        adapter.notifyItemRangeChanged(position, pvMessageList.size());

                        // Rows before the pointer shift it up by one; a deleted row after it
                        // leaves it in place.
                        if (pointerPosition != -1 && position < pointerPosition) {
                            pointerPosition = pointerPosition - 1;
                        }

                        // detect new message pointer
                        if (pointerPosition == pvMessageList.size() - 1) {
                            pvMessageList.remove(pointerPosition);
                            adapter.notifyItemRemoved(pointerPosition);
                            adapter.notifyItemRangeChanged(pointerPosition, pvMessageList.size());
                            pointerPosition = -1;
                        }

                        // remove date message
                        if ((pvMessageList.get(position - 1).getMessageType() == 5 && position == pvMessageList.size())
                                || (position != pvMessageList.size())
                                && (pvMessageList.get(position).getMessageType() == 5)
                                && (pvMessageList.get(position - 1).getMessageType() == 5)) {

                            // A date row at position - 1 is dropped when it no longer heads a
                            // message: either it is now the last row, or the next row is another
                            // date. Example: [date, msg, date, msg] with row 1 deleted becomes
                            // [date, date, msg], so index 0 goes. With position 0, get(-1) throws
                            // and the catch reloads.
                            pvMessageList.remove(position - 1);
                            adapter.notifyItemRemoved(position - 1);
                            adapter.notifyItemRangeChanged(position - 1, pvMessageList.size());
                        }

                    } catch (Exception e) {
                        // Any failure in the in-place update, including a missing position (-1) or
                        // position 0, falls back to reloading messages from the database.
                        getPvMessagesFromDb(sqliteDbOffset + 300, 0);
                        e.printStackTrace();
                    }
                } else if ((data.getIntExtra("resultStatus", -1)) == 1) { // reply message

                    replyNamePreview = data.getStringExtra("replyNamePreview");
                    replyMessagePreview = data.getStringExtra("replyMessagePreview");
                    repliedObjectId = data.getStringExtra("repliedObjectId");
                    repliedUserId = data.getStringExtra("repliedUserId");

                    // A null preview throws and is caught by the outer catch. An empty preview
                    // stores the reply fields but shows no reply layout.
                    if (replyMessagePreview.length() > 0) {
                        if (Objects.equals(repliedUserId, App.userId)) {
                            replyNameTextView.setText(getString(R.string.repliedByMe));
                        } else {
                            replyNameTextView.setText(replyNamePreview);
                        }

                        // The non-greedy pattern strips each tag separately, so "<b>hi</b>"
                        // becomes "hi".
                        replyMessageTextView.setText(replyMessagePreview.replaceAll("\\<.*?\\>", ""));

                        // The reply layout and keyboard appear only when userVerified is false.
                        if (userVerified == false) {
                            replyLayout.setVisibility(View.VISIBLE);


                            messageET.requestFocus();
                            // get user keypad
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //// Insert Date Of Messages In List
    public void insertDateOfMessageInList(long privateCreated) {

        // Appends a date row (type 5, empty text) when the list is empty or the new timestamp
        // falls on a different day than the last row. Call this before appending the message
        // itself.
        if (pvMessageList.size() > 0) {
            MessageDate sendTimeStamp = new MessageDate(privateCreated);
            sendTimeStamp.calculate();
            MessageDate privateLastCreated = new MessageDate(pvMessageList.get(pvMessageList.size() - 1).getTimestamp());
            privateLastCreated.calculate();

            if (!(sendTimeStamp.date.equals(privateLastCreated.date))) {
                pvMessageList.add(new PrivateMessage("", privateCreated, 5));
            }

        } else {
            pvMessageList.add(new PrivateMessage("", privateCreated, 5));
        }

    }

    @Override
    public void onBackPressed() {
        // close the popup menu first, then the emoji panel
        if (popupWindow != null && popupWindow.isShowing()) {
            // The popup is dismissed first. super runs only when the popup is not showing and
            // emojiPopupLayout.onBackPressed() returns false.
            popupWindow.dismiss();
        } else if (!emojiPopupLayout.onBackPressed()) { // 未显示则执行back
            super.onBackPressed();
        }
    }

    /**
     * The ad container and its close button are hidden together.
     */
    public void onCloseNativeAdClicked(View view) {
        adContainer.setVisibility(View.GONE);
        closeNativeAdIV.setVisibility(View.GONE);
    }
}
