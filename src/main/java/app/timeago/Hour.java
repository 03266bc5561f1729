package app.timeago;

import gc.c_2;

public final class Hour extends c_2 {
  public Hour() {
    // 60 × 60 × 1000 = 3,600,000 ms, one hour.
    this.b = 3600000L;
  }

  public String c() {
    return "Hour";
  }
}
