/*
 * Runs an ad mediation waterfall per zone. runWaterfall2 loads the zone's waterfall from the
 * preferences cache or the server and registers a ZoneState under the zone local id, with one
 * ZoneModelTracker per entry. requestFromAdNetworks then asks one untried entry's ad network;
 * request errors come back through AdRequestCallback2, which calls requestFromAdNetworks again
 * until no untried entry is found. At that point a request report is posted and the request fails.
 * showAd scans the same trackers for a filled, unshown entry. Shared state lives in the
 * WaterfallRegistry singleton and in zoneErrors; the request state is set to IN_REQUEST before
 * requesting and to FINISHED when a request or show ends.
 */
package waterfall;

import android.app.Activity;

import androidx.annotation.NonNull;

import logging.AdLogger2;
import util.StringUtils;

import com.applovin.exoplayer2.b.f0_2;

import app.dispatch.UnsupportedAdNetworkTask;
import app.dispatch.ErrorCallbackTask;
import app.dispatch.MessageAdRunnable;

import callback.WaterfallCallback;

import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.SdkConfigurationModel;
import ir.tapsell.plus.model.WaterfallItemStatus;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallReportModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.model.WaterfallViewInfo;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.ZoneModelTracker;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.PrefsHelper;
import ir.tapsell.plus.TaskRunner;
import ir.tapsell.plus.SdkConfigProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.network.JsonCallback;
import app.network.WebServices;

import app.adnetwork.AdNetwork;
import app.adnetwork.AdNetworkManager;
import app.adnetwork.NetworksNotInitializedRunnable;
import app.adnetwork.AdNetworkRequest;

import adrequest.AdRequester;

import config.ConfigHolder;

import platform.DeviceSession;

import report.ViewInfoHelper;

import com.google.gson.Gson;

public final class WaterfallManager {
    /**
     * Per zone id, maps each AdNetworkEnum to its last request error message.
     * AdRequestCallback2.onError fills it; requestFromAdNetworks reads it for the debug failure
     * message and then removes that zone's entry. Keys are zone ids, not the zone local ids the
     * registry uses.
     */
    public final HashMap zoneErrors = new HashMap<>();

    /**
     * Sets the zone's request state to FINISHED, then posts an ErrorCallbackTask carrying the
     * message. setRequestState leaves an unregistered zone untouched, so the task is posted either
     * way.
     */
    public static void failRequest(@NonNull AdRequestParameters adRequestParameters, String message) {
        final String zoneLocalId = adRequestParameters.getZoneLocalId();
        setRequestState(zoneLocalId, RequestStateEnum.FINISHED);
        TaskRunner.post(new ErrorCallbackTask(2, message, adRequestParameters));
    }

