/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus JSON/state models (Gson)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public class ErrorReportModel {
    public Object message;

    public Object errorType;

    public Object manufacturer;

    public Object model;

    public Object brand;

    public Object fingerPrint;

    public int osSdkVersion;

    public Object sdkVersionName;

    public Object sdkVersionCode;

    public Object sdkPluginVersion;

    public Object sdkBuildType;

    public Object sdkPlatform;

    public Object appPackageName;

    public Object appVersionCode;

    public Object appVersion;

    public Object appTargetSdkVersion;
}
