/*
 * Stand-in for the Adivery ad SDK (obfuscated internals) (not served): obfuscated Adivery SDK internals; each appears only as the kind-0 (or one) branch of an R8-merged app/dispatch class (the app never constructs those ...
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.adivery.sdk;

public class f1_2 {
    public static class a_2 {
        public static Object a(AdiveryCallback p0, Throwable p1) {
            return null;
        }
    }
}
