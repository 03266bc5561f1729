/*
 * Stand-in for the TapsellPlus ad SDK (its own Sentry reporter) (not served): TapsellPlus mini-Sentry JSON POJOs (ctor(Builder), Builder with public fields, like first-commit metadata.LibraryManifest)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package event;

public class SentryEvent {
    public SentryEvent(Builder p0) {
    }

    public static class Builder {
        public Object eventId;

        public Object timestamp;

        public Object platform;

        public Object level;

        public Object sdk;

        public Object contexts;

        public Object message;

        public Object appInfo;

        public Object exception;
    }
}
