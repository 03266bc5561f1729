/*
 * Time unit of 3,600,000 ms, sixty Minute units, with resource prefix Hour.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Hour extends ResourcesTimeUnit {
  public Hour() {
    setMillisPerUnit(3600000L);
  }

  public String getResourceKeyPrefix() {
    return "Hour";
  }
}
