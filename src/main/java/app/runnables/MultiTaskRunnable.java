/*
 * Runs one of three jobs, chosen by type. Type 0 handles a socket-id update for an online-user
 * list, either keeping an already listed user or appending a new one. Type 1 requests an AdColony
 * interstitial for the zone in the request parameters. Any other type starts the ad SDK with a
 * developer key. It stores the key and requests the SDK configuration when none is held. It starts
 * an advertising id fetch on a new thread when none is stored. Unless a stored app-set id has a
 * known scope, it also starts another background task, and it always logs completion.
 */
package app.runnables;

import android.app.Application;
import android.content.Context;

import app.dispatch.AdvertisingIdFetcher;
import app.dispatch.MiscTaskRunnable;
import app.util.AppUtils;

import logging.SdkLog;
import webservice.ServiceBuilder;
import webservice.ServiceFactory;
import okhttp3.OkHttpClient;
import app.network.WebServices;
import sdkconfig.SdkEndpoints;

import com.adcolony.sdk.AdColony;
import com.galritec.chatomat.app.App;
import com.galritec.chatomat.fragment.OnlineUserFragment;
import com.galritec.chatomat.model.Friend;

import iab.IabConnection;

import ads.adcolony.AdColonyRewardedVideoAd;
import ads.adcolony.AdColonyRewardedVideoListener;

import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.sdk.c_2;
import ir.tapsell.sdk.i_2;
import ir.tapsell.sdk.models.responseModels.SdkConfigurationResponseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several tasks, chosen by {@code type}.
 */
public final class MultiTaskRunnable implements Runnable {

    public final Object target;
    public final Object argument;
    public final int type;

    public MultiTaskRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                OnlineUserFragment.SocketIdUpdateListener eventListener = (OnlineUserFragment.SocketIdUpdateListener)target;
                final Object[] args = (Object[]) argument;

