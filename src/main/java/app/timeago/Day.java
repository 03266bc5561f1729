/*
 * Time unit of 86,400,000 ms, which is 24 hours of 3,600,000 ms.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Day extends ResourcesTimeUnit {
  public Day() {
    setMillisPerUnit(86400000L);
  }

  public String getResourceKeyPrefix() {
    return "Day";
  }
}
