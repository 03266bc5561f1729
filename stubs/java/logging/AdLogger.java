/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus logger, five invented names for one class
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package logging;

public class AdLogger {
    public static void logError(String p0, String p1) {}
}
