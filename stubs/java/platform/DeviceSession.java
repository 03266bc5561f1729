/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): isActivityDead(Activity); device session singleton (field deviceId)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package platform;

public class DeviceSession {
    public String deviceId;

    public static DeviceSession getInstance() {
        return null;
    }
}