    /**
     * Picks the first tracker, in the trackers map's iteration order, that has not been tried, and
     * dispatches a request to that entry's ad network with an AdRequestCallback2 whose onError
     * calls back into this method. When zoneModel ends up null, a request report is sent. The
     * request then fails with the collected errors, and the zone's zoneErrors entry is cleared.
     */
    public final void requestFromAdNetworks(final Activity activity, @NonNull final AdRequestParameters adRequestParameters) {
        ZoneModel zoneModel;
        AdLogger2.logDebug(false, "WaterfallManager", "chooseAdNetworkToRequest() Called.");

        /* Find next zone-model in waterfall that is not tried to be requested */
        WaterfallRegistry waterfallRegistry = WaterfallRegistry.getInstance();
        String zoneLocalId = adRequestParameters.getZoneLocalId();
        if (waterfallRegistry.contains(zoneLocalId)) {
            TrackerLookup trackerLookup = WaterfallRegistry.getTrackerLookup();
            ZoneState zoneState = waterfallRegistry.getZoneState(zoneLocalId);
            trackerLookup.getClass();
            String zoneId = null;
            if (zoneState != null) {
                // Null trackers, or a null zone state, leave zoneId null.
                LinkedHashMap trackers = TrackerLookup.getTrackers(zoneState);
                if (trackers != null) {
                    Iterator it = trackers.entrySet().iterator();
                    Map.Entry entry;
                    // The break in the body stops at the first untried tracker, and the loop
                    // condition holds only for a tried entry, so scanning goes past tried ones.
                    // Example: A tried, B untried, C untried gives zoneId B. If all are tried, or
                    // there are no trackers, zoneId stays null.
                    do {
                        if (!it.hasNext()) {
                            break;
                        }
                        entry = (Map.Entry) it.next();
                        if (!((ZoneModelTracker) entry.getValue()).hasTriedToRequest()) {
                            zoneId = (String) entry.getKey();
                            break;
                        }
                    } while (((ZoneModelTracker) entry.getValue()).hasTriedToRequest());
                }
            }
            // getZoneModel receives a null zoneId when no untried tracker was found.
            zoneModel = waterfallRegistry.getZoneModel(zoneLocalId, zoneId);
        } else {
            zoneModel = null;
        }

        /* Request from the zone-model */
        if (zoneModel != null) {
            String zoneLocalId2 = adRequestParameters.getZoneLocalId();
            String zoneId2 = zoneModel.getZoneId();
            WaterfallRegistry waterfallRegistry2 = WaterfallRegistry.getInstance();
            if (waterfallRegistry2.contains(zoneLocalId2)) {
                TrackerLookup trackerLookup2 = WaterfallRegistry.getTrackerLookup();
                ZoneState zoneState2 = waterfallRegistry2.getZoneState(zoneLocalId2);
                trackerLookup2.getClass();

                if (zoneState2 != null) {
                    ZoneModelTracker trackerForZoneId = TrackerLookup.getTracker(zoneState2, zoneId2);
                    if (trackerForZoneId != null) {
                        // Marking the entry as tried before dispatch moves the waterfall forward.
                        // When this entry's error re-enters this method, the scan above skips it
                        // instead of requesting it again.
                        trackerForZoneId.setHasTriedToRequest(true);
                        trackerForZoneId.setRequestTimestamp(System.currentTimeMillis());
                    }
                }
            }

            AdNetworkManager adNetworkManager = AdNetworkManager.getInstance();
            activity.getApplication();
            AdRequestCallback2 adRequestCallback = new AdRequestCallback2(activity, adRequestParameters, this);
            adNetworkManager.getClass();
            AdLogger2.logDebug(false, "AdNetworkManager", "request ad");
            AdNetwork adNetwork = adNetworkManager.getAdNetwork(zoneModel.getName());
            // Without an AdNetwork for this name, no request is made; a task holding the callback
            // and zone model is posted instead.
            if (adNetwork == null) {
                TaskRunner.post(new f0_2(2, adRequestCallback, zoneModel));
            } else {
                AdLogger2.logDebug(false, "AdNetworkImp", "requestAd() Called.");
                if (!adNetwork.shouldDeferInit()) {
                    // The handler for this zone local id is loaded first when missing, so the
                    // lookup below can find one. If it is still null, a MessageAdRunnable is
                    // posted instead of a request.
                    if (adNetwork.getAdHandler(adRequestParameters.getZoneLocalId()) == null) {
                        adNetwork.loadAdByType(adRequestParameters.getAdType(), adRequestParameters.getZoneLocalId());
                    }
                    // The AdRequestCallback2 travels inside the general params built here,
                    // together with the entry's ad network zone id and extra params.
                    GeneralAdRequestParams generalParams = adRequestParameters.createGeneralAdRequestParams(activity,
                            zoneModel.getZoneId(), adRequestParameters.getAdType(), adRequestCallback,
                            zoneModel.getExtraParams());
                    String zoneLocalId3 = adRequestParameters.getZoneLocalId();
                    AdLogger2.logDebug(false, "AdNetworkImp",
                            new StringBuilder().append("requestAdFromAdNetwork() Called! ").append(adNetwork.type).toString());
                    AdRequester adRequester = adNetwork.getAdHandler(zoneLocalId3);
                    if (adRequester != null) {
                        adRequester.request(generalParams, new AdNetworkRequest(adNetwork, zoneLocalId3, generalParams));
                    } else {
                        TaskRunner.post(new MessageAdRunnable(3, adNetwork, generalParams));
                    }
                } else {
                    // When the network defers initialization, no request is made here; an
                    // UnsupportedAdNetworkTask with the callback and zone model is posted.
                    TaskRunner.post(new UnsupportedAdNetworkTask(adNetwork, adRequestCallback, zoneModel, 1));
                }
            }
        } else {
            // Every tracker's request outcome is posted to the request-event path before the
            // failure is delivered.
            sendRequestReport(adRequestParameters.getZoneLocalId());
            /* In debug mode the collected errors of each ad network are appended to the message */
            if (AdLogger2.debugEnabled) {
                String defaultMsg = "All Ad Networks Returned Error!";
                try {
                    // Gson turns a null map into the text null, so a zone with no recorded errors
                    // gives a message ending in " - null". Any exception here is swallowed, so the
                    // failure is still delivered with the plain message.
                    Map errorMap = (Map) zoneErrors.get(adRequestParameters.getZoneId());
                    String mapJson = new Gson().toJson(errorMap);
                    if (mapJson != null && !mapJson.isEmpty()) {
                        defaultMsg += " - " + mapJson;
                    }
                } catch (Exception e) {
                }
                failRequest(adRequestParameters, defaultMsg);
            } else {
                failRequest(adRequestParameters, "All Ad Networks Returned Error!");
            }
            // Clearing the zone's errors after failing keeps a later run for the same zone id from
            // reporting this run's messages.
            zoneErrors.remove(adRequestParameters.getZoneId());
        }
    }

