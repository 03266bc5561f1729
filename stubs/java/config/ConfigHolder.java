/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus global config singleton (two names for one class)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package config;

public class ConfigHolder {
    public String advertisingId;

    public String appId;

    public String userId;

    public Object config;

    public String userAgent;

    public String appKey;

    public int appVersion;

    public Object settings;

    public static ConfigHolder getInstance() {
        return null;
    }

    public Object getSdkInfo() {
        return null;
    }
}
