/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell-SDK init internals of orphan app/runnables/MultiTaskRunnable (default branch)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package webservice;

public class ServiceBuilder {
    public Object create(String p0) {
        return null;
    }
}
