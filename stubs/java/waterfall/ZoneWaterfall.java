/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): per-zone waterfall state; ZoneWaterfall is a second name for it
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package waterfall;

public class ZoneWaterfall {
}
