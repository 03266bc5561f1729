/*
 * Stand-in for the TapsellPlus ad SDK (its own Sentry reporter) (not served): TapsellPlus mini-Sentry JSON POJOs (ctor(Builder), Builder with public fields, like first-commit metadata.LibraryManifest)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package stacktrace;

public class StackTrace {
    public StackTrace(Builder p0) {
    }

    public static class Builder {
        public Object frames;
    }
}
