/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): TapsellPlus consent-dialog flow
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package consentdialog;

public interface ConsentCallback {
}
