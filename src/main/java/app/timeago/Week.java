/*
 * Time unit of 604,800,000 ms, which is seven Day units of 86,400,000 ms.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Week extends ResourcesTimeUnit {
  public Week() {
    setMillisPerUnit(604800000L);
  }

  public String getResourceKeyPrefix() {
    return "Week";
  }
}