    /**
     * Picks the first tracker that has filled and has not yet been shown, marks it tried-to-show
     * and stores its zone model on the show parameter. It then asks that entry's ad network to
     * show, with an AdShowCallback. When no such entry exists, the zone is set FINISHED, a show
     * report is sent and a ShowFailedRunnable is posted.
     */
    public final void showAd(final Activity activity, @NonNull final ShowParameter showParameter) {
        ZoneModel zoneModel;
        AdLogger2.logDebug(false, "WaterfallManager", "runWaterfallForShowAd() Called.");

        /* Find next zone-model in waterfall that is filled and not tried to be shown */
        WaterfallRegistry waterfallRegistry = WaterfallRegistry.getInstance();
        String zoneLocalId = showParameter.getZoneLocalId();
        if (waterfallRegistry.contains(zoneLocalId)) {
            TrackerLookup trackerLookup = WaterfallRegistry.getTrackerLookup();
            ZoneState zoneState = waterfallRegistry.getZoneState(zoneLocalId);
            trackerLookup.getClass();
            String zoneId = null;
            if (zoneState != null) {
                LinkedHashMap trackers = TrackerLookup.getTrackers(zoneState);
                if (trackers != null) {
                    Iterator it = trackers.entrySet().iterator();
                    Map.Entry entry;
                    do {
                        if (!it.hasNext()) {
                            break;
                        }
                        entry = (Map.Entry) it.next();
                        // Example: A filled and shown, B not filled, C filled and not shown gives
                        // zoneId C. The loop condition keeps scanning while the current entry is
                        // unfilled or already shown.
                        if (((ZoneModelTracker) entry.getValue()).hasFilled()) {
                            if (!((ZoneModelTracker) entry.getValue()).hasTriedToShow()) {
                                zoneId = (String) entry.getKey();
                                break;
                            }
                        }
                    } while (!((ZoneModelTracker) entry.getValue()).hasFilled()
                            || ((ZoneModelTracker) entry.getValue()).hasTriedToShow());
                }
            }
            zoneModel = waterfallRegistry.getZoneModel(zoneLocalId, zoneId);
        } else {
            zoneModel = null;
        }

        WaterfallRegistry waterfallRegistry2 = WaterfallRegistry.getInstance();
        String zoneLocalId2 = showParameter.getZoneLocalId();
        // The show parameter gets the zone id the waterfall was registered with, or null when the
        // zone local id is not registered.
        showParameter.setZoneId(waterfallRegistry2.contains(zoneLocalId2) ? waterfallRegistry2.getZoneState(zoneLocalId2).zoneId : null);

        /* Show the ad from the zone-model */
        if (zoneModel != null) {
            String zoneLocalId3 = showParameter.getZoneLocalId();
            String zoneId2 = zoneModel.getZoneId();
            WaterfallRegistry waterfallRegistry3 = WaterfallRegistry.getInstance();
            if (waterfallRegistry3.contains(zoneLocalId3)) {
                TrackerLookup trackerLookup2 = WaterfallRegistry.getTrackerLookup();
                ZoneState zoneState2 = waterfallRegistry3.getZoneState(zoneLocalId3);
                trackerLookup2.getClass();

                if (zoneState2 != null) {
                    ZoneModelTracker trackerForZoneId = TrackerLookup.getTracker(zoneState2, zoneId2);
                    if (trackerForZoneId != null) {
                        // Marked before showing, so a later call to this method skips this entry.
                        trackerForZoneId.setHasTriedToShow(true);
                        trackerForZoneId.setShowTimestamp(System.currentTimeMillis());
                    }
                }
            }

            showParameter.setZoneModel(zoneModel);

            AdNetworkManager adNetworkManager = AdNetworkManager.getInstance();
            activity.getApplication();
            AdNetworkEnum adNetworkEnum = showParameter.getZoneModel().getName();
            String adNetworkZoneId = showParameter.getZoneModel().getZoneId();
            AdTypeEnum adType = showParameter.getAdType();
            AdShowCallback adShowCallback = new AdShowCallback(activity, showParameter, this);
            adNetworkManager.getClass();
            AdLogger2.logDebug(false, "AdNetworkManager", "show ad");
            AdNetwork adNetwork = adNetworkManager.getAdNetwork(adNetworkEnum);
            // Without an AdNetwork for this name, a NetworksNotInitializedRunnable is posted with
            // the callback rather than showing.
            if (adNetwork == null) {
                TaskRunner.post(new NetworksNotInitializedRunnable(adNetworkManager, adNetworkEnum, adNetworkZoneId, adShowCallback));
            } else {
                adNetwork.showAd(activity, showParameter, adNetworkZoneId, adType, adShowCallback);
            }
        } else {
            // Order here is the FINISHED state first, then the impression report of every tracker,
            // then the failure runnable.
            setRequestState(showParameter.getZoneLocalId(), RequestStateEnum.FINISHED);
            sendShowReport(showParameter.getZoneLocalId());
            TaskRunner.post(new ShowFailedRunnable(showParameter));
        }
    }

