/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): GDPR registry: classNames Map<AdNetworkEnum,String> (reflective class names; must now name app.gdpr.*), instances Map<AdNetworkEnum,GdprManager>
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package consent;

import gdpr.GdprManager;
import ir.tapsell.plus.model.AdNetworkEnum;
import java.util.Map;

public class GdprManagerFactory {
    public static Map<AdNetworkEnum, String> classNames;

    public static Map<AdNetworkEnum, GdprManager<?>> instances;

    public static void getInstance() {}
}
