package app.timeago;

import gc.c_2;

public final class Day extends c_2 {
  public Day() {
    // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
    this.b = 86400000L;
  }

  public String c() {
    return "Day";
  }
}