    /**
     * Builds a WaterfallRequestModel from device, app and SDK identity and POSTs it as JSON to the
     * waterfall path for the app id and zone id. A network failure and a server error both become
     * waterfallCallback.onError with a message. Success caches the response JSON in preferences
     * under the zone id, the key runWaterfall2 reads, and then calls onSuccess. The call runs
     * asynchronously through OkHttp's enqueue.
     */
    public final void fetchWaterfallFromServer2(@NonNull final AdRequestParameters adRequestParameters, final WaterfallCallback waterfallCallback) {
        AdLogger2.logDebug(false, "WaterfallManager", "getWaterfallFromServer() Called.");

        DeviceSession deviceSession = DeviceSession.getInstance();
        deviceSession.getClass();
        String sessionId = "";
        SdkConfigurationModel config = SdkConfigProvider.getConfiguration();
        // The device id is sent as session id only when a configuration exists and enables stack
        // traces; otherwise the empty string is sent.
        if (config != null && SdkConfigProvider.getConfiguration().isStackTraceEnabled()) {
            String deviceId = deviceSession.deviceId;
            if (deviceId != null) {
                sessionId = deviceId;
            }
        }
        String appKey = ConfigHolder.getInstance().appKey;
        int i = ConfigHolder.getInstance().appVersion;
        ConfigHolder configHolder = ConfigHolder.getInstance();
        // advertisingId, appId and userId are each read from preferences only while the held value
        // is empty or null. The value read is kept on ConfigHolder for later calls.
        if (StringUtils.isEmpty(configHolder.advertisingId)) {
            configHolder.advertisingId = PrefsHelper.getInstance().getSharedPreferences().getString("advertising-client-id", null);
        }
        String str = configHolder.advertisingId;
        String identifier = ConfigHolder.getInstance().getSdkInfo().identifier;
        int i2 = ConfigHolder.getInstance().getSdkInfo().ownerType;
        // Owner type 2 becomes developer and 1 becomes app; any other value gives null.
        String str2 = i2 == 2 ? "developer" : i2 == 1 ? "app" : null;
        final WaterfallRequestModel waterfallRequestModel = new WaterfallRequestModel(sessionId, appKey, i, str, identifier, str2);
        // Only standard banner requests carry a size, written as width*height; for example,
        // BANNER_300x250 becomes 300*250. Any banner type not listed gives a null size.
        if (adRequestParameters instanceof StandardBannerAdRequestParameters) {
            String str3;
            StandardBannerAdRequestParameters standardBannerAdRequestParameters = (StandardBannerAdRequestParameters) adRequestParameters;
            TapsellPlusBannerType bannerType = standardBannerAdRequestParameters.getBannerType();

            switch (bannerType) {
                case BANNER_320x50:
                    str3 = "320*50";
                    break;
                case BANNER_300x250:
                    str3 = "300*250";
                    break;
                case BANNER_728x90:
                    str3 = "728*90";
                    break;
                case BANNER_320x100:
                    str3 = "320*100";
                    break;
                case BANNER_250x250:
                    str3 = "250*250";
                    break;
                case BANNER_468x60:
                    str3 = "468*60";
                    break;
                case BANNER_160x600:
                    str3 = "160*600";
                    break;
                default:
                    str3 = null;
                    break;
            }
            waterfallRequestModel.setSize(str3);
        }
        ConfigHolder configHolder2 = ConfigHolder.getInstance();
        if (configHolder2.appId == null) {
            configHolder2.appId = PrefsHelper.getInstance().getValue("PREF_APP_ID");
        }
        String str4 = configHolder2.appId;
        String zoneId = adRequestParameters.getZoneId();
        JsonCallback jsonCallback = new JsonCallback<WaterfallModel, DefaultErrorModel>() {
            // A thrown error passes its message to waterfallCallback.onError, and a server error
            // model passes its name.
            @Override
            public final void onFailure(Throwable th) {
                WaterfallManager waterfallManager = WaterfallManager.this;
                String message = th.getMessage();
                waterfallManager.getClass();
                AdLogger2.logError("WaterfallManager", "onWaterfallFailed: " + message);
                waterfallCallback.onError(th.getMessage());
            }

            @Override
            public final void onError(DefaultErrorModel t) {
                DefaultErrorModel defaultErrorModel = (DefaultErrorModel) t;
                WaterfallManager waterfallManager = WaterfallManager.this;
                String name = defaultErrorModel.getName();
                waterfallManager.getClass();
                AdLogger2.logError("WaterfallManager", "onWaterfallFailed: " + name);
                waterfallCallback.onError(defaultErrorModel.getName());
            }

            @Override
            public final void onSuccess(WaterfallModel t) {
                WaterfallModel waterfallModel = (WaterfallModel) t;
                WaterfallManager waterfallManager = WaterfallManager.this;
                String zoneId = adRequestParameters.getZoneId();
                waterfallManager.getClass();
                AdLogger2.logDebug(false, "WaterfallManager", "onWaterfallResponse() Called.");
                // The model is cached before onSuccess, so a callback that reruns the waterfall,
                // such as WaterfallFetchCallback, finds it in the cache.
                PrefsHelper.getInstance().putValue(zoneId, new Gson().toJson(waterfallModel));
                waterfallCallback.onSuccess();
            }
        };
        MediaType mediaType = WebServices.jsonMediaType;
        AdLogger2.logInfo("WebServices", "get water fall");
        Request.Builder builder = new Request.Builder();
        // The app id and zone id are substituted into the path template.
        builder.url(new StringBuilder().append("https://api.mediation.example/")
                .append("waterfall/{appId}/{zoneId}".replace("{appId}", str4).replace("{zoneId}", zoneId)).toString());
        ConfigHolder configHolder3 = ConfigHolder.getInstance();
        if (configHolder3.userId == null) {
            configHolder3.userId = PrefsHelper.getInstance().getValue("PREF_USER_ID");
        }
        String userId = configHolder3.userId;
        builder.header("user-id", userId);
        builder.header("sdk-version-name", "2.2.0");
        String versionCode = String.valueOf(200200099);
        builder.header("sdk-version-code", versionCode);
        builder.method("POST", RequestBody.create(WebServices.jsonMediaType, new Gson().toJson(waterfallRequestModel)));
        Request request = builder.build();
        OkHttpClient client = WebServices.httpClient;
        client.getClass();
        // The JsonCallback above receives the result later; this method returns without waiting.
        client.newCall(request).enqueue(jsonCallback);
    }

