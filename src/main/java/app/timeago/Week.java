package app.timeago;

import gc.c_2;

public final class Week extends c_2 {
  public Week() {
    // 7 × 86,400,000 = 604,800,000 ms, one week.
    this.b = 604800000L;
  }

  public String c() {
    return "Week";
  }
}
