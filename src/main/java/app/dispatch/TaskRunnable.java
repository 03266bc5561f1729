/*
 * Runnable with three actions by kind. Kind 0 hands a task handle and a runnable to a static call.
 * Kind 1 delivers an event to the handler stored as a map entry's key. Any other kind answers a
 * native ad request with the given ad id.
 */
package app.dispatch;

import com.adivery.sdk.h0_2;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import ir.tapsell.plus.model.AdMobNativeAdModel;
import ir.tapsell.plus.model.request.AdRequestParameters;

import java.util.Map;

import task.TaskHandle;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public TaskRunnable(int i, Object object1, Object object2) {
        this.kind = i;
        this.target = object1;
        this.payload = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                h0_2.a((TaskHandle) this.target, (Runnable) this.payload);
                return;
            case 1:
                // Only the entry's key is used, cast to the event handler; the entry's value is
                // not read on this path.
                final Map.Entry entry = (Map.Entry) this.target;
                final Event event = (Event) this.payload;
                ((EventHandler) entry.getKey()).handle(event);
                return;
            default:
                final AdRequestParameters request = (AdRequestParameters) this.target;
                final String adId = (String) this.payload;
                // The response model copies both zone ids from the request and adds the ad id.
                request
                        .getAdRequestCallback()
                        .response(
                                new AdMobNativeAdModel(
                                        request.getZoneLocalId(), request.getZoneId(), adId));
        }
    }
}
