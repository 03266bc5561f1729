/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): KeyData proto, its Builder, KeyMaterialType
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

public class ProtoBuilder {
    public Object instance;

    public void copyOnWrite() {}

    public Object build() {
        return null;
    }
}
