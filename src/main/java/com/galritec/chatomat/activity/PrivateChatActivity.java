/*
 * Runs the chat screen for one friend, whose id, name, images and unread count arrive as intent
 * extras. Stored messages load from SQLite into pvMessageList, which PvMessageAdapter draws with
 * date rows and a new-message pointer row; older 300-row pages are prepended while the user
 * scrolls up. Each outgoing message shows first as a pending row and is then posted through
 * ChatService; the reply fills in its id and time, stores it and lifts the friend to the top of
 * PrivateMessageFragment's static chat list, while error codes change the chat, block or coin
 * state. Socket listeners live from onCreate to onDestroy.
 */
package com.galritec.chatomat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.adivery.sdk.AdiveryBannerAdView;
import com.aghajari.emojiview.listener.PopupListener;
import com.aghajari.emojiview.utils.AXEmojiUtils;
import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPager;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.aghajari.emojiview.view.AXEmojiTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.downloader.PRDownloader;
import com.galritec.chatomat.R;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.app.SpeedyLinearLayoutManager;
import com.galritec.chatomat.dialog.CustomBottomSheetView;
import com.galritec.chatomat.dialog.GiftListBottomDialog;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import androidx.fragment.app.Fragment;
import com.galritec.chatomat.dialog.ReportBottomDialog;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.keyboard.GifEmojiPagerFactory;
import com.galritec.chatomat.model.ChatListItem;
import com.galritec.chatomat.model.CustomResponseBody;
import com.galritec.chatomat.model.FriendAndBlockedStatus;
import com.galritec.chatomat.model.Gif;
import com.galritec.chatomat.model.PrivateMessage;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import account.AccountLogout;
import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import app.dispatch.ClickDispatcher;
import app.dispatch.MessageRunnable;
import app.dispatch.OnClickDispatcher;
import app.dispatch.PrivateChatOpenTask;
import app.dispatch.PrivateChatTypingTask;
import app.prefs.PreferenceStore;
import app.util.AppInitializer;
import app.util.AppUtils;
import app.util.ChatDialogHost;
import app.util.IdGenerator;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import org.apache.commons.lang3.ArrayUtils;
import org.ocpsoft.prettytime.PrettyTime;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import jalali.JalaliDateFormatter;
import jalali.MessageDate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the callbacks of the message adapter, the upload body, the voice recorder, the
 * spend-token, not-enough and report dialogs and both GIF pickers, so each of those components
 * reports back into this screen instead of keeping its own chat state. Most fields are public so
 * the separate listener, runnable and callback classes can read and change them through the
 * activity reference they hold.
 */
public class PrivateChatActivity extends AppCompatActivity implements ChatDialogHost.ProgressListener, PvMessageAdapter.MessageRetryListener, SpendTokenBottomDialog.SpendTokenListener, NotEnoughMaterialDialog.MaterialDialogListener, RecordVoiceBottomDialog.RecordVoiceEventListener, GifEmojiPagerFactory.GifItemClickListener, CustomBottomSheetView.GifItemClickListener, ReportBottomDialog.ReportEventListener {
    /**
     * Same value as the request code that onVoiceRecordClick passes directly to requestPermissions
     * when it asks for the microphone again.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 5836;
    private static final int REQUEST_EXTERNAL_MEDIA_PERMISSION = 6836;
    /**
     * Static, so it always points at the list of the most recently created chat screen; onCreate
     * assigns it and attaches the layout manager and adapter before any scroll or insert code uses
     * it.
     */
    public static RecyclerView pvMessagesRV;
    /**
     * Holds the message list and the input row; its current height is copied into maxHeight on
     * every text change and every layout change, and that height caps the GIF sheet.
     */
    public ConstraintLayout messageRvLyout;
    /**
     * maxHeight follows the current height of messageRvLyout; minHeight is fixed in onCreate at
     * 150 dp converted to pixels. Both are handed to the GIF sheet as its smallest and largest
     * allowed height.
     */
    public int maxHeight, minHeight;
    /**
     * True while the newest row is in view. New rows then scroll smoothly into place, while with
     * false they jump straight there; a received message instead reveals the down arrow and the
     * new-message badge. Any upward scroll clears it and hiddenScrollArrow sets it again.
     */
    public boolean isScrollInLast = true;
    public TextView pvMessagesDateTv, onlineTextView, profileTV;
    /**
     * Header and input controls looked up in onCreate. moreMenu opens the overflow popup and stops
     * taking taps for verified accounts; sendImageButton shares its slot with the send button and
     * is hidden while text is typed.
     */
    public ImageView moreMenu, profileIV, verifyStatusIv, sendImageButton;

    /**
     * Spinners of the received-request and sent-request bars, visible only while an answer or a
     * withdrawal request is in flight.
     */
    public ProgressBar FriendRequestSendPb, FriendRequestReceivedPb;
    /**
     * friendRequestSendView is the bar shown after this user sent a request and
     * friendRequestReceivedView the one offering accept and deny; newMessageStatusView is the
     * badge that marks unseen incoming messages while the list is scrolled up.
     */
    public View friendRequestSendView, newMessageStatusView, friendRequestReceivedView;
    /**
     * The text watcher swaps these two: the send button shows only while the input holds non-blank
     * text, the voice button only while it is blank.
     */
    public ImageButton sendMessageButton, recordVoiceButton;

    /**
     * Request-bar buttons; they are disabled while their request is in flight and enabled again by
     * the request's callbacks, whatever the outcome.
     */
    public Button cancelRequestBtn, acceptRequestBtn, deniedRequestBtn;

    /**
     * closeNativeAdIV appears only once the native ad opens; the two close buttons hide their
     * request bar after a confirmation dialog.
     */
    public ImageView emojiButton, closeNativeAdIV, closeFriendRequestReceivedView, closeFriendRequestSendView;

    /**
     * Reply bar above the input; whether it is visible decides the reply flag sent with the next
     * text.
     */
    public ConstraintLayout replyLayout;
    public ImageView replyCloseImageView;

    public AXEmojiTextView replyNameTextView, replyMessageTextView;

    /**
     * Down arrow that scrolls to the end; a translationX above zero means it is slid out of view,
     * zero means it is shown.
     */
    public FrameLayout arrowDownIV;

    public CountDownTimer isTypingCountDownTimer;
    /**
     * Matches the page size written as 300 in onCreate, loadMore and the delete fallback in
     * onActivityResult.
     */
    public final static int SQLITE_DB_LIMIT = 300;
    /**
     * Floating date header shown while the list is dragged; its timer hides it two seconds after
     * the shown date last changed, and each newer timer cancels the older one first.
     */
    public FrameLayout pvMessagesDateView;
    public CountDownTimer pvMessagesDateCountDownTimer;
    /**
     * Emoji-capable input; its text watcher emits typing events and drives the send button and the
     * GIF sheet.
     */
    public AXEmojiEditText messageET;
    public ConstraintLayout unblockLayout;
    public ViewGroup rootView;
    /**
     * Hosts the emoji keyboard; onBackPressed lets it close itself before the activity goes back.
     */
    public AXEmojiPopupLayout emojiPopupLayout;
    /**
     * Vertical layout manager stacked from the end; the scroll code reads first and last visible
     * positions from it.
     */
    public SpeedyLinearLayoutManager linearLayoutManager;
    /**
     * Friend details start from the intent extras and are overwritten by getFriendInfo; they are
     * copied into every outgoing message and chat-list entry. destinationLink belongs to the
     * dedicated banner and is opened when it is tapped.
     */
    public String nameOfFriend, imageUrlOfFriend, thumbImageUrlOfFriend, idOfFriend, destinationLink;
    /**
     * Created each time a recording starts; onStop asks it to stop only while isVoiceRecording is
     * true.
     */
    public RecordVoiceBottomDialog recordVoiceDialog;
    /**
     * The four reply fields are filled by the reply result of the message action screen and
     * cleared by closeReplyLayoutMethod after each sent text. socketIdOfFriend stays null while
     * the friend is offline, and the typing event is emitted only when it is set.
     */
    public String repliedObjectId = null, replyNamePreview = null, replyMessagePreview = null, repliedUserId = null, socketIdOfFriend = null;

    /**
     * 1 is the initial friendship value until the server answers. getFriendInfo() uses 3 and 4 and
     * an accepted request sets 2; removeFriend sets 1 again after a successful removal.
     */
    public int friendshipStatus = 1, sexOfFriend;
    /**
     * Mirrors whether a started-chat record exists for this friend. popupDisplay reads it, so the
     * code in this class that changes it also rebuilds popupWindow right after.
     */
    public boolean startChatStatus = false;
    /**
     * Text rather than a number because "+9" is also a valid value. Overwritten in onCreate by the
     * "messageCount" extra, which is null rather than "0" when the extra is absent.
     */
    public String messageCount = "0";
    /**
     * Whether the emoji panel is open; only the popup listener in setUpEmojiPopup writes it, and
     * onEmojiButtonClick reads it to decide between closing and opening.
     */
    private boolean emojiKeyboardIsShowing = false;
    /**
     * isVoiceRecording blocks a second recorder dialog and is cleared when the dialog cancels or
     * sends. userVerified is set by getFriendInfo for verified accounts and keeps the reply bar
     * from opening.
     */
    public boolean isVoiceRecording = false, userVerified = false;
    public CustomBottomSheetView mCustomBottomSheetView;
    /**
     * cantSendMessageView covers the input for verified accounts; startChatBySpendToken is the
     * start-chat bar shown whenever the server reports the chat closed or requiring coins.
     */
    public ConstraintLayout cantSendMessageView, startChatBySpendToken;
    /**
     * Both counts are filled from the 413 body; availableToken is also refreshed in onResume. With
     * no required tokens, onStartChatClick starts the chat directly.
     */
    public int startChatRequiredToken = 0, availableToken = 0;
    /**
     * bottomDialog is the start-chat confirmation and bottomPaFineDialog the suspension or fine
     * dialog; onSpendTokenButtonClicked tells them apart by the "startChat" or "payFine" tag it
     * receives.
     */
    public SpendTokenBottomDialog bottomDialog, bottomPaFineDialog;

    public PvMessageAdapter adapter;
    /**
     * Replaced by a fresh popupDisplay result after each change of startChatStatus or
     * friendshipStatus in this class, because item visibility is fixed when a popup is built.
     */
    public PopupWindow popupWindow;

    /**
     * Index of the new-message pointer row in pvMessageList; -1 means there is none. It is removed
     * the next time a message is sent, and loadMore passes it to notifyItemRangeChanged as is.
     */
    public int pointerPosition = -1;
    /**
     * Set before loadMore runs and cleared when it ends or fails, so one burst of scroll callbacks
     * does not start overlapping page loads.
     */
    public boolean isLoading = false;
    /**
     * Backs the adapter. Besides messages it holds date rows of type 5, at most one pointer row of
     * type 6 at pointerPosition, and, only while loadMore runs, a null row at index 0. Sent and
     * received messages are always appended at the end.
     */
    public List<PrivateMessage> pvMessageList = new ArrayList<>();
    /**
     * Four banner sources share the top area; hideBanner hides all of them at once.
     */
    public AdiveryBannerAdView adiveryStandardBanner;
    public AdView admobeBanner;
    public ImageView dedicatedStandardBanner;
    public File sendImageStorageFilePath, receivedImageStorageFilePath, sendVoiceStorageFilePath, receivedVoiceStorageFilePath;
    /**
     * adContainer receives the native ad; tapsellStandardBanner is the banner area hidden together
     * with the others.
     */
    public ViewGroup adContainer, tapsellStandardBanner;
    /**
     * Response ids of the shown standard and native ads, kept so onDestroy can destroy exactly
     * those ads.
     */
    public String standardBannerResponseId = null, nativeBannerResponseId = null;
    public String bannerId;
    /**
     * Row offset of the oldest loaded page in SQLite, advancing in steps of 300. It also counts
     * messages written locally and grows only when insertMessage reports a successful insert.
     */
    public int sqliteDbOffset = 0;
    /**
     * GIF throttle state for uploadGifMessage: the number of GIFs in the current window, the
     * window start in milliseconds (also stored under "fiveSecondTimer" so it survives reopening
     * the chat), and whether the burst limit was hit.
     */
    public int continuousGifCount = 0;
    public long fiveSecondTimer = 0;
    public boolean fastGifBan = false;
    /**
     * The application-wide socket obtained from App in onCreate; this screen only adds and removes
     * listeners and emits the typing event on it.
     */
    private Socket mSocket;
    /**
     * Each socket listener is created once per activity and kept in a final field, because
     * onDestroy must hand the very same instance to off() to remove it. Each one moves its work to
     * the UI thread with runOnUiThread.
     */
    private final Emitter.Listener onUserJoined = new SocketIdUpdateListener(this);

    private final Emitter.Listener onUserLeft = new FriendOfflineListener(this);

    private final Emitter.Listener onUserProfileImageChange = new FriendImageUpdateListener(this);

    private final Emitter.Listener onFriendEditProfile = new FriendNameUpdateListener(this);

    private final Emitter.Listener onFriendRequestReceived = new FriendRequestReceivedListener(this);

    private final Emitter.Listener onFriendshipRemoved = new ExFriendListener(this);

    private final Emitter.Listener onFriendRequestApplied = new FriendRequestListener(this);

    private final Emitter.Listener onSeenPvMessages = new SeenListener(this);

    private final Emitter.Listener onUserIsTyping = new TypingListener(this);

    private final Emitter.Listener onNewPvMessage = new NewMessageListener(this);

    private final Emitter.Listener onNewPvFileMessage = new ReceiveMessageCallback(this);

    private final Emitter.Listener onCloseChatEvent = new TypingStatusCallback(this);

    /**
     * Set once loadMore receives a page shorter than 300 rows; from then on the scroll listener
     * stops asking for older pages.
     */
    public boolean chatListIsEnded = false;
    /**
     * Routes the "mejoined" event through handleMeJoined.
     */
    private final Emitter.Listener onMeJoined = args -> handleMeJoined(args);
    /**
     * Position whose date the floating header last showed; -1 means none yet. The header text is
     * rebuilt only when the first fully visible row differs from it, so small scrolls inside one
     * row do no work.
     */
    public int showFirstElementPosition = -1;

    /**
     * Adds a system feed row for events such as an accepted or rejected request, a removed friend
     * or a closed chat, using the id and time the server returned. It has type 4 and status 1, so
     * it is stored as already delivered, and it passes through the same date-row, scroll and
     * SQLite steps as a sent message; the current reply fields are copied into it as they are.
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
        // Must run before the row is added, so a change of day puts the date row above the new row
        // rather than under it.
        insertDateOfMessageInList(timeStamp);
        pvMessageList.add(messageObject);
        adapter.notifyItemInserted(pvMessageList.size() - 1);
        // When the user is already at the end the new row scrolls in smoothly; otherwise the list
        // jumps straight to it.
        if (isScrollInLast)
            pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
        else pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);

        // The list was just moved to its last row, so the arrow slides away and isScrollInLast
        // becomes true again.
        hiddenScrollArrow();
        ChatDatabase dbInstance = new ChatDatabase(PrivateChatActivity.this);
        // The offset counts only rows that were really stored, so it grows only when the insert
        // reports success; loadMore starts its next page from it.
        if (dbInstance.insertMessage(messageObject)) {
            sqliteDbOffset++;
        }

    }

    /**
     * Handles a received private message: appends it under a date row if needed, follows it or
     * flags it, reports the friend's messages as seen, stores it, and lifts the sender's entry to
     * the top of PrivateMessageFragment's chat list. A null message or database makes it return at
     * once, and any exception is printed and ends the method where it happened.
     */
    public final void addMessageToDatabaseAndList(PrivateMessage messageObject, ChatDatabase dbInstance) {
        if (messageObject == null || dbInstance == null) return;
        try {
            // Fields copied out first because each chat-list branch builds a fresh ChatListItem
            // from them, always with a new-message count of "0", since the chat is open on screen.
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
            // At the end of the list the view follows the new row; otherwise the down arrow slides
            // back in if it was hidden (translationX above zero) over 150 ms, and the new-message
            // badge appears.
            if (isScrollInLast) {
                pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
            } else {
                if (arrowDownIV.getTranslationX() > 0) {
                    // 150 millisecond => 0.15 seconds
                    arrowDownIV.animate().translationX(0).alpha(1).setDuration(150);
                }
                newMessageStatusView.setVisibility(View.VISIBLE);
            }

            // The chat is on screen, so the incoming message counts as read at once.
            sendSeenForFriendPvMesssages();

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
                    // Removing and then inserting at 0 moves the entry to the top while keeping
                    // the list size unchanged.
                    PrivateMessageFragment.chatListItems.remove(i);
                    PrivateMessageFragment.chatListItems.add(0, item);
                    PrivateMessageFragment.chatListItems.get(0).setOnlineStatusVisibility(true);

                    // The offset grows only when the moved entry came from at or after it.
                    // Example: offset 5 and the entry at index 7 give 6; an entry at index 2
                    // leaves it at 5.
                    if (i >= PrivateMessageFragment.listUpdateOffset)
                        PrivateMessageFragment.listUpdateOffset++;

                    if (PrivateMessageFragment.adapter != null)
                        PrivateMessageFragment.adapter.notifyDataSetChanged();
                    dbInstance.updateChatListItem(item);
                    return;
                }
            }
            // search on database
            List<ChatListItem> itemList = dbInstance.getChatListItemByFriend(PrivateChatActivity.this, senderUserId);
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
            if (PrivateMessageFragment.adapter != null)
                PrivateMessageFragment.adapter.notifyItemInserted(0);
            dbInstance.insertChatListItem(item);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Runs after a text is sent, after a sheet GIF is sent and from the close button, so a reply
     * is attached to one outgoing message at most.
     */
    private void closeReplyLayoutMethod() {
        replyLayout.setVisibility(View.GONE);
        repliedObjectId = null;
        replyNamePreview = null;
        replyMessagePreview = null;
        repliedUserId = null;
    }

