/*
 * Holds process-wide state for the app. It keeps the saved user profile, language and counters in
 * static fields, filled in onCreate from stored preferences. It also lazily creates the one shared
 * socket connection, which the dialog activities fetch through getSocket and disconnect. A
 * notification channel is registered at startup on API 26 and later. Static helpers cover hiding
 * the keyboard and formatting the current time.
 */
package com.galritec.chatomat.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.aghajari.emojiview.AXEmojiManager;
import com.aghajari.emojiview.iosprovider.AXIOSEmojiProvider;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

import app.api.SocketManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.TimeZone;

import com.galritec.chatomat.R;
import com.galritec.chatomat.model.Gif;

import nl.joery.animatedbottombar.AnimatedBottomBar;

import app.prefs.PreferenceStore;

import io.socket.client.Socket;


public class App extends Application {
    /**
     * Cached per App instance; filled on the first getSocket call and reused afterwards.
     */
    public SocketManager socketHolder;
    public static App instance;
    /**
     * Language code loaded in onCreate; the dialog activities pass it to AppInitializer.setLocale.
     */
    public static String language;

    public static String userEmail;
    public static String authToken;
    public static String userId;
    public static String userName;
    public static String userAge;
    public static int userSex;
    public static String imageUrl;
    public static String languageName;
    public static String userAvatarUrl;
    public static int tokenCount;
    public static int blitCount;
    /**
     * Boxed Boolean, so without the static block below it would start as null, and unboxing it
     * would throw.
     */
    public static Boolean secondaryFlag;

    public static final Boolean TRUE_VALUE = true;

    public static Boolean defaultFlag;

    /** The socket.io id of this app's socket, set when the socket connects. */
    public static String socketId = "";
    public static String androidId = "";
    public static String selectedIndex = "0";
    public static int onlineUserCount = 0;
    public static ArrayList<Gif> items = new ArrayList<>();

    static {
        secondaryFlag = defaultFlag = false;
    }

    public static boolean isLoggedIn;
    public static String[] stickerPaths = new String[0];
    public static String webpExtension = ".webp";
    public static String pngExtension = ".png";

    public static String signupEmail;
    /**
     * Set while AnotherSocketConnectDialog is showing its dialog and cleared by its buttons.
     */
    public static boolean isDialogShowing = false;
    public static boolean pendingFlag = false;
    public static boolean activeFlag = false;
    public static boolean busyFlag = false;
    /** Set when a rewarded ad grants its reward; the spin wheel consumes it when the ad closes. */
    public static boolean rewardGranted = false;
    public static AnimatedBottomBar bottomBar;

    public static void hideKeyboard(Context context, View view) {
        // A null view does nothing, and any failure from the input method service is only printed.
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getCurrentTime() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // "kk" is the 1 to 24 hour field, so a time of 00:30 formats as "24:30", not "00:30".
            SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback returned only if formatting throws.
            return "00:00";
        }
    }


    public final Socket getSocket() {
        if (socketHolder == null) {
            // The stored token is sent with a fixed prefix, together with an apiVersion entry.
            String token = "hi " + PreferenceStore.getString(this, "token");
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("apiVersion", "3.2");
            // Shared socket manager, created once
            if (SocketManager.instance == null) {
                // Double-checked locking: the second null check inside the lock stops two threads
                // from each building a manager. Once the manager exists, the map built above is
                // not used, so a token saved later does not reach it.
                synchronized (SocketManager.class) {
                    if (SocketManager.instance == null) {
                        SocketManager.instance = new SocketManager(map);
                    }
                }
            }
            socketHolder = SocketManager.instance;
        }
        return socketHolder.socket;
    }




    @Override
    public final void onCreate() {
        super.onCreate();
        AXIOSEmojiProvider appSetup = new AXIOSEmojiProvider(this);
        AXEmojiManager.install(this, appSetup);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        PRDownloader.initialize(getApplicationContext(), PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build());
        getPackageName();
        instance = this;

        TimeZone tz = TimeZone.getDefault();
        // The saved choice wins. The time zone picks the language only when nothing is stored, for
        // example "fa" for Asia/Tehran and "en" for any other zone.
        language = PreferenceStore.getString(this, "Selected.Language.Timezone");
        if (language == null) {
            if (Objects.equals(tz.getID(), "Asia/Tehran")){
                language = "fa";
            }else{
                language = "en";
            }
        }
        // Any code other than "fa" or "ar", for example "de", gets the English display name.
        languageName = getString(language.equals("fa") ? R.string.persian : language.equals("ar") ? R.string.arabic : R.string.english);

        userEmail = PreferenceStore.getString(this, "userEmail");
        authToken = PreferenceStore.getString(this, "token");

        PreferenceStore.getInt(this, "profileImagePosition");

        userId = PreferenceStore.getString(this, "userId");
        userName = PreferenceStore.getString(this, "name");
        userAge = PreferenceStore.getString(this, "age");
        userSex = PreferenceStore.getInt(this, "sex");
        imageUrl = PreferenceStore.getString(this, "imageUrl");
        PreferenceStore.getString(this, "thumbImageUrl");
        // These counters come from the "MyPrefsFile" preferences directly, not through
        // PreferenceStore. Each defaults to 0 when missing.
        tokenCount = getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
                .getInt("tokenCount", 0);
        blitCount = getSharedPreferences("MyPrefsFile", MODE_PRIVATE)
                .getInt("blitCount", 0);

        PreferenceStore.getBoolean(this, "imageLicense");

        // Notification channels exist only from API 26. Registering the same id on every start is
        // allowed by NotificationManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel1", "channel 1", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("you have a new message!");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

}
