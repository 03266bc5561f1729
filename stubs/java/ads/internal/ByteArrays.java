/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): byte concat
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

import com.google.crypto.tink.subtle.Bytes;
import java.security.GeneralSecurityException;

public class ByteArrays {
    public static byte[] concat(byte[] first, byte[] second) throws GeneralSecurityException {
        return Bytes.concat(first, second);
    }
}
