/*
 * Runnable that dispatches on a kind code. Kind 0 hands a task handle and a runnable to a static
 * call, and any other kind reports a show failure to the parameter's ad show listener.
 */
package app.dispatch;

import ir.tapsell.plus.model.ParameterResult;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.show.ShowParameter;

import task.TaskHandle;

public final class ErrorRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ErrorRunnable(int i, Object object1, Object object2) {
        this.kind = i;
        this.target = object1;
        this.payload = object2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.adivery.sdk.z_2.a((TaskHandle) this.target, (Runnable) this.payload);
                return;
            default:
                ShowParameter parameter = (ShowParameter) this.target;
                ParameterResult parameterResult = (ParameterResult) this.payload;
                // The error model pairs the zone's local id with the fixed reason "Unknown Zone
                // Id" and the message already held in the parameter result; the zone id itself is
                // not included.
                TapsellPlusErrorModel errorModel = new TapsellPlusErrorModel(parameter.getZoneLocalId(), "Unknown Zone Id", parameterResult.getErrorMessage());
                parameter.getAdShowListener().onError(errorModel);
        }
    }
}
