/*
 * Stand-in for the Sentry Android SDK (not served): io.sentry core types (SentryLevel, JsonObjectReader helper, SentryOptions, Scope{lock,transaction}, ScopeCallback.run(Scope), ITransaction.getName(), ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package monitoring;

public enum LogLevel {
    DEBUG;
}
