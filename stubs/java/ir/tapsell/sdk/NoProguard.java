/*
 * Stand-in for the Tapsell ad SDK (not served): marker interface
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.sdk;

public interface NoProguard {
}
