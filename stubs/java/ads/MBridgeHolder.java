/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): Mintegral AdNetwork subclass (two names)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads;

public class MBridgeHolder {
}
