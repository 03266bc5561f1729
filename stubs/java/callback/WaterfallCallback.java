/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): waterfall fetch callback (abstract class; NoopWaterfallCallback overrides nothing)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package callback;

public class WaterfallCallback {
    public void onError(String p0) {}

    public void onSuccess() {}
}
