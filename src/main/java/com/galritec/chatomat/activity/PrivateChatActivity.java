package com.galritec.chatomat.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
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
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.app.SpeedyLinearLayoutManager;
import com.galritec.chatomat.dialog.CustomBottomSheetView;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.keyboard.GifEmojiPagerFactory;
import com.galritec.chatomat.model.ChatListItem;
import com.galritec.chatomat.model.PrivateMessage;
import com.google.android.gms.ads.AdView;

import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import app.dispatch.MessageRunnable;
import app.dispatch.PrivateChatTypingTask;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import preference.PreferenceStore;
import progress.ProgressReporter;
import app.text.TextEditUtils;
import app.text.TextHighlighter;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import org.json.JSONObject;

public class PrivateChatActivity extends AppCompatActivity implements ProgressReporter.ProgressListener, PvMessageAdapter.MessageRetryListener, SpendTokenBottomDialog.SpendTokenListener, NotEnoughMaterialDialog.MaterialDialogListener, RecordVoiceBottomDialog.RecordVoiceEventListener, GifEmojiPagerFactory.GifItemClickListener, CustomBottomSheetView.GifItemClickListener {
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 5836;
    private static final int REQUEST_EXTERNAL_MEDIA_PERMISSION = 6836;
    public static RecyclerView pvMessagesRV;
    public ConstraintLayout messageRvLyout;
    public int maxHeight, minHeight;
    /**
     * While true, new messages scroll the list to the end. While false, the user is shown the
     * arrow and marker instead.
     */
    public boolean isScrollInLast = true;
    public TextView pvMessagesDateTv, onlineTextView, profileTV;
    public ImageView moreMenu, profileIV, verifyStatusIv, sendImageButton;

    public ProgressBar FriendRequestSendPb, FriendRequestReceivedPb;
    public View friendRequestSendView, newMessageStatusView, friendRequestReceivedView;
    public ImageButton sendMessageButton, recordVoiceButton;

    public Button cancelRequestBtn, acceptRequestBtn, deniedRequestBtn;

    public ImageView emojiButton, closeNativeAdIV, closeFriendRequestReceivedView, closeFriendRequestSendView;

    public ConstraintLayout replyLayout;
    public ImageView replyCloseImageView;

    public AXEmojiTextView replyNameTextView, replyMessageTextView;

    public FrameLayout arrowDownIV;

    public CountDownTimer isTypingCountDownTimer;
    public final static int SQLITE_DB_LIMIT = 300;
    public FrameLayout pvMessagesDateView;
    public CountDownTimer pvMessagesDateCountDownTimer;
    public AXEmojiEditText messageET;
    public ConstraintLayout unblockLayout;
    public ViewGroup rootView;
    public AXEmojiPopupLayout emojiPopupLayout;
    public SpeedyLinearLayoutManager linearLayoutManager;
    public String nameOfFriend, imageUrlOfFriend, thumbImageUrlOfFriend, idOfFriend, destinationLink;
    public RecordVoiceBottomDialog recordVoiceDialog;
    /**
     * A null repliedObjectId and null previews mean no reply is being composed.
     */
    public String repliedObjectId = null, replyNamePreview = null, replyMessagePreview = null, repliedUserId = null, socketIdOfFriend = null;

    public int friendshipStatus = 1, sexOfFriend;
    public boolean startChatStatus = false;
    public String messageCount = "0";
    private boolean emojiKeyboardIsShowing = false;
    public boolean isVoiceRecording = false, userVerified = false;
    public CustomBottomSheetView mCustomBottomSheetView;
    public ConstraintLayout cantSendMessageView, startChatBySpendToken;
    public int startChatRequiredToken = 0, availableToken = 0;
    public SpendTokenBottomDialog bottomDialog, bottomPaFineDialog;

    public PvMessageAdapter adapter;
    public PopupWindow popupWindow;

