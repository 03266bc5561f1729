/*
 * Stand-in for Google Mobile Ads (internals) (not served): a GMA-internal name the decompiled ads/internal code uses
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads.internal;

public class LoadException extends Exception {
}