    /**
     * Attaches the watcher that drives the input row: it emits the typing event, swaps the send
     * button with the image and voice buttons, and offers the GIF sheet when the text is a single
     * emoji. onCreate calls it once; each further call would add one more watcher.
     */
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
                    // Emits only when characters were added (count above zero), at positions
                    // divisible by 3, and while the friend's socket id is known. Typing one
                    // character at a time at positions 0 to 6 therefore emits at 0, 3 and 6, not
                    // on every key.
                    if (count != 0 && start % 3 == 0 && socketIdOfFriend != null) {
                        JSONObject SendTypingStatusObj = new JSONObject();
                        SendTypingStatusObj.put("socketIdOfFriend", socketIdOfFriend);
                        SendTypingStatusObj.put("typerUserId", App.userId);
                        mSocket.emit("typing", SendTypingStatusObj);
                    }
                    // Refreshed here so the sheet's largest height matches the current layout,
                    // which shrinks and grows as the keyboard opens and closes.
                    maxHeight = messageRvLyout.getHeight();
                    // Blank or whitespace-only text hides the GIF sheet and brings back the image
                    // and voice buttons in place of send.
                    if (s.toString().trim().length() == 0) {
                        mCustomBottomSheetView.hideSheet();
                        sendImageButton.setVisibility(View.VISIBLE);
                        recordVoiceButton.setVisibility(View.VISIBLE);
                        sendMessageButton.setVisibility(View.INVISIBLE);
                        sendImageButton.animate().scaleX(1).scaleY(1).setDuration(60);
                        recordVoiceButton.animate().scaleX(1).scaleY(1).setDuration(150);
                        sendMessageButton.animate().scaleX(0).scaleY(0).setDuration(50);

                    } else {
                        // A text of exactly one emoji offers matching GIFs. loadEmojiGifs returns
                        // true when it has any; the sheet then opens at minHeight with the
                        // layout's height as its cap, slides up, and the GIF adapter starts its
                        // downloads. Two emojis or mixed text close the sheet.
                        boolean isMedia = !TextUtils.isEmpty(s)
                                && AXEmojiUtils.isOnlyEmojis(s);
                        if (isMedia && AXEmojiUtils.getEmojisCount(s) == 1) {
                            // perform gifs show
                            if (mCustomBottomSheetView.loadEmojiGifs(s.toString())) {
                                ViewGroup.LayoutParams layoutParams = mCustomBottomSheetView.getLayoutParams();
                                mCustomBottomSheetView.setVisibility(View.VISIBLE);
                                layoutParams.height = minHeight;
                                mCustomBottomSheetView.setLayoutParams(layoutParams);
                                mCustomBottomSheetView.minHeight = minHeight;
                                mCustomBottomSheetView.maxHeight = maxHeight;
                                mCustomBottomSheetView.sheetHeight = minHeight;

                                mCustomBottomSheetView.startAnimation(
                                        AnimationUtils.loadAnimation(
                                                mCustomBottomSheetView.getContext(),
                                                R.anim.slide_up));


                                if (mCustomBottomSheetView.gifAdapter != null)
                                    mCustomBottomSheetView.gifAdapter.startDownloadGif();

                            }
                            else mCustomBottomSheetView.hideSheet();
                        } else {
                            mCustomBottomSheetView.hideSheet();
                        }
                        // Any non-blank text shows the send button and hides the image and voice
                        // buttons, whether or not the sheet opened.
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



    /**
     * Only notifies the adapter: it compares by reference from the end and reports a removal at
     * each index holding this object. The caller removes the object from pvMessageList afterwards.
     */
    private void findAndRemoveNotify(PrivateMessage messageObject) {
        for (int i = pvMessageList.size() - 1; i >= 0; i--) {
            if (pvMessageList.get(i) == messageObject) {
                adapter.notifyItemRemoved(i);
                adapter.notifyItemRangeChanged(i, pvMessageList.size());
            }
        }
    }

    /**
     * Reports a tap on the dedicated banner to the server under its banner id.
     */
    private void dedicatedBannerClicked(String bannerId) {
        // send report click for this banner
        ChatService service = RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class);
        service.reportStandardBannerClick(bannerId).enqueue(new NoOpCallback());
    }

    /**
     * Sends a friend request for idOfFriend; FriendRequestCallback shows the sent-request bar or
     * explains why the request was refused.
     */
    private void friendRequest() {
        //send friend request to server
        ChatService chatService = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<ResponseBody> friendRequestCall = chatService.sendFriendRequest(idOfFriend);
        friendRequestCall.enqueue(new FriendRequestCallback(this));
    }