    public int pointerPosition = -1;
    public boolean isLoading = false;
    public List<PrivateMessage> pvMessageList = new ArrayList<>();
    public AdiveryBannerAdView adiveryStandardBanner;
    public AdView admobeBanner;
    public ImageView dedicatedStandardBanner;
    public File sendImageStorageFilePath, receivedImageStorageFilePath, sendVoiceStorageFilePath, receivedVoiceStorageFilePath;
    public ViewGroup adContainer, tapsellStandardBanner;
    public String standardBannerResponseId = null, nativeBannerResponseId = null;
    public String bannerId;
    public int sqliteDbOffset = 0;
    public int continuousGifCount = 0;
    public long fiveSecondTimer = 0;
    public boolean fastGifBan = false;
    private Socket mSocket;
    private final Emitter.Listener onUserJoined = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket callbacks arrive off the main thread. Each listener hands its args to a
            // runnable posted with runOnUiThread, so views are only touched on the UI thread.
            runOnUiThread(new SocketIdUpdateRunnable(this, args));
        }
    };

    private final Emitter.Listener onUserLeft = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new OnlineStatusRunnable(0, this, args));
        }
    };

    private final Emitter.Listener onUserProfileImageChange = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new OnlineEventTask(0, this, args));
        }
    };

    private final Emitter.Listener onFriendEditProfile = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new FriendUpdateTask(0, this, args));
        }
    };

    private final Emitter.Listener onFriendRequestReceived = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new FriendRequestEventRunnable(this, args));
        }
    };

    private final Emitter.Listener onFriendshipRemoved = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new MessageRunnable(1, this, args));
        }
    };

    private final Emitter.Listener onFriendRequestApplied = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new PrivateEventTask(args, 1, this));
        }
    };

    private final Emitter.Listener onSeenPvMessages = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new SeenReceiptTask(0, this, args));
        }
    };

    private final Emitter.Listener onUserIsTyping = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new PrivateChatTypingTask(this, args, 1));
        }
    };

    private final Emitter.Listener onNewPvMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new IncomingMessageRunnable(this, args, 1));
        }
    };

    private final Emitter.Listener onNewPvFileMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new IncomingPrivateMessageTask(this, args));
        }
    };

    private final Emitter.Listener onCloseChatEvent = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new IncomingChatStartTask(this, args));

        }
    };

    public boolean chatListIsEnded = false;
    /**
     * Unlike the other listeners, this one calls handleMeJoined directly on the socket's thread
     * instead of posting through runOnUiThread.
     */
    private final Emitter.Listener onMeJoined = args -> handleMeJoined(args);
    public int showFirstElementPosition = -1;

    /**
     * Builds an outgoing message from the current user to the friend and shows it at the end of
     * the list. Any pending reply fields are attached to it. The time text uses HH:mm, so a
     * timestamp at 14:05 local time shows "14:05".
     */
    private void addFeedInChat(String messageId, String messageText, Long timeStamp) {
        PrivateMessage messageObject = new PrivateMessage(
                "",
                messageId,
                PreferenceStore.getString(PrivateChatActivity.this, "userId"),
                idOfFriend,
                idOfFriend,
                PreferenceStore.getString(PrivateChatActivity.this, "userId"),
                PreferenceStore.getString(PrivateChatActivity.this, "name"),
                nameOfFriend,
                nameOfFriend,
                messageText,
                timeStamp,
                new SimpleDateFormat("HH:mm").format(new Date(timeStamp)),
                imageUrlOfFriend,
                thumbImageUrlOfFriend,
                "",
                "",
                "",
                0,
                4,
                1,
                0,
                repliedObjectId,
                replyNamePreview,
                replyMessagePreview,
                repliedUserId,
                App.userSex, 0
        );
        // The date entry is inserted before the message, so a date header, when one is added,
        // lands above the message.
        insertDateOfMessageInList(timeStamp);
        pvMessageList.add(messageObject);
        adapter.notifyItemInserted(pvMessageList.size() - 1);
        // When the view already sits at the bottom, the scroll is animated. Otherwise it jumps
        // straight to the new last item.
        if (isScrollInLast)
            pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
        else pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);

        hiddenScrollArrow();
        ChatDatabase dbInstance = new ChatDatabase(PrivateChatActivity.this);
        // sqliteDbOffset grows only when the row was actually stored. A failed insert leaves it
        // unchanged.
        if (dbInstance.insertMessage(messageObject)) {
            sqliteDbOffset++;
        }

    }

    /**
     * Handles an incoming message: shows it, stores it, marks it seen, and moves the sender's chat
     * entry to the top of the chat list. Null arguments are ignored. Any exception is printed and
     * the remaining steps are skipped.
     */
    public final void addMessageToDatabaseAndList(PrivateMessage messageObject, ChatDatabase dbInstance) {
        if (messageObject == null || dbInstance == null) return;
        try {
            String senderUserId = messageObject.getSenderId();
            int senderUserSex = messageObject.getSenderSex();
            String receiverUserId = messageObject.getReceiverId();
            String messageText = messageObject.getMessage();
            String senderUserName = messageObject.getSenderName();
            String senderImageUrl = messageObject.getImageUrl();
            String senderThumbImageUrl = messageObject.getThumbImageUrl();
            long timeStamp = messageObject.getTimestamp();
            String dateAndTime = messageObject.getTime();

            insertDateOfMessageInList(timeStamp);
            pvMessageList.add(messageObject);
            adapter.notifyItemInserted(pvMessageList.size() - 1);
            // When the user has scrolled up, the view is not moved. Instead the down arrow and the
            // new-message marker are shown.
            if (isScrollInLast) {
                pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
            } else {
                // A positive translationX means the arrow is slid out of view, so it is brought
                // back only in that case.
                if (arrowDownIV.getTranslationX() > 0) {
                    // 150 millisecond => 0.15 seconds
                    arrowDownIV.animate().translationX(0).alpha(1).setDuration(150);
                }
                newMessageStatusView.setVisibility(View.VISIBLE);
            }

            sendSeenForFriendPvMesssages();

            // The message is stored after it is shown, so a failed insert does not keep it off the
            // screen.
            if (dbInstance.insertMessage(messageObject)) {
                sqliteDbOffset++;
            }

            // update chat list
            // now check if list item exist in chat list
            for (int i = 0; i < PrivateMessageFragment.chatListItems.size(); i++) {
                if (PrivateMessageFragment.chatListItems.get(i).getFriendId().equals(senderUserId)) {
                    ChatListItem item = new ChatListItem(senderUserId, false, receiverUserId, senderUserId, receiverUserId,
                            senderUserName, senderImageUrl, senderThumbImageUrl, messageText, timeStamp, dateAndTime,
                            "0", senderUserSex);
                    // Remove by index before prepending. Inserting at 0 first would shift the item
                    // to i + 1, and the wrong entry would be removed.
                    PrivateMessageFragment.chatListItems.remove(i);
                    PrivateMessageFragment.chatListItems.add(0, item);
                    PrivateMessageFragment.chatListItems.get(0).setOnlineStatusVisibility(true);

                    // Moving the item from index i to 0 shifts everything before i down by one. So
                    // listUpdateOffset grows only when the item came from at or past it. With
                    // offset 5 and i 7, the old items 0 to 4 become 1 to 5 and the offset becomes
                    // 6. With i 2, the item stays inside the first five and the offset stays 5.
                    if (i >= PrivateMessageFragment.listUpdateOffset)
                        PrivateMessageFragment.listUpdateOffset++;

                    if (PrivateMessageFragment.adapter != null)
                        PrivateMessageFragment.adapter.notifyDataSetChanged();
                    dbInstance.updateChatListItem(item);
                    // The friend was found in memory and its stored row was updated, so return
                    // here. Otherwise the database lookup below would prepend the same friend a
                    // second time.
                    return;
                }
            }
            // search on database
            List<ChatListItem> itemList = dbInstance.getChatListItemByFriend(PrivateChatActivity.this, senderUserId);
            // The friend is not in the in-memory list but already has a stored row. It is
            // prepended and both offsets grow, and the row is updated rather than inserted again.
            if (itemList.size() > 0) {
                // item exist
                ChatListItem item = new ChatListItem(senderUserId, false, receiverUserId, senderUserId, receiverUserId,
                        senderUserName, senderImageUrl, senderThumbImageUrl, messageText, timeStamp, dateAndTime,
                        "0", senderUserSex);
                if (PrivateMessageFragment.messageListEmptyState != null)
                    PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                PrivateMessageFragment.chatListItems.add(0, item);
                PrivateMessageFragment.chatListItems.get(0).setOnlineStatusVisibility(true);
                PrivateMessageFragment.listItemOffset++;
                PrivateMessageFragment.listUpdateOffset++;

                if (PrivateMessageFragment.adapter != null)
                    PrivateMessageFragment.adapter.notifyDataSetChanged();
                dbInstance.updateChatListItem(item);
                return;
            }
            // item not exist so create and save
            ChatListItem item = new ChatListItem(senderUserId, false, receiverUserId, senderUserId, receiverUserId,
                    senderUserName, senderImageUrl, senderThumbImageUrl, messageText, timeStamp, dateAndTime,
                    "0", senderUserSex);
            if (PrivateMessageFragment.messageListEmptyState != null)
                PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
            PrivateMessageFragment.chatListItems.add(0, item);
            PrivateMessageFragment.chatListItems.get(0).setOnlineStatusVisibility(true);
            PrivateMessageFragment.listItemOffset++;
            PrivateMessageFragment.listUpdateOffset++;
            PrivateMessageFragment.adapter.notifyItemInserted(0);
            dbInstance.insertChatListItem(item);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * All four reply fields are cleared together, so the next sent message carries no reply data.
     */
    private void closeReplyLayoutMethod() {
        replyLayout.setVisibility(View.GONE);
        repliedObjectId = null;
        replyNamePreview = null;
        replyMessagePreview = null;
        repliedUserId = null;
    }

    private void emitIsTypingEvent() {
        messageET.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // A typing event is sent only when characters were added (count != 0) and only
                    // once the friend's socket id is known. start % 3 thins the events: edits at
                    // positions 0, 3 and 6 emit, while edits at 1, 2, 4 and 5 do not.
                    if (count != 0 && start % 3 == 0 && socketIdOfFriend != null) {
                        JSONObject SendTypingStatusObj = new JSONObject();
                        SendTypingStatusObj.put("socketIdOfFriend", socketIdOfFriend);
                        SendTypingStatusObj.put("typerUserId", App.userId);
                        mSocket.emit("typing", SendTypingStatusObj);
                    }
                    // maxHeight is re-read on every text change, so the sheet's upper bound
                    // follows the current layout height.
                    maxHeight = messageRvLyout.getHeight();
                    // Text made only of whitespace counts as empty: the image and voice buttons
                    // come back, and the send button is hidden.
                    if (s.toString().trim().length() == 0) {
                        mCustomBottomSheetView.hideSheet();
                        sendImageButton.setVisibility(View.VISIBLE);
                        recordVoiceButton.setVisibility(View.VISIBLE);
                        sendMessageButton.setVisibility(View.INVISIBLE);
                        sendImageButton.animate().scaleX(1).scaleY(1).setDuration(60);
                        recordVoiceButton.animate().scaleX(1).scaleY(1).setDuration(150);
                        sendMessageButton.animate().scaleX(0).scaleY(0).setDuration(50);

                    } else {
                        // Whitespace is stripped before the mention pattern is matched, so the
                        // whole text must be one such token. Together with exactly one keyword,
                        // only that case may open the GIF sheet.
                        boolean isMedia = !TextUtils.isEmpty(s)
                                && TextHighlighter.instance.mentionPattern.matcher(TextEditUtils.WHITESPACE.matcher(s).replaceAll(Matcher.quoteReplacement(""))).matches();
                        if (isMedia && TextHighlighter.instance.findKeywords(s).size() == 1) {
                            // perform gifs show
                            if (mCustomBottomSheetView.loadEmojiGifs(s.toString())) {
                                ViewGroup.LayoutParams layoutParams = mCustomBottomSheetView.getLayoutParams();
                                mCustomBottomSheetView.setVisibility(View.VISIBLE);
                                layoutParams.height = minHeight;
                                mCustomBottomSheetView.setLayoutParams(layoutParams);
                                mCustomBottomSheetView.minSheetHeight = minHeight;
                                mCustomBottomSheetView.maxSheetHeight = maxHeight;
                                mCustomBottomSheetView.sheetHeight = minHeight;

                                mCustomBottomSheetView.startAnimation(
                                        AnimationUtils.loadAnimation(
                                                mCustomBottomSheetView.getContext(),
                                                2130772027));


                                if (mCustomBottomSheetView.gifAdapter != null)
                                    mCustomBottomSheetView.gifAdapter.startDownloadGif();

                            }
                            else mCustomBottomSheetView.hideSheet();
                        } else {
                            mCustomBottomSheetView.hideSheet();
                        }
                        // Any non-blank text swaps the image and voice buttons for the send
                        // button, whether or not the GIF sheet opened.
                        sendImageButton.setVisibility(View.GONE);
                        recordVoiceButton.setVisibility(View.INVISIBLE);
                        sendMessageButton.setVisibility(View.VISIBLE);
                        sendImageButton.animate().scaleX(0).scaleY(0).setDuration(50);
                        recordVoiceButton.animate().scaleX(0).scaleY(0).setDuration(50);
                        sendMessageButton.animate().scaleX(1).scaleY(1).setDuration(150);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    private void findAndRemoveNotify(PrivateMessage messageObject) {
        for (int i = pvMessageList.size() - 1; i >= 0; i--) {
            // Matching uses identity (==), so only this exact instance counts. Only the adapter is
            // notified; pvMessageList is not changed here.
            if (pvMessageList.get(i) == messageObject) {
                adapter.notifyItemRemoved(i);
                adapter.notifyItemRangeChanged(i, pvMessageList.size());
            }
        }
    }

    private void dedicatedBannerClicked(String bannerId) {
        // send report click for this banner
        ChatService service = RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class);
        // The click report is sent asynchronously, and its result is ignored.
        service.reportStandardBannerClick(bannerId).enqueue(new NoOpCallback());
    }

}
