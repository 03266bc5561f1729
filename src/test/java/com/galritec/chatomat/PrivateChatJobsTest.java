/*
 * Drives the private chat screen end to end under Robolectric against a running server, with a
 * second account (Friend) acting as the other phone through its own socket.io client and REST
 * calls. A test signs the app in through MainActivity so the app's socket joins, has the friend
 * start or change the chat, then opens PrivateChatActivity with the extras the chat list uses.
 * From there it clicks views and dialogs, and waits either for the events the friend's socket
 * collects or for the chat's message list to change. Tests share static App fields (userId,
 * socketId, authToken, tokenCount) and SocketManager.instance, so freshSocket must reset them
 * before each test and closeFriend disconnects the friend afterwards.
 */
package com.galritec.chatomat;

import static com.galritec.chatomat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.activity.ImageFullScreenActivity;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.activity.PvMessagePopupActivity;
import com.galritec.chatomat.adapter.PvMessageAdapter;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.ConfirmPaymentDialog;
import com.galritec.chatomat.dialog.GifKeyboardPaymentDialog;
import com.galritec.chatomat.dialog.GiftListBottomDialog;
import com.galritec.chatomat.dialog.RecordVoiceBottomDialog;
import com.galritec.chatomat.dialog.ReportBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;
import com.galritec.chatomat.keyboard.GifKeyBoardAdapter;
import com.galritec.chatomat.keyboard.GifPackFragment;
import com.galritec.chatomat.model.Gif;
import com.galritec.chatomat.model.PrivateMessage;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.SocketManager;
import app.db.ChatDatabase;
import app.util.AppUtils;
import app.prefs.PreferenceStore;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Private chat with a friend played by the test: a guest account's socket.io client and REST calls. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatJobsTest {
    /**
     * One client serves every REST call, upload and file download; each caller closes its Response
     * with try-with-resources so connections return to the pool.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Counts tests run in this class; it is static, not per instance, so it keeps counting across
     * the new test instances JUnit makes. It gives each friend and each extra guest a distinct
     * name, e.g. the third test's friend is "Nima3" and its fined guest "Finepv3".
     */
    private static int guests;
    /**
     * The other account for the current test, made in freshSocket and disconnected in closeFriend.
     */
    private Friend friend;

    /**
     * Runs before each test in a fixed order: the server comes first because the Friend
     * constructor at the end logs in over HTTP and opens a socket to it.
     */
    @Before
    public void freshSocket() throws Exception {
        // Starts the server fixture before any request or socket connection below reaches it.
        ServerFixture.start();
        // Android starts the providers the manifest declares; Picasso (the main screen's lists) takes its context from its own.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // A new process has no socket yet: drop the one an earlier test's sign-in left behind.
        if (SocketManager.instance != null) {
            // Disconnects before dropping the reference, so the previous test's connection stops
            // receiving events meant for the new sign-in.
            SocketManager.instance.socket.disconnect();
            SocketManager.instance = null;
        }
        // Emptied so the waits in withSocket and the check in startedChat only pass once this
        // test's own socket has joined and set a new id.
        App.socketId = "";
        // Pre-increment, so the first test's friend is "Nima1"; every test gets a guest account of
        // its own, and events or friendships from earlier tests cannot carry over.
        friend = new Friend("Nima" + (++guests));
    }

    @After
    public void closeFriend() {
        // Stops the friend's socket so its listeners collect nothing after the test; the app's own
        // socket is dropped by the next freshSocket.
        friend.socket.disconnect();
    }

    @Test
    public void aStartedChatSendsAndReceivesLiveAndKeepsTheMessages() throws Exception {
        // Signs in without starting the chat, so the screen opens on the not-started state with
        // the pay-to-start button.
        signInWithSocket();
        // The server's balance before paying; starting the chat must take exactly 2 from it.
        int tokens = tokens();
        PrivateChatActivity chat = openChat().get();
        // The start button appears only once the screen has learned from the server that the chat
        // is not started.
        waitFor(() -> chat.startChatBySpendToken.getVisibility() == View.VISIBLE);
        // No friend request either way: their buttons stay hidden.
        assertFalse(chat.acceptRequestBtn.isShown() || chat.deniedRequestBtn.isShown() || chat.cancelRequestBtn.isShown());
        chat.startChatBySpendToken.performClick();
        SpendTokenBottomDialog dialog = (SpendTokenBottomDialog) find(chat, SpendTokenBottomDialog.class);
        // The pay button lives in the bottom dialog's own view, so it is found through
        // requireView.
        dialog.requireView().findViewById(R.id.payTokenBtn).performClick();
        // Both signs are needed: the button hidden and the screen's startChatStatus flag set.
        waitFor(() -> chat.startChatBySpendToken.getVisibility() == View.GONE && chat.startChatStatus);
        // The app's cached count and the server's balance must both have dropped by 2.
        assertEquals(tokens - 2, App.tokenCount);
        assertEquals(tokens - 2, tokens());

        chat.messageET.setText("hello Nima");
        chat.sendMessageButton.performClick();
        // The friend's socket received the text as a "private message" event; await consumes it
        // from the friend's event list.
        JSONObject got = friend.await("private message");
        assertEquals("hello Nima", got.getString("message"));
        // Status 1 means the server acknowledged the message; other tests show 0 while pending, -1
        // while waiting for payment, -2 when refused and 2 once seen.
        waitFor(() -> last(chat).getMessageStatus() == 1);

        // The friend sends through REST with the app user as receiverId, and the app gets it live
        // over its socket.
        friend.post("feed/pvmessage", App.userId, "{\"message\":\"hi Sara\"}");
        waitFor(() -> "hi Sara".equals(last(chat).getMessage()));

        // Finishes the screen and opens a new one, so the list below is whatever the new screen
        // loads, not the live list.
        PrivateChatActivity again = reopen(chat);
        // Both directions kept, in send order, after the screen was recreated.
        assertEquals(List.of("hello Nima", "hi Sara"), texts(again));
        // Row 0 is a date row of type 5, which texts() leaves out.
        assertEquals(5, again.pvMessageList.get(0).getMessageType()); // the date row
    }

    @Test
    public void seenReceiptsAndTypingGoBothWays() throws Exception {
        PrivateChatActivity chat = startedChat();
        // Opening a started chat tells the friend the app user has seen its messages, carrying the
        // user's id as seenerUserId.
        assertEquals(App.userId, friend.await("seen pv messages").getString("seenerUserId"));

        // Typing into the field is enough to emit "typing"; the payload is the user id itself, not
        // a JSON object, so awaitAny is used.
        chat.messageET.setText("a");
        assertEquals(App.userId, friend.awaitAny("typing"));
        chat.messageET.setText("are you there");
        chat.sendMessageButton.performClick();
        waitFor(() -> last(chat).getMessageStatus() == 1);
        // The friend's GET on seenpvmessages marks the app user's messages as seen, moving the
        // last row from status 1 to 2.
        friend.get("feed/seenpvmessages", App.userId);
        waitFor(() -> last(chat).getMessageStatus() == 2);

        // The friend addresses the app's socket by its id; the screen then shows the typing string
        // where the online status was.
        friend.socket.emit("typing", new JSONObject().put("socketIdOfFriend", SocketManager.instance.socket.id()));
        waitFor(() -> chat.getString(R.string.typing).contentEquals(chat.onlineTextView.getText()));
    }

    @Test
    public void aReceivedFriendRequestIsAcceptedFromTheChat() throws Exception {
        // signInId signs in first so App.userId is set as the request's receiver; the request
        // exists before the chat opens, so the screen loads it at start.
        friend.get("feed/friend/sendrequest", signInId());
        PrivateChatActivity chat = startedChat();
        waitFor(() -> chat.friendRequestReceivedView.getVisibility() == View.VISIBLE);
        assertTrue(chat.acceptRequestBtn.isShown());
        chat.acceptRequestBtn.performClick();
        // Accepting asks for confirmation in a SmallPrimaryDialog before anything is sent.
        confirm(chat);
        // applyStatus 1 marks an accepted request; the denial test below expects 2.
        assertEquals(1, friend.await("friend request applied").getInt("applyStatus"));
        // The accept also adds a feed row with the accepted text to the chat.
        waitFor(() -> chat.getString(R.string.friendRequestAccepted).equals(last(chat).getMessage()));
        // friendshipStatus 2 means friends on the screen, and the server's friendStatus agrees;
        // after removal both read 1.
        assertEquals(2, chat.friendshipStatus);
        assertEquals(2, new JSONObject(friend.get("feed/friendInformation", App.userId)).getInt("friendStatus"));

        // A friend's menu offers removing the friendship.
        menuItem(chat, R.id.add_to_friend);
        // For a friend the add_to_friend item asks to remove the friendship, and this confirms it.
        confirm(chat);
        // The friend learns of the removal with the app user as exFriendId.
        assertEquals(App.userId, friend.await("friendship removed").getString("exFriendId"));
        waitFor(() -> chat.friendshipStatus == 1);
        assertEquals(1, new JSONObject(friend.get("feed/friendInformation", App.userId)).getInt("friendStatus"));
    }

    @Test
    public void aReceivedFriendRequestIsDeniedFromTheChat() throws Exception {
        friend.get("feed/friend/sendrequest", signInId());
        PrivateChatActivity chat = startedChat();
        waitFor(() -> chat.friendRequestReceivedView.getVisibility() == View.VISIBLE);
        chat.deniedRequestBtn.performClick();
        confirm(chat);
        // 2 marks a denied request, against 1 for an accepted one.
        assertEquals(2, friend.await("friend request applied").getInt("applyStatus"));
        // The denial leaves a feed row with the rejected text as the last message.
        waitFor(() -> chat.getString(R.string.friendRequestRejected).equals(last(chat).getMessage()));
    }

    @Test
    public void aSentFriendRequestIsCancelledFromTheChat() throws Exception {
        // Signed in first because sara() sends App.authToken, which only exists after sign-in.
        signInWithSocket();
        // The app user sends the friend a request through REST, as a user card would, so the chat
        // opens on the sent-request bar.
        sara("GET", "feed/friend/sendrequest", friend.id);
        PrivateChatActivity chat = startedChat();
        waitFor(() -> chat.friendRequestSendView.getVisibility() == View.VISIBLE);
        chat.cancelRequestBtn.performClick();
        // Cancelling is confirmed in the same kind of dialog as accepting or denying.
        confirm(chat);
        waitFor(() -> chat.friendRequestSendView.getVisibility() != View.VISIBLE);
        // The friend's incoming request list reports no items once the cancel has reached the
        // server.
        assertEquals(0, new JSONObject(friend.get("feed/friend/friendreqlist?page=1", null)).optInt("totalItems"));
    }

    @Test
    public void theFriendIsBlockedAndUnblockedFromTheChat() throws Exception {
        PrivateChatActivity chat = startedChat();
        // The more_menu item leads to a confirmation; once confirmed the unblock bar shows, so
        // here it blocks the friend.
        menuItem(chat, R.id.more_menu);
        confirm(chat);
        waitFor(() -> chat.unblockLayout.getVisibility() == View.VISIBLE);
        // The server refuses the friend's message with a body containing "blocked you".
        assertTrue(friend.post("feed/pvmessage", App.userId, "{\"message\":\"hey\"}").contains("blocked you"));

        // Tapping the unblock bar unblocks without a confirmation dialog.
        chat.unblockLayout.performClick();
        waitFor(() -> chat.unblockLayout.getVisibility() == View.GONE);
        // Blocking closed the chat: it has to be started again.
        waitFor(() -> chat.startChatBySpendToken.getVisibility() == View.VISIBLE);
        // After unblocking the server refuses again, now asking for the chat to be started.
        assertTrue(friend.post("feed/pvmessage", App.userId, "{\"message\":\"hey\"}").contains("Start the chat"));
    }

    @Test
    public void theFriendIsReportedFromTheChat() throws Exception {
        PrivateChatActivity chat = startedChat();
        // Reporting opens a bottom dialog with a reason to pick.
        menuItem(chat, R.id.spam_person);
        ReportBottomDialog report = (ReportBottomDialog) find(chat, ReportBottomDialog.class);
        // Picks the profanity reason before sending the report.
        report.requireView().findViewById(R.id.profanityRb).performClick();
        report.requireView().findViewById(R.id.sendReportBtn).performClick();
        // A report also blocks the friend: the unblock bar shows and the friend's messages are
        // refused as blocked.
        waitFor(() -> chat.unblockLayout.getVisibility() == View.VISIBLE);
        assertTrue(friend.post("feed/pvmessage", App.userId, "{\"message\":\"hey\"}").contains("blocked you"));
    }

    @Test
    public void theChatIsEndedFromTheMenu() throws Exception {
        PrivateChatActivity chat = startedChat();
        // Ending the chat is a menu item followed by a confirmation.
        menuItem(chat, R.id.delete_chat);
        confirm(chat);
        // The friend is told over its socket, with the app user as senderId.
        assertEquals(App.userId, friend.await("close chat").getString("senderId"));
        waitFor(() -> chat.startChatBySpendToken.getVisibility() == View.VISIBLE);
        // The ended chat gets a feed row with the close text as its last message.
        assertEquals(chat.getString(R.string.closeChatFeed), last(chat).getMessage());
        assertTrue(friend.post("feed/pvmessage", App.userId, "{\"message\":\"hey\"}").contains("Start the chat"));
    }

    @Test
    public void aMessageIsRepliedToAndAnotherDeletedThroughTheMessagePopup() throws Exception {
        PrivateChatActivity chat = startedChat();
        friend.post("feed/pvmessage", App.userId, "{\"message\":\"question\"}");
        waitFor(() -> texts(chat).contains("question"));
        // The friend's message id, which the answer must carry as repliedMessageId.
        String questionId = last(chat).getObjectId();
        // Row size-1 is the friend's question; the popup's Reply button opens the reply bar above
        // the input.
        popupResult(chat, chat.pvMessageList.size() - 1, "Reply");
        assertEquals(View.VISIBLE, chat.replyLayout.getVisibility());
        chat.messageET.setText("answer");
        chat.sendMessageButton.performClick();
        JSONObject answer = friend.await("private message");
        // An answer sent while replying is flagged with messageReplyStatus 1 and carries the
        // question's id and text.
        assertEquals(1, answer.getInt("messageReplyStatus"));
        assertEquals(questionId, answer.getString("repliedMessageId"));
        assertEquals("question", answer.getString("replyMessage"));
        waitFor(() -> last(chat).getMessageStatus() == 1);

        // The last row is now the answer; deleting it leaves only the question.
        popupResult(chat, chat.pvMessageList.size() - 1, "Delete");
        assertEquals(List.of("question"), texts(chat));
        PrivateChatActivity again = reopen(chat);
        // The deletion holds after the screen is recreated.
        assertEquals(List.of("question"), texts(again));

        // Opened from the chat list with one unread message: deleting the new-messages row keeps the message.
        friend.post("feed/pvmessage", App.userId, "{\"message\":\"later\"}");
        waitFor(() -> "later".equals(last(again).getMessage()));
        // Reopens with an unread count of "1", as the chat list does, so the screen adds a
        // new-messages row whose index is pointerPosition.
        PrivateChatActivity unread = reopen(again, "1");
        // Deletes that marker row rather than a message.
        popupResult(unread, unread.pointerPosition, "Delete");
        // Both messages stay, which shows the delete touched only the marker row.
        assertEquals(List.of("question", "later"), texts(unread));
    }


    @Test
    public void anImagePickedFromTheGalleryIsSentToTheFriend() throws Exception {
        PrivateChatActivity chat = startedChat();
        // Granted first so the tap launches the picker at once instead of asking for the
        // permission.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        chat.sendImageButton.performClick();
        // The chat starts the picker for a result with request code 206.
        ShadowActivity.IntentForResult picking = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(206, picking.requestCode);
        // Builds the picker from the very intent the chat started, so it runs with the options the
        // chat set.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, picking.intent).setup().get();
        File photo = File.createTempFile("photo", ".png");
        // A real 40x30 PNG on disk, so the picker has a decodable image to return.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // The picker in turn starts the gallery; its request is answered with the photo's file
        // Uri.
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Hands the picker's own result code and intent back to the chat, as Android would in
        // onActivityResult.
        shadowOf(chat).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JSONObject got = friend.await("private file message");
        // The friend receives it as a file message of type 2.
        assertEquals(2, got.getInt("messageType"));
        waitFor(() -> last(chat).getMessageStatus() == 1);
        // The file must be downloadable from the server at the URL the friend was given.
        try (Response file = HTTP.newCall(new Request.Builder().url(System.getProperty("app.server") + "/" + got.getString("privateFileUrl")).build()).execute()) {
            assertTrue(file.body().bytes().length > 0);
            assertEquals(200, file.code());
        }
    }


    @Test
    public void aGifChosenOnTheGifKeyboardIsSentToTheFriend() throws Exception {
        PrivateChatActivity chat = startedChat();
        // The GIF keyboard's pack tabs were fetched for the chat's emoji popup.
        waitFor(() -> PreferenceStore.getLong(chat, "gifPackUpdateTime") != 0);
        // A free GIF (paymentType 0) as the server describes one; a free GIF is sent on tap,
        // unlike the paid one in the later test.
        Gif gif = new Gson().fromJson("{\"_id\":\"64987e34ae1138022c5d307e\",\"name\":\"free-gif-1\",\"paymentType\":0,"
                + "\"fileUrl\":\"files/gifs/staticDefault/main/free-gif-1.webp\",\"thumbImageUrl\":\"files/gifs/staticDefault/thumb/free-gif-1.png\"}", Gif.class);
        // Calls the chat's GIF handler directly, as the keyboard's listener would.
        chat.gifItemOnClick(gif);
        JSONObject got = friend.await("private file message");
        // GIFs go as file messages of type 8, with the GIF's own file URL passed on unchanged.
        assertEquals(8, got.getInt("messageType"));
        assertEquals(gif.getFileUrl(), got.getString("privateFileUrl"));
        waitFor(() -> last(chat).getMessageStatus() == 1);
    }


    @Test
    public void anImageAndAVoiceMessageFromTheFriendArriveLiveAndAreKept() throws Exception {
        PrivateChatActivity chat = startedChat();
        // Each upload names the app user as receiverId, so the server forwards it over the app's
        // socket.
        friend.upload("feed/uploadprivateimage", "privateimage", "p.jpg", "image/jpeg", App.userId);
        friend.upload("feed/uploadvoice", "privatevoice", "v.m4a", "audio/mp4", App.userId);
        // Image (2) then voice (7), in upload order, with date rows left out by types().
        waitFor(() -> types(chat).equals(List.of(2, 7)));
        // Both remain after the screen is recreated.
        assertEquals(List.of(2, 7), types(reopen(chat)));
    }


    @Test
    public void aRecordedVoiceMessageIsSentToTheFriend() throws Exception {
        PrivateChatActivity chat = startedChat();
        // Granted first so the record button opens the recorder instead of asking.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.recordVoiceButton.performClick();
        // The recorder is a bottom dialog; its view exists only after the dialog is created, hence
        // the wait.
        RecordVoiceBottomDialog recorder = (RecordVoiceBottomDialog) find(chat, RecordVoiceBottomDialog.class);
        waitFor(() -> recorder.getView() != null);
        // The microphone's part: Robolectric's MediaRecorder writes no file, so the test puts a recording where it records.
        Field filePath = RecordVoiceBottomDialog.class.getDeclaredField("filePath");
        filePath.setAccessible(true);
        // Six bytes stand for the recording, so the send step has a non-empty file to upload.
        Files.write(new File((String) filePath.get(recorder)).toPath(), new byte[]{1, 2, 3, 4, 5, 6});
        // Advances the main looper by 3 s of recording time before pausing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recorder.pauseRecordVoiceBtn.performClick();
        // After pausing, the speed label starts at 1x and one tap on the speed button moves it to
        // 1.5x.
        assertEquals("1x", recorder.voiceSpeedTv.getText().toString());
        recorder.voiceSpeedBtn.performClick();
        assertEquals("1.5x", recorder.voiceSpeedTv.getText().toString());
        recorder.sendRecordVoiceBtn.performClick();

        JSONObject got = friend.await("private file message");
        // A recording goes out as a file message of type 7, and the local row has the same type.
        assertEquals(7, got.getInt("messageType"));
        waitFor(() -> last(chat).getMessageStatus() == 1);
        assertEquals(7, last(chat).getMessageType());
    }


    @Test
    public void aChatTheFriendEndedIsStartedAgainByPayingWhenSaraWrites() throws Exception {
        PrivateChatActivity chat = startedChat();
        // The friend ends the chat over REST; the app learns of it live over its socket.
        friend.post("feed/closechat", App.userId, "{}");
        // The start button returns and startChatStatus drops to false.
        waitFor(() -> chat.startChatBySpendToken.getVisibility() == View.VISIBLE && !chat.startChatStatus);
        // The last row is the close row, type 4.
        assertEquals(4, last(chat).getMessageType());

        int tokens = tokens();
        chat.messageET.setText("wait");
        chat.sendMessageButton.performClick();
        // Sending in an ended chat shows the pay dialog instead of sending.
        SpendTokenBottomDialog dialog = (SpendTokenBottomDialog) find(chat, SpendTokenBottomDialog.class);
        // Meanwhile the message is already listed with status -1, held until payment.
        assertEquals(-1, last(chat).getMessageStatus());
        dialog.requireView().findViewById(R.id.payTokenBtn).performClick();
        // Paying starts the chat again for 2 tokens, as in the first test.
        waitFor(() -> chat.startChatStatus && chat.startChatBySpendToken.getVisibility() == View.GONE);
        assertEquals(tokens - 2, tokens());
    }


    @Test
    public void olderMessagesAreLoadedWhenScrollingUp() throws Exception {
        signInWithSocket();
        // A long history kept from earlier: 320 messages, more than the 300 the chat reads at once.
        ChatDatabase database = new ChatDatabase(RuntimeEnvironment.getApplication());
        // Starts 320 s in the past so message i lands at start + i·1000 ms; the last one, i = 319,
        // is 1 s before now.
        long start = System.currentTimeMillis() - 320 * 1000L;
        for (int i = 0; i < 320; i++) {
            // Every row runs from the friend to the app user with text "old i"; only the text, id
            // and time change between rows.
            database.insertMessage(new PrivateMessage("", "old" + i, friend.id, App.userId, friend.id, App.userId, friend.name,
                    "Sara", friend.name, "old " + i, start + i * 1000L, "10:00", null, null, "", "", "", 0, 1, -1, 0,
                    null, null, null, null, 1, 0));
        }
        PrivateChatActivity chat = startedChat();
        // The screen reads 300 messages at first, the newest ones, so the last is "old 319".
        assertEquals(300, texts(chat).size());
        assertEquals("old 319", last(chat).getMessage());

        // Scrolling to the top row and laying it out makes the list bind row 0, which loads the
        // older page.
        holderAt(0);
        waitFor(() -> texts(chat).size() == 320);
        // After the load the oldest message heads the list.
        assertEquals("old 0", texts(chat).get(0));
    }


    @Test
    public void aReceivedImageIsDownloadedAndOpensFullScreen() throws Exception {
        PrivateChatActivity chat = startedChat();
        friend.upload("feed/uploadprivateimage", "privateimage", "p.jpg", "image/jpeg", App.userId);
        // The image arrives with nothing else in the list.
        waitFor(() -> types(chat).equals(List.of(2)));
        int position = chat.pvMessageList.size() - 1;
        ((PvMessageAdapter.ViewHolder) holderAt(position)).imageMessageFrame.performClick();
        // The first tap downloads the image; status 2 marks it downloaded.
        waitFor(() -> chat.pvMessageList.get(position).getDownloadStatus() == 2);
        ((PvMessageAdapter.ViewHolder) holderAt(position)).imageMessageFrame.performClick();
        // The second tap on a downloaded image opens the full-screen viewer.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageFullScreenActivity.class.getName(), next.getComponent().getClassName());
        // The viewer gets a local path to a non-empty file.
        assertTrue(new File(next.getStringExtra("fullScreenImagePath")).length() > 0);
    }


    @Test
    public void aCancelledRecordingIsNotSent() throws Exception {
        PrivateChatActivity chat = startedChat();
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.recordVoiceButton.performClick();
        RecordVoiceBottomDialog recorder = (RecordVoiceBottomDialog) find(chat, RecordVoiceBottomDialog.class);
        waitFor(() -> recorder.getView() != null);
        // The chat flags recording while the recorder dialog is up.
        assertTrue(chat.isVoiceRecording);
        recorder.cancelRecordVoiceBtn.performClick();
        // Runs the main looper so the dismissal and its callbacks finish before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!chat.isVoiceRecording && !recorder.isAdded());
        // Cancelling adds no row at all, so the list stays empty.
        assertEquals(List.of(), types(chat));
    }


    @Test
    public void aReceivedVoiceMessageIsDownloadedAndPlayed() throws Exception {
        PrivateChatActivity chat = startedChat();
        friend.upload("feed/uploadvoice", "privatevoice", "v.m4a", "audio/mp4", App.userId);
        waitFor(() -> types(chat).equals(List.of(7)));
        int position = chat.pvMessageList.size() - 1;
        // The row object itself, so its status can be watched after the list is rebound.
        PrivateMessage voice = chat.pvMessageList.get(position);
        ((PvMessageAdapter.ViewHolder) holderAt(position)).actionFriendVoiceMessageIv.performClick();
        // The first tap on the play icon downloads the voice; status 2 marks it downloaded.
        waitFor(() -> voice.getDownloadStatus() == 2);
        // Robolectric's MediaPlayer plays only files it is told about: the downloaded one, 3 s long.
        File downloaded = find(new File(AppUtils.getStoragePath(chat)), voice.getPrivateMediaName());
        // Registers a 3000 ms duration for that exact path, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(downloaded.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ((PvMessageAdapter.ViewHolder) holderAt(position)).actionFriendVoiceMessageIv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No cannot-play toast was shown.
        assertTrue(!ShadowToast.showedToast(chat.getString(R.string.cannot_play_voice)));
        // The second tap starts playback, moving the row's status from 2 to 3.
        assertEquals(3, voice.getDownloadStatus());
    }

    @Test
    public void aGiftForTheFriendIsOrderedFromTheMenu() throws Exception {
        PrivateChatActivity chat = startedChat();
        menuItem(chat, R.id.sendGift_imageview);
        // The gift item asks for confirmation before the gift list opens.
        confirm(chat);
        GiftListBottomDialog gifts = (GiftListBottomDialog) find(chat, GiftListBottomDialog.class);
        // The adapter is set once the gift list has loaded.
        waitFor(() -> gifts.adapter != null);
        // Marks the server console's current length, so the search below only reads output written
        // after the order.
        int mark = ServerFixture.consoleSize();
        holderAt(gifts.giftItemsRv, 0).itemView.performClick();
        ConfirmPaymentDialog summary = (ConfirmPaymentDialog) find(chat, ConfirmPaymentDialog.class);
        summary.requireView().findViewById(R.id.btn_confirm).performClick();
        // The server logs the gift's receiver; the regex's group must capture the friend's id.
        assertEquals(friend.id, ServerFixture.awaitConsole(mark, "as a gift to (\\w+)"));
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        // Ordering ends by opening a payment page whose path starts with "/pay/".
        assertTrue(shadowOf(chat).getNextStartedActivity().getData().getPath().startsWith("/pay/"));
    }

    @Test
    public void theFriendsUniqueIdIsShownFromTheMenu() throws Exception {
        PrivateChatActivity chat = startedChat();
        // The friend's unique id as the server reports it to the app user.
        long uniqueId = new JSONObject(sara("GET", "feed/friendInformation", friend.id)).getJSONObject("friendInfo").getLong("uniqueId");
        menuItem(chat, R.id.uniqueId_imageview);
        // The menu item shows it in a toast as the unique-id label, a colon and the number.
        assertEquals(chat.getString(R.string.unique_id) + ": " + uniqueId, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageRefusedForAFineShowsRetryAndTheRetrySendsItOnceTheFineIsPaid() throws Exception {
        // A fresh guest account instead of sara's, so the fine lands on an account no other test
        // uses.
        withSocket(TestSupport.signInGuest("pv-Finepv" + guests, "Finepv" + guests));
        // Earlier, in a room, the guest wrote something two members reported: the server fined it.
        String spam = new JSONObject(Friend.call("POST", "feed/room/sendmessage", App.authToken, null,
                "{\"roomId\":\"5a0000000000000000000302\",\"message\":\"spam\"}")).getString("_id");
        // A second reporter besides the friend, so the message is reported by two accounts.
        Friend judge = new Friend("Judge" + guests);
        for (Friend member : new Friend[]{friend, judge}) {
            // The extra arguments become headers in name/value pairs: the message id and report
            // type 3.
            Friend.call("GET", "feed/room/reportmessage", member.token, null, null, "messageId", spam, "reportType", "3");
        }
        // The judge is only needed for its report; it is not the test's friend, so closeFriend
        // would not disconnect it.
        judge.socket.disconnect();
        PrivateChatActivity chat = startedChat();
        chat.messageET.setText("still there?");
        chat.sendMessageButton.performClick();
        PrivateMessage refused = last(chat);
        // The server refuses the message because of the fine, and the row's status becomes -2.
        waitFor(() -> refused.getMessageStatus() == -2);
        // The refused row's retry button, taken from its bound holder.
        View retry = ((PvMessageAdapter.ViewHolder) holderAt(chat.pvMessageList.indexOf(refused))).myRetryBtn;
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The suspension dialog's primary button leads on to the pay dialog, which pays the fine.
        press(chat, SuspensionDialog.class, R.id.primaryButton);
        press(chat, SpendTokenBottomDialog.class, R.id.payTokenBtn);
        // The balance left after paying, as the app caches it.
        waitFor(() -> App.tokenCount == 15);
        retry.performClick();
        // The tap alone sets the row back to pending, before any server answer.
        assertEquals(0, refused.getMessageStatus()); // pending, its retry button gone, until the server answers
        assertEquals("still there?", friend.await("private message").getString("message"));
        // The retried message reaches the friend and is then acknowledged.
        waitFor(() -> refused.getMessageStatus() == 1);
    }

    @Test
    public void aPaidGifIsUnlockedWithTokensOnTheGifKeyboardAndThenSent() throws Exception {
        // A fresh guest, so buying the GIF does not change sara's balance.
        withSocket(TestSupport.signInGuest("pv-Gifpv" + guests, "Gifpv" + guests));
        PrivateChatActivity chat = startedChat();
        // A GIF pack's page of the keyboard, as GifKeyboardLayout's pager adds it.
        GifPackFragment cats = GifPackFragment.newInstance("5a0000000000000000000101");
        // Taps on GIFs the user owns go to the chat's handler and are sent.
        cats.setOnGifActionsListener(chat::gifItemOnClick);
        chat.getSupportFragmentManager().beginTransaction().add(cats, null).commitNow();
        // The adapter exists once the pack's GIFs are loaded.
        waitFor(() -> cats.gifKeyBoardAdapter != null);
        List<Gif> gifs = cats.gifKeyBoardAdapter.keyBoardGifList;
        // The pack's GIF named "cats-4", which costs 2 tokens.
        Gif paid = gifs.stream().filter(gif -> gif.getName().equals("cats-4")).findFirst().get(); // 2 tokens
        ((GifKeyBoardAdapter.ViewHolder) holderAt(cats.gifKeyboardRv, gifs.indexOf(paid))).gifKeyboardIv.performClick();
        // Tapping a paid GIF the user does not own opens the payment dialog; this confirms it.
        press(chat, GifKeyboardPaymentDialog.class, R.id.confirm_btn);
        // Ownership 1 after buying; the app and the server both show 18 tokens left.
        waitFor(() -> paid.getOwnershipStatus() == 1);
        assertEquals(18, App.tokenCount);
        assertEquals(18, tokens());

        ((GifKeyBoardAdapter.ViewHolder) holderAt(cats.gifKeyboardRv, gifs.indexOf(paid))).gifKeyboardIv.performClick();
        // Now owned, the same tap sends it, with its own file URL passed on.
        assertEquals(paid.getFileUrl(), friend.await("private file message").getString("privateFileUrl"));
        waitFor(() -> last(chat).getMessageStatus() == 1);
    }

    // ---------------------------------------------------------------- helpers

    /** Signs sara in, starts the main screen as the login screen does, and waits for its socket to join. */
    private static MainActivity signInWithSocket() throws Exception {
        return withSocket(TestSupport.signIn("sara", "sara1234"));
    }

    /**
     * Starts the main screen with the intent the sign-in returns, and counts as joined only once
     * App.socketId is non-empty.
     */
    private static MainActivity withSocket(Intent afterLogin) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get();
        waitFor(() -> App.socketId != null && !App.socketId.isEmpty());
        return main;
    }


    /** Opens the chat with the friend as a user card or the chat list does. */
    private ActivityController<PrivateChatActivity> openChat() {
        // An unread count of "0" means no new-messages row is added.
        return openChat("0");
    }

    /** Opens the chat as the chat list does, with the friend's unread count. */
    private ActivityController<PrivateChatActivity> openChat(String messageCount) {
        // Extras as the chat list sets them: no image URLs, sex 1, and the unread count as a
        // string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateChatActivity.class);
        intent.putExtra("friendId", friend.id);
        intent.putExtra("friendName", friend.name);
        intent.putExtra("friendImageUrl", (String) null);
        intent.putExtra("friendThumbImageUrl", (String) null);
        intent.putExtra("friendSex", 1);
        intent.putExtra("messageCount", messageCount);
        // setup takes the screen through create, start and resume.
        ActivityController<PrivateChatActivity> chat = Robolectric.buildActivity(PrivateChatActivity.class, intent).setup();
        // The online line shows once the screen has loaded the friend's state, so callers can rely
        // on it.
        waitFor(() -> chat.get().onlineTextView.getVisibility() == View.VISIBLE);
        return chat;
    }

    private PrivateChatActivity reopen(PrivateChatActivity chat) {
        return reopen(chat, "0");
    }

    private PrivateChatActivity reopen(PrivateChatActivity chat, String messageCount) {
        // Finishes the old screen before a fresh one opens on the same friend.
        chat.finish();
        return openChat(messageCount).get();
    }


    /** Signs sara in (without opening anything) and returns her id, for a friend's call made before she opens the app. */
    private static String signInId() throws Exception {
        signInWithSocket();
        // App.userId is set by the sign-in just done.
        return App.userId;
    }

    /** The friend has started the chat (paying for it); sara signs in and opens it. */
    private PrivateChatActivity startedChat() throws Exception {
        // Signs in only when this test has no joined socket yet, so an account a test signed in
        // earlier (sara or a guest) is kept.
        if (App.userId == null || App.socketId == null || App.socketId.isEmpty()) {
            signInWithSocket();
        }
        // The friend starts the chat, so the app never sees the pay button.
        friend.post("feed/startchat", App.userId, "{}");
        PrivateChatActivity chat = openChat().get();
        // Waits for the screen to learn the chat is started.
        waitFor(() -> chat.startChatStatus);
        return chat;
    }

    /** A call sara's app makes elsewhere (a user card, the friend list), with her token. */
    private static String sara(String method, String path, String receiverId) throws Exception {
        // GET goes without a body, other methods with "{}"; receiverId is sent as both receiverId
        // and friendId.
        return Friend.call(method, path, App.authToken, receiverId, method.equals("GET") ? null : "{}");
    }

    /** Sara's token balance as the server keeps it. */
    private static int tokens() throws Exception {
        // Reads the balance from the server rather than App.tokenCount, so both can be checked.
        return new JSONObject(sara("GET", "feed/myinformation", null)).getInt("token");
    }

    /** Opens the chat's menu and clicks one of its items. */
    private static void menuItem(PrivateChatActivity chat, int id) {
        chat.moreMenu.performClick();
        // The items live in the popup window's content, which exists only while it is showing.
        assertTrue(chat.popupWindow.isShowing());
        chat.popupWindow.getContentView().findViewById(id).performClick();
    }

    /** Clicks the primary button of the confirmation dialog the chat shows. */
    private static void confirm(PrivateChatActivity chat) {
        SmallPrimaryDialog dialog = (SmallPrimaryDialog) find(chat, SmallPrimaryDialog.class);
        // The dialog's button is looked up in its Dialog, then the main looper runs so the click's
        // work completes.
        dialog.requireDialog().findViewById(R.id.primaryButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the message row, presses the popup's button with that text, and hands its answer back to the chat. */
    private static void popupResult(PrivateChatActivity chat, int position, String button) {
        // A tap on a row starts the message popup for a result; the shadow keeps that request.
        holderAt(position).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        // Builds the popup from the exact intent the chat started, so it gets the message's
        // extras.
        ActivityController<PvMessagePopupActivity> popup = Robolectric.buildActivity(PvMessagePopupActivity.class, started.intent).setup();
        // The activity's content root, which clickText searches by button text.
        ViewGroup buttons = (ViewGroup) popup.get().findViewById(android.R.id.content);
        clickText(buttons, button);
        // Pressing any button must finish the popup with a result.
        assertTrue(popup.get().isFinishing());
        // Returns the popup's result to the chat as onActivityResult, then runs the main looper to
        // apply it.
        shadowOf(chat).receiveResult(started.intent, shadowOf(popup.get()).getResultCode(), shadowOf(popup.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the message list out around that row, as the screen would show it, and returns the row's holder. */
    private static RecyclerView.ViewHolder holderAt(int position) {
        // The chat's list is a static field, so no screen instance is needed.
        return holderAt(PrivateChatActivity.pvMessagesRV, position);
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView list, int position) {
        // Scrolls first so the row is in the window that layout binds.
        list.scrollToPosition(position);
        // Exact 1080x1920 measuring and layout make the list bind holders; unbound rows would
        // yield null from findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static File find(File dir, String name) {
        // listFiles returns null for a non-folder or a read error, which counts here as an empty
        // folder.
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Depth-first search: a folder recurses, a file matches by exact name; the first hit
            // in listing order wins.
            File found = file.isDirectory() ? find(file, name) : file.getName().equals(name) ? file : null;
            if (found != null) {
                return found;
            }
        }
        // Null when no file in the tree has that name.
        return null;
    }

    private static boolean clickText(View view, String text) {
        // contentEquals because getText returns a CharSequence, not always a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Returns performClick's result, which is false when no listener handled it; the
            // caller then keeps searching later children.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // No view with that text took the click.
        return false;
    }

    /** Clicks the view with that id in the dialog of that type the screen shows. */
    private static void press(FragmentActivity screen, Class<?> type, int id) {
        // Waits until a fragment of that type is added to the screen.
        DialogFragment dialog = (DialogFragment) find(screen, type);
        // A dialog fragment shows either its own view or only a Dialog, so either one counts as
        // ready.
        waitFor(() -> dialog.getView() != null || dialog.getDialog() != null);
        (dialog.getView() != null ? dialog.getView() : dialog.requireDialog().getWindow().getDecorView()).findViewById(id).performClick();
        // Runs the main looper so the click's work finishes before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment find(FragmentActivity chat, Class<?> type) {
        // One-slot array, because the lambda cannot assign a local variable.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            // Scans every added fragment; when several match, the last one in the list is kept.
            for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isAdded()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The list's last row (an empty stand-in while the list is still empty). */
    private static PrivateMessage last(PrivateChatActivity chat) {
        if (chat.pvMessageList.isEmpty()) {
            // A blank message with status 0, so waits on the last row can be polled before any row
            // exists.
            return new PrivateMessage("", 0L, 0);
        }
        return chat.pvMessageList.get(chat.pvMessageList.size() - 1);
    }

    /** The types of the list's messages (date rows left out). */
    private static List<Integer> types(PrivateChatActivity chat) {
        List<Integer> types = new ArrayList<>();
        for (PrivateMessage message : chat.pvMessageList) {
            // Type 5 rows are the date rows.
            if (message.getMessageType() != 5) {
                types.add(message.getMessageType());
            }
        }
        return types;
    }

    /** The texts of the list's messages (date rows left out). */
    private static List<String> texts(PrivateChatActivity chat) {
        List<String> texts = new ArrayList<>();
        for (PrivateMessage message : chat.pvMessageList) {
            if (message.getMessageType() != 5) {
                texts.add(message.getMessage());
            }
        }
        return texts;
    }

    /** The other user: a fresh guest account with its own socket, as another phone would be. */
    private static final class Friend {
        /**
         * Set once in the constructor from the guest login's answer.
         */
        final String name, id, token;
        final Socket socket;
        /**
         * Socket callbacks add from socket.io's threads while awaitAny reads on the test thread;
         * iterating still needs the synchronized block below.
         */
        final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());

        Friend(String name) throws Exception {
            this.name = name;
            // PUT to the guest login makes a new account each time; its answer carries the token
            // and id.
            JSONObject me = new JSONObject(call("PUT", "auth/login/guest", null, null,
                    "{\"name\":\"" + name + "\",\"birthDate\":\"2000-01-01\",\"sex\":1}"));
            token = me.getString("token");
            id = me.getString("_id");
            IO.Options options = new IO.Options();
            // WebSocket only, without HTTP long-polling first.
            options.transports = new String[]{"websocket"};
            // The socket's auth token takes the same "hi " prefix as the Authorization header.
            options.auth = Collections.singletonMap("token", "hi " + token);
            socket = IO.socket(System.getProperty("app.server"), options);
            // Listeners are set before connect, so no event sent after connecting is missed.
            for (String event : new String[]{"private message", "private file message", "typing", "seen pv messages",
                    "friend request", "friend request applied", "friendship removed", "close chat"}) {
                // Keeps each event with its first argument, or null if it had none.
                socket.on(event, args -> events.add(new Object[]{event, args.length > 0 ? args[0] : null}));
            }
            socket.connect();
            // Polls for up to 10 s for the connection, then the constructor returns either way.
            long end = System.currentTimeMillis() + 10000;
            while (!socket.connected() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }

        /** Waits (running the app's main looper) for the next event of that name and returns its payload. */
        Object awaitAny(String event) {
            // One-slot array for the payload, as the lambda cannot assign a local.
            Object[] found = new Object[1];
            waitFor(() -> {
                synchronized (events) {
                    for (Object[] e : events) {
                        if (e[0].equals(event)) {
                            // The event is removed as it is taken, so a second await of the same
                            // name waits for the next one; the return right after keeps the loop
                            // from iterating a changed list.
                            events.remove(e);
                            found[0] = e[1];
                            return true;
                        }
                    }
                }
                return false;
            });
            return found[0];
        }

        JSONObject await(String event) throws Exception {
            // Casts the payload, which for these events must be a JSON object.
            return (JSONObject) awaitAny(event);
        }

        String post(String path, String receiverId, String json) throws Exception {
            return call("POST", path, token, receiverId, json);
        }

        /** Sends a file as the friend's phone does (a multipart upload with one part). */
        String upload(String path, String part, String fileName, String type, String receiverId) throws Exception {
            // A form with one part of four bytes under the given field name, file name and media
            // type.
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(part, fileName, RequestBody.create(MediaType.get(type), new byte[]{1, 2, 3, 4})).build();
            // Only receiverId is set here; call also sends friendId.
            Request request = new Request.Builder().url(System.getProperty("app.server") + "/api/v3.2/" + path).post(body)
                    .header("Authorization", "hi " + token).header("receiverId", receiverId).build();
            try (Response response = HTTP.newCall(request).execute()) {
                return response.body().string();
            }
        }

        String get(String path, String receiverId) throws Exception {
            return call("GET", path, token, receiverId, null);
        }

        private static String call(String method, String path, String token, String receiverId, String json, String... headers) throws Exception {
            // A new device name for every call, from the path's hash and the current nanoTime.
            Request.Builder request = new Request.Builder().url(System.getProperty("app.server") + "/api/v3.2/" + path)
                    .header("DeviceName", "friend phone " + path.hashCode() + System.nanoTime())
                    .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
            if (token != null) {
                request.header("Authorization", "hi " + token);
            }
            if (receiverId != null) {
                request.header("receiverId", receiverId).header("friendId", receiverId);
            }
            // Extra headers come as name then value, so they must come in pairs.
            for (int i = 0; i < headers.length; i += 2) {
                request.header(headers[i], headers[i + 1]);
            }
            try (Response response = HTTP.newCall(request.build()).execute()) {
                // Returns the body as text whatever the status code.
                return response.body().string();
            }
        }
    }
}