    /**
     * Answers the friend's request: status 1 accepts and 2 denies, as the two confirm handlers
     * pass. Those handlers disabled the buttons and showed the spinner, so both callbacks undo
     * that first. On success the body's objectId and time become a feed row, and accepting also
     * sets friendshipStatus to 2 and rebuilds the popup from it.
     */
    void friendRequestResponse(int status) {
        //answer a received friend request on the server
        JsonObject params = new JsonObject();
        params.addProperty("requesterId", idOfFriend);
        params.addProperty("status", status);
        ChatService chatService = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<ResponseBody> applyCall = chatService.applyFriendRequest(params);
        applyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                acceptRequestBtn.setEnabled(true);
                deniedRequestBtn.setEnabled(true);
                closeFriendRequestReceivedView.setClickable(true);
                FriendRequestReceivedPb.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String insertedRowId = jsonObject.getString("objectId");
                        Long queueTime = jsonObject.getLong("time");
                        if (status == 1) {
                            friendshipStatus = 2;
                            popupWindow = popupDisplay();
                            addFeedInChat(insertedRowId, getString(R.string.friendRequestAccepted), queueTime);
                        } else
                            addFeedInChat(insertedRowId, getString(R.string.friendRequestRejected), queueTime);
                        // Either answer closes the received-request bar.
                        AppUtils.hideWithAnimation(PrivateChatActivity.this, friendRequestReceivedView);
                    } else {
                        // 404 means no request exists any more, so the bar closes too; 422 shows
                        // the server's own text from data.msg; 500 and other codes show generic
                        // messages.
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

    /**
     * Fetches the friend's profile, friendship, block state and socket id, then updates the header
     * and every field that depends on them. It runs from onCreate and again from
     * onFriendSocketConnected. A 404 means the friend no longer exists: the started-chat record is
     * dropped and the popup rebuilt; other failures only hide the status line.
     */
    private void getFriendInfo() {
        try {
            ChatService chatService = RetrofitProvider.getRetrofit(this).create(ChatService.class);
            Call<FriendAndBlockedStatus> friendCall = chatService.getFriendInformation(idOfFriend);
            friendCall.enqueue(new Callback<FriendAndBlockedStatus>() {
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
                        // Block status 2 clears any draft and shows the unblock bar.
                        if (response.body().getBlockedStatus() == 2) {
                            messageET.getText().clear();
                            unblockLayout.setVisibility(View.VISIBLE);
                        }
                        // 3 shows the sent-request bar and 4 the received-request bar, each
                        // closing the other bar first and hiding the banners; other values leave
                        // both bars as they are.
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
                        // Rebuilt after friendshipStatus changed, because a popup's items are
                        // fixed when it is built.
                        popupWindow = popupDisplay();
                        // No socket id means offline: the status line shows the last-seen time as
                        // relative text in the app language through PrettyTime. With an id the
                        // friend is online and the id is kept so typing events can be addressed to
                        // it.
                        if (response.body().getFriendInfo().getSocketId() == null) {
                            // user is offline and show user last seen
                            Date lastSeen = response.body().getFriendInfo().getLastSeen();
                            PrettyTime dateService = new PrettyTime(new Locale(App.language));
                            String lastSeenStr = dateService.format(lastSeen);
                            onlineTextView.setText(lastSeenStr);
                            onlineTextView.setVisibility(View.VISIBLE);
                        } else {
                            //user is online
                            socketIdOfFriend = response.body().getFriendInfo().getSocketId();
                            onlineTextView.setText(getString(R.string.online));
                            onlineTextView.setVisibility(View.VISIBLE);
                        }
                        // The fresh name, images and sex replace the intent extras used in
                        // outgoing messages and chat-list entries.
                        String name = response.body().getFriendInfo().getName();
                        String imageUrl = response.body().getFriendInfo().getImageUrl();
                        String thumbImageUrl = response.body().getFriendInfo().getThumbImageUrl();
                        int sex = response.body().getFriendInfo().getSex();
                        profileTV.setText(name);
                        nameOfFriend = name;
                        imageUrlOfFriend = imageUrl;
                        sexOfFriend = sex;
                        thumbImageUrlOfFriend = thumbImageUrl;
                        // Verified accounts cannot be messaged: the input is covered, the status
                        // line shows the blue-tick text instead of online or last seen, the
                        // start-chat bar and banners go, and the popup button stops taking taps.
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
                        // The literal text "null" counts as no image. Glide loads the thumbnail
                        // only while the activity is alive; on failure a placeholder is chosen by
                        // sex (1, 2, or anything else), and a successful load makes the image
                        // tappable.
                        if (thumbImageUrlOfFriend != null && !thumbImageUrlOfFriend.equals("null"))
                            if (AppUtils.isActivityAlive(PrivateChatActivity.this)) {
                                Glide.with(PrivateChatActivity.this).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + thumbImageUrl)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                if (sexOfFriend == 1)
                                                    profileIV.setImageResource(R.drawable.male_profile);
                                                else if (sexOfFriend == 2)
                                                    profileIV.setImageResource(R.drawable.woman_profile);
                                                else
                                                    profileIV.setImageResource(R.drawable.ic_user_online_gray_48dp);
                                                return false;

                                            }
                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                profileIV.setClickable(true);
                                                return false;

                                            }
                                        })
                                        .into(profileIV);
                            }
                        // Updates the name and thumbnail of the matching chat-list entry in place
                        // and stops at the first match; the fragment's adapter is not told here.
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
     * Parses each array element into a Gif with Gson, tags it with ownershipStatus
     * (loadAllGifFromServer passes 1 for unlocked and 2 for locked files) and inserts it. An
     * exception stops the rest of the array but keeps what was already inserted.
     */
    private void getListFromJsonObject(JSONArray jsonObject, int ownershipStatus) {
        try {
            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject gifJS = jsonObject.getJSONObject(i);
                Gif gifItem = new Gson().fromJson(gifJS.toString(), Gif.class);
                gifItem.setOwnershipStatus(ownershipStatus);
                chatDatabase.insertAllGif(gifItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces pvMessageList with stored rows from ChatDatabase.getMessages, then scrolls by
     * messageCount. "0" or "+9" go to the last row; any other value is read as an unread count N
     * and the row N+1 from the end is examined. Example: 50 rows and "3" examine index 46; if it
     * is a pointer row (type 6) it becomes pointerPosition, otherwise the nearest pointer row
     * above it is used. The list then scrolls there with a 20-pixel offset and messageCount resets
     * to "0" so a later reload goes to the end.
     */
    private void getPvMessagesFromDb(int lastRowOnScreen, int lastVisibleItemPostion) {
        try {
            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
            pvMessageList.clear();
            pvMessageList.addAll(chatDatabase.getMessages(PrivateChatActivity.this, idOfFriend, lastRowOnScreen, lastVisibleItemPostion, messageCount));
            adapter.notifyDataSetChanged();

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
                // Posted to the list's message queue, so it runs after the current work on the UI
                // thread, once the scroll request above is in place.
                pvMessagesRV.post(new PrivateChatOpenTask(this, 1));
                messageCount = "0";
            }

        } catch (Exception e) {
            e.printStackTrace();
            pvMessageList.clear();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Hides every banner view and the native ad's close icon; used when a request bar or the
     * verified notice takes the space.
     */
    void hideBanner() {
        admobeBanner.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        dedicatedStandardBanner.setVisibility(View.GONE);
        closeNativeAdIV.setVisibility(View.GONE);
        tapsellStandardBanner.setVisibility(View.GONE);
        adiveryStandardBanner.setVisibility(View.GONE);

    }

    /**
     * Adds the listener that shows the date of the top row while the user drags, and that pages in
     * older messages when the top comes near.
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
                        int a = lm.findFirstCompletelyVisibleItemPosition();
                        if (a != showFirstElementPosition) {

                            if (a >= 0 && a < pvMessageList.size()) {
                                if (pvMessagesDateView.getVisibility() != View.VISIBLE) {
                                    AppUtils.showWithAnimation(PrivateChatActivity.this, pvMessagesDateView, R.anim.zoom_in_date_header);
                                }

                                long messageTimestamp = pvMessageList.get(a).getTimestamp();

                                // Labels: today; yesterday when adding one day makes the time fall
                                // today (a message at 22:00 yesterday becomes 22:00 today); a
                                // Persian calendar date when the app language is "fa"; otherwise
                                // full month name, two-digit day and four-digit year.
                                if (DateUtils.isToday(messageTimestamp))
                                    pvMessagesDateTv.setText(getString(R.string.today));
                                else if (DateUtils.isToday(messageTimestamp + DateUtils.DAY_IN_MILLIS)) {
                                    pvMessagesDateTv.setText(getString(R.string.yesterday));
                                } else if (App.language.equals("fa")) {
                                    MessageDate date = new MessageDate(messageTimestamp);
                                    pvMessagesDateTv.setText(JalaliDateFormatter.format(date, "j F Y", JalaliDateFormatter.CalendarLanguage.FARSI));
                                } else {
                                    Date date = new Date(messageTimestamp);
                                    SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
                                    pvMessagesDateTv.setText(formatter.format(date));
                                }

                                // Each change restarts a two-second timer whose finish hides the
                                // header if it is still visible; the one-second ticks do nothing.
                                if (pvMessagesDateCountDownTimer != null)
                                    pvMessagesDateCountDownTimer.cancel();
                                pvMessagesDateCountDownTimer = new CountDownTimer(2 * DateUtils.SECOND_IN_MILLIS, DateUtils.SECOND_IN_MILLIS) {
                                    @Override
                                    public void onTick(long millisUntilFinish) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        if (pvMessagesDateView.getVisibility() == View.VISIBLE) {
                                            AppUtils.makeInvisibleWithAnimation(PrivateChatActivity.this, pvMessagesDateView, R.anim.zoom_out_date_header);
                                        }
                                    }
                                }.start();
                                showFirstElementPosition = a;
                            }
                        }
                    } else {
                        if (pvMessagesDateView.getVisibility() == View.VISIBLE) {
                            int a = lm.findFirstCompletelyVisibleItemPosition();
                            if (a != showFirstElementPosition) {
                                if (a >= 0 && a < pvMessageList.size()) {
                                    long messageTimestamp = pvMessageList.get(a).getTimestamp();

                                    if (DateUtils.isToday(messageTimestamp))
                                        pvMessagesDateTv.setText(getString(R.string.today));
                                    else if (DateUtils.isToday(messageTimestamp + DateUtils.DAY_IN_MILLIS)) {
                                        pvMessagesDateTv.setText(getString(R.string.yesterday));
                                    } else if (App.language.equals("fa")) {
                                        MessageDate date = new MessageDate(messageTimestamp);
                                        pvMessagesDateTv.setText(JalaliDateFormatter.format(date, "j F Y", JalaliDateFormatter.CalendarLanguage.FARSI));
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
                                                AppUtils.makeInvisibleWithAnimation(PrivateChatActivity.this, pvMessagesDateView, R.anim.zoom_out_date_header);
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
                    if (!chatListIsEnded && lm != null && lm.findFirstCompletelyVisibleItemPosition() < 11) {
                        isLoading = true;
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * Runs once stored messages are placed: if the last row is not the last visible one the list
     * is not at its end, so isScrollInLast turns false and the arrow slides back in over 150 ms.
     */
    private void updateScrollArrowVisibility() {
        if (pvMessageList.size() - 1 != linearLayoutManager.findLastVisibleItemPosition()) {
            isScrollInLast = false;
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

    /**
     * Runs on the UI thread after the socket rejoined: keeps the new id in App.socketId and
     * reloads the friend's state.
     */
    private void onFriendSocketConnected() {
        App.socketId = mSocket.id();
        getFriendInfo();
    }

    /**
     * The socket's arguments are not needed; runOnUiThread moves the refresh onto the main thread,
     * where views may be changed.
     */
    private void onSocketEvent(final Object[] args) {
        runOnUiThread(new PrivateChatOrFriendRunnable(this, 0));
    }

    /**
     * Starts the chat directly when it is free. With a positive price it opens the spend dialog,
     * whose description holds the pluralized coin count, and onSpendTokenButtonClicked continues
     * from there; a negative price does nothing.
     */
    public void onStartChatClick(View view) {
        if (startChatRequiredToken == 0) {
            startChatWithUser(idOfFriend);
        } else if (startChatRequiredToken > 0) {
            String description = getString(R.string.start_chat_spend_coin_description, startChatRequiredToken);
            description = AppUtils.pluralize(startChatRequiredToken, description, "coin");
            bottomDialog = AppUtils.showSpendTokenDialog(this, description, startChatRequiredToken, availableToken, "startChat");
        }
    }

    /**
     * Locks both answer buttons and the close button and shows the spinner so the request cannot
     * be answered twice; friendRequestResponse's callbacks release all four.
     */
    private void onAcceptRequestConfirm(SmallPrimaryDialog dialog, View view) {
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

    /**
     * Asks for confirmation before accepting; only the primary button sends the answer.
     */
    private void onAcceptRequestClick(View view) {
        SmallPrimaryDialog dialog_accept_request = new SmallPrimaryDialog();
        dialog_accept_request.setDialogTypeIcon(R.drawable.ic_dialog_question)
                .setTitle(getString(R.string.friend_request_confirm_title))
                .setDescription(getString(R.string.friend_request_confirm_description))
                .setPrimaryButton(getString(R.string.confirm_request), v1 -> this.onAcceptRequestConfirm(dialog_accept_request, v1))
                .setFillSecondaryButton(getString(R.string.cancel), new PrivacyPolicyClickListener(dialog_accept_request, 1));
        dialog_accept_request.show(getSupportFragmentManager(), null);
    }

    /**
     * Same locking as accepting, but answers with 2 to deny the request.
     */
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

    /**
     * Asks for confirmation before denying the request.
     */
    private void onDenyRequestClick(View view) {
        SmallPrimaryDialog dialog_deny_request = new SmallPrimaryDialog();
        dialog_deny_request.setDialogTypeIcon(R.drawable.ic_dialog_question)
                .setTitle(getString(R.string.friend_request_deny_title))
                .setDescription(getString(R.string.friend_request_deny_description))
                .setPrimaryButton(getString(R.string.deny), new EditUsernameClickListener(this, dialog_deny_request, 1))
                .setFillSecondaryButton(getString(R.string.cancel), new ClearDataClickListener(dialog_deny_request, 0));
        dialog_deny_request.show(getSupportFragmentManager(), null);
    }

    /**
     * Locks the cancel and close controls and shows the spinner; removeFriendRequest's callbacks
     * release them whatever the outcome.
     */
    private void onCancelRequestConfirm(SmallPrimaryDialog dialog, View view) {
        cancelRequestBtn.setEnabled(false);
        closeFriendRequestSendView.setClickable(false);
        FriendRequestSendPb.setVisibility(View.VISIBLE);
        removeFriendRequest();

        dialog.dismiss();
    }

    private static void onCancelRequestDismiss(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Asks for confirmation before withdrawing the friend request this user already sent.
     */
    private void onCancelRequestClick(View view) {
        SmallPrimaryDialog dialog_cancel_request = new SmallPrimaryDialog();
        dialog_cancel_request.setDialogTypeIcon(R.drawable.ic_dialog_question)
                .setTitle(getString(R.string.friend_request_cancel_title))
                .setDescription(getString(R.string.friend_request_cancel_description))
                .setPrimaryButton(getString(R.string.cancel_request), new DialogClickHandler(this, dialog_cancel_request, 2))
                .setFillSecondaryButton(getString(R.string.cancel), new DialogClickDispatcher(dialog_cancel_request, 2));
        dialog_cancel_request.show(getSupportFragmentManager(), null);
    }

    /**
     * With four or more rows below the last visible one, the list first jumps to four rows from
     * the end so the smooth scroll only covers those. Example: 100 rows with row 60 last visible
     * leave 39 below, so it jumps to 96 and then scrolls smoothly to 99.
     */
    private void onScrollToBottomClick(View view) {
        try {
            if (pvMessageList.size() - 1 - linearLayoutManager.findLastVisibleItemPosition() >= 4) {
                pvMessagesRV.scrollToPosition(pvMessageList.size() - 4);
            }
            pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);

            hiddenScrollArrow();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the friend's full-size image, passing the friend's sex along with its URL.
     */
    private void onImageClick(View view) {
        try {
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

    /**
     * Opens the voice recorder only when the microphone permission is already granted. Without it,
     * if the system says a rationale should show, the permission is requested again; otherwise a
     * dialog offers the settings screen. Either way this call records nothing, and the user must
     * tap again once the permission is granted.
     */
    private void onVoiceRecordClick(View view) {
        boolean hasVoiceRecordPermission = false;
        String[] VOICE_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this, VOICE_PERMISSIONS, 5836);
            } else {
                SmallPrimaryDialog dialog_sound_permission_denied = new SmallPrimaryDialog();
                dialog_sound_permission_denied.setDialogTypeIcon(R.drawable.ic_dialog_question)
                        .setTitle(getString(R.string.permission_record_audio_title))
                        .setDescription(getString(R.string.permission_record_audio_description))
                        .setPrimaryButton(getString(R.string.settings), new SettingsRedirectClickListener(this, dialog_sound_permission_denied, 1))
                        .setFillSecondaryButton(getString(R.string.not_now), new SmallDialogDismissListener(dialog_sound_permission_denied, 0));
                dialog_sound_permission_denied.show(getSupportFragmentManager(), null);
            }
        } else {
            hasVoiceRecordPermission = true;
        }

        // A running recording blocks a second dialog. Voice playback stops first so recorder and
        // player never overlap, and the dialog ignores back and outside taps.
        if (hasVoiceRecordPermission && !isVoiceRecording) {
            adapter.stopPlayingVoice();
            AppUtils.vibrate(this);
            isVoiceRecording = true;
            recordVoiceDialog = new RecordVoiceBottomDialog(idOfFriend);
            recordVoiceDialog.setCancelable(false);
            recordVoiceDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Without storage permission nothing happens. The picker offers only the gallery with free
     * cropping, at most 1920 by 1200 pixels, and saves into the sent-images folder.
     */
    private void onSendImageClick(View view) {
        try {
            boolean hasStoragePermission = AppUtils.hasStoragePermission(this);

            if (hasStoragePermission) {

                // compress(800) caps the file at 800 KB: 800 * 1024 = 819,200 bytes. The result
                // comes back to onActivityResult with request code 206.
                ImagePicker.with(this)
                        .galleryOnly()
                        .crop()
                        .cropFreeStyle()
                        .compress(800)
                        .maxResultSize(1920, 1200)
                        .saveDir(sendImageStorageFilePath.getAbsolutePath())
                        .start(206);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onEmojiButtonClick(View view) {
        // Branches on emojiKeyboardIsShowing; before initPopupView, show() does nothing.
        if (emojiKeyboardIsShowing)
            emojiPopupLayout.hideAndOpenKeyboard();
        else {
            emojiPopupLayout.show();
        }
    }

    /**
     * Asks the server to lift this user's block. On success the unblock bar closes, the start-chat
     * bar shows, and checkPrivateMessageStarted decides whether that bar can go again.
     */
    void onUnblockClick(View view) {
        RetrofitProvider.getRetrofit(this)
                .create(ChatService.class)
                .unblockUser(idOfFriend)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            startChatBySpendToken.setVisibility(View.VISIBLE);
                            unblockLayout.setVisibility(View.GONE);
                            AppToastUtils.showToast(PrivateChatActivity.this, R.string.unblock_successful, PrivateChatActivity.this, Toast.LENGTH_SHORT);
                            checkPrivateMessageStarted(idOfFriend);
                        } else {
                            AppToastUtils.showToast(PrivateChatActivity.this, R.string.something_went_wrong_toast, PrivateChatActivity.this, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        AppToastUtils.showToast(PrivateChatActivity.this, R.string.something_went_wrong_toast, PrivateChatActivity.this, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Opens the banner's link in a viewer app, then reports the click. destinationLink and
     * bannerId come from showDedicatedStandardBanner320x50.
     */
    private void onBannerClick(View view) {
        Uri webpage = Uri.parse(destinationLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);

        dedicatedBannerClicked(bannerId);
    }

    /**
     * Drops the popup below the menu button, shifted 100 pixels right and 130 pixels up, and hides
     * the soft keyboard.
     */
    private void onPopupMenuClick(View view) {
        popupWindow.showAsDropDown(view, 100, -130);
        App.hideKeyboard(this, getCurrentFocus());
    }

    private void onPopupDismissClick(View view) {
        popupWindow.dismiss();
    }

    /**
     * Acts only when the height of messageRvLyout changed, such as when the keyboard opens or
     * closes. Example: from 1500 to 900 pixels sets maxHeight to 900; a 1200-pixel sheet is then
     * cut to 900 with sheetHeight matching, while a smaller sheet only learns the new limits.
     */
    private void onLayoutChange(View v, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v.getHeight() != oldBottom - oldTop) {

            maxHeight = v.getHeight();

            // Keep the bottom sheet within the new height of the layout
            if (mCustomBottomSheetView.getHeight() > v.getHeight()) {

                mCustomBottomSheetView.minHeight = minHeight;
                mCustomBottomSheetView.maxHeight = maxHeight;
                mCustomBottomSheetView.sheetHeight = maxHeight;

                ViewGroup.LayoutParams params = mCustomBottomSheetView.getLayoutParams();
                params.height = v.getHeight();
                mCustomBottomSheetView.setLayoutParams(params);

            } else {
                mCustomBottomSheetView.minHeight = minHeight;
                mCustomBottomSheetView.maxHeight = maxHeight;
            }
        }
    }

    private void onCloseReplyClick(View view) {
        closeReplyLayoutMethod();
    }

    /**
     * Hides the sent-request bar on this device only; no request goes to the server.
     */
    private void onCancelSendRequestConfirm(SmallPrimaryDialog dialog, View view) {
        AppUtils.hideWithAnimation(this, friendRequestSendView);
        dialog.dismiss();
    }

    private static void onDismissStatic(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onCancelSendRequestClick(View view) {
        SmallPrimaryDialog dialog_cancel_send_request = new SmallPrimaryDialog();
        dialog_cancel_send_request.setDialogTypeIcon(R.drawable.ic_dialog_question)
                .setTitle(getString(R.string.close_request_title))
                .setDescription(getString(R.string.close_request_description))
                .setPrimaryButton(getString(R.string.close_request_button), v1 -> this.onCancelSendRequestConfirm(dialog_cancel_send_request, v1))
                .setFillSecondaryButton(getString(R.string.cancel), new PrivateChatTokenDismissClickListener(dialog_cancel_send_request, 0));
        dialog_cancel_send_request.show(getSupportFragmentManager(), null);
    }

    /**
     * Hides the received-request bar on this device only; the request itself stays unanswered.
     */
    private void onCloseReceivedRequestConfirm(SmallPrimaryDialog dialog, View view) {
        AppUtils.hideWithAnimation(this, friendRequestReceivedView);
        dialog.dismiss();
    }

    private static void onDismissReceivedRequest(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    private void onCloseReceivedRequestClick(View view) {
        SmallPrimaryDialog dialog_close_received_request = new SmallPrimaryDialog();
        dialog_close_received_request.setDialogTypeIcon(R.drawable.ic_dialog_question)
                .setTitle(getString(R.string.close_request_title))
                .setDescription(getString(R.string.close_request_description))
                .setPrimaryButton(getString(R.string.close_request_button), v1 -> this.onCloseReceivedRequestConfirm(dialog_close_received_request, v1))
                .setFillSecondaryButton(getString(R.string.cancel), new MainClickRouter(dialog_close_received_request, 1));
        dialog_close_received_request.show(getSupportFragmentManager(), null);
    }

    /**
     * Sends the friend request, then closes the asking dialog.
     */
    private void onAddFriendConfirm(SmallPrimaryDialog dialog, View view) {
        friendRequest();
        dialog.dismiss();
    }

    private static void onDismissAddFriend(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Closes the popup and asks before blocking; confirming calls banUser.
     */
    private void onBlockConfirmClick(PopupWindow popupBlockConfirmation, View v) {
        popupBlockConfirmation.dismiss();

        SmallPrimaryDialog he_block = new SmallPrimaryDialog();
        he_block.setDialogTypeIcon(R.drawable.ic_dialog_question)
                .setTitle(this.getString(R.string.report_block_title))
                .setDescription(this.getString(R.string.report_block_description))
                .setPrimaryButton(this.getString(R.string.confirm), v1 -> banUserConfirm(he_block, v1))
                .setFillSecondaryButton(this.getString(R.string.cancel), new PrivateChatSecureDismissListener(he_block, 0));
        he_block.show(this.getSupportFragmentManager(), null);
    }

    private void removeFriendConfirm(SmallPrimaryDialog dialog, View view) {
        removeFriend();
        dialog.dismiss();
    }
    private static void dismissRemoveFriendDialog(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }
    /**
     * Closes the popup and asks before removing the friendship; confirming calls removeFriend.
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
     * Closes the popup and asks before blocking through banUser.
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
     * Closes the popup and asks before reporting; confirming calls reportUser, which sends a block
     * request.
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
     * Closes the popup and asks before closing the chat; confirming calls endChatUser.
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

    /**
     * Shows the unique id that getFriendInfo stored for this friend, read from column index 1 of
     * the first matching row. Zero, which is also the value when no row exists, shows an error
     * instead.
     */
    private void onViewUniqueIdClick(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        ChatDatabase dataBaseHelper=new ChatDatabase(PrivateChatActivity.this);
        long uniqueId=0;
        String selectQuery = "SELECT * FROM USERSUNIQUEID_TABLE WHERE FRIENDID=?";
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(idOfFriend)});
        if (cursor.moveToFirst()) {
            uniqueId=cursor.getLong(1);
        }
        cursor.close();
        db.close();
        if(uniqueId!=0){
            Toast.makeText(PrivateChatActivity.this, getString(R.string.unique_id)+": "+uniqueId, Toast.LENGTH_SHORT).show();
        }else {
            AppToastUtils.showToast(this, R.string.unknown_error,PrivateChatActivity.this,Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens the gift list for this friend and closes the asking dialog.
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
    /**
     * Closes the popup and asks before opening the gift list.
     */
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

    /**
     * Replaces the local GIF catalogue: on success every row of ALLGIF_TABLE is deleted, then the
     * unlocked and locked arrays are inserted with ownership 1 and 2, and the time is saved under
     * "allGifUpdateTime" for the refresh check in onCreate.
     */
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
                        // rawQuery runs its statement only when the cursor is stepped, so
                        // moveToFirst is what makes the delete happen.
                        Cursor deleteCursor = cdb.rawQuery("DELETE FROM ALLGIF_TABLE",null);
                        deleteCursor.moveToFirst();
                        deleteCursor.close();
                        cdb.close();
                        JSONObject jsonObject=new JSONObject(response.body().string());
                        JSONArray unlockedFilesArray=jsonObject.getJSONArray("unlockedFiles");
                        getListFromJsonObject(unlockedFilesArray,1);
                        JSONArray lockedFilesArray=jsonObject.getJSONArray("lockedFiles");
                        getListFromJsonObject(lockedFilesArray,2);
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
     * Prepends the next page of up to 300 older rows. A null row stands at index 0 during the
     * query, the offset moves 300 further back first, and a page shorter than 300 marks the end.
     * Example: 120 rows shown and a page of 80 give 200 rows, insert 80 at the top, move a pointer
     * at 40 to 120, and set chatListIsEnded.
     */
    private void loadMore() {
        int size,numberOfItemMessagesToLoadFromSql=300;
        int oldSqliteDbOffset = 0;
        try {
            size = pvMessageList.size();
            // Placeholder row kept only for the duration of the query; it is removed again before
            // the page goes in.
            pvMessageList.add(0, null);
            adapter.notifyItemInserted(0);
            oldSqliteDbOffset = sqliteDbOffset;
            int newSqliteDbOffset = sqliteDbOffset + numberOfItemMessagesToLoadFromSql;
            sqliteDbOffset =newSqliteDbOffset;
            List<PrivateMessage> nextPage = new ArrayList<>();
            ChatDatabase dataBaseHelper=new ChatDatabase(PrivateChatActivity.this);
            nextPage.addAll(dataBaseHelper.getMessages(PrivateChatActivity.this, idOfFriend,numberOfItemMessagesToLoadFromSql ,newSqliteDbOffset, "0"));
            // A short page means the oldest stored row was reached.
            if (nextPage.size() < numberOfItemMessagesToLoadFromSql) {
                chatListIsEnded = true;
            }
            pvMessageList.remove(0);
            adapter.notifyItemRemoved(0);
            adapter.notifyItemRangeChanged(pointerPosition, pvMessageList.size());
            pvMessageList.addAll(0, nextPage);
            // Rows added at the top shift every index, so the pointer moves down by the page size.
            if (pointerPosition != -1)
                pointerPosition += nextPage.size();
            // size was taken before the placeholder was added, so the difference is exactly the
            // page size.
            adapter.notifyItemRangeInserted(0, pvMessageList.size() - size);
            isLoading = false;
        } catch (Exception e) {
            // roll the offset back if it was already advanced
            if (oldSqliteDbOffset < sqliteDbOffset) {
                sqliteDbOffset = sqliteDbOffset - numberOfItemMessagesToLoadFromSql;
            }
            isLoading = false;
            e.printStackTrace();
        }
    }

    /**
     * Redraws each index holding this exact object, searching from the end where pending rows sit.
     * Called after a pending message's status, id or time changes.
     */
    private void notifyChangeMessageInList(PrivateMessage message) {
        for (int i = pvMessageList.size() - 1; i >= 0; i--) {
            if (pvMessageList.get(i) == message) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Deletes the media file named filename inside the folder path; used when a message is
     * deleted.
     */
    private void removeFileFromStorage(String path,String filename){
        File file = new File(path, filename);
        file.delete();
    }

    /**
     * Removes the friendship on the server. On success friendshipStatus returns to 1, the popup is
     * rebuilt and the body's objectId and time become a feed row; 404, 405 and 500 get their own
     * messages.
     */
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
                        // Back to the value used for non-friends, so the rebuilt popup stops
                        // offering the friend item.
                        friendshipStatus = 1;
                        popupWindow = popupDisplay();
                        addFeedInChat(objectId,getString(R.string.you_are_deleted_each_other), time);
                    } else {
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

    /**
     * Withdraws the sent friend request. Both callbacks first release the controls locked by
     * onCancelRequestConfirm; success closes the sent-request bar, and 404, 405, 406 and 500 each
     * get their own message.
     */
    private void removeFriendRequest(){
        RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class).removeFriendRequest(idOfFriend).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                cancelRequestBtn.setEnabled(true);
                closeFriendRequestSendView.setClickable(true);
                FriendRequestSendPb.setVisibility(View.GONE);
                AppToastUtils.showToast(PrivateChatActivity.this,R.string.bad_internet_connection, PrivateChatActivity.this, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                cancelRequestBtn.setEnabled(true);
                closeFriendRequestSendView.setClickable(true);
                FriendRequestSendPb.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(PrivateChatActivity.this, PrivateChatActivity.this.getString(R.string.friend_request_canceled), Toast.LENGTH_SHORT).show();
                        AppUtils.hideWithAnimation(PrivateChatActivity.this,friendRequestSendView);
                    } else {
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
     * Requests a rewarded video and shows it as soon as it arrives; only a granted reward calls
     * sendChargeJoharReqToServer with 2. A failed request or a failed show only toasts.
     */
    void requestTapsellRewardedAdForChargeJohar(){
        TapsellPlus.requestRewardedVideoAd(PrivateChatActivity.this, "YOUR_TAPSELL_ZONE_ID",new PrivateChatDialogCallback(this) {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                // Shown right away, using the response id the request returned.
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

    /**
     * Any value other than 1 or 2 is sent as 1. Success saves the balance from availableBlit and
     * confirms in a dialog; 405 reads the balance from data.availableBlit, saves it and shows the
     * limit dialog; other codes only toast.
     */
    void sendChargeJoharReqToServer(int num){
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
                        jsonObject.getString("message");
                        // The server's balance after charging, saved as the app's token count.
                        int johar = jsonObject.getInt("availableBlit");
                        AppUtils.saveTokenCount(johar,PrivateChatActivity.this);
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
                    if(response.code() == 405 && response.errorBody()!=null){
                        try {
                            JSONObject jObjData=new JSONObject(response.errorBody().string());
                            JSONObject jObj= jObjData.getJSONObject("data");
                            int johar=jObj.getInt("availableBlit");
                            AppUtils.saveTokenCount(johar,PrivateChatActivity.this);
                            AppUtils.showNotEnoughMaterialDialog(PrivateChatActivity.this, 0, 2,PrivateChatActivity.this.getString(R.string.the_johar_limit_is_over));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(PrivateChatActivity.this,R.string.charge_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Tells the server that this friend's messages were read.
     */
    void sendSeenForFriendPvMesssages(){
        RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class).getSeenPvMessages(idOfFriend).enqueue(new FriendCallback());
    }

    /**
     * Sends a picked image. A pending row of type 2 with a random 12-character local id is added
     * first, and the upload body ChatDialogHost reports progress under that id through
     * onProgressUpdate. The server's reply then finalizes the row, or marks it failed (status -1)
     * and applies the chat, block, fine or coin state its code stands for.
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
        IdGenerator.Builder idBuilder = new IdGenerator.Builder();
        idBuilder.useDigits = true;
        idBuilder.useLetters = true;
        // Local id of letters and digits; it keys the adapter's progress bar until the server's
        // objectId replaces it.
        final String uniqueMessageId = new IdGenerator(idBuilder).generate(12);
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
        insertDateOfMessageInList(timestamp);
        // Appending the new row before removing the pointer row keeps the pointer index valid,
        // since the pointer always sits before the last row.
        pvMessageList.add(message);
        if (pointerPosition != -1) {
            pvMessageList.remove(pointerPosition);
            adapter.notifyItemRemoved(pointerPosition);
            adapter.notifyItemRangeChanged(pointerPosition, pvMessageList.size());
            pointerPosition = -1;
        }
        // Taken after the pointer row is gone; onFailure redraws this index.
        final int itemPosition = pvMessageList.size() - 1;
        adapter.notifyItemInserted(itemPosition);
        if (isScrollInLast) {
            pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
        } else {
            pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);
        }
        hiddenScrollArrow();

        ChatDialogHost chatDialogHost =
                new ChatDialogHost(uniqueMessageId, mediaStorageFile, "image/" + mimeTypeSubType, this);

        // Sent as the "privateimage" form field, named by the temporary name plus its extension.
        final MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData(
                "privateimage",
                tempMediaFileName + "." + mimeTypeSubType,
                chatDialogHost
        );

        RetrofitProvider.getRetrofit(this).create(ChatService.class)
                .uploadPrivateImage(idOfFriend, fileToUpload)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> apiResponse) {
                        try {
                            // Every answer first passes 120 to updateProgressBar for this row,
                            // before the result is read.
                            adapter.updateProgressBar(uniqueMessageId, 120);
                            if (apiResponse.isSuccessful()) {
                                if (apiResponse.body() != null) {
                                    JSONObject data = new JSONObject(apiResponse.body().string());
                                    final String receivedId = data.getString("objectId");
                                    final String privateMediaUrl = data.getString("privateFileUrl");
                                    final String privateThumbImageUrl = data.getString("privateThumbImageUrl");
                                    String mediaName = AppUtils.getFileName(privateMediaUrl);
                                    // Rename target: same sent folder, but the server's file name.
                                    File newMediaStorageFile = new File(sendImageStorageFilePath.getPath(), mediaName);
                                    final Long timestamp = data.getLong("time");
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                    final String time = sdf.format(new Date(timestamp));
                                    // Server time and id replace the local ones, and status 1
                                    // marks the row as sent.
                                    message.setTimestamp(timestamp);
                                    message.setTime(time);
                                    message.setMessageStatus(1);
                                    message.setPrivateMediaUrl(privateMediaUrl);
                                    message.setPrivateThumbImageUrl(privateThumbImageUrl);
                                    message.setObjectId(receivedId);

                                    // If the rename fails the row keeps the old name, so the file
                                    // is still found where it is.
                                    if (mediaStorageFile.renameTo(newMediaStorageFile)) {
                                        message.setPrivateMediaName(mediaName);
                                    } else {
                                        message.setPrivateMediaName(mediaStorageFile.getName());
                                    }

                                    notifyChangeMessageInList(message);

                                    // Stored only now, with the server's id and time, so pending
                                    // rows never reach the database.
                                    final ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                    boolean isInsert = chatDatabase.insertMessage(message);
                                    if (isInsert) {
                                        sqliteDbOffset += 1;
                                    }

                                    // Same three chat-list cases as for received messages, with
                                    // the image placeholder text as the preview and the entry
                                    // keyed by the friend.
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
                                // 404, 409 and 410 mean the chat cannot continue: the started-chat
                                // record is dropped, the popup rebuilt and the status line hidden,
                                // with 410 also showing the unblock bar.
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
                                    unblockLayout.setVisibility(View.VISIBLE);
                                } else if (errorCode == 411) {
                                    try {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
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
                                        // The 413 body is parsed straight from its character
                                        // stream into CustomResponseBody to get price and balance.
                                        CustomResponseBody model = new Gson().fromJson(apiResponse.errorBody().charStream(), CustomResponseBody.class);
                                        startChatRequiredToken = model.getData().getRequiredToken();
                                        availableToken = model.getData().getAvailableToken();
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

                    // A transport failure marks the row failed and explains the server error in a
                    // dialog.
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
                // Settling is skipped, so the value is taken when a drag starts or the list comes
                // to rest. canScrollVertically(1) false means nothing is left below: the list is
                // at its end and the arrow hides; otherwise the arrow slides in over 150 ms.
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrollInLast = !pvMessagesRV.canScrollVertically(1);
                    if (pvMessagesRV.canScrollVertically(1)) {
                        isScrollInLast = false;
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
                // Any upward movement clears the flag at once, before the list comes to rest.
                if (dY < 0) {
                    isScrollInLast = false;
                }
            }
        });
    }

    /**
     * Builds the emoji pager with the GIF factory, binds it to messageET and opens the soft
     * keyboard. Tapping the input always returns to the keyboard, and the listener keeps
     * emojiKeyboardIsShowing and the toggle icon in step with what is open.
     */
    private void setUpEmojiPopup() {
        final AXEmojiPager emojiPager;
        GifEmojiPagerFactory factory = new GifEmojiPagerFactory(this);
        GifEmojiPagerFactory.applyColorScheme(this, true);
        emojiPager = factory.createEmojiPager(this, messageET, true);
        emojiPopupLayout.initPopupView(emojiPager);
        emojiPopupLayout.openKeyboard();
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

            // Skips repeats, so the flag and icon change only when the shown state really changes.
            private void updateEmojiButton(boolean showing) {
                if (emojiKeyboardIsShowing == showing) {
                    return;
                }
                emojiKeyboardIsShowing = showing;
                int icon = showing ? R.drawable.ic_keyboard_cute : R.drawable.ic_keyboard_glad;
                emojiButton.setImageResource(icon);
            }
        });
    }

    /**
     * Loads the Adivery banner; its listener class handles the result.
     */
    private void showAdiveryStandardBanner320x50() {
        adiveryStandardBanner.setBannerAdListener(new AdiveryStandardBannerListener());
        adiveryStandardBanner.loadAd();
    }

    /**
     * Loads the AdMob banner and shows it once loaded; a load failure falls back to the Tapsell
     * standard banner.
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
     * Fetches the app's own 320x50 banner: on success the view shows, and the image URL, banner id
     * and link are read from the body. The image loads only while the activity is alive; a failed
     * request leaves the view as it was.
     */
    private void showDedicatedStandardBanner320x50() {
        RetrofitProvider.getRetrofit(this).create(ChatService.class)
                .getStandardBanner320x50()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> apiResponse) {
                        try {
                            if (apiResponse.isSuccessful()) {
                                if (apiResponse.body() != null) {
                                    dedicatedStandardBanner.setVisibility(View.VISIBLE);
                                    JSONObject data = new JSONObject(apiResponse.body().string());
                                    final String imageUrl = data.getString("imageUrl");
                                    bannerId = data.getString("_id");
                                    destinationLink = data.getString("link");
                                    if (AppUtils.isActivityAlive(PrivateChatActivity.this)) {
                                        Glide.with(PrivateChatActivity.this)
                                                .load(imageUrl)
                                                .into(dedicatedStandardBanner);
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


    /**
     * Requests a Tapsell native ad into adContainer. The response id is kept for onDestroy, and
     * the close icon appears only when the ad opens.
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

    /**
     * Requests a Tapsell 320x50 banner and shows it in the tapsell_ad view, keeping the response
     * id for onDestroy; request and show errors are ignored.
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
     * Sends a recorded clip the way sendUploadRequest sends an image: a pending row of type 7
     * carrying the clip length in seconds, progress keyed by a random 12-character id, and the
     * reply finalizing the row or applying the state its error code stands for. The file goes as
     * the "privatevoice" form field with type audio/m4a.
     */
    private void uploadVoiceMessage(File recordFile, int voiceDuration) {
        String yourId = App.userId;
        String friendId = idOfFriend;
        String yourName = PreferenceStore.getString(this, "name");
        String friendName = nameOfFriend;
        String friendImageUrl = imageUrlOfFriend;
        long timeStamp = new Date().getTime();
        String currentTime = new SimpleDateFormat("HH:mm").format(new Date(timeStamp));
        IdGenerator.Builder builder = new IdGenerator.Builder();
        builder.useDigits = true;
        builder.useLetters = true;
        IdGenerator idGenerator = new IdGenerator(builder);
        String messageId = idGenerator.generate(12);
        PrivateMessage message = new PrivateMessage(
                messageId, "",
                yourId, friendId, friendId, yourId, yourName, friendName, friendName,
                getString(R.string.new_private_chat_title), timeStamp, currentTime, friendImageUrl, thumbImageUrlOfFriend,
                "", "", "", voiceDuration, 7, 0, 0, "", "", "",
                "", App.userSex, 0);
        insertDateOfMessageInList(timeStamp);
        pvMessageList.add(message);
        if (pointerPosition != -1) {
            pvMessageList.remove(pointerPosition);
            adapter.notifyItemRemoved(pointerPosition);
            adapter.notifyItemRangeChanged(pointerPosition, pvMessageList.size());

            pointerPosition = -1;
        }

        int messagePosition = pvMessageList.size() - 1;
        adapter.notifyItemInserted(messagePosition);
        if (isScrollInLast)
            pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
        else
            pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);

        hiddenScrollArrow();
        // The body wrapper reports upload progress to this activity under messageId.
        ChatDialogHost requestBody = new ChatDialogHost(messageId, recordFile, "audio/m4a", this);
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("privatevoice",
                recordFile.getName(), requestBody);
        ChatService getResponse = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<ResponseBody> call = getResponse.uploadVoice(idOfFriend, fileToUpload);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                adapter.updateProgressBar(messageId, 120);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject object = new JSONObject(response.body().string());
                        String privatePhotoId = object.getString("objectId");
                        String privateFileUrl = object.getString("privateFileUrl");
                        String fileName = AppUtils.getFileName(privateFileUrl);
                        String currentRecordFilePath = sendVoiceStorageFilePath.getPath();
                        File audienceFile = new File(currentRecordFilePath, fileName);
                        Long timestamp = object.getLong("time");
                        String chatTime = new SimpleDateFormat("HH:mm").format(new Date(timestamp));
                        message.setTimestamp(timestamp);
                        message.setTime(chatTime);
                        message.setMessageStatus(1);
                        message.setPrivateMediaUrl(privateFileUrl);
                        message.setObjectId(privatePhotoId);
                        // On success the recording is renamed into the sent-voice folder under the
                        // server's file name; a failed rename keeps the original name.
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
                            sqliteDbOffset++;
                        }

                        // Set when the friend's entry was found among the loaded entries, so the
                        // database branches below are skipped.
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
                        // As for images: 404, 409 and 410 end the chat locally, 411 shows the
                        // server's text, 438 and 440 open the fine dialog, 413 asks to start the
                        // chat again, and other codes mark the row failed.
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
                            case 438: {
                                if (response.errorBody() != null) {
                                    try {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        JSONObject error = new JSONObject(response.errorBody().string());
                                        JSONObject data = error.getJSONObject("data");
                                        long remainingBanTime = data.getLong("remainingBanTime");
                                        int userFine = data.getInt("userFine");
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
                            // 413 without a body only marks the row failed.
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
                                        CustomResponseBody customResponseBody = new Gson().fromJson(response.errorBody().charStream(), CustomResponseBody.class);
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

            // A transport failure marks the row at its recorded position as failed and explains
            // the missing connection.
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



    /**
     * Closes the screen.
     */
    public void backButtonClicked(View view) {
        finish();
    }



    /**
     * The report sheet opened from the popup menu: reporting a person issues the same block
     * request as banning, as FriendListActivity does.
     */
    @Override
    public void onSendReportButtonClicked(String messageId, int reportType) {
        // Every open report sheet is dismissed before the block request goes out.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReportBottomDialog) {
                ((ReportBottomDialog) fragment).dismiss();
            }
        }
        banUser();
    }

    /**
     * Blocks the friend. Success drops the started-chat record, rebuilds the popup and shows the
     * unblock bar; 405 and 406 report existing bans, 404 closes the chat locally, and any other
     * outcome shows one fallback message.
     */
    public void banUser() {
        ChatService getResponse = RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class);
        Call<ResponseBody> call = getResponse.blockUser(idOfFriend);
        call.enqueue(new Callback<ResponseBody>() {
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
    /**
     * Asks the server whether a chat with userId is open. Success records the started chat if
     * missing, hides the start-chat bar and reads price and balance; 410 shows the unblock bar and
     * 413 the start-chat bar, both keeping price and balance from the error body. Called from
     * onResume and after an unblock.
     */
    public void checkPrivateMessageStarted(String userId) {
        try {
            ChatService chatService = RetrofitProvider
                    .getRetrofit(PrivateChatActivity.this)
                    .create(ChatService.class);
            Call<CustomResponseBody> call = chatService.checkChatStarted(userId);
            call.enqueue(new Callback<CustomResponseBody>() {
                @Override
                public void onResponse(Call<CustomResponseBody> call, Response<CustomResponseBody> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);

                            // Inserted only when missing, so repeated checks keep a single record.
                            if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) == null) {
                                chatDatabase.insertStartedChat(PrivateChatActivity.this, idOfFriend);
                            }
                            startChatStatus = true;
                            popupWindow = popupDisplay();
                            startChatBySpendToken.setVisibility(View.GONE);
                            startChatRequiredToken = response.body().getData().getRequiredToken();
                            availableToken = response.body().getData().getAvailableToken();
                        } else {
                            if (response.code() == 409) {
                                Toast.makeText(PrivateChatActivity.this, getString(R.string.chat_check_conflict), Toast.LENGTH_SHORT).show();
                            } else if (response.code() == 410 && response.errorBody() != null) {
                                unblockLayout.setVisibility(View.VISIBLE);
                                CustomResponseBody customResponseBody = new Gson().fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                                startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                                availableToken = customResponseBody.getData().getAvailableToken();

                            } else if (response.code() == 413 && response.errorBody() != null) {
                                startChatBySpendToken.setVisibility(View.VISIBLE);
                                CustomResponseBody customResponseBody = new Gson().fromJson(response.errorBody().charStream(), CustomResponseBody.class);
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
     * Closes the chat on the server. The reply carries the feed row's id and time plus the price
     * and balance for starting again; the started-chat record is then dropped and the start-chat
     * bar shown. 413 and 405 both show the chat-closed message.
     */
    public void endChatUser() {
        ChatService chatService = RetrofitProvider
                .getRetrofit(PrivateChatActivity.this)
                .create(ChatService.class);
        Call<ResponseBody> call = chatService.closeChat(idOfFriend);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject jObject = new JSONObject(response.body().string());
                        String objectId = jObject.getString("objectId");
                        Long time = jObject.getLong("time");
                        startChatRequiredToken = jObject.getInt("requiredToken");
                        availableToken = jObject.getInt("availableToken");

                        addFeedInChat(objectId, getString(R.string.closeChatFeed), time);

                        ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);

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
     * Marks the list as at its end and, if the arrow is showing (translationX zero or below),
     * slides it 147 pixels aside while fading it out over 100 ms. A PrivateChatRunnable is posted
     * to run 400 ms later.
     */
    public void hiddenScrollArrow() {
        isScrollInLast = true;

        if (arrowDownIV.getTranslationX() <= 0) {
            arrowDownIV.animate().translationX(147).alpha(0.0f).setDuration(100);
        }
        new Handler().postDelayed(new PrivateChatRunnable(this, 0), 400);

    }

       /**
        * A GIF picked from the emoji sheet: it is sent, the text that opened the sheet is cleared,
        * which also closes the sheet through the text watcher, and any reply is dropped, even when
        * the throttle refuses the GIF.
        */
       @Override
    public void customSheetGifItemOnClick(Gif gif) {
        uploadGifMessage(gif);
        messageET.getText().clear();
        closeReplyLayoutMethod();
    }


    /**
     * A GIF picked from the emoji keyboard's GIF page; the typed text and any reply stay as they
     * are.
     */
    @Override
    public void gifItemOnClick(Gif gif) {
        uploadGifMessage(gif);
    }


    /**
     * The recorder closed without sending, so a new recording may start.
     */
    @Override
    public void onCancelButtonClicked() {
        isVoiceRecording = false;
    }



    /**
     * Handles the picked image (206) and the message action screen (102). The soft keyboard is
     * hidden first; the reply branch asks for it again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Photo Request
        if (requestCode == 206 && resultCode == Activity.RESULT_OK && data != null) {
            // The picked file is renamed into the sent folder under a generated name plus .jpg; if
            // the rename fails the original file is uploaded under that same name.
            try {
                Uri uri = data.getData();
                String imageName = AppUtils.generateFileName(idOfFriend, "");
                File imageFile = new File(uri.getPath());

                File newImageFile = new File(sendImageStorageFilePath.getPath(), imageName + ".jpg");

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
                // resultStatus 0 deletes the message at deleteMessagePosition, 1 starts a reply,
                // any other value is ignored.
                if (data.getIntExtra("resultStatus", -1) == 0) {// delete message
                    try {
                        int position = data.getIntExtra("deleteMessagePosition", -1);
                        // Image (2) and voice (7) rows also lose their file, taken from the sent
                        // or received folder depending on whether this user sent it.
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
                        // One stored row fewer, so the offset for older pages moves back by one.
                        sqliteDbOffset --;
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(position, pvMessageList.size());

                        // Rows before the pointer shift it up by one; a deleted row after it
                        // leaves it in place. Deleting the pointer row itself clears it.
                        if (pointerPosition != -1 && position < pointerPosition) {
                            pointerPosition = pointerPosition - 1;
                        } else if (position == pointerPosition) {
                            pointerPosition = -1;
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

                            pvMessageList.remove(position - 1);
                            adapter.notifyItemRemoved(position - 1);
                            adapter.notifyItemRangeChanged(position - 1, pvMessageList.size());
                        }

                    } catch (Exception e) {
                        // Any failure, such as a position of -1, reloads the list from the
                        // database instead of patching it.
                        getPvMessagesFromDb(sqliteDbOffset + 300, 0);
                        e.printStackTrace();
                    }
                } else if ((data.getIntExtra("resultStatus", -1)) == 1) { // reply message

                    // The previews come from the message action screen; tag-like runs are stripped
                    // from the text, so "<b>hi</b>" shows as "hi". An empty preview leaves the
                    // reply bar closed.
                    replyNamePreview = data.getStringExtra("replyNamePreview");
                    replyMessagePreview = data.getStringExtra("replyMessagePreview");
                    repliedObjectId = data.getStringExtra("repliedObjectId");
                    repliedUserId = data.getStringExtra("repliedUserId");

                    if (replyMessagePreview.length() > 0) {
                        // A reply to one's own message shows the repliedByMe label instead of a
                        // name.
                        if (Objects.equals(repliedUserId, App.userId)) {
                            replyNameTextView.setText(getString(R.string.repliedByMe));
                        } else {
                            replyNameTextView.setText(replyNamePreview);
                        }

                        replyMessageTextView.setText(replyMessagePreview.replaceAll("\\<.*?\\>", ""));

                        // Verified accounts cannot be messaged, so they get neither the reply bar
                        // nor the keyboard.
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

        // Compares the calendar date MessageDate computes for the new time with that of the last
        // row, which may itself be a date row. Example: a last row at 23:50 and a new message at
        // 00:05 the next day differ, so a type 5 row with the new timestamp goes in first. An
        // empty list always gets one.
        if (pvMessageList.size() > 0) {
            MessageDate sendTimeStamp = new MessageDate(privateCreated);
            sendTimeStamp.calculate();
            MessageDate privateLastCreated = new MessageDate(pvMessageList.get(pvMessageList.size() - 1).getTimestamp());
            privateLastCreated.calculate();

            if (!(sendTimeStamp.date.equals(privateLastCreated.date))) {
                // Date rows carry only a timestamp and type 5.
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
     * Hides the native ad and its close icon for this visit only.
     */
    public void onCloseNativeAdClicked(View view) {
        adContainer.setVisibility(View.GONE);
        closeNativeAdIV.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the layout is inflated, so its strings come out in the app language.
        AppInitializer.setLocale(this, App.language);
        setContentView(R.layout.activity_private_chat);

        // Portrait is locked on every version except version code O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Set screen orientation to portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        App app = (App) getApplication();
        // The shared socket must be in hand before the listeners are attached further down.
        mSocket = app.getSocket();

        adContainer = findViewById(R.id.ad_container);
        closeNativeAdIV = findViewById(R.id.close_native_ad_iv);
        closeNativeAdIV.setOnClickListener(new PrivateChatRecordVoiceClickListener(this, 0));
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
        // Hidden until getFriendInfo or a failed send reports a block.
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

        idOfFriend = getIntent().getStringExtra("friendId");
        nameOfFriend = getIntent().getStringExtra("friendName");
        imageUrlOfFriend = getIntent().getStringExtra("friendImageUrl");
        thumbImageUrlOfFriend = getIntent().getStringExtra("friendThumbImageUrl");
        sexOfFriend = getIntent().getIntExtra("friendSex", -1);
        // Unread count of this chat as text; getPvMessagesFromDb uses it to find the pointer row.
        messageCount = getIntent().getStringExtra("messageCount");

        startChatBySpendToken.setOnClickListener(v -> onStartChatClick(v));
        cantSendMessageView.setOnClickListener(view -> {
            onCantSendMessageClick(view);
        });

        // Shows the thumbnail from the intent at once; getFriendInfo loads it again later. Without
        // one, an anonymous placeholder is chosen by sex: 1, 2, or anything else, including the -1
        // default.
        if (thumbImageUrlOfFriend != null && !thumbImageUrlOfFriend.equals("null")) {
            String profileImageUrl = RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + thumbImageUrlOfFriend;
            Glide.with(this).load(profileImageUrl).into(profileIV);
        } else {
            if (sexOfFriend == 1)
                profileIV.setImageResource(R.drawable.anonymous_male);
            else if (sexOfFriend == 2)
                profileIV.setImageResource(R.drawable.anonymous_female);
            else
                profileIV.setImageResource(R.drawable.anonymous_other_sex);
        }

        profileTV.setText(nameOfFriend);

        profileIV.setOnClickListener(new ChatroomOrPrivateChatClickListener(this, 1));
        replyCloseImageView.setOnClickListener(v -> onCloseReplyClick(v));
        closeFriendRequestSendView.setOnClickListener(new ProfileClickListener(this, 0));
        closeFriendRequestReceivedView.setOnClickListener(new DeviceOrProfileClickListener(this, 1));
        acceptRequestBtn.setOnClickListener(new DeviceOrNotEnoughClickListener(this, 1));
        deniedRequestBtn.setOnClickListener(new OnlineUserClickListener(this, 0));
        cancelRequestBtn.setOnClickListener(new DeviceOptionsClickListener(this, 1));
        arrowDownIV.setOnClickListener(v -> onScrollToBottomClick(v));
        sendMessageButton.setOnClickListener(v -> onSendClick(v)); // send message when user click on send button
        recordVoiceButton.setOnClickListener(new ScreenNavigationClickListener(this, 0));

        /*** Create sent and received media storage directories ***/
        String storageFilePath = AppUtils.getStoragePath(PrivateChatActivity.this);
        // Sent media directory
        sendImageStorageFilePath = new File(storageFilePath + "/" + "Chatomat Images", "Sent");
        receivedImageStorageFilePath = new File(storageFilePath + "/" + "Chatomat Images");

        // If the Sent folder neither exists nor can be made, sent and received images both fall
        // back to the base storage folder.
        if (!sendImageStorageFilePath.exists() && !sendImageStorageFilePath.mkdirs()) {
            sendImageStorageFilePath = new File(storageFilePath);
            receivedImageStorageFilePath = new File(storageFilePath);
        }
        sendVoiceStorageFilePath = new File(storageFilePath + "/" + "Chatomat Audio", "Sent");
        receivedVoiceStorageFilePath = new File(storageFilePath + "/" + "Chatomat Audio");

        // Same fallback for the voice folders.
        if (!sendVoiceStorageFilePath.exists() && !sendVoiceStorageFilePath.mkdirs()) {
            sendVoiceStorageFilePath = new File(storageFilePath);
            receivedVoiceStorageFilePath = new File(storageFilePath);
        }

        sendImageButton.setOnClickListener(new MultiDialogClickListener(this, 2));
        emojiButton.setOnClickListener(new ForwardingClickListener(this, 0));
        unblockLayout.setOnClickListener(new ViewClickDispatcher(this, 0));
        // Every event registered here is removed in onDestroy with the same listener object.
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
        // Stacking from the end keeps a short conversation at the bottom, next to the input.
        linearLayoutManager = new SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(true);
        pvMessagesRV.setLayoutManager(linearLayoutManager);
        // Set configs of adapter
        adapter = new PvMessageAdapter(this, pvMessageList);
        pvMessagesRV.setAdapter(adapter);
        // Change animations are turned off, so frequent progress and status redraws replace rows
        // without a cross-fade.
        pvMessagesRV.getItemAnimator().setChangeDuration(0);
        // Keeps up to 30 off-screen rows bound, so scrolling back over them does not rebind.
        pvMessagesRV.setItemViewCacheSize(30);

        // getFriendInfo only enqueues a request; the stored messages then load synchronously,
        // starting from offset 0.
        getFriendInfo();
        setUpEmojiPopup();
        getPvMessagesFromDb(300, sqliteDbOffset);
        // Restore the saved five second timer
        fiveSecondTimer = PreferenceStore.getLong(PrivateChatActivity.this, "fiveSecondTimer");
        // A chat with oneself needs no seen report.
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
            // Only the dedicated banner gets a tap handler here, which opens its link.
            dedicatedStandardBanner.setOnClickListener(new TargetClickListener(this, 0));
        }

        moreMenu = findViewById(R.id.more_vert_btn);
        // The first popup is built here so the menu button and the content click listener below
        // have one to use.
        popupWindow = popupDisplay();

        // When the more menu icon is pressed
        moreMenu.setOnClickListener(new OnClickDispatcher(this, 3));

        // When the popup content is pressed
        popupWindow.getContentView().setOnClickListener(v -> onPopupDismissClick(v));
        initScrollListener();

        // Download gifs from server if never loaded or last update is older than 4 minutes
        long lastTime = PreferenceStore.getLong(PrivateChatActivity.this, "allGifUpdateTime");
        // 0 means the catalogue was never downloaded.
        if (lastTime == 0) {
            loadAllGifFromServer();
        } else {
            Date currentTime = new Date();
            long diff = currentTime.getTime() - lastTime;

            // Whole minutes, rounded down, so the catalogue is fetched again only after at least
            // five full minutes: 4 min 59 s gives 4 and is skipped.
            long minute = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
            if (minute > 4){
                loadAllGifFromServer();
            }
        }

        mCustomBottomSheetView = findViewById(R.id.custom_bottom_sheet_view);
        // The sheet reports chosen GIFs to customSheetGifItemOnClick.
        mCustomBottomSheetView.setOnGifActionsListener(this);

        // 150 dp converted to pixels for this screen, used by onLayoutChange.
        minHeight = AppUtils.dpToPx(150.0F, PrivateChatActivity.this);
        // Watches the layout's height so the GIF sheet stays inside it.
        messageRvLyout.addOnLayoutChangeListener(this::onLayoutChange);
    }

    @Override
    public void onDestroy() {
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

        // Cancel every request held by the download queue. This cancels every request it holds,
        // not only the ones this screen started.
        PRDownloader.cancelAll();
        super.onDestroy();
    }

    /**
     * Both pass 100 to updateProgressBar for the row keyed by link, when its transfer ends or
     * fails.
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
        // Charging by rewarded ad; the server is asked only after the reward is granted.
        requestTapsellRewardedAdForChargeJohar();
    }

    @Override
    public void onInkChargeWithSpendBlitClicked() {
        // Send charge Johar request to the server
        sendChargeJoharReqToServer(2);
    }





    /**
     * Resends a failed text. The row moves to the end with the current time and status 0, the
     * server gets a fresh message with the same text and reply fields, and the reply is handled
     * like a new send, with the server's id and time replacing the local ones.
     */
    @Override
    public void onMessageRetryButtonClicked(PrivateMessage message) {
        try {
            long mLocalLastUpdateTimestamp = new Date().getTime();
            String messageLocalTime = new SimpleDateFormat("HH:mm").format(new Date(mLocalLastUpdateTimestamp));

            message.setTimestamp(mLocalLastUpdateTimestamp);
            message.setTime(messageLocalTime);
            // Pending again, as a new message is, so its row shows no retry button meanwhile.
            message.setMessageStatus(0);
            // Date row first, in case the retry happens on a later day than the original send.
            insertDateOfMessageInList(mLocalLastUpdateTimestamp);
            // The adapter hears of the old row's removal before the list loses it; the same object
            // is then appended and announced as inserted at the end.
            findAndRemoveNotify(message);
            pvMessageList.remove(message);
            pvMessageList.add(message);
            adapter.notifyItemInserted(pvMessageList.size() - 1);
            if (isScrollInLast) {
                pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
            } else {
                pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);
            }
            hiddenScrollArrow();

            RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class).sendPrivateMessage(idOfFriend, new PrivateMessage(
                    message.getMessage(),
                    message.getMessageReplyStatus(),
                    message.getRepliedMessageId(),
                    message.getReplyName(),
                    message.getReplyMessage(),
                    message.getRepliedUserId(),
                    App.getCurrentTime())).enqueue(new Callback<PrivateMessage>() {
                        @Override
                        public void onResponse(Call<PrivateMessage> call, Response<PrivateMessage> response) {
                            if (response.isSuccessful()){
                                if (response.body() != null){
                                    Long mRemoteTimestamp = response.body().getTimestamp();
                                    String messageRemoteiTme = new SimpleDateFormat("HH:mm").format(new Date(mRemoteTimestamp));

                                    message.setObjectId(response.body().getObjectId());
                                    message.setTimestamp(mRemoteTimestamp);
                                    message.setTime(messageRemoteiTme);
                                    message.setMessageStatus(1);
                                    notifyChangeMessageInList(message);

                                    ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                    boolean isInsertDbSuccess = chatDatabase.insertMessage(message);
                                    if (isInsertDbSuccess){
                                        sqliteDbOffset++;
                                    }

                                    // Finds the friend's entry first, then applies the same three
                                    // chat-list cases as other sends, keyed by the message's
                                    // friend id.
                                    boolean isChatListExist = false;
                                    int chatListPosition = 0;
                                    for (int i = 0; i < PrivateMessageFragment.chatListItems.size(); i++) {
                                        if (PrivateMessageFragment.chatListItems.get(i).getFriendId().equals(message.getFriendId())) {
                                            isChatListExist = true;
                                            chatListPosition = i;
                                            break;
                                        }
                                    }

                                    if (isChatListExist){
                                        ChatListItem chatListItem = new ChatListItem(message.getSenderId(),false,message.getReceiverId(),
                                                message.getFriendId(),message.getMyId(),message.getReceiverName(),imageUrlOfFriend,thumbImageUrlOfFriend,message.getMessage(),
                                                mRemoteTimestamp, messageRemoteiTme,"0",sexOfFriend);

                                        PrivateMessageFragment.chatListItems.remove(chatListPosition);
                                        PrivateMessageFragment.chatListItems.add(0,chatListItem);
                                        if (chatListPosition >= PrivateMessageFragment.listUpdateOffset){
                                            PrivateMessageFragment.listUpdateOffset++;
                                        }
                                        new ChatDatabase(PrivateChatActivity.this).updateChatListItem(chatListItem);
                                    }else {
                                        //check if is exist in database but in other page not in first page
                                        List<ChatListItem> moreChatListItemList = chatDatabase.getChatListItemByFriend(PrivateChatActivity.this,message.getFriendId());
                                        if (moreChatListItemList.size() > 0){
                                            ChatListItem chatListItem = new ChatListItem(message.getSenderId(),false,message.getReceiverId(),
                                                    message.getFriendId(),message.getMyId(),message.getReceiverName(),imageUrlOfFriend,thumbImageUrlOfFriend,message.getMessage(),
                                                    mRemoteTimestamp, messageRemoteiTme,"0",sexOfFriend);
                                            if (PrivateMessageFragment.messageListEmptyState != null){
                                                PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                                            }
                                            PrivateMessageFragment.chatListItems.add(0,chatListItem);
                                            PrivateMessageFragment.listItemOffset++;
                                            PrivateMessageFragment.listUpdateOffset ++;
                                            new ChatDatabase(PrivateChatActivity.this).updateChatListItem(chatListItem);
                                        }else {
                                            //insert new in first page
                                            ChatListItem chatListItem = new ChatListItem(message.getSenderId(),false,message.getReceiverId(),
                                                    message.getFriendId(),message.getMyId(),message.getReceiverName(),imageUrlOfFriend,thumbImageUrlOfFriend,message.getMessage(),
                                                    mRemoteTimestamp, messageRemoteiTme,"0",sexOfFriend);
                                            if (PrivateMessageFragment.messageListEmptyState != null){
                                                PrivateMessageFragment.messageListEmptyState.setVisibility(View.INVISIBLE);
                                            }
                                            PrivateMessageFragment.chatListItems.add(0,chatListItem);
                                            PrivateMessageFragment.listItemOffset++;
                                            PrivateMessageFragment.listUpdateOffset ++;
                                            new ChatDatabase(PrivateChatActivity.this).insertChatListItem(chatListItem);
                                        }
                                    }
                                }
                            }else {
                                // 413 asks to start the chat again; 404, 409 and 410 end it
                                // locally; 438 and 440 open the fine dialog; 486 a permission
                                // warning; 422 a required-field notice. Each branch leaves the row
                                // at status -1 or -2.
                                if (response.code() == 413){

                                    if (response.errorBody() != null) {
                                        try {
                                            message.setMessageStatus(-1);
                                            notifyChangeMessageInList(message);

                                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                            if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                                chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                            }
                                            startChatStatus = false;
                                            popupWindow = popupDisplay();


                                            startChatBySpendToken.setVisibility(View.VISIBLE);
                                            Gson gson = new Gson();
                                            CustomResponseBody customResponseBody = gson.fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                                            startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                                            availableToken = customResponseBody.getData().getAvailableToken();
                                            if (startChatRequiredToken == 0) {//free start chat
                                                startChatWithUser(idOfFriend);
                                            } else if (startChatRequiredToken > 0) {//show dialog confirmation
                                                int tempAvailableToken = availableToken;
                                                int requiredToken = startChatRequiredToken;
                                                String confirmationText = getString(R.string.are_you_want_start_chat_and_spend_coin, requiredToken);
                                                bottomDialog = AppUtils.showSpendTokenDialog(PrivateChatActivity.this, AppUtils.pluralize(PrivateChatActivity.this.startChatRequiredToken, confirmationText, "coin"), requiredToken, tempAvailableToken,"startChat");


                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // 413 without a body leaves the row at status -2.
                                        message.setMessageStatus(-2);
                                        notifyChangeMessageInList(message);
                                    }

                                }else if (response.code() == 404) {
                                    ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                    if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                        chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                    }
                                    startChatStatus = false;
                                    popupWindow = popupDisplay();

                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);

                                    Toast.makeText(PrivateChatActivity.this, getString(R.string.no_longer_chat), Toast.LENGTH_SHORT).show();
                                    onlineTextView.setVisibility(View.INVISIBLE);
                                }else if (response.code() == 409){
                                    ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                    if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                        chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                    }
                                    startChatStatus = false;
                                    popupWindow = popupDisplay();

                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);

                                    Toast.makeText(PrivateChatActivity.this, getString(R.string.friend_not_started_chat), Toast.LENGTH_SHORT).show();
                                    onlineTextView.setVisibility(View.INVISIBLE);

                                }else if (response.code() == 410){
                                    ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                    if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) != null) {
                                        chatDatabase.deleteStartedChat(PrivateChatActivity.this, idOfFriend);
                                    }
                                    startChatStatus = false;
                                    popupWindow = popupDisplay();

                                    message.setMessageStatus(-1);
                                    notifyChangeMessageInList(message);

                                    Toast.makeText(PrivateChatActivity.this, getString(R.string.friend_is_block_list), Toast.LENGTH_SHORT).show();
                                    onlineTextView.setVisibility(View.INVISIBLE);

                                    unblockLayout.setVisibility(View.VISIBLE);
                                }else if (response.code() == 438){
                                    if (response.errorBody() != null) {
                                        try {
                                            message.setMessageStatus(-2);
                                            notifyChangeMessageInList(message);

                                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                            JSONObject messageData = jsonObject.getJSONObject("data");

                                            long remainingBanTime = messageData.getLong("remainingBanTime");
                                            int userFine = messageData.getInt("userFine");
                                            int availableToken = messageData.getInt("availableToken");


                                            bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(PrivateChatActivity.this,true,remainingBanTime,userFine,availableToken);

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    } else {
                                        message.setMessageStatus(-2);
                                        notifyChangeMessageInList(message);
                                    }

                                } else if (response.code() == 440){
                                    if (response.errorBody() != null) {
                                        try {
                                            message.setMessageStatus(-2);
                                            notifyChangeMessageInList(message);

                                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                            JSONObject messageData = jsonObject.getJSONObject("data");

                                            int userFine = messageData.getInt("requiredToken");
                                            int availableToken = messageData.getInt("availableToken");
                                            bottomPaFineDialog = AppUtils.showSuspensionOrFineDialog(PrivateChatActivity.this,false,0L,userFine,availableToken);


                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    } else {
                                        message.setMessageStatus(-2);
                                        notifyChangeMessageInList(message);
                                    }

                                }else if (response.code() == 486){
                                    if (response.errorBody() != null) {
                                        try {
                                            message.setMessageStatus(-2);
                                            notifyChangeMessageInList(message);

                                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                            jsonObject.getString("message");
                                            AppUtils.showNotEnoughMaterialDialog(PrivateChatActivity.this,1,0,getString(R.string.you_dont_have_permission));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    } else {
                                        message.setMessageStatus(-2);
                                        notifyChangeMessageInList(message);
                                    }

                                }else if (response.code() == 422){
                                    try {
                                        message.setMessageStatus(-1);
                                        notifyChangeMessageInList(message);
                                        final String text = getString(R.string.required_field);
                                        Toast.makeText(PrivateChatActivity.this, text, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    message.setMessageStatus(-2);
                                    notifyChangeMessageInList(message);
                                }
                            }
                        }

                        // No answer at all: status -2 and a dialog asking to check the connection.
                        @Override
                        public void onFailure(Call<PrivateMessage> call, Throwable t) {
                            message.setMessageStatus(-2);
                            notifyChangeMessageInList(message);

                            SmallPrimaryDialog noInternetDialog = new SmallPrimaryDialog();
                            noInternetDialog.setDialogTypeIcon(R.drawable.ic_state_wifi_disconnected)
                                    .setTitle(getString(R.string.check_internet_connection))
                                    .setDescription(getString(R.string.no_internet_access))
                                    .setFillSecondaryButton(getString(R.string.oky), v -> noInternetDialog.dismiss());
                            noInternetDialog.show(getSupportFragmentManager(), null);

                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload progress from ChatDialogHost, keyed by the local message id given when the body was
     * built.
     */
    @Override
    public void onProgressUpdate(String messageObjectId, int progress) {
        adapter.updateProgressBar(messageObjectId,progress);
    }

    @Override
    public void onResume() {
        // The balance is refreshed from App.tokenCount every time the screen returns.
        super.onResume();
        availableToken = App.tokenCount;
        ChatDatabase chatDatabase = new ChatDatabase(this);
        // With no started-chat record, the start check runs only if the last message text is
        // neither empty nor null and mSocket.connected() is set. Objects.equals tolerates null, so the check
        // order is harmless.
        if (chatDatabase.getStartedChatFriendId(this, idOfFriend) == null) {
            if (!Objects.equals(App.socketId, "") && App.socketId != null && mSocket.connected()) {
                checkPrivateMessageStarted(idOfFriend);
            }

        } else {
            // A stored record already means the chat is open, so no server check runs.
            startChatStatus = true;
            popupWindow = popupDisplay();
        }
    }

    /**
     * Result of the recorder dialog. No file and no length mean nothing to send; either way the
     * recording flag is cleared so a new recording can start.
     */
    @Override
    public void onSendButtonClicked(File audioFile, int audioLengthSeconds) {
        if (audioFile == null && audioLengthSeconds <= 0) {
            isVoiceRecording = false;

        } else {
            isVoiceRecording = false;
            uploadVoiceMessage(audioFile, audioLengthSeconds);
        }
    }

    /**
     * Confirms a spend dialog tagged "startChat" or "payFine", using the counts the dialog passes,
     * which shadow the fields of the same names. Example: 5 required and 3 available close the
     * matching dialog and open the not-enough dialog; 5 and 8 start the chat or refresh the fine
     * dialog's balance, then close it, when that dialog exists.
     */
    @Override
    public void onSpendTokenButtonClicked(String startChat, int requiredToken, int availableToken) {
        try {
            if (availableToken < requiredToken) {
                if ( startChat.equals("startChat")) {
                    if (bottomDialog != null) {
                        bottomDialog.dismiss();
                    }
                } else if (startChat.equals("payFine")) {
                    if (bottomPaFineDialog!=null){
                        bottomPaFineDialog.dismiss();
                    }
                }
                AppUtils.showNotEnoughMaterialDialog(PrivateChatActivity.this,0,1,getString(R.string.there_is_not_enough_coin_for_chat));

            } else {
                if (startChat.equals("startChat")){
                    if (bottomDialog != null) {
                        startChatWithUser(idOfFriend);
                        bottomDialog.dismiss();
                    }
                }else if (startChat.equals("payFine")){
                    if (bottomPaFineDialog!=null){
                        // For a fine, the dialog's balance is refreshed before it closes.
                        AppUtils.fetchAvailableTokens(PrivateChatActivity.this,bottomPaFineDialog);
                        bottomPaFineDialog.dismiss();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks this friend's chat as the open one and clears its unread state. If the entry had
     * unread messages the global count drops by one, the notification with id 1 is cancelled when
     * it reaches zero, and the badge is refreshed. The entry's count is then set to "0" in memory
     * and in CHATLIST_TABLE.
     */
    @Override
    public void onStart() {
        super.onStart();
        AccountLogout.openChatFriendId = idOfFriend;
        for (int i = 0; i < PrivateMessageFragment.chatListItems.size(); i++) {
            if (idOfFriend.equals(PrivateMessageFragment.chatListItems.get(i).getFriendId())) {
                // The count is stored as text, so it is parsed before comparing with zero.
                if (Integer.parseInt(PrivateMessageFragment.chatListItems.get(i).getNewMessageCount()) > 0) {
                    AccountLogout.unreadCount--;
                    if (AccountLogout.unreadCount == 0) {
                        NotificationManagerCompat.from(this).cancel(1);
                    }
                    AccountLogout.updateBadge(this);
                }
                PrivateMessageFragment.chatListItems.get(i).setNewMessageCount("0");
                SQLiteOpenHelper helper = new ChatDatabase(this);
                ChatListItem item = PrivateMessageFragment.chatListItems.get(i);
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("NEWMESSAGECOUNT", item.getNewMessageCount());
                // ids are passed as bound arguments so quotes in them cannot break the query
                writableDatabase.update("CHATLIST_TABLE", values, "FRIENDID=? AND MYID=?",
                        new String[]{item.getFriendId(), String.valueOf(item.getMyId())});
            }
        }
    }
    /**
     * An active recording is stopped and voice playback halted whenever the screen leaves view.
     */
    @Override
    public void onStop() {
        if (isVoiceRecording){
            recordVoiceDialog.stopRecording();
        }

        adapter.stopPlayingVoice();
        super.onStop();
    }

    /**
     * Builds a new overflow popup from the current state. Chat not started shows only the start
     * item; started and friends (2) only the friend item; started and not friends the start and
     * stop items. The listeners capture this local popup, so each dismisses the one it belongs to.
     */
    public PopupWindow popupDisplay(){

        PopupWindow popupWindow = new PopupWindow(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because it becomes the popup's content view.
        View popUpView = inflater.inflate(R.layout.chat_activity_menue, null);

        final View startNewChat = popUpView.findViewById(R.id.voice_call);
        final View addToFriend = popUpView.findViewById(R.id.add_to_friend);
        final View reportSpamPerson = popUpView.findViewById(R.id.spam_person);
        final View moreMenue = popUpView.findViewById(R.id.more_menu);
        final View stopChat = popUpView.findViewById(R.id.stop_chat);
        final View muteAudio = popUpView.findViewById(R.id.mute_audio);
        final View deleteChat = popUpView.findViewById(R.id.delete_chat);
        final View sendGift = popUpView.findViewById(R.id.sendGift_imageview);
        final View uniqueId = popUpView.findViewById(R.id.uniqueId_imageview);

        if (!startChatStatus){
            stopChat.setVisibility(View.GONE);
            startNewChat.setVisibility(View.VISIBLE);
            addToFriend.setVisibility(View.GONE);
        }else {
            if (friendshipStatus == 2){
                stopChat.setVisibility(View.GONE);
                startNewChat.setVisibility(View.GONE);
                addToFriend.setVisibility(View.VISIBLE);
            }else {
                stopChat.setVisibility(View.VISIBLE);
                startNewChat.setVisibility(View.VISIBLE);
                addToFriend.setVisibility(View.GONE);
            }
        }



        startNewChat.setOnClickListener(v -> onStartNewChatMenuClicked(popupWindow, v));

        addToFriend.setOnClickListener(v -> onAddToFriendMenuClicked(this, popupWindow, v));

        // Reporting from here opens the small report dialog rather than the block flow.
        reportSpamPerson.setOnClickListener(v -> {
            popupWindow.dismiss();
            AppUtils.showSmallReportDialog(PrivateChatActivity.this,idOfFriend,false);
        });

        moreMenue.setOnClickListener(v -> onMoreMenuClicked(popupWindow, v));

        // Stop and mute only close the popup.
        stopChat.setOnClickListener(v -> popupWindow.dismiss());

        muteAudio.setOnClickListener(v -> popupWindow.dismiss());

        deleteChat.setOnClickListener(v -> onDeleteChatMenuClicked(popupWindow, v));

        sendGift.setOnClickListener(v -> onGiftMenuClick(popupWindow, v));

        uniqueId.setOnClickListener(v -> onViewUniqueIdClick(popupWindow, v));


        // Focusable, with a background drawable and outside touches enabled, so back or a touch
        // outside dismisses it; the width is 220 dp in pixels.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(AppUtils.dpToPx(220,this));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popUpView);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        return popupWindow;

    }

    /**
     * Starts or reopens the chat on the server, which applies any coin charge. Every answer first
     * clears the spend dialog's loading state. Success and 414 (started before) both record the
     * started chat and hide the start-chat bar; only success saves the new balance. 409 explains a
     * block, 415 opens the not-enough-coins dialog and 410 shows the unblock bar.
     */
    public void startChatWithUser(String userId) {
        try {
            ChatService chatService = RetrofitProvider.getRetrofit(PrivateChatActivity.this).create(ChatService.class);

            chatService.startChat(userId).enqueue(new Callback<CustomResponseBody>() {
                @Override
                public void onResponse(Call<CustomResponseBody> call, Response<CustomResponseBody> response) {
                    try {
                        if (bottomDialog != null) {
                            bottomDialog.setBtnLoadingInvisible();
                        }
                        // Success also needs a body, because the balance is read from
                        // response.body()'s data below.
                        if (response.isSuccessful() && response.body() != null) {
                            ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                            if (chatDatabase.getStartedChatFriendId(PrivateChatActivity.this, idOfFriend) == null) {
                                chatDatabase.insertStartedChat(PrivateChatActivity.this, idOfFriend);
                            }
                            startChatStatus = true;
                            popupWindow = popupDisplay();
                            startChatBySpendToken.setVisibility(View.GONE);
                            CustomResponseBody customResponseBody = response.body();
                            //Save the new amount of token
                            AppUtils.saveTokenCount(customResponseBody.getData().getAvailableToken(), PrivateChatActivity.this);

                        } else if (response.code() == 409) {
                            SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                            dialog.setDialogTypeIcon(R.drawable.ic_dialog_question)
                                    .setTitle(getString(R.string.error_message))
                                    .setDescription(getString(R.string.this_user_blocked))
                                    .setFillSecondaryButton(getString(R.string.close), new SmallDialogDismissListener(dialog, 1));
                            dialog.show(getSupportFragmentManager(), null);

                        } else if (response.code() == 414 && response.errorBody() != null) {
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
                    AppToastUtils.showToast(PrivateChatActivity.this, R.string.server_connection_failed, PrivateChatActivity.this, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same block request as banUser and handles it alike, with other messages: success
     * and 406 show start_chat_canceled, 405 already-blocked, and 404 closes the chat locally.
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


    /**
     * Sends the typed text. Blank input only clears the box and asks for text. Otherwise a pending
     * row (type 1, status 0) is added, with reply flag 1 when the reply bar shows, and the box and
     * reply are cleared right after the request is built, so the next message can be typed while
     * this one is in flight.
     */
    public void sendButtonClicked() {
        try {
            // The floating date header would cover the new row, so it fades out first.
            if (pvMessagesDateView.getVisibility() == View.VISIBLE) {
                AppUtils.makeInvisibleWithAnimation(
                        PrivateChatActivity.this,
                        pvMessagesDateView,
                        R.anim.decelerate_interpolator);
            }
            // The trimmed text is what is checked, shown and sent.
            String messageText = messageET.getText().toString().trim();
            if (messageText.length() > 0) {
                String senderId = PreferenceStore.getString(this, "userId");
                String recieverId = idOfFriend;
                String senderName = PreferenceStore.getString(this, "name");
                String receiverName = nameOfFriend;
                String receiverImageUrl = imageUrlOfFriend;

                long time = new Date().getTime();
                String pattern = "HH:mm";

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                String friendlyTime = simpleDateFormat.format(new Date(time));

                int replyExistInInt = 0;
                if (replyLayout.getVisibility() == View.VISIBLE) {
                    replyExistInInt = 1;
                }

                PrivateMessage pendingMessage = new PrivateMessage("", "", senderId,
                        recieverId, recieverId, senderId, senderName, receiverName, receiverName,
                        messageText, time, friendlyTime, receiverImageUrl, thumbImageUrlOfFriend,
                        "", "", "", 0, 1, 0, replyExistInInt,
                        repliedObjectId, replyNamePreview, replyMessagePreview,
                        repliedUserId, App.userSex, 0);

                insertDateOfMessageInList(time);
                pvMessageList.add(pendingMessage);
                adapter.notifyItemInserted(pvMessageList.size() - 1);
                // The pointer row sits before the new last row, so its index is still right after
                // the insert notice.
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

                // The request body holds only the text, reply fields and client time; ids and
                // names stay in the local row.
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

                                pendingMessage.setObjectId(id);
                                pendingMessage.setTimestamp(timestamp);
                                pendingMessage.setTime(friendlyTime);
                                pendingMessage.setMessageStatus(1);
                                notifyChangeMessageInList(pendingMessage);

                                ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                // Stored only after the server accepted it, with the server's id
                                // and time.
                                if (chatDatabase.insertMessage(pendingMessage)) { sqliteDbOffset++; }
                                boolean isNewMessage = true;
                                // Found among loaded entries: the new entry goes in at 0 first, so
                                // the old one, shifted by one, is removed at x+1. Example: an old
                                // entry at 3 sits at 4 after the insert and is removed there.
                                for (int x = 0; x < PrivateMessageFragment.chatListItems.size(); x++) {
                                    if (PrivateMessageFragment.chatListItems.get(x).getFriendId().equals(recieverId)) {
                                        PrivateMessageFragment.chatListItems.add(0,
                                                new ChatListItem(senderId, false, recieverId,
                                                        recieverId, senderId,
                                                        receiverName, receiverImageUrl,
                                                        thumbImageUrlOfFriend, messageText, timestamp,
                                                        friendlyTime, "0", sexOfFriend));
                                        PrivateMessageFragment.chatListItems.remove((x + 1));
                                        if (x >= PrivateMessageFragment.listUpdateOffset) { PrivateMessageFragment.listUpdateOffset++; }
                                        isNewMessage = false;

                                        new ChatDatabase(PrivateChatActivity.this).updateChatListItem(new ChatListItem(senderId, false,
                                                recieverId, recieverId, senderId, receiverName,
                                                receiverImageUrl, thumbImageUrlOfFriend, messageText,
                                                timestamp, friendlyTime, "0", sexOfFriend));

                                        break;
                                    }
                                }

                                // Not loaded: the entry is added at the top either way, and the
                                // stored row is updated if it exists or inserted otherwise.
                                if (isNewMessage) {
                                    if (chatDatabase.getChatListItemByFriend(PrivateChatActivity.this, recieverId).size() > 0) {
                                        PrivateMessageFragment.chatListItems.add(0,
                                                new ChatListItem(senderId, false, recieverId, recieverId,
                                                        senderId, receiverName, receiverImageUrl,
                                                        thumbImageUrlOfFriend, messageText, timestamp,
                                                        friendlyTime, "0", sexOfFriend));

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

                                startChatBySpendToken.setVisibility(View.VISIBLE);

                                Gson parser = new Gson();
                                // Here the error body is read as a string before parsing.
                                CustomResponseBody customResponseBody = parser.fromJson(response.errorBody().string(), CustomResponseBody.class);
                                startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                                availableToken = customResponseBody.getData().getAvailableToken();

                                if (startChatRequiredToken == 0) {
                                    startChatWithUser(idOfFriend);
                                } else if (startChatRequiredToken > 0) {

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

                    // Network failure: status -2 and a connection dialog.
                    @Override
                    public void onFailure(Call<PrivateMessage> call, Throwable t) {
                        pendingMessage.setMessageStatus(-2);
                        notifyChangeMessageInList(pendingMessage);
                        SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                        dialog.setDialogTypeIcon(R.drawable.ic_dialog_delete)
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

    /**
     * Sends a GIF after the burst throttle, then handles the reply like other uploads; it always
     * returns 0. Free GIFs (payment type 0) use the static endpoint, all others the paid one. The
     * pending row has type 8 and names its file after the GIF plus App.webpExtension.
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
        if (TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS) < 6) {
            if (continuousGifCount > 6) {
                fastGifBan = true;
                Toast.makeText(this, R.string.fast_gif, Toast.LENGTH_SHORT).show();
                return 0;
            } else {
                continuousGifCount++;
            }
        } else {
            // Past the window, a burst that hit the limit still blocks sends until 8 seconds after
            // the window start; otherwise a new window opens and its start is saved.
            if (fastGifBan && TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS) < 8) {
                Toast.makeText(this, R.string.fast_gif, Toast.LENGTH_SHORT).show();
                return 0;
            }
            fiveSecondTimer = new Date().getTime();
            PreferenceStore.putLong(this, "fiveSecondTimer", fiveSecondTimer);
            continuousGifCount = 1;
        }

        IdGenerator.Builder builder = new IdGenerator.Builder();
        builder.useDigits = true;
        builder.useLetters = true;
        IdGenerator generator = new IdGenerator(builder);
        String rowId = generator.generate(12);
        PrivateMessage privateMessage = new PrivateMessage(
                rowId, "", userId, friendId, friendId, userId, userName, friendName, friendName,
                getString(R.string.message), dateTimeStamp, timeStr, friendImageUrl,
                thumbImageUrlOfFriend, gif.getName() + App.webpExtension, gif.getThumbImageUrl(),
                gif.getFileUrl(), 0, 8, 0, 0, "", "", "", "",
                App.userSex, 0);
        insertDateOfMessageInList(dateTimeStamp);
        pvMessageList.add(privateMessage);
        if (pointerPosition != -1) {
            pvMessageList.remove(pointerPosition);
            adapter.notifyItemRemoved(pointerPosition);
            adapter.notifyItemRangeChanged(pointerPosition, pvMessageList.size());
            pointerPosition = -1;
        }
        adapter.notifyItemInserted(pvMessageList.size() - 1);
        if (isScrollInLast) {
            pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
        } else {
            pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);
        }
        hiddenScrollArrow();

        JsonObject param = new JsonObject();
        param.addProperty("gifId", gif.getId());
        ChatService userService = RetrofitProvider.getRetrofit(this).create(ChatService.class);
        Call<ResponseBody> retrofitCallBack = gif.getPaymentType() == 0 ?
                userService.sendDefaultStaticGifs(idOfFriend, param) :
                userService.sendDefaultPaidGifs(idOfFriend, param);
        retrofitCallBack.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {

                        // Keep the recently used GIF ids with the newest at the end, at most 21
                        if (!ArrayUtils.contains(App.stickerPaths, gif.getId())) {
                            App.stickerPaths = ArrayUtils.addAll(App.stickerPaths, new String[]{gif.getId()});
                            if (App.stickerPaths.length > 21) {
                                App.stickerPaths = ArrayUtils.remove(App.stickerPaths, 0);
                            }
                        } else {
                            Object[] recentGifs = App.stickerPaths;
                            int index = ArrayUtils.indexOf(recentGifs, gif.getId());
                            Object[] withoutGif = null;
                            if (index == -1) {
                                if (recentGifs != null) {
                                    withoutGif = recentGifs.clone();
                                }
                            } else {
                                withoutGif = ArrayUtils.remove(recentGifs, index);
                            }
                            App.stickerPaths = (String[]) withoutGif;
                            App.stickerPaths = ArrayUtils.addAll(App.stickerPaths, new String[]{gif.getId()});
                        }
                        PreferenceStore.putString(PrivateChatActivity.this, "recentGifs", TextUtils.join(",", App.stickerPaths));

                        // The reply supplies the server id, both URLs and the time for the pending
                        // row.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String objectId = jsonObject.getString("objectId");
                        String privateFileUrl = jsonObject.getString("privateFileUrl");
                        String privateThumbImageUrl = jsonObject.getString("privateThumbImageUrl");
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
                        if (dbStatus) {
                            sqliteDbOffset++;
                        }

                        for (int j = 0; j < PrivateMessageFragment.chatListItems.size(); j++) {
                            if (PrivateMessageFragment.chatListItems.get(j).getFriendId().equals(friendId)) {
                                ChatListItem chatListItem = new ChatListItem(
                                        userId, false, friendId, friendId, userId, friendName,
                                        friendImageUrl, thumbImageUrlOfFriend, getString(R.string.message),
                                        time, timeStr, "0", sexOfFriend);
                                PrivateMessageFragment.chatListItems.remove(j);
                                PrivateMessageFragment.chatListItems.add(0, chatListItem);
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

                        if (db.getChatListItemByFriend(PrivateChatActivity.this, friendId).size() > 0) {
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
                        // 404 means the GIF no longer exists: it leaves the recent list and, if it
                        // is one, the favorites, and the row fails.
                        if (response.code() == 404) {
                            Object[] recentGifs = App.stickerPaths;
                            int index = ArrayUtils.indexOf(recentGifs, gif.getId());
                            Object[] withoutGif = null;
                            if (index == -1) {
                                if (recentGifs != null) {
                                    withoutGif = recentGifs.clone();
                                }
                            } else {
                                withoutGif = ArrayUtils.remove(recentGifs, index);
                            }
                            App.stickerPaths = (String[]) withoutGif;
                            PreferenceStore.putString(PrivateChatActivity.this, "recentGifs", TextUtils.join(",", App.stickerPaths));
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
                                CustomResponseBody customResponseBody = gson.fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                                startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                                availableToken = customResponseBody.getData().getAvailableToken();
                                if (startChatRequiredToken == 0) {
                                    startChatWithUser(idOfFriend);
                                } else if (startChatRequiredToken > 0) {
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
                privateMessage.setMessageStatus(-1);
                notifyChangeMessageInList(privateMessage);
            }
        });
        return 0;
    }

    /**
     * No action on this screen.
     */
    @Override
    public void onSpinWheelMaterialButtonClicked() {

    }

    /**
     * The socket's "mejoined" event: this client's socket joined again, so the socket id and the
     * friend's state are refreshed on the UI thread.
     */
    private void handleMeJoined(Object[] args) {
        onSocketEvent(args);
    }

    /**
     * The cant-send bar is shown for verified accounts, which take no private messages.
     */
    private void onCantSendMessageClick(View view) {
        Toast.makeText(this, getString(R.string.you_dont_have_permission), Toast.LENGTH_SHORT).show();
    }


    // Popup menu (chat_activity_menue) items; the popup is dismissed before each action.
    private void onStartNewChatMenuClicked(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        onStartChatClick(view);
    }

    /**
     * The item shows only while friends (friendshipStatus 2), so it asks to remove the friend;
     * otherwise it sends a friend request.
     */
    static void onAddToFriendMenuClicked(PrivateChatActivity activity, PopupWindow popupWindow, View view) {
        if (activity.friendshipStatus == 2) {
            activity.onRemoveFriendMenuClick(popupWindow, view);
        } else {
            popupWindow.dismiss();
            activity.friendRequest();
        }
    }

    /**
     * The popup's more item leads to the block confirmation.
     */
    private void onMoreMenuClicked(PopupWindow popupWindow, View view) {
        onBlockConfirmClick(popupWindow, view);
    }

    /**
     * The popup's delete item leads to the end-chat confirmation.
     */
    private void onDeleteChatMenuClicked(PopupWindow popupWindow, View view) {
        onEndChatMenuClick(popupWindow, view);
    }

    // Posted runnables (PrivateChatOrFriendRunnable, PrivateChatOpenTask, PrivateChatRunnable).
    /**
     * Runs after onSocketEvent: keeps the new socket id and reloads the friend's state.
     */
    public static void onNewPvPrepared(PrivateChatActivity activity) {
        activity.onFriendSocketConnected();
    }

    /**
     * Runs after the stored messages were loaded and the list scrolled to the bookmark: shows the
     * down arrow when the end of the list is out of view.
     */
    public static void onDbMessagesLoaded(PrivateChatActivity activity) {
        activity.updateScrollArrowVisibility();
    }

    /**
     * Runs 400 ms after hiddenScrollArrow: the list is at its end, so the new-message marker goes.
     */
    public static void updateChat(PrivateChatActivity activity) {
        activity.hideNewMessageStatus();
    }

    // Bridges the switch-dispatch listeners call; the view each serves is in onCreate and the
    // dialogs that construct them.
    public static void onBackButtonClick(PrivateChatActivity activity, View view) {
        activity.onImageClick(view);
    }

    public static void onMenuItemClick(PrivateChatActivity activity, View view) {
        activity.onCancelSendRequestClick(view);
    }

    public static void onEmojiToggleClick(PrivateChatActivity activity, View view) {
        activity.onCloseReceivedRequestClick(view);
    }

    public static void onCallButtonClick(PrivateChatActivity activity, View view) {
        activity.onAcceptRequestClick(view);
    }

    public static void onProfileClick(PrivateChatActivity activity, View view) {
        activity.onDenyRequestClick(view);
    }

    public static void onActionClick(PrivateChatActivity activity, View view) {
        activity.onCancelRequestClick(view);
    }

    public static void onGifPickClick(PrivateChatActivity activity, View view) {
        activity.onVoiceRecordClick(view);
    }

    public static void onScrollToEndClick(PrivateChatActivity activity, View view) {
        activity.onSendImageClick(view);
    }

    public static void onRecordVoiceClicked(PrivateChatActivity activity, View view) {
        activity.onEmojiButtonClick(view);
    }

    public static void onSendButtonClick(PrivateChatActivity activity, View view) {
        activity.onUnblockClick(view);
    }

    public static void onBottomButtonClick(PrivateChatActivity activity, View view) {
        activity.onBannerClick(view);
    }

    public static void onVideoButtonClick(PrivateChatActivity activity, View view) {
        activity.onPopupMenuClick(view);
    }

    public static void onToolbarClick(PrivateChatActivity activity, View view) {
        activity.backButtonClicked(view);
    }

    public static void onIconClick(PrivateChatActivity activity, View view) {
        activity.onCloseNativeAdClicked(view);
    }

    public static void onPopupActionClick(PrivateChatActivity activity, PopupWindow popupWindow, View view) {
        activity.onBanUserMenuClick(popupWindow, view);
    }

    public static void onPopupItemClick(PrivateChatActivity activity, PopupWindow popupWindow, View view) {
        activity.onReportMenuClick(popupWindow, view);
    }

    public static void onPopupOptionClick(PrivateChatActivity activity, PopupWindow popupWindow, View view) {
        activity.onGiftMenuClick(popupWindow, view);
    }

    public static void onWindowMenuClick(PrivateChatActivity activity, PopupWindow popupWindow, View view) {
        activity.onViewUniqueIdClick(popupWindow, view);
    }

    public static void onConfirmDialogClick(PrivateChatActivity activity, SmallPrimaryDialog dialog, View view) {
        activity.onDenyRequestConfirm(dialog, view);
    }

    public static void onDialogConfirmClick(PrivateChatActivity activity, SmallPrimaryDialog dialog, View view) {
        activity.onCancelRequestConfirm(dialog, view);
    }

    public static void onPopupRetryClick(PrivateChatActivity activity, SmallPrimaryDialog dialog, View view) {
        activity.onAddFriendConfirm(dialog, view);
    }

    public static void onPopupSendClick(PrivateChatActivity activity, SmallPrimaryDialog dialog, View view) {
        activity.showGiftListConfirm(dialog, view);
    }

    public static void onDialogButtonClick(SmallPrimaryDialog dialog, View view) {
        onDismissDialog(dialog, view);
    }

    public static void onDialogHelpClick(SmallPrimaryDialog dialog, View view) {
        onDenyDialogDismiss(dialog, view);
    }

    public static void onDialogDismissClick(SmallPrimaryDialog dialog, View view) {
        onCancelRequestDismiss(dialog, view);
    }

    public static void onDialogNegativeClick(SmallPrimaryDialog dialog, View view) {
        onDismissStatic(dialog, view);
    }

    public static void onSmallDialogClick(SmallPrimaryDialog dialog, View view) {
        onDismissReceivedRequest(dialog, view);
    }

    public static void onPopupConfirmClick(SmallPrimaryDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onSpendTokenClick(SmallPrimaryDialog dialog, View view) {
        onDismissAddFriend(dialog, view);
    }

    public static void onDialogActionClick(SmallPrimaryDialog dialog, View view) {
        dismissRemoveFriendDialog(dialog, view);
    }

    public static void onDialogOptionClick(SmallPrimaryDialog dialog, View view) {
        dismissBanDialog(dialog, view);
    }

    public static void onDialogPositiveClick(SmallPrimaryDialog dialog, View view) {
        dismissReportDialog(dialog, view);
    }

    public static void onPopupDialogClick(SmallPrimaryDialog dialog, View view) {
        dismissEndChatDialog(dialog, view);
    }

    /**
     * Socket listener for the onUserJoined event; the runnable it posts reads the activity through
     * `activity`.
     */
    public static final class SocketIdUpdateListener implements Emitter.Listener {
        public final PrivateChatActivity activity;

        SocketIdUpdateListener(PrivateChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(final Object... args) {
            // runOnUiThread moves the event's work onto the main thread, where views may be
            // changed; the same holds for every listener below.
            activity.runOnUiThread(new SocketIdUpdateRunnable(this, args));
        }
    }

    /**
     * Socket listener for the onUserLeft event; the runnable it posts reads the activity through
     * `this$0`.
     */
    public static final class FriendOfflineListener implements Emitter.Listener {
        public final PrivateChatActivity this$0;

        FriendOfflineListener(PrivateChatActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void call(final Object... args) {
            this$0.runOnUiThread(new OnlineStatusRunnable(0, this, args));
        }
    }

    /**
     * Socket listener for the onUserProfileImageChange event; the runnable it posts reads the
     * activity through `activity`.
     */
    public static final class FriendImageUpdateListener implements Emitter.Listener {
        public final PrivateChatActivity activity;

        FriendImageUpdateListener(PrivateChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new OnlineEventTask(0, this, args));
        }
    }

    /**
     * Socket listener for the onFriendEditProfile event; the runnable it posts reads the activity
     * through `activity`.
     */
    public static final class FriendNameUpdateListener implements Emitter.Listener {
        public final PrivateChatActivity activity;

        FriendNameUpdateListener(PrivateChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new FriendUpdateTask(0, this, args));
        }
    }

    /**
     * Socket listener for the onFriendRequestReceived event; the runnable it posts reads the
     * activity through `activity`.
     */
    public static final class FriendRequestReceivedListener implements Emitter.Listener {
        public final PrivateChatActivity activity;

        FriendRequestReceivedListener(PrivateChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new FriendRequestEventRunnable(this, args));
        }
    }

    /**
     * Socket listener for the onFriendshipRemoved event; the runnable it posts reads the activity
     * through `this$0`.
     */
    public static final class ExFriendListener implements Emitter.Listener {
        public final PrivateChatActivity this$0;

        ExFriendListener(PrivateChatActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void call(final Object... args) {
            this$0.runOnUiThread(new MessageRunnable(1, this, args));
        }
    }

    /**
     * Socket listener for the onFriendRequestApplied event; the runnable it posts reads the
     * activity through `activity`.
     */
    public static final class FriendRequestListener implements Emitter.Listener {
        public final PrivateChatActivity activity;

        FriendRequestListener(PrivateChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new PrivateEventTask(args, 1, this));
        }
    }

    /**
     * Socket listener for the onSeenPvMessages event; the runnable it posts reads the activity
     * through `activity`.
     */
    public static final class SeenListener implements Emitter.Listener {
        public final PrivateChatActivity activity;

        SeenListener(PrivateChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new SeenReceiptTask(0, this, args));
        }
    }

    /**
     * Socket listener for the onUserIsTyping event; the runnable it posts reads the activity
     * through `owner` and `activity`.
     */
    public static final class TypingListener implements Emitter.Listener {
        /**
         * Both fields hold the same activity.
         */
        public final PrivateChatActivity owner;
        public final PrivateChatActivity activity;

        TypingListener(PrivateChatActivity activity) {
            this.owner = activity;
            this.activity = activity;
        }

        @Override
        public void call(final Object... args) {
            owner.runOnUiThread(new PrivateChatTypingTask(this, args, 1));
        }
    }

    /**
     * Socket listener for the onNewPvMessage event; the runnable it posts reads the activity
     * through `this$0`.
     */
    public static final class NewMessageListener implements Emitter.Listener {
        public final PrivateChatActivity this$0;

        NewMessageListener(PrivateChatActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void call(final Object... args) {
            this$0.runOnUiThread(new IncomingMessageRunnable(this, args, 1));
        }
    }

    /**
     * Socket listener for the onNewPvFileMessage event; the runnable it posts reads the activity
     * through `this$0`.
     */
    public static final class ReceiveMessageCallback implements Emitter.Listener {
        public final PrivateChatActivity this$0;

        ReceiveMessageCallback(PrivateChatActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void call(final Object... args) {
            this$0.runOnUiThread(new IncomingPrivateMessageTask(this, args));
        }
    }

    /**
     * Socket listener for the onCloseChatEvent event; the runnable it posts reads the activity
     * through `this$0`.
     */
    public static final class TypingStatusCallback implements Emitter.Listener {
        public final PrivateChatActivity this$0;

        TypingStatusCallback(PrivateChatActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void call(final Object... args) {
            this$0.runOnUiThread(new IncomingChatStartTask(this, args));
        }
    }

    /**
     * Answer to the friend request sent by friendRequest(). FriendRequestClickListener (kind 0)
     * reads the activity through this$0.
     */
    public static final class FriendRequestCallback implements Callback<ResponseBody> {
        public final PrivateChatActivity this$0;

        FriendRequestCallback(PrivateChatActivity activity) {
            this.this$0 = activity;
        }

        /**
         * Success shows the sent-request bar, closing the received one, and hides the banners.
         * Under 406 data.status tells why the request was refused: 1 an earlier request (shown as
         * if just sent), 2 already friends, 3 blocked. 410 shows the unblock bar and keeps price
         * and balance from the error body.
         */
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                if (response.isSuccessful() && response.body() != null) {
                    if (this$0.friendRequestReceivedView.getVisibility() == View.VISIBLE)
                        AppUtils.hideWithAnimation(this$0, this$0.friendRequestReceivedView);
                    AppUtils.showWithAnimation(this$0, this$0.friendRequestSendView, R.anim.fade_in);
                    this$0.hideBanner();
                } else {
                    if (response.code() == 404)
                        Toast.makeText(this$0, this$0.getString(R.string.This_user_didnt_exist), Toast.LENGTH_SHORT).show();
                    else if (response.code() == 405)
                        Toast.makeText(this$0, this$0.getString(R.string.toomanyrequest), Toast.LENGTH_SHORT).show();
                    else if (response.code() == 406 && response.errorBody() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            int status = jsonObject.getJSONObject("data").getInt("status");
                            if (status == 1) {
                                if (this$0.friendRequestReceivedView.getVisibility() == View.VISIBLE)
                                    AppUtils.hideWithAnimation(this$0, this$0.friendRequestReceivedView);
                                AppUtils.showWithAnimation(this$0, this$0.friendRequestSendView, R.anim.fade_in);
                                this$0.hideBanner();
                                Toast.makeText(this$0, this$0.getString(R.string.youVeSentAFriendRequestBefore), Toast.LENGTH_SHORT).show();
                            } else if (status == 2) {
                                SmallPrimaryDialog dialog = new SmallPrimaryDialog();
                                dialog.setDialogTypeIcon(R.drawable.friends_icon)
                                        .setTitle(this$0.getString(R.string.IsAlreadyYourFriend))
                                        .setDescription(this$0.getString(R.string.goToFriendsList))
                                        .setPrimaryButton(this$0.getString(R.string.goToFriends), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        }).setFillSecondaryButton(this$0.getString(R.string.No), v -> dialog.dismiss());
                                dialog.show(this$0.getSupportFragmentManager(), null);
                            } else if (status == 3)
                                Toast.makeText(this$0, this$0.getString(R.string.blockedAFriendRequest), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(this$0, this$0.getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 409)
                        Toast.makeText(this$0, this$0.getString(R.string.this_user_is_a_friend_with_you), Toast.LENGTH_SHORT).show();
                    else if (response.code() == 410 && response.errorBody() != null) {
                        Toast.makeText(this$0, this$0.getString(R.string.upgradeYourStatus), Toast.LENGTH_SHORT).show();
                        this$0.unblockLayout.setVisibility(View.VISIBLE);
                        CustomResponseBody customResponseBody = new Gson().fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                        this$0.startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                        this$0.availableToken = customResponseBody.getData().getAvailableToken();
                    } else if (response.code() == 413)
                        Toast.makeText(this$0, this$0.getString(R.string.you_have_sent_a_request_to_this_user_before), Toast.LENGTH_SHORT).show();
                    else if (response.code() == 500)
                        Toast.makeText(this$0, this$0.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(this$0, this$0.getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this$0, this$0.getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            AppToastUtils.showToast(this$0, R.string.NoInternetAccess, this$0, 0);
        }
    }

    /**
     * Named base of the charge-by-ad request callback, with the statics DialogClickHandler and
     * DialogClickDispatcher (kind 0) call for a dialog offering the rewarded ad.
     */
    public abstract static class PrivateChatDialogCallback extends AdRequestCallback {
        public final PrivateChatActivity activity;

        PrivateChatDialogCallback(PrivateChatActivity activity) {
            this.activity = activity;
        }

        /**
         * Closes the offer dialog, then starts the rewarded-ad request for charging.
         */
        public static void rewardAdDialogClicked(PrivateChatDialogCallback callback, SmallPrimaryDialog dialog, View view) {
            dialog.dismiss();
            callback.activity.requestTapsellRewardedAdForChargeJohar();
        }

        public static void dismissDialogClicked(SmallPrimaryDialog dialog, View view) {
            dialog.dismiss();
        }
    }
}
