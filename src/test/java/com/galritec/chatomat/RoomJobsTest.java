/*
 * Drives the app's main screen, group list and chat rooms under Robolectric against the server
 * that ServerFixture starts, while extra members act through REST calls and sockets of their own.
 * Each test signs in through TestSupport, builds MainActivity or ChatroomActivity, and polls with
 * waitFor until app state (App statics, fragment lists, message statuses) matches what the server
 * reports through call and room. freshProcess tears down the shared SocketManager and resets
 * App.socketId around every test, because those statics outlive a single test in one JVM, and
 * membersSignOff disconnects the Member sockets a test created. The middle helpers mimic user
 * gestures such as tab switches, row taps and dialog buttons, while the last ones talk to the
 * server directly.
 */
package com.galritec.chatomat;

import static com.galritec.chatomat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.activity.ChatroomActivity;
import com.galritec.chatomat.activity.ChatroomMessagePopupActivity;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.NotEnoughMaterialDialog;
import com.galritec.chatomat.dialog.ReportBottomDialog;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.SpendTokenBottomDialog;
import com.galritec.chatomat.dialog.SuspensionDialog;
import com.galritec.chatomat.dialog.TermsOfServiceDialog;
import com.galritec.chatomat.fragment.GroupListFragment;
import com.galritec.chatomat.fragment.GroupOnlineUserFragment;
import com.galritec.chatomat.model.Friend;
import com.galritec.chatomat.model.Group;
import com.galritec.chatomat.model.RoomMessage;

