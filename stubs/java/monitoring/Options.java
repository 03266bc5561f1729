/*
 * Stand-in for the Sentry Android SDK (not served): io.sentry core types (SentryLevel, JsonObjectReader helper, SentryOptions, Scope{lock,transaction}, ScopeCallback.run(Scope), ITransaction.getName(), ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package monitoring;

public class Options {
    public Logger getLogger() {
        return null;
    }

    public static interface Logger {
        default void log(LogLevel p0, String p1, Object... p2) {}
    }
}
