/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): Tink KeyTypeManager
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

import java.util.Map;

public class InternalKeyManager {
    public Map<Class<?>, Object> primitiveFactories;

    public KeyFactory keyFactory() {
        return null;
    }

    public String getKeyType() {
        return null;
    }

    public KeyStatus getKeyStatus() {
        return null;
    }

    public void validateKey(KeyData p0) {}

    public Object getPrimitive(KeyData p0, Class p1) {
        return null;
    }
}
