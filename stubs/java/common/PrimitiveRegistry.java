/*
 * Stand-in for Tink code shaded into Google Mobile Ads (tink-android 1.7.0 is served, but the decompiled code reaches
 * members it keeps private or names otherwise): monitoring-annotation collector
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package common;

import ads.internal.PrimitiveSet;

public class PrimitiveRegistry {
    public static void collectAnnotations(PrimitiveSet p0) {}
}
