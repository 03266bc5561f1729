/*
 * Reports crashes whose top stack frame lies in the ir.tapsell.plus package to Sentry, and then
 * decides whether the crash may continue to the previously installed handler. It wraps that
 * earlier handler together with a context and a SentryManager. On a crash it checks the frame with
 * SentryManager.isCausedByTapsell, builds a report through sentryManager.reportBuilder and sends
 * it with WebServices.sendSentryEvent. Such crashes on a thread other than the main looper's are
 * swallowed so the process keeps running. Every other crash is passed to the wrapped handler.
 */
package app.sentry;

import android.content.Context;
import android.os.Looper;

import ir.tapsell.plus.s_2;
import logging.AdLogger2;
import app.network.WebServices;

public final class SentryExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Receives every crash not swallowed below; when it is null, nothing further handles the
     * crash.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final Context context;
    public final SentryManager sentryManager;

    public SentryExceptionHandler(
            final SentryManager sentryManager,
            final Context context,
            final Thread.UncaughtExceptionHandler defaultHandler
    ) {
        this.sentryManager = sentryManager;
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(
            final Thread thread,
            final Throwable ex
    ) {
        // Only the topmost frame of the cause's stack is checked, or of the exception's own stack
        // when there is no cause, so an app method that throws while called from the SDK is not
        // counted.
        boolean isCausedByTapsell = SentryManager.isCausedByTapsell(ex);
        AdLogger2.e("SentryManager", "Uncaught exception on thread " + thread.getName() +
                " - Caused by Tapsell? " + (isCausedByTapsell ? "Yes" : "No"));

        if (SentryManager.isCausedByTapsell(ex)) {
            try {
                final String dsn = s_2.a() != null ? s_2.a().getSentryURL() : null;
                // If no DSN is obtained, or parseDsn rejects its shape (for example an http URL),
                // credentials is null and the fixed endpoint and header are used instead.
                final String credentials = SentryManager.parseDsn(dsn);
                if (dsn == null || credentials == null) {
                    WebServices.sendSentryEvent(
                            sentryManager.reportBuilder
                                    .createCrashReport(context, ex, SentryLevel.ERROR),
                            "https://YOUR_SENTRY_KEY@sentry.host.example/api/64/store/",
                            "Sentry sentry_version=7,sentry_client=sentry-java/1.7.14-548f5,sentry_key=YOUR_SENTRY_KEY"
                    );
                } else {
                    WebServices.sendSentryEvent(
                            sentryManager.reportBuilder
                                    .createCrashReport(context, ex, SentryLevel.ERROR),
                            dsn,
                            credentials
                    );
                }
            } catch (final Throwable t) {
                // Any failure while building or sending the report is logged at priority 6 and
                // swallowed, so the decision below still runs.
                final String message = t.getMessage();
                AdLogger2.log(false, 6, AdLogger2.buildTag(""), message, t);
            }
        }

        if (isCausedByTapsell) {
            // A matching crash on the main thread is not swallowed and falls through to the
            // wrapped handler.
            if (!thread.equals(Looper.getMainLooper().getThread())) {
                AdLogger2.e("SentryManager", "Tapsell related crash on background thread. Application will continue");
                return;
            }
        }

        if (defaultHandler != null) {
            // The wrapped handler becomes the process-wide default again before it runs, so this
            // handler is no longer the default afterwards.
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
