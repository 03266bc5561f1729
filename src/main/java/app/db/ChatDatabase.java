/*
 * Stores a messenger's local data in one SQLite database: private messages, the chat list, started
 * chats, per-friend unique ids, and gif packs, gif items, favorite gifs and a full gif catalogue.
 * Reads rebuild model objects from cursor columns by position, so the column order in onCreate's
 * CREATE TABLE statements is what every getter depends on. Rows owned by the signed-in user are
 * selected by MYID, taken from PreferenceStore's "userId", while the read-marking methods use
 * App.userId instead. Query methods close their cursor and database before returning. The schema
 * is at version 16, and onUpgrade rebuilds older tables into the current layout before onCreate
 * adds any that are missing.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.model.ChatListItem;
import com.galritec.chatomat.model.Gif;
import com.galritec.chatomat.model.GifPack;
import com.galritec.chatomat.model.PrivateMessage;

import jalali.MessageDate;
import com.opencsv.CSVWriter;
import app.prefs.PreferenceStore;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens "messenger.db" and holds every query as a separate method; there are no fields, so the
 * object carries no state beyond what SQLiteOpenHelper itself keeps.
 */
public final class ChatDatabase extends SQLiteOpenHelper {
    public ChatDatabase(@Nullable Context context) {
        // The 16 passed here is the schema version that onUpgrade compares against, so raising it
        // needs a matching branch there.
        super(context, "messenger.db", null, 16);
    }

    /**
     * Rebuilds a table in place by renaming it to name_old, running the given CREATE statement,
     * copying every row and dropping the old copy. The copy uses SELECT * with no column list, so
     * it only works when the new table has the same number of columns in the same order as the old
     * one. The CREATE statement must create a table with the same name; its IF NOT EXISTS does not
     * skip creation because the old one has just been renamed away.
     */
    public static void migrateTable(SQLiteDatabase sQLiteDatabase, String str, String str2) {
        sQLiteDatabase.execSQL("ALTER TABLE " + str + " RENAME TO " + str + "_old;");
        sQLiteDatabase.execSQL(str2);
        sQLiteDatabase.execSQL("INSERT INTO " + str + " SELECT * FROM " + str + "_old;");
        sQLiteDatabase.execSQL("DROP TABLE " + str + "_old;");
    }

