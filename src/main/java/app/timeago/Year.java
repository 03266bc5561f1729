/*
 * Time unit of 31,556,925,960 ms, about 365.2422 days of 86,400,000 ms.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Year extends ResourcesTimeUnit {
  public Year() {
    setMillisPerUnit(31556925960L);
  }

  public String getResourceKeyPrefix() {
    return "Year";
  }
}
