package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in the "MyPrefsFile" preferences file (App reads tokenCount and
 * blitCount from it directly). A missing string is null, a missing long is 0 and a missing
 * boolean is false. A missing int is -1: the terms dialogs open while "acceptAppTerms" and
 * "acceptProfileImageTerms" read -1, and nothing ever stores -1.
 */
public final class PreferenceStore {
    private static final String PREFS_NAME = "MyPrefsFile";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    /** Takes the value before the key, unlike the other put methods. */
    public static void putInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static float getVoicePlaySpeed(Context context) {
        return prefs(context).getFloat("voiceSpeed", 1.0f);
    }

    public static void setVoicePlaySpeed(Context context, float speed) {
        prefs(context).edit().putFloat("voiceSpeed", speed).apply();
    }
}
