/*
 * Base for callbacks that receive AdError2 failures; the runnables cast it to AdRequestCallback2.
 */
package app.adnetwork;

public abstract class AdNetworksCallback {
    public abstract void onError(AdError2 adError);
}
