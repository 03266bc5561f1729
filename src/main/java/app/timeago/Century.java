/*
 * Time unit of 3,155,692,597,470 ms, exactly ten Decade units, keyed Century.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Century extends ResourcesTimeUnit {
  public Century() {
    setMillisPerUnit(3155692597470L);
  }

  public String getResourceKeyPrefix() {
    return "Century";
  }
}