    /**
     * Runs one waterfall for a request. With a cached waterfall, it uses that copy now and fetches
     * a fresh one with NoopWaterfallCallback, which only updates the cache for later runs. Without
     * one, it fetches with WaterfallFetchCallback and returns; that callback calls this method
     * again once the fetched model is cached.
     */
    public final void runWaterfall2(final Activity activity, @NonNull final AdRequestParameters adRequestParameters) {
        AdLogger2.logDebug(false, "WaterfallManager", "runWaterfall() Called.");

        WaterfallModel waterfallModel;

        /* get waterfall from cache */
        String zoneId = adRequestParameters.getZoneId();
        AdLogger2.logDebug(false, "WaterfallManager", "getWaterfallFromCache() Called.");
        WaterfallModel waterfallModel2 = null;
        try {
            // A missing key or unreadable JSON leaves waterfallModel2 null, because Gson returns
            // null for null input and parse exceptions are swallowed. Both cases lead to the
            // server fetch.
            String fromCache = PrefsHelper.getInstance().getValue(zoneId);
            waterfallModel2 = (WaterfallModel) (new Gson().fromJson(fromCache, WaterfallModel.class));
        } catch (Exception e) {
        }
        if (waterfallModel2 != null) {
            waterfallModel = waterfallModel2;
            AdLogger2.logDebug(false, "WaterfallManager", "fetchWaterfallFromServer() Called.");
            fetchWaterfallFromServer2(adRequestParameters, new NoopWaterfallCallback());
        } else {
            /* server waterfall */
            fetchWaterfallFromServer2(adRequestParameters, new WaterfallFetchCallback(activity, adRequestParameters, this));
            return;
        }
        String zoneId2 = adRequestParameters.getZoneId();
        String zoneLocalId = adRequestParameters.getZoneLocalId();
        WaterfallRegistry waterfallRegistry = WaterfallRegistry.getInstance();
        waterfallRegistry.getClass();
        // Putting a new ZoneState under the zone local id replaces any earlier state for that id,
        // so trackers and flags from a previous run do not carry over.
        ZoneState zoneState = new ZoneState(zoneId2, waterfallModel);
        waterfallRegistry.zoneStates.put(zoneLocalId, zoneState);

        ZoneStateHelper zoneStateHelper = WaterfallRegistry.getZoneStateHelper();
        WaterfallRegistry waterfallRegistry2 = WaterfallRegistry.getInstance();
        ZoneState zoneState2 = waterfallRegistry2.getZoneState(zoneLocalId);
        zoneStateHelper.getClass();
        WaterfallModel waterfallModel3 = zoneState2 != null ? zoneState2.waterfall : null;
        List<ZoneModel> waterfall = waterfallModel3 != null ? waterfallModel3.getWaterfall() : null;
        if (waterfall != null) {
            // One fresh tracker is added per waterfall entry, in waterfall order, keyed by the
            // entry's ad network zone id. Entries that share a zone id end up with one tracker.
            for (ZoneModel zoneModel : waterfall) {
                String zoneId3 = zoneModel.getZoneId();
                AdNetworkEnum adNetworkEnum = zoneModel.getName();

                if (waterfallRegistry2.contains(zoneLocalId)) {
                    TrackerLookup trackerLookup = WaterfallRegistry.getTrackerLookup();
                    ZoneState zoneState3 = waterfallRegistry2.getZoneState(zoneLocalId);
                    trackerLookup.getClass();

                    if (zoneState3 != null) {
                        ZoneModelTracker zoneModelTracker = new ZoneModelTracker(adNetworkEnum);
                        zoneState3.trackers.put(zoneId3, zoneModelTracker);
                    }
                }
            }
        }

        // IN_REQUEST is set only after the trackers exist, right before the first network request.
        setRequestState(adRequestParameters.getZoneLocalId(), RequestStateEnum.IN_REQUEST);

        requestFromAdNetworks(activity, adRequestParameters);
    }

