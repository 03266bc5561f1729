/*
 * Runs the app under Robolectric against a live server and checks the screens the server's answers
 * lead to: the connected-elsewhere and replaced-session alerts, logout after a session ends
 * elsewhere, the permanent ban alert, the maintenance, forced and optional update flows, and the
 * rating prompt on exit. Each test signs in, opens MainActivity, then provokes the server over
 * REST or through a second socket. It waits with awaitStarted for the alert activity the app
 * launches and reads its dialog title through click. freshProcess resets the app's static clients
 * and tokens around every test. Tests that need other version data start a separate server with
 * useServer, kept in ownServer until the next reset.
 */
package com.galritec.chatomat;

import static com.galritec.chatomat.FriendJobsTest.newMember;
import static com.galritec.chatomat.FriendJobsTest.startMain;
import static com.galritec.chatomat.TestSupport.newGuest;
import static com.galritec.chatomat.TestSupport.rest;
import static com.galritec.chatomat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galritec.chatomat.activity.FriendListActivity;
import com.galritec.chatomat.activity.LoginActivity;
import com.galritec.chatomat.activity.MainActivity;
import com.galritec.chatomat.alertdialog.AnotherSocketConnectDialog;
import com.galritec.chatomat.alertdialog.ForceUpdateDialog;
import com.galritec.chatomat.alertdialog.PermanentBanDialog;
import com.galritec.chatomat.alertdialog.ServerUnderManipulateDialog;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.dialog.SmallPrimaryDialog;
import com.galritec.chatomat.dialog.UpdateReleaseBottomDialog;

