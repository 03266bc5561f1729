/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell-SDK init internals of orphan app/runnables/MultiTaskRunnable (default branch)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package webservice;

import ir.tapsell.sdk.c_2;

public class ServiceBuilder {
    public Service create(String p0) {
        return null;
    }

    public static interface Service {
        default void getSdkConfigurations(c_2 p0) {}
    }
}
