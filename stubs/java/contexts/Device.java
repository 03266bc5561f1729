/*
 * Stand-in for the TapsellPlus ad SDK (its own Sentry reporter) (not served): TapsellPlus mini-Sentry JSON POJOs (ctor(Builder), Builder with public fields, like first-commit metadata.LibraryManifest)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package contexts;

public class Device {
    public Device(Builder p0) {
    }

    public void setFreeMemory(long p0) {}

    public void setFreeStorage(long p0) {}

    public void setLowMemory(boolean p0) {}

    public static class Builder {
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
    }
}
