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
    }
}
