/*
 * Time unit of 60,000 ms, sixty Second units, with resource prefix Minute.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Minute extends ResourcesTimeUnit {
  public Minute() {
    setMillisPerUnit(60000L);
  }

  public String getResourceKeyPrefix() {
    return "Minute";
  }
}
