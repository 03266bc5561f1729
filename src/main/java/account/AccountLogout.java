package account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.galritec.chatomat.R;
import com.galritec.chatomat.activity.LoginActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.PrivateFragment;
import com.google.android.material.tabs.TabLayout;

import app.api.SocketManager;
import app.db.ChatDatabase;
import app.prefs.PreferenceStore;

import nl.joery.animatedbottombar.AnimatedBottomBar;

/**
 * The session and badge state shared by the screens, and logging out.
 */
public final class AccountLogout {
    /** Private chats with unread messages (badge of the messages tab). */
    public static int unreadCount;
    /** Unseen friend-request activity (badge of the activity tab). */
    public static int activityBadgeCount;
    /** The friend whose private chat is open, "" when none is; messages from them raise no notification. */
    public static String openChatFriendId = "";

    private static final String[] SESSION_KEYS = {"token", "userId", "name", "age", "sex", "imageUrl",
            "thumbImageUrl", "userEmail", "userEmailVerified", "profileImagePosition", "imageLicense",
            "tokenCount", "blitCount", "activityBadge", "sendEmailTimer", "UserRegisterTime"};

    /**
     * Forgets the session: stored account, App state, local chats, socket and notifications, then
     * opens the login screen as a new task.
     */
    public static void logout(Context context) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        for (String key : SESSION_KEYS) {
            editor.remove(key);
        }
        editor.commit();
        App.authToken = null;
        App.userId = null;
        App.userName = null;
        App.userEmail = null;
        App.isLoggedIn = false;
        App.tokenCount = 0;
        App.blitCount = 0;
        unreadCount = 0;
        activityBadgeCount = 0;
        openChatFriendId = "";
        new ChatDatabase(context).clearData(context);
        if (SocketManager.instance != null) {
            SocketManager.instance.socket.disconnect();
            SocketManager.instance = null;
        }
        if (App.instance != null) {
            App.instance.socketHolder = null;
        }
        NotificationManagerCompat.from(context).cancelAll();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }

    /**
     * Shows both counts on the chats tab of the bottom bar and on the two private tabs, and keeps
     * the activity count under "activityBadge" for the next start.
     */
    public static void updateBadge(Context context) {
        PreferenceStore.putInt(context, activityBadgeCount, "activityBadge");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showBadges());
            return;
        }
        showBadges();
    }

    private static void showBadges() {
        int total = Math.max(unreadCount, 0) + Math.max(activityBadgeCount, 0);
        if (App.bottomBar != null) {
            if (total > 0) {
                App.bottomBar.setBadgeAtTabId(R.id.navigation_chats, new AnimatedBottomBar.Badge(String.valueOf(total), null, null, null));
            } else {
                App.bottomBar.clearBadgeAtTabId(R.id.navigation_chats);
            }
        }
        TabLayout tabLayout = PrivateFragment.privateTabLayout;
        if (tabLayout != null) {
            showTabBadge(tabLayout.getTabAt(0), unreadCount);
            showTabBadge(tabLayout.getTabAt(1), activityBadgeCount);
        }
    }

    private static void showTabBadge(TabLayout.Tab tab, int count) {
        if (tab == null) {
            return;
        }
        if (count > 0) {
            tab.getOrCreateBadge().setNumber(count);
        } else {
            tab.removeBadge();
        }
    }
}
