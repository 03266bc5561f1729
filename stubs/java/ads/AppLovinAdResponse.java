/*
 * Stand-in for the TapsellPlus ad SDK (internals) (not served): AppLovin banner response (ZoneState subclass)
 * Only the members the first-commit code names; reached only from SDK code the app never runs.
 */
package ads;

public class AppLovinAdResponse {
}