    /**
     * Does nothing when the zone local id is not registered or has no ZoneState.
     */
    public static void setRequestState(String str, RequestStateEnum requestStateEnum) {
        WaterfallRegistry waterfallRegistry = WaterfallRegistry.getInstance();
        if (waterfallRegistry.contains(str)) {
            ZoneStateHelper zoneStateHelper = WaterfallRegistry.getZoneStateHelper();
            ZoneState zoneState = waterfallRegistry.getZoneState(str);
            zoneStateHelper.getClass();
            if (zoneState != null) {
                zoneState.requestState = requestStateEnum;
            }
        }
    }

    /**
     * Returns the request id of the zone's registered waterfall, or null when the zone, its state
     * or its waterfall is missing.
     */
    public static String getRequestId(String zoneLocalId) {
        WaterfallRegistry waterfallRegistry = WaterfallRegistry.getInstance();
        boolean contains = waterfallRegistry.contains(zoneLocalId);
        String requestId = null;
        if (contains) {
            ZoneStateHelper zoneStateHelper = WaterfallRegistry.getZoneStateHelper();
            ZoneState zoneState = waterfallRegistry.getZoneState(zoneLocalId);
            zoneStateHelper.getClass();
            WaterfallModel waterfallModel = zoneState != null ? zoneState.waterfall : null;
            if (waterfallModel != null) {
                requestId = waterfallModel.getRequestId();
            }
        }
        return requestId;
    }

