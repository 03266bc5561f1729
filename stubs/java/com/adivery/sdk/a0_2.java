/*
 * Stand-in for the Adivery ad SDK (obfuscated internals) (not served): obfuscated Adivery SDK internals; each appears only as the kind-0 (or one) branch of an R8-merged app/dispatch class (the app never constructs those ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.adivery.sdk;

import android.content.Context;

public class a0_2 {
    public static void a(Context p0, String p1) {}

    public static n_2 a(Context p0, String p1, String p2, n_2 p3, int p4, Void p5) {
        return null;
    }
}
