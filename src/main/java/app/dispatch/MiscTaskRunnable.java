/*
 * Runs one of four deferred actions by type. Types 0 and 1 forward to static helpers, type 1
 * passing socket event arguments to a ChatroomActivity. Type 2 runs a wrapped task and marks its
 * completer's owner as failed if it throws. Other values read the app set info and store its id
 * and scope on the given i_2 instance.
 */
package app.dispatch;

import android.content.Context;

import advertising.AdvertisingInfoReader;

import com.adivery.sdk.s_2;
import com.galritec.chatomat.activity.ChatroomActivity;

import futures.CompletableTask;

import ir.tapsell.sdk.i_2;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.AdInfo;

import logging.SdkLogger;

/**
 * Runnable that runs one of several deferred actions, chosen by {@code type}.
 */
public final class MiscTaskRunnable implements Runnable {
    /**
     * Chooses the branch in run; target and arg must match the classes that branch casts to.
     */
    public final int type;
    public final Object target;
    public final Object arg;

    public MiscTaskRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                com.adivery.sdk.q0_2.a((com.adivery.sdk.q0_2) this.target, (s_2) this.arg);
                break;
            }
            case 1: {
                ChatroomActivity.onSocketEvent((ChatroomActivity) this.target, (Object[]) this.arg);
                break;
            }
            case 2: {
                // runs the task; a failure is recorded on the completer's owner and rethrown
                Runnable running = (Runnable) this.target;
                CompletableTask.Completer completer = (CompletableTask.Completer) this.arg;
                try {
                    running.run();
                } catch (Exception e) {
                    ((CompletableTask.DefaultCompleter) completer).owner.setException(e);
                    // The exception is recorded on the owner first and then rethrown, so anyone
                    // waiting on the owner and the thread running this task both see the failure.
                    // The cast assumes the completer is a DefaultCompleter.
                    throw e;
                }
                break;
            }
            default: {
                Context context = (Context) this.target;
                // The storing instance comes from the caller as arg, not from a shared singleton.
                i_2 instance = (i_2) this.arg;
                try {
                    AdInfo adInfo = AdvertisingInfoReader.readAppSetInfo(context);
                    // Both null and empty app set ids are skipped, so neither the id nor the scope
                    // is written.
                    if (adInfo.getAppSetId() != null && !adInfo.getAppSetId().isEmpty()) {
                        String appSetId = adInfo.getAppSetId();
                        String scope = adInfo.getAppSetScope();
                        instance.c("app-set-id", appSetId);
                        instance.c("app-set-scope", scope);
                    }
                } catch (Exception e) {
                    // Failures while reading or storing are only logged and do not leave run.
                    SdkLogger.logError("AdvIdProvider", e.getMessage());
                }
                break;
            }
        }
    }
}