    /**
     * Builds one WaterfallViewInfo per non-null tracker, with status and view id from
     * ViewInfoHelper and the tracker's request error message and code. It POSTs the list to the
     * request-event path. A null request id becomes the empty string in the path, and the response
     * goes to WebServices.emptyCallback.
     */
    public static void sendRequestReport(String str) {
        LinkedHashMap<String, ZoneModelTracker> trackers = WaterfallRegistry.getInstance().getTrackers(str);
        String str2 = getRequestId(str);
        AdLogger2.logDebug(false, "RequestReportManager", "sendReport() Called.");
        ArrayList<WaterfallViewInfo> arrayList2 = new ArrayList<>();
        if (trackers != null) {
            for (Map.Entry<String, ZoneModelTracker> entry : trackers.entrySet()) {
                ZoneModelTracker zoneModelTracker = entry.getValue();
                if (zoneModelTracker != null) {
                    WaterfallItemStatus viewStatus = ViewInfoHelper.getStatus(zoneModelTracker);
                    arrayList2.add(WaterfallViewInfo.WaterfallViewInfoBuilder.aWaterfallViewInfo(ViewInfoHelper.getViewId(zoneModelTracker, viewStatus), zoneModelTracker.getAdNetworkEnum(), viewStatus).withMessage(zoneModelTracker.getRequestErrorMessage()).withErrorCode(zoneModelTracker.getRequestErrorCode()).build());
                }
            }
        }
        WaterfallReportModel waterfallReportModel = new WaterfallReportModel(arrayList2);
        if (str2 == null) {
            str2 = "";
        }
        MediaType mediaType = WebServices.jsonMediaType;
        AdLogger2.logInfo("WebServices", "sendRequestEvents() Called.");
        Request.Builder builder = new Request.Builder();
        builder.url(new StringBuilder().append("https://api.mediation.example/")
                .append("event/request/{requestId}".replace("{requestId}", str2)).toString());
        builder.method("POST", RequestBody.create(WebServices.jsonMediaType, new Gson().toJson(waterfallReportModel)));
        Request request = builder.build();
        OkHttpClient client = WebServices.httpClient;
        client.getClass();
        client.newCall(request).enqueue(WebServices.emptyCallback);
    }

