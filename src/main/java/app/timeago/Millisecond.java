/*
 * Smallest unit here, one millisecond per unit, using the Millisecond resource keys.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Millisecond extends ResourcesTimeUnit {
  public Millisecond() {
    setMillisPerUnit(1L);
  }

  public String getResourceKeyPrefix() {
    return "Millisecond";
  }
}
