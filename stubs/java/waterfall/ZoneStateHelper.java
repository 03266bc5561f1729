/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): per-zone waterfall registry (singleton) and its lookup helpers
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package waterfall;

public class ZoneStateHelper {
}
