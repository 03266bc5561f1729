/*
 * Time unit of 315,569,259,747 ms, exactly one tenth of the Century unit.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Decade extends ResourcesTimeUnit {
  public Decade() {
    setMillisPerUnit(315569259747L);
  }

  public String getResourceKeyPrefix() {
    return "Decade";
  }
}
