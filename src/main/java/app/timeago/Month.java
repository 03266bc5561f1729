/*
 * Time unit of 2,629,743,830 ms, exactly one twelfth of the Year unit.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Month extends ResourcesTimeUnit {
  public Month() {
    setMillisPerUnit(2629743830L);
  }

  public String getResourceKeyPrefix() {
    return "Month";
  }
}
