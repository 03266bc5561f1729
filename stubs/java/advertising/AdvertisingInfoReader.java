/*
 * Stand-in for the Tapsell ad SDK (not served): Tapsell advertising-id / app-set-id reader
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package advertising;

import android.content.Context;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.AdInfo;

public class AdvertisingInfoReader {
    public static AdInfo readAdvertisingInfo(Context p0) {
        return null;
    }

    public static AdInfo readAppSetInfo(Context p0) {
        return null;
    }
}
