/*
 * Stand-in for the TapsellPlus ad SDK (its own Sentry reporter) (not served): TapsellPlus mini-Sentry JSON POJOs (ctor(Builder), Builder with public fields, like first-commit metadata.LibraryManifest)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package stacktrace;

public class StackTrace {
    public StackTrace(Builder p0) {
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

        public Object type;

        public Object value;

        public Object fileName;

        public Object function;

        public Object lineNumber;

        public Object module;

        public Object nativeMethod;

        public Object frames;

        public Object stacktrace;

        public Object values;

        public Object exception;

        public Object name;

        public Object orientation;

        public Object simulator;

        public Object modelId;

        public Object manufacturer;

        public Object online;

        public Object model;

        public Object brand;

        public Object charging;

        public Object batteryLevel;

        public Object screenDensity;

        public Object screenDpi;

        public Object timezone;

        public Object device;

        public Object identifier;

        public Object version;

        public Object app;

        public Object build;

        public Object rooted;

        public Object kernelVersion;

        public Object os;

        public Object versionCode;

        public Object id;

        public Object targetSdkVersion;

        public Object buildInfo;
    }
}
