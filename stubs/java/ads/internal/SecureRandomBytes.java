/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): hex / random helpers of Tink X25519
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

import com.google.crypto.tink.subtle.Random;

public class SecureRandomBytes {
    public static byte[] randBytes(int size) {
        return Random.randBytes(size);
    }
}
