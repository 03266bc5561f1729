/*
 * Backs the private chat list: each row shows a friend's avatar, name, verification and online
 * marks, a typing hint, the last message with tags stripped, a relative time and a capped unread
 * badge, while a null entry in the list becomes a loading spinner row. A tap opens that friend's
 * chat screen. A long press asks for confirmation and then deletes the friend's stored image and
 * voice files, their chat-list and message rows, and the row itself. Removing a row also adjusts
 * the unread counter, the notification badge and two offset counters on PrivateMessageFragment.
 * The four storage folder paths used by the delete are set in onCreateViewHolder, which always
 * runs before any row can be long pressed.
 */
package com.galritec.chatomat.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.ChatListItem;

import app.db.ChatDatabase;
import app.prefs.PreferenceStore;
import account.AccountLogout;
import app.util.AppUtils;

import jalali.JalaliDateFormatter;
import jalali.MessageDate;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import app.api.RetrofitProvider;

/**
 * Two row kinds share one list, so the holder type is the general RecyclerView.ViewHolder and
 * onBindViewHolder picks the cast at run time.
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide, string lookups and starting activities; the long-press dialog also casts it
     * to FragmentActivity, so it must be one.
     */
    private final Context context;

    /**
     * Returned by getItemViewType for non-null entries and matched in onCreateViewHolder to
     * inflate chat_list_item.
     */
    private final int VIEW_TYPE_ITEMS = 1;
    /**
     * Returned for null entries, which stand for the loading row at the end of a page.
     */
    private final int VIEW_TYPE_LOADING = 2;
    /**
     * Shared with the caller and changed in place here when a chat is deleted, so the caller sees
     * the removal too.
     */
    public List<ChatListItem> chatListItems;

    /**
     * Folder paths read by removeFileFromStorage during a delete and written again on every
     * onCreateViewHolder call.
     */
    public String sentImageStorage, receivedImageStorage, sentVoiceStorage, receivedVoiceStorage;

    public ChatListAdapter(Context context, List<ChatListItem> chatListItems) {
        this.context = context;
        this.chatListItems = chatListItems;
    }

    /**
     * Binds one chat row, with the whole body inside one try block: if any step throws, such as
     * parsing a count that is not a number, the trace is printed and the rest of the row keeps
     * whatever the recycled view last showed.
     */
    private void showChatListItem(final ViewHolder viewHolder, final int position) {
        try {
            String senderId = chatListItems.get(position).getSenderId();
            String receiverId = chatListItems.get(position).getReceiverId();
            String friendId = chatListItems.get(position).getFriendId();
            String imageUrl = chatListItems.get(position).getImageUrl();
            String thumbImageUrl = chatListItems.get(position).getThumbImageUrl();
            String name = chatListItems.get(position).getName();
            Boolean verified = chatListItems.get(position).getVerified();
            int friendSex = chatListItems.get(position).getFriendSex();
            String lastMessage = chatListItems.get(position).getLastMessage();
            long timestamp = chatListItems.get(position).getTimestamp();
            String time = chatListItems.get(position).getTime();
            String newMessageCount = chatListItems.get(position).getNewMessageCount();
            // The raw count is kept here because newMessageCount may be replaced by the capped
            // label below, and the chat screen gets the real number.
            String msgC = chatListItems.get(position).getNewMessageCount();
            // Counts above nine show as a label, e.g. "12" becomes "+9"; Integer.parseInt accepts
            // a leading plus sign, so the later check reads "+9" as 9 and keeps the badge visible.
            if (Integer.parseInt(newMessageCount) > 9) {
                newMessageCount = "+9";
            }
            // Clears any pending or finished Glide load on this recycled view, so an earlier row's
            // picture cannot land here after a fallback avatar is set.
            Glide.with(context).clear(viewHolder.profileImage);
            // The literal text "null" is treated the same as a missing thumbnail, and either one
            // falls back to an avatar chosen by friendSex (1 male, 2 female, anything else
            // unisex).
            if (thumbImageUrl != null && !thumbImageUrl.equals("null")) {
                Glide.with(context).load(RetrofitProvider.serverUrl("https://app.messenger.example") + "/" + thumbImageUrl).placeholder(R.drawable.ic_default_profile_picture).into(viewHolder.profileImage);
            } else if (friendSex == 1) {
                viewHolder.profileImage.setImageResource(R.drawable.avatar_male_1);
            } else if (friendSex == 2) {
                viewHolder.profileImage.setImageResource(R.drawable.avatar_woman_1);
            } else {
                viewHolder.profileImage.setImageResource(R.drawable.avatar_unisex_1);
            }

            // verified or not
            if (verified != null) {
                // When verified is null the badge keeps the visibility the recycled view already
                // had.
                if (verified) {
                    viewHolder.verifyStatusIv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.verifyStatusIv.setVisibility(View.GONE);
                }
            }

            viewHolder.name.setText(name);

            if (chatListItems.get(position).isOnlineStatusVisibility()) {
                viewHolder.onlineCardView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE instead of GONE keeps the row layout fixed whether or not the online
                // mark shows.
                viewHolder.onlineCardView.setVisibility(View.INVISIBLE);
            }

            // While the friend is typing the hint replaces the last message in the same space;
            // both use INVISIBLE so nothing shifts.
            if (chatListItems.get(position).isTypingVisibility()) {
                viewHolder.isTypingTextView.setVisibility(View.VISIBLE);
                viewHolder.lastMessage.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.isTypingTextView.setVisibility(View.INVISIBLE);
                viewHolder.lastMessage.setVisibility(View.VISIBLE);
            }

            // The non-greedy pattern drops every tag and keeps the text between them, e.g.
            // "<b>hi</b> there" shows as "hi there".
            viewHolder.lastMessage.setText(lastMessage.replaceAll("\\<.*?\\>", ""));

            // With no argument this describes the current moment; it is compared with the
            // message's date to decide whether the year is shown.
            MessageDate messageDate = new MessageDate();
            MessageDate dateOfMessage = new MessageDate(timestamp);
            Date d = new Date(timestamp);

            // The message time is set back to midnight of its own day so that untilToday counts
            // whole calendar days rather than elapsed 24-hour spans.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long d_count = (new MessageDate(c.getTimeInMillis())).untilToday()[0];
            // Days 0 and 1 get the stored time or the word for yesterday, days 2 to 6 get a
            // weekday name, and 7 or more get a date.
            if (d_count < 7) {
                if (d_count == 0) { // today
                    viewHolder.time.setText(time);
                } else if (d_count == 1) {  // yesterday
                    viewHolder.time.setText(context.getString(R.string.yesterday));
                } else { // this week but not today and yesterday
                    if (App.language.equals("fa")) {
                        String weekDays[] = dateOfMessage.dayNames;
                        Date date = new Date(dateOfMessage.timeInMillis);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Calendar numbers Sunday to Saturday as 1 to 7; Saturday is sent to index
                        // 0 and the others keep their number, e.g. Sunday reads dayNames[1].
                        viewHolder.time.setText(weekDays[calendar.get(Calendar.DAY_OF_WEEK) == 7 ? 0 : calendar.get(Calendar.DAY_OF_WEEK)]);
                    } else {
                        // The pattern "EEEE" gives the full weekday name in the device's default
                        // locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                        viewHolder.time.setText(sdf.format(d));
                    }
                }
            } else {
                if (App.language.equals("fa")) {
                    // For Farsi the Jalali year is compared, so the year is dropped only inside
                    // the current Jalali year.
                    if (messageDate.jalaliYear == dateOfMessage.jalaliYear) {   // this year
                        viewHolder.time.setText(JalaliDateFormatter.format(dateOfMessage, "d F", JalaliDateFormatter.CalendarLanguage.FARSI));
                    } else {
                        viewHolder.time.setText(JalaliDateFormatter.format(dateOfMessage, "Y/m/d", JalaliDateFormatter.CalendarLanguage.FARSI));
                    }
                } else {
                    // For other languages the Gregorian year is compared: a message from 12 March
                    // of this year reads "12 March", one from an earlier year reads "12/03/2022".
                    if (messageDate.gregorianYear == dateOfMessage.gregorianYear) { // this year
                        viewHolder.time.setText(new SimpleDateFormat("dd MMMM").format(d));
                    } else {
                        viewHolder.time.setText(new SimpleDateFormat("dd/MM/yyyy").format(d));
                    }
                }
            }

            // Zero unread messages hides the badge with INVISIBLE, keeping the row layout fixed.
            if (Integer.parseInt(newMessageCount) == 0) {
                viewHolder.newMessageCount.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.newMessageCount.setVisibility(View.VISIBLE);
            }

            viewHolder.newMessageCount.setText(newMessageCount);


            /// private message details by clicking on each item
            String thumb = thumbImageUrl;
            int sex = friendSex;
            // Opens the private chat with the friend's id, name, both image URLs, sex and the
            // uncapped unread count as extras.
            viewHolder.completeChatListItem.setOnClickListener(v -> {

                Intent intent = new Intent(context, PrivateChatActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("friendName", name);
                intent.putExtra("friendImageUrl", imageUrl);
                intent.putExtra("friendThumbImageUrl", thumb);
                intent.putExtra("friendSex", sex);
                intent.putExtra("messageCount", msgC);
                context.startActivity(intent);
            });

            // Long press asks before deleting the whole conversation and consumes the event by
            // returning true.
            viewHolder.completeChatListItem.setOnLongClickListener(v -> {

                // The friend id is read now from the position bound earlier, and used to find the
                // row again once the user confirms.
                String selectedFriendId = chatListItems.get(position).getFriendId();
                SmallPrimaryDialog exitDialog = new SmallPrimaryDialog();
                exitDialog.setDialogTypeIcon(R.drawable.ic_dialog_info)
                        .setTitle(context.getString(R.string.delete_private_message_confirmation_title))
                        .setDescription(context.getString(R.string.delete_private_message_confirmation))
                        .setPrimaryButton(context.getString(R.string.delete), v13 -> {

                            // for safe check, search from 5 items before the position to find the item with this friendId
                            int pos = -1;
                            // The scan starts five slots back and runs to the list end, e.g. a row
                            // bound at position 3 is searched from 0 and one bound at 20 from 15.
                            for (int i = Math.max(0, position - 5); i < chatListItems.size(); i++) {
                                if (chatListItems.get(i).getFriendId().equals(selectedFriendId)) {
                                    pos = i;
                                    break;
                                }
                            }

                            // find image or audio file name to remove from storage
                            ChatDatabase chatDatabase = new ChatDatabase(context);
                            // The id is read back from the found row, so every later query works
                            // on the row that really matches.
                            String chatFriendId = chatListItems.get(pos).getFriendId();

                            /// to remove file from storage
                            // sentImg -> received -> sentVoice -> receivedVoice
                            ArrayList<String> sentImgList = new ArrayList<>();
                            ArrayList<String> recImgList = new ArrayList<>();
                            ArrayList<String> sentVoiceList = new ArrayList<>();
                            ArrayList<String> recVoiceList = new ArrayList<>();
                            String myId = PreferenceStore.getString(context, "userId");
                            ArrayList<ArrayList<String>> imageMessage = new ArrayList<>();
                            ArrayList<ArrayList<String>> voiceMessage = new ArrayList<>();
                            ArrayList<ArrayList<ArrayList<String>>> privateMessage = new ArrayList<>();

                            // Only message rows with a non-empty PRIVATEIMAGENAME are read, since
                            // those are the ones with a file on disk; voice files are kept in the
                            // same column.
                            String selectSQL = "SELECT * FROM MESSAGES_TABLE WHERE FRIENDID=? AND MYID=? AND PRIVATEIMAGENAME<> ''";
                            SQLiteDatabase messageSQLiteDatabase = chatDatabase.getReadableDatabase();
                            // The file names are collected before the message rows are deleted
                            // below, because afterwards they can no longer be read.
                            Cursor messageCursor = messageSQLiteDatabase.rawQuery(selectSQL, new String[]{chatFriendId, String.valueOf(myId)});
                            if (messageCursor.moveToFirst()) {
                                do {
                                    // Columns are read by position: 2 holds the sender id, 13 the
                                    // file name and 17 the message type.
                                    String senId = messageCursor.getString(2);
                                    String imageName = messageCursor.getString(13);
                                    int messageType = messageCursor.getInt(17);
                                    // A message sent by this user is stored under the Sent folder,
                                    // a received one under the parent folder, so the sender
                                    // decides which list it joins.
                                    if (senId.equals(myId)) {
                                        // Sent voice or image
                                        if (messageType == 2) {          // image message
                                            sentImgList.add(imageName);
                                        } else if (messageType == 7) {   // voice message
                                            sentVoiceList.add(imageName);
                                        }
                                    } else {
                                        // Received voice or image
                                        if (messageType == 2) {          // image message
                                            recImgList.add(imageName);
                                        } else if (messageType == 7) {   // voice message
                                            recVoiceList.add(imageName);
                                        }
                                    }
                                } while (messageCursor.moveToNext());
                            }
                            messageCursor.close();
                            messageSQLiteDatabase.close();

                            // filling image scattered lists
                            imageMessage.add(sentImgList);      // Sent Images; index 0
                            imageMessage.add(recImgList);       // Received Images; index 1

                            // filling voice scattered lists
                            voiceMessage.add(sentVoiceList);    // Sent Voices; index 0
                            voiceMessage.add(recVoiceList);     // Received Voices; index 1

                            // filling total message scattered list
                            privateMessage.add(imageMessage);   // Image List; index 0
                            privateMessage.add(voiceMessage);   // Voice List; index 1

                            // sentImg -> received -> sentVoice -> receivedVoice
                            removeFileFromStorage(sentImageStorage, privateMessage.get(0).get(0));      // Sent Images
                            removeFileFromStorage(receivedImageStorage, privateMessage.get(0).get(1));  // Received Images
                            removeFileFromStorage(sentVoiceStorage, privateMessage.get(1).get(0));      // Sent Voices
                            removeFileFromStorage(receivedVoiceStorage, privateMessage.get(1).get(1)); // Received Voices

                            // The row is kept so its own MYID and FRIENDID select the chat-list
                            // entry to delete.
                            ChatListItem chatListItem = chatListItems.get(pos);

                            String deleteStatement = "DELETE FROM CHATLIST_TABLE WHERE MYID=? AND FRIENDID=?";
                            SQLiteDatabase deletes = chatDatabase.getWritableDatabase();
                            // The DELETE runs through rawQuery, and moveToFirst steps the cursor
                            // so that SQLite executes the statement before the cursor is closed.
                            Cursor c1 = deletes.rawQuery(deleteStatement, new String[]{String.valueOf(chatListItem.getMyId()), String.valueOf(chatListItem.getFriendId())});
                            c1.moveToFirst();
                            c1.close();

                            // delete messages
                            String fId = chatListItems.get(pos).getFriendId();
                            String deleteVoiceStatement = "DELETE FROM MESSAGES_TABLE WHERE MYID=? AND FRIENDID=?";
                            SQLiteDatabase deleteVoices = chatDatabase.getWritableDatabase();
                            // Messages are matched with App.userId, while the chat-list delete
                            // above took MYID from the row itself.
                            Cursor c2 = deleteVoices.rawQuery(deleteVoiceStatement, new String[]{String.valueOf(App.userId), String.valueOf(fId)});
                            c2.moveToFirst();
                            c2.close();
                            deleteVoices.close();
                            chatDatabase.close();

                            // update notification
                            if (Integer.parseInt(chatListItems.get(pos).getNewMessageCount()) > 0) {
                                // When no chats with unread messages remain, the notification with
                                // id 1 is cancelled; the badge is refreshed either way.
                                if (--AccountLogout.unreadCount == 0) {
                                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                                    notificationManagerCompat.cancel(1);
                                }
                                AccountLogout.updateBadge(context);
                            }

                            // The row is removed from the shared list first, so the notifications
                            // below describe a list that is already updated.
                            chatListItems.remove(pos);
                            // The fragment's update offset moves back by one only when the removed
                            // row was before it, so it keeps pointing at the same chat.
                            if ((pos) < PrivateMessageFragment.listUpdateOffset) {
                                PrivateMessageFragment.listUpdateOffset -= 1;
                            }

                            PrivateMessageFragment.listItemOffset -= 1;
                            notifyItemRemoved(pos);
                            // Rows after the removed one are rebound so that their click handlers
                            // capture their new positions.
                            notifyItemRangeChanged(pos, chatListItems.size());
                            // When the last chat is gone, the fragment's empty-state view is
                            // shown.
                            if (chatListItems.size() <= 0) {
                                PrivateMessageFragment.messageListEmptyState.setVisibility(View.VISIBLE);
                            }
                            exitDialog.dismiss();
                        })
                        .setFillSecondaryButton(context.getString(R.string.cancel), v14 -> dismissDialog(exitDialog, v14));
                exitDialog .show(((FragmentActivity) context).getSupportFragmentManager(), null);

                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each name is resolved inside defPath and deleted; the boolean result of delete is ignored,
     * so a file that is already gone is skipped silently.
     */
    private void removeFileFromStorage(String defPath, ArrayList<String> filesName) {
        for (String fileName : filesName) {
            new File(defPath, fileName).delete();
        }
    }

    /**
     * The view argument is unused; it is there so the method fits the button's click listener
     * signature.
     */
    public static void dismissDialog(SmallPrimaryDialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return chatListItems.size();
    }

    @Override
    // determines each item in list-set as ViewHolder or LoadingViewHolder
    public int getItemViewType(int position) {
        // The super call's result is discarded; the type depends only on whether the entry is
        // null.
        super.getItemViewType(position);

        if (chatListItems.get(position) == null) {
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_ITEMS;
    }

    @Override
    // puts each item details to the elements;
    // ex: message context, time and logo
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            showChatListItem((ViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Runs on every holder creation: the four storage paths are rebuilt and the Sent folders
        // created if needed before a row is inflated.
        File media_file;
        File outputFile;
        String defPath;
        defPath = AppUtils.getStoragePath(context);
        media_file = new File(defPath + "/" + "Chatomat Images", "Sent");
        sentImageStorage = defPath + "/" + "Chatomat Images/" + "Sent";
        receivedImageStorage = defPath + "/" + "Chatomat Images";
        // If the Sent images folder neither exists nor can be created, both image paths fall back
        // to the base storage path.
        if (!media_file.exists() && !media_file.mkdirs()) {
            sentImageStorage = defPath;
            receivedImageStorage = defPath;
        }
        outputFile = new File(defPath + "/" + "Chatomat Audio", "Sent");
        sentVoiceStorage = defPath + "/" + "Chatomat Audio/" + "Sent";
        receivedVoiceStorage = defPath + "/" + "Chatomat Audio";
        // The audio folders follow the same rule: if the Sent folder cannot be created, both voice
        // paths become the base path.
        if (!outputFile.exists() && !outputFile.mkdirs()) {
            sentVoiceStorage = defPath;
            receivedVoiceStorage = defPath;
        }

        if (viewType == VIEW_TYPE_ITEMS) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, parent, false));
        } else if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_loading_view, parent, false));
        }
        return null;
    }

    /**
     * The inflated spinner layout needs no data, so nothing is bound for a loading row.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {

    }

    /**
     * Caches a chat row's views once so binding needs no repeated lookups; the scale touch
     * animation is attached once when the holder is made.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout completeChatListItem;
        public ImageView profileImage;
        public TextView name, lastMessage, time, newMessageCount, isTypingTextView;
        public ImageView onlineCardView;
        public ImageView verifyStatusIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            completeChatListItem = itemView.findViewById(R.id.linearLayout_complete_user_chat_item);
            profileImage = itemView.findViewById(R.id.imageView_chat_list_profile);
            name = itemView.findViewById(R.id.textView_chat_list_name);
            lastMessage = itemView.findViewById(R.id.textView_chat_list_last_message);
            time = itemView.findViewById(R.id.textView_chat_list_time);
            newMessageCount = itemView.findViewById(R.id.textView_chat_list_new_message_count);
            isTypingTextView = itemView.findViewById(R.id.textView_chat_list_is_typing);
            onlineCardView = itemView.findViewById(R.id.imageView_chat_list_status);
            verifyStatusIv = itemView.findViewById(R.id.imageView_chat_list_verify_status);
            AppUtils.addScaleTouchAnimation(itemView);
        }
    }

    /**
     * Holds the spinner row; the progress bar is looked up but not stored, because nothing changes
     * it after inflation.
     */
    public final class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