    /**
     * Same report shape as sendRequestReport, but with each tracker's show error message and code,
     * sent to the impression-event path.
     */
    public static void sendShowReport(String zoneLocalId) {
        LinkedHashMap<String, ZoneModelTracker> trackers = WaterfallRegistry.getInstance().getTrackers(zoneLocalId);
        String str = getRequestId(zoneLocalId);
        AdLogger2.logDebug(false, "ShowReportManager", "sendReport() Called.");
        ArrayList<WaterfallViewInfo> arrayList = new ArrayList<>();
        if (trackers != null) {
            for (Map.Entry<String, ZoneModelTracker> entry : trackers.entrySet()) {
                ZoneModelTracker zoneModelTracker = entry.getValue();
                if (zoneModelTracker != null) {
                    WaterfallItemStatus status = ViewInfoHelper.getStatus(zoneModelTracker);
                    arrayList.add(WaterfallViewInfo.WaterfallViewInfoBuilder.aWaterfallViewInfo(ViewInfoHelper.getViewId(zoneModelTracker, status), zoneModelTracker.getAdNetworkEnum(), status).withMessage(zoneModelTracker.getShowErrorMessage()).withErrorCode(zoneModelTracker.getShowErrorCode()).build());
                }
            }
        }
        WaterfallReportModel waterfallReportModel = new WaterfallReportModel(arrayList);
        if (str == null) {
            str = "";
        }
        MediaType mediaType = WebServices.jsonMediaType;
        AdLogger2.logInfo("WebServices", "send report");
        Request.Builder builder = new Request.Builder();
        builder.url(new StringBuilder().append("https://api.mediation.example/")
                .append("event/impression/{requestId}".replace("{requestId}", str)).toString());
        builder.method("POST", RequestBody.create(WebServices.jsonMediaType, new Gson().toJson(waterfallReportModel)));
        Request request = builder.build();
        OkHttpClient client = WebServices.httpClient;
        client.getClass();
        client.newCall(request).enqueue(WebServices.emptyCallback);
    }

    /**
     * Sets the win flag and time on the tracker for ad network zone id str2 inside zone local id
     * str. Nothing changes when the zone, its state or the tracker is missing.
     */
    public static void markWin(WaterfallManager waterfallManager, String str, String str2) {
        waterfallManager.getClass();
        WaterfallRegistry waterfallRegistry = WaterfallRegistry.getInstance();
        if (waterfallRegistry.contains(str)) {
            TrackerLookup trackerLookup = WaterfallRegistry.getTrackerLookup();
            ZoneState zoneState = waterfallRegistry.getZoneState(str);
            trackerLookup.getClass();
            if (zoneState != null) {
                ZoneModelTracker zoneModelTracker = TrackerLookup.getTracker(zoneState, str2);

                if (zoneModelTracker != null) {
                    zoneModelTracker.setHasWin(true);
                    zoneModelTracker.setWinTimestamp(System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Ends a show in this order: FINISHED state, then the impression report only when sendTimeout
     * is true, then a posted RunnableDispatcher with the show parameter and the argument 3.
     */
    public static void finishShow(WaterfallManager waterfallManager, ShowParameter showParameter, boolean sendTimeout) {
        waterfallManager.getClass();
        setRequestState(showParameter.getZoneLocalId(), RequestStateEnum.FINISHED);
        if (sendTimeout) {
            sendShowReport(showParameter.getZoneLocalId());
        }
        TaskRunner.post(new com.galritec.chatomat.activity.RunnableDispatcher(showParameter, 3));
    }
}
