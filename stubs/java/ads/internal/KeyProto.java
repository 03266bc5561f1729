/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): KeyData proto, its Builder, KeyMaterialType
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

public class KeyProto {
    public static ProtoBuilder newBuilder() {
        return null;
    }

    public static void setKeyType(KeyProto p0, String p1) {}

    public static void setValue(KeyProto p0, KeyValue p1) {}

    public static void setKeyStatus(KeyProto p0, KeyStatus p1) {}
}
