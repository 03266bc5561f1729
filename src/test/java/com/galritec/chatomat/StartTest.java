/*
 * Checks the launch path with no stored token: MainActivity, after create alone, is finishing and
 * has started LoginActivity. TestSupport.signIn then drives the login screen's member tab against
 * the local server, which must end in an intent for MainActivity with App.userName set from the
 * account.
 */
package com.galritec.chatomat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galritec.chatomat.activity.LoginActivity;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void withNoTokenTheLauncherOpensLoginAndAMemberGetsIn() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        // Being finishing right after create shows that MainActivity hands over to login at once
        // instead of showing its own screen.
        assertTrue(main.get().isFinishing());
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Intent afterLogin = TestSupport.signIn("sara", "sara1234");
        assertEquals(MainActivity.class.getName(), afterLogin.getComponent().getClassName());
        assertEquals("Sara", App.userName);
    }
}
