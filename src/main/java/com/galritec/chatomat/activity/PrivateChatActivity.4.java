package com.galritec.chatomat.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.dialog.CustomBottomSheetView;
import com.galritec.chatomat.dialog.GiftListBottomDialog;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.keyboard.GifEmojiPagerFactory;
import com.galritec.chatomat.model.PrivateMessage;
import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.prefs.PreferenceStore;
import app.util2.AppUtils;
import app.util2.ChatDialogHost;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateChatActivity extends AppCompatActivity implements ChatDialogHost.ProgressListener, PvMessageAdapter.MessageRetryListener, SpendTokenBottomDialog.SpendTokenListener, NotEnoughMaterialDialog.MaterialDialogListener, RecordVoiceBottomDialog.RecordVoiceEventListener, GifEmojiPagerFactory.GifItemClickListener, CustomBottomSheetView.GifItemClickListener {

    public Button cancelRequestBtn;
    public View friendRequestSendView;
    public PopupWindow popupWindow;
    /**
     * -1 until a position is set. loadMore passes it to notifyItemRangeChanged as is.
     */
    public int pointerPosition = -1;
    public ImageView closeFriendRequestSendView;
    public AXEmojiPopupLayout emojiPopupLayout;
    public boolean isLoading = false;
    public PvMessageAdapter adapter;
    public List<PrivateMessage> pvMessageList = new ArrayList<>();
    /**
     * Row offset of the oldest loaded page in SQLite, advancing in steps of 300.
     */
    public int sqliteDbOffset = 0;
    public boolean chatListIsEnded = false;
    public ProgressBar FriendRequestSendPb;
    public String idOfFriend;
    /**
     * Starts at 1, the same value removeFriend sets after a successful removal.
     */
    public int friendshipStatus = 1;

    /**
     * Runs the removal first, then closes the confirmation. The network call outlives the dialog.
     */
    private void removeFriendConfirm(SmallPrimaryDialog dialog, View view) {
        removeFriend();
        dialog.dismiss();
    }
    /**
     * Static because it touches only the dialog passed in.
     */
    private static void dismissRemoveFriendDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }
    /**
     * The popup menu is dismissed before the confirmation opens so the two never show together.
     */
    private void onRemoveFriendMenuClick(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        SmallPrimaryDialog smallPrimaryDialog =new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.icon_friend_delete)
                .setTitle(getString(R.string.are_you_sure))
                .setDescription(getString(R.string.after_delete_you_can_send_friend_request))
                .setPrimaryButton(getString(R.string.delete), view1 -> removeFriendConfirm(smallPrimaryDialog, view1))
                .setFillSecondaryButton(getString(R.string.no_thanks), view1 -> dismissRemoveFriendDialog(smallPrimaryDialog, view1));
        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    private void banUserConfirm(SmallPrimaryDialog dialog, View view) {
        banUser();
        dialog.dismiss();
    }
    private static void dismissBanDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }
    /**
     * Same pattern as friend removal: close the popup, then ask for confirmation before banUser().
     */
    private void onBanUserMenuClick(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        SmallPrimaryDialog smallPrimaryDialog =new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.icon_ban_chatroom)
                .setTitle(getString(R.string.do_you_want_to_bun_this_user))
                .setDescription(getString(R.string.do_you_want_to_bun_this_user_des))
                .setPrimaryButton(getString(R.string.delete), view1 -> banUserConfirm(smallPrimaryDialog, view1))
                .setFillSecondaryButton(getString(R.string.no_thanks), view1 -> dismissBanDialog(smallPrimaryDialog, view1));
        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    private void reportUserConfirm(SmallPrimaryDialog dialog, View view) {
        reportUser();
        dialog.dismiss();
    }
    private static void dismissReportDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }
    /**
     * Same pattern: confirmation is required before reportUser() is sent.
     */
    private void onReportMenuClick(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        SmallPrimaryDialog smallPrimaryDialog =new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.icon_ban_chatroom)
                .setTitle(getString(R.string.report_user))
                .setDescription(getString(R.string.report_user_des))
                .setPrimaryButton(getString(R.string.delete), view1 -> reportUserConfirm(smallPrimaryDialog, view1))
                .setFillSecondaryButton(getString(R.string.no_thanks), view1 -> dismissReportDialog(smallPrimaryDialog, view1));
        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    private void endChatConfirm(SmallPrimaryDialog dialog, View view) {
        endChatUser();
        dialog.dismiss();
    }
    private static void dismissEndChatDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }
    /**
     * Same pattern: confirmation is required before endChatUser().
     */
    private void onEndChatMenuClick(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        SmallPrimaryDialog smallPrimaryDialog =new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.icon_ban_chatroom)
                .setTitle(getString(R.string.end_chat))
                .setDescription(getString(R.string.end_chat_description))
                .setPrimaryButton(getString(R.string.delete), view1 -> endChatConfirm(smallPrimaryDialog, view1))
                .setFillSecondaryButton(getString(R.string.no_thanks), view1 -> dismissEndChatDialog(smallPrimaryDialog, view1));
        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    private void onViewUniqueIdClick(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        ChatDatabase dataBaseHelper=new ChatDatabase(PrivateChatActivity.this);
        long uniqueId=0;
        String selectQuery = "SELECT * FROM USERSUNIQUEID_TABLE WHERE FRIENDID=?";
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(idOfFriend)});
        // Only the first matching row is read, and column 1 holds the id. A value of 0 is treated
        // the same as no row and shows the generic error.
        if (cursor.moveToFirst()) {
            uniqueId=cursor.getLong(1);
        }
        cursor.close();
        // The database is closed right after the single read. Each click opens a new helper.
        db.close();
        if(uniqueId!=0){
            Toast.makeText(PrivateChatActivity.this, getString(R.string.unique_id)+": "+uniqueId, Toast.LENGTH_SHORT).show();
        }else {
            AppToastUtils.showToast(this, R.string.unknown_error,PrivateChatActivity.this,Toast.LENGTH_SHORT);
        }
    }

    /**
     * The gift list is bound to idOfFriend, so it sends to the current chat partner.
     */
    private void showGiftListConfirm(SmallPrimaryDialog dialog, View view) {
        GiftListBottomDialog giftListBottomDialog= new GiftListBottomDialog();
        giftListBottomDialog.setUserIdForGift(idOfFriend);
        giftListBottomDialog.show(getSupportFragmentManager(), null);
        dialog.dismiss();
    }
    private static void dismissGiftDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }
    private void onGiftMenuClick(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        SmallPrimaryDialog smallPrimaryDialog =new SmallPrimaryDialog();
        smallPrimaryDialog.setDialogTypeIcon(R.drawable.icon_friend_delete)
                .setTitle(getString(R.string.send_gift))
                .setDescription(getString(R.string.events_will_be_published))
                .setPrimaryButton(getString(R.string.send_a_gift), view1 -> showGiftListConfirm(smallPrimaryDialog, view1))
                .setFillSecondaryButton(getString(R.string.no_thanks), view1 -> dismissGiftDialog(smallPrimaryDialog, view1));
        smallPrimaryDialog.show(getSupportFragmentManager(), null);
    }

    private void onEmojiButtonClick(View view) {
        emojiPopupLayout.hideAndOpenKeyboard();
    }

    private void loadAllGifFromServer(){
        RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class).getAllDefaultPaidGifs().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppToastUtils.showToast(PrivateChatActivity.this,R.string.bad_internet_connection, PrivateChatActivity.this, Toast.LENGTH_SHORT);
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        SQLiteDatabase cdb = new ChatDatabase(PrivateChatActivity.this).getWritableDatabase();
                        // rawQuery only runs the statement when the cursor is moved, so
                        // moveToFirst() is what makes the DELETE take effect. Every stored GIF row
                        // is removed before the response is parsed.
                        cdb.rawQuery("DELETE FROM ALLGIF_TABLE",null).moveToFirst();
                        JSONObject jsonObject=new JSONObject(response.body().string());
                        JSONArray unlockedFilesArray=jsonObject.getJSONArray("unlockedFiles");
                        // Unlocked files are stored with type 1 and locked files with type 2. A
                        // missing "unlockedFiles" or "lockedFiles" key throws into the catch block
                        // after the table has already been emptied.
                        getListFromJsonObject(unlockedFilesArray,1);
                        JSONArray lockedFilesArray=jsonObject.getJSONArray("lockedFiles");
                        getListFromJsonObject(lockedFilesArray,2);
                        // The update time is written only after both arrays were handled, so a
                        // failed parse leaves the previous timestamp in place.
                        PreferenceStore.putLong(PrivateChatActivity.this, "allGifUpdateTime", new Date().getTime());
                    } else {
                        Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the next page of older messages from SQLite and prepends it. A null entry is pushed to
     * the top while the query runs and removed afterwards. isLoading is cleared on both the
     * success and the failure path so the next scroll can trigger another page.
     */
    private void loadMore() {
        int size,numberOfItemMessagesToLoadFromSql=300;
        int oldSqliteDbOffset = 0;
        try {
            size = pvMessageList.size();
            pvMessageList.add(0, null);
            adapter.notifyItemInserted(0);
            oldSqliteDbOffset = sqliteDbOffset;
            // The offset is advanced before the query, and the query reads at the new offset. From
            // 0 the first call asks for rows 300 to 599. The catch block relies on this order to
            // roll back.
            int newSqliteDbOffset = sqliteDbOffset + numberOfItemMessagesToLoadFromSql;
            sqliteDbOffset =newSqliteDbOffset;
            List<PrivateMessage> nextPage = new ArrayList<>();
            ChatDatabase dataBaseHelper=new ChatDatabase(PrivateChatActivity.this);
            nextPage.addAll(dataBaseHelper.getMessages(PrivateChatActivity.this, idOfFriend,numberOfItemMessagesToLoadFromSql ,newSqliteDbOffset, "0"));
            // A short page means the table has nothing older left. For example, 120 rows out of
            // 300 sets chatListIsEnded so no further pages are requested.
            if (nextPage.size() < numberOfItemMessagesToLoadFromSql) {
                chatListIsEnded = true;
            }
            pvMessageList.remove(0);
            adapter.notifyItemRemoved(0);
            adapter.notifyItemRangeChanged(pointerPosition, pvMessageList.size());
            pvMessageList.addAll(0, nextPage);
            // size was taken before the null entry was added, and that entry is gone again here,
            // so the difference equals nextPage.size(). With 40 messages shown and 300 loaded, 340
            // - 40 = 300 items are reported at positions 0 to 299.
            adapter.notifyItemRangeInserted(0, pvMessageList.size() - size);
            isLoading = false;
        } catch (Exception e) {
            // roll the offset back if it was already advanced
            if (oldSqliteDbOffset < sqliteDbOffset) {
                // Undoes the advance so a later call asks for the same page again instead of
                // skipping 300 rows.
                sqliteDbOffset = sqliteDbOffset - numberOfItemMessagesToLoadFromSql;
            }
            isLoading = false;
            e.printStackTrace();
        }
    }

    private void notifyChangeMessageInList(PrivateMessage message) {
        // Compares by reference, so only this exact instance matches, not an equal copy. Every
        // index holding that instance is refreshed, not just the first.
        for (int i = pvMessageList.size() - 1; i >= 0; i--) {
            if (pvMessageList.get(i) == message) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    private void removeFileFromStorage(String path,String filename){
        File file = new File(path, filename);
        // The boolean result is ignored. A missing file or a failed delete passes silently, since
        // File.delete() returns false rather than throwing.
        file.delete();
    }

    private void removeFriend(){
        RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class).removeFriendship(idOfFriend).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppToastUtils.showToast(PrivateChatActivity.this,R.string.bad_internet_connection, PrivateChatActivity.this, Toast.LENGTH_SHORT);
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()&&response.body()!=null) {
                        JSONObject jObj=new JSONObject(response.body().string());
                        String objectId=jObj.getString("objectId");
                        Long time=jObj.getLong("time");
                        // After a successful removal, status 1 is set and the popup is rebuilt so
                        // the menu reflects the new status. The feed line uses the objectId and
                        // time from the server, not local values.
                        friendshipStatus = 1;
                        popupWindow = popupDisplay();
                        addFeedInChat(objectId,getString(R.string.you_are_deleted_each_other), time);
                    } else {
                        // 404 means the user was not found, 405 shows the doesnt_foll message, and
                        // 500 means the request failed. Any other code falls back to
                        // update_failed.
                        if(response.code()==404){
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                        } else if(response.code()==405){
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.doesnt_foll), Toast.LENGTH_SHORT).show();
                        }else if(response.code()==500){
                            Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    private void removeFriendRequest(){
        RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class).removeFriendRequest(idOfFriend).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The cancel button, close view and progress bar are restored on every outcome, so
                // the controls never stay locked after the call ends.
                cancelRequestBtn.setEnabled(true);
                closeFriendRequestSendView.setClickable(true);
                FriendRequestSendPb.setVisibility(View.GONE);
                AppToastUtils.showToast(PrivateChatActivity.this,R.string.bad_internet_connection, PrivateChatActivity.this, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // These are restored before parsing, so they come back even if the body throws.
                cancelRequestBtn.setEnabled(true);
                closeFriendRequestSendView.setClickable(true);
                FriendRequestSendPb.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.friend_request_canceled), Toast.LENGTH_SHORT).show();
                        // The request view is hidden only on success. Every error code leaves it
                        // visible.
                        AppUtils.hideView(PrivateChatActivity.this,friendRequestSendView);
                    } else {
                        // 406 means the two users are already friends, so there is no pending
                        // request to cancel.
                        if(response.code()==404) {
                            Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                        }else if(response.code()==405){
                            Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.does_not_have_friend_request), Toast.LENGTH_SHORT).show();
                        }else if(response.code()==406){
                            Toast.makeText(PrivateChatActivity.this, getString(R.string.you_are_already_set_as_friend), Toast.LENGTH_SHORT).show();
                        } else if(response.code()==500){
                            Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The charge is requested only in onRewarded, so an ad that errors or is not finished does not
     * charge. Ads earned this way always send amount 2.
     */
    void requestTapsellRewardedAdForChargeJohar(){
        TapsellPlus.requestRewardedVideoAd(PrivateChatActivity.this, "YOUR_TAPSELL_ZONE_ID",new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                TapsellPlus.showRewardedVideoAd(PrivateChatActivity.this, tapsellPlusAdModel.getResponseId(),new AdShowListener() {
                    @Override
                    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                        super.onRewarded(tapsellPlusAdModel);
                        sendChargeJoharReqToServer(2);
                    }

                    @Override
                    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                        super.onError(tapsellPlusErrorModel);
                        Toast.makeText(PrivateChatActivity.this, getString(R.string.ad_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void error(String message) {
                Toast.makeText(PrivateChatActivity.this, getString(R.string.ad_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    void sendChargeJoharReqToServer(int num){
        // Anything other than 1 or 2 is coerced to 1. For example, 0 or 5 both send 1.
        if(!(num==1||num==2))num=1;
        RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class).chargeJohar(num).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(PrivateChatActivity.this,R.string.bad_internet_connection, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject jsonObject=new JSONObject(response.body().string());
                        // The value is discarded, but getString throws when "message" is absent.
                        // Such a response skips the count update and the success dialog.
                        jsonObject.getString("message");
                        // The local johar count is replaced with the server's availableBlit, not
                        // incremented.
                        int johar = jsonObject.getInt("availableBlit");
                        AppUtils.setJoharCount(johar,PrivateChatActivity.this);
                        SmallPrimaryDialog sendReportSuccessDialog=new SmallPrimaryDialog();
                        sendReportSuccessDialog.setDialogTypeIcon(R.drawable.icon_completed)
                                .setTitle(getString(R.string.your_johar_has_been_charged))
                                .setDescription(getString(R.string.you_can_use_it_in_chat_immediately))
                                .setFillSecondaryButton(getString(R.string.ok), view -> sendReportSuccessDialog.dismiss());
                        sendReportSuccessDialog.show(getSupportFragmentManager(),null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A 405 with a body means the charge limit is reached. The count is still
                    // synced from data.availableBlit before the limit message is shown.
                    if(response.code() == 405 && response.errorBody()!=null){
                        try {
                            JSONObject jObjData=new JSONObject(response.errorBody().string());
                            JSONObject jObj= jObjData.getJSONObject("data");
                            int johar=jObj.getInt("availableBlit");
                            AppUtils.setJoharCount(johar,PrivateChatActivity.this);
                            AppUtils.showMessage(PrivateChatActivity.this, 0, 2,PrivateChatActivity.this.getString(R.string.the_johar_limit_is_over));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other failure, including a 405 without an error body, only shows
                        // charge_failed and leaves the local count unchanged.
                        Toast.makeText(PrivateChatActivity.this,R.string.charge_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    void sendSeenForFriendPvMesssages(){
        RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class).getSeenPvMessages(idOfFriend).enqueue(new FriendCallback());
    }
}
