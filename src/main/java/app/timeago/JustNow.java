package app.timeago;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

public final class JustNow extends ResourcesTimeUnit {
  public JustNow() {
    // Sets the maximum quantity, not the unit length, to 60,000 ms, one minute.
    setMaxQuantity(60000L);
  }

  public String getResourceKeyPrefix() {
    return "JustNow";
  }
}
