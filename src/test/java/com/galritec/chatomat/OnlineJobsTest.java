/*
 * Exercises the main screen's online-users grid, its sex filter, the swipeable card stack and the
 * private chat list under Robolectric against the test server. Other users are made on the fly as
 * guests through the REST API with OkHttp and brought online with their own Socket.IO sockets. The
 * app instead signs in an existing member through TestSupport and opens MainActivity, which is
 * followed by a connected SocketManager.instance. That socket manager, App.bottomBar and several
 * static lists outlive an activity, so the app socket is dropped before and after each test, and
 * the other users' sockets gathered in a list are disconnected in @After. Views are read straight
 * off the rows on screen, and every asynchronous change is awaited with waitFor.
 */
package com.galritec.chatomat;

import static com.galritec.chatomat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.activity.SwipeableOnlineUserStackActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.FilterMemberDialog;
import com.galritec.chatomat.fragment.OnlineUserFragment;
import com.galritec.chatomat.fragment.PrivateFragment;
import com.galritec.chatomat.fragment.PrivateMessageFragment;
import com.galritec.chatomat.model.Friend;
import com.galritec.chatomat.notification.NotificationReceiver;
import com.squareup.picasso.PicassoProvider;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import account.AccountLogout;
import app.api.SocketManager;
import app.prefs.PreferenceStore;
import io.socket.client.IO;
import io.socket.client.Socket;
import nl.joery.animatedbottombar.AnimatedBottomBar;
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

