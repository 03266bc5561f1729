/*
 * Stand-in for the Adivery ad SDK (obfuscated internals) (not served): obfuscated Adivery SDK internals; each appears only as the kind-0 (or one) branch of an R8-merged app/dispatch class (the app never constructs those ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.adivery.sdk;

public class q0_2 {
    public static void c(q0_2 p0) {}

    public static void d(q0_2 p0) {}

    public static void b(q0_2 p0, String p1) {}

    public static void a(q0_2 p0, String p1) {}

    public static void a(q0_2 p0, s_2 p1) {}
}
