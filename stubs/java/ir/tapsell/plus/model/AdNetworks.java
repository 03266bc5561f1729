/*
 * Stand-in for the TapsellPlus ad SDK (ir.tapsell.plus, not served): the initialised networks passed to
 * TapsellPlusInitListener (the app reads nothing from it).
 */
package ir.tapsell.plus.model;

public class AdNetworks {
}
