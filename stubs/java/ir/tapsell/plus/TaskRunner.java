/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus main-thread poster (one class, two names: TaskRunner.post == r_2.b)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus;

import app.dispatch.ErrorCallbackTask;
import app.dispatch.MessageAdRunnable;
import app.dispatch.UnsupportedAdNetworkTask;
import com.applovin.exoplayer2.b.f0_2;

public class TaskRunner {
    public static void post(ErrorCallbackTask p0) {}

    public static void post(f0_2 p0) {}

    public static void post(MessageAdRunnable p0) {}

    public static void post(UnsupportedAdNetworkTask p0) {}
}
