/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): Tink Field25519 / Curve25519 internals (limb arithmetic, banned keys, swapConditional)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

public class BannedKeys {
    public static byte[][] BANNED_PUBLIC_KEYS;

    public static void swapConditional(long[] p0, long[] p1, int p2) {}
}
