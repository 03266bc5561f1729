/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell SDK classes used only in dead branches of merged classes (PermanentBanRunnable, ResultDispatchRunnable, TargetClickListener, ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.sdk.utils;

import ir.tapsell.sdk.models.responseModels.SdkConfigurationResponseModel;

public class e_2 {
    public static SdkConfigurationResponseModel e() {
        return null;
    }

    public static void c() {}
}
