/*
 * Deprecated contract with a single no-argument initialize hook that returns nothing.
 */
package app.glide.compat;

@Deprecated
public interface LegacyModuleInitializer {

  void initialize();
}
