/*
 * Receives the result of a waterfall fetch that runWaterfall2 starts when no cached waterfall
 * exists. On error it sends a Sentry error event with the message and then fails the request. The
 * configured Sentry URL is used when the configuration has one and its auth header parses. On
 * success it reruns runWaterfall2 if the activity is still alive, and that run finds the waterfall
 * just cached; if the activity is dead it fails the request.
 */
package waterfall;

import android.app.Activity;

import logging.AdLogger2;

import callback.WaterfallCallback;

import app.sentry.SentryReportBuilder;
import app.sentry.SentryLevel;
import app.sentry.SentryManager;

import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.SdkConfigProvider;

import app.network.WebServices;

import platform.ActivityUtils;

public final class WaterfallFetchCallback extends WaterfallCallback {
    public final Activity activity;
    public final WaterfallManager manager;
    public final AdRequestParameters parameters;

    @Override
    public final void onError(String errorMsg) {
        // Creates the SentryManager singleton on first use, checking again inside the lock on
        // SentryManager.class before creating it.
        if (SentryManager.instance == null) {
            synchronized (SentryManager.class) {
                if (SentryManager.instance == null) {
                    SentryManager.instance = new SentryManager();
                }
            }
        }
        SentryManager sentryManager = SentryManager.instance;
        Activity activity = this.activity;
        String message = "No Waterfall in Cache and Waterfall API has Error: " + errorMsg;
        SentryLevel level = SentryLevel.ERROR;
        sentryManager.getClass();
        try {
            String sentryURL;
            if (SdkConfigProvider.getConfiguration() != null) {
                sentryURL = SdkConfigProvider.getConfiguration().getSentryURL();
            } else {
                sentryURL = null;
            }
            // With no configuration the URL is null; the configured endpoint is used only when
            // both the URL and the parsed header are non-null.
            String authHeader = SentryManager.parseDsn(sentryURL);
            if (sentryURL != null && authHeader != null) {
                sentryManager.reportBuilder.getClass();
                WebServices.sendSentryEvent(SentryReportBuilder.createMessage(activity, message, level), sentryURL, authHeader);
            } else {
                /* Fall back to the built-in endpoint when the configuration has none */
                sentryManager.reportBuilder.getClass();
                WebServices.sendSentryEvent(SentryReportBuilder.createMessage(activity, message, level),
                        "https://<SENTRY_KEY>@sentry.reports.example/api/<SENTRY_PROJECT_ID>/store/",
                        "Sentry sentry_version=7,sentry_client=sentry-java/1.7.14-548f5,sentry_key=<SENTRY_KEY>");
            }
        } catch (Throwable e) {
            // Any failure while building or sending the event is logged and swallowed, so
            // failRequest below still runs.
            String exceptionMessage = e.getMessage();
            AdLogger2.log(false, 6, AdLogger2.formatTag(""), exceptionMessage, e);
        }
        WaterfallManager waterfallManager = this.manager;
        AdRequestParameters adRequestParameters = this.parameters;
        waterfallManager.getClass();
        WaterfallManager.failRequest(adRequestParameters, "No Waterfall in Cache and Waterfall API has Error: " + errorMsg);
    }

    @Override
    public final void onSuccess() {
        Activity activity = this.activity;
        // The fetch can finish after the activity is gone; in that case the request fails instead
        // of running the waterfall on a dead activity.
        if (!ActivityUtils.isActivityDead(activity)) {
            this.manager.runWaterfall2(activity, this.parameters);
        } else {
            WaterfallManager waterfallManager = this.manager;
            AdRequestParameters adRequestParameters = this.parameters;
            waterfallManager.getClass();
            WaterfallManager.failRequest(adRequestParameters, "Get Waterfall Takes So Long, and Activity is Dead!");
        }
    }

    public WaterfallFetchCallback(Activity activity, AdRequestParameters adRequestParameters, WaterfallManager waterfallManager) {
        this.manager = waterfallManager;
        this.activity = activity;
        this.parameters = adRequestParameters;
    }
}
