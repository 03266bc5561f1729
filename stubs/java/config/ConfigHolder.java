/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus global config singleton (two names for one class)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package config;

public class ConfigHolder {
    public String advertisingId;

    public String appId;

    public String userId;

    public Settings config;

    public String userAgent;

    public String appKey;

    public int appVersion;

    public Settings settings;

    public static ConfigHolder getInstance() {
        return null;
    }

    public SdkInfo getSdkInfo() {
        return null;
    }

    public static class SdkInfo {
        public String identifier;

        public int ownerType;
    }

    public static class Settings {
        public String tapsellId;

        public String unityAdId;

        public String adMobId;

        public String chartBoostId;

        public String chartBoostSig;

        public String adColonyId;

        public String facebookId;

        public String appLovinId;

        public String vungleId;

        public String mintegralId;

        public String mintegralKey;
    }
}
