/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): load-callback interface implemented by AdNetworkRequest (code casts AdNetworkLoadCallback to AdNetworkRequest) — one interface, two names
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package app.adnetwork;

public interface AdRequestListener extends AdNetworkLoadCallback {
}
