/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): == s_2.a(): cached SDK config
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.SdkConfigurationModel;

public class SdkConfigProvider {
    public static SdkConfigurationModel getConfiguration() {
        return null;
    }
}