/** Online users grid and filter, the swipeable stack, the private chat list with its badges and notification. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {
    /**
     * One client for every REST call the helpers make on the other users' behalf; call and
     * sendPrivate close each response with try-with-resources.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Every socket connect opens lands here, so closeSockets can disconnect them after each test.
     */
    private final List<Socket> others = new ArrayList<>();

    /** Another user, signed in as a guest through the REST API and online through a plain socket. */
    private static final class Other {
        /**
         * id and token come from the guest login's answer; name carries a numeric suffix so each
         * run's users are told apart in lists.
         */
        String id, token, name;
        /**
         * Set by connect and replaced when connect runs again for the same user, as it does when a
         * user comes back online.
         */
        Socket socket;
    }

    @Before
    public void freshSocket() {
        // Android starts the providers the manifest declares; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The app keeps one socket manager per process, made with the first signed-in token.
        dropAppSocket();
    }

    /**
     * The other users go first, then the app's socket, so the next test's sign-in starts a new
     * socket manager.
     */
    @After
    public void closeSockets() {
        for (Socket socket : others) {
            socket.disconnect();
        }
        dropAppSocket();
    }

    private static void dropAppSocket() {
        // The old socket is disconnected before the field is cleared, so it does not stay
        // connected under the previous member's token while a new manager is made.
        if (SocketManager.instance != null) {
            SocketManager.instance.socket.disconnect();
            SocketManager.instance = null;
        }
    }

    @Test
    public void theOnlineTabShowsOtherUsersAndPullToRefreshBringsNewcomers() throws Exception {
        Other mina = online("Mina", 2);
        MainActivity main = openMain("sara", "sara1234");
        OnlineUserFragment fragment = showTab(main, R.id.navigation_online, OnlineUserFragment.class);
        // The grid fills from the server asynchronously, so the name is waited for among the rows
        // on screen.
        waitFor(() -> texts(fragment.onlineUserRV, R.id.name_single).contains(mina.name));

        Other newcomer = online("Nima", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A user who comes online after the list was loaded is not added on its own; only the pull
        // below brings them in.
        assertFalse(texts(fragment.onlineUserRV, R.id.name_single).contains(newcomer.name));
        pull(fragment.onlineUserSr);
        waitFor(() -> texts(fragment.onlineUserRV, R.id.name_single).contains(newcomer.name));
    }

    @Test
    public void theGridPagesOnPastTheServersFirstPage() throws Exception {
        // 21 guests alternating sex 1 and 2, so holding more than 20 users needs the list to go
        // past the server's first page.
        for (int i = 0; i < 21; i++) {
            guest("Page", 1 + i % 2);
        }
        // The tab reads the header setting when the pager builds it, which can be before this
        // start's remote config arrives, so it is the one an earlier start kept.
        PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "showOnlineUsersCount", true);
        MainActivity main = openMain("reza", "reza1234");
        OnlineUserFragment fragment = showTab(main, R.id.navigation_online, OnlineUserFragment.class);
        // More than 20 real users, counted without the null header slots, means a further page was
        // loaded.
        waitFor(() -> ids(fragment.onlineUserList).size() > 20);
        // The list and its set of ids have the same size only if no user was appended twice across
        // pages.
        assertEquals(ids(fragment.onlineUserList).size(), new HashSet<>(ids(fragment.onlineUserList)).size());
        // One header slot, the first page's, at the top.
        assertEquals(0, fragment.onlineUserList.indexOf(null));
        // A frequency of 1 means the later pages add no header of their own.
        assertEquals(1, Collections.frequency(fragment.onlineUserList, null));
    }

    @Test
    public void tappingAUserOpensAPrivateChatWithThem() throws Exception {
        Other mina = online("Mina", 2);
        MainActivity main = openMain("sara", "sara1234");
        OnlineUserFragment fragment = showTab(main, R.id.navigation_online, OnlineUserFragment.class);
        waitFor(() -> texts(fragment.onlineUserRV, R.id.name_single).contains(mina.name));

        // The click target is the row's user_complete view, not the row itself.
        rowOf(fragment.onlineUserRV, R.id.name_single, mina.name).findViewById(R.id.user_complete).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the tapped user's id and name as extras.
        assertEquals(mina.id, chat.getStringExtra("friendId"));
        assertEquals(mina.name, chat.getStringExtra("friendName"));
    }

    @Test
    public void theFilterSheetNarrowsTheListToTheChosenSex() throws Exception {
        Other mina = online("Mina", 2);
        Other nima = online("Nima", 1);
        MainActivity main = openMain("reza", "reza1234");
        OnlineUserFragment fragment = showTab(main, R.id.navigation_online, OnlineUserFragment.class);
        // Both sexes must be on screen first, so the filter has something to remove.
        waitFor(() -> texts(fragment.onlineUserRV, R.id.name_single).containsAll(List.of(mina.name, nima.name)));

        fragment.memberListFilterBtn.performClick();
        // The click shows the sheet through a fragment transaction; idling attaches it before
        // find.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = find(main, FilterMemberDialog.class).requireView();
        sheet.findViewById(R.id.free_rb).performClick(); // "female"
        sheet.findViewById(R.id.apply_btn).performClick();
        // Both conditions are awaited together: the male guest gone and the female one still
        // shown.
        waitFor(() -> !texts(fragment.onlineUserRV, R.id.name_single).contains(nima.name)
                && texts(fragment.onlineUserRV, R.id.name_single).contains(mina.name));
        // Null entries are header slots, so only real users must be sex 2.
        for (Friend user : fragment.onlineUserList) {
            assertTrue(user == null || user.getSex() == 2);
        }
        // With only the sex chosen, the badge reads 1.
        assertEquals("1", fragment.userOnlineFilterBadge.getText().toString());
        assertEquals(View.VISIBLE, fragment.userOnlineFilterBadge.getVisibility());

        // Clear brings everyone back and hides the badge.
        fragment.memberListFilterBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is shown again and found anew, then cleared.
        find(main, FilterMemberDialog.class).requireView().findViewById(R.id.clear_btn).performClick();
        waitFor(() -> texts(fragment.onlineUserRV, R.id.name_single).contains(nima.name));
        assertEquals(View.INVISIBLE, fragment.userOnlineFilterBadge.getVisibility());
    }

    @Test
    public void theStackSwipesThroughOnlineUsersAndTakesProfileEditsFromTheSocket() throws Exception {
        Other mina = online("Mina", 2);
        Other nima = online("Nima", 1);
        MainActivity main = openMain("sara", "sara1234");
        OnlineUserFragment fragment = showTab(main, R.id.navigation_online, OnlineUserFragment.class);
        fragment.swipeableUserListBtn.performClick();
        SwipeableOnlineUserStackActivity stack = Robolectric.buildActivity(SwipeableOnlineUserStackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> stack.cardStackView.getVisibility() == View.VISIBLE);
        // Newest online first: the two guests lead the stack.
        assertEquals(nima.name, topCardName(stack));
        // Skipping the top card brings the next one up; the idle runs the skip's posted work.
        topCard(stack).findViewById(R.id.skipItemBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mina.name, topCardName(stack));

        // A fresh name, so the wait below cannot pass on a value from an earlier run.
        String renamed = "Mahsa" + (System.nanoTime() / 1000 % 100000);
        // The edit goes through REST with the user's own token, so the app can learn of it only
        // through its socket.
        call(new Request.Builder().url(api("auth/edituserprofile")).header("Authorization", "hi " + mina.token)
                .post(json(new JSONObject().put("name", renamed).put("sex", 2).put("birthDate", "2000-01-01"))).build());
        waitFor(() -> renamed.equals(topCardName(stack)));

        // A new profile picture reaches the card too.
        call(new Request.Builder().url(api("feed/setprofileimagelicense")).header("Authorization", "hi " + mina.token).build());
        // A small multipart upload with a four-byte body typed image/png; the server's answer
        // gives the URL the card should then show.
        RequestBody picture = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("image", "me.png",
                RequestBody.create(MediaType.get("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'})).build();
        String imageUrl = call(new Request.Builder().url(api("feed/uploadprofileimage"))
                .header("Authorization", "hi " + mina.token).post(picture).build()).getString("imageUrl");
        // The new URL is read from list entry 1 while the renamed user is on top, and the name is
        // checked again afterwards.
        waitFor(() -> imageUrl.equals(stack.onlineUserList.get(1).getImageUrl()));
        assertEquals(renamed, topCardName(stack));
    }

    @Test
    public void messagesWaitingOnTheServerFillTheChatListWithAnUnreadBadge() throws Exception {
        Other mina = online("Mina", 2);
        // The member's id comes from a separate REST sign-in, because the message has to be sent
        // before the app starts.
        String saraId = idOf("sara", "sara1234");
        // Sent while the app is not running, so the message waits on the server.
        sendPrivate(mina, saraId, "hello from the server");
        MainActivity main = openMain("sara", "sara1234");
        showTab(main, R.id.navigation_chats, PrivateMessageFragment.class);
        // The chat list and the unread counter are static and outlive activities; both must come
        // to one.
        waitFor(() -> PrivateMessageFragment.chatListItems.size() == 1 && AccountLogout.unreadCount == 1);
        RecyclerView list = find(main, PrivateMessageFragment.class).chatListRV;
        waitFor(() -> texts(list, R.id.textView_chat_list_name).contains(mina.name));
        assertTrue(texts(list, R.id.textView_chat_list_last_message).contains("hello from the server"));
        assertEquals("1", chatsBadge());
        // Besides the bottom bar's badge, the first tab of the private tab layout carries the
        // count as a number badge.
        assertEquals(1, PrivateFragment.privateTabLayout.getTabAt(0).getBadge().getNumber());

        // The messages were acknowledged: the next start shows the chat from the local database alone.
        main.finish();
        // Dropping the socket manager makes the new MainActivity build its own; this one is built
        // without a sign-in intent.
        dropAppSocket();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(again, R.id.navigation_chats, PrivateMessageFragment.class);
        RecyclerView listAgain = find(again, PrivateMessageFragment.class).chatListRV;
        waitFor(() -> texts(listAgain, R.id.textView_chat_list_last_message).contains("hello from the server"));
        // Still one item: opening again did not add the chat a second time.
        assertEquals(1, PrivateMessageFragment.chatListItems.size());
        assertEquals("1", chatsBadge());
    }

    @Test
    public void theChatListShowsTheFriendGoingOfflineAndComingBack() throws Exception {
        Other mina = online("Mina", 2);
        String saraId = idOf("sara", "sara1234");
        MainActivity main = openMain("sara", "sara1234");
        showTab(main, R.id.navigation_chats, PrivateMessageFragment.class);
        RecyclerView list = find(main, PrivateMessageFragment.class).chatListRV;
        sendPrivate(mina, saraId, "see you");
        // The chat row exists only after the message arrives; onlineDot gives -1 until then, so
        // waitFor keeps polling.
        waitFor(() -> onlineDot(list, mina.name) == View.VISIBLE);

        // The friend's presence follows their socket: a disconnect makes the dot invisible, and
        // the fresh socket from connect shows it again.
        mina.socket.disconnect();
        waitFor(() -> onlineDot(list, mina.name) == View.INVISIBLE);
        connect(mina);
        waitFor(() -> onlineDot(list, mina.name) == View.VISIBLE);
    }

    @Test
    public void aMessageForAChatNotOpenRaisesTheNotificationWhoseTapOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Posting notifications needs this runtime permission on newer platforms, so it is granted
        // before anything arrives.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Other mina = online("Mina", 2);
        String saraId = idOf("sara", "sara1234");
        MainActivity main = openMain("sara", "sara1234");
        showTab(main, R.id.navigation_chats, PrivateMessageFragment.class);
        RecyclerView list = find(main, PrivateMessageFragment.class).chatListRV;

        sendPrivate(mina, saraId, "are you there?");
        waitFor(() -> texts(list, R.id.textView_chat_list_last_message).contains("are you there?"));
        assertEquals("1", chatsBadge());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // The one notification must be on the channel with this id.
        assertEquals("channel1", shown.get(0).getChannelId());

        // A second message only counts up on the row: the chat was unread already.
        sendPrivate(mina, saraId, "hello?");
        waitFor(() -> texts(list, R.id.textView_chat_list_last_message).contains("hello?"));
        // The row's count goes to 2, while the bottom badge counts chats, not messages, and stays
        // 1.
        assertEquals(List.of("2"), texts(list, R.id.textView_chat_list_new_message_count));
        assertEquals("1", chatsBadge());
        // An already unread chat gets no second notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // FLAG_NO_CREATE returns the pending intent the app already registered for
        // NotificationReceiver instead of making one, and null if it registered none, so send
        // fires the same broadcast as a tap.
        PendingIntent tap = PendingIntent.getBroadcast(app, 0, new Intent(app, NotificationReceiver.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        tap.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap clears the notification and starts the main screen.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs a member in through the login screen and starts the main screen it opens. */
    private static MainActivity openMain(String login, String password) throws Exception {
        // TestSupport.signIn returns the intent the login screen started, and it is launched here.
        Intent next = TestSupport.signIn(login, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main screen is handed back only once the app's socket is connected, so live events
        // can reach it.
        waitFor(() -> SocketManager.instance != null && SocketManager.instance.socket.connected());
        return main;
    }

    /** Selects a bottom-bar tab as the user would and returns the fragment it shows once it is there. */
    private static <T extends Fragment> T showTab(MainActivity main, int tabId, Class<T> type) {
        // The tab's fragment appears asynchronously, so it is waited on until it is resumed.
        App.bottomBar.selectTabById(tabId, true);
        waitFor(() -> find(main, type) != null && find(main, type).isResumed());
        return find(main, type);
    }

    /**
     * Unlike the top-level search in the login tests, this one also looks into child fragments, so
     * fragments held in a tab's own manager are found.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first: each fragment is checked, then its children only if it is added, since
     * getChildFragmentManager throws on a fragment not attached; the first match wins, and null
     * means none.
     */
    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T inner = find(fragment.getChildFragmentManager().getFragments(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private static View topCard(SwipeableOnlineUserStackActivity stack) {
        // The layout manager knows which adapter position is on top; findViewByPosition returns
        // the card laid out there.
        CardStackLayoutManager manager = (CardStackLayoutManager) stack.cardStackView.getLayoutManager();
        return manager.findViewByPosition(manager.getTopPosition());
    }

    private static String topCardName(SwipeableOnlineUserStackActivity stack) {
        // The name on the top card, read from its userNameTv.
        return ((TextView) topCard(stack).findViewById(R.id.userNameTv)).getText().toString();
    }

    /** The visibility of the online dot on the friend's chat row, -1 while there is no row. */
    private static int onlineDot(RecyclerView list, String name) {
        // Checking the texts first keeps rowOf from throwing while the row has not arrived yet.
        return !texts(list, R.id.textView_chat_list_name).contains(name) ? -1
                : rowOf(list, R.id.textView_chat_list_name, name).findViewById(R.id.imageView_chat_list_status).getVisibility();
    }

    /** What the bottom bar's chats tab shows as its badge, null for none. */
    private static String chatsBadge() {
        // Reads the bottom bar kept in App, so it reflects whichever MainActivity set it last.
        for (AnimatedBottomBar.Tab tab : App.bottomBar.getTabs()) {
            if (tab.getId() == R.id.navigation_chats) {
                return tab.getBadge() == null ? null : tab.getBadge().getText();
            }
        }
        // A bar without a chats tab fails the test outright.
        throw new AssertionError("no chats tab");
    }

    /** The texts of the views with this id in the list's rows on screen. */
    private static List<String> texts(RecyclerView list, int id) {
        // Only rows laid out as children are read, so rows scrolled off screen are left out, and
        // rows without the id are skipped.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static View rowOf(RecyclerView list, int id, String text) {
        // The first row on screen whose view shows exactly this text; no such row fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Pulls the list down by finger, as far as a refresh needs. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // All events share one down time, and each event time is offset by its y, so the move runs
        // steadily over 1.3 seconds.
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 10, then twenty moves of 60 px each to y 1200, and up at 1300 ms, which must
        // start a refresh or the assertion below fails.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
        // The spinner's animation ends in onRefresh; Robolectric draws no frames, so the end of the animation
        // is called as the last frame drawn would call it.
        assertTrue("the pull started no refresh", layout.isRefreshing());
        // onAnimationEnd is a protected View method, called by reflection on each child with an
        // animation still attached.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getAnimation() != null) {
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(layout.getChildAt(i));
            }
        }
        // Runs what the animation end and the refresh posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Skips the null header slots, so only real users' ids are returned.
     */
    private static List<String> ids(List<Friend> users) {
        List<String> ids = new ArrayList<>();
        for (Friend user : users) {
            if (user != null) {
                ids.add(user.getId());
            }
        }
        return ids;
    }

    /** A fresh guest (its own device name, so the server's guests-per-device limit is not shared), online by socket. */
    private Other online(String name, int sex) throws Exception {
        // The socket made by connect is tracked in others, which is why this is an instance
        // method.
        Other other = guest(name, sex);
        connect(other);
        return other;
    }

    /** A fresh guest, signed in through the REST API but not online. */
    private static Other guest(String name, int sex) throws Exception {
        Other other = new Other();
        // A suffix of up to five digits from the microsecond clock keeps names apart between runs.
        other.name = name + (System.nanoTime() / 1000 % 100000);
        JSONObject body = new JSONObject().put("name", other.name).put("birthDate", "2000-01-01").put("sex", sex);
        // The guest login is a PUT; the random DeviceName gives each guest a device of its own.
        JSONObject user = call(new Request.Builder().url(api("auth/login/guest"))
                .header("DeviceName", "online-" + UUID.randomUUID())
                .put(json(body)).build());
        // The answer's _id and token become the user's id and the credential for its later
        // requests.
        other.id = user.getString("_id");
        other.token = user.getString("token");
        return other;
    }

    /** Brings the other user online: a plain socket signed in with its token. */
    private void connect(Other other) throws Exception {
        IO.Options options = new IO.Options();
        // WebSocket only, and the token goes in the handshake's auth map with the same prefix the
        // REST calls put in Authorization.
        options.transports = new String[]{"websocket"};
        options.auth = Collections.singletonMap("token", "hi " + other.token);
        // ServerFixture.start() gives the base URL of the running server.
        other.socket = IO.socket(ServerFixture.start(), options);
        others.add(other.socket);
        other.socket.connect();
        // Polls every 20 ms for up to 10 seconds for the handshake to complete.
        long end = System.currentTimeMillis() + 10000;
        while (!other.socket.connected()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the other user's socket did not connect");
            }
            Thread.sleep(20);
        }
    }

    /** The member's id, from a sign-in of its own through the REST API. */
    private static String idOf(String login, String password) throws Exception {
        JSONObject body = new JSONObject().put("loginIdentifier", login).put("password", password);
        // Only the member's _id is kept; the token from this sign-in goes unused.
        return call(new Request.Builder().url(api("auth/login/member")).post(json(body)).build()).getString("_id");
    }

    /** The other user opens a chat with the receiver (paying its tokens) and writes to them. */
    private static void sendPrivate(Other from, String receiverId, String text) throws Exception {
        // startchat may answer 200 or 414; any other status fails the test before the message is
        // sent.
        Request.Builder start = new Request.Builder().url(api("feed/startchat"))
                .header("Authorization", "hi " + from.token).header("receiverId", receiverId).post(json(new JSONObject()));
        try (Response response = HTTP.newCall(start.build()).execute()) {
            assertTrue(response.code() == 200 || response.code() == 414);
        }
        // The message itself, which call requires to succeed.
        call(new Request.Builder().url(api("feed/pvmessage")).header("Authorization", "hi " + from.token)
                .header("receiverId", receiverId).post(json(new JSONObject().put("message", text))).build());
    }

    private static String api(String path) throws Exception {
        // Every endpoint sits under the same versioned prefix on the fixture's base URL.
        return ServerFixture.start() + "/api/v3.2/" + path;
    }

    private static RequestBody json(JSONObject body) {
        // The JSON is sent as a body typed application/json.
        return RequestBody.create(MediaType.get("application/json"), body.toString());
    }

    private static JSONObject call(Request request) throws Exception {
        // The body is read whole, the status is checked with the URL, code and body in the failure
        // message, and the body is parsed as a JSON object; the try closes the response.
        try (Response response = HTTP.newCall(request).execute()) {
            String text = response.body().string();
            assertTrue(request.url() + " answered " + response.code() + " " + text, response.isSuccessful());
            return new JSONObject(text);
        }
    }
}
