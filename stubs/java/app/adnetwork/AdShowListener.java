/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): show-side network callback (abstract); two names for one type
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package app.adnetwork;

public abstract class AdShowListener {
}