import app.api.SocketManager;
import app.prefs.PreferenceStore;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screen, the group list and the chat rooms, against the stand-in server; a second member is played by plain REST calls and a socket. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    /**
     * Room names exactly as the server lists them in getroomsinformation; both
     * indexOf(GroupListFragment, ...) and room match them with String.equals, so case and spaces
     * must agree.
     */
    private static final String LOBBY = "Lobby", MUSIC = "Music", GAMES = "Games", VIP = "VIP lounge";
    /**
     * One client shared by every REST helper; call closes each Response through
     * try-with-resources.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Filled by member(); JUnit 4 creates a new test instance for each test method, so this list
     * holds only the current test's members.
     */
    private final List<Member> members = new ArrayList<>();

    @Before
    @After
    public void freshProcess() throws Exception {
        ServerFixture.start();
        // A new app process: its manifest's providers created, no socket yet (App statics survive between tests in one JVM).
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // off() with no arguments drops every listener first, so handlers registered by the
        // previous test's activities cannot fire during the disconnect; nulling instance lets the
        // next MainActivity create a new manager.
        if (SocketManager.instance != null) {
            SocketManager.instance.socket.off();
            SocketManager.instance.socket.disconnect();
            SocketManager.instance = null;
        }
        // Tests wait for App.socketId to differ from the empty string, so resetting it makes those
        // waits track the new connection instead of a leftover id.
        App.socketId = "";
    }

    /**
     * Runs after each test; every Member connected its socket in its constructor.
     */
    @After
    public void membersSignOff() {
        for (Member member : members) {
            member.socket.disconnect();
        }
    }

    @Test
    public void signedInTheMainScreenHasFivePagesTheTokenCountAndAConnectedSocket() throws Exception {
        MainActivity main = startMain(TestSupport.signIn("sara", "sara1234"));
        // App.socketId is filled in once the app's socket has connected, so this waits for that
        // before the connection is checked.
        waitFor(() -> !"".equals(App.socketId) && App.socketId != null);
        assertTrue(SocketManager.instance.socket.connected());
        // The server's token count for the signed-in user; the label must show the same number as
        // text, e.g. 20 must read "20".
        int tokens = call("GET", "feed/myinformation", App.authToken, null).getInt("token");
        waitFor(() -> String.valueOf(tokens).equals(MainActivity.tokenCountTv.getText().toString()));
        assertEquals(5, main.viewPagerView.getAdapter().getItemCount());
        // Walks from the last page down to the first so every selection changes the page; waitFor
        // with an always-true condition serves as a pause before the pager is read.
        for (int page = 4; page >= 0; page--) {
            App.bottomBar.selectTabAt(page, false);
            waitFor(() -> true);
            assertEquals(page, main.viewPagerView.getCurrentItem());
        }
    }

    @Test
    public void theGroupListShowsTheRoomsWithTheirOnlineCounts() throws Exception {
        // Reza joins Music before Sara starts, so at least one room has a nonzero count, which the
        // last assertion relies on.
        Member reza = member("Rezaa");
        call("GET", "feed/room/join/" + room(reza.token, MUSIC).getString("_id"), reza.token, null);
        MainActivity main = startMain(TestSupport.signIn("sara", "sara1234"));
        GroupListFragment list = groupList(main);
        // Fetched with reza's token and compared index by index, so the app's list must keep the
        // server's order as well as its names and counts.
        JSONArray rooms = call("GET", "feed/room/getroomsinformation", reza.token, null).getJSONArray("groupList");
        assertEquals(rooms.length(), list.groupListItems.size());
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            Group group = list.groupListItems.get(i);
            assertEquals(room.getString("name"), group.getName());
            assertEquals(room.getInt("onlineCount"), group.getOnlineCount());
        }
        int music = indexOf(list, MUSIC);
        View row = row(list.groupListRv, music);
        TextView count = row.findViewById(R.id.groupMemberCountTv);
        // The row label is the groupMembers format string filled with the room's online count.
        assertEquals(main.getString(R.string.groupMembers, list.groupListItems.get(music).getOnlineCount()), count.getText().toString());
        assertTrue(list.groupListItems.get(music).getOnlineCount() >= 1);
    }

    @Test
    public void afterAnUpdateTheMainScreenShowsTheChangesSinceTheLastVersionSeen() throws Exception {
        Intent afterLogin = TestSupport.signIn("sara", "sara1234");
        // Stores 2.6.0 as the last version whose changes were shown; startup must then show the
        // v2.7.0 changes and move the stored value to 2.7.0.
        PreferenceStore.putString(RuntimeEnvironment.getApplication(), "updateChangesDialog", "2.6.0");
        MainActivity main = startMain(afterLogin);
        waitFor(() -> shown(main, SmallPrimaryDialog.class));
        SmallPrimaryDialog dialog = (SmallPrimaryDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SmallPrimaryDialog).findFirst().get();
        TextView changes = dialog.getDialog().findViewById(R.id.descriptionTv);
        // getIdentifier looks the string resource up by its name "v2.7.0" in the app's package.
        assertEquals(main.getString(main.getResources().getIdentifier("v2.7.0", "string", main.getPackageName())), changes.getText().toString());
        assertEquals("2.7.0", PreferenceStore.getString(main, "updateChangesDialog"));
    }

    @Test
    public void theGroupListIsFetchedAgainOnlyWhenItIsStale() throws Exception {
        MainActivity main = startMain(TestSupport.signIn("sara", "sara1234"));
        GroupListFragment list = groupList(main);
        // The count before reza exists, read from the list the app already fetched.
        int games = indexOf(list, GAMES), before = list.groupListItems.get(games).getOnlineCount();
        Member reza = member("Rezaf");
        call("GET", "feed/room/join/" + room(reza.token, GAMES).getString("_id"), reza.token, null);
        // The server's count after reza joined, which the app should show only after it refetches.
        int now = room(reza.token, GAMES).getInt("onlineCount");
        // Returning to the groups tab right away finds the list fresh, so the old count must
        // remain.
        backToTheGroupsTab();
        assertEquals(before, list.groupListItems.get(games).getOnlineCount());
        // Three minutes later (the list counts as stale after two).
        PreferenceStore.putLong(main, "lastGroupListUpdate", System.currentTimeMillis() - 3 * 60000);
        // This time lastGroupListUpdate is three minutes old, past the two-minute limit, so the
        // return refetches and the count eventually reaches now.
        backToTheGroupsTab();
        waitFor(() -> list.groupListItems.get(games).getOnlineCount() == now);
    }

    @Test
    public void aMessageSentInARoomReachesTheOtherMemberLive() throws Exception {
        Member reza = member("Rezab");
        // Reza joins the lobby by REST first, then Sara signs in and enters it from the group
        // list.
        ChatroomActivity room = enterRoomWith(reza, LOBBY);
        room.messageET.setText("hello lobby");
        room.sendMessageButton.performClick();
        // indexOf returns -1 when the text is absent and get(-1) throws, so the click must already
        // have put the message into messageList before any server answer.
        RoomMessage mine = room.messageList.get(indexOf(room, "hello lobby"));
        // Status 1 marks the server's acceptance on Sara's side; got checks that reza's socket
        // received the same text as a "room message" event.
        waitFor(() -> mine.getMessageStatus() == 1 && reza.got("hello lobby") != null);
        assertEquals("Sara", reza.got("hello lobby").getString("senderName"));
        // 0 marks a plain message; the reply test expects 1.
        assertEquals(0, reza.got("hello lobby").getInt("messageReplyStatus"));
    }

    @Test
    public void aReplyChosenInTheMessagePopupIsSentAsAReplyToThatMessage() throws Exception {
        Member reza = member("Rezac");
        ChatroomActivity room = enterRoomWith(reza, LOBBY);
        // Reza sends over REST, and say returns the id the server assigned once the app lists the
        // message.
        String theirs = say(reza, room, "who is here?");
        ChatroomMessagePopupActivity popup = popup(room, "who is here?", "Reply");
        assertEquals(View.VISIBLE, room.replyLayout.getVisibility());
        assertEquals("who is here?", room.replyMessageTextView.getText().toString());
        room.messageET.setText("me, Sara");
        room.sendMessageButton.performClick();
        waitFor(() -> reza.got("me, Sara") != null);
        assertEquals(1, reza.got("me, Sara").getInt("messageReplyStatus"));
        // The reply must carry the server id of reza's message, not an app-local index.
        assertEquals(theirs, reza.got("me, Sara").getString("repliedMessageId"));
        // The popup finishes itself once a button is chosen.
        assertTrue(popup.isFinishing());

        // The quote jumps to the quoted message and highlights it; the sender's name opens a private chat.
        int quoted = indexOf(room, "who is here?");
        // Tapping the quote inside Sara's reply row must mark the quoted message as selected.
        row(room.messagesRV, indexOf(room, "me, Sara")).findViewById(R.id.my_reply_layout).performClick();
        assertTrue(room.messageList.get(quoted).isSelectedStatus());
        // Drops the intents queued so far, so the next started activity is the one the name tap
        // opens.
        shadowOf(room).clearNextStartedActivities();
        row(room.messagesRV, quoted).findViewById(R.id.friend_name_layout).performClick();
        // The private chat is opened with the quoted message's sender id as the friendId extra.
        assertEquals(room.messageList.get(quoted).getSenderId(), shadowOf(room).getNextStartedActivity().getStringExtra("friendId"));
    }

    @Test
    public void aMessageReportedThroughTheMessagePopupReachesTheServer() throws Exception {
        Member reza = member("Rezad");
        ChatroomActivity room = enterRoomWith(reza, LOBBY);
        String theirs = say(reza, room, "buy cheap tokens here");
        popup(room, "buy cheap tokens here", "Report");
        // The console length before the click, so awaitConsole searches only for output produced
        // by this report.
        int mark = ServerFixture.consoleSize();
        click(room, ReportBottomDialog.class, R.id.sendReportBtn);
        // The regex's captured group is the reporter id the server logged, which must be the app
        // user's id.
        assertEquals(App.userId, ServerFixture.awaitConsole(mark, "message " + theirs + " reported by (\\w+)"));
        waitFor(() -> room.getString(R.string.report_friend_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theOnlineMembersListShowsWhoIsInTheRoomAndWhoJoinsLater() throws Exception {
        Member reza = member("Rezae");
        ChatroomActivity room = enterRoomWith(reza, GAMES);
        // Tapping the room header opens the online members fragment, which must list reza, who was
        // already in the room.
        room.groupInfoAreaView.performClick();
        waitFor(() -> room.groupOnlineUserFragment != null && names(room.groupOnlineUserFragment).contains("Rezae"));
        Member later = member("Latecomer");
        // Latecomer joins after the fragment is open, so the name can only arrive through a live
        // update.
        call("GET", "feed/room/join/" + room(later.token, GAMES).getString("_id"), later.token, null);
        waitFor(() -> names(room.groupOnlineUserFragment).contains("Latecomer"));
        int online = room(later.token, GAMES).getInt("onlineCount");
        // The room header text must follow the server's new count through the groupMembers format.
        waitFor(() -> room.getString(R.string.groupMembers, online).equals(room.chatroomInfoTv.getText().toString()));
    }

    @Test
    public void aTokenGatedRoomIsJoinedBySpendingItsTokens() throws Exception {
        // A new guest starts with 20 tokens, as the wait shows; paying for the VIP lounge leaves
        // 5, so entry costs 15.
        MainActivity main = startMain(TestSupport.signInGuest("rooms-Vipa", "Vipa"));
        waitFor(() -> App.tokenCount == 20);
        ChatroomActivity room = openRoom(main, VIP);
        // The rules dialog comes first and must be accepted before the pay sheet appears.
        click(room, TermsOfServiceDialog.class, R.id.common_primary_button_b);
        click(room, SpendTokenBottomDialog.class, R.id.payTokenBtn);
        waitFor(() -> room.joined);
        assertEquals(View.VISIBLE, room.messageInputLayout.getVisibility());
        assertEquals(5, App.tokenCount);
        // The server's count must agree with App.tokenCount, so the charge was made on the server
        // and not only locally.
        assertEquals(5, call("GET", "feed/myinformation", App.authToken, null).getInt("token"));
    }

    @Test
    public void aTokenGatedRoomWithTooFewTokensSaysSoAndStaysClosed() throws Exception {
        Intent afterLogin = TestSupport.signInGuest("rooms-Vipb", "Vipb");
        // Earlier, on the profile page, the guest bought the image licence with 10 of the 20 tokens.
        call("GET", "feed/setprofileimagelicense", App.authToken, null);
        MainActivity main = startMain(afterLogin);
        waitFor(() -> App.tokenCount == 10);
        ChatroomActivity room = openRoom(main, VIP);
        click(room, TermsOfServiceDialog.class, R.id.common_primary_button_b);
        click(room, SpendTokenBottomDialog.class, R.id.payTokenBtn);
        // 10 tokens do not cover the 15 the room costs, so the app shows NotEnoughMaterialDialog
        // instead of joining.
        waitFor(() -> shown(room, NotEnoughMaterialDialog.class));
        assertFalse(room.joined);
        // The server's count is unchanged, so nothing was charged.
        assertEquals(10, call("GET", "feed/myinformation", App.authToken, null).getInt("token"));
    }

    @Test
    public void aSendTheServerRefusesShowsRetryAndTheRetrySendsItOnceTheFineIsPaid() throws Exception {
        // A fresh guest enters Music with 20 tokens; the fine below brings that to 15.
        ChatroomActivity room = enterRoom(TestSupport.signInGuest("rooms-Finea", "Finea"), MUSIC);
        room.messageET.setText("first");
        room.sendMessageButton.performClick();
        RoomMessage first = room.messageList.get(indexOf(room, "first"));
        waitFor(() -> first.getMessageStatus() == 1);
        // Two members report it: the server fines the sender and restricts it for a while.
        for (String name : new String[]{"Judgea", "Judgeb"}) {
            // Extra headers go in name, value pairs: the message to report and the report type.
            call("GET", "feed/room/reportmessage", member(name).token, null, "messageId", first.getMessageId(), "reportType", "3");
        }
        room.messageET.setText("second");
        room.sendMessageButton.performClick();
        RoomMessage second = room.messageList.get(indexOf(room, "second"));
        // Status -2 is the refused state, in which the row shows its retry view.
        waitFor(() -> second.getMessageStatus() == -2);
        View retry = row(room.messagesRV, indexOf(room, "second")).findViewById(R.id.retryMessage);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The suspension dialog's primary button leads on to the pay sheet, and paying the fine
        // takes the count from 20 to 15.
        click(room, SuspensionDialog.class, R.id.primaryButton);
        click(room, SpendTokenBottomDialog.class, R.id.payTokenBtn);
        waitFor(() -> App.tokenCount == 15);
        // The same retry view found before payment is clicked again, and the message must reach
        // status 1 this time.
        retry.performClick();
        waitFor(() -> second.getMessageStatus() == 1);
        // The server's newest message in the room must be the retried text, so the retry was
        // delivered.
        assertEquals("second", lastRoomMessage(room).getString("message"));
    }

    // ---------------------------------------------------------------- the app, as the user drives it

    private static MainActivity startMain(Intent afterLogin) {
        // setup() runs the activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get();
    }

    /**
     * Leaving for tab 1 and coming back to tab 0 makes the groups tab selected anew, so its
     * show-time logic runs again.
     */
    private static void backToTheGroupsTab() {
        App.bottomBar.selectTabAt(1, false);
        waitFor(() -> true);
        App.bottomBar.selectTabAt(0, false);
        waitFor(() -> true);
    }

    /** Turns to the groups tab, as the user does (the main screen opens on the chats tab), and waits for the rooms. */
    private static GroupListFragment groupList(MainActivity main) {
        // Waits for the socket id first, so the group list is requested after the connection
        // exists.
        waitFor(() -> !"".equals(App.socketId));
        App.bottomBar.selectTabAt(0, false);
        // A one-element array lets the lambda store its result; if several GroupListFragments have
        // rooms, the last one scanned wins.
        GroupListFragment[] found = new GroupListFragment[1];
        waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof GroupListFragment && ((GroupListFragment) fragment).groupListItems.size() > 0) {
                    found[0] = (GroupListFragment) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static int indexOf(GroupListFragment list, String name) {
        for (int i = 0; i < list.groupListItems.size(); i++) {
            if (name.equals(list.groupListItems.get(i).getName())) {
                return i;
            }
        }
        // Unlike the message lookup, a missing room fails the test at once instead of returning
        // -1.
        throw new AssertionError("no room " + name + " in the list");
    }

    /** Signed in, opens the room from the group list and accepts its rules (a fresh install has not accepted them). */
    private static ChatroomActivity enterRoom(Intent afterLogin, String name) {
        ChatroomActivity room = openRoom(startMain(afterLogin), name);
        click(room, TermsOfServiceDialog.class, R.id.common_primary_button_b);
        // joined together with the hidden progress bar means the room has been entered and its
        // first history load has finished.
        waitFor(() -> room.joined && room.loadMoreMessageProgressbar.getVisibility() == View.GONE);
        return room;
    }

    private static ChatroomActivity openRoom(MainActivity main, String name) {
        GroupListFragment list = groupList(main);
        row(list.groupListRv, indexOf(list, name)).performClick();
        // Robolectric records the started intent without launching it, so the room activity is
        // built here from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatroomActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatroomActivity.class, intent).setup().get();
    }

    /** Waits for a dialog of the class to show and clicks its view with the id. */
    private static void click(FragmentActivity activity, Class<? extends DialogFragment> type, int id) {
        // A list serves as a mutable holder for the lambda; only the first matching view found is
        // kept and clicked.
        List<View> found = new ArrayList<>();
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                DialogFragment dialog = type.isInstance(fragment) ? (DialogFragment) fragment : null;
                // Looks in the fragment's own view first, then in its dialog's window, and yields
                // null when neither exists yet.
                View button = dialog == null ? null : dialog.getView() != null ? dialog.getView().findViewById(id)
                        : dialog.getDialog() != null ? dialog.getDialog().findViewById(id) : null;
                if (button != null && found.isEmpty()) {
                    found.add(button);
                }
            }
            return !found.isEmpty();
        });
        found.get(0).performClick();
        // An always-true wait used as a pause after the click.
        waitFor(() -> true);
    }

    /** The list row at the position, scrolled into view as the user would. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list scrolls first and the code waits for the holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The member is in the room before the app's user signs in (sara) and enters it from the group list. */
    private static ChatroomActivity enterRoomWith(Member member, String name) throws Exception {
        // The member joins by the room's server id, looked up by name with the member's own token.
        call("GET", "feed/room/join/" + room(member.token, name).getString("_id"), member.token, null);
        return enterRoom(TestSupport.signIn("sara", "sara1234"), name);
    }

    /** The member writes in the room; returns the message id once the app's list shows it. */
    private static String say(Member member, ChatroomActivity room, String text) throws Exception {
        // roomId is the id the room activity holds, so the message lands in the room Sara has
        // open.
        String id = call("POST", "feed/room/sendmessage", member.token, new JSONObject().put("roomId", room.groupId).put("message", text)).getString("_id");
        waitFor(() -> indexOf(room, text) >= 0);
        return id;
    }

    /**
     * Returns -1 rather than throwing, so say's waitFor can poll until the message appears.
     */
    private static int indexOf(ChatroomActivity room, String text) {
        for (int i = 0; i < room.messageList.size(); i++) {
            if (text.equals(room.messageList.get(i).getMessage())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the message, then the popup's button, and hands the popup's result back to the room. */
    private static ChatroomMessagePopupActivity popup(ChatroomActivity room, String text, String button) {
        // Tapping a message row starts the popup for a result; Robolectric records it, and the
        // popup is built from that recorded intent.
        row(room.messagesRV, indexOf(room, text)).performClick();
        ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
        ChatroomMessagePopupActivity popup = Robolectric.buildActivity(ChatroomMessagePopupActivity.class, started.intent).setup().get();
        // The popup's buttons are taken as the children of the first child of its content view,
        // and each child whose label equals the button text is clicked.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (button.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
        // Robolectric does not hand results back by itself, so the popup's result code and intent
        // are delivered to the room here.
        shadowOf(room).receiveResult(started.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        waitFor(() -> true);
        return popup;
    }

    private static List<String> names(GroupOnlineUserFragment fragment) {
        List<String> names = new ArrayList<>();
        // Null entries in the fragment's list are skipped.
        for (Friend friend : fragment.groupOnlineUserList) {
            if (friend != null) {
                names.add(friend.getName());
            }
        }
        return names;
    }

    private static boolean shown(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The server's message history for the open room, read with the app user's token.
     */
    private static JSONObject lastRoomMessage(ChatroomActivity room) throws Exception {
        JSONArray messages = call("GET", "feed/room/messages/" + room.groupId, App.authToken, null).getJSONArray("roomMessages");
        // Takes the last element, so an empty history throws here.
        return messages.getJSONObject(messages.length() - 1);
    }


    // ---------------------------------------------------------------- a second member: REST calls and a socket

    private Member member(String name) throws Exception {
        // A guest sign-up body; the DeviceName header "rooms-" plus the name gives each member a
        // device of its own.
        JSONObject body = new JSONObject().put("name", name).put("birthDate", "1999-05-05").put("sex", 1);
        Member member = new Member(call("PUT", "auth/login/guest", null, body, "DeviceName", "rooms-" + name).getString("token"));
        members.add(member);
        return member;
    }

    /**
     * A second user: the guest's token plus a socket that records every room message pushed to it.
     */
    private static final class Member {
        final String token;
        final Socket socket;
        /**
         * Socket callbacks add from the socket's thread while the test thread reads in got, hence
         * the synchronized list.
         */
        final List<JSONObject> roomMessages = Collections.synchronizedList(new ArrayList<>());

        Member(String token) throws Exception {
            this.token = token;
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            // forceNew gives this member a separate connection even when the URL matches the app's
            // socket.
            options.forceNew = true; // another device: its own connection, not the one the app's socket may share
            Map<String, String> auth = new HashMap<>();
            // The same "hi " prefix that call puts in the Authorization header.
            auth.put("token", "hi " + token);
            options.auth = auth;
            // The server address comes from the app.server system property, the same base api
            // uses.
            socket = IO.socket(System.getProperty("app.server"), options);
            boolean[] joined = new boolean[1];
            // Listeners are registered before connect so no early event is missed; the constructor
            // blocks until the server sends mejoined.
            socket.on("mejoined", args -> joined[0] = true);
            socket.on("room message", args -> roomMessages.add((JSONObject) args[0]));
            socket.connect();
            waitFor(() -> joined[0]);
        }

        JSONObject got(String text) {
            // Iterating a synchronizedList requires holding its lock, or a message added mid-loop
            // could break the iteration.
            synchronized (roomMessages) {
                for (JSONObject message : roomMessages) {
                    if (text.equals(message.optString("message"))) {
                        return message;
                    }
                }
            }
            return null;
        }
    }

    private static String api(String path) {
        // For example, api("feed/myinformation") gives the app.server address followed by
        // /api/v3.2/feed/myinformation.
        return System.getProperty("app.server") + "/api/v3.2/" + path;
    }

    /** A REST call as the holder of the token, with headers given as name, value pairs. */
    private static JSONObject call(String method, String path, String token, JSONObject body, String... headers) throws Exception {
        // String concatenation turns a null token, as member() passes when signing up, into the
        // header value "hi null".
        Request.Builder request = new Request.Builder().url(api(path)).header("Authorization", "hi " + token);
        // Headers are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        // GET calls pass a null body, which OkHttp requires for GET; POST and PUT send the JSON
        // object as application/json.
        request.method(method, body == null ? null : RequestBody.create(MediaType.get("application/json"), body.toString()));
        try (Response response = HTTP.newCall(request.build()).execute()) {
            // The body is parsed as a JSON object whatever the status code; a non-JSON body throws
            // JSONException.
            return new JSONObject(response.body().string());
        }
    }

    /** The room as the server lists it to the holder of the token. */
    private static JSONObject room(String token, String name) throws Exception {
        // The room list as this token's holder sees it; the first room whose name matches is
        // returned.
        JSONArray rooms = call("GET", "feed/room/getroomsinformation", token, null).getJSONArray("groupList");
        for (int i = 0; i < rooms.length(); i++) {
            if (name.equals(rooms.getJSONObject(i).getString("name"))) {
                return rooms.getJSONObject(i);
            }
        }
        throw new AssertionError("no room " + name);
    }
}
