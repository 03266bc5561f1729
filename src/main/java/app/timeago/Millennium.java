/*
 * Time unit of 31,556,926,000,000 ms, which is a thousand years of 31,556,926 seconds.
 */
package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class Millennium extends ResourcesTimeUnit {
  public Millennium() {
    setMillisPerUnit(31556926000000L);
  }

  public String getResourceKeyPrefix() {
    return "Millennium";
  }
}
