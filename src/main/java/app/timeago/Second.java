/*
 * Time unit of 1,000 ms, using the Second resource key prefix.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Second extends ResourcesTimeUnit {
  public Second() {
    setMillisPerUnit(1000L);
  }

  public String getResourceKeyPrefix() {
    return "Second";
  }
}
