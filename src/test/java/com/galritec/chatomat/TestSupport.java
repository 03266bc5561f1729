package com.galritec.chatomat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galritec.chatomat.activity.LoginActivity;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.TermsOfServiceDialog;
import com.galritec.chatomat.fragment.GuestLoginFragment;
import com.galritec.chatomat.fragment.MembersLoginFragment;

import app.api.RetrofitProvider;
import app.api.SocketManager;

import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the job tests share: waiting for the server's answers, sign-in through the login screen, and other users played over REST. */
public final class TestSupport {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int guests;

    private TestSupport() {
    }

    /** Starts a test as a fresh app process would, for the tests that sign in and start screens. */
    public static void freshProcess() {
        // Android creates the providers the manifest declares when the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // A new sign-in starts as a fresh process would: no socket or client left from another test's account.
        if (SocketManager.instance != null) {
            SocketManager.instance.socket.disconnect();
        }
        SocketManager.instance = null;
        RetrofitProvider.retrofit = null;
        App.socketId = "";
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
        View page = fragment(activity, MembersLoginFragment.class).requireView();
        ((EditText) page.findViewById(R.id.member_login_page_nameEditText)).setText(login);
        ((EditText) page.findViewById(R.id.member_login_page_passwordEditText)).setText(password);
        page.findViewById(2131362878).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A fresh guest signs in through the login screen's guest tab on a device of its own (20 tokens), accepting the
     * terms, and returns the intent the login screen started (MainActivity).
     */
    public static Intent signInGuest(String device, String name) throws Exception {
        ServerFixture.start();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GuestLoginFragment page = fragment(activity, GuestLoginFragment.class);
        page.nameEditText.setText(name);
        page.onGregorianDatePickerChanged(new GregorianCalendar(1999, 4, 5).getTimeInMillis());
        page.girlRadioButton.performClick();
        page.registerButton.performClick();
        waitFor(() -> {
            TermsOfServiceDialog terms = fragment(activity, TermsOfServiceDialog.class);
            return terms != null && terms.getDialog() != null;
        });
        fragment(activity, TermsOfServiceDialog.class).getDialog().findViewById(R.id.common_primary_button_b).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A fresh guest account on its own device: {id, token}. */
    public static String[] newGuest(String name) throws Exception {
        JSONObject user = rest("PUT", "auth/login/guest", null, "{\"name\":\"" + name + "\",\"birthDate\":\"2000-01-01\",\"sex\":1}",
                "DeviceName", "guest-" + (++guests) + "-" + System.nanoTime());
        return new String[]{user.getString("_id"), user.getString("token")};
    }

    public static JSONObject rest(String method, String path, String token, String body, String... headers) throws Exception {
        Request.Builder request = new Request.Builder().url(ServerFixture.start() + "/api/v3.2/" + path);
        if (token != null) {
            request.header("Authorization", "hi " + token);
        }
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        request.method(method, body == null ? null : RequestBody.create(MediaType.get("application/json"), body));
        try (Response response = HTTP.newCall(request.build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            assertTrue(path + " answered " + response.code() + " " + json, response.isSuccessful());
            return json;
        }
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
