/*
 * Base class for one ad network adapter. It keeps handlers and zone states keyed by local zone id
 * and uses them to show ads. showAd first checks canShowAd. If no handler is registered yet, it
 * starts a load through the overridable load hooks. showAdFromAdNetwork then needs both a stored
 * ZoneState and a handler before it calls the handler's show; otherwise the callback gets an
 * AdError2 and an error report is sent. The base hooks do nothing and canShowAd returns false, so
 * a subclass must override them before any ad can show.
 */
package app.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import consent.ConsentHelper;
import consent.GdprManagerFactory;
import gdpr.GdprManager;
import handlers.AdNetworkCallback;
import logging.AdLogger2;
import app.network.WebServices;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.r_2;
import waterfall.ShowAdCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class AdNetwork {
    /**
     * GDPR manager for this network, set by initAdapter; it is null before that call, or when the
     * factory holds no instance for the type.
     */
    public GdprManager<?> adapter;

    /**
     * Handlers keyed by local zone id; showAd treats a missing entry as the signal to load that ad
     * type first.
     */
    public final HashMap<String, AdNetworkCallback> adHandlers = new HashMap<>();
    public AdNetworkEnum type;
    /**
     * Filled by AdFilledRunnable and AdReadyRunnable; showAdFromAdNetwork reports "Ad is not
     * ready" for a zone with no entry here.
     */
    public final HashMap<String, ZoneState> zoneStates = new HashMap<>();

    /**
     * The base answer is false, which sends every showAd to UnsupportedNetworkRunnable until a
     * subclass overrides it.
     */
    public boolean canShowAd(Activity activity) {
        return false;
    }

    public final AdNetworkCallback getAdHandler(String zoneLocalId) {
        HashMap<String, AdNetworkCallback> hashMap = this.adHandlers;
        if (hashMap != null) {
            return hashMap.get(zoneLocalId);
        }
        return null;
    }

    // Instantiates the GDPR manager registered for this network by class name and caches it.
    public final void initAdapter(AdNetworkEnum adNetworkEnum) {
        this.type = adNetworkEnum;
        ConsentHelper.getInstance();
        GdprManagerFactory.getInstance();
        // A network with no registered class name yields null here; Class.forName then throws
        // NullPointerException, which no catch below handles, so it leaves this method.
        String className = GdprManagerFactory.classNames.get(adNetworkEnum);
        try {
            // Each call builds a new manager through the public no-argument constructor and
            // replaces any instance already cached for this enum.
            GdprManager<?> gdprManager = (GdprManager) Class.forName(className).getConstructor().newInstance();
            GdprManagerFactory.instances.put(adNetworkEnum, gdprManager);
        } catch (NoSuchMethodException e) {
            Log.e("NoSuchMethodException", e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("IllegalAccessException", e.getMessage());
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e("InstantiationException", e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("Invo", String.valueOf(e.getMessage()));
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Log.e("ClassNotFoundException", e.getMessage());
            e.printStackTrace();
        }
        ConsentHelper.getInstance();
        GdprManagerFactory.getInstance();
        // The adapter is read back from the factory cache rather than taken from the local
        // instance, so it still points at the cached entry when construction failed.
        this.adapter = GdprManagerFactory.instances.get(adNetworkEnum);
    }

    public void loadInterstitial(String zoneLocalId) {
    }

    public void loadNativeBanner(String zoneLocalId) {
    }

    public void loadNativeVideo(String zoneLocalId) {
    }

    public void loadRewardedVideo(String zoneLocalId) {
    }

    public void loadStandardBanner(String zoneLocalId) {
    }

    public final void putAdHandler(String zoneLocalId, AdNetworkCallback adNetworkCallback) {
        HashMap<String, AdNetworkCallback> hashMap = this.adHandlers;
        if (hashMap != null) {
            hashMap.put(zoneLocalId, adNetworkCallback);
        }
    }

    /**
     * The load for a missing handler is only started. showAdFromAdNetwork runs straight after it
     * in the same call, so it finds a handler only if the load hook registered one before
     * returning.
     */
    public void showAd(Activity activity, ShowParameter showParameter, String adNetworkZoneId, AdTypeEnum adTypeEnum, ShowAdCallback callback) {
        AdLogger2.d(false, "AdNetworkImp", "showAd() Called.");
        if (canShowAd(activity)) {
            if (getAdHandler(showParameter.getZoneLocalId()) == null) {
                loadAdByType(showParameter.getAdType(), showParameter.getZoneLocalId());
            }
            showAdFromAdNetwork(activity, showParameter, adNetworkZoneId, adTypeEnum, callback);
        } else {
            // Errors are not reported to the callback directly here; r_2.b is given a runnable
            // that builds the unsupported-app error.
            r_2.b(new UnsupportedNetworkRunnable(this, callback, adNetworkZoneId));
        }
    }

    public void showAdFromAdNetwork(Activity activity, ShowParameter showParameter, String adNetworkZoneId, AdTypeEnum adTypeEnum, ShowAdCallback callback) {
        AdNetworkEnum adNetworkEnum;
        String message;
        AdLogger2.d(false, "AdNetworkImp", "showAdFromAdNetwork() Called.");
        ZoneState zoneState = this.zoneStates.get(showParameter.getZoneLocalId());
        if (zoneState != null) {
            // The activity is written into the shared ZoneState, so the handler, and anything else
            // holding this state, sees the activity of the latest show for the zone.
            zoneState.activity = activity;
            AdNetworkCallback adHandler = getAdHandler(showParameter.getZoneLocalId());
            if (adHandler != null) {
                adHandler.show(showParameter.createAdNetworkShowParams(activity, zoneState, adNetworkZoneId, adTypeEnum, callback));
                return;
            }
            // The zone has a state but no handler, meaning no handler was registered for this
            // local id.
            adNetworkEnum = this.type;
            message = "This Ad Type Is Not Initialized In This AdNetwork!";
        } else {
            adNetworkEnum = this.type;
            message = "Ad is not ready";
        }
        deliverError(activity, adNetworkEnum, adNetworkZoneId, callback, message);
    }

    public boolean shouldDeferInit() {
        return false;
    }

    /**
     * Shared error path. The callback gets an AdError2 with no error code, so getErrorCode is
     * null, and the same message goes to WebServices.sendErrorReport along with the activity.
     */
    public static void deliverError(Activity activity, AdNetworkEnum adNetworkEnum, String adNetworkZoneId, @NonNull ShowAdCallback callback, String message) {
        callback.onAdError(new AdError2(adNetworkEnum, adNetworkZoneId, message));
        WebServices.sendErrorReport(activity, message);
    }

    public static boolean isOtherNetworksAllowed(Context context, String metaDataKey) {
        try {
            // 128 is PackageManager.GET_META_DATA; without that flag the returned ApplicationInfo
            // has no metaData bundle.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (metaData == null) {
                AdLogger2.d(false, "AdNetworkImp", "User hasn't specified manifest meta for initializing this adNetwork. Using default config.");
                return true;
            }
            // A missing key also defaults to true, so other networks are allowed unless the
            // manifest sets the key to false.
            boolean allowed = metaData.getBoolean(metaDataKey, true);
            AdLogger2.d(false, "AdNetworkImp", "Has the user allowed Tapsell to initialize other ad networks? " + allowed);
            return allowed;
        } catch (PackageManager.NameNotFoundException e) {
            AdLogger2.d(false, "AdNetworkImp", "User hasn't specified manifest meta for initializing this adNetwork. Using default config.");
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Routes each known ad type to its load hook; any other type returns without loading.
     */
    public final void loadAdByType(AdTypeEnum adTypeEnum, String zoneLocalId) {
        switch (adTypeEnum) {
            case REWARDED_VIDEO:
                loadRewardedVideo(zoneLocalId);
                return;
            case INTERSTITIAL:
                loadInterstitial(zoneLocalId);
                return;
            case STANDARD_BANNER:
                loadStandardBanner(zoneLocalId);
                return;
            case NATIVE_BANNER:
                loadNativeBanner(zoneLocalId);
                return;
            case NATIVE_VIDEO:
                loadNativeVideo(zoneLocalId);
                return;
            default:
                return;
        }
    }
}
