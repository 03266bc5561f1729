/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): per-network GDPR manager base (abstract, generic in AdNetwork: GdprManager<?>) — two names
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package consent;

public abstract class GdprManager extends gdpr.GdprManager<Object> {
}
