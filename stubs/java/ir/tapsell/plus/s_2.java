/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus util: a()=current SdkConfigurationModel (== SdkConfigProvider.getConfiguration), c(String)=class-present check (Class.forName), ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.SdkConfigurationModel;

public class s_2 {
    public static boolean c(String p0) {
        return false;
    }

    public static boolean d(String p0) {
        return false;
    }

    public static SdkConfigurationModel a() {
        return null;
    }
}
