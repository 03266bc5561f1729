/*
 * Launches the app from a main method by running one Robolectric test through JUnitCore, since the
 * Android environment exists only inside Robolectric's runner. That test starts the shared server,
 * launches MainActivity, follows it to the screen it hands over to if it finishes at once, and
 * prints every visible non-empty text of that screen. Failure traces go to standard error, and the
 * exit code is 0 on success and 1 otherwise.
 */
package com.galritec.chatomat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galritec.chatomat.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the stand-in server, then the manifest's launcher under Robolectric; prints what the first screen shows. */
public final class AppMain {
    private AppMain() {
    }

    public static void main(String[] args) {
        // Request.method restricts the run to the single launch method of Launch.
        Result result = new JUnitCore().run(Request.method(Launch.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // start() returns the shared server's address, which is printed so the output shows
            // where the app is talking.
            System.out.println("server: " + ServerFixture.start());
            // Android skips the rest of the lifecycle when onCreate finishes the activity: so does this start.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
            Activity activity = main.get();
            if (activity.isFinishing()) {
                // A finishing main screen has started the screen it hands over to. That screen is
                // built from its intent and taken through its full setup instead.
                Intent next = shadowOf(activity).getNextStartedActivity();
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } else {
                main.start().postCreate(null).resume().visible();
            }
            // Running the main looper's pending tasks lets posted UI work fill the views before
            // they are printed.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("started " + activity.getClass().getName() + ", it shows:");
            print(activity.getWindow().getDecorView());
        }

        /**
         * Walks the view tree depth first in child order. A view that is not VISIBLE is skipped
         * together with its whole subtree.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
