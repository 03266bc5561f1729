package com.galritec.chatomat.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.app.SpeedyLinearLayoutManager;
import com.galritec.chatomat.dialog.CustomBottomSheetView;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.model.PrivateMessage;

import app.api.ChatService;
import app.api.RetrofitProvider;
import retrofit2.Response;
import app.util2.AppUtils;
import app.util2.ChatDialogHost;
import utils.DialogDismissListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import retrofit2.Callback;
import retrofit2.Call;
import okhttp3.ResponseBody;
import io.socket.client.Socket;

public class PrivateChatActivity extends AppCompatActivity implements
        ChatDialogHost.ProgressListener, PvMessageAdapter.MessageRetryListener,
        SpendTokenBottomDialog.SpendTokenListener, NotEnoughMaterialDialog.MaterialDialogListener,
        RecordVoiceBottomDialog.RecordVoiceEventListener,
        com.galritec.chatomat.keyboard.GifEmojiPagerFactory.GifItemClickListener,
        CustomBottomSheetView.GifItemClickListener {

    /**
     * Static, so it is shared by every instance of this activity; whichever instance assigned it
     * last is the one used.
     */
    public static RecyclerView pvMessagesRV;
    public PvMessageAdapter adapter;
    public boolean isScrollInLast = true;
    /**
     * Set true just before loadMore() so later scroll callbacks don't start a second load; the
     * scroll listener only ever sets it to true.
     */
    public boolean isLoading;
    public List<PrivateMessage> pvMessageList;
    /**
     * Once true, scrolling near the top no longer triggers loadMore().
     */
    public boolean chatListIsEnded;
    public FrameLayout arrowDownIV;
    public ConstraintLayout unblockLayout;
    public View newMessageStatusView;
    public ImageView closeFriendRequestReceivedView;
    public ImageView closeFriendRequestSendView;
    public Button acceptRequestBtn;
    public Button deniedRequestBtn;
    public Button cancelRequestBtn;
    public View friendRequestReceivedView;
    public View friendRequestSendView;
    public ConstraintLayout startChatBySpendToken;
    public RecordVoiceBottomDialog recordVoiceDialog;
    public TextView pvMessagesDateTv;
    public FrameLayout pvMessagesDateView;
    public File sendImageStorageFilePath;
    public String idOfFriend;
    public String imageUrlOfFriend;
    public int sexOfFriend;
    public String destinationLink;
    public String bannerId;
    public AXEmojiPopupLayout emojiPopupLayout;
    public CustomBottomSheetView mCustomBottomSheetView;
    private Socket mSocket;
    public int maxHeight;
    public int minHeight;
    public SpeedyLinearLayoutManager linearLayoutManager;
    public CountDownTimer pvMessagesDateCountDownTimer;
    public PopupWindow popupWindow;
    /**
     * Defaults to 0, so if position 0 is the first one seen, no date label appears until a
     * different position has been shown.
     */
    public int showFirstElementPosition;
    public SpendTokenBottomDialog bottomDialog;
    public ProgressBar FriendRequestReceivedPb;
    public ProgressBar FriendRequestSendPb;
    private boolean emojiKeyboardIsShowing;
    public boolean isVoiceRecording;
    public int startChatRequiredToken;
    public int availableToken;

    {
        // With no required tokens, onStartChatClick starts the chat directly.
        startChatRequiredToken = 0;
        availableToken = 0;

        isLoading = false;
        pvMessageList = new ArrayList<>();
        chatListIsEnded = false;
        emojiKeyboardIsShowing = false;
        isVoiceRecording = false;
    }

    /**
     * Shows a floating date for the first fully visible message while scrolling, hides it 2 s
     * after the last update, and pages in older messages near the top.
     */
    private void initScrollListener() {
        pvMessagesRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                SpeedyLinearLayoutManager lm = (SpeedyLinearLayoutManager) recyclerView.getLayoutManager();

                if (lm != null) {

                    // While dragging, show the date of the first fully visible message
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible; the
                        // range check below skips that case.
                        int a = lm.findFirstCompletelyVisibleItemPosition();
                        // Relabel only when the top row changes, so the hide timer is not
                        // restarted on every scrolled pixel.
                        if (a != showFirstElementPosition) {

                            if (a >= 0 && a < pvMessageList.size()) {
                                if (pvMessagesDateView.getVisibility() != View.VISIBLE) {
                                    AppUtils.showWithAnimation(PrivateChatActivity.this, pvMessagesDateView, 2130772032);
                                }

                                long messageTimestamp = pvMessageList.get(a).getTimestamp();

                                if (DateUtils.isToday(messageTimestamp))
                                    pvMessagesDateTv.setText(getString(2131952498));
                                else if (DateUtils.isToday(messageTimestamp + DateUtils.DAY_IN_MILLIS)) {
                                    pvMessagesDateTv.setText(getString(2131952568));
                                } else if (App.language.equals("fa")) {
                                    lc.a_2 date = new lc.a_2(messageTimestamp);
                                    pvMessagesDateTv.setText(lc.b_2.a(date, "j F Y", lc.b_2.a_2.FARSI));
                                } else {
                                    Date date = new Date(messageTimestamp);
                                    // No Locale is given, so month names follow the device default
                                    // locale; the day is zero-padded to two digits.
                                    SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
                                    pvMessagesDateTv.setText(formatter.format(date));
                                }

                                // Cancelling the previous timer makes the label hide 2 s after the
                                // latest change, not after an earlier one.
                                if (pvMessagesDateCountDownTimer != null)
                                    pvMessagesDateCountDownTimer.cancel();
                                // Only onFinish matters; the 1 s tick interval has no effect
                                // because onTick is empty.
                                pvMessagesDateCountDownTimer = new CountDownTimer(2 * DateUtils.SECOND_IN_MILLIS, DateUtils.SECOND_IN_MILLIS) {
                                    @Override
                                    public void onTick(long millisUntilFinish) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        // Guard keeps the hide animation from replaying on a view
                                        // that is already hidden.
                                        if (pvMessagesDateView.getVisibility() == View.VISIBLE) {
                                            AppUtils.makeInvisibleWithAnimation(PrivateChatActivity.this, pvMessagesDateView, 2130772039);
                                        }
                                    }
                                }.start();
                                showFirstElementPosition = a;
                            }
                        }
                    } else {
                        // While settling or idle, the label is only refreshed if it is already
                        // visible; it is never brought back here. This logic mirrors the dragging
                        // branch, so change both together.
                        if (pvMessagesDateView.getVisibility() == View.VISIBLE) {
                            int a = lm.findFirstCompletelyVisibleItemPosition();
                            if (a != showFirstElementPosition) {
                                if (a >= 0 && a < pvMessageList.size()) {
                                    long messageTimestamp = pvMessageList.get(a).getTimestamp();

                                    if (DateUtils.isToday(messageTimestamp))
                                        pvMessagesDateTv.setText(getString(2131952498));
                                    else if (DateUtils.isToday(messageTimestamp + DateUtils.DAY_IN_MILLIS)) {
                                        pvMessagesDateTv.setText(getString(2131952568));
                                    } else if (App.language.equals("fa")) {
                                        lc.a_2 date = new lc.a_2(messageTimestamp);
                                        pvMessagesDateTv.setText(lc.b_2.a(date, "j F Y", lc.b_2.a_2.FARSI));
                                    } else {
                                        Date date = new Date(messageTimestamp);
                                        SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
                                        pvMessagesDateTv.setText(formatter.format(date));
                                    }

                                    if (pvMessagesDateCountDownTimer != null)
                                        pvMessagesDateCountDownTimer.cancel();
                                    pvMessagesDateCountDownTimer = new CountDownTimer(2 * DateUtils.SECOND_IN_MILLIS, DateUtils.SECOND_IN_MILLIS) {
                                        @Override
                                        public void onTick(long millisUntilFinish) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            if (pvMessagesDateView.getVisibility() == View.VISIBLE) {
                                                AppUtils.makeInvisibleWithAnimation(PrivateChatActivity.this, pvMessagesDateView, 2130772039);
                                            }
                                        }
                                    }.start();
                                    showFirstElementPosition = a;
                                }
                            }
                        }
                    }
                }

                // Load older messages when nearing the top of the list
                if (!isLoading) {
                    // Positions 0 to 10 count as near the top, so a load starts while up to 11
                    // rows are still above the first fully visible one. NO_POSITION (-1) is also
                    // below 11, so a load also starts when no row is fully visible.
                    if (!chatListIsEnded && lm != null && lm.findFirstCompletelyVisibleItemPosition() < 11) {
                        isLoading = true;
                        loadMore();
                    }
                }
            }
        });
    }

    private void updateScrollArrowVisibility() {
        // On an empty list both sides are -1, so nothing changes. isScrollInLast is only cleared
        // here, never set.
        if (pvMessageList.size() - 1 != linearLayoutManager.findLastVisibleItemPosition()) {
            isScrollInLast = false;
            // A positive translationX means the arrow is parked off to the right; it slides back
            // to 0 and fades in over 150 ms.
            if (arrowDownIV.getTranslationX() > 0) {
                arrowDownIV.animate()
                        .translationX(0)
                        .alpha(1.0f)
                        .setDuration(150);
            }
        }
    }

    private void hideNewMessageStatus() {
        if (newMessageStatusView.getVisibility() == View.VISIBLE)
            newMessageStatusView.setVisibility(View.INVISIBLE);
    }

    private void onFriendSocketConnected() {
        App.lastMessageText = mSocket.id();
        getFriendInfo();
    }

    private void onSocketEvent(final Object[] args) {
        // args are ignored. The work is posted with runOnUiThread so views are touched on the main
        // thread, whichever thread delivers the event.
        runOnUiThread(new PrivateChatOrFriendRunnable(this, 0));
    }

    private void onStartChatClick(View view) {
        // Zero starts the chat directly, a positive cost opens the spend dialog with the balance
        // and the "startChat" tag, and a negative value does nothing.
        if (startChatRequiredToken == 0) {
            startChatWithUser(idOfFriend);
        } else if (startChatRequiredToken > 0) {
            String description = getString(2131952453, startChatRequiredToken);
            description = AppUtils.pluralize(startChatRequiredToken, description, "coin");
            bottomDialog = AppUtils.showSpendTokenDialog(this, description, startChatRequiredToken, availableToken, "startChat");
        }
    }

    private void onAcceptRequestConfirm(SmallPrimaryDialog dialog, View view) {
        // Controls are disabled before the request so the answer can't be sent twice. The accept
        // path passes 1 and the deny path passes 2.
        acceptRequestBtn.setEnabled(false);
        deniedRequestBtn.setEnabled(false);
        closeFriendRequestReceivedView.setClickable(false);
        FriendRequestReceivedPb.setVisibility(View.VISIBLE);
        friendRequestResponse(1);
        dialog.dismiss();
    }

    private static void onDismissDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onAcceptRequestClick(View view) {
        SmallPrimaryDialog dialog_accept_request = new SmallPrimaryDialog();
        dialog_accept_request.setDialogTypeIcon(2131231260)
                .setTitle(getString(2131952021))
                .setDescription(getString(2131952020))
                .setPrimaryButton(getString(2131951868), v1 -> this.onAcceptRequestConfirm(dialog_accept_request, v1))
                .setFillSecondaryButton(getString(2131951803), new PrivacyPolicyClickListener(dialog_accept_request, 1));
        dialog_accept_request.show(getSupportFragmentManager(), null);
    }

    private void onDenyRequestConfirm(SmallPrimaryDialog dialog, View view) {
        acceptRequestBtn.setEnabled(false);
        deniedRequestBtn.setEnabled(false);
        closeFriendRequestReceivedView.setClickable(false);
        FriendRequestReceivedPb.setVisibility(View.VISIBLE);
        friendRequestResponse(2);
        dialog.dismiss();
    }

    private static void onDenyDialogDismiss(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onDenyRequestClick(View view) {
        SmallPrimaryDialog dialog_deny_request = new SmallPrimaryDialog();
        dialog_deny_request.setDialogTypeIcon(2131231260)
                .setTitle(getString(2131952023))
                .setDescription(getString(2131952022))
                .setPrimaryButton(getString(2131951899), new EditUsernameClickListener(this, dialog_deny_request, 1))
                .setFillSecondaryButton(getString(2131951803), new ClearDataClickListener(dialog_deny_request, 0));
        dialog_deny_request.show(getSupportFragmentManager(), null);
    }

    private void onCancelRequestConfirm(SmallPrimaryDialog dialog, View view) {
        // Controls are disabled and progress is shown before removeFriendRequest so the cancel
        // can't be sent twice.
        cancelRequestBtn.setEnabled(false);
        closeFriendRequestSendView.setClickable(false);
        FriendRequestSendPb.setVisibility(View.VISIBLE);
        removeFriendRequest();

        dialog.dismiss();
    }

    private static void onCancelRequestDismiss(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onCancelRequestClick(View view) {
        SmallPrimaryDialog dialog_cancel_request = new SmallPrimaryDialog();
        dialog_cancel_request.setDialogTypeIcon(2131231260)
                .setTitle(getString(2131952019))
                .setDescription(getString(2131952018))
                .setPrimaryButton(getString(2131951805), new DialogClickHandler(this, dialog_cancel_request, 2))
                .setFillSecondaryButton(getString(2131951803), new DialogClickDispatcher(dialog_cancel_request, 2));
        dialog_cancel_request.show(getSupportFragmentManager(), null);
    }

    private void onScrollToBottomClick(View view) {
        try {
            // With 4 or more rows below the visible end, jump close first so the smooth scroll
            // covers only a few rows. For example, with 100 messages and the last visible at 50,
            // 99 - 50 = 49, so it jumps to 96 and then smooth-scrolls to 99.
            if (pvMessageList.size() - 1 - linearLayoutManager.findLastVisibleItemPosition() >= 4) {
                pvMessagesRV.scrollToPosition(pvMessageList.size() - 4);
            }
            pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);

            hiddenScrollArrow();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onImageClick(View view) {
        try {
            // Any exception from starting the activity is only logged.
            Intent intent = new Intent(this, ImageFullScreenActivity.class);
            intent.putExtra("fullScreenImageUrl", imageUrlOfFriend);
            intent.putExtra("sexOfFriend", sexOfFriend);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSendClick(View view) {
        sendButtonClicked();
    }

    private void onVoiceRecordClick(View view) {
        boolean hasVoiceRecordPermission = false;
        String[] VOICE_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after a permanent denial, so either case leads to the settings dialog instead of the
            // system prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this, VOICE_PERMISSIONS, 5836);
            } else {
                SmallPrimaryDialog dialog_sound_permission_denied = new SmallPrimaryDialog();
                dialog_sound_permission_denied.setDialogTypeIcon(2131231260)
                        .setTitle(getString(2131952300))
                        .setDescription(getString(2131952299))
                        .setPrimaryButton(getString(2131952431), new SettingsRedirectClickListener(this, dialog_sound_permission_denied, 1))
                        .setFillSecondaryButton(getString(2131952267), new DialogDismissListener(dialog_sound_permission_denied, 0));
                dialog_sound_permission_denied.show(getSupportFragmentManager(), null);
            }
        } else {
            hasVoiceRecordPermission = true;
        }

        // Recording starts only if permission was already held when tapped; a grant from the
        // system prompt needs another tap here. isVoiceRecording is set before show() so a second
        // tap can't open a second dialog.
        if (hasVoiceRecordPermission && !isVoiceRecording) {
            adapter.stopPlayingVoice();
            AppUtils.vibrate(this);
            isVoiceRecording = true;
            recordVoiceDialog = new RecordVoiceBottomDialog(idOfFriend);
            // Not cancelable, so only the dialog's own controls can close it.
            recordVoiceDialog.setCancelable(false);
            recordVoiceDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void onSendImageClick(View view) {
        try {
            boolean hasStoragePermission = AppUtils.hasStoragePermission(this);

            // Without storage permission nothing is launched. A null sendImageStorageFilePath
            // throws and is only logged.
            if (hasStoragePermission) {

                z0.b_2 builder = new z0.b_2(this);
                builder.b = a1.a_2.GALLERY;
                builder.f = true;
                builder.g = true;
                // 800 * 1024 = 819,200.
                builder.j = 800 * 1024L;
                builder.h = 1920;
                builder.i = 1200;
                builder.k = sendImageStorageFilePath.getAbsolutePath();
                builder.a();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEmojiButtonClick(View view) {
        // Branches on emojiKeyboardIsShowing; before initPopupView, show() does nothing.
        if (emojiKeyboardIsShowing)
            emojiPopupLayout.hideAndOpenKeyboard();
        else {
            emojiPopupLayout.show();
        }
    }

    private void onUnblockClick(View view) {
        RetrofitProvider.getRetrofit(this)
                .create(ChatService.class)
                .unblockUser(idOfFriend)
                .b(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only a successful response restores the start-chat layout and re-checks
                        // whether messaging has started. A non-success response and a network
                        // failure show the same toast.
                        if (response.isSuccessful()) {
                            startChatBySpendToken.setVisibility(View.VISIBLE);
                            unblockLayout.setVisibility(View.GONE);
                            AppToastUtils.showToast(PrivateChatActivity.this, 2131952513, PrivateChatActivity.this, Toast.LENGTH_SHORT);
                            checkPrivateMessageStarted(idOfFriend);
                        } else {
                            AppToastUtils.showToast(PrivateChatActivity.this, 2131952445, PrivateChatActivity.this, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        AppToastUtils.showToast(PrivateChatActivity.this, 2131952445, PrivateChatActivity.this, Toast.LENGTH_SHORT);
                    }
                });
    }

    private void onBannerClick(View view) {
        Uri webpage = Uri.parse(destinationLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);

        // Runs after startActivity, so if that throws (no app handles the link, or a null
        // destinationLink), the click is not reported.
        dedicatedBannerClicked(bannerId);
    }

    private void onPopupMenuClick(View view) {
        // Offsets are in pixels from the anchor view; the keyboard is hidden after the popup
        // opens.
        popupWindow.showAsDropDown(view, 100, -130);
        App.hideKeyboard(this, getCurrentFocus());
    }

    private void onPopupDismissClick(View view) {
        popupWindow.dismiss();
    }

    private void onLayoutChange(View v, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The old height is oldBottom - oldTop; layout passes that keep the height do nothing.
        if (v.getHeight() != oldBottom - oldTop) {

            maxHeight = v.getHeight();

            // Keep the bottom sheet within the new height of the layout
            if (mCustomBottomSheetView.getHeight() > v.getHeight()) {

                mCustomBottomSheetView.minHeight = minHeight;
                mCustomBottomSheetView.maxHeight = maxHeight;
                mCustomBottomSheetView.defaultHeight = maxHeight;

                ViewGroup.LayoutParams params = mCustomBottomSheetView.getLayoutParams();
                params.height = v.getHeight();
                mCustomBottomSheetView.setLayoutParams(params);

            } else {
                // A sheet that already fits keeps its height; only its bounds are refreshed.
                mCustomBottomSheetView.minHeight = minHeight;
                mCustomBottomSheetView.maxHeight = maxHeight;
            }
        }
    }

    private void onCloseReplyClick(View view) {
        closeReplyLayoutMethod();
    }

    private void onCancelSendRequestConfirm(SmallPrimaryDialog dialog, View view) {
        // Only hides the banner; unlike onCancelRequestConfirm, no request is sent.
        AppUtils.hideWithAnimation(this, friendRequestSendView);
        dialog.dismiss();
    }

    private static void onDismissStatic(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onCancelSendRequestClick(View view) {
        SmallPrimaryDialog dialog_cancel_send_request = new SmallPrimaryDialog();
        dialog_cancel_send_request.setDialogTypeIcon(2131231260)
                .setTitle(getString(2131951839))
                .setDescription(getString(2131951838))
                .setPrimaryButton(getString(2131951837), v1 -> this.onCancelSendRequestConfirm(dialog_cancel_send_request, v1))
                .setFillSecondaryButton(getString(2131951803), new PrivateChatTokenDismissClickListener(dialog_cancel_send_request, 0));
        dialog_cancel_send_request.show(getSupportFragmentManager(), null);
    }

    private void onCloseReceivedRequestConfirm(SmallPrimaryDialog dialog, View view) {
        // Only hides the received-request banner; no response is sent.
        AppUtils.hideWithAnimation(this, friendRequestReceivedView);
        dialog.dismiss();
    }

    private static void onDismissReceivedRequest(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onCloseReceivedRequestClick(View view) {
        SmallPrimaryDialog dialog_close_received_request = new SmallPrimaryDialog();
        dialog_close_received_request.setDialogTypeIcon(2131231260)
                .setTitle(getString(2131951839))
                .setDescription(getString(2131951838))
                .setPrimaryButton(getString(2131951837), v1 -> this.onCloseReceivedRequestConfirm(dialog_close_received_request, v1))
                .setFillSecondaryButton(getString(2131951803), new MainClickRouter(dialog_close_received_request, 1));
        dialog_close_received_request.show(getSupportFragmentManager(), null);
    }

    private void onAddFriendConfirm(SmallPrimaryDialog dialog, View view) {
        friendRequest();
        dialog.dismiss();
    }

    private static void onDismissAddFriend(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onBlockConfirmClick(PopupWindow popupBlockConfirmation, View v) {
        // The block popup is dismissed before the confirmation dialog so both are not on screen at
        // once.
        popupBlockConfirmation.dismiss();

        SmallPrimaryDialog he_block = new SmallPrimaryDialog();
        he_block.setDialogTypeIcon(2131231260)
                .setTitle(this.getString(2131952421))
                .setDescription(this.getString(2131952419))
                .setPrimaryButton(this.getString(2131951862), new SignUpOrDismissClickListener(this, he_block, 0))
                .setFillSecondaryButton(this.getString(2131951803), new PrivateChatSecureDismissListener(he_block, 0));
        he_block.show(this.getSupportFragmentManager(), null);
    }


}
