/*
 * Stand-in for the TapsellPlus ad SDK (ir.tapsell.plus, not served): the initialisation error passed to
 * TapsellPlusInitListener.onInitializeFailed (the app reads nothing from it).
 */
package ir.tapsell.plus.model;

public class AdNetworkError {
}