import app.api.GistRetrofitProvider;
import app.api.RetrofitProvider;
import app.api.SocketManager;
import app.prefs.PreferenceStore;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the server makes the app show: the connected-elsewhere, ban, maintenance and update alerts, logout on 401, the rate prompt, crash logs. */
@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest {
    /**
     * Server process started by useServer for a single test. It is null while tests use the shared
     * ServerFixture server, and freshProcess destroys it and clears it.
     */
    private static Process ownServer;

    /**
     * Runs both before and after each test, so a test that fails midway still leaves no connected
     * socket, cached client or private server behind for the next one.
     */
    @Before
    @After
    public void freshProcess() throws Exception {
        // Each test starts as a fresh process would, against the shared server unless it starts its own.
        if (SocketManager.instance != null) {
            // The old socket is disconnected before the singleton is dropped, so it cannot go on
            // receiving events for the previous test's account.
            SocketManager.instance.socket.disconnect();
        }
        // Nulling the cached socket manager and both Retrofit clients means no instance from the
        // previous test is reused by this one.
        SocketManager.instance = null;
        RetrofitProvider.retrofit = null;
        GistRetrofitProvider.retrofit = null;
        // Tests wait for this to become non-empty to know the app's socket has joined, so it must
        // start empty.
        App.socketId = "";
        App.isDialogShowing = false;
        // A server left by useServer is stopped before app.server is pointed back at the shared
        // one.
        if (ownServer != null) {
            ownServer.destroy();
            ownServer = null;
        }
        // ServerFixture.start() yields the shared server's address, the same one connect uses as
        // the socket URL. Setting it here undoes any override useServer made.
        System.setProperty("app.server", ServerFixture.start());
    }

    @Test
    public void aSecondSocketForTheAccountShowsTheConnectedElsewhereAlert() throws Exception {
        // newMember signs the app in through the login screen and returns a token for a second
        // device of the same account.
        String otherDevice = newMember("Rana");
        MainActivity main = startMain();
        // Waiting for the socket id makes the second connection come after the app's own socket
        // has joined.
        waitFor(() -> !App.socketId.isEmpty());
        Socket other = connect(otherDevice);
        // The second device's connection is what makes the app start the alert activity.
        Intent alert = awaitStarted(AnotherSocketConnectDialog.class);
        // Disconnected before the asserts, so the second socket is closed whichever assert fails.
        other.disconnect();
        assertEquals(main.getString(R.string.account_connected_elsewhere), alert.getStringExtra("title"));
        // Its Logout signs the account out on this device.
        assertEquals(main.getString(R.string.account_connected_elsewhere), click(Robolectric.buildActivity(AnotherSocketConnectDialog.class, alert).setup().get(), R.id.primaryButton));
        awaitStarted(LoginActivity.class);
        assertNull(App.authToken);
    }

    /**
     * Checks the app's next request after being replaced: opening the friend list is answered with
     * 480. The app shows the alert again, this time with another title, and sends a crash log that
     * the server prints to its console.
     */
    @Test
    public void aRequestOfTheReplacedSessionGets480AndItsAlertAndCrashLogReachTheServer() throws Exception {
        String otherDevice = newMember("Omid");
        MainActivity main = startMain();
        waitFor(() -> !App.socketId.isEmpty());
        Socket other = connect(otherDevice);
        awaitStarted(AnotherSocketConnectDialog.class);
        // Marks how many console lines exist now, so awaitConsole only matches crash logs printed
        // after this point.
        int mark = ServerFixture.consoleSize();
        Robolectric.buildActivity(FriendListActivity.class).setup();
        // awaitStarted drained the first alert's intent at the earlier call, so the one found here
        // is the second start.
        Intent alert = awaitStarted(AnotherSocketConnectDialog.class);
        other.disconnect();
        assertEquals(main.getString(R.string.another_socket_connect_title), alert.getStringExtra("title"));
        // The regex group captures the logged text that mentions the 480 check, and it must carry
        // this account's userId.
        assertTrue(ServerFixture.awaitConsole(mark, "crash log: (.*\"response.code\\(\\) == 480\".*)").contains("\"userId\":\"" + App.userId + "\""));
    }

    @Test
    public void aSessionEndedOnAnotherDeviceLogsTheAccountOut() throws Exception {
        String otherDevice = newMember("Dara");
        MainActivity main = startMain();
        waitFor(() -> !App.socketId.isEmpty());
        // The second device lists its other sessions, and the first entry of otherActiveSessions
        // is taken as the app's session, whose id is then terminated.
        String appSession = rest("GET", "auth/active-sessions", otherDevice, null).getJSONArray("otherActiveSessions").getJSONObject(0).getString("_id");
        rest("POST", "auth/terminate-session", otherDevice, "{\"sessionId\":\"" + appSession + "\"}");
        // Opening the friend list makes the app send a request on the ended session. The result
        // must be the login screen with both the stored token and App.authToken gone.
        Robolectric.buildActivity(FriendListActivity.class).setup();
        awaitStarted(LoginActivity.class);
        assertNull(PreferenceStore.getString(main, "token"));
        assertNull(App.authToken);
    }

    @Test
    public void anAccountBannedForRepeatedReportsGetsThePermanentBanAlert() throws Exception {
        String otherDevice = newMember("Kian");
        MainActivity main = startMain();
        waitFor(() -> !App.socketId.isEmpty());
        // Two separate guests act as reporters, and each reports every message once.
        String[] first = newGuest("Reporter"), second = newGuest("Reporter");
        String[] messages = new String[5];
        // The account under test posts five messages from its second device, so 5 messages × 2
        // reporters = 10 reports of type 1 reach the server.
        for (int i = 0; i < messages.length; i++) {
            messages[i] = rest("POST", "feed/room/sendmessage", otherDevice, "{\"roomId\":\"5a0000000000000000000301\",\"message\":\"spam " + i + "\"}").getString("_id");
        }
        for (String message : messages) {
            for (String[] reporter : new String[][]{first, second}) {
                rest("GET", "feed/room/reportmessage", reporter[1], null, "messageId", message, "reportType", "1");
            }
        }
        // The friend list is opened after the reports, so its request is the one answered with the
        // ban.
        FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        assertEquals(main.getString(R.string.your_account_is_permanently_banned), alertTitle(awaitStarted(PermanentBanDialog.class)));
        // The screen whose request was answered closes, not the first screen that made a call.
        assertTrue(list.isFinishing());
    }

    @Test
    public void maintenanceInTheServersVersionRecordShowsTheMaintenanceAlert() throws Exception {
        // Only upStatus is overridden in the private server's version record. Everything else
        // comes from the seed.
        useServer("{\"upStatus\":3}");
        openMain(TestSupport.signIn("sara", "sara1234"));
        Intent alert = awaitStarted(ServerUnderManipulateDialog.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_maintenance_title), alertTitle(alert));
    }

    @Test
    public void aRequiredNewerVersionShowsTheForceUpdateAlertLeadingToTheStore() throws Exception {
        // upStatus 2 with marketVersionCode 110 is what the test treats as a required update.
        useServer("{\"upStatus\":2,\"marketVersionCode\":110}");
        MainActivity main = openMain(TestSupport.signIn("sara", "sara1234"));
        // The alert activity is built from the intent the app started, so it gets the same extras.
        ForceUpdateDialog alert = Robolectric.buildActivity(ForceUpdateDialog.class, awaitStarted(ForceUpdateDialog.class)).setup().get();
        assertEquals(alert.getString(R.string.update_title), click(alert, R.id.primaryButton));
        // The primary button must start an ACTION_VIEW intent whose data is the store's web
        // address, checked by its prefix.
        Intent store = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/"));

        // The status call's notice on the main screen leads to the store as well.
        waitFor(() -> find(main, SmallPrimaryDialog.class) != null);
        assertEquals(main.getString(R.string.update_available_2), click(main, R.id.primaryButton));
        assertEquals(store.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void anOptionalNewerVersionIsOfferedAndDownloadedWithProgress() throws Exception {
        // The "@" in directLink becomes the private server's address, so the update download
        // fetches a file that this server serves.
        useServer("{\"upStatus\":1,\"directVersionCode\":110,\"marketVersionCode\":110,\"directLink\":\"@/files/rooms/lobby.png\"}");
        MainActivity main = openMain(TestSupport.signIn("sara", "sara1234"));
        // A one-element array lets the waitFor lambda store the fragment it finds, since captured
        // locals must be effectively final.
        UpdateReleaseBottomDialog[] offer = new UpdateReleaseBottomDialog[1];
        // The dialog's view must exist too, because its buttons are read next.
        waitFor(() -> (offer[0] = find(main, UpdateReleaseBottomDialog.class)) != null && offer[0].getView() != null);
        assertTrue(offer[0].directUpdateBtn.isShown());
        // Before the download starts, only the direct-update button is visible.
        assertFalse(offer[0].installUpdateBtn.isShown() || offer[0].cancelUpdateBtn.isShown() || offer[0].downloadUpdateProgress.isShown());
        offer[0].directUpdateBtn.performClick();
        String finished = main.getString(R.string.dialog_update_download_finish_description);
        // The description switching to the finish text marks the end of the download.
        waitFor(() -> finished.equals(offer[0].updateDescriptionTv.getText().toString()));
        assertEquals(View.VISIBLE, offer[0].installUpdateBtn.getVisibility());
        assertEquals(100, offer[0].downloadProgressBar.getProgress());
        // The saved file name carries the version code, 110 here, under the Downloads directory of
        // external storage.
        File update = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/Chatomat/Update/ChatomatUpdate-v110.apk");
        assertTrue(update.length() > 0);
    }

    @Test
    public void backAfterTwoDaysAsksForARatingWhenTheServerSaysSo() throws Exception {
        newMember("Tara");
        MainActivity main = startMain();
        // Waits until the server's answer has stored showRateInExit as 1, meaning the prompt is to
        // be shown.
        waitFor(() -> PreferenceStore.getInt(main, "showRateInExit") == 1);
        // Registration is moved three days back, 3 × 24 × 3600 × 1000 = 259,200,000 ms, which is
        // past two days.
        PreferenceStore.putLong(main, "UserRegisterTime", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        main.onBackPressed();
        // confirm presses the rating dialog's primary button. The app must then store isUserRateUs
        // as 1 and finish the main screen.
        assertEquals(main.getString(R.string.rate_us_dialog_title), FriendJobsTest.confirm(main));
        assertEquals(1, PreferenceStore.getInt(main, "isUserRateUs"));
        waitFor(main::isFinishing);
    }

    /**
     * The intent is the one TestSupport.signIn returns, the same one the login screen would use to
     * open the main screen.
     */
    private static MainActivity openMain(Intent afterLogin) {
        return Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get();
    }

    /** The account's other device connects its own socket, as the app does on sign-in. */
    private static Socket connect(String token) throws Exception {
        // Only the websocket transport is allowed, and the token is sent in the handshake's auth
        // map under "token", with the prefix as shown.
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.auth = Collections.singletonMap("token", "hi " + token);
        Socket socket = IO.socket(ServerFixture.start(), options);
        socket.connect();
        return socket;
    }

    /** Waits until the app starts an activity of the given class and returns its intent. */
    private static Intent awaitStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Drains the whole queue of started activities on every poll. Intents of other classes
            // are discarded, and if several match, the last one is returned.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the alert screen the intent names and returns the title its dialog shows. */
    @SuppressWarnings("unchecked")
    private static String alertTitle(Intent intent) throws Exception {
        // The alert screen's class comes from the intent by reflection. The unchecked cast expects
        // it to be a FragmentActivity, which click needs.
        Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        // Button id 0 makes click read the title without pressing anything.
        return click(Robolectric.buildActivity(type, intent).setup().get(), 0);
    }

    /** The title of the dialog the activity shows; presses its button `buttonId` unless 0. */
    private static String click(FragmentActivity activity, int buttonId) {
        // find idles the main looper first, so a dialog fragment just committed in onCreate is
        // already attached.
        SmallPrimaryDialog shown = find(activity, SmallPrimaryDialog.class);
        Dialog dialog = shown.getDialog();
        String title = ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString();
        if (buttonId != 0) {
            dialog.findViewById(buttonId).performClick();
        }
        return title;
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Running pending main-thread work first lets fragment transactions finish. Only the
        // activity's top-level fragments are searched, not child fragments.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Starts a server of its own whose seed's app-version record carries these fields (as when a new
     * version is released or the server goes into maintenance) and points the app at it. An "@" in a
     * value stands for the server's own address.
     */
    private static void useServer(String appVersion) throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port, and the socket is closed again so the
        // node process can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String address = "http://127.0.0.1:" + port;
        // server.js is copied into a temporary directory and node_modules is linked there. The
        // process runs in that directory next to the seed.json written below, in place of the
        // source one.
        Path source = Paths.get("stubs/server").toAbsolutePath();
        Path dir = Files.createTempDirectory("alerts-server");
        Files.copy(source.resolve("server.js"), dir.resolve("server.js"));
        Files.createSymbolicLink(dir.resolve("node_modules"), source.resolve("node_modules"));
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(source.resolve("seed.json")), StandardCharsets.UTF_8));
        JSONObject fields = new JSONObject(appVersion.replace("@", address));
        // Each given field replaces or adds the key of the same name in the seed's appVersion
        // object, and all other keys stay as they are. For example, {"upStatus":3} only changes
        // upStatus.
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            seed.getJSONObject("appVersion").put(key, fields.get(key));
        }
        Files.write(dir.resolve("seed.json"), seed.toString().getBytes(StandardCharsets.UTF_8));
        // Errors are merged into standard output, so one reader sees everything the server prints.
        // The port is passed as the first argument.
        ownServer = new ProcessBuilder("node", "server.js", String.valueOf(port)).directory(dir.toFile()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(ownServer.getInputStream()));
        String line;
        // Blocks until the server prints "listening on", echoing the lines before it. The loop
        // also ends if the output stream closes first.
        while ((line = out.readLine()) != null && !line.contains("listening on")) {
            System.out.println("[own server] " + line);
        }
        // A daemon thread keeps echoing the rest of the output, so the server's output pipe keeps
        // being read without keeping the JVM alive.
        Thread drain = new Thread(() -> out.lines().forEach(rest -> System.out.println("[own server] " + rest)));
        drain.setDaemon(true);
        drain.start();
        // The app is pointed at the new server only after it reports that it is listening.
        System.setProperty("app.server", address);
    }
}
