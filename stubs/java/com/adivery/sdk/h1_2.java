/*
 * Stand-in for the Adivery ad SDK (obfuscated internals) (not served): obfuscated Adivery SDK internals; each appears only as the kind-0 (or one) branch of an R8-merged app/dispatch class (the app never constructs those ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.adivery.sdk;

import android.content.Context;

public class h1_2 {
    public static h1_2 c;

    public static h1_2 f;

    public void a(com.adivery.sdk.p_2 p0, Context p1, f1_2 p2) {}

    public void a(w_2 p0, Context p1, f1_2 p2) {}
}
