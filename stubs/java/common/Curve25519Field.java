/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): Tink Field25519 / Curve25519 internals (limb arithmetic, banned keys, swapConditional)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package common;

public class Curve25519Field {
    public static int[] EXPAND_START;

    public static int[] EXPAND_SHIFT;

    public static long[] MASK;

    public static void sum(long[] p0, long[] p1, long[] p2) {}

    public static void sub(long[] p0, long[] p1, long[] p2) {}

    public static void product(long[] p0, long[] p1, long[] p2) {}

    public static void reduceSizeByModularReduction(long[] p0) {}

    public static void reduceCoefficients(long[] p0) {}

    public static void square(long[] p0, long[] p1) {}

    public static void mult(long[] p0, long[] p1, long[] p2) {}

    public static byte[] contract(long[] p0) {
        return null;
    }
}