                // Throws a NullPointerException here if no listener was given.
                eventListener.getClass();
                try {
                    // The update is handled only when the first argument is valid JSON and the
                    // fragment's onlineStatus is known and true; a null status skips it.
                    if (AppUtils.isValidJson(args[0].toString())) {
                        Boolean onlineStatus = eventListener.outer.onlineStatus;
                        if (onlineStatus != null) {
                            if (onlineStatus) {

                                // Each field repeats the lookup of updateUserSocketId; a missing
                                // key throws JSONException, which is caught below before any list
                                // change.
                                String id = ((JSONObject) args[0])
                                        .getJSONObject("updateUserSocketId")
                                        .getString("_id");
                                String name = ((JSONObject) args[0])
                                        .getJSONObject("updateUserSocketId")
                                        .getString("name");
                                String age = ((JSONObject) args[0])
                                        .getJSONObject("updateUserSocketId")
                                        .getString("age");
                                String imageUrl = ((JSONObject) args[0])
                                        .getJSONObject("updateUserSocketId")
                                        .getString("imageUrl");
                                String thumbImageUrl = ((JSONObject) args[0])
                                        .getJSONObject("updateUserSocketId")
                                        .getString("thumbImageUrl");
                                int sex = ((JSONObject) args[0])
                                        .getJSONObject("updateUserSocketId")
                                        .getInt("sex");
                                String socketId = ((JSONObject) args[0])
                                        .getJSONObject("updateUserSocketId")
                                        .getString("socketId");

                                Friend friend = new Friend(id, name, age, imageUrl, thumbImageUrl, sex, socketId);
                                // indexOf uses Friend.equals to find an entry already in the list.
                                int position = eventListener.outer.onlineUserList.indexOf(friend);
                                if (position != -1) {
                                    // Boxing the position removes the entry equal to it rather
                                    // than the entry at that index; for example, position 3
                                    // removes the value 3 wherever it sits.
                                    eventListener.outer.bankOfItemHoldToRemove.remove(Integer.valueOf(position));
                                } else {
                                    // A new user is appended only if it is not the current user
                                    // and the list already has entries; when the list is empty the
                                    // event is dropped.
                                    if (!id.equals(App.userId)) {
                                        if (!eventListener.outer.onlineUserList.isEmpty()) {

                                            eventListener.outer.onlineUserList.add(friend);
                                            eventListener.outer.onlineUserAdapter.notifyItemChanged(0);
                                            // For example, after adding to 4 users the list holds
                                            // 5, so row 4 is announced as inserted and row 0 is
                                            // refreshed.
                                            eventListener.outer.onlineUserAdapter.notifyItemInserted(eventListener.outer.onlineUserList.size() - 1);
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                AdColonyRewardedVideoAd video = (AdColonyRewardedVideoAd) target;
                GeneralAdRequestParams requestParams = (GeneralAdRequestParams) argument;

                // Throws a NullPointerException here if no ad object was given.
                video.getClass();
                // The listener is given both the ad object and the request parameters.
                AdColony.requestInterstitial(requestParams.getAdNetworkZoneId(), new AdColonyRewardedVideoListener(video, requestParams));
                break;
            default:
                String developerKey = (String) target;
                Application application = (Application) argument;

                i_2 settingsKit = i_2.e();

                settingsKit.d(application);
                settingsKit.c("developer-key", developerKey);

                SdkEndpoints.current.refresh();
                SdkConfigurationResponseModel configurationResponseModel = ir.tapsell.sdk.utils.e_2.e();
                // With no configuration present, one is requested from the endpoint base URL with
                // a listener built on the application; otherwise the existing configuration
                // decides whether an IabConnection is created.
                if (configurationResponseModel == null) {
                    SdkEndpoints.current.getClass();
                    String baseUrl = SdkEndpoints.getBaseUrl();

                    c_2 listener = new c_2(application);

                    OkHttpClient client = WebServices.httpClient;
                    SdkLog.log("WebServices", "getSdkConfigurations", false);

                    ((ServiceBuilder) ServiceFactory.getInstance()).create(baseUrl).getSdkConfigurations(listener);
                } else {
                    if (configurationResponseModel.isIabEnabled()) {
                        new IabConnection(ir.tapsell.sdk.d_2.d);
                    }
                }

                Context context = application.getApplicationContext();
                String advertisingClientId = i_2.e().a("advertising-client-id");
                // appSetScope starts at 1, the value kept for the "app" scope; "developer" sets it
                // to 2 and any other scope name sets it to 0.
                int appSetScope = 1;
                // The advertising id fetch runs on a new thread only when the stored
                // advertising-client-id is null or empty.
                if (advertisingClientId == null ||
                        i_2.e().a("advertising-client-id").isEmpty()) {
                    final Thread thread = new Thread(new AdvertisingIdFetcher(context, 1));
                    thread.start();
                }

                Context context2 = application.getApplicationContext();
                i_2 tapsellKit = i_2.e();
                // Example: an app-set id with scope "developer" sets 2, logs and leaves at the
                // break; with scope "other" it sets 0 and falls through to start the background
                // task.
                if (tapsellKit.a("app-set-id") != null && !tapsellKit.a("app-set-id").isEmpty()) {
                    String scopeName = tapsellKit.a("app-set-scope");
                    if (scopeName.equals("developer")) {
                        appSetScope = 2;
                    } else if (!scopeName.equals("app")) {
                        appSetScope = 0;
                    }
                    // A known app-set scope means the app-set id does not need to be fetched again.
                    if (appSetScope != 0) {
                        SdkLog.log("TapsellPlatformController", "Tapsell SDK v. 4.7.9 initialized successfully.", false);
                        ir.tapsell.sdk.utils.e_2.c();
                        // break leaves the switch, skipping the background task and the second log
                        // call below.
                        break;
                    }
                }

                // Reached when no app-set id is stored or its scope name is not "app" or
                // "developer".
                new Thread(new MiscTaskRunnable(3, context2, tapsellKit)).start();

                SdkLog.log("TapsellPlatformController", "Tapsell SDK v. 4.7.9 initialized successfully.", false);

                // Both exit paths end with the same log line and the same final call.
                ir.tapsell.sdk.utils.e_2.c();
                break;
        }
    }
}
