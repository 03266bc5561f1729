package com.galritec.chatomat.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.api.ChatService;
import app.api.RetrofitProvider;
import app.db.ChatDatabase;
import account.AccountLogout;
import app.util2.AppUtils;
import app.util2.ChatDialogHost;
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
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import org.json.JSONObject;
import io.socket.client.Socket;

public class PrivateChatActivity extends AppCompatActivity implements PvMessageAdapter.MessageRetryListener,
        SpendTokenBottomDialog.SpendTokenListener, NotEnoughMaterialDialog.MaterialDialogListener,
        RecordVoiceBottomDialog.RecordVoiceEventListener,ChatDialogHost.ProgressListener, GifEmojiPagerFactory.GifItemClickListener,
        CustomBottomSheetView.GifItemClickListener{

    public static RecyclerView pvMessagesRV;
    //Variables
    public String idOfFriend,thumbImageUrlOfFriend,imageUrlOfFriend;
    public int sexOfFriend;
    public boolean isScrollInLast = true;
    public int friendshipStatus = 1;
    public boolean startChatStatus = false;
    public boolean isVoiceRecording = false;
    public PopupWindow popupWindow;
    /**
     * Both counts are filled from the 413 body; availableToken is also refreshed in onResume.
     */
    public int startChatRequiredToken = 0, availableToken = 0;
    public SpendTokenBottomDialog bottomPaFineDialog,bottomDialog;
    public List<PrivateMessage> pvMessageList = new ArrayList<>();
    private Socket mSocket;
    public PvMessageAdapter adapter;
   public ConstraintLayout unblockLayout,startChatBySpendToken;
   public TextView onlineTextView;
    /**
     * sqliteDbOffset counts messages saved locally after a successful send.
     */
    public int sqliteDbOffset = 0;
    public RecordVoiceBottomDialog recordVoiceDialog;





    @Override
    public void onMessageRetryButtonClicked(PrivateMessage message) {
        try {
            long mLocalLastUpdateTimestamp = new Date().getTime();
            String messageLocalTime = new SimpleDateFormat("HH:mm").format(new Date(mLocalLastUpdateTimestamp));

            message.setTimestamp(mLocalLastUpdateTimestamp);
            message.setTime(messageLocalTime);
            insertDateOfMessageInList(mLocalLastUpdateTimestamp);
            // The message is removed and re-added so it moves to the end of the list with its new
            // time. The adapter is told of an insertion at the last index.
            pvMessageList.remove(message);
            findAndRemoveNotify(message);
            pvMessageList.add(message);
            adapter.notifyItemInserted(pvMessageList.size() - 1);
            // isScrollInLast picks an animated scroll when the list was already at the bottom and
            // a jump otherwise.
            if (isScrollInLast) {
                pvMessagesRV.smoothScrollToPosition(pvMessageList.size() - 1);
            } else {
                pvMessagesRV.scrollToPosition(pvMessageList.size() - 1);
            }
            hiddenScrollArrow();

            // A fresh PrivateMessage carries only the text and reply fields plus a new time.
            // Local-only fields of the retried message, such as its status and objectId, are not
            // sent.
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

                                    // Once the server answers, its objectId and timestamp replace
                                    // the local ones, and status 1 marks the message as sent.
                                    message.setObjectId(response.body().getObjectId());
                                    message.setTimestamp(mRemoteTimestamp);
                                    message.setTime(messageRemoteiTme);
                                    message.setMessageStatus(1);
                                    notifyChangeMessageInList(message);

                                    ChatDatabase chatDatabase = new ChatDatabase(PrivateChatActivity.this);
                                    boolean isInsertDbSuccess = chatDatabase.insertMessage(message);
                                    // sqliteDbOffset grows only when the local insert succeeded,
                                    // so it counts exactly the rows this screen added to the
                                    // database.
                                    if (isInsertDbSuccess){
                                        sqliteDbOffset++;
                                    }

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
                                        // Moving an item from index chatListPosition to index 0
                                        // shifts every item before it down by one. The boundary
                                        // moves only when the item came from at or past it. For
                                        // example, with listUpdateOffset 5, moving index 7 to 0
                                        // pushes indexes 0..4 to 1..5, so the offset becomes 6.
                                        // Moving index 2 to 0 keeps the same five items in front,
                                        // so the offset stays 5.
                                        if (chatListPosition >= PrivateMessageFragment.listUpdateOffset){
                                            PrivateMessageFragment.listUpdateOffset++;
                                        }
                                        new ChatDatabase(PrivateChatActivity.this).updateChatListItem(chatListItem);
                                    }else {
                                        //check if is exist in database but in other page not in first page
                                        List<ChatListItem> moreChatListItemList = chatDatabase.getChatListItemByFriend(PrivateChatActivity.this,message.getFriendId());
                                        // The chat exists in the database but not among the loaded
                                        // items. Adding it at the top grows the loaded list by
                                        // one, so both offsets advance. The database row already
                                        // exists, so it is updated, not inserted.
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
                                // In the 413 case the chat is treated as not started. The local
                                // started-chat record is cleared and the menu is rebuilt for the
                                // new state. The spend-token layout is shown, and the message gets
                                // status -1.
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
                                            CustomResponseBody customResponseBody = (CustomResponseBody) gson.fromJson(response.errorBody().charStream(), CustomResponseBody.class);
                                            startChatRequiredToken = customResponseBody.getData().getRequiredToken();
                                            availableToken = customResponseBody.getData().getAvailableToken();
                                            // A required token count of 0 starts the chat at once.
                                            // A positive count asks for confirmation. A negative
                                            // count only leaves the spend-token layout visible.
                                            if (startChatRequiredToken == 0) {//free start chat
                                                startChatWithUser(idOfFriend);
                                            } else if (startChatRequiredToken > 0) {//show dialog confirmation
                                                int tempAvailableToken = availableToken;
                                                int requiredToken = startChatRequiredToken;
                                                String confirmationText = getString(R.string.are_you_want_start_chat_and_spend_coin, requiredToken);
                                                // The "startChat" tag must match the string that
                                                // onSpendTokenButtonClicked compares against. The
                                                // dialog is kept in bottomDialog so that handler can
                                                // dismiss it.
                                                bottomDialog = AppUtils.showSpendTokenDialog(PrivateChatActivity.this, AppUtils.pluralize(PrivateChatActivity.this.startChatRequiredToken, confirmationText, "coin"), requiredToken, tempAvailableToken,"startChat");


                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Without a body, the 413 case cannot read token counts
                                        // and marks the message -2 instead of opening the start
                                        // flow.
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
                                            // getString throws when the "message" key is absent,
                                            // so the permission dialog shows only for bodies that
                                            // contain it.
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
                                    // Every other failure, and each case whose body is missing,
                                    // marks the message -2 rather than -1.
                                    message.setMessageStatus(-2);
                                    notifyChangeMessageInList(message);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<PrivateMessage> call, Throwable t) {
                            // When the call itself fails, the message is marked -2 and the
                            // connection dialog is shown.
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

    @Override
    public void onProgressUpdate(String messageObjectId, int progress) {
        // Upload progress is routed to the adapter by the message's objectId.
        adapter.updateProgressBar(messageObjectId,progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token count is refreshed from App.tokenCount on every resume, so it reflects
        // spending done elsewhere.
        availableToken = App.tokenCount;
        ChatDatabase chatDatabase = new ChatDatabase(this);
        // With no started-chat record, the start check runs only if the last message text is
        // neither empty nor null and mSocket.connected() is set. Objects.equals tolerates null, so the check
        // order is harmless.
        if (chatDatabase.getStartedChatFriendId(this, idOfFriend) == null) {
            if (!Objects.equals(App.lastMessageText, "") && App.lastMessageText != null && mSocket.connected()) {
                checkPrivateMessageStarted(idOfFriend);
            }

        } else {
            // A recorded started chat restores the flag, and the menu is rebuilt to match it.
            startChatStatus = true;
            popupWindow = popupDisplay();
        }
    }

    @Override
    public void onSendButtonClicked(File audioFile, int audioLengthSeconds) {
        // Recording always ends here. The upload is skipped only when there is no file and no
        // positive length; a null file with a positive length is still passed on.
        if (audioFile == null && audioLengthSeconds <= 0) {
            isVoiceRecording = false;

        } else {
            isVoiceRecording = false;
            uploadVoiceMessage(audioFile, audioLengthSeconds);
        }
    }

    @Override
    public void onSpendTokenButtonClicked(String startChat, int requiredToken, int availableToken) {
        try {
            // The token counts come from the dialog, not from the fields. The availableToken
            // parameter hides the field of the same name.
            if (availableToken < requiredToken) {
                // The tag decides which dialog to close. An unknown tag dismisses nothing, but the
                // not-enough-coins dialog is still shown.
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
                // The chat starts only while bottomDialog is set, so a confirmation arriving
                // without that dialog does nothing.
                if (startChat.equals("startChat")){
                    if (bottomDialog != null) {
                        startChatWithUser(idOfFriend);
                        bottomDialog.dismiss();
                    }
                }else if (startChat.equals("payFine")){
                    if (bottomPaFineDialog!=null){
                        // Tokens are fetched with the fine dialog as an argument before that
                        // dialog is dismissed.
                        AppUtils.fetchAvailableTokens(PrivateChatActivity.this,bottomPaFineDialog);
                        bottomPaFineDialog.dismiss();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The friend id is recorded before unread counts are cleared.
        AccountLogout.openChatFriendId = idOfFriend;
        for (int i = 0; i < PrivateMessageFragment.chatListItems.size(); i++) {
            if (idOfFriend.equals(PrivateMessageFragment.chatListItems.get(i).getFriendId())) {
                // The global unread count drops by one per chat with unread messages, not by that
                // chat's message count. parseInt throws if the stored count is not numeric.
                if (Integer.parseInt(PrivateMessageFragment.chatListItems.get(i).getNewMessageCount()) > 0) {
                    AccountLogout.unreadCount--;
                    // Notification id 1 is cancelled only when the global count reaches exactly 0.
                    if (AccountLogout.unreadCount == 0) {
                        NotificationManagerCompat.from(this).cancel(1);
                    }
                    AccountLogout.updateBadge(this);
                }
                // The count is reset in memory and in CHATLIST_TABLE. The loop does not break, so
                // every matching item is handled.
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
    @Override
    public void onStop() {
        // Recording is stopped, and voice playback halted, before super.onStop so neither outlives
        // the visible screen.
        if (isVoiceRecording){
            recordVoiceDialog.stopRecording();
        }

        adapter.stopPlayingVoice();
        super.onStop();
    }

    /**
     * Each call builds a new window. Callers reassign the popupWindow field after changing
     * startChatStatus or friendshipStatus so the menu matches the current state.
     */
    public PopupWindow popupDisplay(){

        // This local hides the field. The click lambdas below dismiss this window, not whatever
        // the field holds later.
        PopupWindow popupWindow = new PopupWindow(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View popUpView = inflater.inflate(R.layout.chat_activity_menue, null);

        final View startNewChat = popUpView.findViewById(R.id.voice_call);
        final View addToFriend = popUpView.findViewById(R.id.add_to_friend);
        final View reportSpamPerson = popUpView.findViewById(R.id.spam_person);
        final View moreMenue = popUpView.findViewById(R.id.more_menu);
        final View stopChat = popUpView.findViewById(R.id.stop_chat);
        final View muteAudio = popUpView.findViewById(R.id.mute_audio);
        final View deleteChat = popUpView.findViewById(R.id.delete_chat);

        // If the chat is not started, only the start item shows. If it is started and
        // friendshipStatus is 2, the add-to-friend item shows. Otherwise the stop and start items
        // show.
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

        reportSpamPerson.setOnClickListener(v -> {
            popupWindow.dismiss();
            AppUtils.showSmallReportDialog(PrivateChatActivity.this,idOfFriend,false);
        });

        moreMenue.setOnClickListener(v -> onMoreMenuClicked(popupWindow, v));

        stopChat.setOnClickListener(v -> popupWindow.dismiss());

        muteAudio.setOnClickListener(v -> popupWindow.dismiss());

        deleteChat.setOnClickListener(v -> onDeleteChatMenuClicked(popupWindow, v));


        popupWindow.setFocusable(true);
        popupWindow.setWidth(AppUtils.dpToPx(220,this));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popUpView);
        // An outside tap can dismiss the window only because a background drawable is set,
        // together with outside-touchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        return popupWindow;

    }
}
