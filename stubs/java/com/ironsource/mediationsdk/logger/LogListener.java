/*
 * Stand-in for the IronSource SDK (not served): IronSource logger types (orphan EmptyLogListener)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    default void onLog(IronSourceLogger.IronSourceTag p0, String p1, int p2) {}
}
