/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): request-state enum
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ir.tapsell.plus.model;

public enum RequestStateEnum {
    IS_READY, FINISHED, IN_REQUEST;
}
