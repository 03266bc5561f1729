/*
 * Covers friend requests, the friend list with its paging and more menu, and the block list for a
 * newly signed-up member. Guests and the member's second device act through REST, and the
 * resulting friend and block state is read back from the server with status. It also holds helpers
 * that other tests import: newMember stores the login intent in the static afterLogin, and
 * startMain uses it, so newMember has to run first. confirm presses whatever confirmation dialog
 * is showing.
 */
package com.galritec.chatomat;

import static com.galritec.chatomat.TestSupport.newGuest;
import static com.galritec.chatomat.TestSupport.rest;
import static com.galritec.chatomat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.activity.BlockUsersListActivity;
import com.galritec.chatomat.activity.FriendListActivity;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.fragment.PrivateActivityFragment;
import com.galritec.chatomat.fragment.PrivateFragment;

import account.AccountLogout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Friend requests, the friend list and the block list, for a fresh member; the other users are fresh guests played over REST. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    @Before
    @After
    public void freshProcess() {
        // Called before and after each test, so app state left by one test does not reach the
        // next.
        TestSupport.freshProcess();
    }

    @Test
    public void pendingAndLiveFriendRequestsAreCountedAndAcceptedOrDenied() throws Exception {
        String me = newMember("Mina");
        String ali = newGuest("Ali")[1], bob = newGuest("Bob")[1];
        // The trailing arguments of rest are name/value pairs. Ali's request is sent before the
        // app starts, so it is already pending when the list loads.
        rest("GET", "feed/friend/sendrequest", ali, null, "receiverId", App.userId);
        MainActivity main = startMain();
        // Page 2 of the pager is where PrivateActivityFragment lives, and its tab 1 is then
        // selected to show the requests list.
        main.viewPagerView.setCurrentItem(2, false);
        PrivateActivityFragment requests = find(main, PrivateActivityFragment.class);
        PrivateFragment.privateTabLayout.getTabAt(1).select();
        waitFor(() -> requests.activityList.size() == 1 && !App.socketId.isEmpty());
        // Bob's request is sent only once the socket has joined, so it reaches the open list live
        // rather than through the first load.
        rest("GET", "feed/friend/sendrequest", bob, null, "receiverId", App.userId);
        waitFor(() -> requests.activityList.size() == 2);
        // Both requests count: one pending and one live give 2, on the static counter and on the
        // tab's badge alike.
        assertEquals(2, AccountLogout.activityBadgeCount);
        assertEquals(2, PrivateFragment.privateTabLayout.getTabAt(1).getBadge().getNumber());

        // Ali's request is accepted and Bob's is denied, each through its confirmation dialog.
        row(requests.userActivityListRv, "Ali", R.id.userNameTv).findViewById(R.id.acceptRequestBtn).performClick();
        confirm(main);
        row(requests.userActivityListRv, "Bob", R.id.userNameTv).findViewById(R.id.deniedRequestBtn).performClick();
        confirm(main);
        waitFor(() -> requests.activityList.isEmpty());
        assertEquals(0, AccountLogout.activityBadgeCount);
        assertEquals(View.VISIBLE, requests.userActivityListEmptyState.getVisibility());
        // Accepting makes Ali a friend (2), while denying leaves Bob at no friendship (1).
        assertEquals(2, status(me, ali).getInt("friendStatus"));
        assertEquals(1, status(me, bob).getInt("friendStatus"));
    }

    @Test
    public void theFriendListOpensAChatAndRemovesBansAndReportsFriends() throws Exception {
        String me = newMember("Nika");
        // Three guests each become friends through befriend.
        String[] ali = befriend(me, "Ali"), bob = befriend(me, "Bob"), cyd = befriend(me, "Cyd");
        MainActivity main = startMain();
        main.viewPagerView.setCurrentItem(2, false);
        find(main, PrivateActivityFragment.class).friendListBtn.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class, open).setup().get();
        // The list holds 4 entries for 3 friends, because it keeps one header slot in addition to
        // the friends.
        waitFor(() -> list.friendList.size() == 4);
        assertEquals(3, list.totalFriendS);

        // Tapping a friend must open PrivateChatActivity with that guest's id as friendId.
        row(list.friendListRv, "Ali", R.id.name_single).findViewById(R.id.user_complete).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ali[0], chat.getStringExtra("friendId"));

        // In the more menu, menu_block leads to the remove-friend dialog, menu_ban to the ban
        // dialog and menu_report to the report dialog, as the asserted titles show.
        menu(list, "Ali", R.id.menu_block);
        assertEquals(list.getString(R.string.remove_friend_dialog_title), confirm(list));
        waitFor(() -> ShadowToast.showedToast(list.getString(R.string.remove_friendship_success)));
        menu(list, "Bob", R.id.menu_ban);
        assertEquals(list.getString(R.string.ban_friend_title_dialog), confirm(list));
        waitFor(() -> ShadowToast.showedToast(list.getString(R.string.ban_friend)));
        menu(list, "Cyd", R.id.menu_report);
        assertEquals(list.getString(R.string.block_friend_title_dialog), confirm(list));
        waitFor(() -> ShadowToast.showedToast(list.getString(R.string.report_friend_success)));
        // Once the last friend is gone, the list is fully empty, header slot included, and the
        // empty-list error state shows.
        assertEquals(0, list.friendList.size());
        assertEquals(View.VISIBLE, list.friendListErrorState.getVisibility());
        assertEquals(list.getString(R.string.friend_list_empty_title), list.errorStateTitleTv.getText().toString());

        // On the server, Ali is no longer a friend and is not blocked, while Bob and Cyd both end
        // up blocked (2).
        JSONObject removed = status(me, ali[1]), banned = status(me, bob[1]), reported = status(me, cyd[1]);
        assertEquals(1, removed.getInt("friendStatus"));
        assertEquals(0, removed.getInt("blockedStatus"));
        assertEquals(2, banned.getInt("blockedStatus"));
        assertEquals(2, reported.getInt("blockedStatus"));
    }

    @Test
    public void theFriendListPagesOnToItsLastFriendAlsoAfterOneIsRemoved() throws Exception {
        String me = newMember("Lia");
        String[] fay = befriend(me, "Fay");
        // One friend (Fay) plus 20 more make 21 friends.
        for (int i = 0; i < 20; i++) {
            befriend(me, "Pal");
        }
        // 21 friends: the 21st comes with the second page, behind the header slot.
        FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        waitFor(() -> list.friendList.size() == 21);
        // row lays out the list, and the resulting layout leads to the second page loading. The
        // list ends at 22 entries: the header slot plus 21 friends.
        row(list.friendListRv, "Fay", R.id.name_single);
        waitFor(() -> list.friendList.size() == 22);

        // 22 friends, one removed from the first page before the list is scrolled: the second page
        // still comes in.
        befriend(me, "Gus");
        FriendListActivity again = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        waitFor(() -> again.friendList.size() == 21);
        again.onRemoveFriendButtonClicked(fay[0]);
        waitFor(() -> again.friendList.size() == 20);
        row(again.friendListRv, "Pal", R.id.name_single);
        waitFor(() -> again.friendList.size() == 21);
        assertEquals("Gus", again.friendList.get(20).getName());
    }

    @Test
    public void theBlockListShowsItsTotalAndUnblocksAfterConfirming() throws Exception {
        String me = newMember("Sina");
        String[] ali = newGuest("Ali"), bob = newGuest("Bob");
        // The member blocks both guests by their ids, using the token of the member's second
        // device.
        rest("GET", "feed/blockuser", me, null, "receiverId", ali[0]);
        rest("GET", "feed/blockuser", me, null, "receiverId", bob[0]);
        BlockUsersListActivity blocks = Robolectric.buildActivity(BlockUsersListActivity.class).setup().get();
        waitFor(() -> blocks.blockUsersList.size() == 2);
        // The count label must contain the total surrounded by spaces.
        assertTrue(blocks.countOfBlockUsersTv.getText().toString().contains(" 2 "));

        // The row's menu icon only opens the unblock popup. Ali stays blocked until unblockUserBtn
        // is pressed.
        row(blocks.blockUsersListRv, "Ali", R.id.name_single).findViewById(R.id.unblockMenuIv).performClick();
        assertEquals(View.VISIBLE, blocks.unBlockPopupLy.getVisibility());
        assertEquals(2, status(me, ali[1]).getInt("blockedStatus"));
        blocks.unblockUserBtn.performClick();
        waitFor(() -> blocks.blockUsersList.size() == 1);
        assertTrue(blocks.countOfBlockUsersTv.getText().toString().contains(" 1 "));
        assertEquals(0, status(me, ali[1]).getInt("blockedStatus"));
        assertEquals(2, status(me, bob[1]).getInt("blockedStatus"));
    }

    /** A fresh guest befriends the signed-in member: it sends a request, which the member accepts from another device. */
    private static String[] befriend(String me, String name) throws Exception {
        // newGuest returns the guest's id at index 0 and its token at index 1. The member accepts
        // with status 1 from its second device, using the guest's id as requesterId.
        String[] guest = newGuest(name);
        rest("GET", "feed/friend/sendrequest", guest[1], null, "receiverId", App.userId);
        rest("POST", "feed/friend/applyrequest", me, "{\"requesterId\":\"" + guest[0] + "\",\"status\":1}");
        return guest;
    }

    /** How the member's account stands with another user, as the server sees it (friendStatus 2 friends, 1 none; blockedStatus 2 blocked). */
    private static JSONObject status(String me, String otherToken) throws Exception {
        // The other user's id is looked up with its own token first, because friendInformation
        // takes an id.
        String otherId = rest("GET", "feed/myinformation", otherToken, null).getString("_id");
        return rest("GET", "feed/friendInformation", me, null, "receiverId", otherId);
    }

    /** Signs a fresh member up over REST and in through the login screen; returns a token of the member's second device. */
    static String newMember(String name) throws Exception {
        String[] guest = newGuest(name);
        // The username is "f" followed by the last nine digits of System.nanoTime(), so each call
        // gets a different name, and the email is built from the same name.
        String username = "f" + System.nanoTime() % 1000000000L;
        rest("POST", "auth/signup", guest[1], "{\"email\":\"" + username + "@example.org\",\"username\":\"" + username + "\",\"password\":\"pass1234\"}");
        // The sign-in intent is kept in afterLogin for startMain. The method returns the guest's
        // token, which now serves as the member's second device.
        afterLogin = TestSupport.signIn(username, "pass1234");
        return guest[1];
    }

    /**
     * Set only by newMember. If startMain runs before any newMember call, the activity is built
     * with a null intent.
     */
    private static Intent afterLogin;

    /** Starts the main screen as the login screen did. */
    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get();
    }


    /** The fragment of that type, also among child fragments (the private tab's pages), once its view exists. */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Polls until the fragment exists and has a view, searching child fragments as well
        // through OnlineJobsTest.find, then looks it up again to return it.
        waitFor(() -> {
            T found = OnlineJobsTest.find(activity.getSupportFragmentManager().getFragments(), type);
            return found != null && found.getView() != null;
        });
        return OnlineJobsTest.find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /** The laid-out row whose text view `textId` reads `text`. */
    private static View row(RecyclerView list, String text, int textId) {
        // A fixed 1080 × 4000 measure and layout makes the RecyclerView bind rows without a
        // window. Only rows that fit in that area are searched, and a text that is not found
        // throws an AssertionError.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && text.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Opens a friend's more menu in the grid and picks an item of it. */
    private static void menu(FriendListActivity list, String name, int itemId) {
        row(list.friendListRv, name, R.id.name_single).findViewById(R.id.more_menu).performClick();
        // The more menu's popup is taken as the latest popup window the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(itemId).performClick();
    }

    /** Presses the primary button of the confirmation dialog showing now, and returns its title. */
    static String confirm(FragmentActivity activity) {
        // Main-thread work is run before the search, so a dialog posted by the last click is
        // already showing. Work is run again after the press, so the dialog's action has taken
        // effect before the method returns. Only the first showing SmallPrimaryDialog among the
        // top-level fragments is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof SmallPrimaryDialog ? ((SmallPrimaryDialog) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                String title = ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString();
                dialog.findViewById(R.id.primaryButton).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return title;
            }
        }
        throw new AssertionError("no confirmation dialog is showing");
    }
}
