/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus global config singleton (two names for one class)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package app.config;

public class ConfigHolder {
    public static Object getInstance() {
        return null;
    }
}
