package com.galritec.chatomat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galritec.chatomat.activity.LoginActivity;
import com.galritec.chatomat.fragment.MembersLoginFragment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the job tests share: waiting for the server's answers, and a member's sign-in through the login screen. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds: answers arrive on other threads and post to it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs a seeded member in (sara/sara1234, reza/reza1234) through LoginActivity's member tab, as a
     * person would, and returns the intent the login screen started (MainActivity).
     */
    public static Intent signIn(String login, String password) throws Exception {
        ServerFixture.start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.login_view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MembersLoginFragment) {
                page = fragment.requireView();
            }
        }
        ((EditText) page.findViewById(R.id.member_login_page_nameEditText)).setText(login);
        ((EditText) page.findViewById(R.id.member_login_page_passwordEditText)).setText(password);
        page.findViewById(2131362878).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
