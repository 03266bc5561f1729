package com.galritec.chatomat.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.adivery.sdk.AdiveryBannerAdView;
import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.aghajari.emojiview.view.AXEmojiTextView;
import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.app.SpeedyLinearLayoutManager;
import com.galritec.chatomat.dialog.CustomBottomSheetView;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.keyboard.GifEmojiPagerFactory;
import com.galritec.chatomat.model.PrivateMessage;
import com.google.android.gms.ads.AdView;
import ir.tapsell.plus.TapsellPlus;

import app.dispatch.ClickDispatcher;
import app.dispatch.MessageRunnable;
import app.dispatch.OnClickDispatcher;
import app.dispatch.PrivateChatTypingTask;
import download.DownloadQueue;
import io.socket.emitter.Emitter;
import listener.ClickListener;
import app.prefs.PreferenceStore;
import request.QueuedDownload;
import account.AccountLogout;
import io.socket.client.Socket;
import app.util2.AppInitializer;
import app.util2.AppUtils;
import app.util2.ChatDialogHost;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Private chat screen with one friend. It registers its socket listeners in onCreate and removes
 * the same listener objects in onDestroy.
 */
public class PrivateChatActivity extends AppCompatActivity implements ChatDialogHost.ProgressListener, PvMessageAdapter.MessageRetryListener,
        SpendTokenBottomDialog.SpendTokenListener, NotEnoughMaterialDialog.MaterialDialogListener, RecordVoiceBottomDialog.RecordVoiceEventListener,
        GifEmojiPagerFactory.GifItemClickListener, CustomBottomSheetView.GifItemClickListener {

    private Socket mSocket;
    public String idOfFriend, nameOfFriend, imageUrlOfFriend, thumbImageUrlOfFriend;
    public int sexOfFriend;
    public List<PrivateMessage> pvMessageList = new ArrayList<>();
    public ConstraintLayout messageRvLyout, replyLayout, cantSendMessageView, unblockLayout, startChatBySpendToken;
    public View friendRequestReceivedView, friendRequestSendView;
    public static RecyclerView pvMessagesRV;
    public SpeedyLinearLayoutManager linearLayoutManager;
    public PvMessageAdapter adapter;
    public FrameLayout pvMessagesDateView;
    public int sqliteDbOffset = 0;
    public long fiveSecondTimer = 0L;
    /**
     * Each socket listener hands its raw args to a runnable posted with runOnUiThread, so the
     * handlers can touch views whatever thread the socket calls back on.
     */
    private final Emitter.Listener onNewPvMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrivateChatActivity.this.runOnUiThread(new IncomingMessageRunnable(this, args, 1));
        }
    };
    private final Emitter.Listener onUserJoined = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrivateChatActivity.this.runOnUiThread(new SocketIdUpdateRunnable(this, args));
        }
    };
    private final Emitter.Listener onUserLeft = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrivateChatActivity.this.runOnUiThread(new OnlineStatusRunnable(0, this, args));
        }
    };
    private final Emitter.Listener onUserProfileImageChange = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrivateChatActivity.this.runOnUiThread(new OnlineEventTask(0, this, args));
        }
    };
    private final Emitter.Listener onFriendEditProfile = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrivateChatActivity.this.runOnUiThread(new FriendUpdateTask(0, this, args));
        }
    };
    private final Emitter.Listener onFriendRequestReceived = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrivateChatActivity.this.runOnUiThread(new FriendRequestEventRunnable(this, args));
        }
    };
    private final Emitter.Listener onFriendshipRemoved = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrivateChatActivity.this.runOnUiThread(new MessageRunnable(1, this, args));
        }
    };
    private final Emitter.Listener onFriendRequestApplied = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrivateChatActivity.this.runOnUiThread(new PrivateEventTask(args, 1, this));
        }
    };
    private final Emitter.Listener onSeenPvMessages = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrivateChatActivity.this.runOnUiThread(new SeenReceiptTask(0, this, args));
        }
    };
    private final Emitter.Listener onUserIsTyping = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            PrivateChatActivity.this.runOnUiThread(new PrivateChatTypingTask(this, args, 1));
        }
    };
    private final Emitter.Listener onMeJoined;

    public ViewGroup adContainer, tapsellStandardBanner, rootView;
    public AdiveryBannerAdView adiveryStandardBanner;
    public AdView admobeBanner;
    public ImageView dedicatedStandardBanner, verifyStatusIv, replyCloseImageView, emojiButton, sendImageButton, closeFriendRequestReceivedView, closeFriendRequestSendView;
    public ImageView profileIV, closeNativeAdIV;
    public TextView profileTV, onlineTextView, pvMessagesDateTv;
    public FrameLayout arrowDownIV;
    public ImageButton sendMessageButton;
    public ImageButton recordVoiceButton;
    public AXEmojiEditText messageET;
    public AXEmojiPopupLayout emojiPopupLayout;
    public AXEmojiTextView replyNameTextView, replyMessageTextView;
    public ProgressBar FriendRequestReceivedPb, FriendRequestSendPb;
    public Button acceptRequestBtn, deniedRequestBtn, cancelRequestBtn;
    public PopupWindow popupWindow;
    public ImageView moreMenu;
    public View newMessageStatusView;
    public File sendImageStorageFilePath, receivedImageStorageFilePath, sendVoiceStorageFilePath, receivedVoiceStorageFilePath;
    /**
     * Overwritten in onCreate by the "messageCount" extra, which is null rather than "0" when the
     * extra is absent.
     */
    public String messageCount = "0";
    public int minHeight;
    public CustomBottomSheetView mCustomBottomSheetView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so initialization with App.language is done before the
        // layout is inflated.
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_private_chat);

        // Orientation is left free on API 26 only. Every other API level is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Set screen orientation to portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        App app = (App) getApplication();
        mSocket = app.getSocket();

        adContainer = findViewById(R.id.ad_container);
        closeNativeAdIV = findViewById(R.id.close_native_ad_iv);
        tapsellStandardBanner = findViewById(R.id.tapsell_dedicated_banner);
        dedicatedStandardBanner = findViewById(R.id.dedicated_banner_img_view);
        adiveryStandardBanner = findViewById(R.id.adivery_banner_16_9);
        admobeBanner = findViewById(R.id.admob_banner);
        startChatBySpendToken = findViewById(R.id.start_chat_by_spend_token_layout);
        messageRvLyout = findViewById(R.id.pv_message_and_message_et_layout);
        messageET = findViewById(R.id.message_et);
        emojiPopupLayout = findViewById(R.id.chat_room_emoji_popup_vis);
        sendMessageButton = findViewById(R.id.send_message_btn);
        recordVoiceButton = findViewById(R.id.send_record_btn);
        sendImageButton = findViewById(R.id.send_image_btn);
        profileIV = findViewById(R.id.profile_image_private_chat_iv);
        profileTV = findViewById(R.id.profile_name_private_chat_iv);
        onlineTextView = findViewById(R.id.online_tv);
        arrowDownIV = findViewById(R.id.arrow_down_private_chat_btn);
        newMessageStatusView = findViewById(R.id.new_message_status_view);
        verifyStatusIv = findViewById(R.id.verify_status_iv);
        replyLayout = findViewById(R.id.private_chat_reply_layout);
        replyNameTextView = findViewById(R.id.receiver_name_reply_et);
        replyMessageTextView = findViewById(R.id.receiver_message_reply_et);
        replyCloseImageView = findViewById(R.id.close_reply_layout_btn);
        cantSendMessageView = findViewById(R.id.cant_send_message_layout);
        unblockLayout = findViewById(R.id.unblock_layout);
        unblockLayout.setVisibility(View.GONE);
        pvMessagesDateTv = findViewById(R.id.pv_message_date_tv);
        pvMessagesDateView = findViewById(R.id.date_view);
        friendRequestReceivedView = findViewById(R.id.friend_request_received_view);
        friendRequestSendView = findViewById(R.id.friend_request_send_view);
        closeFriendRequestReceivedView = findViewById(R.id.close_friend_request_received_btn);
        closeFriendRequestSendView = findViewById(R.id.close_friend_request_send_btn);
        acceptRequestBtn = findViewById(R.id.accept_friend_request_btn);
        deniedRequestBtn = findViewById(R.id.deny_friend_request_btn);
        cancelRequestBtn = findViewById(R.id.cancel_friend_request_btn);
        FriendRequestReceivedPb = findViewById(R.id.progressBar2);
        FriendRequestSendPb = findViewById(R.id.progressBar3);
        rootView = findViewById(R.id.activity_chat_room_layout);
        emojiButton = findViewById(R.id.emoji_chat_room_button);

        // "friendId" must be present. idOfFriend is dereferenced with equals() further down, and a
        // missing extra leaves it null.
        idOfFriend = getIntent().getStringExtra("friendId");
        nameOfFriend = getIntent().getStringExtra("friendName");
        imageUrlOfFriend = getIntent().getStringExtra("friendImageUrl");
        thumbImageUrlOfFriend = getIntent().getStringExtra("friendThumbImageUrl");
        // A missing "friendSex" gives -1, which falls through to the other-sex placeholder below.
        sexOfFriend = getIntent().getIntExtra("friendSex", -1);
        messageCount = getIntent().getStringExtra("messageCount");

        startChatBySpendToken.setOnClickListener(new PrivateChatAndIncomingMsgClickListener(this, 0));
        cantSendMessageView.setOnClickListener(view -> {
            onCantSendMessageClick(view);
        });

        // Both a Java null and the literal text "null" mean there is no thumbnail, and a
        // placeholder is shown instead.
        if (thumbImageUrlOfFriend != null && !thumbImageUrlOfFriend.equals("null")) {
            String profileImageUrl = "https://app.messenger.example/" + thumbImageUrlOfFriend;
            Glide.b(this).c(this).f(profileImageUrl).z(profileIV);
        } else {
            // Placeholder by sex: 1 is male, 2 is female, and any other value, including the -1
            // default, is other.
            if (sexOfFriend == 1)
                profileIV.setImageResource(R.drawable.anonymous_male);
            else if (sexOfFriend == 2)
                profileIV.setImageResource(R.drawable.anonymous_female);
            else
                profileIV.setImageResource(R.drawable.anonymous_other_sex);
        }

        profileTV.setText(nameOfFriend);

        profileIV.setOnClickListener(new ChatroomOrPrivateChatClickListener(this, 1));
        replyCloseImageView.setOnClickListener(new DismissAndProfileClickListener(this, 1));
        closeFriendRequestSendView.setOnClickListener(new ProfileClickListener(this, 0));
        closeFriendRequestReceivedView.setOnClickListener(new DeviceOrProfileClickListener(this, 1));
        acceptRequestBtn.setOnClickListener(new DeviceOrNotEnoughClickListener(this, 1));
        deniedRequestBtn.setOnClickListener(new OnlineUserClickListener(this, 0));
        cancelRequestBtn.setOnClickListener(new DeviceOptionsClickListener(this, 1));
        arrowDownIV.setOnClickListener(new ClickListener(this, 2));
        sendMessageButton.setOnClickListener(new StaticHandlerClickListener(this, 1)); // send message when user click on send button
        recordVoiceButton.setOnClickListener(new ScreenNavigationClickListener(this, 0));

        /*** Create sent and received media storage directories ***/
        String storageFilePath = AppUtils.getStoragePath(PrivateChatActivity.this);
        // Sent media directory
        sendImageStorageFilePath = new File(storageFilePath + "/" + "Chatomat Images", "Sent");
        // The received directory is the parent of the sent one. With a storage path of "/s", sent
        // images go to "/s/Chatomat Images/Sent" and received ones to "/s/Chatomat Images".
        receivedImageStorageFilePath = new File(storageFilePath + "/" + "Chatomat Images");

        // mkdirs() runs only when the Sent directory is missing, and it also creates the parent.
        // If that fails, both sent and received files fall back to the bare storage path, so they
        // are never split between two places.
        if (!sendImageStorageFilePath.exists() && !sendImageStorageFilePath.mkdirs()) {
            sendImageStorageFilePath = new File(storageFilePath);
            receivedImageStorageFilePath = new File(storageFilePath);
        }
        sendVoiceStorageFilePath = new File(storageFilePath + "/" + "Chatomat Audio", "Sent");
        receivedVoiceStorageFilePath = new File(storageFilePath + "/" + "Chatomat Audio");

        // Same fallback as for images. Audio and images fail over independently.
        if (!sendVoiceStorageFilePath.exists() && !sendVoiceStorageFilePath.mkdirs()) {
            sendVoiceStorageFilePath = new File(storageFilePath);
            receivedVoiceStorageFilePath = new File(storageFilePath);
        }

        sendImageButton.setOnClickListener(new MultiDialogClickListener(this, 2));
        emojiButton.setOnClickListener(new ForwardingClickListener(this, 0));
        unblockLayout.setOnClickListener(new ViewClickDispatcher(this, 0));
        // Every on() here has a matching off() in onDestroy that uses the same listener field. Add
        // or remove events in both lists together, or a handler stays attached after the activity
        // is gone.
        mSocket.on("private message", onNewPvMessage);
        mSocket.on("private file message", onNewPvFileMessage);
        mSocket.on("seen pv messages", onSeenPvMessages);
        mSocket.on("userjoined", onUserJoined);
        mSocket.on("userleft", onUserLeft);
        mSocket.on("user image changed", onUserProfileImageChange);
        mSocket.on("typing", onUserIsTyping);
        mSocket.on("mejoined", onMeJoined);
        mSocket.on("friend edit profile", onFriendEditProfile);
        mSocket.on("friend request", onFriendRequestReceived);
        mSocket.on("friend request applied", onFriendRequestApplied);
        mSocket.on("friendship removed", onFriendshipRemoved);
        mSocket.on("close chat", onCloseChatEvent);

        /*** Initialize the adapter, recycler view, linear layout,
         * Then load private chat messages from the Sqlite database ***/
        pvMessagesRV = findViewById(R.id.private_chat_rv);
        // stackFromEnd fills the list from the bottom, so the newest messages are visible when the
        // list first loads.
        linearLayoutManager = new SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(true);
        pvMessagesRV.setLayoutManager(linearLayoutManager);
        // Set configs of adapter
        adapter = new PvMessageAdapter(this, pvMessageList);
        pvMessagesRV.setAdapter(adapter);
        // A zero change duration stops in-place item updates, such as progress changes, from
        // cross-fading.
        pvMessagesRV.getItemAnimator().setChangeDuration(0);
        // Keeps up to 30 off-screen message views ready without rebinding.
        pvMessagesRV.setItemViewCacheSize(30);

        getFriendInfo();
        setUpEmojiPopup();
        // The first page reads up to 300 stored messages starting at sqliteDbOffset, which is
        // still 0 here.
        getPvMessagesFromDb(300, sqliteDbOffset);
        // Restore the saved five second timer
        fiveSecondTimer = PreferenceStore.getLong(PrivateChatActivity.this, "fiveSecondTimer");
        // Seen receipts are skipped when the chat is with the user's own id.
        if (!idOfFriend.equals(App.userId))
            sendSeenForFriendPvMesssages();
        emitIsTypingEvent();
        setIsScrollInLast();

        // Show Tapsell native banner if configured to show
        if (PreferenceStore.getInt(PrivateChatActivity.this, "tapsellNativeBannerInPv") == 1)
            showTapsellNativeBanner();

        // Show AdMob banner if the standard banner(320*50) is configured to show
        if (PreferenceStore.getInt(PrivateChatActivity.this, "tapsellStandardBanner320x50") == 1)
            showAdmobeBanner();

        // Show Adivery standard banner(320*50) if configured to show
        if (PreferenceStore.getInt(PrivateChatActivity.this, "adiveryStandardBanner320x50") == 1)
            showAdiveryStandardBanner320x50();

        // Show dedicated banner(320*50) if configured to show
        if (PreferenceStore.getInt(PrivateChatActivity.this, "dedicatedStandardBanner320x50") == 1) {
            showDedicatedStandardBanner320x50();
            dedicatedStandardBanner.setOnClickListener(new TargetClickListener(this, 0));
        }

        moreMenu = findViewById(R.id.more_vert_btn);
        // The popup must exist before the two click listeners below, because one of them is set on
        // its content view.
        popupWindow = popupDisplay();

        // When the more menu icon is pressed
        moreMenu.setOnClickListener(new OnClickDispatcher(this, 3));

        // When the popup content is pressed
        popupWindow.getContentView().setOnClickListener(new ClickDispatcher(this, 3));
        initScrollListener();

        // Download gifs from server if never loaded or last update is older than 4 minutes
        long lastTime = PreferenceStore.getLong(PrivateChatActivity.this, "allGifUpdateTime");
        // A stored time of 0 is treated as never having loaded the gifs.
        if (lastTime == 0) {
            loadAllGifFromServer();
        } else {
            Date currentTime = new Date();
            long diff = currentTime.getTime() - lastTime;

            // TimeUnit.MINUTES.convert truncates toward zero. A diff of 299,999 ms gives 4 and
            // skips the reload, while 300,000 ms gives 5 and reloads. So a refresh needs at least
            // five full minutes, and a negative diff from a clock set back never triggers one.
            long minute = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
            if (minute > 4){
                loadAllGifFromServer();
            }
        }

        mCustomBottomSheetView = findViewById(R.id.custom_bottom_sheet_view);
        mCustomBottomSheetView.setOnGifActionsListener(this);

        // 150 dp converted to pixels for this screen, used by onMessageLayoutChanged.
        minHeight = AppUtils.dpToPx(150.0F, PrivateChatActivity.this);
        messageRvLyout.addOnLayoutChangeListener(this::onMessageLayoutChanged);
    }

    @Override
    public void onDestroy() {
        // Cleared first so this friend's chat is no longer marked active while teardown runs.
        AccountLogout.openChatFriendId = ""; // Clear the active chat id
        // Remove socket listeners
        mSocket.off("private message", onNewPvMessage);
        mSocket.off("private file message", onNewPvFileMessage);
        mSocket.off("seen pv messages", onSeenPvMessages);
        mSocket.off("userjoined", onUserJoined);
        mSocket.off("userleft", onUserLeft);
        mSocket.off("user image changed", onUserProfileImageChange);
        mSocket.off("typing", onUserIsTyping);
        mSocket.off("mejoined", onMeJoined);
        mSocket.off("friend edit profile", onFriendEditProfile);
        mSocket.off("friend request", onFriendRequestReceived);
        mSocket.off("friend request applied", onFriendRequestApplied);
        mSocket.off("friendship removed", onFriendshipRemoved);
        mSocket.off("close chat", onCloseChatEvent);

        // Destroy the banner after showing it.
        TapsellPlus.destroyStandardBanner(this, standardBannerResponseId, findViewById(R.id.tapsell_dedicated_banner));
        // Destroy the banner after showing it.
        TapsellPlus.destroyNativeBanner(this, nativeBannerResponseId);

        // Cancel every request held by the download queue
        DownloadQueue downloadQueue = DownloadQueue.getInstance();
        // The queue is obtained through getInstance(), so this cancels every request it holds, not
        // only the ones this screen started.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) downloadQueue.requestMap).entrySet()) {
            downloadQueue.cancel((QueuedDownload) entry.getValue());
        }
        // Called last, after the socket listeners and banners are released.
        super.onDestroy();
    }

    /**
     * Errors and completions both push the bar for that link to 100, so its progress indicator
     * finishes either way.
     */
    public void onError(String link) {
        adapter.updateProgressBar(link, 100);
    }

    public void onFinish(String link) {
        adapter.updateProgressBar(link, 100);
    }

    /**
     * Spend Token Event
     **/
    @Override
    public void onInkChargeWithAdButtonClicked() {
        // Charging through a rewarded ad goes through Tapsell rather than straight to the server.
        requestTapsellRewardedAdForChargeJohar();
    }

    @Override
    public void onInkChargeWithSpendBlitClicked() {
        // Send charge Johar request to the server
        sendChargeJoharReqToServer(2);
    }
}