    public final ArrayList getFavoriteGifs() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM FAVORITEGIF_TABLE", null);
        if (rawQuery.moveToFirst()) {
            do {
                // Columns 0 to 10 follow FAVORITEGIF_TABLE's order: id, type, name, url, thumb
                // url, main price, current price, payment type, pack id, ownership status and
                // update time.
                arrayList.add(new Gif(rawQuery.getString(0), rawQuery.getInt(1), rawQuery.getString(2), rawQuery.getString(3), rawQuery.getString(4), rawQuery.getInt(5), rawQuery.getInt(6), rawQuery.getInt(7), rawQuery.getString(8), rawQuery.getInt(9), rawQuery.getLong(10)));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        readableDatabase.close();
        // The SELECT has no ORDER BY, so the list arrives in SQLite's scan order; reversing it
        // puts the last-scanned rows first. An empty table yields an empty list.
        Collections.reverse(arrayList);
        return arrayList;
    }

    /**
     * Returns a list holding at most one item, because CHATLIST_TABLE is UNIQUE on (MYID,
     * FRIENDID); an empty list means the user has no chat row for that friend.
     */
    public final ArrayList getChatListItemByFriend(Context context, String str) {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // If the stored user id is null, String.valueOf turns it into the text "null", so the
        // query binds that text instead of failing.
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM CHATLIST_TABLE WHERE MYID=? AND FRIENDID=?", new String[]{String.valueOf(PreferenceStore.getString(context, "userId")), String.valueOf(str)});
        if (rawQuery.moveToFirst()) {
            // Columns 0 to 10 run from SENDERID to FRIEND_SEX; CREATED_AT and UPDATED_AT (11 and
            // 12) are not read. TIMESTAMP is passed both raw and as an "HH:mm" string in the
            // device's default time zone.
            arrayList.add(new ChatListItem(rawQuery.getString(0), rawQuery.getString(1), rawQuery.getString(2), rawQuery.getString(3), rawQuery.getString(4), rawQuery.getString(5), rawQuery.getString(6), rawQuery.getString(7), Long.valueOf(rawQuery.getLong(8)), new SimpleDateFormat("HH:mm").format(new Date(rawQuery.getLong(8))), rawQuery.getString(9), rawQuery.getInt(10)));
        }
        rawQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    /**
     * Returns one page of the user's chat list, with i as the page size and i2 as the row offset.
     * For example, i = 20 and i2 = 40 return rows 41 to 60 in the sort order.
     */
    public final ArrayList getChatListPage(Context context, int i, int i2) {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // Sorting by DATETIME(UPDATED_AT) descending puts the chat touched most recently by
        // updateChatListItem first; the limit and offset are ints, so they are written straight
        // into the SQL.
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM CHATLIST_TABLE WHERE MYID=? ORDER BY DATETIME(UPDATED_AT) DESC LIMIT " + i + " OFFSET " + i2, new String[]{String.valueOf(PreferenceStore.getString(context, "userId"))});
        if (rawQuery.moveToFirst()) {
            do {
                arrayList.add(new ChatListItem(rawQuery.getString(0), rawQuery.getString(1), rawQuery.getString(2), rawQuery.getString(3), rawQuery.getString(4), rawQuery.getString(5), rawQuery.getString(6), rawQuery.getString(7), Long.valueOf(rawQuery.getLong(8)), new SimpleDateFormat("HH:mm").format(new Date(rawQuery.getLong(8))), rawQuery.getString(9), rawQuery.getInt(10)));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    /**
     * True when at least one favorite row has this GIFID, in any pack.
     */
    public final boolean isGifFavorite(String str) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM FAVORITEGIF_TABLE WHERE GIFID=?", new String[]{String.valueOf(str)});
        boolean moveToFirst = rawQuery.moveToFirst();
        rawQuery.close();
        readableDatabase.close();
        return moveToFirst;
    }

    /**
     * GIFITEM_TABLE is unique only on (GIFID, GIFPACKID), so a gif stored in several packs has
     * several rows; this returns the first one the cursor yields, or null when none match.
     */
    public final Gif getGif(String str) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Gif gif = null;
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM GIFITEM_TABLE WHERE GIFID=?", new String[]{String.valueOf(str)});
        if (rawQuery.moveToFirst()) {
            gif = new Gif(rawQuery.getString(0), rawQuery.getInt(1), rawQuery.getString(2), rawQuery.getString(3), rawQuery.getString(4), rawQuery.getInt(5), rawQuery.getInt(6), rawQuery.getInt(7), rawQuery.getString(8), rawQuery.getInt(9), rawQuery.getLong(10));
        }
        rawQuery.close();
        readableDatabase.close();
        return gif;
    }

    public final String getStartedChatFriendId(Context context, String str) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM STARTEDCHATLIST_TABLE WHERE MYID=? AND FRIENDID=?", new String[]{String.valueOf(PreferenceStore.getString(context, "userId")), String.valueOf(str)});
        // Column 0 of STARTEDCHATLIST_TABLE is FRIENDID, so a hit returns the same id that was
        // passed in and a miss returns null; callers can treat the result as an existence check.
        String string = rawQuery.moveToFirst() ? rawQuery.getString(0) : null;
        rawQuery.close();
        readableDatabase.close();
        return string;
    }

    /**
     * Loads one page of the conversation with friend str, oldest message first, with day headers
     * (type 5) and an unread divider (type 6) mixed in. i is the page size, i2 the offset from the
     * newest message, and str2 the unread count as text. str2 must parse as an int, or parseInt
     * throws NumberFormatException. An empty cursor returns an empty list with no headers.
     */
    public final ArrayList getMessages(Context context, String str, int i, int i2, String str2) {
        ArrayList arrayList = new ArrayList();
        String value = PreferenceStore.getString(context, "userId");
        // When more messages are unread than fit in a page, the page grows to the unread count
        // plus 50, so every unread message and some context above it load together. For example, i
        // = 30 and str2 = "45" make i = 95.
        if (Integer.parseInt(str2) > i) {
            i = Integer.parseInt(str2) + 50;
        }
        // One row more than the page size is fetched as a probe: if it arrives there is older
        // history, and it is removed after the loop; if it does not, the page reaches the first
        // message and gets a leading day header.
        String query = "SELECT * FROM MESSAGES_TABLE WHERE FRIENDID=? AND MYID=? ORDER BY TIMESTAMP DESC LIMIT " + (i + 1) + " OFFSET " + i2;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery(query, new String[]{String.valueOf(str), String.valueOf(value)});
        // i5 counts the day headers inserted so far, so size minus i5 is the number of real
        // messages in the list.
        int i5 = 0;
        if (rawQuery.moveToFirst()) {
            int i6 = 0;
            do {
                int i7 = rawQuery.getInt(0);
                String string = rawQuery.getString(1);
                String string2 = rawQuery.getString(2);
                String string3 = rawQuery.getString(3);
                String string4 = rawQuery.getString(4);
                String string5 = rawQuery.getString(5);
                String string6 = rawQuery.getString(6);
                String string7 = rawQuery.getString(7);
                String string8 = rawQuery.getString(8);
                // Column 17 is MESSAGETYPE; it decides below whether the stored text is translated
                // and is also passed to PrivateMessage.
                int i8 = rawQuery.getInt(17);
                String string9 = rawQuery.getString(9);
                // Rows whose MESSAGETYPE is 1 keep their stored text as is. Any other type has its
                // text compared with a fixed set of system phrases and replaced by the matching
                // string resource. A null MESSAGE on such a row would throw in the string switch.
                if (i8 != 1) {
                    // With the app language set to "fa", the first switch maps the English phrases
                    // to resources. Otherwise the second switch maps a different set of stored
                    // phrases to the same resources, so system lines display in the current
                    // language whichever one they were saved in.
                    if (App.language.equals("fa")) {
                        switch (string9) {
                            case "The friend request has been accepted by you":
                                string9 = context.getString(R.string.friend_request_accepted_by_you);
                                break;
                            case "This user has removed you from their friends list":
                                string9 = context.getString(R.string.removed_from_friends_list);
                                break;
                            case "Friendship with this user has been removed by you":
                                string9 = context.getString(R.string.you_removed_friendship);
                                break;
                            case "Your friend request has been accepted":
                                string9 = context.getString(R.string.friend_request_accepted);
                                break;
                            case "The friend request has been declined by you":
                                string9 = context.getString(R.string.friend_request_declined_by_you);
                                break;
                            case "Chat ended by you":
                                string9 = context.getString(R.string.ended_chat_by_you);
                                break;
                            case "GIF":
                                string9 = context.getString(R.string.gif);
                                break;
                            case "Image":
                                string9 = context.getString(R.string.private_chat_media_dialog_photo_option);
                                break;
                            case "Voice":
                                string9 = context.getString(R.string.private_chat_voice_item);
                                break;
                            case "Your friend request has been declined":
                                string9 = context.getString(R.string.friend_request_declined);
                                break;
                            case "The conversation ended by the user":
                                string9 = context.getString(R.string.ended_chat_by_user);
                                break;
                            default:
                                // Coin-gift lines carry a number, so they are matched by a pattern
                                // rather than by a case label. The first run of digits is then
                                // passed as the format argument; a line containing 25 produces the
                                // resource formatted with "25".
                                if (string9.matches("\ud83c\udf81 The user has gifted you \\d+ coins")) {
                                    Matcher matcher = Pattern.compile("\\d+").matcher(string9);
                                    string9 = context.getString(R.string.gifted_by_user_chat_list_coins, matcher.find() ? matcher.group() : "");
                                    break;
                                } else if (string9.matches("\ud83c\udf81 You have gifted \\d+ coins to the user")) {
                                    Matcher matcher = Pattern.compile("\\d+").matcher(string9);
                                    string9 = context.getString(R.string.gifted_coins_user, matcher.find() ? matcher.group() : "");
                                    break;
                                }
                                // Text matching no case and no pattern keeps its stored value.
                                break;
                        }
                    } else {
                        switch (string9) {
                            case "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062f\u0648\u0633\u062a\u06cc \u0634\u0645\u0627 \u062a\u0648\u0633\u0637 \u0645\u062e\u0627\u0637\u0628 \u062a\u0627\u06cc\u06cc\u062f \u0634\u062f":
                                string9 = context.getString(R.string.friend_request_accepted);
                                break;
                            case "\u06af\u0641\u062a\u06af\u0648 \u062a\u0648\u0633\u0637 \u0645\u062e\u0627\u0637\u0628 \u0634\u0645\u0627 \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f":
                                string9 = context.getString(R.string.ended_chat_by_user);
                                break;
                            case "\u0635\u062f\u0627":
                                string9 = context.getString(R.string.private_chat_voice_item);
                                break;
                            case "\u06af\u06cc\u0641":
                                string9 = context.getString(R.string.gif);
                                break;
                            case "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062f\u0648\u0633\u062a\u06cc \u062a\u0648\u0633\u0637 \u0634\u0645\u0627 \u062a\u0627\u06cc\u06cc\u062f \u0634\u062f":
                                string9 = context.getString(R.string.friend_request_accepted_by_you);
                                break;
                            case "\u0627\u06cc\u0646 \u0645\u062e\u0627\u0637\u0628 \u0634\u0645\u0627 \u0631\u0627 \u0627\u0632 \u0644\u06cc\u0633\u062a \u062f\u0648\u0633\u062a\u0627\u0646 \u062e\u0648\u062f \u062d\u0630\u0641 \u06a9\u0631\u062f":
                                string9 = context.getString(R.string.removed_from_friends_list);
                                break;
                            case "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062f\u0648\u0633\u062a\u06cc \u062a\u0648\u0633\u0637 \u0634\u0645\u0627 \u0631\u062f \u0634\u062f":
                                string9 = context.getString(R.string.friend_request_declined_by_you);
                                break;
                            case "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062f\u0648\u0633\u062a\u06cc \u0634\u0645\u0627 \u062a\u0648\u0633\u0637 \u0645\u062e\u0627\u0637\u0628 \u0631\u062f \u0634\u062f":
                                string9 = context.getString(R.string.friend_request_declined);
                                break;
                            case "\u062f\u0648\u0633\u062a\u06cc \u0628\u0627 \u0627\u06cc\u0646 \u06a9\u0627\u0631\u0628\u0631 \u062a\u0648\u0633\u0637 \u0634\u0645\u0627 \u062d\u0630\u0641 \u0634\u062f":
                                string9 = context.getString(R.string.you_removed_friendship);
                                break;
                            case "\u062a\u0635\u0648\u06cc\u0631":
                                string9 = context.getString(R.string.private_chat_media_dialog_photo_option);
                                break;
                            case "\u06af\u0641\u062a\u06af\u0648 \u062a\u0648\u0633\u0637 \u0634\u0645\u0627 \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f":
                                string9 = context.getString(R.string.ended_chat_by_you);
                                break;
                            default:
                                // Same digit extraction as in the English branch, for the other
                                // language's two gift patterns.
                                if (string9.matches("\ud83c\udf81 \u0645\u062e\u0627\u0637\u0628 \\d+ \u0633\u06a9\u0647 \u0628\u0647 \u0634\u0645\u0627 \u0647\u062f\u06cc\u0647 \u062f\u0627\u062f")) {
                                    Matcher matcher = Pattern.compile("\\d+").matcher(string9);
                                    string9 = context.getString(R.string.gifted_by_user_chat_list_coins, matcher.find() ? matcher.group() : "");
                                    break;
                                } else if (string9.matches("\ud83c\udf81 \u0634\u0645\u0627 \\d+ \u0633\u06a9\u0647 \u0628\u0647 \u0645\u062e\u0627\u0637\u0628 \u0647\u062f\u06cc\u0647 \u062f\u0627\u062f\u06cc\u062f")) {
                                    Matcher matcher = Pattern.compile("\\d+").matcher(string9);
                                    string9 = context.getString(R.string.gifted_coins_user, matcher.find() ? matcher.group() : "");
                                    break;
                                }
                                break;
                        }
                    }
                }
                // Rows come newest first and each is inserted at index 0, so the finished list
                // runs oldest to newest. Column 10 is TIMESTAMP, kept raw and also formatted as
                // "HH:mm".
                arrayList.add(0, new PrivateMessage(i7, string, string2, string3, string4, string5, string6, string7, string8, string9, Long.valueOf(rawQuery.getLong(10)), new SimpleDateFormat("HH:mm").format(new Date(rawQuery.getLong(10))), rawQuery.getString(11), rawQuery.getString(12), rawQuery.getString(13), rawQuery.getString(14), rawQuery.getString(15), rawQuery.getInt(16), i8, rawQuery.getInt(18), rawQuery.getInt(19), rawQuery.getString(20), rawQuery.getString(21), rawQuery.getString(22), rawQuery.getString(23), 0));
                // After the insert, index 0 holds the message just read, which is older, and index
                // 1 the next newer message. Index 1 is always a real message because headers are
                // put at index 1 and then pushed down by the next insert.
                if (arrayList.size() > 1) {
                    // Both timestamps are turned into MessageDate values, and their date fields
                    // are compared as the day key.
                    MessageDate messageDate = new MessageDate(Long.valueOf(rawQuery.getLong(10)));
                    messageDate.calculate();
                    MessageDate nextDate = new MessageDate(((PrivateMessage) arrayList.get(1)).getTimestamp());
                    nextDate.calculate();
                    // a new day begins between the two messages, so a date header goes in between
                    if (!messageDate.date.equals(nextDate.date)) {
                        // i6 counts day headers that sit above one of the newest str2 messages.
                        // The unread divider is moved back by that many so it stays above them.
                        if (arrayList.size() - 1 - i5 <= Integer.parseInt(str2)) {
                            // Example with unread "3" and rows m1 (today), m2 (today), m3
                            // (yesterday): when m3 is added, size is 3 and i5 is 0, so 3 - 1 - 0 =
                            // 2 ≤ 3 and i6 becomes 1.
                            i6++;
                        }
                        // The header copies the newer message's timestamp, so it labels the day
                        // that starts with the message just below it.
                        arrayList.add(1, new PrivateMessage("", ((PrivateMessage) arrayList.get(1)).getTimestamp(), 5));
                        i5++;
                    }
                }
            } while (rawQuery.moveToNext());
            // More real messages than the page size means the probe row arrived, so the oldest
            // entry is removed. A header just after it then leads the list and still labels the
            // message under it. For example, i = 20 with 21 rows gives 21 - 20 > 0.
            if (arrayList.size() - i5 - i > 0) {
                arrayList.remove(0);
            } else {
                // The first message of the conversation is loaded, so a day header for it goes on
                // top. If every loaded message is unread, that header also sits above the unread
                // block and is counted in i6.
                if (arrayList.size() - i5 == Integer.parseInt(str2)) {
                    i6++;
                }
                arrayList.add(0, new PrivateMessage("", ((PrivateMessage) arrayList.get(0)).getTimestamp(), 5));
            }
            // An unread value of "0" or "+9" adds no divider.
            if (!str2.equals("0") && !str2.equals("+9")) {
                // The divider goes before the last str2 messages and the i6 headers among them,
                // and it takes the timestamp of the entry it displaces. Example: m3 (yesterday)
                // and m2, m1 (today) with unread "2" build [H, m3, H, m2, m1] with i6 = 1, so the
                // index is 5 - 2 - 1 = 2 and the result is [H, m3, divider, H, m2, m1].
                arrayList.add(arrayList.size() - Integer.parseInt(str2) - i6, new PrivateMessage(str2 + " " + context.getString(R.string.private_chat_new_message), ((PrivateMessage) arrayList.get(arrayList.size() - Integer.parseInt(str2) - i6)).getTimestamp(), 6));
            }
        }
        rawQuery.close();
        readableDatabase.close();
        return arrayList;
    }

    /**
     * Counts chats, not messages: one per chat-list row of the user whose NEWMESSAGECOUNT text is
     * not '0'. The column is VARCHAR, so the comparison is textual, and a NULL count is not
     * counted because NULL != '0' is not true.
     */
    public final int getUnreadChatCount(Context context) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM CHATLIST_TABLE WHERE MYID=? AND NEWMESSAGECOUNT" + "!= '0'", new String[]{String.valueOf(PreferenceStore.getString(context, "userId"))});
        int count = rawQuery.getCount();
        rawQuery.close();
        readableDatabase.close();
        return count;
    }

    /**
     * Sets the ownership status on every ALLGIF_TABLE row with this GIFID; writing GIFID to its
     * own value changes nothing else. If no row matches, nothing is inserted.
     */
    public final void updateAllGifOwnership(Gif gif) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("GIFID", gif.getId());
        contentValues.put("OWNERSHIPSTATUS", Integer.valueOf(gif.getOwnershipStatus()));
        writableDatabase.update("ALLGIF_TABLE", contentValues, "GIFID=?", new String[]{String.valueOf(gif.getId())});
    }

