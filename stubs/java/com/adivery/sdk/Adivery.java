/*
 * Stand-in for the Adivery ad SDK (com.adivery.sdk, not served): the static facade the app's screens
 * call. Ads always fill: prepareRewardedAd loads (onRewardedAdLoaded), showAd shows the loaded ad to the
 * end (onRewardedAdShown, then onRewardedAdClosed with the reward) and loads the next. Callbacks run on
 * the main looper.
 */
package com.adivery.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adivery {
    private static final List<AdiveryListener> listeners = new CopyOnWriteArrayList<>();
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static void configure(Application application, String appId) {
    }

    public static void addGlobalListener(AdiveryListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public static void prepareRewardedAd(Context context, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded.add(placementId);
            for (AdiveryListener listener : listeners)
                deliver(() -> listener.onRewardedAdLoaded(placementId));
        });
    }

    public static boolean isLoaded(String placementId) {
        return placementId != null && loaded.contains(placementId);
    }

    public static void showAd(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded.remove(placementId)) {
                for (AdiveryListener listener : listeners)
                    deliver(() -> listener.log(placementId, "No ad loaded for this placement"));
                return;
            }
            for (AdiveryListener listener : listeners)
                deliver(() -> listener.onRewardedAdShown(placementId));
            for (AdiveryListener listener : listeners)
                deliver(() -> listener.onRewardedAdClosed(placementId, true));
            // Like the SDK, the placement's next ad loads by itself once one has been shown.
            prepareRewardedAd(null, placementId);
        });
    }

    /** A global listener whose screen is gone may fail; the others still get the event. */
    private static void deliver(Runnable callback) {
        try {
            callback.run();
        } catch (RuntimeException e) {
            Log.w("Adivery", "listener failed", e);
        }
    }
}
