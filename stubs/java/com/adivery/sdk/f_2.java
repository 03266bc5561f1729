/*
 * Stand-in for the Adivery ad SDK (obfuscated internals) (not served): obfuscated Adivery SDK internals; each appears only as the kind-0 (or one) branch of an R8-merged app/dispatch class (the app never constructs those ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.adivery.sdk;

import android.content.Context;

public class f_2 {
    public static f_2 a;

    public void a(f_2 p0, com.adivery.sdk.d_2.b_2 p1) {}
}
