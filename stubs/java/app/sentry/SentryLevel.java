/*
 * Stand-in for the TapsellPlus ad SDK (its own Sentry reporter) (not served): TapsellPlus mini-Sentry level enum
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package app.sentry;

public enum SentryLevel {
    ERROR;

    public Object getValue() {
        return null;
    }
}
