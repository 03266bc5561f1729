/*
 * Stand-in for the Sentry Android SDK (not served): Sentry functional interface (get()) implemented by orphan merged n_2
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package support;

public interface Producer {
}
