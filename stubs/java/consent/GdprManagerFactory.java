/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): GDPR registry: classNames Map<AdNetworkEnum,String> (reflective class names; must now name app.gdpr.*), instances Map<AdNetworkEnum,GdprManager>
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package consent;

public class GdprManagerFactory {
    public static Object classNames;

    public static Object instances;

    public static void getInstance() {}
}
