/*
 * Walks the app from its launcher on a 360 by 740 dp screen with native graphics, reaching each
 * screen by dispatching touch events at a control's on-screen centre instead of calling
 * performClick. next() waits for the intent a screen started and builds the activity it names.
 * tap() checks that the target is visible at its centre, touches it, then advances the main looper
 * and draws a frame. checkScreen() walks the view tree and collects controls that are zero-sized
 * or off the screen. Static socket and client state is reset before and after the test, and the
 * app.server property read at construction is put back afterwards.
 */
package com.galritec.chatomat;

import static com.galritec.chatomat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.galritec.chatomat.activity.ChatroomActivity;
import com.galritec.chatomat.activity.EditProfileActivity;
import com.galritec.chatomat.activity.FriendListActivity;
import com.galritec.chatomat.activity.LoginActivity;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.activity.PrivateChatActivity;
import com.galritec.chatomat.activity.SpinWheelActivity;
import com.galritec.chatomat.app.App;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The walk from the start on a phone's screen, drawn with native graphics: each way in is taken by a touch at the
 * control's place on the screen, and each screen it reaches has its controls sized and on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    // Native graphics give this test a sandbox of its own, with its own ServerFixture and server; app.server is the
    // JVM's, so the other tests' server is pointed at again afterwards.
    private final String otherServer = System.getProperty("app.server");

    /**
     * Runs both before and after the test, so it starts with no socket or client from another
     * test's account and leaves none behind for the next.
     */
    @Before
    @After
    public void freshProcess() {
        TestSupport.freshProcess();
    }

    /**
     * ServerFixture.start in this sandbox overwrites the JVM-wide app.server property; restoring
     * the value read at construction, or clearing it when there was none, keeps later tests aimed
     * at their own server.
     */
    @After
    public void pointAtTheOtherTestsServer() {
        if (otherServer == null) {
            System.clearProperty("app.server");
        } else {
            System.setProperty("app.server", otherServer);
        }
    }

    @Test
    public void fromTheStartEachWayInIsTakenByTouchAndShowsItsControls() throws Exception {
        // The server must be up, and app.server set, before any activity builds its clients.
        ServerFixture.start();
        // The activity is only created, not resumed: with no stored token MainActivity starts
        // LoginActivity, which next() then picks up from its started intents.
        Activity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        LoginActivity login = next(launcher, LoginActivity.class);
        checkScreen(login);
        tap(login.findViewById(R.id.login_change_language_btn));
        // The language button opens a window over the login one; waiting until the newest window
        // differs from the login decor view shows it appeared before it is checked.
        waitFor(() -> top() != login.getWindow().getDecorView());
        checkScreen(top());
        // A back key release closes that window, so the following touches land on the login screen
        // again.
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        ViewPager pages = login.findViewById(R.id.login_view_pager);
        // The tab layout's first child holds the tab views; touching child 1 must turn the pager
        // to page 1, the member page.
        tap(((ViewGroup) ((ViewGroup) login.findViewById(R.id.login_tab_layout)).getChildAt(0)).getChildAt(1));
        assertEquals(1, pages.getCurrentItem());
        View member = pages.getChildAt(1);
        checkScreen(login);
        type(member.findViewById(R.id.member_login_page_nameEditText), "sara");
        type(member.findViewById(R.id.member_login_page_passwordEditText), "sara1234");
        // The press sends the credentials, and next() then waits out the network round trip until
        // MainActivity's intent is started.
        tap(member.findViewById(R.id.progressLoginButton));

        MainActivity main = next(login, MainActivity.class);
        // The fresh process left socketId empty, so a non-empty value means the socket has
        // connected before the tabs are walked.
        waitFor(() -> !"".equals(App.socketId));
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottomBar);
        // There are five bottom-bar tabs, 0 to 4, and each touch must turn viewPagerView to the
        // same index. page copies tab because the lambda needs an effectively final value.
        for (int tab = 0; tab < 5; tab++) {
            int page = tab;
            tap(tabAt(tabs, tab));
            waitFor(() -> main.viewPagerView.getCurrentItem() == page);
            checkScreen(main);
        }

        // Each block below first turns to the tab that holds its way in; main stays the starting
        // activity, and next() takes its started intents one at a time.
        tap(tabAt(tabs, 0));
        RecyclerView rooms = main.findViewById(R.id.groupListRv);
        // The room rows come from the server, so the test waits until at least one row is laid out
        // before touching it.
        waitFor(() -> rooms.getChildCount() > 0);
        tap(rooms.getChildAt(0));
        checkScreen(next(main, ChatroomActivity.class));

        tap(tabAt(tabs, 1));
        RecyclerView online = main.findViewById(R.id.onlineUserList);
        // Waits until some row of the list holds a view with that id, so the touch has a laid-out
        // target.
        waitFor(() -> online.findViewById(R.id.user_complete) != null);
        tap(online.findViewById(R.id.user_complete));
        checkScreen(next(main, PrivateChatActivity.class));

        tap(tabAt(tabs, 2));
        tap(main.findViewById(R.id.friendListBtn));
        checkScreen(next(main, FriendListActivity.class));

        tap(tabAt(tabs, 3));
        RecyclerView shop = main.findViewById(R.id.shop_section_rv);
        waitFor(() -> shop.findViewById(R.id.goToSpinWheelBtn) != null);
        tap(shop.findViewById(R.id.goToSpinWheelBtn));
        checkScreen(next(main, SpinWheelActivity.class));

        tap(tabAt(tabs, 4));
        tap(main.findViewById(R.id.edit_profile_tv));
        checkScreen(next(main, EditProfileActivity.class));
    }

    /** The bottom bar's tab at the index: its tab views lie in the bar's list. */
    private static View tabAt(ViewGroup bar, int index) {
        // The index counts the list's laid-out children, so index 4 works only while all five tabs
        // are laid out in the bar.
        RecyclerView list = findFirst(bar, RecyclerView.class);
        return list.getChildAt(index);
    }

    /**
     * Depth-first and pre-order: the view itself, then each child in turn. It returns the first
     * match, or null when the subtree has none.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the activity of the type the given one starts, then starts it as Android would, laid out. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek waits without consuming the intent; getNextStartedActivity then removes it, so the
        // next call on the same activity sees the following intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, so the new screen
        // is attached and laid out before it is checked or touched.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The topmost window: a dialog's, or else the activity's. */
    private static View top() {
        try {
            // WindowManagerGlobal is hidden API and is reached by reflection. Its getWindowViews
            // lists the attached windows' root views, and the last one is taken as the topmost,
            // such as a dialog over the activity.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            @SuppressWarnings("unchecked")
            List<View> views = (List<View>) global.getClass().getMethod("getWindowViews").invoke(global);
            return views.get(views.size() - 1);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure is turned into a test failure.
            throw new AssertionError(e);
        }
    }

    private static void checkScreen(Activity activity) {
        checkScreen(activity.getWindow().getDecorView());
    }

    /** Every control and text a screen shows has a size and, outside a list, pager or scroll view, lies on the screen. */
    private static void checkScreen(View root) {
        // Idles the main looper first so pending layout has run before sizes are read; every fault
        // is gathered and reported together in one assertion message.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> faults = new ArrayList<>();
        check(root, root, false, faults);
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /**
     * Invisible or gone views are skipped along with their whole subtree. A control is anything
     * with a click listener, any EditText, or a TextView with text, so an empty TextView is not
     * checked but an empty EditText is.
     */
    private static void check(View root, View view, boolean scrolls, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean control = view.hasOnClickListeners() || view instanceof EditText
                || view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (control) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name(view) + " is 0 px");
            } else if (!scrolls && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight())) {
                faults.add(name(view) + " is off the screen");
            }
        }
        if (view instanceof ViewGroup) {
            // inner is passed to the children, not applied to the container itself: a RecyclerView
            // is checked against the screen, while its rows may lie beyond it because such
            // containers lay children out of view.
            boolean inner = scrolls || view instanceof RecyclerView || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof ViewPager || view instanceof ViewPager2;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), inner, faults);
            }
        }
    }

    /**
     * View.NO_ID is negative, so views without an id fall back to their class's simple name, and a
     * fault reads like "groupListRv is 0 px" or "TextView is off the screen".
     */
    private static String name(View view) {
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }

    /** A touch at the middle of the view's place on the screen, which must show it there. */
    private static void tap(View view) {
        // Idles first so the position read below reflects all pending layout.
        shadowOf(Looper.getMainLooper()).idle();
        // The visible rectangle and the touch are both in the window's coordinates.
        Rect shown = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is in window coordinates: a view at (40, 600) sized 200 by 48 is touched at
        // (140, 624).
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        // A touch reaches whatever lies at that point, so the view must be shown and its visible
        // rectangle must contain the centre; otherwise the test fails and names the view.
        assertTrue(name(view) + " is not on the screen", view.isShown() && view.getGlobalVisibleRect(shown) && shown.contains(x, y));
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, are sent through the root, so parent
        // containers such as pagers and lists handle the touch as they would a real one.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The screen's answer takes its time: a page slides in, a sheet rises, as frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing one frame into a bitmap the root's size runs draw-time work under native
        // graphics; createBitmap needs a root with nonzero width and height.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The field is touched first, so it must be on screen; the text is then set in one step rather
     * than typed key by key.
     */
    private static void type(EditText field, String text) {
        tap(field);
        field.setText(text);
    }
}
