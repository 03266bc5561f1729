/*
 * Stand-in for the IronSource SDK (not served): IronSource logger types (orphan EmptyLogListener)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    public static class IronSourceTag {
    }
}
