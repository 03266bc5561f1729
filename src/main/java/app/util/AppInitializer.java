package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.prefs.PreferenceStore;

/**
 * Applies the app language to a context's resources and keeps it under "Selected.Language.Timezone",
 * where App reads it at the next start. It is called before a screen inflates its views; "fa" also
 * turns the layout direction to right-to-left.
 */
public final class AppInitializer {
    public static void setLocale(Context context, String language) {
        if (context == null || language == null) {
            return;
        }
        PreferenceStore.putString(context, "Selected.Language.Timezone", language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
