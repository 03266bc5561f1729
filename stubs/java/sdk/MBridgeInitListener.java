/*
 * Stand-in for the Mintegral SDK (not served): the SDK init listener
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package sdk;

public class MBridgeInitListener {
    public MBridgeInitListener() {
    }
}
