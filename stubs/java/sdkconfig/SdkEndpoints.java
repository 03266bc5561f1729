/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell-SDK init internals of orphan app/runnables/MultiTaskRunnable (default branch)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package sdkconfig;

public class SdkEndpoints {
    public static SdkEndpoints current;

    public static String getBaseUrl() {
        return null;
    }

    public void refresh() {}
}
