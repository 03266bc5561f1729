/*
 * Stand-in for the TapsellPlus ad SDK (ir.tapsell.plus, not served): the standard banner sizes.
 */
package ir.tapsell.plus;

public enum TapsellPlusBannerType {
    BANNER_320x50,
    BANNER_300x250,
    BANNER_728x90,
    BANNER_320x100,
    BANNER_250x250,
    BANNER_468x60,
    BANNER_160x600
}