    /**
     * Updates every GIFITEM_TABLE row with this GIFID, so the gif's status changes in each pack
     * that holds it.
     */
    public final void updateGifItemOwnership(Gif gif) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("GIFID", gif.getId());
        contentValues.put("OWNERSHIPSTATUS", Integer.valueOf(gif.getOwnershipStatus()));
        writableDatabase.update("GIFITEM_TABLE", contentValues, "GIFID=?", new String[]{String.valueOf(gif.getId())});
    }

    /**
     * Changes only the name and images of the (FRIENDID, MYID) row. UPDATED_AT is left alone, so
     * the chat keeps its place in getChatListPage's order.
     */
    public final void updateChatListInfo(ChatListItem chatListItem) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("FRIENDNAME", chatListItem.getName());
        contentValues.put("IMAGE", chatListItem.getImageUrl());
        contentValues.put("THUMBIMAGE", chatListItem.getThumbImageUrl());
        writableDatabase.update("CHATLIST_TABLE", contentValues, "FRIENDID=? AND MYID=?", new String[]{String.valueOf(chatListItem.getFriendId()), String.valueOf(chatListItem.getMyId())});
    }

    /**
     * Moves MESSAGESTATUS from 1 to 2 on rows sent by App.userId to receiver str; rows with any
     * other status are left unchanged.
     */
    public final void markMessagesRead(String str) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("MESSAGESTATUS", Integer.valueOf(2));
        writableDatabase.update("MESSAGES_TABLE", contentValues, "RECEIVERID=? AND SENDERID=? AND MESSAGESTATUS=" + 1, new String[]{String.valueOf(str), String.valueOf(App.userId)});
    }

    /**
     * Same status change as markMessagesRead, for several receiver ids at once. One placeholder is
     * built per id, and the user id is appended last to match the order of the ? marks in the
     * WHERE clause. For example, ["a", "b"] gives "(?,?)" with arguments ["a", "b", userId]. An
     * empty array gives "IN ()", which SQLite accepts and which matches no row.
     */
    public final void markMessagesReadForSenders(String[] strArr) {
        int length = strArr.length;
        String str = "(";
        String[] whereArgs = new String[length + 1];
        int i = 0;
        for (String str2 : strArr) {
            whereArgs[i] = String.valueOf(str2);
            int i2 = i + 1;
            str = str + "?";
            if (i2 != length) {
                str = str + ",";
            }
            i = i2;
        }
        whereArgs[length] = String.valueOf(App.userId);
        String inClause = str + ")";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("MESSAGESTATUS", Integer.valueOf(2));
        writableDatabase.update("MESSAGES_TABLE", contentValues, "RECEIVERID IN " + inClause + " AND SENDERID=? AND MESSAGESTATUS=" + 1, whereArgs);
    }

    /**
     * Overwrites every chat-list field of the (FRIENDID, MYID) row and stamps UPDATED_AT with the
     * current time, which moves the chat to the top of getChatListPage. update() never inserts, so
     * the row must already exist through insertChatListItem.
     */
    public final void updateChatListItem(ChatListItem chatListItem) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("SENDERID", chatListItem.getSenderId());
        contentValues.put("RECEIVERID", chatListItem.getReceiverId());
        contentValues.put("FRIENDID", chatListItem.getFriendId());
        contentValues.put("MYID", chatListItem.getMyId());
        contentValues.put("FRIENDNAME", chatListItem.getName());
        contentValues.put("IMAGE", chatListItem.getImageUrl());
        contentValues.put("THUMBIMAGE", chatListItem.getThumbImageUrl());
        contentValues.put("LASTMESSAGE", chatListItem.getLastMessage());
        contentValues.put("TIMESTAMP", chatListItem.getTimestamp());
        contentValues.put("NEWMESSAGECOUNT", chatListItem.getNewMessageCount());
        // The "yyyy-MM-dd HH:mm:ss" pattern in local time is the same form as the column's
        // datetime('now','localtime') default and what DATETIME() parses. The fixed locale keeps
        // the digits ASCII whatever the device's language.
        contentValues.put("UPDATED_AT", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY).format(new Timestamp(System.currentTimeMillis())));
        contentValues.put("FRIEND_SEX", Integer.valueOf(chatListItem.getFriendSex()));
        writableDatabase.update("CHATLIST_TABLE", contentValues, "FRIENDID=? AND MYID=?", new String[]{String.valueOf(chatListItem.getFriendId()), String.valueOf(chatListItem.getMyId())});
    }

    /**
     * Fills ALLGIF_TABLE, which has a NOT NULL COLUMN_RELATEDEMOJI and no update-time or pack
     * column; SQLiteDatabase.insert returns -1 instead of throwing when a constraint rejects the
     * row.
     */
    public final void insertAllGif(Gif gif) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("GIFID", gif.getId());
        contentValues.put("GIFTYPE", Integer.valueOf(gif.getType()));
        contentValues.put("GIFNAME", gif.getName());
        contentValues.put("GIFURL", gif.getFileUrl());
        contentValues.put("GIFTHUMBURL", gif.getThumbImageUrl());
        contentValues.put("COLUMN_RELATEDEMOJI", gif.getEmojis());
        contentValues.put("GIFMAINPRICE", Integer.valueOf(gif.getMainPrice()));
        contentValues.put("GIFCURRENTPRICE", Integer.valueOf(gif.getCurrentPrice()));
        contentValues.put("GIFPAYMENTTYPE", Integer.valueOf(gif.getPaymentType()));
        contentValues.put("OWNERSHIPSTATUS", Integer.valueOf(gif.getOwnershipStatus()));
        writableDatabase.insert("ALLGIF_TABLE", null, contentValues);
    }

    /**
     * The row is keyed by the gif's default pack id. A second insert of the same (GIFID,
     * GIFPACKID) pair is rejected by the UNIQUE constraint, and the stored row is kept.
     */
    public final void insertGifItem(Gif gif) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("GIFID", gif.getId());
        contentValues.put("GIFTYPE", Integer.valueOf(gif.getType()));
        contentValues.put("GIFNAME", gif.getName());
        contentValues.put("GIFURL", gif.getFileUrl());
        contentValues.put("GIFTHUMBURL", gif.getThumbImageUrl());
        contentValues.put("GIFMAINPRICE", Integer.valueOf(gif.getMainPrice()));
        contentValues.put("GIFCURRENTPRICE", Integer.valueOf(gif.getCurrentPrice()));
        contentValues.put("GIFPAYMENTTYPE", Integer.valueOf(gif.getPaymentType()));
        contentValues.put("GIFPACKID", gif.getDefaultFilePackId());
        contentValues.put("OWNERSHIPSTATUS", Integer.valueOf(gif.getOwnershipStatus()));
        contentValues.put("UPDATETime", Long.valueOf(gif.getUpdateTime()));
        writableDatabase.insert("GIFITEM_TABLE", null, contentValues);
    }

    /**
     * PACKID is UNIQUE, so inserting a pack that is already stored leaves the existing row and
     * adds nothing.
     */
    public final void insertGifPack(GifPack gifPack) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("PACKID", gifPack.getId());
        contentValues.put("PACKTYPE", Integer.valueOf(gifPack.getType()));
        contentValues.put("PACKNAME", gifPack.getName());
        contentValues.put("PACKTHUMB", gifPack.getThumbUrl());
        writableDatabase.insert("GIFPACK_TABLE", null, contentValues);
    }

    /**
     * Creates the chat row. CREATED_AT and UPDATED_AT take the table's default of the local
     * insertion time, and a second row for the same (MYID, FRIENDID) is rejected by the UNIQUE
     * constraint.
     */
    public final void insertChatListItem(ChatListItem chatListItem) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("SENDERID", chatListItem.getSenderId());
        contentValues.put("RECEIVERID", chatListItem.getReceiverId());
        contentValues.put("FRIENDID", chatListItem.getFriendId());
        contentValues.put("MYID", chatListItem.getMyId());
        contentValues.put("FRIENDNAME", chatListItem.getName());
        contentValues.put("IMAGE", chatListItem.getImageUrl());
        contentValues.put("THUMBIMAGE", chatListItem.getThumbImageUrl());
        contentValues.put("LASTMESSAGE", chatListItem.getLastMessage());
        contentValues.put("TIMESTAMP", chatListItem.getTimestamp());
        contentValues.put("NEWMESSAGECOUNT", chatListItem.getNewMessageCount());
        contentValues.put("FRIEND_SEX", Integer.valueOf(chatListItem.getFriendSex()));
        writableDatabase.insert("CHATLIST_TABLE", null, contentValues);
    }

    /**
     * Creates all eight tables with IF NOT EXISTS, so onUpgrade can call it at the end to add only
     * the tables that are missing. The column order written here fixes the cursor indices used by
     * every getter and by the SELECT * copy in migrateTable.
     */
    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MESSAGES_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, OBJECTID VARCHAR NOT NULL UNIQUE, SENDERID VARCHAR, RECEIVERID VARCHAR, FRIENDID VARCHAR, MYID VARCHAR, SENDERNAME VARCHAR, RECEIVERNAME VARCHAR, FRIENDNAME VARCHAR, MESSAGE VARCHAR, TIMESTAMP LONG, IMAGE VARCHAR, THUMBIMAGE VARCHAR, PRIVATEIMAGENAME VARCHAR, PRIVATETHUMBIMAGURL VARCHAR, PRIVATEIMAGEURL VARCHAR, PRIVATEVOICEDURATION INTEGER, MESSAGETYPE INTEGER, MESSAGESTATUS INTEGER, MESSAGEREPLYSTATUS INTEGER, REPLIEDOBJECTID VARCHAR, REPLYNAME VARCHAR, REPLYMESSAGE VARCHAR, REPLIEDUSERID VARCHAR)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CHATLIST_TABLE (SENDERID VARCHAR, RECEIVERID VARCHAR, FRIENDID VARCHAR, MYID VARCHAR, FRIENDNAME VARCHAR, IMAGE VARCHAR, THUMBIMAGE VARCHAR, LASTMESSAGE VARCHAR, TIMESTAMP LONG, NEWMESSAGECOUNT VARCHAR, FRIEND_SEX INTEGER, CREATED_AT DATETIME DEFAULT (datetime('now','localtime')), UPDATED_AT DATETIME DEFAULT (datetime('now','localtime')), UNIQUE(MYID,FRIENDID))");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS STARTEDCHATLIST_TABLE (FRIENDID VARCHAR NOT NULL, MYID VARCHAR NOT NULL, UNIQUE(MYID,FRIENDID))");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS USERSUNIQUEID_TABLE (FRIENDID VARCHAR NOT NULL UNIQUE, UNIQUEID LONG NOT NULL)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS GIFPACK_TABLE (PACKID VARCHAR NOT NULL UNIQUE, PACKTYPE INTEGER NOT NULL, PACKNAME VARCHAR, PACKTHUMB VARCHAR)");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS GIFITEM_TABLE (GIFID VARCHAR NOT NULL, GIFTYPE INTEGER, GIFNAME VARCHAR NOT NULL, GIFURL VARCHAR NOT NULL, GIFTHUMBURL VARCHAR NOT NULL, GIFMAINPRICE INTEGER, GIFCURRENTPRICE INTEGER, GIFPAYMENTTYPE INTEGER, GIFPACKID VARCHAR NOT NULL, OWNERSHIPSTATUS INTEGER, UPDATETime Long NOT NULL, UNIQUE(GIFID,GIFPACKID))");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS FAVORITEGIF_TABLE (GIFID VARCHAR NOT NULL, GIFTYPE INTEGER, GIFNAME VARCHAR NOT NULL, GIFURL VARCHAR NOT NULL, GIFTHUMBURL VARCHAR NOT NULL, GIFMAINPRICE INTEGER, GIFCURRENTPRICE INTEGER, GIFPAYMENTTYPE INTEGER, GIFPACKID VARCHAR NOT NULL, OWNERSHIPSTATUS INTEGER, UPDATETime Long NOT NULL, UNIQUE(GIFID,GIFPACKID))");
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ALLGIF_TABLE (GIFID VARCHAR NOT NULL, GIFTYPE INTEGER, GIFNAME VARCHAR NOT NULL, GIFURL VARCHAR NOT NULL, GIFTHUMBURL VARCHAR NOT NULL, COLUMN_RELATEDEMOJI VARCHAR NOT NULL, GIFMAINPRICE INTEGER, GIFCURRENTPRICE INTEGER, GIFPAYMENTTYPE INTEGER, OWNERSHIPSTATUS INTEGER)");
    }

    /**
     * Runs only when the stored schema is older than 16. MESSAGES_TABLE, CHATLIST_TABLE,
     * STARTEDCHATLIST_TABLE and USERSUNIQUEID_TABLE are always rebuilt; the gif pack and item
     * tables only from 14 up and the favorites only from 15 up. ALLGIF_TABLE is never rebuilt
     * here. Example: upgrading from 13 rebuilds the first four tables, skips the gif ones, and
     * leaves onCreate to create whatever is missing.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        if (i2 != i && i < 16) {
            if (i >= 12) {
                // From 12 up, MESSAGES_TABLE already has the current column layout, so the plain
                // SELECT * copy applies.
                migrateTable(sQLiteDatabase, "MESSAGES_TABLE", "CREATE TABLE IF NOT EXISTS MESSAGES_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, OBJECTID VARCHAR NOT NULL UNIQUE, SENDERID VARCHAR, RECEIVERID VARCHAR, FRIENDID VARCHAR, MYID VARCHAR, SENDERNAME VARCHAR, RECEIVERNAME VARCHAR, FRIENDNAME VARCHAR, MESSAGE VARCHAR, TIMESTAMP LONG, IMAGE VARCHAR, THUMBIMAGE VARCHAR, PRIVATEIMAGENAME VARCHAR, PRIVATETHUMBIMAGURL VARCHAR, PRIVATEIMAGEURL VARCHAR, PRIVATEVOICEDURATION INTEGER, MESSAGETYPE INTEGER, MESSAGESTATUS INTEGER, MESSAGEREPLYSTATUS INTEGER, REPLIEDOBJECTID VARCHAR, REPLYNAME VARCHAR, REPLYMESSAGE VARCHAR, REPLIEDUSERID VARCHAR)");
            } else {
                // older schemas lack some columns, so only the existing ones are copied over
                ArrayList arrayList = new ArrayList();
                Cursor rawQuery = sQLiteDatabase.rawQuery("pragma table_info(MESSAGES_TABLE);", null);
                while (rawQuery.moveToNext()) {
                    arrayList.add(rawQuery.getString(rawQuery.getColumnIndexOrThrow("name")));
                }
                rawQuery.close();
                String join = TextUtils.join(", ", arrayList);
                sQLiteDatabase.execSQL("ALTER TABLE MESSAGES_TABLE RENAME TO MESSAGES_TABLE_old;");
                sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS MESSAGES_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, OBJECTID VARCHAR NOT NULL UNIQUE, SENDERID VARCHAR, RECEIVERID VARCHAR, FRIENDID VARCHAR, MYID VARCHAR, SENDERNAME VARCHAR, RECEIVERNAME VARCHAR, FRIENDNAME VARCHAR, MESSAGE VARCHAR, TIMESTAMP LONG, IMAGE VARCHAR, THUMBIMAGE VARCHAR, PRIVATEIMAGENAME VARCHAR, PRIVATETHUMBIMAGURL VARCHAR, PRIVATEIMAGEURL VARCHAR, PRIVATEVOICEDURATION INTEGER, MESSAGETYPE INTEGER, MESSAGESTATUS INTEGER, MESSAGEREPLYSTATUS INTEGER, REPLIEDOBJECTID VARCHAR, REPLYNAME VARCHAR, REPLYMESSAGE VARCHAR, REPLIEDUSERID VARCHAR)");
                // The same name list is used on both sides of the INSERT, so values move by column
                // name; new columns absent from the old table get NULL or their default.
                sQLiteDatabase.execSQL("INSERT INTO " + "MESSAGES_TABLE" + "(" + join + ") SELECT " + join + " FROM " + "MESSAGES_TABLE" + "_old;");
                sQLiteDatabase.execSQL("DROP TABLE MESSAGES_TABLE_old;");
            }
            migrateTable(sQLiteDatabase, "CHATLIST_TABLE", "CREATE TABLE IF NOT EXISTS CHATLIST_TABLE (SENDERID VARCHAR, RECEIVERID VARCHAR, FRIENDID VARCHAR, MYID VARCHAR, FRIENDNAME VARCHAR, IMAGE VARCHAR, THUMBIMAGE VARCHAR, LASTMESSAGE VARCHAR, TIMESTAMP LONG, NEWMESSAGECOUNT VARCHAR, FRIEND_SEX INTEGER, CREATED_AT DATETIME DEFAULT (datetime('now','localtime')), UPDATED_AT DATETIME DEFAULT (datetime('now','localtime')), UNIQUE(MYID,FRIENDID))");
            migrateTable(sQLiteDatabase, "STARTEDCHATLIST_TABLE", "CREATE TABLE IF NOT EXISTS STARTEDCHATLIST_TABLE (FRIENDID VARCHAR NOT NULL, MYID VARCHAR NOT NULL, UNIQUE(MYID,FRIENDID))");
            migrateTable(sQLiteDatabase, "USERSUNIQUEID_TABLE", "CREATE TABLE IF NOT EXISTS USERSUNIQUEID_TABLE (FRIENDID VARCHAR NOT NULL UNIQUE, UNIQUEID LONG NOT NULL)");
            if (i >= 14) {
                migrateTable(sQLiteDatabase, "GIFPACK_TABLE", "CREATE TABLE IF NOT EXISTS GIFPACK_TABLE (PACKID VARCHAR NOT NULL UNIQUE, PACKTYPE INTEGER NOT NULL, PACKNAME VARCHAR, PACKTHUMB VARCHAR)");
                migrateTable(sQLiteDatabase, "GIFITEM_TABLE", "CREATE TABLE IF NOT EXISTS GIFITEM_TABLE (GIFID VARCHAR NOT NULL, GIFTYPE INTEGER, GIFNAME VARCHAR NOT NULL, GIFURL VARCHAR NOT NULL, GIFTHUMBURL VARCHAR NOT NULL, GIFMAINPRICE INTEGER, GIFCURRENTPRICE INTEGER, GIFPAYMENTTYPE INTEGER, GIFPACKID VARCHAR NOT NULL, OWNERSHIPSTATUS INTEGER, UPDATETime Long NOT NULL, UNIQUE(GIFID,GIFPACKID))");
            }
            if (i >= 15) {
                migrateTable(sQLiteDatabase, "FAVORITEGIF_TABLE", "CREATE TABLE IF NOT EXISTS FAVORITEGIF_TABLE (GIFID VARCHAR NOT NULL, GIFTYPE INTEGER, GIFNAME VARCHAR NOT NULL, GIFURL VARCHAR NOT NULL, GIFTHUMBURL VARCHAR NOT NULL, GIFMAINPRICE INTEGER, GIFCURRENTPRICE INTEGER, GIFPAYMENTTYPE INTEGER, GIFPACKID VARCHAR NOT NULL, OWNERSHIPSTATUS INTEGER, UPDATETime Long NOT NULL, UNIQUE(GIFID,GIFPACKID))");
            }
            // Adds any table the branches above did not rebuild, with the current layout.
            onCreate(sQLiteDatabase);
        }
    }

    /**
     * Returns true only when a row was written; SQLite assigns ID. Because OBJECTID is UNIQUE, a
     * message whose object id is already stored returns false and the stored copy is left
     * unchanged.
     */
    public final boolean insertMessage(PrivateMessage privateMessage) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("OBJECTID", privateMessage.getObjectId());
        contentValues.put("SENDERID", privateMessage.getSenderId());
        contentValues.put("RECEIVERID", privateMessage.getReceiverId());
        contentValues.put("FRIENDID", privateMessage.getFriendId());
        contentValues.put("MYID", privateMessage.getMyId());
        contentValues.put("SENDERNAME", privateMessage.getSenderName());
        contentValues.put("RECEIVERNAME", privateMessage.getReceiverName());
        contentValues.put("FRIENDNAME", privateMessage.getFriendName());
        contentValues.put("MESSAGE", privateMessage.getMessage());
        contentValues.put("TIMESTAMP", privateMessage.getTimestamp());
        contentValues.put("IMAGE", privateMessage.getImageUrl());
        contentValues.put("THUMBIMAGE", privateMessage.getThumbImageUrl());
        contentValues.put("PRIVATEIMAGENAME", privateMessage.getPrivateMediaName());
        contentValues.put("PRIVATETHUMBIMAGURL", privateMessage.getPrivateThumbImageUrl());
        contentValues.put("PRIVATEIMAGEURL", privateMessage.getPrivateMediaUrl());
        contentValues.put("PRIVATEVOICEDURATION", Integer.valueOf(privateMessage.getPrivateVoiceDuration()));
        contentValues.put("MESSAGETYPE", Integer.valueOf(privateMessage.getMessageType()));
        contentValues.put("MESSAGESTATUS", Integer.valueOf(privateMessage.getMessageStatus()));
        contentValues.put("MESSAGEREPLYSTATUS", Integer.valueOf(privateMessage.getMessageReplyStatus()));
        contentValues.put("REPLIEDOBJECTID", privateMessage.getRepliedMessageId());
        contentValues.put("REPLYNAME", privateMessage.getReplyName());
        contentValues.put("REPLYMESSAGE", privateMessage.getReplyMessage());
        contentValues.put("REPLIEDUSERID", privateMessage.getRepliedUserId());
        return writableDatabase.insert("MESSAGES_TABLE", null, contentValues) != -1;
    }

    /**
     * The activity is used only as the Context for reading the user id. A repeat of the same
     * (MYID, FRIENDID) pair is rejected by the UNIQUE constraint.
     */
    public final void insertStartedChat(PrivateChatActivity privateChatActivity, String str) {
        String value = PreferenceStore.getString(privateChatActivity, "userId");
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("MYID", value);
        contentValues.put("FRIENDID", str);
        writableDatabase.insert("STARTEDCHATLIST_TABLE", null, contentValues);
    }

    /**
     * The DELETE is sent through rawQuery, whose statement runs only when the cursor is first
     * moved, so moveToFirst is what makes the delete happen. Every favorite row with this GIFID is
     * removed, across all packs.
     */
    public final void deleteFavoriteGif(String str) {
        Cursor rawQuery = getWritableDatabase().rawQuery("DELETE FROM FAVORITEGIF_TABLE WHERE GIFID=?", new String[]{String.valueOf(str)});
        rawQuery.moveToFirst();
        rawQuery.close();
    }

    /**
     * Same cursor-driven DELETE as deleteFavoriteGif, removing the user's started-chat row for
     * friend str.
     */
    public final void deleteStartedChat(Context context, String str) {
        String value = PreferenceStore.getString(context, "userId");
        Cursor rawQuery = getWritableDatabase().rawQuery("DELETE FROM STARTEDCHATLIST_TABLE WHERE MYID=? AND FRIENDID=?", new String[]{String.valueOf(value), String.valueOf(str)});
        rawQuery.moveToFirst();
        rawQuery.close();
    }

    /** Deletes every row of the chat, message, started-chat, unique-id and gif tables; true when all went. */
    public final boolean clearData(Context context) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            for (String table : new String[]{"MESSAGES_TABLE", "CHATLIST_TABLE", "STARTEDCHATLIST_TABLE", "USERSUNIQUEID_TABLE", "GIFPACK_TABLE", "GIFITEM_TABLE", "FAVORITEGIF_TABLE", "ALLGIF_TABLE"}) {
                // A null WHERE clause deletes every row but keeps the table and its schema.
                writableDatabase.delete(table, null, null);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes CHATLIST_TABLE to chatList.csv and MESSAGES_TABLE to chatMessage.csv, each as a
     * header row of column names followed by one line per row. From API 29 the folder is "Export"
     * under AppUtils.getStoragePath, and below that "Messenger Export" in the public Downloads
     * folder. createNewFile records whether any folder or file creation succeeded.
     */
    public final boolean exportToCsv(Context context) {
        boolean createNewFile;
        File file2;
        if (Build.VERSION.SDK_INT >= 29) {
            file2 = new File(AppUtils.getStoragePath(context), "Export");
        } else {
            file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Messenger Export");
        }
        if (!file2.exists()) {
            createNewFile = file2.mkdir();
        } else {
            createNewFile = false;
        }
        File file3 = new File(file2, "chatList.csv");
        File file4 = new File(file2, "chatMessage.csv");
        try {
            if (!file3.exists()) {
                createNewFile = file3.createNewFile();
            }
            if (!file4.exists()) {
                createNewFile = file4.createNewFile();
            }
            // When no creation reported success, the "Export" folder and both file names are also
            // created under AppUtils.getStoragePath.
            if (!createNewFile) {
                new File(AppUtils.getStoragePath(context), "Export").mkdirs();
                new File(new File(AppUtils.getStoragePath(context), "Export"), "chatList.csv").createNewFile();
                createNewFile = new File(new File(AppUtils.getStoragePath(context), "Export"), "chatMessage.csv").createNewFile();
            }
            if (file3.exists()) {
                // FileWriter opens without append, so each export replaces the file's earlier
                // contents.
                CSVWriter csvWriter = new CSVWriter(new java.io.FileWriter(file3));
                Cursor rawQuery = getReadableDatabase().rawQuery("SELECT * FROM CHATLIST_TABLE", null);
                String[] columnNames = rawQuery.getColumnNames();
                try {
                    csvWriter.writeNext(columnNames);
                } catch (Exception unused) {
                }
                while (rawQuery.moveToNext()) {
                    // The 13 values match CHATLIST_TABLE's 13 columns, including CREATED_AT and
                    // UPDATED_AT; getString returns numeric columns as text.
                    String[] strArr = {rawQuery.getString(0), rawQuery.getString(1), rawQuery.getString(2),
                            rawQuery.getString(3), rawQuery.getString(4), rawQuery.getString(5), rawQuery.getString(6),
                            rawQuery.getString(7), rawQuery.getString(8), rawQuery.getString(9), rawQuery.getString(10),
                            rawQuery.getString(11), rawQuery.getString(12)};
                    try {
                        csvWriter.writeNext(strArr);
                    } catch (Exception unused2) {
                    }
                }
                csvWriter.close();
                rawQuery.close();
                createNewFile = true;
            }
            if (file4.exists()) {
                CSVWriter csvWriter2 = new CSVWriter(new java.io.FileWriter(file4));
                Cursor rawQuery2 = getReadableDatabase().rawQuery("SELECT * FROM MESSAGES_TABLE", null);
                String[] columnNames2 = rawQuery2.getColumnNames();
                try {
                    csvWriter2.writeNext(columnNames2);
                } catch (Exception unused3) {
                }
                while (rawQuery2.moveToNext()) {
                    // The 24 values match MESSAGES_TABLE's 24 columns, from ID to REPLIEDUSERID.
                    String[] strArr2 = {rawQuery2.getString(0), rawQuery2.getString(1), rawQuery2.getString(2), rawQuery2.getString(3),
                            rawQuery2.getString(4), rawQuery2.getString(5), rawQuery2.getString(6), rawQuery2.getString(7),
                            rawQuery2.getString(8), rawQuery2.getString(9), rawQuery2.getString(10), rawQuery2.getString(11),
                            rawQuery2.getString(12), rawQuery2.getString(13), rawQuery2.getString(14), rawQuery2.getString(15),
                            rawQuery2.getString(16), rawQuery2.getString(17), rawQuery2.getString(18), rawQuery2.getString(19),
                            rawQuery2.getString(20), rawQuery2.getString(21), rawQuery2.getString(22), rawQuery2.getString(23)};
                    try {
                        csvWriter2.writeNext(strArr2);
                    } catch (Exception unused4) {
                    }
                }
                csvWriter2.close();
                rawQuery2.close();
                // Reaching this point means the messages file was written, so true is returned
                // without checking the chat-list write.
                return true;
            }
            // Reached only when the messages file does not exist, so the result is whatever
            // createNewFile last held.
            return createNewFile;
        } catch (Exception e) {
            // Any IO or database error in the try block is logged and reported as false.
            Log.e("TAGGGG", e.getMessage(), e);
            return false;
        }
    }
}
