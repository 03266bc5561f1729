/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): static java.util.logging.Logger of Tink AeadWrapper
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

import java.util.logging.Logger;

public class CryptoLogger {
    public static final Logger LOGGER = Logger.getLogger("com.google.crypto.tink.aead.AeadWrapper");
}
