/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): shaded Tink PrimitiveSet
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

public class PrimitiveSet {
    public PrimitiveEntry primaryEntry;

    public Object getEntries(byte[] p0) {
        return null;
    }

    public boolean isMonitored() {
        return false;
    }
}
